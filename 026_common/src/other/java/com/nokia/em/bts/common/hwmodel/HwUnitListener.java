/*
 * Extends HwListener with callbacks for an HwUnit that is added, removed or lost.
 */
package com.nokia.em.bts.common.hwmodel;

public interface HwUnitListener extends HwListener {

	public void unitAdded(HwUnit oUnit);
	
	public void unitRemoved(HwUnit oUnit);
	
	public void unitLost(HwUnit oUnit);
	
}
