/*
 * Turns a folder choice in a file combo box into a path broadcast. An action closes the combo box
 * popup, reads the selected folder through a utility and, when one is found, passes the path to
 * every registered path listener in the order they were added. Listeners are kept in a plain list,
 * so one added twice is notified twice.
 */
package com.nokia.em.bts.common.rf.view.files.listenerimpl;

import com.nokia.em.bts.common.rf.service.util.RFTestDataFileUtils;
import com.nokia.em.bts.common.rf.view.files.listener.RFFolderSelectionListener;
import com.nokia.em.bts.common.rf.view.files.listener.RFPathListener;
import com.nokia.em.poseidon.gui.common.file.FileComboBox;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Default implementation for updateFolder() method of interface
 * {@link RFFolderSelectionListener}. Updates all path listeners
 * to the new selected path.
 *
 */
public class RFDefaultFolderSelectionListener extends RFFolderSelectionListener {

    private FileComboBox myFolderSelector;
    private List<RFPathListener> myPathListeners;

    public RFDefaultFolderSelectionListener(final FileComboBox fileComboBox) {
        this.myFolderSelector = fileComboBox;
        this.myPathListeners = new ArrayList<>();
    }

    @Override
    public void updateFolder() {
        // The popup is hidden first so that it closes even when nothing is selected.
        myFolderSelector.setPopupVisible(false);
        // With no selection there is no folder to report, and no listener is called.
        if (myFolderSelector.getSelectedItem() == null) {
            return;
        }

        final Path selection = RFTestDataFileUtils.getSelectedFolder(myFolderSelector);

        // The utility may yield null when no folder is resolved, and in that case nothing is
        // broadcast.
        if (selection != null) {
            updatePath(selection);
        }
    }

    public void updatePath(final Path path) {
        myPathListeners.stream().forEach(l -> l.updatePath(path));
    }

    /**
     * Adds a path listener.
     *
     * @param listener
     *            path listener
     */
    public void addPathListener(final RFPathListener listener) {
        // Null listeners are rejected up front, so the broadcast loop never meets a null entry.
        if (listener == null) {
            throw new IllegalArgumentException();
        }
        myPathListeners.add(listener);
    }

    /**
     * Removes a path listener.
     *
     * @param listener
     *            path listener
     */
    public void removePathListener(final RFPathListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException();
        }
        myPathListeners.remove(listener);
    }
}
