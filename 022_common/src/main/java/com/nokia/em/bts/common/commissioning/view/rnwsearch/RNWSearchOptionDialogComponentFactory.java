/*
 * Static helpers that build the search-option widgets: checkboxes, a checkbox tree, a checkbox
 * list and a button, each already wired with its mnemonic and listeners. The overloads chain, so
 * each richer variant first calls the simplest one and then adds its settings. The class is final
 * and its members are protected static, so only this package and its callers use it; no instance
 * is ever needed.
 */
package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import com.nokia.widgets.buttons.PButton;
import com.nokia.widgets.buttons.PCheckBox;
import com.nokia.widgets.checkboxlist.CheckBoxList;

import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;

import javax.swing.ListModel;
import javax.swing.tree.TreeModel;

/**
 * Factory which is to provide a simple wrapper for creating simple widget objects.
 */
public final class RNWSearchOptionDialogComponentFactory {

    /**
     * The label is the item's name, and the initial checked state comes from the item's default
     * flag, both set in the RNWSearchOptionCheckbox constructor.
     */
    protected static RNWSearchOptionCheckbox makeCheckbox( RNWSearchItem searchItem) {
        return new RNWSearchOptionCheckbox (searchItem);
    }

    protected static RNWSearchOptionCheckbox makeCheckbox( RNWSearchItem searchItem, int mnemonic) {
        RNWSearchOptionCheckbox checkbox = makeCheckbox (searchItem);
        checkbox.setMnemonic(mnemonic);
        return checkbox;
    }

    /**
     * The mnemonic is set before the listener is attached, so the listener is registered only once
     * the checkbox is fully configured.
     */
    protected static RNWSearchOptionCheckbox makeCheckbox(RNWSearchItem searchItem, int mnemonic, ActionListener listener) {
        RNWSearchOptionCheckbox checkbox = makeCheckbox(searchItem);
        checkbox.setMnemonic(mnemonic);
        checkbox.addActionListener(listener);
        return checkbox;
    }

    /**
     * Plain PCheckBox with no RNWSearchItem attached, so an event source from these cannot be
     * mapped back to a search option.
     */
    protected static PCheckBox makeCheckbox(String key) {
        return new PCheckBox(key);
    }

    protected static PCheckBox makeCheckbox(String key, int mnemonic) {
        PCheckBox checkbox = makeCheckbox(key);
        checkbox.setMnemonic(mnemonic);
        return checkbox;
    }

    protected static PCheckBox makeCheckbox(String key, int mnemonic, ActionListener listener) {
        PCheckBox checkbox = makeCheckbox(key);
        checkbox.setMnemonic(mnemonic);
        checkbox.addActionListener(listener);
        return checkbox;
    }

    /**
     * The same mouse and key listeners are attached directly to the tree component, in that order,
     * after it is built on the given model.
     */
    protected static RNWSearchOptionsCheckBoxTree makeCheckboxTree(
            TreeModel model,
            MouseListener mouseAdapter,
            KeyListener keyAdapter) {
        RNWSearchOptionsCheckBoxTree checkBoxTree = new RNWSearchOptionsCheckBoxTree(model);
        checkBoxTree.addMouseListener(mouseAdapter);
        checkBoxTree.addKeyListener(keyAdapter);
        return checkBoxTree;
    }

    /**
     * The selectionMode value is passed straight to the list's setSelectionMode, so it must be one
     * of the list selection model modes.
     */
    protected static CheckBoxList makeCheckboxList(ListModel model, int selectionMode, MouseListener mouseAdapter, KeyListener keyAdapter) {
        CheckBoxList checkBoxList = new CheckBoxList(model);
        checkBoxList.setSelectionMode(selectionMode);
        checkBoxList.addMouseListener(mouseAdapter);
        checkBoxList.addKeyListener(keyAdapter);
        return checkBoxList;
    }

    /**
     * The key is used as the button text as given, without a resource lookup.
     */
    protected static PButton makeButton( String key, int mnemonic, ActionListener listener) {
        PButton button = new PButton(key);
        button.setMnemonic(mnemonic);
        button.addActionListener(listener);
        return button;
    }
}
