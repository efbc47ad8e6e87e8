/*
 * Renders the tree column of a table by painting one JTree that is as tall as the whole table,
 * shifted so that only the row being drawn falls inside the cell. getTableCellRendererComponent
 * records the row, column and focus state and picks a background. When the table model is a
 * FilteredTableModel, the recorded row is first mapped to a model index. paint then reads those
 * fields to translate the graphics and to draw a focus border. setBounds keeps the tree as tall as
 * the table, so any row can be reached by translation alone.
 */
package com.nokia.widgets.treetable;

import com.nokia.laf.LafPalette;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.table.FilteredTableModel;
import com.nokia.widgets.tree.StyledTree;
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

public class TreeTableCellRenderer
extends StyledTree
implements TableCellRenderer
{
    private JTable table;
    private int columnIndex;
    private int rowIndex;
    private boolean focused;

    /**
     * Each color is rebuilt from its RGB value; new Color(int) makes an opaque color, so any alpha
     * in the palette or UIManager color is dropped.
     */
    private Color selectionColor = new Color (LafPalette.selectionColor().getRGB());
    private Color oddRowColor = new Color (UIManager.getColor (strings[3]).getRGB());
    private Color evenRowColor = new Color (UIManager.getColor (strings[4]).getRGB());

    public TreeTableCellRenderer(TreeModel model, JTable table)
    {
        super(model);
        this.table = table;
        this.putClientProperty (strings[2], true);
    }

    @Override
    protected void setExpandedState(TreePath path, boolean state)
    {
        // Saves one table client property, sets a flag to FALSE while the tree expands or
        // collapses, and then writes the saved value back under the key at index 6.
        Object oldValue = table.getClientProperty(strings[7]);
        table.putClientProperty(strings[5], Boolean.FALSE);
        super.setExpandedState(path, state);
        table.putClientProperty(strings[6], oldValue);
    }

    @Override
    protected void processMouseEvent(MouseEvent e)
    {
        // Mouse events with Control or Shift held end here and never reach the tree; all others
        // are handled normally.
        if (!e.isControlDown() && !e.isShiftDown())
        {
            super.processMouseEvent(e);
            return;
        }
    }

    @Override
    public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        // When TreeTable.activeCount is nonzero, the early returns below are skipped, so the
        // method always ends at setBackground(null).
        boolean condition = TreeTable.activeCount != 0;

        rowIndex = row;
        if (table.getModel() instanceof FilteredTableModel)
        {
            // The stored row index is the model index, because paint and isRowSelected work on
            // tree rows, not on filtered view rows.
            rowIndex = ((FilteredTableModel) table.getModel()).toModelIndex (row);
        }
        this.focused = hasFocus;
        columnIndex = column;

        putClientProperty (strings[1], null);
        if (isSelected)
        {
            setBackground (selectionColor);
            setForeground (table.getSelectionForeground());
            // The key at index 1 is reset before this point, and only selected rows store their
            // view row here as a one-element array.
            putClientProperty(strings[0], new int[]{row});
            if (!condition)
            {
                return this;
            }
        }
        if (ComponentUtil.isStripedRow (table, row))
        {
            // Striped rows alternate colors by view row, for example row 4 takes evenRowColor and
            // row 5 takes oddRowColor.
            setBackground (row % 2 == 0 ? evenRowColor : oddRowColor);
            if (!condition)
            {
                return this;
            }
        }

        setBackground (null);
        return this;
    }

    @Override
    public void setBounds(int x, int y, int width, int height)
    {
        // The y and height passed in are ignored: the tree sits at the top and spans the table's
        // height, which the translation in paint relies on.
        super.setBounds(x, 0, width, table.getHeight());
    }

    @Override
    public boolean isRowSelected(int row)
    {
        int modelRow = row;

        if (table != null && table.getModel() instanceof FilteredTableModel)
        {
            // Maps the row through the filtered model's toViewIndex before asking the tree; with
            // no filtered model, the row passes through unchanged.
            modelRow = ((FilteredTableModel) table.getModel()).toViewIndex (row);
        }

        return super.isRowSelected (modelRow);
    }

    @Override
    public void paint(Graphics g)
    {
        // With rowIndex 3 and row height 20, this translates by -61, so row 3 (tree y 60) is drawn
        // at y -1 inside the cell's clip.
        g.translate(0, -rowIndex * getRowHeight() - 1);
        super.paint(g);

        if (focused)
        {
        	final int selectedRow = table.getSelectedRow();

        	// No border is drawn when the table has no selected row, since getCellRect needs a
        	// valid row.
        	if(selectedRow < 0) return;

        	int width = table.getCellRect(selectedRow, columnIndex, false).width;
        	Rectangle rect = getRowBounds(rowIndex);
        	// The focus border takes its width from the table cell and its top from the tree row,
        	// and it is one pixel smaller in each direction so it stays inside the cell.
        	rect = new Rectangle(0, rect.y, width - 1, rect.height - 1);
        	LafUtils.paintFocusBorder ((Graphics2D) g, rect);
        }
    }

    private static final String[] strings;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    /**
     * Reverses the character-wise XOR scrambling of a string constant.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 25;
                    break;
                case 1:
                    key = 81;
                    break;
                case 2:
                    key = 14;
                    break;
                case 3:
                    key = 74;
                    break;
                default:
                    key = 124;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
