/*
 * Checks an SFN antenna configuration and adds errors and warnings to a list, but it also changes
 * the model. Some checks delete SFN antenna units and cells at once, while others only set the
 * isReset flag. validate runs every check in a fixed order. resetDataForInvalidCase then acts on
 * the flag by switching the model back to normal mode and deleting obsolete MOs, and clears it.
 * The protected hooks here return null, an empty list or false, so subclasses supply the master
 * SMOD, the ANTMOD beans and the SFN support and product code rules. Checks on radio modules read
 * only the first item of each RMOD connection list.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.commissioning.model.SFNANTConfigurationModel;
import com.nokia.em.bts.common.commissioning.scf.raml.ANTMODBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ListItemBean;
import com.nokia.em.bts.common.commissioning.scf.raml.MRBTSBean;
import com.nokia.em.bts.common.commissioning.scf.raml.RMODBean;
import com.nokia.em.bts.common.commissioning.scf.raml.SMODBean;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;

import java.util.ArrayList;
import java.util.List;

public class SFNANTConfigurationModelValidator extends ValidatorBase
{
    /**
     * MO class under which the operatingMode parameter's full name is looked up for message text.
     */
    public static final String BTSSC_CLASS_NAME = "BTSSCL";

    public static final String OPERATING_MODE = "operatingMode";

    /**
     * Instance state set by several checks during one validate call and cleared once the reset is
     * applied.
     */
    private boolean isReset = false;

    @Override
    public void validate(Object target, List<RAMLValidationResult> results)
    {
        SFNANTConfigurationModel sfnAntConfigurationModel = (SFNANTConfigurationModel) target;

        validateANTMODConfiguredWhenSFNMode(sfnAntConfigurationModel, results);
        validateActSfnAndANTMODWhenNormalMode(sfnAntConfigurationModel, results);
        validateSFNConfiguredForSFNNotSupportedUnit(sfnAntConfigurationModel, results);
        validateANTSFNUnitNotSupportedSFN(sfnAntConfigurationModel, results);
        validateSModIdAndAntModIdMutuallyExclusive(sfnAntConfigurationModel, results);
        validateSModIdAndAntModIdAtLeastOneExist(sfnAntConfigurationModel, results);
        validateAntModIdRelatedANTMODNotExist(sfnAntConfigurationModel, results);
        validateANTMODProdCodePlannedIncorrect(sfnAntConfigurationModel, results);
        validateActSuperCellForSFNANT(sfnAntConfigurationModel, results);
        // Adds no result and only sets isReset, so it has to run before resetDataForInvalidCase to
        // take effect.
        validateProductCodeMismatchWithSiteconf(sfnAntConfigurationModel);

        // Must come last, since resetting to normal mode and deleting objects earlier would change
        // what the later checks see.
        resetDataForInvalidCase(sfnAntConfigurationModel);
    }

    protected void validateProductCodeMismatchWithSiteconf(SFNANTConfigurationModel sfnAntConfigurationModel)
    {
        // In SFN mode, a non-empty site configuration product code that differs from the master
        // SMOD code in the SCF forces the reset. With no master SMOD the SCF code is null, so any
        // non-empty site code differs.
        String productCodeInSiteconf = sfnAntConfigurationModel.getCabinet().getMasterBBModel().getProductCode();
        SMODBean masterSmodBean = getMasterSMODBean(sfnAntConfigurationModel.getMRBean());
        String produectCodeInSCF = masterSmodBean == null ? null : masterSmodBean.getProductCode();
        if (sfnAntConfigurationModel.isSFNOperatingMode() && !productCodeInSiteconf.isEmpty() && !productCodeInSiteconf.equals(produectCodeInSCF))
        {
            isReset = true;
        }
    }

    /**
     * Extension point that adds no results in this class.
     */
    protected void validateActSuperCellForSFNANT(SFNANTConfigurationModel sfnantConfigurationModel, List<RAMLValidationResult> results)
    {
    }

    /**
     * The base returns null, and callers then skip the checks tied to the master SMOD, so
     * subclasses that report SFN errors must override this.
     */
    protected SMODBean getMasterSMODBean(MRBTSBean mrbtsBean)
    {
        return null;
    }

    /**
     * With the empty default, the ANTMOD loops do nothing and the count checks see no ANTMODs.
     */
    protected List<ANTMODBean> getANTMODBeans(MRBTSBean mrbtsBean)
    {
        return new ArrayList<ANTMODBean>();
    }

    /**
     * With this default every integer antModId in a connection list counts as pointing to a
     * missing ANTMOD.
     */
    protected ANTMODBean getANTMODBeanById(MRBTSBean mrbtsBean, int antModId)
    {
        return null;
    }

    private List<RMODBean> getRMODBeans(MRBTSBean mrbtsBean)
    {
        return mrbtsBean.getRadioObjects();
    }

    /**
     * Reads the parameter from the first connection list item only and returns null when the list
     * has no items.
     */
    private String getParameterValueInConnectionList(RMODBean rmodBean, String pName)
    {
        List<RAMLNode> connectionList = rmodBean.getListBean("connectionList").getChilds();
        if (connectionList.size() > 0)
        {
            ListItemBean item = (ListItemBean) connectionList.get(0);
            return item.getParameterValue(pName);
        }

        return null;
    }

    /**
     * With the false default, SFN mode or any ANTMOD is reported as configured on a unit without
     * SFN support.
     */
    protected boolean isMasterSModBeanSupportSFN(MRBTSBean mrbtsBean)
    {
        return false;
    }

    protected boolean isAntModBeanSupportSFN(ANTMODBean antModBean)
    {
        return false;
    }

    /**
     * With this default every ANTMOD receives the planned product code warning.
     */
    protected boolean isProductCodeCorrect(ANTMODBean antModBean)
    {
        return false;
    }

    /**
     * Resolves a parameter's full name from the MO metadata for message text; the four-argument
     * form looks inside a list parameter such as connectionList.
     */
    private String getParameterFullName(MRBTSBean mrbtsBean, String moName, String parameterName)
    {
        return mrbtsBean.getMetaData(moName).getMetaParameter(parameterName).getFullName();
    }

    private String getParameterFullName(MRBTSBean mrbtsBean, String moName, String listName, String parameterName)
    {
        return mrbtsBean.getMetaData(moName).getMetaParameterFromList(listName, parameterName).getFullName();
    }

    /**
     * Runs only when a check asked for a reset. It restores normal mode and has the SCF processor
     * delete the obsolete RNW MOs. It then clears the flag so the next validation starts unset.
     */
    private void resetDataForInvalidCase(SFNANTConfigurationModel model)
    {
        if (isReset)
        {
            model.resetDataToNormalMode();
            model.getMyRAMLSCFProcessor().deleteRNWObsoleteMOs(model.getMRBean(), model);

            isReset = false;
        }
    }

    /**
     * Reports SFN mode without any ANTMOD against the master SMOD, so it needs a master SMOD to
     * exist. It does not request a reset.
     */
    private void validateANTMODConfiguredWhenSFNMode(SFNANTConfigurationModel model, List<RAMLValidationResult> resultStore)
    {
        if (model.isSFNOperatingMode() && getANTMODBeans(model.getMRBean()).size() == 0
                && getMasterSMODBean(model.getMRBean()) != null)
        {
            resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, TextUtils.format(
                    "Prevalidation.SFNANTConfiguration.ANTMODMissingWhenSFNMode_Text", getParameterFullName(model.getMRBean(), BTSSC_CLASS_NAME, OPERATING_MODE)),
                    getMasterSMODBean(model.getMRBean()).generateDistName(), "", "", ValidatorBase.INCOMPLETE_CONFIGURATION));
        }
    }

    /**
     * In normal mode, actSfn being on or any ANTMOD existing is reported on the BTSSC object and
     * triggers the reset back to normal mode.
     */
    private void validateActSfnAndANTMODWhenNormalMode(SFNANTConfigurationModel model, List<RAMLValidationResult> resultStore)
    {
        if (!model.isSFNOperatingMode() && (model.isActSfn() || getANTMODBeans(model.getMRBean()).size() > 0))
        {
            resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, TextUtils.format(
                    "Prevalidation.SFNANTConfiguration.ActSfnAndANTMODIncorrectWhenNormalMode_Text", getParameterFullName(model.getMRBean(), BTSSC_CLASS_NAME, OPERATING_MODE),
                    getParameterFullName(model.getMRBean(), "LNBTS", "actSfn")), model.getMRBean().getBTSSCBean().generateDistName(), OPERATING_MODE, "",
                    ValidatorBase.INCOMPLETE_CONFIGURATION));

            isReset = true;
        }
    }

    /**
     * Fires when the master SMOD lacks SFN support but SFN mode is on or ANTMODs exist; it reports
     * the error and requests the reset.
     */
    private void validateSFNConfiguredForSFNNotSupportedUnit(SFNANTConfigurationModel model, List<RAMLValidationResult> resultStore)
    {
        if (!isMasterSModBeanSupportSFN(model.getMRBean()) && (model.isSFNOperatingMode() || getANTMODBeans(model.getMRBean()).size() > 0))
        {
            resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, TextUtils.format(
                    "Prevalidation.SFNANTConfiguration.SFNConfiguredForSFNNotSupportedUnit_Text", getParameterFullName(model.getMRBean(), BTSSC_CLASS_NAME, OPERATING_MODE)), model
                            .getMRBean().getBTSSCBean().generateDistName(), OPERATING_MODE, "", ValidatorBase.INCORRECT_PARAMETER));

            isReset = true;
        }
    }

    /**
     * Each ANTMOD without SFN support is reported. When its id is an integer, its SFN antenna unit
     * and the cells are deleted at once rather than through the reset; a non-integer id is only
     * reported.
     */
    private void validateANTSFNUnitNotSupportedSFN(SFNANTConfigurationModel model, List<RAMLValidationResult> resultStore)
    {
        getANTMODBeans(model.getMRBean()).stream().forEach(antModBean -> {
            if (!isAntModBeanSupportSFN(antModBean))
            {
                resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, TextUtils.format("Prevalidation.SFNANTConfiguration.UnitNotSupportedSFN_Text"), antModBean
                        .generateDistName(), "antModId", "", ValidatorBase.INCORRECT_PARAMETER));

                if (com.nokia.em.poseidon.util.TextUtils.isInteger(antModBean.getId()))
                {
                    model.deleteSFNANTUnitByNumber(Integer.parseInt(antModBean.getId()));
                    model.deleteCells();
                }
            }
        });
    }

    /**
     * Both sModId and antModId set in the first connection item is an error. The unit named by an
     * integer antModId is deleted together with the cells.
     */
    private void validateSModIdAndAntModIdMutuallyExclusive(SFNANTConfigurationModel model, List<RAMLValidationResult> resultStore)
    {
        getRMODBeans(model.getMRBean()).stream().forEach(rmodBean -> {
            if (getParameterValueInConnectionList(rmodBean, "sModId") != null && getParameterValueInConnectionList(rmodBean, "antModId") != null)
            {
                resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, TextUtils.format(
                        "Prevalidation.SFNANTConfiguration.sModIdAndantModIdMutuallyExclusive_Text", getParameterFullName(model.getMRBean(), "RMOD", "connectionList", "sModId"),
                        getParameterFullName(model.getMRBean(), "RMOD", "connectionList", "antModId")), rmodBean.generateDistName(), "connectionList", "",
                        ValidatorBase.INCOMPLETE_CONFIGURATION));

                if (com.nokia.em.poseidon.util.TextUtils.isInteger(getParameterValueInConnectionList(rmodBean, "antModId")))
                {
                    model.deleteSFNANTUnitByNumber(Integer.parseInt(getParameterValueInConnectionList(rmodBean, "antModId")));
                    model.deleteCells();
                }
            }
        });

    }

    /**
     * Normal mode requires sModId and SFN mode requires antModId. For example, in SFN mode an RMOD
     * whose first connection item lacks antModId is reported and requests the reset.
     */
    private void validateSModIdAndAntModIdAtLeastOneExist(SFNANTConfigurationModel model, List<RAMLValidationResult> resultStore)
    {
        getRMODBeans(model.getMRBean()).stream().forEach(rmodBean -> {
            if ((getParameterValueInConnectionList(rmodBean, "sModId") == null && !model.isSFNOperatingMode())
                    || (getParameterValueInConnectionList(rmodBean, "antModId") == null && model.isSFNOperatingMode()))
            {
                resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, TextUtils.format(
                        "Prevalidation.SFNANTConfiguration.sModIdAndantModIdAtLeastOneExist_Text", getParameterFullName(model.getMRBean(), "RMOD", "connectionList", "sModId"),
                        getParameterFullName(model.getMRBean(), "RMOD", "connectionList", "antModId")), rmodBean.generateDistName(), "connectionList", "",
                        ValidatorBase.INCOMPLETE_CONFIGURATION));

                isReset = true;
            }
        });
    }

    /**
     * Only integer antModId values are looked up. For example, antModId 2 with no ANTMOD of id 2
     * is reported and requests the reset, while a non-integer value is skipped.
     */
    private void validateAntModIdRelatedANTMODNotExist(SFNANTConfigurationModel model, List<RAMLValidationResult> resultStore)
    {
        getRMODBeans(model.getMRBean()).stream().forEach(rmodBean -> {
            String antModIdString = getParameterValueInConnectionList(rmodBean, "antModId");
            if (com.nokia.em.poseidon.util.TextUtils.isInteger(antModIdString))
            {
                int antModId = Integer.parseInt(antModIdString);
                if (getANTMODBeanById(model.getMRBean(), antModId) == null)
                {
                    resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, TextUtils.format(
                            "Prevalidation.SFNANTConfiguration.antModIdRelatedANTMODNotExist_Text", getParameterFullName(model.getMRBean(), "RMOD", "connectionList", "antModId"),
                            antModId), rmodBean.generateDistName(), "connectionList: antModId", "", ValidatorBase.INCORRECT_PARAMETER));

                    isReset = true;
                }
            }
        });
    }

    /**
     * An incorrect planned product code is only a warning, and it neither deletes data nor
     * requests a reset.
     */
    private void validateANTMODProdCodePlannedIncorrect(SFNANTConfigurationModel model, List<RAMLValidationResult> resultStore)
    {
        getANTMODBeans(model.getMRBean()).stream().forEach(antModBean -> {
            if (!isProductCodeCorrect(antModBean))
            {
                resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.WARNING, TextUtils.format(
                        "Prevalidation.SFNANTConfiguration.ANTMODProdCodePlannedIncorrect_Text", getParameterFullName(model.getMRBean(), "ANTMOD", "prodCodePlanned"),
                        antModBean.getProdCodePlanned()), antModBean.generateDistName(), "prodCodePlanned", "", ValidatorBase.INCORRECT_PARAMETER));
            }
        });
    }
}
