package com.nokia.em.elm.gui.crossconnections.xc.r21.grid;

import com.nokia.em.elm.gui.crossconnections.xc.r21.InterfacePlacement;

/**
 * Place of a connection interface in the grid: the side it is placed on and its index among the
 * interfaces on that side.
 */
public class InterfacePosition {
	/**
	 * The index is the panel's position in its side's list at the time the position was made.
	 */
	private final InterfacePlacement placement;
	private final int index;

	public InterfacePosition(InterfacePlacement placement, int index) {
		this.placement = placement;
		this.index = index;
	}

	public InterfacePlacement getPlacement() {
		return placement;
	}

	public int getIndex() {
		return index;
	}
}
