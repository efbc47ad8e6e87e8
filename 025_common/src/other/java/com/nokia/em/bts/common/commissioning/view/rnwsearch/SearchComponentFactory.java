package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;

import javax.swing.ListModel;
import javax.swing.tree.TreeModel;

import com.nokia.widgets.buttons.ActionButton;
import com.nokia.widgets.buttons.TextButton;
import com.nokia.widgets.checkboxlist.CheckBoxList;

/**
 * factory class to create the low-level components of the rnw view.
 *
 */
public final class SearchComponentFactory {

    /**
     * creates a meta data tree
     * 
     */
    protected static CheckBoxSearchTree createTree(
                    TreeModel root,
                    MouseListener mouseListener,
                    KeyListener keyListener) {

        // The tree is created on the given model; both listeners are attached before it is
        // returned.
        CheckBoxSearchTree rtn = new CheckBoxSearchTree(root);
        rtn.addMouseListener(mouseListener);
        rtn.addKeyListener(keyListener);
        return rtn;
    }

    /**
     * creates a checkbox list
     *
     */
    protected static CheckBoxList createCheckBoxList(
                    ListModel selectionModel,
                    int selectionMode,
                    MouseListener mouseListener,
                    KeyListener keyListener) {

        // Selection mode is passed straight to the list, so it takes the usual ListSelectionModel
        // mode constants.
        CheckBoxList rtn = new CheckBoxList(selectionModel);
        rtn.setSelectionMode(selectionMode);
        rtn.addMouseListener(mouseListener);
        rtn.addKeyListener(keyListener);
        return rtn;
    }

    /**
     * creates an action button.
     * 
     */
    protected static ActionButton createActionButton(String label, int keyCode, ActionListener actionListener) {
        ActionButton rtn = new ActionButton(label);
        // keyCode is used as the mnemonic key, so it should be a key code from KeyEvent.
        rtn.setMnemonic(keyCode);
        rtn.addActionListener(actionListener);
        return rtn;
    }

    /**
     * creates a text button.
     *
     */
    protected static TextButton createButton(String label) {
        return new TextButton(label);
    }

    /**
     * creates a text button with an associated mnemonic key.
     *
     */
    protected static TextButton createButtonWithMnemonic(String label, int mnemonic) {
        // Builds on createButton so that every text button is made the same way.
        TextButton rtn = SearchComponentFactory.createButton(label);
        rtn.setMnemonic(mnemonic);
        return rtn;
    }

    /**
     * creates a button with an action listener.
     *
     */
    protected static TextButton createButtonWithAction(String label, int nmemonic, ActionListener actionListener) {
        TextButton rtn = SearchComponentFactory.createButton(label);
        rtn.setMnemonic(nmemonic);
        rtn.addActionListener(actionListener);
        return rtn;
    }

    /**
     * creates an item button with an assosiated mnemonic key.
     *
     */
    protected static FilterButton createItemButtonWithMnemonic(SearchItem item, int mnemonic) {
        // The mnemonic is set after the item button is built; the item itself is passed through to
        // FilterButton.
        FilterButton rtn = SearchComponentFactory.createItemButton(item);
        rtn.setMnemonic(mnemonic);
        return rtn;
    }

    /**
     * creates a new button to be disaplayed in the rnw.
     * 
     */
    protected static FilterButton createItemButton(SearchItem item) {
        return new FilterButton(item);
    }

    /**
     * creates an item button with an assosiated action listener.
     *
     */
    protected static FilterButton createItemButtonWithAction(
                    SearchItem item,
                    int keyCode,
                    ActionListener actionListener) {

        // Same as createItemButtonWithMnemonic, but an action listener is also added.
        FilterButton rtn = SearchComponentFactory.createItemButton(item);
        rtn.setMnemonic(keyCode);
        rtn.addActionListener(actionListener);
        return rtn;
    }
}
