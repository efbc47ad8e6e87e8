/*
 * Toolbar separator that can be placed relative to a named item or at an index, like the other
 * items in this package.
 */
package com.nokia.em.poseidon.services.ui.items;

import javax.swing.JToolBar;

public class PoseidonToolBarSeparator extends JToolBar.Separator implements RelativeItem {
	
	/**
	 * Static counter shared by all instances; ScrollableMenu increases it and UI reads it.
	 */
	public static int menuCounter ;
	protected String relativeItemName;
	protected boolean beforeRelativeItem;
	protected int index = -1;

	@Override
	public String getRelativeItemName() {
		return relativeItemName;
	}

	@Override
	public void setRelativeItemName(String relativeItemName) {
		this.relativeItemName = relativeItemName;
	}

	@Override
	public boolean isBeforeRelativeItem() {
		return beforeRelativeItem;
	}

	@Override
	public void setBeforeRelativeItem(boolean order) {
		this.beforeRelativeItem = order;
	}

	@Override
	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public int getIndex() {
		return index;
	}
}
