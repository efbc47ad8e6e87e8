/*
 * Applies the table rows through the controller. It ends any open cell edit, refreshes the table,
 * gathers its entries with TableUtil and hands the list to applyEntries.
 */
package com.nokia.em.bts.common.setrnd.view.action;

import com.nokia.em.bts.common.setrnd.controller.SetrndController;
import com.nokia.em.bts.common.setrnd.model.SetrndEntry;
import com.nokia.em.bts.common.setrnd.utils.TableUtil;
import com.nokia.em.bts.common.setrnd.view.table.SetrndTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

public class ApplyTableAction extends ControllerAction implements ActionListener
{
    public ApplyTableAction(SetrndController controller)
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
        SetrndTable table = controller.getView().getTablePanel().getTable();
        // Editing is ended before the entries are read, so the read comes after the open edit is
        // closed.
        table.stopEditing();
        table.refresh();
        List<SetrndEntry> rows = TableUtil.getEntries(table);
        controller.applyEntries(rows);
    }

}
