package com.nokia.em.bts.common.util.fixme;

import com.nokia.em.bts.common.commissioning.model.RNWFileEditModel;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.RAMLLogicalValidatorBase;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLBoolean;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimalValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnum;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLInteger;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLString;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLValue;
import com.nokia.em.poseidon.util.TextUtils;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Base fixer: subclasses supply a regex and per-source repair hooks; fix routes every matching
 * result to the hook for its source type.
 */
public class AbstractValidationFixer {
	protected static Logger logger = Logger.getLogger
			(AbstractValidationFixer.class);

	/**
	 * Please note: this method may modify the validation results.
	 * 
	 * @param rnwModel
	 *            the whole RNWFileEditModel
	 * @param results
	 *            original validation result, please note if original results changed in
	 *            this method, it will be also reflect there.
	 * @param refreshResults
	 *            to decide if validation happens inside this method and
	 *            return new RAMLValidationResult
	 * @return new RAMLValidationResult if refreshResults, otherwise the same as input
	 *         result
	 */
	public List<RAMLValidationResult> fix(RNWFileEditModel rnwModel,
			List<RAMLValidationResult> results, boolean refreshResults) {
		
		ManagedObjectBean scfBean = rnwModel.getRNWFile();
		for (RAMLValidationResult result : results) {
			String error = result.getDetails();
			// With the default empty pattern nothing matches, since keywordMatched rejects empty
			// details.
			if (keywordMatched(error, keywordPattern())) {
				Object obj = result.getSource();
				if (obj instanceof RAMLManagedObject) {
					RAMLManagedObject amlObj = (RAMLManagedObject) obj;
					fixForRAMLManagedObject(amlObj, result, scfBean);

				} else if (obj instanceof RAMLItem) {
					RAMLItem item = (RAMLItem) obj;
					fixForRAMLItem(item, result);

				} else if (obj instanceof RAMLParameterList) {
					RAMLParameterList parameterList = (RAMLParameterList) obj;
					fixForRAMLParameterList(parameterList, result);
				}
			}
		}

		if (refreshResults) {
			// Validation is run again only on request, so changes made by the hooks show up only
			// in the new list.
			RAMLValidationContext context = rnwModel.validate();
			return context.getResults();

		} else {
			return results;
		}
	}

	/**
	 * Defines to check: whether the validation error message is related to the
	 * fix functionality implemented in this verifier.
	 * 
	 * @param errorDetail
	 *            the validation error detail text.
	 * @param pattern
	 *            the pattern to check the validation error
	 * @return whether this validation error should be handled by this verifier
	 */
	protected boolean keywordMatched(String errorDetail, String pattern) {
		// Null or empty details never match; otherwise the whole text must match the regex.
		if (errorDetail != null && !errorDetail.isEmpty()) {
			return errorDetail.matches(pattern);

		} else {
			return false;
		}
	}

	/**
	 * Defines keywords or REGEX to check: whether the validation error message is
	 * related to the fix functionality implemented in this verifier.
	 * 
	 * @return keywords or REGEX to check
	 */
	protected String keywordPattern() {
		// Should be overrided.
		return "";
	}

	/**
	 * Defines how to fix the validation problem for RAMLManagedObject.
	 * 
	 * @param result
	 *            the original RAMLValidationResult from the validation API.
	 */
	protected void fixForRAMLManagedObject(RAMLManagedObject amlObj,
			RAMLValidationResult result, ManagedObjectBean scfBean) {
		// Should be overrided.
	}

	/**
	 * Defines how to fix the validation problem for RAMLItem.
	 * 
	 * @param result
	 *            the original RAMLValidationResult from the validation API.
	 */
	protected void fixForRAMLItem(RAMLItem item, RAMLValidationResult result) {
		// Should be overrided.
	}

	/**
	 * Defines how to fix the validation problem for RAMLParameterList.
	 * 
	 * @param result
	 *            the original RAMLValidationResult from the validation API.
	 */
	protected void fixForRAMLParameterList(RAMLParameterList parameterList,
			RAMLValidationResult result) {
		// Should be overrided.
	}

	/**
	 * Returns the smallest positive integer not already in ids as text; for ids "1","2","4" it
	 * returns 3.
	 */
	protected int getNextId(List<String> ids) {
		int currentId = 1;
		while(ids.contains(String.valueOf(currentId))){
			currentId++;
		}
		return currentId;
	}

	/**
	 * Picks a first valid-looking value from the parameter type: first enum text, minimum number,
	 * "true", or a fixed string; unhandled types give "".
	 */
	protected String getDefaultValueForParameter(RAMLMetaParameter pMeta,
			String error) {
		String defaultText = "";
		
		if (pMeta.isSimpleType()) {
			if (pMeta.getValueType() instanceof RAMLEnum) {
				RAMLEnum valueEnum = (RAMLEnum) pMeta.getValueType();
				int[] indexes = valueEnum.getIndexes();
				// Assumes the enum has at least one index; an empty one throws.
				defaultText = valueEnum.getText(indexes[0]);
			} else if (pMeta.getValueType() instanceof RAMLDecimal) {
				RAMLDecimal valueDecimal = (RAMLDecimal) pMeta.getValueType();
				Double d = ((Double) valueDecimal.getMinValue());
				// The stored minimum is turned into its UI form so it matches what the user sees.
				defaultText = getUIValue(pMeta, String.valueOf(d));
			} else if (pMeta.getValueType() instanceof RAMLInteger) {
				RAMLInteger valueInteger = (RAMLInteger) pMeta.getValueType();
				Integer i = (Integer) valueInteger.getMinValue();
				defaultText = i.toString();
			} else if (pMeta.getValueType() instanceof RAMLBoolean) {
				defaultText = "true";
			} else if (pMeta.getValueType() instanceof RAMLString) {
				// A string parameter is given an IPv4 address when the error or the parameter name
				// mentions one, otherwise "1".
				if (keywordMatched(error, ".*IPv4.*")
						|| keywordMatched(pMeta.getFullName(), ".*IP address.*")) {
					defaultText = "192.168.0.11";
				} else {
					defaultText = "1";
				}
			} else {
				logger.debug("getDefaultValueForParameter not handled:" + error +"\n");
			}
		} else {
			logger.debug("getDefaultValueForParameter not handled:" + error +"\n");
		}
		return defaultText;
	}

	/**
	 * Get default value to use when fixing an issue.
	 * From a MetaParameter types, generate a value different from a given value.
	 * It is convenient for issues when a MO must be child of an other - one 
	 * potential solution is to jump to a different MO type.
	 * Issue happens if the default value is the same as the issue one.
	 * Parameter exceptValue is the value which was generating the validation issue 
	 * (could not be used).
	 * 
	 * @param pMeta
	 * @param error
	 * @param exceptValue
	 * 
	 * @return another default value, potentially used in fixing
	 */
	protected String getDefaultValueExceptForParameter(RAMLMetaParameter pMeta,
			String error, String exceptValue) {
		String defaultText = "";
		
		if (pMeta.isSimpleType()) {
			if (pMeta.getValueType() instanceof RAMLEnum) {
				RAMLEnum valueEnum = (RAMLEnum) pMeta.getValueType();
				int[] indexes = valueEnum.getIndexes();
				defaultText = valueEnum.getText(indexes[0]);
				
				// Falls back to the second enum entry only if there is one; a one-entry enum can
				// still return exceptValue.
				if(defaultText.equals(exceptValue) && indexes.length > 1) {
					defaultText = valueEnum.getText(indexes[1]);
				}
				
			} else if (pMeta.getValueType() instanceof RAMLDecimal) {
				RAMLDecimal valueDecimal = (RAMLDecimal) pMeta.getValueType();
				Double d = ((Double) valueDecimal.getMinValue());
				defaultText = getUIValue(pMeta, String.valueOf(d));
				
				// When the minimum equals the rejected value the maximum is used, with no check
				// that they differ.
				if(defaultText.equals(exceptValue)) {
					d = ((Double) valueDecimal.getMaxValue());
					defaultText = getUIValue(pMeta, String.valueOf(d));
				}
				
			} else if (pMeta.getValueType() instanceof RAMLInteger) {
				RAMLInteger valueInteger = (RAMLInteger) pMeta.getValueType();
				Integer i = (Integer) valueInteger.getMinValue();
				defaultText = i.toString();
				
				if(defaultText.equals(exceptValue)) {
					i = (Integer) valueInteger.getMaxValue();
					defaultText = i.toString();
				}
				
			} else if (pMeta.getValueType() instanceof RAMLBoolean) {
				defaultText = "true";
				
				if(defaultText.equals(exceptValue)) {
					defaultText = "false";
				}
				
			} else if (pMeta.getValueType() instanceof RAMLString) {
				// String values are not compared with exceptValue, so the rejected value can come
				// back.
				if (keywordMatched(error, ".*IPv4.*")
						|| keywordMatched(pMeta.getFullName(), ".*IP address.*")) {
					defaultText = "192.168.0.11";
				} else {
					defaultText = "1";
				}
			} else {
				logger.debug("getDefaultValueForParameter not handled:" + error +"\n");
			}
		} else {
			logger.debug("getDefaultValueForParameter not handled:" + error +"\n");
		}
		return defaultText;
	}
	/**
	 * Takes the last word before the separator; with separator " is not allowed" the example gives
	 * "[1]". Without the separator it returns "".
	 */
	protected String extractTargetValue(String detail, String separator) {
		// detail: Value [1] of DuNM of LNBTS is not allowed.
		int idx = detail.indexOf(separator);
		if (idx < 0) {
			return "";
		}
		String str = detail.substring(0, idx);
		// str: Value [1] of DuNM of LNBTS
		String[] subStrs = str.split(" ");
		if (subStrs != null && subStrs.length > 0) {
			return subStrs[subStrs.length - 1];
		}
		return "";
	}

	/**
	 * Takes the last dot-separated part of the last word and drops "]" and ")"; "range [0..10]"
	 * gives "10".
	 */
	protected String getNumberFromText(String range) {
		String[] subs = range.split(" ");
		subs = subs[subs.length - 1].split("\\.");
		return subs[subs.length - 1].replace("]", "").replace(")", "");
	}

	protected List<ManagedObjectBean> getLNBTSBeans(ManagedObjectBean scfBean) {
		return (List) scfBean.getChilds("LNBTS");
	}

	protected boolean childMOExist(ManagedObjectBean bean, String childMOName) {
		List<ManagedObjectBean> children = (List) bean
				.getChilds(childMOName);
		return children != null && !children.isEmpty();
	}

	/**
	 * Any text that Double.parseDouble accepts counts as a number, including forms like "1e3" or
	 * "NaN".
	 */
	protected boolean isNumber(String value) {
		if (value == null || value.isEmpty()) {
			return false;
		} else {
			try {
				Double.parseDouble(value);
			} catch (Exception e) {
				return false;
			}
			return true;
		}
	}

	/**
	 * Get RAN value [UI value] from MO value [internal value]
	 * 
	 * @param pMeta
	 * @param internalValue
	 */
	public String getUIValue (RAMLMetaParameter pMeta, String internalValue) {
        RAMLValue metadataValue = (RAMLValue) pMeta.getValueType();

        if (RAMLValue.Type.SIMPLE.equals(metadataValue.getType())) {
            String baseType = ((RAMLSimpleType) metadataValue).getBaseType();

            if (baseType.equals("decimal")) {
                // Empty or non-numeric text is returned as it is, since it cannot be scaled.
                if (internalValue.length() == 0 || !TextUtils.isNumeric(internalValue)) {
                    return internalValue;
                }
     
                return getUIValueForDecimalParameter(metadataValue, internalValue);

            } else if ("enumeration".equals(baseType)) {
                 // getTexts() dont give exact init values but [min..max...max] pattern.
                if(!((RAMLEnum)metadataValue).getTexts().contains(internalValue)) {                    
                    // Integer text that is not one of the enum texts is normalised to its int
                    // form.
                    if(TextUtils.isInteger(internalValue)){                   
                       Double value = Double.parseDouble(internalValue);
                       return String.valueOf(value.intValue());
                    }
                }
            }
        }            

        return internalValue;
    }

    private String getUIValueForDecimalParameter(RAMLValue metadataValue, String internalValue) {
        Double value = Double.parseDouble(internalValue);
        RAMLDecimal decimalMetadata = (RAMLDecimal) metadataValue;
        Integer multiplier = (Integer) decimalMetadata.getMultiplier();
        Integer divisor = (Integer) decimalMetadata.getDivisor();
        Double shift = (Double) decimalMetadata.getShift();

        // Special values and unscaled parameters keep their stored value; an integral double such
        // as 5.0 is shown as "5".
        if (RAMLDecimalValidator.isSpecialValue(value, decimalMetadata.getSpecialValues()) ||
           (multiplier == 1 && divisor == 1 && shift == 0)) {

            // real value
            if (TextUtils.isInteger(String.valueOf(value))) {
                return String.valueOf(value.intValue());
           } else {
                // non integers exact
                return internalValue;
            }
         } else {
            // Reverses the stored scaling: UI = internal * divisor / multiplier - shift; internal
            // 25 with divisor 1, multiplier 10, shift 0 gives 2.5.
            value = value * divisor;
            value = RAMLLogicalValidatorBase.safeDivide(value, multiplier);
            value = value - shift;

            // Shown as an integer only when the result and the step, minimum and maximum are all
            // whole.
            if (TextUtils.isInteger(String.valueOf(value)) && isUIValueInteger(decimalMetadata)) {
                // TODO: partly handling of step - if step is <= 1
                return String.valueOf(value.intValue());

            } else {
                // ui value non-integer, use exact value
                return String.valueOf(value);
            }
        }
    }

    private boolean isUIValueInteger(RAMLDecimal decimalMetadata) {
        Double step = (Double) decimalMetadata.getStep();
        Double maxValue = (Double)decimalMetadata.getMaxValue();
        Double minValue = (Double)decimalMetadata.getMinValue();

        return TextUtils.isInteger(String.valueOf(step)) &&
                TextUtils.isInteger(String.valueOf(maxValue)) &&
                TextUtils.isInteger(String.valueOf(minValue));
    }

}
