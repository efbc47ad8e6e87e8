/*
 * Checks every editable MHA in the model's active list and reports an error when its frequencies
 * do not match its commissioned antenna. On a mismatch it also unlinks that antenna from the MHA.
 * validate casts the object, then calls checkFrequency followed by checkMHACurrentMode for each
 * MHA. The second call is an empty hook for subclasses. Results are appended to the caller's
 * repository list, and the model is changed as a side effect.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.commissioning.model.AISGMHASettingsModel;
import com.nokia.em.bts.common.commissioning.model.MHASettings;
import com.nokia.em.bts.common.commissioning.scf.raml.AntennaLineBean;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.util.List;

public class AISGMHASettingsModelValidator extends ValidatorBase
{
    @Override
    public void validate(Object object, List<RAMLValidationResult> repository)
    {
        AISGMHASettingsModel model = (AISGMHASettingsModel) object;

        for (MHASettings mhaSettings : model.getActiveMHASettingsList())
        {
            if (mhaSettings.isEditable())
            {
                // The frequency check runs first and may clear the commissioned antenna, so an
                // overriding checkMHACurrentMode sees the MHA already unlinked.
                checkFrequency(mhaSettings, repository, model);
                checkMHACurrentMode(mhaSettings, repository);
            }
        }
    }

    protected void checkFrequency(MHASettings mhaSettings, List<RAMLValidationResult> repository, AISGMHASettingsModel model)
    {
        // The antenna is captured before the check, so its distinguished name is still available
        // for the message even though the link is cleared right after.
        AntennaModel commissonedAntenna = mhaSettings.getCommissionedAntenna();
        // Only active units that have a commissioned antenna are compared; any other MHA produces
        // no result.
        if (mhaSettings.getModel().isActiveUnit() && mhaSettings.getCommissionedAntenna() != null)
        {
            if (!model.doFrequenciesMatch(mhaSettings.getCommissionedAntenna(), mhaSettings))
            {
                // The error names the short antenna line name and the MHA type, and is attached to
                // the distinguished name of the unit's commissioned antenna LOGLINK bean.
                repository.add(new RAMLValidationResult(
                        RAMLValidationResult.State.ERROR,
                        TextUtils.format("Prevalidation.ALS.IncorrectFrequency_Text", AntennaLineBean.getShortDistName(
                        commissonedAntenna.getAntlBean().generateDistName()), mhaSettings.getMHAtype()),
                        mhaSettings.getModel().getCommissionedAntLOGLINKBean().generateDistName(),
                        "",
                        "",
                        ValidatorBase.INCOMPLETE_CONFIGURATION));
                // Mismatching frequencies: drop the antenna assignment
                model.setCommissionedAntennaForMha(mhaSettings, null);
            }
        }
    }

    protected void checkMHACurrentMode(MHASettings mhaSettings, List<RAMLValidationResult> repository)
    {
        // No check by default; subclasses may override.
    }

}
