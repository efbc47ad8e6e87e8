package com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.field;

import com.nokia.em.bts.common.commissioning.view.rnwsearch.SearchData;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.Filter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.RAMLLogicalValidatorBase;

import java.util.Optional;

/**
 * Unlike the other field filters, this one uses the RAML parameter's displayed value and ignores
 * the metadata parameter.
 */
public class ValueFilter implements Filter {
  public static final String FILTER_NAME = "ValueFilter";

  /**
   * Match the parameter's value in the UI table with the search text
   *
   * @param data to be matched
   * @param metaParam which is not important in filter case
   * @param ramlParam gives the value of the parameter
   */
  @Override
  public boolean isMatchedWithFilter(
      SearchData data, RAMLMetaParameter metaParam, RAMLParameter ramlParam) {
    // The value and its metadata must both be present before getUIValue is called. A null
    // parameter gives no match.
    return Optional.ofNullable(ramlParam)
        .filter(param -> param.getValue() != null && param.getMetaData() != null)
        .map(RAMLLogicalValidatorBase::getUIValue)
        .filter(paramValue -> data.getPattern().matcher(paramValue).find())
        .isPresent();
  }

  /** return the name of the filter */
  @Override
  public String getName() {
    return FILTER_NAME;
  }
}
