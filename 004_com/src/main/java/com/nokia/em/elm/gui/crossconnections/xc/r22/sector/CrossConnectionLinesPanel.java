package com.nokia.em.elm.gui.crossconnections.xc.r22.sector;

import com.nokia.em.elm.model.crossconnections.CrossConnection;

import java.awt.ItemSelectable;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.event.MouseInputListener;

/**
 * The panel that shows cross-connection lines and captures clicks and
 * rollovers on them.
 * <p>
 * Fires {@link ItemEvent} if a particular line is clicked. There can be only
 * one line selected at any one time.
 */
public class CrossConnectionLinesPanel extends JPanel implements MouseInputListener, ItemSelectable {
	/**
	 * Panel holding the lines. It reports clicks as item events and moves the highlight on mouse
	 * movement.
	 */
	private static final long serialVersionUID = 270276L;
	
	private List<CrossConnectionLine> crossConnectionLines;
	private CrossConnectionLine selectedCrossConnectionLine;
	private CrossConnectionLine highlightedCrossConnectionLine;
	
	/**
	 * Constructs the panel that shows cross-connection lines.
	 */
	public CrossConnectionLinesPanel() {
		addMouseListener(this);
		addMouseMotionListener(this);
		setOpaque(true);
	}

	/**
	 * Returns cross-connection lines this panel shows.
	 * 
	 * @return cross-connection lines this panel shows.
	 */
	public List<CrossConnectionLine> getCrossConnectionLines() {
		return crossConnectionLines;
	}

	/**
	 * Sets the list of cross-connection lines this panel is going to show.
	 * 
	 * @param crossConnectionLines
	 *            the list of cross-connection lines this panel is going to
	 *            show.
	 */
	public void setCrossConnectionLines(List<CrossConnectionLine> crossConnectionLines) {
		this.crossConnectionLines = crossConnectionLines;
	}

	/**
	 * If any of the cross-connection lines is clicked, fires an
	 * {@link ItemEvent} that deselects it if it is selected and selects it
	 * otherwise. Does nothing if no line is clicked.
	 * 
	 * @param event
	 *            the mouse event associated with this event.
	 * 
	 * @see MouseInputListener#mouseClicked(MouseEvent)
	 */
	public void mouseClicked(MouseEvent event) {
		// Clicks do nothing while the panel is disabled or before any lines are set.
		if (crossConnectionLines != null && isEnabled()) {
			Rectangle hitRectangle = getHitRectangle(event.getPoint());
			CrossConnectionLine crossConnectionLine;
			ItemEvent itemEvent;
			
			crossConnectionLine = getLineUnderRectangle(hitRectangle);
			if (crossConnectionLine != null) {
				itemEvent = null;
				// The event only requests a toggle. This method changes no selection itself;
				// listeners are expected to act on it.
				if (crossConnectionLine.isSelected()) {
					itemEvent = new ItemEvent( this, ItemEvent.ITEM_STATE_CHANGED, crossConnectionLine, ItemEvent.DESELECTED );
				}
				else {
					itemEvent = new ItemEvent( this, ItemEvent.ITEM_STATE_CHANGED, crossConnectionLine, ItemEvent.SELECTED );
				}
				
				fireItemStateChanged( itemEvent );
			}
		}
	}
	
	/**
	 * If mouse is moved over one of the cross-connection lines, marks that
	 * line as highlighted and unhighlights any previously highlighted line.
	 * Does nothing if no line is highlighted.
	 * 
	 * @see MouseInputListener#mouseMoved(MouseEvent)
	 */
	public void mouseMoved(MouseEvent event) {
		boolean repaintRequired = false;
		
		if (crossConnectionLines != null && isEnabled()) {
			CrossConnectionLine crossConnectionLine;
			Rectangle hitRectangle;
			
			// The previous highlight is always cleared first, so at most one line is highlighted
			// at a time.
			if (highlightedCrossConnectionLine != null) {
				highlightedCrossConnectionLine.setHighlighted(false);
				highlightedCrossConnectionLine = null;
				repaintRequired = true;
			}
			
			hitRectangle = getHitRectangle(event.getPoint());
			crossConnectionLine = getLineUnderRectangle(hitRectangle);
			if (crossConnectionLine != null) {
				crossConnectionLine.setHighlighted(true);
				highlightedCrossConnectionLine = crossConnectionLine;
				repaintRequired = true;
			}
			
			// Repaints only when the highlight changed or was cleared.
			if (repaintRequired) {
				repaint();
			}
		}
	}
	
	/**
	 * Returns the first found connection line which intersects hit rectangle.
	 * 
	 * @param hitRectangle
	 *            the rectangle to look for connection lines under.
	 * @return the first found connection line which intersects hit rectangle.
	 */
	private CrossConnectionLine getLineUnderRectangle(Rectangle hitRectangle) {
		CrossConnectionLine crossConnectionLine = null;
		
		// Lines earlier in the list win when several overlap the hit area.
		for (Iterator<CrossConnectionLine> iterator = crossConnectionLines.iterator(); iterator.hasNext(); ) {
			CrossConnectionLine listCrossConnectionLine = iterator.next();
			
			if (listCrossConnectionLine.intersects( hitRectangle )) {
				crossConnectionLine = listCrossConnectionLine;
				break; // Only one line can be clicked at a time.
			}
		}
		
		return crossConnectionLine;
	}
	
	/**
	 * Returns a bounding rectangle with given point as the center, to compare
	 * a mouse click or a roll-over with.
	 * 
	 * @param point
	 *            the point to be the center of the rectangle.
	 * @return a rectangle around the point.
	 */
	private Rectangle getHitRectangle(Point point) {
		// A 3x3 box centred on the point gives about a one-pixel tolerance on each side: the point
		// (10,10) becomes x 9..11, y 9..11.
		return new Rectangle( point.x - 1, point.y - 1, 3, 3 );
	}

	/**
	 * Not implemented in this class.
	 * 
	 * @see MouseInputListener#mousePressed(MouseEvent)
	 */
	public void mousePressed(MouseEvent e) {
	}

	/**
	 * Not implemented in this class.
	 * 
	 * @see MouseInputListener#mouseReleased(MouseEvent)
	 */
	public void mouseReleased(MouseEvent e) {
	}

	/**
	 * Not implemented in this class.
	 * 
	 * @see MouseInputListener#mouseEntered(MouseEvent)
	 */
	public void mouseEntered(MouseEvent e) {
	}

	/**
	 * Not implemented in this class.
	 * 
	 * @see MouseInputListener#mouseExited(MouseEvent)
	 */
	public void mouseExited(MouseEvent e) {
	}

	/**
	 * Not implemented in this class.
	 * 
	 * @see MouseMotionListener#mouseDragged(MouseEvent)
	 */
	public void mouseDragged(MouseEvent e) {
	}
	
	/**
	 * Returns the line associated with the passed cross-connection.
	 * 
	 * @param crossConnection Connection to look for
	 * @return Found connection line or <code>null</code> if not found
	 */
	public CrossConnectionLine getLineForCrossConnection(CrossConnection crossConnection) {
	    CrossConnectionLine	connectionLine=null;
	    
	    if( crossConnection != null ) {
	        // Requires the lines to be set when the cross-connection is non-null. The first equal
	        // match wins.
	        for( Iterator<CrossConnectionLine>	iter=crossConnectionLines.iterator();(connectionLine == null) && iter.hasNext();) {
	            CrossConnectionLine	connLine=iter.next();
	            if( crossConnection.equals( connLine.getCrossConnection() ) ) {
	                connectionLine = connLine;
	            }
	        }
	    }
	    
	    return( connectionLine );
	}
	
	
	public CrossConnection getSelectedCrossConnection() {
		// Null when no line is selected.
		return selectedCrossConnectionLine != null ? selectedCrossConnectionLine.getCrossConnection() : null;
	}
	
	public void setSelectedCrossConnection(final CrossConnection crossConnection) {
		// The old line is deselected even if no new match is found, and
		// selectedCrossConnectionLine is cleared in that case.
		if( selectedCrossConnectionLine != null ) {
			selectedCrossConnectionLine.setSelected(false);
			selectedCrossConnectionLine = null;
		}
		if( crossConnection != null ) {
			// With several equal matches, the last one ends up selected.
			for( CrossConnectionLine	line : crossConnectionLines ) {
				if( crossConnection.equals(line.getCrossConnection())) {
					setSelectedCrossConnectionLine( line );
				}
			}
		}
	}
	
	public CrossConnectionLine getSelectedCrossConnectionLine() {
		return selectedCrossConnectionLine;
	}
	
	/**
	 * Deselects the old line before selecting the new one, so passing the same line leaves it
	 * selected.
	 */
	public void setSelectedCrossConnectionLine(CrossConnectionLine crossConnectionLine) {
		if( selectedCrossConnectionLine != null ) {
			selectedCrossConnectionLine.setSelected( false );
		}
		if( crossConnectionLine != null ) {
			crossConnectionLine.setSelected( true );
		}
		selectedCrossConnectionLine = crossConnectionLine;
	}

	/**
	 * listenerList stores pairs of class and listener, so the loop steps by 2 from the end. A null
	 * event is rejected.
	 */
	protected void fireItemStateChanged(ItemEvent event) {
		Object[] listeners = null;
		
		if( event != null ) {
			listeners = listenerList.getListenerList();
			// Process the listeners last to first, notifying
			// those that are interested in this event.
			for (int i = listeners.length - 2; i >= 0; i -= 2) {
				if (listeners[i] == ItemListener.class) {
					((ItemListener) listeners[i + 1]).itemStateChanged(event);
				}
			}
		}
		else {
			throw new IllegalArgumentException("Null events cannot be fired");
		}
	}

	public void addItemListener(ItemListener listener) {
		listenerList.add(ItemListener.class, listener);
	}

	public Object[] getSelectedObjects() {
		// Returns an array holding null when nothing is selected, never an empty array.
		return new Object[] { selectedCrossConnectionLine };
	}

	public void removeItemListener(ItemListener listener) {
		listenerList.remove(ItemListener.class, listener);
	}
}
