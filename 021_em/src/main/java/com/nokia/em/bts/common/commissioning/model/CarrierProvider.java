package com.nokia.em.bts.common.commissioning.model;

import java.util.List;

/**
 * This interface is used with carrier tables to read carriers.
 * 
 */
public interface CarrierProvider {

	/**
	 * Get list of all carries from carrier provider.
	 * @return a list of all active carries.
	 */
	public List<? extends CarrierBase> getCarriers();
}
