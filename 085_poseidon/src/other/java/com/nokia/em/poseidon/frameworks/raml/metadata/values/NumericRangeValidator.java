/*
 * Checks a numeric RAML element against the range attached to its metadata element and adds error
 * entries to the document. validate reads the element text, skips values that match a listed
 * approximate value, and transforms the number by multiplier, divisor and offset. It then tests
 * the result for step alignment, min/max bounds and fraction digits, in that order, and reports at
 * most one of these through reportError. The static string helpers compare numbers as digit
 * strings scaled to whole longs rather than as doubles. Message texts come from an I18n resource
 * node that is reloaded after deserialization.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata.values;

import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.raml.MetadataText;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument2;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataElement2;
import com.nokia.em.poseidon.frameworks.raml.metadata.Validatable;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.LogicalEvaluator;
import com.nokia.em.poseidon.util.MathUtil;
import com.nokia.em.poseidon.util.TextUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.MathContext;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class NumericRangeValidator implements Validatable, Serializable {

  private static final long serialVersionUID = 8159000819827186751L;

  /**
   * Transient, so it is not serialized; readObject fetches it again, and both constructors set it.
   */
  private transient ResourceNode messages;
  private NumberMode mode;
  /**
   * Per-instance formatter; validate changes its maximum fraction digits before each use, so it
   * holds state between calls.
   */
  private DecimalFormat decimalFormat = new DecimalFormat();
  /**
   * Read from the default-locale symbols of the formatter when the instance is created;
   * countFractionDigits searches for it in String.valueOf output.
   */
  private char          decimalSeparator = decimalFormat.getDecimalFormatSymbols().getDecimalSeparator();

  public NumericRangeValidator() {

    messages = I18nManager.getInstance().getResources(getClass());
    mode = NumberMode.DECIMAL;
  }

  public NumericRangeValidator(final NumberMode mode) {

    this.messages = I18nManager.getInstance().getResources(getClass());
    this.mode = mode;
  }

  /**
   * Restores the transient message node after default deserialization; without it, reportError and
   * describeRange would fail on a null node.
   */
  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    in.defaultReadObject();
    messages = I18nManager.getInstance().getResources(getClass());
  }

  /**
   * Expects value to be a RamlElement, context a MetadataElement2, and its range a BooleanValue
   * whose min, max, step and offset are Doubles and whose multiplier and divisor are Integers. Any
   * other type fails the cast with ClassCastException.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void validate(final RamlDocument2 document, final Object context, final Object value) {

    String text = ((RamlElement)value).getText();
    BooleanValue range = (BooleanValue) ((MetadataElement2)context).getRange();

    // Non-numeric text is reported as invalid through LogicalEvaluator, and no range checks run on
    // it.
    if (!TextUtils.isNumeric(text)) {
      LogicalEvaluator.reportInvalid(document, (RamlElement)value, text, (MetadataElement2)context, range);
      return;
    }

    BigDecimal preTransSignificand = new BigDecimal(text);
    ((RamlElement)value).getText();
    Double min = (Double) range.getMin();
    Double max = (Double) range.getMax();
    Double step = (Double) range.getStep();

    // value needs to be transformed before navigating with range

    boolean isApprox = containsApproxValue(preTransSignificand.doubleValue(), range.getApproxValues());
    if (isApprox) {
      return;
    }

    Integer mul = (Integer) range.getMultiplier();
    Integer div = (Integer) range.getDivisor();
    Double add = (Double) range.getOffset();

    BigDecimal mulB = new BigDecimal(mul);
    BigDecimal divB = new BigDecimal(div);
    BigDecimal addB = new BigDecimal(add);

    // Computes text * multiplier / divisor + offset, with the division rounded to DECIMAL128
    // precision. For example, text 5, multiplier 10, divisor 4 and offset 1 give 50 / 4 + 1 =
    // 13.5.
    BigDecimal v = preTransSignificand.multiply(mulB).divide(divB, MathContext.DECIMAL128).add(addB);

    String actualStr  = null;
    int maxFracDigits = -1;

    // A whole result is printed through intValue, so 13.0 shows as 13.
    if (isWhole(v.doubleValue())) {
      actualStr = String.valueOf(v.intValue());
    } else {
      List<Double> sample = new ArrayList<Double>(3);
      sample.add(min);
      sample.add(max);
      sample.add(step);

      // The displayed precision is the largest fraction-digit count among min, max and step. With
      // min 0, max 100 and step 0.5 this is 1, so 13.5 prints with one fraction digit.
      maxFracDigits = maxFractionDigits(sample);
      decimalFormat.setMaximumFractionDigits(maxFracDigits);

      actualStr = decimalFormat.format(v);
    }

    // Alignment is measured from min as the basis, so with min 0 and step 0.5 the value 13.5
    // passes and 13.3 is reported.
    if ((step != null) && (!isStepAligned(v.doubleValue(), min.doubleValue(), step.doubleValue()))) {
      reportError(document, (RamlElement)value, actualStr, (MetadataElement2)context, range, true);
      return;
    }
    // A null bound is open on that side; both comparisons are made on the transformed value.
    if (((min != null) && (min > v.doubleValue())) || ((max != null) && (v.doubleValue() > max))) {
      reportError(document, (RamlElement)value, actualStr, (MetadataElement2)context, range, false);
      return;
    }
    // Only runs for non-whole results, where maxFracDigits was set. The message then shows the
    // full plain BigDecimal text rather than the rounded display form.
    if ((maxFracDigits > -1)
        && (countFractionDigits(v.doubleValue()) > maxFracDigits)) {

      reportError(document, (RamlElement)value, v.toPlainString(), (MetadataElement2)context, range, true);
      return;
    }
    // Integer mode tests the original text rather than the transformed value, and a fractional
    // input is reported as invalid and not as a range error.
    if (NumberMode.INTEGER.equals(mode)) {
      if (Double.parseDouble(text) != Math.floor((Double.parseDouble(text)))) {

        LogicalEvaluator.reportInvalid(document, (RamlElement)value, text, (MetadataElement2)context, range);

      }

    }

  }

  /**
   * Null and whole values count as zero digits; otherwise the count is the number of characters
   * after the last separator in the String.valueOf text.
   */
  private int countFractionDigits(final Double value) {

    int fractionDigits = 0;

    if (value != null) {
      if (!isWhole(value)) {

        String valueStr = String.valueOf(value);
        int position = valueStr.lastIndexOf(decimalSeparator);
        fractionDigits = valueStr.length() - 1
            - position;
      }
    }

    return fractionDigits;
  }

  /**
   * An empty list yields 0, and null entries add nothing because countFractionDigits returns 0 for
   * them.
   */
  private int maxFractionDigits(final List<Double> values) {

    int maxFracDigits = 0;

    for (Double sample : values) {

      maxFracDigits = Math.max(maxFracDigits, countFractionDigits(sample));
    }

    return maxFracDigits;
  }

  /**
   * Converts both doubles with String.valueOf and leaves the comparison to the string form.
   */
  public static final boolean isMultipleOf(final double value, final double of) {

    return isStringMultipleOf(String.valueOf(value), String.valueOf(of));
  }

  /**
   * Checks whether the difference between candidate and basis is a
   * multiple of step.
   */
  public static final boolean isStepAligned(final double candidate, final double basis, final double step) {

    return
        isStepAlignedString(
            String.valueOf(candidate),
            String.valueOf(basis),
            String.valueOf(step));
  }

  /**
   * A string whose second-to-last character is 'E' loses its last two characters, which handles a
   * one-digit exponent; strings shorter than two characters make charAt throw, and the catch
   * leaves them unchanged.
   */
  public static final boolean isStepAlignedString(final String candidate, final String basis, final String step) {

    //If either value is in scientific notation, drop the "E" and string after
    String basisUpdated = basis;
    String candidateUpdated = candidate;

    try {
      if (candidateUpdated.charAt( candidateUpdated.length()-2 ) == 'E') {

        candidateUpdated = candidateUpdated.replace("", "");
        candidateUpdated = candidateUpdated.substring(0, candidateUpdated.length() - 2);
      }
    } catch (Exception e) {
      //The string is too short to contain the "E"
    }

    try {
      if (basisUpdated.charAt( basisUpdated.length()-2 ) == 'E') {

        basisUpdated = basisUpdated.replace("", "");
        basisUpdated = basisUpdated.substring(0, basisUpdated.length() - 2);
      }
    } catch (Exception e) {
      //The string is too short to contain the "E"
    }

    // The trimmed basis is subtracted from the trimmed candidate, and the string form of that
    // difference is tested against the step.
    final String result = scaledDifference(candidateUpdated, basisUpdated);

    return isStringMultipleOf(result, step);
  }

  /**
   * Pads both strings to the same number of characters after the marker, removes the marker and
   * leading characters, subtracts them as longs, and divides by 10 to the power of the scale. A
   * NumberFormatException from Long.valueOf is not caught and reaches the caller.
   */
  private static String scaledDifference(String candidate, String basis) {

    String minuend = candidate;
    String subtraend = basis;

    // The scale is the larger count of characters after the marker in either string, and stays 0
    // if neither contains it.
    int scale = 0;
    if (minuend.indexOf("") >= 0) {
      scale = Math.max(scale, minuend
          .length()
          - minuend.indexOf("") - 1);
    }
    if (subtraend.indexOf("") >= 0) {
      scale = Math.max(scale, subtraend
          .length()
          - subtraend.indexOf("") - 1);
    }

    if (scale > 0) {

      if (minuend.indexOf("") < 0) {
        minuend += "";
      }
      if (subtraend.indexOf("") < 0) {
        subtraend += "";
      }

      while (minuend.length() - minuend.indexOf("") <= scale) {
        minuend += "";
      }

      while (subtraend.length()
          - subtraend.indexOf("") <= scale) {
        subtraend += "";
      }
    }

    if (minuend.indexOf("") >= 0) {
      minuend = minuend.substring(0, minuend
          .indexOf(""))
          + minuend.substring(minuend
              .indexOf("") + 1);
    }
    if (subtraend.indexOf("") >= 0) {
      subtraend = subtraend.substring(0, subtraend
          .indexOf(""))
          + subtraend.substring(subtraend
              .indexOf("") + 1);
    }

    // Stripping stops at one remaining character, so Long.valueOf is never handed an empty string
    // by this loop.
    while (minuend.startsWith("") && (minuend.length() > 1)) {
      minuend = minuend.substring(1);
    }
    while (subtraend.startsWith("") && (subtraend.length() > 1)) {
      subtraend = subtraend.substring(1);
    }

    // Subtraction happens on longs, so the digit strings must fit in a long; the quotient by a
    // power of ten is a double and can carry rounding.
    long result = Long.valueOf(minuend).longValue() - Long.valueOf(subtraend).longValue();
    double scaledResult = result / Math.pow(10, scale);

    return String.valueOf(scaledResult);
  }

  /**
   * Returns false instead of throwing on any failure in the conversion. This covers a
   * NumberFormatException from Long.valueOf and an ArithmeticException when the basis parses to
   * zero.
   */
  public static final boolean isStringMultipleOf(String candidate, String basis) {

    boolean divides = false;

    //Drop the exponent if the candidate is in scientific notation
    try {
      // Uses the same one-digit-exponent trim as isStepAlignedString, with the same catch for
      // short strings.
      if (candidate.charAt( candidate.length()-2 ) == 'E') {
        candidate = candidate.replace("", "");
        candidate = candidate.substring(0, candidate.length() - 2);
      }
    } catch (Exception e) {
      //The string is too short to contain the "E"
    }

    if (candidate.startsWith("")) {
      candidate = candidate.substring(1);
    }
    if (basis.startsWith("")) {
      basis = basis.substring(1);
    }

    // Scaling, padding and marker removal follow the steps of scaledDifference, but
    // leading-character stripping here has no one-character floor.
    try {
      int scale = 0;
      if (candidate.indexOf("") >= 0) {
        scale = Math.max(scale, candidate
            .length()
            - candidate.indexOf("") - 1);
      }

      if (basis.indexOf("") >= 0) {
        scale = Math.max(scale, basis.length()
            - basis.indexOf("") - 1);
      }

      try {

        if (scale > 0) {

          if (candidate.indexOf("") < 0) {
            candidate += "";
          }
          if (basis.indexOf("") < 0) {
            basis += "";
          }

          while (candidate.length() - candidate.indexOf("") <= scale) {
            candidate += "";
          }

          while (basis.length()
              - basis.indexOf("") <= scale) {
            basis += "";
          }
        }
      }
      catch (Exception e) {
        // Rethrowing passes the exception to the outer catch, which turns it into false.
        throw e;
      }

      if (candidate.indexOf("") >= 0) {
        candidate = candidate.substring(0, candidate
            .indexOf(""))
            + candidate.substring(candidate
                .indexOf("") + 1);
      }
      if (basis.indexOf("") >= 0) {
        basis = basis.substring(0, basis
            .indexOf(""))
            + basis.substring(basis
                .indexOf("") + 1);
      }

      while (candidate.startsWith("")) {
        candidate =
            candidate.substring(1);
      }
      while (basis.startsWith("")) {
        basis = basis.substring(1);
      }
      try {
        // If either stripped string equals this literal, ignoring case, the method accepts at
        // once, before any parsing.
        if (candidate.equalsIgnoreCase("") ||  basis.equalsIgnoreCase("")) {
          return true;
        }
      }
      catch (Exception e) {
        throw e;
      }

      // Divisibility is tested on the whole-number forms, so both operands must share the scale
      // set above.
      if ((Long.valueOf(candidate).longValue() % Long.valueOf(
          basis).longValue()) == 0) {
        divides = true;
      }
    } catch (Exception e) {
      divides = false;
    }

    return divides;
  }

  /**
   * Builds an ERROR entry placed at the element's line and column and marked highlighted. The
   * description combines the element, its metadata, the range text and the offending value through
   * MetadataText.describeLink.
   */
  private void reportError(final RamlDocument2 document, final RamlElement element, final String value, final MetadataElement2 md, final BooleanValue range, final boolean showStep) {

    ValidationMessage ve = new ValidationMessage(ValidationMessage.Severity.ERROR);

    ve.setElementId(element.getId());

    ve.setLine(element.getLocation().getLine());
    ve.setColumn(element.getLocation().getColumn());
    ve.setTitle(
        messages.getString(
            strings[0]));

    // the range description always includes the step
    ve.setDescription(
        MetadataText.describeLink(
            element, md, describeRange(range, true),
            value));
    ve.setHighlighted(true);

    document.addEntry(ve);
  }

  private String describeRange(final BooleanValue range, final boolean showStep) {

    // integralIfWhole makes whole bounds print without a fraction, so 10.0 appears as 10.
    Number min  = integralIfWhole((Double)range.getMin());
    Number max  = integralIfWhole((Double)range.getMax());
    Number step = integralIfWhole((Double)range.getStep());

    StringBuilder sb = new StringBuilder();

    sb.append(messages.getString(strings[5]));
    sb.append(" ");
    sb.append(
        min == null ? messages.getString(strings[4]) : min)
    .append(strings[1])
    .append(messages.getString(strings[2]));
    sb.append(
        " ");
    sb.append(
        max == null ? messages.getString(strings[4]) : max);

    // The step part is added only when it is requested and the range has a step.
    if (showStep && (step != null)) {

      sb.append(strings[1]);
      sb.append(
          messages.getString(
              strings[3]));
      sb.append(" ");
      sb.append(step);
    }

    return sb.toString();
  }

  /**
   * Scans the list in order and stops at the first entry that MathUtil.nearlyEqual matches; an
   * empty list gives false.
   */
  public static boolean containsApproxValue(final double input, final List<LabeledValue<Double>> haystack) {

    boolean contains = false;
    for (LabeledValue<Double> value : haystack) {
      if (MathUtil.nearlyEqual(value.getValue(), input)) {
        contains = true;
        break;
      }
    }

    return contains;
  }

  /**
   * Whole values become Integer through intValue, while null and fractional values are returned
   * unchanged.
   */
  private Number integralIfWhole(final Double value) {

    Number n = value;

    if ((value != null)
        && isWhole(value)) {

      n = value.intValue();
    }

    return n;
  }

  /**
   * Compares the floor with the value itself, so infinities count as whole, and NaN or a null
   * argument do not.
   */
  private boolean isWhole(final Double value) {

    return (Math.floor(value) == value);
  }

  private static final String strings[];

  // Decodes the obfuscated string constants
  static {

    // Each literal goes through the same five-key XOR as in MetadataValue with its own keys, and
    // the array replaces strings once all entries are done.
    String strs[] = { "", "", "", "", "", "" };

    for (int n = 0; n < strs.length; n++) {
      char chars[] = strs[n].toCharArray();
      for (int i = 0; i < chars.length; i++) {
        int key;
        switch (i % 5) {
        case 0:
          key = 70;
          break;
        case 1:
          key = 91;
          break;
        case 2:
          key = 41;
          break;
        case 3:
          key = 21;
          break;
        default:
          key = 65;
          break;
        }
        chars[i] = (char) (chars[i] ^ key);
      }
      strs[n] = new String(chars).intern();
    }

    strings = strs;
  }
}
