/*
 * Search text field for the quickly-change tree; it passes the tree and its owning search bar to
 * the inherited field and adds no behaviour of its own.
 */
package com.nokia.em.bts.common.quicklychange.raml;

import com.nokia.em.bts.common.commissioning.view.rnwsearch.RNWTreeSearchBar;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.RNWTreeSearchTextField;

import javax.swing.JTree;

/**
 * Parameter Quickly Change Tree Search Text field
 */
public class ParameterQuicklyChangeTreeSearchTextField extends RNWTreeSearchTextField {

    public ParameterQuicklyChangeTreeSearchTextField(JTree tree, RNWTreeSearchBar rnwTreeSearchBar) {
        super(tree, rnwTreeSearchBar);
    }

}
