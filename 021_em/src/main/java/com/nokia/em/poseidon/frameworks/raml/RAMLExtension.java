/*
 * Holds one named extension made of parameters and item lists. Each kind is stored twice: a
 * HashMap keyed by name serves lookups, and a Vector fixes the output order. Adding an item under
 * a name already present replaces it in both stores and keeps its place in the Vector, and
 * removing an item drops it from both. toXmlString writes an extension element with the encoded
 * name, followed by every parameter and then every list, in that stored order. After destroy the
 * fields are null, so calls such as getList or addList throw NullPointerException.
 */
package com.nokia.em.poseidon.frameworks.raml;

import com.nokia.em.poseidon.util.xml.XmlUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class RAMLExtension {
  /**
   * Holds "" from the start and setName ignores null, so the name is null only after destroy.
   */
  private String myName;
  private HashMap myItemLists;
  private HashMap myParameters;
  private Vector myItemListsCollection;
  private Vector myParametersCollection;

  public RAMLExtension() {
    myItemLists = new HashMap();
    myParameters = new HashMap();
    myItemListsCollection = new Vector();
    myParametersCollection = new Vector();
    myName = "";
  }

  public String getName() {
    return myName;
  }

  public void setName(String aName) {
    if (aName != null) {
      myName = aName;
    }
  }

  public RAMLList getList(String aName) {
    return (RAMLList) myItemLists.get(aName);
  }

  public RAMLParameter getParameter(String aName) {
    return (RAMLParameter) myParameters.get(aName);
  }

  /**
   * A list with an empty name is ignored. Example: adding A, then B, then a new A leaves the
   * Vector as [newA, B], with the map pointing A at newA.
   */
  public void addList(RAMLList aRAMLList) {
    if (aRAMLList != null && aRAMLList.getName().length() > 0) {
      if (myItemLists.containsKey(aRAMLList.getName())) {
        for (int i = 0; i < myItemListsCollection.size(); i++) {
          if (((RAMLList) myItemListsCollection.get(i)).getName().equals(aRAMLList.getName())) {
            myItemListsCollection.set(i, aRAMLList);
          }
        }
      }
      else {
        myItemListsCollection.add(aRAMLList);
      }
      myItemLists.put(aRAMLList.getName(), aRAMLList);
    }
  }

  public void removeList(String aName) {
    // For an unknown name, get returns null, and Vector.remove(null) finds nothing because addList
    // never stores null, so both stores stay unchanged.
    myItemListsCollection.remove((RAMLList) myItemLists.get(aName));
    myItemLists.remove(aName);
  }

  /**
   * Unlike addList, this method accepts a parameter whose name is empty.
   */
  public void setParameter(RAMLParameter aParameter) {
    if (aParameter != null) {
      if (myParameters.containsKey(aParameter.getName())) {
        for (int i = 0; i < myParametersCollection.size(); i++) {
          if (((RAMLParameter) myParametersCollection.get(i)).getName().equals(aParameter.getName())) {
            myParametersCollection.set(i, aParameter);
          }
        }
      }
      else {
        myParametersCollection.add(aParameter);
      }
      myParameters.put(aParameter.getName(), aParameter);
    }
  }

  public Vector getLists() {
    // This is a shallow copy: callers may reorder or drop entries without affecting this object,
    // but the RAMLList objects themselves are shared.
    return (Vector) myItemListsCollection.clone();
  }

  public Vector getParameters() {
    return (Vector) myParametersCollection.clone();
  }

  public void removeParameter(String aName) {
    myParametersCollection.remove((RAMLParameter) myParameters.get(aName));
    myParameters.remove(aName);
  }

  /**
   * Each list gets its own destroy call before the stores are cleared and set to null.
   */
  protected void destroy() {
    for (int i = 0; i < myItemListsCollection.size(); i++) {
      RAMLList list = (RAMLList) myItemListsCollection.get(i);
      list.destroy();
    }
    myItemLists.clear();
    myItemLists = null;
    myParameters.clear();
    myParameters = null;
    myItemListsCollection.clear();
    myItemListsCollection = null;
    myParametersCollection.clear();
    myParametersCollection = null;
    myName = null;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("RAMLExtension: " + getName());
    sb.append("Parameters:");
    Iterator it = getParameters().iterator();
    while (it.hasNext()) {
      RAMLParameter parameter = (RAMLParameter) it.next();
      sb.append("  " + parameter.toString() + "\n");
    }
    sb.append("Lists:");
    it = getLists().iterator();
    while (it.hasNext()) {
      RAMLList list = (RAMLList) it.next();
      sb.append("  " + list.toString() + "\n");
    }
    return sb.toString();
  }
  
  
  // Writes the extension element with its name, holding the parameters and lists.
  public String toXmlString() {
    StringBuilder sb = new StringBuilder();
    sb.append("<" + RAMLConstants.EXTENSION + " name=\"" + XmlUtils.encode(getName()) + "\"");
    sb.append(">");
    Iterator it = getParameters().iterator();
    while (it.hasNext()) {
      RAMLParameter parameter = (RAMLParameter) it.next();
      sb.append(parameter.toXmlString());
    }
    it = getLists().iterator();
    while (it.hasNext()) {
      RAMLList list = (RAMLList) it.next();
      sb.append(list.toXmlString());
    }
    sb.append("</" + RAMLConstants.EXTENSION + ">");
    return sb.toString();
  }
  

}
