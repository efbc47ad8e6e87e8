/*
 * An abstract wizard page that shows two editable tables fed by a CommissioningModel, sizes their
 * columns, and tells the wizard controller whether every flagged cell has a value. refreshView
 * builds the labels and the two tables. applyChanges then attaches the models from dataSource,
 * hides a table that has no rows, and runs the configure hooks, which subclasses may override.
 * Every model event reaches tableChanged, which counts flagged-but-missing cells in both tables
 * and reports a count of zero as valid. applyChanges and resetView use the tables and labels that
 * refreshView creates, so refreshView must run first.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.CommissioningWizardController;
import com.nokia.em.bts.common.commissioning.model.AbstractSiteTableModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.model.CommissioningSettings2;
import com.nokia.em.bts.common.commissioning.model.OutputTableModel;
import com.nokia.em.bts.common.util.BalloonRequest;
import com.nokia.em.bts.common.util.WindowPositioner;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizer;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.WidgetPanel;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.table.AlignedRenderer;
import com.nokia.widgets.table.ComboBoxCellEditor;
import com.nokia.widgets.table.HeaderRenderer;
import com.nokia.widgets.table.SimTable;
import com.nokia.widgets.table.WidgetCellEditor;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;

import java.awt.Button;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import net.miginfocom.swing.MigLayout;

public abstract class CommissioningTablesView extends ValidatingPanel
        implements TableModelListener
{
 

    /**
     * Supplies both table models and the type, unit and connection lists that fill the combo-box
     * editors.
     */
    protected CommissioningModel dataSource;
    /**
     * The constructor's settings argument, cast to CommissioningSettings2; configureTable reads
     * the input constraint for the column 3 text field from it.
     */
    protected CommissioningSettings2 settings;
    /**
     * Created in refreshView and null until then; applyChanges, resetView and the selection
     * listeners all dereference these two tables.
     */
    protected JTable              firstTable;
    protected JTable              secondTable;
    /**
     * Header labels that applyChanges shows or hides together with their table.
     */
    protected FormLabel           secondLabel;
    protected FormLabel           spareLabel;
    protected FormLabel           firstLabel;

    /**
     * Column positions used by the configure methods. The same index can mean different columns in
     * the two tables: 4 is the type combo in the first table and the connection combo in the
     * second.
     */
    protected final static int    COLUMN_INDEX_ONE      = 1;
    protected final static int    COLUMN_INDEX_TWO      = 2;
    protected final static int    COLUMN_INDEX_THREE    = 3;
    protected final static int    COLUMN_INDEX_ZERO     = 0;
    protected final static int    COLUMN_INDEX_FOUR     = 4;
    protected final static int    COLUMN_INDEX_FIVE     = 5;
    protected final static int    COLUMN_INDEX_SIX      = 6;

 
    protected final static int    COLUMN_INDEX_SEVEN    = 7;
    /**
     * Same value as COLUMN_INDEX_FOUR. configureSecondTable also uses it to read the width of the
     * first table's column 4.
     */
    protected final static int    SECONDARY_COLUMN_INDEX= 4;

    /**
     * Pixel width of column 3 in the first table. The second table's column 3 gets this value plus
     * a correction computed in configureSecondTable.
     */
    protected final static int    FIXED_COLUMN_WIDTH    = 200;
    /**
     * Multiplies a measured header width; for example, a 100 px header gives a 130 px column.
     */
    protected final static double TITLE_PADDING_FACTOR  = 1.30;      // Ensure titles are not cut off when the column is narrow
    /**
     * Smaller multiplier than TITLE_PADDING_FACTOR; a 100 px header gives 120 px before any
     * padding is added.
     */
    protected final static double HEADER_SCALE_FACTOR   = 1.2;
    /**
     * Used for the unit combo column; a 100 px header gives 150 px.
     */
    protected final static double EDITOR_SCALE_FACTOR   = 1.5;
    /**
     * Fixed pixels added to the scaled header width of the name column (column 2).
     */
    protected final static int    HEADER_PADDING_PX     = 15;

    /**
     * Twelve strings filled by the static initializer. They serve as component names, MigLayout
     * constraints, the getLocalizer argument and a table client-property key.
     */
    private static final String[] lookupStrings;

    // Decodes the obfuscated string table
    static {
        // Each pass of the labelled loop turns the current encoded text into one string and stores
        // it. The first pass (step -1, default branch) fills slot 0, and each later step fills the
        // next slot, up to 11.
        String[] strings = new String[12];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        int step = -1;
        decode: while (true) {
            int currentStep = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int end = length;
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
                    int at = position;
                    while (true) {
                        char c = work[at];
                        int key;
                        // The key applied to a character depends on its position modulo 5, so the
                        // key pattern repeats every five characters.
                        switch (position % 5) {
                            case 0:
                                key = 105;
                                break;
                            case 1:
                                key = 37;
                                break;
                            case 2:
                                key = 3;
                                break;
                            case 3:
                                key = 105;
                                break;
                            default:
                                key = 31;
                                break;
                        }
                        work[at] = (char) (c ^ key);
                        position++;
                        if (end != 0) {
                            break;
                        }
                        work = buffer;
                        at = end;
                    }
                    state = 1;
                    continue;
                }
                if (end <= position) {
                    // intern makes the stored value the shared canonical instance for equal
                    // strings.
                    String decoded = new String(buffer).intern();
                    switch (currentStep) {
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
                            // Only this final step assigns lookupStrings, after slot 11 is filled.
                            lookupStrings = strings;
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
     * The view is responsible for creating all the GUI components.
     * <p>
     *
     * @param  controller     The controller which is responsible for real-time flow between the views
     *                        and models
     * @param  settings       The settings object associated with this dialog
     * @param  dataSource     The model from which the data is retrieved and stored
     */
    public CommissioningTablesView( Controller controller, CommissioningModel3 settings, CommissioningModel dataSource) {
        // The superclass receives settings as given, while the field keeps a
        // CommissioningSettings2 cast; a settings object of another type throws ClassCastException
        // here.
        super( controller, settings );
        this.settings   = (CommissioningSettings2)settings;
        this.dataSource = dataSource;
    }




    /**
     * The tables are added straight to the panel rather than to a scroll pane, so each table
     * header is added as its own component; without that, the headers would not show. Models are
     * not set here; applyChanges does that.
     */
    @Override
    public void refreshView() {

        // Set the title

        setCurrentText( getTitle() );

        WidgetPanel translatablePanel = new WidgetPanel();
        translatablePanel.setLayout(new MigLayout());

        firstLabel = new FormLabel();
        firstLabel.setName( lookupStrings[7] );
        firstLabel.setLabelType(  LabelType.HEADER );
        translatablePanel.add( firstLabel, lookupStrings[10] );

        firstTable = createTable();
        // A column-selection change in the first table clears the second table's selection, so
        // selection stays in one table.
        firstTable.getColumnModel().addColumnModelListener(new ClearSecondTableListener());
        firstTable.setName( lookupStrings[6] );
        translatablePanel.add( firstTable.getTableHeader(), lookupStrings[3] );
        translatablePanel.add( firstTable, lookupStrings[5]);

        secondLabel = new FormLabel();
        secondLabel.setName( lookupStrings[9] );
        secondLabel.setLabelType( LabelType.HEADER );
        translatablePanel.add(secondLabel, lookupStrings[1]);

        secondTable = createTable();
        secondTable.getColumnModel().addColumnModelListener(new ClearFirstTableListener());
        secondTable.setName( lookupStrings[2] );
        translatablePanel.add( secondTable.getTableHeader(), lookupStrings[0] );
        translatablePanel.add( secondTable, lookupStrings[8] );

        // The subclass hook runs before the panel is added, so anything it adds is already present
        // when localization runs.
        addContent( translatablePanel );
        add(translatablePanel );
        // Localization runs after all components are added, so the named labels and tables are
        // present when SwingLocalizer walks this view.
        Localizer localizer = LocalizerFactory.getLocalizer( lookupStrings[4] );
        localizer.setResourceBundle( translator );
        localizer.localize( new SwingLocalizer( this ) );
    }

    /**
     * Hook to add further content to the panel
     * @param wp Panel holding the tables
     */
    protected void addContent(WidgetPanel wp)
    {
 
    }





/**
     * Returns the title of the view
     *
     * @return              Title of the view
     */
    protected abstract String getTitle();



    /**
     * Creates a table instance with specific properties (no reordering or resizing, no dragging)
     *
     * @return              The configured table object
     */
    protected JTable createTable() {

        // Column widths are meant to be set only by code. Auto-resize is off so the configure
        // methods' widths are kept. Resizing and reordering are disabled, which also keeps the
        // column index constants pointing at the same columns.
        JTable table = new SimTable();

        table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
        table.getTableHeader().setResizingAllowed( false );
        table.getTableHeader().setReorderingAllowed( false );

        table.setDragEnabled( false );
        table.putClientProperty( lookupStrings[11] , Boolean.TRUE );
        // These will ensure that the tab key will do the default tab processing
        table.setSurrendersFocusOnKeystroke( true );
        table.setFocusTraversalKeysEnabled( true );

        return table;
    }


    /**
     * The configure methods run after setModel because, with JTable's default automatic column
     * creation, a new model rebuilds the columns and discards editors and widths set earlier.
     */
    @Override
    public void applyChanges() {

        // Set the models

        AbstractSiteTableModel firstModel = dataSource.getFirstTableModel();
        firstModel.addTableModelListener(this);
        firstTable.setModel( firstModel );

        // A model with 0 rows hides the table, its header and its label, and takes the table out
        // of focus traversal; with 3 rows all four are shown and focusable.
        int rowCount = firstModel.getRowCount();
        firstTable.getTableHeader().setVisible( rowCount > 0 );
        firstTable.setVisible( rowCount > 0 );
        firstTable.setFocusable( rowCount > 0 );
        firstLabel.setVisible( rowCount > 0 );

        // Reads columns up to index 7, so the first model must have at least eight columns.
        configureFirstTable();

        AbstractSiteTableModel secondModel = dataSource.getSecondTableModel();
        secondModel.addTableModelListener(this);
        secondTable.setModel( secondModel );
        int secondRowCount = secondModel.getRowCount();
        secondTable.getTableHeader().setVisible( secondRowCount > 0 );
        secondTable.setVisible( secondRowCount > 0 );
        secondTable.setFocusable( secondRowCount > 0 );
        secondLabel.setVisible( secondRowCount > 0 );
        // Must follow configureFirstTable, because it reads widths that configureFirstTable sets
        // on the first table.
        configureSecondTable();
    }



    /**
     * Selects a default cell, then recomputes validity as if a model had changed; the null event
     * takes the else branch in tableChanged.
     */
    @Override
    public void resetView() {
        selectDefaultRow();
        tableChanged(null);
    }


    

    private void selectDefaultRow() {

        // Row 0, column 0 of the first table is selected only when neither table has a selection,
        // so an existing selection in either table is kept.
        if (secondTable.getSelectedRow()==-1 &&  firstTable.getSelectedRow()==-1) {
            firstTable.changeSelection(0,0,false,false);
      }
    }


    @Override
    public BalloonRequest createPolicy() {
        return (BalloonRequest.createDefault());
    }




    /**
     * Configures the main table with the correct column properties (widths, editors, etc)
     */
    protected void configureFirstTable() {

        // The shared sizing of columns 0 to 2 and the column 3 editor comes first; the lines below
        // then give column 3 its fixed width.
        configureTable( firstTable );

        // 3  - Code text field
        // ----------------------

        TableColumn column = firstTable.getColumnModel().getColumn( COLUMN_INDEX_THREE );
        // Setting the minimum as well stops the column from being narrower than 200 px.
        column.setMinWidth( FIXED_COLUMN_WIDTH );
        column.setPreferredWidth( FIXED_COLUMN_WIDTH );
        column.setWidth( FIXED_COLUMN_WIDTH );

        // 4  - Type combo box
        // ----------------------

        column = firstTable.getColumnModel().getColumn( COLUMN_INDEX_FOUR );
        // The editor offers dataSource.getTypes() in list order; setEditable(false) limits the
        // cell to those values.
        JComboBox typeBox = new JComboBox( dataSource.getTypes().toArray() );
        typeBox.setEditable( false );
        column.setCellEditor( new DefaultCellEditor( typeBox ) );
        column.setCellRenderer( new ComboBoxCellEditor() );
        // Example: a 60 px header gives round(60 × 1.3) = 78 px.
        int columnWidth = (int)Math.round( WindowPositioner.getHeaderWidth( column, getFont() ) * TITLE_PADDING_FACTOR);
        column.setMinWidth( columnWidth );
        column.setPreferredWidth( columnWidth );
        column.setWidth( columnWidth );

        // 5  - Unit combo box
        // ----------------------

        column = firstTable.getColumnModel().getColumn( COLUMN_INDEX_FIVE );
        JComboBox unitBox = new JComboBox( dataSource.getUnits().toArray() );
        unitBox.setEditable( false );
        column.setCellEditor( new DefaultCellEditor( unitBox ) );
        column.setCellRenderer( new ComboBoxCellEditor() );
        // Example: a 60 px header gives 90 px. This width later feeds the size of the second
        // table's column 3.
        columnWidth = (int)Math.round( WindowPositioner.getHeaderWidth( column, getFont() ) * EDITOR_SCALE_FACTOR);
        column.setMinWidth( columnWidth );
        column.setPreferredWidth( columnWidth );
        column.setWidth( columnWidth );

        // 6 - Min value
        // ----------------------

        configureNumericColumn( COLUMN_INDEX_SIX, CommissioningSettings2.getMinValueRange() );

        // 7 - Max value
        // ----------------------

        configureNumericColumn( COLUMN_INDEX_SEVEN, CommissioningSettings2.getMaxValueRange() );

        // Column 2 is the only column in the first table that gets a HeaderRenderer.
        firstTable.getColumnModel().getColumn( COLUMN_INDEX_TWO).setHeaderRenderer( new HeaderRenderer( firstTable ) );

    }


    /**
     * Acts only on the first table. It makes the column a mandatory numeric field bounded by
     * range[0] and range[1], so range needs at least two entries. The column is right-aligned and
     * sized to its header plus 10 px; for example, a 50 px header gives 60 px.
     */
    protected void configureNumericColumn( int colIndex, int[] range )
    {
        TableColumn column = firstTable.getColumnModel().getColumn( colIndex );
        PTextField textField = TextFieldFactory.createNumericField(range[0], range[1] );
        textField.setMandatoryEntry( true );
        column.setCellEditor( new WidgetCellEditor( textField,1) );
        column.setCellRenderer( new AlignedRenderer( SwingConstants.RIGHT ) );
        int columnWidth = WindowPositioner.getHeaderWidth( column, getFont()) + 10;
        column.setMinWidth( columnWidth );
        column.setPreferredWidth( columnWidth );
        column.setWidth( columnWidth );
    }


    /**
     * Configures the second table with the correct column properties (widths, editors, etc)
     */
    protected void configureSecondTable() {

        // The shared sizing runs first. Column 2 is sized again below with the same formula, and
        // column 3 gets a width derived from the first table.
        configureTable( secondTable );

        // 4  - Carrier Association combo box
        // ----------------------

        TableColumn column = secondTable.getColumnModel().getColumn( SECONDARY_COLUMN_INDEX );
        // The connection choices come from dataSource.getConnections(), and the cell cannot be
        // typed into.
        JComboBox connectionBox = new JComboBox( dataSource.getConnections().toArray() );
        connectionBox.setEditable( false );
        column.setCellEditor( new DefaultCellEditor( connectionBox ) );
        column.setCellRenderer( new ComboBoxCellEditor() );
        // Sized like the type column: header width × 1.3.
        int columnWidth = (int)Math.round( WindowPositioner.getHeaderWidth( column, getFont() ) * TITLE_PADDING_FACTOR);

        // Reads the first table's unit (5) and type (4) column widths, which configureFirstTable
        // has already set.
        int unitFirstSize=firstTable.getColumnModel().getColumn( COLUMN_INDEX_FIVE ).getPreferredWidth();
        int connectionFirstSize=firstTable.getColumnModel().getColumn( SECONDARY_COLUMN_INDEX ).getPreferredWidth();
        column.setMinWidth( columnWidth );
        column.setPreferredWidth( columnWidth );
        column.setWidth( columnWidth );


        TableColumn columnTwo =
            secondTable.getColumnModel().getColumn( COLUMN_INDEX_TWO );
        // Rounded after adding the padding; a 60 px header gives round(15 + 78) = 93, the same
        // result configureTable gives.
        int factor=(int)Math.round(HEADER_PADDING_PX
        + WindowPositioner.getHeaderWidth( columnTwo, getFont() ) * TITLE_PADDING_FACTOR);
        columnTwo.setMinWidth( factor );
        columnTwo.setPreferredWidth( factor );
        columnTwo.setWidth(factor );


        // Example: unit 90 plus type 78 minus connection 91 gives 77, so column 3 below becomes
        // 200 + 77 = 277. If the connection column is wider than the other two together, the value
        // is negative and column 3 ends up narrower than 200.
        int typeFourLastSize=unitFirstSize+connectionFirstSize-columnWidth;

        TableColumn columnThree=secondTable.getColumnModel().getColumn( COLUMN_INDEX_THREE);
        int fixedSize=FIXED_COLUMN_WIDTH+typeFourLastSize;
        columnThree.setMinWidth( fixedSize );
        columnThree.setPreferredWidth( fixedSize );
        columnThree.setWidth( fixedSize );
        secondTable.getColumnModel().getColumn( COLUMN_INDEX_TWO)
                .setHeaderRenderer( new HeaderRenderer( secondTable ) );
    }





    /**
     * Configures a table with the correct properties (widths, editors, etc)
     * @param table Table to be configured
     */
    protected void configureTable( JTable table ) {

        // 1 - Positions column
        // ----------------------

        TableColumn column = table.getColumnModel().getColumn( COLUMN_INDEX_ONE );
        // Column 1 width is the header width × 1.3.
        int columnWidth = (int)Math.round( WindowPositioner.getHeaderWidth( column, getFont() )* TITLE_PADDING_FACTOR);
        column.setMinWidth( columnWidth );
        column.setPreferredWidth( columnWidth );
        column.setWidth( columnWidth );

        // 0  - Strings column
        // ----------------------

        column = table.getColumnModel().getColumn( 0 );
        // Column 0 uses the same header-based width; ConfigTablesView overrides this method and
        // sizes it to its widest value instead.
        columnWidth = (int)Math.round(  WindowPositioner.getHeaderWidth( column, getFont() ) * TITLE_PADDING_FACTOR);
        column.setMinWidth( columnWidth );
        column.setPreferredWidth( columnWidth );
        column.setWidth( columnWidth );

        // 2  - Name text field
        // ----------------------

        column = table.getColumnModel().getColumn(COLUMN_INDEX_TWO);
        // Here the padding is added before rounding; a 60 px header gives round(78 + 15) = 93.
        columnWidth = (int)Math.round( WindowPositioner.getHeaderWidth( column, getFont() )* TITLE_PADDING_FACTOR + HEADER_PADDING_PX);
        column.setMinWidth( columnWidth );
        column.setPreferredWidth( columnWidth );
        column.setWidth( columnWidth );

        // 3  - Input text field
        // ----------------------

        column = table.getColumnModel().getColumn(COLUMN_INDEX_THREE);
        // Column 3 gets only an editor here; the callers set its width. The key listener copies
        // the typed text into column 4 of the same row. ResettingCellEditor empties the field each
        // time its value is read, so the next edited cell starts blank.
        PTextField inputTextField = TextFieldFactory.createTextField( settings.getInputConstraint(),true );
        inputTextField.addKeyListener(new TableCellKeyListener());
        column.setCellEditor(new ResettingCellEditor( this, inputTextField, 1 ));
    }





    /**
     * Counts the cells that are flagged (they need to be assigned a value) but whose value is missing.
     *
     * @param table         Table on which to perform the cell counting
     * @return              Number of invalid cells (flagged but missing values)
     */
    protected int countValidCells( JTable table ) {

        // The cast requires an AbstractSiteTableModel; any other model throws ClassCastException.
        // Each cell that the model both flags and reports as missing adds one, so two such cells
        // give 2.
        AbstractSiteTableModel model = (AbstractSiteTableModel)table.getModel();
        int count = 0;
        for (int i = 0;i<model.getRowCount();++i) {
            for (int j = 0;j<model.getColumnCount();++j) {
                if (  model.isRowFlagged(i, j) &&  model.isValueMissing( i, j ) ) {
                    count ++;
                }
                if(flag) break;
            }
            if (flag) break;
        }

        return (count);
    }



    /**
     * @see     javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
     */
    @Override
    public void tableChanged( TableModelEvent e ) {

        
        // Each branch adds the counts of the two tables. A total of zero is reported as valid
        // through the controller, which must be a CommissioningWizardController.
        int index = 0;
        if ((e!=null) && (e.getSource() !=null) && (e.getSource() instanceof OutputTableModel)) {
             index = countValidCells(secondTable)+countValidCells( this.firstTable );
                    if (flag) {
                        index = countValidCells( this.firstTable )
                                + countValidCells( secondTable );

                    }
        } else {
             index = countValidCells( this.firstTable )
                    + countValidCells( secondTable );
        }

        ((CommissioningWizardController)getController()).setContentValid( index==0 );


        repaint();
        revalidate();
    }


    

    /**
     * Returns true iff no flagged cell is missing a value, or the only one missing is being edited
     * in a flagged cell.
     */
    @Override
    public  boolean isContentValid() {

        // Example: 1 missing cell that is being edited gives true; 1 missing cell with no edit
        // gives false; 2 missing cells give false even while one is edited. An edited cell only
        // counts when it is itself one of the missing cells, so a count of 1 means it is that
        // cell.
        boolean isEditing = (isEditingValid(firstTable) || isEditingValid(secondTable));
        int editField = countValidCells(firstTable)+countValidCells(secondTable);

                return editField==0 || (editField==1&&isEditing  );
    }




    /**
     * Returns true iff a cell is being edited and that cell is flagged with a missing value
     *
     * @param table         The table in which to perform the check
     * @return              True iff the edited cell is flagged and its value is missing
     */
    protected boolean isEditingValid( JTable table ) {

        boolean isEditing = false;
        // getEditingRow is -1 when no cell is being edited, so that case returns false without
        // touching the model.
        if ( table.getEditingRow() > -1 ) {

            // We're currently editing a cell

            int row = table.getEditingRow();
            int column = table.getEditingColumn();
            AbstractSiteTableModel model = (AbstractSiteTableModel)table.getModel();
            isEditing = model.isRowFlagged( row, column ) && model.isValueMissing( row, column );
        }

        return (isEditing);
    }



    /**
     * Returns the pixel width of the widest value in the given column, or 0 for an empty model.
     * Every value in that column must be a String, or the cast throws ClassCastException. The font
     * metrics are taken from a new AWT Button on each row.
     */
    public static int maxStringWidth( Font font, int column, TableModel model ) {

        int result = 0;
        for ( int i = 0; i < model.getRowCount();++i ) {
            String value = (String)model.getValueAt( i , column );
            FontMetrics fm = (new Button()).getFontMetrics( font );
            result = Math.max( result, fm.stringWidth( value ) );
            if (flag) break;
        }
        return (result);
    }




    /**
     * Copies the typed text into the model cell to the right of the edited one.
     */
    static class TableCellKeyListener implements KeyListener
    {


        /**
         * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
         */
        @Override
        public void keyPressed(KeyEvent e) {
            // Nothing
        }

        /**
         * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
         */
        @Override
        public void keyReleased(KeyEvent e) {

            // The casts expect the text field to be an editor placed directly inside a JTable,
            // which is where JTable puts an active editor component.
            PTextField source = (PTextField) e.getSource();

            JTable tab = (JTable) source.getParent();
            int row = tab.getEditingRow();
            // Text typed into column 3 is written to column 4 of the same row. When no cell is
            // edited, the editing column is -1, giving col 0, so only the row check stops the
            // write.
            int col = tab.getEditingColumn() + 1;
            String value = source.getText();

            // Only update the model while a cell is being edited
            if ( row >= 0 && col >= 0) {
                AbstractSiteTableModel model = (AbstractSiteTableModel)tab.getModel();
                model.setValueAt( value,row, col );
            }
        }

        /**
         * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
         */
        @Override
        public void keyTyped(KeyEvent e) {
            // Nothing
        }
    }

    /**
     * Attached to the first table's column model; only column selection changes have an effect,
     * clearing the second table's selection.
     */
    private class ClearSecondTableListener implements TableColumnModelListener
    {

        @Override
        public void columnAdded(TableColumnModelEvent tableColumnModelEvent)
        {
        }

        @Override
        public void columnRemoved(TableColumnModelEvent tableColumnModelEvent)
        {
        }

        @Override
        public void columnMoved(TableColumnModelEvent tableColumnModelEvent)
        {
        }

        @Override
        public void columnMarginChanged(ChangeEvent changeEvent)
        {
        }

        @Override
        public void columnSelectionChanged(ListSelectionEvent listSelectionEvent)
        {
            secondTable.clearSelection();
        }
    }

    /**
     * Mirror of ClearSecondTableListener: attached to the second table's column model, it clears
     * the first table's selection when column selection changes.
     */
    private class ClearFirstTableListener implements TableColumnModelListener

    {



        @Override
        public void columnAdded(TableColumnModelEvent tableColumnModelEvent)

        {

        }



        @Override
        public void columnRemoved(TableColumnModelEvent tableColumnModelEvent)

        {

        }



        @Override
        public void columnMoved(TableColumnModelEvent tableColumnModelEvent)

        {

        }



        @Override
        public void columnMarginChanged(ChangeEvent changeEvent)

        {

        }



        @Override
        public void columnSelectionChanged(ListSelectionEvent listSelectionEvent)

        {

            firstTable.clearSelection();

        }

    }
}
