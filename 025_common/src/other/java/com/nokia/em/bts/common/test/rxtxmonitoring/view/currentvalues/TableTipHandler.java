/*
 * Shows a balloon tip over a table when the mouse rests on one particular label inside a rendered
 * cell, for rows that have an entry in the tips map. On each mouse move it hides the tip and
 * re-renders the cell under the pointer to find the child component there. If that child is the
 * given label, it positions the tip and shows it with the configured prefix added in front. Any
 * click, press, release, drag, enter or exit hides the tip. positionTip stores the location, arrow
 * offset, flip and edge flags in fields, and the inner BalloonBorder reads them when painting, so
 * the arrow follows the last positioning pass; install must run before any event arrives.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues;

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

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.widgets.infotip.InfoTipPopup;
import com.nokia.widgets.infotip.TipBorder;
import com.nokia.laf.util.LafShapes;

/**
 * Custom {@link MouseListener} that displays popup tooltip for the table cell, where the cursor is pointed.
 * The displayed tooltip contains the text, which is defined for the row under the cursor.
 * 
 */
class TableTipHandler implements MouseListener, MouseMotionListener {
    /**
     * By default the tip's left edge sits 50 px left of the cell's right edge and 20 px below the
     * cell's top.
     */
    private static final int tipOffsetX = 50;
    private static final int tipOffsetY = 20;

    private JTable table;
    private InfoTipPopup tip;
    private int tipX;
    private int tipY;
    /**
     * Keyed by view row index; a row without an entry never gets a tip.
     */
    private Map<Integer, String> rowTips;
    /**
     * Text per row whose pixel width, measured in the table font, decides whether the tip flips
     * above the cell.
     */
    private Map<Integer, String> rowTexts;
    private Component labelComponent;
    private Component headerComponent;
    /**
     * Set when the tip is moved above the cell; the arrow is then drawn at the tip's bottom.
     */
    private boolean flipped = false;
    /**
     * Horizontal position of the arrow's point within the balloon, set by adjustForTableEdge.
     */
    private int arrowOffset;
    /**
     * True when the pointer is within 35 px of the screen's left edge or 50 px of its right edge;
     * no arrow is painted then.
     */
    private boolean nearEdge;
    /**
     * Put in front of every tip text.
     */
    private String prefix;

    /**
     * Install the tool tip handler to the parameter table.
     * 
     * @param table
     * @param tips
     * @param texts
     * @param header
     * @param label
     * @param choice
     */
    void install(final JTable table, final Map<Integer, String> tips, final Map<Integer, String> texts, final JLabel header,
            final JLabel label, final String choice) {
        int mode = ParserTableModel.mode;

        prefix = choice;
        this.table = table;
        this.rowTips = tips;
        this.rowTexts = texts;
        this.headerComponent = header;
        this.labelComponent = label;

        // One popup is reused for all rows, and its border draws the rounded balloon and the
        // arrow.
        tip = new InfoTipPopup(table);
        tip.setBorder(new BalloonBorder());
        tip.setDisplayStrategy(3);

        table.addMouseListener(this);
        table.addMouseMotionListener(this);

        if (ScfUpdateState.mode != 0) {
            mode++;
            ParserTableModel.mode = mode;
        }
    }

    @Override
    public void mouseDragged(final MouseEvent e) {
        tip.setVisible(false);
    }

    @Override
    public void mouseMoved(final MouseEvent e) {
        Point p = e.getPoint();
        int column = table.columnAtPoint(p);
        int row = table.rowAtPoint(p);
        tip.setVisible(false);
        if (rowTips.containsKey(row)) {
            // Guards getCellRenderer and getCellRect when the pointer lies beyond the last column
            // or row.
            if ((column == -1) || (row == -1)) {
                return;
            }
            tip.setTipContent(prefix + rowTips.get(row));

            TableCellRenderer cellRenderer = table.getCellRenderer(row, column);

            Rectangle cellBounds = table.getCellRect(row, column, false);
            // Makes the point relative to the cell, so getComponentAt searches the renderer's
            // children in cell coordinates.
            p.translate(-cellBounds.x, -cellBounds.y);

            // Renderers are not part of the component tree, so the component is sized to the cell
            // and laid out here; without this its children would have no bounds to hit-test.
            Component c = prepareCell(column, row, cellRenderer, cellBounds);
            Component inner = c.getComponentAt(p);
            // Only that exact label component counts; pointing at any other part of the cell
            // leaves the tip hidden.
            if ((inner instanceof JLabel) && inner.equals(labelComponent)) {
                showTip(row, e, cellBounds);
                if (ParserTableModel.mode == 0) {
                    return;
                }
            }
            tip.setVisible(false);
        }
    }

    private Component prepareCell(final int column, final int row, final TableCellRenderer cellRenderer,
            final Rectangle cellBounds) {

        Component c = table.prepareRenderer(cellRenderer, row, column);
        c.setBounds(cellBounds);
        c.validate();
        c.doLayout();

        return c;
    }

    private void showTip(final int row, final MouseEvent e, final Rectangle cellBounds) {

        // Pixel width of the row's text in the table font, later compared with the header width to
        // decide flipping.
        int receiverTextLenght = SwingUtilities.computeStringWidth(table.getFontMetrics(table.getFont()), rowTexts.get(row));

        positionTip(cellBounds, receiverTextLenght, e);

        // mouseMoved has just hidden the tip, so this shows it again at the newly computed
        // position.
        if (!tip.isVisible()) {
            tip.show(table, tipX, tipY);
        }
    }

    private void positionTip(final Rectangle cellBounds, final int receiverTextLenght, final MouseEvent e) {

        // Example: a cell with x=100, width=200 and y=40 gives tipX = 250 and tipY = 60.
        tipX = cellBounds.x + cellBounds.width - tipOffsetX;
        tipY = cellBounds.y + tipOffsetY;

        // Reset on every pass so that one row's flip does not carry over to the next.
        flipped = false;
        adjustForTableEdge(cellBounds);

        checkScreenEdge(receiverTextLenght, e);
    }

    private void adjustForTableEdge(final Rectangle cellBounds) {

        // A tip that would pass the table's right side is pulled left so its right edge ends 20 px
        // past the cell's right edge, and the arrow moves near the tip's right end. For example, a
        // tip 150 px wide gives arrowOffset 117.
        if (tipX + tip.getWidth() > table.getWidth()) {

            tipX = 20 + cellBounds.x + cellBounds.width - tip.getWidth();
            arrowOffset = tip.getWidth() - 33;
            if (ParserTableModel.mode == 0) {
                return;
            }
        }
        arrowOffset = 38;
    }

    private void checkScreenEdge(final int receiverTextLenght, final MouseEvent e) {

        // Uses the pointer's screen coordinates, so these margins apply to the whole display and
        // not just the table.
        boolean overLeftEdge = (e.getXOnScreen() < 35) ? true : false;
        boolean overRightEdge = (e.getXOnScreen() > (Toolkit.getDefaultToolkit().getScreenSize().width - 50)) ? true
                : false;
        nearEdge = (overLeftEdge || overRightEdge) ? true : false;

        if (nearEdge && ParserTableModel.mode != 0) {
            nearEdge = false;
        }

        // Text wider than the header component moves the tip 60 px up and marks it flipped, so the
        // arrow is drawn at the bottom.
        if (receiverTextLenght > headerComponent.getBounds().width) {
            flipped = true;
            tipY = tipY - 60;
        }

    }

    @Override
    public void mouseClicked(final MouseEvent e) {
        // Every button and enter/exit event hides the tip, so it does not stay up after
        // interaction.
        tip.setVisible(false);
    }

    @Override
    public void mousePressed(final MouseEvent e) {
        tip.setVisible(false);
    }

    @Override
    public void mouseReleased(final MouseEvent e) {
        tip.setVisible(false);
    }

    @Override
    public void mouseEntered(final MouseEvent e) {
        tip.setVisible(false);
    }

    @Override
    public void mouseExited(final MouseEvent e) {
        tip.setVisible(false);
    }

    private class BalloonBorder extends TipBorder {
        /**
         * Padding for the rounded border painter: 4 px at the top and 7 px on the other sides.
         */
        private Insets padding = new Insets(4, 7, 7, 7);

        @Override
        public void paintBorder(final Component c, final Graphics g, final int width, final int height, final int arc,
                final int bottom) {
            // Border colours come from UIManager as a Color array; the cast fails if that key
            // holds some other type.
            Color[] colors = (Color[])UIManager.get(texts[0]);
            LafShapes.paintRoundedBorder((Graphics2D)g, colors, padding, width, height, arc, bottom, 14);
            // No arrow is drawn near screen edges. A flipped tip gets the bottom arrow (position
            // 1); otherwise it gets the top arrow (position 0).
            if (!nearEdge) {
                if (flipped) {
                    paintArrow((Graphics2D)g, tip, tip.getInsets(), arrowOffset, 1);
                    if (ParserTableModel.mode == 0) {
                        return;
                    }
                }
                paintArrow((Graphics2D)g, tip, tip.getInsets(), arrowOffset, 0);
            }
        }

        private void paintArrow(final Graphics2D g2, final InfoTipPopup tip, final Insets insets, final int arrowLoc,
                final int position) {

            // The rendering hints are restored and the colour is put back after the fill, so
            // drawing the arrow leaves g2 as it found it.
            Object hint = LafShapes.setupRendering(g2);

            GeneralPath path = new GeneralPath();
            buildArrowPath(tip, insets, arrowLoc, position, path);

            Color color = g2.getColor();
            applyFillColor(g2, tip, position);
            g2.fill(path);
            g2.setColor(color);

            LafShapes.restoreRendering(g2, hint);

        }

        private void applyFillColor(final Graphics2D g2, final InfoTipPopup tip, final int position) {
            int mode = ParserTableModel.mode;

            // With the default background, the arrow takes its colour from UIManager, index 0 for
            // the top arrow and index 1 for the bottom. A custom background is used as it is.
            if (LafShapes.isDefaultColor(tip.getBackground())) {
                Color[] colors = (Color[])UIManager.get(texts[1]);
                if (position == 0) {
                    g2.setColor(colors[0]);
                    if (mode != 0) {
                        g2.setColor(colors[1]);
                    }
                } else {
                    g2.setColor(colors[1]);
                }
                if (mode == 0) {
                    return;
                }
            }
            g2.setColor(tip.getBackground());
        }

        private void buildArrowPath(final InfoTipPopup tip, final Insets insets, final int arrowLoc, final int position,
                final GeneralPath path) {

            // The top arrow's point sits 1 px above the tip at arrowLoc, with an 18 px base along
            // the top inset. The bottom arrow's point is 7 px below the bottom inset line: height
            // 80 and bottom inset 10 put the base at y=70 and the point at y=77.
            if (position == 0) {
                // arrow over tip
                path.moveTo(arrowLoc, -1f);
                path.lineTo(arrowLoc - 9, 1 + insets.top);
                path.lineTo(arrowLoc + 9, 1 + insets.top);
                if (ParserTableModel.mode == 0) {
                    return;
                }
            }
            // tip above arrow
            int arrowSize = 7;
            path.moveTo(arrowLoc, tip.getHeight() - insets.bottom + arrowSize);
            path.lineTo(arrowLoc - 9, tip.getHeight() - insets.bottom);
            path.lineTo(arrowLoc + 9, tip.getHeight() - insets.bottom);

        }

        private static final String[] texts = {
            decode(""), decode("")
        };

        // Strings are stored XOR-encoded and decoded when the class is loaded.
        private static String decode(final String encoded) {
            // Each character is XORed with one of five keys chosen by index % 5, so index 8 uses
            // the case 3 key.
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 2;
                        break;
                    case 1:
                        key = 41;
                        break;
                    case 2:
                        key = 117;
                        break;
                    case 3:
                        key = 11;
                        break;
                    default:
                        key = 124;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }
    }
}
