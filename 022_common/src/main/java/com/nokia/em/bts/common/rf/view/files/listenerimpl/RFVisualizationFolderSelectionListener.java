package com.nokia.em.bts.common.rf.view.files.listenerimpl;

import com.nokia.em.bts.common.rf.view.files.RFFilesTabView;
import com.nokia.em.poseidon.gui.common.file.FileComboBox;

import java.awt.event.ActionEvent;

/**
 * Listener for folder selection in {@link RFFilesTabView}.
 *
 */
public class RFVisualizationFolderSelectionListener extends RFDefaultFolderSelectionListener {

    private RFFilesTabView myFilesTabView;

    public RFVisualizationFolderSelectionListener(final RFFilesTabView fileTabView, final FileComboBox fileComboBox) {
        super(fileComboBox);
        this.myFilesTabView = fileTabView;
        // Order matters: the directory watch is moved to the new folder before elements are
        // created for it.
        initializePathListener();
    }

    private void initializePathListener() {
        addPathListener(new RFUpdateDirectoryPathListener(myFilesTabView));
        addPathListener(new RFElementCreatorPathListener(myFilesTabView));
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // 1. Remove given items from previous folder.
        myFilesTabView.clearDrilldownElements();

        // 2. Set the new folder path and notify listeners.
        super.actionPerformed(e);

        // 3. FilesTabView should be refreshed and filtered accordingly to the new changes.
        myFilesTabView.updateFilter();
    }
}
