/*
 * A CustomTree that serves as the renderer for a table's tree column. Each
 * getTableCellRendererComponent call records the row, column and focus of the cell being painted
 * and chooses a selection, stripe or default background. setBounds stretches the tree to the
 * table's full height, and paint shifts the graphics so only the current cell's row shows, adding
 * a focus rectangle when that cell has focus. When the table uses a GroupedTableModel, row indexes
 * are converted both when the rendered row is stored and when the tree asks whether a row is
 * selected.
 */
package com.nokia.widgets.treetable;

import com.nokia.laf.ColorScheme;
import com.nokia.laf.util.LookAndFeelUtil;
import com.nokia.widgets.table.GroupedTableModel;
import com.nokia.widgets.tree.CustomTree;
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
 * CustomTree used as a table cell renderer. Tracks the row and column of the rendered cell of that table.
 */
public class TreeTableCellRenderer extends CustomTree implements TableCellRenderer {

    /**
     * Table this renderer paints for, set once in the constructor; its height, selection, cell
     * widths and client properties are read and written here.
     */
    private JTable table;
    /**
     * Built as a new Color from the RGB of the color scheme's selection background.
     */
    private Color selectionBackground = new Color(ColorScheme.getSelectionBackground().getRGB());
    /**
     * View row of the cell last prepared by getTableCellRendererComponent; paint uses it for the
     * vertical offset and the row of the focus rectangle.
     */
    private int rowIndex;
    /**
     * Focus flag of the last prepared cell, read by paint to decide whether to draw the focus
     * rectangle.
     */
    private boolean focused;
    /**
     * Column of the last prepared cell, used by paint to size the focus rectangle.
     */
    private int column;
    /**
     * Stripe colours for odd and even rows, read from UIManager keys in the strings table and
     * copied through their RGB values.
     */
    private Color oddBackground = new Color(UIManager.getColor(strings[7]).getRGB());
    private Color evenBackground = new Color(UIManager.getColor(strings[6]).getRGB());
    /**
     * Assigned once by the static block below, which runs before any instance field initializer
     * reads it.
     */
    private static final String[] strings;

    // Decodes the string table used by this class.
    static {
        // Eight slots, filled one per pass of the outer loop; the first pass starts with step -1,
        // which the switch routes to the default case for slot 0.
        String[] decoded = new String[8];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int step = -1;
        outer:
        while (true) {
            int currentStep = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int remaining = length;
            char[] buffer = chars;
            int done;
            // done set to 1 means check for completion next; done set to 0 means transform the
            // character at pos next.
            if (length <= 1) {
                done = 0;
            } else {
                done = 1;
            }
            while (true) {
                if (done == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        // The key for each character depends on its position modulo 5, so the five
                        // fixed values repeat every five characters.
                        switch (pos % 5) {
                            case 0:
                                key = 2;
                                break;
                            case 1:
                                key = 81;
                                break;
                            case 2:
                                key = 70;
                                break;
                            case 3:
                                key = 114;
                                break;
                            default:
                                key = 6;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        // remaining holds the length, so for a non-empty buffer each inner pass
                        // handles one character and then returns to the completion check.
                        if (remaining != 0) {
                            break;
                        }
                        work = buffer;
                        at = remaining;
                    }
                    done = 1;
                    continue;
                }
                if (remaining <= pos) {
                    String value = new String(buffer).intern();
                    // The step of the finished pass selects the slot for the next one: default
                    // leads to slot 1, case 0 to slot 2, and so on; case 6 stores slot 7,
                    // publishes the array to strings and leaves the loop.
                    switch (currentStep) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue outer;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue outer;
                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            step = 3;
                            continue outer;
                        case 3:
                            target[index] = value;
                            target = decoded;
                            index = 5;
                            encoded = "";
                            step = 4;
                            continue outer;
                        case 4:
                            target[index] = value;
                            target = decoded;
                            index = 6;
                            encoded = "";
                            step = 5;
                            continue outer;
                        case 5:
                            target[index] = value;
                            target = decoded;
                            index = 7;
                            encoded = "";
                            step = 6;
                            continue outer;
                        case 6:
                            target[index] = value;
                            strings = decoded;
                            break outer;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue outer;
                    }
                }
                done = 0;
            }
        }
    }

    /**
     * Creates the renderer for the given tree model and table.
     *
     * @param aTreeModel the tree model to render
     * @param aTable the table the renderer belongs to
     */
    public TreeTableCellRenderer(TreeModel aTreeModel, JTable aTable) {
        super(aTreeModel);
        table = aTable;
        // Sets a client property on the tree itself to true once, at construction.
        putClientProperty(strings[5], true);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected void setExpandedState(TreePath aPath, boolean aState) {
        // Saves the table's client property under strings[2] and sets strings[3] to FALSE before
        // the expansion change; afterwards it writes the saved value back under strings[4].
        final Object value = table.getClientProperty(strings[2]);
        table.putClientProperty(strings[3], Boolean.FALSE);
        super.setExpandedState(aPath, aState);
        table.putClientProperty(strings[4], value);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected void processMouseEvent(MouseEvent e) {
        // Clicks with Control or Shift held are dropped before the tree or its mouse listeners see
        // them.
        if ((e.isControlDown()) || (e.isShiftDown())) {
            return;
        }
        super.processMouseEvent(e);
    }

    /**
     * CustomTree cellrenderer component getter.
     * Sets the renderer to the required state.
     *
     * @return The configured component.
     */
    @Override
    public Component getTableCellRendererComponent(JTable aTable, Object aValue, boolean aSelected, boolean aHasFocus,
                                                   int aRowIndex, int aColumnIndex) {

        // When loopGuard is zero, the selected and striped branches return early and keep the
        // background they set; when it is nonzero, control falls through to setBackground(null).
        int guard = BaseTreeModel.loopGuard;

        // rowIndex is the view row when the model is grouped, because paint and getRowBounds work
        // in the tree's own row space.
        rowIndex = aRowIndex;
        if (aTable.getModel() instanceof GroupedTableModel) {
            rowIndex = ((GroupedTableModel) aTable.getModel()).toViewRow(aRowIndex);
        }
        focused = aHasFocus;
        column = aColumnIndex;
        // The client property strings[1] is cleared on every call, whether or not the cell is
        // selected.
        putClientProperty(strings[1], null);

        if (aSelected) {
            setBackground(selectionBackground);
            setForeground(aTable.getSelectionForeground());
            // Stores the unconverted row index as a one-element array, not the converted rowIndex.
            putClientProperty(strings[0], new int[]{aRowIndex});
            if (0 == guard) {
                return this;
            }
        }
        if (ComponentUtil.isStriped(aTable, aRowIndex)) {
            // Parity of the table row picks the colour: row 4 gets evenBackground and row 5 gets
            // oddBackground.
            setBackground((aRowIndex % 2 == 0) ? evenBackground : oddBackground);
            if (0 == guard) {
                return this;
            }
        }
        // A null background lets the tree take its background from its parent.
        setBackground(null);
        return this;
    }

    @Override
    public void setBounds(int aX, int aY, int aWidth, int aHeight) {
        // The given y and height are ignored: the tree sits at y 0 with the table's full height,
        // so every row lies inside its bounds and paint shifts to the one wanted.
        super.setBounds(aX, 0, aWidth, table.getHeight());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isRowSelected(int aRow) {
        // The tree asks with its own view row; grouped models map it to a model row before the
        // base tree answers.
        int theRealRowIndex = aRow;
        if (null != table && table.getModel() instanceof GroupedTableModel) {
            // convert view row to model row
            theRealRowIndex = ((GroupedTableModel) table.getModel()).toModelRow(theRealRowIndex);
        }
        return super.isRowSelected(theRealRowIndex);
    }

    /**
     * Overridden paint method to paint the focus rectangle.
     */
    @Override
    public void paint(final Graphics aGraphics) {
        // With a row height of 20 and rowIndex 3, yOffset is -61, so row 3, which starts at y 60,
        // is drawn at y -1.
        final int yOffset = -rowIndex * getRowHeight() - 1;
        aGraphics.translate(0, yOffset);
        super.paint(aGraphics);
        if (focused) {

            // The focus rectangle's width comes from the table's selected row, not from rowIndex,
            // combined with the stored column.
            final int selectedRow = table.getSelectedRow();
            // selection invalid, nothing to render.
            if (selectedRow < 0) {
                return;
            }

            // get the width for the actually selected table cell
            int cellWidth = table.getCellRect(selectedRow, column, false).width;
            Rectangle rowBounds = getRowBounds(rowIndex);
            // Anchored at x 0 and made one pixel narrower and shorter than the cell, so the
            // rectangle's right and bottom edges stay inside the painted area.
            rowBounds = new Rectangle(0, rowBounds.y, cellWidth - 1, rowBounds.height - 1);
            LookAndFeelUtil.paintFocusRect((Graphics2D) aGraphics, rowBounds);


        }
    }
}
