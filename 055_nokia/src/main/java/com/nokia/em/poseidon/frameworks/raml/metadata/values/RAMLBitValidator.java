/*
 * Checks a bit-list parameter value against the range its metadata allows. validate takes the
 * RAMLBitList from the meta parameter and computes the largest value by passing one true flag per
 * bit to generateBitValue. It adds an error result to the context when the parameter's long value
 * lies outside 0 to that maximum.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata.values;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationErrorMessageFactory;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLValidator;

import java.io.Serializable;

/**
 * This class is responsible for validating Bit parameters.
 * 
 */
public class RAMLBitValidator implements RAMLValidator, Serializable {
  private static final long serialVersionUID = -4897865935163515515L;
  private transient ResourceBundle myResourceBundle;

  public RAMLBitValidator() {
    myResourceBundle = I18n.getI18n().getBundle(getClass());
  }

  @Override
  public void validate(RAMLValidationContext validationContext, Object metaData, Object objectToBeValidated) {
    RAMLParameter param = (RAMLParameter) objectToBeValidated;
    RAMLMetaParameter metaP = (RAMLMetaParameter) metaData;
    RAMLBitList bits = (RAMLBitList) metaP.getValueType();

    int size = bits.getBits().size();

    // One true flag per bit makes the maximum the sum of every bit's on value: on values 1, 2 and
    // 4 give 7, so 8 or -1 fail. With no bits the maximum is 0 and only 0 passes.
    boolean[] values = new boolean[size];
    for (int i = 0; i < size; i++) {
      values[i] = true;
    }

    long max = bits.generateBitValue(values);
    long value = param.getValueAsLong();

    // min value is anyway 0
    if ((0 > value) || (value > max)) {
      createValidationError(validationContext, param, value, metaP, 0L, max);
    }
  }

  private void createValidationError(RAMLValidationContext validationContext, RAMLParameter param, long value,
                                     RAMLMetaParameter metaP, long min, long max) {
    // The result names the parameter and its managed object, is marked as a range-check issue and
    // carries the formatted range in its details.
    RAMLValidationResult result = new RAMLValidationResult(RAMLValidationResult.State.ERROR);
    result.setParameterName(param.getName());
    result.setDistName(param.getManagedObject().getDistName());
    result.setVersion(param.getManagedObject().getVersion());

    result.setText(myResourceBundle.getString("RAMLValidation.Incorrect.Parameter"));
    String errorMsg =
        RAMLValidationErrorMessageFactory.createOutOfRangeErrorMessage(param, metaP, generateRangeText(min, max),
            String.valueOf(value));
    result.setDetails(errorMsg);
    result.setRangeCheckIssue(true);

    validationContext.addResult(result);
  }

  /**
   * Builds the localized range text as the min label, a space, the min, a comma, the max label, a
   * space and the max; for 0 and 7 the two numbers follow their labels in that order.
   */
  private String generateRangeText(long min, long max) {
    StringBuilder sb = new StringBuilder();

    sb.append(myResourceBundle.getString("RAMLValidation.Min.Value"));
    sb.append(" ");
    sb.append(min);
    sb.append(", ");
    sb.append(myResourceBundle.getString("RAMLValidation.Max.Value"));
    sb.append(" ");
    sb.append(max);

    return sb.toString();
  }
}
