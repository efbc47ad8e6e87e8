/*
 * Validates RET tilt angle limits and antenna band tables. For every tilt model in the cabinet,
 * three checks each return their own list of results, and all of them are appended: minAngle,
 * maxAngle and the tilt angle itself. The angle check reruns the other two, so a bad limit is
 * reported once under its own name and again as an incorrect angle. Each RET settings object is
 * then checked for a duplicate antenna band table.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.commissioning.model.RETSettings;
import com.nokia.em.bts.common.commissioning.model.RETSettingsModel;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * Logical validator for ret angle limits
 * 
 * 
 */
public class RETSettingsModelValidator extends ValidatorBase {
    /**
     * Bundle for this class. It supplies only the shared angle error text; the other messages come
     * from the base bundle.
     */
    private static ResourceBundle theRB = I18n.getI18n().getBundle(RETSettingsModelValidator.class);

    public void validate(Object aModel, List<RAMLValidationResult> aResultList) {
        RETSettingsModel retSettingsModel = (RETSettingsModel) aModel;

        List<TiltModel> tilts = retSettingsModel.getCabinet().getTiltModels();
        for (Iterator<TiltModel> it = tilts.iterator(); it.hasNext();) {
            TiltModel tilt = (TiltModel) it.next();
            aResultList.addAll(validateMinAngle(tilt));
            aResultList.addAll(validateMaxAngle(tilt));
            aResultList.addAll(validateAngle(tilt));
        }
        List<RETSettings> retSettingsList = retSettingsModel.getAllRETSettinges();
        for (Iterator<RETSettings> it = retSettingsList.iterator(); it.hasNext();) {
            RETSettings setting = (RETSettings) it.next();
            checkAntennaBand(setting, aResultList);
        }
    }

    private void checkAntennaBand(RETSettings aSettings, List<RAMLValidationResult> aResultList) {
        if (aSettings.isAntBandsTableInvalid()) {
            String msg = RB.getString("Prevalidation.DuplicateAntennaFrequecyBand_Text");
            aResultList.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, msg, aSettings.getModel()
                    .getDistName(), "", "", INCOMPLETE_CONFIGURATION));
        }
    }
    /**
     * With both limits set, a min above max is an incorrect minAngle. With min missing but max
     * set, minAngle is missing. Both limits missing adds nothing.
     */
    public List<RAMLValidationResult> validateMinAngle(TiltModel tiltModel) {
        List<RAMLValidationResult> result = new ArrayList<RAMLValidationResult>();
        if (areBothMinAndMaxAngleExisting(tiltModel)) {
            if (tiltModel.getMinAngle().compareTo(tiltModel.getMaxAngle()) > 0) {
                result.add(createIncorrectAngleResult(tiltModel, "minAngle"));
            }
        } else if (tiltModel.getMinAngle() == null && tiltModel.getMaxAngle() != null) {
            result.add(createMissingAngleResult(tiltModel, "minAngle"));
        }
        return result;
    }

    /**
     * Mirrors validateMinAngle. With min 10 and max 2, maxAngle is flagged as incorrect too, so
     * both limits are reported.
     */
    public List<RAMLValidationResult> validateMaxAngle(TiltModel tiltModel) {
        List<RAMLValidationResult> result = new ArrayList<RAMLValidationResult>();
        if (areBothMinAndMaxAngleExisting(tiltModel)) {
            if (tiltModel.getMaxAngle().compareTo(tiltModel.getMinAngle()) < 0) {
                result.add(createIncorrectAngleResult(tiltModel, "maxAngle"));
            }
        } else if (tiltModel.getMinAngle() != null && tiltModel.getMaxAngle() == null) {
            result.add(createMissingAngleResult(tiltModel, "maxAngle"));
        }
        return result;
    }

    /**
     * Only the sizes of the recomputed lists matter here; their results are discarded. For
     * example, with min 2 and max 10, tilt 12 gives an incorrect angle and tilt 10 passes, since
     * both bounds are inclusive. A missing min with max 5 gives a missing minAngle plus an
     * incorrect angle. A null tilt angle with valid limits adds nothing.
     */
    public List<RAMLValidationResult> validateAngle(TiltModel tiltModel) {
        List<RAMLValidationResult> result = new ArrayList<RAMLValidationResult>();
        if (validateMinAngle(tiltModel).size() > 0 || validateMaxAngle(tiltModel).size() > 0) {
            result.add(createIncorrectAngleResult(tiltModel, "angle"));
        } else if (areBothMinAndMaxAngleExisting(tiltModel) && tiltModel.getTiltAngle() != null) {
            if (!isAngleInCorrectRange(tiltModel)) {
                result.add(createIncorrectAngleResult(tiltModel, "angle"));
            }
        }
        return result;
    }

    private boolean isAngleInCorrectRange(TiltModel tiltModel) {
        return tiltModel.getTiltAngle().compareTo(tiltModel.getMinAngle()) >= 0 &&
               tiltModel.getTiltAngle().compareTo(tiltModel.getMaxAngle()) <= 0;
    }

    /**
     * Incorrect and missing results differ only in their type code. Both are ERROR with the same
     * localized text on the tilt's dist name, and the parameter name tells which value failed.
     */
    private static RAMLValidationResult createIncorrectAngleResult(TiltModel aTiltModel, String aParameterName) {
        return createValidationResult(aTiltModel, aParameterName, INCORRECT_PARAMETER);
    }

    private static RAMLValidationResult createMissingAngleResult(TiltModel aTiltModel, String aParameterName) {
        return createValidationResult(aTiltModel, aParameterName, INCOMPLETE_CONFIGURATION);
    }

    private static RAMLValidationResult createValidationResult(TiltModel aTiltModel, String aParameterName,
            String aCode) {
        return new RAMLValidationResult(RAMLValidationResult.State.ERROR, theRB
                .getString("Prevalidation.RETSettings.IncorrectAngle"), aTiltModel.getDistName(), aParameterName, "",
                aCode);

    }

    private boolean areBothMinAndMaxAngleExisting(TiltModel tiltModel) {
        return tiltModel.getMinAngle() != null && tiltModel.getMaxAngle() != null;
    }

}
