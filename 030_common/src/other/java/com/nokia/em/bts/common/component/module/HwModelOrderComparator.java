/*
 * Orders hardware cells so that higher getOrder values come first;
 * SingleBoxModuleSystem.updateRadios sorts its cell list with it.
 */
package com.nokia.em.bts.common.component.module;

import java.util.Comparator;

import com.nokia.em.bts.common.hwmodel.HwCell;

/**
 * Orders HW cells by descending order value.
 */
class HwModelOrderComparator implements Comparator<HwCell> {

	final SingleBoxModuleSystem owner;
	
	HwModelOrderComparator(SingleBoxModuleSystem owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public int compare(HwCell o1, HwCell o2) {
		// Subtracting the first order from the second gives a descending order: orders 3 and 5
		// return 2, so the cell with order 5 sorts first.
		return o2.getOrder() - o1.getOrder();
	}
}
