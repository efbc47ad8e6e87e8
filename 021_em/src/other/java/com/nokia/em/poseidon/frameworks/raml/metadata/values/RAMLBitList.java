/*
 * Value type for a parameter made of numbered bits, read from a RAML XML node. The base class
 * drives parsing and calls init, then the create hooks for default, special and child nodes. init
 * must run first because it creates the lists that createBit and createSpecialValue fill. Each
 * "bit" child becomes a RAMLBit with its number, text, fixed flag and default flag.
 * generateBitValue turns a flag per bit, in list order, into an integer; RAMLBitValidator uses it
 * with all flags set to find the largest legal value.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata.values;

import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class RAMLBitList extends RAMLSimpleType
{
  private List<RAMLBit> myBits;
  private List<RAMLSpecialValue<Integer>> mySpecialValues;
  private RAMLDefaultValue<Integer> myDefaultValue;

  public RAMLBitList(final Node nodeAttributes, final String description, final RAMLMetaParameter parentMetaParameter)
  {
    super(nodeAttributes, description, parentMetaParameter);
  }

  @Override
  protected void createDefaultValue(final Node defaultValue)
  {
    final NamedNodeMap attributesMap = defaultValue.getAttributes();
    final Node valueNode = attributesMap.getNamedItem("value");
    // The default is stored as an Integer, so a value that is not a decimal integer makes
    // Integer.parseInt throw NumberFormatException.
    myDefaultValue = new RAMLDefaultValue<Integer>(Integer.parseInt(valueNode.getNodeValue()),
        createDescriptionFromParentNode(defaultValue));

  }

  @Override
  protected void createSpecialValue(final Node specialNode)
  {
    final NamedNodeMap attributesMap = specialNode.getAttributes();
    final Node value = attributesMap.getNamedItem("value");
    final Node bitTextNode = attributesMap.getNamedItem("text");
    // The "text" attribute is optional for special values and falls back to an empty string;
    // "value" is required.
    final String bitText = bitTextNode == null ? "" : bitTextNode.getNodeValue();
    mySpecialValues.add(new RAMLSpecialValue<Integer>(Integer.parseInt(value.getNodeValue()), bitText));
  }

  @Override
  protected void createSpecificChildNode(final Node subNode)
  {
    final String nodeName = subNode.getNodeName();
    // Child nodes other than "bit" are ignored by this type.
    if (nodeName.equals("bit"))
    {
      createBit(subNode);
    }
  }

  private void createBit(final Node bitNode)
  {
    final NamedNodeMap attributesMap = bitNode.getAttributes();
    // The number, default and text attributes are read without a null check, so a bit element must
    // carry all three.
    final String numberString = attributesMap.getNamedItem("number").getNodeValue();
    final String defaultText = attributesMap.getNamedItem("default").getNodeValue();
    final String bitText = attributesMap.getNamedItem("text").getNodeValue();
    final Node fixedNode = attributesMap.getNamedItem("fixed");
    // fixed is optional and false when absent; Boolean.parseBoolean is true only for "true",
    // ignoring case, so any other text gives false.
    final boolean fixed = fixedNode == null ? false : Boolean.parseBoolean(fixedNode.getNodeValue());
    myBits.add(new RAMLBit(Integer.parseInt(numberString), bitText, fixed, Boolean.parseBoolean(defaultText)));
  }

  public List<RAMLBit> getBits()
  {
    return myBits;
  }

  /**
   * Go through flags and bit values and generate final number value based on info given. If flag has true value, value of that flag is included in final calculated value
   * Example: bit 1 value=1, bit2 value=2, bit3 value=4, bit4 value=8.
   * generateBitValue(true) - returns 1
   * generateBitValue(true, false, true) - returns 5
   * @param flags one flag per bit, in bit order
   * @return sum of the on values of the bits whose flag is true
   */
  public int generateBitValue(final boolean ... flags)
  {
    int flagValue = 0;
    int flagPos = 0;
    // Flags are matched to bits by position in myBits, not by bit number, so there must be no more
    // flags than bits. For example, flags (true, false, true) over on values 1, 2, 4 give 1 + 4 =
    // 5.
    for (final boolean value : flags)
    {
      if (value)
      {
        flagValue += myBits.get(flagPos).getOnValue();
      }
      flagPos++;
    }
    return flagValue;
  }

  @Override
  public RAMLDefaultValue<Integer> getDefaultValue()
  {
    return myDefaultValue;
  }

  @Override
  public List<RAMLSpecialValue<Integer>> getSpecialValues()
  {
    return mySpecialValues;
  }

  @Override
  public boolean hasDefaultValue()
  {
    return myDefaultValue != null;
  }

  @Override
  protected void init()
  {
    myBits = new ArrayList<RAMLBit>();
    mySpecialValues = new ArrayList<RAMLSpecialValue<Integer>>();
  }

  @Override
  public String getBaseType()
  {
    return "bit";
  }

  /**
   * Returns the longest bit text length, or 0 when there are no bits; the first branch just seeds
   * the running maximum with the first bit.
   */
  public int getLongestTextLength()
  {
    int longestTextLength  = 0;
    for(final RAMLBit bit :myBits)
    {
      if(longestTextLength == 0)
      {
        longestTextLength = bit.getText().length();
      }
      else if(longestTextLength <bit.getText().length())
      {
        longestTextLength = bit.getText().length();
      }
    }
    return longestTextLength;
  }
  @Override
  public String toString()
  {
    final StringBuilder builder = new StringBuilder();
    builder.append("Bit list bits: ");
    builder.append(myBits);
    builder.append(" special values:");
    builder.append(mySpecialValues);
    builder.append(" ");
    builder.append(" default value:");
    builder.append(myDefaultValue);
    return builder.toString();
  }

}
