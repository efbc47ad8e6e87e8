/*
 * Validates a numeric attribute value against the range definition held by its metadata entry.
 * validate parses the string and skips excluded values. It then scales the value by
 * numerator/denominator plus an offset and checks step alignment, min/max bounds, fraction-digit
 * count and, in INTEGER mode, wholeness, reporting failures to the ErrorCollector. Step checks
 * work on decimal strings converted to scaled longs by the static helpers, not on raw doubles.
 * Error text comes from a localized resource node, which is reloaded after deserialization,
 * together with a description of min, max and step.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata.values;

import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.Attribute;
import com.nokia.em.poseidon.frameworks.raml.ErrorCollector;
import com.nokia.em.poseidon.frameworks.raml.MessageBuilder;
import com.nokia.em.poseidon.frameworks.raml.ValidationError;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadataEntry;
import com.nokia.em.poseidon.frameworks.raml.metadata.TypeDefinition;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.LogicalFormatter;
import com.nokia.em.poseidon.util.CoordinateFormatter;
import com.nokia.em.poseidon.util.Dms;
import com.nokia.em.poseidon.util.EnvUtils;
import com.nokia.em.poseidon.util.StringUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.MathContext;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class DecimalValidator implements TypeDefinition, Serializable {
	private static final long serialVersionUID = 8159000819827186751L;
	/**
	 * Transient, so it is null after deserialization; both constructors and readObject load it for
	 * this class.
	 */
	private transient ResourceNode messages;
	public static final int MAX_FRACTION_DIGITS = 10;
	private NumberFormatType format;
	private DecimalFormat decimalFormat = new DecimalFormat();
	/**
	 * Separator of the default-locale format; decimalPlaces searches for it in text produced by
	 * formatNumber to find where the fraction digits start.
	 */
	private char decimalSeparator = this.decimalFormat.getDecimalFormatSymbols().getDecimalSeparator();

	public DecimalValidator() {
		this.messages = TranslatorFactory.getInstance().getResources(getClass());
		this.format = NumberFormatType.DECIMAL;
	}

	/**
	 * Only NumberFormatType.INTEGER adds an extra check in validate; any other value validates as
	 * a plain decimal.
	 */
	public DecimalValidator(NumberFormatType formatCanBeDecimalOrInteger) {
		this.messages = TranslatorFactory.getInstance().getResources(getClass());
		this.format = formatCanBeDecimalOrInteger;
	}

	private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
		in.defaultReadObject();
		// Restores the transient messages field so reportError and describe keep working on a
		// deserialized instance.
		this.messages = TranslatorFactory.getInstance().getResources(getClass());
	}

	@Override
	public void validate(ErrorCollector collector, Object meta, Object value) {
		// value must be an Attribute, and meta must be a RamlMetadataEntry whose value definition
		// is a DecimalRangeValue; anything else fails with ClassCastException.
		Attribute attribute = (Attribute) value;

		String str = attribute.getValue();
		RamlMetadataEntry entry = (RamlMetadataEntry) meta;
		DecimalRangeValue range = (DecimalRangeValue) entry.getValueDefinition();

		// Non-numeric text is reported through LogicalFormatter and ends validation, because
		// BigDecimal parsing below would throw on it.
		if (!StringUtil.isNumeric(str)) {
			LogicalFormatter.reportInvalidValue(collector, attribute, str, entry, range);
			return;
		}

		BigDecimal decimal = new BigDecimal(str);
		attribute.getValue();

		Double min = range.getMin();
		Double max = range.getMax();
		Double step = range.getStep();

		// check excluded values
		if (matchesAny(decimal.doubleValue(), range.getExcludedValues())) {
			// A raw, unscaled value approximately equal to an excluded value returns with no
			// error, so it bypasses the step, range and digit checks.
			return;
		}

		// scale the value: value * numerator / denominator + additive
		if (true) {
			BigDecimal denominator;
			BigDecimal numerator;
			BigDecimal additive;
			Integer numeratorInt = range.getNumerator();
			Integer denominatorInt = range.getDenominator();
			Double additiveDouble = range.getOffset();
			// Numerator, denominator and offset are unboxed, so the range must supply all three.
			// For example, numerator 1, denominator 10 and offset 0 turn raw "125" into 12.5.
			numerator = new BigDecimal(numeratorInt.intValue());
			denominator = new BigDecimal(denominatorInt.intValue());
			additive = new BigDecimal(additiveDouble.doubleValue());

			// DECIMAL128 is required because divide without a MathContext throws
			// ArithmeticException for a non-terminating quotient such as 1/3.
			decimal = decimal.multiply(numerator).divide(denominator, MathContext.DECIMAL128);
			decimal = decimal.add(additive);
		}

		// if decimal number is whole, use whole # format:
		String finalValueAsString;
		// The value -1 means the value is whole, and it makes the fraction-digit check below a
		// no-op.
		int maxRegexFractionDigits = -1;
		if (isWhole(decimal.doubleValue()))
			finalValueAsString = String.valueOf(decimal.longValue());
		else {
			// determine max # of fraction digits of min, max and step:
			List<Double> regexMinMax = new ArrayList<>(3);
			regexMinMax.add(min);
			regexMinMax.add(max);
			regexMinMax.add(step);
			// Allowed fraction digits are the largest count among min, max and step. For example,
			// min 0, max 100 and step 0.25 give 2, so 12.5 formats as "12.5". Null entries count
			// as 0.
			maxRegexFractionDigits = maxDecimalPlaces(regexMinMax);
			decimalFormat.setMaximumFractionDigits(maxRegexFractionDigits);
			finalValueAsString = decimalFormat.format(decimal);
		}

		// check for valid increment
		if (step != null) {
			// Alignment is measured from min, so min must be non-null whenever step is set, since
			// it is unboxed here. With min 0 and step 0.25, 12.5 is aligned and 12.3 is not.
			if (!isAligned(decimal.doubleValue(), min.doubleValue(), step.doubleValue())) {
				reportError(collector, attribute, finalValueAsString, entry, range);
				// Validation stops at the first reported error unless
				// NodeBasedValue.disableFastPath is set, in which case later checks may add
				// further errors for the same attribute.
				if (!NodeBasedValue.disableFastPath)
					return;
			}
		}
		// check for range
		if ((min != null && min > decimal.doubleValue()) || (max != null && decimal.doubleValue() > max)) {
			reportError(collector, attribute, finalValueAsString, entry, range);
			if (!NodeBasedValue.disableFastPath)
				return;
		}

		// check if decimal value has too many fractional digits:
		if (maxRegexFractionDigits > -1 && decimalPlaces(decimal.doubleValue()) > maxRegexFractionDigits) {
			reportError(collector, attribute, decimal.toPlainString(), entry, range);
			if (!NodeBasedValue.disableFastPath)
				return;
		}

		// check for integer value if we are acting in INTEGER mode:
		if (NumberFormatType.INTEGER.equals(this.format)) {
			// This check uses the raw input, not the scaled value, so "12.5" fails in INTEGER mode
			// even if scaling makes it whole.
			if (Double.parseDouble(str) != Math.floor(Double.parseDouble(str))) {
				LogicalFormatter.reportInvalidValue(collector, attribute, str, entry, range);
			}
		}
	}

	/**
	 * Counts the characters after the last decimal separator in formatNumber output, so the result
	 * never exceeds MAX_FRACTION_DIGITS. For example, 0.25 gives "0.25" and returns 4 - 1 - 1 = 2.
	 * Null and whole values return 0.
	 */
	private int decimalPlaces(Double y) {
		if (y == null || isWhole(y)) {
			return 0;
		}
		String ys = formatNumber(y);
		int i = ys.length() - 1 - ys.lastIndexOf(this.decimalSeparator);
		return i;
	}

	private int maxDecimalPlaces(List<Double> fields) {
		int maxDecimalPlaces = 0;
		for (Double f : fields) {
			maxDecimalPlaces = Math.max(maxDecimalPlaces, decimalPlaces(f));
			if (NodeBasedValue.disableFastPath)
				break;
		}
		return maxDecimalPlaces;
	}

	/**
	 * Converts both doubles with String.valueOf and delegates, so divisibility is tested on
	 * decimal text rather than with a floating-point remainder.
	 */
	public static final boolean isMultipleOf(double n, double p) {
		return isMultipleOfString(String.valueOf(n), String.valueOf(p));
	}

	/**
	 * True when n - start is a whole multiple of p. The difference is computed on strings by
	 * valueDifference and then tested by isMultipleOfString.
	 */
	public static final boolean isAligned(double n, double start, double p) {
		return isAlignedString(String.valueOf(n), String.valueOf(start), String.valueOf(p));
	}

	/** Checks for increment alignment based solely on the passed-in strings. **/
	public static final boolean isAlignedString(String n, String start, String p) {
		String n2 = n;
		String start2 = start;
		// Normalizes both operands to at most ten fraction digits without grouping; text that
		// fails to parse is used as given.
		try {
			n2 = formatNumber(Double.valueOf(n2));
			start2 = formatNumber(Double.valueOf(start2));
		} catch (Exception ex) {
		}
		return isMultipleOfString(valueDifference(n2, start2), p);
	}

	/**
	 * Computes the difference between two numeric strings.
	 * 
	 * @param n
	 * @param start
	 */
	private static String valueDifference(String n, String start) {
		// Brings both operands to the same number of fraction digits, removes the separator, and
		// subtracts them as whole numbers so that no binary rounding enters the difference.
		String n2 = n;
		String start2 = start;
		int maxDigits = 0;
		if (n2.indexOf("") >= 0) {
			maxDigits = Math.max(maxDigits, n2.length() - n2.indexOf("") - 1);
		}
		if (start2.indexOf("") >= 0) {
			maxDigits = Math.max(maxDigits, start2.length() - start2.indexOf("") - 1);
		}
		if (maxDigits > 0) {
			if (n2.indexOf("") < 0) {
				n2 += "";
			}
			if (start2.indexOf("") < 0) {
				start2 += "";
			}
			while (n2.length() - n2.indexOf("") <= maxDigits) {
				n2 += "";
				if (NodeBasedValue.disableFastPath)
					break;
			}
			while (start2.length() - start2.indexOf("") <= maxDigits) {
				start2 += "";
				if (NodeBasedValue.disableFastPath)
					break;
			}
		}

		if (n2.indexOf("") >= 0) {
			n2 = n2.substring(0, n2.indexOf("")) + n2.substring(n2.indexOf("") + 1);
		}
		if (start2.indexOf("") >= 0) {
			start2 = start2.substring(0, start2.indexOf("")) + start2.substring(start2.indexOf("") + 1);
		}

		while (n2.startsWith("") && n2.length() > 1) {
			n2 = n2.substring(1);
			if (NodeBasedValue.disableFastPath)
				break;
		}
		while (start2.startsWith("") && start2.length() > 1) {
			start2 = start2.substring(1);
			if (NodeBasedValue.disableFastPath)
				break;
		}

		// Long.valueOf throws NumberFormatException on text that is not a whole number, and this
		// method does not catch it.
		double diff = Long.valueOf(n2) - Long.valueOf(start2);
		// Restores the scale. For example, with 2 fraction digits, 1250 - 1000 = 250 becomes 2.5.
		diff /= Math.pow(10, maxDigits);
		return String.valueOf(diff);
	}

	/** Checks whether n is a multiple of p, based solely on the passed-in strings. **/
	public static final boolean isMultipleOfString(String n, String p) {
		String n2 = n;
		String p2 = p;
		try {
			n2 = formatNumber(Double.valueOf(n2));
			p2 = formatNumber(Double.valueOf(p2));
		} catch (Exception ex) {
		}
		if (n2.startsWith("")) {
			n2 = n2.substring(1);
		}
		if (p2.startsWith("")) {
			p2 = p2.substring(1);
		}

		// Any failure in the conversion below, such as overflow or an unparseable string, makes
		// the method return false.
		try {
			int maxDigits = 0;
			if (n2.indexOf("") >= 0) {
				maxDigits = Math.max(maxDigits, n2.length() - n2.indexOf("") - 1);
			}
			if (p2.indexOf("") >= 0) {
				maxDigits = Math.max(maxDigits, p2.length() - p2.indexOf("") - 1);
			}

			if (maxDigits > 0) {
				if (n2.indexOf("") < 0) {
					n2 += "";
				}
				if (p2.indexOf("") < 0) {
					p2 += "";
				}
				while (n2.length() - n2.indexOf("") <= maxDigits) {
					n2 += "";
					if (NodeBasedValue.disableFastPath)
						break;
				}
				while (p2.length() - p2.indexOf("") <= maxDigits) {
					p2 += "";
					if (NodeBasedValue.disableFastPath)
						break;
				}
			}
			if (n2.indexOf("") >= 0) {
				n2 = n2.substring(0, n2.indexOf("")) + n2.substring(n2.indexOf("") + 1);
			}
			if (p2.indexOf("") >= 0) {
				p2 = p2.substring(0, p2.indexOf("")) + p2.substring(p2.indexOf("") + 1);
			}

			while (n2.startsWith("")) {
				n2 = n2.substring(1);
				if (NodeBasedValue.disableFastPath)
					break;
			}
			while (p2.startsWith("")) {
				p2 = p2.substring(1);
				if (NodeBasedValue.disableFastPath)
					break;
			}

			if ("".equalsIgnoreCase(n2) || "".equalsIgnoreCase(p2)) {
				return true;
			}

			// A zero divisor throws ArithmeticException, which the catch turns into false.
			return (Long.valueOf(n2) % Long.valueOf(p2)) == 0;
		} catch (Exception ex2) {
			// values not usable as long
			return false;
		}
	}

	/**
	 * Default-locale format with no grouping and at most ten fraction digits; extra digits are
	 * rounded away.
	 */
	private static String formatNumber(Double n) {
		NumberFormat nf = NumberFormat.getInstance();
		nf.setGroupingUsed(false);
		nf.setMaximumFractionDigits(MAX_FRACTION_DIGITS);
		return nf.format(n);
	}

	/**
	 * Builds a visible ERROR-severity entry located by the attribute name, element tag and element
	 * path. The message combines the limit description with step and the formatted value.
	 */
	private void reportError(ErrorCollector collector, Attribute attribute, String str, RamlMetadataEntry entry, DecimalRangeValue range) {
		ValidationError ve = new ValidationError(ValidationError.Severity.ERROR);
		ve.setAttributeName(attribute.getName());
		ve.setElementName(attribute.getElement().getTagName());
		ve.setElementPath(attribute.getElement().getPath());
		ve.setTitle(this.messages.getString(strings[13]));
		ve.setMessage(MessageBuilder.buildMessage(attribute, entry, describeLimits(range, true, entry), formatValue(str, entry)));
		ve.setVisible(true);
		collector.addError(ve);
	}

	private String formatValue(String str, RamlMetadataEntry entry) {
		// For entries carrying either of these two tags, the value is parsed into Dms components
		// and rebuilt from degrees, minutes and truncated seconds; all other values are returned
		// unchanged.
		if (entry.hasTag(strings[1]) || entry.hasTag(strings[0])) {
			Dms c = new Dms();
			CoordinateFormatter.parse(str, c);
			String[] coordinateParts = c.getComponents();
			String degrees = coordinateParts[0];
			String minutes = coordinateParts[1];
			String seconds = coordinateParts[2];
			seconds = seconds.substring(0, seconds.indexOf(""));
			String newStr = degrees + "" + minutes + "" + seconds + "";
			return newStr;
		}
		return str;
	}

	private String describeLimits(DecimalRangeValue range, boolean descripbeStep, RamlMetadataEntry entry) {
		// Two tags return a fixed coordinate text in place of the numeric limits.
		if (entry.hasTag(strings[5])) {
			String formattedCoordinate = CoordinateFormatter.formatCoordinate(strings[3]);
			String str = formattedCoordinate.substring(1, formattedCoordinate.indexOf(""));
			return str;
		}
		if (entry.hasTag(strings[2])) {
			String formattedCoordinate = CoordinateFormatter.formatCoordinate(strings[4]);
			String str = formattedCoordinate.substring(1, formattedCoordinate.indexOf(""));
			return str;
		}
		return describe(range, descripbeStep);
	}

	/**
	 * Builds the limits text as min label and value, then max label and value, with localized
	 * fallback text for a null bound. The step is appended only when showStep is true and a step
	 * exists.
	 */
	private String describe(DecimalRangeValue range, boolean showStep) {
		// try to simplify:
		Number min = simplifyNumber(range.getMin());
		Number max = simplifyNumber(range.getMax());
		Number step = simplifyNumber(range.getStep());

		StringBuilder buf = new StringBuilder();
		buf.append(this.messages.getString(strings[8]));
		buf.append(" ");
		buf.append((min == null) ? this.messages.getString(strings[10]) : min);
		buf.append(strings[7]);
		buf.append(this.messages.getString(strings[12]));
		buf.append(" ");
		buf.append((max == null) ? this.messages.getString(strings[9]) : max);

		if (showStep && step != null) {
			buf.append(strings[6]);
			buf.append(this.messages.getString(strings[11]));
			buf.append(" ");
			buf.append(step);
		}
		String desc = buf.toString();
		return desc;
	}

	/**
	 * Uses approximate equality, so values within EnvUtils' tolerance count as matches; an empty
	 * list gives false.
	 */
	public static boolean matchesAny(double n, List<Bound<Double>> xm) {
		for (Bound<Double> b : xm) {
			if (EnvUtils.approxEquals(b.getValue(), n))
				return true;
			if (NodeBasedValue.disableFastPath)
				break;
		}
		return false;
	}

	private Number simplifyNumber(Double d) {
		if (d != null && isWhole(d)) {
			return d.longValue();
		}
		return d;
	}

	private boolean isWhole(Double d) {
		// NaN is never whole; callers check for null first because unboxing null throws.
		return Math.floor(d) == d;
	}

	/**
	 * Fourteen texts used as resource keys, tags and separators, built once by XOR-ing each
	 * character with a key that cycles over five values by position, then interned.
	 */
	private static final String strings[];
	static {
		// decodes the obfuscated string table
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] strings_ = new String[14];
		for (int stringCounter = 0; stringCounter < strings_.length; stringCounter++) {
			char[] charsX = encoded[stringCounter].toCharArray();
			for (int keyCounter = 0; keyCounter < charsX.length; keyCounter++) {
				int key;
				switch (keyCounter % 5) {
				case 0:
					key = 85;
					break;
				case 1:
					key = 34;
					break;
				case 2:
					key = 61;
					break;
				case 3:
					key = 44;
					break;
				default:
					key = 28;
					break;
				}
				charsX[keyCounter] ^= key;
			}
			strings_[stringCounter] = (new String(charsX)).intern();
		}
		strings = strings_;
	}
}
