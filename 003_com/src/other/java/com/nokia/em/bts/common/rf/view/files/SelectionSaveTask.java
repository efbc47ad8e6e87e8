/*
 * Saves each item of a selection into one target folder on the Swing event dispatch thread.
 * FileListPanel.saveFiles queues it with invokeLater before it shows the save dialog, and each
 * item gets its own FileSaver bound to the dialog's table model.
 */
package com.nokia.em.bts.common.rf.view.files;

import com.nokia.em.bts.common.rf.view.files.save.FileSaver;
import com.nokia.em.bts.common.rf.view.files.visualize.FileItem;

import java.nio.file.Path;
import java.util.List;

import javax.swing.table.DefaultTableModel;

class SelectionSaveTask implements Runnable {
  final List selected;
  final Path selectedFolder;
  final DefaultTableModel tableModel;
  final FileListPanel fileListPanel;
  
  SelectionSaveTask(FileListPanel panel, List selected, Path selectedFolder, DefaultTableModel tableModel) {
    this.fileListPanel = panel;
    this.selected = selected;
    this.selectedFolder = selectedFolder;
    this.tableModel = tableModel;
  }
  
  @Override
  public void run() {
    boolean e = FileBrowser.toggle;
    
    // The raw list is cast without a check, so any element that is not a FileItem throws
    // ClassCastException here.
    for (FileItem item : (List<FileItem>) this.selected) {
      FileSaver saver = new FileSaver(item, this.selectedFolder, this.tableModel, this.fileListPanel.fileList);
      if (item.isFolder()) {
        saver.write(item.getFile());
        if (e) {
          this.fileListPanel.visualizer.attach(item.getPath(), saver);
          this.fileListPanel.processItem(item);
        } 
      } else {
        this.fileListPanel.visualizer.attach(item.getPath(), saver);
        this.fileListPanel.processItem(item);
      } 
      if (e)
        return; 
    } 
  }
}
