package com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.field;

import com.nokia.em.bts.common.commissioning.view.rnwsearch.SearchData;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.Filter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLRelatedParams;

import java.util.Optional;

/**
 * Matches against the names of the related parameters.
 */
public class RelatedParametersFilter implements Filter {
  public static final String FILTER_NAME = "RelatedParametersFilter";

  /**
   * Match the related parameter with the parameter name
   *
   * @param data search data with the text to be matched
   * @param metaParam with related parameter value
   * @param ramlParam is not important in filter
   */
  @Override
  public boolean isMatchedWithFilter(
      SearchData data, RAMLMetaParameter metaParam, RAMLParameter ramlParam) {
    // A null holder or a null list gives no match. A related parameter with a null name throws in
    // matcher().
    return Optional.ofNullable(metaParam.getRelatedParameters())
        .map(RAMLRelatedParams::getRelatedParams)
        .filter(
            relatedParams ->
                relatedParams
                    .stream()
                    .anyMatch(
                        relatedParam ->
                            data.getPattern().matcher(relatedParam.getParamName()).find()))
        .isPresent();
  }

  /** return the name of the filter */
  @Override
  public String getName() {
    return FILTER_NAME;
  }
}
