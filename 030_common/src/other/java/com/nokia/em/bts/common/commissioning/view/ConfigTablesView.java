/*
 * A concrete tables view that changes how the shared columns are sized and how the input column is
 * found. Its configureTable fits column 0 to its widest value and locates the input column by its
 * translated header text rather than by index, with this view listening to that field's document.
 * Its configureFirstTable uses the smaller HEADER_SCALE_FACTOR for the name column and otherwise
 * sizes columns as the base class does. The title and the input-column header come from a
 * two-entry string table filled by the static initializer.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.model.CommissioningSettings2;
import com.nokia.em.bts.common.util.WindowPositioner;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.widgets.table.ComboBoxCellEditor;
import com.nokia.widgets.table.HeaderRenderer;
import com.nokia.widgets.table.WidgetCellEditor;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class ConfigTablesView extends CommissioningTablesView
{

private static final long serialVersionUID = 1L;
/**
 * Two strings: slot 0 is translated for the title, and slot 1 for the header of the input column.
 */
private static final String[] lookupStrings;


    /**
     * Passes everything to CommissioningTablesView, which casts settings to
     * CommissioningSettings2.
     */
    public ConfigTablesView( Controller controller, CommissioningModel3 settings, CommissioningModel dataSource)
    {
        super(controller, settings, dataSource);
    }


    /**
     * Returns the title of the view
     *
     * @return              Title of the view
     */
    @Override
    protected String getTitle() {
        // Translates the first string-table entry each time it is called; refreshView calls it to
        // set the page text.
        return translator. translate( lookupStrings[0]);
    }



    /**
     * Replaces the base method entirely. Column 2 is left to configureFirstTable and
     * configureSecondTable, and the input editor gets neither the key listener nor the resetting
     * editor, so typed text is not copied to the next column.
     */
    @Override
    protected void configureTable( JTable table )
    {

           // 1 - Positions column width to text
        // ----------------------

        TableColumn column = table.getColumnModel().getColumn( COLUMN_INDEX_ONE );
        int columnWidth = (int)Math.round( WindowPositioner.getHeaderWidth( column, getFont() )* TITLE_PADDING_FACTOR);
        column.setMinWidth( columnWidth );
        column.setPreferredWidth( columnWidth );
        column.setWidth( columnWidth );

        // 0  - Strings column width, fitted to the widest value
        // ----------------------

        column = table.getColumnModel().getColumn( COLUMN_INDEX_ZERO );
        // Width is the widest column 0 value × 1.3; a 120 px widest string gives 156 px, and an
        // empty model gives 0.
        columnWidth = (int)Math.round(  maxStringWidth( this.getFont(),0, table.getModel() ) * TITLE_PADDING_FACTOR);
        column.setMinWidth( columnWidth );
        column.setPreferredWidth( columnWidth );
        column.setWidth( columnWidth );

        // Input text field
        // ----------------------

        column = table.getColumnModel().getColumn(table.getColumnModel().getColumnIndex( translator.translate( lookupStrings[1])) );
        PTextField inputTextField = TextFieldFactory.createTextField( settings.getInputConstraint(),true );
        // Edits in this field reach this view through its document listener callbacks instead of
        // the base class's key listener.
        inputTextField.getDocument().addDocumentListener( this );
        column.setCellEditor( new WidgetCellEditor( inputTextField,1) );
    }


    /**
     * Configures the main table with the correct column properties (widths, editors, etc)
     */
    @Override
    protected void configureFirstTable() {

        // The override above runs for this table; the second table gets it as well through the
        // inherited configureSecondTable.
        configureTable( firstTable );

        // 2  - Name text field
        // ----------------------

        TableColumn column = firstTable.getColumnModel().getColumn( COLUMN_INDEX_TWO );
        // Uses 1.2 instead of 1.3; a 60 px header gives round(72 + 15) = 87.
        int columnWidth = (int)Math.round( WindowPositioner.getHeaderWidth( column, getFont() )* HEADER_SCALE_FACTOR + HEADER_PADDING_PX);
        column.setMinWidth( columnWidth );
        column.setPreferredWidth( columnWidth );
        column.setWidth( columnWidth );

        // 3  - Code text field
        // ----------------------

        column = firstTable.getColumnModel().getColumn( COLUMN_INDEX_THREE );
        // Same fixed 200 px as the base class; configureSecondTable adds its correction to this
        // value for the second table's column 3.
        column.setMinWidth(FIXED_COLUMN_WIDTH);
        column.setPreferredWidth(FIXED_COLUMN_WIDTH);
        column.setWidth( FIXED_COLUMN_WIDTH);

        // 4  - Type combo box
        // ----------------------

        column = firstTable.getColumnModel().getColumn( COLUMN_INDEX_FOUR );
        JComboBox typeBox = new JComboBox( dataSource.getTypes().toArray() );
        typeBox.setEditable( false );
        column.setCellEditor( new DefaultCellEditor( typeBox ) );
        column.setCellRenderer( new ComboBoxCellEditor() );
        // Example: a 60 px header gives 78 px. configureSecondTable reads this width back.
        columnWidth = (int)Math.round( WindowPositioner.getHeaderWidth( column, getFont() ) * TITLE_PADDING_FACTOR);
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
        // Header × 1.5; together with the type width, this sets what configureSecondTable adds to
        // the second table's column 3.
        columnWidth = (int)Math.round( WindowPositioner.getHeaderWidth( column, getFont() ) * EDITOR_SCALE_FACTOR);
        column.setMinWidth( columnWidth );
        column.setPreferredWidth( columnWidth );
        column.setWidth( columnWidth );


        // Numeric editors for the min and max columns, bounded by the ranges from
        // CommissioningSettings2.
        configureNumericColumn( COLUMN_INDEX_SIX, CommissioningSettings2.getMinValueRange() );
        configureNumericColumn( COLUMN_INDEX_SEVEN, CommissioningSettings2.getMaxValueRange() );
        firstTable.getColumnModel().getColumn( COLUMN_INDEX_TWO).setHeaderRenderer( new HeaderRenderer( firstTable ) );
    }



  // Decodes the obfuscated string table
  static  {

        // Fills slot 0 on the first pass and slot 1 on the second; lookupStrings is assigned only
        // after slot 1 is stored.
        String[] strings = new String[2];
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
                        switch (position % 5) {
                            case 0:
                                key = 94;
                                break;
                            case 1:
                                key = 104;
                                break;
                            case 2:
                                key = 100;
                                break;
                            case 3:
                                key = 106;
                                break;
                            default:
                                key = 74;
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
                    String decoded = new String(buffer).intern();
                    switch (currentStep) {
                        case 0:
                            target[index] = decoded;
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
}
