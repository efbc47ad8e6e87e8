/*
 * Shows a balloon info tip with error details when the mouse rests on the icon label inside a
 * table row that has an error entry. init must be called first: it stores the table, the row-keyed
 * error and text maps and the renderer's labels, creates the tip and registers this object as
 * mouse and motion listener. On each move the tip is hidden, the cell renderer is laid out at the
 * cell bounds to find which child is under the pointer, and the tip is shown only over the icon
 * label. Placement state from setInfoTipLocation is read later by the inner border class when it
 * paints the arrow.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues;

import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.infotip.InfoTip;
import com.nokia.widgets.infotip.TipShadowBorder;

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

/**
 * The InfoTip provider which shows the error/warning details of the invalid value
 * in the measurements table.
 */
class MeasurementsTableInfoTipProvider implements MouseListener, MouseMotionListener {

    /**
     * Offsets for the default tip position: 50 px left of the cell's right edge and 20 px below
     * the cell's top.
     */
    private static final int infoTipXCorrector = 50;
    private static final int infoTipYCorrector = 20;
    private JTable myTable;
    private InfoTip myInfoTip;
    private int myXInfoTipLocation;
    private int myYInfoTipLocation;
    /**
     * Keyed by row index; a row can show a tip only when it has an entry here.
     */
    private Map<Integer, String> myErrorInfoTipMap;

    /**
     * Text shown in each row's text label, measured to decide whether it fits the label width.
     */
    private Map<Integer, String> myTextLabelValueMap;

    private Component myIconLabel;
    private Component myTextLabel;
    /**
     * Set during placement and read by the border painter: true puts the arrow on the bottom edge,
     * false on the top edge.
     */
    private boolean myIsInfoTipAbove = false;
    /**
     * Arrow x position inside the tip, chosen in relocateInfoTipIfNeeded.
     */
    private int myArrowLocation;
    /**
     * True when the pointer is near a screen edge; the arrow is then not painted.
     */
    private boolean myIsWindowOnSide;
    private String myInfoTipText;

    /**
     * Initializes the infotip details.
     */
    void init(JTable table, Map<Integer, String> errorMap, Map<Integer, String> textLabelValueMap, JLabel textLabel,
            JLabel iconLabel, String infoTipString) {
        myInfoTipText = infoTipString;
        myTable = table;
        myErrorInfoTipMap = errorMap;
        myTextLabelValueMap = textLabelValueMap;
        myTextLabel = textLabel;
        myIconLabel = iconLabel;
        myInfoTip = new InfoTip(myTable);
        myInfoTip.setBorder(new InfoTipBalloonCreator());
        myInfoTip.setDisplayStrategy(3);

        table.addMouseListener(this);
        table.addMouseMotionListener(this);

    }

    @Override
    public void mouseDragged(MouseEvent e) {
        myInfoTip.setVisible(false);
    }

    @Override
    public void mouseMoved(MouseEvent event) {


        Point p = event.getPoint();
        int hitColumnIndex = myTable.columnAtPoint(p);
        int hitRowIndex = myTable.rowAtPoint(p);
        myInfoTip.setVisible(false);


        if (myErrorInfoTipMap.containsKey(hitRowIndex) && hitColumnIndex != -1 && hitRowIndex != -1) {

            // The tip text is the fixed prefix from init followed by the row's error text.
            myInfoTip.setTipContent(myInfoTipText + myErrorInfoTipMap.get(hitRowIndex));

            TableCellRenderer renderer = myTable.getCellRenderer(hitRowIndex, hitColumnIndex);
            Rectangle cellRect = myTable.getCellRect(hitRowIndex, hitColumnIndex, false);
            // Moves the point into cell coordinates so it can be matched against children of the
            // renderer component.
            p.translate(-cellRect.x, -cellRect.y);

            Component component = extractComponent(hitColumnIndex, hitRowIndex, renderer, cellRect);

            Component innerComponent = component.getComponentAt(p);
            // The match is by instance, so the renderer must return a component that contains the
            // same JLabel passed to init as the icon label.
            if (innerComponent instanceof JLabel && (innerComponent.equals(myIconLabel) ))
            {
                showInfoTip(hitRowIndex, event, cellRect);
            } else {
                myInfoTip.setVisible(false);
            }

        }
    }

    private Component extractComponent(int hitColumnIndex, int hitRowIndex, TableCellRenderer renderer, Rectangle cellRect) {
        // The renderer component is not on screen, so it is given the cell bounds and laid out
        // here; without this its children have no positions and getComponentAt cannot find the
        // icon.
        Component component = myTable.prepareRenderer(renderer, hitRowIndex, hitColumnIndex);
        component.setBounds(cellRect);
        component.validate();
        component.doLayout();
        return component;
    }

    private void showInfoTip(int hitRowIndex, MouseEvent event, Rectangle cellRect) {
        FontMetrics fontMetrics = myTable.getFontMetrics(myTable.getFont());
        // Measured with the table font so removeArrowIfNeeded can tell whether the row text
        // overflows its label.
        int textWidth = SwingUtilities.computeStringWidth(fontMetrics, myTextLabelValueMap.get(hitRowIndex));
        setInfoTipLocation(cellRect, textWidth, event);

        if (!myInfoTip.isVisible()) {
            myInfoTip.show(myTable, myXInfoTipLocation, myYInfoTipLocation);
        }
    }



    private void setInfoTipLocation(Rectangle cellRect, int textWidth, MouseEvent event) {
        // Example: a cell at x 100 with width 200 and top 40 places the tip at x 250, y 60.
        myXInfoTipLocation = cellRect.x + cellRect.width - infoTipXCorrector;
        myYInfoTipLocation = cellRect.y + infoTipYCorrector;

        myIsInfoTipAbove = false;
        // Order matters: the horizontal correction and arrow position come first, then the
        // vertical shift and arrow direction.
        relocateInfoTipIfNeeded(cellRect);
        removeArrowIfNeeded(textWidth, event);

    }

    private void relocateInfoTipIfNeeded(Rectangle cellRect) {
        int infoTipAdjustment = infoTipYCorrector;
        // Continuing the example, with table width 400 and tip width 200 the tip would end at 450,
        // so x becomes 20 + 300 - 200 = 120 and the arrow sits at 167, near the tip's right end;
        // when the tip fits, the arrow stays at 38.
        if (myXInfoTipLocation + myInfoTip.getWidth() > myTable.getWidth()) {
            infoTipAdjustment  += (cellRect.x + cellRect.width) - myInfoTip.getWidth();
            myXInfoTipLocation = infoTipAdjustment;
            myArrowLocation = myInfoTip.getWidth() - 33;
        } else {
            myArrowLocation = 38;
        }
    }

    private void removeArrowIfNeeded(int textWidth, MouseEvent event) {
        // Uses screen coordinates: within 35 px of the left screen edge or 50 px of the right one,
        // the arrow is suppressed.
        boolean mouseLocationLeftCorner = event.getXOnScreen() < 35;
        boolean mouseLocationRightCorner = event.getXOnScreen()
            > Toolkit.getDefaultToolkit().getScreenSize().width - 50;

        if (mouseLocationLeftCorner || mouseLocationRightCorner) {
            myIsWindowOnSide = true;
        } else {
            myIsWindowOnSide = false;
        }

        // When the row text is wider than the text label, the tip moves up by 60 px and its arrow
        // flips to the bottom edge.
        if (textWidth > myTextLabel.getBounds().width) {
            myIsInfoTipAbove = true;
            myYInfoTipLocation -= 3 * 20;

        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Clicks, presses, releases, drags, entering and exiting all hide the tip, so it appears
        // only through mouseMoved.
        myInfoTip.setVisible(false);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        myInfoTip.setVisible(false);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        myInfoTip.setVisible(false);

    }

    @Override
    public void mouseEntered(MouseEvent e) {
        myInfoTip.setVisible(false);

    }

    @Override
    public void mouseExited(MouseEvent e) {
        myInfoTip.setVisible(false);
    }

    /**
     * Rounded borders for Infotip box.
     */
    private class InfoTipBalloonCreator extends TipShadowBorder {
        /**
         * Shadow thickness per side: 4 px on top and 7 px on the left, bottom and right.
         */
        private Insets myShadowSize = new Insets(4, 7, 7, 7);

        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            Color[] shadow = (Color[]) UIManager.get("Balloon.dropShadow");
            NetUtils.drawDropShadow((Graphics2D) g, shadow, myShadowSize, x, y, width, height, 14);

            // Reads the placement flags of the enclosing provider, so the arrow matches the most
            // recent placement.
            if (!myIsWindowOnSide) {
                if (myIsInfoTipAbove) {
                    paintArrow((Graphics2D) g, myInfoTip, myInfoTip.getInsets(), myArrowLocation, 1);
                } else {
                    paintArrow((Graphics2D) g, myInfoTip, myInfoTip.getInsets(), myArrowLocation, 0);
                }
            }


        }

        private void paintArrow(Graphics2D g2d, InfoTip infoTip, Insets insets, int xLocation, int arrowDirection) {
            // The previous antialiasing setting and color are restored afterwards, so the Graphics
            // is left as it was received.
            Object oldAa = NetUtils.antiAliasingOn(g2d);

            GeneralPath path = new GeneralPath();

            createArrowTip(infoTip, insets, xLocation, arrowDirection, path);

            Color oldColor = g2d.getColor();

            colorArrowTip(g2d, infoTip, arrowDirection);

            g2d.fill(path);

            g2d.setColor(oldColor);

            NetUtils.setAntialiasing(g2d, oldAa);
        }

        private void colorArrowTip(Graphics2D g2d, InfoTip infoTip, int arrowDirection) {
            if (NetUtils.lookAndFeelCanReplace(infoTip.getBackground())) {
                // The gradient's first color is used for a top arrow and its second for a bottom
                // arrow, so the arrow matches the balloon edge it touches.
                Color[] color = (Color[]) UIManager.get("Balloon.backgroundGradient");

                if (arrowDirection == 0) {
                    g2d.setColor(color[0]);
                } else {
                    g2d.setColor(color[1]);
                }
            } else {
                g2d.setColor(infoTip.getBackground());
            }
        }

        private void createArrowTip(InfoTip infoTip, Insets insets, int xLocation, int arrowDirection, GeneralPath path) {
            // Direction 0 draws an 18 px wide triangle pointing up from the top inset to just
            // above the tip; direction 1 draws one pointing 7 px down from the bottom inset.
            if (arrowDirection == 0) {
                path.moveTo(xLocation, -1.0F);
                path.lineTo(xLocation - 9, insets.top + 1);
                path.lineTo(xLocation + 9, insets.top + 1);
            } else {
                path.moveTo(xLocation, infoTip.getHeight() - insets.bottom + 7);
                path.lineTo(xLocation - 9, infoTip.getHeight() - insets.bottom);
                path.lineTo(xLocation + 9, infoTip.getHeight() - insets.bottom);
            }
        }
    }
}
