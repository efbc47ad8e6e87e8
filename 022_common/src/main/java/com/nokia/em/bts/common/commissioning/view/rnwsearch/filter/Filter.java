package com.nokia.em.bts.common.commissioning.view.rnwsearch.filter;

import com.nokia.em.bts.common.commissioning.view.rnwsearch.SearchData;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;

/**
 * Common contract for all search filters. Each filter checks one aspect of a parameter against the
 * SearchData and reports whether it matches.
 */
public interface Filter {

  /**
   * Interface method needed to be implemented for matching with the filter as per PO
   *
   */
  public boolean isMatchedWithFilter(
      SearchData data, RAMLMetaParameter metaParam, RAMLParameter ramlParam);

  /** Return the name of the filter object */
  public String getName();
}
