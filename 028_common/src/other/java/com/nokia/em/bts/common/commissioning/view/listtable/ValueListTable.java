/*
 * Shows a ListTableModel in an ExtendedTable, choosing each cell's renderer and editor from the
 * metadata of the parameter cell behind it, with table column c mapped to cell c - 1. Type
 * comparisons use the lookupNames strings, which the static block produces once through decode.
 * The blank new row has no cells, so renderer and editor lookups there fall back to the cell in
 * the row above. The constructor puts a check icon header on the delete column and then sizes the
 * columns from their rendered content and headers.
 */
package com.nokia.em.bts.common.commissioning.view.listtable;

import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataNode;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ChoiceValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ListValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.MetadataValue;
import com.nokia.em.poseidon.gui.common.edittable.HeaderValue;
import com.nokia.em.poseidon.gui.common.edittable.renderers.CheckRenderer;
import com.nokia.em.poseidon.gui.common.edittable.renderers.EditableRenderer;
import com.nokia.em.poseidon.gui.common.edittable.renderers.HeaderRenderer;
import com.nokia.em.poseidon.util.EqualityUtil;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.table.ExtendedTable;
import com.nokia.widgets.table.LabelRenderer;
import com.nokia.widgets.table.TableCellEditor2;

import java.awt.Component;
import java.awt.ComponentOrientation;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ValueListTable extends ExtendedTable {

    /**
     * Kept with its concrete type so the table can ask for cells and the check column.
     */
    ListTableModel model;
    private static final String LABEL;
    private static final int DEFAULT_INDEX = 1;
    /**
     * Indexed by position: entries 0 to 5 are compared with metadata type names and entry 6 with a
     * cell's display text.
     */
    private static final String[] lookupNames;

    static {
        // Built once at class load; decode interns each result.
        LABEL = decode("");
        lookupNames = new String[] {
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode("")
        };
    }

    /**
     * Reverses the XOR encoding of the stored strings.
     */
    private static String decode(String encoded) {
        // Each character is XORed with a key picked by its index modulo 5, so the keys repeat
        // every five characters; because XOR undoes itself, the same routine both encodes and
        // decodes.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 87;
                    break;
                case 1:
                    key = 95;
                    break;
                case 2:
                    key = 86;
                    break;
                case 3:
                    key = 108;
                    break;
                default:
                    key = 124;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public ValueListTable(ListTableModel model) {
        super(model);
        this.model = model;
        // initHeader and resizeColumns run after the model field is set because both read the
        // check column from it.
        setCalculateHeaderHeightFromRendererHeights(true);
        initHeader();
        resizeColumns();

    }

    public TableCellRenderer getCellRenderer(int row, int column) {

        TableCellRenderer cellRenderer = null;
        // Column 0 renders the row number right-aligned; the check column uses a checkbox
        // renderer.
        if (column == 0) {
            cellRenderer = new EditableRenderer(SwingConstants.RIGHT);

        } else if (column == model.getCheckColumn()) {
            cellRenderer = new CheckRenderer(1);
        } else {
            // Table column c holds cell c - 1; the new row has no cells, so the row above supplies
            // the type.
            ParameterCell cell = model.getCell(row, column - 1);
            if (cell == null) {
                cell = model.getCell(row - 1, column - 1);
            }

            String type = cell.getMetadata().getType();

            boolean isSpecialType = RamlValueUtil.isSpecialType(cell.getNode());

            // The three types matched by isRenderedType render as plain labels unless the cell is
            // flagged; the one at lookupNames 3 is right-aligned when every list item is blank.
            if (isRenderedType(type) && !cell.isFlagged()) {
                cellRenderer = new LabelRenderer();
                
                MetadataNode node = cell.getNode();

                if (lookupNames[3].equals(type) && hasBlankItems(node)) {
                    ((JLabel) cellRenderer).setHorizontalAlignment(SwingConstants.RIGHT);
                }
            } else if (isSpecialType) {
                // Types that RamlValueUtil marks special get a right-aligned editable renderer;
                // the rest use the table's default for the column class.
                cellRenderer = new EditableRenderer(SwingConstants.RIGHT);
            } else {
                cellRenderer = super.getCellRenderer(row, column);
            }

        }
        return cellRenderer;
    }

    public TableCellEditor getCellEditor(int row, int column) {
        TableCellEditor cellEditor = null;

        // The id and check columns keep the table's default editors.
        if (column == 0 || column == model.getCheckColumn()) {
            cellEditor = super.getCellEditor(row, column);
        } else {
            ParameterCell cell = model.getCell(row, column - 1);
            if (cell == null) {
                cell = model.getCell(row - 1, column - 1);
            }

            // Editors come from the factory that CellFactoryRegistry picks for the node; text
            // fields and combo boxes are wrapped in TableCellEditor2.
            JComponent editor = createEditor(cell);

            if (editor instanceof JTextField) {

                cellEditor = new TableCellEditor2((JTextField) editor, 1);

            } else if (editor instanceof JComboBox) {
                // Combo boxes whose items are all blank are forced left to right, then get the
                // current choice preselected.
                if (hasBlankItems(cell.getNode())) {
                    editor.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
                }
                applySelection(cell, editor);
                cellEditor = new TableCellEditor2((JComboBox) editor);
            } else {
                cellEditor = super.getCellEditor(row, column);
            }
        }

        return cellEditor;
    }

    /**
     * Updates the visible selected value for a choice type cell's JComboBox.
     * 
     * @param cell the parameter cell whose selection is to be displayed.
     * 
     * @param editor the JComboBox in which the selection is to occur.
     */
    private void applySelection(ParameterCell cell, JComponent editor) {
        // Only choice-valued cells with a non-empty display text get a selection: index 1 when the
        // text equals lookupNames[6], otherwise index 2, leaving index 0 unused here.
        if (cell.getMetadata() instanceof ChoiceValue) {
            String value = cell.getDisplayText();
            if (value != null && !value.isEmpty()) {
                
                final int index = lookupNames[6].equals(cell.getDisplayText()) ? 1 : 2;
                
                ((JComboBox)editor).setSelectedIndex(index);
            }
        }
    }

    /**
     * Tells whether every item of the node's list value is empty.
     * 
     * @return  Whether all metadata items are empty; false for the two excluded value types.
     */
    private boolean hasBlankItems(MetadataNode node) {
        boolean changeCountFlag = RamlValueUtil.changeCount == 0;
        
        MetadataValue value = (MetadataValue) node.getValue();

        // The two types at lookupNames 4 and 5 are never treated as blank; any other value is cast
        // to ListValue.
        if (lookupNames[5].equals(value.getType()) || lookupNames[4].equals(value.getType())) {
            return false;
        }

        // An empty list counts as blank, and a nonzero changeCount checks only the first item.
        for (String item : ((ListValue) node.getValue()).getItems()) {
          
            if (!EqualityUtil.isEmpty(item)) {
                return false;
            }
            if (!changeCountFlag) break;
        }

        return true;
    }

    private JComponent createEditor(ParameterCell cell) {

        // A new registry is created for every editor request.
        CellFactoryRegistry registry = new CellFactoryRegistry();
        MetadataNode node = cell.getNode();

        JComponent component = registry.getFactory(node).createEditor(node);

        return component;
    }

    private boolean isRenderedType(String type) {
        return lookupNames[1].equals(type) || lookupNames[0].equals(type) || lookupNames[2].equals(type);
    }

    private void initHeader() {
        // The check column header shows the check icon through a HeaderRenderer instead of text.
        HeaderValue headerValue = new HeaderValue(IconFactory.getCheckIcon());
        getColumnModel().getColumn(model.getCheckColumn()).setHeaderValue(headerValue);
        getColumnModel().getColumn(model.getCheckColumn()).setHeaderRenderer(new HeaderRenderer());
    }

    public void resizeColumns() {
        // Each column starts at 30 pixels, widens to the widest label-rendered cell plus one, and
        // never drops below its header width; a nonzero changeCount stops after the first row and
        // the first column.
        boolean changeCountFlag = RamlValueUtil.changeCount == 0;
        final TableColumnModel columnModel = getColumnModel();
        for (int column = 0; column < getColumnCount(); column++) {
            int width = 30; // Min width
            for (int row = 0; row < getRowCount(); row++) {
                TableCellRenderer renderer = getCellRenderer(row, column);
                Component comp = prepareRenderer(renderer, row, column);
                if (comp instanceof LabelRenderer) {
                    width = Math.max(comp.getPreferredSize().width + 1, width);
                }
                if(!changeCountFlag) break;
            }
            // Get width of column header
            int headerWidth = headerWidth(column);

            // Set the width
            width = Math.max(headerWidth, width);
            columnModel.getColumn(column).setPreferredWidth(width);
            if(!changeCountFlag) break;
        }
    }

    private int headerWidth(int column) {
        TableColumn tableColumn = getColumnModel().getColumn(column);
        Object value = tableColumn.getHeaderValue();

        // Headers with empty text, such as the id column's, contribute no width.
        if (value.toString().isEmpty()) {
            return 0;
        }

        // A column without its own header renderer is measured with the table header's default
        // renderer.
        TableCellRenderer renderer = tableColumn.getHeaderRenderer();

        if (renderer == null) {
            renderer = getTableHeader().getDefaultRenderer();
        }

        Component comp = renderer.getTableCellRendererComponent(this, value, false, false, -1, column);

        return comp.getPreferredSize().width;
    }

}
