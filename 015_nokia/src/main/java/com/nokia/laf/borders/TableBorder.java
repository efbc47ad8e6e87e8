package com.nokia.laf.borders;

import com.nokia.laf.LafDefaults;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.table.FilterTable;
import com.nokia.widgets.util.ClientProperties;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 * Border for tables and table headers.
 */
public class TableBorder extends BaseBorder {
    /**
     * Creates a new TableBorder object.
     */
    public TableBorder() {
        super(2, 2, 6, 2);
    }

    /**
     * Insets for border if defined.
     */
    public Insets getBorderInsets(Component c) {
        return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    /**
     * Insets for border if defined.
     */
    public Insets getBorderInsets(Component c, Insets insets) {
        super.getBorderInsets(c, insets);

        if (isCustomTable(c) == false) {
            insets.left = 1;
            insets.right = 1;
        }

        // table
        if (c instanceof JTable) {
            insets.top = 0;
            insets.bottom = 6;
            insets.left = 3;
            insets.right = 2;
            if (!BaseBorder.countingEnabled) {
                return insets;
            }
        }

        // header
        if (c instanceof JTableHeader) {
            insets.bottom = 0;
            insets.right = 3;
            insets.left = 2;
        }

        return insets;
    }

    /**
     * Paints the table or table header border with its specified bounds.
     *
     * @param c      The component which border is painted.
     * @param g      Graphics to paint with.
     * @param x      X-coordinate to paint border.
     * @param y      Y-coordinate to paint border.
     * @param width  Width to paint border.
     * @param height Height to paint border.
     */
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // save the original graphics state.
        Object state = GraphicsUtil.saveRenderingState(g);
        Color originalColor = g.getColor();
        boolean isCustomTable = isCustomTable(c);
        if (c instanceof JTable) {
            JTable table = (JTable)c;
            Insets insets = table.getInsets();
            int tx = insets.left;
            int ty = insets.bottom;

            int vinset = isCustomTable ? 0 : 2;
            int vpad = (table.getRowCount() == 0 ? 1 : 0);
            Shape shape = GraphicsUtil.createBorderShape(table, x + tx - 1, height - ty - vpad, width - tx - insets.right
                    + 1 + vinset, 0 + 4 + vpad, cornerRadius, 1, true);
            g.setColor(getRowColor(table));
            if (table.isEnabled() || table.getRowCount() > 0) {
                ((Graphics2D)g).fill(shape);
            }

            // Upper part of the border:
            Shape clipShape = g.getClip();
            g.clipRect(x, y, width, y + height - 6);
            g.setColor(GraphicsUtil.getGridLineColor(table));
            shape = GraphicsUtil.createBorderShape(table, x + tx - 1, y, width - tx - insets.right + 1 + vinset,
                                               y + height - ty + 4, cornerRadius, 1, true);
            ((Graphics2D)g).draw(shape);

            // Lower edge, colored by the focus state.
            g.setClip(clipShape);
            g.clipRect(x, y + height - 6, width, 6);
            g
                .setColor(UIManager.getColor(GraphicsUtil.isTableFocused(table) ? strings[5] : strings[4]));
            ((Graphics2D)g).draw(shape);

            // Column separators on the bottom edge.
            g.setClip(clipShape);
            paintVerticalLines(g, table, height, ty);

            if (!c.isEnabled()) {
                // a disabled table gets no outer border.
                return;
            } else {
                // While the header is dragged, extend the painted area
                // above the component bounds.
                if (GraphicsUtil.isHeaderDragged(table.getTableHeader())) {
                    y -= 1000;
                    height += 1000;
                }
            }
        } else if (c instanceof JTableHeader) {
            JTableHeader header = (JTableHeader)c;
            if (header.getTable() != null && header.getTable().isEnabled() == false) {
                return;
            }
            
            // extend the component height so that the bottom is not drawn.
            height += 1000;
        }
        
        // paint the component border -- this will be used for both header and plain.
        if (c instanceof JTableHeader && isCustomTable == false) {

            // By moving left/width a bit we hide the vertical
            // border lines of the header.
            x = x - 1;
            width = width + 3;
        }

        // paint inner edges
        GraphicsUtil.paintRoundedBorder(c, g, x, y, width, height, getCellInsets
                                      (c), cornerRadius);

        // restore the saved graphics state.
        GraphicsUtil.restoreRenderingState
            (g, state);

        g.setColor(originalColor);
    }

    /**
     * Checks if passed component is custom table. Both {@link JTable} and
     * {@link JTableHeader} can appear as custom tables: the table itself or
     * the header's table is a {@link FilterTable}.
     *
     * @param c Component to check.
     * @return True if the passed in component is a custom table or its header.
     */
    private static boolean isCustomTable(final Component c) {
        if (c instanceof JTable) {
            if (c instanceof FilterTable) {
                return true;
            } else {
                return false;
            }
        } else if (c instanceof JTableHeader) {
            if (((JTableHeader)c).getTable() instanceof FilterTable) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    // Table cell insets
    protected Insets getCellInsets(final Component c) {
        if (!isCustomTable(c)) {
            if (c instanceof JTableHeader) {
                return new Insets(2, 2, 2, 2);
            } else {
                return new Insets(1, 1, 2, 1);
            }

        } else {
            return new Insets(2, 2, 2, 2);
        }
    }

    // Fill color of the bottom edge, continuing the row striping.
    protected Color getRowColor(JTable table) {
        Color color;
        if (table.isEnabled() == false) {
            color = LafDefaults.getDisabledColor();
        } else {
            boolean alternate = ClientProperties.getClientFlag(table, strings[2], true);
            if (table.getRowCount() != 0 && table.getRowCount() % 2 != 0 && alternate) {
                color = UIManager.getColor(strings[3]);
            } else {
                color = NokiaLookAndFeel.getWhite();
            }
        }
        return color;
    }

    /**
     * Paint the vertical lines for the given table.
     *
     * @param g      the graphics to paint with.
     * @param table  the table to paint lines for.
     * @param height the height of the table.
     * @param bottom This value is used to calculate the Y position of lines.
     */
    private void paintVerticalLines(Graphics g, JTable table, int height, int bottom) {

        boolean stopAfterFirst = BaseBorder.countingEnabled;
        if (table.getRowCount() > 0 && table.getShowVerticalLines()) {
            int ldragCol = getDraggedColumnIndex(table);
            g.setColor(!(table.getGridColor() instanceof UIResource) ? table.getGridColor() : UIManager
                       .getColor(table.isEnabled() ? strings[0] : strings
                                 [1]));
            Rectangle cellRect;
            for (int i = 0; i < table.getColumnCount() - 1; ++i) {

                if (ldragCol != i) {
                    cellRect = table.getCellRect(0, i, false);
                    if (cellRect.width > 0) {
                        // This draws the small vertical lines on bottom border.
                        int xPos = cellRect.x + cellRect.width;
                        int yPos = height - bottom - 1;
                        g
                            .drawLine(xPos, yPos, xPos, yPos + 3);

                    }
                }
                if (stopAfterFirst) {
                    break;
                }
            }
        }
    }

    /**
     * Gets the view index of the column being dragged.
     *
     * @return View index of column that is being dragged, or -1 if no
     *         column is being dragged.
     */
    protected int getDraggedColumnIndex(JTable table) {
        JTableHeader header = table.getTableHeader();
        TableColumn col = header != null ? header.getDraggedColumn() : null;
        return col == null ? -1 : table.convertColumnIndexToView(col.getModelIndex());
    }

    // Border radius.
    private static final int cornerRadius;

    private static final String[] strings;
    static {
        String[] decoded = new String[6];
        String encoded = "";
        String[] target = decoded;
        int slot = 0;
        int state = -1;
        decode: for (;;) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            boolean started = length > 1;
            for (;;) {
                if (!started) {
                    do {
                        char c = chars[pos];
                        char key;
                        switch (pos % 5) {
                        case 0:
                            key = 'C';
                            break;
                        case 1:
                            key = 'j';
                            break;
                        case 2:
                            key = 'w';
                            break;
                        case 3:
                            key = '|';
                            break;
                        default:
                            key = '\033';
                            break;
                        }
                        chars[pos] = (char)(c ^ key);
                        pos++;
                    } while (length == 0);
                    started = true;
                } else {
                    if (length <= pos)
                        break;
                    started = false;
                }
            }
            String value = new String(chars).intern();
            switch (state) {
            case 0:
                target[slot] = value;
                target = decoded;
                slot = 2;
                encoded = "";
                state = 1;
                break;
            case 1:
                target[slot] = value;
                target = decoded;
                slot = 3;
                encoded = "";
                state = 2;
                break;
            case 2:
                target[slot] = value;
                target = decoded;
                slot = 4;
                encoded = "";
                state = 3;
                break;
            case 3:
                target[slot] = value;
                target = decoded;
                slot = 5;
                encoded = "";
                state = 4;
                break;
            default:
                target[slot] = value;
                target = decoded;
                slot = 1;
                encoded = "";
                state = 0;
                break;
            case 4:
                target[slot] = value;
                strings = decoded;
                cornerRadius = LafDefaults.getCornerRadius();
                break decode;
            }
        }
    }
}
