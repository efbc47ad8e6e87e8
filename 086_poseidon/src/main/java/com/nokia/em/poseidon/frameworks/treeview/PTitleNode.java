package com.nokia.em.poseidon.frameworks.treeview;

import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTreeViewFileWriter;

import javax.swing.Icon;

/**
 * A node that is able to show an icon, contains the information of printing
 * and saving capabilities and contains the command handler.
 */
public class PTitleNode extends PAbstractNode {

    public static final int DATA_AVAILABLE = 0;
    public static final int DATA_READING = 1;
    public static final int DATA_UNAVAILABLE = 2;
    public static final int DATA_INVALID = 3;

    private static final String dataStateProperty = decode("");

    private int dataState;
    private Icon icon = null;
    private Icon dataStateIcon;
    private String dataStateText;
    private PTreeViewFileWriter fileWriter;
    private PTreeViewPrinter printer;
    private boolean printable = false;
    private boolean saveAvailable = false;
    private PTreeViewCommandHandler commandHandler;

    public static final String DUMMY_ROOT_NODE_TITLE = decode("");

    /**
     * Restores a masked string constant by XOR with a repeating five value key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 62;
                    break;
                case 1:
                    key = 17;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 123;
                    break;
                default:
                    key = 43;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /*
     * constructors
     */
    /**
     * Create a Node with given title.
     * 
     * @param nodeTitle
     *            title for node
     */
    public PTitleNode(String nodeTitle, boolean isFolder, int level, Icon icon) {

        super(nodeTitle, isFolder, level);
        this.icon = icon;

    }

    /**
     * removes the command handler, file writer, printer and icons of this node.
     */
    @Override
    public void clear() {

        commandHandler = null;
        fileWriter = null;
        printer = null;
        dataStateIcon = null;
        icon = null;
        super.clear();

    }

    /**
     * @return this nodes icon.
     */
    public Icon getIcon() {

        return icon;
    }

    /**
     * Sets the icon of the node.
     */
    public void setIcon(Icon icon) {

        this.icon = icon;
    }

    /**
     * Set the printable state.
     * 
     * @param b
     *            true if printing available for this node
     */
    public void setPrintable(boolean b) {

        printable = b;
    }

    /**
     * Set the save-ability state.
     * 
     * @param b
     *            true if saving available for this node.
     */
    public void setSaveAvailability(boolean b) {

        saveAvailable = b;
    }

    /**
     * Get printable state.
     * 
     * @return true if printing available for this node
     */
    public boolean isPrintable() {

        return printable;
    }

    /**
     * Get save-ability state
     * 
     * @return true if saving available for this node.
     */
    public boolean isSaveAvailable() {

        return saveAvailable;
    }

    /**
     * Set the data state of this node.
     * 
     * @param state
     *            the data state.
     */
    public void setDataState(int state, String text, Icon icon) {

        dataState = state;
        dataStateText = text;
        dataStateIcon = icon;
        firePropertyChange(dataStateProperty, dataState);
    }

    public int getDataState() {

        return dataState;
    }

    public String getDataStateText() {

        if (dataState == DATA_READING || dataState == DATA_UNAVAILABLE) {
            return dataStateText;
        }
        return null;
    }

    public Icon getDataStateIcon() {

        if (dataState == DATA_READING || dataState == DATA_UNAVAILABLE) {
            return dataStateIcon;
        }
        return null;
    }

    /**
     * setter method for setting filewriter
     * 
     * @param writer
     */
    public void setFileWriter(PTreeViewFileWriter writer) {

        fileWriter = writer;
    }

    /**
     * setter method for setting printer object
     * 
     * @param printer
     */
    public void setPrinter(PTreeViewPrinter printer) {

        this.printer = printer;
    }

    /**
     * @return returns the file writer that is responsible for writing the data
     *         shown in this node!
     */
    public PTreeViewFileWriter getFileWriter() {

        return fileWriter;
    }

    /**
     * @return returns the printer that is responsible for printing the data
     *         shown in this node.
     */
    public PTreeViewPrinter getPrinter() {

        return printer;
    }

    /**
     * @param handler
     *            the commandhandler where from this node will get commands like
     *            print and save if nessesary
     */
    public void setCommandHandler(PTreeViewCommandHandler handler) {

        commandHandler = handler;
    }

    /**
     * @return this nodes command handler.
     */
    public PTreeViewCommandHandler getCommandHandler() {

        return commandHandler;
    }

}
