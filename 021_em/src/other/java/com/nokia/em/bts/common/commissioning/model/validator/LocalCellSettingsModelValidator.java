/*
 * Checks a local cell settings model. When intelligent shutdown is in use, the number of lines and
 * the mains power alarm id must form one of three accepted combinations; otherwise one
 * incorrect-configuration error is added on the model's dist name. Every local cell is then
 * checked for a missing shutdown timeout, which is reported only while intelligent shutdown is in
 * use.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.commissioning.model.LocalCellSettingsModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.util.List;
import java.util.ListIterator;

/**
 * 
 * Logical validator for LCS model.
 * 
 */
public class LocalCellSettingsModelValidator extends ValidatorBase {

    public void validate(Object aModel, List<RAMLValidationResult> aResultList) {
        LocalCellSettingsModel localCellSettingsModel = (LocalCellSettingsModel) aModel;
        int alarms = localCellSettingsModel.getMainsPowerAlarmId();
        if (localCellSettingsModel.isIntelligentShutdownInUse()) {
            int numberOfLines = localCellSettingsModel.getNumberOfLines();
            // The pair is accepted when any check holds, and the empty branch means accepted. The
            // accepted pairs are 1 or 2 lines with alarm 13, 1 line with any alarm except 13 and
            // 14, or 3 lines with alarm 1. For example, 1 line with alarm 14 fails all three and
            // is reported, while 1 line with alarm 5 passes.
            if (checkDefaultMainsAlarmLine(numberOfLines, alarms) ||
                    checkMainsAlarmLineNotFPMLine(numberOfLines, alarms)
                    || checkNSNBBULines(numberOfLines, alarms)) {
            } else {
                aResultList.add(createIncorrectResult(RB.getString("Prevalidation.LCS.IncorrectMainsAlarmNumber_Text"),
                        localCellSettingsModel.getDistName()));
            }
        }
        List<CellModel> localCells = localCellSettingsModel.getLocalCells();
        for (ListIterator<CellModel> it = localCells.listIterator(); it.hasNext();) {
            CellModel cellModel = (CellModel) it.next();
            checkSingleCellLogicalValidity(localCellSettingsModel, cellModel, aResultList);
        }
    }

    private boolean checkMainsAlarmLineNotFPMLine(int aNumberOfLines, int aAlarm) {
        BTSHwModelService hwService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        SiteModel siteModel = hwService.getEditableSiteModel(SiteModel.class, "HW_MODEL_KEY_COMMISSIONING");
        return aNumberOfLines == 1 && (aAlarm != 13 && aAlarm != 14);
    }

    private boolean checkDefaultMainsAlarmLine(int aNumberOfLines, int aAlarm) {
        BTSHwModelService hwService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        SiteModel siteModel = hwService.getEditableSiteModel(SiteModel.class, "HW_MODEL_KEY_COMMISSIONING");
        return (aNumberOfLines == 1 || aNumberOfLines == 2) && aAlarm == 13;
    }

    private boolean checkNSNBBULines(int aNumberOfLines, int aAlarm) {
        return aNumberOfLines == 3 && aAlarm == 1;
    }

    protected void checkSingleCellLogicalValidity(LocalCellSettingsModel aLcsModel, CellModel aCell,
            List<RAMLValidationResult> aResultList) {
        // A timeout of -1 is treated as missing, and the error is placed on the cell's own dist
        // name.
        int timeout = aCell.getIntelligenShutdownParameters().getShutdownTimeoutNumericValue();
        if (aLcsModel.isIntelligentShutdownInUse() && timeout == -1) {
            aResultList.add(createMissingResult(RB.getString("Prevalidation.LCS.ShutdownTimeOutMissing_Text"), aCell
                    .getDistName()));
        }
    }
}
