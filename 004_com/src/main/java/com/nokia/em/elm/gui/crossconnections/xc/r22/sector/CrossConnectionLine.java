package com.nokia.em.elm.gui.crossconnections.xc.r22.sector;

import com.nokia.em.elm.model.crossconnections.CrossConnection;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * The line that represents a cross-connection between two connector point
 * toggle buttons.
 * <p>
 * A line has a different colour if mouse is rolled over it (highlighted) or
 * if it is selected. Selecting the line also selects both of its toggle
 * buttons.
 */
public class CrossConnectionLine {
	private static final String COLOR_ROLL_OVER_NAME = "CrossConnectionLine.rollOver";
	private static final String COLOR_SELECTED_NAME = "CrossConnectionLine.selected";
	private static final String COLOR_NORMAL_NAME = "CrossConnectionLine.normal";
	public static final float STROKE_WEIGHT = 1.0f;
	
	/**
	 * The colours are shared by all lines and loaded once, on the first construction, from the
	 * base i18n bundle.
	 */
	private static Color normalColor;
	private static Color selectedColor;
	private static Color highlightedColor;
	
	private Container parent;
	private CrossConnection crossConnection;
	
	private ChannelToggleButton firstConnectorPointToggleButton;
	private ChannelToggleButton secondConnectorPointToggleButton;
	private List<Shape> lineSegments;
	private boolean selected;
	private boolean highlighted;
	
	/**
	 * Constructs a new CrossConnectionLine.
	 * 
	 * @param firstConnectorPointToggleButton
	 *            button that begins the line.
	 * @param secondConnectorPointToggleButton
	 *            button that ends the line.
	 * @param crossConnection
	 *            Cross-connection this line represents.
	 * @param parent
	 *            container where this line resides.
	 */
	public CrossConnectionLine(ChannelToggleButton firstConnectorPointToggleButton,
			ChannelToggleButton secondConnectorPointToggleButton,
			CrossConnection crossConnection,
			Container parent) {
		this.firstConnectorPointToggleButton = firstConnectorPointToggleButton;
		this.secondConnectorPointToggleButton = secondConnectorPointToggleButton;
		this.parent = parent;
		this.crossConnection = crossConnection;
		
		// normalColor acts as the "already loaded" flag for all three colours.
		if (normalColor == null) {
			normalColor = I18n.getI18n().getBaseBundle().getColor(COLOR_NORMAL_NAME);
			selectedColor = I18n.getI18n().getBaseBundle().getColor(COLOR_SELECTED_NAME);
			highlightedColor = I18n.getI18n().getBaseBundle().getColor(COLOR_ROLL_OVER_NAME);
		}		
	}
	
	/**
	 * Checks if this line intersects the given rectangle in the parent
	 * container's coordinate system.
	 * 
	 * @param rect
	 *            the rectangle in the parent container's coordinate system.
	 * @return true if this line intersects <code>rect</code>, false otherwise.
	 */
	public boolean intersects(Rectangle2D rect) {
		boolean intersects = false;
		
		if (lineSegments != null) {
			// Stops at the first segment that intersects. With no segments set, this never reports
			// an intersection.
			for (Iterator<Shape> iterator = lineSegments.iterator(); iterator.hasNext() && !intersects; ) {
				Shape shape = iterator.next();
				
				intersects |= shape.intersects(rect);
			}
		}
		
		return intersects;
	}

	/**
	 * Sets the shapes this line is drawn with; they are also the areas tested by intersects.
	 * 
	 * @param lineSegments
	 *            the segments in the parent container's coordinate system.
	 */
	public void setLineSegments(List<Shape> lineSegments) {
		this.lineSegments = lineSegments;
	}

	/**
	 * Draws the segments of this line in the colour of its state.
	 * 
	 * @param g
	 *            the graphics of the parent container.
	 */
	public void draw(Graphics2D g) {
		if (lineSegments != null) {
			g.setColor(getColor());
			g.setStroke(new BasicStroke(STROKE_WEIGHT));
			for (Shape shape : lineSegments) {
				g.draw(shape);
			}
		}
	}

	/**
	 * Returns the parent container for this line.
	 * 
	 * @return the parent container for this line.
	 */
	public Container getParent() {
		return parent;
	}
	
	/**
	 * Returns a ToggleButton instance which begins this line.
	 * 
	 * @return a ToggleButton instance which begins this line.
	 */
	public ChannelToggleButton getFirstConnectorPointToggleButton() {
		return firstConnectorPointToggleButton;
	}
	
	/**
	 * Sets a ToggleButton instance which begins this line.
	 * 
	 * @param firstConnectorPointToggleButton a ToggleButton instance which begins this line.
	 */
	public void setFirstConnectorPointToggleButton(ChannelToggleButton firstConnectorPointToggleButton) {
		this.firstConnectorPointToggleButton = firstConnectorPointToggleButton;
	}
	
	/**
	 * Returns a ToggleButton instance which ends this line.
	 * 
	 * @return a ToggleButton instance which ends this line.
	 */
	public ChannelToggleButton getSecondConnectorPointToggleButton() {
		return secondConnectorPointToggleButton;
	}
	
	/**
	 * Sets a ToggleButton instance which ends this line.
	 * 
	 * @param secondConnectorPointToggleButton
	 *            a ToggleButton instance which ends this line.
	 */
	public void setSecondConnectorPointToggleButton(ChannelToggleButton secondConnectorPointToggleButton) {
		this.secondConnectorPointToggleButton = secondConnectorPointToggleButton;
	}
	
	/**
	 * Returns true if this line is selected.
	 * 
	 * @return true if this line is selected.
	 */
	public boolean isSelected() {
		return selected;
	}
	
	/**
	 * Sets whether this line is selected or not.
	 * 
	 * @param selected
	 *            whether this line is selected or not.
	 */
	public void setSelected(boolean selected) {
		// Propagates selection to both end buttons, so both must be non-null.
		this.selected = selected;
		firstConnectorPointToggleButton.setSelected(selected);
		secondConnectorPointToggleButton.setSelected(selected);
	}
	
	/**
	 * Checks if this line is highlighted.
	 * 
	 * @return true if this line is highlighted, false otherwise.
	 */
	public boolean isHighlighted() {
		return highlighted;
	}

	/**
	 * Sets whether this line is highlighted or not.
	 * 
	 * @param highlighted
	 *            whether this line is highlighted or not.
	 */
	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	/**
	 * Cross-connection this line represents.
	 * 
	 * @return cross-connection this line represents.
	 */
	public CrossConnection getCrossConnection() {
		return crossConnection;
	}
	
	/**
	 * Returns the color that this line is to be drawn in, based upon
	 * selected and highlighted states.
	 * 
	 * @return the color that this line is to be drawn in.
	 */
	private Color getColor() {
		// Highlight wins over selection, so a selected line shows the roll-over colour while
		// hovered.
		if (highlighted) {
			return highlightedColor;
		} else if (selected) {
			return selectedColor;
		} else {
			return normalColor;
		}
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof CrossConnectionLine)) {
			return false;
		}
		
		final CrossConnectionLine line = (CrossConnectionLine) obj;
		// appendSuper(super.equals) uses Object identity, so only the same instance is ever equal,
		// whatever the remaining fields are.
		return new EqualsBuilder().appendSuper(super.equals(obj))
				.append( crossConnection, line.crossConnection )
				.append( selected, line.selected )
				.append(lineSegments, line.lineSegments).append(firstConnectorPointToggleButton,
						line.firstConnectorPointToggleButton)
				.append( secondConnectorPointToggleButton, line.secondConnectorPointToggleButton)
				.append( parent, line.parent).isEquals();
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// Includes the identity hash through appendSuper, consistent with equals. The fields
		// appended include the mutable selected flag.
		return new HashCodeBuilder( 1120531525, 896578249).appendSuper(super.hashCode()).append(
				crossConnection).append(
				selected).append(
				lineSegments).append(
				firstConnectorPointToggleButton).append(
				secondConnectorPointToggleButton).append(
				parent).toHashCode();
	}
}
