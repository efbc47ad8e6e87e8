/*
 * Wizard step for I/O ports that pairs an IO_PORT_TYPE CommissioningModel with an
 * IoPortTablesView. Completion depends only on the settings' selected items: it looks for a
 * HwElement of IO_PORT_TYPE whose direction is INPUT or OUTPUT. As in the other table steps,
 * validate applies pending editor edits before the superclass check. markDone returns the view's
 * content validity rather than the superclass result.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.model.CommissioningSettings2;
import com.nokia.em.bts.common.commissioning.model.HwElement;
import com.nokia.em.bts.common.commissioning.view.CommissioningTablesView;
import com.nokia.em.bts.common.commissioning.view.IoPortTablesView;
import com.nokia.em.bts.common.commissioning.view.eqview.EqUpdater;
import com.nokia.em.bts.common.eac.model.Limit;
import com.nokia.em.bts.common.hwmodel.HwModelConstants;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareManagement;
import com.nokia.em.poseidon.frameworks.model.ModelEvent;

import java.util.List;

public class IoPortController extends CommissioningWizardController
{
    private static final String label = decode("");
    private static final String title = decode("");

    public IoPortController(String sfoName, CommissioningModel3 model, EqUpdater eqUpdater)
    {
        super(sfoName, model, eqUpdater);

        // The local model is built from the shared settings restricted by name to IO_PORT_TYPE and
        // is handed to the view together with the shared model.
        CommissioningModel localModel = new CommissioningModel((CommissioningSettings2) model, HwModelConstants.IO_PORT_TYPE);

        setView(new IoPortTablesView(
                this,
                model, localModel));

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
                    mask = 4;
                    break;
                case 1:
                    mask = 108;
                    break;
                case 2:
                    mask = 59;
                    break;
                case 3:
                    mask = 51;
                    break;
                default:
                    mask = 41;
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
        return title;
    }

    @Override
    public boolean markDone()
    {
        // The value returned by super.markDone is ignored.
        super.markDone();
        return ((CommissioningTablesView) getView()).isContentValid();
    }

    @Override
    public boolean isComplete()
    {
        boolean isInputSelected = false;
        boolean isOutputSelected = false;
        // A null list leaves both flags false, so the step is reported incomplete.
        List<ModelEvent> items = ((CommissioningSettings2) getModel()).getSelectedItems();
        if(items != null)
        {
            for(ModelEvent item : items)
            {
                // Only HwElement entries are examined, and each one is then cast to Limit, so any
                // HwElement in this list must also be a Limit.
                if(item instanceof HwElement)
                {
                    // Calling equalsIgnoreCase on the constant makes a null type a plain mismatch,
                    // and it also accepts case variants of the type name.
                    if(HwModelConstants.IO_PORT_TYPE.equalsIgnoreCase(((Limit) item).getType()))
                    {
                        // The two direction checks are independent. An item that is neither INPUT
                        // nor OUTPUT sets no flag.
                        if(((Limit) item).getDirection() == HardwareManagement.Direction.INPUT)
                        {
                            isInputSelected = true;
                        }
                        if(((Limit) item).getDirection() == HardwareManagement.Direction.OUTPUT)
                        {
                            isOutputSelected = true;
                        }
                    }
                }
            }
        }
        // Either flag is enough. For example, one selected input port and no output ports gives
        // true || false = true. The loop scans every item, with no early exit.
        return isInputSelected || isOutputSelected;
    }

    @Override
    public boolean validate()
    {
        // Pending editor edits are applied before super.validate so that the check sees them.
        getEqViewController().getEditorView().applyEdits();
        return super.validate();
    }
}
