package com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.field;

import com.nokia.em.bts.common.commissioning.view.rnwsearch.SearchData;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.Filter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;

import java.util.Optional;

/**
 * Passes when any of the parameter's category strings contains a match. A null category list gives
 * no match.
 */
public class ParameterCategoryFilter implements Filter {
  public static final String FILTER_NAME = "ParameterCategoryFilter";

  /**
   * Match the parameter's category with the search text
   *
   * @param data to be searched with
   * @param metaParam to get the category from
   * @param ramlParam which is not important in filter case
   */
  @Override
  public boolean isMatchedWithFilter(
      SearchData data, RAMLMetaParameter metaParam, RAMLParameter ramlParam) {
    // The list is read again inside the lambda instead of using the value passed in. A null entry
    // inside the list would throw in matcher().
    return Optional.ofNullable(metaParam.getParameterCategories())
        .filter(
            parameterCategory ->
                metaParam
                    .getParameterCategories()
                    .stream()
                    .anyMatch(
                        category -> data.getPattern().matcher(category).find()))
        .isPresent();
  }

  /** return the name of the filter */
  @Override
  public String getName() {
    return FILTER_NAME;
  }
}
