package com.nokia.em.elm.gui.crossconnections.fxfa.grid;

import com.nokia.em.elm.gui.crossconnections.fxfa.InterfacePlacement;
import com.nokia.em.elm.model.crossconnections.CrossConnection;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Graphical line between two channel toggle buttons that represents
 * a cross connection.
 */
public class CrossConnectionLine {

    /** Color in S&R for not selected cross connection lines */
    private static final String COLOR_NORMAL_NAME = "CrossConnectionLine.normal"; //$NON-NLS-1$

    /** Color in S&R for selected cross connection lines */
    private static final String COLOR_SELECTED_NAME = "CrossConnectionLine.selected"; //$NON-NLS-1$

    /** Color in S&R for cross connection line that is being rolled over */
    private static final String COLOR_ROLL_OVER_NAME = "CrossConnectionLine.rollOver"; //$NON-NLS-1$

    /** Stroke weight of the cross connection lines */
    public static final float STROKE_WEIGHT = 1.0f;

    /**
     * Shared by every instance and loaded once, from the first constructor call, out of the base
     * resource bundle; they stay null until a line has been constructed.
     */
    private static Color normalColor = null;
    private static Color selectedColor = null;
    private static Color highlightedColor = null;
    private static final int ARC_LENGTH = 8;

    /**
     * Private reference to the parent. Used for converting coordinates so we can draw the lines correctly.
     */
    private Container parent;

    /**
     * Private reference to the cross connection
     * associated with this cross connection line.
     */
    private CrossConnection crossConnection;

    /**
     * Private reference to the first connector point toggle button.
     */
    private ChannelToggleButton firstConnectorPointToggleButton;

    /**
     * Private reference to the second connector point toggle button.
     */
    private ChannelToggleButton secondConnectorPointToggleButton;

    /**
     * The shapes that make up the drawing of this object. A single line segment for a
     * straight line, or two line segments joined by an arc for an "L" shaped line.
     */
    private List<Shape> lineSegments;

    /**
     * Whether or not we are in the select state.
     */
    private boolean selected;

    /**
     * Whether to draw it hightlighted or not.
     */
    private boolean highlighted;

    /**
     * Create a new <code>CrossConnectionLine</code>.
     *
     * @param firstConnectorPointToggleButton toggle button to draw from.
     * @param secondConnectorPointToggleButton toggle button to draw to.
     * @param parent The parent container. This is used to
     * convert coordinates from the parent.
     * @param crossConnection the cross connection that this cross connection line
     * will be graphically representing.
     */
    public CrossConnectionLine(ChannelToggleButton firstConnectorPointToggleButton, ChannelToggleButton secondConnectorPointToggleButton, CrossConnection crossConnection, Container parent) {
        this.firstConnectorPointToggleButton = firstConnectorPointToggleButton;
        this.secondConnectorPointToggleButton = secondConnectorPointToggleButton;
        this.parent = parent;
        this.crossConnection = crossConnection;

        // Only the first construction reads the bundle. Later instances reuse the same static
        // colors, so a change to the bundle after that is not picked up.
        if (normalColor == null) {

            I18n i18n = I18n.getI18n();

            normalColor = i18n.getBaseBundle().getColor(COLOR_NORMAL_NAME);
            selectedColor = i18n.getBaseBundle().getColor(COLOR_SELECTED_NAME);
            highlightedColor = i18n.getBaseBundle().getColor(COLOR_ROLL_OVER_NAME);
        }
    }

    /**
     * Draw the cross connection line.
     * @param g2 the graphics context.
     */
    public void draw(Graphics2D g2) {

        // The segments are rebuilt on every draw and cached in the field. intersects() and
        // equals() read this cache, so before the first draw a line never reports a hit.
        lineSegments = getLineSegments();
        if (lineSegments != null) {

            // The graphics context is shared with the other lines drawn in the same pass, so the
            // color and stroke are put back afterwards to keep them from leaking into the next
            // line.
            Color origPaint = g2.getColor();
            Stroke origStroke = g2.getStroke();

            g2.setPaint(getColor());
            g2.setStroke(new BasicStroke(STROKE_WEIGHT));

            for (Shape currSegment : lineSegments) {

                // currSegment is a single line segment for the cross connection.
                g2.draw(currSegment);
            }

            g2.setPaint(origPaint);
            g2.setStroke(origStroke);
        }
    }

    /**
     * Get the component bounds in the coordinate system of the parent
     * component that was given at creation time.
     * @param channelToggleButton button to get bounds for.
     * @return Rectangle bounds of the button.
     */
    private Rectangle getConvertedBounds (ChannelToggleButton channelToggleButton) {

        Rectangle convertedRect = null;
        Rectangle origRect = null;
        ConnectionInterfacePanel cip = channelToggleButton.getConnectionInterfacePanel();

        // A selected interface button means the channel grid is hidden. The line then anchors to
        // the toggle button itself; otherwise it anchors to the whole channel grid panel.
        if (cip.getConnectionInterfaceButton().isSelected() ) {
            // The FXFA is selected, so the channel grid is NOT visible.
            origRect = channelToggleButton.getBounds();
            // The bounds are converted from the button's own parent into the coordinate space of
            // the lines' parent, so both ends are measured in one system.
            convertedRect = SwingUtilities.convertRectangle(channelToggleButton.getParent(), origRect, getParent());
        } else {
            // The FXFA is not selected, so the channel grid IS visible.
            JPanel channelGridPanel = cip.getChannelGridPanel();
            // Get the bounds of the channel grid panel.
            origRect = channelGridPanel.getBounds();
            convertedRect = SwingUtilities.convertRectangle(channelGridPanel.getParent(), origRect, getParent());
        }
        return convertedRect;
    }

    /**
     * @return get the set of line segments that make up this
     * cross connection line.
     */
    private List<Shape> getLineSegments() {

        List<Shape> returnSegments = new ArrayList<Shape>();

        int firstX = 0;
        int firstY = 0;
        int secondX = 0;
        int secondY = 0;
        int thirdX = 0;
        int thirdY = 0;
        int fourthX = 0;
        int fourthY = 0;
        ArcOrientation arcOrientation = null;

        Rectangle firstCPRect = getConvertedBounds(firstConnectorPointToggleButton);
        Rectangle secondCPRect = getConvertedBounds(secondConnectorPointToggleButton);

        // A line between two left/right panels, or between two top/bottom panels, is a single
        // straight segment. Any other mix becomes an "L" made of two segments joined by a quarter
        // arc.
        if (isHorizontalLine()) {

            // Whichever end lies further left starts the segment at its right edge, and the
            // segment ends at the other end's left edge. Each end sits at its own vertical centre,
            // so the segment may slope.
            if (firstCPRect.x < secondCPRect.x) {
                returnSegments.add(new Line2D.Float(firstCPRect.x + firstCPRect.width, (int)firstCPRect.getCenterY(), secondCPRect.x, (int)secondCPRect.getCenterY()));
            } else {
                returnSegments.add(new Line2D.Float(secondCPRect.x + secondCPRect.width, (int)secondCPRect.getCenterY(), firstCPRect.x, (int)firstCPRect.getCenterY()));
            }

        } else if (isVerticalLine()) {

            // This is the vertical counterpart: the segment runs from the bottom edge of the upper
            // rectangle to the top edge of the lower one, at each end's horizontal centre.
            if (firstCPRect.y < secondCPRect.y) {
                returnSegments.add(new Line2D.Float((int)firstCPRect.getCenterX(), firstCPRect.y + firstCPRect.height, (int)secondCPRect.getCenterX(), secondCPRect.y));
            } else {
                returnSegments.add(new Line2D.Float((int)secondCPRect.getCenterX(), secondCPRect.y + secondCPRect.height, (int)firstCPRect.getCenterX(), firstCPRect.y));
            }

        } else {

            // From here on, one end is on a left/right side and the other is on a top/bottom side.
            // Points run first (start), second (end of the first leg, where the arc begins),
            // fourth (where the arc ends) and third (the connector on the second end).
            InterfacePlacement firstCPPlacement = getFirstEndPlacement();
            InterfacePlacement secondCPPlacement = getSecondEndPlacement();

            if (firstCPPlacement == InterfacePlacement.LEFT) {

                firstX = firstCPRect.x + firstCPRect.width;
                firstY = (int)firstCPRect.getCenterY();
                // The first leg stops ARC_LENGTH short of the second end's centre column. For
                // example, with a centre x of 100 the leg ends at x = 92, leaving 8 px for the arc
                // to turn the corner.
                secondX = (int)secondCPRect.getCenterX() - ARC_LENGTH;
                secondY = firstY;
                thirdX = (int)secondCPRect.getCenterX();

                if (secondCPPlacement == InterfacePlacement.BOTTOM) {

                    // The second end's panel is at the bottom, so the second leg meets that
                    // rectangle's top edge and starts ARC_LENGTH below the first leg.
                    thirdY = secondCPRect.y;
                    fourthX = thirdX;
                    fourthY = secondY + ARC_LENGTH;
                    arcOrientation = ArcOrientation.NORTHEAST;

                } else {

                    thirdY = secondCPRect.y + secondCPRect.height;
                    fourthX = thirdX;
                    fourthY = secondY - ARC_LENGTH;
                    arcOrientation = ArcOrientation.SOUTHEAST;

                }

            } else if (firstCPPlacement == InterfacePlacement.RIGHT) {

                firstX = firstCPRect.x;
                firstY = (int)firstCPRect.getCenterY();
                // For a RIGHT panel the first leg starts at the button's left edge and stops
                // ARC_LENGTH to the right of the target column, so it approaches from the right.
                secondX = (int)secondCPRect.getCenterX() + ARC_LENGTH;
                secondY = firstY;
                thirdX = (int)secondCPRect.getCenterX();

                if (secondCPPlacement == InterfacePlacement.BOTTOM) {

                    thirdY = secondCPRect.y;
                    fourthX = thirdX;
                    fourthY = secondY + ARC_LENGTH;
                    arcOrientation = ArcOrientation.NORTHWEST;

                } else {

                    thirdY = secondCPRect.y + secondCPRect.height;
                    fourthX = thirdX;
                    fourthY = secondY - ARC_LENGTH;
                    arcOrientation = ArcOrientation.SOUTHWEST;

                }

            } else if (firstCPPlacement == InterfacePlacement.TOP) {

                firstX = (int)firstCPRect.getCenterX();
                firstY = firstCPRect.y + firstCPRect.height;
                secondX = firstX;
                // For a TOP panel the vertical leg starts at the bottom edge and stops ARC_LENGTH
                // above the second end's centre row; the horizontal leg then starts ARC_LENGTH to
                // one side.
                secondY = (int)secondCPRect.getCenterY() - ARC_LENGTH;
                thirdY = (int)secondCPRect.getCenterY();

                if (secondCPPlacement == InterfacePlacement.LEFT) {

                    thirdX = secondCPRect.x + secondCPRect.width;
                    fourthX = firstX - ARC_LENGTH;
                    fourthY = thirdY;
                    arcOrientation = ArcOrientation.SOUTHEAST;

                } else {

                    thirdX = secondCPRect.x;
                    fourthX = firstX + ARC_LENGTH;
                    fourthY = thirdY;
                    arcOrientation = ArcOrientation.SOUTHWEST;

                }

            } else if (firstCPPlacement == InterfacePlacement.BOTTOM) {

                firstX = (int)firstCPRect.getCenterX();
                firstY = firstCPRect.y;
                secondX = firstX;
                // For a BOTTOM panel the vertical leg starts at the top edge and stops ARC_LENGTH
                // below the centre row, so it approaches from underneath.
                secondY = (int)secondCPRect.getCenterY() + ARC_LENGTH;
                thirdY = (int)secondCPRect.getCenterY();

                if (secondCPPlacement == InterfacePlacement.RIGHT) {

                    thirdX = secondCPRect.x;
                    fourthX = firstX + ARC_LENGTH;
                    fourthY = thirdY;
                    arcOrientation = ArcOrientation.NORTHWEST;

                } else {

                    thirdX = secondCPRect.x + secondCPRect.width;
                    fourthX = firstX - ARC_LENGTH;
                    fourthY = thirdY;
                    arcOrientation = ArcOrientation.NORTHEAST;
                }

            }

            // arcOrientation is only set when the first placement is one of the four handled
            // values. An unhandled placement would leave it null, and the switch would throw.
            Arc2D.Float theArc = null;

            // The arc will go from (secondX, secondY) to (fourthX, fourthY)

            switch (arcOrientation) {

                case NORTHEAST:

                    // Each arc is a 90-degree open slice of a 16x16 box, which is twice
                    // ARC_LENGTH. The box is offset by ARC_LENGTH so that its quarter touches both
                    // the second and fourth points. Java angles run counter-clockwise from 3
                    // o'clock, so 0 to 90 is the upper-right quarter.
                    theArc = new Arc2D.Float(Math.min(secondX, fourthX) - ARC_LENGTH, Math.min(secondY, fourthY), ARC_LENGTH * 2.0F, ARC_LENGTH * 2.0F, 0.0F, 90.0F, Arc2D.OPEN);
                    break;

                case NORTHWEST:

                    theArc = new Arc2D.Float(Math.min(secondX, fourthX), Math.min(secondY, fourthY), ARC_LENGTH * 2.0F, ARC_LENGTH * 2.0F, 90.0F, 90.0F, Arc2D.OPEN);
                    break;

                case SOUTHEAST:

                    // A start of 270 degrees gives the lower-right quarter; the box is shifted up
                    // and left by ARC_LENGTH so that the quarter meets both leg ends.
                    theArc = new Arc2D.Float(Math.min(secondX, fourthX) - ARC_LENGTH, Math.min(secondY, fourthY) - ARC_LENGTH, ARC_LENGTH * 2.0F, ARC_LENGTH * 2.0F, 270.0F, 90.0F, Arc2D.OPEN);
                    break;

                case SOUTHWEST:

                    theArc = new Arc2D.Float(Math.min(secondX, fourthX), Math.min(secondY, fourthY) - ARC_LENGTH, ARC_LENGTH * 2.0F, ARC_LENGTH * 2.0F, 180.0F, 90.0F, Arc2D.OPEN);
                    break;

                default:
                    break;
            }

            // The connector point on the first end is at (firstX, firstY).
            // The connector point on the second end is at (thirdX, thirdY).
            returnSegments.add(new Line2D.Float(firstX, firstY, secondX, secondY));
            returnSegments.add(new Line2D.Float(fourthX, fourthY, thirdX, thirdY));
            // The arc is added last. Segment order does not matter for drawing, but the list also
            // takes part in equals() and hashCode().
            returnSegments.add(theArc);
        }


        return returnSegments;
    }

    /**
     * Determine if this line intersects (overlaps)
     * or does not intersect (does not overlap) with
     * the Rectangle2D passed in.
     * @param hitRect the rectangle to check.
     * @return true if the cross connection line touches of overlaps
     * the Rectangle2D passed in, false if it does not.
     */
    public boolean intersects(Rectangle2D hitRect) {

        boolean isIntersects = false;

        if (lineSegments != null) {

            for (Shape currShape : lineSegments) {

                // This is a hit test against the segments cached by the last draw(). Rendering an
                // open arc with intersects() checks its area, not just its outline.
                if (currShape.intersects(hitRect)) {
                    isIntersects = true;
                    break;
                }
            }
        }

        return isIntersects;
    }

    /**
     * @return the parent for this line so that its coordinate system can be converted to the parent's.
     */
    public Container getParent () {
        return parent;
    }

    /**
     * @return the firstConnectorPointToggleButton
     */
    public ChannelToggleButton getFirstConnectorPointToggleButton() {
        return firstConnectorPointToggleButton;
    }

    /**
     * @param firstConnectorPointToggleButton the
     * firstConnectorPointToggleButton to set
     */
    public void setFirstConnectorPointToggleButton(ChannelToggleButton firstConnectorPointToggleButton) {
        this.firstConnectorPointToggleButton = firstConnectorPointToggleButton;
    }

    /**
     * @return the secondConnectorPointToggleButton
     */
    public ChannelToggleButton getSecondConnectorPointToggleButton() {
        return secondConnectorPointToggleButton;
    }

    /**
     * @param secondConnectorPointToggleButton the
     * secondConnectorPointToggleButton to set
     */
    public void setSecondConnectorPointToggleButton(ChannelToggleButton secondConnectorPointToggleButton) {
        this.secondConnectorPointToggleButton = secondConnectorPointToggleButton;
    }

    /**
     * Determine if this line is selected or not.
     * @return true if the line is selected, false if not.
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Set this line to be selected or not.
     * Also propagates this down to the two
     * toggle buttons that this line represents.
     * @param selected true if the line should be selected,
     * false if not.
     */
    public void setSelected(boolean selected) {

        // Selection is mirrored onto both end buttons, so those buttons follow the line's state.
        this.selected = selected;
        firstConnectorPointToggleButton.setSelected(selected);
        secondConnectorPointToggleButton.setSelected(selected);
    }

    /**
     * Get whether or not this cross connection line is highlighted or not.
     * @return true if it is highlighted, false if not.
     */
    public boolean isHighlighted() {
        return highlighted;
    }

    /**
     * Set whether or not this cross connection line is
     * highlighted or not. True for hightlighted, false for not.
     * @param highlighted true for highlighted, false for not.
     */
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    /**
     * @return the cross connection that this
     * cross connection line is graphically representing.
     */
    public CrossConnection getCrossConnection() {
        return crossConnection;
    }

    /**
     * @return the correct color for this cross connection line.
     */
    private Color getColor() {

        // Highlight wins over selection, so a selected line under the pointer shows the roll-over
        // color.
        if (highlighted) {
            return highlightedColor;
        } else if (selected) {
            return selectedColor;
        } else {
            return normalColor;
        }
    }

    /**
     * Determine whether or not this line connects two top or bottom
     * facing panels and is therefore a vertical line?
     * @return true if this cross connection line connects two top or bottom
     * facing panels and is therefore a vertical line, false if not.
     */
    public boolean isVerticalLine() {

        InterfacePlacement firstCPPlacement = getFirstEndPlacement();
        InterfacePlacement secondCPPlacement = getSecondEndPlacement();

        if ((firstCPPlacement == InterfacePlacement.TOP || firstCPPlacement == InterfacePlacement.BOTTOM) &&
                (secondCPPlacement == InterfacePlacement.TOP || secondCPPlacement == InterfacePlacement.BOTTOM)) {

            return true;

        } else {

            return false;
        }
    }

    /**
     * Determine whether or not this line connects two left or right
     * facing panels and is therefore a horizontal line?
     * @return true if the line is horizontal (but doesn't have to have the same
     * y coordinate at both ends), false if not.
     */
    public boolean isHorizontalLine() {

        InterfacePlacement firstCPPlacement = getFirstEndPlacement();
        InterfacePlacement secondCPPlacement = getSecondEndPlacement();

        if ((firstCPPlacement == InterfacePlacement.LEFT|| firstCPPlacement == InterfacePlacement.RIGHT) &&
                (secondCPPlacement == InterfacePlacement.LEFT|| secondCPPlacement == InterfacePlacement.RIGHT)) {

            return true;

        } else {

            return false;
        }
    }

    /**
     * @return the placement of the first connection interface panel that the
     * associated toggle buttons relate the start of this line to.
     */
    private InterfacePlacement getFirstEndPlacement () {

        return firstConnectorPointToggleButton.getConnectionInterfacePanel().getPosition().getPlacement();
    }

    /**
     * @return the placement of the second connection interface panel that the
     * associated toggle buttons relate the end of this line to.
     */
    private InterfacePlacement getSecondEndPlacement () {

        return secondConnectorPointToggleButton.getConnectionInterfacePanel().getPosition().getPlacement();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CrossConnectionLine)) {
            return false;
        }

        final CrossConnectionLine other = (CrossConnectionLine)obj;
        // Equality includes the mutable selection state and the cached segments, so the same line
        // can stop equalling itself across a draw or a selection change. Hashing is kept in step
        // with this.
        return new EqualsBuilder().appendSuper(super.equals(obj)).append(crossConnection, other.crossConnection).append(selected, other.selected).append(lineSegments, other.lineSegments).append(firstConnectorPointToggleButton, other.firstConnectorPointToggleButton).append(secondConnectorPointToggleButton, other.secondConnectorPointToggleButton).append(parent, other.parent).isEquals();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // The two odd constants are the HashCodeBuilder seed and multiplier.
        return new HashCodeBuilder(1120531525, 896578249).appendSuper(super.hashCode()).append(crossConnection).append(selected).append(lineSegments).append(firstConnectorPointToggleButton).append(secondConnectorPointToggleButton).append(parent).toHashCode();
    }

    /**
     * Enumeration holding the different arc orientations.
     */
    private enum ArcOrientation {

        NORTHWEST,
        NORTHEAST,
        SOUTHWEST,
        SOUTHEAST
    }
}
