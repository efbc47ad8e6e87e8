/*
 * Gives a PToggleToolButton placement and rule data: the name of a target item, a flag for before
 * or after it, an index and a list of rule names. Every constructor passes its arguments to
 * PToggleToolButton and then calls init, so the rule list exists whichever constructor is used.
 * setRules replaces that list with one parsed from a semicolon-separated string. All other members
 * simply store or return a field.
 */
package com.nokia.em.poseidon.services.ui.items;

import com.jalsalor.widgets.buttons.PToggleToolButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * PToggleToolButton that can be placed relative to another item and carries rule names.
 *
 */
public class PoseidonToggleToolButton extends PToggleToolButton implements RelativeItem, RuledItem {
	protected String myRelativeItemName;
	protected boolean myBeforeRelativeItem;
	protected List<String> myRuleNames;

	/**
	 * Initialized after the superclass constructor returns, so it reads -1 until setIndex is
	 * called.
	 */
	protected int myIndex=-1;



	public PoseidonToggleToolButton() {
		super();
		init();
	}

    public PoseidonToggleToolButton(String aText) {
        super(aText);
        init();
    }
	
	public PoseidonToggleToolButton(String aText, boolean aSelected) {
		super(aText, aSelected);
		init();
	}
	
	public PoseidonToggleToolButton(Action aAction) {
		super(aAction);
		init();
	}
	
	public PoseidonToggleToolButton(Icon aIcon) {
		super(aIcon);
		init();
	}
	
    public PoseidonToggleToolButton(Icon aIcon, boolean aSelected) {
		super(aIcon, aSelected);
		init();
	}
	
	public PoseidonToggleToolButton(String aText, Icon aIcon) {
		super(aText, aIcon);
		init();
	}
	
	public PoseidonToggleToolButton(String aText, Icon aIcon, boolean aSelected) {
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
     * "a;b" gives [a, b], and "a;b;" also gives [a, b], because split drops trailing empty pieces.
     * The list from Arrays.asList cannot grow or shrink, so add or remove calls on it throw
     * UnsupportedOperationException.
     */
    public void setRules(String aRuleNames) {
		myRuleNames = Arrays.asList(aRuleNames.split(";"));
	}

    /**
     * Returns the stored list, not a copy.
     */
    public List<String> getRuleNames() {
		return myRuleNames;
	
    }

}
