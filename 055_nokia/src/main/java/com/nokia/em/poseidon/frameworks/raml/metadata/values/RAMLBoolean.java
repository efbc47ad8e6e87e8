/*
 * Holds the metadata of a boolean parameter type: only a default value is read from XML, while
 * special values and type-specific child nodes are ignored.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata.values;

import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class RAMLBoolean extends RAMLSimpleType {
  private static final long serialVersionUID = -1092670256540548526L;

  private RAMLDefaultValue<Boolean> myDefaultValue;

  public RAMLBoolean(Node simpleTypeNode, String valueValidator, RAMLMetaParameter metaParameter) {
    super(simpleTypeNode, valueValidator, metaParameter);
  }

  @Override
  protected void init() {
  }

  @Override
  protected void createDefaultValue(Node defaultValueNode) {
    NamedNodeMap attributes = defaultValueNode.getAttributes();

    // Boolean.parseBoolean yields true only for "true" in any case, so a default of "1" is read as
    // false. A missing value attribute makes getNamedItem return null and the call throw.
    String value = attributes.getNamedItem("value").getNodeValue();
    myDefaultValue = new RAMLDefaultValue<Boolean>(Boolean.parseBoolean(value),
                                                   createDescriptionFromParentNode(defaultValueNode));
  }

  @Override
  protected void createSpecialValue(Node specialValueNode) {
    // No special values for boolean parameters
  }

  @Override
  protected void createSpecificChildNode(Node childNode) {
  }

  @Override
  public RAMLDefaultValue<Boolean> getDefaultValue() {
    return myDefaultValue;
  }

  @Override
  public List<RAMLSpecialValue<Object>> getSpecialValues() {
    // A new empty list is returned on each call, because boolean types never store special values.
    return new ArrayList<RAMLSpecialValue<Object>>();
  }

  @Override
  public boolean hasDefaultValue() {
    // True only after createDefaultValue has run.
    if (myDefaultValue != null) {
      return true;
    }
    return false;
  }

  @Override
  public String getBaseType() {
    return "boolean";
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();

    sb.append("Boolean ");
    sb.append(myDefaultValue);

    return sb.toString();
  }
}
