/*
 * Opens a file chosen by the user and passes it to controller.openFile, with no checks of its own.
 */
package com.nokia.em.bts.common.setrnd.view.action;

import com.nokia.em.bts.common.setrnd.controller.SetRndController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

/**
 *  Action for opening file without additional verifications
 */
public class OpenFileAction extends BaseAction implements ActionListener {

    public OpenFileAction(SetRndController ctrl) {
        super(ctrl);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        perform();
    }

    @Override
    public void perform() {
        // The status bar is cleared before the dialog opens, so it is emptied even when no file is
        // chosen.
        controller.getWindow().getStatusBar().clear();
        File file = controller.getView().chooseOpenFile();
        // A null file means nothing is opened.
        if (file != null) {
            controller.openFile(file);
        }
    }
}
