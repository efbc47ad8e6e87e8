/*
 * A JTree subclass that renders the tree column of a JTable, sized to the full table height and
 * painted shifted upward so only the requested row shows inside the cell.
 * getTableCellRendererComponent stores the row, mapped to source order when the table model is a
 * SortableTableModel, along with focus and column, and picks a background; paint then reads those
 * fields to translate the graphics and draw a focus rectangle. Selection queries from the tree are
 * mapped back to view rows. Mouse events with Ctrl or Shift held never reach the tree, and
 * expanding or collapsing briefly sets a table client property to false.
 */
package com.jalsalor.widgets.treetable;

import com.jalsalor.laf.ColorPalette;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.table.SortableTableModel;
import com.jalsalor.widgets.tree.RefreshableTree;
import com.jalsalor.widgets.util.ComponentUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class TreeTableCellRenderer extends RefreshableTree implements TableCellRenderer {

    /**
     * Filled once when the class loads and interned; entries serve as client property keys and
     * UIManager color keys, referred to below by index.
     */
    private static final String[] STRINGS;

    // string constants are stored XOR-encoded with a repeating five-value key
    static {
        String[] encoded = { "", "", "", "", "", "" };
        int[] key = { 92, 111, 23, 73, 89 };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                chars[pos] = (char) (chars[pos] ^ key[pos % key.length]);
            }
            STRINGS[index] = new String(chars).intern();
        }
    }

    /**
     * The tree row being rendered, in source order; paint uses it to choose the vertical offset
     * and focus bounds.
     */
    private int row;
    private JTable table;
    private Color selectedBackground;
    private Color oddRowBackground;
    private Color evenRowBackground;
    private boolean focused;
    private int column;

    public TreeTableCellRenderer(TreeModel model, JTable table_) {
        super(model);
        // Each color is rebuilt from its RGB value, so the stored colors are plain Color objects
        // rather than any UIResource subtype; a key missing from UIManager makes getColor return
        // null and the constructor throw.
        selectedBackground = new Color(ColorPalette.getSelectionColor().getRGB());
        oddRowBackground = new Color(UIManager.getColor(STRINGS[3]).getRGB());
        evenRowBackground = new Color(UIManager.getColor(STRINGS[4]).getRGB());
        table = table_;
        putClientProperty(STRINGS[2], true);
        putClientProperty(STRINGS[5], true);
    }

    /**
     * The table property's previous value, null included, is put back after the superclass call,
     * so it reads FALSE only while the expansion state changes.
     */
    @Override
    protected void setExpandedState(TreePath path, boolean state) {
        Object old = table.getClientProperty(STRINGS[1]);
        table.putClientProperty(STRINGS[1], Boolean.FALSE);
        super.setExpandedState(path, state);
        table.putClientProperty(STRINGS[1], old);
    }

    @Override
    protected void processMouseEvent(MouseEvent e) {
        // Every mouse event type with Ctrl or Shift held is dropped here, so such presses,
        // releases and clicks never reach the tree's listeners.
        if (e.isControlDown() || e.isShiftDown()) {
            return;
        }
        super.processMouseEvent(e);
    }

    @Override
    public Component getTableCellRendererComponent(final JTable table_, Object value, boolean isSelected,
                    boolean hasFocus, int row_, int col) {
        // When this flag is false, a selected or striped cell returns right after setting its
        // background; when it is true, both checks run and every call ends at setBackground(null).
        boolean flag = TreeTable.flag;
        row = row_;
        if (table_.getModel() instanceof SortableTableModel) {
            // Example: if view row 2 shows source row 5, row becomes 5 for painting, while row_
            // stays 2 for striping and for the selection property.
            row = ((SortableTableModel)table_.getModel()).getSourceRow(row);
        }
        focused = hasFocus;
        column = col;
        // Cleared on every call so a cell that is not selected carries no row from an earlier
        // selected cell.
        putClientProperty(STRINGS[0], null);
        if (isSelected) {
            setBackground(selectedBackground);
            setForeground(table_.getSelectionForeground());
            putClientProperty(STRINGS[0], new int[] { row_ });
            if (!flag) {
                return this;
            }
        }

        if (ComponentUtil.useAlternateRowColors(table_, row_)) {
            // Striping uses the view row, so even view rows get the even color whatever their
            // source row.
            setBackground(row_ % 2 == 0 ? evenRowBackground : oddRowBackground);
            if (!flag) {
                return this;
            }
        }

        setBackground(null);

        return this;
    }

    @Override
    public void setBounds(int x, int y, int w, int h) {
        // y is forced to 0 and the height to the whole table, so every tree row lies inside this
        // component and paint can shift the needed one into view.
        super.setBounds(x, 0, w, table.getHeight());
    }

    @Override
    public boolean isRowSelected(int row_) {
        // table is still null while the JTree constructor runs, because it is assigned only after
        // super(model).
        if (table != null && table.getModel() instanceof SortableTableModel) {
            row_ = ((SortableTableModel)table.getModel()).getViewRow(row_);
        }

        return super.isRowSelected(row_);
    }

    @Override
    public void paint(Graphics g) {
        // With a fixed row height of 20 and row 3, the shift is -61, so the row's top at y 60
        // lands one pixel above the cell.
        g.translate(0, -row * getRowHeight() - 1);
        super.paint(g);
        if (focused) {
            int selectedRow = table.getSelectedRow();
            // With no table selection there is no cell rectangle to take the width from, so no
            // focus rectangle is drawn.
            if (selectedRow < 0) {
                return;
            }
            int width = table.getCellRect(selectedRow, column, false).width;
            Rectangle rect = getRowBounds(row);
            // Width and height are reduced by one so the outline's right and bottom edges stay
            // inside the cell.
            Rectangle dim = new Rectangle(0, rect.y, width - 1, rect.height - 1);
            GraphicsUtil.paintFocusRectangle((Graphics2D)g, dim);
        }

    }
}
