package com.nokia.em.poseidon.services.cl.conf.application;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps two views of a version: the list of majors that lookups walk, and a fixed old-style chain
 * of one Major, one Minor and one Build.
 */
public class InterfaceVersion {

  /** Interface type e.g., CF, NCC, DN, Checking....*/
  private String myType;
  /**
   * List<ValueProvider> of Major interface versions, These are now resposible for giving all information
   * Old usage is still supported. Old values are then fitted to Major node too.
   **/
  private List<ValueProvider> myMajors = new ArrayList<ValueProvider>();
  /** FeatureBuild interface version */
  private FeatureBuild myFeatureBuild;
  /** Patch interface version */
  private Patch myPatch;
  /** MR interface version */
  private MR myMR;

  /** Old Major interface version */
  private Major myOldInterfaceMajor = new Major();
  /** Old Minor interface version */
  private Minor myOldInterfaceMinor = new Minor();
  /** Old Build interface version */
  private Build myOldInterfaceBuild = new Build();
  
  /** Constructor linking the old Major, Minor and Build nodes together */
  public InterfaceVersion() {
    // The old nodes are wired once here, so getSubVersions on the old major reaches the old minor,
    // and on that minor reaches the old build.
    List<Minor> oldMinors = new ArrayList<Minor>();
    oldMinors.add(myOldInterfaceMinor);

    myOldInterfaceMajor.setMinors(oldMinors);

    List<Build> oldBuilds = new ArrayList<Build>();
    oldBuilds.add(myOldInterfaceBuild);

    myOldInterfaceMinor.setBuilds(oldBuilds);

  }
  
  /**
   * Get the Interface type e.g., CF, NCC, DN, Checking....
   * @return Interface type e.g., CF, NCC, DN, Checking....
   */
  public String getInterfaceType() {
    return myType;
  }

  /**
   * Get the List<ValueProvider> of Major interface versions, These are now resposible for giving all information
   * Old usage is still supported. Old values are then fitted to Major node too.
   * @return List<ValueProvider> of Major interface versions
   */
  public List<ValueProvider> getMajors() {
    return myMajors;
  }

  /**
   * Set the Interface type e.g., CF, NCC, DN, Checking....
   * @param type Interface type e.g., CF, NCC, DN, Checking....
   */
  public void setInterfaceType(String type) {
    myType = type;
  }

  /**
   * Set the List<ValueProvider> of Major interface versions, These are now resposible for giving all information
   * Old usage is still supported. Old values are then fitted to Major node too.
   * @param majors List<ValueProvider> of Major interface versions, These are now resposible for giving all information
   * Old usage is still supported. Old values are then fitted to Major node too.
   */
  public void setMajors(List<ValueProvider> majors) {
    // Replaces the list outright; a later setMajor, setMinor or setBuild on the old path will
    // replace it again.
    myMajors = majors;
  }

  /**
   * Set the FeatureBuild interface version
   * @param featureBuild FeatureBuild interface version
   */
  public void setFeatureBuild(FeatureBuild featureBuild) {
    myFeatureBuild = featureBuild;
  }

  /**
   * Set the Patch interface version
   * @param patch Patch interface version
   */
  public void setPatch(Patch patch) {
    myPatch = patch;
  }

  /**
   * Set the MR interface version
   * @param mr MR interface version
   */
  public void setMr(MR mr) {
    myMR = mr;
  }

  /**
   * Get the MR interface version
   * @return MR interface version
   */
  public MR getMR() {
    return myMR;
  }

  /**
   * Tells if this interface has a FeatureBuild interface version
   * @return True if this interface has a FeatureBuild interface version, False otherwise
   */
  public boolean hasFeatureBuild() {
    if (myFeatureBuild != null) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Tells if this interface has a MR interface version
   * @return True if this interface has a MR interface version, False otherwise
   */
  public boolean hasMR() {
    if (myMR != null) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Get the FeatureBuild interface version in int format
   * @return FeatureBuild interface version in int format, 0 if it is less than 100
   */
  public int getFeatureBuild() {
    // Values below 100 are reported as 0, for example 99 gives 0 and 150 gives 150. Throws
    // NullPointerException when no feature build is set, so check hasFeatureBuild first.
    return (myFeatureBuild.getValue() < 100) ? 0 : myFeatureBuild.getValue();
  }

  /**
   * Get the Patch interface version in int format
   * @return Patch interface version in int format
   */
  public int getPatch() {
    // Throws NullPointerException when no patch was set.
    return myPatch.getValue();
  }

  /**
   * Get the Major interface version
   * @return Major interface version
   */
  public Major getMajor() {
    return myOldInterfaceMajor;
  }

  /**
   * Get the Minor interface version
   * @return Minor interface version
   */
  public Minor getMinor() {
    return myOldInterfaceMinor;
  }

  /**
   * Get the Build interface version
   * @return Build interface version
   */
  public Build getBuild() {
    return myOldInterfaceBuild;
  }

  /**
   * Set the Major interface version
   * @param major Major interface version
   */
  public void setMajor(Major major) {
    // A major without minors is taken as old-style and its value is copied into the old chain; a
    // major with minors is appended to the list.
    if (major.getMinors() == null) {
      setOldMajor(major);
    } else {
      myMajors.add(major);
    }

  }

  /**
   * Set the Minor interface version
   * @param minor Minor interface version
   */
  public void setMinor(Minor minor) {
    // Only the value is copied, so the linked old nodes stay the same objects. The majors list is
    // then reset to hold the old major alone.
    myOldInterfaceMinor.setValue(minor.getValue());
    setOldMajor(myOldInterfaceMajor);
  }

  /**
   * Set the Build interface version
   * @param build Build interface version
   */
  public void setBuild(Build build) {
    myOldInterfaceBuild.setValue(build.getValue());
    setOldMajor(myOldInterfaceMajor);
  }

  /**
   * Set the old Major interface version
   * @param major old Major interface version
   */
  private void setOldMajor(Major major) {
    // This drops any majors added before, leaving a single-entry list with the old major.
    myOldInterfaceMajor.setValue(major.getValue());
    List<ValueProvider> majors = new ArrayList<ValueProvider>();
    majors.add(myOldInterfaceMajor);

    myMajors = majors;
  }

  /**
   * Override toString() -method in order to print out InterfaceVersion information
   */
  @Override
  public String toString() {
    StringBuffer stringBuffer = new StringBuffer();
    stringBuffer.append("Interface type: ");
    stringBuffer.append(myType);
    stringBuffer.append(" Majors: ");
    stringBuffer.append(myMajors);

    // An MR takes precedence over a feature build here, while getBestInterface checks the feature
    // build first.
    if (hasMR()) {
      stringBuffer.append("MR: " + getMR().getValue());
      stringBuffer.append("Patch: " + getPatch());
    } else if (hasFeatureBuild()) {
      stringBuffer.append("Feature build: " + getFeatureBuild());
      stringBuffer.append("Patch: " + getPatch());
    }

    return stringBuffer.toString();
  }
}
