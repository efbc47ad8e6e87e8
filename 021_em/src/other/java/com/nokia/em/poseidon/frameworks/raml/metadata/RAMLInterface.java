/*
 * Reads an interface's source, target and direction once from a DOM element's attributes at
 * construction and exposes them read-only.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class RAMLInterface
{
  private String mySource;
  private String myTarget;
  private boolean myIsBidirectional;
  
  public RAMLInterface(Node interfaceElement)
  {
    readAttributes(interfaceElement);
  }
  
  private void readAttributes(Node interfaceElement)
  {
    NamedNodeMap attributes = interfaceElement.getAttributes();
    // Source and target are required; a missing one makes getNamedItem return null and the chained
    // getNodeValue throw NullPointerException.
    this.mySource = attributes.getNamedItem("source").getNodeValue();
    this.myTarget = attributes.getNamedItem("target").getNodeValue();
    Node bidirectional = attributes.getNamedItem("bidirectional");
    // A missing bidirectional attribute means true. A present one goes through
    // Boolean.parseBoolean, so only "true" in any letter case gives true and any other text, such
    // as "yes", gives false.
    this.myIsBidirectional = (bidirectional == null ? true : Boolean.parseBoolean(bidirectional.getNodeValue()));
  }
  
  public String getSource()
  {
    return this.mySource;
  }
  
  public String getTarget()
  {
    return this.myTarget;
  }
  
  public boolean isBidirectional()
  {
    return this.myIsBidirectional;
  }
  
  @Override
  public String toString()
  {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("Interface source: ");
    stringBuilder.append(this.mySource);
    stringBuilder.append(" target: ");
    stringBuilder.append(this.myTarget);
    stringBuilder.append(" is bidirectional:");
    stringBuilder.append(this.myIsBidirectional);
    return stringBuilder.toString();
  }
}
