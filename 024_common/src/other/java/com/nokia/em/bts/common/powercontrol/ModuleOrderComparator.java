/*
 * Orders power modules by the last character of their unit names, comparing the numeric codes of
 * those characters.
 */
package com.nokia.em.bts.common.powercontrol;

import java.util.Comparator;

class ModuleOrderComparator implements Comparator<PowerModule> {
	PowerControlManager handler;

	ModuleOrderComparator(PowerControlManager handler) {
		super();
		this.handler = handler;
	}

	@Override
	public int compare(PowerModule o1, PowerModule o2) {
		try {
			Integer o1Num;
			Integer o2Num;
			// Integer.valueOf receives a char here, so the value is the character code: names
			// ending in '2' and '7' give 50 and 55, and the first sorts before the second.
			o1Num = Integer.valueOf(o1.getUnitName().charAt(o1.getUnitName().length() - 1));
			o2Num = Integer.valueOf(o2.getUnitName().charAt(o2.getUnitName().length() - 1));
			return o1Num.compareTo(o2Num);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

}
