/*
 * Validates the table rows through the controller once any open edit has ended. An empty table, or
 * one whose state is not INVALID, has its refreshed entries passed to validateEntries. An INVALID
 * table with rows gets validateEntries(null) instead.
 */
package com.nokia.em.bts.common.setrnd.view.action;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.setrnd.controller.SetrndController;
import com.nokia.em.bts.common.setrnd.model.SetrndEntry;
import com.nokia.em.bts.common.setrnd.utils.TableUtil;
import com.nokia.em.bts.common.setrnd.view.table.SetrndTable;
import com.nokia.em.bts.common.setrnd.view.table.ValidationState;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

public class ValidateAction extends ControllerAction implements ActionListener
{
    public ValidateAction(SetrndController controller)
    {
        super(controller);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        perform();
    }

    @Override
    public void perform()
    {
        boolean skip = ControllerAction.shortCircuit;
        SetrndTable table = controller.getView().getTablePanel().getTable();
        table.stopEditing();
        // An empty table takes the entries branch even if its state is INVALID. The state is read
        // after stopEditing, so the ended edit is included in it.
        if (table.getRowCount() == 0 || !ValidationState.INVALID.equals(table.getValidationState()))
        {
            table.refresh();
            List<SetrndEntry> rows = TableUtil.getEntries(table);
            controller.validateEntries(rows);
            // With shortCircuit set, a second refresh and a null validation follow the normal one.
            if (skip)
            {
                table.refresh();
                controller.validateEntries(null);
            }
        }
        else
        {
            table.refresh();
            controller.validateEntries(null);
        }
        // While the shared counter is non-zero, each run flips shortCircuit, so the next action
        // that reads it sees the opposite value.
        if (ScfUpdateState.counter != 0)
        {
            ControllerAction.shortCircuit = !skip;
        }
    }
}
