/*
 * Wraps a popup menu separator so it can carry a target item name, a before/after flag and an
 * index, which start as null, false and -1.
 */
package com.nokia.em.poseidon.services.ui.items;

import javax.swing.JPopupMenu;

/**
 * Popup menu separator that can be placed relative to another item.
 *
 */
public class PoseidonMenuSeparator extends JPopupMenu.Separator implements RelativeItem {
	protected String myRelativeItemName;
	protected boolean myBeforeRelativeItem;

	/**
	 * -1 until setIndex is called, since nothing else writes it.
	 */
	protected int myIndex=-1;

    public String getRelativeItemName() {
		return myRelativeItemName;
	}

	public void setRelativeItemName(String aName) {
		myRelativeItemName=aName;
	}

	public boolean isBeforeRelativeItem() {
		return myBeforeRelativeItem;
	}

	public void setBeforeRelativeItem(boolean aBefore) {
		myBeforeRelativeItem=aBefore;
	}

	public void setIndex(int aIndex) {
		myIndex=aIndex;
	}

	public int getIndex() {
		return myIndex;
	}
}
