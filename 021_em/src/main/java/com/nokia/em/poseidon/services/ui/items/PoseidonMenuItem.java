/*
 * Gives a plain Swing menu item a target item name, a before/after flag, an index and a list of
 * rule names, and exposes them through RelativeItem and RuledItem. Each constructor passes its
 * arguments straight to JMenuItem and then runs init, so getRuleNames returns an empty list, not
 * null, until setRules is called.
 */
package com.nokia.em.poseidon.services.ui.items;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;

/**
 * JMenuItem that can be placed relative to another item and carries rule names.
 *
 */
public class PoseidonMenuItem extends JMenuItem implements RelativeItem, RuledItem {
	protected String myRelativeItemName;
	protected boolean myBeforeRelativeItem;
	protected List<String> myRuleNames;
	/**
	 * Starts at -1, and no method here checks or limits the value.
	 */
	protected int myIndex = -1;

	public PoseidonMenuItem() {
		super();
		init();
	}

	public PoseidonMenuItem(Icon aIcon) {
		super(aIcon);
		init();
	}

	public PoseidonMenuItem(String aText) {
		super(aText);
		init();
	}

	public PoseidonMenuItem(Action aAction) {
		super(aAction);
		init();
	}

	public PoseidonMenuItem(String aText, Icon aIcon) {
		super(aText, aIcon);
		init();
	}

	public PoseidonMenuItem(String aText, int aMnemonic) {
		super(aText, aMnemonic);
		init();
	}

	protected void init() {
		myRuleNames = new ArrayList<String>();
	}

	@Override
	public String getRelativeItemName() {
		return myRelativeItemName;
	}

	@Override
	public void setRelativeItemName(String aName) {
		myRelativeItemName = aName;
	}

	@Override
	public boolean isBeforeRelativeItem() {
		return myBeforeRelativeItem;
	}

	@Override
	public void setBeforeRelativeItem(boolean aBefore) {
		myBeforeRelativeItem = aBefore;
	}

	@Override
	public void setIndex(int aIndex) {
		myIndex = aIndex;
	}

	@Override
	public int getIndex() {
		return myIndex;
	}

	/**
	 * String.split drops trailing empty pieces, so "a;b;" gives [a, b]. The resulting list is
	 * fixed-size, so later add or remove calls on it fail.
	 */
	@Override
	public void setRules(String aRuleNames) {
		myRuleNames = Arrays.asList(aRuleNames.split(";"));
	}

	/**
	 * Returns the stored list itself, so a caller's change to it changes this item's rules.
	 */
	@Override
	public List<String> getRuleNames() {
		return myRuleNames;
	}

}
