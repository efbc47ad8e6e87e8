/*
 * Draws one cross connection as lines between two channel toggle buttons, in the coordinates of a
 * shared parent container, and tests whether a rectangle touches the drawn lines. Each draw
 * rebuilds the segments from the current bounds of both ends and keeps them; intersects then tests
 * against the kept segments, so hit testing always matches the last paint. When both ends sit on
 * left/right edges, or both on top/bottom edges, one straight segment joins them. Otherwise two
 * straight legs are joined by a quarter-circle arc. The three colours are shared by all instances,
 * and each line picks one from its highlighted and selected flags.
 */
package com.nokia.em.elm.gui.crossconnections.xc.r21.grid;

import com.nokia.em.elm.gui.crossconnections.xc.r21.InterfacePlacement;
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

public class CrossConnectionLine {
	/**
	 * Keys for the colours read from the base bundle of the I18n framework.
	 */
	private final static String COLOR_ROLL_OVER_NAME   = "CrossConnectionLine.rollOver";
    private final static String COLOR_SELECTED_NAME    = "CrossConnectionLine.selected";
    private final static String COLOR_NORMAL_NAME      = "CrossConnectionLine.normal";

    /**
     * Width of the stroke used for every segment, straight or arc.
     */
    public static final float  STROKE_WEIGHT 		   = 1.0f;
    
    /**
     * Radius of the corner arc and the distance by which each straight leg stops short of the
     * corner; the arc's bounding box is ARC_LENGTH * 2 = 16 pixels square.
     */
    private static final int ARC_LENGTH = 8;

    /**
     * Shared by every instance and loaded by the first constructor that finds normalColor null.
     */
    private static Color   normalColor;
    private static Color   selectedColor;
    private static Color   highlightedColor;

    private ChannelToggleButton firstConnectorPointToggleButton;
    private ChannelToggleButton secondConnectorPointToggleButton;

    private boolean             selected;
    private boolean 			highlighted;
    private Container           parent;

    /**
     * Segments built by the latest draw call; null until the first draw, so intersects returns
     * false before the line has been painted.
     */
    private List<Shape>        lineSegments;

    private CrossConnection crossConnection;
    
    /**
     * Creates and initializes a new instance of <code>CrossConnectionLine</code>
     * @param firstConnectorPointToggleButton   the starting point of the connection
     * @param secondConnectorPointToggleButton  the end point of the connection
     * @param crossConnection  the cross connection represented by this line
     * @param parent   the parent container of the connection
     */
    public CrossConnectionLine(ChannelToggleButton firstConnectorPointToggleButton,
                                ChannelToggleButton secondConnectorPointToggleButton,
                                CrossConnection crossConnection,
                                Container parent) {
        this.firstConnectorPointToggleButton = firstConnectorPointToggleButton;
        this.secondConnectorPointToggleButton = secondConnectorPointToggleButton;
        this.parent = parent;
        this.crossConnection = crossConnection;
        // Only normalColor is checked because all three colours are loaded together in this block.
        if (normalColor == null)
        {
        	normalColor = I18n.getI18n().getBaseBundle().getColor(COLOR_NORMAL_NAME);
        	selectedColor = I18n.getI18n().getBaseBundle().getColor(COLOR_SELECTED_NAME);
        	highlightedColor = I18n.getI18n().getBaseBundle().getColor(COLOR_ROLL_OVER_NAME);
        }
    }

    /**
     * Draws the connection line
     * @param graphics the graphics context to draw on
     */
    public void draw(Graphics2D graphics)
    {
    	// Recomputed on every paint so the line follows layout changes and expanding or collapsing
    	// of interface panels.
    	lineSegments = getLineSegments();
    	
    	if (lineSegments != null)
    	{
	    	// The colour and stroke are saved and put back after drawing so later painting on the
	    	// same context is unaffected.
	    	final Color paint = graphics.getColor();
	    	final Stroke stroke = graphics.getStroke();
	    	graphics.setPaint(getColor());			    	
	    	graphics.setStroke(new BasicStroke(STROKE_WEIGHT));	    	
	    	for (Shape shape : lineSegments)
	    	{
	    		graphics.draw(shape);
	    	}
	    	graphics.setPaint(paint);
	    	graphics.setStroke(stroke);
    	}
    }

    /**
     * Gets the bounds of the specified channel button, or of its channel grid
     * panel when the interface button is not selected, converted to the
     * coordinates of the parent container
     * @param button the channel button
     * @return the converted bounds
     */
    private Rectangle getConvertedBounds(ChannelToggleButton button)
    {
        // When the interface button is selected, the line ends at the channel button itself;
        // otherwise it ends at the edge of the channel grid panel.
        final ConnectionInterfacePanel connectionInterfacePanel = button.getConnectionInterfacePanel();
        final boolean isExpanded = connectionInterfacePanel.getConnectionInterfaceButton().isSelected();
        Rectangle bounds = null;
        // Get the bounds of the object we are talking about
        if (isExpanded)
        {
            bounds = button.getBounds();
            // The bounds are converted from the button's own parent because the two ends can lie
            // in different containers, and all segments must share the parent's coordinates.
            bounds = SwingUtilities.convertRectangle(button.getParent(), bounds, getParent());
        }
        else
        {
	        JPanel channelGridPanel  = connectionInterfacePanel.getChannelGridPanel();
	        bounds = channelGridPanel.getBounds();
	        bounds = SwingUtilities.convertRectangle(channelGridPanel.getParent(), bounds, getParent());
        }
        return bounds;
    }
    
	/**
	 * The shape depends on which panel edges the two ends sit on, as read by isHorizontalLine,
	 * isVerticalLine and the placement getters. The list is filled with one segment for a straight
	 * line, or with two legs and an arc for a corner.
	 */
	private List<Shape> getLineSegments() {
		final List<Shape> segments = new ArrayList<Shape>(1);
		final Rectangle firstRect = getConvertedBounds(firstConnectorPointToggleButton);
        final Rectangle secondRect = getConvertedBounds(secondConnectorPointToggleButton);
                      
        int startX = 0;
        int startY = 0;
        int endX = 0;
        int endY = 0;
        
        if (isHorizontalLine())
        {
            // The end lying further left becomes the start, so the line runs from its right edge
            // to the other's left edge; e.g. first at x=10, width 20 and second at x=100 give
            // startX=30 and endX=100.
            if (firstRect.x < secondRect.x) {
                startX = firstRect.x + firstRect.width;
                endX = secondRect.x;
                startY = (int) firstRect.getCenterY();
                endY = (int) secondRect.getCenterY();
            } else {
                startX = secondRect.x + secondRect.width;
                endX = firstRect.x;
                startY = (int) secondRect.getCenterY();
                endY = (int) firstRect.getCenterY();
            }

            segments.add(new Line2D.Float(startX, startY, endX, endY));
        }
        else if (isVerticalLine())
        {
            // The same rule applied vertically: the line runs from the bottom edge of the upper
            // end to the top edge of the lower end, at each end's centre x.
            if (firstRect.y < secondRect.y) {
                startX = (int) firstRect.getCenterX();
                endX = (int) secondRect.getCenterX();
                startY = firstRect.y + firstRect.height;
                endY = secondRect.y;
            } else {
                startX = (int) secondRect.getCenterX();
                endX = (int) firstRect.getCenterX();
                startY = secondRect.y + secondRect.height;
                endY = firstRect.y;
            }

            segments.add(new Line2D.Float(startX, startY, endX, endY));
        }
        else
        {
        	// The ends lie on different axes, so the path is an L shape. elbow1 is where the first
        	// leg stops and elbow2 is where the second leg starts, with the arc between them.
        	final InterfacePlacement firstEdge = getFirstEndPlacement();
        	final InterfacePlacement secondEdge = getSecondEndPlacement();
        	        	
        	int elbow1X = 0;
        	int elbow1Y = 0;
        	int elbow2X = 0;
        	int elbow2Y = 0;
        	
        	ArcOrientation arcDirection = null;
        	
            // A horizontal first leg runs from the right edge of the first end to ARC_LENGTH short
            // of the second end's centre x. For example, startY=50 and endX=200 give
            // elbow1=(192,50); with BOTTOM, elbow2=(200,58) and the second leg runs down to the
            // top of the second end.
            if (firstEdge == InterfacePlacement.LEFT)
            {
            	startX = (firstRect.x + firstRect.width);
                startY = (int) firstRect.getCenterY();
                endX = (int) secondRect.getCenterX();
                elbow1X = endX - ARC_LENGTH;
                elbow1Y = startY;
                elbow2X = endX;
                
                if (secondEdge == InterfacePlacement.BOTTOM) 
                {
                	endY = secondRect.y;
                    elbow2Y = startY + ARC_LENGTH;
                    arcDirection = ArcOrientation.NORTHEAST;
                } 
                else
                {
                    endY = secondRect.y + secondRect.height;
                    elbow2Y = startY - ARC_LENGTH;
                    arcDirection = ArcOrientation.SOUTHEAST;
                }
            }
            else if (firstEdge == InterfacePlacement.RIGHT)
            {
                // This mirrors the LEFT case: the leg starts at the left edge of the first end and
                // stops ARC_LENGTH to the right of the second end's centre x.
                startX = firstRect.x;
                startY = (int) firstRect.getCenterY();
                endX = (int) secondRect.getCenterX();
                elbow1X = endX + ARC_LENGTH;
                elbow1Y = startY;
                elbow2X = endX;
                
                if (secondEdge == InterfacePlacement.BOTTOM) 
                {
                	endY = secondRect.y;
                    elbow2Y = startY + ARC_LENGTH;
                    arcDirection = ArcOrientation.NORTHWEST;
                }
                else
                {
                    endY = secondRect.y + secondRect.height;
                    elbow2Y = startY - ARC_LENGTH;
                    arcDirection = ArcOrientation.SOUTHWEST;
                }
            }
            else if (firstEdge == InterfacePlacement.TOP)
            {
            	// A vertical first leg runs from the bottom edge of the first end to ARC_LENGTH
            	// above the second end's centre y. The second leg then starts ARC_LENGTH to the
            	// side of startX and runs horizontally to the nearer edge of the second end.
            	startX = (int) firstRect.getCenterX();
                startY = firstRect.y + firstRect.height;
                endY = (int) secondRect.getCenterY();
                elbow1X = startX;
                elbow1Y = endY - ARC_LENGTH;
                elbow2Y = endY;
                
                if (secondEdge == InterfacePlacement.LEFT) 
                {
                	endX = secondRect.x + secondRect.width;
                    elbow2X = startX - ARC_LENGTH;
                    arcDirection = ArcOrientation.SOUTHEAST;
                } 
                else
                {
                    endX = secondRect.x;
                    elbow2X = startX + ARC_LENGTH;
                    arcDirection = ArcOrientation.SOUTHWEST;
                }
            }
            else if (firstEdge == InterfacePlacement.BOTTOM)
            {
            	// A vertical first leg runs up from the top edge of the first end to ARC_LENGTH
            	// below the second end's centre y. The second leg is horizontal, as in the TOP
            	// case.
            	startX = (int) firstRect.getCenterX();
                startY = firstRect.y;
                endY = (int) secondRect.getCenterY();
                elbow1X = startX;
                elbow1Y = endY + ARC_LENGTH;
                elbow2Y = endY;
                
                if (secondEdge == InterfacePlacement.RIGHT) 
                {
                	endX = secondRect.x;
                    elbow2X = startX + ARC_LENGTH;
                    arcDirection = ArcOrientation.NORTHWEST;
                } else {
                    endX = secondRect.x + secondRect.width;
                    elbow2X = startX - ARC_LENGTH;
                    arcDirection = ArcOrientation.NORTHEAST;
                }
            }
            
            Arc2D.Float arcs = null;
            
            // arcDirection is set only when firstEdge is one of the four placements handled above.
            // For any other value it stays null, and the switch then throws NullPointerException.
            switch (arcDirection)
            {
            case NORTHEAST:
            	// The box is placed so that its centre is the corner of the L. Using the
            	// LEFT/BOTTOM example, elbow1=(192,50) and elbow2=(200,58) give the box
            	// (184,50,16,16) with centre (192,58), and the sweep from 0 to 90 degrees runs
            	// from (200,58) to (192,50).
            	arcs = new Arc2D.Float(Math.min(elbow1X, elbow2X) - ARC_LENGTH, Math.min(elbow1Y, elbow2Y), ARC_LENGTH * 2, ARC_LENGTH * 2, 0, 90, Arc2D.OPEN);
            	break;
            case NORTHWEST:
            	// Here elbow1 lies ARC_LENGTH right of elbow2, so the box starts at elbow2's x and
            	// the centre is (elbow1X, elbow2Y). The sweep from 90 to 180 degrees joins the two
            	// elbows.
            	arcs = new Arc2D.Float(Math.min(elbow1X, elbow2X), Math.min(elbow1Y, elbow2Y), ARC_LENGTH * 2, ARC_LENGTH * 2, 90, 90, Arc2D.OPEN);
            	break;
            case SOUTHEAST:
            	// The box is shifted up and left by ARC_LENGTH so that its centre is the corner,
            	// and the sweep from 270 to 360 degrees covers the lower-right quarter.
            	arcs = new Arc2D.Float(Math.min(elbow1X, elbow2X) - ARC_LENGTH, Math.min(elbow1Y, elbow2Y) - ARC_LENGTH, ARC_LENGTH * 2, ARC_LENGTH * 2, 270, 90, Arc2D.OPEN);
            	break;
            case SOUTHWEST:
            	arcs = new Arc2D.Float(Math.min(elbow1X, elbow2X), Math.min(elbow1Y, elbow2Y) - ARC_LENGTH, ARC_LENGTH * 2, ARC_LENGTH * 2, 180, 90, Arc2D.OPEN);
            	break;
            default:
            	break;
            }           
            // Both legs and the arc are kept, so hit testing in intersects covers the corner as
            // well as the straight parts.
            segments.add(new Line2D.Float(startX, startY, elbow1X, elbow1Y));
            segments.add(new Line2D.Float(elbow2X, elbow2Y, endX, endY));
            segments.add(arcs);        
        }		
		return segments;
	}
    

    /**
     * The test uses the segments from the last draw, so a change of layout counts only after the
     * next repaint. The loop stops at the first segment that touches the rectangle.
     */
    public boolean intersects(final Rectangle2D bounds)
    {
    	boolean result = false;
    	if (lineSegments != null)
    	{
	    	for (Shape segment : lineSegments)
	    	{
	    		if (segment.intersects(bounds))
	    		{
	    			result = true;
	    			break;
	    		}
	    	}
    	}
    	return result;    	
    }
    
    public Container getParent() {
        return parent;
    }

    public ChannelToggleButton getFirstConnectorPointToggleButton() {
        return firstConnectorPointToggleButton;
    }

    public void setFirstConnectorPointToggleButton(ChannelToggleButton firstConnectorPointToggleButton) {
        this.firstConnectorPointToggleButton = firstConnectorPointToggleButton;
    }

    public ChannelToggleButton getSecondConnectorPointToggleButton() {
        return secondConnectorPointToggleButton;
    }

    public void setSecondConnectorPointToggleButton(ChannelToggleButton secondConnectorPointToggleButton) {
        this.secondConnectorPointToggleButton = secondConnectorPointToggleButton;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The two end buttons are set to the same state, so the line's selection and the buttons'
     * selection change together.
     */
    public void setSelected(boolean b) {
        selected = b;
        firstConnectorPointToggleButton.setSelected(selected);
        secondConnectorPointToggleButton.setSelected(selected);
    }

    public boolean isHighlighted() {
		return highlighted;
	}

	/**
	 * Only the flag changes here; the new colour appears at the next repaint, which the caller
	 * must request.
	 */
	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	public CrossConnection getCrossConnection() {
		return crossConnection;
	}

	/**
	 * Highlighting takes precedence over selection, so a selected line under the mouse is drawn in
	 * the roll-over colour.
	 */
	private Color getColor() {
		Color result = normalColor;
		if (highlighted)
		{
			result = highlightedColor;
		}
		else if (selected)
		{
			result = selectedColor;
		}
		return result;
	}

	/**
	 * Any pairing of TOP and BOTTOM counts, including two ends on the same edge.
	 */
	public boolean isVerticalLine()
    {
        final InterfacePlacement firstEdge = getFirstEndPlacement();
        final InterfacePlacement secondEdge = getSecondEndPlacement();
        return ((firstEdge == InterfacePlacement.TOP) || (firstEdge == InterfacePlacement.BOTTOM)) && ((secondEdge == InterfacePlacement.TOP) || (secondEdge == InterfacePlacement.BOTTOM));
    }

    public boolean isHorizontalLine()
    {
        final InterfacePlacement firstEdge = getFirstEndPlacement();
        final InterfacePlacement secondEdge = getSecondEndPlacement();
        return ((firstEdge == InterfacePlacement.LEFT) || (firstEdge == InterfacePlacement.RIGHT)) && ((secondEdge == InterfacePlacement.LEFT) || (secondEdge == InterfacePlacement.RIGHT));
    }

    /**
     * The placement is read on each call from the button's interface panel, so it always follows
     * the panel's current position.
     */
    private InterfacePlacement getFirstEndPlacement() {
        return firstConnectorPointToggleButton.getConnectionInterfacePanel().getPosition().getPlacement();
    }

    private InterfacePlacement getSecondEndPlacement() {
        return secondConnectorPointToggleButton.getConnectionInterfacePanel().getPosition().getPlacement();
    }	    
    
	/**
	 * appendSuper uses Object.equals, which compares identity, so two distinct instances are never
	 * equal whatever their fields hold.
	 */
	@Override
	public boolean equals(final Object object) {
		if (!(object instanceof CrossConnectionLine)) {
			return false;
		}
		CrossConnectionLine rhs = (CrossConnectionLine) object;
		return new EqualsBuilder().appendSuper(super.equals(object)).append(
				crossConnection, rhs.crossConnection).append(selected,
				rhs.selected).append(lineSegments, rhs.lineSegments).append(
				firstConnectorPointToggleButton,
				rhs.firstConnectorPointToggleButton).append(
				secondConnectorPointToggleButton,
				rhs.secondConnectorPointToggleButton).append(parent,
				rhs.parent).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash includes the identity hash plus selected and lineSegments, which change on
		// selection and on each draw. A line kept in a hashed collection can therefore get a
		// different hash after it is repainted or selected.
		return new HashCodeBuilder(1120531525, 896578249).appendSuper(
				super.hashCode()).append(crossConnection).append(selected)
				.append(lineSegments).append(firstConnectorPointToggleButton)
				.append(secondConnectorPointToggleButton).append(parent)
				.toHashCode();
	}    
    
    /**
     * Names which quarter of the corner circle the arc covers, and this decides the arc's start
     * angle and box offset.
     */
    private enum ArcOrientation
    {
    	NORTHWEST,
    	NORTHEAST,
    	SOUTHWEST,
    	SOUTHEAST
    }
}
