package com.nokia.em.bts.common.component.siteinfo.model.helper;

import com.nokia.em.bts.common.component.siteinfo.BTSRAMLAccessor;
import com.nokia.em.bts.common.component.siteinfo.model.MicroPassiveUnitSiteInfoModel;
import com.nokia.em.bts.common.component.siteinfo.model.PassiveUnitSiteInfoModel;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BTSSettingsHelper {
  /**
   * The bundle is looked up by runtime class, so a subclass reads its own MRBTS_Name resource key.
   */
  protected ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
  /** the RAMLMO access class */
  protected BTSRAMLAccessor myAccessor;

  protected RAMLManagedObject myMRBTSMO;
  protected RAMLManagedObject myPASSDEVMO;
  protected RAMLManagedObject myTIMEMO;
  protected RAMLManagedObject myFMCADMMO;

  public BTSSettingsHelper(BTSRAMLAccessor accessor) {
    myAccessor = accessor;
    // The MRBTS class name comes from the resource bundle rather than a fixed string.
    myMRBTSMO = myAccessor.getFirstMOByClass(myRB.getString("MRBTS_Name"));
    myPASSDEVMO = myAccessor.getFirstMOByClass("PASSDEV");
    myTIMEMO = myAccessor.getFirstMOByClass("TIME");
    myFMCADMMO = myAccessor.getFirstMOByClass("FMCADM");
  }

  /**
   * get current timezone information.
   *
   * @return the current timezone
   */
  public String getTimeZone() {
    return myAccessor.getManagedObjectParameter(myTIMEMO, "timeZone");
  }

  /**
   * Get the system module location
   *
   * @return a Map storing each SMOD (unit name string) and its location.
   */
  public Map<String, String> getSystemModuleLocation() {
    // LinkedHashMap keeps the SMOD order from getOrderedSMODMOs; 3 is only the initial capacity.
    Map<String, String> locations = new LinkedHashMap<String, String>(3);
    List<RAMLManagedObject> smodMOs = myAccessor.getOrderedSMODMOs();
    for (RAMLManagedObject s : smodMOs) {
      // An entry is added when the unit name is non-empty or the location is non-empty; because &&
      // binds tighter than ||, either alone suffices.
      if (myAccessor.getUnitName(s) != null && !myAccessor.getUnitName(s).isEmpty()
          || !myAccessor.getManagedObjectParameter(s, "moduleLocation").equals("")) {
        String unitName = myAccessor.getUnitName(s);
        String location = myAccessor.getManagedObjectParameter(s, "moduleLocation");
        // A null unit name with a set location is stored under the null key, which LinkedHashMap
        // permits; two SMODs with the same name keep only the later location.
        locations.put(unitName, location);
      }
    }
    return locations;
  }

  /**
   * Get the radio module location
   *
   * @return a Map storing each RMOD (unit name string) and its location; empty for a Lite BTS.
   */
  public Map<String, String> getRadioModuleLocation() {
    Map<String, String> locations = new LinkedHashMap<String, String>(3);
    // A Lite BTS always gets an empty map, so it never triggers the module location sub level by
    // itself.
    if (!StaticInfo.isLiteBTS()) {
      List<RAMLManagedObject> rmodMOs = myAccessor.getOrderedRMODMOs();
      for (RAMLManagedObject r : rmodMOs) {
        if (myAccessor.getUnitName(r) != null && !myAccessor.getUnitName(r).isEmpty()
            || !myAccessor.getManagedObjectParameter(r, "moduleLocation").equals("")) {
          String unitName = myAccessor.getUnitName(r);
          String location = myAccessor.getManagedObjectParameter(r, "moduleLocation");
          locations.put(unitName, location);
        }
      }
    }
    return locations;
  }

  public PassiveUnitSiteInfoModel getPassiveUnitsModel() {
    // FZM products get the micro variant of the passive unit model, all others the standard one.
    if (ProductInfo.isFZM()) {
      return new MicroPassiveUnitSiteInfoModel(myAccessor);
    } else {
      return new PassiveUnitSiteInfoModel(myAccessor);
    }

  }

  /**
   * is module location sub level needed.
   *
   * @return true if the module location sub level is needed.
   */
  public boolean isModuleLocationSubLevelNeeded() {
    // This rebuilds both location maps on each call rather than caching them.
    return !this.getSystemModuleLocation().isEmpty() || !this.getRadioModuleLocation().isEmpty();
  }

  /**
   * get the user defined Name for the BTS
   *
   * @return the BTS name
   */
  public String getBTSName() {
      return myAccessor.getManagedObjectParameter(myMRBTSMO, "btsName");
  }


}
