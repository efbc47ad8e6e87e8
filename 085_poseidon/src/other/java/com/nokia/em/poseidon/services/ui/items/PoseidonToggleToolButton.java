/*
 * A toolbar toggle button that also carries placement data (a neighbour item name, a before/after
 * flag and an index) and a list of rule names, exposed through the RelativeItem and RuledItem
 * interfaces. Every constructor passes its arguments to ToggleToolButton and then calls initRules,
 * so the rule list is never null after construction. The placement fields are only stored and
 * returned here; setRules fills the rule list by splitting one delimited string.
 */
package com.nokia.em.poseidon.services.ui.items;

import com.jalsalor.widgets.buttons.ToggleToolButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;

public class PoseidonToggleToolButton extends ToggleToolButton implements RelativeItem, RuledItem {

    protected boolean beforeRelativeItem;
    /**
     * Stays -1 until setIndex is called.
     */
    protected int index = -1;
    protected List<String> ruleNames;
    protected String relativeItemName;

    public PoseidonToggleToolButton() {
        initRules();
    }

    public PoseidonToggleToolButton(String name) {
        super(name);
        initRules();
    }

    public PoseidonToggleToolButton(String name, boolean selected) {
        super(name, selected);
        initRules();
    }

    public PoseidonToggleToolButton(Action a) {
        super(a);
        initRules();
    }

    public PoseidonToggleToolButton(Icon icon) {
        super(icon);
        initRules();
    }

    public PoseidonToggleToolButton(Icon icon, boolean selected) {
        super(icon, selected);
        initRules();
    }

    public PoseidonToggleToolButton(String name, Icon icon) {
        super(name, icon);
        initRules();
    }

    public PoseidonToggleToolButton(String name, Icon icon, boolean selected) {
        super(name, icon, selected);
        initRules();
    }

    /**
     * Starts with an empty growable list; overriding this changes the starting list for every
     * constructor.
     */
    protected void initRules() {
        ruleNames = new ArrayList<String>();
    }

    public String getRelativeItemName() {
        return relativeItemName;
    }

    public void setRelativeItemName(String relativeItemName) {
        this.relativeItemName = relativeItemName;
    }

    public boolean isBeforeRelativeItem() {
        return beforeRelativeItem;
    }

    public void setBeforeRelativeItem(boolean beforeRelativeItem) {
        this.beforeRelativeItem = beforeRelativeItem;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Splits on UI.SEPARATOR, so "a;b" gives [a, b] and "a;;b;" gives [a, , b] because split drops
     * trailing empty strings. The result is a fixed-size Arrays.asList view, so add or remove on
     * it then throws UnsupportedOperationException. A null ruleList throws NullPointerException.
     */
    public void setRules(String ruleList) {
        this.ruleNames = Arrays.asList(ruleList.split(UI.SEPARATOR));
    }

    /**
     * Returns the held list itself, not a copy.
     */
    public List<String> getRuleNames() {
        return this.ruleNames;
    }
}
