/*
 * Checks a concurrent-mode RF sharing configuration and appends warnings and errors to a
 * caller-supplied result list. validate stores the model in a field that most helpers read. It
 * then sorts the station's system modules into a fixed-slot array: the id 1 module, another
 * module, and up to two another-technology modules. With sharing on, it checks unit-level chaining
 * and technology support and requires at least one radio connected to more than one system module.
 * It then checks each such radio's connected modules, link ids and link lists. With sharing off,
 * it rejects shared radios, a non-sync-master id 1 module, a link list on that module and any
 * another-technology module.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.btsproperties.BTSProperties;
import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.commissioning.core.BPFHelper;
import com.nokia.em.bts.common.commissioning.model.BTSLink;
import com.nokia.em.bts.common.commissioning.model.ConcurrentModeSettingsModel;
import com.nokia.em.bts.common.commissioning.scf.raml.ConnectionListBean;
import com.nokia.em.bts.common.commissioning.scf.raml.MRBTSBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.bts.common.commissioning.scf.raml.RMODBean;
import com.nokia.em.bts.common.commissioning.scf.raml.SMODBean;
import com.nokia.em.bts.common.commissioning.scf.raml.UnitSCFBean;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult.State;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * ConcurrentModeSettings Model Validator Class
 */
public class ConcurrentModeSettingsModelValidator extends ValidatorBase {
    /**
     * These constants are the parameter names attached to validation results, telling the consumer
     * which attribute of the reported object is at fault.
     */
    protected static final String RF_SHARING_ENABLE = "rfSharingEnabled";
    protected static final String CONNECTION_LIST = "connectionList";
    protected static final String CONNECTION_LIST_LINKID = "connectionList:linkId";
    protected static final String LINKLIST = "linkList";
    protected static final String LINKLIST_LINKID = "linkList:linkId";
    protected static final String LINKLIST_RADIOMASTER = "linkList:radioMaster";
    protected static final String RADIOMASTER = "radioMaster";
    protected static final String SYNCMASTER = "syncMaster";
    
    /**
     * validate sets this before any helper runs, and getSystemMOs(MRBTSBean), validateLinkID,
     * isSharedRadio, the radio-master helpers and validateRfSharingEnabled read it; they
     * dereference it, so calling them before validate or setConcurrentModel throws a
     * NullPointerException.
     */
    protected ConcurrentModeSettingsModel myConcurrentModel;
    
    /**
     * Validate the ConcurrentModeSettings Model
     * 
     * @param target A ConcurrentModeSettings Model
     * @param resultStore A List of ValidationResults
     */
    public void validate(final Object target, final List<RAMLValidationResult> resultStore) {
        // The cast requires target to be a ConcurrentModeSettingsModel; anything else throws
        // ClassCastException before any result is added.
        setConcurrentModel((ConcurrentModeSettingsModel) target);
        MRBTSBean mrBean = myConcurrentModel.getMRBean();
        // This four-slot array is shared by both paths; on the sharing path getAnotherMO may swap
        // its slots 2 and 3 in place.
        SMODBean[] systemMOs = getSystemMOs(mrBean);
        if (myConcurrentModel.isRFSharingEnabled()) {
            validateRfSharingEnabled(mrBean, resultStore);
            // When no radio connects to more than one system module, the per-radio checks have
            // nothing to examine, so validation stops after the single result; the
            // radio-connection flag below is then not set.
            if (!isSharedRadiosValid(mrBean, systemMOs, resultStore)) {
                return;
            }
            doValidationWhenRfSharingEnabled(resultStore, mrBean, systemMOs);
        } else {
            doValidationWhenRfSharingDisabled(resultStore, mrBean, systemMOs);
        }
        
        // The test counts every entry in resultStore, including any the caller added before this
        // call, so a pre-filled list also marks the radio module connections as changed.
        if (resultStore.size() != 0) {
            myConcurrentModel.setRadioModuleConnectionsChanged(true);
        }
    }
    
    /**
     * Returns false and records exactly one result when no radio has more than one connection: a
     * WARNING if the station has no another-technology system module, otherwise an ERROR saying RF
     * sharing does not exist.
     */
    protected boolean isSharedRadiosValid(MRBTSBean mrBean, SMODBean[] systemMOs, List<RAMLValidationResult> resultStore) {
        if (!isConnectionListValid(mrBean)) {
            if (getSharedSystemMOs(systemMOs).isEmpty()) {
                addNotContainsSharedRadioError(resultStore, mrBean);
            } else {
                addRFSharingNoExistError(mrBean, systemMOs, resultStore);
            }
            return false;
        }
        return true;
    }
    
    /**
     * The warning is attached to the BTSSC object's rfSharingEnabled parameter, because the
     * sharing switch conflicts with the radio topology.
     */
    protected void addNotContainsSharedRadioError(List<RAMLValidationResult> resultStore, MRBTSBean mrBean) {
        resultStore.add(new RAMLValidationResult(State.WARNING,
                RB.getString("Prevalidation.ConcurrentModeSettings.notContainsSharedRadio_Text"), mrBean.getBTSSCBean()
                .generateDistName(), RF_SHARING_ENABLE, "", INCORRECT_PARAMETER));
    }
    
    /**
     * Each check here adds at most one result and they run independently, so one configuration can
     * collect several errors; slots 0, 2 and 3 of systemMOs are read.
     */
    protected void doValidationWhenRfSharingDisabled(List<RAMLValidationResult> resultStore, MRBTSBean mrBean,
            SMODBean[] systemMOs) {
        List<RMODBean> list = getSharedRadio(mrBean);
        if (list.size() > 0) {
            resultStore.add(new RAMLValidationResult(State.ERROR,
                    RB.getString("Prevalidation.ConcurrentModeSettings.containsSharedRadio_Text"), mrBean
                    .getBTSSCBean().generateDistName(), RF_SHARING_ENABLE, "", INCORRECT_PARAMETER));
        }
        
        // Slot 0 holds the non-another-technology module with id 1, or null when there is none; in
        // that case both the sync-master check and the link list check are skipped.
        SMODBean systemMO = systemMOs[0];
        if (systemMO != null && !systemMO.getSyncMaster()) {
            resultStore.add(new RAMLValidationResult(State.ERROR,
                    RB.getString("Prevalidation.ConcurrentModeSettings.syncMasterInvalid_Text"), systemMO
                    .generateDistName(), SYNCMASTER, "", INCORRECT_PARAMETER));
        }
        
        checkLinklistExists(resultStore, systemMO);
        
        // Without RF sharing, each occupied another-technology slot produces its own
        // incomplete-configuration error.
        SMODBean anotherMO = systemMOs[2];
        if (anotherMO != null) {
            addConcurrentSMODInvalidError(anotherMO, resultStore);
        }
        SMODBean concurrentMo = systemMOs[3];
        if (concurrentMo != null) {
            addConcurrentSMODInvalidError(concurrentMo, resultStore);
        }
    }
    
    /**
     * Radios with two or more connections are checked one by one in the loop; single-connection
     * radios are only checked by validateRFConnectOnlyConcurrentSMOD, and radios without
     * connections are not examined.
     */
    protected void doValidationWhenRfSharingEnabled(List<RAMLValidationResult> resultStore, MRBTSBean mrBean,
            SMODBean[] systemMOs) {
        validateRFConnectOnlyConcurrentSMOD(resultStore, mrBean);
        // These flags limit the containAllLinks error to once for the another-technology role and
        // once for the master role, however many shared radios fail; they also suppress the
        // matching mandatory-link-list errors after the loop.
        boolean showAnother = false;
        boolean showMaster = false;
        for (RMODBean rmodBean : mrBean.getRadioObjects()) {
            List<ConnectionListBean> connectionList = rmodBean.getConnectionList();
            
            if (connectionList.size() > 1) {
                // The three slots are filled from this radio's own connections by baseband role,
                // so masterMO and anotherMO here can differ from the station-wide systemMOs.
                SMODBean[] radioConnectedsystemMOs = getSystemMOs(mrBean, rmodBean);
                SMODBean masterMO = radioConnectedsystemMOs[0];
                SMODBean extensionMO = radioConnectedsystemMOs[1];
                SMODBean anotherMO = radioConnectedsystemMOs[2];
                // An extension connection is accepted only together with both a master and an
                // another-technology connection; for example, connections to only an extension and
                // an another-technology module leave masterMO null, add this error and skip the
                // radio's remaining checks.
                if (extensionMO != null && (anotherMO == null || masterMO == null)) {
                    resultStore.add(new RAMLValidationResult(State.ERROR,
                            RB.getString("Prevalidation.ConcurrentModeSettings.connectBothTechnology_Text"), rmodBean
                            .generateDistName(), CONNECTION_LIST, "", INCORRECT_PARAMETER));
                    continue;
                }
                validateTechnology(resultStore, rmodBean, anotherMO);
                
                if (!showAnother && anotherMO != null && !isValidLinkList(mrBean, anotherMO, rmodBean)) {
                    resultStore.add(new RAMLValidationResult(State.ERROR,
                            RB.getString("Prevalidation.ConcurrentModeSettings.containAllLinks_Text"), anotherMO
                            .generateDistName(), LINKLIST, "", INCORRECT_PARAMETER));
                    showAnother = true;
                }
                
                if (!showMaster && masterMO != null && !isValidLinkList(mrBean, masterMO, rmodBean)) {
                    resultStore.add(new RAMLValidationResult(State.ERROR,
                            RB.getString("Prevalidation.ConcurrentModeSettings.containAllLinks_Text"), masterMO
                            .generateDistName(), LINKLIST, "", INCORRECT_PARAMETER));
                    showMaster = true;
                }
                
                validateLinkID(resultStore, rmodBean, anotherMO);
                validateChainedRFMustNotSharing(mrBean, anotherMO, rmodBean, resultStore);
            }
        }
        // systemMOs[0] is the station-wide id 1 module, not the per-radio master from the loop.
        validateLinkListMandatoryForMasterSMOD(resultStore, showMaster, mrBean, systemMOs[0]);
        // getAnotherMO may swap slots 2 and 3 in place, so validateSystemMO receives the reordered
        // array.
        SMODBean anotherMO = getAnotherMO(systemMOs);
        // isValidLinkList treats an empty link list as valid, so an another-technology module with
        // no links never sets showAnother in the loop; this separate check is what reports it.
        if (!showAnother && anotherMO != null && anotherMO.getLinkList().size() == 0) {
            validateLinkListMandatoryForSharingSMOD(systemMOs[0], anotherMO, resultStore);
        }
        validateSystemMO(systemMOs, resultStore);
    }
    
    /**
     * Support is a substring match on the radio's supported-technology string, e.g. a string
     * containing "GERAN" accepts a module whose technology is "GERAN"; a null string is an error.
     * A radio without an object model, or a null anotherMO, skips the check. The cast assumes the
     * model is an RFModel.
     */
    protected void validateTechnology(List<RAMLValidationResult> resultStore, RMODBean rmodBean, SMODBean anotherMO) {
        if (rmodBean.getObjectModel() != null && anotherMO != null) {
            String technologys = ((RFModel) rmodBean.getObjectModel()).getSupportedTechnology();
            if (technologys == null || !technologys.contains(anotherMO.getTechnology())) {
                resultStore.add(new RAMLValidationResult(State.ERROR,
                        RB.getString("Prevalidation.ConcurrentModeSettings.radioNotSupportTechnology_Text"), rmodBean
                        .generateDistName(), CONNECTION_LIST, "", INCORRECT_PARAMETER));
            }
        }
    }
    
    /**
     * Rejects a radio whose only connection goes to an another-technology module. Radios with zero
     * or several connections, and connections whose module or baseband model cannot be found, are
     * ignored. The cast assumes the module's object model is a BBModel.
     */
    protected void validateRFConnectOnlyConcurrentSMOD(List<RAMLValidationResult> resultStore, MRBTSBean mrBean) {
        for (RMODBean rmodBean : mrBean.getRadioObjects()) {
            List<ConnectionListBean> connectionList = rmodBean.getConnectionList();
            
            if (connectionList.size() == 1) {
                ConnectionListBean connection = connectionList.get(0);
                SMODBean smodBean = mrBean.getSystemObject(connection.getSModId());
                if (smodBean != null && smodBean.getObjectModel() != null
                        && ((BBModel) smodBean.getObjectModel()).isAnotherTechnology()) {
                    addRFConnectOnlyConcurrentSMODError(rmodBean, smodBean, resultStore);
                }
            }
        }
    }
    
    /**
     * Besides returning slot 2, this changes the caller's array. The swap happens whenever both
     * slots are filled and slot 2 is not GERAN, so two non-GERAN modules are also swapped and the
     * former slot 3 is returned.
     */
    protected SMODBean getAnotherMO(SMODBean[] systemMOs) {
        // When two another-technology system modules exist, the GERAN one is moved to index 2
        if (systemMOs[2] != null && systemMOs[3] != null && !"GERAN".equals(systemMOs[2].getTechnology())) {
            SMODBean temp = systemMOs[3];
            systemMOs[3] = systemMOs[2];
            systemMOs[2] = temp;
        }
        return systemMOs[2];
    }
    
    /**
     * Requires the id 1 module to have at least one link once any radio counted by
     * hasSharedRMODBeanConnectedToSMOD exists, unless a containAllLinks error for a master was
     * already raised.
     */
    protected void validateLinkListMandatoryForMasterSMOD(List<RAMLValidationResult> resultStore, boolean showMaster,
            MRBTSBean mrBean, SMODBean systemMO) {
        if (!showMaster && systemMO != null && hasSharedRMODBeanConnectedToSMOD(mrBean) && systemMO.getLinkList().size() == 0) {
            resultStore.add(new RAMLValidationResult(State.ERROR,
                    RB.getString("Prevalidation.ConcurrentModeSettings.linkListMandatoryForSMOD_Text"), systemMO
                    .generateDistName(), LINKLIST, "", INCORRECT_PARAMETER));
        }
    }
    
    /**
     * Only radios with exactly two connections count, so a radio with three is not treated as
     * shared here. Because isRMODConnectedToBBMOD returns false in this class, every
     * two-connection radio qualifies unless a subclass overrides it.
     */
    protected boolean hasSharedRMODBeanConnectedToSMOD(MRBTSBean mrBean) {
        for (RMODBean rmodBean : mrBean.getRadioObjects()) {
            if (rmodBean.getConnectionList().size() == 2 && !isRMODConnectedToBBMOD(rmodBean)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Applies only when the shared module's technology is GERAN or UTRAN; for any other
     * technology, including null, a chained radio may be shared.
     */
    protected void validateChainedRFMustNotSharing(MRBTSBean mrBean, SMODBean anotherMO, RMODBean rmodBean, List<RAMLValidationResult> resultStore) {
        if (anotherMO != null
                && ("GERAN".equals(anotherMO.getTechnology()) || "UTRAN".equals(anotherMO.getTechnology()))
                && isChainedRMOD(mrBean, rmodBean)) {
            resultStore.add(new RAMLValidationResult(State.ERROR,
                    RB.getString("Prevalidation.ConcurrentModeSettings.SharedRadioBelongstoRFChain_Text"), rmodBean
                    .generateDistName(), CONNECTION_LIST, "", INCORRECT_PARAMETER));
        }
    }
    
    /**
     * Adds the error unconditionally; the caller decides when the another-technology module's link
     * list counts as missing.
     */
    protected void validateLinkListMandatoryForSharingSMOD(SMODBean systemMO, SMODBean anotherMO, List<RAMLValidationResult> resultStore) {
        resultStore.add(new RAMLValidationResult(State.ERROR,
                RB.getString("Prevalidation.ConcurrentModeSettings.linkListMandatoryForAnother_Text"), anotherMO
                .generateDistName(), LINKLIST, "", INCORRECT_PARAMETER));
    }
    
    /**
     * The message is formatted with the text from getTechnologyForPrevalidation, which subclasses
     * can override per module.
     */
    protected void addRFConnectOnlyConcurrentSMODError(RMODBean rmodBean, SMODBean smodBean, List<RAMLValidationResult> resultStore) {
        resultStore.add(new RAMLValidationResult(State.ERROR, TextUtils.format(
                "Prevalidation.ConcurrentModeSettings.connectOnlyAnotherTechnology_Text",
                getTechnologyForPrevalidation(smodBean)), rmodBean.generateDistName(), CONNECTION_LIST, "",
                INCORRECT_PARAMETER));
    }
    
    protected void addRFSharingNoExistError(MRBTSBean mrBean, SMODBean[] systemMOs, List<RAMLValidationResult> resultStore) {
        resultStore.add(new RAMLValidationResult(State.ERROR,
                RB.getString("Prevalidation.ConcurrentModeSettings.BTSLinkInvalid_Text"), mrBean.getBTSSCBean()
                .generateDistName(), RF_SHARING_ENABLE, "", INCORRECT_PARAMETER));
    }
    
    /**
     * Reported as INCOMPLETE_CONFIGURATION with an empty parameter name, so it points at the
     * module as a whole rather than one attribute.
     */
    protected void addConcurrentSMODInvalidError(SMODBean smod, List<RAMLValidationResult> resultStore) {
        resultStore.add(new RAMLValidationResult(State.ERROR, TextUtils.format(
                "Prevalidation.ConcurrentModeSettings.ConcurrentTechSysModuleInvalid_Text",
                getTechnologyForPrevalidation(smod)), smod.generateDistName(), "", "", INCOMPLETE_CONFIGURATION));
    }
    
    /**
     * Returns the same common text for every module in this class; the argument lets overrides
     * choose text per module.
     */
    protected String getTechnologyForPrevalidation(SMODBean smodBean) {
        return RB.getString("Prevalidation.ConcurrentModeSettings.CommonTechnology_Text");
    }
    
    /**
     * Fixed to false here, which makes hasSharedRMODBeanConnectedToSMOD count every two-connection
     * radio.
     */
    protected boolean isRMODConnectedToBBMOD(RMODBean rmodBean) {
        return false;
    }
    
    /**
     * Only the first connection's link id is checked against the another-technology module's
     * interface support. When the interface is unsupported, the same-link-id check is skipped, so
     * at most one link-id error is added per radio. Needs a non-empty connection list, which the
     * caller ensures by passing only radios with two or more connections.
     */
    protected void validateLinkID(List<RAMLValidationResult> resultStore, RMODBean rmodBean, SMODBean anotherMO) {
        int linkID = rmodBean.getConnectionList().get(0).getLinkID();
        if (anotherMO != null) {
            if (myConcurrentModel.isConnectToNotSupportInterface(linkID, anotherMO.getTechnology())) {
                resultStore.add(new RAMLValidationResult(State.ERROR, TextUtils.format(
                        "Prevalidation.ConcurrentModeSettings.connectToInvalidIF_Text", linkID), rmodBean
                        .generateDistName(), CONNECTION_LIST_LINKID, "", INCORRECT_PARAMETER));
            } else {
                checkLinkIdMustBeSame(rmodBean, anotherMO, resultStore);
            }
        }
    }
    
    /**
     * A radio counts as chained when its first connection sits beyond position 1, or when any
     * radio on the same first link id does. For example, radios A (link 3, position 1) and B (link
     * 3, position 2) are both chained, so sharing A is rejected too.
     */
    protected boolean isChainedRMOD(MRBTSBean mrBean, RMODBean rmodBean) {
        if (rmodBean.getConnectionList().get(0).getPositionInChain() > 1) {
            return true;
        }
        for (RMODBean bean : mrBean.getRadioObjects()) {
            // Radios with an empty connection list are skipped here.
            if (!bean.getConnectionList().isEmpty()
                    && bean.getConnectionList().get(0).getLinkID() == rmodBean.getConnectionList().get(0).getLinkID()
                    && bean.getConnectionList().get(0).getPositionInChain() > 1) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Without RF sharing the id 1 module must have an empty link list; a null module is skipped.
     */
    protected void checkLinklistExists(List<RAMLValidationResult> resultStore, SMODBean systemMO) {
        if (systemMO != null && systemMO.getLinkList().size() > 0) {
            resultStore.add(new RAMLValidationResult(State.ERROR,
                    RB.getString("Prevalidation.ConcurrentModeSettings.linkListInvalid_Text"), systemMO
                    .generateDistName(), LINKLIST, "", INCORRECT_PARAMETER));
        }
    }
    
    /**
     * get shared radio from MRBTSBean
     * 
     * @param mrBean
     * @return radio modules connected to more than one system module
     */
    private List<RMODBean> getSharedRadio(MRBTSBean mrBean) {
        // Uses the same test as isConnectionListValid but collects every match; an empty list
        // means no radio is shared.
        List<RMODBean> rmodBeanList = new ArrayList<RMODBean>();
        for (RMODBean rmodBean : mrBean.getRadioObjects()) {
            if (rmodBean.getConnectionList().size() > 1) {
                rmodBeanList.add(rmodBean);
            }
        }
        return rmodBeanList;
    }
    
    /**
     * judge whether ConnectionList Valid or not
     * 
     * @param mrBean
     * @return true if any radio module has more than one connection
     */
    private boolean isConnectionListValid(MRBTSBean mrBean) {
        // Stops at the first radio with two or more connections; a station with no radios yields
        // false.
        for (RMODBean rmodBean : mrBean.getRadioObjects()) {
            if (rmodBean.getConnectionList().size() > 1) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * A single radio's modules are sorted by baseband role rather than by id, hence three slots.
     * Connections to unknown modules or to modules without a BBModel are skipped. A module
     * matching none of the three roles is ignored, and if two connections hit the same role the
     * later one wins.
     */
    protected SMODBean[] getSystemMOs(MRBTSBean mrBean, RMODBean rmodBean) {
        SMODBean[] smodBeans = new SMODBean[3];
        for (ConnectionListBean connection : rmodBean.getConnectionList()) {
            int smodId = connection.getSModId();
            SMODBean systemMO = mrBean.getSystemObject(smodId);
            if (systemMO != null) {
                BBModel bbModel = (BBModel) (mrBean.getSystemObject(smodId).getObjectModel());
                if (bbModel == null) {
                    continue;
                } else if (bbModel.isMaster()) {
                    smodBeans[0] = systemMO;
                } else if (bbModel.isExtension()) {
                    smodBeans[1] = systemMO;
                } else if (bbModel.isAnotherTechnology()) {
                    smodBeans[2] = systemMO;
                }
            }
        }
        return smodBeans;
    }
    
    /**
     * Check LinkId is the same or not
     * 
     * @param rmodBean
     * @param anotherMO
     * @param resultStore
     */
    protected void checkLinkIdMustBeSame(RMODBean rmodBean, SMODBean anotherMO, List<RAMLValidationResult> resultStore) {
        // Relies on connection order: index 0 is taken as the radio's own-technology link and
        // index 1 as the GERAN one, and both must have the same link id. Other technologies, or
        // connection counts other than two, pass.
        List<ConnectionListBean> connectionList = rmodBean.getConnectionList();
        if ("GERAN".equals(anotherMO.getTechnology()) && connectionList.size() == 2) {
            int linkIDOfOwnTechnology = connectionList.get(0).getLinkID();
            int linkIDOfAnotherTechnology = connectionList.get(1).getLinkID();
            if (linkIDOfOwnTechnology != linkIDOfAnotherTechnology) {
                resultStore.add(new RAMLValidationResult(State.ERROR,
                        RB.getString("Prevalidation.ConcurrentModeSettings.sameRP3Interface_Text"), rmodBean
                        .generateDistName(), CONNECTION_LIST_LINKID, "", INCORRECT_PARAMETER));
            }
        }
    }
    
    /**
     * get system modules from MRBean
     * 
     * @param mrBean
     * @return systemMO with id 1, other systemMO, anotherMO, second anotherMO
     */
    protected SMODBean[] getSystemMOs(MRBTSBean mrBean) {
        // Each id is parsed with Integer.parseInt, so a non-numeric id throws
        // NumberFormatException. Another-technology modules fill slot 2 first, then slot 3, and
        // any further one overwrites slot 3. Of the remaining modules, id 1 goes to slot 0 and the
        // last other one to slot 1.
        SMODBean[] smodBeans = new SMODBean[4];
        for (SMODBean smodBean : mrBean.getSystemObjects()) {
            int id = Integer.parseInt(smodBean.getId());
            if (myConcurrentModel.isAnotherTechonlogy(smodBean)) {
                if (smodBeans[2] == null) {
                    smodBeans[2] = smodBean;
                } else {
                    smodBeans[3] = smodBean;
                }
            } else if (id == 1) {
                smodBeans[0] = smodBean;
            } else {
                smodBeans[1] = smodBean;
            }
        }
        return smodBeans;
    }
    
    /**
     * Accepts only the four-slot station-wide array; a null or three-slot array yields an empty
     * list, otherwise the non-null entries of slots 2 and 3 are returned in order.
     */
    protected List<SMODBean> getSharedSystemMOs(SMODBean[] smodBeans) {
        List<SMODBean> result = new ArrayList<SMODBean>();
        if (smodBeans == null || smodBeans.length != 4) {
            return result;
        }
        for(int i = 2; i < smodBeans.length; i++) {
            if (smodBeans[i] != null) {
                result.add(smodBeans[i]);
            }
        }
        return result;
    }
    
    /**
     * Scans from slot 2 to the end, so it works on both array sizes, and returns the first GERAN
     * module or null.
     */
    protected SMODBean getShared2GSMODBean(SMODBean[] smodBeans) {
        for (int i = 2; i < smodBeans.length; i++) {
            if (smodBeans[i] != null && "GERAN".equals(smodBeans[i].getTechnology())) {
                return smodBeans[i];
            }
        }
        return null;
    }
    
    /**
     * Returns the first module from slot 2 on whose technology is not GERAN, which includes a null
     * technology.
     */
    protected SMODBean getSharedNot2GSMODBean(SMODBean[] smodBeans) {
        for (int i = 2; i < smodBeans.length; i++) {
            if (smodBeans[i] != null && !"GERAN".equals(smodBeans[i].getTechnology())) {
                return smodBeans[i];
            }
        }
        return null;
    }
    
    /**
     * Returns the first link whose radioMaster flag is wrong for the module, or null when all
     * links agree. A GERAN module may not be radio master on any link, and a UTRAN module must be
     * radio master on every link. Other technologies are decided by baseband role in
     * getInvalidRadioMasterForLTESMODBean.
     */
    protected BTSLink getInvalidRadioMaster(SMODBean systemMO) {
        String technology = systemMO.getTechnology();
        if ("GERAN".equals(technology)) {
            return getBTSLink(systemMO, true);
        } else if ("UTRAN".equals(technology)) {
            return getBTSLink(systemMO, false);
        } else {
            return getInvalidRadioMasterForLTESMODBean(systemMO);
        }
    }
    
    /**
     * Returns the first link whose radioMaster flag equals the argument, so callers pass the value
     * that is not allowed.
     */
    private BTSLink getBTSLink(SMODBean systemMO, boolean isRadioMaster) {
        for (BTSLink link : systemMO.getLinkList()) {
            if (link.getRadioMaster() == isRadioMaster) {
                return link;
            }
        }
        return null;
    }
    
    /**
     * Nothing is flagged without a BBModel or a sharing technology. An another-technology module
     * may not be radio master, and a master module sharing with GERAN must be radio master on
     * every link. Extension modules are not checked.
     */
    private BTSLink getInvalidRadioMasterForLTESMODBean(SMODBean systemMO) {
        BBModel bbModel = (BBModel) systemMO.getObjectModel();
        if (bbModel == null || myConcurrentModel.getRFSharingTechnology() == null) {
            return null;
        }
        
        if (bbModel.isAnotherTechnology()) {
            return getBTSLink(systemMO, true);
        } else if (bbModel.isMaster()) {
            if ("GERAN".equals(myConcurrentModel.getRFSharingTechnology())) {
                return getBTSLink(systemMO, false);
            } else {
                return getInvalidRadioMasterForLTEMasterSMODBean(systemMO);
            }
        } else {
            return null;
        }
    }
    
    /**
     * For a master module shared with a non-GERAN technology, a link to a shared radio must not be
     * radio master, and any other link must be. For example, a shared link with radioMaster true,
     * or an unshared link with radioMaster false, is returned.
     */
    private BTSLink getInvalidRadioMasterForLTEMasterSMODBean(SMODBean systemMO) {
        for (BTSLink link : systemMO.getLinkList()) {
            boolean isSharedRadio = isSharedRadio(link.getLinkID());
            boolean isRadioMaster = link.getRadioMaster();
            if ((isSharedRadio && isRadioMaster) || (!isSharedRadio && !isRadioMaster)) {
                return link;
            }
        }
        return null;
    }
    
    /**
     * Compares only the link ids, through the link's own id comparison.
     */
    protected boolean isLinkEqual(BTSLink link, BTSLink sharedLink) {
        return link.isLinkIdEqual(sharedLink.getLinkID());
    }
    
    /**
     * Reads radios from the stored model, not from a parameter. A link id is shared when some
     * radio with exactly two connections has a connection whose link id, as a decimal string,
     * equals it; e.g. "4" matches link id 4.
     */
    protected boolean isSharedRadio(String linkId) {
        for (RMODBean rmodBean : myConcurrentModel.getMRBean().getRadioObjects()) {
            List<ConnectionListBean> list = rmodBean.getConnectionList();
            for (ConnectionListBean connection : list) {
                if (list.size() == 2 && String.valueOf(connection.getLinkID()).equals(linkId)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * @param mrBean
     * @param mo
     * @param rmodBean
     * @return true if the link list of the system module covers the radio's connection
     */
    protected boolean isValidLinkList(MRBTSBean mrBean, ManagedObjectBean mo, RMODBean rmodBean) {
        // Returns true for a null module or one with no links. Returns false for a module that is
        // not an SMODBean, or that the radio does not connect to. Otherwise a radio with no object
        // model passes on the first link, while one with a model needs a link matching a
        // connection to this module. For example, a connection to the module on link 2 passes with
        // links [1, 2] and fails with [1].
        if (mo == null) {
            return true;
        }
        
        if (mo instanceof SMODBean) {
            SMODBean anotherMO = (SMODBean) mo;
            if (anotherMO.getLinkList().size() == 0) {
                return true;
            }
            
            for (ConnectionListBean connection : rmodBean.getConnectionList()) {
                SMODBean systemMO = mrBean.getSystemObject(connection.getSModId());
                if (!anotherMO.equals(systemMO)) {
                    continue;
                }
                
                for (BTSLink link : anotherMO.getLinkList()) {
                    if (rmodBean.getObjectModel() != null) {
                        if (link.isLinkIdEqual(String.valueOf(connection.getLinkID()))) {
                            return true;
                        }
                    } else {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * Empty hook that runs last on the sharing path with the possibly reordered array, where
     * subclasses can add module-level checks.
     */
    protected void validateSystemMO(SMODBean[] systemMOs, List<RAMLValidationResult> resultStore) {
    }
    
    /**
     * The rfSharingEnabled's validation
     * 
     * @param mrBean MRBTS bean
     * @param resultStore validation result store
     */
    public void validateRfSharingEnabled(final MRBTSBean mrBean, final List<RAMLValidationResult> resultStore) {
        // Rechecks the sharing flag and also requires the BTSSC bean's own rfSharingEnabled. If
        // the model shares with neither 2G nor 3G, it reports only the LTE case where some radio
        // unit number is above 1. Otherwise it reports either that every radio is chained or,
        // failing that, that no unchained radio on a supported interface supports the sharing
        // technology. At most one of these two is added.
        if (myConcurrentModel.isRFSharingEnabled()) {
            String distName = mrBean.getBTSSCBean().getManagedObject().getDistName();
            String fullName = mrBean.getBTSSCBean().getParameter("rfSharingEnabled").getMetaData().getFullName();
            if (!myConcurrentModel.isSharedWith2G() && !myConcurrentModel.isSharedWith3G()) {
                if (myConcurrentModel.isSharedWithLTE() && mrBean.getBTSSCBean().isRFSharingEnabled()
                        && hasChainedRadioModeInSCF(mrBean)) {
                    // The two empty strings take the place of the " only" arguments passed below,
                    // so the same message key is used without that qualifier.
                    resultStore.add(createRAMLValidationResult(
                            true,
                            distName,
                            "rfSharingEnabled",
                            TextUtils.format(
                                    "Prevalidation.HWUnit.rfSharingEnabled_hasChainedRadioMode_Text",
                                    fullName,
                                    "",
                                    "",
                                    RB.getString("ConcurrentModeSettings.SharedTechnology.3GLTE_Text")),
                            State.ERROR));
                }
            } else {
                String sharedTechnologyText = getSharedTechnologyText();
                if (mrBean.getBTSSCBean().isRFSharingEnabled() && hasOnlyChainedRadioModeInSCF(mrBean)) {
                    resultStore.add(createRAMLValidationResult(
                            true,
                            distName,
                            "rfSharingEnabled",
                            TextUtils.format("Prevalidation.HWUnit.rfSharingEnabled_hasChainedRadioMode_Text", fullName,
                            " only", " only", sharedTechnologyText), State.ERROR));
                } else if (mrBean.getBTSSCBean().isRFSharingEnabled()
                        && !hasCanBeSharedRadioModeInSCF(mrBean, myConcurrentModel.getRFSharingTechnology())) {
                    resultStore.add(createRAMLValidationResult(true, distName, "rfSharingEnabled", TextUtils.format(
                            "Prevalidation.HWUnit.rfSharingEnabled_hasNonSupportRadioMode_Text", fullName,
                            sharedTechnologyText), State.ERROR));
                }
            }
        }
    }
    
    /**
     * 2G takes precedence over 3G, and with neither the text is empty; for 2G, StaticInfo.isWN()
     * chooses between two texts.
     */
    private String getSharedTechnologyText() {
        String sharedTechnologyText = "";
        if (myConcurrentModel.isSharedWith2G()) {
            sharedTechnologyText = StaticInfo.isWN() ? RB
                    .getString("ConcurrentModeSettings.SharedTechnology.3G2G_Text") : RB
                    .getString("ConcurrentModeSettings.SharedTechnology.LTE2G_Text");
        } else if (myConcurrentModel.isSharedWith3G()) {
            sharedTechnologyText = RB.getString("ConcurrentModeSettings.SharedTechnology.LTE3G_Text");
        }
        return sharedTechnologyText;
    }

    /**
     * Any radio unit with a unit number above 1 counts as chained; its interface is not considered
     * here.
     */
    protected boolean hasChainedRadioModeInSCF(final MRBTSBean mrBean) {
        List<UnitSCFBean> units = mrBean.getUnitList();
        for (UnitSCFBean unit : units) {
            if (unit.isRadioModule()) {
                if (unit.getUnitNumber() > 1) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Also true when there are no radio units at all, because the non-chained list is then empty.
     */
    protected boolean hasOnlyChainedRadioModeInSCF(final MRBTSBean mrBean) {
        List<UnitSCFBean> nonChainedRadioList = getNonChainedRadioModeInSCF(mrBean);
        return nonChainedRadioList.isEmpty();
    }
    
    /**
     * Only units from getNonChainedRadioModeInSCF are considered, and those on an interface that
     * does not support the technology are skipped. Support is a substring test on the
     * Supported.Technology property of the hardware resource found by product code.
     */
    protected boolean hasCanBeSharedRadioModeInSCF(final MRBTSBean mrBean, String technology) {
        BTSProperties properties = BPFHelper.getBTSProperties();
        List<UnitSCFBean> nonChainedRadioList = getNonChainedRadioModeInSCF(mrBean);
        for (UnitSCFBean unitSCFBean : nonChainedRadioList) {
           if (myConcurrentModel.isConnectToNotSupportInterface(unitSCFBean.getInterfaceNumber(), technology)) {
                continue;
            }
            HWResource hwRes = properties.getHWResourceByProductCode(unitSCFBean.getProductCode());
            String supportedTech = hwRes.getProperty("Supported.Technology");
            if (supportedTech.contains(technology)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Radio modules are counted per primary connection, and a connection carrying exactly one is
     * kept. For example, radios on primary connections "1", "1" and "2" give counts {"1": 2, "2":
     * 1}, so only units on "2" are returned.
     */
    private List<UnitSCFBean> getNonChainedRadioModeInSCF(MRBTSBean mrBean) {
        Map<String, Integer> numberOfRFInEachInterface = new HashMap<String, Integer>();
        List<UnitSCFBean> units = mrBean.getUnitList();
        for (UnitSCFBean unit : units) {
            if (unit.isRadioModule()) {
                if (numberOfRFInEachInterface.containsKey(unit.getPrimaryConnection())) {
                    int num = numberOfRFInEachInterface.get(unit.getPrimaryConnection());
                    numberOfRFInEachInterface.put(unit.getPrimaryConnection(), ++num);
                } else {
                    numberOfRFInEachInterface.put(unit.getPrimaryConnection(), 1);
                }
            }
        }
        List<String> temp = new ArrayList<String>();
        Iterator<Map.Entry<String, Integer>> iter = numberOfRFInEachInterface.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Integer> entry = iter.next();
            String key = entry.getKey();
            Integer val = entry.getValue();
            if (val == 1) {
                temp.add(key);
            }
        }
        // This pass keeps the original unit order and matches units by primary connection alone.
        List<UnitSCFBean> nonChainedRadioList = new ArrayList<UnitSCFBean>();
        for (UnitSCFBean unit : units) {
            if (temp.contains(unit.getPrimaryConnection())) {
                nonChainedRadioList.add(unit);
            }
        }
        return nonChainedRadioList;
    }
    
    public ConcurrentModeSettingsModel getConcurrentModel() {
        return myConcurrentModel;
    }
    
    /**
     * validate calls this first; helpers called directly need a model set beforehand.
     */
    public void setConcurrentModel(ConcurrentModeSettingsModel concurrentModel) {
        myConcurrentModel = concurrentModel;
    }
}
