/*
 * A Swing table over a ConfigTableModel that chooses a renderer and an editor for each cell from
 * that cell's RAML metadata. Column 0 is a right-aligned row-number column and the model's last
 * column is a boolean delete column. Every column between them maps to model cell index column -
 * 1. For the trailing add row, where the model returns no cell, both the renderer and the editor
 * lookups use the cell in the row above. The constructor installs the delete-icon header before
 * sizing the columns, so the icon's width counts toward that column.
 */
package com.nokia.em.bts.common.commissioning.view.listtable;

import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadata2;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ListValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.MultiValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.SelectValue;
import com.nokia.em.poseidon.gui.common.edittable.IconTextValue;
import com.nokia.em.poseidon.gui.common.edittable.renderers.AlignedCellRenderer;
import com.nokia.em.poseidon.gui.common.edittable.renderers.BooleanCellRenderer;
import com.nokia.em.poseidon.gui.common.edittable.renderers.IconHeaderRenderer;
import com.nokia.em.poseidon.util.NumericChecker;
import com.nokia.widgets.icons.Icons;
import com.nokia.widgets.table.ComboBoxCellEditor;
import com.nokia.widgets.table.SimTable;
import com.nokia.widgets.table.WidgetCellEditor;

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

public class CommissioningListTable extends SimTable {

    /**
     * Held with its concrete type so the table can ask for cells and the last column index without
     * casting getModel().
     */
    ConfigTableModel model;
    private static final String labelKey = decode("");
    private static final int headerColumnIndex = 1;
    /**
     * Type names and one display text, decoded once at class load. Entries 0 and 1 make
     * allItemsValid false, entry 2 selects right alignment for combos, entries 3 to 5 are the flag
     * types, and entry 6 is the display text that selects combo index 1.
     */
    private static final String[] typeKeys = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

    // The string constants are stored XOR-encoded with a five-value rolling key.
    private static String decode(String encoded) {
        // Each character is XORed with the key picked by its position modulo 5, so index 7 takes
        // the case-2 key. Because XOR is its own inverse, the same routine also encodes.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 12;
                    break;
                case 1:
                    key = 95;
                    break;
                case 2:
                    key = 24;
                    break;
                case 3:
                    key = 15;
                    break;
                default:
                    key = 125;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public CommissioningListTable(ConfigTableModel model) {
        super(model);
        this.model = model;

        setCalculateHeaderHeightFromRendererHeights(true);
        initHeader();
        fitColumnWidths();
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {

        // A new renderer instance is created on every call.
        TableCellRenderer renderer = null;
        if (column == 0) {
            renderer = new AlignedCellRenderer(SwingConstants.RIGHT);

        } else if (column == model.getLastColumnIndex()) {
            renderer = new BooleanCellRenderer(1);

        } else {
            // The cell index is one less than the column because column 0 holds row numbers.
            ValueCell cell = model.getCell(row, column - 1);
            // A null cell means this is the add row, so the row above supplies the metadata and
            // the empty row renders like the existing rows. This requires at least one real row
            // above it.
            if (cell == null) {
                cell = model.getCell(row - 1, column - 1);
            }

            final String typeRaw = cell.getRawValue().getTypeName();
            final boolean textual = ValueUtils.isTextual(cell.getMetadata());

            // Flag types render as combos unless the cell is highlighted. Highlighted flag cells
            // fall through to the textual or default branch.
            if (isFlagType(typeRaw) && !cell.isHighlighted()) {
                renderer = new ComboBoxCellEditor();
                RamlMetadata2 metadata = cell.getMetadata();
                // Combos are right-aligned only for the type at entry 2 when every allowed value
                // is numeric.
                if (typeKeys[2].equals(typeRaw) && allItemsValid(metadata)) {
                    ((JLabel) renderer).setHorizontalAlignment(SwingConstants.RIGHT);
                }
            } else if (textual) {
                renderer = new AlignedCellRenderer(SwingConstants.RIGHT);
            } else {
                // Otherwise SimTable's renderer is used, which is chosen by the model's column
                // class.
                renderer = super.getCellRenderer(row, column);
            }
        }
        return renderer;
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        // The row-number and delete columns use the inherited editors. Ticking the delete checkbox
        // reaches ConfigTableModel.setValueAt with TRUE.
        if (column == 0 || column == model.getLastColumnIndex()) {
            return super.getCellEditor(row, column);
        }

        ValueCell cell = model.getCell(row, column - 1);
        if (cell == null) {
            cell = model.getCell(row - 1, column - 1);
        }
        // The editor component is built fresh for every edit by the factory that matches the
        // cell's metadata.
        JComponent comp = createEditor(cell);
        if (comp instanceof JTextField) {
            return new WidgetCellEditor((JTextField) comp, 1);
        } else if (comp instanceof JComboBox) {
            // Combos whose allowed values are all numeric are forced left-to-right.
            if (allItemsValid(cell.getMetadata())) {
                comp.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
            }

            // The selection is set before wrapping, so the editor opens on the chosen item.
            applyComboSelection(cell, comp);

            return new WidgetCellEditor((JComboBox) comp);
        }
        // Any other component type falls back to the inherited editor.
        return super.getCellEditor(row, column);
    }

    private void applyComboSelection(ValueCell cell, JComponent comp) {
        // Only SelectValue raw values get a preselection. Null or empty display text leaves the
        // combo's own selection unchanged.
        if (cell.getRawValue() instanceof SelectValue) {

            final String enabled = cell.getDisplayText();
            if (enabled == null || enabled.isEmpty()) {
                return;
            }

            int selected;
            // Display text equal to entry 6 selects index 1 and any other text selects index 2, so
            // index 0 is never chosen here. JComboBox throws IllegalArgumentException unless the
            // combo has at least three items.
            if (typeKeys[6].equals(cell.getDisplayText())) {
                selected = 1;
            } else {
                selected = 2;
            }
            ((JComboBox) comp).setSelectedIndex(selected);
        }
    }

    /**
     * Returns true only when the type name matches neither entry 0 nor entry 1 and every listed
     * value passes NumericChecker. An empty value list yields true. The value type must be both a
     * ListValue and a MultiValue, or the casts throw.
     */
    private boolean allItemsValid(RamlMetadata2 metadata) {
        final ListValue type = (ListValue) metadata.getValueType();
        if (typeKeys[1].equals(type.getTypeName()) || typeKeys[0].equals(type.getTypeName())) {
            return false;
        }

        for (final String val : (List<String>) (List) ((MultiValue) metadata.getValueType()).getValues()) {
            if (!NumericChecker.isNumeric(val)) {
                return false;
            }
        }
        return true;
    }

    private JComponent createEditor(ValueCell cell) {
        // A new registry is created on every call.
        final FactoryRegistry factories = new FactoryRegistry();
        RamlMetadata2 metadata = cell.getMetadata();

        return factories.getFactory(metadata).createComponent(metadata);
    }

    private boolean isFlagType(String type) {
        return typeKeys[3].equals(type) || typeKeys[4].equals(type) || typeKeys[5].equals(type);
    }

    private void initHeader() {
        // Because the constructor enables header height from renderer heights, the icon renderer's
        // height also sets the header height.
        IconTextValue iconValue = new IconTextValue(Icons.getDeleteIcon());
        getColumnModel().getColumn(model.getLastColumnIndex()).setHeaderValue(iconValue);
        getColumnModel().getColumn(model.getLastColumnIndex())
                .setHeaderRenderer(new IconHeaderRenderer());
    }

    /**
     * Each column starts at a minimum of 30 pixels. Only cells rendered as combos widen it, to
     * their preferred width plus 1, and the header width is applied last. For example, a combo
     * preferring 52 gives 53, and a 40-pixel header keeps 53.
     */
    public void fitColumnWidths() {
        TableColumnModel columns = getColumnModel();

        for (int i = 0; i < getColumnCount(); i++) {

            int width = 30;

            for (int row = 0; row < getRowCount(); row++) {

                TableCellRenderer renderer = getCellRenderer(row, i);
                // prepareRenderer loads the cell's value into the component, so the preferred size
                // reflects the actual content.
                Component comp = prepareRenderer(renderer, row, i);
                if (comp instanceof ComboBoxCellEditor) {
                    width = Math.max(comp.getPreferredSize().width + 1, width);
                }
            }

            final int headerWidth = headerWidth(i);
            width = Math.max(headerWidth, width);
            TableColumn column = columns.getColumn(i);
            column.setPreferredWidth(width);
        }
    }

    private int headerWidth(int column) {
        final TableColumn tableColumn = getColumnModel().getColumn(column);
        final Object headerValue = tableColumn.getHeaderValue();

        // An empty header text returns 0, leaving the width to the cells and the 30-pixel minimum.
        if (headerValue.toString().isEmpty()) {
            return 0;
        }

        TableCellRenderer renderer = tableColumn.getHeaderRenderer();
        if (renderer == null) {
            renderer = getTableHeader().getDefaultRenderer();
        }

        // Row -1 is the Swing convention for rendering a header cell.
        return renderer.getTableCellRendererComponent(this, headerValue,
                false, false, -1, column).getPreferredSize().width;
    }
}
