package com.nokia.em.poseidon.frameworks.raml.metadata.logical;

import com.nokia.em.poseidon.frameworks.raml.ErrorReport;
import com.nokia.em.poseidon.frameworks.raml.Property;
import com.nokia.em.poseidon.frameworks.raml.RamlVisitor;
import com.nokia.em.poseidon.frameworks.raml.ReferenceNode;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataConstraint;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.AbstractValueMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ValueMetadata;

import java.text.MessageFormat;
import java.util.regex.Pattern;

import org.w3c.dom.Node;

/**
 * Checks that values match the regular expression the base class read from the metadata node. A
 * ReferenceNode is checked item by item: for each position the visitor index is set, and a message
 * attribute naming the target and 1-based position is written onto the source's value metadata
 * before the item is matched. Any other newValue is matched as a single Property. Before matching,
 * whole numbers lose their fraction. A mismatch adds an error report with help text, the property
 * and this node's severity.
 */
public class PatternConstraint extends AbstractLogicalNode {

  private static final long serialVersionUID = -1419810384181407893L;

  private final static String[] strings;

  /**
   * Make a new PATTERN constraint.
   * 
   * @param node
   *          node metadata tree
   */
  public PatternConstraint(Node node, MetadataConstraint constraint) {
    super(node, constraint);
  }

  @Override
  public void propagateChange(RamlVisitor visitor, Object sourceValue, Object newValue) {
    RamlNode source = (RamlNode) sourceValue;
    if (newValue instanceof ReferenceNode) {
      ReferenceNode refNode = (ReferenceNode) newValue;

      for (int i = 0; i < refNode.size(); i++) {
        visitor.setIndex(i);
        // The list is copied again on each pass and read at position i.
        Property targetValue = (Property) refNode.copyItems().get(i);
        {
		  String target = refNode.getTargetName();
			   // Positions are shown 1-based, so i = 0 yields "1".
			   String ix = Integer.toString(i + 1);
				  String message = MessageFormat.format(localized.getString(strings[4]), target, ix);
					((AbstractValueMetadata) source.getValue()).putAttribute(strings[3], message);
        }
        // The attribute written above is in place when checkPattern runs, so buildMessage can pick
        // it up as the value's own message.
        checkPattern(visitor, source, targetValue);
      }
      return;
    }

    // Anything other than a Property here fails the cast with ClassCastException.
    checkPattern(visitor, source, (Property) newValue);
  }

  /**
   * Report an error when the value does not match the regular expression.
   */
  private void checkPattern(RamlVisitor visitor, RamlNode source, Property targetValue) {
    String stringValue = valueAsString(targetValue);
    // Pattern.matches needs the whole string to match, not just a substring, and regex must be
    // non-null. Unlike the array checks, the value is not marked invalid; only a report is added.
    if (!Pattern.matches(regex, stringValue)) {
      String message = buildMessage(source, targetValue);
      ErrorReport error = ConstraintUtils.createReport(source, targetValue, message);
      error.setHelpText(localized.getString(strings[8]));
      error.setProperty(targetValue);
      error.setSeverity(getSeverity());
      visitor.addReport(error);
    }
  }

  /**
   * Return a String representation of the given property.
   * 
   * @param value
   *          value
   * @return String representation of the value (whole numbers without a fraction)
   */
  private String valueAsString(Property value) {
    try {
      // Examples: "5.0" gives 5.0 - 5 == 0 and returns "5"; "5.5" is returned unchanged; "3e10"
      // exceeds int range, so intValue saturates, the difference is non-zero and the formatted
      // string is returned.
      String stringValue = ConstraintUtils.formatValue(value);
      Double number = Double.parseDouble(stringValue);
      if (number - number.intValue() == 0)
        return String.valueOf(number.intValue());
      return stringValue;
    } catch (Exception e) {
      // Text that does not parse as a number falls back to the raw value, not the formatted one.
      return value.getValue();
    }
  }

  /**
   * Build the violation message, using the value's own message attribute when present.
   */
  private String buildMessage(RamlNode source, Property targetValue) {
    ValueMetadata value = (ValueMetadata) source.getValue();
    String message = null;
    if (value instanceof AbstractValueMetadata) {
      message = ((AbstractValueMetadata) value).getAttribute(strings[1]);
    }

    // Without a message attribute the arguments are {0} name, {1} display name, {2} formatted
    // value and {3} pattern. With one, the message is inserted at {2} and the rest shift up by
    // one, so each case needs its own template.
    if (message == null) {
      Object[] args = new Object[] { targetValue.getName(),
          source.getDisplayName(),
          ConstraintUtils.formatValue(targetValue),
          normalizedPattern() };
      message = MessageFormat.format(localized.getString(strings[2]),
          args);
    } else {
      Object[] args = new Object[] { targetValue.getName(),
          source.getDisplayName(),
          message,
          ConstraintUtils.formatValue(targetValue),
          normalizedPattern() };
      message = MessageFormat.format(localized.getString(strings[0]),
          args);
    }
    return (message += getOwnerSuffix());
  }

  /**
   * Make a "display-friendly" version of the pattern.
   * 
   * @return the pattern prepared for display.
   */
  private String normalizedPattern() {
    if (regex.lastIndexOf("") == -1) {
      return regex;
    }
    StringBuilder source = new StringBuilder(regex
        .substring(
            0,
            regex.lastIndexOf(""))
        .replaceAll(
            strings[5],
            ""));
    source.append(regex
        .substring(
            regex.lastIndexOf(""),
            regex.length())
        .replaceAll(
            strings[7],
            strings[6]));
    return source.toString();
  }

  static {
    // Holds 9 entries, indices 0 to 8, read by position elsewhere in the class.
    String[] values = new String[9];
    int stringsCount = 0;
    values[stringsCount++] = decode("");
    values[stringsCount++] = decode("");
    values[stringsCount++] = decode("");
    values[stringsCount++] = decode("");
    values[stringsCount++] = decode("");
    values[stringsCount++] = decode("");
    values[stringsCount++] = decode("");
    values[stringsCount++] = decode("");
    values[stringsCount++] = decode("");
    strings = values;
  }

  /**
   * Decodes an obfuscated string constant by XOR with a five-value key.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch (index % 5) {
        case 0:
          key = 41;
          break;
        case 1:
          key = 17;
          break;
        case 2:
          key = 1;
          break;
        case 3:
          key = 58;
          break;
        default:
          key = 41;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    return new String(chars).intern();
  }

}
