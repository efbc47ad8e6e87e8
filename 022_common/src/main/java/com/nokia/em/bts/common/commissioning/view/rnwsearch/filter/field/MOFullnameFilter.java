package com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.field;

import com.nokia.em.bts.common.commissioning.view.rnwsearch.SearchData;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.Filter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;

import java.util.regex.Matcher;

/**
 * Matches the search pattern against the full name of the managed object that owns the parameter.
 */
public class MOFullnameFilter implements Filter {
  public static final String FILTER_NAME = "MOFullnameFilter";

  /**
   * Match the full name of the MO related to the parameter with the search text
   *
   * @param data to be matched
   * @param metaParam to get the MO from
   * @param ramlParam which is not important in filter case
   */
  @Override
  public boolean isMatchedWithFilter(
      SearchData data, RAMLMetaParameter metaParam, RAMLParameter ramlParam) {
    final RAMLMetaManagedObject metaManagedObject = metaParam.getMetaManagedObject();
    // The owning object and its full name are both null-checked. Either being null gives no match.
    if (metaManagedObject != null && metaManagedObject.getFullName() != null) {
      final Matcher searchMatcher = data.getPattern().matcher(metaManagedObject.getFullName());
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
