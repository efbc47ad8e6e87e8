/*
 * Decides whether a parameter matches a search by looking at the description texts of its related
 * parameters. It goes from the meta parameter to its related-parameter list and skips entries that
 * have no description text. It then runs the SearchData pattern's find on each remaining text and
 * stops at the first hit. The RAML parameter argument is never read.
 */
package com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.field;

import com.nokia.em.bts.common.commissioning.view.rnwsearch.SearchData;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.Filter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLRelatedParams;

import java.util.Optional;

public class RelatedParameterDescriptionFilter implements Filter {
    public static final String FILTER_NAME = "RelatedParameterDescriptionFilter";

    /**
     * Match the parameter's related parameter's description with the search text
     *
     * @param data to be matched
     * @param metaParam to get the related parameter description from
     * @param ramlParam which is not important in filter case
     */
    @Override
    public boolean isMatchedWithFilter(
            SearchData data, RAMLMetaParameter metaParam, RAMLParameter ramlParam) {

        // If the related-parameter holder or its list is null, the Optional becomes empty and the
        // result is false. An empty list also gives false, because anyMatch over no elements is
        // false. find() matches anywhere in the text, so a getDefaultPattern pattern for "gain"
        // matches "Antenna Gain limit".
        return Optional.ofNullable(metaParam.getRelatedParameters())
                .map(RAMLRelatedParams::getRelatedParams)
                .filter(
                        relatedParams ->
                                relatedParams
                                        .stream()
                                        .filter(
                                                param ->
                                                        param.getDescription() != null
                                                                && param.getDescription().getDescription()
                                                                        != null)
                                        .map(relatedParam -> relatedParam.getDescription().getDescription())
                                        .anyMatch(
                                                description ->
                                                        data.getPattern().matcher(description).find()))
                .isPresent();
    }

    /** return the name of the filter */
    @Override
    public String getName() {
        return FILTER_NAME;
    }
}
