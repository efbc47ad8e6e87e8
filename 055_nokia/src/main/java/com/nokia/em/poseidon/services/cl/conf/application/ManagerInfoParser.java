package com.nokia.em.poseidon.services.cl.conf.application;

import com.nokia.em.poseidon.util.xml.ObjectLoadException;
import com.nokia.em.poseidon.util.xml.ObjectLoader;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * ManagerInfoParser is a class for parsing Manager.ini file information.
 */
public class ManagerInfoParser {

  /** Manager -class */
  Manager myManager;
  
  /**
   * Constructor for ManagerInforParser 
   * 
   * @param fileInfo URL of the Manager.ini file
   * @throws ObjectLoadException if error occurs 
   */
  public ManagerInfoParser(URL fileInfo) throws ObjectLoadException {
    super();
    // Loads classes from the package of AppIcon, which is this same package.
    ObjectLoader objectLoader = new ObjectLoader(AppIcon.class.getPackage().getName());
    // Any load failure is thrown as ObjectLoadException from the constructor, so no half-built
    // parser exists.
    myManager = (Manager) objectLoader.loadObject(fileInfo);
  }

  /**
   * Get the ManagerBuild version 
   * @return String containing ManagerBuild version 
   */
  public String getManagerBuild() {
    return myManager.getManagerInformation().getManagerBuild();
  }
  
  /**
   * Get the SoftwareRelease Version
   * @return String containing SoftwareReleaseVersion
   */
  public String getSoftwareReleaseVersion() {
    return myManager.getManagerInformation().getSoftwareReleaseVersion();
  }

  /**
   * Get the ManagedOBjectVersionInScf
   * @return String containing ManagedObjectVersionInScf
   */  
  public String getManagedObjectVersionInScf() {
    return myManager.getManagerInformation().getManagedObjectVersionInScf();
  }
  
  /**
   * Get Manager data -structure in OM model
   * @return
   */
  public Manager getManagerInfo() {
    return myManager;
  }
  
  /**
   * Get the best matched interface versions. This method is mainly used for
   * GUI interaction when showing all the best matched dependencies
   * 
   * @param elementName Name of the iscf.interface.element
   * @param functionality Functionality type for the elementName
   * @param requiredVersions int[5] containing required versions
   * <ul>
   * <li>requiredVersions[0] holds the Major digit
   * <li>requiredVersions[1] holds the Minor digit
   * <li>requiredVersions[2] holds the Build digit, IF the version is of old type. If the version
   *     is of new type (i.e. the previous value is 0 or less than 100), then this holds either
   *     the feature or MR digit
   * <li>requiredVersions[3] holds the fourth digit (e.g., sub-build)
   * <li>requiredVersions[4] holds the MR digit, IF the version is of new type (i.e several MR
   *     digits AND the previous element holds the feature digit)
   * </ul>
   * 
   * @return int[5] containing best matched version:
   * [0] holds the Major digit
   * [1] holds the Minor digit
   * [2] holds the FeatureBuild or MR digit IF version is new type digit, 0 otherwise
   * [3] holds the fourth digit (e.g., sub-build)
   * [4] holds the Patch digit IF version is new type digit, 0 otherwise
   */
  public int[] getBestInterface(String elementName, String functionality, int[] requiredVersions) {
    // Fields that are never matched stay 0. If several elements or interface types match, the last
    // match wins.
    int result[] = new int[5];
    List<ValueProvider> majors = null;
    ValueProvider bestMajor = null;
    for (NetworkElement element : myManager.getNetworkElements()) {
      if (element.getNetworkElementName().equals(elementName)) {
        for (InterfaceVersion version : element.getInterfaceVersions()) {
          if (version.getInterfaceType().equals(functionality)) {
            majors = version.getMajors();
            // Walks the tree one level at a time: major, then its minors, then that minor's
            // builds. The result of each step picks the subtree for the next. Index 2 of the
            // request is never used in this walk.
            bestMajor = getBestValueProvider(majors, requiredVersions[0]);
            result[0] = bestMajor.getValue();
            bestMajor = getBestValueProvider(bestMajor.getSubVersions(), requiredVersions[1]);
            result[1] = bestMajor.getValue();
            // requiredVersions[3] is matched against the build level and stored at index 3.
            bestMajor = getBestValueProvider(bestMajor.getSubVersions(), requiredVersions[3]);
            result[3] = bestMajor.getValue(); 
            if (version.hasFeatureBuild()) {
              // A feature build is taken before an MR; a version with neither gets 0 at indexes 2
              // and 4.
              result[2] = version.getFeatureBuild();
              result[4] = version.getPatch();
            } else if (version.hasMR()) {
            	result[2] = version.getMR().getValueAsInt();
            	result[4] = version.getPatch();
            } else {
              result[2] = 0;
              result[4] = 0;
            }
          }
        }
      }
    }
    // An empty majors or sub-version list gives null and then a NullPointerException on getValue.
    return result;
  }

  /**
   * Get the found ValueProvider with the best match value of 'reference'
   * argument from the 'lookupValues' -list.
   * 
   * @param lookupValues ValueProviders where to look from
   * @param reference Value to look for
   * @return Found ValueProvider
   */
  private ValueProvider getBestValueProvider(List<ValueProvider> lookupValues, int reference) {
    ValueProvider bestover = null;
    // Candidates are compared in list order and a tie keeps the earlier one, since only a positive
    // result replaces it.
    for (ValueProvider versionProvider : lookupValues) {
      if (bestover == null) {
        bestover = versionProvider;
      } else if (getBestMatch(bestover.getValue(), versionProvider.getValue(), reference) > 0) {
        bestover = versionProvider;
      }
    }
    return bestover;
  }

  /**
   * Get the best match of two values when the reference value given. Return a
   * positive integer value if 'param2' is a better match, == 0 if 'param2' is
   * an equal match or < 0 if 'param1' is better.
   * <p>
   * When both values are on the same side of the reference, the one with the
   * smaller difference to the reference is better (e.g. reference 250,
   * 'param1'=210 and 'param2'=240: 'param2' is better). When they are on
   * opposite sides of the reference, the larger value is better.
   * 
   * @param param1 value 1
   * @param param2 value 2 (this is the one that can win)
   * @param requiredValue reference
   * @return int value (positive integer if 'param2' is better, 0 if 'param2' is
   *         equal and negative integer if 'param1' is better)
   */
  private int getBestMatch(int param1, int param2, int requiredValue) {
    int param1Difference = requiredValue - param1;
    int param2Difference = requiredValue - param2;
    // A value equal to the reference counts as being on both sides, so an exact match always
    // reaches the difference branch and wins.
    if ((param1Difference >= 0 && param2Difference >= 0) || (param1Difference <= 0 && param2Difference <= 0)) {
      param1Difference = Math.abs(param1Difference);
      param2Difference = Math.abs(param2Difference);
      return (param1Difference - param2Difference);
    } else {
      // Across the reference the larger value wins. For reference 250, 240 against 260 picks 260.
      return (param2 - param1);
    }
  }

  /**
   * Get the interfaces for functionality.
   * @param functionality Functionality name to look for
   * @return List of all manager.interface.element.name values such object,
   *         when selected from list, has the functionality selected by user.
   */
  public List<String> getElementNamesThatHaveInterface(String functionality) {
    // An element is added once per matching interface version, so duplicates are possible.
    ArrayList<String> result = new ArrayList<String>();
    for (NetworkElement element : myManager.getNetworkElements()) {
      for (InterfaceVersion version : element.getInterfaceVersions()) {
        if (version.getInterfaceType().equals(functionality)) {
          result.add(element.getNetworkElementName());
        }
      }
    }
    return result;
  }
}
