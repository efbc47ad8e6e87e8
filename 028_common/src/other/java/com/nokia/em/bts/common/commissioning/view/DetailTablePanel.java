/*
 * Specializes the two-table panel. Its title is looked up in the resource bundle. Column zero of
 * each table is sized from the text in its cells rather than from a header measure. Instead of the
 * base column-three editor, the column whose header matches a localized string gets a text editor
 * that reports document changes to this panel. The left table's column two uses the narrower 1.2
 * factor, and the rest of the left layout repeats the base steps without reading the header
 * checkbox.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.CommissioningDataSource;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.model.CommissioningSettings;
import com.nokia.em.bts.common.util.FontMetricsUtil;
import com.nokia.em.poseidon.frameworks.mvc.PController;
import com.nokia.widgets.table.HeaderRenderer2;
import com.nokia.widgets.table.LabelRenderer;
import com.nokia.widgets.table.TableCellEditor2;
import com.nokia.widgets.text.RangeTextFieldFactory;
import com.nokia.widgets.text.PTextField;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * Two-table panel whose common columns are sized from their cell contents.
 * 
 */
public class DetailTablePanel extends AbstractCommissioningTablePanel
{
   
    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    /**
     * Two strings read by index: entry 1 is the resource key for the title, and entry 0 is the
     * resource key for the header of the edited column.
     */
    private static final String[] STRINGS;

    // Decodes the obfuscated string table.
    static {
        String[] strings = new String[2];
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
                                key = 35;
                                break;
                            case 1:
                                key = 119;
                                break;
                            case 2:
                                key = 114;
                                break;
                            case 3:
                                key = 127;
                                break;
                            default:
                                key = 87;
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
     */
    public DetailTablePanel (PController parent, CommissioningModel3 model, CommissioningDataSource commissioningData)
    {
        super (parent, model, commissioningData);
    }
    
    /**
     * Returns the 'title' / i18n key of the panel.
     * 
     * @return the 'title' / i18n key of the panel.
     */
    @Override
    protected String getTitle()
    {
        // The title is the resource bundle's text for the key, not the key itself, so the caption
        // is already localized.
        return this.resourceBundle.getString (STRINGS[1]);
    }

    /**
     * Replaces the base setup entirely. Column two is not sized here; configureLeftColumns sizes
     * it for the left table, and configureRightColumns sizes it for the right table. Column three
     * gets no TextFieldCellEditor.
     */
    @Override
    protected void configureCommonColumns (JTable table)
    {
        TableColumn column = table.getColumnModel().getColumn(COLUMN_ONE);
        int width = (int) Math.round(FontMetricsUtil.measureColumn(column, this.getFont()) * HEADER_WIDTH_FACTOR);
        column.setMinWidth(width);
        column.setPreferredWidth(width);
        column.setWidth(width);

        // Column zero is sized from its cell contents:
        column = table.getColumnModel().getColumn(COLUMN_ZERO);
        // This runs in build after setModel, so it measures the rows present at that moment. The
        // widest value times 1.3 gives the width: 90 pixels becomes 117. An empty table yields 0.
        width = (int) Math.round(measureColumnWidth (this.getFont(), 0, table.getModel()) * HEADER_WIDTH_FACTOR);
        column.setMinWidth(width);
        column.setPreferredWidth(width);
        column.setWidth(width);

        // Column looked up by its localized header
        column = table.getColumnModel().getColumn (table.getColumnModel().getColumnIndex (this.resourceBundle.getString (STRINGS[0])));
        PTextField textField = RangeTextFieldFactory.createField (this.settings.getEditorFormat(), true);
        // Each change to the field's text notifies this panel as a document listener, in addition
        // to the usual model update when editing stops.
        textField.getDocument().addDocumentListener (this);
        column.setCellEditor (new TableCellEditor2(textField, 1));
    }

    @Override
    protected void configureLeftColumns()
    {
        // Runs the overridden common setup above, not the base class version.
        configureCommonColumns (leftTable);

        TableColumn column = leftTable.getColumnModel().getColumn(COLUMN_TWO);
        // Uses the 1.2 factor plus padding: a measured 100 pixels becomes 120 + 15 = 135, compared
        // with 145 in the base class.
        int width = (int) Math.round(FontMetricsUtil.measureColumn(column, this.getFont()) * NARROW_WIDTH_FACTOR + HEADER_PADDING);
        column.setMinWidth(width);
        column.setPreferredWidth(width);
        column.setWidth(width);
        
        column = leftTable.getColumnModel().getColumn(COLUMN_THREE);  
        // Column three is set to the fixed width. configureRightColumns uses the same constant as
        // the base of the right table's column-three width.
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
        
        width = (int) Math.round(FontMetricsUtil.measureColumn(column, this.getFont()) * HEADER_WIDTH_FACTOR);
        column.setMinWidth(width);
        column.setPreferredWidth(width);
        column.setWidth(width);
        
        column = leftTable.getColumnModel().getColumn(COLUMN_FIVE);
        
        items = this.commissioningData.getLeftSecondComboChoices().toArray();
        comboBox = new JComboBox(items);
        comboBox.setEditable(false);
        column.setCellEditor(new DefaultCellEditor(comboBox));
        column.setCellRenderer(new LabelRenderer());

        // Column five's preferred width set here, together with column four's, is read later by
        // configureRightColumns.
        width = (int) Math.round(FontMetricsUtil.measureColumn(column, this.getFont()) * WIDE_WIDTH_FACTOR);
        column.setMinWidth(width);
        column.setPreferredWidth(width);
        column.setWidth(width);

        // Columns six and seven use the inherited range text column setup on the left table.
        configureTextColumn (COLUMN_SIX, CommissioningSettings.getColumnSixRange());
        
        configureTextColumn (COLUMN_SEVEN, CommissioningSettings.getColumnSevenRange());
        
        leftTable.getColumnModel().getColumn(COLUMN_TWO).setHeaderRenderer (new HeaderRenderer2 (leftTable));
    }

} // class DetailTablePanel
