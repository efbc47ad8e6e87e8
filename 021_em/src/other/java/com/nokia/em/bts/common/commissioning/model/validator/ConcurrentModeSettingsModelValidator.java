/*
 * Checks a concurrent-mode (RF sharing) configuration and appends errors or warnings to the
 * caller's result list. validate first stores the model in myConcurrentModel. It then sorts the
 * base station's system modules into three slots: master, extension and other technology. With RF
 * sharing on, it checks each radio's connections and the link lists of the master and
 * other-technology modules. With RF sharing off, it requires that no radio is shared, that the
 * master is sync master with no links, and that no other-technology module exists.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.commissioning.model.BTSLink;
import com.nokia.em.bts.common.commissioning.model.ConcurrentModeSettingsModel;
import com.nokia.em.bts.common.commissioning.scf.raml.ConnectionListBean;
import com.nokia.em.bts.common.commissioning.scf.raml.MRBTSBean;
import com.nokia.em.bts.common.commissioning.scf.raml.RMODBean;
import com.nokia.em.bts.common.commissioning.scf.raml.SMODBean;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.util.ArrayList;
import java.util.List;

/**
 * <code>ConcurrentModeSettingsModelValidator</code> is validator to validate the scf configuration model and
 * report error or warning results for the concurrent mode settings.
 */
public class ConcurrentModeSettingsModelValidator extends ValidatorBase
{
    /**
     * Parameter paths written into each result to name the offending field; the colon forms
     * address a field inside the items of the named list.
     */
    protected static final String RF_SHARING_ENABLE       = "rfSharingEnabled";
    protected static final String CONNECTION_LIST        = "connectionList";
    protected static final String CONNECTION_LIST_LINKID = "connectionList:linkId";
    protected static final String LINKLIST                = "linkList";
    protected static final String LINKLIST_LINKID        = "linkList:linkId";
    protected static final String LINKLIST_RADIOMASTER   = "linkList:radioMaster";

    protected static final String RADIOMASTER = "radioMaster";
    protected static final String SYNCMASTER  = "syncMaster";

    /**
     * Model under validation, set as the first step of validate and read by
     * getSystemMOs(MRBTSBean), getInvalidRadioMaster and isSharedRadio, so those helpers depend on
     * an earlier validate or setConcurrentModel call.
     */
    protected ConcurrentModeSettingsModel myConcurrentModel;

    @Override
    public void validate(Object target, List<RAMLValidationResult> resultStore)
    {
        // Must come first, because the slot sorting on the next lines asks the stored model
        // whether a technology is the other one.
        setConcurrentModel((ConcurrentModeSettingsModel)target);
        MRBTSBean mrBean = myConcurrentModel.getMRBean();
        // Slots are indexed 0 for master, 1 for extension and 2 for other technology; a slot stays
        // null when no module fits it.
        SMODBean[] systemMOs = getSystemMOs(mrBean);
        if (myConcurrentModel.isRFSharingEnabled())
        {
            validateRfSharingEnabled(mrBean, resultStore);

            // The helper returns true once any radio has more than one connection, so this branch
            // runs when no radio is shared at all. It adds a warning if no other-technology module
            // exists and an error otherwise, and both cases end validation early.
            if(!isConnectionListValid(mrBean))
            {
                if(systemMOs[2] == null)
                {
                    resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.WARNING,
                            RB.getString("Prevalidation.ConcurrentModeSettings.notContainsSharedRadio_Text"), mrBean
                            .getBTSSCBean().generateDistName(), RF_SHARING_ENABLE, "",
                            ValidatorBase.INCORRECT_PARAMETER));

                    return;
                }

                resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR,
                    RB.getString("Prevalidation.ConcurrentModeSettings.BTSLinkInvalid_Text"), mrBean.getBTSSCBean()
                    .generateDistName(), RF_SHARING_ENABLE, "",
                    ValidatorBase.INCORRECT_PARAMETER));

                return;
            }
            
            // Each flag limits the link-list error for its module to one per validate call,
            // however many shared radios fail, and later suppresses the empty-link-list error for
            // that same module.
            boolean showAnotherInvalid = false;
            boolean showMasterInvalid = false;
            // Check RF module settings
            for(RMODBean rmodBean : mrBean.getRadioObjects())
            {
                List<ConnectionListBean> connectionList = rmodBean.getConnectionList();
                // A radio with exactly one connection is an error when that connection goes to an
                // other-technology module, and continue skips its remaining checks. A
                // single-connection radio on its own technology falls through, but the checks
                // below run only for more than one connection.
                if(connectionList.size() == 1)
                {
                    ConnectionListBean connection = connectionList.get(0);             
                    SMODBean smodBean = mrBean.getSystemObject(connection.getSModId());
                    // Check if connected to another technology system module only
                    if (smodBean.getUnitModel() != null
                        && ((BBModel)smodBean.getUnitModel()).isAnotherTechnology())
                    {
                        resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, RB
                            .getString("Prevalidation.ConcurrentModeSettings.connectOnlyAnotherTechnology_Text"),
                            rmodBean.generateDistName(), CONNECTION_LIST, "",
                            ValidatorBase.INCORRECT_PARAMETER));
                        continue;
                    }
                }

                // This per-radio sort also reports an error for each connection whose link ID
                // differs from the first connection's.
                SMODBean[] radioConnectedsystemMOs = getSystemMOs(mrBean, rmodBean, resultStore);
                SMODBean masterMO = radioConnectedsystemMOs[0];
                
                SMODBean anotherMO = radioConnectedsystemMOs[2];
                if(connectionList.size() > 1)
                {
                    // A shared radio must reach both a master module and an other-technology
                    // module; without either, the remaining checks have nothing to compare, so the
                    // radio is skipped.
                    if (anotherMO == null || masterMO == null)
                    {
                        resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, RB
                            .getString("Prevalidation.ConcurrentModeSettings.connectBothTechnology_Text"),
                            rmodBean.generateDistName(), CONNECTION_LIST, "",
                            ValidatorBase.INCORRECT_PARAMETER));
                        continue;
                    }
                    
                    if(rmodBean.getUnitModel() != null)
                    {
                        // A plain substring test: the radio passes when its supported-technology
                        // text contains the other module's technology name, and a null text counts
                        // as not supported.
                        String technologys = ((RFModel)rmodBean.getUnitModel()).getSupportedTechnology();
                        if (technologys == null || !technologys.contains(anotherMO.getTechnology()))
                        {
                            resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, RB
                                .getString("Prevalidation.ConcurrentModeSettings.radioNotSupportTechnology_Text"),
                                rmodBean.generateDistName(), CONNECTION_LIST, "",
                                ValidatorBase.INCORRECT_PARAMETER));
                        }
                    }

                    // isValidLinkList passes when the module has no links, so an empty link list
                    // is left to the mandatory check after the loop.
                    if(!showAnotherInvalid && anotherMO != null && !isValidLinkList(mrBean, anotherMO, rmodBean))
                    {
                        resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, RB
                            .getString("Prevalidation.ConcurrentModeSettings.containAllLinks_Text"), anotherMO
                            .generateDistName(), LINKLIST, "", ValidatorBase.INCORRECT_PARAMETER));
                        
                        showAnotherInvalid = true;
                    }
                    
                    if(!showMasterInvalid && masterMO != null && !isValidLinkList(mrBean, masterMO, rmodBean))
                    {
                        resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, RB
                            .getString("Prevalidation.ConcurrentModeSettings.containAllLinks_Text"), masterMO
                            .generateDistName(), LINKLIST, "", ValidatorBase.INCORRECT_PARAMETER));
                        
                        showMasterInvalid = true;
                    }

                    // The first connection's link ID stands for the whole radio, since the other
                    // connections are checked to share it. It is tested against the interfaces the
                    // other technology cannot use.
                    int linkID = ((ConnectionListBean)rmodBean.getConnectionList().get(0)).getLinkID();
                    if (anotherMO != null && myConcurrentModel.isConnectToNotSupportInterface(linkID, anotherMO.getTechnology()))
                    {
                        resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, TextUtils.format(
                            "Prevalidation.ConcurrentModeSettings.connectToInvalidIF_Text", linkID), rmodBean
                            .generateDistName(), CONNECTION_LIST_LINKID, "",
                            ValidatorBase.INCORRECT_PARAMETER));
                    }
                }
            }

            // Check System Module Settings
            SMODBean systemMO = systemMOs[0];
            // After the loop, the master and other-technology modules each need a non-empty link
            // list, unless that module already got a link-list error inside the loop.
            if (!showMasterInvalid && systemMO != null && systemMO.getLinkList().size() == 0)
            {
                resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, RB
                    .getString("Prevalidation.ConcurrentModeSettings.linkListMandatory_Text"), systemMO
                    .generateDistName(), LINKLIST, "", ValidatorBase.INCORRECT_PARAMETER));
            }

            SMODBean anotherMO = systemMOs[2];
            if (!showAnotherInvalid && anotherMO != null && anotherMO.getLinkList().size() == 0)
            {
                resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, RB
                    .getString("Prevalidation.ConcurrentModeSettings.linkListMandatory_Text"), anotherMO
                    .generateDistName(), LINKLIST, "", ValidatorBase.INCORRECT_PARAMETER));
            }
            // Runs after all the built-in checks of the RF-sharing path.
            validateSystemMO(systemMOs, resultStore);
        }
        else
        {
            // RF sharing is off here, so any radio with more than one connection is an error; only
            // one error is added, however many radios are shared.
            List<RMODBean> list = getSharedRadio(mrBean);
            if (list.size() > 0)
            {
                resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR,
                        RB.getString("Prevalidation.ConcurrentModeSettings.containsSharedRadio_Text"), mrBean
                        .getBTSSCBean().generateDistName(), RF_SHARING_ENABLE, "",
                        ValidatorBase.INCORRECT_PARAMETER));

            }

            SMODBean systemMO = systemMOs[0];

            if (systemMO != null && !systemMO.getSyncMaster())
            {
                resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, RB
                    .getString("Prevalidation.ConcurrentModeSettings.syncMasterInvalid_Text"), systemMO
                    .generateDistName(), SYNCMASTER, "", ValidatorBase.INCORRECT_PARAMETER));
            }
            
            // With RF sharing off, the master must have an empty link list; a null master adds
            // nothing.
            checkLinklistExists(resultStore, systemMO);
            

            SMODBean anotherMO = systemMOs[2];
            
            // An other-technology module is reported as incomplete configuration when RF sharing
            // is off, with no parameter named.
            if(anotherMO != null)
            {
                resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, RB
                                .getString("Prevalidation.ConcurrentModeSettings.ConcurrentTechSysModuleInvalid_Text"),
                                anotherMO.generateDistName(), "", "",
                                ValidatorBase.INCOMPLETE_CONFIGURATION));
            }
        }
    }

    /**
     * Reports an error when the given module has one or more links; a null module or an empty list
     * passes.
     */
    protected void checkLinklistExists(List<RAMLValidationResult> resultStore, SMODBean systemMO)
    {
        if (systemMO != null && systemMO.getLinkList().size() > 0)
        {
            resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, RB
                .getString("Prevalidation.ConcurrentModeSettings.linkListInvalid_Text"), systemMO
                .generateDistName(), LINKLIST, "", ValidatorBase.INCORRECT_PARAMETER));
        }
    }

    /**
     * Collects, in radio order, the radios whose connection list has more than one entry; the
     * result is empty when there are none.
     */
    private List<RMODBean> getSharedRadio(MRBTSBean mrBean)
    {
        List<RMODBean> rmodBeanList = new ArrayList<RMODBean>();
        for (RMODBean rmodBean : mrBean.getRadioObjects())
        {
            if (rmodBean.getConnectionList().size() > 1)
            {
                rmodBeanList.add(rmodBean);
            }
        }
        return rmodBeanList;
    }

    /**
     * Returns true as soon as one radio has more than one connection, and false when none has or
     * there are no radios.
     */
    private boolean isConnectionListValid(MRBTSBean mrBean)
    {
        for (RMODBean rmodBean : mrBean.getRadioObjects())
        {
            if (rmodBean.getConnectionList().size() > 1)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Sorts the modules that one radio connects to into the same three slots, but by the unit
     * model's flags (master checked first, then extension, then other technology) instead of by
     * ID. A connection whose module is missing, has no unit model or matches no flag leaves the
     * slots unchanged, and a later connection overwrites an earlier one in the same slot. Example:
     * link IDs 1, 1 and 2 give one link-ID error, for the third connection, since the first always
     * matches itself.
     */
    protected SMODBean[] getSystemMOs(MRBTSBean mrBean, RMODBean rmodBean, List<RAMLValidationResult> resultStore)
    {
        SMODBean[] smodBeans = new SMODBean[3];
        for (ConnectionListBean connection : rmodBean.getConnectionList())
        {
            int smodId = connection.getSModId();
            int linkId = connection.getLinkID();
            if (linkId != ((ConnectionListBean)rmodBean.getConnectionList().get(0)).getLinkID())
            {
                resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR,
                    RB.getString("Prevalidation.ConcurrentModeSettings.sameRP3Interface_Text"), rmodBean
                    .generateDistName(), CONNECTION_LIST_LINKID, "",
                    ValidatorBase.INCORRECT_PARAMETER));
            }

            SMODBean systemMO = mrBean.getSystemObject(smodId);
            if (systemMO != null)
            {
                BBModel bbModel = (BBModel)(BBModel)mrBean.getSystemObject(smodId).getUnitModel();
                if (bbModel == null)
                {
                    continue;
                }

                if (bbModel.isMaster())
                {
                    smodBeans[0] = systemMO;
                }
                else if (bbModel.isExtension())
                {
                    smodBeans[1] = systemMO;
                }
                else if (bbModel.isAnotherTechnology())
                {
                    smodBeans[2] = systemMO;
                }
            }
        }

        return smodBeans;
    }

    /**
     * Has an empty body in this class; it is called at the end of the RF-sharing path with the
     * slots from getSystemMOs(MRBTSBean).
     */
    protected void validateSystemMO(SMODBean[] systemMOs, List<RAMLValidationResult> resultStore)
    {

    }

    /**
     * Has an empty body in this class; it is called first on the RF-sharing path, before the
     * connection checks.
     */
    public void validateRfSharingEnabled(MRBTSBean mrBean, List<RAMLValidationResult> resultStore)
    {

    }

    /**
     * A module the model calls other technology goes to slot 2, one with ID 1 goes to slot 0, and
     * any other ID goes to slot 1. A later module overwrites an earlier one in the same slot.
     * Every ID must be a decimal integer, even for the other technology, or Integer.parseInt
     * throws NumberFormatException. Example: IDs "1" and "2" of the own technology and "3" of the
     * other give module 1, module 2 and module 3 in slots 0, 1 and 2.
     */
    protected SMODBean[] getSystemMOs(MRBTSBean mrBean)
    {
        SMODBean[] smodBeans = new SMODBean[3];
        String technology = null;
        for (SMODBean smodBean : mrBean.getSystemObjects())
        {
            technology = smodBean.getTechnology();
            int id = Integer.parseInt(smodBean.getId());
            if (myConcurrentModel.isAnotherTechonlogy(technology))
            {
                smodBeans[2] = smodBean;
            }
            else
            {
                if (id == 1)
                {
                    smodBeans[0] = smodBean;
                }
                else
                {
                    smodBeans[1] = smodBean;
                }
            }
        }

        return smodBeans;
    }

    /**
     * Returns the first link whose radio-master flag breaks the rule for the module, or null.
     * GERAN links must not be radio master, while UTRAN links must be. For other technologies the
     * unit model decides: other-technology modules must have no radio-master link, and a master
     * module is checked by the model's sharing technology, with no check when that is null.
     * Modules without a unit model, or that are neither master nor other technology, pass.
     * Example: a GERAN module whose links have flags false, true, false returns the second link.
     */
    protected BTSLink getInvalidRadioMaster(SMODBean systemMO)
    {

        for (BTSLink link : systemMO.getLinkList())
        {
            String technology = systemMO.getTechnology();
            if ("GERAN".equals(technology))
            {
                if (link.getRadioMaster())
                {
                    // GERAN require radio master to be false only
                    return link;
                }
            }
            else if ("UTRAN".equals(technology))
            {
                if (!link.getRadioMaster())
                {
                    // UTRAN requires radio master to be true
                    return link;
                }
            }
            else
            {
                BBModel bbModel = (BBModel)systemMO.getUnitModel();
                if (bbModel == null)
                {
                    continue;
                }

                if (bbModel.isAnotherTechnology())
                {
                    if (link.getRadioMaster())
                    {
                        // for another technology, the radio master must be false
                        return link;
                    }
                }
                else if (bbModel.isMaster())
                {
                    if (myConcurrentModel.getRFSharingTechnology() != null)
                    {
                        if ("GERAN".equals(myConcurrentModel.getRFSharingTechnology()))
                        {
                            if (!link.getRadioMaster())
                            {
                                // sharing with GERAN requires radio master to be true
                                return link;
                            }
                        }
                        else
                        {
                            // With a non-GERAN sharing technology and no module links, the whole
                            // search stops and returns null, even if later links would fail.
                            if (myConcurrentModel.getModuleLinks().size() == 0)
                            {
                                return null;
                            }
                            else
                            {
                                // A link that appears in the model's module links must not be
                                // radio master; the IDs are compared as strings.
                                for (BTSLink sharedLink : myConcurrentModel.getModuleLinks())
                                {
                                    if (link.getLinkID().equals(sharedLink.getLinkID()) && link.getRadioMaster())
                                    {
                                        // links of the module must not be radio master
                                        return link;
                                    }
                                }

                                // Any other link must be radio master unless a shared radio uses
                                // it.
                                if (!isSharedRadio(link.getLinkID()) && (!link.getRadioMaster()))
                                {
                                    return link;
                                }
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * True when a radio with more than one connection has a connection whose numeric link ID,
     * turned into text, equals the given ID. For example, "2" matches link ID 2, but "02" does
     * not.
     */
    private boolean isSharedRadio(String linkId)
    {
        for (RMODBean rmodBean : myConcurrentModel.getMRBean().getRadioObjects())
        {
            List<ConnectionListBean> list = rmodBean.getConnectionList();
            for (ConnectionListBean connection : list)
            {
                if (list.size() > 1 && String.valueOf(connection.getLinkID()).equals(linkId))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only the radio's connections to this module are looked at, and the result is true as soon as
     * one of the module's links is reached that is not skipped. A link is skipped only when the
     * radio's unit number equals the connection's link ID and the link's own ID differs. Example:
     * radio number 2, one connection to the module with link ID 2, and module links "3" and "2":
     * "3" is skipped and "2" gives true, while "3" alone gives false.
     */
    protected boolean isValidLinkList(MRBTSBean mrBean, SMODBean anotherMO, RMODBean rmodBean)
    {
        if (anotherMO == null || anotherMO.getLinkList().size() == 0)
        {
            return true;
        }
        
        for (ConnectionListBean connection : rmodBean.getConnectionList())
        {
            SMODBean systemMO = mrBean.getSystemObject(connection.getSModId());

            if (!anotherMO.equals(systemMO))
            {
                continue;
            }

            for (BTSLink link : anotherMO.getLinkList())
            {
                if (rmodBean.getUnitModel() != null)
                {
                    int connectedIf = ((RFModel)rmodBean.getUnitModel()).getNumber();
                    if (connectedIf == connection.getLinkID()
                        && !String.valueOf(connection.getLinkID()).equals(link.getLinkID()))
                    {
                        // skip links whose ID differs from the connected interface
                        continue;
                    }

                    return true;
                }

                return true;
            }
        }

        return false;
    }

    public ConcurrentModeSettingsModel getConcurrentModel()
    {
        return myConcurrentModel;
    }

    /**
     * validate calls this itself, so a value set beforehand is replaced.
     */
    public void setConcurrentModel(ConcurrentModeSettingsModel concurrentModel)
    {
        myConcurrentModel = concurrentModel;
    }
}
