/*
 * Saves each selected file panel into the chosen folder. FileListPanel.saveFiles queues it with
 * invokeLater just before showing the save dialog. Panels that already hold content are saved at
 * once. For the others, the save task is registered under their path with the panel's event
 * dispatcher, and they are passed to expandItem, which loads them if they can load.
 */
package com.nokia.em.bts.common.rf.view.files;

import com.nokia.em.bts.common.rf.view.files.save.SaveTask;
import com.nokia.em.bts.common.rf.view.files.visualize.FileDrilldownPanel;

import java.nio.file.Path;
import java.util.List;

import javax.swing.table.DefaultTableModel;

class SaveSelectedTask implements Runnable {
    final List selected;
    final Path selectedFolder;
    final DefaultTableModel tableModel;
    final FileListPanel panel;

    SaveSelectedTask(FileListPanel panel, List selected, Path selectedFolder,
            DefaultTableModel tableModel) {
        this.panel = panel;
        this.selected = selected;
        this.selectedFolder = selectedFolder;
        this.tableModel = tableModel;
    }

    @Override
    public void run() {
        // The flag is read once, so a change made while the loop runs does not affect it.
        int flag = FilesDockable.stateFlag;
        for (Object item : selected) {
            // The list is raw; the cast holds because saveFiles passes its list of selected
            // FileDrilldownPanel items.
            FileDrilldownPanel fileViewer = (FileDrilldownPanel) item;
            SaveTask saveTask = new SaveTask(fileViewer, selectedFolder, tableModel, panel.list);
            if (fileViewer.hasContent()) {
                saveTask.save(fileViewer.getContent());
                if (flag != 0) {
                    panel.visualizer.addListener(fileViewer.getPath(), saveTask);
                    panel.expandItem(fileViewer);
                }
            } else {
                panel.visualizer.addListener(fileViewer.getPath(), saveTask);
                panel.expandItem(fileViewer);
            }
            // with the state flag set only the first file is handled
            if (flag != 0) {
                break;
            }
        }
    }

}
