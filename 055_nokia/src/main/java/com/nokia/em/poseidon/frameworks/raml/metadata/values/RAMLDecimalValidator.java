package com.nokia.em.poseidon.frameworks.raml.metadata.values;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationErrorMessageFactory;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.RAMLLogicalValidatorBase;
import com.nokia.em.poseidon.util.GeneralUtils;
import com.nokia.em.poseidon.util.TextUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.MathContext;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Turns a stored value into its UI value (value * multiplier / divisor + shift), then checks step,
 * range, fraction digits and, for INTEGER types, whole numbers. At most one error is reported per
 * call.
 */
public class RAMLDecimalValidator implements RAMLValidator, Serializable {

	private static final long serialVersionUID = 8159000819827186751L;
	private transient ResourceBundle myResourceBundle;
	public static final int MAXIMUM_FRACTION_DIGITS = 10;
	private AllowedNumberType myAllowedValueType;
	private DecimalFormat myDf = new DecimalFormat();
	/**
	 * The separator comes from the root locale, the same locale formatDouble uses, so
	 * getFractionDigit finds it in that text.
	 */
	private char myDecimalChar = new DecimalFormatSymbols(Locale.ROOT).getDecimalSeparator();
	
	public RAMLDecimalValidator() {
		myResourceBundle = I18n.getI18n().getBundle(getClass());
		myAllowedValueType = AllowedNumberType.DECIMAL;
	}
	
	public RAMLDecimalValidator(AllowedNumberType allowedNumberType) {
		myResourceBundle = I18n.getI18n().getBundle(getClass());
		myAllowedValueType = allowedNumberType;
	}
	
	private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
		in.defaultReadObject();
		myResourceBundle = I18n.getI18n().getBundle(getClass());
	}
	
	@Override
	public void validate(RAMLValidationContext validationContext, Object metaData, Object objectToBeValidated) {
	    RAMLParameter param =  (RAMLParameter)objectToBeValidated;
	    String paramValue = param.getValue();
	    RAMLMetaParameter metaP = (RAMLMetaParameter)metaData;
	    RAMLDecimal decimalMetadata = (RAMLDecimal)((RAMLMetaParameter)metaData).getValueType();
		
	    // A value that is not numeric gets an invalid-value error and nothing else is checked.
	    if (!TextUtils.isNumeric(paramValue)) {
	    	RAMLLogicalValidatorBase.createInvalidValueError(validationContext,param,paramValue,metaP,decimalMetadata);
	    	return;
	    }
	    
	    //Compute the value which is shown in UI from the stored value
	    BigDecimal bigValue = new BigDecimal(paramValue);
	    String uiValue = param.getValue();
	    
	    Double min = (Double)decimalMetadata.getMinValue();
	    Double max = (Double)decimalMetadata.getMaxValue();
	    Double step = (Double)decimalMetadata.getStep();
	    
		// Special values are compared against the stored value before any scaling, and a match
		// skips all further checks.
		if (isSpecialValue(bigValue.doubleValue(), decimalMetadata.getSpecialValues())) {
			return;
		}
		
		Integer multiplier = (Integer)decimalMetadata.getMultiplier();
		Integer divisor = (Integer)decimalMetadata.getDivisor();
		Double shift = (Double)decimalMetadata.getShift();

		BigDecimal bigMultiplier = new BigDecimal(multiplier.intValue());
		BigDecimal bigDivisor = new BigDecimal(divisor.intValue());
		
		BigDecimal bigShift = new BigDecimal(shift.doubleValue());
		
		bigValue = bigValue.multiply(bigMultiplier);
		// The division is rounded to DECIMAL128 precision, so a quotient that does not
		// terminate, such as 1 / 3, still gives a value.
		bigValue = bigValue.divide(bigDivisor, MathContext.DECIMAL128);
		bigValue = bigValue.add(bigShift);

        // maxAllowedDecimal stays -1 when the computed value is an integer, which skips the fraction digit check
        int maxAllowedDecimal = -1;   
        // A whole result is shown without a fraction, for example 1500 * 1 / 10 + 0 shows as
        // "150".
        if (isInteger(bigValue.doubleValue())) {
            uiValue = String.valueOf(bigValue.longValue());
        } else {
            List<Double> list = new ArrayList<Double>(3);
            list.add(min);
            list.add(max);
            list.add(step);
            // Only a fractional value is held to the widest fraction of min, max and step. Null
            // entries count as 0 digits.
            maxAllowedDecimal = getMaxFractionDigits(list);
            myDf.setMaximumFractionDigits(maxAllowedDecimal);
            uiValue = myDf.format(bigValue);
        }
		
		// With no min the step is measured from zero; otherwise it is measured from min.
		if (step != null && !(min == null ? isValidStep(bigValue.doubleValue(), step.doubleValue())
				: isValidStep(bigValue.doubleValue(), min.doubleValue(), step.doubleValue()))) {
			createValidationError(validationContext,param,uiValue,metaP,decimalMetadata);
		}
		else if ((min != null && min > bigValue.doubleValue()) || (max != null && bigValue.doubleValue() > max)) {
			createValidationError(validationContext,param,uiValue,metaP,decimalMetadata);
		}
		else if (maxAllowedDecimal > -1 && getFractionDigit(bigValue.doubleValue()) > maxAllowedDecimal) {
			createValidationError(validationContext,param,bigValue.toPlainString(), metaP, decimalMetadata);
		}
		else if (AllowedNumberType.INTEGER.equals(myAllowedValueType) && Double.parseDouble(paramValue) != Math.floor(Double.parseDouble(paramValue))) {
            RAMLLogicalValidatorBase.createInvalidValueError(validationContext,param,paramValue,metaP,decimalMetadata);
		}
	}
	
	//Number of fraction digits of the double value
	private int getFractionDigit(Double value) {
		if (value == null || isInteger(value)) {
			return 0;
		}
		String minString = formatDouble(value);
		// Example: "12.345" has its last separator at index 2, giving 6 - 1 - 2 = 3 digits.
		return minString.length() - 1 - minString.lastIndexOf(myDecimalChar);
	}
	
	private int getMaxFractionDigits(List<Double> list) {
		int max = 0;
		for (Double item : list) {
			max = Math.max(max, getFractionDigit(item));
		}
		return max;
	}
	
	/**
	 * Determines if value parameter is valid in respect to the passed in step.
	 * 
	 *
	 * @param step
	 *            String value of the step parameter
	 * @param value
	 *            String value of the value parameter
	 * @return true if they are valid, false otherwise
	 */
	public static final boolean isValidStep(double value, double step) {
		return isValidStep(String.valueOf(value), String.valueOf(step));
	}
	
	public static final boolean isValidStep(double value, double min, double step) {
		return isValidStep(String.valueOf(value), String.valueOf(min), String.valueOf(step));
	}
	
	/**
	 * Checks that value - min is a multiple of step. Both are first normalized with formatDouble;
	 * when they cannot be parsed the raw strings are used.
	 */
	public static final boolean isValidStep(String value, String minimum,
			String step) {
		String val = value;
		String min = minimum;
		try {
			val = formatDouble(Double.valueOf(val));
			min = formatDouble(Double.valueOf(min));
		} catch (Exception e) {
			//Nop. Assume val and min are valid
		}
		
		return isValidStep(subtract(val, min), step);
	}
	
	/**
	 * Subtracts exactly by padding both fractions to the same digit count and working with longs.
	 * Example: "1.5" - "0.25" becomes 150 - 25 = 125, then / 10^2 = "1.25".
	 */
	private static String subtract(String first, String second) {
		String aa = first;
		String bb = second;
		int digits = 0;
		
		if (aa.indexOf(".") >= 0) {
			digits = Math.max(digits,aa.length() - aa.indexOf(".")-1);
		}
		if (bb.indexOf(".") >= 0) {
			digits = Math.max(digits,bb.length() - bb.indexOf(".")-1);
		}
		
		if (digits > 0) {
			//Add decimal point
			if (aa.indexOf(".") < 0) {aa += ".";}
			if (bb.indexOf(".") < 0) {bb += ".";}
			
			//Add zeros into aa
			while (aa.length() - aa.indexOf(".") <= digits) {
				aa += "0";
			}
			
			//Add zeros into bb
			while (bb.length() - bb.indexOf(".") <= digits) {
				bb += "0";
			}
		}
		
		//Remove decimal point
		if (aa.indexOf(".") >= 0) {
			aa = aa.substring(0,aa.indexOf(".")) + aa.substring(aa.indexOf(".")+1);
		}
		if (bb.indexOf(".") >= 0) {
			bb = bb.substring(0,bb.indexOf(".")) + bb.substring(bb.indexOf(".")+1);
		}
		
		//Remove remaining possible zeros from beginning
		while (aa.startsWith("0") && aa.length() > 1) {
			aa = aa.substring(1);
		}
		while (bb.startsWith("0") && bb.length() > 1) {
			bb = bb.substring(1);
		}
		
		//Compute subtraction
		return String.valueOf((Long.valueOf(aa) - Long.valueOf(bb))/Math.pow(10, digits));
	}
	
	/**
	 * Scales value and step to whole numbers with the same digit count, then tests the remainder.
	 * Example: 0.75 and 0.25 give 75 % 25 == 0. Signs are removed first.
	 */
	public static final boolean isValidStep(String value, String step) {
		String val = value;
		String st = step;
		try {
			val = formatDouble(Double.valueOf(val));
			st = formatDouble(Double.valueOf(st));
		} catch (Exception e) {
			//Nop. Assume val and st are valid
		}
		
		if (val.startsWith("-")) {
			val = val.substring(1);
		}
		if (st.startsWith("-")) {
			st = st.substring(1);
		}
		
		try {
			//Compute maximum number of digits (after decimal separator),
			//find out which one is longer.
			int digits = 0;
			if (val.indexOf(".") >= 0) {
				digits = Math.max(digits,val.length() - val.indexOf(".")-1);
			}
			if (st.indexOf(".") >= 0) {
				digits = Math.max(digits,st.length() - st.indexOf(".")-1);
			}
			
			if (digits > 0) {
				//Add decimal point
				if (val.indexOf(".") < 0) {val += ".";}
				if (st.indexOf(".") < 0) {st += ".";}
				
				//Add zeros into val
				while (val.length() - val.indexOf(".") <= digits) {
					val += "0";
				}
				
				//Add zeros into st
				while (st.length() - st.indexOf(".") <= digits) {
					st += "0";
				}
			}
			
			//Remove decimal point
			if (val.indexOf(".") >= 0) {
				val = val.substring(0,val.indexOf(".")) + val.substring(val.indexOf(".")+1);
			}
			if (st.indexOf(".") >= 0) {
				st = st.substring(0,st.indexOf(".")) + st.substring(st.indexOf(".")+1);
			}
			
			//Remove remaining possible zeros from beginning
			while (val.startsWith("0")) {
				val = val.substring(1);
			}
			while (st.startsWith("0")) {
				st = st.substring(1);
			}
			
			// Once leading zeros are removed, a zero value or step becomes an empty string and
			// counts as a valid step.
			if ("".equalsIgnoreCase(val) ||
				"".equalsIgnoreCase(st)) {
				return true;
			}
			
			if (Long.valueOf(val) % Long.valueOf(st) == 0) {
				return true;
			}
		} catch (Exception e) {
			//Nop
		}
		
		return false;
	}

	/**
	 * 
	 * @param doubleValue Double value that will be converted to String
	 * @return precison and format corrected String representation of the 
	 * 			doubleValue
	 */
	private static String formatDouble(Double doubleValue) {
		NumberFormat nf = NumberFormat.getInstance(Locale.ROOT); 
		nf.setGroupingUsed(false);
		nf.setMaximumFractionDigits(MAXIMUM_FRACTION_DIGITS);
		return nf.format(doubleValue);		
	}

	private void createValidationError(RAMLValidationContext validationContext, RAMLParameter param, String convertedValue, RAMLMetaParameter metaP,RAMLDecimal decimalMetadata) {
	    RAMLValidationResult result = new RAMLValidationResult(RAMLValidationResult.State.ERROR);
	    result.setParameterName(param.getName());
	    result.setDistName(param.getManagedObject().getDistName());
	    result.setVersion(param.getManagedObject().getVersion());
	    result.setText(myResourceBundle.getString("RAMLValidation.Incorrect.Parameter"));
	    String errorMsg = RAMLValidationErrorMessageFactory.createOutOfRangeErrorMessage(param, metaP, generateRangeText(decimalMetadata,true), convertedValue);
	    result.setDetails(errorMsg);
	    result.setRangeCheckIssue(true);
	    validationContext.addResult(result);
	}
	
	/**
	 * Whole bounds show without ".0", for example 5.0 shows as 5. A missing bound shows the
	 * localized "unspecified" text.
	 */
	private String generateRangeText(RAMLDecimal decimalMetadata,boolean includeStep) {
		Number min = getUIValue((Double)decimalMetadata.getMinValue());
	    Number max = getUIValue((Double)decimalMetadata.getMaxValue());
	    Number step = getUIValue((Double)decimalMetadata.getStep());
	    
	    StringBuilder sb = new StringBuilder();
	    sb.append(myResourceBundle.getString("RAMLValidation.Min.Value"));
	    sb.append(" ");
	    sb.append(min == null ? myResourceBundle.getString("RAMLValidation.Unspecified") : min);
	    sb.append(", ");
	    sb.append(myResourceBundle.getString("RAMLValidation.Max.Value"));
	    sb.append(" ");
	    sb.append(max == null ? myResourceBundle.getString("RAMLValidation.Unspecified") : max);

	    if (includeStep) {
	    	if (step != null) {
	    		sb.append(", ");
			    sb.append(myResourceBundle.getString("RAMLValidation.Step.Value"));
			    sb.append(" ");
			    sb.append(step);
	    	}
	    }
	    
	    return sb.toString();
	}
	
	/**
	 * A static helper method that attempts to find a special value from a list of values.
	 * 
	 * @param value Value to be searched
	 * @param specialValues Collection of special values to search from
	 * @return TRUE if given value was found from given list of special values, FALSE 
	 *         otherwise
	 */
	public static boolean isSpecialValue(double value, List<RAMLSpecialValue<Double>> specialValues) {
		// Compares with GeneralUtils.isEqual rather than ==. An empty list always returns false.
		for (RAMLSpecialValue<Double> special : specialValues) {
			if (GeneralUtils.isEqual(special.getValue().doubleValue(), value)) {
				return true;
			}
		}
		return false;
	}
	
	private Number getUIValue(Double value) {
		if (value == null) {
			return value;
		} 
		if (isInteger(value)) {
			return value.intValue();
		}
		return value;
	}
	
	private boolean isInteger(Double value) {
		if (Math.floor(value) == value) {
			return true;
		}
		return false;
	}

}
