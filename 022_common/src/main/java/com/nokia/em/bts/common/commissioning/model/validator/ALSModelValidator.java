/*
 * Checks the MHA and antenna settings of an antenna line settings model and corrects some of them
 * while doing so. validate makes three passes. The first checks each editable MHA: bands,
 * identification data when its detection source antenna is shared, passive feeder voltage and
 * forced-voltage conflicts. The second assigns some active MHAs to "External". The third checks
 * each antenna's own settings, RTT measurements, combiner and forced voltage, and then the RTTD
 * hook runs. Several checks also change the model by clearing the commissioned antenna, removing
 * passive MHA settings or resetting the feeder voltage. Empty protected methods are hooks for
 * subclasses to fill in.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.commissioning.model.ALSModel;
import com.nokia.em.bts.common.commissioning.model.AntennaSettings;
import com.nokia.em.bts.common.commissioning.model.MHASettings;
import com.nokia.em.bts.common.commissioning.model.PassiveMHASettings;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.util.List;

public class ALSModelValidator extends ValidatorBase {
    protected ALSModel myModel;

    @Override
    public void validate(Object target, List<RAMLValidationResult> resultStore) {
        myModel = (ALSModel) target;

        for (MHASettings mhaSettings : myModel.getAllMHAs()) {
            if (mhaSettings.isEditable()) {
                checkAntennaBand(mhaSettings, resultStore);

                // The count includes this MHA itself. So if two MHAs were detected from antenna A,
                // the count is 2 and serial number, product code and mode are checked. An MHA that
                // is alone on its source gives 1 and skips these checks.
                if (mhaSettings.getDetectionSourceAntenna() != null && usedDetectedFromCount(mhaSettings.getDetectionSourceAntenna(), myModel) > 1) {
                    checkMHASerNum(mhaSettings, resultStore);
                    checkMHAProdCode(mhaSettings, resultStore);
                    checkMHAMode(mhaSettings, myModel, resultStore);
                }

                // This runs before validateAllMHA, so the passive feeder-voltage check still sees
                // the commissioned antenna that validateAllMHA may clear.
                if (mhaSettings instanceof PassiveMHASettings) {
                    PassiveMHASettings passiveMHASettigns = (PassiveMHASettings) mhaSettings;
                    validatePassiveMHA(passiveMHASettigns, resultStore);
                }

                validateAllMHA(myModel, mhaSettings, resultStore);

            }
        }

        for (MHASettings mhaSettings : myModel.getAllMHAs()) {
            // The condition chain needs an editable, active MHA that has no compatible antenna but
            // does have a detection source antenna.
            if (mhaSettings.isEditable() && mhaSettings.getMHAModel().isActiveUnit() && myModel.getMhaPageModel().getCompatibleAntennas(mhaSettings).size() == 0
                    && mhaSettings.getDetectionSourceAntenna() != null) {
                myModel.getMhaPageModel().setActiveMHAUsedIn("External", mhaSettings);
            }
        }

        // Each antenna validates its own settings and RTT measurements into the same store before
        // the combiner and forced-voltage checks add theirs.
        for (AntennaSettings antenna : myModel.getAntennaSettingsList()) {
            antenna.validate(resultStore);
            antenna.getRTTMeasurements().validate(resultStore);

            validateSameBandCombiner(antenna, myModel, resultStore);
            validateForcedVoltage(antenna, resultStore);

        }

        validateForRTTD(myModel, resultStore);
    }

    /**
     * Does nothing here; subclasses override it to add RTTD checks after all other checks.
     */
    protected void validateForRTTD(ALSModel model, List<RAMLValidationResult> resultStore) {

    }

    /**
     * Reports a missing product code only when the settings say the code is mandatory; an empty
     * string counts as missing.
     */
    protected void checkMHAProdCode(MHASettings mhaSettings, List<RAMLValidationResult> resultStore) {
        if (mhaSettings.isProductCodeMandatory() && mhaSettings.getProductCode().isEmpty()) {
            resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, RB.getString("Prevalidation.RET.MissingProductCode_Text"), mhaSettings
                    .getMHAModel().getDistName(), "", "", ValidatorBase.INCORRECT_PARAMETER));
        }
    }

    /**
     * Uses the same rule as the product code check, applied to the serial number.
     */
    protected void checkMHASerNum(MHASettings mhaSettings, List<RAMLValidationResult> resultStore) {
        if (mhaSettings.isSerialNumberMandatory() && mhaSettings.getSerialNumber().isEmpty()) {
            resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, RB.getString("Prevalidation.RET.MissingSerialNumber_Text"), mhaSettings
                    .getMHAModel().getDistName(), "", "", ValidatorBase.INCORRECT_PARAMETER));
        }
    }

    /**
     * Does nothing here; subclasses override it to check the MHA mode against the whole model.
     */
    protected void checkMHAMode(MHASettings curMhaSettings, ALSModel model, List<RAMLValidationResult> resultStore) {

    }

    /**
     * The error is tied to the antBandList field of the MHA, so the tables flag that list.
     */
    protected void checkAntennaBand(MHASettings mhaSettings, List<RAMLValidationResult> resultStore) {
        if (mhaSettings.isAntBandsTableInvalid()) {
            resultStore
                    .add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, RB.getString("Prevalidation.DuplicateAntennaFrequecyBand_Text"),
                            mhaSettings.getMHAModel().getDistName(), "antBandList", "", ValidatorBase.INCORRECT_PARAMETER));
        }
    }

    /**
     * Counts every MHA in the model whose detection source matches the given antenna according to
     * the ALD settings model's scanned-antenna comparison.
     */
    private int usedDetectedFromCount(AntennaModel antenna, ALSModel alsModel) {
        int result = 0;
        for (MHASettings settings : alsModel.getAllMHAs()) {
            if (myModel.getALDSettingsModel().isSameScannedAntenna(antenna, settings.getDetectionSourceAntenna())) {
                result++;
            }
        }

        return result;
    }

    /**
     * Checks the mhaSettings antlId
     * 
     * @param mhaSettings
     *            MHASetings to validate antlId
     * @param resultStore
     *            ResultStore to put the result
     */
    protected void validateAntlId(MHASettings mhaSettings, List<RAMLValidationResult> resultStore) {
        // An MHA without a commissioned antenna is reported as an incomplete configuration against
        // its antlId field.
        if (mhaSettings.getCommissionedAntenna() == null) {
            resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, RB.getString("Prevalidation.ALS.IncorrectAntlId_Text"), mhaSettings
                    .getMHAModel().getDistName(), "antlId", "", ValidatorBase.INCOMPLETE_CONFIGURATION));
        }
    }

    /**
     * Validates forced voltage for all MHA.
     * 
     * @param resultStore
     */
    protected void validateAllMHA(ALSModel model, MHASettings mhaSettings, List<RAMLValidationResult> resultStore) {
        // The antenna is read into a local before the loop, so clearing it at
        // setCommissionedAntenna does not stop the loop from matching later antenna settings that
        // have the same id.
        AntennaModel commissionedAntenna = mhaSettings.getCommissionedAntenna();
        if (commissionedAntenna != null) {
            for (AntennaSettings antennaSetting : model.getAntennaSettingsList()) {
                // Antennas are matched by id. Each matching antenna with forced voltage set gives
                // a separate error.
                if (commissionedAntenna.getId() == antennaSetting.getOwnerAntenna().getId() && antennaSetting.isForcedVoltageSetted()) {
                    resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, RB.getString("Prevalidation.ALS.NotAllowedMHAForForcedVoltage_Text"),
                            mhaSettings.getMHAModel().getDistName(), "antlId", "", ValidatorBase.INCOMPLETE_CONFIGURATION));
                    // Clearing the commissioned antenna detaches the MHA from the forced-voltage
                    // antenna, and the error reports that change.
                    mhaSettings.setCommissionedAntenna(null);
                    // Passive MHA settings are also removed from the antenna
                    if (mhaSettings instanceof PassiveMHASettings) {
                        // Only passive MHA settings are held in the antenna's list. Active ones
                        // are only detached through the commissioned antenna.
                        antennaSetting.removeMHASettings(mhaSettings);
                    }
                }
            }
        }
    }

    /**
     * Validates PassiveMHASettings.
     * 
     * @param passiveMHASettings
     * @param resultStore
     */
    protected void validatePassiveMHA(PassiveMHASettings passiveMHASettings, List<RAMLValidationResult> resultStore) {
        validateFeederVoltage(passiveMHASettings, resultStore);
        // Feeder voltage is checked first, then the hook for unsupported MHA types, which does
        // nothing here.
        validateNokiaMhaTypeNotSupported(passiveMHASettings, resultStore);
    }

    /**
     * Empty hook for subclasses that reject certain passive MHA types.
     */
    protected void validateNokiaMhaTypeNotSupported(PassiveMHASettings passiveMHASettings, List<RAMLValidationResult> resultStore) {

    }

    /**
     * Validates PassiveMHASettings feederVoltage.
     * 
     * @param passiveMHASettings
     * @param resultStore
     */
    protected void validateFeederVoltage(PassiveMHASettings passiveMHASettings, List<RAMLValidationResult> resultStore) {
        ListItem<String> item = passiveMHASettings.getFeederVoltage();
        // The check compares the current ListItem with the supported voltages by contains, which
        // uses ListItem's equals.
        if (!passiveMHASettings.getSupportedFeederVoltages().contains(item)) {
            AntennaModel antenna = passiveMHASettings.getCommissionedAntenna();
            String text = null;
            // The WMHC type gets its own message, which also names the WMH port; every other type
            // gets the generic text.
            if ("WMHC".equals(passiveMHASettings.getMHAtype().toString())) {
                text = TextUtils.format("Prevalidation.ALS.NotSupportedFeederVoltageForWMHC_Text", passiveMHASettings.getMHAtype(), item.getValue(),
                        passiveMHASettings.getWMHPort(), antenna.toString());
            } else {
                text = TextUtils.format("Prevalidation.ALS.NotSupportedFeederVoltage_Text", passiveMHASettings.getMHAtype(), item.getValue(), antenna.toString());
            }
            // After the error is reported, the voltage is reset to the default, so the next
            // validation no longer sees the unsupported value.
            resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, text, passiveMHASettings.getMHAModel().getDistName(), "", "",
                    ValidatorBase.INCOMPLETE_CONFIGURATION));
            // set Default
            passiveMHASettings.setFeederVoltage(passiveMHASettings.getDefaultFeederVoltage());
        }
    }

    /**
     * Validates same band combiner.
     * 
     * @param ant
     * @param model
     * @param resultStore
     */
    protected void validateSameBandCombiner(final AntennaSettings ant, ALSModel model, List<RAMLValidationResult> resultStore) {
        // Validate same band combiner
        if ((ant.getSamebandCombinerProductCode() != null) && !model.isValidateMultiRadioCombiner(ant)) {
            // A combiner product code must be present before the model is asked whether the
            // multi-radio combiner is allowed for this antenna.
            resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, RB.getString("Prevalidation.ALS.MultiRadioCompimerNotSupported_Text"), ant
                    .getDistName(), "", "", ValidatorBase.INCOMPLETE_CONFIGURATION));
        }
    }

    /**
     * Validates forced voltage.
     * 
     * @param ant
     * @param resultStore
     */
    protected void validateForcedVoltage(final AntennaSettings ant, List<RAMLValidationResult> resultStore) {
        // Validate forced voltage
        if ((ant.getForcedVoltageFromSCF() != null) && !ant.getForcedVoltageFromSCF().isEmpty() && !ant.isValidForcedVoltage(ant.getForcedVoltageFromSCF())) {
            // The SCF forced-voltage value is checked for validity only when it is non-null and
            // non-empty.
            resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, RB.getString("Prevalidation.ALS.NotSupportedForcedVoltage_Text"), ant
                    .getDistName(), "forcedVoltage", "", ValidatorBase.INCORRECT_PARAMETER));
        }

        // This check is independent of the one above, so one antenna can get both forced-voltage
        // errors.
        if (ant.isForcedVoltageSupportedForRF(ant.getForcedVoltageFromSCF()) && !ant.getOwnerAntenna().isTxSupported()) {
            resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, RB.getString("Prevalidation.ALS.TxNotSupportedForcedVoltage_Text"), ant
                    .getDistName(), "forcedVoltage", "", ValidatorBase.INCORRECT_PARAMETER));
        }

    }

}
