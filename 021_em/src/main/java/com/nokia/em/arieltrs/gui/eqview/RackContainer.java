package com.nokia.em.arieltrs.gui.eqview;

import com.jalsalor.widgets.layout.PHorizontalLayout;
import com.jalsalor.widgets.layout.PVerticalLayout;

import java.awt.Insets;

import javax.swing.JPanel;

/**
 * A rack of other slots.
 * 
 * RackContainerUI paints it on screen.
 */
public class RackContainer extends JPanel {
// ************************** Layout constants **********************
    
    /**
     * Layout constants of the slots.
     */
    protected static final int LAYOUT_ROW = 0;
    /**
     * These values are the reverse of NetworkElementButton's constants: here 0 is a row and 1 is a
     * column.
     */
    protected static final int LAYOUT_COLUMN = 1;
    
// ********************** Bounds constants *************************

    /**
     * Default insets of this component.
     */
    protected static final int INSET_TOP = 1;
    protected static final int INSET_LEFT = 1;
    protected static final int INSET_BOTTOM = 1;
    protected static final int INSET_RIGHT = 1;
    
// ********************** Fields ***********************************

    /**
     * Position of this rack.
     */
    private int myPosition;
    
    /**
     * Insets of this component.
     */
    private Insets myInsets = new Insets(INSET_TOP, INSET_LEFT, INSET_BOTTOM, INSET_RIGHT);
    
    
    /**
     * Current slot layout.
     */
    private int mySlotLayout;

// ************************** Constructors ***************************************
    
    /**
     * Default constructor for empty rack: all slots placed as row.
     */
    public RackContainer() {
        this(LAYOUT_ROW);
    }

    /**
     * Creates a rack with a given layout: either row (0) or column (1)
     * @param layout
     */
    public RackContainer(int layout) {
        super();

        setSlotLayout(layout);
        // Racks are never focus targets, so keyboard focus skips them.
        setFocusable(false);
        // Opaque so the background set by RackContainerUI, the slot filling or the rack filling,
        // is painted.
        setOpaque(true);
    }
    
// ***************************** Setters and getters *****************************
    
    /**
     * Returns this instance to its default state, use when you can't create a new instance.
     */
    public void reset() {
        // Position goes back to 0 along with the layout, UI defaults, enabled state and children.
        myPosition = 0;
        setSlotLayout(LAYOUT_ROW);
        // Reinstalling the UI sets the background back to SLOT_FILLING.
        getUI().installUI(this);
        setEnabled(true);
        removeAll();
    }
    
    /**
     * Sets the position of this rack.
     * @param position
     */
    public void setPosition(int position) {
        myPosition = position;
    }
    
    /**
     * Returns the position of this rack.
     */
    public int getPosition() {
        return myPosition;
    }
    
    /**
     * Provides a chance to be able to represent a unit simply as a list of slot, or to order these
     * slots along several rows.
     * 0 signals that all components within will be aligned horizontally.
     * 1 signals that all components within will be stacked vertically.
     * Any other value is treated as 0.
     * Defaults to 0.
     * @param slotLayout The slot layout to set
     * 
     * @see #LAYOUT_ROW
     * @see #LAYOUT_COLUMN
     */
    public void setSlotLayout(int slotLayout) {
        mySlotLayout = slotLayout;
        // Only LAYOUT_COLUMN stacks vertically. Any other value lays out horizontally but is still
        // stored as given.
        switch (mySlotLayout) {
            case LAYOUT_COLUMN :
                setLayout(new PVerticalLayout(0, 1, 0, 0));
                break;
            default :
                // The 1-pixel gap matches the 1-pixel gap RackContainerUI.drawLines leaves between
                // rack posts.
                setLayout(new PHorizontalLayout(1, 1, 0, 0));
                break;
        }
    }
    
    /**
     * Returns current layout of the component;
     * one of LAYOUT_COLUMN or LAYOUT_ROW of the class.
     * 
     * @return Value of mySlotLayout

     * @see #LAYOUT_ROW
     * @see #LAYOUT_COLUMN
     */
    public int getSlotLayout() {
        return mySlotLayout;
    }
    
    /**
     * Sets the insets of this component.
     */
    public void setInsets(int top, int left, int bottom, int right) {
        // Changes in place the object that getInsets returns.
        myInsets.top = top;
        myInsets.left = left;
        myInsets.bottom = bottom;
        myInsets.right = right;
    }
    
    public String getUIClassID() {
        return "RackContainerUI";
    }

    public void updateUI() {
        setUI(RackContainerUI.createUI(this));
    }
    
    /**
     * Returns the insets set for this component.
     */
    public Insets getInsets() {
        return myInsets;
    }
}
