/*
 * A single-selection Swing table for picking one value per configuration row. The constructor only
 * locks the header and the selection mode, while setupColumns installs the widths, renderers and
 * the combo box editor. setupColumns casts the model to ConfigurationTableModel and uses columns 0
 * to 2, so such a model must be set before it is called. The header of column 2 is drawn by
 * IconHeaderRenderer, which reads its icon through this table's translator.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.ConfigurationTableModel;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.ComboBoxField;
import com.nokia.widgets.table.BaseCellRenderer;
import com.nokia.widgets.table.BaseTable;
import com.nokia.widgets.table.HeaderRenderer;
import com.nokia.widgets.table.LabelRenderer;
import com.nokia.widgets.table.TableCellEditor2;
import com.nokia.widgets.util.SizeUtil;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

@SuppressWarnings("serial")
public class ChoiceTable extends BaseTable {

    /**
     * A translator for each instance, looked up by the runtime class; IconHeaderRenderer reads it
     * through its owner to get the header icon.
     */
    Translator messages = TranslatorFactory.getInstance().getTranslator(this.getClass());

    /**
     * Passes a null model, so setupColumns cannot be used until a ConfigurationTableModel has been
     * set.
     */
    public ChoiceTable() {
        this(null);
    }

    public ChoiceTable(ConfigurationTableModel configModel) {
        super(configModel);
        this.getTableHeader().setReorderingAllowed(false);
        this.getTableHeader().setResizingAllowed(false);
        this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    public void setupColumns() {
        TableColumn column = this.getColumnModel().getColumn(0);
        column.setPreferredWidth(SizeUtil.scale(100));
        column.setHeaderRenderer(new HeaderRenderer(4));
        column.setCellRenderer(new BaseCellRenderer(4));

        // The choices are the model's extra columns, taken as an array when this runs; the combo
        // box also gets the decoded key string.
        ComboBoxField choice = new ComboBoxField(
                new DefaultComboBoxModel(((ConfigurationTableModel) getModel()).getExtraColumns().toArray()), keys);
        column = this.getColumnModel().getColumn(1);
        column.setPreferredWidth(SizeUtil.scale(120));
        column.setCellEditor(new TableCellEditor2(choice));
        // Column 1 shows the chosen value as a label and edits it through the combo box.
        column.setCellRenderer(new LabelRenderer(true));

        column = this.getColumnModel().getColumn(2);
        column.setPreferredWidth(SizeUtil.scale(50));
        column.setHeaderRenderer(new IconHeaderRenderer(this));
    }

    private static final String keys;

    /**
     * Runs once at class load: each character is XORed with one of five masks picked by its index
     * modulo 5, and the result is interned.
     */
    static
    {
        // Decode the string constant
        char[] chars = "".toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 5) {
            case 0: mask = 17; break;
            case 1: mask = 106; break;
            case 2: mask = 44; break;
            case 3: mask = 92; break;
            default: mask = 42; break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        } while (index < chars.length);
        keys = new String(chars).intern();
    }
}
