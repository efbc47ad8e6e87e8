/*
 * Exports the table's export entries to a file the user picks. The entries are gathered before the
 * chooser opens.
 */
package com.nokia.em.bts.common.setrnd.view.action;

import com.nokia.em.bts.common.setrnd.controller.SetrndController;
import com.nokia.em.bts.common.setrnd.model.SetrndEntry;
import com.nokia.em.bts.common.setrnd.utils.TableUtil;
import com.nokia.em.bts.common.setrnd.view.table.SetrndTable;

import java.io.File;
import java.util.List;

public class ExportFileAction extends ControllerAction
{
    public ExportFileAction(SetrndController controller)
    {
        super(controller);
    }

    @Override
    public void perform()
    {
        SetrndTable table = controller.getView().getTablePanel().getTable();
        List<SetrndEntry> rows = TableUtil.getExportEntries(table);
        // A null selection ends the action without calling the controller.
        File fileSelection = controller.getView().chooseExportFile();
        if (fileSelection != null)
        {
            controller.exportFile(fileSelection, rows);
        }
    }
}
