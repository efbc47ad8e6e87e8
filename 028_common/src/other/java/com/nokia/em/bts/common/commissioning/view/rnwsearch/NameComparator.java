package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataNode;

import java.util.Comparator;

/**
 * Compares metadata nodes by label, ignoring case.
 */
class NameComparator implements Comparator<MetadataNode> {

    final RnwSearchTree editSearch;

    /**
     * Create a comparator for the given search tree.
     * 
     * @param commissioningSearchTree
     */
    NameComparator(RnwSearchTree commissioningSearchTree) {
        this.editSearch = commissioningSearchTree;
    }

    @Override
    public int compare(MetadataNode node1, MetadataNode node2) {
        return node1.getLabel().compareToIgnoreCase(node2.getLabel());

    }
}
