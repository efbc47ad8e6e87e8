/*
 * A major version level whose sub-versions are Minor entries; setMinors keeps the list and hands
 * an array of it to the ValueProvider parent, where ManagerInfoParser reaches it through
 * getSubVersions. The list must not be null.
 */
package com.nokia.em.poseidon.services.cl.conf.application;

import java.util.List;

public class Major
    extends ValueProvider {

  private List<Minor> myMinors;

  public Major() {
  }

  public Major(String value) {
    super(value);
  }

  public void setMinors(List<Minor> minors) {
    myMinors = minors;
    ValueProvider[] values = new ValueProvider[minors.size()];
    super.setSubVersions(minors.toArray(values));
  }

  public List<Minor> getMinors() {
    return myMinors;
  }
  
  public String toString() {
    StringBuffer stringBuffer = new StringBuffer();
    stringBuffer.append(", Minors: ");
    stringBuffer.append(myMinors);
    
    return super.toString() + stringBuffer.toString();
  }
}
