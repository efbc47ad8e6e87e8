/*
 * Validates boolean parameter values as strings according to an AllowedValueType. Text mode
 * accepts only true or false in any case, number mode only exactly 0 or 1, and text-and-number,
 * the default, accepts both. validate adds an error result to the context when the value fails
 * isValueValid. The static helpers isValueTrue and isValueFalse read a string without looking at
 * the mode.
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

public class RAMLBooleanValidator implements RAMLValidator, Serializable {
  private static final long serialVersionUID = -6318472321712374335L;
  private transient ResourceBundle myResourceBundle;
  private AllowedValueType myAllowedValueType = AllowedValueType.TEXT_AND_NUMBER;

  public RAMLBooleanValidator() {
    myResourceBundle = I18n.getI18n().getBundle(getClass());
  }

  public RAMLBooleanValidator(AllowedValueType allowedValueType) {
    this();
    myAllowedValueType = allowedValueType;
  }

  @Override
  public void validate(RAMLValidationContext validationContext, Object metaData, Object objectToBeValidated) {
    RAMLParameter param = (RAMLParameter) objectToBeValidated;
    RAMLMetaParameter meta = (RAMLMetaParameter) metaData;

    if (!isValueValid(param.getValue())) {
      createErrorResult(validationContext, param, meta);
    }
  }

  private void createErrorResult(RAMLValidationContext validationContext, RAMLParameter param, RAMLMetaParameter metaP) {
    RAMLValidationResult result = new RAMLValidationResult(RAMLValidationResult.State.ERROR);
    result.setParameterName(param.getName());
    result.setDistName(param.getManagedObject().getDistName());
    result.setVersion(param.getManagedObject().getVersion());

    result.setText(myResourceBundle.getString("RAMLValidation.Incorrect.Parameter"));
    // The allowed range text is always "true, false", even in number mode.
    String errorMsg =
        RAMLValidationErrorMessageFactory.createOutOfRangeErrorMessage(param, metaP, "true, false", param.getValue());
    result.setDetails(errorMsg);
    result.setRangeCheckIssue(true);

    validationContext.addResult(result);
  }

  /**
   * Any type other than the three checked, such as null passed to the second constructor, leaves
   * valueValid false, so every value is rejected.
   */
  private boolean isValueValid(String tmp) {
    boolean valueValid = false;

    if (AllowedValueType.TEXT.equals(myAllowedValueType)) {
      if (!("true".equalsIgnoreCase(tmp) || "false".equalsIgnoreCase(tmp))) {
        return false;
      } else {
        return true;
      }
    } else if (AllowedValueType.NUMBER.equals(myAllowedValueType)) {
      if (!("0".equals(tmp) || "1".equals(tmp))) {
        return false;
      } else {
        return true;
      }
    } else if (AllowedValueType.TEXT_AND_NUMBER.equals(myAllowedValueType)) {
      if (!("true".equalsIgnoreCase(tmp) || "false".equalsIgnoreCase(tmp) || "0".equals(tmp) || "1".equals(tmp))) {
        return false;
      } else {
        return true;
      }
    }

    return valueValid;
  }

  /**
   * "true" in any case or "1" gives true; null and anything else, such as "yes", give false.
   */
  public static boolean isValueTrue(String value) {
    if (value == null) {
      return false;
    }
    if (!Boolean.parseBoolean(value)) {
      if (!"1".equalsIgnoreCase(value)) {
        return false;
      }
    }
    return true;
  }

  /**
   * "false" in any case or "0" gives true, and null gives false because equalsIgnoreCase returns
   * false for null. A string such as "yes" counts as neither true nor false under these two
   * helpers.
   */
  public static boolean isValueFalse(String value) {
    if (!"false".equalsIgnoreCase(value)) {
      if (!"0".equalsIgnoreCase(value)) {
        return false;
      }
    }
    return true;
  }
}
