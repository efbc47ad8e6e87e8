package com.nokia.em.poseidon.frameworks.raml.metadata.values;

import com.nokia.em.poseidon.frameworks.i18n.Messages;
import com.nokia.em.poseidon.frameworks.i18n.MessagesProvider;
import com.nokia.em.poseidon.frameworks.raml.ErrorReport;
import com.nokia.em.poseidon.frameworks.raml.MetadataRenderer;
import com.nokia.em.poseidon.frameworks.raml.Property;
import com.nokia.em.poseidon.frameworks.raml.RamlVisitor;
import com.nokia.em.poseidon.frameworks.raml.metadata.Condition;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.LogicalFormatter;
import com.nokia.em.poseidon.util.NumberUtils;
import com.nokia.em.poseidon.util.ParseResult;
import com.nokia.em.poseidon.util.StringUtils;
import com.nokia.em.poseidon.util.TemplateUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.MathContext;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Validates numeric values against a range, a step size and a list of allowed values.
 */
public class DecimalValueValidator implements Condition, Serializable {

	private static final long serialVersionUID = 8159000819827186751L;

	/*
	 * Maximum number of fraction digits used when formatting doubles as text.
	 */
	public static final int MAX_FRACTION_DIGITS = 10;

	private transient Messages messages;

	private NumberKind numberKind;
	
	private DecimalFormat decimalFormat = new DecimalFormat();
	
	private char decimalSeparator = decimalFormat.getDecimalFormatSymbols().getDecimalSeparator();
	
	public DecimalValueValidator() {
		messages = MessagesProvider.getInstance().forClass(getClass());
		numberKind = NumberKind.DECIMAL;
	}

	public DecimalValueValidator( NumberKind kind ) {
		messages = MessagesProvider.getInstance().forClass(getClass());
		numberKind = kind;
	}
	
	private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
		in.defaultReadObject();
		messages = MessagesProvider.getInstance().forClass(getClass());
	}
	
	@Override
	public void validate(RamlVisitor visitor, Object node, Object valueObject) {
		Property property = (Property) valueObject;
		
		String value = property.getValue();
				
		RamlNode owner = (RamlNode) node;
		FloatRangeValue range = (FloatRangeValue) owner.getValue();
		
		if (!StringUtils.isNumber( value )) {
			LogicalFormatter.reportError(visitor, property, value, owner, range);
			return;
		}
		
		/*
		 * Obtain the value to validate.
		 */
		BigDecimal decimalValue = new BigDecimal(value);
		
		value = property.getValue();
		
		Double minimum = range.getMinimum();
		Double maximum = range.getMaximum();
		Double step = range.getStep();
		
		if (containsValue(decimalValue.doubleValue(), range.getAllowedValues())) {
			return;
		}

		Integer multiplier = range.getMultiplier();
		Integer divisor = range.getDivisor();
		Double offset = range.getOffset();
				
		BigDecimal multiplierDecimal = new BigDecimal(multiplier);
		BigDecimal divisorDecimal = new BigDecimal(divisor);
		BigDecimal offsetDecimal = new BigDecimal(offset);
		
		/*
		 * First apply the scale and the offset
		 */
		BigDecimal scaled = decimalValue.multiply(multiplierDecimal).divide(divisorDecimal, MathContext.DECIMAL128).add(offsetDecimal);
		int maxDecimals = -1;
		
		/*
		 * If the scaled value is a whole number, drop the decimal part; otherwise format it with
		 * as many decimals as the range limits use.
		 */
		String adjustedValue;
		
		if (isWhole(scaled.doubleValue())) {
			adjustedValue = String.valueOf(scaled.longValue());
		}
		else {
			List <Double> numbers = new ArrayList<Double>(3);
			numbers.add(minimum);
			numbers.add(maximum);
			numbers.add(step);
			
			maxDecimals = maxDecimals(numbers);
			
			decimalFormat.setMaximumFractionDigits(maxDecimals);
			
			adjustedValue = decimalFormat.format(scaled);
		}
		
		if (step != null) {
			if (!isStepAligned(scaled.doubleValue(), minimum, step)) {
				reportError(visitor, property, adjustedValue, owner, range);
				return;
			}
		}
		
		if ((minimum != null && minimum > scaled.doubleValue() ) || (maximum != null && scaled.doubleValue() > maximum ) ) {
			reportError(visitor, property, adjustedValue, owner, range);
			return;
		}
		
		if (maxDecimals > -1) {
			int maxActualDecimals = maxDecimals(scaled.doubleValue());
			if (maxActualDecimals > maxDecimals) {
				reportError(visitor, property, scaled.toPlainString(), owner, range);
				return;
			}
		}	
		
		if (NumberKind.INTEGER.equals(numberKind)) {
			if (Double.parseDouble(value) != Math.floor(Double.parseDouble(value))) {
				LogicalFormatter.reportError(visitor, property, value, owner, range);
			}
		}
	}
		
	
	/**
	 * 
	 * @param value
	 * @return the number of decimals used by the given number.
	 */
	private int maxDecimals( Double value ) {
		if (value == null || isWhole( value ) ) {
			return 0;
		}
		
		String longString = formatDouble(value);
		
 		return longString.length() - 1 - longString.lastIndexOf(decimalSeparator);
	}

	/**
	 * Retrieve the maximum decimal places employed by the values defined in the passed-in collection.
	 */
	private int maxDecimals( List<Double> values ) {
		int maxDecimals = 0;
	
		for (Double value : values) {
			maxDecimals = Math.max(maxDecimals, maxDecimals(value));
		}
		
		return maxDecimals;
	}

	/**
	 * Check whether the first number is a multiple of the second one.
	 * 
	 * @param a First number.
	 * @param b Second number.
	 * @return True if the first number is a multiple of the second.
	 */
	public static final boolean numbersEqual( double a, double b ) {
		return isMultipleOf( String.valueOf(a), String.valueOf(b));
	}
	
	/**
	 * Check whether a given number matches the specified range, matching multiples of step size.
	 * 
	 * @param value Value to check.
	 * @param min Minimum value
	 * @param step Step size.
	 * @return True if the value matches.
	 */
	public static final boolean isStepAligned( double value, double min, double step ) {
		return isStepAlignedText( String.valueOf(value), String.valueOf(min), String.valueOf(step) );
	}

	/**
	 * Check whether a given number matches the specified range, matching multiples of step size.
	 * 
	 * @param value Value to check.
	 * @param min Minimum value
	 * @param step Step size.
	 * @return True if the value matches.
	 */
	public static final boolean isStepAlignedText( String value, String min, String step ) {
		String displayValue = value;
		String displayMin = min;
		
		// First attempt to get the textual decimal number representation, dropping
		// any extra fractions. However, if this fails, the text is likely already
		// in normal textual representation, so ignore errors.
		try
		{
			displayValue = formatDouble( Double.valueOf(value) ); 
			displayMin = formatDouble( Double.valueOf(min) );
		}
		catch( Exception ex )
		{
			// ignore
		}
		
		// Calculate a number representing the difference between the value and the minimum.
		String difference = subtractDecimals( displayValue, displayMin );
		
		// And finally, validate whether the difference is a multiple of the step size.
		return isMultipleOf( difference, step );
	}
	
	/**
	 * 
	 * @param left
	 * @param right
	 * @return Calculate the difference between two numbers as a textual decimal number.
	 */
	private static String subtractDecimals( String left, String right )
	{
		int decimalPlaces = 0;
		
		if (left.indexOf( "" ) >= 0) {
			decimalPlaces = Math.max( decimalPlaces, left.length() - left.indexOf( "" ) - 1 );
		}

		if (right.indexOf( "" ) >= 0) {
			decimalPlaces = Math.max( decimalPlaces, right.length() - right.indexOf( "" ) - 1 );
		}
		
		/*
		 * Normalize the decimal places by shifting them to the right by appending zeros until the
		 * both values have the same number of decimal places.
		 */
		if (decimalPlaces > 0)
		{
			if (left.indexOf( "" ) < 0) {
				left = left + "";
			}
			
			if (right.indexOf( "" ) < 0) {
				right = right + "";
			}

			while( left.length() - left.indexOf( "" ) <= decimalPlaces ) {
				left = left + "";
			}
			
			while( right.length() - right.indexOf( "" ) <= decimalPlaces ) {
				right = right + "";
			}
		}
		
		/*
		 * Strip the decimal point
		 */
		if (left.indexOf( "" ) >= 0) {
			left = left.substring( 0, left.indexOf( "" ) ) + left.substring( left.indexOf( "" ) + 1 );
		}
		
		if (right.indexOf( "" ) >= 0) {
			right = right.substring( 0, right.indexOf( "" ) ) + right.substring( right.indexOf( "" ) + 1 );
		}
		
		/*
		 * Strip any leading zeroes
		 */
		while(left.startsWith( "" ) && left.length() > 1) {
			left = left.substring( 1 );
		}
		
		while(right.startsWith( "" ) && right.length() > 1) {
			right = right.substring( 1 );
		}
		
		/*
		 * now perform the actual subtraction to find the difference
		 */
		long leftValue = Long.valueOf(left);
		long rightValue = Long.valueOf(right);
		
		long difference = leftValue - rightValue;
		
		double scaled = difference / Math.pow( 10, decimalPlaces );
		
		return String.valueOf( scaled );
	}
	

	/**
	 * Check whether a given difference is is a multiple of a pre-defined step size.
	 * 
	 * @param diff The difference to check.
	 * @param step Step size.
	 */
	public static final boolean isMultipleOf( String diff, String step )
	{
		String currentDiff = diff;
		String currentStep = step;
		
		try
		{
			currentDiff = formatDouble( Double.valueOf(diff) );
			currentStep = formatDouble( Double.valueOf(step) );
		}
		catch( Exception ex )
		{
			// ignore
		}
		
		if (currentDiff.startsWith( "" )) {
			currentDiff = currentDiff.substring( 1 );
		}
		
		if (currentStep.startsWith( "" )) {
			currentStep = currentStep.substring( 1 );
		}
		
		try
		{
			int decimalPlaces = 0;
			
			if (currentDiff.indexOf( "" ) >= 0) {
				decimalPlaces = Math.max( decimalPlaces, currentDiff.length() - currentDiff.indexOf( "" ) - 1 );
			}

			if (currentStep.indexOf( "" ) >= 0) {
				decimalPlaces = Math.max( decimalPlaces, currentStep.length() - currentStep.indexOf( "" ) - 1 );
			}
			
			/*
			 * Normalize the decimal places by appending zeros until both values have
			 * the same number of decimal places.
			 */
			if (decimalPlaces > 0)
			{
				if (currentDiff.indexOf( "" ) < 0) {
					currentDiff = currentDiff + "";
				}
				
				if (currentStep.indexOf( "" ) < 0) {
					currentStep = currentStep + "";
				}
	
				while( currentDiff.length() - currentDiff.indexOf( "" ) <= decimalPlaces ) {
					currentDiff = currentDiff + "";
				}
				
				while( currentStep.length() - currentStep.indexOf( "" ) <= decimalPlaces ) {
					currentStep = currentStep + "";
				}
			}
			
			/*
			 * Strip the decimal point
			 */
			if (currentDiff.indexOf( "" ) >= 0) {
				currentDiff = currentDiff.substring( 0, currentDiff.indexOf( "" ) ) + 
							  currentDiff.substring( currentDiff.indexOf( "" ) + 1 );
			}
			
			if (currentStep.indexOf( "" ) >= 0) {
				currentStep = currentStep.substring( 0, currentStep.indexOf( "" ) ) + 
							  currentStep.substring( currentStep.indexOf( "" ) + 1 );
			}
			
			/*
			 * Strip any leading zeroes
			 */
			while(currentDiff.startsWith( "" )) {
				currentDiff = currentDiff.substring( 1 );
			}
			
			while(currentStep.startsWith( "" )) {
				currentStep = currentStep.substring( 1 );
			}
			
			try
			{
				if ("".equalsIgnoreCase(currentDiff) || "".equalsIgnoreCase(currentStep)) {
					return true;
				}
				else {
					return Long.valueOf(currentDiff) % Long.valueOf(currentStep) == 0;
				}
			}
			catch( Exception ex )
			{
				throw ex;
			}
		}
		catch( Exception ex )
		{
			// ignore
		}
		
		return false;
	}
	
	/**
	 * Format a double as plain text without grouping, using at most MAX_FRACTION_DIGITS fraction digits.
	 */
	private static String formatDouble( Double value )
	{
		NumberFormat numberFormat = NumberFormat.getInstance();
		
		numberFormat.setGroupingUsed( false );
		numberFormat.setMaximumFractionDigits(MAX_FRACTION_DIGITS);
		
		return numberFormat.format(value);
	}
	
	private void reportError(RamlVisitor visitor, Property property, String value, RamlNode owner, FloatRangeValue range) {
		
		//1 Create a new ErrorReport instance for the Value Metadata Violation and send it to the visitor.
		ErrorReport errorReport = new ErrorReport(ErrorReport.Severity.ERROR);
		
		//2 Set the source of the error report to the property's name.
		errorReport.setSource(property.getName());
		
		//3 Set the exposed attribute of the error report.
		errorReport.setExposed(property.getOwner().hasExposedAttribute());
		errorReport.setUnionCategory(property.getOwner().isUnionCategory());
		
		errorReport.setMessage(messages.getString(strings[9]));
		
		//5 Set the details of the error report to the rendered metadata template with the range description and the value label.
		errorReport.setDetail(MetadataRenderer.render( property,
						owner,
						describeRange( range, true, owner ),
						buildLabel( value, owner )));
		
		//6 Set blocking to true for the Value Metadata Violation.
		errorReport.setBlocking(true);
		
		//7 Visit the ErrorReport.
		visitor.visit(errorReport);
	}
	
	private String buildLabel( String value, RamlNode node ) {
		String calculatedLabel;
		if (node.hasAttributeFlag(strings[1]) || node.hasAttributeFlag(strings[0])) {
			ParseResult result = new ParseResult();
			TemplateUtils.parse( value, result );
			String[] parts = result.getParts();
			
			String start = parts[0];
			String middle = parts[1];
			String end = parts[2] ;
			end = end.substring(0, end.indexOf(""));
			calculatedLabel = start + "" + middle + "" +end + "";
		} else {
			calculatedLabel = value;
		}
		return calculatedLabel;
	}

	private String describeRange(FloatRangeValue range, boolean listStep, RamlNode owner) {
		String output = "";
		if (owner.hasAttributeFlag(strings[13])) {
			String key = strings[12];
			String resource = TemplateUtils.lookup( key);
			output = resource.substring(1,resource.indexOf(""));
		} else if (owner.hasAttributeFlag(strings[11])) {
			String key = strings[10];
			String resource = TemplateUtils.lookup( key);
			output = resource.substring(1,resource.indexOf(""));
		} else {
			output = describeLimits( range, listStep );
		}
		return output;
	}

	private String describeLimits( FloatRangeValue range, boolean listStep )
	{
		Number min = normalize(range.getMinimum());
		Number max = normalize(range.getMaximum());
		Number step = normalize(range.getStep());
		
		StringBuilder message = new StringBuilder();
		
		message.append(messages.getString(strings[3]) + " ");
		message.append(min != null ? min : messages.getString(strings[8]));
		message.append(strings[4]);
		message.append(messages.getString(strings[7]) + " ");
		message.append(max != null ? max : messages.getString(strings[5]));
		
		if (listStep && step != null)
		{
			message.append(strings[6]);
			message.append(messages.getString(strings[2]) + " ");
			message.append(step);
		}
		
		return message.toString();
	}

	public static boolean containsValue(double d, List<ValueBox<Double>> values) {
		for (ValueBox<Double> entry : values) {
			if (NumberUtils.nearlyEqual(entry.getValue(), d)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Peel a double to a long if it's a whole number to avoid showing decimals.
	 * @return an object that is either a Long or a Double
	 */
	private Number normalize( Double value )
	{
		if (value != null && isWhole(value)) {
			return value.longValue();
		}
		else {
			return value;
		}
	}

	private boolean isWhole(Double value) {
		return (Math.floor(value) == value);
	}

	private static final String[] strings = {
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
	};

	/**
	 * Restores a stored text by XOR-ing its characters with a repeating five-value mask.
	 */
	private static String decode( String encoded ) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 112;
					break;
				case 1:
					mask = 109;
					break;
				case 2:
					mask = 107;
					break;
				case 3:
					mask = 73;
					break;
				default:
					mask = 114;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
