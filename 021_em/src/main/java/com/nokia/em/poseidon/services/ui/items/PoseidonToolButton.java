/*
 * Gives a PToolButton a target item name, a before/after flag, an index and a list of rule names,
 * and exposes them through RelativeItem and RuledItem. Each constructor forwards its arguments to
 * PToolButton and then calls init, which creates an empty rule list. setRules later replaces that
 * list.
 */
package com.nokia.em.poseidon.services.ui.items;

import com.jalsalor.widgets.buttons.PToolButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * PToolButton that can be placed relative to another item and carries rule names.
 *
 */
public class PoseidonToolButton extends PToolButton implements RelativeItem, RuledItem {
	protected String myRelativeItemName;
	protected boolean myBeforeRelativeItem;
	protected List<String> myRuleNames;

	protected int myIndex=-1;



	public PoseidonToolButton() {
		super();
		init();
	}

	/**
	 * Passes the string unchanged to the single-String PToolButton constructor.
	 */
	public PoseidonToolButton(String aIconPath) {
		super(aIconPath);
		init();
	}

	public PoseidonToolButton(Icon aIcon) {
		super(aIcon);
		init();
	}

    public PoseidonToolButton(Action aAction) {
		super(aAction);
		init();
	}
	
	public PoseidonToolButton(String aText, Icon aIcon) {
        super(aText, aIcon);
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
     * Splits on ';', so "a;b" gives [a, b]. The result is fixed-size, and a null argument throws
     * NullPointerException.
     */
    public void setRules(String aRuleNames) {
		myRuleNames = Arrays.asList(aRuleNames.split(";"));
	}

    public List<String> getRuleNames() {
		return myRuleNames;
	
    }

}
