/*
 * Reads concurrent-mode (RF sharing) settings for a BTS from its RAML configuration through a
 * BTSRAMLAccessor, working out which system modules are shared with another technology and how
 * radios connect to them. The constructor resolves the BTSSC object, the shared ESMX and FSMX
 * system modules and the master system module once. The instance getters answer display questions
 * from those cached objects. The static lookups rescan the SMOD list on every call, comparing each
 * module's technology with that of SMOD "1" and with ProductInfo product checks. Radio masters are
 * written into a caller-supplied map by following each RMOD's first connection to a link list on
 * an SMOD or BBMOD.
 */
package com.nokia.em.bts.common.component.siteinfo.model.helper;

import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.bts.common.component.siteinfo.BTSRAMLAccessor;
import com.nokia.em.bts.common.component.siteinfo.UnitInfo;
import com.nokia.em.bts.common.core.FlagManager;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Helper functions for the Concurrent Mode Settings, reading shared system module and radio
 * information from RAML.<br/>
 *
 */
public class ConcurrentModeSettingsHelper {
    /**
     * Id of the own-technology system module; every shared-module search compares other SMODs
     * against this module's technology.
     */
    private final static String OWN_TECH_SYSTEM_MODULE_ID = "1";
    private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
    private BTSRAMLAccessor myAccessor;
    /**
     * The first BTSSC object, which holds the SCF-level flags read by getRFSharingEnabled and
     * isForwardSyncInCoSitingInSCF.
     */
    private RAMLManagedObject myBTSSCMO;
    /**
     * Result of getSharedESMXSystemModuleMO at construction; null when no SMOD qualifies.
     */
    private RAMLManagedObject mySharedESMXSMMO;
    /**
     * Result of getSharedFSMXSystemModuleMO at construction; null when no SMOD qualifies.
     */
    private RAMLManagedObject mySharedFSMXSMMO;
    /**
     * SMOD whose id, built from its dist name and class, is "1"; null if none matches. Its unit
     * name is the fallback answer for sync and radio master.
     */
    private RAMLManagedObject myMasterSMMO;

    /**
     * All lookups happen once here, so the four cached objects reflect the RAML as it was when the
     * helper was built.
     */
    public ConcurrentModeSettingsHelper(BTSRAMLAccessor accessor) {
        myAccessor = accessor;
        myBTSSCMO = myAccessor.getFirstMOByClass(myRB.getString("BTSSC_Name"));
        mySharedESMXSMMO = getSharedESMXSystemModuleMO(myAccessor);
        mySharedFSMXSMMO = getSharedFSMXSystemModuleMO(myAccessor);
        myMasterSMMO = getMasterSystemModuleMO(myAccessor.getAllRamlMOsByClass("SMOD"));
    }

    /**
     * The SCF value is returned as-is whenever it is set. "No" is substituted only when the
     * parameter is empty and no shared module exists, so an empty value with shared modules
     * present is returned as an empty string.
     */
    public String getRFSharingEnabled() {
        String valueFromSCF = myAccessor.getManagedObjectParameter(myBTSSCMO, "rfSharingEnabled");
        if (!hasConfigured()
                && valueFromSCF.equals("")) {
            return "No";
        }
        return valueFromSCF;
    }

    /**
     *
     * @return the technology of shared system modules, the return result can be a combination of
     *         more than one technology, which is split by ","
     */
    public String getRFSharingTechnology() {
        // With both shared modules present, "EUTRA,GERAN" is returned only when the FSMX module is
        // EUTRA. For example, ESMX GERAN with FSMX UTRAN falls through and returns "".
        if (mySharedESMXSMMO != null && mySharedFSMXSMMO != null) {
            String technologyNot2G = myAccessor.getManagedObjectParameter(mySharedFSMXSMMO, "technology");
            if ("EUTRA".equals(technologyNot2G)) {
                return "EUTRA,GERAN";
            }
        } else {
            if (mySharedESMXSMMO != null) {
                return myAccessor.getManagedObjectParameter(mySharedESMXSMMO, "technology");
            } else if (mySharedFSMXSMMO != null) {
                return myAccessor.getManagedObjectParameter(mySharedFSMXSMMO, "technology");
            }
        }
        return "";
    }

    /**
     * ESMX is preferred over FSMX. Each check rescans the SMOD list, so the winning lookup runs
     * twice.
     */
    public static RAMLManagedObject getSharedSMMO(BTSRAMLAccessor accessor) {
        if (getSharedESMXSystemModuleMO(accessor) != null) {
            return getSharedESMXSystemModuleMO(accessor);
        } else if (getSharedFSMXSystemModuleMO(accessor) != null) {
            return getSharedFSMXSystemModuleMO(accessor);
        }
        return null;
    }

    /**
     *
     * the MO is in ESMX
     *
     * @return the first found shared system module MO
     */
    public static RAMLManagedObject getSharedESMXSystemModuleMO(BTSRAMLAccessor accessor) {
        // The technology of SMOD "1" is the reference. The loop returns the first SMOD that is
        // GERAN and differs from it, so when SMOD "1" is itself GERAN no module can match and null
        // is returned.
        String tech = accessor.getManagedObjectParameter(accessor.getMOByID("SMOD",
                OWN_TECH_SYSTEM_MODULE_ID), "technology");
        List<RAMLManagedObject> smodMOs = accessor.getAllRamlMOsByClass("SMOD");
        String tempTech = "";
        for (RAMLManagedObject s : smodMOs) {
            tempTech = accessor.getManagedObjectParameter(s, "technology");
            if (!tech.equals(tempTech)) {
                if ("GERAN".equals(tempTech)) {
                    return s;
                }
            }
        }
        return null;
    }

    /**
     * the MO is in FSMX
     *
     * @return the first found shared system module MO
     */
    public static RAMLManagedObject getSharedFSMXSystemModuleMO(BTSRAMLAccessor accessor) {
        String tech = accessor.getManagedObjectParameter(accessor.getMOByID("SMOD",
                OWN_TECH_SYSTEM_MODULE_ID), "technology");
        List<RAMLManagedObject> smodMOs = accessor.getAllRamlMOsByClass("SMOD");
        String tempTech = "";
        for (RAMLManagedObject s : smodMOs) {
            tempTech = accessor.getManagedObjectParameter(s, "technology");
            if (!tech.equals(tempTech)) {
                // A module with another technology counts here if it is EUTRA on WN9.1 or newer,
                // or UTRAN on FDLTE. For example, an own UTRAN module next to an EUTRA module on
                // WN9.1 yields the EUTRA one.
                if ((ProductInfo.isWN9_1orNewer() && "EUTRA".equals(tempTech))
                        || (ProductInfo.isFDLTE() && "UTRAN".equals(tempTech))) {
                    return s;
                }
            } else {
                // Same-technology case: on FDLTE with own technology EUTRA, any other EUTRA SMOD
                // whose id is not "1" is treated as shared, which covers two LTE system modules.
                if ("EUTRA".equals(tech) && ProductInfo.isFDLTE() 
                        && !s.getId().equals(OWN_TECH_SYSTEM_MODULE_ID)) {
                    return s;
                }
            }
        }
        return null;
    }

    /**
     * Collects every SMOD whose technology differs from SMOD "1", with no product check, plus on
     * FDLTE other EUTRA SMODs with an id other than "1". This is broader than the single-module
     * searches, so the list can be non-empty while both cached shared objects are null.
     */
    public static List<RAMLManagedObject> getSharedSystemModuleMOs(BTSRAMLAccessor accessor) {
        List<RAMLManagedObject> sharedSMMOs = new ArrayList<RAMLManagedObject>();
        String tech = accessor.getManagedObjectParameter(accessor.getMOByID("SMOD",
                OWN_TECH_SYSTEM_MODULE_ID), "technology");
        List<RAMLManagedObject> smodMOs = accessor.getAllRamlMOsByClass("SMOD");
        for (RAMLManagedObject s : smodMOs) {
            if (!accessor.getManagedObjectParameter(s, "technology").equals(tech)) {
                sharedSMMOs.add(s);
            } else {
                if ("EUTRA".equals(tech) && tech.equals(accessor.getManagedObjectParameter(s, "technology"))) {
                    if (ProductInfo.isFDLTE() && !s.getId().equals(OWN_TECH_SYSTEM_MODULE_ID)) {
                        sharedSMMOs.add(s);
                    }
                }
            }
        }
        return sharedSMMOs;
    }

    /**
     * Read from the MO cached at construction. The same holds for the other three ESMX/FSMX
     * display getters below.
     */
    public String getDisplayOfESMXProductCode() {
        return myAccessor.getManagedObjectParameter(mySharedESMXSMMO, "prodCode");
    }

    public String getDisplayOfESMXSerialNumber() {
        return myAccessor.getManagedObjectParameter(mySharedESMXSMMO, "serNum");
    }

    public String getDisplayOfFSMXProductCode() {
        return myAccessor.getManagedObjectParameter(mySharedFSMXSMMO, "prodCode");
    }

    public String getDisplayOfFSMXSerialNumber() {
        return myAccessor.getManagedObjectParameter(mySharedFSMXSMMO, "serNum");
    }

    /**
     * @return one of following strings:
     *         <ul>
     *         <li>"Synchronization hub" : if it is concurrent with RF sharing mode checked, or the
     *         sync master parameter is "True"</li>
     *         <li>otherwise, show the unit name or "3G" according to what it is</li>
     *         </ul>
     */

    public String getSyncMaster() {
        // The shared technology is computed first because both product branches decide on it.
        String rfTechnology = getRFSharingTechnology();
        if (ProductInfo.isFDLTE()) {
            // On FDLTE a checked concurrent RF sharing option overrides every per-technology rule.
            if (isConcurrentRFSharingChecked()) {
                return "Synchronization hub";
            }
            if ("GERAN".equals(rfTechnology)) {
                if ("True".equalsIgnoreCase(myAccessor.getManagedObjectParameter(mySharedESMXSMMO, "syncMaster"))) {
                    return "Synchronization hub";
                } else {
                    return myAccessor.getUnitName(myMasterSMMO);
                }
            } else if ("UTRAN".equals(rfTechnology)) {
                // For UTRAN sharing, the flag is read from the master SMOD rather than from a
                // shared module, and a false value yields the localized 3G text.
                if ("True".equalsIgnoreCase(myAccessor.getManagedObjectParameter(myMasterSMMO, "syncMaster"))) {
                    return "Synchronization hub";
                } else {
                    return myRB.getString("ConcurrentModeSettings.3G_Text");
                }
            } else if ("EUTRA".equals(rfTechnology)) {
                return "Synchronization hub";
            } else if ("EUTRA,GERAN".equals(rfTechnology)) {
                // EUTRA alone or combined with GERAN is always reported as the hub on FDLTE. Any
                // other technology, such as "", falls through to the WN9.1 checks.
                return "Synchronization hub";
            }
        }

        if (ProductInfo.isWN9_1orNewer()) {
            if (isConcurrentRFSharingChecked()) {
                return "Synchronization hub";
            } else if (rfTechnology.equals("GERAN") || rfTechnology.equals("EUTRA")) {
                // Either shared module having syncMaster "True" (any case) makes it the hub.
                if ("True".equalsIgnoreCase(myAccessor.getManagedObjectParameter(mySharedESMXSMMO, "syncMaster")) || 
                        "True".equalsIgnoreCase(myAccessor.getManagedObjectParameter(mySharedFSMXSMMO, "syncMaster"))) {
                    return "Synchronization hub";
                } else {
                    return myAccessor.getUnitName(myMasterSMMO);
                }
            }
        }
        // Default when no product branch returned: the unit name of the master SMOD.
        return myAccessor.getUnitName(myMasterSMMO);
    }

    private RAMLManagedObject getMasterSystemModuleMO(List<RAMLManagedObject> smodMOs) {
        for (RAMLManagedObject s : smodMOs) {
            // The match uses an id derived from dist name and class, not s.getId(). The first
            // matching module wins.
            if (OWN_TECH_SYSTEM_MODULE_ID.equals(ManagedObjectBean.createId(s.getDistName(), s.getMOClass()))) {
                return s;
            }
        }
        return null;
    }

    /**
     * Only FDLTE with UTRAN sharing differs from the default, returning the localized 3G text.
     * GERAN and all other cases give the master SMOD's unit name.
     */
    public String getRadioMaster() {
        String rfTechnology = getRFSharingTechnology();
        if (ProductInfo.isFDLTE()) {
            if (rfTechnology.equals("GERAN")) {
                return myAccessor.getUnitName(myMasterSMMO);
            } else if (rfTechnology.equals("UTRAN")) {
                return myRB.getString("ConcurrentModeSettings.3G_Text");
            }
        }
        return myAccessor.getUnitName(myMasterSMMO);
    }

    public String getLinkedInterface(RAMLManagedObject rf) {
        String primaryConnection = myAccessor.getRAMLItemParameter(myAccessor.getUnitItemOfModuleMO(rf),
                "primaryConnection");
        // Only the final character of primaryConnection is kept. For example, a value ending in
        // "3" gives "3", and an empty value gives "".
        if (primaryConnection.length() > 0) {
            return String.valueOf(primaryConnection.charAt(primaryConnection.length() - 1));
        } else {
            return "";
        }
    }

    public String getLinkedConcurrentInterface(RAMLManagedObject rmod) {
        // from unit item, get the HWResource
        UnitInfo radioInfo = myAccessor.findMatchedObject(rmod);

        // Requires a matched unit and exactly two connections. The second connection's linkId is
        // the concurrent interface. Otherwise null is returned, not "" as in getLinkedInterface.
        if (radioInfo != null && radioInfo.getUnit() != null
                && !myAccessor.getRAMLListObjects(rmod, "connectionList").isEmpty() && 
                myAccessor.getRAMLListObjects(rmod, "connectionList").size() == 2) {
            // get the second connection of HW
            RAMLItem item = (RAMLItem) myAccessor.getRAMLListObjects(rmod, "connectionList").get(1);
            return myAccessor.getRAMLItemParameter(item, "linkId");
        } else {
            return null;
        }
    }

    /**
     * The link list of the shared module chosen by getSharedSMMO, with ESMX first. It is
     * recomputed on every call.
     */
    public List<?> getLinkList() {
        return myAccessor.getRAMLListObjects(getSharedSMMO(myAccessor), "linkList");
    }

    public boolean isRadioSharedWith(String rfNum) {
        List<?> linkList = getLinkList();

        for (Object l : linkList) {
            RAMLItem link = (RAMLItem) l;
            // Plain string equality, so "1" and "01" do not match.
            if (myAccessor.getRAMLItemParameter(link, "linkId").equals(rfNum)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * A null or empty technology never matches, which also keeps the contains check below from
     * matching every string.
     */
    public boolean isRadioSupportRFSharing(RAMLManagedObject rmod, String tech) {
        if (tech == null || tech.isEmpty()) {
            return false;
        }
        
        // from unit item, get the HWResource
        UnitInfo radioInfo = myAccessor.findMatchedObject(rmod);
        if (radioInfo != null && radioInfo.getHWResource() != null) {
            // get Supported technology of HW
            String supportTech = radioInfo.getHWResource().getPublicProperty("Supported.Technology");
            // Substring test on the hardware's supported technologies. For example, "GERAN,UTRAN"
            // supports "UTRAN".
            return (supportTech != null) ? supportTech.contains(tech) : false;
        } else {
            return false;
        }
    }

    public boolean isRadioConnectedToFSP(RAMLManagedObject rmod) {
        List<RAMLItem> ramlList = getConnectionList(rmod);
        // Only the first, primary connection is inspected.
        if (!ramlList.isEmpty()) {
            // get primary Connection of HW
            RAMLItem item = ramlList.get(0);
            String unitNumber = myAccessor.getRAMLItemParameter(item, "bbModId");
            // True only for a positive integer bbModId. For example, "2" gives true, while "0", ""
            // or "x" give false.
            if (unitNumber != null && !unitNumber.isEmpty() && TextUtils.isInteger(unitNumber)
                    && Integer.parseInt(unitNumber) > 0) {
                return true;
            }
        }
        return false;
    }
    
    public boolean isShared(RAMLManagedObject rmod) {
        List<RAMLItem> ramlList = getConnectionList(rmod);
        // A radio counts as shared only with exactly two connections. One or three connections
        // give false.
        if (ramlList.size() == 2) {
            return true;
        }
        return false;
    }
    
    public String getSharedTechnology(RAMLManagedObject rmod) {
        List<RAMLItem> ramlList = getConnectionList(rmod);
        // Connections are checked in order, and ESMX is tested before FSMX for each. The first
        // connection whose sModId matches a cached shared module gives its technology, otherwise
        // "".
        for (RAMLItem connectionItem : ramlList) {
            String smodId = myAccessor.getRAMLItemParameter(connectionItem,
                    "sModId");
            if (mySharedESMXSMMO != null && mySharedESMXSMMO.getId().equals(smodId)) {
                return myAccessor.getManagedObjectParameter(mySharedESMXSMMO, "technology");
            } else if (mySharedFSMXSMMO != null && mySharedFSMXSMMO.getId().equals(smodId)) {
                return myAccessor.getManagedObjectParameter(mySharedFSMXSMMO, "technology");
            }
        }
        return "";
    }

    /**
     * initialize the Radio Master Map based on the connect list of RMODs
     *
     * @param rmodMOs current RMODMOs
     * @param radioMasterMap the managedObjectDistId and Radio Master map
     */
    public void initRadioMasterMap(List<RAMLManagedObject> rmodMOs, Map<String, String> radioMasterMap) {
        //get smod with id = 1
        RAMLManagedObject smod = myAccessor.getMOByID("SMOD", OWN_TECH_SYSTEM_MODULE_ID);
        //get all bbmods
        List<RAMLManagedObject> bbMODs = myAccessor.getAllRamlMOsByClass("BBMOD");

        // Only the first connection of each RMOD is used to find its radio master.
        for (RAMLManagedObject rmodMO : rmodMOs) {
            // An RMOD without any connection has no radio master and is skipped.
            List<RAMLItem> connections = getConnectionList(rmodMO);
            if (connections.isEmpty()) {
                continue;
            }
            RAMLItem connectionListItem = connections.get(0);
            List<RAMLItem> linkList = getLinkList(smod, bbMODs, connectionListItem);
            // Entries are keyed by the RMOD dist name, so an existing entry is overwritten. When
            // no link matches, the map is left unchanged for that RMOD.
            createMapBasedOnLinks(linkList, connectionListItem, rmodMO, radioMasterMap);
        }
    }

    /**
     * Two cases yield links. A connection directly to SMOD "1" (sModId equal, no bbModId) uses
     * that SMOD's link list. A connection through a BBMOD only (no sModId) uses the BBMOD's list.
     * Every other combination, including an sModId of another SMOD, returns an empty list.
     */
    private List<RAMLItem> getLinkList(RAMLManagedObject smod, List<RAMLManagedObject> bbMODs,
            RAMLItem connectionListItem) {
        String connectionSmodId = myAccessor.getRAMLItemParameter(connectionListItem, "sModId");
        String connectionBBModId = myAccessor.getRAMLItemParameter(connectionListItem, "bbModId");
        String smodId = smod.getId();
        List<RAMLItem> linkList = new ArrayList<RAMLItem>();
        if (!connectionSmodId.isEmpty() && connectionBBModId.isEmpty() && connectionSmodId.equals(smodId)) {
            linkList = (List<RAMLItem>) myAccessor.getRAMLListObjects(smod, "linkList");
        } else if (connectionSmodId.isEmpty() && !connectionBBModId.isEmpty()) {
            // The loop does not stop at a match, so the last BBMOD with that id supplies the list.
            for (RAMLManagedObject bbMOD : bbMODs) {
                if (connectionBBModId.equals(bbMOD.getId())) {
                    linkList = (List<RAMLItem>) myAccessor.getRAMLListObjects(bbMOD, "linkList");
                }
            }
        }
        return linkList;
    }

    private void createMapBasedOnLinks(List<RAMLItem> linkList, RAMLItem connectionListItem, RAMLManagedObject rmodMO,
            Map<String, String> radioMasterMap) {
        // The first link with the same linkId as the connection supplies the radioMaster value,
        // and the break stops further matches.
        for (RAMLItem link : linkList) {
            if (myAccessor.getRAMLItemParameter(connectionListItem, "linkId").equals(
                    myAccessor.getRAMLItemParameter(link, "linkId"))) {
                radioMasterMap.put(rmodMO.getDistName(), myAccessor.getRAMLItemParameter(link, "radioMaster"));
                break;
            }
        }
    }
    
    /**
     * The accessor returns an untyped list, so callers rely on connectionList holding RAMLItem
     * entries.
     */
    @SuppressWarnings("unchecked")
    private List<RAMLItem> getConnectionList(RAMLManagedObject rmod) {
        return (List<RAMLItem>) myAccessor.getRAMLListObjects(rmod, "connectionList");
    }

    /**
     * @return true if the link id of the radio's primary connection is one of the unsupported interfaces
     */
    public boolean isRadioConnectToInterfaceUnsurpported(RAMLManagedObject rmod, int[] unsupportedInterfaces) {
        // from unit item, get the HWResource
        UnitInfo radioInfo = myAccessor.findMatchedObject(rmod);
        // Requires a matched unit and at least one connection. Only the primary connection's
        // linkId is tested.
        if (radioInfo != null && radioInfo.getUnit() != null
                && !myAccessor.getRAMLListObjects(rmod, "connectionList").isEmpty()) {
            // get primary Connection of HW
            RAMLItem item = (RAMLItem) myAccessor.getRAMLListObjects(rmod, "connectionList").get(0);
            String unitNumber = myAccessor.getRAMLItemParameter(item, "linkId");

            // Example: linkId "2" with unsupported interfaces {1, 2} returns true. A non-numeric
            // linkId is logged and treated as supported.
            if (TextUtils.isInteger(unitNumber)) {
                for (int i = 0; i < unsupportedInterfaces.length; i++) {
                    if (Integer.parseInt(unitNumber) == unsupportedInterfaces[i]) {
                        return true;
                    }
                }
            } else {
                Logger.getLogger(getClass()).warn(getClass() + " : RMOD unitNumber is not a number or non-existed");
            }
        }
        return false;
    }
    
    /**
     * @return true if there has already existed at least one shared system module MO
     */
    public boolean hasConfigured() {
        // Uses the broad getSharedSystemModuleMOs scan, so it can be true even when both cached
        // shared module objects are null.
        return getSharedSystemModuleMOs(myAccessor).size() > 0;
    }
    
    public boolean isForwardSyncInCoSitingInSCF() {
        //read from SCF, it will return empty if not existed
        String value = myAccessor.getManagedObjectParameter(myBTSSCMO, "syncPropagationEnabled");
        // Only a case-insensitive "true" counts. An empty or missing value gives false.
        return "true".equalsIgnoreCase(value);
    }
    
    public boolean isConcurrentWithRFSahringCheckBoxEnabled() {
        // RF sharing check box is disabled when the feature flag is supported
        if (FlagManager.isLBT2990Supported()) {
            return false;
        }
        String sharedTechnology = getRFSharingTechnology();
        boolean isMasterRel3 = false;
        // The hardware release is taken from the accessor's own-technology SMOD, not from the
        // cached master SMOD.
        UnitInfo unitInfo = myAccessor.findMatchedObject(myAccessor.getOwnTechnologySMODMO());
        if (unitInfo != null && unitInfo.getHWResource() != null) {
            isMasterRel3 = "3".equals(unitInfo.getHWResource().getPublicProperty("HW.Release"));
        }
        // All four conditions must hold: a shared module exists, the shared technology is exactly
        // "GERAN", the master hardware is release "3", and forward sync is on in the SCF.
        if (hasConfigured() && sharedTechnology != null && "GERAN".equals(sharedTechnology)
                && isMasterRel3 && isForwardSyncInCoSitingInSCF()) {
            return true;
        }
        return false;
    }
    
    public boolean isConcurrentRFSharingChecked() {
        // Both ESMX and FSMX shared modules must exist before the check box state is considered.
        // getSyncMaster relies on this for its hub override.
        if (mySharedESMXSMMO != null && mySharedFSMXSMMO != null) {
            if (isConcurrentWithRFSahringCheckBoxEnabled()) {
                return true;
            }
        }
        return false;
    }
    
}
