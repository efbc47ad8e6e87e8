/*
 * Runs a series of logical checks on a synchronization settings model and appends a warning or
 * error result for each inconsistent combination of settings it finds, each tagged with the
 * model's BTS distinguished name. validate casts the target and calls the checks in a set order.
 * Some checks also correct the model by clearing a flag (and, for the antenna delay, its value),
 * so later checks in the same pass see the corrected state. Results are only added to the caller's
 * list, never removed, and each check is protected so a subclass can override it.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.commissioning.model.SynchronizationSettingsModel;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.util.List;

/**
 *
 *         Logical validator for SynchronizationSettingsModel
 */

public class SynchronizationSettingsModelValidator extends ValidatorBase {

    @Override
    public void validate(Object target, List<RAMLValidationResult> resultStore) {
        // Any other target type throws ClassCastException here. A null target passes the cast and
        // fails at the first getter call.
        SynchronizationSettingsModel syncSettingsModel = (SynchronizationSettingsModel) target;

        // Order matters: validateOtherRelations may switch the 1PPS clock output off before its
        // own later check, and validateSynchronizationInputSettings clears the cable-length flag
        // before its antenna delay check runs.
        validateMissingSyncSource(resultStore, syncSettingsModel);

        validateSyncModeAndInputSource(resultStore, syncSettingsModel);

        validateHoldOverMode(resultStore, syncSettingsModel);

        validateOtherRelations(resultStore, syncSettingsModel);

        validateSynchronizationInputSettings(resultStore, syncSettingsModel);
    }

    /**
     * A missing source is only a WARNING with an empty parameter name, while the other checks in
     * this class report ERROR against a named parameter.
     */
    protected void validateMissingSyncSource(List<RAMLValidationResult> resultStore, SynchronizationSettingsModel syncSettingsModel) {
        if (!isNotMissingSyncSource(syncSettingsModel)) {
            resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.WARNING, RB
                    .getString("Prevalidation.SynchronizationSettings.MissingSyncSource_Text"), syncSettingsModel.getBTSSCDistName(), "", "",
                    ValidatorBase.INCOMPLETE_CONFIGURATION));
        }
    }

    /**
     * True when at least one of the 1PPS, TDM or Ext2M048 inputs is in use. For example, only TDM
     * on gives true, while all three off gives false and triggers the warning.
     */
    protected boolean isNotMissingSyncSource(SynchronizationSettingsModel syncSettingsModel) {
        return syncSettingsModel.is1PPSSyncInputSourceInUse() || syncSettingsModel.isTDMSyncInUse() || syncSettingsModel.isExt2M048InUse();
    }

    protected void validateOtherRelations(List<RAMLValidationResult> resultStore, SynchronizationSettingsModel syncSettingsModel) {
        // Raised when the system module is not Rel3OrBigger yet the 1PPS clock output is on. The
        // model is then changed as well as reported, because the flag is switched off below.
        if (!syncSettingsModel.isSystemModuleRel3OrBigger() && syncSettingsModel.isExt1ppsClkOutOn()) {
            resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, TextUtils.format(
                    "Prevalidation.SynchronizationSettings.Ext1ppsClkOutOn_HW_Text", syncSettingsModel.getExt1ppsClkOutOnFullName()), syncSettingsModel
                    .getBTSSCDistName(), "ext1ppsClkOutOn", "", ValidatorBase.INCORRECT_PARAMETER));

            // Switch the unsupported clock output off
            syncSettingsModel.setExt1ppsClkOutOn(false);
        }

        // The two forward-sync checks are independent of each other, so both errors can appear in
        // one pass.
        if (!syncSettingsModel.isForwardSyncInCoSiting() && syncSettingsModel.isExt2M048UseInHoMode()) {
            resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, TextUtils.format(
                    "Prevalidation.SynchronizationSettings.Ext2M048ClkOutOn_Text", syncSettingsModel.getExt2M048UseInHoModeFullName(), syncSettingsModel
                            .getForwardSyncInCoSitingFullName()), syncSettingsModel.getBTSSCDistName(), "ext2M048ClkOutOn", "",
                    ValidatorBase.INCORRECT_PARAMETER));
        }
        // The first check in this method may already have turned ext1ppsClkOutOn off, so this
        // error is not reported when the hardware check fired, even if forward sync in co-siting
        // is off.
        if (!syncSettingsModel.isForwardSyncInCoSiting() && syncSettingsModel.isExt1ppsClkOutOn()) {
            resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, TextUtils.format(
                    "Prevalidation.SynchronizationSettings.Ext1PPSClkOutOn_Text", syncSettingsModel.getExt1ppsClkOutOnFullName(), syncSettingsModel
                            .getForwardSyncInCoSitingFullName()), syncSettingsModel.getBTSSCDistName(), "ext1ppsClkOutOn", "",
                    ValidatorBase.INCORRECT_PARAMETER));
        }

    }

    protected void validateSynchronizationInputSettings(List<RAMLValidationResult> resultStore, SynchronizationSettingsModel syncSettingsModel) {

        // Both GPS flags set gives its own error, and the checks below still run with GPS counted
        // as present.
        validateGPSInUseExclusiveWithGPSCtrlBlockedInUse(resultStore, syncSettingsModel);

        // In phase mode with GPS, having both the cable length and the total antenna line delay
        // set is an error, reported against gpsCableLength.
        if (syncSettingsModel.isPhaseSynchronizationMode() && (syncSettingsModel.isGPSInUse() || syncSettingsModel.isGPSCtrlBlockedInUse())
                && syncSettingsModel.isGPSCableLengthInUse() && syncSettingsModel.isGPSAntDelayInUse()) {
            resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, TextUtils.format(
                    "Prevalidation.SynchronizationSettings.GpsCableLength_Text", syncSettingsModel.getGPSCableLengthFullName(), syncSettingsModel
                            .getGPSTotalAntennaLineDelayFullName()), syncSettingsModel.getBTSSCDistName(), "gpsCableLength", "",
                    ValidatorBase.INCOMPLETE_CONFIGURATION));
        }

        // Same GPS phase case with neither value set. Together with the check above, exactly one
        // of the two must be given, e.g. cable length on and delay off passes both.
        if (syncSettingsModel.isPhaseSynchronizationMode() && (syncSettingsModel.isGPSInUse() || syncSettingsModel.isGPSCtrlBlockedInUse())
                && !syncSettingsModel.isGPSCableLengthInUse() && !syncSettingsModel.isGPSAntDelayInUse()) {
            resultStore
                    .add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, TextUtils.format(
                            "Prevalidation.SynchronizationSettings.GpsCableLengthOrTotalDelay_Mandatory_Text",
                            syncSettingsModel.getGPSCableLengthFullName(), syncSettingsModel.getGPSTotalAntennaLineDelayFullName(), syncSettingsModel
                                    .getBTSSyncModeFullName(), syncSettingsModel.getGPSInUseFullName(), syncSettingsModel
                                    .getGPSCtrlBlockedInUseFullName()), syncSettingsModel.getBTSSCDistName(), "", "",
                            ValidatorBase.INCOMPLETE_CONFIGURATION));
        }

        // Cable length is accepted only in phase mode with a GPS flag set. For example, phase mode
        // off with cable length on reports an error and clears only the flag, not a length value.
        if ((!syncSettingsModel.isPhaseSynchronizationMode() || (!syncSettingsModel.isGPSInUse() && !syncSettingsModel.isGPSCtrlBlockedInUse()))
                && syncSettingsModel.isGPSCableLengthInUse()) {
            resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, TextUtils.format(
                    "Prevalidation.SynchronizationSettings.GpsCableLength_Empty_Text", syncSettingsModel.getGPSCableLengthFullName(), syncSettingsModel
                            .getGPSInUseFullName(), syncSettingsModel.getGPSCtrlBlockedInUseFullName(), syncSettingsModel.getBTSSyncModeFullName()),
                    syncSettingsModel.getBTSSCDistName(), "gpsCableLength", "", ValidatorBase.INCOMPLETE_CONFIGURATION));

            // Clear the cable length flag that is not allowed here
            syncSettingsModel.setGPSCableLengthInUse(false);
        }

        // Runs after the cable-length check, which leaves the antenna delay flag alone, so both
        // errors can appear in the same pass.
        createGPSAntDelayInUseError(resultStore, syncSettingsModel);
    }

    protected void createGPSAntDelayInUseError(List<RAMLValidationResult> resultStore, SynchronizationSettingsModel syncSettingsModel) {
        // Antenna delay is accepted only in phase mode with the 1PPS input in use. For example,
        // phase mode on, 1PPS not in use and delay on gives the error.
        if ((!syncSettingsModel.isPhaseSynchronizationMode() || !syncSettingsModel.is1PPSSyncInputSourceInUse()) && syncSettingsModel.isGPSAntDelayInUse()) {
            resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, createGPSAntDelayInUseErrorResultDetail(syncSettingsModel),
                    syncSettingsModel.getBTSSCDistName(), "gpsTotalAntennaLineDelay", "", ValidatorBase.INCOMPLETE_CONFIGURATION));

            // Clear the antenna delay flag and value that are not allowed here
            syncSettingsModel.setGPSAntDelayInUse(false);
            // The stored delay is reset to 0 together with its flag, so the model keeps no delay
            // value once the flag is off.
            syncSettingsModel.setGPSAntDelay(0);
        }
    }

    /**
     * Kept as its own protected method, so a subclass can change the message text without changing
     * the condition in createGPSAntDelayInUseError.
     */
    protected String createGPSAntDelayInUseErrorResultDetail(SynchronizationSettingsModel syncSettingsModel) {
        return TextUtils.format("Prevalidation.SynchronizationSettings.GpsTotalAntennaLineDelay_Empty_Text",
                syncSettingsModel.getGPSTotalAntennaLineDelayFullName(), syncSettingsModel.getGPSInUseFullName(), syncSettingsModel
                        .getGPSCtrlBlockedInUseFullName(), syncSettingsModel.getBTSSyncModeFullName());
    }

    protected void validateHoldOverMode(List<RAMLValidationResult> resultStore, SynchronizationSettingsModel syncSettingsModel) {
        // Holdover mode is accepted only in phase synchronization mode. Any other mode with
        // holdover on is an error.
        if (!syncSettingsModel.isPhaseSynchronizationMode() && syncSettingsModel.isHoldoverModeInUse()) {
            resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, TextUtils.format(
                    "Prevalidation.SynchronizationSettings.HoldOverModeUsed_Text", syncSettingsModel.getHoldOverModeUsedFullName(), syncSettingsModel
                            .getBTSSyncModeFullName()), syncSettingsModel.getBTSSCDistName(), "holdOverModeUsed", "",
                    ValidatorBase.INCOMPLETE_CONFIGURATION));
        }
    }

    protected void validateGPSInUseExclusiveWithGPSCtrlBlockedInUse(List<RAMLValidationResult> resultStore, SynchronizationSettingsModel syncSettingsModel) {
        // The two GPS flags are mutually exclusive, and the error is reported against gpsInUse.
        if (syncSettingsModel.isGPSInUse() && syncSettingsModel.isGPSCtrlBlockedInUse()) {
            resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, TextUtils.format(
                    "Prevalidation.SynchronizationSettings.GpsInUse_Text", syncSettingsModel.getGPSInUseFullName(), syncSettingsModel
                            .getGPSCtrlBlockedInUseFullName()), syncSettingsModel.getBTSSCDistName(), "gpsInUse", "", ValidatorBase.INCOMPLETE_CONFIGURATION));
        }
    }

    protected void validateSyncModeAndInputSource(List<RAMLValidationResult> resultStore, SynchronizationSettingsModel syncSettingsModel) {

    }
}
