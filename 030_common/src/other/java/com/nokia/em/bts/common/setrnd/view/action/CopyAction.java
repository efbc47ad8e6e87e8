/*
 * Copies table rows into the controller's buffer. PageFormatter.parseSlotRows turns the current
 * table model into slot row data, and controller.copyRows stores it. Paste parses the table the
 * same way, so copied and target rows have the same shape.
 */
package com.nokia.em.bts.common.setrnd.view.action;

import com.nokia.em.bts.common.setrnd.controller.SetRndController;
import com.nokia.em.bts.common.setrnd.utils.PageFormatter;
import com.nokia.em.bts.common.setrnd.view.table.SetRndTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  copies selected rows (slot blocks) of setrnd table into internal buffer
 */
public class CopyAction extends BaseAction implements ActionListener {

    public CopyAction(SetRndController ctrl) {
        super(ctrl);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        perform();
    }

    @Override
    public void perform() {
        SetRndTableModel sourceModel = controller.getView().getTablePanel().getModel();
        controller.copyRows(PageFormatter.parseSlotRows(sourceModel));
    }
    
}
