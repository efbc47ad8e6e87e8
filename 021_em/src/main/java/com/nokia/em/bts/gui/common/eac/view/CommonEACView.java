/*
 * Base dialog view for the external alarm status and control dialogs: it keeps the shared model,
 * bundle, logger and two tables, and sizes the table columns to fit their text. The constructor
 * calls initData and then buildUI, which subclasses override to create their models and widgets.
 * initData registers the view as a permanent connection listener, so any connection interruption
 * closes the dialog. The column-width helpers depend on stateTexts being filled in before they
 * run.
 */
package com.nokia.em.bts.gui.common.eac.view;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.gui.common.eac.ResultListener;
import com.nokia.em.bts.gui.common.eac.model.EACCommonModel;
import com.nokia.em.bts.gui.common.eac.model.EACInputSwingModel;
import com.nokia.em.bts.gui.common.eac.model.EACOutputSwingModel;
import com.nokia.em.bts.gui.common.util.ui.ManagerDialogView;
import com.nokia.em.bts.gui.nora.facility.Tools;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.table.PTable;

import java.awt.Button;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * Common UI class for EACStatus(EACStates) and EACControl(ExternalAlarmControl)
 */
public class CommonEACView extends ManagerDialogView implements ResultListener, ConnectionStatusListener {

    protected static final int COL_TEST = 6;

    /**
     * Column indices shared by the width code; the input state column is COL_STATE, while the
     * output state column is the literal index 3.
     */
    protected static final int COL_STATE = 5;

    protected static final int COL_NAME = 2;

    protected static final int COL_ID = 0;

    /** Common model */
    protected EACCommonModel myCommonModel;

    /** Resource bundle */
    protected  ResourceBundle myRB;

    /** Logger */
    protected  Logger myLogger;

    /** Set when a control message has been sent */
    protected boolean messageSent = false;

    /**
     * Length of stateTexts, which I_OFF and I_ON index into.
     */
    protected final int NUM_STATES = 2;

    protected final int I_OFF = 0;
    protected final int I_ON = 1;

    protected final int NUM_TESTED_STATES = 3;

    protected final int I_UNDONE = 0;
    protected final int I_FAULTY = 1;
    protected final int I_OK = 2;

    /**
     * Extra pixels added to the output state column on top of the combo box width.
     */
    protected final int BUTTON_MARGINS = 15;

    /**
     * Padding added to every column width the helpers compute.
     */
    protected final int CELL_MARGINS = 10;

    protected PTable iTable;

    protected PTable oTable;

    protected JScrollPane iScrollPane;

    protected JScrollPane oScrollPane;

    /** TabbedPane containing the both tables */
    protected JTabbedPane mainPanel;

    /**
     * Texts measured for the state column; buildUI must fill this before either width helper runs.
     */
    protected String[] stateTexts;

    public CommonEACView(Controller controller, EACCommonModel eacModel, String resourceBundle) {
        super(controller, resourceBundle);
        myCommonModel = eacModel;
        // The bundle is looked up by the runtime class, so each subclass gets its own bundle.
        myRB = I18n.getI18n().getBundle(getClass());
        myLogger = Logger.getLogger(getClass());
        // initData runs first so buildUI can use the models it creates; an exception in either is
        // logged and the dialog is left partly built.
        try {
            initData();
            buildUI();
        } catch(Exception e) {
            e.printStackTrace();
            myLogger.error("Initialization failed: ", e);
        }
    }

    public void initData() {
        // A permanent listener stays registered, and connectionInterrupted then closes this
        // dialog.
        StatusListenerHandler.addPermanentConnectionStatusListener(this);
    }

    public void buildUI() throws Exception {
    }

    /**
     * Clearing the flag means a later controlFailed call shows no error dialog until another send
     * sets it again.
     */
    public void controlWorked(Object source, int signal) {
        messageSent = false;
    }

    public void controlFailed(Object source, int signal) {
    }

    /**
     * Sets column widths of the output (bottom) table
     * 
     * @param table PTable The table
     * @param statePCB PComboBox The PComboBox for the state
     * @param model EACOutputSwingModel The Swing table model 
     */
    protected void setOutputColumnWidths(JTable table, PComboBox statePCB, EACOutputSwingModel model) {
        Font tableHeaderFont = table.getTableHeader().getFont();
        Font cellFont;
        int maxCellContentWidth;
        // A throwaway AWT Button supplies FontMetrics for the header font, so header text can be
        // measured without a displayed component.
        Button b = new Button();
        FontMetrics fM = b.getFontMetrics(tableHeaderFont);

        Font fFont = table.getFont();
        Font pcbFont = statePCB.getFont();
        for (int i=0; i < model.getColumnCount(); i++) {
            cellFont = fFont;
            maxCellContentWidth = 0;
            table.getColumnModel().getColumn(i).setResizable(true);
            switch (i) {
                case COL_ID: {
                    maxCellContentWidth = getOutputMaxTextWidth(cellFont, model.getRowCount(), COL_ID);
                    break;
                }
                // The output state cell holds a combo box, so its width is the widest state text
                // in the combo font plus the combo's current width plus BUTTON_MARGINS. For
                // example, 60 + 20 + 15 gives 95.
                case 3: {
                    // State column of the output table
                    cellFont = pcbFont;
                    maxCellContentWidth = getOutputMaxTextWidth(cellFont, model.getRowCount(), 3);
                    maxCellContentWidth = maxCellContentWidth + statePCB.getWidth() + BUTTON_MARGINS;
                    break;
                }
                default: {
                    // The name column gets no content width and is skipped below, so its widths
                    // stay at the table defaults.
                    if (i != COL_NAME) {
                        maxCellContentWidth = getOutputMaxTextWidth(cellFont, model.getRowCount(), i);
                    }
                    break;
                }
            }
            if (i != COL_NAME) {
                TableColumn tableColumn = table.getColumnModel().getColumn(i);
                int headerWidth = SwingUtilities.computeStringWidth(fM, model.getColumnName(i));
                // Width is CELL_MARGINS plus the larger of header and content widths. For example,
                // a header of 40 and content of 25 gives 50. The max width is set to the same
                // value, so the column cannot grow past it.
                int columnWidth = CELL_MARGINS + Math.max(headerWidth, maxCellContentWidth);
                tableColumn.setPreferredWidth(columnWidth);
                tableColumn.setMaxWidth(columnWidth);
            }
        }
    }

    /**
     * Sets column widths of the input (top) table
     * 
     * @param table PTable The table
     * @param statePCB PComboBox The PComboBox for the state
     * @param model EACInputSwingModel The Swing table model 
     */
    protected void setInputColumnWidths(JTable table, PComboBox statePCB, EACInputSwingModel model) {
        Font fFont;
        int maxCellContentWidth;
        Font tableHeaderFont = table.getTableHeader().getFont();
        Button b = new Button();
        FontMetrics fM = b.getFontMetrics(tableHeaderFont);

        Font tableFont = table.getFont();
        for (int i=0; i < model.getColumnCount(); i++) {
            fFont = tableFont;
            maxCellContentWidth = 0;
            table.getColumnModel().getColumn(i).setResizable(true);
            switch (i) {
                case COL_ID: {
                    maxCellContentWidth = getInputMaxTextWidth(fFont, model.getRowCount(), COL_ID);
                    break;
                }
                // Unlike the output table, the input state column is measured with the table font
                // only and gets no combo width.
                case COL_STATE: {
                    maxCellContentWidth = getInputMaxTextWidth(fFont, model.getRowCount(), COL_STATE);
                    break;
                }
                default: {
                    // The literal 2 is the same index as COL_NAME, so the name column is again
                    // left unmeasured.
                    if (i != 2) {
                        maxCellContentWidth = getInputMaxTextWidth(fFont, model.getRowCount(), i);
                    }
                    break;
                }
            }
            if (i != COL_NAME) {
                TableColumn tableColumn = table.getColumnModel().getColumn(i);
                int headerWidth = SwingUtilities.computeStringWidth(fM, model.getColumnName(i));
                int columnWidth = CELL_MARGINS + Math.max(headerWidth, maxCellContentWidth);
                tableColumn.setPreferredWidth(columnWidth);
                tableColumn.setMaxWidth(columnWidth);
            }
        }
    }

    /**
     * Returns maximum text width of a needed text for output tables
     * 
     * @param font - default font 
     * @param rowCount - number of rows in defined column
     * @param columnIndex - index of defined column
     * @return max text width of a needed text
     */
    protected int getOutputMaxTextWidth(Font font, int rowCount, int columnIndex) {
        // Columns other than the ID and state columns return 0, so their width comes from the
        // header alone.
        int maxTextWidth = 0;
        if (columnIndex == COL_ID) {
            // ID cells show 1-based row numbers. With 12 rows, the widest of "1" to "12" is
            // measured; with 0 rows the array is empty.
            String[] columnContent = new String[rowCount];
            for (int i = 0; i < rowCount; i++) {
                columnContent[i] = String.valueOf(i + 1);
            }
            maxTextWidth = Tools.getWidestTextInArray(font, columnContent);
        } else if (columnIndex == 3) {
            // Output state texts are measured in whatever font the caller passes, which is the
            // combo font here.
            maxTextWidth = Tools.getWidestTextInArray(font, stateTexts);
        }
        return maxTextWidth;

    }

    /**
     * Returns maximum text width of a needed text for input tables
     * 
     * @param font - default font 
     * @param rowCount - number of rows in defined column
     * @param columnIndex - index of defined column
     * @return max text width of a needed text
     */
    protected int getInputMaxTextWidth(Font font, int rowCount, int columnIndex) {
        int maxTextWidth = 0;
        if (columnIndex == COL_ID) {
            String[] columnContent = new String[rowCount];
            for (int i = 0; i < rowCount; i++) {
                    columnContent[i] = String.valueOf(i + 1);
            }
            maxTextWidth = Tools.getWidestTextInArray(font, columnContent);
        } else if (columnIndex == COL_STATE) {
            // The same stateTexts are measured for the input state column at index 5.
            maxTextWidth = Tools.getWidestTextInArray(font, stateTexts);
        }
        return maxTextWidth;

    }

    /** {@link com.nokia.em.bts.common.core.ConnectionStatusListener} */
    public boolean connectionInterrupted(ConnectionProgressNotifier cpn) {
        // Closes the dialog as if Close had been pressed, and returns true.
        closeButton_actionPerformed();
        return true;
    }

    /**
     * Resuming a connection needs no action, because the dialog was already closed on
     * interruption.
     */
    public void connectionResumed() {
    }

    /**
     * Aborting a connection needs no action here.
     */
    public void connectionAborted() {
    }
}
