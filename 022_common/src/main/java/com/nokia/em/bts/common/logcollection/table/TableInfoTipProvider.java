package com.nokia.em.bts.common.logcollection.table;

import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.infotip.InfoTip;
import com.nokia.widgets.infotip.TipShadowBorder;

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

/**
 * Class responsible for showing <code>InfoTip</code>s in pop up baloon for
 * specified table. 
 * 
 */

public class TableInfoTipProvider  {
    
    /**
     * Max number of characters of a line counted when computing the
     * <code>InfoTip</code> width.
     */
    private static final int MAX_TEXT_CHAR = 80;

    /**
     * Key to store arrow presence below cell.
     */
    private static final String IS_INFOTIP_BELOW_CELL = "isInfotipBelowCell";
    /**
     * Key to store arrow presence above cell.
     */
    private static final String IS_INFOTIP_ABOVE_CELL = "isInfotipAboveCell";
    
    /**
     * Set to TRUE when the press is near a screen edge. The border paints the arrow only when this
     * is exactly FALSE, so an unset property means no arrow.
     */
    private static final String CELL_INFO_TIP_REMOVE_ARROW = "CellInfoTipRemoveArrow";
    /**
     * Additional width of <code>InfoTip</code> as a buffer.
     */
    private static final int TEXT_WIDTH_BUFFER = 32;

    /**
     * Size of buffer distance from the edge of the screen within which the
     * InfoTip arrow is removed.
     */
    private static final int DEFAULT_SIDE_SCREEN_BUFFER = 50;

    /**
     * Size of buffer distance from the left edge of the screen within which
     * the InfoTip arrow is removed.
     */
    private static final int LEFT_SIDE_SCREEN_BUFFER = 35;

    /**
     * Pop up balloon to be shown.
     */
    private InfoTip myInfoTip;

    /**
     * Table for which pop up shall be shown.
     */
    private JTable myTable;

    /**
     * Current horizontal info tip location in relation to table.
     */
    private int myXInfoTipLocation;

    /**
     * Current vertical info tip location in relation to table.
     */
    private int myYInfoTipLocation;

    /**
     * Marks that no cell currently owns the tip. It never equals a valid index, so the next press
     * on any cell is treated as a new cell.
     */
    private static final int DEFAULT_CURRENT = -1;
    
    /**
     * Current row of table for which info tip is shown.
     */
    private int myCurrentRow = DEFAULT_CURRENT;
    
    /**
     * Current column of table for which info tip is shown.
     */
    private int myCurrentColumn = DEFAULT_CURRENT;

    /**
     * Constructor.
     * 
     * @param table
     *            Table for which pop up will be shown.
     */
    public TableInfoTipProvider(JTable table) {
        myTable = table;
        myInfoTip = new InfoTip(myTable);
        myInfoTip.setBorder(new InfoTipBalloonCreator());
        // Passed through unchanged to InfoTip.
        myInfoTip.setDisplayStrategy(3);
        // The listener clears the current cell whenever the tip closes, including by outside
        // clicks, so the same-cell check never matches a hidden tip.
        myInfoTip.addPopupMenuListener(new InfoTipPopupListener());
        myXInfoTipLocation = 0;
        myYInfoTipLocation = 0;
    }

    /**
     * Show info tip.
     * 
     * @param onscreenPoint
     *            Point where info tip should appear
     * @param relativePoint
     *            Point which identifies clicked location relatively to the
     *            table
     * @param columnIndex
     *            Column associated to the cell pressed
     * @param rowIndex
     *            Row associated to the cell pressed
     */
    public void showInfoTip(Point onscreenPoint, Point relativePoint, int columnIndex, int rowIndex) {
        // A disabled table shows nothing and keeps the previous current cell.
        if (!myTable.isEnabled()) {
            return;
        }

        if (!isInfoTipInSameCell(columnIndex, rowIndex)) {
            setInfoTipLocation(onscreenPoint, relativePoint, columnIndex, rowIndex);

            // An already visible tip is not shown again. Only its stored location and client
            // properties are updated, and these take effect on the next show or repaint.
            if (!isInfoTipShown()) {
                myInfoTip.show(myTable, myXInfoTipLocation, myYInfoTipLocation);
            }
        }

        // Recorded even when the tip was not moved, so the caller's same-cell check sees this cell
        // next time.
        setCurrentCell(columnIndex, rowIndex);
    }

    /**
     * Check if info tip already shown for the cell which has been just pressed.
     * 
     * @param columnIndex
     *            Column associated to the cell pressed
     * @param rowIndex
     *            Row associated to the cell pressed
     * @return True if info tip for this cell is already shown
     */
    public boolean isInfoTipInSameCell(int columnIndex, int rowIndex) {
        return myCurrentColumn == columnIndex && myCurrentRow == rowIndex;
    }

    /**
     * Set which cell info tip is shown.
     * 
     * @param columnIndex
     *            Column associated to the cell pressed
     * @param rowIndex
     *            Row associated to the cell pressed
     */
    private void setCurrentCell(int columnIndex, int rowIndex) {
        myCurrentColumn = columnIndex;
        myCurrentRow = rowIndex;
    }

    /**
     * Set InfoTip content.
     * @param message
     *            Text to show
     */
    public void setInfoTipContent(String message) {
        myInfoTip.setTipContent(message);
    }
    
    /**
     * Set location to where info tip should appear. Arrow direction is set by
     * position of infotip in relation to the mouse pointer location.
     * 
     * @param onscreenPoint
     *            Point where info tip should appear
     * @param relativePoint
     *            Point which identifies clicked location relatively to the
     *            table
     * @param columnIndex
     *            Column associated to the cell pressed
     * @param rowIndex
     *            Row associated to the cell pressed
     */
    public void setInfoTipLocation(Point onscreenPoint, Point relativePoint, int columnIndex, int rowIndex) {
        Rectangle cellRect = getRectangleForInfoTip(columnIndex, rowIndex);
        
        int width = getInfotipWidth();
        int halfWidth = width / 2;
        
        // The tip is centred on the cell. Example: a cell at x=100 with width 60 has its centre at
        // 130; a width of 432 gives x=130-216=-86 and an arrow at 130.
        myXInfoTipLocation = getCenterOfRectangle(cellRect) - halfWidth;
        myInfoTip.setArrowXLocation(myXInfoTipLocation + halfWidth);
        
        // The top of the tip sits on the bottom edge of the cell, in table coordinates.
        myYInfoTipLocation = cellRect.y + cellRect.height;
        
        // Both flags read the location just computed, so they must run after it. Both can be false
        // when the press lies outside the tip's horizontal span.
        setIsInvokerAboveTip(relativePoint);
        setIsInvokerBelowTip(relativePoint);
        removeArrowIfNeeded(onscreenPoint);
    }

    private void setIsInvokerAboveTip(Point relativePoint) {
        myInfoTip.putClientProperty(TableInfoTipProvider.IS_INFOTIP_ABOVE_CELL, 
            relativePoint.y < myYInfoTipLocation 
            && relativePoint.x > myXInfoTipLocation 
            && relativePoint.x < myXInfoTipLocation 
                                + getInfotipWidth());
    }

    private void setIsInvokerBelowTip(Point relativePoint) {
        myInfoTip.putClientProperty(TableInfoTipProvider.IS_INFOTIP_BELOW_CELL, 
            relativePoint.y > myYInfoTipLocation + myInfoTip.getHeight()
            && relativePoint.x > myXInfoTipLocation 
            && relativePoint.x < myXInfoTipLocation + getInfotipWidth());
    }
    
    /**
     * Retrieves width of infotip. If it is not laid out yet, the width is
     * estimated from its longest line.
     * @return Width of the infotip
     */
    private int getInfotipWidth() {
        int width = myInfoTip.getWidth();
        
        // Before the first layout, getWidth is 0, so the width is estimated from text. Example: an
        // 80-character prefix measuring 400 px gives 432.
        if (width == 0) {
            FontMetrics fontMetrics = myTable.getFontMetrics(myTable.getFont());
            String highestLetterRow = getHighestLetterRow();
            int highestLetterRowLength = highestLetterRow.length();
            // Lines longer than 80 characters are measured by their first 80 characters only. A
            // content that is not a label measures an empty string and gives the 32 px buffer
            // alone.
            width = SwingUtilities
                .computeStringWidth(fontMetrics, highestLetterRow.substring(0, 
                highestLetterRowLength >= MAX_TEXT_CHAR 
                    ? MAX_TEXT_CHAR
                    : highestLetterRowLength)) 
                    + TEXT_WIDTH_BUFFER;
        }
        
        return width;
    }
    
    /**
     * Gets longest line of assigned InfoTip content.
     * @return Longest line, or empty string if the content is not a label
     */
    private String getHighestLetterRow() {
        String longestRow = "";
        
        if (myInfoTip.getTipContent() instanceof JLabel) {
            JLabel label = (JLabel) myInfoTip.getTipContent();
            String text = label.getText();
            
            if (text.indexOf("\n") >= 0) {
                // Only "\n" separates lines. Among equally long lines, the first one is kept.
                String[] rows = text.split("\\n");
                
                for (int i = 0; i < rows.length; i++) {                
                    if (longestRow.length() < rows[i].length()) {
                        longestRow = rows[i];
                    }
                }
            } else {
                longestRow = text;
            }
            
            return longestRow;
        } else {
            return longestRow;
        }
    }

    /**
     * Retrieve cell rectangle for referential frame of table.
     * @param columnIndex
     *            Cell's column index
     * @param rowIndex
     *            Cell's row index
     * @return Retrieved cell rectangle
     */
    protected Rectangle getRectangleForInfoTip(int columnIndex, int rowIndex) {
        return myTable.getCellRect(rowIndex, columnIndex, false);
    }

    /**
     * Returns center value of received rectangle.
     * 
     * @param rectangle
     *            Rectangle to retrieve from
     * @return center of received rectangle
     */
    private int getCenterOfRectangle(Rectangle rectangle) {
        int half = rectangle.width / 2;
        
        return rectangle.x + half;
    }

    private void removeArrowIfNeeded(Point onscreenPoint) {
        Rectangle deviceBounds = getBoundsForPointOnDevice(onscreenPoint);
        
        boolean result = false;
        
        // Left uses 35 px and the other sides 50 px. Example: on a 1920-wide screen at x=0, the
        // arrow is removed for x<35 or x>1870.
        boolean mouseLocationLeftCorner = onscreenPoint.x < deviceBounds.x
            + LEFT_SIDE_SCREEN_BUFFER;
        boolean mouseLocationRightCorner = onscreenPoint.x > deviceBounds.x + deviceBounds.width
            - DEFAULT_SIDE_SCREEN_BUFFER;
        boolean mouseLocationTopCorner = onscreenPoint.y < deviceBounds.y
            + DEFAULT_SIDE_SCREEN_BUFFER;
        // The bottom test adds the tip height, so a tall tip loses its arrow further from the
        // bottom edge than a short one.
        boolean mouseLocationBottomCorner = onscreenPoint.y + myInfoTip.getHeight() > deviceBounds.y
            + deviceBounds.height - DEFAULT_SIDE_SCREEN_BUFFER;

        if (mouseLocationLeftCorner || mouseLocationRightCorner
            || mouseLocationTopCorner || mouseLocationBottomCorner) {
            result = true;
        }

        myInfoTip.putClientProperty(TableInfoTipProvider.CELL_INFO_TIP_REMOVE_ARROW, result);
    }

    /**
     * Returns the bounds of the first screen configuration containing the point. If none contains
     * it, the maximum window bounds are used instead.
     */
    private Rectangle getBoundsForPointOnDevice(Point onscreenPoint) {
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] gs = ge.getScreenDevices();

        for (GraphicsDevice device : gs) {
            GraphicsConfiguration[] confs = device.getConfigurations();

            for (GraphicsConfiguration configuration : confs) {
                Rectangle bounds = configuration.getBounds();

                if (bounds.contains(onscreenPoint)) {
                    return bounds;
                }
            }
        }
        return GraphicsEnvironment.getLocalGraphicsEnvironment()
            .getMaximumWindowBounds();
    }

    /**
     * Hides InfoTip.
     */
    public void hideInfoTip() {
        myInfoTip.setVisible(false);
    }

    /**
     * Check if <code>InfoTip</code> is shown at the given time.
     * 
     * @return True if info tip is shown at the given time
     */
    public boolean isInfoTipShown() {
        return myInfoTip.isVisible();
    }

    /**
     * Checks if position of mouse cursor passed in the parameter
     * is within the bounds of the visible InfoTip.
     * @param onscreenPoint
     *            Point on screen to check
     * @return True if the point is inside the InfoTip
     */
    public boolean isPointOnScreenInsideInfoTip(Point onscreenPoint) {
        return isPointOnScreenInsideComponent(myInfoTip, onscreenPoint);
    }
    
    /**
     * Checks whether a point on screen is within the bounds of a visible
     * <code>Component</code>.
     * @param c
     *            Component to check
     * @param onscreenPoint
     *            Point on screen to check
     * @return True if the component is visible and contains the point
     */
    private boolean isPointOnScreenInsideComponent(Component c, Point onscreenPoint) {
        // Hidden components never contain a point, and the check also avoids asking a non-showing
        // component for its screen location.
        if (!c.isVisible()) {
            return false;
        }
        
        // getBounds is relative to the parent, so its origin is replaced with the screen location
        // to compare against a screen point.
        Rectangle bounds = c.getBounds();
        Point infotipLocation = c.getLocationOnScreen();
        bounds.x = infotipLocation.x;
        bounds.y = infotipLocation.y;
        return bounds.contains(onscreenPoint);
    }
    
    /**
     * Class to supply a (custom) border for the infotip balloon.
     * 
     * 
     */
    private class InfoTipBalloonCreator extends TipShadowBorder {
        
        /**
         * Gives size of the infotip border.
         */
        private Insets myShadowSize = new Insets(4, 7, 7, 7);
        
        /**
         * Components other than InfoTip get the plain shadow with no arrow.
         */
        @Override
        public void paintBorder(Component c, Graphics g, int x, int y,
            int width, int height) {
            Graphics2D g2d = (Graphics2D) g;
           
            int tempY = y;
            int tempHeight = height;
            
            if (!(c instanceof InfoTip)) {
                NetUtils.drawDropShadow(g2d, "Balloon.dropShadow",
                    myShadowSize, x, tempY, width, tempHeight,
                    14);
                return;
            }

            InfoTip tip = (InfoTip) c;
            
            boolean isInvokerAboveTip = Boolean.TRUE.equals(tip
                .getClientProperty(TableInfoTipProvider.IS_INFOTIP_ABOVE_CELL));
            boolean isInvokerBelowTip = Boolean.TRUE.equals(tip
                .getClientProperty(TableInfoTipProvider.IS_INFOTIP_BELOW_CELL));
            
            // When both flags are set, "below" takes precedence and the shadow is trimmed at the
            // bottom only.
            if (isInvokerBelowTip) {
                tempHeight = height - myShadowSize.bottom;
            } else if (isInvokerAboveTip) {
                // The shadow is moved down by the top inset and shortened by it, keeping its
                // bottom edge fixed.
                tempY = y + myShadowSize.top;
                tempHeight = height - myShadowSize.top;
            }
            
            NetUtils.drawDropShadow(g2d, "Balloon.dropShadow",
                myShadowSize, x, tempY, width, tempHeight,
                14);
            
            if (Boolean.FALSE.equals(tip
                .getClientProperty(TableInfoTipProvider.CELL_INFO_TIP_REMOVE_ARROW))) {
                paintCalloutArrow(g2d, tip, isInvokerAboveTip, isInvokerBelowTip);
            }
        }
    }

    /**
     * Listener on modifications regarding state of the InfoTip.
     * 
     */
    private class InfoTipPopupListener implements PopupMenuListener {

        @Override
        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        }

        @Override
        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            // Resets the owning cell on every close, so isInfoTipInSameCell is false until the tip
            // is shown again.
            setCurrentCell(DEFAULT_CURRENT, DEFAULT_CURRENT);
        }

        @Override
        public void popupMenuCanceled(PopupMenuEvent e) {
        }
    }
}
