package com.nokia.em.bts.common.component;

/**
 * This is an interface to work with cabinets in a generic way.
 * A GeneralCabinet is an equipment that contains units.
 */

public interface GeneralCabinet {

	/**
	 * Returns the unit name of a given unit number in the cabinet.
	 *
	 * @param unitNumber The number of the unit to be look for and returned.
	 * @return The <code>String</code> with the unit name.
	 */
	public String getUnitName(final int unitNumber);
}
