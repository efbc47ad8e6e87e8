/*
 * Validates a string parameter value against its RAML string metadata, adding ERROR results to the
 * validation context. validate() is the entry point and returns at the first check that applies. A
 * value listed as a special value is accepted outright. Otherwise the IP flags choose an IPv4
 * check, an IPv6 check or a check that accepts either. Without IP flags, the length range is
 * checked, and the regular expression is checked only when the length is within range.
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
import com.nokia.widgets.ipfield.rules.IpRule;
import com.nokia.widgets.ipfield.rules.IpRuleFactory;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.List;

public class RAMLStringValidator implements RAMLValidator, Serializable {
  private static final long serialVersionUID = -6294410918787024661L;  
	/**
	 * Shared by all instances; a value counts as IPv6 when any one of these rules matches it.
	 */
	private static final List<IpRule> ipv6PatternList = IpRuleFactory.getIpv6Rules();
	/**
	 * Marked transient, so it is not serialized with the validator; it supplies every localized
	 * text used in the results.
	 */
	private transient ResourceBundle myResourceBundle = I18n.getI18n().getBundle(getClass());

	/**
	 * Validates parameter against the RAML metadata.
	 */
	@Override
	public void validate(RAMLValidationContext validationContext, Object metaData, Object objectToBeValidated) {
	  final RAMLParameter param = (RAMLParameter) objectToBeValidated;
    final RAMLMetaParameter metaP = (RAMLMetaParameter) metaData;
    String tmp =  param.getValue();
		RAMLString stringMetadata = (RAMLString) metaP.getValueType();

		// Special values are tested first, so they bypass the IP, length and regex checks even
		// when they would fail them.
		if (isSpecialValue(tmp, stringMetadata.getSpecialValues())) {
      // No further validation possible
      return;
    }

		// Both flags set means either address family is acceptable, so the combined check must run
		// before the single-family branches below.
		if (metaP.isIPv6Address() && metaP.isIPv4Address()) {
			validateIPAddress(metaP, validationContext, param);
			return;
		}
		if (metaP.isIPv6Address()) {
			validateIPv6Address(metaP, validationContext, param);
			return;
		}
		if (metaP.isIPv4Address()) {
			validateIPv4Address(metaP, validationContext, param);
			return;
		}
		
		// A value with the wrong length gets only the range error; the regex is not also reported
		// for it.
		if (!isWithinRange(tmp, metaP)) {
  		validateLength(metaP, validationContext, param);  
		} 
		else if (metaP.getRegularExpression() != null) {
		  // The regex check can be turned off per managed object through the property read in
		  // isRegularExpressionSkipped.
		  if (!isRegularExpressionSkipped(param)) {
		    validateRegularExpression(metaP, validationContext, param);
		  }
		}
	}

  /**
   * Creates and adds error result to the result list.
   */
  public void createErrorResult(int min, int max, RAMLMetaParameter metaP, RAMLValidationContext validationContext, RAMLParameter param) {
    RAMLValidationResult result = new RAMLValidationResult(RAMLValidationResult.State.ERROR);
    result.setParameterName(param.getName());
    result.setDistName(param.getManagedObject().getDistName());
    result.setVersion(param.getManagedObject().getVersion());
    result.setText(myResourceBundle.getString("RAMLValidation.Incorrect.Parameter"));
    String errorMsg = RAMLValidationErrorMessageFactory.createOutOfRangeErrorMessage(param, metaP, generateRangeText(min, max), param.getValue().toString());
    result.setDetails(errorMsg);
    // Only this result sets the range-check flag; the IP and regex results leave it unset.
    result.setRangeCheckIssue(true);
    validationContext.addResult(result);
  }
  
  private String generateRangeText(int min, int max) {
    StringBuilder sb = new StringBuilder();
    sb.append(myResourceBundle.getString("RAMLValidation.Min.Length"));
    sb.append(" ");
    // -1 means no bound, so it prints the "unspecified" text instead of the number. For min -1 and
    // max 10 the output is the min-length text, the unspecified text, the "and" text, the
    // max-length text and then 10.
    sb.append(min == -1 ? myResourceBundle.getString("RAMLValidation.Unspecified") : min);
    sb.append(" ");
    sb.append(myResourceBundle.getString("RAMLValidation.And"));
    sb.append(" ");
    sb.append(myResourceBundle.getString("RAMLValidation.Max.Length"));
    sb.append(" ");
    sb.append(max == -1 ? myResourceBundle.getString("RAMLValidation.Unspecified") : max);
    return sb.toString();
  }

  private void validateRegularExpression(RAMLMetaParameter metaP, RAMLValidationContext validationContext, RAMLParameter param) {
    // Despite its name, this holds the parameter's value, which is matched against the metadata's
    // expression.
    final String regularExpression = param.getValue();
    if (!metaP.isValueValid(regularExpression)) {
      generateMetadataRegularExpressionError(metaP, param, regularExpression,  validationContext);
    }
  }

  private void validateIPv6Address(RAMLMetaParameter metaP, RAMLValidationContext validationContext, RAMLParameter param) {
    if (!isIPv6AddressValid(param.getValue())) {
      validationContext.addResult(createInvalidIPResult(metaP, param));
    }
  }

  private void validateIPv4Address(RAMLMetaParameter metaP, RAMLValidationContext validationContext, RAMLParameter param) {
    if (!isIPAddressValid(param.getValue())) {
      validationContext.addResult(createInvalidIPResult(metaP, param));
    }
  }

  private void validateIPAddress(RAMLMetaParameter metaP, RAMLValidationContext validationContext, RAMLParameter param) {
    String ipAddress = param.getValue();
    if (!isIPAddressValid(ipAddress) && !isIPv6AddressValid(ipAddress)) {
      validationContext.addResult(createInvalidIPResult(metaP, param));
    }
  }

  private boolean isIPAddressValid(String ipAddress) {
    // Blank input is rejected here, and this also protects the substring call below from failing
    // on an empty string.
    if ("".equals(ipAddress.trim())) {
      return false;
    }

    // Without this check, "1.2.3.4." would pass, because split drops trailing empty strings and
    // would still yield four parts.
    if (".".equals(ipAddress.substring(ipAddress.length()-1))) return false;

    String[] numbers = ipAddress.split("\\.");
    if (numbers.length != 4) return false;

    for (String number: numbers) {
      // More than three characters cannot be a valid octet, so such a part is rejected before
      // parsing.
      if (number.length() > 3) return false;
      try {
        int num = Integer.parseInt(number);
        // Negative parts such as "-1" parse without error, so this range test is what rejects
        // them.
        if (num < 0 || num > 255) {
          return false;
        }
        // Rejects a zero written with extra digits, such as "00" or "000".
        if (num==0 && number.length()>1) {
          return false;
        }
      } catch (Exception e) {
        return false;
      }
    }
    return true;
  }

  private boolean isIPv6AddressValid(String ipAddress) {
    // Returns on the first rule that matches; if the rule list is empty, no address is valid.
    for (IpRule ipv6Pattern : ipv6PatternList) {
      if (ipv6Pattern.matches(ipAddress)) {
        return true;
      }
    }
    return false;
  }

  private RAMLValidationResult createInvalidIPResult(RAMLMetaParameter metaP, RAMLParameter param) {
    final String detailsString = RAMLValidationErrorMessageFactory.createInvalidValueErrorMessage(metaP, param);
    RAMLValidationResult result = new RAMLValidationResult(RAMLValidationResult.State.ERROR);
    result.setParameterName(param.getName());
    result.setDistName(param.getManagedObject().getDistName());
    result.setVersion(param.getManagedObject().getVersion());
    result.setText(myResourceBundle.getString("RAMLValidation.Incorrect.Parameter"));
    result.setDetails(detailsString);
    return result;
  }

  /**
   * Compares with each special value's equals method. An empty list gives false, and so does a
   * null value unless a special value itself equals null.
   */
  public boolean isSpecialValue(String value, List<RAMLSpecialValue<String>> specialValues) {
    for (RAMLSpecialValue<String> special: specialValues){
      if (special.getValue().equals(value))
        return true;
    }
    return false;
  }

  private boolean isRegularExpressionSkipped(RAMLParameter param) {
    final Object managedObjectProperty = param.getManagedObject().getProperty("Skip regular expression validation");
    if (managedObjectProperty == null) return false;
    // A property that is present is cast to Boolean, so it has to be stored as a Boolean.
    return (Boolean) managedObjectProperty;
  }
  
  private void validateLength(RAMLMetaParameter metadata, RAMLValidationContext validationContext, RAMLParameter param) {
      int[] minMaxLength = determineMinMaxLength(metadata);
      // Reaching this method means the length is already known to be out of range; it only works
      // out the bounds to show in the message.
      createErrorResult(minMaxLength[0], minMaxLength[1], metadata, validationContext, param);
	}

	private int[] determineMinMaxLength(RAMLMetaParameter metadata) {
    RAMLString stringMetadata = (RAMLString) metadata.getValueType();
    int minLength = stringMetadata.getMinLength();
    int maxLength = stringMetadata.getMaxLength();
    int fixedLength = stringMetadata.getFixedLength();
    // A fixed length overrides both bounds. For example, fixed length 5 with min 2 and max 8 gives
    // the range [5, 5].
    if (fixedLength > -1) {
      minLength = fixedLength;
      maxLength = fixedLength;
    }
    return new int[] {minLength, maxLength};
  }

	private boolean isWithinRange(String paramValue, RAMLMetaParameter metadata) {
    int paramValueLength = paramValue.length();
    int[] minMaxLength = determineMinMaxLength(metadata);
    // As in the range text, -1 is treated as "unspecified" here. With max -1, there is no upper
    // limit; with min -1, there is no lower limit.
    if (paramValueLength < minMaxLength[0] || (minMaxLength[1] > -1 && paramValueLength > minMaxLength[1])) {
	    return false;
	  }
	  return true;
	}
  
  private void generateMetadataRegularExpressionError(RAMLMetaParameter metaP, RAMLParameter param, String value, RAMLValidationContext validationContext) {
    // These fill placeholders {0} to {3} of the localized pattern: parameter name, full metadata
    // name, offending value and expression.
    Object[] texts = { param.getName(), metaP.getFullName(), value, metaP.getRegularExpression() };
    String msg = MessageFormat.format(myResourceBundle.getString("RAMLValidation.Incorrect.Parameter.Value"), texts);
    RAMLValidationResult result = new RAMLValidationResult(RAMLValidationResult.State.ERROR);
    result.setParameterName(param.getName());
    result.setDistName(param.getManagedObject().getDistName());
    result.setVersion(param.getManagedObject().getVersion());
    result.setText(myResourceBundle.getString("RAMLValidation.Incorrect.Parameter"));
    result.setDetails(msg);
    validationContext.addResult(result);
  }

}
