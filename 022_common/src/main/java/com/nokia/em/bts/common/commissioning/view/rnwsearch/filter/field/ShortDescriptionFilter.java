package com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.field;

import com.nokia.em.bts.common.commissioning.view.rnwsearch.SearchData;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.Filter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;

import java.util.regex.Matcher;

/**
 * Matches against the text of the short description.
 */
public class ShortDescriptionFilter implements Filter {
  public static final String FILTER_NAME = "ShortDescriptionFilter";

  /**
   * Match the short description with the search text
   *
   * @param data to be matched
   * @param metaParam to get the short description from
   * @param ramlParam which is not important in filter case
   */
  @Override
  public boolean isMatchedWithFilter(
      SearchData data, RAMLMetaParameter metaParam, RAMLParameter ramlParam) {
    // Both the description object and its text are checked, so either being missing gives no
    // match.
    if (metaParam.getShortDescription() != null
        && metaParam.getShortDescription().getDescription() != null) {
      final Matcher searchMatcher =
          data.getPattern().matcher(metaParam.getShortDescription().getDescription());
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
