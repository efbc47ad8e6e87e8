/*
 * Holds a tree-view title node's display icon, its save and print availability flags, a data-state
 * code with matching text and icon, and the writer, printer and command handler used for save and
 * print actions. setDataState stores all three state values before firing a DATA_STATE_CHANGED
 * property change. The state text and icon getters expose the stored values only while the state
 * is DATA_READING, DATA_UNAVAILABLE or STOPPED. clear drops the held handlers and icons before
 * delegating to the parent's clear.
 */
package com.nokia.em.poseidon.gui.treeview;

import javax.swing.Icon;

public class PTitleNode extends PAbstractNode {

    private Icon myIcon = null;

    private boolean myPrintAvailable = false;
    private boolean mySaveAvailable = false;

    /**
     * Data-state code, one of the DATA_ and STOPPED constants at the end of the class; it defaults
     * to 0, which equals DATA_AVAILABLE.
     */
    private int myState;
    private PTreeViewFileWriter myFileWriter;
    private PTreeViewPrinter myPrintHandler;
    private String myDataStateText;
    private Icon myDataStateIcon;

    private PTreeViewCommandHandler myCommandHandler;

    public PTitleNode(String nodeTitle, boolean expanded, int level, Icon icon) {
        super(nodeTitle, expanded, level);
        myIcon = icon;
    }

    public void clear() {
        myCommandHandler = null;
        myFileWriter = null;
        myPrintHandler = null;
        myDataStateIcon = null;
        myIcon = null;
        super.clear();
    }

    public Icon getIcon() {
        return myIcon;
    }

    public void setIcon(Icon icon) {
        myIcon = icon;
    }

    public void setPrintable(boolean toggle) {
        myPrintAvailable = toggle;
    }

    public void setSaveAvailability(boolean toggle) {
        mySaveAvailable = toggle;
    }

    public boolean isPrintable() {
        return myPrintAvailable;
    }

    public boolean isSaveAvailable() {
        return mySaveAvailable;
    }

    public void setDataState(int newState, String dataStateText,
            Icon dataStateIcon) {
        myState = newState;
        myDataStateText = dataStateText;
        myDataStateIcon = dataStateIcon;
        // Fired only after all three fields are assigned, so listeners that call getDataStateText
        // or getDataStateIcon already see the new values.
        firePropertyChange("DATA_STATE_CHANGED", myState);
    }

    public int getDataState() {
        return myState;
    }

    public String getDataStateText() {
        // For DATA_AVAILABLE or DATA_INVALID this returns null even when text was supplied, so
        // callers can read null as "no state to show".
        if (myState == DATA_READING || myState == DATA_UNAVAILABLE
                || myState == STOPPED) {
            return myDataStateText;
        }
        return null;
    }

    public Icon getDataStateIcon() {
        if (myState == DATA_READING || myState == DATA_UNAVAILABLE
                || myState == STOPPED) {
            return myDataStateIcon;
        }
        return null;
    }

    public void setFileWriter(PTreeViewFileWriter writer) {
        myFileWriter = writer;
    }

    public void setPrinter(PTreeViewPrinter printer) {
        myPrintHandler = printer;
    }

    public PTreeViewFileWriter getFileWriter() {
        return myFileWriter;
    }

    public PTreeViewPrinter getPrinter() {
        return myPrintHandler;
    }

    public void setCommandHandler(PTreeViewCommandHandler newCmdHandler) {
        myCommandHandler = newCmdHandler;
    }

    public PTreeViewCommandHandler getCommandHandler() {
        return myCommandHandler;
    }

    public static final int DATA_AVAILABLE = 0;
    public static final int DATA_READING = 1;
    public static final int DATA_UNAVAILABLE = 2;
    public static final int DATA_INVALID = 3;
    public static final int STOPPED = 4;

    public static final String DUMMY_ROOT_NODE_TITLE = "DUMMY_ROOT";

}
