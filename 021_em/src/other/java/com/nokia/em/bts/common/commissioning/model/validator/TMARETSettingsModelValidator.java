/*
 * Reports an error for each editable TMARETSettings entry whose LN1 MHA has a detection source
 * antenna lacking AIG detection support. validate walks the model's entries, skips entries that
 * are not editable or have no LN1 MHA, and hands the rest to checkNodeB0AntennaSupport, which
 * appends at most one result per MHA to the shared list.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.commissioning.model.MHASettings;
import com.nokia.em.bts.common.commissioning.model.TMARETSettings;
import com.nokia.em.bts.common.commissioning.model.TMARETSettingsModel;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.util.List;

public class TMARETSettingsModelValidator extends ValidatorBase {
    @Override
    public void validate(Object target, List<RAMLValidationResult> resultStore) {
        TMARETSettingsModel model = (TMARETSettingsModel) target;
        for (TMARETSettings tmaretSettings : model.getTMARETs()) {
            if (tmaretSettings.isEditable()) {
                final MHASettings ln1MHA = tmaretSettings.getLN1Mha();
                if (ln1MHA != null) {
                    checkNodeB0AntennaSupport(ln1MHA, resultStore);
                }
            }
        }
    }
    
    private void checkNodeB0AntennaSupport(MHASettings ln1MHA, List<RAMLValidationResult> resultStore) {
        AntennaModel antenna = ln1MHA.getDetectionSourceAntenna();
        // A null detection source antenna adds no error; only an antenna that is present and
        // unsupported is reported.
        if ((antenna != null) && (!antenna.supportsAIGDetection())) {
            // The error points at the MHA's distinguished name and its scannedAntennaInterface
            // parameter.
            resultStore.add(new RAMLValidationResult(
                    RAMLValidationResult.State.ERROR,
                    TextUtils.format("Prevalidation.ALS.AISGNotSupported_Text", antenna.toString()),
                    ln1MHA.getMHAModel().getDistName(),
                    "scannedAntennaInterface", 
                    "",
                    ValidatorBase.INCOMPLETE_CONFIGURATION));
        }
    }

}
