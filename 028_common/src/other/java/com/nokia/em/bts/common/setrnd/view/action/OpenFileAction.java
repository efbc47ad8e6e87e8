/*
 * Clears the status bar, asks the view for a file to open, and passes any returned file to the
 * controller's openFile.
 */
package com.nokia.em.bts.common.setrnd.view.action;

import com.nokia.em.bts.common.setrnd.controller.SetRndController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

public class OpenFileAction extends ControllerAction implements ActionListener {

    public OpenFileAction(SetRndController controller) {
        super(controller);
    }

    public void actionPerformed(ActionEvent e) {
        perform();
    }

    @Override
    public void perform() {
        // The status bar is cleared even when no file comes back; a null file ends the action
        // without opening anything.
        controller.getViewComponent().getStatusBar().clear();
        File file = controller.getSetRndView().getFileToOpen();
        if (file != null) {
            controller.openFile(file);
        }
    }
}
