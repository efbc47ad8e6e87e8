/*
 * Checks local cell settings for problems and appends any found to the caller's result list
 * instead of throwing. On a non-Lite BTS with intelligent shutdown in use, it reports a mains
 * power alarm id that the model's SCF check rejects for the current number of lines. It then
 * reports each local cell whose shutdown timeout is missing.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.commissioning.model.LocalCellSettingsModel;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.util.List;

/**
 * Validates a LocalCellSettingsModel.
 *
 */
public class LocalCellSettingsModelValidator extends ValidatorBase
{
    @Override
    public void validate(final Object target, List<RAMLValidationResult> resultStore)
    {
        // The cast throws ClassCastException if target is not a LocalCellSettingsModel.
        LocalCellSettingsModel model = (LocalCellSettingsModel) target;

        if (!StaticInfo.isLiteBTS())
        {
            if (model.isIntelligentShutdownInUse())
            {
                // validate the mains alarm demand from SCF
                int mAlarm = model.getMainsPowerAlarmId();
                int numberOfLines = model.getNumberOfLines();
                if (!model.checkMainsAlarmIndicationFromScf(numberOfLines, mAlarm))
                {
                	resultStore.add(createRAMLValidationResult(
                			true,
                			model.getDistName(),
                            "mainsPowerAlarmId",
                            TextUtils.format("Prevalidation.IncorrectConfiguration_Text",
                                    RB.getString("Prevalidation.LCS.IncorrectMainsAlarmNumber_Text"))));
                }
            }
        }

        // The loop runs for every BTS type, but the per-cell check repeats the Lite BTS and
        // intelligent shutdown test, so on a Lite BTS no cell adds a result.
        for (CellModel cell : model.getLocalCells()) {
            checkSingleCellLogicalValidity(model, cell, resultStore);
        }
    }

    /**
     * check the single cell logical validity.
     * 
     * @param model LCS model
     * @param cell local cell
     * @param resultStore where to store the result if there is some problem
     */
    protected void checkSingleCellLogicalValidity(
    		final LocalCellSettingsModel model,
    		final CellModel cell,
    		List<RAMLValidationResult> resultStore) {
    	if (!StaticInfo.isLiteBTS() && model.isIntelligentShutdownInUse()) {
    		// A numeric value of -1 counts as a missing timeout and is reported against the cell's
    		// dist name, not the model's.
    		if (cell.getIntelligenShutdownParameters().getShutdownTimeoutNumericValue() == -1) {
    			resultStore.add(createMissingResult(
    					RB.getString("Prevalidation.LCS.ShutdownTimeOutMissing_Text"),
    					cell.getDistName()));
    		}
    	}
    }
}
