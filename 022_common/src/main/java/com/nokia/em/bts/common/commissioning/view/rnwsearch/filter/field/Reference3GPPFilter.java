package com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.field;

import com.nokia.em.bts.common.commissioning.view.rnwsearch.SearchData;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.Filter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLReference;

import java.util.Optional;
import java.util.regex.Matcher;

/**
 * Searches only the text of the parameter's first reference whose type equals
 * FILTER_3GPP_REFERENCE_TEXT.
 */
public class Reference3GPPFilter implements Filter {

  /** Constant to define the 3GPP references */
  public static final String FILTER_3GPP_REFERENCE_TEXT = "3GPP Reference";

  public static final String FILTER_NAME = "Reference3GPPFilter";

  @Override
  public boolean isMatchedWithFilter(
      SearchData data, RAMLMetaParameter metaParam, RAMLParameter ramlParam) {
    // If no reference has that type, the result is no match.
    final Optional<RAMLReference> reference = get3GPPReference(metaParam);
    if (reference.isPresent()) {
      final Matcher searchMatcher = data.getPattern().matcher(reference.get().getText());
      if (searchMatcher.find()) return true;
    }
    return false;
  }

  /**
   * Return the 3GPP reference information from the meta parameter
   *
   * @param metaParameter to get the references from
   * @return the first reference of the 3GPP type, if any
   */
  private Optional<RAMLReference> get3GPPReference(RAMLMetaParameter metaParameter) {
    // getType() is called on each reference, so a reference with a null type throws here. Only the
    // first matching reference is returned, even when several share the type.
    return metaParameter
        .getReferences()
        .stream()
        .filter(reference -> reference.getType().equals(FILTER_3GPP_REFERENCE_TEXT))
        .findFirst();
  }

  /** return the name of the filter */
  @Override
  public String getName() {
    return FILTER_NAME;
  }
}
