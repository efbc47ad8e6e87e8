/*
 * Attaches placement and rule data to a Swing check box menu item: the name of another item, a
 * flag for before or after it, an index, and a list of rule names. Each constructor hands its
 * arguments to JCheckBoxMenuItem unchanged and then calls init, so the rule list is never null
 * whichever constructor is used. The fields are only stored and returned here.
 */
package com.nokia.em.poseidon.services.ui.items;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;

/**
 * JCheckBoxMenuItem that can be placed relative to another item and carries rule names.
 *
 */
public class PoseidonCheckBoxMenuItem extends JCheckBoxMenuItem implements RelativeItem, RuledItem {
	protected String myRelativeItemName;
	protected boolean myBeforeRelativeItem;
	protected List<String> myRuleNames;

	/**
	 * Stays -1 until setIndex is called.
	 */
	protected int myIndex=-1;


	public PoseidonCheckBoxMenuItem() {
		super();
		init();
	}


	public PoseidonCheckBoxMenuItem(Icon aIcon) {
		super(aIcon);
		init();
	}

	public PoseidonCheckBoxMenuItem(String aText) {
		super(aText);
		init();
	}

	public PoseidonCheckBoxMenuItem(Action aAction) {
		super(aAction);
		init();
	}

	public PoseidonCheckBoxMenuItem(String aText, Icon aIcon) {
		super(aText, aIcon);
		init();
	}

	public PoseidonCheckBoxMenuItem(String aText, boolean aSelected) {
		super(aText, aSelected);
		init();
	}

	public PoseidonCheckBoxMenuItem(String aText, Icon aIcon, boolean aSelected) {
		super(aText, aIcon, aSelected);
		init();
	}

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
	 * Replaces the whole list: "a;b" becomes [a, b] and "a;;b" becomes [a, "", b]. The list from
	 * Arrays.asList is fixed-size, so adding to or removing from it throws
	 * UnsupportedOperationException. A null argument throws NullPointerException.
	 */
	public void setRules(String aRuleNames) {
		myRuleNames = Arrays.asList(aRuleNames.split(";"));
	}

	public List<String> getRuleNames() {
		return myRuleNames;
	}

}
