/*
 * Describes a creatable node type by name, description and class identifier; toString returns the
 * name so lists and combo boxes display it.
 */
package com.nokia.em.poseidon.gui.raml.edit;

public class RAMLCreatable {
  private String myName;
  private String myDescription;
  private String myClassIdentifier;

  public RAMLCreatable(String name, String descr, String identifier) {
    myName = name;
    myDescription = descr;
    myClassIdentifier = identifier;
  }

  public String getDescription() {
    return myDescription;
  }

  public String getName() {
    return myName;
  }

  public String getClassIdentifier() {
    return myClassIdentifier;
  }

  public String toString() {
    return this.getName();
  }
} // RAMLCreatable
