/*
 * Flags active AISG MHAs and RET devices that are attached to antennas which are not using 3GPP
 * communication. validate stores the target model and the cabinet of the editable commissioning
 * site model in fields, then checks each antenna against the cabinet's active MHA and tilt models.
 * Every match adds a result at the severity from an overridable hook. When ProductInfo.isWNBTS()
 * is true and the antenna is not 3GPP capable, the matching settings are also deleted from the
 * parent model. Both fields are overwritten on each validate call, and the private helpers depend
 * on them being set first.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.commissioning.model.AISGMHASettingsModel;
import com.nokia.em.bts.common.commissioning.model.ALMModel;
import com.nokia.em.bts.common.commissioning.model.MHASettings;
import com.nokia.em.bts.common.commissioning.model.RETSettings;
import com.nokia.em.bts.common.commissioning.model.RETSettingsModel;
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
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.util.List;

public class ALMModelValidator extends ValidatorBase {
    private AbstractCabinetModel myCabinet;
    protected ALMModel myAlmModel;

    @Override
    public void validate(Object target, List<RAMLValidationResult> resultStore) {
        myAlmModel = (ALMModel) target;

        // The cabinet comes from the editable site model under the commissioning key, so devices
        // are matched against the model being commissioned rather than another site model.
        BTSHwModelService hw = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        AbstractSiteModel site = hw.getEditableSiteModel(AbstractSiteModel.class, "HW_MODEL_KEY_COMMISSIONING");
        myCabinet = site.getCabinet();


        // An antenna is skipped only when both conditions hold: if communication is enabled but
        // the antenna is not 3GPP capable, it is still checked.
        for (AntennaModel antenna : myAlmModel.getAntennas()) {

            // do not validate this antenna, if 3GPP communication is enabled and the antenna is 3GPP capable
            if (!(isAntenna3GPPCommEnabled(antenna) && antenna.is3GPPCapable())) {
                validateAntennaLineDevices(antenna, resultStore);
            }

        }
    }

    /**
     * Antennas on a shared AISG stack take the 3GPP flag from their owner's stack setting, not
     * from their own.
     */
    protected boolean isAntenna3GPPCommEnabled(AntennaModel antenna) {
        if (antenna.isSharedAisgStackAntenna()) {
            return antenna.getOwner().isStack3GPPEnabled();
        }
        return antenna.is3GPPCommunicationEnabled();
    }

    /**
     * Reports active MHAs and RET devices connected to an antenna without 3GPP communication in use.
     * 
     * @param antenna
     *            The antenna model to be validated.
     */
    private void validateAntennaLineDevices(AntennaModel antenna, List<RAMLValidationResult> resultStore) {

        // check active AISG MHAs
        List<MHAModel> mhas = myCabinet.getActiveMHAModels();
        // The severity is read once and used for MHA and RET results alike; it is ERROR here
        // unless a subclass overrides the hook.
        RAMLValidationResult.State serverity = getValidationSeverityFor3GPPDisabled();
        for (MHAModel mha : mhas) {

            // check if mha is connected to the current antenna
            if (antenna.equals(mha.getScannedAntennaInterface())) {

                // WN: skip the MHA if its mode is not set and the antenna is 3GPP capable
                if (ProductInfo.isWNBTS() && !mha.getMode() && antenna.is3GPPCapable()) {
                    // continue skips both the result and the auto-delete below, so such an MHA
                    // leaves no trace in resultStore.
                    continue;
                }
                resultStore.add(new RAMLValidationResult(serverity,
                        TextUtils.format("Prevalidation.ALM.3GPPDisabled_Text", antenna.toString(), RB
                                .getString("ALM.AISGMHA_Text")), mha.getDistName(), "", "",
                        ValidatorBase.INCOMPLETE_CONFIGURATION));

                // Auto-delete for W
                if (ProductInfo.isWNBTS() && !antenna.is3GPPCapable()) {
                    // This is reached only after the result has been added, so the deleted MHA is
                    // still reported.
                    deleteActiveMHA(mha);
                }
            }

        }

        // check active RET devices
        List<TiltModel> tilts = myCabinet.getActiveTiltModels();

        for (TiltModel tilt : tilts) {

            // check if ret is connected to the current antenna
            if (antenna.equals(tilt.getScannedAntennaInterface())) {

                resultStore.add(new RAMLValidationResult(serverity, TextUtils.format(
                        "Prevalidation.ALM.3GPPDisabled_Text", antenna.toString(),
                        (HWConstants.RAE.equals(tilt.getType())) ? (RB.getString("ALM.RAE_Text")) : (RB
                                .getString("ALM.ActiveRET_Text"))), tilt.getDistName(), "", "",
                        ValidatorBase.INCOMPLETE_CONFIGURATION));

                // Auto-delete for W
                if (ProductInfo.isWNBTS() && !antenna.is3GPPCapable()) {
                    deleteTilt(tilt);
                }
            }
        }
    }

    private void deleteActiveMHA(MHAModel mha) {
        // The AISG MHA settings are fetched from the parent model under a fixed key, and only the
        // first settings entry whose MHA model equals mha is removed; if nothing matches, nothing
        // changes.
        AISGMHASettingsModel aisgmhaSettingsModel = (AISGMHASettingsModel) myAlmModel.getParentModel().get("AISG_MHA_SETTINGS");
        for (MHASettings mhaSettings : aisgmhaSettingsModel.getActiveMHASettingsList()) {
            if (mha.equals(mhaSettings.getMHAModel())) {
                aisgmhaSettingsModel.deleteActiveMHA(mhaSettings);
                break;
            }
        }
    }

    private void deleteTilt(TiltModel ret) {
        // Works like deleteActiveMHA, but on the RET settings key: break stops after the first
        // matching tilt settings entry.
        RETSettingsModel retSettingsModel = (RETSettingsModel) myAlmModel.getParentModel().get("RET_SETTINGS");
        for (RETSettings retSettings : retSettingsModel.getTiltSettingsList()) {
            if (ret.equals(retSettings.getModel())) {
                retSettingsModel.deleteTilt(retSettings);
                break;
            }
        }
    }

    /**
     * Subclasses can override this to lower the severity of the 3GPP-disabled findings.
     */
    protected RAMLValidationResult.State getValidationSeverityFor3GPPDisabled() {
        return RAMLValidationResult.State.ERROR;
    }

    /**
     * Returns the model from the latest validate call, or null before the first one.
     */
    protected ALMModel getModel() {
        return myAlmModel;
    }
}
