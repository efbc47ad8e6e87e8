package com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.field;

import com.nokia.em.bts.common.commissioning.view.rnwsearch.SearchData;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.Filter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;

import java.util.Optional;

/**
 * Matches the search pattern against the text of the parameter's full description.
 */
public class FullDescriptionFilter implements Filter {
  public static final String FILTER_NAME = "FullDescriptionFilter";

  /**
   * Match the pattern related to the Full description with the search text
   *
   * @param data to be matched
   * @param metaParam to get the full description from
   * @param ramlParam which is not important in filter case
   */
  @Override
  public boolean isMatchedWithFilter(
      SearchData data, RAMLMetaParameter metaParam, RAMLParameter ramlParam) {

    // Both the description object and its inner text may be null. Either being null gives no match
    // instead of an exception.
    return Optional.ofNullable(metaParam.getDescription())
        .filter(
            description ->
                description.getDescription() != null
                    && data.getPattern().matcher(description.getDescription()).find())
        .isPresent();
  }

  /** return the name of the filter */
  @Override
  public String getName() {
    return FILTER_NAME;
  }
}
