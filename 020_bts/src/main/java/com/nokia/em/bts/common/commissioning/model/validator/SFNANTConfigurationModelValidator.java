package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.commissioning.core.BPFHelper;
import com.nokia.em.bts.common.commissioning.model.SFNANTConfigurationModel;
import com.nokia.em.bts.common.commissioning.scf.raml.ANTMODBean;
import com.nokia.em.bts.common.commissioning.scf.raml.APEQMBean;
import com.nokia.em.bts.common.commissioning.scf.raml.LTESMODBean;
import com.nokia.em.bts.common.commissioning.scf.raml.MRBTSBean;
import com.nokia.em.bts.common.commissioning.scf.raml.SMODBean;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.util.ArrayList;
import java.util.List;

public class SFNANTConfigurationModelValidator extends ValidatorBase
{
    /**
     * Set by the checks for normal mode with SFN data, SFN on a master unit that lacks it, and a
     * product code mismatch; cleared once the reset has been applied, so a later validate call
     * starts from false.
     */
    protected boolean isReset = false;

    /**
     * constructor
     */
    public SFNANTConfigurationModelValidator()
    {

    }

    @Override
    public void validate(Object target, List<RAMLValidationResult> results)
    {
        SFNANTConfigurationModel sfnAntConfigurationModel = (SFNANTConfigurationModel) target;

        // Each check appends to the same results list, so messages come out in this order; the
        // reset-flagging checks must run before resetDataForInvalidCase reads isReset.
        validateANTMODConfiguredWhenSFNMode(sfnAntConfigurationModel, results);
        validateActSfnAndANTMODWhenNormalMode(sfnAntConfigurationModel, results);
        validateSFNConfiguredForSFNNotSupportedUnit(sfnAntConfigurationModel, results);
        validateANTSFNUnitNotSupportedSFN(sfnAntConfigurationModel, results);
        validateANTMODProdCodePlannedIncorrect(sfnAntConfigurationModel, results);
        validateANTMODEUTRAFrequencyBands(sfnAntConfigurationModel, results);

        if(ProductInfo.isLNZ()){
            validateActSuperCellForSFNANT(sfnAntConfigurationModel, results);
        }

        validateMaximumLNCELInstances(sfnAntConfigurationModel, results);
        // Takes no results list: a mismatch produces no message and only flags the model for
        // reset.
        validateProductCodeMismatchWithSiteconf(sfnAntConfigurationModel);
        // Runs after every check that can set isReset, and before the RMOD checks, so those checks
        // see the model after it has been switched back to normal mode and cleared.
        resetDataForInvalidCase(sfnAntConfigurationModel);

        validateNoRMODConfiguredUnderAPEQMWhenSFNMode(sfnAntConfigurationModel, results);
        validateAtLeastOneRMODConfiguredUnderEachANTMODWhenSFNMode(sfnAntConfigurationModel, results);
        validateAtLeastOneRMODConfiguredUnderAPMODWhenNormalMode(sfnAntConfigurationModel, results);
    }

    /**
     * Validate ANTMOD eUTRA frequency bands
     * @param model SFNANTConfigurationModel
     * @param resultStore Target ValidationResultStore
     */
    protected void validateANTMODEUTRAFrequencyBands(SFNANTConfigurationModel model, List<RAMLValidationResult> resultStore)
    {

    }

    /**
     * Check if LNCEL instances exceed the limit.
     * @param sfnantConfigurationModel SFNANTConfigurationModel
     * @param results
     */
    protected void validateMaximumLNCELInstances(SFNANTConfigurationModel sfnantConfigurationModel, List<RAMLValidationResult> results)
    {

    }

    /**
     * get master SMOD bean
     * @param mrbtsBean MRBTSBean
     * @return SMOD bean of master baseband
     */
    protected SMODBean getMasterSMODBean(MRBTSBean mrbtsBean)
    {
        // Returns null here; callers then skip the checks tied to the master SMOD, so they depend
        // on an override returning a bean.
        return null;
    }

    /**
     * get ANTMOD beans
     * @param mrbtsBean
     * @return ANTMOD beans
     */
    protected List<ANTMODBean> getANTMODBeans(MRBTSBean mrbtsBean)
    {
        // With no APEQM the result is a new empty list, so callers can always take size or stream
        // without a null check.
        List<ANTMODBean> antModBeans = new ArrayList<ANTMODBean>();
        APEQMBean apeqmBean = mrbtsBean.getAPEQMBean();
        if (apeqmBean == null)
        {
            return antModBeans;
        }
        else
        {
            return apeqmBean.getSfnAntObjects();
        }
    }

    /**
     * get ANTMOD by id
     *
     * @param mrbtsBean
     * @param antModId
     * @return ANTMOD beans
     */
    protected ANTMODBean getANTMODBeanById(MRBTSBean mrbtsBean, int antModId){
        // Ids are stored as strings, so the int is compared as its decimal text; an id such as
        // "07" would not match 7. Returns null when nothing matches.
        return getANTMODBeans(mrbtsBean).stream()
            .filter(antModBean -> String.valueOf(antModId).equals(antModBean.getId()))
            .findFirst()
            .orElse(null);
    }

    /**
     * check if SFN supported by master SMOD bean
     * @param mrbtsBean MRBTSBean
     * @return if SFN supported by master SMOD bean
     */
    protected boolean isMasterSModBeanSupportSFN(MRBTSBean mrbtsBean)
    {
        SMODBean masterSmodBean = getMasterSMODBean(mrbtsBean);
        if (masterSmodBean == null)
        {
            // No master SMOD counts as not supporting SFN.
            return false;
        }
        else
        {
            // Assumes the master SMOD is an LTESMODBean; any other subtype throws
            // ClassCastException.
            return isUnitSupportSFN(((LTESMODBean) masterSmodBean).getProductCodePlanned());
        }
    }

    /**
     * check if SFN supported by product code
     *
     * @param prodCodePlanned product code planned
     * @return whether SFN supported by product code
     */
    private boolean isUnitSupportSFN(String prodCodePlanned)
    {
        HWResource fsmHWResource = BPFHelper
                .getBTSProperties()
                .getHWResourceByProductCode(prodCodePlanned);

        // An unknown product code counts as not supporting SFN, not as an error.
        if (fsmHWResource == null)
        {
            return false;
        }

        String sfnSupported = fsmHWResource.getPublicProperty("SFN.Supported");
        // Only a property value equal to "TRUE", ignoring case, counts as support; a missing
        // property gives false.
        return "TRUE".equalsIgnoreCase(sfnSupported);
    }

    /**
     * check if SFN supported by ANTMOD bean
     *
     * @param antModBean ANTMOD Bean
     * @return if SFN supported by ANTMOD bean
     */
    protected boolean isAntModBeanSupportSFN(ANTMODBean antModBean)
    {
       return isUnitSupportSFN(antModBean.getProdCodePlanned());
    }

    /**
     * check if ANTMOD bean is supported
     *
     * @param antModBean
     * @return whether supported
     */
    protected boolean isProductCodeCorrect(ANTMODBean antModBean)
    {
        HWResource fsmHWResource = BPFHelper.getBTSProperties().getHWResourceByProductCode(antModBean.getProdCodePlanned());
        // A code counts as correct only if the BTS properties know a hardware resource for it.
        return fsmHWResource != null;
    }

    /**
     * get parameter full name of MO.
     *
     * @param mrbtsBean MRBTS bean
     * @param moName MO name
     * @param parameterName Parameter name
     * @return parameter full name
     */
    private String getParameterFullName(MRBTSBean mrbtsBean, String moName, String parameterName)
    {
        return mrbtsBean.getMetaData(moName)
                .getMetaParameter(parameterName)
                .getFullName();
    }

    /**
     * reset data for invalid case
     * @param  model SFNANTConfigurationModel
     */
    private void resetDataForInvalidCase(SFNANTConfigurationModel model)
    {
        // Runs only when an earlier check flagged the model; the flag is cleared afterwards so the
        // reset is applied once per flagging.
        if (isReset) {
            //set operatingmode and actSfn to normal mode
            model.resetDataToNormalMode();
            // Obsolete managed objects are deleted after the mode is reset to normal and before
            // the SFN table data is cleared.
            model.getMyRAMLSCFProcessor().deleteRNWObsoleteMOs(model.getMRBean(), model);
            model.clearSFNANTConfigurationTableDatas();
            isReset = false;
        }
    }

    /**
     * validate ANTMOD should be configured when operating mode is SFN mode.
     * @param model SFNANTConfigurationModel
     * @param resultStore Target ValidationResultStore
     */
    private void validateANTMODConfiguredWhenSFNMode(SFNANTConfigurationModel model, List<RAMLValidationResult> resultStore)
    {
        // Reported only when an APEQM exists, since the error is attached to its distinguished
        // name; with no APEQM nothing is reported.
        if (model.isSFNOperatingMode() && getANTMODBeans(model.getMRBean()).size() == 0 && model.getMRBean().getAPEQMBean() != null) {
            resultStore.add(new RAMLValidationResult(
                RAMLValidationResult.State.ERROR,
                    TextUtils.format("Prevalidation.SFNANTConfiguration.ANTMODMissingWhenSFNMode_Text",
                            getParameterFullName(model.getMRBean(), "SMOD", "operatingMode")),
                     model.getMRBean().getAPEQMBean().generateDistName(),
                     "",
                     "",
                     INCOMPLETE_CONFIGURATION));
        }
    }

    /**
     * check if actSfn is configured and ANTMOD is existed when operating mode is normal mode
     * @param model SFNANTConfigurationModel
     * @param resultStore Target ValidationResultStore
     */
    private void validateActSfnAndANTMODWhenNormalMode(SFNANTConfigurationModel model, List<RAMLValidationResult> resultStore)
    {
        // In normal mode any SFN data, either actSfn set or any ANTMOD present, is an error and
        // triggers a reset to normal mode. Skipped when no master SMOD exists, since the error is
        // attached to its distinguished name.
        if (!model.isSFNOperatingMode() && (model.isActSfn() || getANTMODBeans(model.getMRBean()).size() > 0)
            && getMasterSMODBean(model.getMRBean()) != null) {
            resultStore.add(new RAMLValidationResult(
                RAMLValidationResult.State.ERROR,
                    TextUtils.format("Prevalidation.SFNANTConfiguration.ActSfnAndANTMODIncorrectWhenNormalMode_Text",
                            getParameterFullName(model.getMRBean(), "SMOD", "operatingMode"),
                            getParameterFullName(model.getMRBean(), getLNBTSMOName(), "actSfn")),
                    getMasterSMODBean(model.getMRBean()).generateDistName(),
                    "operatingMode",
                    "",
                    INCOMPLETE_CONFIGURATION));
            isReset = true;
        }
    }

    /**
     * get LNBTS mo name
     * @return LNBTS mo name
     */
    protected String getLNBTSMOName()
    {
        // Empty here, which leaves the actSfn full-name lookup without a managed object name
        // unless a subclass overrides it.
        return "";
    }

    /**
     * check if SFN is configured for SFN not supported unit when operating mode is SFN mode.
     * @param model SFNANTConfigurationModel
     * @param resultStore Target ValidationResultStore
     */
    private void validateSFNConfiguredForSFNNotSupportedUnit(SFNANTConfigurationModel model, List<RAMLValidationResult> resultStore)
    {
        // Fires when the master unit lacks SFN support and either SFN mode is set or ANTMODs
        // exist, so either sign of SFN use is enough.
        // Skipped when no master SMOD exists, since the error is attached to its distinguished name.
        if (getMasterSMODBean(model.getMRBean()) != null && !isMasterSModBeanSupportSFN(model.getMRBean())
            && (model.isSFNOperatingMode() || getANTMODBeans(model.getMRBean()).size() > 0)) {
            resultStore.add(new RAMLValidationResult(
                RAMLValidationResult.State.ERROR,
                TextUtils.format("Prevalidation.SFNANTConfiguration.SFNConfiguredForSFNNotSupportedUnit_Text",
                        getParameterFullName(model.getMRBean(), "SMOD", "operatingMode")),
                        getMasterSMODBean(model.getMRBean()).generateDistName(),
                        "operatingMode",
                        "",
                        INCORRECT_PARAMETER));
            isReset = true;
        }
    }

    /**
     * check if ANT SFN supported unit supports SFN.
     * @param model SFNANTConfigurationModel
     * @param resultStore Target ValidationResultStore
     */
    private void validateANTSFNUnitNotSupportedSFN(SFNANTConfigurationModel model, List<RAMLValidationResult> resultStore)
    {
        getANTMODBeans(model.getMRBean()).stream()
        .forEach(antModBean -> {
            if (!isAntModBeanSupportSFN(antModBean)) {
                resultStore.add(new RAMLValidationResult(
                    RAMLValidationResult.State.ERROR,
                    TextUtils.format("Prevalidation.SFNANTConfiguration.UnitNotSupportedSFN_Text"),
                    antModBean.generateDistName(),
                    "antModId",
                    "",
                    INCORRECT_PARAMETER));
                // A unit is deleted only when its id parses as an integer; otherwise only the
                // error is recorded.
                if(com.nokia.em.poseidon.util.TextUtils.isInteger(antModBean.getId())){
                    model.deleteSFNANTUnitByNumber(Integer.parseInt(antModBean.getId()));
                    // Cells are deleted after each unsupported unit is removed, so this can run
                    // more than once in one pass.
                    model.deleteCells();
                }
            }
        });
    }

    /**
     * check if product code planned is correct.
     * @param model SFNANTConfigurationModel
     * @param resultStore Target ValidationResultStore
     */
    private void validateANTMODProdCodePlannedIncorrect(SFNANTConfigurationModel model, List<RAMLValidationResult> resultStore)
    {
        getANTMODBeans(model.getMRBean()).stream()
        .forEach(antModBean -> {
            // Unlike the support check this only warns; an unknown code makes the unit unsupported
            // in the check above too, so it gets both an error and this warning.
            if (!isProductCodeCorrect(antModBean)) {
                resultStore.add(new RAMLValidationResult(
                    RAMLValidationResult.State.WARNING,
                    TextUtils.format("Prevalidation.SFNANTConfiguration.ANTMODProdCodePlannedIncorrect_Text",
                            getParameterFullName(model.getMRBean(), "ANTMOD", "prodCodePlanned"),
                            antModBean.getProdCodePlanned()),
                            antModBean.generateDistName(),
                            "prodCodePlanned",
                            "",
                            INCORRECT_PARAMETER));
            }
        });
    }

    /**
     * check super cell configuration when ANT in SFN mode.
     * @param sfnantConfigurationModel SFNANTConfigurationModel
     * @param results

     */
    protected void validateActSuperCellForSFNANT(SFNANTConfigurationModel sfnantConfigurationModel, List<RAMLValidationResult> results)
    {

    }

    /**
     * check CMB super cell configuration when ANT in SFN mode.
     * @param sfnantConfigurationModel SFNANTConfigurationModel
     * @param results

     */
    protected void validateActCombSuperCellForSFNANT(SFNANTConfigurationModel sfnantConfigurationModel, List<RAMLValidationResult> results)
    {

    }

    /**
     * Check product code mistmatch with siteconf
     * @param sfnAntConfigurationModel SFNANTConfigurationModel
     */
    protected void validateProductCodeMismatchWithSiteconf(SFNANTConfigurationModel sfnAntConfigurationModel)
    {
        String productCodeInSiteconf = sfnAntConfigurationModel.getCabinet().getMasterBBModel().getProductCode();
        // Assumes the master SMOD, when present, is an LTESMODBean; a missing SMOD gives a null
        // product code.
        SMODBean masterSmodBean = getMasterSMODBean(sfnAntConfigurationModel.getMRBean());
        String produectCodeInSCF = masterSmodBean == null ? null : ((LTESMODBean) masterSmodBean).getProductCodePlanned();
        // An empty siteconf code skips the comparison, so a missing value never triggers a reset.
        if (sfnAntConfigurationModel.isSFNOperatingMode()
            && !productCodeInSiteconf.isEmpty()
            && !productCodeInSiteconf.equals(produectCodeInSCF)) {
            isReset = true;
        }
    }

    /**
     * validate no RMOD should be under APEQM when SFN mode
     *
     * @param model SFNANTConfigurationModel
     * @param results RAMLValidationResult list
     */
    private void validateNoRMODConfiguredUnderAPEQMWhenSFNMode(SFNANTConfigurationModel model,
            List<RAMLValidationResult> results)
    {
        MRBTSBean mrbtsBean = model.getMRBean();
        // Returns without a result when the MRBTS or APEQM is missing.
        if (mrbtsBean == null) {
            return;
        }

        APEQMBean apeqmBean = mrbtsBean.getAPEQMBean();
        if (apeqmBean == null) {
            return;
        }

        // In SFN mode any RMOD must sit under an ANTMOD, not directly under APEQM.
        if (model.isSFNOperatingMode()
            && apeqmBean.getRMODBeans().size() > 0
            && getMasterSMODBean(mrbtsBean) != null) {
            String operationModeFullName = getParameterFullName(mrbtsBean, "SMOD", "operatingMode");
            results.add(
                new RAMLValidationResult(
                    RAMLValidationResult.State.ERROR,
                    TextUtils.format("Prevalidation.SFNANTConfiguration.NoRMODConfiguredUnderAPEQMWhenSFNMode_Text",
                    operationModeFullName),
                    getMasterSMODBean(mrbtsBean).generateDistName(),
                    "operatingMode",
                    "",
                    INCOMPLETE_CONFIGURATION));
        }
    }

    /**
     * validate no fewer than one RMOD should be under each ANTMOD when SFN mode
     *
     * @param model SFNANTConfigurationModel
     * @param results RAMLValidationResult list
     */
    private void validateAtLeastOneRMODConfiguredUnderEachANTMODWhenSFNMode(SFNANTConfigurationModel model,
            List<RAMLValidationResult> results)
    {
        // The full name is looked up only once and reused for every ANTMOD with no RMOD.
        if (model.isSFNOperatingMode()) {
            String operationModeFullName = getParameterFullName(model.getMRBean(), "SMOD", "operatingMode");
            getANTMODBeans(model.getMRBean()).stream()
                    .filter(antmodBean -> (antmodBean.getRMODBeans().isEmpty()))
                    .forEach(antmodBean -> {
                        results.add(new RAMLValidationResult(
                                RAMLValidationResult.State.ERROR,
                            TextUtils.format("Prevalidation.SFNANTConfiguration.AtLeastOneRMODConfiguredUnderEachANTMODWhenSFNMode_Text",
                            operationModeFullName),
                            antmodBean.generateDistName(),
                            antmodBean.getMetaData().getInstanceParameter().getName(),
                            "",
                            INCOMPLETE_CONFIGURATION));
                    });
        }
    }



    /**
     * validate no fewer than one RMOD should be under APMOD when Normal mode
     *
     * @param model SFNANTConfigurationModel
     * @param results RAMLValidationResult list
     */
    private void validateAtLeastOneRMODConfiguredUnderAPMODWhenNormalMode(SFNANTConfigurationModel model,
            List<RAMLValidationResult> results)
    {
        MRBTSBean mrbtsBean = model.getMRBean();
        if (mrbtsBean == null) {
            return;
        }
        APEQMBean apeqmBean = mrbtsBean.getAPEQMBean();
        if (apeqmBean == null) {
            return;
        }

        // Normal mode needs at least one RMOD directly under APEQM; with no APEQM nothing is
        // reported.
        if (!model.isSFNOperatingMode()
            && apeqmBean.getRMODBeans().isEmpty()
            && getMasterSMODBean(mrbtsBean) != null) {
            String operationModeFullName = getParameterFullName(model.getMRBean(), "SMOD", "operatingMode");
            results.add(new RAMLValidationResult(
                RAMLValidationResult.State.ERROR,
                TextUtils.format("Prevalidation.SFNANTConfiguration.AtLeastOneRMODConfiguredUnderAPMODWhenNormalMode_Text",
                    operationModeFullName),
                getMasterSMODBean(mrbtsBean).generateDistName(),
                "operatingMode",
                "",
                INCOMPLETE_CONFIGURATION));
        }
    }
}
