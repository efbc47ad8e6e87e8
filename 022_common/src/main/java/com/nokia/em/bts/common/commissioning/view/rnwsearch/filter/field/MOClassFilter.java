package com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.field;

import com.nokia.em.bts.common.commissioning.view.rnwsearch.SearchData;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.Filter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;

import java.util.regex.Matcher;

/**
 * Matches the search pattern against the class name of the managed object that owns the parameter.
 */
public class MOClassFilter implements Filter {
  public static final String FILTER_NAME = "MOClassFilter";

  /**
   * Match the MO's class name with the search text
   *
   * @param data to be matched
   * @param metaParam to get the MO's class name from
   * @param ramlParam is not important in filter case
   */
  @Override
  public boolean isMatchedWithFilter(
      SearchData data, RAMLMetaParameter metaParam, RAMLParameter ramlParam) {
    final RAMLMetaManagedObject metaManagedObject = metaParam.getMetaManagedObject();
    // Both the owning object and its class name may be missing. Either being missing gives no
    // match.
    if (metaManagedObject != null && metaManagedObject.getClassName() != null) {
      final Matcher searchMatcher = data.getPattern().matcher(metaManagedObject.getClassName());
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
