package com.nokia.em.elm.gui.crossconnections.fxfa.grid;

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
 * Class responsible for drawing a list of Cross Connection Lines
 * and capturing mouse events on the lines to click and roll over them.
 */
public class CrossConnectionLinesPanel extends JPanel implements MouseInputListener, ItemSelectable {

    /** Unique ID for serialization */
    private static final long serialVersionUID = 270276L;

    /**
     * List of all the CrossConnectionLine object stored in the model.
     */
    private List<CrossConnectionLine> crossConnectionLines;

    /**
     * The cross connection that is currently selected, or null.
     */
    private CrossConnectionLine selectedCrossConnectionLine;

    /**
     * The cross connection that is currently highlighted (touched by the
     * mouse pointer) or null if the mouse is not touching a line.
     */
    private CrossConnectionLine highlightedCrossConnectionLine;

    /**
     * Create a CrossConnectionLines component.
     */
    public CrossConnectionLinesPanel() {

        addMouseListener(this);
        addMouseMotionListener(this);
        setOpaque(true);
    }

    /**
     * @return the cross connection lines.
     */
    public List<CrossConnectionLine> getCrossConnectionLines() {
        return crossConnectionLines;
    }

    /**
     * @param crossConnectionLines the crossConnectionLines to set.
     */
    public void setCrossConnectionLines(List<CrossConnectionLine> crossConnectionLines) {
        this.crossConnectionLines = crossConnectionLines;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void paintComponent(Graphics g) {

        super.paintComponent(g);
        // A copy of the graphics is used so that the antialiasing hint does not alter the caller's
        // context. It is disposed after painting.
        Graphics2D g2 = (Graphics2D)g.create();

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        if (crossConnectionLines != null) {

            for (CrossConnectionLine currLine : crossConnectionLines) {

                currLine.draw(g2);
            }
        }

        g2.dispose();
    }

    /**
     * When a cross connection line is clicked,
     * we fire an ItemEvent to select or deselect it.
     * {@inheritDoc}
     * @param event {@inheritDoc}
     */
    public void mouseClicked(MouseEvent event) {

        if (crossConnectionLines != null && isEnabled()) {

            ItemEvent fireEvent = null;
            // A click only fires an event asking to toggle the line; the selection is not changed
            // here. Listeners are expected to call setSelectedCrossConnectionLine.
            CrossConnectionLine hitLine = getLineUnderRectangle(getHitRectangle(event.getPoint()));

            if (hitLine != null) {

                if (hitLine.isSelected()) {
                    // The event state is the opposite of the line's current selection, so a click
                    // on a selected line requests deselection.
                    fireEvent = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, hitLine, ItemEvent.DESELECTED);
                } else {
                    fireEvent = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, hitLine, ItemEvent.SELECTED);
                }
                fireItemStateChanged(fireEvent);
            }
        }
    }

    /**
     * When the mouse is over a cross connection line,
     * we want to highlight it.
     * {@inheritDoc}
     * @param event {@inheritDoc}
     */
    public void mouseMoved(MouseEvent event) {

        boolean useRepaint = false;

        if (crossConnectionLines != null && isEnabled()) {

            // The previous highlight is always cleared first, so at most one line is highlighted
            // and the tooltip never outlives its line.
            if (highlightedCrossConnectionLine != null) {

                // There was a previously highlighted line - turn it off.
                highlightedCrossConnectionLine.setHighlighted(false);
                highlightedCrossConnectionLine = null;
                setToolTipText(null);
                useRepaint = true;
            }

            // Check the new position to see if the mouse is over a line -
            // if it is, highlight it.
            CrossConnectionLine currHover = getLineUnderRectangle(getHitRectangle(event.getPoint()));

            if (currHover != null) {

                currHover.setHighlighted(true);
                highlightedCrossConnectionLine = currHover;
                // A line with no cross connection is still highlighted, but it gets no tooltip.
                if (currHover.getCrossConnection() != null) {
                    setToolTipText(ToolTipBuilder.getTipText(currHover.getCrossConnection()));
                }
                useRepaint = true;
            }

            if (useRepaint) {
                repaint();
            }
        }
    }

    /**
     * Find the line on the page that intersects/overlaps
     * the Rectangle passed in.
     * @param  hitRect the Rectangle to check for intersection
     * with.
     * @return the first line that touches/overlaps the
     * Rectangle, or null if it does not touch or
     * does not overlap any line on the page.
     */
    private CrossConnectionLine getLineUnderRectangle (Rectangle hitRect) {

        CrossConnectionLine returnLine = null;

        // Lines are tested in list order, so where lines overlap, the earliest one in the list
        // wins the hit.
        for (CrossConnectionLine currLine : crossConnectionLines) {

            if (currLine.intersects(hitRect)) {

                returnLine = currLine;
                break;
            }
        }

        return returnLine;
    }

    /**
     * Get the hit rect for evaluation.
     * @param mousePoint point where the mouse was pressed (i.e. the Point relative to the canvas).
     * @return Rectangle in canvas space to represent an actual mouse hit.
     */
    private Rectangle getHitRectangle (Point mousePoint) {

        // Give the square a dimension of 3 because if the mouse is right
        // on the edge of the line graphic and not based directly on the point
        // of the mouse it might get 1 off (measuring in pixels here), hence, 0, 1, 2
        // is used.
        return new Rectangle(mousePoint.x - 1, mousePoint.y - 1, 3, 3);
    }

    /**
     * {@inheritDoc}
     */
    public void mousePressed(MouseEvent event) {
        // Empty
    }

    /**
     * {@inheritDoc}
     */
    public void mouseReleased(MouseEvent event) {
        // Empty
    }

    /**
     * {@inheritDoc}
     */
    public void mouseEntered(MouseEvent event) {
        // Empty
    }

    /**
     * {@inheritDoc}
     */
    public void mouseExited(MouseEvent event) {
        // Empty
    }

    /**
     * {@inheritDoc}
     */
    public void mouseDragged(MouseEvent event) {
        // Empty
    }

    /**
     * Return the CrossConnectionLine that represents a particular CrossConnection
     * that the CrossConnectionLinesPanel is keeping track of.
     * @param crossConnection the CrossConnection to retrieve the corresponding line for.
     * @return the line for the cross connection passed in or null if
     * one does not exist.
     */
    public CrossConnectionLine getLineForCrossConnection (CrossConnection crossConnection) {

        CrossConnectionLine returnLine = null;

        if (crossConnection != null) {

            // This throws if a non-null cross connection is passed while no lines have been set.
            for (CrossConnectionLine currLine : crossConnectionLines) {

                if (crossConnection.equals(currLine.getCrossConnection())) {

                    returnLine = currLine;
                    break;
                }
            }
        }

        return returnLine;
    }

    /**
     * Get the selected cross connection, or null if there is not
     * one selected.
     * @return the CrossConnection that is selected or null if
     * there is not one selected.
     */
    public CrossConnection getSelectedCrossConnection () {

        if (selectedCrossConnectionLine == null) {
            return null;
        }
        return selectedCrossConnectionLine.getCrossConnection();
    }

    /**
     * @param crossConnection the CrossConnection to select (i.e. highlight on screen).
     */
    public void setSelectedCrossConnection (CrossConnection crossConnection) {

        // If no line matches, the old selection is deselected and no line stays selected.
        if (selectedCrossConnectionLine != null) {
            // deselect the currently selected cross connection line
            selectedCrossConnectionLine.setSelected(false);
            selectedCrossConnectionLine = null;
        }

        if (crossConnection != null) {

            for (CrossConnectionLine currLine : crossConnectionLines) {

                // There is no break here, so if several lines match, the last one becomes the
                // selected line.
                if (crossConnection.equals(currLine.getCrossConnection())) {
                    // found it...
                    setSelectedCrossConnectionLine(currLine);
                }
            }
        }
    }
    
    /**
     * @return the CrossConnectionLine that represents the currently selected line.
     */
    public CrossConnectionLine getSelectedCrossConnectionLine() {
        return selectedCrossConnectionLine;
    }

    /**
     * Set the currently selected line (i.e. show it highlighted on the screen).
     * @param selectedLine the CrossConnectionLine to select.
     */
    public void setSelectedCrossConnectionLine(CrossConnectionLine selectedLine) {
        // The old line is deselected before the new one is selected, so reselecting the same line
        // leaves it selected.
        if (this.selectedCrossConnectionLine != null) {
            // deselect the old line
            this.selectedCrossConnectionLine.setSelected(false);
        }

        if (selectedLine != null) {
            // select the new line
            selectedLine.setSelected(true);
        }

        this.selectedCrossConnectionLine = selectedLine;
    }

    /**
     * Notify all registered item listeners of the given event.
     * @param e the event to fire; must not be null.
     */
    protected void fireItemStateChanged (ItemEvent e) {

        if (e != null) {

            Object[] listeners = listenerList.getListenerList();
            // Process listeners last to first
            for (int i = listeners.length - 2; i >= 0; i -= 2) {
                if (listeners[i] == ItemListener.class) {
                    ((ItemListener)listeners[i + 1]).itemStateChanged(e);
                }
            }
        } else {

            throw new IllegalArgumentException("Null events cannot be fired"); //$NON-NLS-1$
        }
    }

    /**
     * {@inheritDoc}
     */
    public void addItemListener (ItemListener itemListener) {

        listenerList.add(ItemListener.class, itemListener);

    }

    /**
     * {@inheritDoc}
     */
    public Object[] getSelectedObjects() {

        // The result always has exactly one element, and that element is null when nothing is
        // selected.
        return new Object[]{selectedCrossConnectionLine};
    }

    /**
     * {@inheritDoc}
     */
    public void removeItemListener (ItemListener itemListener) {

        listenerList.remove(ItemListener.class, itemListener);
    }
}
