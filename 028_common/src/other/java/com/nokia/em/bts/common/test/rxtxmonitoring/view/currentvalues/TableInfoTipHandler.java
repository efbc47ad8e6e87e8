/*
 * Shows an InfoTip over a table cell while the pointer rests on one given label inside that cell's
 * renderer, and only for rows that have an entry in rowTips. init stores the table, the tip maps
 * and the labels, builds the tip with a custom border and registers this handler as the table's
 * mouse and motion listener. mouseMoved finds the cell, lays out its renderer and hit-tests it. It
 * then computes the tip position, and the arrow offset and side, into fields that the inner border
 * reads when it paints. Every other mouse event hides the tip.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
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

import com.nokia.laf.util.PaintUtil;
import com.nokia.widgets.infotip.BaseInfoTipBorder;
import com.nokia.widgets.infotip.InfoTip;

/**
 * Class takes care of creation and painting InfoTip for current values tables.
 */
class TableInfoTipHandler implements MouseListener, MouseMotionListener {

    /**
     * Default tip placement relative to the cell: 50 pixels left of its right edge and 20 pixels
     * below its top.
     */
    private static final int tipHorizontalOffset = 50;
    private static final int tipVerticalOffset = 20;

    private JTable table;
    private InfoTip tip;

    private Map<Integer, String> rowTips;
    private Map<Integer, String> cellTexts;
    private Component labelComponent;

    private Component columnLabel;
    /**
     * tipShifted, arrowOffset, tipX, tipY and nearScreenEdge are written during positioning and
     * read later by InfoTipBorder at paint time, so positioning must happen before the tip is
     * shown.
     */
    private boolean tipShifted = false;
    private String prefix;
    private int arrowOffset;
    private int tipX;
    private int tipY;
    private boolean nearScreenEdge;

    /**
     * Restores an encoded string constant.
     */
    private static String decode(String encoded) {
        // Decodes the UIManager keys used by the border with the shared XOR pattern, masks picked
        // by index modulo 5.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 1;
                    break;
                case 1:
                    mask = 117;
                    break;
                case 2:
                    mask = 79;
                    break;
                case 3:
                    mask = 46;
                    break;
                default:
                    mask = 24;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Must be called before the table delivers any mouse event; until then tip is null and every
     * listener method would throw a NullPointerException.
     */
    void init(JTable table, Map<Integer, String> rowTips,
            Map<Integer, String> cellTexts, JLabel componentValue,
            JLabel labelComponent, String tableLabel) {
        this.prefix = tableLabel;
        this.table = table;
        this.rowTips = rowTips;
        this.cellTexts = cellTexts;
        this.columnLabel = componentValue;
        this.labelComponent = labelComponent;
        // The tip uses the inner InfoTipBorder, which shares this handler's positioning fields.
        tip = new InfoTip(this.table);
        tip.setBorder(new InfoTipBorder());
        tip.setDisplayStrategy(3);

        // Registering both listeners makes this handler hide the tip on clicks, presses, drags,
        // enter and exit, and re-evaluate it on every move.
        table.addMouseListener(this);
        table.addMouseMotionListener(this);
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        tip.setVisible(false);
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        // Get screen position
        Point point = e.getPoint();

        // Locate cell under mouse pointer
        final int columnUnderPointer = table.columnAtPoint(point);
        final int rowUnderPointer = table.rowAtPoint(point);

        // Hidden first, so that a move to another cell or off the target label clears the old tip
        // before it is reconsidered.
        tip.setVisible(false);

        // A row without an entry in rowTips gets no tip. The -1 checks cover a pointer outside any
        // row or column.
        if (rowTips.containsKey(rowUnderPointer) && (columnUnderPointer != -1)
                && (rowUnderPointer != -1)) {
            // Collect info about cell where the infotip will be displayed
            tip.setTipContent(prefix + rowTips.get(rowUnderPointer));
            final TableCellRenderer renderer = table.getCellRenderer(
                    rowUnderPointer, columnUnderPointer);
            final Rectangle rect = table.getCellRect(rowUnderPointer,
                    columnUnderPointer, false);
            // Moves the point into the cell's own coordinates, because the renderer is laid out
            // with the cell rectangle as its bounds.
            point.translate(-rect.x, -rect.y);
            // The renderer is not part of the table's component tree, so it is sized and laid out
            // here to give valid child positions for the hit test.
            final Component component = prepareRendererAt(
                    columnUnderPointer, rowUnderPointer, renderer, rect);
            final Component subComponent = component.getComponentAt(point);

            // Collect info about CommandStatus label which was clicked
            if ((subComponent instanceof JLabel)
                    && (subComponent.equals(labelComponent))) {
                showTip(rowUnderPointer, e, rect);
            } else {
                tip.setVisible(false);
            }
        }
    }

    private Component prepareRendererAt(int columnIndex, int rowIndex,
            TableCellRenderer renderer, final Rectangle rect) {
        // prepareRenderer applies the table's per-cell configuration, so the hit test sees the
        // same layout that is painted.
        Component component = table.prepareRenderer(renderer, rowIndex,
                columnIndex);
        component.setBounds(rect);
        component.validate();
        component.doLayout();
        return component;
    }

    private void showTip(int rowUnderPointer, MouseEvent e, Rectangle rect) {
        // Measures the row's cellTexts entry in the table font. updateArrow compares this width
        // with the column label's width to decide whether the tip moves up.
        FontMetrics fontMetrics = table.getFontMetrics(table.getFont());
        int width = SwingUtilities.computeStringWidth(fontMetrics,
                cellTexts.get(rowUnderPointer));
        positionTip(rect, width, e);
        // show is called only when the tip reports that it is not visible.
        if (!tip.isVisible()) {
            tip.show(table, tipX, tipY);
        }
    }

    /*
     * It is needed for checking example original value and its width, to decide
     * if the tip should be shifted upwards.
     */
    private void positionTip(final Rectangle rectangle, int width,
            MouseEvent e) {
        // Example: a cell at x=100, y=40 with width 200 gives tipX=250 and tipY=60 before any
        // adjustment.
        tipX = rectangle.x + rectangle.width - tipHorizontalOffset;
        tipY = rectangle.y + tipVerticalOffset;
        tipShifted = false;

        positionHorizontally(rectangle);
        updateArrow(width, e);
    }

    private void positionHorizontally(final Rectangle rect) {
        // Display tip to the left of the label if tip
        // would otherwise be cut off at the components right
        // edge
        if (tipX + tip.getWidth() > table.getWidth()) {
            // Example: table width 400, tip width 180 and tipX 250 overflow, since 430 > 400, so
            // tipX becomes 100+200-180+20=140 and arrowOffset becomes 147. The added 20 is
            // tipVerticalOffset.
            tipX = rect.x + rect.width - tip.getWidth() + tipVerticalOffset;
            arrowOffset = tip.getWidth() - 33;
        } else {
            // Without a flip, the arrow sits 38 pixels from the tip's left edge.
            arrowOffset = 38;
        }
    }

    private void updateArrow(int width, MouseEvent e) {
        // Flag in case infotips are near screen edges
        boolean leftEdge = false;
        boolean rightEdge = false;

        // check on which screen area the cursor is
        if (e.getXOnScreen() < 35) {
            leftEdge = true;
        }
        if (e.getXOnScreen() > Toolkit.getDefaultToolkit().getScreenSize().width - 50) {
            rightEdge = true;
        }

        if (leftEdge || rightEdge) {
            nearScreenEdge = true;
        } else {
            nearScreenEdge = false;
        }

        // Text wider than the column label moves the tip up 60 pixels, and tipShifted makes the
        // arrow point down from the bottom edge. For example, tipY 60 becomes 0.
        if (width > columnLabel.getBounds().width) {
            tipShifted = true;
            tipY = tipY - 60;
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Each of the remaining mouse events only hides the tip.
        tip.setVisible(false);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        tip.setVisible(false);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        tip.setVisible(false);
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        tip.setVisible(false);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        tip.setVisible(false);
    }

    /**
     * Inner class, so it can read the handler's arrow and edge fields each time the tip is
     * painted.
     */
    private class InfoTipBorder extends BaseInfoTipBorder {

        /**
         * Uneven insets: 4 at the top and 7 on the other sides.
         */
        private Insets borderInsets = new Insets(4, 7, 7, 7);

        @Override
        public void paintBorder(Component component, Graphics graphics, int x,
                int y, int width, int height) {
            // The gradient colours come from a UIManager entry and are cast to Color[]. If that
            // entry is not a Color array, a ClassCastException is thrown.
            Color[] colors = (Color[]) UIManager.get(decode(""));
            PaintUtil.paintGradientBorder((Graphics2D) graphics, colors, borderInsets, x, y, width,
                    height, 14);
            // The arrow is drawn only away from the screen edges. Its side follows tipShifted: 0
            // puts it on top, 1 on the bottom.
            if (!nearScreenEdge) {
                if (tipShifted) {
                    paintArrow((Graphics2D) graphics, tip, tip.getInsets(),
                            arrowOffset, 1);
                } else {
                    paintArrow((Graphics2D) graphics, tip, tip.getInsets(),
                            arrowOffset, 0);
                }
            }
        }

        private void paintArrow(Graphics2D graphics, InfoTip tip, Insets insets,
                int arrowOffset, int shiftArrow) {
            // Antialiasing and the current colour are saved and restored around the fill, so the
            // rest of the border painting is unaffected.
            final Object valueAA = PaintUtil.enableAntialiasing(graphics);
            GeneralPath path = new GeneralPath();
            buildArrowPath(tip, insets, arrowOffset, shiftArrow, path);

            Color colorBeforeArrow = graphics.getColor();
            fillArrow(graphics, tip, shiftArrow);

            graphics.fill(path);
            graphics.setColor(colorBeforeArrow);
            PaintUtil.restoreAntialiasing(graphics, valueAA);
        }


        private void fillArrow(Graphics2D graphics, InfoTip tip, int shiftArrow) {
            // With a default background, the arrow takes colour 0 from a UIManager Color array
            // when on top and colour 1 when on the bottom; a custom background is used as is.
            if (PaintUtil.isDefaultColor(tip.getBackground())) {
                Color[] arrowColors = (Color[]) UIManager.get(decode(""));
                if (shiftArrow == 0) {
                    graphics.setColor(arrowColors[0]);
                } else {
                    graphics.setColor(arrowColors[1]);
                }
            } else {
                graphics.setColor(tip.getBackground());
            }
        }

        private void buildArrowPath(InfoTip tip, Insets insets,
                int arrowOffset, int shiftArrow, GeneralPath path) {
            // Top arrow: tip at y=-1, base 18 pixels wide at insets.top+1. With arrowOffset 38 the
            // base runs from x=29 to x=47.
            if (shiftArrow == 0) {
                path.moveTo(arrowOffset, -1);
                path.lineTo((arrowOffset) - 9, insets.top + 1);
                path.lineTo((arrowOffset) + 9, insets.top + 1);
            } else {
                // Bottom arrow: the point lies 7 pixels below the bottom inset line and points
                // downward, with the base on that line.
                path.moveTo(arrowOffset, (tip.getHeight()) - insets.bottom + 7);
                path.lineTo((arrowOffset) - 9, (tip.getHeight()) - insets.bottom);
                path.lineTo((arrowOffset) + 9, (tip.getHeight()) - insets.bottom);
            }
        }
    }
}
