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
import java.util.List;

/**
 * Checks a parameter value against an enum's texts and indexes, depending on the allowed value
 * type, and adds one range-check error to the context when nothing matches.
 */
public class RAMLEnumValidator implements RAMLValidator, Serializable {

	private static final long serialVersionUID = -3962426538223894711L;
	/**
	 * Transient, so after deserialization this field is null until validate looks it up again.
	 */
	private transient ResourceBundle myResourceBundle = I18n.getI18n().getBundle(getClass());
	private AllowedValueType myAllowedValueType;

	public RAMLEnumValidator() {
		myAllowedValueType = AllowedValueType.TEXT_AND_NUMBER;
	}
	public RAMLEnumValidator(AllowedValueType allowedValueType) {
		// Runs the default constructor first, so the default type is set and then overwritten.
		this();
		myAllowedValueType = allowedValueType;
	}

	@Override
	public void validate(RAMLValidationContext validationContext,
			Object metaData, Object objectToBeValidated) {
		RAMLParameter param = (RAMLParameter) objectToBeValidated;
		RAMLMetaParameter metaP = (RAMLMetaParameter) metaData;
		String tmp = param.getValue();

		RAMLEnum enumMetadata = (RAMLEnum) metaP.getValueType();
		/* The raml representation might return the value as plain text */
		if ((AllowedValueType.TEXT_AND_NUMBER.equals(myAllowedValueType) || AllowedValueType.TEXT.equals(myAllowedValueType))) {
			for (String s : enumMetadata.getTexts()) {
				if (tmp.equals(s)) {
					return;
				}
			}
		}
		if (AllowedValueType.TEXT_AND_NUMBER.equals(myAllowedValueType) || AllowedValueType.NUMBER.equals(myAllowedValueType)) {
			if (RAMLEnumValidator.isNumber(tmp)) {
				try {
					// isNumber also accepts signs and one '.' or ',' separator, so values like "1.5"
					// or "+", or digits too long for an int, are reported as out of range below.
					int enumIndex = Integer.parseInt(tmp);
					// A value equal to a special value is not accepted as an index here, even if it
					// also appears among the indexes, and so is reported as an error.
					if (!isSpecialValue(enumIndex, enumMetadata.getSpecialValues())) {
						for (int i : enumMetadata.getIndexes()) {
							if (i == enumIndex) {
								return; // no need to validate
							}
						}
					}
				} catch (NumberFormatException e) {
					// Not a valid index; fall through to the error result.
				}
			}
		}
		if (myResourceBundle == null) {
			myResourceBundle = I18n.getI18n().getBundle(getClass());
		}
		RAMLValidationResult result = new RAMLValidationResult(RAMLValidationResult.State.ERROR);
		result.setParameterName(param.getName());
		result.setDistName(param.getManagedObject().getDistName());
		result.setVersion(param.getManagedObject().getVersion());
		result.setText(myResourceBundle.getString("RAMLValidation.Incorrect.Parameter"));
		// The error lists the allowed values from createRangeText, in the same allowed-value mode.
		String errorMsg=RAMLValidationErrorMessageFactory.createOutOfRangeErrorMessage(param,metaP,createRangeText(enumMetadata), param.getValue().toString());
		result.setDetails(errorMsg);
		result.setRangeCheckIssue(true);
		validationContext.addResult(result);
	}
	private String createRangeText(RAMLEnum enumMetadata) {
		StringBuilder sb = new StringBuilder();
		boolean first=true;
		// With TEXT_AND_NUMBER this branch wins, so only the indexes are listed, for example
		// "0,1,2", never the texts.
		if (AllowedValueType.NUMBER.equals(myAllowedValueType) || AllowedValueType.TEXT_AND_NUMBER.equals(myAllowedValueType))
		/* generate range text */
		for (Integer i: enumMetadata.getIndexes()) {
			if (!first) {
				sb.append(",");
			}
			sb.append(i);
			first=false;
		}
		else if (AllowedValueType.TEXT.equals(myAllowedValueType) || AllowedValueType.TEXT_AND_NUMBER.equals(myAllowedValueType)) {
			for (String s: enumMetadata.getTexts()) {
				if (!first) {
					sb.append(", ");
				}
				sb.append(s);
				first=false;
			}
		}
		return sb.toString();
	}

    /**
     * Checks that the character sequence is not null and in decimal format,
     * allowing a leading sign and one decimal separator ('.' or ',').
     *
     * @param value the character sequence to check, may be null
     * @return {@code true} if it is a non-null decimal number
     */
    public static boolean isNumber(String value) {
        if (value == null || value.length() == 0) {
            return false;
        }
        // Trimming means a value of only spaces is rejected, while surrounding spaces are ignored.
        char[] cs = value.trim().toCharArray();
        if (cs.length == 0) {
            return false;
        }
    	boolean sign= cs[0] == '-' || cs[0] == '+'  ;
    	boolean sHit=false;
    	boolean pHit=false;
        for (char c : cs) {
            if (!Character.isDigit(c)) {
            	// A sign is skipped only when the first character is a sign, and only once; a sign
            	// anywhere later still counts as that one sign, so "1-2" passes.
            	if (!sHit && sign && (c== '-' || c== '+')) {
            		sHit=true;
            	}
            	else if (pHit || (c!=',' && c!='.')) {
                    return false;
            	}
            	else {
            		pHit=true;
            	}
            }
        }
        return true;
    }
	/**
	 * Compares unboxed ints, so every special value must be non-null.
	 */
	public boolean isSpecialValue(int value, List<RAMLSpecialValue<Integer>> specialValues) {
		for (RAMLSpecialValue<Integer> specialValue:specialValues) {
			if (specialValue.getValue().intValue() == value) {
				return true;
			}
		}
		return false;
	}


}
