/*
 * Applies the parameter table to the controller, first ending any cell edit and committing pending
 * edits, and afterwards may bump the shared loop counter.
 */
package com.nokia.em.bts.common.setrnd.view.action;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.setrnd.controller.SetRndController;
import com.nokia.em.bts.common.setrnd.utils.TableConverter;
import com.nokia.em.bts.common.setrnd.view.table.ParameterTable;
import com.nokia.em.bts.common.setrnd.view.table.ValidationState;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ApplyAction extends ControllerAction implements ActionListener {

    public ApplyAction(SetRndController controller) {
        super(controller);
    }
    
    public void actionPerformed(ActionEvent e) {
        perform();
    }

    @Override
    public void perform() {
        // Works on a local copy of the shared static counter, which is written back, incremented
        // by one, only when ScfUpdateFlags.flag is set.
        int loopFlag = ControllerAction.loopFlag;
        ParameterTable table = controller.getSetRndView().getPanel().getTable();
        table.stopEditing();
        // An empty table is applied whatever its validity reports, while a non-empty table is
        // converted to handles only when it is not marked INVALID.
        if (table.getRowCount() == 0 || !ValidationState.INVALID.equals(table.getValidity())) {
            table.commitEdits();
            controller.applyEntries(TableConverter.toHandleList(table));
            // With a nonzero counter, edits are committed again and the controller also receives
            // null after the handle list.
            if (loopFlag != 0) {
				table.commitEdits();
				controller.applyEntries(null);
			}
        } else {
            // For an invalid non-empty table, edits are still committed but the controller is
            // given null instead of a handle list.
            table.commitEdits();
            controller.applyEntries(null);
        }
        if (ScfUpdateFlags.flag) {
			loopFlag ++;
			ControllerAction.loopFlag = loopFlag;
		}
    }
}
