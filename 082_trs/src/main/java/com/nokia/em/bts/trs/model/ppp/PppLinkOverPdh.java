package com.nokia.em.bts.trs.model.ppp;

import com.nokia.em.bts.trs.model.hw.PdhInterface;

/**
 * Point-to-Point Protocol (PPP) link running over a PDH interface.
 */
public interface PppLinkOverPdh extends PppLink {

	/**
	 * Casts the stored interface; fails if it is not a PDH interface.
	 */
	public PdhInterface getPdhInterface();
	
	public boolean isAcFieldCompressionOn();
}
