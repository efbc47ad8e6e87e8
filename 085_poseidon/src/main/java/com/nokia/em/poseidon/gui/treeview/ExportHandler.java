package com.nokia.em.poseidon.gui.treeview;

import java.io.OutputStream;
import java.text.DateFormat;

import javax.swing.filechooser.FileFilter;

/**
 * Writes a tree of BaseTreeItem nodes to a stream, and tells the save dialog
 * its file filter, default name, extension and title.
 */
public interface ExportHandler {

    public void export(OutputStream stream, BaseTreeItem root, String label);

    public FileFilter getFileFilter();

    public String getDefaultName();

    public String getExtension();

    public String getTitle();

    public void setDateFormat(DateFormat format);
}
