/*
 * Writes a node tree to a stream as a plain-text report: a centred header with the title and
 * today's date between lines of '=' characters, then the tree written recursively with one space
 * of indent per depth, then a centred footer. writeTreeInfo stores the writer, root node and title
 * in fields that the private helpers read, so those helpers only make sense during that call.
 * Nodes at levels 0 and 1 are handled as title nodes with children, and nodes at level 2 as
 * leaves.
 */
package com.nokia.em.poseidon.gui.treeview;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;

import javax.swing.filechooser.FileFilter;

/**
 * This class is responsible for providing a Writer interface for the Tree Info
 * model. This implementation is for Text format files.
 * 
 * @see PTreeViewFileWriter
 * 
 */
public class PTreeViewFileWriterImpl implements PTreeViewFileWriter {
    /**
     * Width of each separator line, and the width within which the header and footer are centred.
     */
    private final int MAX_LINE_LENGTH = 72;

    private PrintWriter myWriter;

    private ResourceBundle myResourceBundle;
    private String myTitle;
    private PAbstractNode myNode;

    /**
     * Formats the date in the header; it defaults to the locale's medium date style and can be
     * replaced through setDateFormat.
     */
    private DateFormat myDateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);

    public PTreeViewFileWriterImpl() {
        myResourceBundle = I18n.getI18n().getBundle(this.getClass());
    }

    /**
     * @see com.nokia.em.poseidon.gui.treeview.PTreeViewFileWriter#writeTreeInfo(OutputStream,
     *      PAbstractNode, String)
     */
    public void writeTreeInfo(OutputStream stream,
    		PAbstractNode node, String title) {

        myWriter = new PrintWriter(stream);
        myNode = node;
        myTitle = title;
        writeHeader();
        // Holds the root node's monitor for the whole walk, so any other code synchronizing on
        // that node waits until the tree is written.
        synchronized (myNode) {
            writeTreeNode(myNode, 0);
        }
        myWriter.println();
        myWriter.println();
        writeFooter();
        myWriter.flush();
        // Closing the PrintWriter also closes the caller's stream, so the stream cannot be written
        // again after this call.
        myWriter.close();

    }

    /**
     * @see com.nokia.em.poseidon.gui.treeview.PTreeViewFileWriter#getFileFilter()
     */
    public FileFilter getFileFilter() {

        return new TreeInfoFileFilter();
    }

    /**
     * @see com.nokia.em.poseidon.gui.treeview.PTreeViewFileWriter#getDefaultFileName()
     */
    public String getDefaultFileName() {

        return null;
    }

    /**
     * @see com.nokia.em.poseidon.gui.treeview.PTreeViewFileWriter#getDefaultFileExt()
     */
    public String getDefaultFileExt() {

        return "txt";
    }

    /**
     * @see com.nokia.em.poseidon.gui.treeview.PTreeViewFileWriter#getFileChooserTitle()
     */
    public String getFileChooserTitle() {

        return myResourceBundle.getString("SiteInfo_SaveDialog_Title");
    }

    /**
     * Sets the date format.
     * 
     * @param dateFormat
     *            Date format.
     */
    public void setDateFormat(DateFormat dateFormat) {

        myDateFormat = dateFormat;
    }

    /**
     * Helper method for indentation.
     * 
     * @param level
     *            Indentation level.
     */
    private String getIndentation(int level) {
        // Returns one space per level, so level 3 gives three spaces.
        String ret = "";
        for (int i = 0; i < level; i++) {
            ret += " ";
        }
        return ret;
    }

    /**
     * Helper method for writing the current node.
     * 
     * @param node
     *            Node to write.
     * @param level
     *            Indentation level.
     */
    private void writeTreeNode(PAbstractNode node, int level) {
        // The branch is chosen by the node's own level, while the level argument only sets the
        // indentation depth.
        int leafLevel = node.getLevel();

        switch (leafLevel) {
        case 0: // root level
        case 1: // upper level

            // Any node at level 0 or 1 is cast to PTitleNode, so a node of another type at these
            // levels throws ClassCastException.
            PTitleNode titleNode = (PTitleNode) node;
            String title = titleNode.getTitle();
            // A root titled DUMMY_ROOT prints no line, but its children are still indented one
            // space deeper.
            if (!title.equals("DUMMY_ROOT"))
            {
                myWriter.println(getIndentation(level) + title);
            }
            PAbstractNode[] nodes = null;
            // If getChildren throws UnsupportedOperationException, the node is treated as having
            // no children and a lone "-" is printed at the current indentation.
            try {
                nodes = titleNode.getChildren();
            } catch (UnsupportedOperationException e) {
            }
            if (nodes != null) {
                for (int i = 0; i < nodes.length; i++) {
                    // A blank line goes between siblings but not before the first child.
                    if (i != 0) {
                        myWriter.println();
                    }
                    writeTreeNode(nodes[i], level + 1);
                }
            } else {
                StringBuilder indentStr = new StringBuilder();
                for (int i = 0; i < level; i++) {
                    indentStr.append(" ");
                }
                myWriter.println(indentStr + "-");
            }
            break;

        case 2: // leaf level

            PLeafNode leafNode = (PLeafNode) node;
            // Each element of the leaf's save format goes on its own line at the current indent,
            // and a null array prints nothing.
            Object[] nodeData = leafNode.getSaveFormat();
            if (nodeData != null) {
                for (int i = 0; i < nodeData.length; i++) {
                    myWriter.println(getIndentation(level) + nodeData[i]);
                }
            }
            break;

        default:
            // nothing
        }
    }

    /**
     * Helper method for writing the header.
     */
    private void writeHeader() {
        int i = 1;
        writeSeparatorLine();
        String header = myResourceBundle
                .getString("PDefaultTreeInfoWriter.ReportHeader_Text")
                + " "
                + myTitle + " " + myDateFormat.format(new Date());
        // Centring pads (72 - length) / 2 spaces, so a 40-character header gets 16 spaces; a
        // header of 72 or more characters gets no padding and is not wrapped.
        if (header.length() < MAX_LINE_LENGTH) {
            for (i = (MAX_LINE_LENGTH - header.length()) / 2; i > 0; i--) {
                myWriter.print(" ");
            }
        }
        myWriter.println(header);

        writeSeparatorLine();
        myWriter.println();
        myWriter.println();
    }

    /**
     * Helper method for writing footer.
     */
    private void writeFooter() {
        int i = 1;
        writeSeparatorLine();
        // MessageFormat places the title wherever the footer pattern refers to argument 0.
        String footer = MessageFormat
                .format(myResourceBundle
                        .getString("PDefaultTreeInfoWriter.ReportFooter_Text"),
                        new Object[] { myTitle });
        if (footer.length() < MAX_LINE_LENGTH) {
            for (i = (MAX_LINE_LENGTH - footer.length()) / 2; i > 0; i--) {
                myWriter.print(" ");
            }
        }
        myWriter.println(footer);
        writeSeparatorLine();
    }

    /**
     * Helper method for writing a line of '=' characters.
     */
    private void writeSeparatorLine() {
        for (int i = 0; i < MAX_LINE_LENGTH; i++) {
            myWriter.print("=");
        }
        myWriter.println();
    }

    /**
     * Inner class for the file filter.
     */
    private static class TreeInfoFileFilter extends FileFilter {
        private String myTxt = ".txt";

        public TreeInfoFileFilter() {

        }

        /**
         * @see javax.swing.filechooser.FileFilter#accept(java.io.File)
         */
        public boolean accept(File f) {

            // Directories are accepted so that the chooser can navigate into them.
            if (f.isDirectory()) {
                return true;
            }

            String s = f.getName();
            // The suffix test is case-sensitive, so "REPORT.TXT" is rejected.
            return s.endsWith(myTxt);
        }

        /**
         * @see javax.swing.filechooser.FileFilter#getDescription()
         */
        public String getDescription() {

            return "Text Only(*.txt)";
        }
    }
}
