/*
 * Value type for a boolean parameter. Its only parsed data is an optional default from the default
 * node's "value" attribute, and "true", in any case, is the only text read as true. It has no
 * special values or child nodes, so those hooks do nothing and getSpecialValues returns a new
 * empty list on each call.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata.values;

import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class RAMLBoolean extends RAMLSimpleType
{
  private RAMLDefaultValue<Boolean> myDefaultValue;

  public RAMLBoolean(final Node nodeAttributes, final String type, final RAMLMetaParameter parentMetaParameter)
  {
    super(nodeAttributes, type, parentMetaParameter);
  }

  @Override
  protected void init()
  {
    // Not needed
  }

  @Override
  protected void createDefaultValue(final Node defaultValue)
  {
    final NamedNodeMap attributesMap = defaultValue.getAttributes();
    final Node valueNode = attributesMap.getNamedItem("value");
    // The "value" attribute is read without a null check, so a default node must carry it.
    myDefaultValue = new RAMLDefaultValue<Boolean>(Boolean.parseBoolean(valueNode.getNodeValue()),
        createDescriptionFromParentNode(defaultValue));
  }

  @Override
  protected void createSpecialValue(final Node specialNode)
  {
    // Not needed
  }

  @Override
  protected void createSpecificChildNode(final Node subNode)
  {
    // Not needed here
    return;
  }

  @Override
  public RAMLDefaultValue<Boolean> getDefaultValue()
  {
    return myDefaultValue;
  }

  @Override
  public List<RAMLSpecialValue<Object>> getSpecialValues()
  {
    return new ArrayList<RAMLSpecialValue<Object>>();
  }

  @Override
  public boolean hasDefaultValue()
  {
    return myDefaultValue != null;
  }

  @Override
  public String getBaseType()
  {
    return "boolean";
  }
  @Override
  public String toString()
  {
    final StringBuilder builder = new StringBuilder();
    builder.append("Boolean ");
    builder.append(myDefaultValue);
    return builder.toString();
  }
}
