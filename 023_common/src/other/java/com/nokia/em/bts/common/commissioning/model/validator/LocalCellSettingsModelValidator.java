/*
 * Validates local cell settings. When the product is not Lite BTS and intelligent shutdown is in
 * use, it checks the mains power alarm id against the number of lines. It then checks every local
 * cell except NB-IoT inband cells for a shutdown timeout. Each failure appends one result to the
 * caller's list.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.commissioning.model.LocalCellSettingsModel;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.util.List;

public class LocalCellSettingsModelValidator extends ValidatorBase
{

    @Override
    public void validate(Object target, List<RAMLValidationResult> resultStore)
    {
        LocalCellSettingsModel model = (LocalCellSettingsModel) target;

        // Intelligent Shutdown and Alarms
        if (!StaticInfo.isLiteBTS() && model.isIntelligentShutdownInUse())
        {
            // Passes the line count and alarm id to the model's SCF-based check. A failed check
            // adds one result bound to the "mainsPowerAlarmId" attribute, with the localized
            // reason embedded in the incorrect-configuration text.
            int mAlarm = model.getMainsPowerAlarmId();
            int numberOfLines = model.getNumberOfLines();
            if (!model.checkMainsAlarmIndicationFromScf(numberOfLines, mAlarm))
            {
                resultStore
                        .add(createRAMLValidationResult(
                                true,
                                model.getDistName(),
                                "mainsPowerAlarmId",
                                TextUtils
                                        .format("Prevalidation.IncorrectConfiguration_Text",
                                                RB.getString("Prevalidation.LCS.IncorrectMainsAlarmNumber_Text"))));
            }
        }
        // This loop runs even when shutdown is off, because the per-cell check repeats the Lite
        // BTS and shutdown conditions itself.
        for (AbstractCellModel cell : model.getLocalCells())
        {
            // NB-IoT inband cells are skipped
            if (cell.isNBIoTInBandCell())
                continue;

            checkSingleCellLogicalValidity(model, cell, resultStore);
        }
    }

    protected void checkSingleCellLogicalValidity(LocalCellSettingsModel model,
            AbstractCellModel cell, List<RAMLValidationResult> resultStore)
    {
        // Intelligent Shutdown and Alarms
        if (!StaticInfo.isLiteBTS() && model.isIntelligentShutdownInUse()
                && cell.getIntelligenShutdownParameters().getShutdownTimeoutNumericValue() == -1)
        {
            resultStore.add(createMissingResult(RB
                    .getString("Prevalidation.LCS.ShutdownTimeOutMissing_Text"),
                    cell.getDistName()));
        }
    }
}
