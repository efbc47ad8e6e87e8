package com.nokia.em.bts.common.logcollection;

import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PDefaultTableCellRenderer;
import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.widgets.buttons.PCheckBox;
import com.jalsalor.widgets.table.PDefaultCellEditor;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;
import com.nokia.widgets.util.ScaleUtils;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Displays TTI trace ID data.
 */
public class LogCollectionTtiTraceTable extends PEditTable {
    public static final int TRACE_SELECTION_INDEX = 0;
    public static final int TRACE_ID_INDEX = 1;
    public static final int TRACE_MASKING_INDEX = 2;
    public static final int TRACE_MASKING_ENABLE_INDEX = 3;
    public static final int TRACE_INFO_DESC_INDEX = 4;
    
    public static final int DEFAULT_TRACE_SELECTION_COLUMN_WIDTH = 30;
    public static final int DEFAULT_TRACE_ID_COLUMN_WIDTH = 140;
    public static final int DEFAULT_TRACE_MASKING_COLUMN_WIDTH = 100;
    private static final Color DISABLED_GRAY_COLOR = new Color(170, 170, 170);

    private Balloon myBalloon;
    private LogCollectionViewUpdater myViewUpdater;
    /**
     * Constructor.
     * @param model Table model to be used.
     * @param updater Updater notified when the selection or masking changes.
     */
    public LogCollectionTtiTraceTable(final LogCollectionTtiTraceTableModel model, final LogCollectionViewUpdater updater) {
        super(model);
        setGeneralProperties();
        resizeColumns();
        myViewUpdater = updater;
    }

    /**
     * For resizing columns.
     */
    private void resizeColumns() {
        initFixedWidthColumn(TRACE_SELECTION_INDEX, DEFAULT_TRACE_SELECTION_COLUMN_WIDTH);
        // The selection column stays at its raw width while the other two are passed through
        // ScaleUtils.scale, so only the text columns follow display scaling.
        initFixedWidthColumn(TRACE_ID_INDEX, ScaleUtils.scale(DEFAULT_TRACE_ID_COLUMN_WIDTH));
        initFixedWidthColumn(TRACE_MASKING_INDEX, ScaleUtils.scale(DEFAULT_TRACE_MASKING_COLUMN_WIDTH));
    }

    /**
     * Sets the properties of (certain) column of the table.
     * @param colIndex Index of the column to be managed.
     * @param width Fixed width of the column.
     *
     */
    private void initFixedWidthColumn(final int colIndex, final int width) {
        TableColumn column = getColumnModel().getColumn(colIndex);
        // Setting min and max to the same value pins the column, so header resizing cannot change
        // it even though resizing is allowed on the header.
        column.setMinWidth(width);
        column.setMaxWidth(width);
    }

    /**
     * Gets proper editor depending on column index that is in interest.
     */
    @Override
    public TableCellEditor getCellEditor(final int row, final int column) {
        if (column == TRACE_SELECTION_INDEX) {
            // A new editor is built on every call, so each edit session gets fresh listeners bound
            // to the current updater.
            return createTraceSelectionCheckBox();
        } else if (column == TRACE_MASKING_INDEX) {
            return createTraceMaskingTextField();
        } else {
            return super.getCellEditor(row, column);
        }
    }

    /**
     * Created for TTI trace checkbox in the table.
     */
    private PDefaultCellEditor createTraceSelectionCheckBox() {
        PCheckBox checkBox = new PCheckBox();
        checkBox.addActionListener(new LogCollectionTtiTraceTableBalloonDestroyerAction(this));
        // Order matters: the balloon is closed before the start and stop buttons are refreshed for
        // the new selection.
        checkBox.addActionListener(new LogCollectionStartAndStopButtonUpdaterAction(myViewUpdater));
        checkBox.setHorizontalAlignment(SwingConstants.CENTER);
        return new PDefaultCellEditor(checkBox);
    }

    /**
     * Created for TTI trace masking text field in the table.
     */
    private PDefaultCellEditor createTraceMaskingTextField() {
        final PTextField textField = TextFieldFactory.createAlphaNumericTextField(10);
        // Validation runs on focus loss rather than on each keystroke, so the balloon appears only
        // when the user leaves the cell.
        textField.addFocusListener(new LogCollectionTtiTraceTableBalloonCreatorAction(this));
        textField.addDocumentListener(new LogCollectionStartAndStopButtonUpdaterDocumentAction(myViewUpdater));
        // This listener writes each keystroke into the model through handleDocumentChanged, so the
        // model holds partial input while typing.
        textField.addDocumentListener(new LogCollectionDataUpdaterAction(this));
        textField.setHorizontalAlignment(SwingConstants.RIGHT);
        
        final PDefaultCellEditor editor = new PDefaultCellEditor(textField);
        // One click starts editing, unlike the default double click for text cells.
        editor.setClickCountToStart(1);
        return editor;
    }

    /**
     * Returns preferred renderer for given cell.
     *
     * @param row     Row of the cell.
     * @param column  Column of the cell.
     *
     * @return  Preferred cell renderer.
     */
    @Override
    public TableCellRenderer getCellRenderer(final int row, final int column) {
        //If TTI mask enabled column is false. Set Color to grey.
        if (column == TRACE_MASKING_INDEX) {
            // A new renderer is created for each cell paint, so no colour state carries over
            // between cells.
            return new DisableCellRenderer(SwingConstants.RIGHT);
        } else if (column == TRACE_ID_INDEX) {
            // The argument 3 is passed to LogCollectionTtiDescriptionRenderer unchanged.
            return new LogCollectionTtiDescriptionRenderer(3);
        } else {
            return super.getCellRenderer(row, column);
        }
    }

    /**
     * Sets the general properties to table.
     */
    private void setGeneralProperties() {
        setStandalone(true);
        setDragEnabled(false);
        setAutoscrolls(true);
        getTableHeader().setResizingAllowed(true);
        getTableHeader().setReorderingAllowed(false);
        setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public LogCollectionTtiTraceTableModel getModel() {
        return (LogCollectionTtiTraceTableModel) super.getModel();
    }

    /**
     * Shows balloon message to user.
     * @param row Row of the cell where balloon will appear.
     * @param col Column of the cell where balloon will appear.
     * @param errTitle Title of balloon message.
     * @param errMessage Message of balloon message.
     */
    public void showBalloonMessage(final int row, final int col, final String errTitle, final String errMessage) {
        // Only one balloon exists at a time; any previous one is disposed first.
        closeBalloonMessage();
        myBalloon = new Balloon(this, row, col, this, errMessage, errTitle, 2);
        myBalloon.showBalloon();
    }

    /**
     * Close balloon message.
     */
    public void closeBalloonMessage() {
        if (myBalloon != null) {
            // The field is nulled after dispose so a second close call does nothing.
            myBalloon.dispose();
            myBalloon = null;
        }
    }

    /**
     * Handles performed once document of textfield is changed.
     * @param cellValueString Value of cell that editing. Used as string.
     */
    public void handleDocumentChanged(final String cellValueString) {
        int col = getEditingColumn();
        int row = getEditingRow();
        // Editing row and column are -1 when no cell is being edited; the change is then dropped.
        if ((row >= 0) && (col >= 0)) {
            getModel().setValueAt(cellValueString, row, col);
            updateAndRepaint();
        }
    }

    /**
     * Updates and repaint currently visible components.
     */
    public void updateAndRepaint() {
        // The refresh is deferred to the event thread, so it runs after the current document event
        // finishes.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                updateUI();
                repaint();
            }
        });
    }

    /**
     * This class handles changing cell color to gray if the column is not editable.
     *
     */
    private class DisableCellRenderer extends PDefaultTableCellRenderer {

        /**
         * Constructor.
         * @param horizAlignment Horizontal alignment of the cell content.
         * 
         */
        public DisableCellRenderer(final int horizAlignment) {
            super(horizAlignment);
        }

        /**
        * {@inheritDoc}
        */            
        @Override
        public Component getTableCellRendererComponent(final JTable table, final Object value,
                final boolean isSelected, final boolean hasFocus, final int row, final int column) {

            final Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            
            //Set mask value column color to gray if its not editable
            if (TRACE_MASKING_INDEX == column) {
                final boolean isEditable = table.isCellEditable(row, TRACE_MASKING_INDEX);
                // The base renderer's foreground is kept for editable cells; otherwise the text is
                // grayed, e.g. when the row is not selected or masking is disabled.
                setForeground(isEditable ? getForeground() : DISABLED_GRAY_COLOR);
            }
            return component;
        }
    }

    @Override
    public boolean isCellEditable(final int row, final int column) {
        //Checks if table cell is editable. return false if cell is disabled.
        if (TRACE_MASKING_INDEX == column) {
            // Only the masking column asks the model, which allows editing only when the row is
            // selected and masking is enabled.
            return getModel().isCellEditable(row, column);
        } else {
            return super.isCellEditable(row, column);
        }
        
    }

}
