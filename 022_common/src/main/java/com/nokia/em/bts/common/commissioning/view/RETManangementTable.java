/*
 * Shows a Swing table over a RETManagementTableModel, which the casts throughout require, and adds
 * angle validation hints. The constructor disables header dragging, sets column widths, then
 * installs renderers and editors by fixed column index. Editors for columns 2 to 5 are bound to
 * static angle limits from the model class. A single balloon field is shared by tableChanged,
 * which shows a warning when column 5 is invalid, and prepareEditor, which shows a hint when
 * column 3 or 4 starts editing. Each path closes the previous balloon before creating a new one.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.RETManagementTableModel;
import com.nokia.em.bts.common.hwmodel.TiltConfigurationFile;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.em.poseidon.widgets.uicl.table.PComboBoxRenderer;
import com.nokia.widgets.table.PTable;
import com.nokia.widgets.table.PTableCellRenderer;
import com.nokia.widgets.text.TextFieldFactory;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * This class is implement view of RETManagementTable
 */
@SuppressWarnings({ "serial", "nls" })
public class RETManangementTable extends PTable {

    // The balloon last opened by this table; it is closed before being replaced, so the table
    // shows at most one balloon at a time.
    private Balloon myBalloon;
    private static final ResourceBundle theRB = I18n.getI18n().getBundle(RETManangementTable.class);
    // Pixel cap on the width of column 1, applied after packing in setColumnWidth.
    static final private int MAX_COLUMN_WIDTH_FOR_CONFIGRATION_FILE = 130;

    // The model needs at least eight columns, since setColumnWidth reaches column 7 and getColumn
    // fails on a missing index.
    public RETManangementTable(TableModel model) {
        super(model);
        setTableProperties();
        setColumnWidth();
        setRenderers();
        setEditors();
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        super.tableChanged(e);

        int col = e.getColumn();
        int row = e.getFirstRow();

        // A first row of -1 is the header row, sent when the table structure changes, so there is
        // no row to validate.
        if (row == -1) {
            return;
        }
        // Column -1 means all columns, so whole-row updates are checked as well; column 5 is
        // re-checked after edits to columns 3, 4 and 5.
        if (col == 3 || col == 4 || col == 5 || col == -1) {
            // Warning about the maximum or minimum angle
            RETManagementTableModel model = (RETManagementTableModel) getModel();
            // The warning needs both an invalid column 5 and a true isCorrectedAngleInPDDB; in
            // every other case any open balloon is closed.
            if (!model.isValid(row, 5) && model.isCorrectedAngleInPDDB(row)) {
                closeBalloon();
                myBalloon = new Balloon(this, row, 5, getParent(), theRB.getString("Ret.InvalidTiltAngleMessage_Text"),
                        theRB.getString("Ret.InvalidTiltAngleHeader_Text"), 0, 0);
                myBalloon.showBalloon(true);
            } else {
                closeBalloon();
            }

        }

    }

    /**
     * Close the current Ballon
     */
    public void closeBalloon() {
        // After close the field still holds the closed balloon; the null check only covers the
        // time before any balloon was created.
        if (myBalloon != null) {
            myBalloon.close();
        }
    }

    /**
     * Sets the editors to use when a cell is edited
     */
    private void setEditors() {

        // Sets the editor of the fields
        setDefaultEditor(TiltConfigurationFile.class, new TiltConfigurationFileComboEditor(
                (RETManagementTableModel) getModel()));

        // If a limit is null the editor is null, and JTable then falls back to the default editor
        // for the column's class.
        getColumnModel().getColumn(2).setCellEditor(
                createBigDecimalEditor(RETManagementTableModel.getMinMechanicalAngle(),
                        RETManagementTableModel.getMaxMechanicalAngle()));
        getColumnModel().getColumn(3).setCellEditor(
                createBigDecimalEditor(RETManagementTableModel.getMinValueOfMinAngle(),
                        RETManagementTableModel.getMaxValueOfMinAngle()));
        getColumnModel().getColumn(4).setCellEditor(
                createBigDecimalEditor(RETManagementTableModel.getMinValueOfMaxAngle(),
                        RETManagementTableModel.getMaxValueOfMaxAngle()));
        getColumnModel().getColumn(5).setCellEditor(
                createBigDecimalEditor(RETManagementTableModel.getMinAngle(), RETManagementTableModel.getMaxAngle()));
    }

    /**
     * Create editor for big decimal values
     * 
     * @param minValue
     *            BigDecimal
     * @param maxValue
     *            BigDecimal
     * @return the editor, or null if a limit is missing
     */
    private TableCellEditor createBigDecimalEditor(BigDecimal minValue, BigDecimal maxValue) {
        // Without both limits no range-checked field can be built, so the caller gets null.
        if (minValue == null || maxValue == null) {
            return null;
        }

        // Text field accepting decimal values between minValue and maxValue
        JTextField editComponent = TextFieldFactory.createDecimalTextField(1, minValue.doubleValue(),
                maxValue.doubleValue());

        // Turns the text into a BigDecimal. For example, "12.5" gives 12.5, while "" or an
        // unparsable string gives null, so the model must accept null values.
        DefaultCellEditor tableCellEditor = new DefaultCellEditor(editComponent) {
            @Override
            public Object getCellEditorValue() {
                // If the value is empty return null
                String strValue = super.getCellEditorValue().toString();
                if (strValue.isEmpty()) {
                    return null;
                }
                BigDecimal value = null;
                try {
                    value = new BigDecimal(strValue);
                } catch (Exception ex) {
                    // Unparsable input: the value stays null
                }
                return value;
            }
        };

        // Editing starts on the first click instead of the default double click.
        tableCellEditor.setClickCountToStart(1); // Start editing on a single click
        return tableCellEditor;

    }

    private void setRenderers() {
        // Every column whose class is TiltConfigurationFile is drawn as a combo box. The matching
        // editor is set in setEditors.
        setDefaultRenderer(TiltConfigurationFile.class, new PComboBoxRenderer());

        // Add the warning icon if configuration or calibration is recommended
        getColumnModel().getColumn(0).setCellRenderer(new PTableCellRenderer(4) {
            private static final long serialVersionUID = 5818852902933845353L;

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column) {

                // Looks up the tilt by the row index passed to the renderer.
                TiltModel tilt = ((RETManagementTableModel) table.getModel()).getTiltModel(row);
                // The icon and tooltip are cleared in the else branch because one renderer
                // instance paints every row and would otherwise keep the last row's warning.
                if (tilt.isConfigurationRecommended() || tilt.isCalibrationRecommended()) {
                    this.setIcon(CommonIcons.getWarningIcon());
                    this.setToolTipText(theRB.getString("RETManagement.CannotSetAngle"));
                } else {
                    this.setIcon(null);
                    this.setToolTipText(null);
                }

                return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            }

        });

    }

    /**
     * Sets suitable column widths, starting from the widths packed by the
     * packColumns method
     */
    public void setColumnWidth() {
        // Packing runs first, so the adjustments below start from content-based widths.
        packColumns();
        TableColumn column;

        // Column 0 - ID
        column = getColumnModel().getColumn(0);
        // Widens column 0 by 20 percent, for example from 50 to 60 pixels.
        column.setPreferredWidth((int) (column.getPreferredWidth() * 1.2));

        // Column 1 - Tilt Configuration File.
        column = getColumnModel().getColumn(1);
        column.setMaxWidth(MAX_COLUMN_WIDTH_FOR_CONFIGRATION_FILE);

        // Column 6 - Calibration
        column = getColumnModel().getColumn(6);
        column.setPreferredWidth(column.getPreferredWidth());

        // Column 7 - Antenna
        column = getColumnModel().getColumn(7);
        column.setPreferredWidth(column.getPreferredWidth());

    }

    /**
     * Sets the properties of the JTable
     */
    private void setTableProperties() {
        // Columns cannot be moved or resized, so the fixed column indexes used in this class stay
        // valid.
        getTableHeader().setReorderingAllowed(false);
        getTableHeader().setResizingAllowed(false);
        // Make it a single-select table
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Editing stops when the table loses focus
        putClientProperty("terminateEditOnFocusLost", true);
    }

    @Override
    public Component prepareEditor(TableCellEditor editor, int row, int col) {

        // Before a minimum or maximum angle is edited, a hint balloon replaces any balloon already
        // open.
        if (col == 3 || col == 4) { // only minimum and maximum angles
            if (myBalloon != null) {
                myBalloon.close();
            }
            myBalloon = new Balloon(this, row, col, getParent(), theRB
                    .getString("RETManagement.ChangeMinimalOrMaxAngle"),
                    theRB.getString("Ret.ChangeAngleRangeHeader_Text"), 1, 0);
            myBalloon.showBalloon();
        }

        // The balloon is shown before the editor component is prepared.
        return super.prepareEditor(editor, row, col);
    }

    @Override
    public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
        // Ignore toggling of the selection
        if (toggle) {
            // A toggle click, such as a Ctrl-click, is ignored, so the selected row cannot be
            // deselected that way.
            return;
        }
        super.changeSelection(rowIndex, columnIndex, toggle, extend);
    }

}
