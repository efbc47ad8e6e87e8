/*
 * Holds the metadata of a bit-list parameter type read from XML nodes: each "bit" child becomes a
 * RAMLBit, and default and special values are parsed as longs. The two lists are created in init()
 * and filled by createBit and createSpecialValue, so init() has to run before either of them.
 * generateBitValue turns a row of on/off flags into one number by summing the on values of the
 * matching bits. RAMLBitValidator calls it with every flag set to find the largest legal value.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata.values;

import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class RAMLBitList extends RAMLSimpleType {
  private static final long serialVersionUID = 217359305778671053L;

  private List<RAMLBit> myBits;
  private List<RAMLSpecialValue<Long>> mySpecialValues;
  private RAMLDefaultValue<Long> myDefaultValue;

  public RAMLBitList(Node simpleTypeNode, String valueValidator, RAMLMetaParameter metaParameter) {
    super(simpleTypeNode, valueValidator, metaParameter);
  }

  @Override
  protected void createDefaultValue(Node defaultValueNode) {
    NamedNodeMap attributes = defaultValueNode.getAttributes();

    // The value attribute is required: when it is absent getNamedItem returns null and the call
    // throws, and Long.parseLong throws NumberFormatException on text that is not a whole number.
    String value = attributes.getNamedItem("value").getNodeValue();
    myDefaultValue =
        new RAMLDefaultValue<Long>(Long.parseLong(value), createDescriptionFromParentNode(defaultValueNode));
  }

  @Override
  protected void createSpecialValue(Node specialValueNode) {
    NamedNodeMap attributes = specialValueNode.getAttributes();

    String value = attributes.getNamedItem("value").getNodeValue();
    // The text attribute is optional and becomes an empty string when missing.
    Node textNode = attributes.getNamedItem("text");

    mySpecialValues.add(new RAMLSpecialValue<Long>(Long.parseLong(value), textNode == null ? "" : textNode
        .getNodeValue()));
  }

  @Override
  protected void createSpecificChildNode(Node childNode) {
    if (childNode.getNodeName().equals("bit")) {
      createBit(childNode);
    }
  }

  private void createBit(Node childNode) {
    NamedNodeMap attributes = childNode.getAttributes();

    // The number, default and text attributes are required, while fixed is optional and counts as
    // false when absent. Only a default of exactly "1" marks the bit as set by default; "0",
    // "true" or anything else leaves it off.
    String number = attributes.getNamedItem("number").getNodeValue();
    String defaultVal = attributes.getNamedItem("default").getNodeValue();
    String text = attributes.getNamedItem("text").getNodeValue();
    Node fixed = attributes.getNamedItem("fixed");
    boolean isFixed = fixed == null ? false : Boolean.parseBoolean(fixed.getNodeValue());

    myBits.add(new RAMLBit(Long.parseLong(number), text, isFixed, "1".equals(defaultVal)));
  }

  public List<RAMLBit> getBits() {
    return myBits;
  }

  /**
   * Flags are matched to bits by position, so flag i picks myBits.get(i); flags true, false, true
   * give the on value of bit 0 plus that of bit 2. No flags give 0, and more flags than bits throw
   * IndexOutOfBoundsException.
   */
  public long generateBitValue(boolean... bits) {
    long value = 0L;
    int i = 0;

    for (boolean bit : bits) {
      if (bit) {
        value += myBits.get(i).getOnValue();
      }
      i++;
    }

    return value;
  }

  @Override
  public RAMLDefaultValue<Long> getDefaultValue() {
    return myDefaultValue;
  }

  @Override
  public List<RAMLSpecialValue<Long>> getSpecialValues() {
    return mySpecialValues;
  }

  @Override
  public boolean hasDefaultValue() {
    if (myDefaultValue != null) {
      return true;
    }
    return false;
  }

  @Override
  protected void init() {
    myBits = new ArrayList<RAMLBit>();
    mySpecialValues = new ArrayList<RAMLSpecialValue<Long>>();
  }

  @Override
  public String getBaseType() {
    return "bit";
  }

  /**
   * Returns the length of the longest bit text, or 0 for an empty list; texts "On" and "Enabled"
   * give 7.
   */
  public int getLongestTextLength() {
    int length = 0;

    for (RAMLBit e : myBits) {
      if (length == 0) {
        length = e.getText().length();
      } else {
        if (length < e.getText().length()) {
          // This bit / label has longer length
          length = e.getText().length();
        } // Else: no need to update, current longest string length.
      }
    }

    return length;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();

    sb.append("Bit list bits: ");
    sb.append(myBits);
    sb.append(" special values:");
    sb.append(mySpecialValues);
    sb.append(" ");
    sb.append(" default value:");
    sb.append(myDefaultValue);

    return sb.toString();
  }
}
