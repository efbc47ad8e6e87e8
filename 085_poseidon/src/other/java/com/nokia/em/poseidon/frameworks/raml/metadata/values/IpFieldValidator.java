/*
 * Validates one element's string value against its metadata and records each failure as an error
 * ValidationMessage on the document. validate casts its arguments to RamlElement and
 * MetadataElement2, reads the LengthRestriction attached to the metadata, and picks the checks to
 * run. A value found among the allowed values passes at once, and the IP rule and IPv4 checks take
 * priority and end the call. Otherwise the length is checked, then the pattern. Error text comes
 * from the resources loaded in the constructor, and the IP rules list is loaded once per class and
 * shared by all instances.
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
import com.jalsalor.widgets.ipfield.rules.IpRule;
import com.jalsalor.widgets.ipfield.rules.IpRules;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;

public class IpFieldValidator
  implements Validatable, Serializable
{
  /**
   * Not serialized. It is loaded in the constructor from the I18nManager resources for this class
   * and supplies every message title and text.
   */
  private transient ResourceNode messages;
  private static final long serialVersionUID = -6294410918787024661L;
  /**
   * Read once from IpRules when the class loads; matchesRule walks it in list order.
   */
  private static final List<IpRule> rules;
  private static final String[] strings = new String[8];

  static
  {
    String[] encoded = { "", "", "", "", "", "", "", "" };
    for (int index = 0; index < encoded.length; index++) {
      strings[index] = decode(encoded[index]);
    }
    rules = IpRules.getRules();
  }

  // Strings are stored XOR-encoded with a rotating five-value key.
  private static String decode(String s)
  {
    char[] data = s.toCharArray();
    for (int index = 0; index < data.length; index++) {
      int key;
      switch (index % 5) {
      case 0:
        key = 78;
        break;
      case 1:
        key = 46;
        break;
      case 2:
        key = 91;
        break;
      case 3:
        key = 87;
        break;
      default:
        key = 11;
        break;
      }
      data[index] = (char)(data[index] ^ key);
    }
    return new String(data).intern();
  }

  public IpFieldValidator()
  {
    this.messages = I18nManager.getInstance().getResources(getClass());
  }

  @Override
  public void validate(RamlDocument2 document, Object metaDataElement2, Object ramlElement)
  {
    // Both casts throw ClassCastException for other argument types. The metadata value must also
    // be a LengthRestriction for the allowed-values lookup below.
    RamlElement element = (RamlElement)ramlElement;
    MetadataElement2 metaData = (MetadataElement2)metaDataElement2;
    String value = element.getValue();

    // An exact match with any allowed value accepts the element without running any other check,
    // even one it would fail.
    if (containsValue(value, ((LengthRestriction)metaData.getMetadataValue()).getAllowedValues())) {
      return;
    }
    // When both flags are set, the value passes if it is either a well-formed IPv4 address or a
    // rule match.
    if ((metaData.hasIpRules()) && (metaData.isIpv4())) {
      checkIpOrRule(metaData, document, element);
      return;
    }
    if (metaData.hasIpRules()) {
      checkRule(metaData, document, element);
      return;
    }
    if (metaData.isIpv4()) {
      checkIpv4Address(metaData, document, element);
      return;
    }
    // A length failure reports an error. When AbstractMetadataValue.includeLogics is false the
    // call stops there; otherwise the pattern is also checked and can add a second error.
    if (!isLengthValid(value, metaData)) {
      checkLength(metaData, document, element);
      if (!AbstractMetadataValue.includeLogics) {
        return;
      }
    }
    // The pattern check is skipped when the container's flag property is true; see hasFlag.
    if ((metaData.getPattern() != null) && (!hasFlag(element)))
      checkPattern(metaData, document, element);
  }

  /**
   * Public, so callers can report a length error directly. Unlike createError, it marks the entry
   * highlighted and adds it to the document itself.
   */
  public void reportLengthError(int minLength, int maxLength, MetadataElement2 metadata, RamlDocument2 document, RamlElement ramlElement)
  {
    ValidationMessage entry = new ValidationMessage(ValidationMessage.Severity.ERROR);
    entry.setLocation(ramlElement.getLocation());
    entry.setClassName(ramlElement.getContainer().getClassName());
    entry.setObjectId(ramlElement.getContainer().getObjectId());
    entry.setTitle(this.messages.getString(strings[0]));
    // The message text combines the element, its metadata, the range wording from describeLength
    // and the current value.
    entry.setMessage(MetadataText.describeLink(ramlElement, metadata, describeLength(minLength, maxLength), ramlElement.getValue().toString()));
    entry.setHighlighted(true);
    document.addEntry(entry);
  }

  /**
   * Builds the range wording from resource strings, where -1 on either side means unbounded and is
   * replaced with the strings[3] text. For example, min -1 and max 20 yield the strings[2] text,
   * the strings[3] text, the strings[5] and strings[4] texts, then 20, all joined by spaces.
   */
  private String describeLength(int minLength, int maxLength) {
    StringBuilder builder = new StringBuilder();
    builder.append(this.messages.getString(strings[2])).append(" ");
    builder.append(minLength == -1 ? this.messages.getString(strings[3]) : Integer.valueOf(minLength));
    builder.append(" ");
    builder.append(this.messages.getString(strings[5]));
    builder.append(" ");
    builder.append(this.messages.getString(strings[4]));
    builder.append(" ");
    builder.append(maxLength == -1 ? this.messages.getString(strings[3]) : Integer.valueOf(maxLength));
    return builder.toString();
  }

  private void checkPattern(MetadataElement2 metadata, RamlDocument2 document, RamlElement ramlElement)
  {
    String value = ramlElement.getValue();
    if (!metadata.matchesPattern(value))
      reportPatternError(metadata, ramlElement, value, document);
  }

  private void checkRule(MetadataElement2 metadata, RamlDocument2 document, RamlElement ramlElement)
  {
    if (!matchesRule(ramlElement.getValue()))
      document.addEntry(createError(metadata, document, ramlElement));
  }

  private void checkIpv4Address(MetadataElement2 metadata, RamlDocument2 document, RamlElement ramlElement)
  {
    if (!isIpv4Address(ramlElement.getValue()))
      document.addEntry(createError(metadata, document, ramlElement));
  }

  /**
   * Either test passing is enough; the error is added only when the value is neither an IPv4
   * address nor a rule match.
   */
  private void checkIpOrRule(MetadataElement2 metadata, RamlDocument2 document, RamlElement ramlElement)
  {
    String value = ramlElement.getValue();
    if ((!isIpv4Address(value)) && (!matchesRule(value)))
      document.addEntry(createError(metadata, document, ramlElement));
  }

  /**
   * Splits the value on the separator in strings[7] and requires exactly four parts. Each part
   * must be at most three characters and parse to 0..255. For example, a part "256" fits the
   * length limit but parses above 255. A part "ab" throws NumberFormatException, which the catch
   * turns into false.
   */
  private boolean isIpv4Address(String value)
  {
    if ((value.trim().equals("")) || (value.substring(value.length() - 1).equals("")))
    {
      return false;
    }
    String[] octets = value.split(strings[7]);
    if (octets.length != 4) {
      return false;
    }
    for (String octet : octets) {
      if (octet.length() > 3) {
        return false;
      }
      try
      {
        int octetInt = Integer.parseInt(octet);
        if ((octetInt < 0) || (octetInt > 255)) {
          return false;
        }

        // reject leading zeros such as "00"
        if ((octetInt == 0) && (octet.length() > 1)) {
          return false;
        }
      }
      catch (Exception ex) {
        return false;
      }
    }
    return true;
  }

  /**
   * Returns true on the first rule that matches; an empty rules list matches nothing.
   */
  private boolean matchesRule(String value)
  {
    Iterator rulesIterator = rules.iterator();
    while (rulesIterator.hasNext()) {
      IpRule rule = (IpRule)rulesIterator.next();
      if (rule.matches(value)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Builds the entry but does not add it; callers pass the result to document.addEntry. The text
   * comes from MetadataText.describeAccess rather than the resources.
   */
  private ValidationMessage createError(MetadataElement2 metadata, RamlDocument2 document, RamlElement ramlElement)
  {
    String message = MetadataText.describeAccess(metadata, ramlElement);
    ValidationMessage entry = new ValidationMessage(ValidationMessage.Severity.ERROR);
    entry.setLocation(ramlElement.getLocation());
    entry.setClassName(ramlElement.getContainer().getClassName());
    entry.setObjectId(ramlElement.getContainer().getObjectId());
    entry.setTitle(this.messages.getString(strings[0]));
    entry.setMessage(message);
    return entry;
  }

  /**
   * Linear scan comparing each allowed value with equals; an empty list returns false.
   */
  public boolean containsValue(String value, List<LabeledValue<String>> allowedValues) {
    Iterator allowedIterator = allowedValues.iterator();
    while (allowedIterator.hasNext()) {
      LabeledValue labeled = (LabeledValue)allowedIterator.next();
      if (((String)labeled.getValue()).equals(value)) {
        return true;
      }
    }
    return false;
  }

  /**
   * A missing property counts as false; a present one must be a Boolean or the cast throws.
   */
  private boolean hasFlag(RamlElement ramlElement) {
    Object property = ramlElement.getContainer().getProperty(strings[6]);

    if (property == null) {
      return false;
    }
    return ((Boolean)property).booleanValue();
  }

  private void checkLength(MetadataElement2 metadata, RamlDocument2 document, RamlElement ramlElement)
  {
    int[] lengthRange = getLengthRange(metadata);
    reportLengthError(lengthRange[0], lengthRange[1], metadata, document, ramlElement);
  }

  /**
   * A non-negative exact length overrides both bounds. With min 2, max 10 and exact 5 the result
   * is {5, 5}, while exact -1 leaves {2, 10}.
   */
  private int[] getLengthRange(MetadataElement2 metadata) {
    LengthRestriction metadataValue = (LengthRestriction)metadata.getMetadataValue();
    int minLength = metadataValue.getMinLength();
    int maxLength = metadataValue.getMaxLength();
    int exactLength = metadataValue.getExactLength();
    if (exactLength > -1) {
      minLength = exactLength;
      maxLength = exactLength;
    }
    return new int[] { minLength, maxLength };
  }

  /**
   * Both bounds are inclusive: with range {2, 10}, a value of length 10 passes and one of length
   * 11 fails.
   */
  private boolean isLengthValid(String value, MetadataElement2 metadata) {
    int currentLength = value.length();
    int[] lengthRange = getLengthRange(metadata);
    if ((currentLength >= lengthRange[0]) && (currentLength <= lengthRange[1])) {
      return true;
    }
    return false;
  }

  private void reportPatternError(MetadataElement2 metaData, RamlElement element, String value, RamlDocument2 document)
  {
    String message = MessageFormat.format(this.messages.getString(strings[1]), new Object[] { element.getLocation(), metaData.getName(), value, metaData.getPattern() });

    ValidationMessage validationMessage = new ValidationMessage(ValidationMessage.Severity.ERROR);
    validationMessage.setLocation(element.getLocation());
    validationMessage.setClassName(element.getContainer().getClassName());
    validationMessage.setObjectId(element.getContainer().getObjectId());
    validationMessage.setTitle(this.messages.getString(strings[0]));
    validationMessage.setMessage(message);
    document.addEntry(validationMessage);
  }
}
