package com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.field;

import com.nokia.em.bts.common.commissioning.view.rnwsearch.SearchData;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.Filter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLRelatedFunctions;

import java.util.Optional;

/**
 * Passes when any related function string matches the search pattern.
 */
public class RelatedFunctionsFilter implements Filter {
  public static final String FILTER_NAME = "RelatedFunctionsFilter";

  /**
   * Match the parameter's related functions with the search text
   *
   * @param data to be matched
   * @param metaParam to get the related functions from
   * @param ramlParam which is not important in filter case
   */
  @Override
  public boolean isMatchedWithFilter(
      SearchData data, RAMLMetaParameter metaParam, RAMLParameter ramlParam) {
    // Both the related-functions holder and its function list may be null. Either being null gives
    // no match instead of an exception.
    return Optional.ofNullable(metaParam.getRelatedFunctions())
        .filter(relatedFunctions -> relatedFunctions.getFunctions() != null)
        .map(RAMLRelatedFunctions::getFunctions)
        .filter(
            functions ->
                functions
                    .stream()
                    .anyMatch(
                        function -> data.getPattern().matcher(function).find()))
        .isPresent();
  }

  /** return the name of the filter */
  @Override
  public String getName() {
    return FILTER_NAME;
  }
}
