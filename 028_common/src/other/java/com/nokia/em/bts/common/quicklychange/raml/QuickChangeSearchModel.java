/*
 * Search tree for the quick-change view that only passes its tree and search panel to
 * RnwSearchTree.
 */
package com.nokia.em.bts.common.quicklychange.raml;

import com.nokia.em.bts.common.commissioning.view.rnwsearch.RnwSearchTree;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.TreeSearchPanel;

import javax.swing.JTree;

public class QuickChangeSearchModel extends RnwSearchTree {

	public QuickChangeSearchModel(JTree tree, TreeSearchPanel searchPanel) {
		super(tree, searchPanel);
	}

}
