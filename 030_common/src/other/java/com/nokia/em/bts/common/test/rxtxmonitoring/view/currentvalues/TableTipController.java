/*
 * Shows a balloon info tip over a JTable while the mouse hovers the label component inside a row
 * that has a tip. install() must run first: it stores the table, both row maps and the two
 * renderer labels, creates the InfoTip with a custom border, and registers this object as mouse
 * and motion listener. On each move the hovered cell is rendered off screen to find the child
 * under the pointer. The tip position, arrow offset, flip state and screen-edge flag are then
 * computed, and BalloonBorder reads them when painting. Every other mouse event hides the tip.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues;

import com.nokia.laf.util.PaintUtils;
import com.nokia.widgets.infotip.BalloonInfoTipBorder;
import com.nokia.widgets.infotip.InfoTip;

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

class TableTipController implements MouseListener, MouseMotionListener {

    private JTable table;

    private InfoTip tip;

    private Component labelComponent;

    private Component valueComponent;

    private int tipX;

    private int tipY;

    /**
     * Keyed by view row index. Only rows present here get a tip, and the text shown is prefix plus
     * this value.
     */
    private Map<Integer, String> rowTips;

    /**
     * For the hovered row, this text is measured to decide whether the tip flips above the cell,
     * so it needs an entry for every row in rowTips.
     */
    private Map<Integer, String> rowValues;

    /**
     * flipped, arrowOffset and nearScreenEdge are written during positioning and read by
     * BalloonBorder.paintBorder, so they must be set before the tip paints.
     */
    private boolean flipped = false;

    private int arrowOffset;

    private static final int TIP_X_OFFSET = 50;

    private static final int TIP_Y_OFFSET = 20;

    private boolean nearScreenEdge;

    private String prefix;

    // UIManager keys used by the balloon border, stored XOR-encoded
    private static final String[] BORDER_KEYS = { decode(""), decode("") };

    /**
     * XORs each character with a key picked by index modulo 5, repeating every five characters,
     * and interns the result so the keys can be passed straight to UIManager.get.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 77;
                    break;
                case 2:
                    key = 80;
                    break;
                case 3:
                    key = 82;
                    break;
                default:
                    key = 67;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    void install(JTable table, Map<Integer, String> rowTips, Map<Integer, String> rowValues,
            JLabel valueComponent, JLabel labelComponent, String prefix) {
        this.prefix = prefix;
        this.table = table;
        this.rowTips = rowTips;
        this.rowValues = rowValues;
        this.valueComponent = valueComponent;
        this.labelComponent = labelComponent;
        tip = new InfoTip(table);
        tip.setBorder(new BalloonBorder());
        tip.setDisplayStrategy(3);
        table.addMouseListener(this);
        table.addMouseMotionListener(this);
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        tip.setVisible(false);
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        Point mousePoint = e.getPoint();
        int column = table.columnAtPoint(mousePoint);
        int row = table.rowAtPoint(mousePoint);
        // The tip is hidden on every move, so it stays up only while the pointer keeps qualifying.
        // Rows without a rowTips entry and points outside any cell return here with the tip
        // hidden.
        tip.setVisible(false);
        if (!rowTips.containsKey(row) || column == -1 || row == -1) {
            return;
        }

        tip.setTipContent(prefix + rowTips.get(row));
        TableCellRenderer renderer = table.getCellRenderer(row, column);
        Rectangle cellRect = table.getCellRect(row, column, false);
        // The point becomes relative to the cell so it can be hit-tested against the rendered
        // component.
        mousePoint.translate(-cellRect.x, -cellRect.y);

        Component cellComponent = renderCell(column, row, renderer, cellRect);
        // getComponentAt finds the rendered cell's child under the pointer. The tip shows only
        // when that child is the installed label component.
        Component mouseComponent = cellComponent.getComponentAt(mousePoint);
        if ((mouseComponent instanceof JLabel) && mouseComponent.equals(labelComponent)) {
            showTip(row, e, cellRect);
            return;
        }

        tip.setVisible(false);

    }

    private Component renderCell(int column, int row, TableCellRenderer renderer, Rectangle cellRect) {
        // prepareRenderer returns the renderer component configured for this cell. It is given the
        // cell's bounds and laid out so its children have real positions for the hit test.
        Component c = table.prepareRenderer(renderer, row, column);

        c.setBounds(cellRect);
        c.validate();
        c.doLayout();
        return c;
    }

    private void showTip(int row, MouseEvent e, Rectangle cellRect) {
        // The value text is measured with the table's font. adjustArrow compares that width with
        // the value label's width.
        int stringValueWidth = SwingUtilities.computeStringWidth(table.getFontMetrics(table.getFont()),
                rowValues.get(row));
        positionTip(cellRect, stringValueWidth, e);

        // mouseMoved has just hidden the tip, so each qualifying move shows it again at the new
        // position.
        if (!tip.isVisible()) {
            tip.show(table, tipX, tipY);
        }
    }

    private void positionTip(Rectangle cellRect, int stringValueWidth, MouseEvent e) {
        // The default places the tip 50 pixels left of the cell's right edge and 20 below its top.
        // For example, a cell with x=100, width=200, y=40 gives tipX=250 and tipY=60. flipped is
        // reset so a previous flip does not carry over.
        tipX = cellRect.x + cellRect.width - TIP_X_OFFSET;
        tipY = cellRect.y + TIP_Y_OFFSET;
        flipped = false;
        adjustHorizontal(cellRect);
        adjustArrow(stringValueWidth, e);

    }

    private void adjustHorizontal(Rectangle cellRect) {
        int shift = 20;
        // When the tip would pass the table's right edge, its right side is moved to 20 pixels
        // beyond the cell's right edge and the arrow is placed 33 pixels from the tip's right.
        // Otherwise the arrow sits 38 pixels from the left. Example: a cell ending at 600, a tip
        // 200 wide and a table 620 wide make the default tipX 550 overflow (750>620), so tipX=420
        // and arrowOffset=167.
        if (tipX + tip.getWidth() > table.getWidth()) {
            tipX = cellRect.x + cellRect.width - tip.getWidth() + shift;
            arrowOffset = tip.getWidth() - 33;
            return;
        }
        arrowOffset = 38;
    }

    private void adjustArrow(int stringValueWidth, MouseEvent e) {

        // Check if mouse is nearly at the edge of the screen
        boolean leftEdge = e.getXOnScreen() < 35;
        boolean rightEdge = e.getXOnScreen() > Toolkit.getDefaultToolkit().getScreenSize().width - 50;

        // nearScreenEdge stops paintBorder from drawing the arrow. Within 35 pixels of the left or
        // 50 of the right edge of the default toolkit's screen width counts as near.
        if (leftEdge || rightEdge) {
            nearScreenEdge = true;
        } else {
            nearScreenEdge = false;
        }

        // If the value text is wider than the value label, the tip moves up 60 pixels and the
        // arrow is drawn on the bottom edge pointing down. For example, 180 px of text in a 150 px
        // label moves tipY from 60 to 0.
        if (stringValueWidth > valueComponent.getBounds().width) {
            flipped = true;
            tipY = tipY - 60;
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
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

    private class BalloonBorder extends BalloonInfoTipBorder {

        private Insets padding = new Insets(2 + 2, 3 + 4, 3 + 4, 3 + 4);

        @Override
        public void paintBorder(Component component, Graphics g, int x, int y, int w, int h) {
            // Border colours come from the look-and-feel defaults under the second key, and the
            // cast requires that entry to be a Color array.
            Color[] borderColors = (Color[]) UIManager.get(BORDER_KEYS[1]);
            PaintUtils.paintBorder((Graphics2D) g, borderColors, padding, x, y, w, h, 14);
            // Near a screen edge only the rounded border is painted, with no arrow.
            if (nearScreenEdge) {
                return;
            }
            if (flipped) {
                // Type 1 draws the arrow on the bottom edge for a flipped tip, and type 0 draws it
                // on the top edge.
                fillBalloon((Graphics2D) g, tip, tip.getInsets(), arrowOffset, 1);
            } else {
                fillBalloon((Graphics2D) g, tip, tip.getInsets(), arrowOffset, 0);
            }
        }

        private void fillBalloon(Graphics2D g, InfoTip tip, Insets insets, int x, int type) {
            // The antialiasing setting and colour are saved and restored so later painting sees
            // the graphics state unchanged.
            Object antiAliasing = PaintUtils.enableAntiAliasing(g);
            GeneralPath p = new GeneralPath();
            buildOutline(tip, insets, x, type, p);
            Color oldColor = g.getColor();
            fillBackground(g, tip, type);
            g.fill(p);
            g.setColor(oldColor);
            PaintUtils.restoreAntiAliasing(g, antiAliasing);
        }

        private void fillBackground(Graphics2D g, InfoTip tip, int type) {
            // A background that is still a UIResource takes the first or second colour of the
            // array under the first key, depending on arrow type. An explicitly set background is
            // used for both types.
            if (PaintUtils.isUIResource(tip.getBackground())) {
                Color fillInColor[] = (Color[]) UIManager.get(BORDER_KEYS[0]);
                if (type == 0) {
                    g.setColor(fillInColor[0]);
                } else {
                    g.setColor(fillInColor[1]);
                }
            } else {
                g.setColor(tip.getBackground());
            }
        }

        private void buildOutline(InfoTip tip, Insets insets, int x, int type, GeneralPath p) {
            // The arrow is an 18-pixel-wide triangle centred on x. Type 0 has its apex at y=-1 and
            // its base one pixel below the top inset. Type 1 has its base on the bottom inset line
            // and its apex 7 pixels below it. Graphics2D.fill closes the open path implicitly.
            int yOffset = 7;
            if (type == 0) {
                p.moveTo(x, -1.0F);
                p.lineTo(x - 9, insets.top + 1);
                p.lineTo(x + 9, insets.top + 1);
            } else {
                p.moveTo(x, tip.getHeight() - insets.bottom + yOffset);
                p.lineTo(x - 9, tip.getHeight() - insets.bottom);
                p.lineTo(x + 9, tip.getHeight() - insets.bottom);
            }

        }
    }
}
