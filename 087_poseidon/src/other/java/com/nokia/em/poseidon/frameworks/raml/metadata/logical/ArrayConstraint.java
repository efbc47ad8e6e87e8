package com.nokia.em.poseidon.frameworks.raml.metadata.logical;

import com.nokia.em.poseidon.frameworks.raml.ErrorReport;
import com.nokia.em.poseidon.frameworks.raml.ItemCollection;
import com.nokia.em.poseidon.frameworks.raml.ItemGroup;
import com.nokia.em.poseidon.frameworks.raml.MetadataRenderer;
import com.nokia.em.poseidon.frameworks.raml.Property;
import com.nokia.em.poseidon.frameworks.raml.RamlVisitor;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataConstraint;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlNode;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Checks how many items a change carries against limits read from the metadata node. The
 * constructor stores four optional attributes as raw strings, null when absent; propagateChange
 * counts items, compares that count with the exact, max and min limits, and, for a group, counts
 * distinct values of the constraint's attribute among its children. Each failed check marks
 * newValue invalid on the visitor and adds a report with this node's severity. Attribute names and
 * message keys come from the strings array, filled once by the static block.
 */
public class ArrayConstraint extends AbstractLogicalNode {

  private static final long serialVersionUID = -5547660547553302741L;

  /**
   * These limit fields keep the attribute text and are parsed by ConstraintUtils.toInt each time a
   * check runs.
   */
  private String maxItems;

  private String exactItems;

  private String minItems;

  private String uniqueProperty;

  private transient Logger logger = Logger.getLogger(getClass());

  private final static String[] strings;

  /**
   * Make a new ARRAY constraint.
   * 
   * @param node
   *          node metadata tree
   */
  public ArrayConstraint(Node node, MetadataConstraint compliance) {
    super(node, compliance);
    // Runs after super so the inherited fields (name, regex, localized strings) are already set.
    readAttributes(node);
  }

  /**
   * Read attributes from the node.
   * 
   * @param node
   *          node to read attributes from
   */
  private void readAttributes(Node node) {
    NamedNodeMap map = node.getAttributes();
    maxItems = getAttributeValue(map, strings[7]);
    minItems = getAttributeValue(map, strings[9]);
    exactItems = getAttributeValue(map, strings[8]);
    uniqueProperty = getAttributeValue(map, strings[6]);
  }

  @Override
  public void propagateChange(RamlVisitor visitor, Object sourceValue, Object newValue) {
    ErrorReport report;
    String message;
    RamlNode source = (RamlNode) sourceValue;
    // Stays 0 when newValue is neither a Property nor an ItemGroup, so the max and min checks then
    // compare their limits with zero.
    int value = 0;
    ItemGroup group = null;

    if (newValue instanceof Property) {
      // For a Property the count is the number of target names in the constraint, not anything
      // read from the property itself.
      value = constraint.getTargetNames().size();
    } else if (newValue instanceof ItemGroup) {
      value = constraint.getGroups().size();
      group = (ItemGroup) newValue;
    }

    // The exact check counts children differently from the other checks: for a group it uses
    // group.size(), the group's own size, while value holds the number of groups in the
    // constraint. For example, with exactItems "4" and a group of 3 children, 4 != 3 and a report
    // is added.
    if (exactItems != null) {

      int exactValue;
      if (group != null) {
        exactValue = group.size();
      } else {
        exactValue = value;
      }

      int number = ConstraintUtils.toInt(exactItems);
      if (number != exactValue) {
        message = MetadataRenderer.formatViolation(
            this,
            source,
            newValue,
            strings[0]);
        visitor.markInvalid(newValue);
        report = ConstraintUtils.createReport(source, newValue, message);
        report.setSeverity(getSeverity());
        visitor.addReport(report);
      }

    }

    if (maxItems != null && ConstraintUtils.toInt(maxItems) > value) {
      message = MetadataRenderer.formatViolation(
          this,
          source,
          newValue,
          strings[4]);
      visitor.markInvalid(newValue);
      report = ConstraintUtils.createReport(source, newValue, message);
      report.setSeverity(getSeverity());
      visitor.addReport(report);
    }

    if (minItems != null && ConstraintUtils.toInt(minItems) < value) {
      message = MetadataRenderer.formatViolation(
          this,
          source,
          newValue,
          strings[5]);
      visitor.markInvalid(newValue);
      report = ConstraintUtils.createReport(source, newValue, message);
      report.setSeverity(getSeverity());
      visitor.addReport(report);
    }

    // Runs only for ItemGroup changes, since group is null otherwise.
    if (uniqueProperty != null && group != null) {
      List<Object> definedValueProperties = new ArrayList<Object>();
      try {
        for (Object element : group.getChildren()) {
          Property objValue = ((ItemCollection) element).getItem(constraint.getAttributeName());
          // Items missing the attribute are skipped, and List.contains (equals) drops repeats. For
          // example, child values a, b, a give the list [a, b], size 2.
          if (objValue != null && !definedValueProperties.contains(objValue.getValue())) {
            definedValueProperties.add(objValue.getValue());
          }
        }
        // Continuing the example, uniqueProperty "1" gives 1 < 2, so the limit is exceeded and a
        // report is made.
        if (ConstraintUtils.toInt(uniqueProperty) < definedValueProperties
            .size()) {
          // The message arguments map to {0} attribute name, {1} source name, {2} display name,
          // {3} the configured limit and {4} the distinct count.
          Object[] values = new Object[] { constraint.getAttributeName(),
              source.getName(),
              source.getDisplayName(), uniqueProperty, definedValueProperties.size() };
          message = MessageFormat.format(localized.getString(strings[3]),
              values);
          // The owner suffix is appended after formatting, so it is not part of the template.
          message += getOwnerSuffix();
          visitor.markInvalid(newValue);
          report = ConstraintUtils.createReport(source, newValue, message);
          report.setSeverity(getSeverity());
          visitor.addReport(report);
        }
      } catch (Exception e) {
        e.printStackTrace();
        logger.debug(new StringBuilder(strings[1]).append(source.getName())
            .append(strings[2]).toString());
      }
    }
  }

  /**
   * @return the maxItems
   */
  public String getMaxItems() {
    return maxItems;
  }

  /**
   * @return the exactItems
   */
  public String getExactItems() {
    return exactItems;
  }

  /**
   * @return the minItems
   */
  public String getMinItems() {
    return minItems;
  }

  /**
   * @return the uniqueProperty
   */
  public String getUniqueProperty() {
    return uniqueProperty;
  }

  static {
    // The size of 10 matches indices 0 to 9 used above. Entries are read by position, so their
    // order must not change.
    String[] values = new String[10];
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
    values[stringsCount++] = decode("");
    strings = values;
  }

  /**
   * Decodes an obfuscated string constant by XOR with a five-value key.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    // Each character is XORed with a key that repeats every five positions, so index 7 uses the
    // same key as index 2.
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch (index % 5) {
        case 0:
          key = 78;
          break;
        case 1:
          key = 90;
          break;
        case 2:
          key = 111;
          break;
        case 3:
          key = 76;
          break;
        default:
          key = 42;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    return new String(chars).intern();
  }

}
