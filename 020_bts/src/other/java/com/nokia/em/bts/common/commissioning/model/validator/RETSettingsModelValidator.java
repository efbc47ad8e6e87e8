/*
 * Checks the tilt limits and tilt angle of every RET model in the cabinet, then the antenna band
 * table of every RET setting, appending ERROR results. Each angle check builds its own list;
 * validateAngle passes its list to validateAngleRange, which reruns the min and max checks only to
 * test whether they failed. Angles outside -90.0 to 90.0 are rejected, and a limit that is
 * read-only or unsupported skips its own check but still shapes the tilt-angle range test.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.commissioning.model.RETSettings;
import com.nokia.em.bts.common.commissioning.model.RETSettingsModel;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RETSettingsModelValidator extends ValidatorBase {
	/**
	 * Parsed and scaled to one decimal on each check; both bounds are inclusive.
	 */
	private static final String MAX_ANGLE_VALUE = "90";
	private static final String MIN_ANGLE_VALUE = "-90";
	private static ResourceBundle theRB = I18n.getI18n().getBundle(RETSettingsModelValidator.class);


	@Override
	public void validate(Object settings, List<RAMLValidationResult> resultStore) {
		RETSettingsModel retSettingsModel = (RETSettingsModel) settings;
		// One bad pair can yield several results: with editable limits min 10 and max 5, the min
		// and max checks each report, and validateAngle adds one for angle.
		for (TiltModel tiltModel : retSettingsModel.getCabinet().getRETModels()) {
			resultStore.addAll(validateMinAngle(tiltModel));
			resultStore.addAll(validateMaxAngle(tiltModel));
			resultStore.addAll(validateAngle(tiltModel));
			resultStore.addAll(validateMechanicalAngle(tiltModel));
		}
		for (RETSettings retSettings : retSettingsModel.getAllRETSettings()) {
			checkAntennaBand(retSettings, resultStore);
		}
	}

	private void checkAntennaBand(final RETSettings retSettings, final List<RAMLValidationResult> resultStore) {
		// One error per setting flagged invalid, reported against its model's dist name.
		if (retSettings.isAntBandsTableInvalid()) {
			resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, RB.getString("Prevalidation.DuplicateAntennaFrequecyBand_Text"),
					retSettings.getModel().getDistName(), "antBandList", "", ValidatorBase.INCORRECT_PARAMETER
			));
		}
	}

	public List<RAMLValidationResult> validateMechanicalAngle(TiltModel tiltModel) {
		List<RAMLValidationResult> results = new ArrayList<>();
		BigDecimal mechanicalAngle = tiltModel.getMechanicalAngle();
		// The mechanical angle has no read-only or unsupported gate, and null passes.
		if (!isCorrectedAngleInPDDB(mechanicalAngle)) {
			results.add(createIncorrectAngleResult(tiltModel, "mechanicalAngle"));
		}
		return results;
	}

	public List<RAMLValidationResult> validateMinAngle(TiltModel tiltModel) {
		List<RAMLValidationResult> results = new ArrayList<>();
		BigDecimal minAngle = tiltModel.getMinAngle();

		// Skipping depends on minAngle itself. When minAngle is not editable,
		// it gets no checks at all.
		if (tiltModel.isParamReadOnly("minAngle") || tiltModel.isParamUnsupported("minAngle")) {
			return results;
		}

		// Branches are tried in order: out of bounds, then above maxAngle, then missing while
		// maxAngle is set. Equal limits pass, and so do two nulls.
		if (!isCorrectedAngleInPDDB(minAngle)) {
			results.add(createIncorrectAngleResult(tiltModel, "minAngle"));
		} else if (minAngle != null && tiltModel.getMaxAngle() != null && (tiltModel.getMinAngle().compareTo(tiltModel.getMaxAngle()) > 0)) {
			results.add(createIncorrectAngleResult(tiltModel, "minAngle"));
		} else if (tiltModel.getMinAngle() == null && tiltModel.getMaxAngle() != null) {
			// The only case reported as incomplete configuration instead of incorrect parameter.
			results.add(createMissingAngleResult(tiltModel,
					"minAngle"
			));
		}
		return results;
	}

	public List<RAMLValidationResult> validateMaxAngle(TiltModel tiltModel) {
		List<RAMLValidationResult> results = new ArrayList<>();
		BigDecimal maxAngle = tiltModel.getMaxAngle();
		// This mirrors validateMinAngle, gated on the editability of maxAngle.
		if (tiltModel.isParamReadOnly("maxAngle") || tiltModel.isParamUnsupported("maxAngle")) {
			return results;
		}

		if (!isCorrectedAngleInPDDB(maxAngle)) {
			results.add(createIncorrectAngleResult(tiltModel, "maxAngle"));
		} else if (maxAngle != null && tiltModel.getMinAngle() != null && (tiltModel.getMaxAngle().compareTo(tiltModel.getMinAngle()) < 0)) {
			results.add(createIncorrectAngleResult(tiltModel, "maxAngle"));
		} else if (tiltModel.getMinAngle() != null && tiltModel.getMaxAngle() == null) {
			results.add(createMissingAngleResult(tiltModel,
					"maxAngle"
			));
		}
		return results;
	}

	public List<RAMLValidationResult> validateAngle(TiltModel tiltModel) {
		List<RAMLValidationResult> results = new ArrayList<>();
		BigDecimal angel = tiltModel.getTiltAngle();
		if (!isCorrectedAngleInPDDB(angel)) {
			results.add(createIncorrectAngleResult(tiltModel, "angle"));
		} else {
			// Only an in-bounds angle reaches the range check, which appends to this same list.
			return validateAngleRange(tiltModel, results);
		}
		return results;
	}

	public List<RAMLValidationResult> validateAngleRange(TiltModel tiltModel, List<RAMLValidationResult> results) {
		List<RAMLValidationResult> validationResults = results;
		if (validationResults == null) {
			validationResults = new ArrayList<>();
		}
		// The rerun results are discarded; any bad or missing limit marks the angle incorrect,
		// even when the angle is null.
		if (validateMinAngle(tiltModel).size() > 0 || validateMaxAngle(tiltModel).size() > 0) {
			validationResults.add(createIncorrectAngleResult(tiltModel, "angle"));
		} else if (areBothMinAndMaxAngleExisting(tiltModel) &&
				(tiltModel.getTiltAngle() != null &&
						!isAngleInCorrectRange(tiltModel))) {
			validationResults.add(createIncorrectAngleResult(tiltModel, "angle"));
		}
		return validationResults;
	}

	public boolean isCorrectedAngleInPDDB(BigDecimal angel) {
		// Null counts as valid; compareTo ignores scale, so 90.00 passes and 90.05 fails.
		if (angel == null || (angel.compareTo(new BigDecimal(MIN_ANGLE_VALUE).setScale(1)) >= 0 &&
				angel.compareTo(new BigDecimal(MAX_ANGLE_VALUE).setScale(1)) <= 0)) {
			return true;
		}
		return false;
	}

	private boolean isAngleInCorrectRange(TiltModel tiltModel) {
		// With either limit unsupported the angle gets no range check.
		if (tiltModel.isParamUnsupported("minAngle") || tiltModel.isParamUnsupported("maxAngle")) {
			return true;
		}

		// read-only limits are not editable, so their values come from the SCF data
		BigDecimal min = tiltModel.isParamReadOnly("minAngle") ?
				(BigDecimal) tiltModel.getAdditionalDataInSCF().get("minAngle") :
				tiltModel.getMinAngle();
		BigDecimal max = tiltModel.isParamReadOnly("maxAngle") ?
				(BigDecimal) tiltModel.getAdditionalDataInSCF().get("maxAngle") :
				tiltModel.getMaxAngle();
		// If either limit is null the angle passes; otherwise min -5 and max 10 accept 10 and
		// reject 12.
		if (min != null && max != null) {
			return tiltModel.getTiltAngle().compareTo(min) >= 0 && tiltModel.getTiltAngle().compareTo(max) <= 0;
		}
		return true;
	}

	private static RAMLValidationResult createIncorrectAngleResult(TiltModel tiltModel, String parameterName) {
		return createIncorrectAngleValidationResult(tiltModel,
				parameterName,
				ValidatorBase.INCORRECT_PARAMETER
		);
	}

	private static RAMLValidationResult createMissingAngleResult(TiltModel tiltModel, String parameterName) {
		return createIncorrectAngleValidationResult(tiltModel,
				parameterName,
				ValidatorBase.INCOMPLETE_CONFIGURATION
		);
	}


	private static RAMLValidationResult createIncorrectAngleValidationResult(TiltModel tiltModel, String parameterName,
																			 String resultType) {

		// All angle results share one message; the parameter name and result type tell them apart.
		return new RAMLValidationResult(RAMLValidationResult.State.ERROR, theRB.getString("Prevalidation.RETSettings.IncorrectAngle"),
				tiltModel.getDistName(), parameterName, "", resultType
		);
	}

	/**
	 * A read-only or unsupported limit counts as existing, letting isAngleInCorrectRange decide;
	 * otherwise both editable values must be non-null.
	 */
	private boolean areBothMinAndMaxAngleExisting(TiltModel tiltModel) {
		if (tiltModel.isParamReadOnly("minAngle") || tiltModel.isParamUnsupported("minAngle")) {
			return true;
		}

		if (tiltModel.isParamReadOnly("maxAngle") || tiltModel.isParamUnsupported("maxAngle")) {
			return true;
		}

		if (tiltModel.getMinAngle() != null && tiltModel.getMaxAngle() != null) {
			return true;
		}
		return false;
	}
}
