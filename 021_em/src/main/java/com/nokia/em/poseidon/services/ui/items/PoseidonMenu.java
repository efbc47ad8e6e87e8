package com.nokia.em.poseidon.services.ui.items;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;
import javax.swing.JMenu;

/**
 * JMenu that can be placed relative to another item and carries rule names.
 *
 */
public class PoseidonMenu extends JMenu implements RelativeItem, RuledItem {
	protected String myRelativeItemName;
	protected boolean myBeforeRelativeItem;
	protected List<String> myRuleNames;

	/**
	 * Starts at -1 until setIndex is called.
	 */
	protected int myIndex=-1;

	/**
	 * Count of scrollable menus made while threads are tracked; a shown scrollable menu stays open while it is 0.
	 */
	public static int counter;


	public PoseidonMenu() {
		super();
		init();
	}


	public PoseidonMenu(Action aAction) {
		super(aAction);
		init();
	}

	public PoseidonMenu(String aText, boolean aTearoff) {
		super(aText, aTearoff);
		init();
	}

	public PoseidonMenu(String aText) {
		super(aText);
		init();
	}


	/**
	 * Every constructor calls this, so the rule list starts empty, not null.
	 */
	protected void init() {
		myRuleNames = new ArrayList<String>();
	}
	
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
	
	/**
	 * Splitting "a;b;" gives [a, b], and ";a" gives ["", a]. The list is fixed-size, so add or
	 * remove throws. A null argument throws NullPointerException.
	 */
	public void setRules(String aRuleNames) {
		myRuleNames = Arrays.asList(aRuleNames.split(";"));
	}

	/**
	 * Keeps the given list itself, not a copy, and may set it to null.
	 */
	public void setRuleNames(List<String> aRuleNames) {
		this.myRuleNames = aRuleNames;
	}

	/**
	 * Returns the held list itself, so callers share it.
	 */
	public List<String> getRuleNames() {
		return myRuleNames;
	}
}
