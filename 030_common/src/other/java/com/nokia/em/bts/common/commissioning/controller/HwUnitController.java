/*
 * Wizard step for hardware units of HW_UNIT_TYPE. The constructor builds a CommissioningModel from
 * the shared settings and that unit type, then installs a ConfigTablesView over both models. The
 * step is complete when there is no hardware, or when factory mode is off and the settings hold at
 * least one unit of that type. Before validation the equipment editor's pending edits are applied.
 * markDone reports the tables view's content validity after the superclass has marked the step.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.model.CommissioningSettings2;
import com.nokia.em.bts.common.commissioning.view.ConfigTablesView;
import com.nokia.em.bts.common.commissioning.view.CommissioningTablesView;
import com.nokia.em.bts.common.commissioning.view.eqview.EqUpdater;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.HwModelConstants;

public class HwUnitController extends CommissioningWizardController
{
    private static final String description = decode("");
    private static final String caption = decode("");
    /**
     * Index 0 is returned as the title and index 1 as the subtitle.
     */
    private static final String[] labels = { decode(""), decode("") };

    public HwUnitController(String sfoName, CommissioningModel3 model, EqUpdater eqUpdater)
    {
        super(sfoName, model, eqUpdater);

        // The same model object is cast to CommissioningSettings2, so it must implement that type
        // as well or construction throws ClassCastException.
        CommissioningModel localModel = new CommissioningModel((CommissioningSettings2) model, HwModelConstants.HW_UNIT_TYPE);

        // The view receives this controller, the shared model and the per-type local model.
        setView(new ConfigTablesView(this, model, localModel));
    }

    // Reverses the XOR masking applied to the embedded strings.
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        int index = 0;
        do
        {
            int mask;
            switch(index % 5)
            {
                case 0:
                    mask = 75;
                    break;
                case 1:
                    mask = 88;
                    break;
                case 2:
                    mask = 35;
                    break;
                case 3:
                    mask = 95;
                    break;
                default:
                    mask = 36;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }
        while(index < chars.length);
        return new String(chars).intern();
    }

    @Override
    protected String getTitle()
    {
        return labels[0];
    }

    protected String getSubtitle()
    {
        return labels[1];
    }

    @Override
    public boolean isComplete()
    {
       if (hasNoHardware())
        {
            return true;
        }
       else{
        // While factory mode is active, the step counts as complete only through the hasNoHardware
        // branch above.
        boolean factoryMode = FactoryMode.isActive();
        CommissioningSettings2 commissionSettings = (CommissioningSettings2) getModel();
        return !factoryMode && commissionSettings.hasUnitsOfType(HwModelConstants.HW_UNIT_TYPE);
       }
    }

    @Override
    public boolean markDone()
    {
        // The superclass result is discarded, and the return value reflects only the view's
        // content check.
        super.markDone();
        return ((CommissioningTablesView) getView()).isContentValid();
    }

    @Override
    public boolean validate()
    {
        // Edits are applied first so that super.validate sees the values still held in the editor.
        getEqViewController().getEditorView().applyEdits();
        return super.validate();
    }
}
