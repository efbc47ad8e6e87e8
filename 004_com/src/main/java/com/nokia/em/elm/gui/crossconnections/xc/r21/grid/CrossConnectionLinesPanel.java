package com.nokia.em.elm.gui.crossconnections.xc.r21.grid;

import com.nokia.em.elm.gui.crossconnections.xc.ToolTipBuilder;
import com.nokia.em.elm.model.crossconnections.CrossConnection;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.ItemSelectable;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.event.MouseInputListener;

/**
 * Paints all cross connection lines and turns mouse moves and clicks on them into highlighting,
 * tooltips and item events. Listeners decide whether selection actually changes.
 */
public class CrossConnectionLinesPanel extends JPanel implements MouseInputListener, ItemSelectable
{
	private static final long serialVersionUID = 270276L;
		   
    private List<CrossConnectionLine> crossConnectionLines;
    private CrossConnectionLine 	  selectedCrossConnectionLine;
    private CrossConnectionLine 	  highlightedCrossConnectionLine;
    
    /**
     * Creates and initializes a new instance of <code>CrossConnectionLinesPanel</code>
     */
    public CrossConnectionLinesPanel() {
        super();        
        addMouseListener(this);
        addMouseMotionListener(this);       
        setOpaque(true);
    }

    /**
     * Gets the list of CrossConnectionLine that is managed by this panel
     * @return a list of lines.
     */
    public List<CrossConnectionLine> getCrossConnectionLines() {
        return crossConnectionLines;
    }

    /**
     * Sets the cross connection lines that are painted on this panel
     * @param crossConnectionLines a list of CrossConnectionLine
     */
    public void setCrossConnectionLines(List<CrossConnectionLine> crossConnectionLines) {
        this.crossConnectionLines = crossConnectionLines;
    }

	/* (non-Javadoc)
	 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
	 */
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// A copy of the graphics context is used, so the antialiasing hint does not leak to other
		// painting, and the copy is disposed afterwards.
		final Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		if (crossConnectionLines != null) {
			for (final CrossConnectionLine line : crossConnectionLines) {
				line.draw(g2);
			}
		}
		g2.dispose();
	}
    
	/* (non-Javadoc)
	 * @see javax.swing.event.MouseInputListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(final MouseEvent mouseevent)
	{
		// A click does not change selection itself. It only fires SELECTED or DESELECTED, based on
		// the line's current state, and leaves applying it to the listeners.
		if ((crossConnectionLines != null) && isEnabled())
		{
			final Rectangle hitRect = getHitRectangle(mouseevent.getPoint());
			final CrossConnectionLine line = getLineUnderRectangle(hitRect);
			if (line != null)
			{
				ItemEvent event = null;
				if (line.isSelected())
				{
					event = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, line, ItemEvent.DESELECTED);
				}
				else
				{
					event = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, line, ItemEvent.SELECTED);
				}
				fireItemStateChanged(event);
			}
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.MouseInputListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(final MouseEvent mouseevent)
	{
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.MouseInputListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(final MouseEvent mouseevent)
	{
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.MouseInputListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(final MouseEvent mouseevent)
	{
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.MouseInputListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(final MouseEvent mouseevent)
	{
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
	 */
	public void mouseDragged(final MouseEvent mouseevent)
	{
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
	 */
	public void mouseMoved(final MouseEvent mouseevent)
	{
		boolean hasHighlighting = false;

		if ((crossConnectionLines != null) && isEnabled())
		{
			// The previous highlight is always cleared first. A repaint is needed even when the
			// mouse leaves every line, so hasHighlighting is set here too.
			if (highlightedCrossConnectionLine != null)
			{
				highlightedCrossConnectionLine.setHighlighted(false);
				highlightedCrossConnectionLine = null;
				setToolTipText(null);
				hasHighlighting = true;
			}

			final Rectangle hitRect = getHitRectangle(mouseevent.getPoint());
			final CrossConnectionLine line = getLineUnderRectangle(hitRect);

			if (line != null)
			{
				line.setHighlighted(true);
				highlightedCrossConnectionLine = line;
				// When the new line has no cross connection, the tooltip stays cleared from the
				// step above.
				if (line.getCrossConnection() != null)
				{
					setToolTipText(ToolTipBuilder.getTipText(line.getCrossConnection()));
				}
				hasHighlighting = true;
			}
			if (hasHighlighting)
			{
				repaint();
			}
		}
	}

	/**
	 * Gets the cross connection line that intersects with the mouse hit
	 * rectangle.
	 * 
	 * @param hitRect
	 *            the hit rectangle around the mouse position
	 * 
	 * @return the first intersecting line, or <code>null</code> if none
	 */
	private CrossConnectionLine getLineUnderRectangle(final Rectangle hitRect)
	{
		CrossConnectionLine line = null;

		// This returns the first line in list order that is hit. When lines overlap, earlier
		// entries win. The method assumes crossConnectionLines is not null, and callers check
		// this.
		for (final CrossConnectionLine current : crossConnectionLines)
		{
			if (current.intersects(hitRect))
			{
				line = current;
				break;
			}
		}

		return line;
	}

	/**
	 * Gets the hit rectangle for the specified mouse position (used to make
	 * selecting lines easier).
	 * 
	 * @param mouseEventPosition
	 *            the mouse position
	 * 
	 * @return a 3x3 rectangle centered on the mouse position
	 */
	private Rectangle getHitRectangle(final Point mouseEventPosition)
	{
		// Lines are drawn 1 pixel wide, so the hit area is widened to 3x3 around the pointer to
		// make them easier to hit. For example, a pointer at (10,10) tests the rectangle from
		// (9,9) to (11,11).
		return new Rectangle(mouseEventPosition.x - 1,
				mouseEventPosition.y - 1, 3, 3);
	}

	/**
	 * Gets the cross connection line, which represents the given cross connection.
	 * 
	 * @param crossConnection The cross connection under consideration.
	 * 
	 * @return the cross connection line, which represents the given cross connection.
	 */
	public CrossConnectionLine getLineForCrossConnection(final CrossConnection crossConnection) {
		CrossConnectionLine result = null;
		
		if (crossConnection != null) {
			// This throws if no lines have been set while crossConnection is not null.
			for (final CrossConnectionLine candidate : crossConnectionLines) {
				if (crossConnection.equals(candidate.getCrossConnection())) {
					result = candidate;
					break;
				}				
			}
		}
		
		return result;		
	}
	
	/**
	 * Gets the selected cross connection
	 * @return the selected cross connection, or <code>null</code> if no line is selected
	 */
	public CrossConnection getSelectedCrossConnection() {
		if (selectedCrossConnectionLine == null) {
			return null;
		}
		return selectedCrossConnectionLine.getCrossConnection();
	}
		
	/**
	 * Sets the currently selected cross connection.
	 * @param crossConnection the cross connection to select
	 */
	public void setSelectedCrossConnection(CrossConnection crossConnection) {
		
		// The previous selection is cleared even when no matching line is found, which leaves the
		// panel with no visibly selected line. selectedCrossConnectionLine is then null as well.
		if (selectedCrossConnectionLine != null) {
			selectedCrossConnectionLine.setSelected(false);
			selectedCrossConnectionLine = null;
		}
		
		if (crossConnection != null) {
			for (final CrossConnectionLine candidate : crossConnectionLines) {
				if (crossConnection.equals(candidate.getCrossConnection())) {
					// If several lines match, each one is selected in turn, and the last match
					// remains selected.
					setSelectedCrossConnectionLine(candidate);
				}
			}
		}
	}

	public CrossConnectionLine getSelectedCrossConnectionLine() {		
		return selectedCrossConnectionLine;
	}
	
	public void setSelectedCrossConnectionLine(CrossConnectionLine selectedCrossConnectionLine) {
		if (this.selectedCrossConnectionLine != null) {
			this.selectedCrossConnectionLine.setSelected(false);
		}
		if (selectedCrossConnectionLine != null) {
			selectedCrossConnectionLine.setSelected(true);
		}
		this.selectedCrossConnectionLine = selectedCrossConnectionLine;
	}
	
	/**
	 * Fires the selection events to any interested listeners
	 * @param evt the event to fire
	 */
	protected void fireItemStateChanged(final ItemEvent evt)
	{
		if (evt == null)
		{
			throw new IllegalArgumentException("Null events cannot be fired");
		}

		final Object[] listeners = listenerList.getListenerList();

		// process the listeners last to first
		for (int i = listeners.length - 2; i >= 0; i -= 2)
		{
			if (listeners[i] == ItemListener.class)
			{
				final ItemListener l = (ItemListener) listeners[i + 1];
				l.itemStateChanged(evt);
			}
		}
	}
	
	public void addItemListener(ItemListener item) {
		listenerList.add(ItemListener.class, item);
	}

	public Object[] getSelectedObjects() {		
		// This always returns a one-element array, whose element is null when nothing is selected.
		return new Object[] {selectedCrossConnectionLine};
	}

	public void removeItemListener(ItemListener item) {
		listenerList.remove(ItemListener.class, item);
	}
	
}
