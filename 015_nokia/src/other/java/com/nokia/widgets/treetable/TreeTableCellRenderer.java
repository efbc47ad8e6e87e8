package com.nokia.widgets.treetable;

import com.nokia.laf.LafDefaults;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.table.SortableTableModel;
import com.nokia.widgets.tree.RefreshTree;
import com.nokia.widgets.util.ComponentUtil;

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

/**
 * A tree that serves as the table cell renderer of a tree table and paints the tree row
 * belonging to the rendered table row.
 */
public class TreeTableCellRenderer extends RefreshTree implements TableCellRenderer {
    private static final String[] strings = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

    private JTable table;

    private Color selectionBackground = new Color(LafDefaults.getSelectionColor().getRGB());
    private Color oddRowBackground = new Color(UIManager.getColor(strings[4]).getRGB());
    private Color evenRowBackground = new Color(UIManager.getColor(strings[3]).getRGB());
    private boolean focused;
    private int row;
    private int column;

    /**
     * XORs every character with a repeating five-value key.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 47;
                    break;
                case 1:
                    key = 123;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 100;
                    break;
                default:
                    key = 73;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructor.
     *
     * @param model The tree model
     * @param table The whole table
     */
    public TreeTableCellRenderer(TreeModel model, JTable table) {
        super(model);
        this.table = table;
        putClientProperty(strings[5], true);
    }

    /**
     * Sets the row identified by path to be either expanded or collapsed depending on value,
     * switching a client property of the table around the change.
     *
     * @param path The path for the row
     * @param value true to expand the row
     */
    @Override
    protected void setExpandedState(TreePath path, boolean value) {
        Object previousValue = table.getClientProperty(strings[2]);
        table.putClientProperty(strings[0], Boolean.FALSE);
        super.setExpandedState(path, value);
        table.putClientProperty(strings[1], previousValue);
    }


    /**
     * Passes mouse events on only when neither Control nor Shift is held down.
     */
    @Override
    protected void processMouseEvent(MouseEvent e) {
        if (!e.isControlDown() && !e.isShiftDown()) {
            super.processMouseEvent(e);
        }
    }

    /**
     * Gets the tree as the cell renderer component for the tree table.
     * The row to paint is converted to the model row, and the background is set
     * depending on the selection state and the row.
     *
     * @param table Tree table
     * @param value value
     * @param isSelected whether the cell is selected
     * @param hasFocus whether the cell has the focus
     * @param row row
     * @param column column
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        int flags = SearchFlags.flag;
        this.row = row;
        if (table.getModel() instanceof SortableTableModel) {
            this.row = ((SortableTableModel) table.getModel()).convertRowToModel(row);
        }
        focused = hasFocus;
        this.column = column;
        putClientProperty(strings[6], null);
        if (isSelected) {
            setBackground(selectionBackground);
            setForeground(table.getSelectionForeground());
            putClientProperty(strings[7], new int[] { row });
            if (flags == 0) {
                return this;
            }
        }
        if (ComponentUtil.isStriped(table, row)) {
            setBackground(row % 2 == 0 ? evenRowBackground : oddRowBackground);
            if (flags == 0) {
                return this;
            }
        }
        setBackground(null);

        return this;
    }

    /**
     * Sets the bounds for the TreeTable cell component, always starting at the top
     * and spanning the height of the table.
     *
     * @param x
     * @param y
     * @param width
     * @param height
     */
    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, 0, width, table.getHeight());
    }

    /**
     * Converts the row through the table's sortable model, if any, before checking
     * whether it is selected.
     */
    @Override
    public boolean isRowSelected(int row) {
        int r = row;
        if (table != null && table.getModel() instanceof SortableTableModel) {
            r = ((SortableTableModel) table.getModel()).convertRowToView(r);
        }
        return super.isRowSelected(r);
    }

    /**
     * Shifts the painting up to the rendered row and, when the cell has the focus,
     * draws a focus border over the cell.
     */
    @Override
    public void paint(Graphics g) {
        g.translate(0, -row * getRowHeight() - 1);
        super.paint(g);
        if (focused) {
            int tableRow = table.getSelectedRow();
            if (tableRow < 0) {
                return;
            }
            int columnWidth = table.getCellRect(tableRow, this.column, false).width;
            Rectangle bounds = getRowBounds(row);
            Rectangle r = new Rectangle(0, bounds.y, columnWidth - 1, bounds.height - 1);
            LafUtils.paintFocusBorder((Graphics2D) g, r);
        }
    }

}
