package com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.field;

import com.nokia.em.bts.common.commissioning.view.rnwsearch.SearchData;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.Filter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;

import java.util.regex.Matcher;

/**
 * Matches the search pattern against the parameter's modification type. A null type gives no
 * match.
 */
public class ModificationTypeFilter implements Filter {
  public static final String FILTER_NAME = "ModificationTypeFilter";

  /**
   * Match the parameter's modification type with the search text
   *
   * @param data to be matched
   * @param metaParam to get the modification type from
   * @param ramlParam which is not important in filter case
   */
  @Override
  public boolean isMatchedWithFilter(
      SearchData data, RAMLMetaParameter metaParam, RAMLParameter ramlParam) {
    if (metaParam.getModificationType() != null) {
      final Matcher searchMatcher = data.getPattern().matcher(metaParam.getModificationType());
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
