/*
 * Checks the external fault and control line settings of the system unit and of each unit,
 * appending errors to the caller's list and also changing the model. A fault line and a control
 * line paired through the model's two mix-line ranges may not both be used. Each such pair is
 * reported, and the paired lines are then marked unused. Each unit's lines are then checked for
 * repeated IDs, and the model's mains-breaks flag is cleared at the end.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.commissioning.model.EACSettingLine;
import com.nokia.em.bts.common.commissioning.model.EACSettingsModel;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <code>EACModelValidator</code> is used to check the external alarm and control line settings
 * of the configuration model.
 */
public class EACModelValidator extends ValidatorBase
{
    /**
     * Parameter paths for the duplicate-ID results, pointing at the id field of the control and
     * alarm lists.
     */
    private static final String extCtrlList = "extCtrlList:id";
    private static final String extAlList = "extAlList:id";

    @Override
    public void validate(Object target, List<RAMLValidationResult> resultStore)
    {
        EACSettingsModel eacModel = (EACSettingsModel) target;
        // A null target ends validation with no result and no change to the model.
        if (eacModel == null)
        {
            return;
        }

        List<EACSettingLine> faultLines = eacModel.getEACLines(EACStateChangeListener.EAC_TYPE.INPUT, HWConstants.SYSTEM);
        List<EACSettingLine> controlLines = eacModel.getEACLines(EACStateChangeListener.EAC_TYPE.OUTPUT, HWConstants.SYSTEM);
        // Collects the fault IDs found in conflict. Clearing waits until both passes of the
        // exclusivity check are done, so each conflict is reported from both the fault side and
        // the control side before any used flag changes.
        List<Integer> listfaultLineIdFromScf = new ArrayList<Integer>();
        checkMutuallyExclusiveOfEAC(resultStore, eacModel, faultLines, controlLines, listfaultLineIdFromScf);
        checkFaultLineIdFromScf(eacModel, listfaultLineIdFromScf);
        Map<String, String> unitDistNameTypeMap = eacModel.getUnitDistNameTypeMap();
        // Keys are distinguished names and values are unit types; each unit's lines are checked,
        // and errors are reported against the key.
        for (Iterator<Map.Entry<String, String>> iterator = unitDistNameTypeMap.entrySet().iterator(); iterator.hasNext();)
        {
            Map.Entry<String, String> unitDistNameType = iterator.next();

            List<EACSettingLine> eacSettingfaultLines = eacModel.getDuplicateEACLines(EACStateChangeListener.EAC_TYPE.INPUT,
                unitDistNameType.getValue(), unitDistNameType.getKey());
            List<EACSettingLine> eacSettingcontrolLines = eacModel.getDuplicateEACLines(EACStateChangeListener.EAC_TYPE.OUTPUT,
                unitDistNameType.getValue(), unitDistNameType.getKey());

            checkEACSettingLineDuplicateId(resultStore, unitDistNameType.getKey(), eacSettingfaultLines, eacSettingcontrolLines);
        }

        // Clears the mains-breaks flag on every non-null validation, whatever was found.
        eacModel.setMainsBreaks(false);
    }

    /**
     * Marks the given fault lines, and their related control lines, as unused.
     * @param eacModel
     * @param listfaultLineIdFromScf 
     */
    private void checkFaultLineIdFromScf(EACSettingsModel eacModel, List<Integer> listfaultLineIdFromScf)
    {
        if ( listfaultLineIdFromScf.size() > 0)
        {
            for (Integer integer : listfaultLineIdFromScf)
            {
                int id = integer.intValue();
                EACSettingLine faultLine = eacModel.getEACLine((id - 1), EACStateChangeListener.EAC_TYPE.INPUT, HWConstants.SYSTEM);
                faultLine.setUsed(false);
                if (eacModel.getFaultMixLineRange().contains(id))
                {
                    int relatedCcontrolId = eacModel.getControlMixLineRange().get(
                        eacModel.getFaultMixLineRange().indexOf(id));

                    EACSettingLine controlLine = eacModel.getEACLine((relatedCcontrolId - 1), EACStateChangeListener.EAC_TYPE.OUTPUT, HWConstants.SYSTEM);
                    controlLine.setUsed(false);
                }
            }
        }

    }

    /**
    * This method will check and add to the list if both external fault and control lines
    * are selected and used.
    * */
    private void checkMutuallyExclusiveOfEAC(List<RAMLValidationResult> resultStore, EACSettingsModel eacModel,
        List<EACSettingLine> faultLines, List<EACSettingLine> controlLines, List<Integer> listfaultLineIdFromScf)
    {
        for (EACSettingLine line : faultLines)
        {
            if (line.isUsed())
            {
                int faultLineId = line.getId();
                if (eacModel.getFaultMixLineRange().contains(faultLineId))
                {
                    // The two mix ranges are parallel lists. A fault ID is added to the clear list
                    // once for each used matching control line, so a repeat is just cleared again.
                    int relatedCcontrolId = eacModel.getControlMixLineRange().get(
                        eacModel.getFaultMixLineRange().indexOf(faultLineId));

                    for (EACSettingLine controlLine : controlLines)
                    {
                        if (controlLine.isUsed() && controlLine.getId() == relatedCcontrolId)
                        {
                            String details = "External fault lines " + faultLineId
                                + " are mutually exclusive with external control lines " + controlLine.getId() + ".";
                            resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, details, line
                                .getDistName(), "extAlList", "version", "Incomplete configuration"));
                            
                            listfaultLineIdFromScf.add(faultLineId);

                        }
                    }
                }
            }
        }

        // Same as above for control lines
        for (EACSettingLine controlline : controlLines)
        {
            // The control-side pass adds no IDs to the clear list, because clearing a fault line
            // also clears its paired control line.
            if (controlline.isUsed())
            {
                int controlLineId = controlline.getId();
                if (eacModel.getControlMixLineRange().contains(controlLineId))
                {
                    int relatedFaultId = eacModel.getFaultMixLineRange().get(
                        eacModel.getControlMixLineRange().indexOf(controlLineId));

                    for (EACSettingLine faultLine : faultLines)
                    {
                        if (faultLine.isUsed() && faultLine.getId() == relatedFaultId)
                        {
                            String details = "External control lines " + controlLineId
                                + " are mutually exclusive with external fault lines " + faultLine.getId() + ".";
                            resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, details,
                                controlline.getDistName(), "extCtrlList", "version", "Incomplete configuration"));
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds at most one error per line kind for the unit, however many IDs repeat.
     */
    private void checkEACSettingLineDuplicateId(List<RAMLValidationResult> resultStore, String distName, List<EACSettingLine> faultLines, List<EACSettingLine> controlLines)
    {
        if(isEACSettingLineHaveDuplicateId(faultLines))
        {
            resultStore
            .add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, RB.getString("Prevalidation.EAC.DuplicateInputID_Text"), distName,
                extAlList, "", ValidatorBase.INCORRECT_PARAMETER));
        }

        if(isEACSettingLineHaveDuplicateId(controlLines))
        {
            resultStore
            .add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, RB.getString("Prevalidation.EAC.DuplicateInputID_Text"), distName,
                extCtrlList, "", ValidatorBase.INCORRECT_PARAMETER));
        }
    }

    /**
     * Remembers each ID in a set and returns true at the first repeat; an empty list gives false.
     * For example, IDs 1, 3, 1 return true at the third line.
     */
    private boolean isEACSettingLineHaveDuplicateId(List<EACSettingLine> eacSettingLines)
    {
        Set<Integer> faultLineIds = new HashSet<Integer>();
        for (EACSettingLine faultLine : eacSettingLines)
        {
            int id = faultLine.getId();
            if (faultLineIds.contains(id))
            {
                return true;
            }
            faultLineIds.add(id);
        }
        return false;
    }
}
