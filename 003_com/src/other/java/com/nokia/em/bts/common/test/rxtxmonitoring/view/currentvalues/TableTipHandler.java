package com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues;

import com.nokia.laf.util.PaintUtil;
import com.nokia.widgets.infotip.InfoTip;
import com.nokia.widgets.infotip.InfoTipBorder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.GeneralPath;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * A dedicated MouseListener that dynamically handles tool tip popups when the
 * user hovers over a cell in a table.
 */
class TableTipHandler implements MouseListener, MouseMotionListener {

    /** Offset of the tip from the right edge of the cell. */
    private static final int TIP_OFFSET_X = 50;

    /** Offset of the tip from the top edge of the cell. */
    private static final int TIP_OFFSET_Y = 20;

    /** Associated table. */
    private JTable table;

    /** Popup window. */
    private InfoTip tipWindow;

    /** X-position of the tip. */
    private int tipX;

    /** Y-position of the tip. */
    private int tipY;

    /** Indicates whether the tip is moved up and its arrow is at its bottom. */
    private boolean tipBelow = false;

    /** Position of the arrow on the tip. */
    private int arrowOffset;

    /** Map containing the tool tips of the table. */
    private Map<Integer, String> rowTips;

    /**
     * Map containing the corresponding value which is used for determining
     * the content width.
     */
    private Map<Integer, String> rowValues;

    /** The component of the value column. */
    private Component valueComponent;

    /** The component of the label column. */
    private Component labelComponent;

    /** Indicates whether the tip is displayed at the edge of screen. */
    private boolean nearScreenEdge;

    /** String displayed before the tip column value **/
    private String tipPrefix;

    /**
     * Attaches the specified table into the tip handler and registers the
     * dedicated tip window.
     * 
     * @param theTable
     *            the table that handles the tips.
     * @param theRowTips
     *            the tool tips.
     * @param theRowValues
     *            the tip value.
     * @param theValueComponent
     *            the component of the value column.
     * @param theLabelComponent
     *            the component of the label column.
     */
    void install(JTable theTable, Map<Integer, String> theRowTips,
            Map<Integer, String> theRowValues, JLabel theValueComponent,
            JLabel theLabelComponent, final String prefix) {

        tipPrefix = prefix;

        table = theTable;
        rowTips = theRowTips;
        rowValues = theRowValues;
        valueComponent = theValueComponent;
        labelComponent = theLabelComponent;

        tipWindow = new InfoTip(table);
        tipWindow.setBorder(new TipBorder());
        tipWindow.setDisplayStrategy(3);

        table.addMouseListener(this);
        table.addMouseMotionListener(this);

    }

    /**
     * Hides the tip window.
     */
    public void mouseDragged(final MouseEvent e) {
        tipWindow.setVisible(false);
    }

    /**
     * Shows the tip window next to the mouse pointer.
     * 
     * @param e
     *            the mouse event object.
     */
    public void mouseMoved(final MouseEvent e) {
        Point point = e.getPoint();

        int col = table.columnAtPoint(point);
        int row = table.rowAtPoint(point);
        tipWindow.setVisible(false);

        if (!(rowTips.containsKey(row)) || col == -1 || row == -1) {
            return;
        }

        tipWindow.setTipContent(tipPrefix + rowTips.get(row));

        TableCellRenderer tcr = table.getCellRenderer(row, col);

        Rectangle rect = table.getCellRect(row, col, false);
        point.translate(-rect.x, -rect.y);

        Component comp = prepareCell(col, row, tcr, rect).getComponentAt(point);

        if (comp instanceof JLabel && comp.equals(labelComponent)) {
            showTip(row, e, rect);
        } else {
            tipWindow.setVisible(false);
        }
    }

    /**
     * Prepares the component in the cell.
     * 
     * @param col
     *            the index of column.
     * @param row
     *            the index of row.
     * @param tcr
     *            the renderer of cell.
     * @param rect
     *            rectangle of cell.
     * @return the component in the cell.
     */
    private Component prepareCell(final int col, final int row,
            final TableCellRenderer tcr, final Rectangle rect) {
        Component comp = table.prepareRenderer(tcr, row, col);
        comp.setBounds(rect);

        comp.validate();
        comp.doLayout();

        return comp;
    }

    /**
     * Show the tip window according to the position.
     * 
     * @param row
     *            the index of row.
     * @param e
     *            the mouse event.
     * @param rect
     *            the rectangle of cell.
     */
    private void showTip(final int row, final MouseEvent e, final Rectangle rect) {

        int contentWidth = SwingUtilities.computeStringWidth(table
                .getFontMetrics(table.getFont()), rowValues.get(row));

        positionTip(rect, contentWidth, e);

        if (!tipWindow.isVisible()) {
            tipWindow.show(table, tipX, tipY);
        }
    }

    /**
     * Calculate the position of tip.
     * 
     * @param rect
     *            the rectangle of cell.
     * @param contentWidth
     *            the width of the content that will be displayed on the tip.
     * @param e
     *            the mouse event
     */
    private void positionTip(final Rectangle rect, final int contentWidth,
            final MouseEvent e) {
        tipX = rect.x + rect.width - TIP_OFFSET_X;
        tipY = rect.y + TIP_OFFSET_Y;

        tipBelow = false;

        placeTip(rect);
        updateArrow(contentWidth, e);
    }

    /**
     * Place the tip.
     * 
     * @param rect
     *            the rectangle of cell.
     */
    private void placeTip(final Rectangle rect) {
        // Position tip to the left if it extends outside the table area.
        if (tipX + tipWindow.getWidth() > table.getWidth()) {
            int rightEdge = rect.x + rect.width;
            int extraSpace = 20;
            tipX = extraSpace + (rightEdge - tipWindow.getWidth());
            arrowOffset = tipWindow.getWidth() - 33;
            return;
        }

        arrowOffset = 38;
    }

    /**
     * Checks whether the mouse is near the screen edge and moves the tip up
     * if the content is wider than the value column.
     * 
     * @param contentWidth
     *            the width of the content that will be displayed on the tip.
     * @param e
     *            the mouse event.
     */
    private void updateArrow(final int contentWidth, final MouseEvent e) {
        boolean nearLeftEdge = e.getXOnScreen() < 35;
        boolean nearRightEdge = e.getXOnScreen() > Toolkit.getDefaultToolkit()
                .getScreenSize().width
                - 50;

        if (nearLeftEdge || nearRightEdge) {
            nearScreenEdge = true;
        } else {
            nearScreenEdge = false;
        }

        if (contentWidth > valueComponent.getBounds().width) {
            tipBelow = true;
            tipY = tipY - 60;
        }
    }

    /**
     * Hides the tip window.
     */
    public void mouseClicked(final MouseEvent e) {
        tipWindow.setVisible(false);
    }

    /**
     * Hides the tip window.
     */
    public void mousePressed(final MouseEvent e) {
        tipWindow.setVisible(false);
    }

    /**
     * Hides the tip window.
     */
    public void mouseReleased(final MouseEvent e) {
        tipWindow.setVisible(false);
    }

    /**
     * Hides the tip window.
     */
    public void mouseEntered(final MouseEvent e) {
        tipWindow.setVisible(false);
    }

    /**
     * Hides the tip window.
     */
    public void mouseExited(final MouseEvent e) {
        tipWindow.setVisible(false);
    }

    /**
     * Dedicated tool tip border.
     */
    private class TipBorder extends InfoTipBorder {

        /** Insets providing padding for the tip. */
        private Insets padding = new Insets(4, 7, 7, 7);

        private static final String[] lookupStrings;

        // Decodes the lookup strings.
        static {
            String[] strings = new String[2];
            String[] target = strings;
            int index = 0;
            String text = "";
            int phase = -1;
            outer:
            while (true) {
                int currentPhase = phase;
                char[] chars = text.toCharArray();
                int length = chars.length;
                int pos = 0;
                int end = length;
                char[] chars1 = chars;
                int pending;
                if (length <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending == 0) {
                        char[] chars2 = chars1;
                        int idx = pos;
                        while (true) {
                            char ch = chars2[idx];
                            int key;
                            switch (pos % 5) {
                                case 0:
                                    key = 127;
                                    break;
                                case 1:
                                    key = 125;
                                    break;
                                case 2:
                                    key = 41;
                                    break;
                                case 3:
                                    key = 80;
                                    break;
                                default:
                                    key = 77;
                                    break;
                            }
                            chars2[idx] = (char) (ch ^ key);
                            pos++;
                            if ((end = end) != 0) {
                                break;
                            }
                            chars2 = chars1;
                            idx = end;
                        }
                        pending = 1;
                        continue;
                    }
                    if ((end = end) <= pos) {
                        String decoded = new String(chars1).intern();
                        int last = end;
                        switch (currentPhase) {
                            case 0:
                                target[index] = decoded;
                                lookupStrings = strings;
                                break outer;
                            default:
                                target[index] = decoded;
                                target = strings;
                                index = 1;
                                text = "";
                                phase = 0;
                                continue outer;
                        }
                    }
                    pending = 0;
                }
            }
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int w,
                int h) {
            Color[] bgColors = (Color[]) UIManager.get(lookupStrings[1]);
            PaintUtil.paintBackground((Graphics2D) g, bgColors,
                    padding, x, y, w, h, 14);

            if (!nearScreenEdge && tipBelow) {
                paintArrow((Graphics2D) g, tipWindow, tipWindow.getInsets(),
                        arrowOffset, 1);
                return;
            }
            if (!nearScreenEdge) {
                paintArrow((Graphics2D) g, tipWindow, tipWindow.getInsets(),
                        arrowOffset, 0);
            }
        }

        /**
         * Paints the arrow pointing to the cell.
         * 
         * @param g2
         *            the Graphics
         * @param tip
         *            the tip window.
         * @param insets
         *            the insets of tip window.
         * @param offset
         *            the position of the arrow relative to the tip.
         * @param position
         *            the position of the arrow: 0 at the top, 1 at the bottom.
         */
        private void paintArrow(final Graphics2D g2,
                final InfoTip tip, final Insets insets,
                final int offset, final int position) {

            Object hints = PaintUtil.saveHints(g2);
            GeneralPath arrow = new GeneralPath();
            buildArrowPath(tip, insets, offset, position, arrow);

            Color oldColor = g2.getColor();
            setArrowColor(g2, tip, position);
            g2.fill(arrow);
            g2.setColor(oldColor);
            PaintUtil.restoreHints(g2, hints);
        }

        /**
         * Set the arrow color.
         * 
         * @param g
         *            the Graphics
         * @param tip
         *            the tip window.
         * @param position
         *            the position of the arrow: 0 at the top, 1 at the bottom.
         */
        private void setArrowColor(final Graphics2D g,
                final InfoTip tip, final int position) {
            // Light theme.
            if (PaintUtil.isLight(tip.getBackground())) {
                Color[] arrowColors = (Color[]) UIManager
                        .get(lookupStrings[0]);

                if (position == 0) {
                    g.setColor(arrowColors[0]);
                } else {
                    g.setColor(arrowColors[1]);
                }
                return;
            }

            g.setColor(tip.getBackground());
        }

        /**
         * Creates the arrow path.
         * 
         * @param tip
         *            the tip window.
         * @param insets
         *            the insets of tip window.
         * @param offset
         *            the position of the arrow relative to the tip.
         * @param position
         *            the position of the arrow: 0 at the top, 1 at the bottom.
         * @param arrow
         *            the path receiving the arrow.
         */
        private void buildArrowPath(final InfoTip tip,
                final Insets insets, final int offset, final int position,
                final GeneralPath arrow) {
            // Arrow at the top of the tip, pointing upwards.
            if (position == 0) {
                arrow.moveTo(offset, 0 - 1);
                arrow.lineTo(offset - 9, insets.top + 1);
                arrow.lineTo(offset + 9, insets.top + 1);
                return;
            }

            // Arrow at the bottom of the tip, pointing downwards.
            arrow.moveTo(offset, tip.getHeight() - insets.bottom + 7);
            arrow.lineTo(offset - 9, tip.getHeight() - insets.bottom);
            arrow.lineTo(offset + 9, tip.getHeight() - insets.bottom);
        }
    }
}
