/*
 * Editable table of per-band RF power thresholds. Column 0 shows the modified-row icon, column 1 a
 * band class combo, columns 2 and 3 the high and low total RF power thresholds, and column 4 a
 * delete column with an icon-only header. The threshold editors are bounded decimal text fields
 * whose documents report to this table. While a cell is edited, every insertion or removal of text
 * becomes an update command on the shared RFDiagnosticModel, may append a new empty row through
 * the table model, and refreshes the Send button of the owning TestSetupTab.
 */
package com.nokia.em.bts.common.test.rfdiagnostic.thresholdbandtable;

import com.nokia.em.bts.common.commissioning.scf.raml.RFTestBandThresholdsBean;
import com.nokia.em.bts.common.test.rfdiagnostic.RFDiagnosticModel;
import com.nokia.em.bts.common.test.rfdiagnostic.TestSetupTab;
import com.nokia.em.bts.common.test.rfdiagnostic.command.UpdateTotalRFPowerHighThresholdConfiguration;
import com.nokia.em.bts.common.test.rfdiagnostic.command.UpdateTotalRFPowerLowThresholdConfiguration;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PComboValueCellRenderer;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PDefaultTableCellRenderer;
import com.nokia.widgets.PComboBox;
import com.nokia.em.poseidon.widgets.uicl.table.PComboBoxRenderer;
import com.jalsalor.widgets.table.PDefaultCellEditor;
import com.nokia.widgets.table.TableHeaderRenderer;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

public class ThresholdBandTable extends PEditTable implements DocumentListener {

    /**
     * Preferred width in pixels for the edit-icon column, applied in packHeader.
     */
    private static final int WIDTH_FOR_EDITICON_COLUMN = 24;

    /**
     * Preferred width in pixels for the delete column, applied in packHeader.
     */
    private static final int WIDTH_FOR_DELETE_COLUMN = 40;

    private ThresholdBandTableModel myTableModel;

    private TestSetupTab mySetUpTab;

    /** The resource bundle. */
    private final ResourceBundle myRB = I18n.getI18n().getBundle(this.getClass());

    private RFDiagnosticModel myRFDiagnosticModel;

    private Logger myLogger = Logger.getLogger(ThresholdBandTable.class);

    public ThresholdBandTable(RFDiagnosticModel rfDiagnosticModel, ThresholdBandTableModel tableModel,
        TestSetupTab setupTab) {
        // Properties, renderers and editors are set only after the model is installed, because
        // they address columns 0 to 4 by index; the model must supply at least five columns.
        super(tableModel);
        this.myRFDiagnosticModel = rfDiagnosticModel;
        this.myTableModel = tableModel;
        this.mySetUpTab = setupTab;
        setTableProperties();
        setRenderers();
        setEditors();
    }

    /**
     * Installs the band class combo on column 1 and bounded decimal editors on columns 2 and 3,
     * with bounds taken from the table model's min and max for each threshold.
     */
    private void setEditors() {

        /*
         * Band class combo
         */
        PComboBox bandClassCombobox = new PComboBox();
        bandClassCombobox.setHorizontalAlignment(SwingConstants.LEFT);
        DefaultCellEditor comboEditor = new DefaultCellEditor(bandClassCombobox);
        // The combo is filled once here from the table model's max band class, which must not be
        // null; a max below 1 leaves the combo empty.
        int maxBand = myTableModel.getMaxBandClass().intValue();
        for (int i = 1; i <= maxBand; i++) {
            // Band classes 15, 16, 32 and 46 to 64 are left out. For example, with a max of 70 the
            // combo lists 1 to 14, 17 to 31, 33 to 45 and 65 to 70.
            if (i == 15 || i == 16 || i == 32 || (i <= 64 && i >= 46)) {
                continue;
            }
            bandClassCombobox.addItem(i);
        }
        getColumnModel().getColumn(1).setCellEditor(comboEditor);

        /*
         * Total RF power high threshold editor
         */
        getColumnModel().getColumn(2).setCellEditor(
            createIntegerEditor(1, myTableModel.getMinTotalRFPowerHighThreshold(), myTableModel
                .getMaxTotalRFPowerHighThreshold()));
        /*
         * Total RF power low threshold editor
         */
        getColumnModel().getColumn(3).setCellEditor(
            createIntegerEditor(1, myTableModel.getMinTotalRFPowerLowThreshold(), myTableModel
                .getMaxTotalRFPowerLowThreshold()));
    }

    /**
     * Columns 1 to 3 always use the editor set on the column itself, with no fallback to a
     * class-based default; every other column goes through the superclass lookup.
     */
    public TableCellEditor getCellEditor(int row, int column) {
        TableCellEditor returnEditor;
        if (column == 1) {
            returnEditor = getColumnModel().getColumn(1).getCellEditor();
        }
        else if (column == 2 || column == 3) {
            returnEditor = getColumnModel().getColumn(column).getCellEditor();
        }
        else {
            returnEditor = super.getCellEditor(row, column);
        }
        return returnEditor;
    }

    /**
     * Sets the renderers
     */
    private void setRenderers() {
        // Delete unit column header
        TableColumn deleteUnitColumn = getColumnModel().getColumn(4);
        // The header renderer ignores the column value and does not call super, so the delete
        // column header shows only the bundle icon, centred, with the standard header border.
        deleteUnitColumn.setHeaderRenderer(new TableHeaderRenderer() {
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
                setIcon(myRB.getImageIcon("PassiveUnit.DeleteUnitColumn_Icon"));
                setBorder(UIManager.getBorder("TableHeader.cellBorder"));
                setHorizontalAlignment(SwingConstants.CENTER);
                return this;
            }
        });

        /*
         * Right-aligned renderers for the threshold columns
         */
        TableHeaderRenderer headerRenderer = new TableHeaderRenderer();
        // A single right-aligned header renderer instance is shared by both threshold columns.
        headerRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
        getColumnModel().getColumn(2).setHeaderRenderer(headerRenderer);
        getColumnModel().getColumn(3).setHeaderRenderer(headerRenderer);

        // Each threshold column gets its own renderer instance, separate from the class default
        // adjusted at the end of this method.
        getColumnModel().getColumn(2).setCellRenderer(new PDefaultTableCellRenderer());
        getColumnModel().getColumn(3).setCellRenderer(new PDefaultTableCellRenderer());

        PComboValueCellRenderer comboboxRenderer = new PComboValueCellRenderer();
        comboboxRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
        // The same right-aligned combo renderer serves as the default for PComboBoxRenderer values
        // and as column 1's renderer.
        setDefaultRenderer(PComboBoxRenderer.class, comboboxRenderer);
        getColumnModel().getColumn(1).setCellRenderer(comboboxRenderer);

        /* Set Renderer for edit icon in first column */
        getColumnModel().getColumn(0).setCellRenderer(new ThreadHoldBandTableRenderer(myRFDiagnosticModel));

        // Right-aligns the default renderer registered for PDefaultTableCellRenderer, assuming it
        // is of that type; columns 2 and 3 keep the instances set above.
        PDefaultTableCellRenderer cellRenderer = (PDefaultTableCellRenderer) getDefaultRenderer(PDefaultTableCellRenderer.class);
        cellRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

    }

    /**
     * Builds a decimal text field limited to maxDecimDigits decimals and to the range minValue to
     * maxValue, and wraps it in a PDefaultCellEditor. It returns null if either bound is null. The
     * table listens to the field's document, which is how typing reaches updateCellValue.
     */
    private TableCellEditor createIntegerEditor(int maxDecimDigits, Double minValue, Double maxValue) {
        if (minValue != null && maxValue != null) {
            PTextField editComponent = TextFieldFactory.createDecimalTextField(maxDecimDigits, minValue.doubleValue(),
                maxValue.doubleValue());
            editComponent.getDocument().addDocumentListener(this);
            DefaultCellEditor tableCellEditor = new PDefaultCellEditor(editComponent);
            return tableCellEditor;
        }
        else {
            return null;
        }
    }

    /**
     * packHeader
     */
    public void packHeader() {
        // The superclass sizes the header first, then this method overrides the widths. Columns 0
        // and 4 get fixed widths; each other column gets 1.2 times its header text width, rounded
        // up, so an 83-pixel name gives ceil(99.6) = 100.
        super.packHeader();
        // Edit icon column
        TableColumn editColumn = getColumnModel().getColumn(0);
        editColumn.setPreferredWidth(WIDTH_FOR_EDITICON_COLUMN);

        TableColumn deleteUnitColumn = getColumnModel().getColumn(4);
        deleteUnitColumn.setPreferredWidth(WIDTH_FOR_DELETE_COLUMN);

        // Size the other columns from their header names.
        for (int i = 0; i < getColumnCount(); i++) {
            if (i != 0 && i != 4) {
                String name = this.getModel().getColumnName(i);
                int columnWidth = (int) Math.ceil(1.2 * Tools.getStringWidth(this.getFont(), name));
                getColumnModel().getColumn(i).setPreferredWidth(columnWidth);
            }
        }
    }

    /**
     * setTableProperties
     */
    private void setTableProperties() {
        this.setName("ThresholdsForBandsTable");
        // Swing client property that stops the active edit when the table loses focus.
        this.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        getTableHeader().setReorderingAllowed(false);
        getTableHeader().setResizingAllowed(false);
        setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
        // Typing on a selected cell starts editing and moves focus into the editor component.
        setSurrendersFocusOnKeystroke(true);
        setFocusTraversalKeysEnabled(true);
        setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
    }

    /**
     * Appends a row only when the table model allows a new empty band threshold, then has the
     * setup tab scroll down.
     */
    public void addEmptyRow() {
        if (myTableModel.isNewEmptyThresholdsForBandsAllowed()) {
            myTableModel.addEmptyBandThreshold();
            mySetUpTab.scrollDown();
        }
    }

    /**
     * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
     */
    public void insertUpdate(DocumentEvent e) {
        // All three document events funnel into updateCellValue, so every character typed or
        // removed, including clearing the field, runs it.
        updateCellValue();
    }

    /**
     * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
     */
    public void removeUpdate(DocumentEvent e) {
        updateCellValue();
    }

    /**
     * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
     */
    public void changedUpdate(DocumentEvent e) {
        updateCellValue();
    }

    /**
     * updateCellValue
     */
    private void updateCellValue() {
        // Document changes fired while no cell is being edited are ignored.
        if (isEditing()) {
            // The value reaches the diagnostic model first, so the empty-row check and the Send
            // button state are evaluated after the edit has been applied.
            edtingThresholdValue();
            /*
             * Add a new empty row if allowed and refresh the Send button state
             */
            this.addEmptyRow();
            mySetUpTab.updateSendButton(mySetUpTab.isSendButtonEnable());
        }
    }

    /**
     * Parses the editor text with valueOfDouble and sends an update command holding the new value
     * and the bean's previous value to the diagnostic model. Column 2 updates the high threshold
     * and column 3 the low one; other columns send no command. Empty text skips everything, so
     * clearing a field stores nothing.
     */
    protected void edtingThresholdValue() {
        try {
            // Get the editing component
            PTextField textField = (PTextField) getEditorComponent();

            // Save the changed value
            if (textField.getText() != null && textField.getText().length() > 0) {
                int editRow = getEditingRow();
                int editColumn = getEditingColumn();
                Double cellValue = myTableModel.valueOfDouble(textField.getText());
                RFTestBandThresholdsBean bandThreshold = myTableModel.getBandThreshold(editRow);
                // Read before the update command runs, so it reflects the row as it was before
                // this keystroke.
                boolean isEmptyRow = bandThreshold.isEmpty();
                if (editColumn == 2) {
                    this.myRFDiagnosticModel
                        .updateConfiguration(new UpdateTotalRFPowerHighThresholdConfiguration(
                            this.myRFDiagnosticModel, bandThreshold, cellValue, bandThreshold
                                .getTotalRFPowerHighThreshold()));
                }
                else if (editColumn == 3) {
                    this.myRFDiagnosticModel
                        .updateConfiguration(new UpdateTotalRFPowerLowThresholdConfiguration(this.myRFDiagnosticModel,
                            bandThreshold, cellValue, bandThreshold.getTotalRFPowerLowThreshold()));
                }
                // Only the first parsed value typed into an empty row makes the table model fill
                // in that row's band class and other defaults.
                if (isEmptyRow && cellValue != null) {
                    /* We must update bandClass and other value when add first threadhold vaue */
                    myTableModel.setDefaultValueForEmptyRow(editRow, editColumn, bandThreshold);
                }
            }
        }
        catch (Exception e) {
            // Any exception from the cast, parsing, lookup or update is logged at debug level and
            // dropped, so the edit in progress carries on.
            myLogger
                .debug(
                    "RF Diagnostic test edit band class threshold have a exception, it's ok, no need addtional handle ",
                    e);
        }
    }
}
