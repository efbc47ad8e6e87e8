package com.nokia.em.poseidon.gui.treeview;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.util.helper.FileWriterHelper;
import com.nokia.em.poseidon.util.helper.WriterInterFace;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.DateFormat;

import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Logger;

/**
 * The PTreeViewFileWriterImpl class is the default implementation for the
 * PTreeViewFileWriter interface. It can be extended by any client that needs
 * to implement it's own TreeView save. If no PTreeViewFileWriter is given to
 * the PTreeViewController the default implementation is used instead.<br>
 * <br>
 *
 * @see com.nokia.em.poseidon.gui.treeview.PTreeViewFileWriter
 *
 */
public class PTreeViewFileWriterImpl implements
                                    PTreeViewFileWriter,
                                    WriterInterFace  {
    /**
     * Each tree depth adds this many columns when rows are measured for the separator width.
     */
    private static final int CHILD_INDENTATION = 2;
    /**
     * Separator lines are at least 100 columns wide and grow to the longest measured row.
     */
    private int myMaxLineLength = 100;
    private FileWriterHelper myFileWriterHelper;
    private String myTitle;
    private PrintWriter myWriter;
    private ResourceBundle myResourceBundle;
    private PAbstractNode myNode;
    private Logger myLogger = Logger.getLogger(PTreeViewFileWriterImpl.class);


    // ************************************************************************
    // Constructor and destructor
    // ************************************************************************
    /**
     * Creates a new PTreeViewFileWriterImpl instance. PTreeViewFileWriterImpl
     * implementation is used by default in PTreeViewController if no other
     * PTreeViewFileWriter implementation is set by the user.<br>
     * <br>
     */
    public PTreeViewFileWriterImpl() {
        myResourceBundle = I18n.getI18n().getBundle(getClass());
    }

    // ************************************************************************
    // Public methods
    // ************************************************************************

    /** {@inheritDoc} */
    public void writeTreeInfo(OutputStream outputStream, PAbstractNode node, String title) {

            // Fields are set before the helper is created, so getWriter and getTitle already
            // return this call's values.
            initializeFields(outputStream, node, title);

            myFileWriterHelper = new FileWriterHelper(this);
            // Write the tree
            doWriteTreeInfo();

    }

    public PrintWriter getWriter() {
        return myWriter;
    }

    public String getTitle() {
        return myTitle;
    }

    public void initializeFields(OutputStream outputStream, PAbstractNode node, String title) {
        myLogger.debug("Default charset is: " + Charset.defaultCharset());

    	try {
            myLogger.debug("Try to write using UTF-8");
    	    myWriter = new PrintWriter(new BufferedWriter(new OutputStreamWriter(outputStream,"UTF-8")));
            // Streams that are not file streams report -1, so they get a leading line break
            // instead of a byte order mark.
            long size = getFileSize(outputStream);
    	    if (size == 0) {
                // An empty file starts with the UTF-8 byte order mark
                myWriter.print('\ufeff');
    	    }
            else {
                // The file already has content, so a line break separates this output from it.
                myWriter.println();
            }
    	}
    	catch (UnsupportedEncodingException e) {
            myLogger.warn("UTF-8 not supported, use the default charset", e);
    		// This fallback uses the platform default charset and writes no byte order mark.
    		myWriter = new PrintWriter(outputStream);
    	}

    	myNode  =  node;
        myTitle =  title;

        // Measuring starts at -CHILD_INDENTATION, so main-level nodes are measured at indentation
        // 0. A negative count gives an empty indentation. For example, a main-level title "Cells"
        // measures 5, so the width stays 100.
        myMaxLineLength = Math.max(myMaxLineLength, calculateMaxLineLength(myNode, -CHILD_INDENTATION));

    }

    /**
     * Returns the size of the file behind the stream, or -1 if the stream is
     * not a file stream.
     */
    private long getFileSize(OutputStream outputStream) {
        long size = -1;
        if (outputStream instanceof FileOutputStream) {
            FileOutputStream fileOutputStream = (FileOutputStream)outputStream;
            try {
                size = fileOutputStream.getChannel().size();
            }
            catch (IOException e) {
                // The IOException becomes an unchecked exception, so a failed size read stops
                // initialisation.
                throw new IllegalArgumentException("Invalid output stream");

            }
        }
        return size;
    }

    /**
     * Actually writes the tree info into stream.
     */
    private void doWriteTreeInfo() {
        // Write the tree header
        writeHeader();

        // Iterate through the tree
        synchronized (myNode) {
            // Writing holds the root node's lock, so other code that locks the same node cannot
            // run while the rows are written.
            writeTreeNode(myNode, 0, false);
        }

        myWriter.println();
        // Write the footer
        writeFooter();

        // Flush the data
        myWriter.flush();
        // Closing the writer also closes the caller's output stream, so the stream cannot be
        // reused afterwards.
        myWriter.close();
    }


    /**
     * {@inheritDoc}
     */
    public FileFilter getFileFilter() {
        return new TreeInfoFileFilter();
    }

    /**
     * {@inheritDoc}
     */
    public String getDefaultFileName() {
        // Null means the save dialog proposes no default file name.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public String getDefaultFileExt() {
        // The extension is given without the leading dot.
        return "txt";
    }

    /**
     * {@inheritDoc}
     */
    public String getFileChooserTitle() {
        return myResourceBundle.getString("TreeViewSave_SaveDialog_Title");
    }

    /** {@inheritDoc} */
    public void setDateFormat(DateFormat format) {
    }

    // ************************************************************************
    // Private methods
    // ************************************************************************

    private String getIndentation(int spaceCount) {
        // A count of zero or less gives an empty string.
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < spaceCount; i++) {
            text.append(" ");
        }
        return text.toString();
    }

    /**
     * Writes a single tree node info.
     *
     * @param node A tree node to write
     * @param spaceCount - number of spaces added as a prefix for the row
     * @param isMainTitleWritten whether the parent title has already been written
     */
    private void writeTreeNode(PAbstractNode node, int spaceCount, boolean isMainTitleWritten) {
        // Level 0 and 1 are title nodes, level 2 is a leaf with save rows, and any other level
        // writes nothing.
        switch(node.getLevel()) {
        case 1:
            // Case 1 falls through into case 0 on purpose. A level-1 node reached directly gets
            // its parent's title first, and then its own title and children.
            if(!isMainTitleWritten) { // Write the parent title first when it has not been written yet
                // The parent title is written one space left of the child, but never at a negative
                // indentation.
                int newSpaceCount = spaceCount > 0 ? spaceCount - 1: 0; //Normalize spaces
                writeNodeTitle(node.getParent(), newSpaceCount);
            }
        case 0:
            writeNodeTitle(node, spaceCount);
            PAbstractNode[] children = null;
            try {
                // Title nodes that do not support children are written as a title alone.
                children = ((PTitleNode)node).getChildren();
            } catch(UnsupportedOperationException ex) {
                // Do not add children
            }
            if(children != null) {
                for(int i = 0; i < children.length; i++) {
                    // A blank line goes before every non-leaf child except the first, so leaf rows
                    // stay together under their title.
                    if ((i != 0) && !(children[i] instanceof PLeafNode)) {
                        myWriter.println();
                    }
                    writeTreeNode(children[i], spaceCount + 1, true); // Lower-level nodes are shown with one space more
                }
            }
            break;
        case 2:
            Object [] format = ((PLeafNode)node).getSaveFormat();
            if(format != null) {
                for (int i = 0; i < format.length; i++) {
                    // Each object of the save format becomes its own line, at this node's
                    // indentation.
                    myWriter.println(getIndentation(spaceCount) + format[i]);
                }
            }
            break;
        default:
            break;
        }
    }
    /**
     * Writes node label with separation lines.
     * @param node Tree node to write
     */
    private void writeNodeTitle(PAbstractNode node, int spaceCount) {
        // Don't write anything for root node
        if(!((PTitleNode)node).getTitle().equals("DUMMY_ROOT")) {
            // DUMMY_ROOT is the name of the invisible root built by the panel view. Every other
            // title is written between two separator lines.
            writeSeparatorLine(spaceCount);
            myWriter.println(getIndentation(spaceCount) + ((PTitleNode)node).getTitle());
            writeSeparatorLine(spaceCount);
        }

    }
    /**
     * Write tree header common
     */
    private void writeHeader() {
        myFileWriterHelper.writeHeader();
    }

    /**
     * Write tree footer
     */
    private void writeFooter() {
        myFileWriterHelper.writeFooter();
    }

    /**
     * Writes a line
     * @param spaceCount - an indentation for line beginning
     */
    protected void writeSeparatorLine(int spaceCount) {
        // The line is always myMaxLineLength characters wide. The first spaceCount of them are
        // spaces. For example, spaceCount 3 with width 100 gives 3 spaces and 97 dashes.
        for(int i = 0; i < myMaxLineLength; i++) {
        	if (i >= spaceCount) {
        		myWriter.print("-");
        	} else {
        		myWriter.print(" ");
        	}
        }
        myWriter.println();
     }

    /**
     * Calculates the length of the longest row written for the node and its
     * children.
     *
     * @param node A tree node to measure
     * @param spaceCount - number of spaces added as a prefix for the row
     * @return length of the longest row
     */
    private int calculateMaxLineLength(PAbstractNode node, int spaceCount) {
        int maxRowLength = 0;

        // This uses the same level rules as writeTreeNode. Level 1 does not add the parent title
        // here.
        switch(node.getLevel()) {
        case 0:
        case 1:
            if(!((PTitleNode)node).getTitle().equals("DUMMY_ROOT")) {
                String labelNameWithSpaces = getIndentation(spaceCount) + ((PTitleNode)node).getTitle();
                maxRowLength = Math.max(maxRowLength, labelNameWithSpaces.length());
            }

            PAbstractNode[] children = null;
            // An UnsupportedOperationException from getChildren is not caught here, so it stops
            // initializeFields.
            children = ((PTitleNode)node).getChildren();

            if(children != null) {
                for(int i = 0; i < children.length; i++) {
                    // Children are measured CHILD_INDENTATION columns deeper than their parent.
                    maxRowLength = Math.max(maxRowLength, calculateMaxLineLength(children[i], spaceCount + CHILD_INDENTATION));
                }
            }
            break;
        case 2:
            Object [] format = ((PLeafNode)node).getSaveFormat();
            if(format != null) {
                for (int i = 0; i < format.length; i++) {
                    maxRowLength = Math.max(maxRowLength, (getIndentation(spaceCount) + format[i]).length());
                }
            }
            break;
        default:
            break;
        }

        return maxRowLength;

    }

    // ************************************************************************
    // Inner classes
    // ************************************************************************

    /**
     * This is a private class which implements the default FileFilter abstract
     * class. It has necessary fields and methods to create a save dialog's file
     * filter that will accept and allow only certain type of files (.txt) to be
     * chosen as a valid file to save the tree info.
     */
    private static class TreeInfoFileFilter extends FileFilter {
        /**
         * The extension match is case-sensitive, so "A.TXT" is not accepted.
         */
        private String myTxt = ".txt";

        public TreeInfoFileFilter() {
        }

        /**
         * {@inheritDoc}
         */

        public boolean accept(File file) {
            // Allow directories to be seen
            if (file.isDirectory()) {
                // Directories must stay visible so the user can move through folders in the
                // dialog.
                return true;
            }

            // Allow only files with .txt extension
            return file.getName().endsWith(myTxt);
        }

        /**
         * {@inheritDoc}
         */

        public String getDescription() {
            return "Text Only(*.txt)";
        }

    }
}
