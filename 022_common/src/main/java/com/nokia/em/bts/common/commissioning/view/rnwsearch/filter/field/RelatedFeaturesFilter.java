package com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.field;

import com.nokia.em.bts.common.commissioning.view.rnwsearch.SearchData;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.Filter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;

import java.util.Optional;

/**
 * Passes when the name of any related feature matches. A null feature list gives no match.
 */
public class RelatedFeaturesFilter implements Filter {
  public static final String FILTER_NAME = "RelatedFeaturesFilter";

  /**
   * Match the parameter's related features with the search text
   *
   * @param data to be matched
   * @param metaParam to get the related features from
   * @param ramlParam which is not important in filter case
   */
  @Override
  public boolean isMatchedWithFilter(
      SearchData data, RAMLMetaParameter metaParam, RAMLParameter ramlParam) {
    // Feature names are not null-checked, so a feature with a null name throws in matcher().
    return Optional.ofNullable(metaParam.getFeatures())
        .filter(
            relatedFeatures ->
                relatedFeatures
                    .stream()
                    .anyMatch(
                        relatedFeature ->
                            data.getPattern().matcher(relatedFeature.getName()).find()))
        .isPresent();
  }

  /** return the name of the filter */
  @Override
  public String getName() {
    return FILTER_NAME;
  }
}
