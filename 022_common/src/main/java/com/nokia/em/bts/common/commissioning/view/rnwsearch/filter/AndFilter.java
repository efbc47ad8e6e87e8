package com.nokia.em.bts.common.commissioning.view.rnwsearch.filter;

import com.nokia.em.bts.common.commissioning.view.rnwsearch.SearchData;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;

import java.util.List;

/**
 * Composite filter that passes only when every aggregated filter passes; it can itself be nested
 * inside another logical filter because it also implements Filter.
 */
public class AndFilter extends LogicalFilter implements Filter {
  public static final String FILTER_NAME = "AndFilter";

  /**
   * Instantiates a new and filter.
   *
   * @param filtersToBeAggregated all filters that must be satisfied
   */
  public AndFilter(List<Filter> filtersToBeAggregated) {
    super(filtersToBeAggregated);
  }

  /**
   * This method will return true if all filters in {@link AndFilter} must match and return true. In
   * case any one filter returns false, it short circuits and return false
   */
  @Override
  public boolean isMatchedWithFilter(
      SearchData data, RAMLMetaParameter metaParam, RAMLParameter ramlParam) {
    // allMatch stops at the first failing filter, so later filters are not evaluated. An empty
    // filter list makes this return true.
    return getFilters()
        .stream()
        .allMatch(filter -> filter.isMatchedWithFilter(data, metaParam, ramlParam));
  }

  /**
   * The returned name is the FILTER_NAME constant, so every AndFilter reports the same name.
   */
  @Override
  public String getName() {
    return FILTER_NAME;
  }
}
