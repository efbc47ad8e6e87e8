/*
 * Saves the table's entry list to a file chosen through the view; it is not an ActionListener, so
 * it runs only through a direct perform call.
 */
package com.nokia.em.bts.common.setrnd.view.action;

import com.nokia.em.bts.common.setrnd.controller.SetRndController;
import com.nokia.em.bts.common.setrnd.utils.TableConverter;

import java.io.File;
import java.util.List;

public class ExportListAction extends ControllerAction {

    public ExportListAction(SetRndController controller) {
        super(controller);
    }

    @Override
    public void perform() {
        // The entries are converted before the save file is requested, and a null file saves
        // nothing.
        List entries = TableConverter.toEntryList(controller.getSetRndView().getPanel().getTable());
        File saveFile = controller.getSetRndView().getSaveFile();
        if (saveFile != null) {
            controller.saveFile(saveFile, entries);
        }
        
    }

}
