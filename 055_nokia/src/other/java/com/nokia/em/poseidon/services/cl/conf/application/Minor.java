/*
 * A minor version level whose sub-versions are Build entries; setBuilds keeps the list and passes
 * an array of it to the ValueProvider parent. InterfaceVersion's constructor links one Build this
 * way.
 */
package com.nokia.em.poseidon.services.cl.conf.application;

import java.util.List;

public class Minor extends ValueProvider {

  private List<Build> myBuilds;

  public Minor() {
  }

  public Minor(String value) {
    super(value);
  }

  public void setBuilds(List<Build> builds) {
    myBuilds = builds;
    ValueProvider[] values = new ValueProvider[builds.size()];
    super.setSubVersions(builds.toArray(values));
  }

  public List<Build> getBuilds() {
    return myBuilds;
  }

  public String toString() {
    StringBuffer stringBuffer = new StringBuffer();
    stringBuffer.append(", Builds: ");
    stringBuffer.append(myBuilds);
    
    return super.toString() + stringBuffer.toString();
  }
}
