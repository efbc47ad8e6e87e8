/*
 * Checks the hardware part of a commissioning model by comparing the unit list from the
 * commissioning file with the module objects of the BTS bean and the hardware properties looked up
 * by product code. validate stores the model, the BTS bean and the caller's result list in fields,
 * then runs five checks in a fixed order; each check only appends warnings or errors to that
 * shared list and never stops the others. The nested info classes turn unit-list entries and
 * module objects into comparable records whose radio ids have the form
 * "sModId.interface.position". When any result is present afterwards, the model is flagged as
 * having changed radio connections.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.commissioning.controller.HWSelectionValidator;
import com.nokia.em.bts.common.commissioning.hwselection.HWSelectionItem;
import com.nokia.em.bts.common.commissioning.model.BTSLink;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.commissioning.scf.raml.ConnectionListBean;
import com.nokia.em.bts.common.commissioning.scf.raml.MRBTSBean;
import com.nokia.em.bts.common.commissioning.scf.raml.RMODBean;
import com.nokia.em.bts.common.commissioning.scf.raml.SMODBean;
import com.nokia.em.bts.common.commissioning.scf.raml.UnitSCFBean;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.coreasset.configuration.Cabinet;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class HWConfigurationModelValidator extends ValidatorBase {

    /**
     * BTS bean, model and result list are set only in validate, so the public check methods rely
     * on validate having run first or they dereference null fields.
     */
    protected MRBTSBean myMRBean;
    protected HWConfigurationModel myHwConfModel;
    protected Logger myLogger = Logger.getLogger(getClass());
    protected final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
    /**
     * The caller's list itself, not a copy; every check appends to it directly.
     */
    protected List<RAMLValidationResult> myResults;

    /**
     * validate hardware part
     * 
     */
    @Override
    public void validate(Object bean, List<RAMLValidationResult> results) {
        // The bean must be an HWConfigurationModel whose parent model holds an MRBTSBean,
        // otherwise the casts throw ClassCastException.
        myHwConfModel = (HWConfigurationModel) bean;
        myMRBean = (MRBTSBean) myHwConfModel.getParentModel().getBTSBean();
        myResults = results;
        validateMODWithUnitList();
        validateRFModuleConnection();
        valiateSystemModuleChainable();
        validateSystemModuleMaxRfInChain();
        validateScfFspSupportToFsm();
        // The test covers the whole shared list, so results already in it before this call also
        // set the changed flag.
        if (!myResults.isEmpty()) {
            myHwConfModel.setRadioModuleConnectionsChanged();
        } 
    }
    
    /**
     * Finds the master and extension FSM and the FSP units assigned to each in the unit list, then
     * hands them to the overload below.
     */
    public void validateScfFspSupportToFsm(){
        List<UnitSCFBean> units = myMRBean.getUnitList();
        UnitSCFBean fsmMasterUnit = getFsmMasterUnit(units);
        UnitSCFBean fsmExtUnit = getFsmExtUnit(units);
        List<UnitSCFBean> fspUnitListForMaster = getFspUnitListForMaster(units);
        List<UnitSCFBean> fspUnitListForExt = getFspUnitListForExt(units);
        validateScfFspSupportToFsm(fsmMasterUnit,fsmExtUnit,fspUnitListForMaster,fspUnitListForExt );
    }
    
    /**
     * For each of master and extension separately, a warning is added only when that FSM exists,
     * has at least one FSP, its cabinet model allows FSP verification and it reports no FSP
     * plug-in RP3 interfaces; a missing cabinet model skips the check.
     */
    public void validateScfFspSupportToFsm(UnitSCFBean fsmMasterUnit, UnitSCFBean fsmExtUnit,
            List<UnitSCFBean> fspUnitListForMaster, List<UnitSCFBean> fspUnitListForExt) {
        if(fsmMasterUnit != null && fspUnitListForMaster.size() != 0){
            BBModel bbModel=myHwConfModel.getCabinet().getBBModelByUnitNumber(fsmMasterUnit.getUnitNumber());
            if(bbModel !=null && bbModel.supportFspVerifcation()){
                int[] fspSupport = bbModel.getFSPPluginRP3Interfaces();
                if(fspSupport == null || fspSupport.length == 0){
                    myResults.add(ValidatorBase.createRAMLValidationResult(true, 
                            myMRBean.getManagedObject().getDistName(), "unitList", 
                            TextUtils.format("Prevalidation.HWConfiguration.MasterFsmNotSupportFSP_Text", createFspNameList(fspUnitListForMaster)), RAMLValidationResult.State.WARNING));
                }
            }
        }
        if(fsmExtUnit != null && fspUnitListForExt.size() != 0){
             BBModel bbModel=myHwConfModel.getCabinet().getBBModelByUnitNumber(fsmExtUnit.getUnitNumber());
             if(bbModel != null && bbModel.supportFspVerifcation()){
                 int[] fspSupport = bbModel.getFSPPluginRP3Interfaces();
                 if(fspSupport == null || fspSupport.length == 0){
                     myResults.add(ValidatorBase.createRAMLValidationResult(true, 
                             myMRBean.getManagedObject().getDistName(), "unitList", 
                             TextUtils.format("Prevalidation.HWConfiguration.ExtentionFsmNotSupportFSP_Text", createFspNameList(fspUnitListForExt)), 
                             RAMLValidationResult.State.WARNING));
                 }
             }
        }
    }
    
    /**
     * Joins one name per FSP unit with ", ", e.g. units 1 and 2 give SIGNAL_PROCESSOR + "1, " +
     * SIGNAL_PROCESSOR + "2"; an empty list gives "".
     */
    protected String createFspNameList(List<UnitSCFBean> fspUnitList){
        StringBuilder nameList = new StringBuilder();
        for(UnitSCFBean unit : fspUnitList){
            if(nameList.length() != 0){
                nameList.append(", ");
            } 
            nameList.append(HWConstants.SIGNAL_PROCESSOR + unit.getUnitNumber());
        }
        return nameList.toString();
    }

    /**
     * Validate the radio module or system module, if they are missing in commissioning parameters OR the product codes in the 
     * commissioning parameters do not match the existing radio module or system module. 
     * 
     */
    public void validateMODWithUnitList() {
        // Unit-list records come from FR and FSM entries, MO records from radio and system module
        // objects; both only include entries with a non-empty product code.
        List<RadioModuleInfo> rmodListFromUnitList = createRadioModuleInfoListFromUnitList();
        List<SystemModuleInfo> smodListFromUnitList = createSystemModuleInfoListFromUnitList();

        List<RadioModuleInfo> rmodListFromMO = createRadioModuleInfoListFromMO();
        List<SystemModuleInfo> smodListFromMO = createSystemModuleInfoListFromMO();

        // System module checks run for every BTS type.
        validateProductCodeForSMOD(smodListFromUnitList, smodListFromMO);
        validateLinkListForSMOD(smodListFromMO);

        // Radio module checks against the MO are skipped for lite BTS and small cell, but the unit
        // list numbering below is still checked.
        if (!(StaticInfo.isLiteBTS() || StaticInfo.isSmallCell())){
            validateProductCodeForRMOD(rmodListFromUnitList, rmodListFromMO);
            validateConnectionListForRMOD(rmodListFromUnitList, rmodListFromMO);
            validateUniqueAndContinuousNumberingForRadioModules(rmodListFromMO);
        }
        validateUniqueAndContinuousNumberingForRadioModules(rmodListFromUnitList);
    }

    /**
     * Pairs system modules by unit id (unit number on the unit-list side, object id on the MO
     * side) and adds one warning per pair whose product codes differ, attached to the MO object's
     * distName.
     */
    private void validateProductCodeForSMOD(List<SystemModuleInfo> smodListFromUnitList,
            List<SystemModuleInfo> smodListFromMO) {
        // Check if prodCode is valid

        for (SystemModuleInfo unitFromMO : smodListFromMO) {
            for (SystemModuleInfo unitFromUnitList : smodListFromUnitList) {
                if (unitFromMO.getUnitId().equals(unitFromUnitList.getUnitId()) && !unitFromMO.getProdCode().equals(unitFromUnitList.getProdCode())) {
                    // The lite BTS message takes priority; otherwise the id "1" module gets the
                    // master text and any other id the extension text.
                    if(StaticInfo.isLiteBTS()){
                        myResults.add(ValidatorBase.createRAMLValidationResult(false, unitFromMO.getDistName(), "prodCode", myRB
                                        .getString("Prevalidation.HWUnit.WLSMOD_ProductCode_Text"),RAMLValidationResult.State.WARNING));
                    }else if (unitFromMO.isMaster()) {
                        myResults.add(ValidatorBase.createRAMLValidationResult(false, unitFromMO.getDistName(), "prodCode", myRB
                                        .getString("Prevalidation.HWUnit.MasterSMOD_ProductCode_Text"),RAMLValidationResult.State.WARNING));
                    } else {
                        myResults.add(ValidatorBase.createRAMLValidationResult(false, unitFromMO.getDistName(), "prodCode", myRB
                                        .getString("Prevalidation.HWUnit.ExtensionSMOD_ProductCode_Text"),RAMLValidationResult.State.WARNING));
                    }
                } 
            }
        }

    }

    /**
     * Compare prodCode in radio modules found in SCF and MO
     * @param rmodListFromUnitList
     * @param rmodListFromMO
     */
    protected void validateProductCodeForRMOD(List<RadioModuleInfo> rmodListFromUnitList, List<RadioModuleInfo> rmodListFromMO) {
        String radioModulesFromUnitList = formatListForRadioModules(rmodListFromUnitList, true);
        String radioModulesFromMO = formatListForRadioModules(rmodListFromMO, true);

        boolean invalidProdCodeInMO = false;
        
        // An empty MO list gives no warning, while a non-empty MO list against an empty unit list
        // always warns.
        for (RadioModuleInfo unitFromMO : rmodListFromMO) {
            boolean foundFlag = false;

            for (RadioModuleInfo unitFromUnitList : rmodListFromUnitList) {
                if (unitFromMO.getProdCode().equals(unitFromUnitList.getProdCode())) {
                    foundFlag = true;
                    break; // break if prodCode is the same
                }
            }                       
            if (!foundFlag) {
                // as soon as we found one prodCode is not contained in unit list, we break.
                invalidProdCodeInMO = true;
                break;
            }
        }

        if (invalidProdCodeInMO) {
            myResults.add(ValidatorBase.createRAMLValidationResult(false, myMRBean.getManagedObject().getDistName(), "unitList", TextUtils.format(
                    "Prevalidation.HWUnit.RMOD_ProductCode_Text", radioModulesFromUnitList, radioModulesFromMO), RAMLValidationResult.State.WARNING));
        }
    }

    /**
     * Builds a ", "-separated text such as "FR1.1.1 (A), FR1.1.2 (B)", or "FR1.1.1, FR1.1.2" when
     * product codes are not wanted; a null code prints as "()", and an empty list gives "".
     */
    protected String formatListForRadioModules(List<RadioModuleInfo> rmodList, boolean prodCodeNeeded){

        String resultString = "";
        if(rmodList.size() > 0){
            for (RadioModuleInfo unit : rmodList) {
                if(prodCodeNeeded){
                    // FR1.1.1 (prodCode)
                    resultString += "FR" + unit.getUnitId() + " (" + (unit.getProdCode() == null ? "" : unit.getProdCode()) + "), ";
                }else{
                    // FR1.1.1
                    resultString +="FR" + unit.getUnitId() + ", ";
                }

            }
            // Each entry ends with ", ", so any non-empty result is longer than 2 characters and
            // the trailing separator is always removed.
            if(resultString.length() > 2){
                // remove the last 2 characters, which is ", "
                resultString = resultString.substring(0, resultString.length()-2);            
            }

        }
        return resultString;
    }


    /**
     * Unlike the product code check, an MO radio matches only when both its id and product code
     * equal one unit-list radio; each unmatched radio gets its own warning on its distName,
     * listing all unit-list radios as the expected ones.
     */
    protected void validateConnectionListForRMOD(List<RadioModuleInfo> rmodListFromUnitList, List<RadioModuleInfo> rmodListFromMO) {
        for (RadioModuleInfo unitFromMO : rmodListFromMO) {

            // construct the hint message, like FR1.1.1 (prodCode)
            String correctUnits = formatListForRadioModules(rmodListFromUnitList, true);
            boolean foundFlag = false;
            
            for (RadioModuleInfo unitFromUnitList : rmodListFromUnitList) {
                if (unitFromMO.getProdCode().equals(unitFromUnitList.getProdCode())
                        && unitFromMO.getUnitId().equals(unitFromUnitList.getUnitId())) {
                    foundFlag = true;
                    break;
                }
            }
            // With no radios in the unit list the hint text is empty and no connection warning is
            // raised.
            if (!correctUnits.isEmpty() && !foundFlag) {
                // grouping will be done based on MO distName
                myResults.add(ValidatorBase.createRAMLValidationResult(false, unitFromMO.getDistName(), "connectionList", MessageFormat.format(myRB
                                .getString("Prevalidation.HWUnit.ConnectionList_NotExist_Text"), "FR" + unitFromMO.getUnitId() + "(" + unitFromMO.getProdCode() + ")",
                                        correctUnits),RAMLValidationResult.State.WARNING));
            }
        }
    }

    /**
     * Link list validity and the allowed interfaces are filled in earlier by checkLinkListForSMOD;
     * this only turns invalid entries into errors.
     */
    protected void validateLinkListForSMOD(List<SystemModuleInfo> smodListFromMO) {
        for (SystemModuleInfo unit : smodListFromMO) {
            if (!unit.isLinkListValid()) {
                String correctLinkList = "";
                // Allowed interfaces are joined as "1, 2, 3"; an empty allowed list leaves the
                // text empty.
                for (String linkID : unit.getCorrectLinkList()) {
                    correctLinkList += linkID + ", ";
                }
                if (correctLinkList.length() > 2) {
                    correctLinkList = correctLinkList.substring(0, correctLinkList.length() - 2);
                }
                myResults.add(ValidatorBase.createRAMLValidationResult(true, unit.getDistName(), 
                        "linkList", MessageFormat.format(myRB.getString("Prevalidation.HWUnit.LinkList_NotExist_Text"), correctLinkList),
                        RAMLValidationResult.State.ERROR));
            }
        }
    }

    // reports the first radio module whose numbering is duplicated or not continuous
    protected void validateUniqueAndContinuousNumberingForRadioModules(List<RadioModuleInfo> rmodList) {
        // Stops at the first failing radio, so at most one result is added per call even if
        // several radios are duplicated or have gaps.
        for (RadioModuleInfo unitChecked : rmodList) {
            if (checkUniqueNumbering(rmodList, unitChecked) || checkContinuousNumbering(rmodList, unitChecked)) {
                // MO radios raise an error without a parameter name, unit-list radios a warning on
                // unitList; records of any other type add nothing.
                if (unitChecked.getUnitType().equals("RMOD")) {
                    myResults.add(ValidatorBase.createRAMLValidationResult(false, myMRBean.getManagedObject().getDistName(), "", myRB
                            .getString("Prevalidation.HWUnit.ChainInOrder_InConnectionList_Text"),RAMLValidationResult.State.ERROR));
                }
                if (unitChecked.getUnitType().equals("FR")) {
                    myResults.add(ValidatorBase.createRAMLValidationResult(false, myMRBean.getManagedObject().getDistName(), "unitList", myRB
                                    .getString("Prevalidation.HWUnit.ChainInOrder_InUnitLis_Text"),RAMLValidationResult.State.WARNING));
                }
                break;
            }
        }
    }

    // returns true if the unit id occurs more than once in the rmodList
    protected boolean checkUniqueNumbering(List<RadioModuleInfo> rmodListFromMO, RadioModuleInfo unitChecked) {
        // The checked unit is in the same list and counts itself, so a count above 1 means another
        // entry shares its id, e.g. two records with "1.1.2".
        int count = 0;
        for (RadioModuleInfo unit : rmodListFromMO) {
            if (unit.getUnitId().equals(unitChecked.getUnitId())) {
                count++;
            }
        }
        return (count > 1) ? true : false;
    }

    // returns true if the unit before unitChecked in the chain is missing from the rmodList
    // this is only useful for chained radio modules
    protected boolean checkContinuousNumbering(List<RadioModuleInfo> rmodListFromMO, RadioModuleInfo unitChecked) {
        String unitIdChecked = unitChecked.getUnitId();

        // The chain position is the text after the last dot, e.g. "1.2.3" gives 3; a non-numeric
        // last part makes parseInt throw NumberFormatException.
        int positionInChain = Integer.parseInt(unitIdChecked.substring(unitIdChecked.lastIndexOf(".") + 1, unitIdChecked.length()));
        // Position 1 or lower is the chain head and has no predecessor to look for.
        if (positionInChain <= 1) {
            return false;
        }

        boolean foundFlag = false;
        // Keeps everything up to and including the last dot and appends the previous position,
        // e.g. "1.2.3" becomes "1.2.2".
        String unitIdBeforeMe = unitIdChecked.substring(0, unitIdChecked.lastIndexOf(".") + 1) + (positionInChain - 1);

        for (RadioModuleInfo unit : rmodListFromMO) {
            if (unit.getUnitId().equals(unitIdBeforeMe)) {
                // the unit before me is found
                foundFlag = true;
                break;
            }
        }

        if (!foundFlag) {
            return true;
        }

        return false;
    }

    private List<RadioModuleInfo> createRadioModuleInfoListFromUnitList() {
        List<RadioModuleInfo> rmodList = new ArrayList<RadioModuleInfo>();

        for (UnitSCFBean unit : getFrUnitList(myMRBean.getUnitList())) {
            if (unit.getProductCode() != null && !unit.getProductCode().isEmpty()) {
                // Builds the id as system module, interface and unit number, the same layout as
                // the MO ids built from connection lists, so the two sides can be compared as
                // strings.
                String unitId = unit.getSModId() + "." + unit.getInterfaceNumber() + "." + unit.getUnitNumber();
                RadioModuleInfo rmod = new RadioModuleInfo("FR", unitId, unit.getProductCode());
                rmodList.add(rmod);
            }
        }

        return rmodList;
    }

    private List<SystemModuleInfo> createSystemModuleInfoListFromUnitList() {
        List<SystemModuleInfo> smodList = new ArrayList<SystemModuleInfo>();

        for (UnitSCFBean unit : getFsmUnitList(myMRBean.getUnitList())) {
            if (unit.getProductCode() != null && !unit.getProductCode().isEmpty()) {
                // System module ids from the unit list are the unit number as text, which matches
                // against the object id of MO system modules.
                SystemModuleInfo smod = new SystemModuleInfo("FSM", String.valueOf(unit.getUnitNumber()), unit.getProductCode());
                smodList.add(smod);
            }
        }

        return smodList;
    }


    /**
     * Radio objects without a product code or without a connection list entry are left out, so
     * they take part in none of the radio checks.
     */
    protected List<RadioModuleInfo> createRadioModuleInfoListFromMO() {
        List<RMODBean> rmodBeanList = myMRBean.getRadioObjects();
        List<RadioModuleInfo> rmodList = new ArrayList<RadioModuleInfo>();

        for (RMODBean rmodBean : rmodBeanList) {
            String prodCode = rmodBean.getParameterValue("prodCode");
            if (prodCode == null || prodCode.isEmpty()) {
                // skip if there is no prodCode
                continue;
            }

            ConnectionListBean clBean = HWConfigurationValidator.getConnectionListBean(rmodBean.getConnectionList());
            if (clBean == null) {
                // no connection found, skip this radio module
                continue;
            }
            // get radio unit Id
            RadioModuleInfo rmod = new RadioModuleInfo("RMOD", clBean.getSModId() + "." + clBean.getLinkID() + "." + clBean.getPositionInChain(), prodCode);
            // set distName for getting the correct model in hwConnectiontable for later grouping
            rmod.setDistName(rmodBean.generateDistName());
            rmodList.add(rmod);
        }

        return rmodList;
    }


    protected List<SystemModuleInfo> createSystemModuleInfoListFromMO() {
        List<SMODBean> smodBeanList = myMRBean.getSystemObjects();
        List<SystemModuleInfo> smodList = new ArrayList<SystemModuleInfo>();

        // Objects without a hardware model, or whose model reports another technology, are skipped
        // before any product code check.
        for (SMODBean smodBean : smodBeanList) {
            BBModel bb = (BBModel) smodBean.getObjectModel();
            if (bb == null || bb.isAnotherTechnology()) {
                continue;
            }
            if (smodBean.getProductCode() == null || smodBean.getProductCode().isEmpty()) {
                continue;
            }

            SystemModuleInfo smod = new SystemModuleInfo("SMOD", smodBean.getId(), smodBean.getProductCode());
            // set distName for getting the correct model in hwConnectiontable for later grouping
            smod.setDistName(smodBean.generateDistName());
            // Only the system module with id "1" is treated as master, which selects the message
            // text in the product code check.
            smod.setMaster("1".equals(smodBean.getId()));
            // Must run before the record is added so the link list flags are set when
            // validateLinkListForSMOD reads them.
            checkLinkListForSMOD(smodBean, smod);
            smodList.add(smod);
        }

        return smodList;
    }

    // marks the link list invalid if a link uses an RP3 interface the system module does not have
    protected void checkLinkListForSMOD(SMODBean smodBean, SystemModuleInfo smod) {
        BBModel bb = (BBModel) smodBean.getObjectModel();
        if (bb == null) {
            return;
        }
        int[] rp3Interfaces = bb.getRP3Interfaces();
        List<String> rp3InterfacesList = new ArrayList<String>();
        boolean linkListValid = true;
        // non-Rel4 system modules without RP3 interfaces default to 1, 2, 3
        if (!bb.isRel4SystemModule() && rp3Interfaces.length == 0) {
            rp3Interfaces = new int[] { 1, 2, 3 };
        }
        for (int rp3Interface : rp3Interfaces) {
            rp3InterfacesList.add(String.valueOf(rp3Interface));
        }
        // Sorting is by string order, so "10" sorts before "2"; it only affects the order shown in
        // the error text.
        Collections.sort(rp3InterfacesList);
        for (BTSLink link : smodBean.getLinkList()) {
            if (!link.getLinkID().isEmpty()) {
                linkListValid &= rp3InterfacesList.contains(link.getLinkID());
            }
        }
        // The record keeps its default valid state and empty allowed list unless a link fails, and
        // the allowed list is filled once per call.
        if (!linkListValid) {
            smod.setLinkListValid(linkListValid);
            smod.getCorrectLinkList().addAll(rp3InterfacesList);
        }
    }


    /**
     * Common record for both sides of the comparison; the distName stays "" for unit-list entries,
     * which only MO entries replace.
     */
    protected static class ModuleInfo {
        private String myUnitType;
        private String myUnitId;
        private String myProdCode;
        private String myDistName = "";

        public ModuleInfo(String unitType, String unitId, String prodCode) {
            myUnitType = unitType;
            myUnitId = unitId;
            myProdCode = prodCode;
        }

        // FR, RMOD, FSM or SMOD
        public String getUnitType() {
            return myUnitType;
        }

        // for radio modules format like "1.1.1"
        public String getUnitId() {
            return myUnitId;
        }

        public String getProdCode() {
            return myProdCode;
        }

        public String getDistName() {
            return myDistName;
        }

        public void setDistName(String distName) {
            this.myDistName = distName;
        }

    }

    /**
     * Link list state defaults to valid with an empty allowed list until checkLinkListForSMOD
     * finds a bad link.
     */
    protected static class SystemModuleInfo extends ModuleInfo {
        private boolean myMaster = false;
        private boolean myLinkListValid = true;
        private List<String> correctLinkList = new ArrayList<String>();

        public SystemModuleInfo(String unitType, String unitId, String prodCode) {
            super(unitType, unitId, prodCode);
        }

        public boolean isLinkListValid() {
            return myLinkListValid;
        }

        public void setLinkListValid(boolean linkListValid) {
            this.myLinkListValid = linkListValid;
        }

        public boolean isMaster() {
            return myMaster;
        }

        public void setMaster(boolean master) {
            this.myMaster = master;
        }

        /**
         * Returns the live list, which checkLinkListForSMOD fills in place with addAll.
         */
        public List<String> getCorrectLinkList() {
            return correctLinkList;
        }
    }

    protected static class RadioModuleInfo extends ModuleInfo {

        public RadioModuleInfo(String unitType, String unitId, String prodCode) {
            super(unitType, unitId, prodCode);
        }
    }

    // RF modules, which are chained, needs system modules, which have characteristic of chained RF modules
    public void valiateSystemModuleChainable() {
        // has chained RF modules
        if (hasChainedRadioModeInSCF()) {
            // Master FSM support is judged by the hardware properties of its unit-list product
            // code; an unknown product code adds no warning.
            UnitSCFBean masterFsm = getFsmMasterUnit(myMRBean.getUnitList());
            // if has master
            if (masterFsm != null) {
                HWResource hwRes = HWConfigurationModel.getProperties().getHWResourceByProductCode(masterFsm.getProductCode());
                if (hwRes != null) {
                    String supportOfRfChaining = hwRes.getProperty("Support.Of.Rf.Chaining");
                    // A missing or any non-"TRUE" property value, compared without case, counts as
                    // no support and warns.
                    if (!"TRUE".equalsIgnoreCase(supportOfRfChaining)) {
                        // master system module does not support chained RF modules
                        myResults.add(ValidatorBase.createRAMLValidationResult(false, myMRBean.getManagedObject().getDistName(), "unitList",
                                TextUtils.format("Prevalidation.HWUnit.SystemModel_notSupportRFChaining_Text"), RAMLValidationResult.State.WARNING));
                    }
                }
            }

            // check extension
            BBModel extensionModel = myHwConfModel.getCabinet().getExtensionBBModel();
            if (extensionModel != null) {
                HWResource hwRes = HWConfigurationModel.getProperties().getHWResourceByProductCode(extensionModel.getProductCode());
                if (hwRes != null) {
                    String supportOfRfChaining = hwRes.getProperty("Support.Of.Rf.Chaining");
                    if (!"TRUE".equalsIgnoreCase(supportOfRfChaining)) {
                        // extension system module does not support chained RF modules
                        myResults.add(ValidatorBase.createRAMLValidationResult(false, myMRBean.getManagedObject().getDistName(), "unitList",
                                TextUtils.format("Prevalidation.HWUnit.ExtensionSystemModel_notSupportRFChaining_Text"), RAMLValidationResult.State.WARNING));
                    }
                }
            }
        }
    }

    /**
     * Only the master FSM from the unit list is checked against its chain limits.
     */
    public void validateSystemModuleMaxRfInChain() {
        UnitSCFBean masterFsm = getFsmMasterUnit(myMRBean.getUnitList());
        validateParticularSystemModuleMaxRfChain(masterFsm);
    }
    
    /**
     * Nothing is checked without a chained radio in the unit list or without a master, and also
     * when the product code has no properties or no limit property.
     */
    protected void validateParticularSystemModuleMaxRfChain(final UnitSCFBean smodBean) {
        // has chained RF modules
        if (hasChainedRadioModeInSCF() && smodBean != null) {
            // total RF modules of SMOD can have
            int totalChainedRfInUnitList = 0;

            // key is the RF interface number, value is the number of RF modules chained on it
            Map<Integer, Integer> maxNumOfRfInChain4UnitList = new HashMap<Integer, Integer>();
            List<UnitSCFBean> units = getFrUnitList(myMRBean.getUnitList());

            // Counts FR units on this system module in total and per interface; e.g. two on
            // interface 1 and one on interface 2 give {1=2, 2=1} and a total of 3.
            for (UnitSCFBean unit : units) {
                if (unit.getSModId() == smodBean.getUnitNumber()) {
                    totalChainedRfInUnitList++;
                    int infNum = unit.getInterfaceNumber();
                    if (!maxNumOfRfInChain4UnitList.containsKey(infNum)) {
                        maxNumOfRfInChain4UnitList.put(infNum, 1);
                    } else {
                        maxNumOfRfInChain4UnitList.put(infNum, maxNumOfRfInChain4UnitList.get(infNum) + 1);
                    }
                }
            }
            
            // The HW selection validator works on the core site's cabinet when there is one,
            // otherwise on the editable cabinet from the hardware model service.
            HWSelectionValidator validator = new HWSelectionValidator(this.myHwConfModel.getCoreSite() == null ? getCabinet() : this.myHwConfModel.getCoreSite().getCabinet());
            // Each FSM with chained radios replaces the unit-list total with its system-wide RF
            // count; if several have chained radios, the last one checked sets the value.
            for(Unit fsm : validator.getFSMs()){
                if(validator.hasChainedRadios(fsm)){
                    totalChainedRfInUnitList = validator.countTotalRFCountInSystem(fsm);
                }
            }
            // key 0 holds the total value for comparing to BPF
            maxNumOfRfInChain4UnitList.put(0, totalChainedRfInUnitList);

            // get the max number of RF module from BPF
            List<Integer> maxNumOfRfInChain4BPF = new ArrayList<Integer>();
            HWResource hwRes = HWConfigurationModel.getProperties().getHWResourceByProductCode(smodBean.getProductCode());
            if (hwRes != null) {
                String maxRFCount = hwRes.getProperty("Max.Number.Of.Rf.In.Chain");                
                if(null == maxRFCount || maxRFCount.isEmpty()){
                    return;
                }else{
                            // The property is a comma list where index 0 is the allowed total and
                            // index n the limit for interface n; a value that fails to parse is
                            // logged and skipped.
                            String maxNumberOfRfInChain[] = maxRFCount.split(",");
                            for(String rfCount : maxNumberOfRfInChain){
                                    try{
                                            maxNumOfRfInChain4BPF.add(Integer.valueOf(rfCount));
                                    }catch(Exception e){
                                        myLogger.debug("Format of Max.Number.Of.Rf.In.Chain is incorrect from BPF: " + Arrays.toString(maxNumberOfRfInChain));
                                    }
                            }
                        // padding with value 0 for RF Interface with no radio modules.
                        for(int i=maxNumOfRfInChain4BPF.size(); i<7;i++){
                                // add number 0
                                maxNumOfRfInChain4BPF.add(0);
                        }

                        // iterate until we find out one RF interface has more chained RF
                        for (Map.Entry<Integer, Integer> entry : maxNumOfRfInChain4UnitList.entrySet()) {
                            int valueInUnitList = entry.getValue();
                            int valueAllowedInBPF = 0;
                            // An interface beyond the limit list allows 0 radios, so any radio on
                            // it exceeds the limit; e.g. with limits "12,6,6" padded to
                            // [12,6,6,0,0,0,0], 7 radios on interface 1 exceed 6 and warn.
                            if (entry.getKey() < maxNumOfRfInChain4BPF.size()) {
                                valueAllowedInBPF = maxNumOfRfInChain4BPF.get(entry.getKey());
                            }
                            // if max number of rf chaining in Unit List for RF interface greater than max number of rf chaining supported by SM
                            if (valueInUnitList > valueAllowedInBPF) {
                                addMaxRfChainValidateResult(maxNumOfRfInChain4BPF, smodBean);
                                // One warning covers all interfaces, so the loop stops at the
                                // first entry over its limit.
                                break;
                            }
                        }
                }                
            }
        }
    }
    
    /**
     * Fallback cabinet from the runtime's hardware model service, used when the configuration
     * model has no core site.
     */
    private Cabinet getCabinet(){
        BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        AbstractCabinetModel cabinetModel = hwService.getCabinetModel(AbstractCabinetModel.class);
        return cabinetModel.getCoreEditableModel();
    }      
    
    protected void addMaxRfChainValidateResult(List<Integer> maxNumOfRfInChain4BPF, UnitSCFBean systemModule) { 
        // Index 1 is the first RF interface, each later index j is added as the limit for
        // interface j, and index 0, the total, is appended last; e.g. [12,6,6,0,0,0,0] gives 6 for
        // interface 1, then 6 and four zeros for interfaces 2 to 6, then total 12.
        StringBuffer text = new StringBuffer(TextUtils.format("Prevalidation.HWUnit.chainedRadioModules_tooMany_Text", maxNumOfRfInChain4BPF.get(1))); //first RF interface
       for(int j=2; j < maxNumOfRfInChain4BPF.size(); j++){
           text.append(TextUtils.format("Prevalidation.HWUnit.chainedRadioModules_inRfInterface_Text", maxNumOfRfInChain4BPF.get(j), j));
       }
       text.append(TextUtils.format("Prevalidation.HWUnit.chainedRadioModules_totalNumber_Text", maxNumOfRfInChain4BPF.get(0)));
       myResults.add(ValidatorBase.createRAMLValidationResult(false, myMRBean.getManagedObject().getDistName(), "unitList", 
               text.toString(), RAMLValidationResult.State.WARNING));
    }
    
    /**
     * Sorts all units into radios grouped by their system module id, system modules keyed by unit
     * number text, and FSP units by unit name; unit types are tested in that order, so a unit
     * matching the radio test is never taken as anything else.
     */
    public void validateRFModuleConnection(){
        List<UnitSCFBean> fsps = new ArrayList<>();
        Map<String, UnitSCFBean> systems = new HashMap<>();
        Map<Integer, List<UnitSCFBean>> radiosOnOneSystem = new HashMap<>();

        for (UnitSCFBean unit : myMRBean.getUnitList()) {
            if (unit.isRadioModule()) {
                if (radiosOnOneSystem.containsKey(unit.getSModId())) {
                    radiosOnOneSystem.get(unit.getSModId()).add(unit);
                } else {
                    List<UnitSCFBean> radios = new ArrayList<>();
                    radios.add(unit);
                    radiosOnOneSystem.put(unit.getSModId(), radios);
                }
            } else if (unit.isSystemModule()) {
                systems.put(String.valueOf(unit.getUnitNumber()), unit);
            }else if (HWConstants.SIGNAL_PROCESSOR.equals(unit.getUnitName())) {
                fsps.add(unit);
            }
        }

        // Radios whose system module is not in the unit list, or whose product code has no
        // hardware properties, are skipped without any result.
        for (Integer SMODid : radiosOnOneSystem.keySet()) {
            UnitSCFBean systemConnected = systems.get(String.valueOf(SMODid));
            if(systemConnected == null){
                continue;
            }else{
                HWResource hwRes = HWConfigurationModel.getProperties().getHWResourceByProductCode(systemConnected.getProductCode());
                if (hwRes == null) {
                    continue;
                }else{
                    List<String> interfaceList1 = new ArrayList<>();
                    List<String> interfaceList2 = new ArrayList<>();
                    String rp3_interfaces = hwRes.getProperty("RP3.Interfaces");
                    String fspRP3Interfaces = hwRes.getProperty("FSP.Plug.In.RP3.Interfaces");
                    String fspNames = "";
                    String[] fspInterfaces = null;
                    // FSP names for the message come from the first FSP plug-in interface only.
                    if(fspRP3Interfaces != null){
                        fspInterfaces = fspRP3Interfaces.split(",");
                        if(fspInterfaces[0] != null && !fspInterfaces[0].isEmpty()){ 
                            fspNames = getFSPNames(fspInterfaces[0]);
                        }    
                    }
                    for(UnitSCFBean radio : radiosOnOneSystem.get(SMODid)){
                        String connectedInterface = String.valueOf(radio.getInterfaceNumber());
                        boolean found = false;
                        // Without an RP3 property the interfaces "1,2,3" are allowed, and that
                        // default is also shown in the warning.
                        if(rp3_interfaces == null){
                            rp3_interfaces = "1,2,3";
                        }
                        String[] interfaces = rp3_interfaces.split(",");
                        // Exact string match, e.g. a radio on interface 4 against "1,2,3" is not
                        // found and goes into the wrong-interface list; several radios on the same
                        // interface each add an entry.
                        for(String inter : interfaces){
                            if(inter.equals(connectedInterface)){
                                found = true;
                            }
                        }
                        if(!found){
                            interfaceList1.add(connectedInterface);
                        }
                        if(fspRP3Interfaces != null){
                            for(String fspInterface : fspInterfaces){
                                if(fspInterface.equals(connectedInterface)){
                                    // An FSP plug-in interface needs the FSP unit numbered two
                                    // less, e.g. interface 4 needs FSP unit 2; the FSP units are
                                    // searched across the whole unit list, not only this system
                                    // module.
                                    int fspNumber = Integer.parseInt(fspInterface) - 2;
                                    found=false;
                                    for(UnitSCFBean fsp : fsps){
                                        if(fsp.getUnitNumber() == fspNumber){
                                            found = true;
                                        }
                                    }
                                    if(!found){
                                        interfaceList2.add(connectedInterface);
                                    }
                                }
                                
                            }
                        }
                    }
                    // Both helpers add a warning only when their list is non-empty, so at most two
                    // warnings are added per system module.
                    addSystemMouleValidateResult(interfaceList1, rp3_interfaces, systemConnected);
                    addFSPValidateResult(interfaceList2, fspNames, systemConnected);
                }
            }
        }
    }
    
  
    protected void addSystemMouleValidateResult(List<String> interfaceList1, String rp3_interfaces, UnitSCFBean systemModule) {
        if (!interfaceList1.isEmpty()) {
            myResults.add(ValidatorBase.createRAMLValidationResult(false, myMRBean.getManagedObject().getDistName(), "unitList",
                    TextUtils.format("Prevalidation.HWUnit.RadioConnectedToWrongInterface_Text", interfaceList1,rp3_interfaces),
                    RAMLValidationResult.State.WARNING));
        }
    }
    
    protected void addFSPValidateResult(List<String> interfaceList2, String fspNames, UnitSCFBean systemModule) {
        if (!interfaceList2.isEmpty()) {
            myResults.add(ValidatorBase.createRAMLValidationResult(false, myMRBean.getManagedObject().getDistName(), "unitList",
                    TextUtils.format("PreValidaiton.HWUnit.RadioConnectedToWrongInterface_FSP_Text", interfaceList2,fspNames),
                    RAMLValidationResult.State.WARNING));
        }
    }
    
    /**
     * A radio with unit number above 1 sits at position 2 or later in a chain, so any such radio
     * means chaining is used.
     */
    protected boolean hasChainedRadioModeInSCF() {
        List<UnitSCFBean> units = myMRBean.getUnitList();
        for (UnitSCFBean unit : units) {
            // to find the first chained radio module
            if (unit.isRadioModule() && unit.getUnitNumber() > 1) {
                return true;
            }
        }

        return false;
    }    

    /**
     * These static helpers only forward to HWConfigurationValidator, which decides how units are
     * classified.
     */
    public static UnitSCFBean getFsmMasterUnit(List<UnitSCFBean> units){
        return HWConfigurationValidator.getFsmMasterUnit(units);
    }
    
    public static UnitSCFBean getFsmExtUnit(List<UnitSCFBean> units){
        return HWConfigurationValidator.getFsmExtUnit(units);
    }
    
    public static List<UnitSCFBean> getFsmUnitList(List<UnitSCFBean> units){
        return HWConfigurationValidator.getFsmUnitList(units);
    }
    
    public static List<UnitSCFBean> getFspUnitListForMaster(List<UnitSCFBean> units){
        return HWConfigurationValidator.getFspUnitListForMaster(units);
    }
    
    public static List<UnitSCFBean> getFspUnitListForExt(List<UnitSCFBean> units){
        return HWConfigurationValidator.getFspUnitListForExt(units);
    }
    
    public static List<UnitSCFBean> getFrUnitList(List<UnitSCFBean> units){
        return HWConfigurationValidator.getFrUnitList(units);
    }

    /**
     * Lists the names of the selection items for the FSP type at index interface minus 2, e.g. "4"
     * gives index 2, joined with "," and no space; a non-numeric interface makes parseInt throw.
     */
    private String getFSPNames(String fspInterface) {
        StringBuffer fspNames = new StringBuffer();
        List<HWSelectionItem> items = myHwConfModel.createHWSelectionItemsForType(HWConstants.SIGNAL_PROCESSOR, Integer.parseInt(fspInterface) - 2, false);
        int i = 1;
        for (HWSelectionItem item : items) {
            fspNames.append(item.getText());
            if (i < items.size()) {
                fspNames.append(",");
            }
            i++;
        }
        return fspNames.toString();
    }
   
}
