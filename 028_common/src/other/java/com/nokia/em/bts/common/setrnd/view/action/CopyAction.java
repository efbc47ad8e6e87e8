/*
 * Ends any cell edit, commits the pending edits, then passes the table as a handle list to the
 * controller's applyRanges.
 */
package com.nokia.em.bts.common.setrnd.view.action;

import com.nokia.em.bts.common.setrnd.controller.SetRndController;
import com.nokia.em.bts.common.setrnd.utils.TableConverter;
import com.nokia.em.bts.common.setrnd.view.table.ParameterTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class CopyAction extends ControllerAction implements ActionListener {

    public CopyAction(SetRndController controller) {
        super(controller);
    }

    public void actionPerformed(ActionEvent e) {
        perform();
    }

    @Override
    public void perform() {
        ParameterTable table = controller.getSetRndView().getPanel().getTable();
        // Editing is stopped before commitEdits so the edit in progress is included, the same
        // order the apply and export actions use.
        table.stopEditing();
        table.commitEdits();
        controller.applyRanges(TableConverter.toHandleList(table));
    }
}
