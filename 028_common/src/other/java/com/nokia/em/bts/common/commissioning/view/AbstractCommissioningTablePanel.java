/*
 * Lays out two editable tables, left and right, one above the other, each with its own title label
 * and a header that is added as a separate component, and keeps a wizard page's completion flag in
 * step with how many of their cells are invalid. refreshContent must run first because it creates
 * the tables and labels. build then binds the data source's left and right models, hides a table
 * that has no rows, and sets column widths and editors. The right table's widths are derived from
 * the left table's, so the left table is configured first. populate picks a default selection and
 * computes validity. Every later model event recounts invalid editable cells in both tables and
 * marks the page complete only at zero. Two column-model listeners clear one table's selection
 * when the other's column selection changes.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.CommissioningWizardPage;
import com.nokia.em.bts.common.commissioning.model.BaseEacTableModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningDataSource;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.model.CommissioningSettings;
import com.nokia.em.bts.common.commissioning.model.ModelChangeSource;
import com.nokia.em.bts.common.util.ConfirmationRequest;
import com.nokia.em.bts.common.util.FontMetricsUtil;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerBinding;
import com.nokia.em.poseidon.frameworks.mvc.PController;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.PanelStyles;
import com.nokia.widgets.labels.StatusLabel;
import com.nokia.widgets.table.BaseCellRenderer;
import com.nokia.widgets.table.BaseTable;
import com.nokia.widgets.table.HeaderRenderer2;
import com.nokia.widgets.table.LabelRenderer;
import com.nokia.widgets.table.TableCellEditor2;
import com.nokia.widgets.text.RangeTextFieldFactory;
import com.nokia.widgets.text.PTextField;

import java.awt.Button;
import java.awt.Font;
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
 * Abstract class for panels, which contains two tables.
 * 
 */
public abstract class AbstractCommissioningTablePanel extends CommissioningPanel implements TableModelListener
{
    /**
     * Supplies both table models and the choice lists for the combo-box columns; assigned once in
     * the constructor.
     */
    protected CommissioningDataSource commissioningData;
    /**
     * The same object as the model passed to the constructor, viewed as settings; it supplies the
     * editor format for column three of both tables.
     */
    protected CommissioningSettings settings;
    
    /**
     * Both tables are null until refreshContent runs, so build, populate and the validity checks
     * must not be called before it.
     */
    protected JTable leftTable;
    protected JTable rightTable;
    
    /**
     * Title labels are shown in build only when their table has at least one row.
     */
    protected StatusLabel rightTitleLabel;
    protected StatusLabel spareLabel;
    protected StatusLabel leftTitleLabel;
    
    /** The COLUMN_ONE. */
    protected static final int COLUMN_ONE = 1;
    
    /** The COLUMN_TWO. */
    protected static final int COLUMN_TWO = 2;
    
    /** The COLUMN_THREE. */
    protected static final int COLUMN_THREE = 3;

    /** The COLUMN_ZERO. */
    protected static final int COLUMN_ZERO = 0;
    
    /**
     * Column indices into the view column model. Reordering is disabled in createTable, so view
     * order matches model order. The left model needs at least eight columns and the right model
     * at least five.
     */
    protected static final int COLUMN_FOUR = 4;
    protected static final int COLUMN_FIVE = 5;
    protected static final int COLUMN_SIX = 6;
    protected static final int COLUMN_SEVEN = 7;
    protected static final int FIXED_COLUMN_INDEX = 4;
    
    /**
     * Pixel width for column three of the left table; it is also the base term of the right
     * table's column-three width.
     */
    protected static final int MIN_COLUMN_WIDTH = 200;
    /**
     * Multipliers applied to a measured column width before rounding. For a measured width of 100
     * this gives 130, 120 or 150 pixels. HEADER_PADDING is added after the multiplication, so
     * column two with factor 1.3 becomes 130 + 15 = 145.
     */
    protected static final double HEADER_WIDTH_FACTOR = 1.3;
    protected static final double NARROW_WIDTH_FACTOR = 1.2;
    protected static final double WIDE_WIDTH_FACTOR = 1.5;
    protected static final int HEADER_PADDING = 15;

    /**
     * Thirteen strings filled once by the static block below. They are read by index as component
     * names, layout constraints, client property keys and the localizer name.
     */
    private static final String[] STRINGS;

    // Decodes the obfuscated string table.
    static {
        String[] strings = new String[13];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        int step = -1;
        decode: while (true) {
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int offset = position;
                    while (true) {
                        char ch = work[offset];
                        int key;
                        switch (position % 5) {
                            case 0:
                                key = 46;
                                break;
                            case 1:
                                key = 97;
                                break;
                            case 2:
                                key = 52;
                                break;
                            case 3:
                                key = 117;
                                break;
                            default:
                                key = 121;
                                break;
                        }
                        work[offset] = (char) (ch ^ key);
                        position++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        offset = limit;
                    }
                    state = 1;
                    continue;
                }
                if ((limit = limit) <= position) {
                    String decoded = new String(buffer).intern();
                    int offset = limit;
                    switch (current) {
                        case 0:
                            target[index] = decoded;
                            target = strings;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue decode;
                        case 1:
                            target[index] = decoded;
                            target = strings;
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue decode;
                        case 2:
                            target[index] = decoded;
                            target = strings;
                            index = 4;
                            encoded = "";
                            step = 3;
                            continue decode;
                        case 3:
                            target[index] = decoded;
                            target = strings;
                            index = 5;
                            encoded = "";
                            step = 4;
                            continue decode;
                        case 4:
                            target[index] = decoded;
                            target = strings;
                            index = 6;
                            encoded = "";
                            step = 5;
                            continue decode;
                        case 5:
                            target[index] = decoded;
                            target = strings;
                            index = 7;
                            encoded = "";
                            step = 6;
                            continue decode;
                        case 6:
                            target[index] = decoded;
                            target = strings;
                            index = 8;
                            encoded = "";
                            step = 7;
                            continue decode;
                        case 7:
                            target[index] = decoded;
                            target = strings;
                            index = 9;
                            encoded = "";
                            step = 8;
                            continue decode;
                        case 8:
                            target[index] = decoded;
                            target = strings;
                            index = 10;
                            encoded = "";
                            step = 9;
                            continue decode;
                        case 9:
                            target[index] = decoded;
                            target = strings;
                            index = 11;
                            encoded = "";
                            step = 10;
                            continue decode;
                        case 10:
                            target[index] = decoded;
                            target = strings;
                            index = 12;
                            encoded = "";
                            step = 11;
                            continue decode;
                        case 11:
                            target[index] = decoded;
                            STRINGS = strings;
                            break decode;
                        default:
                            target[index] = decoded;
                            target = strings;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
    }

    /** 
     * Constructor.
     * 
     * @param parent The parent PController object.
     * @param model The associated model object.
     * @param commissioningData The commissioning data.
     */
    public AbstractCommissioningTablePanel(PController parent, CommissioningModel3 model, CommissioningDataSource commissioningData)
    {
        // The model is passed to the superclass and also kept as settings on the next line; the
        // cast fails with ClassCastException if it is not a CommissioningSettings.
        super (parent, model);
        this.settings = (CommissioningSettings) model;
        this.commissioningData = commissioningData;
    }
    
    /**
     * Returns the 'title' / i18n key of the panel.
     * 
     * @return the 'title' / i18n key of the panel.
     */
    protected abstract String getTitle();
    
    
    /** 
     * 
     * {@inheritDoc}
     * 
     */
    @Override
    public void refreshContent()
    {
        // The caption comes from the subclass, so a subclass title takes effect each time the
        // content is rebuilt.
        setCaption (this.getTitle());
        
        LayoutPanel layoutPanel = new LayoutPanel();
        layoutPanel.setLayout (new MigLayout());
        
        // Left table setup
        leftTitleLabel = new StatusLabel();
        leftTitleLabel.setName (STRINGS[10]);
        leftTitleLabel.setLabelType (PanelStyles.TITLE_LABEL);
        layoutPanel.add (leftTitleLabel, STRINGS[12]);
        
        // The same factory builds both tables, so a subclass that overrides createTable changes
        // both of them.
        leftTable = createTable();
        // Changes to the left table's column selection clear the right table's selection.
        leftTable.getColumnModel().addColumnModelListener (new FirstTableColumnListener());

        leftTable.setName (STRINGS[4]);
        // The table is added directly rather than inside a scroll pane, so Swing does not place
        // its header automatically; the header is added as its own component above the table.
        layoutPanel.add(leftTable.getTableHeader(), STRINGS[2]);
        layoutPanel.add (leftTable, STRINGS[8]);

        // Right table setup
        rightTitleLabel = new StatusLabel();
        rightTitleLabel.setName (STRINGS[3]);
        rightTitleLabel.setLabelType (PanelStyles.TITLE_LABEL);
        layoutPanel.add (rightTitleLabel, STRINGS[6]);

        rightTable = createTable();
        rightTable.getColumnModel().addColumnModelListener (new SecondTableColumnListener());

        rightTable.setName (STRINGS[5]);
        layoutPanel.add(rightTable.getTableHeader(), STRINGS[9]);
        layoutPanel.add (rightTable, STRINGS[11]);

        // The hook runs before the panel is attached, so extra widgets are in place when
        // localization runs below.
        addExtraWidgets (layoutPanel);

        this.add (layoutPanel);
        
        // Localization runs last, after every widget has been added, and uses this panel's
        // resource bundle.
        Localizer localizer = LocalizerFactory.getLocalizer (STRINGS[7]);
        localizer.setResourceBundle (this.resourceBundle);
        localizer.localize (new SwingLocalizerBinding (this));
    }

    /**
     * Adds extra widgets to the panel. Default implementation does nothing. Override in your subclass, as necessary.
     * @param layoutPanel the layoutPanel.
     */
    protected void addExtraWidgets (LayoutPanel layoutPanel)
    {
        //
    }
    
    /**
     * Create table.
     */
    protected JTable createTable()
    {
        // Column widths are set explicitly later. With AUTO_RESIZE_OFF those widths are kept
        // instead of being stretched to fill the panel.
        JTable result = new BaseTable();
        
        result.setAutoResizeMode (JTable.AUTO_RESIZE_OFF);
        result.getTableHeader().setResizingAllowed (false);
        // Fixed column order keeps indices such as COLUMN_FOUR pointing at the same column that
        // the configure methods set up.
        result.getTableHeader().setReorderingAllowed (false);
        result.getTableHeader().setFocusable (true);
        result.setDragEnabled(false);
        result.putClientProperty(STRINGS[0], Boolean.FALSE);
        result.putClientProperty(STRINGS[1], Boolean.TRUE);
        // When typing starts, the cell editor's component receives focus, so key listeners on
        // editor fields see the keystrokes.
        result.setSurrendersFocusOnKeystroke (true);
        result.setFocusTraversalKeysEnabled (true);

        return result;
    }

    /** 
     * 
     * {@inheritDoc}
     * 
     */
    @Override
    public void build()
    {
        // This panel is registered as a listener on each model, so any edit in either table
        // reaches tableChanged.
        BaseEacTableModel leftModel = this.commissioningData.getLeftTableModel();
        leftModel.addTableModelListener (this);
        // setModel rebuilds the table's columns from the model. Column configuration therefore has
        // to come after this call.
        leftTable.setModel (leftModel);
        
        // Hide left table header, border etc, if model is empty:
        int rowCount = leftModel.getRowCount();
        // With zero rows, the header, table and title are all hidden and the table is removed from
        // focus traversal; with one or more rows, all four are shown.
        leftTable.getTableHeader().setVisible (rowCount > 0);
        leftTable.setVisible (rowCount > 0);
        leftTable.setFocusable (rowCount > 0);
        leftTitleLabel.setVisible (rowCount > 0);

        configureLeftColumns();

        BaseEacTableModel rightModel = this.commissioningData.getRightTableModel();
        rightModel.addTableModelListener (this);
        rightTable.setModel (rightModel);
        
        // Hide right table header, border etc, if model is empty:
        rowCount = rightModel.getRowCount();
        rightTable.getTableHeader().setVisible (rowCount > 0);
        rightTable.setVisible (rowCount > 0);
        rightTable.setFocusable (rowCount > 0);
        rightTitleLabel.setVisible (rowCount > 0);

        // configureRightColumns reads the preferred widths of the left table's columns four and
        // five, so it must run after configureLeftColumns.
        configureRightColumns();
    }
        
    
    /** 
     * 
     * {@inheritDoc}
     * 
     */
    @Override
    public void populate()
    {
        // Selection is set first. tableChanged(null) then takes the branch that counts the left
        // table before the right one and sets the initial completion state.
        selectDefaultRow();
        tableChanged (null);
    }
    
  
    /**
     * Select default row.
     */
    private void selectDefaultRow()
    {
        // If neither table has a selected row
        if (rightTable.getSelectedRow() == -1 && leftTable.getSelectedRow() == -1)
        {
            // Select first as default:
            leftTable.changeSelection (0, 0, false, false);
        }
    }

    /** 
     * Stops editing in the left table.
     */
    public void stopEditing()
    {
        // Commits any value being edited in the left table to the model and removes its editor.
        // Swing's editingStopped does nothing when no editor is active. The right table is not
        // affected.
        leftTable.editingStopped (null);
    }

    
    /** 
     * 
     * {@inheritDoc}
     * 
     */
    @Override
    public ConfirmationRequest getSettings()
    {
        // Returns a newly created request and adds nothing from the tables to it.
        return ConfirmationRequest.create();
    }

    
    /**
     * Configure left Columns.
     */
    protected void configureLeftColumns()
    {
        // The shared setup for columns zero to three runs first. Column three's width is then
        // overridden to the fixed minimum below.
        configureCommonColumns (leftTable);
        
        TableColumn column = leftTable.getColumnModel().getColumn (COLUMN_THREE);
        column.setMinWidth(MIN_COLUMN_WIDTH);
        column.setPreferredWidth(MIN_COLUMN_WIDTH);
        column.setWidth(MIN_COLUMN_WIDTH);
        
        column = leftTable.getColumnModel().getColumn(COLUMN_FOUR);
        
        // Create the combobox editor
        Object items[] = this.commissioningData.getLeftComboChoices().toArray();
        JComboBox comboBox = new JComboBox(items);
        comboBox.setEditable(false);
        column.setCellEditor(new DefaultCellEditor(comboBox));
        column.setCellRenderer(new LabelRenderer());
        
        // Width is the measured width times 1.3, rounded. A measured 80 pixels becomes 104, which
        // is also used as the minimum so the column cannot shrink below it.
        int width = (int) Math.round(FontMetricsUtil.measureColumn(column, this.getFont()) * HEADER_WIDTH_FACTOR);
        column.setMinWidth(width);
        column.setPreferredWidth(width);
        column.setWidth(width);
        
        column = leftTable.getColumnModel().getColumn(COLUMN_FIVE);
        
        items = this.commissioningData.getLeftSecondComboChoices().toArray();
        comboBox = new JComboBox(items);
        comboBox.setEditable(false);
        column.setCellEditor(new DefaultCellEditor(comboBox));
        column.setCellRenderer(new LabelRenderer());

        // This column uses factor 1.5: a measured 80 pixels becomes 120.
        width = (int) Math.round(FontMetricsUtil.measureColumn(column, this.getFont()) * WIDE_WIDTH_FACTOR);
        column.setMinWidth(width);
        column.setPreferredWidth(width);
        column.setWidth(width);

        // Columns six and seven get range-checked text editors whose bounds come from the settings
        // class.
        configureTextColumn (COLUMN_SIX, CommissioningSettings.getColumnSixRange());
        
        configureTextColumn (COLUMN_SEVEN, CommissioningSettings.getColumnSevenRange());
        
        // Column two gets a HeaderRenderer2 header bound to the left table.
        leftTable.getColumnModel().getColumn (COLUMN_TWO).setHeaderRenderer (new HeaderRenderer2 (leftTable)); 
        ((HeaderRenderer2) leftTable.getColumnModel().getColumn (COLUMN_TWO).getHeaderRenderer()).getCheckBox().isSelected();
    }

    /**
     * Configures a text column with the given range params.
     * @param columnIndex the column index
     * @param params the params
     */
    protected void configureTextColumn (int columnIndex, int[] params)
    {
        // This always works on leftTable, whichever table the caller has in mind.
        TableColumn column;
        column = leftTable.getColumnModel().getColumn(columnIndex);
        
        // The first two entries of params are passed as the range bounds, so the array must have
        // at least two entries.
        PTextField textfield = RangeTextFieldFactory.createRangeField (params[0], params[1]);
        textfield.setMandatoryEntry (true);
        column.setCellEditor(new TableCellEditor2(textfield, 1));
        
        column.setCellRenderer(new BaseCellRenderer(4));
        
        // Width is the measured width plus 10 pixels, with no factor applied: a measured 60
        // becomes 70.
        int width = FontMetricsUtil.measureColumn(column, this.getFont()) + 10;
        column.setMinWidth(width);
        column.setPreferredWidth(width);
        column.setWidth(width);
    }

    /**
     * Configure Right Columns.
     */
    protected void configureRightColumns()
    {
        // The shared setup runs first; the right table then gets its own column-four editor.
        configureCommonColumns (rightTable);

        TableColumn column = rightTable.getColumnModel().getColumn(COLUMN_FOUR);

        Object items[] = this.commissioningData.getRightComboChoices().toArray();
        JComboBox comboBox = new JComboBox(items);
        comboBox.setEditable(false);
        column.setCellEditor(new DefaultCellEditor(comboBox));
        column.setCellRenderer(new LabelRenderer());
        
        int width = (int) Math.round(FontMetricsUtil.measureColumn(column, this.getFont()) * HEADER_WIDTH_FACTOR);
        // These are the left table's final preferred widths, because the left columns were
        // configured earlier in build.
        int width1 = leftTable.getColumnModel().getColumn(COLUMN_FIVE).getPreferredWidth();
        int width2 = leftTable.getColumnModel().getColumn(COLUMN_FOUR).getPreferredWidth();
        column.setMinWidth(width);
        column.setPreferredWidth(width);
        column.setWidth(width);
        
        column = rightTable.getColumnModel().getColumn(COLUMN_TWO);
        // This is the same formula configureCommonColumns already applied to this column: measured
        // width times 1.3, plus 15.
        int headerWidth = (int) Math.round(FontMetricsUtil.measureColumn(column, this.getFont()) * HEADER_WIDTH_FACTOR + HEADER_PADDING);
        column.setMinWidth(headerWidth);
        column.setPreferredWidth(headerWidth);
        column.setWidth(headerWidth);
        
        // Column three takes the room of the left table's columns three to five, less column four here
        int width3 = MIN_COLUMN_WIDTH + width1 + width2 - width;
        column = rightTable.getColumnModel().getColumn(COLUMN_THREE);
        column.setMinWidth(width3);
        column.setPreferredWidth(width3);
        column.setWidth(width3);
        
        rightTable.getColumnModel().getColumn (COLUMN_TWO).setHeaderRenderer (new HeaderRenderer2 (rightTable));
    }

    /**
     * Configure common columns at the left and the right table as well.
     * @param table table to configure
     */
    protected void configureCommonColumns (JTable table)
    {
        // Columns one and zero are each sized to their measured width times 1.3.
        TableColumn column = table.getColumnModel().getColumn(COLUMN_ONE);
        int width = (int) Math.round(FontMetricsUtil.measureColumn(column, this.getFont()) * HEADER_WIDTH_FACTOR);
        column.setMinWidth(width);
        column.setPreferredWidth(width);
        column.setWidth(width);

        column = table.getColumnModel().getColumn(COLUMN_ZERO);
        width = (int) Math.round(FontMetricsUtil.measureColumn(column, this.getFont()) * HEADER_WIDTH_FACTOR);
        column.setMinWidth(width);
        column.setPreferredWidth(width);
        column.setWidth(width);

        column = table.getColumnModel().getColumn(COLUMN_TWO);
        // Column two also receives the 15-pixel padding after the factor.
        width = (int) Math.round(FontMetricsUtil.measureColumn(column, this.getFont()) * HEADER_WIDTH_FACTOR + HEADER_PADDING);
        column.setMinWidth(width);
        column.setPreferredWidth(width);
        column.setWidth(width);

        column = table.getColumnModel().getColumn(COLUMN_THREE);
        // Column three's text field uses the settings' editor format.
        PTextField textField3 = RangeTextFieldFactory.createField (this.settings.getEditorFormat(), true);
        // The key listener copies the text as it is typed into column four of the same row. The
        // TextFieldCellEditor returns the typed text when editing stops and clears the field, so
        // the next edit starts empty.
        textField3.addKeyListener (new TableEditorKeyListener());
        column.setCellEditor (new TextFieldCellEditor (this, textField3, 1));
    }


    /** Counts the invalid cells of a given table */
    protected int countInvalidCells (JTable table)
    {
        // The model must be a BaseEacTableModel; a plain model set on the table causes a
        // ClassCastException here.
        BaseEacTableModel model = (BaseEacTableModel) table.getModel();
        int invalidCells = 0;
        // A cell counts only when it is both editable and invalid; read-only invalid cells are
        // ignored. A 3-row by 8-column model makes 24 checks.
        for (int row = 0; row < model.getRowCount(); row++)
        {
            for (int column = 0; column < model.getColumnCount(); column++)
            {
                if (model.isEditableCell (row, column)) // editable?
                {
                    if (model.isInvalidCell (row, column)) // invalid?
                    {
                        invalidCells++;
                    }
                }

                // Any nonzero value of the shared breakLoops flag ends both loops early, and the
                // partial count found so far is returned.
                if (CommissioningPanel.breakLoops != 0)
                {
                    break;
                }
            }

            if (CommissioningPanel.breakLoops != 0)
            {
                break;
            }
        }
        return invalidCells;
    }
    
    /** Listens to changes in this panel, verifying it validity by counting and identifying wrong fields.
     * @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
     */
    @Override
    public void tableChanged (TableModelEvent event)
    {
        int invalidCells = 0;

        // An event whose source is a ModelChangeSource counts the right table first. If breakLoops
        // is then nonzero, the count is redone starting with the left table, which changes which
        // table the early stop cuts short.
        if (event != null  && event.getSource() != null 
            && event.getSource() instanceof ModelChangeSource)
        {
            invalidCells = countInvalidCells (rightTable) + countInvalidCells (leftTable);
            if (CommissioningPanel.breakLoops != 0) 
            {    
                invalidCells = countInvalidCells (leftTable) + countInvalidCells (rightTable);
            }
        }
        else
        {
            // A null event, which populate sends, or an event from any other source, counts the
            // left table and then the right one.
            invalidCells = countInvalidCells (leftTable) + countInvalidCells (rightTable); 
        }
        
        ((CommissioningWizardPage) getController()).setPageComplete (invalidCells == 0);

        // Repaint and revalidate follow the count, so visual invalid-cell marks reflect the
        // updated model.
        this.repaint();
        this.revalidate();
    }
    
    /** 
     * 
     * {@inheritDoc}
     * 
     */
    @Override
    public boolean isNavigationAllowed()
    {
        // isEditingCellValid returns true when a table has an open editor and the cell being
        // edited is editable and currently marked invalid. That lets the single invalid cell be
        // the one under edit.
        boolean newCellWillBeValid = isEditingCellValid (this.leftTable) || isEditingCellValid (this.rightTable);

        // Example: one invalid cell that is the open editor's cell gives 1 and true, so navigation
        // is allowed. One invalid cell elsewhere with no editor open gives 1 and false, so it is
        // refused.
        int invalidCells = countInvalidCells (this.leftTable) + countInvalidCells (this.rightTable);
        
        // Enable navigation if no cells are invalid or if exactly one is invalid and the currently edited one 
        // will become valid after the currently running edit. (that means the table editor has not been closed yet.)
        return invalidCells == 0 || (invalidCells == 1 && newCellWillBeValid);
    }
    
    /** Determines if the currently edited cell will be valid when the editing is complete.
     * @param table the table.
     * @return true or false.
     */
    protected boolean isEditingCellValid (JTable table)
    {
        boolean result = false;
        
        // getEditingRow returns -1 when no editor is open, and the result then stays false.
        if (table.getEditingRow() > -1)
        {
            int row = table.getEditingRow();
            int column = table.getEditingColumn();
            BaseEacTableModel model = (BaseEacTableModel) table.getModel();
            result = model.isEditableCell (row, column) && model.isInvalidCell (row, column);
        }

        return result;
    }
    
    
    /**
     * Measure the width of a column.
     * @param f Font.
     * @param columnIndex The index of the column.
     * @param model The associated TableModel.
     * @return The width of the column.
     */
    public static int measureColumnWidth (Font f, int columnIndex, TableModel model)
    {
        // Returns the widest pixel width among the string values in one model column, measured
        // with the given font. An empty model returns 0. Each value must be a String or the cast
        // fails.
        String str;
        int width = 0;
        
        for (int i = 0; i < model.getRowCount(); i++)
        { 
            str = (String) model.getValueAt (i, columnIndex);            
            width = Math.max (width, new Button().getFontMetrics (f).stringWidth (str));
            
            // A nonzero breakLoops stops after the current row, so the width may cover only the
            // rows seen so far.
            if (CommissioningPanel.breakLoops != 0) break;
        }
        
        return width;
    }
        
  /**
   * Writes the text being typed into the model cell next to the edited one.
   */
    static class TableEditorKeyListener implements KeyListener
    {
        /**
         * Only key release acts: by then the field's text already includes the typed character.
         */
        @Override
        public void keyTyped (KeyEvent ke)
        {
            //
        }
        
        @Override
        public void keyPressed (KeyEvent ke)
        {
            //
        }
        
        @Override
        public void keyReleased (KeyEvent ke)
        {
            // While editing, the table holds the editor component as its child, so the field's
            // parent is the table.
            PTextField tf = (PTextField) ke.getSource();
            JTable parent = (JTable) tf.getParent();
            int row = parent.getEditingRow();
            // The target is the column just right of the edited one: editing row 2, column 3
            // writes the text to row 2, column 4. With no open editor, the row is -1 and nothing
            // is written.
            int col = parent.getEditingColumn() + 1;
            String value = tf.getText();
            if (row >= 0 && col >= 0)
            {
                ((BaseEacTableModel) parent.getModel()).setValueAt (value, row, col);
            }
        }
    }

/**
 * Only columnSelectionChanged acts. A change in the left table's column selection clears the right
 * table's selection; row-only changes that leave the column selection unchanged do not reach this
 * listener.
 */
private class FirstTableColumnListener implements TableColumnModelListener
{
    @Override
    public void columnAdded (TableColumnModelEvent e)
    {
        // Left blank intentionally
    }

    @Override
    public void columnRemoved (TableColumnModelEvent e)
    {
        // Left blank intentionally
    }

    @Override
    public void columnMoved (TableColumnModelEvent e)
    {
        // Left blank intentionally
    }

    @Override
    public void columnMarginChanged (ChangeEvent e)
    {
        // Left blank intentionally
    }

    @Override
    public void columnSelectionChanged (ListSelectionEvent e)
    {
        AbstractCommissioningTablePanel.this.rightTable.clearSelection();
    }

    
} // FirstTableColumnListener


/**
 * This mirrors the left table's listener: a change in the right table's column selection clears
 * the left table's selection.
 */
private class SecondTableColumnListener implements TableColumnModelListener
{
    @Override
    public void columnAdded (TableColumnModelEvent e)
    {
        // Left blank intentionally
    }

    @Override
    public void columnRemoved (TableColumnModelEvent e)
    {
        // Left blank intentionally
    }

    @Override
    public void columnMoved (TableColumnModelEvent e)
    {
        // Left blank intentionally
    }

    @Override
    public void columnMarginChanged (ChangeEvent e)
    {
        // Left blank intentionally
    }

    @Override
    public void columnSelectionChanged (ListSelectionEvent e)
    {
        AbstractCommissioningTablePanel.this.leftTable.clearSelection();
    }
    
} // SecondTableColumnListener

} // class AbstractCommissioningTablePanel
