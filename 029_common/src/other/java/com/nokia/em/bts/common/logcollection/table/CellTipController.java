/*
 * Shows one InfoTip popup for cells of a JTable, placed relative to the cell under the pointer.
 * showTip recomputes the position only when the column and row differ from the stored current
 * cell, and shows the tip only while it is hidden. TipPopupListener resets the current cell to
 * NO_INDEX when the popup is about to become invisible, so a later call for the same cell shows it
 * again. updateTip centers the tip below the cell, points its arrow at the cell center and stores
 * pointer-above, pointer-below and near-screen-edge conditions as client properties on the tip,
 * and TipBorder reads the tip's client properties when painting its frame.
 */
package com.nokia.em.bts.common.logcollection.table;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.laf.util.LafShapes;
import com.nokia.widgets.infotip.InfoTip;
import com.nokia.widgets.infotip.InfoTipBorder;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class CellTipController {
    /**
     * Upper bound on characters measured when estimating the width of a tip that has no size yet.
     */
    private static final int MAX_TIP_TEXT_LENGTH = 80;
    private static final String FLAG_KEY = decode("");
    private static final String ARROW_KEY = decode("");
    private static final String TEXT_KEY = decode("");
    /**
     * Pixels added to the measured text width in that estimate; EDGE_MARGIN and LEFT_MARGIN are
     * pixel distances from the screen bounds used by updateEdgeFlags.
     */
    private static final int TIP_PADDING = 32;
    private static final int EDGE_MARGIN = 50;
    private static final int LEFT_MARGIN = 35;
    private InfoTip tip;
    private JTable table;
    private int tipX;
    private int tipY;
    private static final int NO_INDEX = -1;
    /**
     * Cell the tip was last shown for; NO_INDEX in both means none, so any real cell counts as
     * new.
     */
    private int row = NO_INDEX;
    private int column = NO_INDEX;
    public static boolean loopGuard;
    private static final String[] keys = {decode(""), decode(""), decode(""), decode(""), decode("")};

    // Strings are stored XOR-encoded with a rotating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 54;
                    break;
                case 1:
                    key = 125;
                    break;
                case 2:
                    key = 86;
                    break;
                case 3:
                    key = 108;
                    break;
                default:
                    key = 3;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public CellTipController(JTable table) {
        this.table = table;
        tip = new InfoTip(this.table);
        tip.setBorder(new TipBorder());
        tip.setDisplayStrategy(3);
        tip.addPopupMenuListener(new TipPopupListener());
        tipX = 0;
        tipY = 0;
        if (loopGuard) {
            ScfUpdateState.flag = !ScfUpdateState.flag;
        }
    }

    public void showTip(Point screenPoint, Point componentPoint, int column, int row) {
        // If table is disabled, don't show anything
        if (!table.isEnabled()) {
            return;
        }

        // Pointer moves within the same cell skip repositioning; for a tip that is already visible
        // only the stored position, arrow and flags change, since tip.show is called only while it
        // is hidden.
        if (!isCurrentCell(column, row)) {
            updateTip(screenPoint, componentPoint, column, row);
            if (!isTipVisible()) {
                tip.show(table, tipX, tipY);
            }
        }
        // Recorded after showing, so later calls for the same cell do nothing until
        // TipPopupListener resets it.
        setCurrentCell(column, row);
    }

    public boolean isCurrentCell(int column, int row) {
        return this.column == column && this.row == row;
    }

    private void setCurrentCell(int column, int row) {
        this.column = column;
        this.row = row;
    }

    public void setTipText(String text) {
        tip.setTipContent(text);
    }

    public void updateTip(Point screenPoint, Point componentPoint, int column, int row) {
        boolean guard = loopGuard;
        // Determine table grid cell location
        Rectangle cellRect = getCellBounds(column, row);
        // Center the tip horizontally on the grid cell
        int result = getTipWidth() / 2;
        // Example: a cell at x = 100 with width 60 and a tip 80 wide gives result = 40, centerX =
        // 130 and tipX = 90, so the arrow sits at 130, the cell's center; tipX and tipY must be
        // set before the flag updates, which read them.
        tipX = centerX(cellRect) - result;
        // Position tip arrow in the middle of the tip
        tip.setArrowXLocation(tipX + result);
        // Position tip below grid cell
        tipY = cellRect.y + cellRect.height;
        // Determine if location is above tip
        updateAboveFlag(componentPoint);
        // Determine if location is below tip
        updateBelowFlag(componentPoint);
        // Determine if location is near screen edge
        updateEdgeFlags(screenPoint);
        if (ScfUpdateState.flag) {
            loopGuard = !guard;
        }
    }

    private void updateAboveFlag(Point componentPoint) {
        // True when the pointer is above the tip's top edge and strictly between its left and
        // right edges; the width may be the estimate from getTipWidth.
        boolean b = componentPoint.y < tipY && componentPoint.x > tipX && componentPoint.x < (tipX + getTipWidth());
        tip.putClientProperty(keys[3], b);
    }

    private void updateBelowFlag(Point componentPoint) {
        // While the tip has no size its height is 0, so this reduces to the pointer being below
        // tipY within the tip's horizontal span.
        boolean b = componentPoint.y > tipY + tip.getHeight() && componentPoint.x > tipX && componentPoint.x < tipX + getTipWidth();
        tip.putClientProperty(keys[4], b);
    }

    private int getTipWidth() {
        int tipWidth = tip.getWidth();
        // Tip is not painted yet, need to approximate width
        if (tipWidth == 0) {
            FontMetrics metrics = table.getFontMetrics(table.getFont());
            String tipText = getTipText();
            int textLength = tipText.length();
            // Example: a 100-character line is cut to its first 80 characters, measured in the
            // table's font and increased by 32; an empty text gives a width of 32.
            tipWidth = SwingUtilities.computeStringWidth(metrics,
                    tipText.substring(0,
                            textLength >= MAX_TIP_TEXT_LENGTH ?
                                    MAX_TIP_TEXT_LENGTH :
                                    textLength)) + TIP_PADDING;
        }
        return tipWidth;
    }

    private String getTipText() {
        boolean guard = loopGuard;
        String tipText = "";
        // Only JLabel content is measured; any other content leaves the text empty, so the
        // estimate falls back to TIP_PADDING alone.
        if (tip.getContent() instanceof JLabel) {
            String text = ((JLabel)tip.getContent()).getText();
            tipText = text;
            // If multi-line, find longest line and use for tip width
            if (text.indexOf("\n") >= 0) {
                tipText = "";
                String[] lines = text.split(keys[0]);
                for (int index = 0; index < lines.length; ++index) {
                    // Strict comparison keeps the first of several equally long lines.
                    if (tipText.length() < lines[index].length()) {
                        tipText = lines[index];
                    }
                    if (guard) {
                        break;
                    }
                }
            }
        }
        return tipText;
    }

    protected Rectangle getCellBounds(int column, int row) {
        // JTable.getCellRect takes row before column, the reverse of this method's parameters;
        // passing false excludes the intercell spacing.
        return table.getCellRect(row, column, false);
    }

    private int centerX(Rectangle cellRect) {
        int centerX = cellRect.width / 2;
        return cellRect.x + centerX;
    }

    private void updateEdgeFlags(Point screenPoint) {
        Rectangle screenBounds = getScreenBounds(screenPoint);

        boolean tipIsLeftOfScreen = screenPoint.x < screenBounds.x + LEFT_MARGIN;
        // Example: on a screen at x = 0 that is 1920 wide, a point counts as near the right edge
        // when its x exceeds 1870; the left margin is narrower, 35 pixels.
        boolean tipIsRightOfScreen = screenPoint.x > screenBounds.x + screenBounds.width - EDGE_MARGIN;
        boolean tipIsTopOfScreen = screenPoint.y < screenBounds.y + EDGE_MARGIN;
        // Uses the tip's current height, which is 0 while the tip has no size, so then only the
        // pointer itself is tested against the bottom margin.
        boolean tipIsBottomOfScreen = screenPoint.y + tip.getHeight() > screenBounds.y + screenBounds.height - EDGE_MARGIN;

        if ((tipIsLeftOfScreen || tipIsRightOfScreen || tipIsTopOfScreen || tipIsBottomOfScreen)) {
            tip.putClientProperty(keys[2], true);
            if (!loopGuard) {
                return;
            }
        }
        tip.putClientProperty(keys[1], false);
    }

    private Rectangle getScreenBounds(Point location) {
        boolean guard = loopGuard;
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] gs = ge.getScreenDevices();
        // Returns the bounds of the first device configuration, in device order, that contains the
        // point, so the point must be in screen coordinates.
        for (int j = 0; j < gs.length; j++) {
            GraphicsDevice gd = gs[j];
            GraphicsConfiguration[] configurations = gd.getConfigurations();
            for (int i = 0; i < configurations.length; i++) {
                Rectangle bounds = configurations[i].getBounds();
                if (bounds.contains(location)) {
                    return bounds;
                }
                if (guard) {
                    break;
                }
            }
            if (guard) {
                break;
            }
        }
        // Window is positioned off screen, just return the primary screen size
        return ge.getMaximumWindowBounds();
    }

    public void hideTip() {
        tip.setVisible(false);
    }

    public boolean isTipVisible() {
        return tip.isVisible();
    }

    public boolean isPointOverTip(Point pt) {
        return containsPoint(tip, pt);
    }

    private boolean containsPoint(Component component, Point hitPoint) {
        // Checked first because getLocationOnScreen requires the component to be on screen.
        if (!component.isVisible()) {
            return false;
        }
        Rectangle bounds = component.getBounds();
        // The size comes from getBounds but the origin is replaced with the on-screen location, so
        // hitPoint must be in screen coordinates.
        Point p = component.getLocationOnScreen();
        bounds.x = p.x;
        bounds.y = p.y;
        return bounds.contains(hitPoint);
    }

    private class TipBorder extends InfoTipBorder
    {
        /**
         * Frame insets in pixels, 4 at the top and 7 on the other sides; paintBorder trims the
         * painted area by the bottom or top value.
         */
        private Insets padding = new Insets(4, 7, 7, 7);
        private static final String[] keys = {decodeKey(""), decodeKey(""), decodeKey(""), decodeKey(""), decodeKey("")};

        // Strings are stored XOR-encoded with a rotating five-value key
        private static String decodeKey(String encoded) {
            char[] chars = encoded.toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 52;
                        break;
                    case 1:
                        key = 77;
                        break;
                    case 2:
                        key = 77;
                        break;
                    case 3:
                        key = 113;
                        break;
                    default:
                        key = 40;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
            }
            return new String(chars).intern();
        }

        @Override
        public void paintBorder(Component component, Graphics g, int x, int y, int width, int height)
        {
            Graphics2D g2d = (Graphics2D) g;

            // Components other than InfoTip get a plain frame with no arrow and no client-property
            // adjustments.
            if (!(component instanceof InfoTip)) {
                LafShapes.paintFrame(g2d, keys[2], padding, x, y, width, height, 14);
                return;
            }

            InfoTip tip = (InfoTip)component;

            boolean tipIsBelow = Boolean.TRUE.equals(tip.getClientProperty(keys[4]));
            boolean useEdge = Boolean.TRUE.equals(tip.getClientProperty(keys[0]));

            if (useEdge) {
                // Example: a 60-pixel-high tip with this property set is framed 53 pixels high.
                height -= padding.bottom;
            }

            if (tipIsBelow && (!useEdge || loopGuard)) {
                // Shifting the frame down 4 pixels and shortening it by 4 keeps its bottom edge
                // where it was.
                y += padding.top;
                height -= padding.top;
            }

            LafShapes.paintFrame(g2d, keys[1], padding, x, y, width, height, 14);

            // Equality with Boolean.FALSE means an absent property (null) also skips the arrow,
            // not only a true value.
            if (Boolean.FALSE.equals(tip.getClientProperty(keys[3]))) {
                paintArrow(g2d, tip, tipIsBelow, useEdge);
            }
        }
    }

    private class TipPopupListener implements PopupMenuListener
    {
        @Override
        public void popupMenuWillBecomeVisible(PopupMenuEvent event) {}

        @Override
        public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
            // Resetting to NO_INDEX makes the next showTip for the same cell recompute and show
            // the tip; without it isCurrentCell would stay true and that call would do nothing.
            setCurrentCell(NO_INDEX, NO_INDEX);
        }

        @Override
        public void popupMenuCanceled(PopupMenuEvent event) {}
    }
}
