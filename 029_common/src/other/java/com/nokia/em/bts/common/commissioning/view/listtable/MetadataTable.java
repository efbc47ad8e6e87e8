/*
 * A Swing table that shows a MetadataTableModel and picks each cell's renderer and editor from the
 * metadata of that cell's ValueCellModel. Column 0 holds the row number and the model's boolean
 * column holds the delete checkbox under an icon header. Any other table column c maps to model
 * cell c-1. Editors are built on demand through CellFactoryRegistry and wrapped in
 * TextFieldCellEditor. The constructor installs the icon header first and then sizes every column
 * from its header and from any IntegerEditor renderers.
 */
package com.nokia.em.bts.common.commissioning.view.listtable;

import com.nokia.em.poseidon.frameworks.raml.metadata.Metadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.IndexedValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ModelContext;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.TypedValue;
import com.nokia.em.poseidon.gui.common.edittable.EditTableCell;
import com.nokia.em.poseidon.gui.common.edittable.renderers.BooleanRenderer;
import com.nokia.em.poseidon.gui.common.edittable.renderers.DefaultEditRenderer;
import com.nokia.em.poseidon.gui.common.edittable.renderers.HeaderRenderer;
import com.nokia.em.poseidon.util.ObjectUtil;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.table.IntegerEditor;
import com.nokia.widgets.table.PolicyTable;
import com.nokia.widgets.table.TextFieldCellEditor;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class MetadataTable extends PolicyTable {

    /**
     * Kept with its concrete type so getCell and getBooleanColumn can be called; it is the same
     * model that is handed to the superclass.
     */
    MetadataTableModel model;
    private static final String ignoredText = reveal("");

    private static final int defaultValue = 1;

    // masked literals, unmasked when the class is loaded
    private static final String[] texts = {
            reveal(""), reveal(""), reveal(""), reveal(""), reveal(""), reveal(""), reveal("")
    };

    /**
     * XORs each char with a key picked by its index mod 5 and interns the result. For example,
     * index 7 gives 7 % 5 = 2, so the key is 44, and index 10 wraps back to key 10.
     */
    private static String reveal(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 59;
                    break;
                case 2:
                    key = 44;
                    break;
                case 3:
                    key = 75;
                    break;
                default:
                    key = 95;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * super(model) builds the column model that setupHeader and resizeColumns read. resizeColumns
     * runs after setupHeader so that the icon header's width is counted for the delete column.
     */
    public MetadataTable(MetadataTableModel model) {
        super(model);
        this.model = model;
        // calculate the height of the header according to the widgets created
        this.setCalculateHeaderHeightFromRendererHeights(true);
        setupHeader();
        resizeColumns();
    }

    /**
     * Returns appropriate cell renderer for the cell specified by the given row
     * and column indices. NOTE: Row and column indices start from 0.
     */
    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        // Returns a fresh renderer on every call, so a change in a cell's metadata shows up on the
        // next paint.
        TableCellRenderer rtn = null;
        if (column == 0) {
            rtn = new DefaultEditRenderer(4);
        } else if (column == model.getBooleanColumn()) {
            rtn = new BooleanRenderer(1);
        } else {
            // The table column is shifted by one because column 0 has no model cell. getCell
            // returns null for the trailing new row.
            ValueCellModel model1 = model.getCell(row, column - 1);
            if (model1 == null) {
                // the row being added has no cells yet; use the row above
                model1 = model.getCell(row - 1, column - 1);
            }
            String type = model1.getMetadataValue().getTypeName();
            boolean isNumeric = RamlValueUtils.isNumericType(model1.getMetadata());
            // Only read-only cells of one of the three types checked by isSpecialType are drawn
            // with an IntegerEditor. The right alignment is applied only when the type also equals
            // texts[4] and hasValidItems passes.
            if (isSpecialType(type) && !model1.isEditable()) {
                rtn = new IntegerEditor();
                Metadata meta = model1.getMetadata();
                if (texts[4].equals(type) && hasValidItems(meta)) {
                    ((JLabel) rtn).setHorizontalAlignment(SwingConstants.RIGHT);
                }
            } else if (isNumeric) {
                rtn = new DefaultEditRenderer(4);
            } else {
                // Any other non-numeric cell falls back to the renderer PolicyTable picks for the
                // column.
                rtn = super.getCellRenderer(row, column);
            }
        }
        return rtn;
    }

    /**
     * Returns appropriate cell editor for the cell specified by the given row
     * and column indices. NOTE: Row and column indices start from 0.
     */
    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        // The row-number and delete columns keep the superclass editor. For the delete column this
        // is driven by the Boolean column class.
        if (column == 0 || column == model.getBooleanColumn()) {
            return super.getCellEditor(row, column);
        }

        ValueCellModel model1 = model.getCell(row, column - 1);
        if (model1 == null) {
            // the row being added has no cells yet; use the row above
            model1 = model.getCell(row - 1, column - 1);
        }
        // A new component is built each time editing starts, so no editor state is carried from
        // one cell to another.
        JComponent editor = createEditor(model1);

        if (editor instanceof JTextField) {
            return new TextFieldCellEditor((JTextField) editor, 1);
        } else if (editor instanceof JComboBox) {
            // Numeric combo boxes are forced left-to-right whatever the table's orientation is.
            if (RamlValueUtils.isNumericType(model1.getMetadata())) {
                editor.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
            }
            applySelection(model1, editor);
            return new TextFieldCellEditor((JComboBox) editor);
        } else {
            return super.getCellEditor(row, column);
        }
    }

    /**
     * Applies only to ModelContext values with non-empty text. A value equal to texts[3] selects
     * index 1, and any other non-empty value selects index 2. With null or empty text, the combo's
     * own selection is left as it is.
     */
    private void applySelection(ValueCellModel model1, JComponent editor) {
        if (model1.getMetadataValue() instanceof ModelContext) {
            String value = model1.getValue();
            if ((value != null) && (!value.isEmpty())) {
                int selectIndex = texts[3].equals(model1.getValue()) ? 1 : 2;
                ((JComboBox) editor).setSelectedIndex(selectIndex);
            }
        }
    }

    /**
     * Returns false for the two type names in texts[5] and texts[6]. Otherwise it casts the typed
     * value to IndexedValue and requires every listed value to pass ObjectUtil.isValidText, so an
     * empty list yields true.
     */
    private boolean hasValidItems(Metadata metadata) {
        TypedValue metaValue = (TypedValue) metadata.getTypedValue();
        if (texts[6].equals(metaValue.getTypeName()) || texts[5].equals(metaValue.getTypeName())) {
            return false;
        }
        List<String> metavalues = (List<String>) ((IndexedValue) metadata.getTypedValue()).getValues();
        for (String value : metavalues) {
            if (!ObjectUtil.isValidText(value)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A new registry is made per call, and the factory is chosen from the cell's metadata alone.
     */
    private JComponent createEditor(ValueCellModel model) {
        CellFactoryRegistry registry = new CellFactoryRegistry();
        Metadata metadata = model.getMetadata();
        return registry.getFactory(metadata).createComponent(metadata);
    }

    private boolean isSpecialType(String type) {
        return texts[1].equals(type) || texts[2].equals(type)
                || texts[0].equals(type);
    }

    /**
     * Puts the header icon on the delete column. Because header height is computed from renderer
     * heights, this icon can set the header's height.
     */
    private void setupHeader() {
        EditTableCell headerValue = new EditTableCell(IconFactory.getHeaderIcon());
        this.getColumnModel().getColumn(model.getBooleanColumn()).setHeaderValue(headerValue);
        this.getColumnModel().getColumn(model.getBooleanColumn()).setHeaderRenderer(new HeaderRenderer());
    }

    /**
     * Public so it can be run again after rows change. Each column starts at 30 px, and only
     * IntegerEditor renderers widen it, to their preferred width plus 1. Example: renderers of 20
     * and 45 px give max(21,30)=30 and then max(46,30)=46. A 60 px header then yields 60.
     */
    public void resizeColumns() {
        TableColumnModel columnModel = this.getColumnModel();
        for (int column = 0; column < getColumnCount(); column++) {
            int width = 30;
            for (int row = 0; row < getRowCount(); row++) {
                TableCellRenderer renderer = getCellRenderer(row, column);
                // For the trailing new row, getCellRenderer borrows the row above, so that row is
                // measured with the previous row's cell type.
                Component comp = prepareRenderer(renderer, row, column);
                if (comp instanceof IntegerEditor) {
                    width = Math.max(comp.getPreferredSize().width + 1, width);
                }
            }

            int headerWidth = getHeaderWidth(column);
            width = Math.max(headerWidth, width);
            columnModel.getColumn(column).setPreferredWidth(width);
        }
    }

    /**
     * Expects a non-null header value; a value whose text is empty counts as zero width. Row -1 is
     * the Swing convention for asking a renderer to draw a header.
     */
    private int getHeaderWidth(int column) {
        final TableColumn tableColumn = getColumnModel().getColumn(column);

        final Object o = tableColumn.getHeaderValue();
        if (o.toString().isEmpty()) {
            return 0;
        }
        TableCellRenderer r = tableColumn.getHeaderRenderer();
        if (r == null) {
            r = getTableHeader().getDefaultRenderer();
        }

        return r.getTableCellRendererComponent(this, o, false, false, -1, column).getPreferredSize().width;

    }

}
