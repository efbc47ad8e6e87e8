/*
 * Holds an application's Java launch settings and a list of VmParams entries that may each name an
 * interface; getVmParams chooses which entry applies, and toString joins every field for logging.
 */
package com.nokia.em.poseidon.services.cl.conf.application;

import java.util.List;

public class Java {

  private String myJavaVersion;
  private String myApplicationParams;
  private ClassPath myClassPath;
  private List<VmParams> myVmParams;
  private String myStartClass;

  public String getApplicationParams() {
    return myApplicationParams;
  }

  public ClassPath getClassPath() {
    return myClassPath;
  }

  public String getJavaVersion() {
    return myJavaVersion;
  }

  public String getStartClass() {
    return myStartClass;
  }

  /**
   * Passing null skips the interface match, so this yields the default entry or, failing that, the
   * first entry.
   */
  public String getVmParams() {
    return getVmParams(null);
  }

  /**
   * Get vmParams for the certain interface. Returns standard vmParams 
   * where vmInterface name is not set.
   * 
   * @param vmInterfaceName
   * @return vmParams
   */
  public String getVmParams(String vmInterfaceName) {

    /** 
     * If interface is specifically told, 
     * then return the parameters of that interface
     */
    if (vmInterfaceName != null) {
      // The first entry whose interface equals the given name wins; with no match the search falls
      // through to the default entries. The list must be set through setVmParamss first, since it
      // is iterated directly.
      for (VmParams vmParam : myVmParams) {
        String vmInterface = vmParam.getInterface();
        if (vmInterfaceName.equals(vmInterface)) {
          return vmParam.getVmParams();
        }
      }
    }

    // check for parameters that have no interface name set
    for (VmParams vmParam : myVmParams) {
      String vmInterface = vmParam.getInterface();
      // Null and empty names both mark a default. Example: with A(interface "x") and B(no
      // interface), "x" gives A while "y" or no name gives B.
      if (vmInterface == null || "".equals(vmInterface)) {
        return vmParam.getVmParams();
      }
    }

    // return first one if no standard parameters
    if (!myVmParams.isEmpty()) {
      // With only A(interface "x"), a lookup for "y" ends here with A's parameters; an empty list
      // gives null.
      return myVmParams.get(0).getVmParams();
    } else {
      return null;
    }
  }

  public void setApplicationParams(String applicationParams) {
    myApplicationParams = applicationParams;
  }

  public void setClassPath(ClassPath classPath) {
    myClassPath = classPath;
  }

  public void setJavaVersion(String javaVersion) {
    myJavaVersion = javaVersion;
  }

  public void setStartClass(String startClass) {
    myStartClass = startClass;
  }

  public void setVmParamss(List<VmParams> vmParams) {
    myVmParams = vmParams;
  }
  
  public String toString() {
    StringBuffer stringBuffer = new StringBuffer();
    stringBuffer.append("JavaVersion: ");
    stringBuffer.append(myJavaVersion);
    stringBuffer.append(", ApplicationParams: ");
    stringBuffer.append(myApplicationParams);
    stringBuffer.append(", Classpath: ");
    stringBuffer.append(myClassPath);
    stringBuffer.append(", VmParams: ");
    stringBuffer.append(myVmParams);
    stringBuffer.append(", StartClass: ");
    stringBuffer.append(myStartClass);
    
    return stringBuffer.toString();
  }

}
