package com.nokia.em.bts.common.commissioning.view.rnwsearch.filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the child filters shared by AndFilter and OrFilter. The combining rule is left to each
 * subclass.
 */
public abstract class LogicalFilter {

  /** All filter to aggregate by concrete & logical filters */
  private List<Filter> myFilters;

  /**
   * Instantiates a new logical filter.
   *
   * @param filtersToBeAggregated filters to aggregate
   */
  public LogicalFilter(List<Filter> filtersToBeAggregated) {
    // The list is copied, so later changes to the caller's list do not alter this filter. A null
    // argument throws here.
    myFilters = new ArrayList<>(filtersToBeAggregated);
  }

  /** Return the filters which are to be aggregated */
  public List<Filter> getFilters() {
    // This returns the internal list itself, not a copy, so changes made through it affect
    // matching.
    return myFilters;
  }
}
