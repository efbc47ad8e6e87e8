package com.nokia.em.bts.common.commissioning.view.rnwsearch.filter;

import com.nokia.em.bts.common.commissioning.view.rnwsearch.SearchData;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;

import java.util.List;

/**
 * Composite filter that passes when at least one aggregated filter passes.
 */
public class OrFilter extends LogicalFilter implements Filter {

    public static final String FILTER_NAME = "OrFilter";

    /**
     * Instantiates a new or filter.
     *
     * @param filters filters that needs to be satisfied
     */
    public OrFilter(List<Filter> filters) {
        super(filters);
    }

    /**
     * This method will return true if any of the filters added will return true. Since we need only
     * one filter to return true, "anyMatch" functionality of java 8 fits here. Returns true as soon
     * as any one filter returns true
     */
    @Override
    public boolean isMatchedWithFilter(
            SearchData data, RAMLMetaParameter metaParam, RAMLParameter ramlParam) {
        // anyMatch stops at the first passing filter. An empty filter list makes this return
        // false, the opposite of AndFilter with an empty list.
        return getFilters()
                .stream()
                .anyMatch(filter -> filter.isMatchedWithFilter(data, metaParam, ramlParam));
    }

    /**
     * The returned name is the FILTER_NAME constant, shared by every OrFilter.
     */
    @Override
    public String getName() {
        return FILTER_NAME;
    }
}
