/*
 * Pastes rows from the controller's buffer into the table. The table model is parsed with
 * PageFormatter.parseSlotRows, as in copy, and the result goes to controller.pasteRows, which
 * decides how the buffered rows are placed on the parsed target rows.
 */
package com.nokia.em.bts.common.setrnd.view.action;

import com.nokia.em.bts.common.setrnd.controller.SetRndController;
import com.nokia.em.bts.common.setrnd.utils.PageFormatter;
import com.nokia.em.bts.common.setrnd.view.table.SetRndTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  pastes rows cached in internal buffer into selected rows of setrnd table
 */
public class PasteAction extends BaseAction implements ActionListener {

    public PasteAction(SetRndController ctrl) {
        super(ctrl);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        perform();
    }

    @Override
    public void perform() {
        SetRndTableModel sourceModel = controller.getView().getTablePanel().getModel();
        controller.pasteRows(PageFormatter.parseSlotRows(sourceModel));
    }
}
