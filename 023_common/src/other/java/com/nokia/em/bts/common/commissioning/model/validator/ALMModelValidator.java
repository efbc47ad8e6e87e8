/*
 * Reports antenna line devices (MHAs and tilt units) scanned behind antennas whose 3GPP
 * communication is off or unsupported. validate stores the ALM model and looks up the editable
 * commissioning site model through the runtime's BTSHwModelService. It keeps that site's cabinet
 * in a field, so validateAntennaLineDevices depends on validate having set it first. A device
 * behind an antenna that is not 3GPP capable gives an ERROR. A device behind a capable antenna
 * with communication off gives a WARNING, which for MHAs is raised only when getMode() is true.
 * Each scanned LOGLINK is reported at most once per device kind for a given antenna.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.commissioning.model.ALMModel;
import com.nokia.em.bts.common.commissioning.scf.raml.AntennaLineBean;
import com.nokia.em.bts.common.commissioning.scf.raml.LOGLINKBean;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.MHAModel;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.util.ArrayList;
import java.util.List;

public class ALMModelValidator extends ValidatorBase
{
    /**
     * Replaced on each validate call with the commissioning site's cabinet, whose active MHA and
     * tilt lists are searched per antenna.
     */
    private AbstractCabinetModel myCabinet;

    /**
     * Holds the model from the latest validate call and is null before the first one; subclasses
     * read it through getModel.
     */
    protected ALMModel myAlmModel;

    @Override
    public void validate(Object object, List<RAMLValidationResult> repository)
    {
        myAlmModel = (ALMModel) object;

        BTSHwModelService hw = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(
                BTSHwModelService.class);
        AbstractSiteModel site = hw.getEditableSiteModel(
                AbstractSiteModel.class, "HW_MODEL_KEY_COMMISSIONING");
        myCabinet = site.getCabinet();


        // The check is skipped only for an antenna that is both 3GPP capable and
        // communication-enabled; every other antenna has its devices examined.
        for (AntennaModel antenna : myAlmModel.getAntennas())
        {
            // Antennas with working 3GPP communication need no device check
            if (!isAntenna3GPPCommEnabled(antenna)
                    || !antenna.is3GPPCapable())
            {
                validateAntennaLineDevices(antenna, repository);
            }
        }
    }

    protected boolean isAntenna3GPPCommEnabled(AntennaModel antenna)
    {
        // For an antenna on a shared AISG stack, the owner's stack setting decides instead of the
        // antenna's own flag.
        return antenna.isSharedAisgStackAntenna() ? antenna.getOwner().isStack3GPPEnabled() : antenna.is3GPPCommunicationEnabled();
    }

    private void validateAntennaLineDevices(AntennaModel antenna, List<RAMLValidationResult> repository)
    {
        // These are all active MHAs of the cabinet; only those whose scanned antenna interface
        // equals this antenna are considered below.
        List<MHAModel> mhas = myCabinet.getActiveMHAModels();
        // Reports each LOGLINK only once
        List<LOGLINKBean> errorLoglink = new ArrayList<LOGLINKBean>();

        for (MHAModel mha : mhas)
        {
            // A device without a scanned LOGLINK is skipped, because every result uses that
            // LOGLINK's distinguished name as its target.
            if (antenna.equals(mha.getScannedAntennaInterface()) && mha.getScannedAntLOGLINKBean() != null && !errorLoglink.contains(mha.getScannedAntLOGLINKBean()))
            {
                // The ERROR text carries the short antenna line name and the AISG MHA label.
                if (!antenna.is3GPPCapable())
                {
                    repository.add(new RAMLValidationResult(
                            RAMLValidationResult.State.ERROR,
                            TextUtils.format("Prevalidation.ALM.3GPPNotCapable_Text",
                                    AntennaLineBean.getShortDistName(antenna.getAntlBean().generateDistName()),
                                    RB.getString("ALM.AISGMHA_Text")), mha.getScannedAntLOGLINKBean().generateDistName(), "", "",
                            ValidatorBase.INCOMPLETE_CONFIGURATION));
                }
                else if (mha.getMode())
                {
                    // Reached only for a capable antenna, which validate passes only when its
                    // communication is off. If getMode() is false, no result is added, but the
                    // LOGLINK is still recorded below.
                    repository.add(new RAMLValidationResult(
                            RAMLValidationResult.State.WARNING,
                            TextUtils.format("Prevalidation.ALM.3GPPDisabled_Text",
                                    AntennaLineBean.getShortDistName(antenna.getAntlBean().generateDistName()),
                                    RB.getString("ALM.AISGMHA_Text")),
                            mha.getScannedAntLOGLINKBean().generateDistName(), "", "",
                            ValidatorBase.INCOMPLETE_CONFIGURATION));
                }
                // The LOGLINK is recorded even when nothing was reported, so a later MHA on the
                // same LOGLINK is skipped too.
                errorLoglink.add(mha.getScannedAntLOGLINKBean());
            }
        }

        List<TiltModel> tilts = myCabinet.getActiveTiltModels();
        // A fresh list lets a LOGLINK already seen among the MHAs be reported again for a tilt
        // device.
        errorLoglink = new ArrayList<LOGLINKBean>();
        for (TiltModel tilt : tilts)
        {
            if (antenna.equals(tilt.getScannedAntennaInterface()) && tilt.getScannedAntLOGLINKBean() != null && !errorLoglink.contains(tilt.getScannedAntLOGLINKBean()))
            {
                // The device label is the RAE text when the tilt type equals HWConstants.RAE, and
                // otherwise the active RET text.
                if (!antenna.is3GPPCapable())
                {
                    repository.add(new RAMLValidationResult(
                            RAMLValidationResult.State.ERROR,
                            TextUtils.format("Prevalidation.ALM.3GPPNotCapable_Text",
                                    AntennaLineBean.getShortDistName(
                                            antenna.getAntlBean().generateDistName()),
                                    HWConstants.RAE.equals(tilt.getType()) ? RB.getString("ALM.RAE_Text") : RB.getString("ALM.ActiveRET_Text")),
                            tilt.getScannedAntLOGLINKBean().generateDistName(),
                            "",
                            "",
                            ValidatorBase.INCOMPLETE_CONFIGURATION));
                }
                else
                {
                    // Unlike the MHA branch, every tilt device on a capable antenna gets a
                    // WARNING, whatever its mode.
                    repository.add(new RAMLValidationResult(
                            RAMLValidationResult.State.WARNING,
                            TextUtils.format("Prevalidation.ALM.3GPPDisabled_Text",
                                    AntennaLineBean.getShortDistName(antenna.getAntlBean().generateDistName()),
                                    HWConstants.RAE.equals(tilt.getType()) ? RB.getString("ALM.RAE_Text")
                                            : RB.getString("ALM.ActiveRET_Text")),
                            tilt.getScannedAntLOGLINKBean().generateDistName(), "", "",
                            ValidatorBase.INCOMPLETE_CONFIGURATION));
                }
                errorLoglink.add(tilt.getScannedAntLOGLINKBean());
            }
        }
    }

    protected ALMModel getModel()
    {
        return myAlmModel;
    }
}
