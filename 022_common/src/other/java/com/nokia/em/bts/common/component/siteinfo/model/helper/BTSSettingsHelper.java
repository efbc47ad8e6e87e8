/*
 * Reads BTS site settings from managed objects through the accessor. The constructor looks up the
 * first MRBTS and BTSSC objects once, and each simple getter reads one named parameter from one of
 * them. The two location methods walk the ordered system and radio module objects and collect
 * unit-name-to-location pairs; radio modules are skipped for a lite BTS.
 */
package com.nokia.em.bts.common.component.siteinfo.model.helper;

import com.nokia.em.bts.common.component.siteinfo.BTSRAMLAccessor;
import com.nokia.em.bts.common.component.siteinfo.model.PassiveUnitSiteInfoModel;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BTSSettingsHelper {
    /**
     * The bundle is resolved for the runtime class, so a subclass's bundle supplies the class
     * names used in the constructor.
     */
    protected ResourceBundle myRB = I18n.getI18n().getBundle(this.getClass());

    protected BTSRAMLAccessor myAccessor;

    protected RAMLManagedObject myMRBTSMO;
    protected RAMLManagedObject myBTSSCMO;

    public BTSSettingsHelper(BTSRAMLAccessor accessor) {
        myAccessor = accessor;
        // Both objects are fetched once here and reused by every getter; the class names come from
        // the bundle, not from literals.
        myMRBTSMO = myAccessor.getFirstMOByClass(myRB.getString("MRBTS_Name"));
        myBTSSCMO = myAccessor.getFirstMOByClass(myRB.getString("BTSSC_Name"));
    }

    public String getBTSName() {
        return myAccessor.getManagedObjectParameter(myBTSSCMO, "btsName");
    }

    public String getBTSId() {
        return myAccessor.getManagedObjectParameter(myBTSSCMO, "btsId");
    }

    public String getTimeZone() {
        return myAccessor.getManagedObjectParameter(myMRBTSMO, "timeZone");
    }

    public String getGPSInUse() {
        return myAccessor.getManagedObjectParameter(myBTSSCMO, "gpsInUse");
    }

    public String getExt2M048InUse() {
        return myAccessor.getManagedObjectParameter(myBTSSCMO, "ext2M048ClkInUse");
    }

    public Map<String, String> getSystemModuleLocation() {
        // Insertion order follows the accessor's ordering; a repeated unit name replaces the
        // earlier location but keeps its first position.
        Map<String, String> locations = new LinkedHashMap<String, String>(3);

        List<RAMLManagedObject> smodMOs = myAccessor.getOrderedSMODMOs();

        for (RAMLManagedObject s : smodMOs) {
            // A module counts if it has a non-empty unit name or a non-empty location; for
            // example, a null name with a set location stores the location under a null key.
            if ((myAccessor.getUnitName(s) != null && !myAccessor.getUnitName(s).isEmpty())
                    || !myAccessor.getManagedObjectParameter(s, "moduleLocation").equals("")) {
                String unitName = myAccessor.getUnitName(s);
                String location = myAccessor.getManagedObjectParameter(s, "moduleLocation");
                locations.put(unitName, location);
            }
        }

        return locations;
    }

    public Map<String, String> getRadioModuleLocation() {
        Map<String, String> locations = new LinkedHashMap<String, String>(3);

        // For a lite BTS no radio modules are read, so the map stays empty.
        if (!StaticInfo.isLiteBTS()) {
            List<RAMLManagedObject> rmodMOs = myAccessor.getOrderedRMODMOs();

            for (RAMLManagedObject r : rmodMOs) {
                if ((myAccessor.getUnitName(r) != null && !myAccessor.getUnitName(r).isEmpty())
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
        return new PassiveUnitSiteInfoModel(myAccessor);
    }

    public boolean isModuleLocationSubLevelNeeded() {
        // Both maps are rebuilt on each call; when system locations exist, radio modules are not
        // read at all.
        return !getSystemModuleLocation().isEmpty() || !getRadioModuleLocation().isEmpty();
    }
}
