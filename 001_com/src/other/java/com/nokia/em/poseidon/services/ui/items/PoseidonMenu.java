/*
 * Menu that records where it should be placed relative to another named item, before or after it
 * or at an explicit index, and which rule names apply to it.
 */
package com.nokia.em.poseidon.services.ui.items;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;
import javax.swing.JMenu;

public class PoseidonMenu extends JMenu implements RelativeItem, RuledItem {

	protected String relativeItemName;
	protected boolean beforeRelativeItem;
	/**
	 * -1 means no explicit index has been set.
	 */
	protected int index = -1;

	protected List<String> ruleNames;

	public PoseidonMenu() {
		super();
		initRuleNames();
	}

	public PoseidonMenu(Action a) {
		super(a);
		initRuleNames();
	}

	public PoseidonMenu(String s, boolean b) {
		super(s, b);
		initRuleNames();
	}

	public PoseidonMenu(String s) {
		super(s);
		initRuleNames();
	}

	/**
	 * Each constructor calls this, so getRuleNames starts as an empty, mutable list rather than
	 * null.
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
		// Splits on UI.SEPARATOR, so "r1;r2" yields [r1, r2]; the result is fixed-size, unlike the
		// list from initRuleNames.
		ruleNames = Arrays.asList(rulesStr.split(UI.SEPARATOR));
	}

	/**
	 * Stores the caller's list itself, so later changes to it show through getRuleNames.
	 */
	public void setRuleNames(List<String> ruleNames) {
		this.ruleNames = ruleNames;
	}

	@Override
	public List<String> getRuleNames() {
		return ruleNames;
	}

}
