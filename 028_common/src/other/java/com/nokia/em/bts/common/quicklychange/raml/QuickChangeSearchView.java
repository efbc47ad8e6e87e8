/*
 * Tree search panel that uses QuickChangeSearchModel as its search tree and empties the search
 * text on reset.
 */
package com.nokia.em.bts.common.quicklychange.raml;

import com.nokia.em.bts.common.commissioning.view.CommissioningController;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.TreeSearchPanel;

import javax.swing.JTree;

public class QuickChangeSearchView extends TreeSearchPanel {

	public QuickChangeSearchView(JTree tree, CommissioningController viewmodel) {
		super(tree, viewmodel);
	}

	@Override
	public void createSearchField() {
		// Attaching the panel after construction links the model back to this view.
		searchTree = new QuickChangeSearchModel(getTree(), this);
		searchTree.attachPanel(this);
	}
	
	@Override
	public void resetSearch() {
		super.resetSearch();
		getSearchTextField().setText("");
	}
	
}
