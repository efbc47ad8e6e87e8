/*
 * Checks the RET (tilt) settings of a cabinet and appends error results to a caller-supplied list,
 * and in some cases also corrects the settings it rejects. validate drives the work. Each tilt
 * model goes through the min, max, tilt and mechanical angle checks, and each RET setting through
 * the antenna band check. Editable tilts of active units are checked for a serial number and
 * product code, and last every setting goes through the device type and antenna unit number rules.
 * The angle checks share isCorrectedAngleInPDDB, which accepts null and -90.0 to 90.0 inclusive.
 * validateAngleRange reruns the min and max checks so that a faulty limit also marks the tilt
 * angle as incorrect.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.commissioning.model.RETSettings;
import com.nokia.em.bts.common.commissioning.model.RETSettingsModel;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RETSettingsModelValidator extends ValidatorBase
{
    private static final String MIN_ANGLE_TEXT = "-90";

    private static final String MAX_ANGLE_TEXT = "90";

    /**
     * Bundle for the shared incorrect-angle message; every other message here comes from RB.
     */
    private static ResourceBundle theRB = I18n.getI18n().getBundle(RETSettingsModelValidator.class);

    @Override
    public void validate(Object settings, List<RAMLValidationResult> resultStore)
    {
        final RETSettingsModel retSettingsModel = (RETSettingsModel) settings;
        // Each angle check returns a new list, so addAll always receives a non-null collection.
        for (TiltModel tiltModel : retSettingsModel.getCabinet().getRETModels())
        {
            resultStore.addAll(validateMinAngle(tiltModel));
            resultStore.addAll(validateMaxAngle(tiltModel));
            resultStore.addAll(validateAngle(tiltModel));
            resultStore.addAll(validateMechanicalAngle(tiltModel));
        }
        for (RETSettings retSettings : retSettingsModel.getAllRETSettings())
        {
            checkAntennaBand(retSettings, resultStore);
        }
        // The tilt list may hold null entries, which are skipped; only editable tilts of active
        // units are checked for a missing serial number or product code.
        for (RETSettings tilt : retSettingsModel.getTiltSettingsList())
        {
            if (tilt != null && tilt.isEditable())
            {
                if (tilt.getModel().isActiveUnit())
                {
                    if (tilt.isSerialNumberMandatory() && tilt.getSerialNumber().isEmpty())
                    {
                        resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, RB.getString("Prevalidation.RET.MissingSerialNumber_Text"),
                                tilt.getModel().getDistName(), "", "", INCORRECT_PARAMETER));
                    }

                    if (tilt.isProductCodeMandatory() && tilt.getProductCode().isEmpty())
                    {
                        resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, RB.getString("Prevalidation.RET.MissingProductCode_Text"),
                                tilt.getModel().getDistName(), "", "", INCORRECT_PARAMETER));
                    }
                }
            }
        }
        // Runs last because it can clear antenna unit numbers and reset device types, so the
        // checks above see the values as entered.
        validateMultiTiltTypeAndAntennaUnitNumber(retSettingsModel, resultStore);
    }

    /**
     * Enforces the pairing of device type and antenna unit number for each setting and then
     * reports multi tilts whose unit numbers are not in sequence. For an active unit with device
     * type 0, any unit number other than 1 is reported and cleared; for example, number 2 yields
     * an error and an empty number.
     */
    protected void validateMultiTiltTypeAndAntennaUnitNumber(final RETSettingsModel retSettingsModel, List<RAMLValidationResult> resultStore)
    {
        for (final RETSettings setting : retSettingsModel.getAllRETSettings())
        {
            if (setting.getModel().isActiveUnit())
            {
                if (setting.getUnitDeviceType() == 0 && !setting.getAntennaUnitNumber().isEmpty() && setting.getAntennaUnitNumber().getValue() != 1)
                {
                    resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR,
                            RB.getString("Prevalidation.RET.AntennaUnitNumberShouldBe1_Text"), setting.getModel().getDistName(), "retAntUnitNumber", "", INCORRECT_PARAMETER));
                    setting.getAntennaUnitNumber().clearValue();
                }
            }
            else
            {
                // For a unit that is not active, only device type 0 with an empty number or number
                // 1 passes. Type 1 with any number, or type 0 with number 3, is reported and then
                // reset to type 0 with no number.
                if ((setting.getUnitDeviceType() == 0 && (setting.getAntennaUnitNumber().isEmpty() || setting.getAntennaUnitNumber().getValue() == 1)) == false)
                {
                    resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, RB
                            .getString("Prevalidation.RET.WrongMultiTypeAndAntennaUnitNumber_Text"), setting.getModel().getDistName(), "retAntUnitNumber/retDeviceType", "",
                            INCORRECT_PARAMETER));
                    setting.setUnitDeviceType(0);
                    setting.getAntennaUnitNumber().clearValue();
                }
            }
        }
        
        // Antenna unit numbers of multi tilts should be sequent
        Map<String, RETSettings> notSequentMultiTilts = retSettingsModel.getNotSequentMultiTilts();
        for(final String key : notSequentMultiTilts.keySet())
        {
            final RETSettings setting = notSequentMultiTilts.get(key);
            // The text after the last colon of the key becomes the unit number list in the
            // message; for example, a key ending in ":1, 3" gives "1, 3".
            final String antennaUnitNumbers = key.split(":")[key.split(":").length-1].trim();
            // The result points at raeUnitNumber or retAntUnitNumber depending on whether the
            // setting is RAE.
            final String text = TextUtils.format(RB.getString("Prevalidation.RET.NotSequentAntennaUnitNumberForMultiRet_Text"), setting.getProductCode().getValue(),
                    setting.getSerialNumber().getValue(), setting.isRAE() ? "RAE" : "RET", antennaUnitNumbers);
            resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, text,
                    setting.getModel().getDistName(), setting.isRAE() ? "raeUnitNumber" : "retAntUnitNumber", "", INCORRECT_PARAMETER));
        }
    }

    /**
     * A duplicate frequency band in the antenna bands table is reported only for units whose unit
     * management is active.
     */
    private void checkAntennaBand(final RETSettings retSettings, final List<RAMLValidationResult> resultStore)
    {
        if (retSettings.getModel().isUnitManagementActive() && retSettings.isAntBandsTableInvalid())
        {
            resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR,
                    RB.getString("Prevalidation.DuplicateAntennaFrequecyBand_Text"), retSettings.getModel().getDistName(), "antBandList", "", INCORRECT_PARAMETER));
        }
    }

    /**
     * The mechanical angle is only range-checked, so a null angle passes.
     */
    public List<RAMLValidationResult> validateMechanicalAngle(final TiltModel tiltModel)
    {
        final List<RAMLValidationResult> results = new ArrayList<>();
        final BigDecimal mechanicalAngle = tiltModel.getMechanicalAngle();
        if (tiltModel.isUnitManagementActive() && !isCorrectedAngleInPDDB(mechanicalAngle))
        {
            results.add(createIncorrectAngleResult(tiltModel, "mechanicalAngle"));
        }
        return results;
    }

    /**
     * Returns at most one result, tested in this order: out of the absolute range, above the max
     * angle, or missing while the max is set. For example, min 10 with max 5 is reported as
     * incorrect, and min null with max 5 is reported as missing (INCOMPLETE_CONFIGURATION).
     */
    public List<RAMLValidationResult> validateMinAngle(final TiltModel tiltModel)
    {
        final List<RAMLValidationResult> results = new ArrayList<>();
        final BigDecimal minAngle = tiltModel.getMinAngle();
        // Each limit is checked only when it is editable itself; validateMaxAngle mirrors this
        // with maxAngle.
        if (tiltModel.isUnitManagementActive() && !tiltModel.isParamReadOnly("minAngle") && !tiltModel.isParamUnsupported("minAngle"))
        {
            if (!isCorrectedAngleInPDDB(minAngle))
            {
                results.add(createIncorrectAngleResult(tiltModel, "minAngle"));
            }
            else if (minAngle != null && tiltModel.getMaxAngle() != null && minAngle.compareTo(tiltModel.getMaxAngle()) > 0)
            {
                results.add(createIncorrectAngleResult(tiltModel, "minAngle"));
            }
            else if (tiltModel.getMinAngle() == null && tiltModel.getMaxAngle() != null)
            {
                results.add(createMissingAngleResult(tiltModel, "minAngle"));
            }
        }
        return results;
    }

    /**
     * Same order as validateMinAngle, with the comparison reversed: for example, max -5 with min 0
     * compares below zero and is reported as incorrect.
     */
    public List<RAMLValidationResult> validateMaxAngle(final TiltModel tiltModel)
    {
        final List<RAMLValidationResult> results = new ArrayList<>();
        final BigDecimal maxAngle = tiltModel.getMaxAngle();
        if (tiltModel.isUnitManagementActive() && !tiltModel.isParamReadOnly("maxAngle") && !tiltModel.isParamUnsupported("maxAngle"))
        {
            if (!isCorrectedAngleInPDDB(maxAngle))
            {
                results.add(createIncorrectAngleResult(tiltModel, "maxAngle"));
            }
            else if (maxAngle != null && tiltModel.getMinAngle() != null && maxAngle.compareTo(tiltModel.getMinAngle()) < 0)
            {
                results.add(createIncorrectAngleResult(tiltModel, "maxAngle"));
            }
            else if (tiltModel.getMinAngle() != null && tiltModel.getMaxAngle() == null)
            {
                results.add(createMissingAngleResult(tiltModel, "maxAngle"));
            }
        }
        return results;
    }

    /**
     * An out-of-range tilt angle yields the single incorrect result. Otherwise the same list goes
     * to validateAngleRange, which adds nothing when unit management is inactive.
     */
    public List<RAMLValidationResult> validateAngle(final TiltModel tiltModel)
    {
        final List<RAMLValidationResult> results = new ArrayList<>();
        final BigDecimal angel = tiltModel.getTiltAngle();
        if (tiltModel.isUnitManagementActive() && !isCorrectedAngleInPDDB(angel))
        {
            results.add(createIncorrectAngleResult(tiltModel, "angle"));
        }
        else
        {
            return validateAngleRange(tiltModel, results);
        }
        return results;
    }

    /**
     * A null results list is replaced by a new list. One angle error is added if either limit
     * check fails, or if both limits count as existing and the set angle lies outside them. The
     * limit checks only count their results here, so limit errors are not stored twice.
     */
    public List<RAMLValidationResult> validateAngleRange(final TiltModel tiltModel, List<RAMLValidationResult> results)
    {
        List<RAMLValidationResult> validationResults = results;
        if (validationResults == null)
        {
            validationResults = new ArrayList<>();
        }
        // checking if Min Angle and Max Angle existing before checking if angle in effective range
        if (tiltModel.isUnitManagementActive()
                && (validateMinAngle(tiltModel).size() > 0 || validateMaxAngle(tiltModel).size() > 0
                        || (areBothMinAndMaxAngleExisting(tiltModel) && tiltModel.getTiltAngle() != null && !isAngleInCorrectRange(tiltModel))))
        {
            validationResults.add(createIncorrectAngleResult(tiltModel, "angle"));
        }
        return validationResults;
    }

    /**
     * Null counts as correct; otherwise both bounds are inclusive, so 90.0 passes and 90.5 fails
     * because it compares greater than 90.0.
     */
    public boolean isCorrectedAngleInPDDB(final BigDecimal angel)
    {
        if (angel != null)
        {
            if (angel.compareTo(new BigDecimal(MIN_ANGLE_TEXT).setScale(1)) < 0 || angel.compareTo(new BigDecimal(MAX_ANGLE_TEXT).setScale(1)) > 0)
            {
                return false;
            }
        }
        return true;
    }

    private boolean isAngleInCorrectRange(final TiltModel tiltModel)
    {
        if (!tiltModel.isParamUnsupported("minAngle") && !tiltModel.isParamUnsupported("maxAngle"))// skip if "maxAngle" or "minAngle" not supported
        {
            // For a read-only limit the value is read from the additional SCF data map instead of
            // the model field, cast to BigDecimal.
            BigDecimal min = tiltModel.isParamReadOnly("minAngle") ? (BigDecimal) tiltModel.getAdditionalDataInSCF().get("minAngle") : tiltModel.getMinAngle();
            BigDecimal max = tiltModel.isParamReadOnly("maxAngle") ? (BigDecimal) tiltModel.getAdditionalDataInSCF().get("maxAngle") : tiltModel.getMaxAngle();
            if (min != null && max != null)
            {
                // Both bounds are inclusive: with min 0 and max 10, angle 10 passes and 12 fails.
                // The tilt angle is non-null here because the only caller, validateAngleRange,
                // checks it first.
                return tiltModel.getTiltAngle().compareTo(min) >= 0 && tiltModel.getTiltAngle().compareTo(max) <= 0;
            } // Skip checking if min or max is null
        }
        return true;
    }

    private static RAMLValidationResult createIncorrectAngleResult(TiltModel tiltModel, String parameterName)
    {
        return createIncorrectAngleValidationResult(tiltModel, parameterName, INCORRECT_PARAMETER);
    }

    private static RAMLValidationResult createMissingAngleResult(TiltModel tiltModel, String parameterName)
    {
        // A missing limit is typed as an incomplete configuration, whereas an out-of-range limit
        // is an incorrect parameter.
        return createIncorrectAngleValidationResult(tiltModel, parameterName, INCOMPLETE_CONFIGURATION);
    }

    /**
     * Every angle result carries the same message text; only the parameter name and result type
     * vary.
     */
    private static RAMLValidationResult createIncorrectAngleValidationResult(TiltModel tiltModel, String parameterName, String resultType)
    {
        return new RAMLValidationResult(RAMLValidationResult.State.ERROR, theRB.getString("Prevalidation.RETSettings.IncorrectAngle"), tiltModel.getDistName(), parameterName, "",
                resultType);
    }

    /**
     * Returns true when either limit is read-only or unsupported, so callers then run their
     * comparisons. Such a limit may be null.
     */
    private boolean areBothMinAndMaxAngleExisting(final TiltModel tiltModel)
    {
        // When both limits are editable, true needs both values set; for example, min 0 with max
        // null gives false and skips the range comparison.
        if (!tiltModel.isParamReadOnly("minAngle") && !tiltModel.isParamUnsupported("minAngle") && !tiltModel.isParamReadOnly("maxAngle") && !tiltModel.isParamUnsupported("maxAngle"))
        {
            if (tiltModel.getMinAngle() != null && tiltModel.getMaxAngle() != null)
            {
                return true;
            }
            return false;
        }
        return true; // skip checking if any is read-only or unsupported
    }
}
