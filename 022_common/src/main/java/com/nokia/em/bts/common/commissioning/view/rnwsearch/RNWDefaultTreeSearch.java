package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.AndFilter;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.Filter;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.OrFilter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class encapsulates various search functionalities with different configuration.
 * Search takes different search data, different configuration(filters) on what to
 * search and where to search with inputs to search.
 */
public class RNWDefaultTreeSearch {

    /**
     * Search for provided data in the provided list of RAML meta parameters in the selected Filters in provided
     * managed object path in RAML Tree. Search provided Data in provided list of RAML meta parameters.
     *
     * @param data                  SearchData
     * @param searchedData          List of raml MetaParameters
     * @param showVendorSpecificParams if this is false then search for vendor specific params will be discarded
     * @param selectedMO            selected MO raml node
     * @param parentMO              it will be the container of the selected MO raml node, if available, so to track the references.
     * @param paramFieldFilters     filters of parameter fields, search will be done only these fields
     * @param locationFilterList    locations where search must be performed
     * @return the names of the parameters in which data hitted
     */
    public List<String> searchDataHitInMetaParams(boolean showVendorSpecificParams, List<RAMLMetaParameter> searchedData, SearchData data,
        RAMLNode selectedMO, RAMLNode parentMO, List<Filter> paramFieldFilters, List<Filter> locationFilterList) {

        // Names are collected in the order of searchedData, and a parameter appears once per
        // occurrence in that list.
        List<String> paramMatches =new ArrayList<>();
        for(RAMLMetaParameter param : searchedData){
            String parameterName = param.getName();
            // Skipped parameters are never checked against any filter, so a hidden vendor-specific
            // parameter cannot show up as a hit.
            if (RNWSearchUtils.isToSkipThisParam(selectedMO, parentMO, param, showVendorSpecificParams)) {
                continue;
            }

            // The combined filter is rebuilt for every parameter even though its inputs do not
            // change inside the loop. It could be built once before the loop without changing the
            // result.
            Filter filterToBeAggregated = getAggregateFilters(paramFieldFilters, locationFilterList);
            // A parameter counts as a hit only when at least one field filter and at least one
            // location filter both match. The current value is taken from selectedMO under the
            // short name.
            if(filterToBeAggregated.isMatchedWithFilter(data, param, selectedMO.getParameter(parameterName))){
                paramMatches.add(parameterName);
            }
        }
        return paramMatches;
    }

    /**
     * Search all applied filters with the provided data to search from the provided RAML parameter.
     * @return parameter name that matches with the search criteria from the filters
     */
    public String searchDataHitInLists (SearchData data, RAMLNode selectedMo, RAMLMetaParameter searchedData,
            List<Filter> paramFieldFilters, List<Filter> locationFilters) {

        // This variant checks a single parameter with no skip check, so vendor-specific parameters
        // are not filtered out here.
        String parameterName = searchedData.getName();

        Filter filterToBeAggregated = getAggregateFilters(paramFieldFilters, locationFilters);
        if(filterToBeAggregated.isMatchedWithFilter(data, searchedData, selectedMo.getParameter(parameterName))){
            return parameterName;
        }

        // Null means no hit, so callers must null-check rather than test for an empty string.
        return null;
    }

    /**
     * Search for provided data in the provided matcher in the provided managed object path in RAML
     * Tree, restricted to the provided location filters.
     *
     * @param moMatcher             matcher object to search in
     * @param data                  SearchData
     * @param locationFilters       location filters to apply.
     * @return the names of the parameters in which data hitted
     */
    public List<String> searchDataHitInManagedObjects(Matcher moMatcher, SearchData data,
            List<Filter> locationFilters) {
        // Only location filters are applied here. They are called with null parameter and value,
        // so each one must cope with nulls.
        OrFilter locationOrFilter = new OrFilter(locationFilters);

        List<String> moMatches = new ArrayList<>();
        // find() is evaluated first and advances the matcher, so calling this again with the same
        // matcher continues from the previous match. When the MO matches, a single null entry is
        // added as a marker. An empty list means no hit.
        if(moMatcher.find() && locationOrFilter.isMatchedWithFilter(data, null, null)){
            moMatches.add(null);
        }
        return moMatches;
    }

    /**
     * The result is AND(OR(field filters), OR(location filters)). The outcome for an empty list
     * depends on OrFilter, so with no field filters selected the combined filter may never match.
     */
    private Filter getAggregateFilters(List<Filter> paramFieldFilters, List<Filter> locationFilters) {
        OrFilter orLocationFilter = new OrFilter(locationFilters);
        OrFilter orParamFieldFilter = new OrFilter(paramFieldFilters);

        List<Filter> filtersToBeAggregated = new ArrayList<>();
        filtersToBeAggregated.add(orParamFieldFilter);
        filtersToBeAggregated.add(orLocationFilter);

        AndFilter andFilter = new AndFilter(filtersToBeAggregated);
        return andFilter;
    }


    /**
     * Search parameters whose upper-cased name contains a match of the provided searchData.pattern.
     */
    public String searchDataHitInLists (SearchData data, RAMLMetaParameter metaData) {
        String metaDataName = metaData.getName();

        // The name is upper-cased before matching, so the pattern is expected to be written for
        // upper case text.
        Pattern word = data.getPattern();
        // Only the short name is matched here, unlike the list variant, which also tries the full
        // name.
        Matcher wordMatcher = word.matcher(metaDataName.toUpperCase());

        if (wordMatcher.find()) {
            return metaDataName;
        }
        return null;
    }

    /**
     * Search for provided data in the provided list of RAML meta parameters in the selected Filters in provided
     * managed object path in RAML Tree. Search provided Data in provided list of RAML meta parameters.
     * @param searchedData          List of raml MetaParameters
     * @param data                  SearchData
     * @param showVendorSpecificParams if this is false then search for vendor specific params will be discarded
     * @param selectedMO            selected MO raml node
     * @param parentMO              it will be the container of the selected MO raml node, if available, so
     *                              to track the references.
     * @return the names of the parameter in which data hitted
     */
    public List<String> searchDataHitInMetaParams(boolean showVendorSpecificParams, List<RAMLMetaParameter> searchedData, SearchData data,
            RAMLNode selectedMO, RAMLNode parentMO) {

        List<String> paramMatches =new ArrayList<>();
        for(RAMLMetaParameter param : searchedData){
            // The same skip rule as the filtered variant is applied, so both searches hide the
            // same parameters.
            if (RNWSearchUtils.isToSkipThisParam(selectedMO, parentMO, param, showVendorSpecificParams)) {
                continue;
            }

            String shortName = param.getName();
            String fullName = param.getFullName();

            Pattern word = data.getPattern();
            Matcher wordMatcher = word.matcher(shortName.toUpperCase());
            // The full name is tried only when the short name fails. Either way, the short name is
            // what gets returned.
            boolean found = wordMatcher.find();
            if (!found) {
                found = word.matcher(fullName.toUpperCase()).find();
            }

            if (found) {
                paramMatches.add(shortName);
            }
        }
        return paramMatches;
    }



}
