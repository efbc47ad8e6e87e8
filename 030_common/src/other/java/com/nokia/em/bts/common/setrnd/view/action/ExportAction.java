/*
 * Exports the table to a file. The rows come from PageFormatter.parseExtendedRows, the view asks
 * for a target file, and controller.exportFile writes them. The class is not a listener, so it
 * runs only through perform, for example through DelegatingAction.
 */
package com.nokia.em.bts.common.setrnd.view.action;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.setrnd.controller.SetRndController;
import com.nokia.em.bts.common.setrnd.utils.PageFormatter;
import com.nokia.em.bts.common.setrnd.view.table.SetRndTableModel;

import java.io.File;
import java.util.List;

/**
 *  Opens save dialog and physacal set file creation  
 */
public class ExportAction extends BaseAction {

    public ExportAction(SetRndController ctrl) {
        super(ctrl);
    }

    @Override
    public void perform() {
        boolean flag = BaseAction.toggle;
        SetRndTableModel sourceModel = controller.getView().getTablePanel().getModel();
        // Rows are parsed before the dialog opens, so the export holds the table as it stood when
        // the action fired.
        List addresses = PageFormatter.parseExtendedRows(sourceModel);
        File path = controller.getView().chooseSaveFile();
        // A null path skips the export.
        if (path != null) controller.exportFile(path, addresses);
        // flips the shared switch while the scf update counter is set
        if (ScfUpdateState.counter != 0) {
            BaseAction.toggle = !flag;
        }
    }
}
