/*
 * Turns a Swing action event into a folder refresh: each action simply calls the subclass's
 * updateFolder.
 */
package com.nokia.em.bts.common.rf.view.files.listener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public abstract class RFFolderSelectionListener implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
        updateFolder();
    }

    public abstract void updateFolder();
}
