/*
 * Checks synchronization settings and adds error results to the caller's list. validate casts the
 * target, then runs the hold-over check followed by the input-settings check, which is empty here
 * and left for overrides.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.commissioning.model.SynchronizationSettingsModel;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.util.List;

public class SynchronizationSettingsModelValidator extends ValidatorBase
{
   
    @Override
    public void validate(Object target, List<RAMLValidationResult> resultStore)
    {
        // A target that is not a SynchronizationSettingsModel makes this cast throw
        // ClassCastException.
        SynchronizationSettingsModel syncSettingsModel = (SynchronizationSettingsModel) target;
        
        validateHoldOverMode(resultStore, syncSettingsModel);
        validateSynchronizationInputSettings(resultStore, syncSettingsModel);
    }

    protected void validateSynchronizationInputSettings(List<RAMLValidationResult> resultStore,
            SynchronizationSettingsModel syncSettingsModel) {
    }

    /**
     * Adds at most one error, only when phase synchronization is off and holdover is in use; any
     * other combination adds nothing.
     */
    protected void validateHoldOverMode(List<RAMLValidationResult> resultStore, SynchronizationSettingsModel syncSettingsModel){
        // Cannot activate Holdover mode in Normal mode 
        if(!syncSettingsModel.isPhaseSynchronizationMode()){
            if(syncSettingsModel.isHoldoverModeInUse()){
                // The error points at the holdOverModeUsed parameter of the SYNC object, and its
                // message names both the holdover and the sync-mode parameters.
                resultStore.add(new RAMLValidationResult(
                        RAMLValidationResult.State.ERROR,
                        TextUtils.format("Prevalidation.SynchronizationSettings.HoldOverModeUsed_Text",
                                syncSettingsModel.getHoldOverModeUsedFullName(),
                                syncSettingsModel.getBTSSyncModeFullName()), 
                        syncSettingsModel.getSYNCDistName(),
                        "holdOverModeUsed",
                        "",
                        INCOMPLETE_CONFIGURATION));
            }
        }
    }
    
}
