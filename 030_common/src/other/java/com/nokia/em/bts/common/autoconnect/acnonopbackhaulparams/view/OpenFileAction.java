/*
 * Runnable queued on the event thread from the file-name box. It shows the panel's open-file
 * chooser and, only when the user approves, records and stores the chosen file's parent directory
 * before asking the controller to load that file.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.view;

import java.io.File;

import javax.swing.JFileChooser;

class OpenFileAction implements Runnable {
    final FormEventHandler handler;

    OpenFileAction(FormEventHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (JFileChooser.APPROVE_OPTION == handler.backhaulParamsPanel.fileChooser().showOpenDialog(handler.backhaulParamsPanel)) {
            File file = handler.backhaulParamsPanel.fileChooser().getSelectedFile();
            handler.backhaulParamsPanel.setLastDirectory(file.getParent());
            handler.backhaulParamsPanel.storeLastDirectory();
            handler.backhaulParamsPanel.getController().loadParameters(file);
        }
    }
}
