package com.nokia.em.bts.common.quicklychange.raml;

import com.nokia.em.bts.common.commissioning.view.rnwsearch.ParameterQuicklyChangeTreeSearch;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.RNWDefaultTreeSearch;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.RNWTreeSearchBar;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.RNWTreeSearchTextField;

import javax.swing.JTree;

/**
 * GUI text component used as search query field in the parameter quick change
 * tree search bar.
 * 
 */
public class ParameterQuicklyChangeTreeSearchTextField extends RNWTreeSearchTextField {

    /**
     * A single static search listener is shared by every text field instance, so search state is
     * common to all quick change trees.
     */
    private static ParameterQuicklyChangeTreeSearch myParameterQuicklyChangeSearchListener = new ParameterQuicklyChangeTreeSearch();

    /**
     * Creates new search text field.
     * 
     * @param tree
     *            search tree
     * @param searchBar
     *            search bar containing text field
     */
    public ParameterQuicklyChangeTreeSearchTextField(final JTree tree, final RNWTreeSearchBar searchBar) {
        super(tree, searchBar);
    }

    /**
     * @return the shared parameter quick change search listener
     */
    @Override
    protected RNWDefaultTreeSearch getRNWSearchListener() {
        // Returns the shared static listener rather than making one per field.
        return myParameterQuicklyChangeSearchListener;
    }

}
