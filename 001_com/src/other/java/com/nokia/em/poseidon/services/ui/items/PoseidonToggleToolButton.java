/*
 * Toggle tool button that carries a relative item name, a before/after flag and an index for
 * placement, plus a list of rule names, as PoseidonMenu does.
 */
package com.nokia.em.poseidon.services.ui.items;

import com.nokia.widgets.buttons.ToggleToolButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;

public class PoseidonToggleToolButton extends ToggleToolButton implements RelativeItem, RuledItem {

	protected String relativeItemName;
	protected boolean beforeRelativeItem;
	/**
	 * -1 until setIndex is called.
	 */
	protected int index = -1;

	protected List<String> ruleNames;

	public PoseidonToggleToolButton() {
		super();
		initRuleNames();
	}

	public PoseidonToggleToolButton(Action a) {
		super(a);
		initRuleNames();
	}

	public PoseidonToggleToolButton(Icon icon) {
		super(icon);
		initRuleNames();
	}

	public PoseidonToggleToolButton(String text) {
		super(text);
		initRuleNames();
	}

	public PoseidonToggleToolButton(Icon icon, boolean selected) {
		super(icon, selected);
		initRuleNames();
	}

	public PoseidonToggleToolButton(String text, boolean selected) {
		super(text, selected);
		initRuleNames();
	}

	public PoseidonToggleToolButton(String text, Icon icon) {
		super(text, icon);
		initRuleNames();
	}

	public PoseidonToggleToolButton(String text, Icon icon, boolean selected) {
		super(text, icon, selected);
		initRuleNames();
	}

	/**
	 * Every constructor calls this after super, so ruleNames is an empty, mutable list whichever
	 * constructor is used.
	 */
	protected void initRuleNames() {
		ruleNames = new ArrayList<String>();
	}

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

	@Override
	public void setRules(String rulesStr) {
		// Replaces the list with a fixed-size one split on UI.SEPARATOR; "a;b;c" gives three
		// rules, and adding to the result afterwards throws UnsupportedOperationException.
		ruleNames = Arrays.asList(rulesStr.split(UI.SEPARATOR));
	}

	@Override
	public List<String> getRuleNames() {
		// Returns the stored list itself, so callers share it with this button.
		return ruleNames;
	}

}
