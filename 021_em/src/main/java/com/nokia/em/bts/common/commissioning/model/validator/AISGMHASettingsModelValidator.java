/*
 * Validates each editable active MHA entry of a commissioning model: when a commissioned antenna's
 * frequency does not match the MHA type, it records an error and clears that antenna from the MHA.
 * validate drives the per-entry checks, and checkMHACurrentMode is an empty hook that subclasses
 * can override.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.commissioning.model.AISGMHASettingsModel;
import com.nokia.em.bts.common.commissioning.model.MHASettings;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.util.List;

public class AISGMHASettingsModelValidator extends ValidatorBase
{
	/**
	 * validate Antenna frequency with MHA type
	 * 
	 * @param obj
	 *            model
	 * @param resultStore
	 *            result store to store validation errors
	 * 
	 */
	@Override
	public void validate(Object obj, List<RAMLValidationResult> resultStore)
	{
		// Throws ClassCastException if the object passed in is not this model type.
		AISGMHASettingsModel model = (AISGMHASettingsModel) obj;
		for (MHASettings mhaSettings : model.getActiveMHASettingsList())
		{
			// Entries that are not editable are skipped, so they never produce errors.
			if (mhaSettings.isEditable())
			{
				checkFrequency(mhaSettings, resultStore, model);
				checkMHACurrentMode(mhaSettings, resultStore);
			}
		}
	}
	
	protected void checkFrequency(MHASettings mhaSettings, List<RAMLValidationResult> resultStore, AISGMHASettingsModel model)
	{
		AntennaModel commissonedAntenna = mhaSettings.getCommissionedAntenna();
		
		// Only active units that have a commissioned antenna are compared.
		if (mhaSettings.getMHAModel().isActiveUnit() && mhaSettings.getCommissionedAntenna() != null)
		{
			if (!model.doFrequenciesMatch(mhaSettings.getCommissionedAntenna(), mhaSettings))
			{
				resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, TextUtils.format(
						"Prevalidation.ALS.IncorrectFrequency_Text", commissonedAntenna, mhaSettings.getMHAtype()),
						mhaSettings.getMHAModel().getDistName(), "antlId", "", INCOMPLETE_CONFIGURATION));
				
				// Clearing the antenna changes the model during validation, so later reads see no
				// antenna on this MHA.
				model.setCommissionedAntennaForMha(mhaSettings, null);
			}
		}
	}
	
	protected void checkMHACurrentMode(MHASettings mhaSettings, List<RAMLValidationResult> resultStore)
	{
		// Default implementation empty
	}
}
