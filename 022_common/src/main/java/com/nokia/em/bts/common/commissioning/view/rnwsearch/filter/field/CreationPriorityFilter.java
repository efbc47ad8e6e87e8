package com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.field;

import com.nokia.em.bts.common.commissioning.view.rnwsearch.SearchData;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.Filter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;

import java.util.regex.Matcher;

/**
 * Matches the search pattern against the parameter's creation type.
 */
public class CreationPriorityFilter implements Filter {
    public static final String FILTER_NAME = "CreationPriorityFilter";

    /**
     * Match the pattern related to the creationType with the search text
     *
     * @param data to be matched
     * @param metaParam to get the creationType from
     * @param ramlParam which is not important in filter case
     */
    @Override
    public boolean isMatchedWithFilter(
            SearchData data, RAMLMetaParameter metaParam, RAMLParameter ramlParam) {
        // A parameter with no creation type never matches.
        if (metaParam.getCreationType() != null) {
            // find() succeeds on any substring match unless the pattern itself adds boundaries.
            Matcher searchMatcher = data.getPattern().matcher(metaParam.getCreationType());
            if (searchMatcher.find()) return true;
        }
        return false;
    }

    /** return the name of the filter */
    @Override
    public String getName() {
        return FILTER_NAME;
    }
}
