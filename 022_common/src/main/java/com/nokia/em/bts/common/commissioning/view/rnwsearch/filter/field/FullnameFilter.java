package com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.field;

import com.nokia.em.bts.common.commissioning.view.rnwsearch.SearchData;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.Filter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;

import java.util.regex.Matcher;

/**
 * Matches the search pattern against the parameter's full name. A null name gives no match.
 */
public class FullnameFilter implements Filter {
  public static final String FILTER_NAME = "FullnameFilter";

  /**
   * Match the full name of the parameter with the search text
   *
   * @param data to be matched
   * @param metaParam to get the full name from
   * @param ramlParam is not important in filter case
   */
  @Override
  public boolean isMatchedWithFilter(
      SearchData data, RAMLMetaParameter metaParam, RAMLParameter ramlParam) {
    // Without this null check, matcher() would throw on a parameter that has no full name.
    if (metaParam.getFullName() != null) {
      Matcher searchMatcher = data.getPattern().matcher(metaParam.getFullName());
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
