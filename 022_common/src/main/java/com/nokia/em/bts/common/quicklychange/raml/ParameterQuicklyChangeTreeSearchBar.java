/*
 * Swaps in the quickly-change text field as this bar's search field, registering the bar as its
 * search listener. Clearing search results also empties the field's text, which is what the edit
 * panel's clearSearchResult triggers.
 */
package com.nokia.em.bts.common.quicklychange.raml;

import com.nokia.em.bts.common.commissioning.view.RNWEditPanel;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.RNWTreeSearchBar;

import javax.swing.JTree;

/**
 * Parameter quickly change tree search bar
 */
public class ParameterQuicklyChangeTreeSearchBar extends RNWTreeSearchBar {

    public ParameterQuicklyChangeTreeSearchBar(JTree tree, RNWEditPanel rnwEditPanel) {
        super(tree, rnwEditPanel);
    }

    @Override
    public void initSearchField() {
        searchField2 = new ParameterQuicklyChangeTreeSearchTextField(getTree(), this);
        searchField2.addSearchListener(this);
    }

    @Override
    public void clearSearchResults() {
        super.clearSearchResults();
        getSearchField2().setText("");
    }
}
