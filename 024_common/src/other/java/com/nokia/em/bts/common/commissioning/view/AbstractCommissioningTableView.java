/*
 * A Swing view that lays out a primary and a secondary table, each with a section label and a
 * separately added header, fills them from a TableDataSource, sizes their columns and gives them
 * editors, and reports validity to the controller. load() builds the components and localizes
 * them. save() then binds the models, registers the view as their listener, hides the parts of an
 * empty table and configures the columns, so it relies on the tables and labels that load()
 * created. Validity counts cells that are actionable but missing a value across both tables. Two
 * column listeners keep a selection in only one table at a time.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.ControlFlags;
import com.nokia.em.bts.common.commissioning.model.AbstractModuleTableModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.HwDataModel;
import com.nokia.em.bts.common.commissioning.model.TableDataSource;
import com.nokia.em.bts.common.util.BuildFlags;
import com.nokia.em.bts.common.util.ViewState;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerAdapter;
import com.nokia.em.poseidon.frameworks.mvc.MvcModel;
import com.nokia.em.poseidon.frameworks.mvc.ModelEvent;
import com.jalsalor.widgets.BasePanel;
import com.jalsalor.widgets.WidgetConstants;
import com.jalsalor.widgets.labels.TextLabel;
import com.jalsalor.widgets.table.AlignedCellRenderer;
import com.jalsalor.widgets.table.ColumnHeaderRenderer;
import com.jalsalor.widgets.table.ComboBoxCellEditor;
import com.jalsalor.widgets.table.EditableCellRenderer;
import com.jalsalor.widgets.table.StyledTable;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.TextFieldFactory;

import java.awt.Button;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import net.miginfocom.swing.MigLayout;

/**
 * Abstract class for all views that use <code>TableDataSource</code> for two tables. 
 */
public abstract class AbstractCommissioningTableView extends BalloonValidationView implements TableModelListener {

    /**
     * Source of the table models and option lists
     */
    protected TableDataSource model;

    /**
     * primary table
     */
    protected JTable primaryTable;

    /**
     * secondary table
     */
    protected JTable secondaryTable;

    /**
     * Label for the secondary table
     */
    protected TextLabel secondaryLabel;

    /**
     * Label for spare units (not used by this class)
     */
    protected TextLabel spareLabel;

    /**
     * Label for primary table
     */
    protected TextLabel primaryLabel;

    /**
     * Table column index 1
     */
    protected static final int COLUMN_1 = 1;

    /**
     * Table column index 2
     */
    protected static final int COLUMN_2 = 2;

    /**
     * Table column index 3
     */
    protected static final int COLUMN_3 = 3;

    /**
     * Table column index 0
     */
    protected static final int COLUMN_0 = 0;

    /**
     * Table column index 4
     */
    protected static final int COLUMN_4 = 4;

    /**
     * Table column index 5
     */
    protected static final int COLUMN_5 = 5;

    /**
     * Table column index 6
     */
    protected static final int COLUMN_6 = 6;

    /**
     * Table column index 7
     */
    protected static final int COLUMN_7 = 7;

    /**
     * Default column index.
     */
    protected static final int DEFAULT_COLUMN_INDEX = 4;

    /**
     * Fixed width of table column 3.
     */
    protected static final int FIXED_COLUMN_WIDTH = 200;

    /**
     * table small column width factor
     */
    protected static final double WIDTH_FACTOR_SMALL = 1.3;

    /**
     * table medium column width factor
     */
    protected static final double WIDTH_FACTOR_MEDIUM = 1.2;

    /**
     * table large column width factor
     */
    protected static final double WIDTH_FACTOR_LARGE = 1.5;

    /**
     * Header padding offset added to the column width.
     */
    protected static final int HEADER_PADDING = 15;

    /**
     * Hardware data model providing the text field limits.
     */
    protected HwDataModel configModel;

    /**
     * Constructor.
     * @param appmodel
     *            application model
     */
    public AbstractCommissioningTableView(MvcModel appmodel, CommissioningModel configModel,
            TableDataSource model) {
        // The same CommissioningModel is cast to HwDataModel on the next line, so callers must
        // pass an HwDataModel or construction throws ClassCastException.
        super(appmodel, configModel);
        this.configModel = (HwDataModel) configModel;
        this.model = model;
    }

    /** {@inheritDoc} */
    @SuppressWarnings("serial")
    public void load() {
        // The message comes from the subclass through getTitle(), so a subclass must be able to
        // produce its title before any component exists.
        setMessage(getTitle());

        // Component names and MigLayout constraint strings all come from lookupKeys; MigLayout
        // places the components in the order they are added: label, header, then table, first for
        // the primary table and then for the secondary.
        BasePanel panel = new BasePanel();
        panel.setLayout(new MigLayout());

        primaryLabel = new TextLabel();
        primaryLabel.setName(lookupKeys[9]);
        primaryLabel.setLabelType(WidgetConstants.SECTION_LABEL);
        panel.add(primaryLabel, lookupKeys[1]);

        primaryTable = createTable();
        // A column selection change in the primary table clears the secondary selection, so at
        // most one table keeps a selection; selectDefaultRow depends on this when it checks both
        // tables.
        primaryTable.getColumnModel().addColumnModelListener(new ClearSecondTableListener());
        primaryTable.setName(lookupKeys[2]);
        // The header is added as its own component because the table is not inside a JScrollPane,
        // and a JTable shows its header automatically only in a scroll pane.
        panel.add(primaryTable.getTableHeader(), lookupKeys[6]);
        panel.add(primaryTable, lookupKeys[8]);

        secondaryLabel = new TextLabel();
        secondaryLabel.setName(lookupKeys[0]);
        secondaryLabel.setLabelType(WidgetConstants.SECTION_LABEL);
        panel.add(secondaryLabel, lookupKeys[5]);
        secondaryTable = createTable();
        secondaryTable.getColumnModel().addColumnModelListener(new ClearFirstTableListener());
        secondaryTable.setName(lookupKeys[7]);
        panel.add(secondaryTable.getTableHeader(), lookupKeys[10]);
        panel.add(secondaryTable, lookupKeys[4]);

        // Hook runs before the panel is added to the view, so any components a subclass appends
        // are laid out and localized together with the tables.
        customizePanel(panel);

        add(panel);

        // Localization runs last, after every component has been named and added, so the pass over
        // this view reaches all of them.
        Localizer instance = LocalizerFactory.create(lookupKeys[3]);
        instance.setResourceBundle(resourceBundle);
        instance.localize(new SwingLocalizerAdapter(this));
    }

    /**
     * Optional customization to add any further components.
     * @param panel base panel
     */
    protected void customizePanel(BasePanel panel) {
    }

    /**
     * Returns a customized title for this view
     * @return title
     */
    protected abstract String getTitle();

    /**
     * Create table with customized bebaviors.
     * 
     * @return table
     */
    protected JTable createTable() {
        // Auto-resize is off and header resizing and reordering are disabled, so the widths set in
        // the configure methods stay as set and view column indices stay equal to model indices,
        // which getColumn(COLUMN_n) depends on.
        JTable table = new StyledTable();
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.getTableHeader().setResizingAllowed(false);
        table.getTableHeader().setReorderingAllowed(false);
        table.setDragEnabled(false);
        table.putClientProperty(lookupKeys[11], Boolean.TRUE);
        // Typing into a cell moves focus into its editor component, so key events reach the editor
        // field and its CellTextKeyListener.
        table.setSurrendersFocusOnKeystroke(true);
        table.setFocusTraversalKeysEnabled(true);
        return table;
    }

    /** {@inheritDoc} */
    public void save() {
        // The view listens to each model it binds, so every edit ends in tableChanged and
        // re-evaluates validity.
        AbstractModuleTableModel tableModel = model.getPrimaryModel();
        tableModel.addTableModelListener(this);
        primaryTable.setModel(tableModel);
        int rowCount = tableModel.getRowCount();
        // With zero rows the header and label are hidden and the table is not focusable; the
        // secondary table is also hidden itself at 253, while the primary table stays visible.
        primaryTable.getTableHeader().setVisible(rowCount > 0);
        primaryTable.setFocusable(rowCount > 0);
        primaryLabel.setVisible(rowCount > 0);
        // Columns are configured after setModel because, with JTable's default auto-creation of
        // columns, setModel rebuilds the columns and would drop editors and widths set earlier.
        configureFirstTableColumns();

        tableModel = model.getSecondaryModel();
        tableModel.addTableModelListener(this);
        secondaryTable.setModel(tableModel);
        rowCount = tableModel.getRowCount();
        secondaryTable.getTableHeader().setVisible(rowCount > 0);
        secondaryTable.setVisible(rowCount > 0);
        secondaryTable.setFocusable(rowCount > 0);
        secondaryLabel.setVisible(rowCount > 0);
        configureSecondTableColumns();
    }

    /**
     * Selects a starting row, then recomputes validity; tableChanged never reads its event, so
     * null is accepted.
     */
    public void reset() {

        selectDefaultRow();
        tableChanged(null);

    }

    /**
     * Only when neither table has a selected row does this select cell (0, 0) of the primary
     * table; an existing selection in either table is left alone.
     */
    private void selectDefaultRow() {
        if (secondaryTable.getSelectedRow() == -1 && primaryTable.getSelectedRow() == -1) {
            primaryTable.changeSelection(0, 0, false, false);
        }
    }

    /**
     * Returns a new ViewState with no data added by this view.
     */
    public ViewState createRequest() {
        return ViewState.create();
    }

    /**
     * Configure first table columns 
     */
    protected void configureFirstTableColumns() {
        // The primary table needs at least eight columns (indices 0 to 7); getColumn on a missing
        // index throws ArrayIndexOutOfBoundsException.
        configureCommonColumns(primaryTable);

        // Column 3 gets its text editor in configureCommonColumns; here it only gets the fixed 200
        // pixel width.
        TableColumn column = primaryTable.getColumnModel().getColumn(COLUMN_3);
        // Fix the column size
        column.setMinWidth(FIXED_COLUMN_WIDTH);
        column.setPreferredWidth(FIXED_COLUMN_WIDTH);
        column.setWidth(FIXED_COLUMN_WIDTH);

        column = primaryTable.getColumnModel().getColumn(COLUMN_4);
        // The combo box is not editable, so a cell can only take one of the listed options.
        JComboBox cb = new JComboBox(model.getFirstOptions().toArray());
        cb.setEditable(false);
        column.setCellEditor(new DefaultCellEditor(cb));
        column.setCellRenderer(new EditableCellRenderer());
        // Width is the measured width times 1.3, rounded; a measured 100 gives 130. Minimum,
        // preferred and current width are all set, so the column neither shrinks nor waits for a
        // layout pass.
        int nColWidth = (int) Math.round(BuildFlags.measureWidth(column, getFont()) * WIDTH_FACTOR_SMALL);

        column.setMinWidth(nColWidth);
        column.setPreferredWidth(nColWidth);
        column.setWidth(nColWidth);

        column = primaryTable.getColumnModel().getColumn(COLUMN_5);
        cb = new JComboBox(model.getSecondOptions().toArray());
        cb.setEditable(false);
        column.setCellEditor(new DefaultCellEditor(cb));
        column.setCellRenderer(new EditableCellRenderer());
        // The large factor 1.5 applies here: a measured 80 gives 120.
        nColWidth = (int) Math.round(BuildFlags.measureWidth(column, getFont()) * WIDTH_FACTOR_LARGE);

        column.setMinWidth(nColWidth);
        column.setPreferredWidth(nColWidth);
        column.setWidth(nColWidth);

        // Columns 6 and 7 get numeric editors bounded by the two static ranges from HwDataModel.
        configureRangeColumn(COLUMN_6, HwDataModel.getFirstRange());
        configureRangeColumn(COLUMN_7, HwDataModel.getSecondRange());

        // Column 2 of the primary table gets a ColumnHeaderRenderer bound to that table.
        primaryTable.getColumnModel().getColumn(COLUMN_2).setHeaderRenderer(new ColumnHeaderRenderer(primaryTable));
    }

    /**
     * Add a range column with the given range of values allowed.
     * 
     * @param col column index
     * @param range range for the column
     */
    protected void configureRangeColumn(int col, int[] range) {
        // Always works on primaryTable, whatever table is being configured; range must have at
        // least two elements, read as lower and upper bound.
        TableColumn column = primaryTable.getColumnModel().getColumn(col);
        PTextField field = TextFieldFactory.createNumericField(range[0], range[1]);
        // The field is marked mandatory, so an empty entry is not accepted as the cell value.
        field.setMandatoryEntry(true);
        column.setCellEditor(new ComboBoxCellEditor(field, 1));
        column.setCellRenderer(new AlignedCellRenderer(4));
        // Width is the measured width plus 10 pixels, with no factor; a measured 45 gives 55.
        int width = 10 + BuildFlags.measureWidth(column, getFont());
        column.setMinWidth(width);
        column.setPreferredWidth(width);
        column.setWidth(width);
    }

    /**
     * Configure the second table columns.
     */
    protected void configureSecondTableColumns() {
        // The secondary table needs at least five columns (indices 0 to 4).
        configureCommonColumns(secondaryTable);

        TableColumn column = secondaryTable.getColumnModel().getColumn(COLUMN_4);
        // Column 4 of the secondary table uses the third option list, unlike the primary table's
        // first and second lists.
        JComboBox cb = new JComboBox(model.getThirdOptions().toArray());
        cb.setEditable(false);
        column.setCellEditor(new DefaultCellEditor(cb));
        column.setCellRenderer(new EditableCellRenderer());
        int nColWidth = (int) Math.round(BuildFlags.measureWidth(column, getFont()) * WIDTH_FACTOR_SMALL);
        // Reads the primary table's preferred widths, so configureFirstTableColumns must run
        // first; save() keeps that order.
        int primaryColumn5Width = primaryTable.getColumnModel().getColumn(COLUMN_5).getPreferredWidth();
        int primaryColumn4Width = primaryTable.getColumnModel().getColumn(COLUMN_4).getPreferredWidth();

        column.setMinWidth(nColWidth);
        column.setPreferredWidth(nColWidth);
        column.setWidth(nColWidth);

        column = secondaryTable.getColumnModel().getColumn(COLUMN_2);
        // Measured width times 1.3, plus 15 pixels of header padding: a measured 60 gives 78 + 15
        // = 93.
        int width = (int) Math.round(BuildFlags.measureWidth(column, getFont()) * WIDTH_FACTOR_SMALL + 
            HEADER_PADDING);
        column.setMinWidth(width);
        column.setPreferredWidth(width);
        column.setWidth(width);

        // Secondary column 3 is sized so that secondary columns 3 and 4 together span primary
        // columns 3, 4 and 5. With primary widths 130 and 120 and a secondary column 4 of 104,
        // this gives 200 + 120 + 130 − 104 = 346, and 346 + 104 = 450 = 200 + 130 + 120.
        width =
                FIXED_COLUMN_WIDTH + primaryColumn5Width + primaryColumn4Width - nColWidth;
        column = secondaryTable.getColumnModel().getColumn(COLUMN_3);
        column.setMinWidth(width);
        column.setPreferredWidth(width);
        column.setWidth(width);

        secondaryTable.getColumnModel().getColumn(COLUMN_2).setHeaderRenderer(
                new ColumnHeaderRenderer(secondaryTable));
    }

    /**
     * Configure common columns
     * @param table JTable
     */
    protected void configureCommonColumns(JTable table) {
        // Columns 1, 0 and 2 are each sized to the measured width times 1.3, rounded; column 2
        // also gets 15 pixels of header padding.
        TableColumn column = table.getColumnModel().getColumn(COLUMN_1);
        int nWidth = (int) Math.round(BuildFlags.measureWidth(column, getFont()) * WIDTH_FACTOR_SMALL);
        column.setMinWidth(nWidth);
        column.setPreferredWidth(nWidth);
        column.setWidth(nWidth);

        column = table.getColumnModel().getColumn(COLUMN_0);
        int nModuleLabelWidth =
                (int) Math.round(BuildFlags.measureWidth(column, getFont()) * WIDTH_FACTOR_SMALL);
        column.setMinWidth(nModuleLabelWidth);
        column.setPreferredWidth(nModuleLabelWidth);
        column.setWidth(nModuleLabelWidth);

        column = table.getColumnModel().getColumn(COLUMN_2);
        int nModuleTypeWidth =
                (int) Math.round(BuildFlags.measureWidth(column, getFont()) * WIDTH_FACTOR_SMALL +
                        HEADER_PADDING);
        column.setMinWidth(nModuleTypeWidth);
        column.setPreferredWidth(nModuleTypeWidth);
        column.setWidth(nModuleTypeWidth);

        column = table.getColumnModel().getColumn(COLUMN_3);
        // Column 3 edits text of at most configModel.getMaxLength() characters. The key listener
        // copies each keystroke's text into column 4, and FieldCellEditor empties the field after
        // handing over its value.
        PTextField field = TextFieldFactory.createTextField(configModel.getMaxLength(), true);
        field.addKeyListener(new CellTextKeyListener());
        column.setCellEditor(new FieldCellEditor(this, field, 1));
    }

    /**
     * The method will calculate the invalid cells
     * @param table JTable
     * @return count number of invalid cells
     */
    protected int countInvalidCells(JTable table) {
        // Visits every cell; a cell counts only when the model reports it both actionable and
        // missing a value. A model with no rows gives 0. The cast needs an
        // AbstractModuleTableModel, which save() installs.
        int count = 0;
        AbstractModuleTableModel tableModel = (AbstractModuleTableModel) table.getModel();
        for (int row = 0; row < tableModel.getRowCount(); row++) {
            for (int column = 0; column < tableModel.getColumnCount(); column++) {
                if (tableModel.isActionable(row, column) && tableModel.isValueMissing(row, column)) {
                    count++;
                }
            }
        }

        return count;
    }

    /** {@inheritDoc} */
    public void tableChanged(TableModelEvent evt) {
        ((ControlFlags) getController()).setValid(countInvalidCells(primaryTable)
                + countInvalidCells(secondaryTable) == 0);
        // The controller must be a ControlFlags; it is set valid only when both tables have zero
        // missing actionable cells. Repaint and revalidate then refresh the view after each model
        // event.
        repaint();
        revalidate();
    }

    @Override
    /** {@inheritDoc} */
    public boolean isAdditionallyValid() {
        // Allows exactly one missing cell when that cell is the one being edited, since its value
        // is still in the editor and not yet in the model. A count of 1 while editing that cell
        // gives true; a count of 2, or 1 while editing a filled cell, gives false.
        boolean isEditing = isCellBeingEdited(primaryTable) || isCellBeingEdited(secondaryTable);
        int invalidCellsCount = countInvalidCells(primaryTable) + countInvalidCells(secondaryTable);

        return invalidCellsCount == 0 || (invalidCellsCount == 1 && isEditing);
    }

    /**
     * Returns true if the cell being edited at the moment is missing.
     * @param table JTable
     * @return boolean
     */
    protected boolean isCellBeingEdited(JTable table) {
        boolean isEditing = false;

        // getEditingRow returns -1 when no cell is being edited, so the result is then false.
        if (table.getEditingRow() > -1) {
            int editingRow = table.getEditingRow();
            int editingColumn = table.getEditingColumn();
            AbstractModuleTableModel tableModel = (AbstractModuleTableModel) table.getModel();
            isEditing = tableModel.isActionable(editingRow, editingColumn)
                    && tableModel.isValueMissing(editingRow, editingColumn);
        }

        return isEditing;
    }

    /**
     * Model events are ignored by this view; validity is driven by table model events instead.
     */
    @Override
    /** {@inheritDoc} */
    public void handleEvent(ModelEvent evt, Object arg) {
    }

    /**
     * Calculated maximum width for column display
     * @param font Font for calculate width
     * @param col Column index
     * @param model Table model
     * @return Max width
     */
    public static int calculateMaxWidth(Font font, int col, TableModel model) {
        // Returns the pixel width of the widest cell text in column col; a model with no rows
        // gives 0. Each value is cast to String, so a non-String value throws ClassCastException.
        int maxWidth = 0;

        for (int row = 0; row < model.getRowCount(); row++) {
            String text = (String) model.getValueAt(row, col);
            // A new Button is created for each row only to obtain FontMetrics for the given font.
            FontMetrics fontMetrics = new Button().getFontMetrics(font);
            maxWidth = Math.max(maxWidth, fontMetrics.stringWidth(text));
        }

        return maxWidth;
    }

    /**
     * Copies the typed text into the next column of the edited row.
     */
    static class CellTextKeyListener implements KeyListener {

        /** {@inheritDoc} */
        public void keyPressed(KeyEvent e) {

        }

        /** {@inheritDoc} */
        public void keyReleased(KeyEvent e) {
            // The source must be a PTextField whose parent is the JTable, which holds while the
            // field is the active cell editor.
            PTextField field = (PTextField) e.getSource();
            JTable table = (JTable) field.getParent();
            int row = table.getEditingRow();
            // Targets the column to the right of the edited one; editing column 3 writes column 4.
            // When nothing is being edited, the row is -1 and the check below skips the write.
            int col = table.getEditingColumn() + 1;
            String value = field.getText();
            if (row >= 0 && col >= 0) {
                AbstractModuleTableModel tableModel = (AbstractModuleTableModel) table.getModel();
                // Runs on every key release, so the neighbouring cell follows the text as it is
                // typed, and each write reaches tableChanged through the model.
                tableModel.setValueAt(value, row, col);
            }
        }

        /** {@inheritDoc} */
        public void keyTyped(KeyEvent e) {

        }

    }

    /**
     * Table column listener to clear first table on second table column select. 
     */
    private class ClearFirstTableListener implements TableColumnModelListener {
        /** {@inheritDoc} */
        public void columnSelectionChanged(ListSelectionEvent e) {
            // Selecting a cell in the secondary table changes its column selection, and the
            // primary selection is then cleared.
            primaryTable.clearSelection();
        }

        /** {@inheritDoc} */
        public void columnRemoved(TableColumnModelEvent e) {
        }

        /** {@inheritDoc} */
        public void columnMoved(TableColumnModelEvent e) {
        }

        /** {@inheritDoc} */
        public void columnMarginChanged(ChangeEvent e) {
        }

        /** {@inheritDoc} */
        public void columnAdded(TableColumnModelEvent e) {
        }
    }

    /**
     * Table column listener to clear second table on first table column select. 
     */
    private class ClearSecondTableListener implements TableColumnModelListener {
        /** {@inheritDoc} */
        public void columnSelectionChanged(ListSelectionEvent e) {
            // Selecting a cell in the primary table clears the secondary selection, the mirror of
            // ClearFirstTableListener.
            secondaryTable.clearSelection();
        }

        /** {@inheritDoc} */
        public void columnRemoved(TableColumnModelEvent e) {
        }

        /** {@inheritDoc} */
        public void columnMoved(TableColumnModelEvent e) {
        }

        /** {@inheritDoc} */
        public void columnMarginChanged(ChangeEvent e) {
        }

        /** {@inheritDoc} */
        public void columnAdded(TableColumnModelEvent e) {
        }
    }

    /**
     * Twelve strings used as component names, MigLayout constraints, the localizer name and a
     * client property key; they are set once by the static block below.
     */
    private static final String[] lookupKeys;

    // Decodes the lookup keys
    static {
        // Fills the twelve slots at class load, one string per pass of the outer loop; stage and
        // index say which slot the next string goes to.
        String[] values = new String[12];
        String[] target = values;
        int index = 0;
        String current = "";
        int stage = -1;
        decode: while (true) {
            int currentStage = stage;
            char[] chars = current.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int decoded;
            if (length <= 1) {
                decoded = 0;
            } else {
                decoded = 1;
            }
            while (true) {
                if (decoded == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char c = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 7;
                                break;
                            case 1:
                                key = 36;
                                break;
                            case 2:
                                key = 98;
                                break;
                            case 3:
                                key = 23;
                                break;
                            default:
                                key = 25;
                                break;
                        }
                        // Each character is XORed in place with a key chosen by its position
                        // modulo 5.
                        work[at] = (char) (c ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    decoded = 1;
                    continue;
                }
                if (limit <= pos) {
                    String s = new String(buffer).intern();
                    // Stage -1, the default branch, stores slot 0; each stage k from 0 to 9 stores
                    // slot k + 1; stage 10 stores slot 11, publishes the array as lookupKeys and
                    // leaves the loop.
                    switch (currentStage) {
                        case 0:
                            target[index] = s;
                            target = values;
                            index = 2;
                            current = "";
                            stage = 1;
                            continue decode;
                        case 1:
                            target[index] = s;
                            target = values;
                            index = 3;
                            current = "";
                            stage = 2;
                            continue decode;
                        case 2:
                            target[index] = s;
                            target = values;
                            index = 4;
                            current = "";
                            stage = 3;
                            continue decode;
                        case 3:
                            target[index] = s;
                            target = values;
                            index = 5;
                            current = "";
                            stage = 4;
                            continue decode;
                        case 4:
                            target[index] = s;
                            target = values;
                            index = 6;
                            current = "";
                            stage = 5;
                            continue decode;
                        case 5:
                            target[index] = s;
                            target = values;
                            index = 7;
                            current = "";
                            stage = 6;
                            continue decode;
                        case 6:
                            target[index] = s;
                            target = values;
                            index = 8;
                            current = "";
                            stage = 7;
                            continue decode;
                        case 7:
                            target[index] = s;
                            target = values;
                            index = 9;
                            current = "";
                            stage = 8;
                            continue decode;
                        case 8:
                            target[index] = s;
                            target = values;
                            index = 10;
                            current = "";
                            stage = 9;
                            continue decode;
                        case 9:
                            target[index] = s;
                            target = values;
                            index = 11;
                            current = "";
                            stage = 10;
                            continue decode;
                        case 10:
                            target[index] = s;
                            lookupKeys = values;
                            break decode;
                        default:
                            target[index] = s;
                            target = values;
                            index = 1;
                            current = "";
                            stage = 0;
                            continue decode;
                    }
                }
                decoded = 0;
            }
        }
    }
}
