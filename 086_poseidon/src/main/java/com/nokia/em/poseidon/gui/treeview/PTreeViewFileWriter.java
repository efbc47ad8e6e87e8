package com.nokia.em.poseidon.gui.treeview;

import java.io.OutputStream;
import java.text.DateFormat;

import javax.swing.filechooser.FileFilter;

public interface PTreeViewFileWriter {

    /**
     * Handles writing the data in the tree to the stream.
     * 
     * @param stream
     *            the out put stream
     */
    public void writeTreeInfo(OutputStream stream, PAbstractNode node, String houseKeepingString);

    /**
     * @return the file filter for showing this type of file in file chooser
     */
    public FileFilter getFileFilter();

    /**
     * @return default file name.
     */
    public String getDefaultFileName();

    /**
     * @return default file extension.
     */
    public String getDefaultFileExt();

    /**
     * @return returns the save dialog title
     */
    public String getFileChooserTitle();

    /**
     * sets the date format to use when needed in formatting
     */
    public void setDateFormat(DateFormat format);
}
