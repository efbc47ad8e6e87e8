package com.nokia.em.poseidon.services.cl.conf.application;

import java.util.ArrayList;
import java.util.List;

public class ClassPath {

  /** List of paths */
  private List<String> myPathList = new ArrayList<String>();

  /**
   * Setter for paths List 
   * 
   * @param pathList list of paths
   */
  public void setPaths(List<String> pathList) {
    // The list is stored as given, not copied, so later changes by the caller show through
    // getPaths.
    myPathList = pathList;
  }

  /**
   * List of paths 
   * 
   * @return List of paths
   */
  public List<String> getPaths() {
    return myPathList;
  }
  
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("Paths: ");
    // Uses the list's own toString, so a null list prints as "null".
    builder.append(myPathList);
    
    return builder.toString();
  }
}
