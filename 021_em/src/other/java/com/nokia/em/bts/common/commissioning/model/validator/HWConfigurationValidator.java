/*
 * Checks the units listed in an SCF bean against the site configuration held in
 * HWConfigurationModel's cabinet, and stores each mismatch on that model as a RAML validation
 * result. validateScfAndSiteConfMatched splits the SCF unit list with the static filters into FSM
 * master/extension, FSP master/extension and FR groups. It then runs the FSP, FR product-code, FR
 * position-set and FSM checks in that order. FR checks key both sides by a position string built
 * from three numbers. validateRMODConnectionList separately reports, as errors, radio objects
 * whose connection list points at a position where no RF model with the same generic code sits.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.commissioning.scf.raml.ConnectionListBean;
import com.nokia.em.bts.common.commissioning.scf.raml.MRBTSBean;
import com.nokia.em.bts.common.commissioning.scf.raml.RMODBean;
import com.nokia.em.bts.common.commissioning.scf.raml.UnitSCFBean;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SignalProcessorModel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Description: HW configuration validate
 */
// CHECKSTYLE:OFF
public class HWConfigurationValidator {

    /**
     * Source of the SCF unit list and radio objects, and of the distinguished name that most
     * faults are reported against.
     */
    protected MRBTSBean myMRBean;

    /**
     * Supplies the site-config RF and BB models through getCabinet(), and collects every fault
     * found through storeSCFProcessingFault.
     */
    protected HWConfigurationModel myHwConfModel;

    /**
     * Looked up with getClass(), so a subclass gets the bundle for its own runtime class.
     */
    protected final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

    /**
     * @param mrBean
     *            bean
     * @param HwConfModel
     *            model
     */
    public HWConfigurationValidator(MRBTSBean mrBean,
            HWConfigurationModel HwConfModel) {
        // Both references are stored as given and are dereferenced by the validation methods, so
        // they must be non-null before any validate call.
        myMRBean = mrBean;
        myHwConfModel = HwConfModel;
    }

    /**
     * Fills both maps with the same key scheme, so one key selects the unit at the same position
     * on each side. A duplicate key overwrites the earlier entry, so only the last unit per
     * position is kept.
     */
    private void initialUnitPosMap(List<UnitSCFBean> frUnitList,
            List<RFModel> siteConfFrList, Map<String, UnitSCFBean> frPosScf,
            Map<String, RFModel> frPosSiteConf) {
        for (UnitSCFBean frUnit : frUnitList) {
            // Numbers are concatenated with no separator: sModId 1, interface 2, unit 3 gives key
            // "123".
            String posKey = String.valueOf(frUnit.getSModId())
                    + String.valueOf(frUnit.getInterfaceNumber())
                    + String.valueOf(frUnit.getUnitNumber());
            frPosScf.put(posKey, frUnit);
        }

        for (RFModel rfModel : siteConfFrList) {
            // Uses link master, link interface and position in chain, the site-config counterparts
            // of the three SCF numbers, so a matching position yields the same key.
            String posKey = String.valueOf(rfModel.getLinkMasterNumber())
                    + String.valueOf(rfModel.getLinkIdInterface())
                    + String.valueOf(rfModel.getPositionInChain());
            frPosSiteConf.put(posKey, rfModel);
        }
    }

    /**
     * 
     * @param frUnitList
     *            FR list
     */
    public void validateScfFRProdCodeMatchWithSiteConf(
            List<UnitSCFBean> frUnitList) {
        // Only positions present on both sides are compared here. A position found on just one
        // side is left to validateScfFrMatchWithSiteConf.
        List<RFModel> siteConfFrList = myHwConfModel.getCabinet()
                .getRFModels();

        List<UnitSCFBean> frUnitListError = new ArrayList<>();
        List<RFModel> siteConfFrListError = new ArrayList<>();
        Map<String, UnitSCFBean> frPosScf = new HashMap<>();
        Map<String, RFModel> frPosSiteConf = new HashMap<>();

        initialUnitPosMap(frUnitList, siteConfFrList, frPosScf, frPosSiteConf);

        // The null checks skip SCF positions with no site-config unit. Each mismatching pair adds
        // one entry to each error list.
        for (String posScf : frPosScf.keySet()) {
            if (frPosScf.get(posScf) != null && frPosSiteConf.get(posScf) != null
                    && !frPosScf.get(posScf).getGenericProductCode()
                            .equals(frPosSiteConf.get(posScf).getGenericProductCode())) {
                frUnitListError.add(frPosScf.get(posScf));
                siteConfFrListError.add(frPosSiteConf.get(posScf));
            }
        }

        // All mismatches are reported together as one warning rather than one per position.
        if (frUnitListError.size() != 0) {
            // Each list is sorted by its own type's natural ordering, which requires both element
            // types to be Comparable.
            Collections.sort(frUnitListError);
            Collections.sort(siteConfFrListError);

            String errorScfFrName = createFrNameListForSCFBean(frUnitListError);
            String correctSiteConfFrName = createFrNameListForRFModel(siteConfFrListError);

            // Reported as a WARNING against the MRBTS distinguished name, with attribute
            // "unitList:prodCode".
            myHwConfModel.storeSCFProcessingFault(ValidatorBase
                    .createRAMLValidationResult(true,
                            myMRBean.getManagedObject().getDistName(),
                            "unitList:prodCode",
                            TextUtils.format("Prevalidation.HWConfiguration.RFProdCodeNotMatchBetweenSitConfAndSCF_Text",
                                    errorScfFrName, correctSiteConfFrName),
                            RAMLValidationResult.State.WARNING));
        }
    }
    
    
    /**
     * Each code is resolved through a fresh buildBTSProperties() result. The result is true only
     * when both codes resolve and give the same HWResource instance, compared by reference. An
     * unknown code gives false.
     */
    protected boolean isSameHwResourceGivenTwoProductCode(String productCode1, String productCode2){
        HWResource hwResource1 = HWConfigurationModel.buildBTSProperties().getHWResourceByProductCode(productCode1);
        HWResource hwResource2 = HWConfigurationModel.buildBTSProperties().getHWResourceByProductCode(productCode2);
        if(hwResource1 != null && hwResource2 != null){
            if(hwResource1 == hwResource2){
                return true;
            }
        }
        return false;
    }
    
    /**
     * Removes pairs of FRs from both lists that have the same product code or
     * refer to the same HW resource.
     * 
     * @param frUnitList FR list in SCF
     * @param siteConfFrList FR list in site config
     */
    protected void removeSameHwResourse(List<UnitSCFBean> frUnitList, List<RFModel> siteConfFrList){

        // Pairs each site-config FR with the first remaining SCF FR that matches it, then removes
        // both in place, so each SCF FR is consumed at most once. Entries left in either list
        // afterwards have no counterpart. Both lists must be mutable.
        Iterator<RFModel> iterSiteConfFr = siteConfFrList.iterator();
        
        // loop all FR in site config
        while (iterSiteConfFr.hasNext()) {
            RFModel siteConfFr = iterSiteConfFr.next();

            Iterator<UnitSCFBean> iterFrUnit = frUnitList.iterator();
            // loop all remaining FR in SCF
            while (iterFrUnit.hasNext()) {
                UnitSCFBean frUnit = iterFrUnit.next();

                // both FR have the same product code so remove them
                if (siteConfFr.getProductCode().equals(frUnit.getProductCode())) {
                    // The break is required: after iterSiteConfFr.remove(), another match in the
                    // inner loop would call remove() again for the same next() and throw
                    // IllegalStateException.
                    iterSiteConfFr.remove();
                    iterFrUnit.remove();
                    break;
                } else if (isSameHwResourceGivenTwoProductCode(siteConfFr.getProductCode(), frUnit.getProductCode())) { // both FR refer to the same HW resource so remove them
                    iterSiteConfFr.remove();
                    iterFrUnit.remove();
                    break;
                }
            }
        }
    }
    
    /**
     * Produces entries such as "FR1.2.3(code)" joined by ", ". An empty list gives an empty
     * string.
     */
    protected String createFrNameListForSCFBean(List<UnitSCFBean> frUnitList){
        StringBuilder nameList = new StringBuilder();
        for (UnitSCFBean frUnit : frUnitList) {
            if (nameList.length() != 0) {
                nameList.append(", "); //$NON-NLS-1$
            }
            String rfNameScf = createRFModuleName(frUnit.getSModId(), frUnit.getInterfaceNumber(), frUnit.getUnitNumber());
            nameList.append(rfNameScf + "(" + frUnit.getProductCode() + ")");
        }
        return nameList.toString();
    }
    
    /**
     * Same format as the SCF variant, built from link master, link interface and position in
     * chain.
     */
    protected String createFrNameListForRFModel(List<RFModel> frUnitList){
        StringBuilder nameList = new StringBuilder();
        for (RFModel frUnit : frUnitList) {
            if (nameList.length() != 0) {
                nameList.append(", "); //$NON-NLS-1$
            }
            String rfNameScf = createRFModuleName(frUnit.getLinkMasterNumber(), frUnit.getLinkIdInterface(), frUnit.getPositionInChain());
            nameList.append(rfNameScf + "(" + frUnit.getProductCode() + ")");
        }
        return nameList.toString();
    }

    /**
     * 
     * @param frUnitList
     *            fr list in scf
     */
    public void validateScfFrMatchWithSiteConf(List<UnitSCFBean> frUnitList) {
        // Passes only when both sides hold exactly the same positions with equal generic product
        // codes. Any difference reports the complete FR lists of both sides, not just the
        // differing entries.
        List<RFModel> siteConfFrList = myHwConfModel.getCabinet()
                .getRFModels();

        
        Map<String, UnitSCFBean> frPosScf = new HashMap<>();
        Map<String, RFModel> frPosSiteConf = new HashMap<>();
        boolean isMatched = true;

        initialUnitPosMap(frUnitList, siteConfFrList, frPosScf, frPosSiteConf);
        
        // check basic case
        if (frPosScf.keySet().size() != frPosSiteConf.keySet().size()) {
            isMatched = false;
        } else {

            // Stops at the first differing position, since one difference is enough to report.
            for (String posKey : frPosScf.keySet()) {
                RFModel btsRfUnit = frPosSiteConf.get(posKey);
                if (btsRfUnit == null
                        || frPosScf.get(posKey) == null
                        || !frPosScf.get(posKey).getGenericProductCode()
                                .equals(btsRfUnit.getGenericProductCode())) {
                    isMatched = false;
                    break;
                }
            }
        }
        
        if (!isMatched){
            // Sorts the lists in place, so the caller's frUnitList is reordered after this call.
            Collections.sort(frUnitList);
            Collections.sort(siteConfFrList);

            String errorScfFrName = createFrNameListForSCFBean(frUnitList);
            String correctSiteConfFrName = createFrNameListForRFModel(siteConfFrList);

            // Uses attribute "unitList", unlike the product-code checks, because the whole FR set
            // is reported.
            myHwConfModel.storeSCFProcessingFault(ValidatorBase
                    .createRAMLValidationResult(true,
                            myMRBean.getManagedObject().getDistName(),
                            "unitList",
                            TextUtils.format("Prevalidation.HWConfiguration.FRInfoNotMatchBetweenSiteConfAndScf_Text",
                                    errorScfFrName, correctSiteConfFrName),
                            RAMLValidationResult.State.WARNING));

        }
    }

    /**
     * 
     * @param unitModels
     *            models
     */
    public void validateRMODConnectionList(List<RFModel> unitModels) {
        // For each radio object, candidates are the RF models whose generic product code equals
        // the radio's. An error is raised only if candidates exist and none sits at the connection
        // position.
        List<RMODBean> radioBeans = myMRBean.getRadioObjects();

        for (RMODBean radioBean : radioBeans) {
            // Null entries in the radio list are skipped.
            if (radioBean != null) {

                ConnectionListBean connection = getConnectionListBean(radioBean
                        .getConnectionList());
                // Null here means no usable connection list was selected, so the radio is not
                // checked.
                if (connection != null) {
                    List<RFModel> notMatchedRFModels = getNotMatchedRFModels(unitModels,
                            radioBean, connection);
                    if (notMatchedRFModels.size() > 0) {
                        String message = TextUtils.format(
                                        "Prevalidation.HWConfiguration.RMODconnectionListNotMatched",
                                        createRFModuleName(connection.getSModId(),
                                                connection.getLinkID(), connection.getPositionInChain()),
                                        createRFModelsString(notMatchedRFModels));
                        // Reported as an ERROR on the radio's own distinguished name, unlike the
                        // MRBTS-level warnings.
                        myHwConfModel.storeSCFProcessingFault(ValidatorBase
                                .createRAMLValidationResult(
                                        true,
                                        radioBean.generateDistName(),
                                        "connectionList",
                                        message,
                                        RAMLValidationResult.State.ERROR));
                    }
                }
            }
        }
    }

    /**
     * Returns the only connectionList bean, or the one with sModId 1 if
     * several are given. Returns null if none is found or its position is
     * missing.
     * 
     * @param connections
     *            connectionListBeans
     * @return The selected connectionList bean or null.
     */
    public static ConnectionListBean getConnectionListBean(List<ConnectionListBean> connections) {
        // With exactly one entry, that entry is used whatever its sModId. With zero or several
        // entries, the first one with sModId 1 is used. An empty list therefore yields null.
        ConnectionListBean connection = null;
        final int onlyOne = 1;
        // Has only 1 connectionList been supplied? If not we search for the
        // connectionList bean with sModId 1.
        if (connections.size() != onlyOne) {
            for (ConnectionListBean listBean : connections) {
                if (listBean.getSModId() == 1) {
                    connection = listBean;
                    break;
                }
            }
        } else {
            // Reached only when the list size is exactly one.
            connection = connections.get(0);
        }

        // Do we have a proper connectionList
        if (connection == null) {
            return null;
        } else {
            // Are its attributes OK
            return connection.isPositionMissed()
                    ? null
                    : connection;
        }
    }

    /**
     * Purpose: Create formatted name string for FSPs
     * 
     * @param fspUnitList
     *            FSP list in SCFBean
     * @return string
     */
    protected String createFspNameList(List<UnitSCFBean> fspUnitList) {
        // Each entry is the SIGNAL_PROCESSOR constant followed directly by the unit number, joined
        // by ", ".
        StringBuilder nameList = new StringBuilder();
        for (UnitSCFBean unit : fspUnitList) {
            if (nameList.length() != 0) {
                nameList.append(", "); //$NON-NLS-1$
            }
            nameList.append(HWConstants.SIGNAL_PROCESSOR + unit.getUnitNumber());
        }
        return nameList.toString();
    }

    /**
     * Purpose: validate scf fsp prod code match with site config.
     * 
     * @param fspUnitListForMaster
     *            FSP list
     * @param fspUnitListForExt
     *            FSP list
     */
    public void validateScfFspProdCodeMatchWithSiteConf(List<UnitSCFBean> fspUnitListForMaster,
            List<UnitSCFBean> fspUnitListForExt) {
        // For each SCF FSP, every signal processor of every BB model is scanned for one with the
        // same unit number. Every mismatch found is collected into one warning.
        String bundleStr = "Prevalidation.HWConfiguration.FSPProdCodeNotMatchBetweenSitConfAndSCF_Text";
        StringBuilder errorScfFspName = new StringBuilder();
        StringBuilder correctSiteConfFspName = new StringBuilder();
        // Master and extension FSPs are checked in one pass, because extension numbering is
        // handled per BB model below.
        List<UnitSCFBean> fspUnitList = new ArrayList<>();
        fspUnitList.addAll(fspUnitListForMaster);
        fspUnitList.addAll(fspUnitListForExt);
        for (UnitSCFBean fspUnit : fspUnitList) {
            for (BBModel bbModel : myHwConfModel.getCabinet().getBBModels()) {
                for (SignalProcessorModel sp : bbModel.getSignalProcessors()) {
                    // Extension BB signal processors are shifted by 10 to line up with extension
                    // SCF numbering: processor 2 on an extension becomes 12. Master FSPs use
                    // numbers below 10 and extension FSPs numbers above 10.
                    int hwFspUnitNum = sp.getCoreEditableModel().getNumber();
                    if (bbModel.isExtension()) {
                        hwFspUnitNum += 10;
                    }
                    // Only plug-in signal processors take part.
                    if (sp.isPlugInUnit() && hwFspUnitNum == fspUnit.getUnitNumber()) {
                        String fspGenerictCode = sp.getCoreEditableModel().getProductCode();
                        // Keeps only the part before the first dot as the generic code, e.g. "X.1"
                        // becomes "X". A code without a dot is used whole.
                        if (fspGenerictCode.indexOf(".") != -1) {
                            fspGenerictCode = fspGenerictCode.substring(0, fspGenerictCode.indexOf("."));
                        }
                        if (!fspGenerictCode.equals(fspUnit.getGenericProductCode())) {
                            // Separators are added to both builders together, so the nth entry of
                            // each string describes the same pair.
                            if (errorScfFspName.length() != 0) {
                                errorScfFspName.append(", ");
                                correctSiteConfFspName.append(", ");
                            }
                            errorScfFspName.append(
                                    "FSP" + fspUnit.getUnitNumber() + "(" + fspUnit.getProductCode() + ")");
                            // The site-config side shows the processor's own number, without the
                            // extension offset of 10.
                            correctSiteConfFspName.append("FSP" + sp.getCoreEditableModel().getNumber()
                                    + "(" + sp.getCoreEditableModel().getProductCode() + ")");
                        }
                    }
                }
            }
        }
        // One warning covers all FSP mismatches. No warning is stored if none were found.
        if (errorScfFspName.length() != 0) {
            String errorMsg = TextUtils.format(bundleStr, errorScfFspName.toString(),
                    correctSiteConfFspName.toString());
            myHwConfModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(true,
                    myMRBean.getManagedObject().getDistName(),
                    "unitList:prodCode",
                    errorMsg, RAMLValidationResult.State.WARNING));
        }
    }

    /**
     * Purpose: validate scf fsm master/extension prod code match with site
     * config.
     * 
     * @param fsmMasterUnit
     *            master scf bean
     * @param fsmExtUnit
     *            ext scf bean
     */
    public void validateScfFsmProdCodeMatchWithSiteConf(UnitSCFBean fsmMasterUnit,
            UnitSCFBean fsmExtUnit) {
        // A null unit, or a unit number with no BB model in the cabinet, is skipped without a
        // report.
        if (fsmMasterUnit != null) {
            BBModel bbModel = myHwConfModel.getCabinet().getBBModelByUnitNumber(
                    fsmMasterUnit.getUnitNumber());
            if (bbModel != null
                    && !bbModel.getGenericProductCode().equals(
                            fsmMasterUnit.getGenericProductCode())) {
                // Master and extension mismatches use separate text keys and give two separate
                // warnings.
                myHwConfModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(true,
                        myMRBean.getManagedObject().getDistName(),
                        "unitList:prodCode",
                        TextUtils.format("Prevalidation.HWConfiguration.MasterProdCodeNotMatchBetweenSitConfAndSCF_Text",
                                fsmMasterUnit.getProductCode(), bbModel.getProductCode()),
                        RAMLValidationResult.State.WARNING));
            }
        }

        if (fsmExtUnit != null) {
            BBModel bbModel = myHwConfModel.getCabinet().getBBModelByUnitNumber(
                    fsmExtUnit.getUnitNumber());
            if (bbModel != null
                    && !bbModel.getGenericProductCode().equals(
                            fsmExtUnit.getGenericProductCode())) {
                myHwConfModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(true,
                        myMRBean.getManagedObject().getDistName(),
                        "unitList:prodCode",
                        TextUtils.format(
                                "Prevalidation.HWConfiguration.ExtentionProdCodeNotMatchBetweenSitConfAndSCF_Text",
                                fsmExtUnit.getProductCode(), bbModel.getProductCode()),
                        RAMLValidationResult.State.WARNING));
            }
        }
    }

    /**
     * Joins names with "," and no space. It uses the radio position, the same field
     * getNotMatchedRFModels compares.
     */
    private String createRFModelsString(List<RFModel> rfModels) {
        StringBuffer rfModelsString = new StringBuffer();
        for (int i = 0; i < rfModels.size(); i++) {
            RFModel rfmodel = rfModels.get(i);
            int linkMasterID = rfmodel.getLinkMasterNumber();
            int linkRP3Interface = rfmodel.getLinkIdInterface();
            int position = rfmodel.getRadioPosition();
            rfModelsString.append(createRFModuleName(linkMasterID, linkRP3Interface, position));
            if (i != rfModels.size() - 1) {
                rfModelsString.append(",");
            }
        }
        return rfModelsString.toString();
    }

    /**
     * Builds "FR" plus the three numbers separated by dots: 1, 2, 3 gives "FR1.2.3".
     */
    private String createRFModuleName(int linkMasterId, int LinkId, int position) {
        StringBuffer rfModuleName = new StringBuffer();
        rfModuleName.append("FR");
        rfModuleName.append(linkMasterId);
        rfModuleName.append(".");
        rfModuleName.append(LinkId);
        rfModuleName.append(".");
        rfModuleName.append(position);
        return rfModuleName.toString();
    }

    private List<RFModel> getNotMatchedRFModels(List<RFModel> unitModels, RMODBean radioBean,
            ConnectionListBean connection) {
        List<RFModel> notMatchedRFModel = new ArrayList<>();
        for (RFModel module : unitModels) {
            // RF models whose product code, or the radio's product code, is null or empty are
            // never candidates.
            String rmodProductCode = radioBean.getGenericProductCode();
            String rfmodelProductCode = module.getGenericProductCode();
            if (!TextUtils.isNullOrEmpty(rmodProductCode)
                    && !TextUtils.isNullOrEmpty(rfmodelProductCode)
                    && rmodProductCode.equals(rfmodelProductCode)) {
                // A candidate at the connection's sModId, link ID and radio position means the
                // radio is placed correctly. Candidates collected so far are discarded and an
                // empty list is returned at once.
                if (connection.getSModId() == module.getLinkMasterNumber()
                        && connection.getLinkID() == module.getLinkIdInterface()
                        && connection.getPositionInChain() == module.getRadioPosition()) {
                    notMatchedRFModel.clear();
                    return notMatchedRFModel;
                } else {
                    // A code match at another position stays a candidate, but it only matters if
                    // no later candidate matches the position.
                    notMatchedRFModel.add(module);
                }

            }
        }
        return notMatchedRFModel;
    }

    /**
     * Checks whether we have an extension system module in the SCF or not.
     * 
     * @return True or false
     */
    protected boolean hasExtensionSystemModeInSCF() {
        // Returns true on the first extension system module. An empty unit list gives false.
        List<UnitSCFBean> units = myMRBean.getUnitList();
        for (UnitSCFBean unit : units) {
            if (unit.isExtSystemModule()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Validates that the units of the SCF match the site configuration.
     */
    public void validateScfAndSiteConfMatched() {
        // Units are split once, and the same frUnitList is passed to both FR checks.
        List<UnitSCFBean> units = myMRBean.getUnitList();
        UnitSCFBean fsmMasterUnit = getFsmMasterUnit(units);
        UnitSCFBean fsmExtUnit = getFsmExtUnit(units);
        List<UnitSCFBean> fspUnitListForMaster = getFspUnitListForMaster(units);
        List<UnitSCFBean> fspUnitListForExt = getFspUnitListForExt(units);
        List<UnitSCFBean> frUnitList = getFrUnitList(units);

        // The FR position-set check runs after the FR product-code check, and it sorts frUnitList
        // in place.
        validateScfFspProdCodeMatchWithSiteConf(fspUnitListForMaster, fspUnitListForExt);
        validateScfFRProdCodeMatchWithSiteConf(frUnitList);
        validateScfFrMatchWithSiteConf(frUnitList);
        validateScfFsmProdCodeMatchWithSiteConf(fsmMasterUnit, fsmExtUnit);
    }

    /**
     * 
     * @param units
     *            input units list
     * @return unit
     */
    public static UnitSCFBean getFsmMasterUnit(List<UnitSCFBean> units) {
        // Keeps the last master system module that has a non-empty product code, not the first.
        // Returns null if there is none.
        UnitSCFBean fsmMasterUnit = null;
        for (UnitSCFBean unit : units) {
            if (unit.isMasterSystemModule() && unit.getProductCode() != null
                    && !unit.getProductCode().isEmpty()) {
                fsmMasterUnit = unit;
            }
        }
        return fsmMasterUnit;
    }

    /**
     * 
     * @param units
     *            input units list
     * @return unit
     */
    public static UnitSCFBean getFsmExtUnit(List<UnitSCFBean> units) {
        // Same selection as for the master: the last extension system module with a non-empty
        // product code, or null.
        UnitSCFBean fsmMasterUnit = null;
        for (UnitSCFBean unit : units) {
            if (unit.isExtSystemModule() && unit.getProductCode() != null
                    && !unit.getProductCode().isEmpty()) {
                fsmMasterUnit = unit;
            }
        }
        return fsmMasterUnit;
    }

    /**
     * 
     * @param units
     *            input units list
     * @return unit
     */
    public static List<UnitSCFBean> getFsmUnitList(List<UnitSCFBean> units) {
        // Holds at most two units, with the master before the extension.
        List<UnitSCFBean> fsmUnitList = new ArrayList<UnitSCFBean>();
        UnitSCFBean fsmUnit = getFsmMasterUnit(units);
        if (fsmUnit != null) {
            fsmUnitList.add(fsmUnit);
        }
        fsmUnit = getFsmExtUnit(units);
        if (fsmUnit != null) {
            fsmUnitList.add(fsmUnit);
        }

        return fsmUnitList;
    }

    /**
     * 
     * @param units
     *            input units list
     * @return unit list
     */
    public static List<UnitSCFBean> getFspUnitListForMaster(List<UnitSCFBean> units) {
        // Master FSPs are signal processors numbered below 10 that have a non-empty product code.
        List<UnitSCFBean> fspUnitListForMaster = new ArrayList<UnitSCFBean>();
        for (UnitSCFBean unit : units) {
            if (unit.getUnitName().equals(HWConstants.SIGNAL_PROCESSOR)
                    && unit.getUnitNumber() < 10 && unit.getProductCode() != null
                    && !unit.getProductCode().isEmpty()) {
                fspUnitListForMaster.add(unit);
            }
        }
        return fspUnitListForMaster;
    }

    /**
     * 
     * @param units
     *            input units list
     * @return unit list
     */
    public static List<UnitSCFBean> getFspUnitListForExt(List<UnitSCFBean> units) {
        // Extension FSPs must be numbered above 10, so unit number 10 falls in neither FSP list.
        List<UnitSCFBean> fspUnitListForExt = new ArrayList<UnitSCFBean>();
        for (UnitSCFBean unit : units) {
            if (unit.getUnitName().equals(HWConstants.SIGNAL_PROCESSOR)
                    && unit.getUnitNumber() > 10 && unit.getProductCode() != null
                    && !unit.getProductCode().isEmpty()) {
                fspUnitListForExt.add(unit);
            }
        }
        return fspUnitListForExt;
    }

    /**
     * 
     * @param units
     *            input units list
     * @return unit list
     */
    public static List<UnitSCFBean> getFrUnitList(List<UnitSCFBean> units) {
        // Keeps radio modules with a non-empty product code. Units without a product code are left
        // out of every FR check.
        List<UnitSCFBean> frUnitList = new ArrayList<UnitSCFBean>();
        for (UnitSCFBean unit : units) {
            if (unit.isRadioModule() && unit.getProductCode() != null
                    && !unit.getProductCode().isEmpty()) {
                frUnitList.add(unit);
            }
        }
        return frUnitList;
    }
}
// CHECKSTYLE:ON
