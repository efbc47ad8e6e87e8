package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.CommissioningData;
import com.nokia.em.bts.common.commissioning.model.SettingsModel;
import com.nokia.em.bts.common.commissioning.model.TableDataSource;
import com.nokia.em.bts.common.util.FontUtil;
import com.nokia.em.poseidon.frameworks.mvc.MvcContext;
import com.nokia.widgets.table.CheckBoxHeaderRenderer;
import com.nokia.widgets.table.IntegerEditor;
import com.nokia.widgets.table.TextFieldCellEditor;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class CommissioningSingleTablePanel extends CommissioningTablePanel
{
    private static final long serialVersionUID = 1L;
    /**
     * Filled in slot order 0 then 1 by the static initializer; getTitle2 reads slot 0 and
     * sizeColumns reads slot 1.
     */
    private static final String[] deobfuscate;
    
    public CommissioningSingleTablePanel(final MvcContext context, final SettingsModel settingsModel, final TableDataSource tableDataSource) {
        super(context, settingsModel, tableDataSource);
    }
    
    @Override
    protected String getTitle2() {
        // Called from refresh in the base class to set the panel title.
        return this.resourceBundle.getString(CommissioningSingleTablePanel.deobfuscate[0]);
    }
    
    @Override
    protected void sizeColumns(final JTable table) {
        final TableColumn column = table.getColumnModel().getColumn(1);
        // Header width times 1.3, rounded, e.g. a 100-pixel header gives 130; min, preferred and
        // current width are all set so the table, with auto resize off, keeps exactly this size.
        final int n = (int)Math.round(FontUtil.getHeaderWidth(column, this.getFont()) * 1.3);
        column.setMinWidth(n);
        column.setPreferredWidth(n);
        column.setWidth(n);
        final TableColumn column2 = table.getColumnModel().getColumn(0);
        // Sized from the widest cell text in column 0 rather than the header, so the values there
        // must be Strings; e.g. widest text 50 pixels gives round(65.0) = 65, and an empty model
        // gives 0.
        final int n2 = (int)Math.round(maxColumnWidth(this.getFont(), 0, table.getModel()) * 1.3);
        column2.setMinWidth(n2);
        column2.setPreferredWidth(n2);
        column2.setWidth(n2);
        // The column is matched by identifier against the localized text under key slot 1; if no
        // column matches, getColumnIndex throws IllegalArgumentException.
        final TableColumn column3 = table.getColumnModel().getColumn(table.getColumnModel().getColumnIndex(this.resourceBundle.getString(CommissioningSingleTablePanel.deobfuscate[1])));
        final PTextField textField = TextFieldFactory.createTextField(this.model2.getFieldFormat(), true);
        // Registers this panel on the editor's document, so every insert or removal while typing
        // notifies it, not only the final commit.
        textField.getDocument().addDocumentListener(this);
        column3.setCellEditor(new TextFieldCellEditor(textField, 1));
    }
    
    @Override
    protected void sizeLeftColumns() {
        // Runs the overridden sizeColumns first, so columns 0, 1 and the named column are ready;
        // column 2 is then sized here with 1.2 plus 15, e.g. a 100-pixel header gives 135.
        this.sizeColumns(this.leftTable);
        final TableColumn column = this.leftTable.getColumnModel().getColumn(2);
        final int n = (int)Math.round(FontUtil.getHeaderWidth(column, this.getFont()) * 1.2 + 15.0);
        column.setMinWidth(n);
        column.setPreferredWidth(n);
        column.setWidth(n);
        final TableColumn column2 = this.leftTable.getColumnModel().getColumn(3);
        column2.setMinWidth(200);
        column2.setPreferredWidth(200);
        column2.setWidth(200);
        final TableColumn column3 = this.leftTable.getColumnModel().getColumn(4);
        // Column 4 can only take values from the data source's list, since the combo box is not
        // editable; the same editor serves every row.
        final JComboBox comboBox = new JComboBox<>(this.tableModelSource.getLeftColumn4Values().toArray());
        comboBox.setEditable(false);
        column3.setCellEditor(new DefaultCellEditor(comboBox));
        column3.setCellRenderer(new IntegerEditor());
        final int n2 = (int)Math.round(FontUtil.getHeaderWidth(column3, this.getFont()) * 1.3);
        column3.setMinWidth(n2);
        column3.setPreferredWidth(n2);
        column3.setWidth(n2);
        final TableColumn column4 = this.leftTable.getColumnModel().getColumn(5);
        final JComboBox comboBox2 = new JComboBox<>(this.tableModelSource.getLeftColumn5Values().toArray());
        comboBox2.setEditable(false);
        column4.setCellEditor(new DefaultCellEditor(comboBox2));
        column4.setCellRenderer(new IntegerEditor());
        // Column 5 uses a wider 1.5 factor, e.g. an 80-pixel header gives 120.
        final int n3 = (int)Math.round(FontUtil.getHeaderWidth(column4, this.getFont()) * 1.5);
        column4.setMinWidth(n3);
        column4.setPreferredWidth(n3);
        column4.setWidth(n3);
        // Columns 6 and 7 get number editors bounded by ranges from CommissioningData, so the left
        // model must have at least eight columns.
        this.setupNumericColumn(6, CommissioningData.getColumn6Range());
        this.setupNumericColumn(7, CommissioningData.getColumn7Range());
        this.leftTable.getColumnModel().getColumn(2).setHeaderRenderer(new CheckBoxHeaderRenderer(this.leftTable));
    }
    
    // Decodes the string table
    static {
        // Each pass turns one encoded string into chars, XORs each char with one of five masks
        // chosen by position modulo 5, interns the result and stores it in the current slot.
        String[] strings = new String[2];
        String[] target = strings;
        int slot = 0;
        String encoded = "";
        int step = -1;
        decode:
        while (true) {
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length <= 1) {
                state = 0;
            }
            else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int index = pos;
                    while (true) {
                        char ch = work[index];
                        int mask;
                        switch (pos % 5) {
                            case 0:
                                mask = 62;
                                break;
                            case 1:
                                mask = 67;
                                break;
                            case 2:
                                mask = 112;
                                break;
                            case 3:
                                mask = 31;
                                break;
                            default:
                                mask = 51;
                                break;
                        }
                        work[index] = (char)(ch ^ mask);
                        ++pos;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        index = limit;
                    }
                    state = 1;
                    continue;
                }
                if (limit <= pos) {
                    String value = new String(buffer).intern();
                    // Step -1 stores slot 0 and moves on to slot 1 with step 0; step 0 stores slot
                    // 1, assigns the finished array to the field and leaves the loop.
                    switch (current) {
                        case 0:
                            target[slot] = value;
                            deobfuscate = strings;
                            break decode;
                        default:
                            target[slot] = value;
                            target = strings;
                            slot = 1;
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
