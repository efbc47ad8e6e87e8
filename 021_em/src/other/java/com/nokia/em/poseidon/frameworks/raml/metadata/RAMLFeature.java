/*
 * Reads a feature's name and type once from the attributes of a DOM element at construction and
 * exposes them read-only; isStandard is an exact, case-sensitive match of the type against
 * "standard".
 */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class RAMLFeature
{
  private String myName;
  private String myType;
  
  public RAMLFeature(Node featureElement)
  {
    readAttributes(featureElement);
  }
  
  private void readAttributes(Node featureElement)
  {
    NamedNodeMap attributes = featureElement.getAttributes();
    // Both attributes must be present: getNamedItem returns null for a missing one, and the
    // chained getNodeValue then throws NullPointerException.
    this.myName = attributes.getNamedItem("name").getNodeValue();
    this.myType = attributes.getNamedItem("type").getNodeValue();
  }
  
  public boolean isStandard()
  {
    return this.myType.equals("standard");
  }
  
  public String getType()
  {
    return this.myType;
  }
  
  public String getName()
  {
    return this.myName;
  }
  
  @Override
  public String toString()
  {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("Feature name: ");
    stringBuilder.append(this.myName);
    stringBuilder.append(" type: ");
    stringBuilder.append(this.myType);
    return stringBuilder.toString();
  }
}
