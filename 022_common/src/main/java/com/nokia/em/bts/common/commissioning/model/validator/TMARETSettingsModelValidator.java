package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.commissioning.model.MHASettings;
import com.nokia.em.bts.common.commissioning.model.TMARETSettings;
import com.nokia.em.bts.common.commissioning.model.TMARETSettingsModel;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.util.List;

/**
 * Validates a TMARETSettingsModel.
 * 
 */
public class TMARETSettingsModelValidator extends ValidatorBase
{
	/**
	 * Only editable settings that have a first-line MHA are checked; settings without one are
	 * skipped.
	 */
	@Override
	public void validate(final Object target, List<RAMLValidationResult> resultStore)
    {
		TMARETSettingsModel model = (TMARETSettingsModel) target;
		
		for (TMARETSettings tmaretSettings : model.getTMARETs())
		{
			if (tmaretSettings.isEditable() && tmaretSettings.getLN1Mha() != null)
			{
				// checks support for nodeB0 based antenna detection 
				checkNodeB0AntennaSupport(model, tmaretSettings, resultStore);
			}
		}
    }
    
	/**
	 * check node B0 antenna support
	 * 
     * @param tmaretSettings model to validate
	 * @param model TMA model
	 * @param resultStore result store
	 */
	private void checkNodeB0AntennaSupport(final TMARETSettingsModel model, final TMARETSettings tmaretSettings,
			List<RAMLValidationResult> resultStore) {
		MHASettings ln1MHA = tmaretSettings.getLN1Mha();
		MHASettings ln2MHA = tmaretSettings.getLN2Mha();
    
        // A missing detection source antenna is skipped, and only an antenna that does not support
        // AISG detection causes an error.
        AntennaModel antenna = ln1MHA.getDetectionSourceAntenna();
        // detection source antenna without AISG detection support
        if (antenna != null && !antenna.supportsAIGDetection()){
        	// The TMA/RET data is removed before the error is recorded, so validation changes the
        	// model as well as reporting the problem.
        	removeTMARETData(model, tmaretSettings, ln1MHA, ln2MHA);
    		resultStore.add(new RAMLValidationResult(
    				RAMLValidationResult.State.ERROR,
    				TextUtils.format("Prevalidation.ALS.AISGNotSupported_Text",
    						antenna.toString()),
    						ln1MHA.getMHAModel().getDistName(),
    						"scannedAntennaInterface",
    						"",
    						ValidatorBase.INCOMPLETE_CONFIGURATION));
        }
	}

	/**
	 * Remove TMA RET Data
	 * 
	 * @param model TMA Model 
	 * @param tmaretSettings TMA/RET Settings
	 * @param ln1MHA first MHA settings
	 * @param ln2MHA second MHA settings, may be null
	 */
	private void removeTMARETData(final TMARETSettingsModel model, final TMARETSettings tmaretSettings, final MHASettings ln1MHA,
			final MHASettings ln2MHA) {
		tmaretSettings.deleteRETAntenna1();
		model.freeMHAAntenna(ln1MHA);
		model.freeRETAntenna(ln1MHA.getCommissionedAntenna());
		tmaretSettings.setAntenna1(null);

		// The second-line MHA may be null; its cleanup also clears its commissioned antenna, while
		// for the first line antenna 1 is cleared on the settings instead.
		if (ln2MHA != null)
		{
			tmaretSettings.deleteRETAntenna2();
			model.freeMHAAntenna(ln2MHA);
			model.freeRETAntenna(ln2MHA.getCommissionedAntenna());
			ln2MHA.setCommissionedAntenna(null);
		}
	}
}
