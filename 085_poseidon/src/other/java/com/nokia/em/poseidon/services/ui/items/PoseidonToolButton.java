/*
 * A toolbar button carrying the same placement data (neighbour item name, before/after flag,
 * index) and rule-name list as PoseidonToggleToolButton, through RelativeItem and RuledItem. Each
 * constructor defers to ToolButton and then calls initRules, so getRuleNames never returns null.
 * setRules replaces the list by splitting a delimited string.
 */
package com.nokia.em.poseidon.services.ui.items;

import com.jalsalor.widgets.buttons.ToolButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;

public class PoseidonToolButton extends ToolButton implements RelativeItem, RuledItem {

    /**
     * -1 until setIndex assigns a position.
     */
    protected int index = -1;
    protected String relativeItemName;
    protected boolean beforeRelativeItem;
    protected List<String> ruleNames;

    public PoseidonToolButton() {
        initRules();
    }

    public PoseidonToolButton(String name) {
        super(name);
        initRules();
    }

    public PoseidonToolButton(Action a) {
        super(a);
        initRules();
    }

    public PoseidonToolButton(Icon icon) {
        super(icon);
        initRules();
    }

    public PoseidonToolButton(String name, Icon icon) {
        super(name, icon);
        initRules();
    }

    /**
     * An empty ArrayList, which callers may add to until setRules replaces it.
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
     * "x;y" becomes [x, y] and trailing empties are dropped. The list is fixed-size, so later add
     * or remove throws. A null argument throws NullPointerException.
     */
    public void setRules(String ruleList) {
        this.ruleNames = Arrays.asList(ruleList.split(UI.SEPARATOR));
    }

    public List<String> getRuleNames() {
        return this.ruleNames;
    }
}
