/*
 * A DefaultTableCellRenderer subclass in which the default code sets text, colours and border, and
 * then, for an EditableTableModel, this class reads the cell's highlight and editable state.
 * paintComponent draws a focus line over highlighted cells using that state. It also holds the
 * public static toggleFlag, which the other renderers here read.
 */
package com.nokia.em.poseidon.gui.common.edittable.renderers;

import com.nokia.em.poseidon.gui.common.edittable.EditableTableModel;
import com.jalsalor.widgets.util.TableUtils;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Text cell renderer for editable tables; draws a focus marker on highlighted cells.<br>
 * Use this renderer instead of generic DefaultTableCellRenderer for editable tables.
 */
public class EditableCellRenderer extends DefaultTableCellRenderer {

    private static final String[] strings = { decode(""), decode(""), decode("") };

    /**
     * Not reset per call: with another model type they keep their last values, which start as
     * false.
     */
    protected boolean editable = false;
    protected boolean highlighted;
    /**
     * Read by CompositeCellRenderer and HeaderCellRenderer; starts at zero.
     */
    public static int toggleFlag = 0;

    public EditableCellRenderer() {
        this(LEADING);
    }

    public EditableCellRenderer(int hAlign) {
        setHorizontalAlignment(hAlign);
        // Set once here rather than per cell.
        putClientProperty(strings[1], strings[0]);
    }

    /** Decodes an obfuscated string literal. */
    private static String decode(String encoded) {
        // Each char is XORed with key[i % 5], and the result is interned.
        int[] key = {60, 125, 90, 49, 126};
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        }
        return new String(chars).intern();
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (highlighted) {
            CellRendererUtils.drawFocusLine(g, this, editable);
        }
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Set on every call because the one instance renders every cell.
        putClientProperty(strings[2], TableUtils.getCellProperty(table, row, column));
        // The result is ignored because DefaultTableCellRenderer returns this same component.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        TableModel model = table.getModel();
        if (model instanceof EditableTableModel) {
            highlighted = ((EditableTableModel) model).isHighlighted(row, column);
            editable = ((EditableTableModel) model).isEditable(row, column);
        }
        CellRendererUtils.setEnabledRecursive(this, !editable);

        return this;
    }

}
