package com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.field;

import com.nokia.em.bts.common.commissioning.view.rnwsearch.SearchData;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.Filter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;

import java.util.regex.Matcher;

/**
 * Matches against the parameter's own short name.
 */
public class ShortNameFilter implements Filter {
  public static final String FILTER_NAME = "ShortNameFilter";

  /**
   * Match the parameter's name with the search text
   *
   * @param data to be matched
   * @param metaParam to get the parameter name from
   * @param ramlParam which is not important in filter case
   */
  @Override
  public boolean isMatchedWithFilter(
      SearchData data, RAMLMetaParameter metaParam, RAMLParameter ramlParam) {
    // A parameter with no name never matches.
    if (metaParam.getName() != null) {
      Matcher searchMatcher = data.getPattern().matcher(metaParam.getName());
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
