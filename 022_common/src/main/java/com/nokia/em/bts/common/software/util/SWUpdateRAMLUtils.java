package com.nokia.em.bts.common.software.util;

import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;

/**
 * Utility class providing methods for the UI to check whether ALD SW update is activated.
 */
public class SWUpdateRAMLUtils {

  /**
   * Parameter name looked up on the root managed object of the received SCF.
   */
  private final String ACT_ALD_SW_UPDATE = "actAldSwUpdate";
  private static SWUpdateRAMLUtils theInstance;

  /**
   * Constructor.
   */
  private SWUpdateRAMLUtils() {}

  /**
   * @return {@link #theInstance}
   */
  public static SWUpdateRAMLUtils getInstance() {
    // Lazy creation without synchronization, so concurrent first calls may each build an instance;
    // the class holds no mutable state, so any instance answers the same.
    if (theInstance == null) {
      theInstance = new SWUpdateRAMLUtils();
    }
    return theInstance;
  }

  /**
   * Returns whether ALD SW Update is enabled or not.
   * 
   * @return boolean
   */
  public boolean isALDSWUpdateActivated() {
    final RAMLParameter actAldSwUpdateParam = getActAldSwUpdateParameter();
    // Missing parameter or missing SCF reads as not activated. Boolean.valueOf ignores case, so "
    // TRUE " after trimming counts as true and any other text as false.
    return (actAldSwUpdateParam != null) && (Boolean.valueOf(actAldSwUpdateParam.getValue().trim()));
  }

  /**
   * Returns required {@link RAMLParameter} specified by ACT_ALD_SW_UPDATE.
   * 
   * @return {@link RAMLParameter}
   */
  private RAMLParameter getActAldSwUpdateParameter() {
    final RAMLManagedObject rootManagedObject = getRootManagedObjectFromScf();
    return (rootManagedObject != null) ? rootManagedObject.getParameter(ACT_ALD_SW_UPDATE) : null;
  }

  /**
   * Returns root MO from the received BTS SCF, or null if it is not available.
   * 
   * @return RAMLManagedObject
   */
  private RAMLManagedObject getRootManagedObjectFromScf() {
    SCFReceiver scfReceiver = PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
    if (null == scfReceiver) {
      return null;
    }
    RAMLEntry ramlEntry = scfReceiver.getCopyRAMLEntry();
    // A root object is returned only when an SCF has been received and no transfer is in progress,
    // so a half-transferred configuration is never read.
    if ((null != ramlEntry) && scfReceiver.isSCFReceived() && !scfReceiver.isSCFTransfeOngoging()) {
      return ramlEntry.getRootObject();
    }
    return null;
  }

}
