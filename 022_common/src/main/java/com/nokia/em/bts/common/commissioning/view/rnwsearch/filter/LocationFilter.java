package com.nokia.em.bts.common.commissioning.view.rnwsearch.filter;

import com.nokia.em.bts.common.commissioning.view.rnwsearch.SearchData;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;

import javax.swing.tree.TreePath;

/**
 * Matches by tree position rather than by text, so it ignores the search pattern and both RAML
 * arguments.
 */
public class LocationFilter implements Filter {

    public static final String FILTER_NAME = "LocationFilter";

    /** store the {@link TreePath} to match with the same in @{@link Filter} */
    private TreePath myMOPath;

    /**
     * Instantiates a new location filter with tree path to match
     *
     * @param nodeToBeMatched to be matched with
     */
    public LocationFilter(TreePath nodeToBeMatched) {
        // The path is stored as given. A null path makes every later match call throw.
        myMOPath = nodeToBeMatched;
    }

    /** match the PO with the tree path obtained in @LocationFilter */
    @Override
    public boolean isMatchedWithFilter(
            SearchData data, RAMLMetaParameter metaParam, RAMLParameter ramlParam) {

        // TreePath equality compares the whole path, so only the exact node matches. Ancestors and
        // descendants of that node do not match.
        return myMOPath.equals(data.getPath());
    }

    /** Return the object name of the filter */
    @Override
    public String getName() {
        return FILTER_NAME;
    }
}
