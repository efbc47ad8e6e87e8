package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.hwselection.HWSelectionModel;
import com.nokia.em.bts.common.commissioning.hwselection.HWSelectionTools;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.UnitHelper;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.coreasset.configuration.Cabinet;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 
 * This class contains hardware model validating logic. It helps to validating the correctness and find possible configuration problems.
 * 
 */
public class HWSelectionValidator {
    public static final int DEFAULT_NUMBER_OF_RP3_IFS = 6;
    
    /** The max number of radio unit one system module can support  **/
    public static final int MAX_LINK_RADIO_NUMBER_FOR_RIUUNIT = 8;
    
    /** The default max number of RF chain count for a given fsm */
    public static final int DEFAULT_VALUE_FOR_MAX_NUM_OF_CHAIN = 3;
    
    /** Cabinet model which is validated */
    protected Cabinet myCabinet;

    public HWSelectionValidator() {
        super();
    }

    public HWSelectionValidator(Cabinet myCabinet) {
        super();
        this.myCabinet = myCabinet;
    }

    /**
     * Check if GSM unit and 3G extension both exist
     * 
     * @return true if has both
     */
    public boolean containsGSMAndExtension() {
        // Both an extension FSM (number above 1) and a 2G unit must be present in the cabinet.
        return getExtensionFSM() != null && getGSM() != null;
    }

    /**
     * Get gsm BG (coreasset unit)
     * 
     * @return gsm BG
     */
    public Unit getGSM() {
        for (final Unit unit : myCabinet.getUnits()) {
            if (UnitHelper.is2GUnit(unit)) {
                return unit;
            }
        }

        return null;
    }

    /**
     * Get FSMX BG (coreasset unit)
     * 
     * @return FSMX BG
     */
    public Unit getFSMX() {
        for (final Unit unit : myCabinet.getUnits()) {
            if (UnitHelper.is3GUnit(unit) || UnitHelper.isLTEUnit(unit)) {
                return unit;
            }
        }
        return null;
    }
    
    /**
     * Get the system module of another technology
     * 
     * @return the system module of another technology
     */
    public Unit getAnotherTechnologySM() {
        for (final Unit unit : myCabinet.getUnits()) {
            if (UnitHelper.isAnotherTechnologyUnit(unit)) {
                return unit;
            }
        }
        return null;
    }

    /**
     * Check if FSMX and RF chaining both exist without a GSM unit
     * 
     * @return true if has both FSMX and RF chaining
     */
    public boolean containsFSMXAndRFChaining() {
        // This is true only when chained radios and a 3G/LTE unit exist and no 2G unit does.
        return hasChainedRadios() && getFSMX() != null && getGSM() == null;
    }

    /**
     * Get Invalid radios against fixed BB configuration.
     * 
     * @return List of Invalid radios
     */
    public List<Unit> getInvalidRadios(final Unit fsm) {
        final List<Unit> result = new ArrayList<Unit>();
        if (fsm == null) {
            return result;
        }
        String tmp = fsm.getCustomAttributeValue("Supports.Fixed.Bb.Configuration");
        // Only an explicit FALSE for fixed BB support goes on to check the radios. A missing or
        // other value returns an empty list.
        if (!"FALSE".equalsIgnoreCase(tmp)) {
            return result;
        }
        // get invalid radios linked to the given system module
        for (final Unit rfModel : getLinkedRadios(fsm.getNumber())) {
            tmp = rfModel.getCustomAttributeValue("Supports.Flexible.Bb.Configuration");
            if ("FALSE".equalsIgnoreCase(tmp)) {
                result.add(rfModel);
            }
        }
        return result;
    }
    
    public List<Unit> getInvalidRadiosForAAS() {
        final List<Unit> result = new ArrayList<Unit>();
        Unit masterFSM = getMasterFSM();  
        if (masterFSM != null) {
            // AAS supports only flexible BB config
            if(masterFSM.getCustomAttributeValue("Supports.Flexible.Bb.Configuration") != null && masterFSM.getCustomAttributeValue("Supports.Flexible.Bb.Configuration").equalsIgnoreCase("FALSE") && getAASRadioModules().size() > 0) {
                result.addAll(getAASRadioModules());
            } 
        }
        return result;
    }
    
    public List<Unit> getAASRadioModules() {
        final List<Unit> result = new ArrayList<Unit>();
        for (final Unit rfModel : getRadios()) {
            // detects if it is AAS module by Num.Of.AE.Unit
            String numberofAE = rfModel.getCustomAttributeValue("Num.Of.AE.Unit");
            // A radio counts as AAS only when it has a positive number of antenna elements. A
            // missing attribute counts as non-AAS.
            if (numberofAE != null && HWSelectionTools.intValue(numberofAE) > 0) {
                result.add(rfModel);
            }
        }
        return result;
    }

    /**
     * Gets the unsupported RFs in both Rel1 MSM and Rel1 ESM case
     * @return new entry if has unsupported radio,
     */
    public Map<BBModel, List<RFModel>> getUnsupportedRadios() {
        final Map<BBModel, List<RFModel>> invalidRadios = new LinkedHashMap<BBModel, List<RFModel>>();
        // Check if fixed BB config exist for master FSM
        Unit fsm = getMasterFSM();
        if (fsm != null) {
            String supportBB = fsm.getCustomAttributeValue("Supports.Fixed.Bb.Configuration");
            // The master FSM is checked only when fixed BB is explicitly FALSE. The extension FSM
            // below is always checked.
            if ("FALSE".equalsIgnoreCase(supportBB)) {
                // get invalid radios from master BGs
                getInvalidRadiosBySystemModule(invalidRadios, createBBModel(fsm));
            }
        }
        // Check the extension FSM
        fsm = getExtensionFSM();
        if (fsm != null) {
            // get invalid radios from extension BGs
            getInvalidRadiosBySystemModule(invalidRadios, createBBModel(fsm));
        }

        return invalidRadios;
    }

    /**
     * Gets the unsupported radios for the input system module.
     * 
     * @param invalidRadios
     * @param fsm
     */
    private void getInvalidRadiosBySystemModule(final Map<BBModel, List<RFModel>> invalidRadios, final BBModel fsm) {
        final List<RFModel> invalidRf = new ArrayList<RFModel>();
        final int linkMasterNumber = fsm.getNumber();
        // get invalid radios from BGs
        for (final Unit unit : getLinkedRadios(linkMasterNumber)) {
            final String rfTmp = unit.getCustomAttributeValue("Supports.Flexible.Bb.Configuration");
            if ("FALSE".equalsIgnoreCase(rfTmp)) {
                // -2L is passed to RFModel in the same way as in createBBModel.
                invalidRf.add(new RFModel(unit, -2L));
            }
        }

        if (!invalidRf.isEmpty()) {
            // The list is sorted by RFModel's natural order. A module with no invalid radios gets
            // no map entry, so the map keeps insertion order: master first, then extension.
            Collections.sort(invalidRf);
            invalidRadios.put(fsm, invalidRf);
        }
    }

    
    /**
     * Gets all radios linked to a given system module
     *
     * @param linkMasterNumber
     * @return List of radios
     */
    public List<Unit> getLinkedRadios(final int linkMasterNumber) {
        final List<Unit> result = new ArrayList<Unit>();
        for (final Unit unit : getRadios()) {
            final int linkedSMId = getLinkMasterNumber(unit);
            if (linkMasterNumber == linkedSMId) {
                result.add(unit);
            }
        }
        return result;
    }

    /**
     * Get radios on extension FSM when master FSM is Rel1.
     * 
     * @return List of radios
     */
    public List<Unit> getRadioModulesInESMWhenRel1MSM() {
        // get radios from extension BGs
        List<Unit> radios = new ArrayList<Unit>();

        final Unit masterFSM = getMasterFSM();
        if (masterFSM == null) {
            return radios;
        }

        final BBModel masterModel = createBBModel(masterFSM);
        if (masterModel.isRel1SystemModule()) {
            final Unit extensionFSM = getExtensionFSM();
            if (extensionFSM != null) {
                radios = getLinkedRadios(extensionFSM.getNumber());
            }
        }

        return radios;
    }

    /**
     * Check if there are system module chaining but not supported by the actual master system module.
     * 
     * @return <code>true</code> if valid, or <code>false</code> if invalid
     */
    public boolean checkSystemModuleChainingSupport() {
        if (!hasChainedRadios()) {
            // no chain, return
            return true;
        }
        final Unit masterFSM = getMasterFSM();
        if (masterFSM != null) {
            // The check fails only when chaining exists, a master FSM exists, and it does not
            // declare chaining support. A missing attribute counts as not supported.
            final boolean isChainSupported = "TRUE".equalsIgnoreCase(masterFSM.getCustomAttributeValue("Support.Of.Rf.Chaining"));
            return isChainSupported;
        } else {
            return true;
        }
    }

    /**
     * Check if there are system module chaining but not supported by the given system module.
     * 
     * @return <code>true</code> if valid, or <code>false</code> if invalid
     */
    public boolean checkSystemModuleChainingSupport(final Unit fsm) {
        if (fsm != null) {
            // Rel4 indoor modules pass whether or not chaining is supported.
            if (isRel4Indoor(fsm)) {
                return true;
            }
            if (!hasChainedRadios(fsm)) {
                // no chain, return
                return true;
            } else {
                final boolean isChainSupported = "TRUE".equalsIgnoreCase(fsm.getCustomAttributeValue("Support.Of.Rf.Chaining"));
                return isChainSupported;
            }
        } else {
            return true;
        }
    }

    /**
     * Get the radios and system modules that are not supported by each FSM.
     * 
     * @return the not compatible modules.
     */
    public Map<String, Set<String>> getNotCompatibleModules() {
        final Map<String, Set<String>> notCompatibleModules = new HashMap<String, Set<String>>();
        final Unit masterFSM = getMasterFSM();
        // With no master FSM the result is empty, even if extension FSMs exist.
        if (masterFSM == null) {
            return notCompatibleModules;
        }

        for (final Unit unit : getFSMs()) {
            final UnitModel um = createUnitModel(unit);
            final List<String> notSupportedModules = um.getNotSupportedModules();
            String unitName = unit.getUnitName();
            for (Unit frUnit : getLinkedRadios(unit.getNumber())) {
                if (notSupportedModules.contains(frUnit.getUnitName()))
                    addNotCompatibleModules(notCompatibleModules, unitName, frUnit.getUnitName());
            }

            //check with another FSM
            for (Unit otherFSMUnit : getFSMs()) {
                // Unknown placeholder units are skipped so they never show up as incompatible.
                if("Coreasset_Unknown".equalsIgnoreCase(otherFSMUnit.getUnitName())){
                    continue;
                }
                // The reference test stops a module from being reported as incompatible with
                // itself.
                if (otherFSMUnit!=unit && notSupportedModules.contains(otherFSMUnit.getUnitName())) {
                    addNotCompatibleModules(notCompatibleModules, unitName, otherFSMUnit.getUnitName());
                }
            }
            // Each UnitModel is destroyed after use, once per FSM on every pass.
            um.destroy();
        }
        return notCompatibleModules;
    }
    
    public Map<String, Set<String>> getNotCompatibleFTorFSPModules() {
        final Map<String, Set<String>> notCompatibleModules = new HashMap<String, Set<String>>();
        final Unit masterFSM = getMasterFSM();
        if (masterFSM == null) {
            return notCompatibleModules;
        }

        for (final Unit unit : getFSMs()) {
            final UnitModel um = createUnitModel(unit);
            final List<String> notSupportedModules = um.getNotSupportedModules();
            String unitName = unit.getUnitName();
            for (Unit containedUnit : unit.getContainedUnits()) {
                if ("Coreasset_Unknown".equalsIgnoreCase(containedUnit.getUnitName())) {
                    continue;
                }
                if (notSupportedModules.contains(containedUnit.getUnitName())) {
                    addNotCompatibleModules(notCompatibleModules, unitName, containedUnit.getUnitName());
                }
            }
            um.destroy();
        }
        return notCompatibleModules;
    }
    
    /**
     * This method will create UnitModel by Unit.
     * @param unit
     * @return instance for unitModel.
     */
    public UnitModel createUnitModel (Unit unit) {
        UnitModel um = new UnitModel(unit);
        return um;
    }

    /**
     * @param notCompatibleModules  
     * @param unitName
     * @param containedUnitName
     */
    private void addNotCompatibleModules(final Map<String, Set<String>> notCompatibleModules, String unitName, String containedUnitName) {
        
        // The set for each unit is created on first use, so duplicate names are stored once per
        // unit.
        if (notCompatibleModules.get(unitName) == null)
        {
            notCompatibleModules.put(unitName, new HashSet<String>());
        }
        notCompatibleModules.get(unitName).add(containedUnitName);
    }

    /**
     * check the radio modules configured on allowed rp3 interfaces only
     * 
     * @return <code>true</code> if valid, or <code>false</code> if invalid
     */
    public boolean checkAllowedRP3Interfaces(final Unit fsm) {
        if (fsm == null) {
            return true;
        }

        final BBModel bbModel = createBBModel(fsm);
        final int[] rp3Interfaces = bbModel.getRP3Interfaces();
        if (rp3Interfaces == null || rp3Interfaces.length == 0) {
            return true;
        }

        for (final Unit radio : getLinkedRadios(fsm.getNumber())) {
            // binary search expects rp3Interfaces to be sorted
            if (Arrays.binarySearch(rp3Interfaces, radio.getNumber()) < 0) {
                return false;
            }
        }

        return true;
    }
    
    /**
     * check the radio modules of the given BB unit are configured on its allowed rp3 interfaces only
     * 
     * @return <code>true</code> if valid, or <code>false</code> if invalid
     */
    public boolean checkAllowedRP3Interfaces(final Unit bbunit ,final HWSelectionModel model) {
        if (bbunit == null) {
            return true;
        }
        final String[] rp3Interfaces = model.getRP3Interfaces(bbunit);
        int[] rp3 = new int[rp3Interfaces.length];
        for (int i=0;i<rp3Interfaces.length;i++){
            // A non-numeric interface string throws NumberFormatException. It is not treated as
            // invalid.
            rp3[i] = Integer.parseInt(rp3Interfaces[i]);
        }
        // rp3 is never null at this point. The length check makes an empty interface list count as
        // valid.
        if (rp3 == null || rp3.length == 0) {
            return true;
        }
        int fspNum;
        // This is a substring test on the literal. A unit type equal to "FSM", or a part of it
        // such as "FS", maps to FSP number 0. Any other type uses its own unit number.
        if ("FSM".contains(bbunit.getUnitType())) {
            fspNum = 0;
        }else {
            fspNum = bbunit.getNumber();
        }
        // Only radios linked to system module number 1 are checked here, whatever the unit number
        // of bbunit.
        List<Unit> radioUnitList = getLinkedRadios(1,fspNum);
       // Any radio on an interface outside the allowed list fails the whole check at the first
       // match.
       for (Unit radio : radioUnitList) {
            if (Arrays.binarySearch(rp3, radio.getNumber()) < 0) {
                return false;
            }
        }

        return true;
    }
    
    public List<Unit> getLinkedRadios(final int linkMasterNumber,int fspNumber) {
        final List<Unit> result = new ArrayList<Unit>();
        for (final Unit unit : getRadios()) {
            final int linkedSMId = getLinkMasterNumber(unit);
            if (linkMasterNumber == linkedSMId && HWSelectionTools.getFSPNumber(unit) == fspNumber) {
                result.add(unit);
            }
        }
        return result;
    }

    /**
     * Get the plug-in RP3 interfaces that have radios linked but no pluggable FSP board behind them.
     * 
     * @param fsm
     * @return The list of error interfaces
     */
    public List<Integer> getInterfacesWithoutBB(final Unit fsm) {
        final List<Integer> interfaces = new ArrayList<Integer>();
        if (fsm == null) {
            return interfaces;
        }

        final BBModel bbModel = createBBModel(fsm);
        final int[] pluginInterfaces = bbModel.getFSPPluginRP3Interfaces();
        if (pluginInterfaces.length == 0) {
            return interfaces;
        }

        // Get valid interfaces, and sort the interface in ascending
        Arrays.sort(pluginInterfaces);
        final int firstPluggableFSPNumber = getFirstPluggableFSPNumber(fsm);
        final Set<Integer> pluginInterfacesSet = new HashSet<Integer>();
        for (final Unit radio : getLinkedRadios(fsm.getNumber())) {
            final int rp3Interface = radio.getNumber();
            // The position of the interface in the sorted plug-in array is the FSP offset.
            // Example: interfaces {4,5,6}, first pluggable number 2, radio on 5 gives index 1 and
            // FSP number 3.
            final int fspIndex = Arrays.binarySearch(pluginInterfaces, rp3Interface);
            if (fspIndex < 0) {
                continue;
            }

            if (getPluggableFSP(fspIndex + firstPluggableFSPNumber, fsm).isEmpty()) {
                // no plug in, the RF module should not select here
                pluginInterfacesSet.add(rp3Interface);
            }

        }
        // The set removes duplicates when several chained radios share one plug-in interface, so
        // each interface is reported once. The set is unordered, so the list order is not sorted.
        interfaces.addAll(pluginInterfacesSet);

        return interfaces;
    }

    /**
     * Get first pluggable FSP interface number
     * 
     * @param fsm
     * @return the number
     */
    public int getFirstPluggableFSPNumber(final Unit fsm) {
        if (fsm == null) {
            return 1;
        }
        final BBModel bbModel = createBBModel(fsm);
        // On a SIMO module numbering starts at 1. On a Rel3 module that is not SIMO it starts at
        // 2. On any other module it starts at 1.
        return bbModel.isSIMO() ? 1 : bbModel.isRel3SystemModule() ? 2 : 1;
    }

    /**
     * Get max number of RF count configured in HW container from the core asset
     * 
     * @param fsm
     * @return the list of RF count
     */
    public String[] getMaxNumOfRFInChain(final Unit fsm) {
        if (fsm == null) {
            return null;
        }

        final String maxRFCount = fsm.getCustomAttributeValue("Max.Number.Of.Rf.In.Chain");
        if (maxRFCount == null || maxRFCount.isEmpty()) {
            return null;
        }

        // Entries are not trimmed. Whitespace is handled only as far as HWSelectionTools.intValue
        // handles it.
        return maxRFCount.split(",");
    }

    /**
     * Get required max number of RF count on certain rp3 interfaces in hw container SW model
     * 
     * @param rp3Interface
     * @param fsm
     * @return required max number of RF count
     */
    public int getMaxNumOfRFsInRP3InterfaceForSM(final int rp3Interface, final Unit fsm) {
        final String[] maxNumOfRFInChain = getMaxNumOfRFInChain(fsm);
        // Index 0 of the attribute list holds the total for the system module, so interface n
        // reads entry n. Example: "12,6,6" gives 6 for interface 1, and 0 for interface 3 and up.
        if (maxNumOfRFInChain != null && maxNumOfRFInChain.length > rp3Interface) {
            return HWSelectionTools.intValue(maxNumOfRFInChain[rp3Interface]);
        } else {
            // A missing attribute or an interface beyond the list returns 0, so any radio on that
            // interface exceeds the limit.
            return 0;
        }
    }

    /**
     * Get the max total RF Count allowed on a system module
     * 
     * @param fsm
     *            system Module
     * @return max system Module RF Count
     */
    public int getMaxNumOfRFsInSystemModule(final Unit fsm) {
        final String[] maxNumOfRFInChain = getMaxNumOfRFInChain(fsm);
        // Entry 0 of the comma list is the total RF limit for the whole system module. Without the
        // attribute the limit is 0.
        if (maxNumOfRFInChain != null && maxNumOfRFInChain.length > 0) {
            return HWSelectionTools.intValue(maxNumOfRFInChain[0]);
        } else {
            return 0;
        }
    }

    /**
     * @return fsm name
     */
    public String getMasterFSMName() {
        final Unit masterFSM = getMasterFSM();
        return getFSMName(masterFSM);
    }

    /**
     * @return extension fsm name
     */
    public String getExtensionFSMName() {
        final Unit extensionFSM = getExtensionFSM();
        return getFSMName(extensionFSM);
    }

    private String getFSMName(final Unit fsm) {
        final String unitName = fsm.getUnitName();
        // A blank, missing or unknown name falls back to type plus variant. The fsm must not be
        // null, so the master or extension FSM must exist.
        if (unitName == null || unitName.equals("Coreasset_Unknown") || unitName.trim().isEmpty()) {
            return fsm.getUnitType() + fsm.getVariant();
        } else {
            return unitName;
        }
    }

    /**
     * @return Unsupported BBConfiguration
     */
    public Map<String, List<RFModel>> getUnsupportedBBConfiguration() {
        final StringBuilder smNames = new StringBuilder();
        final List<RFModel> invalidRel1Rf = new ArrayList<RFModel>();

        final Map<BBModel, List<RFModel>> invalidRadiosMap = getUnsupportedRadios();
        Set<Entry<BBModel, List<RFModel>>> unsupportedSet = invalidRadiosMap.entrySet();

        // The validation is differentiated in master and extension FSM
        for (Entry<BBModel, List<RFModel>> unsupported : unsupportedSet) {
            // A module is reported only when every linked radio is unsupported. A partial mismatch
            // is left to getPartialUnsupportedBBConfiguration.
            if (unsupported.getValue().size() == getLinkedRadios(unsupported.getKey().getNumber()).size()) {
                getInvalidBBText(smNames, unsupported.getKey());
                invalidRel1Rf.addAll(unsupported.getValue());
            }
        }
        final Map<String, List<RFModel>> invalids = new HashMap<String, List<RFModel>>();
        // The map always has exactly one entry. With nothing found, the key is an empty string and
        // the list is empty.
        invalids.put(smNames.toString(), invalidRel1Rf);
        return invalids;
    }

    /**
     * Get the partial Unsupported BBConfiguration for certain unit (MSM or ESM)
     * @return the map that key is the unit name, the value is the unsupported units.
     */
    public Map<String, List<RFModel>> getPartialUnsupportedBBConfiguration() {
        final StringBuilder smNames = new StringBuilder();
        final List<RFModel> invalidRel1Rf = new ArrayList<RFModel>();

        final Map<BBModel, List<RFModel>> invalidRadiosMap = getUnsupportedRadios();
        Set<Entry<BBModel, List<RFModel>>> unsupportedSet = invalidRadiosMap.entrySet();

        // The validation is differentiated in master and extension FSM
        for (Entry<BBModel, List<RFModel>> unsupported : unsupportedSet) {
            getInvalidBBText(smNames, unsupported.getKey());
            invalidRel1Rf.addAll(unsupported.getValue());
        }
        final Map<String, List<RFModel>> invalids = new HashMap<String, List<RFModel>>();
        invalids.put(smNames.toString(), invalidRel1Rf);
        return invalids;
    }

    private void getInvalidBBText(final StringBuilder sb, final BBModel fsm) {
        final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
        if (fsm.isMaster()) {
            sb.append(myRB.getString("UnsupportedBBConfig_MasterFSM_Text"));
        } else if (fsm.isExtension()) {
            // The separator is added only if earlier text exists. This method appends the master
            // text without any separator.
            if (sb.length() > 0) {
                sb.append(" / ");
            }
            sb.append(myRB.getString("UnsupportedBBConfig_ExtensionFSM_Text"));
        }
        sb.append(" ");
        sb.append(fsm.getUnitName());
    }

    /**
     * Check the number of Radio unit configured in the Hardwarecontainer SW model is allowed by the HW design
     * 
     * @param fsm
     *            the FSM instance which need check
     * @return true is allowed; otherwise, return false
     */
    public boolean checkRadioCountsInChains(final Unit fsm) {
        // The chain test runs before the null check. A null fsm reaches hasChainedRadios(fsm)
        // first and calls getNumber on null there.
        if (!hasChainedRadios(fsm)) {
            return true;
        }

        if (fsm == null) {
            return false;
        }

        // Check the total RF count in system module
        if (getTotalRFCountInSystem(fsm) > getMaxNumOfRFsInSystemModule(fsm)) {
            return false;
        }

        // Check the RF count in each rp3 interface
        for (int rp3interface = 1; rp3interface <= getDefaultNbrOfRP3Ifs(); rp3interface++) {
            if (getRFCount(rp3interface, fsm) > getMaxNumOfRFsInRP3InterfaceForSM(rp3interface, fsm)) {
                return false;
            }
        }

        return true;
    }
    
    /**
     * Check the number of Radio unit configured in BTS is allowed by the HW design
     * 
     * @return true is allowed; otherwise, return false
     */
    public boolean checkRadioCountsInBTS(final Unit fsm) {
    	int totalRFCountInSystem = getTotalRFCountInSystem(fsm);
    	int maxNumOfRFsInSystem = getMaxNumOfRFsInSystemModule(fsm);
        // A strict less-than is used, so the check passes only while there is room for one more
        // radio. Example: total 6 and max 6 gives false.
        if(totalRFCountInSystem < maxNumOfRFsInSystem){
        	return true;
        }
        return false;
    }

    /**
     * Check the number of Radio unit configured in specified interface is allowed by the HW design
     * 
     * @param fsm
     *            the FSM instance which need check
     * @return true is allowed; otherwise, return false
     */
    public boolean checkRadioCountsInChainForFSM(final Unit fsm, int selectingInterface) {
        int rfCountInIF = getRFCount(selectingInterface, fsm);
        int maxNumInIF = getMaxNumOfRFsInRP3InterfaceForSM(selectingInterface, fsm);
        // This is strict, like checkRadioCountsInBTS: it tests whether one more radio fits on the
        // selecting interface.
        if (rfCountInIF < maxNumInIF) {
            return true;
        }
        return false;
    }

    /**
     * Check the number of Radio unit configured in the HW design.It is checking the RF chain is valid .
     * 
     * @param fsm
     *            the FSM instance which need check
     * @return true is valid; otherwise, return false
     */
    public boolean checkRFChainCounts(final Unit fsm) {
        int counts = 0;
        for (int rp3interface = 1; rp3interface <= getDefaultNbrOfRP3Ifs(); rp3interface++) {
            // An interface with two or more radios counts as one chain. A single radio is not a
            // chain.
            if (getRFCount(rp3interface, fsm) > 1) {
                counts++;
            }
        }

        if (counts > getMaxNumOfChainForGivenFSM(fsm)) {
            return false;
        }
        return true;
    }
    
    /**
     * Get the default rp3 interface number.
     * @return the default rp3 interface number.
     */
    protected int getDefaultNbrOfRP3Ifs() {
        return DEFAULT_NUMBER_OF_RP3_IFS;
    }
    
    /**
     * Get the max number of RF chains configured in HW container from the core asset
     * 
     * @param fsm
     *            the Unit which need get chain count
     * @return maximum RF chain count
     */
    public int getMaxNumOfChainForGivenFSM(final Unit fsm) {
        final String maxRFCount = fsm.getCustomAttributeValue("Max.Number.Of.Chain");
        if (maxRFCount != null) {
            String[] tmp = maxRFCount.split(",");
            // Entry 0 of the list is the limit for the master FSM and entry 1 for any other FSM.
            // With a single value, a non-master FSM throws ArrayIndexOutOfBoundsException.
            return HWSelectionTools.intValue(tmp[HWSelectionTools.isMasterFSM(fsm) ? 0 : 1]);
        } else {
            // With no attribute, the default of 3 chains is used.
            return DEFAULT_VALUE_FOR_MAX_NUM_OF_CHAIN;
        }
    }

    /**
     * Check if there are chained radios in cabinet
     * 
     * @return true if has
     */
    public boolean hasChainedRadios() {
        for (final Unit unit : myCabinet.getUnits()) {
            if (UnitHelper.isRadioUnit(unit)) {
                final int positionInChain = HWSelectionTools.intValue(unit.getCustomAttributeValue("PositionInChain"));
                // Position 1 is the head of a chain. Any radio at position 2 or more means
                // chaining exists.
                if (positionInChain > 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Check if there are chained radios on the fsm in cabinet
     * 
     * @return true if has
     */
    public boolean hasChainedRadios(final Unit fsm) {
        for (final Unit unit : myCabinet.getUnits()) {
            if (UnitHelper.isRadioUnit(unit)) {
                final int positionInChain = HWSelectionTools.intValue(unit.getCustomAttributeValue("PositionInChain"));
                // Only radios linked by linkMasterNumber to this module count. fsm must not be
                // null.
                if (positionInChain > 1 && getLinkMasterNumber(unit) == fsm.getNumber()) {
                    return true;
                }
            }
        }
        return false;
    }

    protected int getLinkMasterNumber(final Unit unit) {
        // The radio's linkMasterNumber attribute is parsed with Tools.parseInt. For a missing
        // value, the result is whatever Tools.parseInt returns.
        final int linkedFsmNumber = Tools.parseInt(unit.getCustomAttributeValue("linkMasterNumber"));
        return linkedFsmNumber;
    }

    /**
     * Calculate total RF Count on a system module
     * 
     * @param fsm
     *            system Module
     * @return system Module RF Count
     */
    public int getTotalRFCountInSystem(final Unit fsm) {
        int linkedRadioNum = getLinkedRadios(fsm.getNumber()).size();
        
        // Above 8 linked radios the RIU discount is skipped and the raw count is returned.
        // Example: 9 radios gives 9 no matter how many are RIU.
        if (linkedRadioNum > MAX_LINK_RADIO_NUMBER_FOR_RIUUNIT) {
            return linkedRadioNum;
        }
        // every second RIU unit is not counted
        boolean isCurrentRIUOdd = false;
        // Each RIU after the first in a pair is subtracted, so every second RIU is not counted.
        // Example: 5 linked radios, 3 of them RIU, gives 5 - 1 = 4.
        for (final Unit unit : getLinkedRadios(fsm.getNumber())) {
            if(UnitHelper.isRiuUnit(unit)){
                if(isCurrentRIUOdd){
                    linkedRadioNum--;
                }
                isCurrentRIUOdd = !isCurrentRIUOdd;
            }
        }
                
        return linkedRadioNum;
    }

    /**
     * Check if the number of linked radios exceeds the max link number
     * 
     * @param fsm            system Module model
     * @return isExceedMaxLinkRadioNumberForRiuUnit true if linked Radios exceed Max link number
     */
    public boolean isExceedMaxLinkRadioNumberForRiuUnit(final Unit fsm) {
        int linkedRadioNum = getLinkedRadios(fsm.getNumber()).size();
        return linkedRadioNum>MAX_LINK_RADIO_NUMBER_FOR_RIUUNIT;
    }

    /**
     * Check if RIU unit count is odd or even
     * 
     * @param fsm
     * @return true is is odd
     */
    public boolean isCountOfRIUOdd(final Unit fsm) {
        boolean isOdd=false;
        int countRUI=getCountOfRIU(fsm);
        isOdd=(countRUI%2!=0);        
        return isOdd;
    }

    private int getCountOfRIU(final Unit fsm) {
        int countRUI=0;
        for (final Unit unit : getLinkedRadios(fsm.getNumber())) {
            String repeater = unit.getCustomAttributeValue("Riu.Unit");
            boolean isRepeater = repeater == null ? false : repeater.equalsIgnoreCase("TRUE");
            if (isRepeater) {
                countRUI ++;	
            }
        }
        return countRUI;
    }

    public int countTotalRFCountInSystem(final Unit fsm) {
        return getTotalRFCountInSystem(fsm);
    }

    /**
     * Get pluggable FSP board with the rp3 interfaces
     * 
     * @param unitNumber
     * @return return the pluggable FSP board.
     */
    public List<Unit> getPluggableFSP(final int unitNumber, Unit fsm) {
        List<Unit> result = new ArrayList<Unit>();
        for (Unit unit : myCabinet.getUnits()) {
            final String unitType = unit.getUnitType();
            if (HWConstants.SIGNAL_PROCESSOR.contains(unitType) && unit.getNumber() == unitNumber) {
                // The board must be a related unit of this fsm and be marked as a plug-in. A board
                // with the same number on another module is ignored.
                if (fsm.getRelatedUnits().contains(unit) && "TRUE".equalsIgnoreCase(unit.getCustomAttributeValue("Plug.In.Unit"))) {
                    result.add(unit);
                }
            }
        }

        return result;
    }

    /**
     * Get all the radios in the cabinet
     * 
     * @return List of Radios HW Container Products
     */
    protected List<Unit> getRadios() {
        final List<Unit> result = new ArrayList<Unit>();
        for (final Unit unit : myCabinet.getUnits()) {
            if (UnitHelper.isRadioUnit(unit)) {
                result.add(unit);
            }
        }
        return result;
    }

    /**
     * Get RF number configured in the interface
     * 
     * @param rp3interafce
     * @param fsm
     * @return the number of RF
     */
    public int getRFCount(final int rp3interafce, final Unit fsm) {
        int result = 0;
        for (final Unit unit : getLinkedRadios(fsm.getNumber())) {
            // the rp3interface starts from the index 1.
            if (UnitHelper.isRadioUnit(unit) && unit.getNumber() == rp3interafce) {
                result++;
            }
        }
        return result;
    }

    /**
     * @return master fsm unit
     */
    public Unit getMasterFSM() {
        for (final Unit unit : myCabinet.getUnits()) {
            final String unitType = unit.getUnitType();
            // Only FSM number 1 from the same technology counts as master. The first such unit in
            // cabinet order wins.
            if ("FSM".equals(unitType) && unit.getNumber() == 1) {
                if (!UnitHelper.isAnotherTechnologyUnit(unit)) {
                    return unit;
                }
            }
        }
        return null;
    }

    /**
     * @return List of fsm units
     */
    public List<Unit> getFSMs() {
        List<Unit> fsms = new ArrayList<Unit>();
        for (final Unit unit : myCabinet.getUnits()) {
            final String unitType = unit.getUnitType();
            if ("FSM".equals(unitType) && !UnitHelper.isAnotherTechnologyUnit(unit)) {
                // A Rel4 indoor FSM is kept only when its number is 1. Other FSMs are always kept.
                if (isRel4Indoor(unit) && unit.getNumber() == 1) {
                    fsms.add(unit);
                } else if (!isRel4Indoor(unit)) {
                    fsms.add(unit);
                }
            }
        }
        return fsms;
    }

    public boolean isRel4Indoor(Unit unit) {
        return HWSelectionTools.isRel4Indoor(unit);
    }

    /**
     * @return extension fsm unit
     */
    public Unit getExtensionFSM() {
        for (final Unit unit : myCabinet.getUnits()) {
            final String unitType = unit.getUnitType();
            // The extension is the first FSM numbered above 1. Unlike getMasterFSM,
            // other-technology units are not excluded.
            if ("FSM".equals(unitType) && unit.getNumber() > 1) {
                return unit;
            }
        }
        return null;
    }
    
    public boolean isHWRelease3OrBigger(final Unit unit) {
    	
    	final String hwRelease =  unit.getCustomAttributeValue("HW.Release"); 
    	// A non-numeric HW.Release throws NumberFormatException.
    	if (hwRelease != null && Integer.parseInt(hwRelease) >= Integer.parseInt("3")){
    		return true;
    	}
    	
    	return false;
    }

    /**
     * Get BB Extension interface that does not support BB expansion
     * 
     * @param fsm
     * @return The error list
     */
    public List<Integer> getInterfacesCanNotBeConfiguredWithBBExtension(final Unit fsm) {
        final List<Integer> interfaces = new ArrayList<Integer>();
        final BBModel bbModel = createBBModel(fsm);
        int[] pluginInterfaces = bbModel.getFSPPluginRP3Interfaces();
        if (pluginInterfaces.length == 0) {
            return interfaces;
        }

        // Get valid interfaces, and sort the interface in ascending
        Arrays.sort(pluginInterfaces);
        final int firstPluggableFSPNumber = getFirstPluggableFSPNumber(fsm);
        final List<Unit> relatedFSP = fsm.getRelatedUnits();
        // Each entry of the sorted plug-in array is checked by position, the same mapping that
        // getInterfacesWithoutBB uses.
        for (int intfIndex = 0; intfIndex < pluginInterfaces.length; intfIndex++) {
            boolean interfaceConfigurable = false;

            for (final Unit bbExtension : relatedFSP) {
                // An interface counts as configurable when a related plug-in FSP has number equal
                // to interface index plus the first pluggable number. Example: index 0 with first
                // number 2 needs FSP 2.
                if (intfIndex == (bbExtension.getNumber() - firstPluggableFSPNumber) && isPluginFSP(bbExtension)) {
                    // If the interface has BB extension, the RF can be selected
                    // here
                    interfaceConfigurable = true;
                }
            }

            if (!interfaceConfigurable) {
                // no plug in, the RF module should not select here
                interfaces.add(pluginInterfaces[intfIndex]);
            }

        }
        Collections.sort(interfaces);

        return interfaces;
    }
    
    public StringBuilder getMessageForWrongRadioCounts(final HWSelectionModel model, final ResourceBundle bundle, final Unit fsm){
        final StringBuilder moduleCountMessage = new StringBuilder();
        final String fsmCountMessage = TextUtils.format("IncorrectRFCountInFSM_Text", fsm.getUnitName());
        moduleCountMessage.append(fsmCountMessage);
        moduleCountMessage.append(" ");
        
        final StringBuilder r3IfCountMessage = new StringBuilder();
        final String rp3interfaces[] = model.getRP3Interfaces(fsm);
        // Each interface entry is parsed as a number. A non-numeric entry throws
        // NumberFormatException.
        for (int i=1;i<=rp3interfaces.length;i++) {
            int rp3if = Integer.parseInt(rp3interfaces[i-1]);
            int numberOfRFsInChain = getMaxNumOfRFsInRP3InterfaceForSM(rp3if, fsm);
            
            r3IfCountMessage.append(TextUtils.format("IncorrectRFCountRP_Text", numberOfRFsInChain, rp3if));
            
            // The separator is chosen by the interface value, not by the loop index. It assumes
            // interfaces numbered from 1 in order. Example: 3 interfaces give ", " after 1, " and
            // " after 2, and nothing after 3.
            if (rp3if < rp3interfaces.length-1) {
                r3IfCountMessage.append(", ");
            }else if (rp3if < rp3interfaces.length) {
                r3IfCountMessage.append(" and ");
            }
        }
        moduleCountMessage.append(r3IfCountMessage.toString());

        // The system-wide limit is joined with " and " only when some interface text came before
        // it.
        if (rp3interfaces.length>0) {
            moduleCountMessage.append(" and ");
        }

        int mamcount = getMaxNumOfRFsInSystemModule(fsm);
        moduleCountMessage.append(TextUtils.format("IncorrectRFCountInRF_Text", mamcount));
        
        buildmoduleCountMessageForFSP(moduleCountMessage,model,bundle);
        
        final StringBuilder messageText = new StringBuilder();
        messageText.append(com.nokia.em.poseidon.util.TextUtils.textWrap(moduleCountMessage.toString()));
        messageText.append(bundle.getString("ChangeConfig_Text"));
        
        return messageText;
    }
    
    /**
     * Get BBModel from the cabinet
     * 
     * @param fsm
     * @return BBModel
     */
    public BBModel createBBModel(final Unit fsm) {
        return new BBModel(fsm, -2L);
    }
    
    /**
     * This does nothing here. Subclasses override it to append FSP-specific text.
     */
    protected void buildmoduleCountMessageForFSP(StringBuilder moduleCountMessage,HWSelectionModel model,ResourceBundle bundle) {
        
    }
    
    public boolean isPluginFSP(final Unit fsm) {
        if (!"TRUE".equalsIgnoreCase(fsm.getCustomAttributeValue("Plug.In.Unit")) || !HWConstants.SIGNAL_PROCESSOR.contains(fsm.getUnitType())) {
            return false;
        }
        return true;
  }
}
