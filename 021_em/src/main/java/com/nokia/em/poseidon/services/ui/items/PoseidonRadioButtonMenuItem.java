/*
 * Lets a Swing radio button menu item carry a target item name, a before/after flag, an index and
 * rule names. Each of the eight constructors forwards to the matching JRadioButtonMenuItem
 * constructor and then calls init, so the rule list is an empty ArrayList from the start. setRules
 * swaps that list for one parsed from a semicolon-separated string, and the getters return the
 * stored fields directly.
 */
package com.nokia.em.poseidon.services.ui.items;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JRadioButtonMenuItem;

/**
 * JRadioButtonMenuItem that can be placed relative to another item and carries rule names.
 *
 */
public class PoseidonRadioButtonMenuItem extends JRadioButtonMenuItem implements RelativeItem, RuledItem {
	protected String myRelativeItemName;
	protected boolean myBeforeRelativeItem;
	protected List<String> myRuleNames;

	/**
	 * Holds -1 until setIndex is called.
	 */
	protected int myIndex=-1;


	public PoseidonRadioButtonMenuItem() {
		super();
		init();
	}


	public PoseidonRadioButtonMenuItem(Icon aIcon) {
		super(aIcon);
		init();
	}

	public PoseidonRadioButtonMenuItem(String aText) {
		super(aText);
		init();
	}

	public PoseidonRadioButtonMenuItem(Action aAction) {
		super(aAction);
		init();
	}

	public PoseidonRadioButtonMenuItem(String aText, Icon aIcon) {
		super(aText, aIcon);
		init();
	}

	public PoseidonRadioButtonMenuItem(Icon aIcon, boolean aSelected) {
		super(aIcon, aSelected);
		init();
	}
	
	public PoseidonRadioButtonMenuItem(String aText, boolean aSelected) {
		super(aText, aSelected);
		init();
	}

	public PoseidonRadioButtonMenuItem(String aText, Icon aIcon, boolean aSelected) {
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
	 * Splits on ';', so "x;y;z" becomes [x, y, z] and "x;y;" becomes [x, y], because split drops
	 * trailing empty pieces. The new list is fixed-size, unlike the ArrayList from init, and a
	 * null argument throws NullPointerException.
	 */
	public void setRules(String aRuleNames) {
		myRuleNames = Arrays.asList(aRuleNames.split(";"));
	}

	public List<String> getRuleNames() {
		return myRuleNames;
	}


}
