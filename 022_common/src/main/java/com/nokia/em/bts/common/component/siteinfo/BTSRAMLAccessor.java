/*
 * Reads a loaded RAML configuration of managed objects and answers display questions about it:
 * unit names, hardware resources per module, antenna and radio-chain relations, technology,
 * version and licence text. One shared instance comes from getInstance, which takes the given file
 * and rebuilds a unit list, either from the MRBTS unitList or from SMOD, RMOD, BBMOD and ANTMOD
 * objects, depending on feature flags. Many lookups go through that list: findMatchedObject pairs
 * a managed object with a UnitInfo by class-specific ids, and callers then take its RAMLItem or
 * HWResource. Parameter reads prefer UI values and return empty strings instead of null.
 */
package com.nokia.em.bts.common.component.siteinfo;

import com.nokia.em.bts.common.btsproperties.BTSProperties;
import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.commissioning.core.BPFHelper;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.FlagManager;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.util.ItemCounter;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLProductData;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.RAMLLogicalValidatorBase;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Only getInstance is synchronized; every other method reads the shared file and unit list without
 * locking, so a concurrent getInstance call can clear the list while another thread iterates it.
 */
public class BTSRAMLAccessor {

    public static final String EMPTY_FIELD = "";
    
    public static final String NOT_NULL = "Not null";
    
    public static final String BLANK_SEPERATOR = " ";
    
    public static final String DOT_SEPERATOR = ".";
    
    public static final String COMMA_SEPERATOR = ",";
    
    public static final String UNDERBAR_SEPERATOR = "_";
    
    public static final String DASH_SEPERATOR = "-";
    
    public static final String LINCENSE_STRING = "licenses";
    
    public static final String MASTER_SYSTEM_ID = "1";
    
    /**
     * Property keys looked up in the product data of a meta parameter; the two index constants
     * below fix where the name and the key sit in the list getLicenseInfo returns.
     */
    private static final String LICENSE_NAME = "$LicenceName";
    private static final String LICENSE_KEY = "$LicenceKey";
    private static final int LICENSE_NAME_INDEX = 0;
    private static final int LICENSE_KEY_INDEX = 1;
    
    private static final String LTE_NAME = "LTE BTS";
    
    private static final String WCDMA_NAME = "WBTS";
    
    private static final String PRIMARY_CONNECTION_SMOD = "SMOD";
    
    private static final String PRIMARY_CONNECTION_BBMOD = "BBMOD";
    
    public static final String PRIMARY_CONNECTION_ANTMOD = "ANTMOD";
    
    private static final String PRIMARY_CONNECTION_IF = "-IF";
    
    private static final String PRIMARYCONNECTION_NONE = "None";
    
    private static final String SMOD_UNIT_NUMBER = "1";
    
    /**
     * Cleared and refilled on every getInstance call, and its order decides which UnitInfo
     * findMatchedObject returns when several match.
     */
    private List<UnitInfo> myUnitInfoList = new ArrayList<UnitInfo>();
    
    private RAMLFile myRamlFile;
    
    private static BTSRAMLAccessor myInstance;
    
    private static final ResourceBundle myRB = I18n.getI18n().getBundle(BTSRAMLAccessor.class);
    
    /**
     * An inner-class comparator, because it needs findMatchedObject and therefore this instance's
     * unit list.
     */
    private final Comparator<RAMLManagedObject> myMoComparator = new ManagedObjectComparator();
    
    private BTSRAMLAccessor(RAMLFile ramlFile) {
        setRAMLFile(ramlFile);
    }
    
    public RAMLFile getRamlFile() {
        return myRamlFile;
    }
    
    private void setRAMLFile(RAMLFile ramlFile) {
        this.myRamlFile = ramlFile;
    }
    
    /**
     * Every call, even with the same file, rebuilds the unit list, so a holder of the instance
     * sees the units of the most recently passed file.
     */
    public static synchronized BTSRAMLAccessor getInstance(RAMLFile ramlFile) {
        if (null == myInstance) {
            myInstance = new BTSRAMLAccessor(ramlFile);
        } else if (myInstance.getRamlFile() != ramlFile) {
            myInstance.setRAMLFile(ramlFile);
        }
        myInstance.initUnitInfoList();
        return myInstance;
    }
    
    /**
     * A null product code returns null without asking the BTS properties.
     */
    public HWResource getHwResource(String productCode) {
        BTSProperties properties = BPFHelper.getBTSProperties();
        if (null != productCode) {
            return properties.getHWResourceByProductCode(productCode);
        }
        return null;
    }
    
    public List<UnitInfo> getUnitInfoList() {
        return myUnitInfoList;
    }
    
    public RAMLItem getUnitItemOfModuleMO(RAMLManagedObject moduleMO) {
        UnitInfo temp = findMatchedObject(moduleMO);
        return temp != null ? temp.getUnit() : null;
    }
    
    public HWResource getHwInfoOfModuleMO(RAMLManagedObject moduleMO) {
        UnitInfo temp = findMatchedObject(moduleMO);
        return temp != null ? temp.getHWResource() : null;
    }
    
    public String getUnitName(RAMLManagedObject unitMO) {
        UnitInfo matchedUnit = findMatchedObject(unitMO);
        if (null != matchedUnit) {
            return matchedUnit.getInstanceName();
        } else {
            return EMPTY_FIELD;
        }
    }
    
    /**
     * Chooses the id rule by MO class: SMOD and ANTMOD compare the unit number with the MO id,
     * BBMOD compares it with the MO's sModPort parameter, and RMOD defers to isSameRadioUnit; any
     * other class, or a unit failing the UnitInfo check paired with the class, gives false.
     */
    private boolean withTheSameID(UnitInfo unit, RAMLManagedObject refObj) {
        if (unit.isSystemUnit() && refObj.getMOClass().equalsIgnoreCase("SMOD")) {
            return unit.getNumber().equals(refObj.getId());
        } else if (unit.isPluginFSP() && refObj.getMOClass().equalsIgnoreCase("BBMOD")) {
            RAMLParameter parameter = refObj.getParameter("sModPort");
            return parameter != null && unit.getNumber().equals(parameter.getValue());
        } else if (unit.isSystemUnit() && refObj.getMOClass().equalsIgnoreCase("ANTMOD")) {
            return unit.getNumber().equals(refObj.getId());
        } else if (unit.isRadioUnit() && refObj.getMOClass().equalsIgnoreCase("RMOD")) {
            return isSameRadioUnit(unit, refObj);
        }
        return false;
    }
    
    /**
     * With StaticInfo.isLiteBTS() any RMOD matches, so findMatchedObject then returns the first
     * unit passing isRadioUnit. Otherwise the RMOD matches if any entry in its connectionList
     * builds the unit's number.
     */
    protected boolean isSameRadioUnit(UnitInfo unit, RAMLManagedObject refObj) {
        if (StaticInfo.isLiteBTS() && refObj.getMOClass().equals("RMOD")) {
            return true;
        }
        List<RAMLItem> connections = (List<RAMLItem>) getRAMLListObjects(refObj, "connectionList");
        for (RAMLItem conn : connections) {
            if (isSameRadioUnit(unit, conn)) { return true; }
        }
        return false;
    }
    
    private boolean isSameRadioUnit(UnitInfo unit, RAMLItem conn) {
        String moNumber = EMPTY_FIELD;
        if (!EMPTY_FIELD.equals(getRAMLItemParameter(conn, "antModId"))) {
            moNumber = getRAMLItemParameter(conn, "antModId") + DOT_SEPERATOR
                    + getRAMLItemParameter(conn, "linkId");
            if (moNumber.equals(unit.getNumber())) { return true; }
        } else if (!EMPTY_FIELD.equals(getRAMLItemParameter(conn, "bbModId"))) {
            moNumber = SMOD_UNIT_NUMBER + DOT_SEPERATOR
                    + getSModPortByBBModId(getRAMLItemParameter(conn, "bbModId")) + DOT_SEPERATOR
                    + getRAMLItemParameter(conn, "linkId") + DOT_SEPERATOR
                    + getRAMLItemParameter(conn, "positionInChain");
            if (moNumber.equals(unit.getNumber())) { return true; }
        } else {
            moNumber = getRAMLItemParameter(conn, "sModId") + DOT_SEPERATOR
                    + getRAMLItemParameter(conn, "linkId") + DOT_SEPERATOR
                    + getRAMLItemParameter(conn, "positionInChain");
            if (moNumber.equals(unit.getNumber())) { return true; }
        }
        return false;
    }
    
    /**
     * Linear scan returning the first match in list order; a null object or no match gives null.
     */
    public UnitInfo findMatchedObject(RAMLManagedObject refObj) {
        if (null != refObj) {
            for (UnitInfo unitInfo : myUnitInfoList) {
                if (withTheSameID(unitInfo, refObj)) { return unitInfo; }
            }
        }
        return null;
    }
     
    /**
     * Follows ANTL to its rModId, then to the RMOD, and joins that unit's name with the antId.
     * When the RMOD or its unit is not found the unit name is empty and the result starts with the
     * blank separator.
     */
    public String getAntennaName(String antlID) {
        RAMLManagedObject antlMO = getMOByID("ANTL", antlID);
        String rmodID = getManagedObjectParameter(antlMO, "rModId");
        RAMLManagedObject rmodMO = getMOByID("RMOD", rmodID);
        String antName = getUnitName(rmodMO) + BLANK_SEPERATOR + getManagedObjectParameter(antlMO, "antId");
        return antName;
    }
    
    /**
     * Never returns null: a missing object, missing parameter or null value all give the empty
     * string.
     */
    public String getManagedObjectParameter(RAMLManagedObject mo, String parameterName) {
        String value = (mo != null && mo.getParameter(parameterName) != null) ? getUIValue(mo
                .getParameter(parameterName)) : EMPTY_FIELD;
        return value != null ? value : EMPTY_FIELD;
    }
    
    /**
     * The logical validator is used only when the parameter knows its MO and metadata; any
     * exception it throws falls back to the raw stored value.
     */
    private String getUIValue(RAMLParameter parameter) {
        if (parameter.getManagedObject() != null && parameter.getMetaData() != null) {
            try {
                return RAMLLogicalValidatorBase.getUIValue(parameter);
            } catch (Exception e) {
                return parameter.getValue();
            }
        } else {
            return parameter.getValue();
        }
    }
    
    public String getRAMLItemParameter(RAMLItem item, String parameterName) {
        String value = item != null && item.getParameter(parameterName) != null ? getUIValue(item
                .getParameter(parameterName)) : EMPTY_FIELD;
        return value != null ? value : EMPTY_FIELD;
    }
    
    /**
     * Never returns null; a missing object, list or list contents give a fresh empty list, which
     * callers can iterate without checks.
     */
    public List<?> getRAMLListObjects(RAMLManagedObject mo, String listName) {
        List<?> notNullListObjects = new ArrayList<Object>();
        if (null != mo) {
            RAMLList<?> ramlList = mo.getList(listName);
            if (null != ramlList) {
                List<?> listObjects = ramlList.getListObjects();
                if (null != listObjects) {
                    notNullListObjects = listObjects;
                }
            }
        }
        return notNullListObjects;
    }
    
    /**
     * Collects from every CM data block into a new list, so sorting the result does not reorder
     * the lists held by the file.
     */
    public List<RAMLManagedObject> getAllRamlMOsByClass(String classDescriptor) {
        List<RAMLManagedObject> temp = new ArrayList<RAMLManagedObject>();
        List<RAMLCMData> ramlData = myRamlFile.getCMData();
        for (RAMLCMData data : ramlData) {
            temp.addAll(data.getMOsByClass(classDescriptor));
        }
        return temp;
    }
    
    /**
     * The comparator orders by unit numbers in myUnitInfoList, so the order reflects the units
     * built by the latest getInstance call.
     */
    public List<RAMLManagedObject> getOrderedSMODMOs() {
        List<RAMLManagedObject> smodMOs = getAllRamlMOsByClass("SMOD");
        Collections.sort(smodMOs, myMoComparator);
        return smodMOs;
    }
    
    public List<RAMLManagedObject> getOrderedRMODMOs() {
        List<RAMLManagedObject> rmodMOs = getAllRamlMOsByClass("RMOD");
        Collections.sort(rmodMOs, myMoComparator);
        return rmodMOs;
    }
    
    /**
     * Returns the version attribute of the first object carrying one, in file order, or empty when
     * none does.
     */
    public String getAppVersion() {
        List<RAMLCMData> ramlData = myRamlFile.getCMData();
        for (RAMLCMData data : ramlData) {
            for (RAMLManagedObject mo : data.getMOs()) {
                if (mo.getAttribute("version") != null) { return mo.getAttribute("version"); }
            }
        }
        return EMPTY_FIELD;
    }
    
    public RAMLManagedObject getFirstMOByClass(String classDescriptor) {
        List<RAMLManagedObject> temp = getAllRamlMOsByClass(classDescriptor);
        if (null != temp && false == temp.isEmpty()) { return temp.get(0); }
        return null;
    }
    
    /**
     * Matches on the id that ManagedObjectBean.createId derives from the distinguished name,
     * rescanning all objects of the class on every call; no match gives null.
     */
    public RAMLManagedObject getMOByID(String classDescriptor, String id) {
        List<RAMLManagedObject> mos = getAllRamlMOsByClass(classDescriptor);
        for (RAMLManagedObject mo : mos) {
            if (ManagedObjectBean.createId(mo.getDistName(), classDescriptor).equals(id)) { return mo; }
        }
        return null;
    }
    
    /**
     * Each resourceList entry names an ANTL whose RMOD is added once; several antennas on one
     * radio yield a single entry, in first-seen order.
     */
    public List<RAMLManagedObject> getRMODUsedByLCEL(RAMLManagedObject lcel) {
        List<RAMLManagedObject> temp = new ArrayList<RAMLManagedObject>();
        List<?> resourceList = getRAMLListObjects(lcel, "resourceList");
        for (Object resourceObject : resourceList) {
            RAMLItem resource = (RAMLItem) resourceObject;
            String antlID = getRAMLItemParameter(resource, "antlId");
            RAMLManagedObject rmodMO = getRMODByANTL(getMOByID("ANTL", antlID));
            if (null != rmodMO && !temp.contains(rmodMO)) {
                temp.add(rmodMO);
            }
        }
        return temp;
    }
    
    public RAMLManagedObject getRMODByANTL(RAMLManagedObject antlMO) {
        String rmodID = getManagedObjectParameter(antlMO, "rModId");
        RAMLManagedObject rmodMO = getMOByID("RMOD", rmodID);
        return rmodMO;
    }
    
    public String getOwnTechnology() {
        return getManagedObjectParameter(getOwnTechnologySMODMO(), "technology");
    }
    
    /**
     * The SMOD whose derived id equals MASTER_SYSTEM_ID is taken as the own system module.
     */
    public RAMLManagedObject getOwnTechnologySMODMO() {
        return getMOByID("SMOD", MASTER_SYSTEM_ID);
    }
    
    /**
     * Case-insensitive "true" and "false" become the localized yes and no texts; anything else,
     * including null, is returned as given.
     */
    public String convertToUIValueForBoolean(String value) {
        if ("true".equalsIgnoreCase(value)) {
            return myRB.getString("yes_Text");
        } else if ("false".equalsIgnoreCase(value)) {
            return myRB.getString("no_Text");
        } else {
            return value;
        }
    }
    
    /**
     * Like convertToUIValueForBoolean, except that an empty string also becomes the localized no
     * text; null is still returned unchanged.
     */
    public String convertStringToUIValue(String value) {
        if ("true".equalsIgnoreCase(value)) {
            return myRB.getString("yes_Text");
        } else if ("false".equalsIgnoreCase(value)) {
            return myRB.getString("no_Text");
        } else if (EMPTY_FIELD.equals(value)) {
            return myRB.getString("no_Text");
        } else {
            return value;
        }
    }
    
    /**
     * Expects getLicenseInfo to have found a matching product entry; for an empty list get throws
     * IndexOutOfBoundsException.
     */
    public String getLicense(String className, String parameterName) {
        List<String> licenseInfo = getLicenseInfo(className, parameterName);
        String keyWithoutZero = TextUtils.subLicenseCodeWithoutZero(licenseInfo.get(LICENSE_KEY_INDEX));
        return TextUtils.format("CommonLicenseInfo_Text", licenseInfo.get(LICENSE_NAME_INDEX), keyWithoutZero);
    }
    
    /**
     * The product name is LTE_NAME when StaticInfo.isLTE() holds, else WCDMA_NAME, and must equal
     * a product data name exactly. The first such entry fills index 0 with the licence name and
     * index 1 with the key; no match returns an empty list.
     */
    public List<String> getLicenseInfo(String className, String parameterName) {
        List<String> temp = new ArrayList<String>();
        RAMLMetaParameter parameter = RAMLUtils.getRAMLMetaDataFile(StaticInfo.getSCFVersion()).getMetaParameter(
                className, parameterName);
        StringBuilder productNameBuilder = new StringBuilder();
        if (StaticInfo.isLTE()) {
            productNameBuilder.append(LTE_NAME);
        } else {
            productNameBuilder.append(WCDMA_NAME);
        }
        for (RAMLProductData data : parameter.getProductData()) {
            if (productNameBuilder.toString().equals(data.getName())) {
                temp.add(LICENSE_NAME_INDEX, data.getProperties().get(LICENSE_NAME));
                temp.add(LICENSE_KEY_INDEX, data.getProperties().get(LICENSE_KEY));
                return temp;
            }
        }
        return temp;
    }
    
    /**
     * The check is a substring test on the Antenna.Port text, so antId "1" is accepted when that
     * text contains "ANT1" or "10".
     */
    public boolean isAssociatedAntennaValidHw(RAMLManagedObject antl) {
        RAMLManagedObject antennaOwner = getRMODByANTL(antl);
        HWResource rmodHWInfo = getHwInfoOfModuleMO(antennaOwner);
        if (null != antennaOwner && null != rmodHWInfo) {
            String antID = getManagedObjectParameter(antl, "antId");
            String antennaPort = rmodHWInfo.getPublicProperty("Antenna.Port");
            return antennaPort != null ? rmodHWInfo.getPublicProperty("Antenna.Port").contains(antID) : false;
        } else {
            return false;
        }
    }
    
    /**
     * True only when the module maps to a unit with a hardware resource; a null or unmatched
     * module gives false.
     */
    public boolean isAssociatedModuleValidHw(RAMLManagedObject mod) {
        HWResource rmodHWInfo = getHwInfoOfModuleMO(mod);
        if (null != rmodHWInfo) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Parses Antenna.Port as ";"-separated entries whose first comma field is the port id; an
     * entry containing "TX" or "RX" joins the matching list, possibly both. The group name is
     * groupType plus the 1-based index of antID, e.g. "ANT1,TX,RX;ANT2,RX" with RxG and ANT2 gives
     * "RxG2"; an absent antID gives index 0.
     */
    public HWResource getAntennaResouceHWInfo(HWResource ownerHWInfo, String groupType, String antID) {
        if (null != ownerHWInfo) {
            String antennaPort = ownerHWInfo.getPublicProperty("Antenna.Port");
            String[] antennaPorts = (antennaPort != null) ? antennaPort.split(";") : null;
            List<String> txCapableAntennas = new ArrayList<String>();
            List<String> rxCapableAntennas = new ArrayList<String>();
            if (null != antennaPorts) {
                for (int i = 0; i < antennaPorts.length; i++) {
                    String temp = antennaPorts[i].split(COMMA_SEPERATOR)[0];
                    if (antennaPorts[i].contains("TX")) {
                        txCapableAntennas.add(temp);
                    }
                    if (antennaPorts[i].contains("RX")) {
                        rxCapableAntennas.add(temp);
                    }
                }
            }
            String groupName = null;
            if (groupType.equalsIgnoreCase("TxG") && !txCapableAntennas.isEmpty()) {
                groupName = groupType + (txCapableAntennas.indexOf(antID) + 1);
            }
            if (groupType.equalsIgnoreCase("RxG") && !rxCapableAntennas.isEmpty()) {
                groupName = groupType + (rxCapableAntennas.indexOf(antID) + 1);
            }
            // Returns the resource for the first sub-resource whose Carrier.Group equals the group
            // name, ignoring case, and whose product code resolves in the BTS properties;
            // otherwise null.
            for (HWResource subUnitInfo : ownerHWInfo.getSubResources()) {
                if (null != subUnitInfo.getProperty("Carrier.Group") && null != groupName
                        && groupName.equalsIgnoreCase(subUnitInfo.getProperty("Carrier.Group"))
                        && null != subUnitInfo.getProductCode() && getHwResource(subUnitInfo.getProductCode()) != null) {
                    return getHwResource(subUnitInfo.getProductCode());
                }
            }
        }
        return null;
    }
    
    /**
     * Reads the property from the TX carrier group resource of the antenna's RMOD; null when the
     * RMOD, its hardware or the group resource is not found.
     */
    public String getAntennaTxProperty(String propertyKey, RAMLManagedObject antl) {
        RAMLManagedObject owner = getRMODByANTL(antl);
        if (null != owner && null != getHwInfoOfModuleMO(owner)) {
            String antID = getManagedObjectParameter(antl, "antId");
            HWResource txHWInfo = getAntennaResouceHWInfo(getHwInfoOfModuleMO(owner), "TxG", antID);
            if (null != txHWInfo) { return txHWInfo.getPublicProperty(propertyKey); }
        }
        return null;
    }

    /**
     * True as soon as two units share the same primaryConnection, for instance two entries with
     * "SMOD1-IF2". "None" and empty connections are skipped, so unconnected units never count.
     */
    public boolean hasChainedRadio() {
        List<String> counterList = new ArrayList<String>();
        for (UnitInfo unitInfo : myUnitInfoList) {
            RAMLItem unit = unitInfo.getUnit();
            String connection = getRAMLItemParameter(unit, "primaryConnection");
            if (connection.equals(PRIMARYCONNECTION_NONE) || connection.equals(EMPTY_FIELD)) {
                continue;
            }
            if (!counterList.contains(connection)) {
                counterList.add(connection);
            } else {
                return true;
            }
        }
        return false;        
    }

    /**
     * Counts units per primaryConnection, then checks the given RMOD's own connection: with two
     * units on "SMOD1-IF2" the count is 2, so both are in a chain. An unmatched RMOD or one whose
     * connection was skipped gives false.
     */
    public boolean isInChain(RAMLManagedObject rmod) {
        Map<String, ItemCounter<String>> counterMap = new HashMap<String, ItemCounter<String>>();
        for (UnitInfo unitInfo : myUnitInfoList) {
            RAMLItem unit = unitInfo.getUnit();
            String connection = getRAMLItemParameter(unit, "primaryConnection");
            if (connection.equals(PRIMARYCONNECTION_NONE) || connection.equals(EMPTY_FIELD)) {
                continue;
            }
            if (!counterMap.containsKey(connection)) {
                ItemCounter<String> temp = new ItemCounter<String>(connection);
                temp.increaseItemCount();
                counterMap.put(connection, temp);
            } else {
                counterMap.get(connection).increaseItemCount();
            }
        }
        UnitInfo temp = findMatchedObject(rmod);
        RAMLItem unit = temp != null ? temp.getUnit() : null;
        if (unit != null) {
            String key = getRAMLItemParameter(unit, "primaryConnection");
            if (counterMap.containsKey(key)) {
                return counterMap.get(key).getItemCount() > 1;
            }
        }
        return false;
    }
    
    /**
     * Clearing first keeps units of an earlier file from surviving; the flags then choose between
     * the MRBTS unitList and the module objects as source.
     */
    private void initUnitInfoList() {
        myUnitInfoList.clear();
        if (FlagManager.isLTE1701Supported() || ProductInfo.isLTEFZM()) {
            initUnitInfoListFromMos();
        } else {
            initUnitInfoListFromUnitlist();
        }
    }
    
    /**
     * Takes the unitList of the first MRBTS object; each entry is kept even when its product code
     * resolves to no hardware resource, so getHWResource may be null for these units.
     */
    private void initUnitInfoListFromUnitlist() {
        BTSProperties properties = BPFHelper.getBTSProperties();
        List<RAMLItem> unitEntrys = (List<RAMLItem>) getRAMLListObjects(getFirstMOByClass("MRBTS"), "unitList");
        for (RAMLItem item : unitEntrys) {
                String prodCode = getRAMLItemParameter(item, "prodCode");
                HWResource hwRes = properties.getHWResourceByProductCode(prodCode);
                myUnitInfoList.add(new UnitInfo(item,hwRes));
            }        
    }
    
    /**
     * The class order fixes the list order, and with it which unit findMatchedObject returns first
     * and how hasChainedRadio meets entries.
     */
    private void initUnitInfoListFromMos() {
        createUnitInfoListItemsFromMo(getAllRamlMOsByClass("SMOD"), "SMOD");
        createUnitInfoListItemsFromMo(getAllRamlMOsByClass("RMOD"), "RMOD");
        createUnitInfoListItemsFromMo(getAllRamlMOsByClass("BBMOD"), "BBMOD");
        createUnitInfoListItemsFromMo(getAllRamlMOsByClass("ANTMOD"), "ANTMOD");
    }
    
    /**
     * Objects whose product code maps to no hardware resource are skipped, as are RMODs without
     * connections. Only the first connection of an RMOD sets its unit number, from
     * positionInChain, and its primaryConnection; BBMOD uses sModPort, ANTMOD its id and SMOD the
     * fixed number "1".
     */
    private void createUnitInfoListItemsFromMo(List<RAMLManagedObject> mos, String moClassName) {
        for (RAMLManagedObject ramlManagedObject : mos) {
            String prodCode = getProductCode(ramlManagedObject);
            HWResource hwRes = BPFHelper.getBTSProperties().getHWResourceByProductCode(prodCode);
            if (hwRes == null) {
                continue;
            }
            String unitNumber = EMPTY_FIELD;
            String primaryConnection = PRIMARYCONNECTION_NONE;
            if ("RMOD".equals(moClassName)) {
                List<RAMLItem> connectionList = (List<RAMLItem>)getRAMLListObjects(ramlManagedObject, "connectionList");
                if (connectionList.size() < 1) {
                    continue;
                }
                unitNumber = createPositionInChain(connectionList.get(0));
                primaryConnection = createPrimaryConnection(connectionList.get(0));
            } else if ("BBMOD".equals(moClassName)) {
                unitNumber = getManagedObjectParameter(ramlManagedObject, "sModPort");
            } else if ("ANTMOD".equals(moClassName)) {
                unitNumber = ramlManagedObject.getId();
            } else {
                unitNumber = SMOD_UNIT_NUMBER;
            }
            initUnitInfoListRAMLList(prodCode, hwRes, primaryConnection, unitNumber);
        }
    }
    
    /**
     * Builds a synthetic RAMLItem carrying the parameters that unitList entries are read for, so
     * getRAMLItemParameter(unit, "primaryConnection") works the same for both sources.
     */
    private void initUnitInfoListRAMLList(String prodCode, HWResource hwRes, String primaryConnection, String unitNumber) {
        RAMLItem item = new RAMLItem();
        item.addParameter(new RAMLParameter("primaryConnection", primaryConnection));
        item.addParameter(new RAMLParameter("prodCode", prodCode));
        item.addParameter(new RAMLParameter("unitName", hwRes.getUnitType()));
        item.addParameter(new RAMLParameter("unitNumber", unitNumber));
        item.addParameter(new RAMLParameter("variant", hwRes.getVariant()));
        myUnitInfoList.add(new UnitInfo(item,hwRes));
    }
    
    /**
     * Prefers prodCode and falls back to prodCodePlanned; with neither present the empty code is
     * looked up, and the caller skips the object when that lookup gives null.
     */
    private String getProductCode(RAMLManagedObject ramlManagedObject) {
        RAMLParameter productCodeParameter = (null == ramlManagedObject.getParameter("prodCode")) ? ramlManagedObject
                .getParameter("prodCodePlanned"): ramlManagedObject.getParameter("prodCode");
        return null == productCodeParameter? EMPTY_FIELD: productCodeParameter.getValue();
    }
    
    /**
     * Reads the raw stored value, not the UI value used by getRAMLItemParameter; missing gives
     * empty.
     */
    private String createPositionInChain(RAMLItem connectionList) {
        return null == connectionList.getParameter("positionInChain") ? EMPTY_FIELD: connectionList.getParameter("positionInChain").getValue();
    }
    
    /**
     * A non-empty bbModId wins, then antModId, then sModId: bbModId whose BBMOD has sModPort "2"
     * with linkId "1" gives "BBMOD2-IF1", antModId "4" gives "ANTMOD4-IF1", and sModId "1" with
     * link "2" gives "SMOD1-IF2". Missing parameters become empty parts.
     */
    private String createPrimaryConnection(RAMLItem connectionList) {
        RAMLParameter sModId = connectionList.getParameter("sModId");
        String sModIdValue = null == sModId ? EMPTY_FIELD : sModId.getValue();
        
        RAMLParameter bbModId = connectionList.getParameter("bbModId");
        String bbModIdValue = null == bbModId ? EMPTY_FIELD : bbModId.getValue();
        // Looked up even when bbModId is empty; the result is used only in the BBMOD branch.
        String sModPort = getSModPortByBBModId(bbModIdValue);
        
        RAMLParameter antModId = connectionList.getParameter("antModId");
        String antModIdValue = null == antModId ? EMPTY_FIELD : antModId.getValue();
        
        RAMLParameter linkId = connectionList.getParameter("linkId");
        String linkIdValue = null == linkId ? EMPTY_FIELD : linkId.getValue();
        if (null != bbModIdValue && !bbModIdValue.isEmpty()) {
            return PRIMARY_CONNECTION_BBMOD + sModPort + PRIMARY_CONNECTION_IF + linkIdValue;
        } else if(null != antModIdValue && !antModIdValue.isEmpty()){
            return PRIMARY_CONNECTION_ANTMOD + antModIdValue + PRIMARY_CONNECTION_IF + linkIdValue;
        } else {
            return PRIMARY_CONNECTION_SMOD + sModIdValue + PRIMARY_CONNECTION_IF + linkIdValue;
        }
    }
    
    /**
     * Compares the given value with each BBMOD's id and returns the first one's sModPort as a UI
     * value; no match, including an empty input, gives empty.
     */
    private String getSModPortByBBModId(String bbModIdValue) {
        for (RAMLManagedObject bbMod : getAllRamlMOsByClass("BBMOD")) {
            if (bbMod.getId().equals(bbModIdValue)) {
                return getManagedObjectParameter(bbMod, "sModPort");
            }
        }
        return EMPTY_FIELD;
    }
    
    /**
     * Objects with a matching unit sort before objects without one; the same unit, or no unit for
     * both, compares equal.
     */
    private class ManagedObjectComparator implements Comparator<RAMLManagedObject> {

        @Override
        public int compare(RAMLManagedObject first, RAMLManagedObject second) {
            UnitInfo firstUnitInfo = findMatchedObject(first);
            UnitInfo secondUnitInfo = findMatchedObject(second);
            if (firstUnitInfo == secondUnitInfo || (firstUnitInfo == null && secondUnitInfo == null)) {
                return 0;
            } else if (firstUnitInfo != null && secondUnitInfo != null) {
                return compareNumber(firstUnitInfo.getNumber(), secondUnitInfo.getNumber());
            } else if (firstUnitInfo == null && secondUnitInfo != null) {
                return 1;
            } else {
                return -1;
            }
        }
        
        /**
         * A number with dots sorts before a plain one. Among dotted numbers, four parts sort after
         * fewer, and same-kind numbers compare field by field, e.g. "1.2.1" after "1.1.3" because
         * 2 exceeds 1 in the second field. Plain numbers compare by their digits, e.g. "3" before
         * "12".
         */
        private int compareNumber(String firstNumber, String secondNumber) {
            int fspConnectRMODLength = 4;
            int systemConnectRMODLength = 3;
            String[] firstNumbers = firstNumber.split("\\.");
            boolean isFirstRMOD =  firstNumbers.length > 1;
            boolean isFirstConnectToFSP = isFirstRMOD ? firstNumbers.length == fspConnectRMODLength : false;
            String[] secondNumbers = secondNumber.split("\\.");
            boolean isSecondRMOD =  secondNumbers.length > 1;
            boolean isSecondConnectToFSP = isSecondRMOD ? secondNumbers.length == fspConnectRMODLength : false;
            if (isFirstRMOD && isSecondRMOD) {
                if (isFirstConnectToFSP && isSecondConnectToFSP) {
                    return compareNumberOfRMOD(fspConnectRMODLength, firstNumbers, secondNumbers);
                } else if (isFirstConnectToFSP) {
                    return 1;
                } else if (isSecondConnectToFSP) {
                    return -1;
                }
                return compareNumberOfRMOD(systemConnectRMODLength, firstNumbers, secondNumbers);
            } else if (isFirstRMOD) {
                return -1;
            } else if (isSecondRMOD) {
                return 1;
            } else {
                return (this.getIntegerInString(firstNumber) - this.getIntegerInString(secondNumber));
            }
        }

        /**
         * The first argument is the count of fields to compare, used for both the four-part and
         * three-part cases. A shorter first array returns -1 at once; otherwise the first
         * differing field decides by numeric difference, and equal fields give 0.
         */
        private int compareNumberOfRMOD(int fspConnectRMODLength, String[] firstNumbers, String[] secondNumbers) {
            if (firstNumbers.length < secondNumbers.length) {
                return -1;
            }
            for (int i = 0; i < fspConnectRMODLength; i++) {
                if (this.getIntegerInString(secondNumbers[i]) != this.getIntegerInString(firstNumbers[i])) {
                    return this.getIntegerInString(firstNumbers[i]) - this.getIntegerInString(secondNumbers[i]);
                }
            }
            return 0;
        }
        
        /**
         * Drops every non-digit, so "RMOD-12" gives 12. No digits, or more than an int can hold,
         * raise NumberFormatException, which is logged and treated as 0.
         */
        private int getIntegerInString(String stringWithInteger) {
            try {
                return Integer.parseInt(stringWithInteger.replaceAll("[^0-9]", ""));
            } catch (NumberFormatException e) {
                Logger.getLogger(this.getClass()).error("There is no integer in the String." + stringWithInteger, e);
                return 0;
            }
        }
        
    }
    
}
