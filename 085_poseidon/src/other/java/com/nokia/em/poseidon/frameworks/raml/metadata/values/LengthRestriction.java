/*
 * Holds the length limits and enumerated allowed values parsed from a metadata DOM node, and
 * serves as the metadata value that IpFieldValidator reads for allowed values and length bounds.
 * The overridden hooks fill the fields: handleChild sets the min, max or exact length,
 * handleTypeElement adds one labeled allowed value per type element, and handleAttributesElement
 * stores the default value. init resets all three lengths to -1, meaning unset, and starts an
 * empty enumeration.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata.values;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataElement2;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class LengthRestriction extends AbstractMetadataValue
{
  private static final long serialVersionUID = 724736550703473054L;
  private int minLength;
  private int maxLength;
  /**
   * -1 means unset; any value above -1 overrides min and max in IpFieldValidator.getLengthRange.
   */
  private int exactLength;
  private MetadataValue<String> value;
  private List<LabeledValue<String>> enumeration;
  private static final String[] strings = new String[10];

  static
  {
    String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
    for (int index = 0; index < encoded.length; index++) {
      strings[index] = decode(encoded[index]);
    }
  }

  // Strings are stored XOR-encoded with a rotating five-value key.
  private static String decode(String s)
  {
    char[] data = s.toCharArray();
    for (int index = 0; index < data.length; index++) {
      int key;
      switch (index % 5) {
      case 0:
        key = 88;
        break;
      case 1:
        key = 122;
        break;
      case 2:
        key = 110;
        break;
      case 3:
        key = 45;
        break;
      default:
        key = 18;
        break;
      }
      data[index] = (char)(data[index] ^ key);
    }
    return new String(data).intern();
  }

  public LengthRestriction(Node node, String name, MetadataElement2 metadataElement) {
    super(node, name, metadataElement);
  }

  @Override
  public void init()
  {
    minLength = -1;
    maxLength = -1;
    exactLength = -1;
    enumeration = new ArrayList<LabeledValue<String>>();
  }

  @Override
  protected void handleTypeElement(Node typeElement)
  {
    // The strings[0] attribute gives the allowed value; a missing description attribute is stored
    // as an empty description.
    NamedNodeMap attributes = typeElement.getAttributes();
    String annotationKey = attributes.getNamedItem(strings[0]).getNodeValue();
    Node descriptionNode = attributes.getNamedItem(strings[1]);
    enumeration.add(new LabeledValue<String>(annotationKey, descriptionNode == null ? "" : descriptionNode.getNodeValue()));
  }

  @Override
  public MetadataValue<String> getValue()
  {
    return this.value;
  }

  @Override
  public List<LabeledValue<String>> getAllowedValues()
  {
    return this.enumeration;
  }

  @Override
  protected void handleChild(Node child)
  {
    // The child's node name selects which bound to set from its strings[0] attribute, and
    // Integer.parseInt throws NumberFormatException on non-numeric text. When includeLogics is
    // false the method returns after the first matching name; otherwise it goes on testing the
    // remaining names.
    boolean cond = AbstractMetadataValue.includeLogics;
    NamedNodeMap attributes = child.getAttributes();
    if (strings[5].equals(child.getNodeName()))
    {
      this.minLength = Integer.parseInt(attributes.getNamedItem(strings[0]).getNodeValue());
      if (!cond) {
        return;
      }
    }
    if (strings[4].equals(child.getNodeName()))
    {
      this.maxLength = Integer.parseInt(attributes.getNamedItem(strings[0]).getNodeValue());
      if (!cond) {
        return;
      }
    }
    if (strings[3].equals(child.getNodeName())) {
      this.exactLength = Integer.parseInt(attributes.getNamedItem(strings[0]).getNodeValue());
    }
  }

  public int getMinLength()
  {
    return this.minLength;
  }

  public int getMaxLength()
  {
    return this.maxLength;
  }

  public int getExactLength()
  {
    return this.exactLength;
  }

  @Override
  protected void handleAttributesElement(Node attrElement)
  {
    String key = attrElement.getAttributes().getNamedItem(strings[0]).getNodeValue();
    // Storing a value here is what makes hasDefault return true.
    this.value = new MetadataValue<String>(key, loadChild(attrElement));
  }

  @Override
  public boolean hasDefault()
  {
    return this.value != null;
  }

  @Override
  public String getDisplayName()
  {
    return strings[2];
  }

  @Override
  public String toString()
  {
    // Exact, min and max lengths print as -1 when unset, and a missing default prints as null.
    StringBuilder result = new StringBuilder();
    result.append(strings[8]);
    result.append(this.exactLength);
    result.append(strings[9]);
    result.append(this.minLength);
    result.append(strings[7]);
    result.append(this.maxLength);
    result.append(strings[6]);
    result.append(getAllowedValues());
    result.append(" ");
    result.append(getValue());
    return result.toString();
  }
}
