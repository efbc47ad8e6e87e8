package com.nokia.em.arieltrs.gui.eqview;

import com.nokia.em.poseidon.util.NokiaPalette;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicPanelUI;

/**
 * UI delegate painting a rack container.
 */
public class RackContainerUI extends BasicPanelUI {
    /**
     * Color of slot filling.
     */
    public static final Color SLOT_FILLING = new Color(215, 215, 215);
    
// ******************** Fields ****************************

    /**
     * Delegate instance is always singular.
     */
    private static final RackContainerUI SHARED_INSTANCE = new RackContainerUI();
    
    /**
     * Size provided to paint().
     */
    protected Dimension mySize = new Dimension();
    
    private Color myRackFillingColor  = new Color(0xea, 0xea, 0xea);
    
    /**
     * Remembers if color of UI was changed from slot filling to rack filling.
     */
    private boolean myIsColorChanged;
    
// ******************** Initialization of variables *******************************************
    
    /**
     * This method opens the possibility to create the right delegate based on the type of component.
     * @param c Component for which delegate will be created.
     */
    public static RackContainerUI createUI(RackContainer c) {
        // The argument is ignored. One instance serves every rack, so mySize and myIsColorChanged
        // are shared.
        return SHARED_INSTANCE; 
    }
    
    /**
     * Private; only the static SHARED_INSTANCE is created.
     */
    private RackContainerUI() {
        super();
    }

// ******************** BasicPanelUI overrides *********************************************    

    /**
     * Sets the slot filling as background.
     */
    public void installUI(JComponent c) {
        super.installUI(c);
        // Every install resets the background to the slot filling.
        c.setBackground(SLOT_FILLING);
    }

    /** 
     * Paints the rack lines; a 2x2 container gets the rack filling color instead.
     */
    public void paint(Graphics g, JComponent c) {
        Graphics2D g2 = (Graphics2D) g;
        
        c.getSize(mySize);
        // A 2x2 container gets the rack filling and no lines. JComponent.setBackground repaints
        // when the colour changes, so the new fill shows on the following paint.
        if (mySize.height == 2 && mySize.width == 2) {        
            c.setBackground(myRackFillingColor);
            myIsColorChanged = true;
            return;
        }
        
// Return filling color to normal when it was changed.
        if (myIsColorChanged) {
            // Restores the slot filling once the container is no longer 2x2.
            c.setBackground(SLOT_FILLING);
            myIsColorChanged = false;
        }
        
        if (c.isEnabled()) {
            drawLines(g2, NetworkElementButtonUI.NETWORK_ELEMENT, mySize);   
        }
        else {
            drawLines(g2, NokiaPalette.GRAY10, mySize);   
        }
    }
    
// ******************* Rendering *********************************************
    
    /**
     * Draws a rack in a given color.
     */
    private void drawLines(Graphics2D g2, Color c, Dimension size) {
        g2.setColor(c);
        
        // Top, left and bottom edges only. The right edge comes from the first post drawn in the
        // loop below.
        g2.drawLine(1, 0, size.width - 2, 0);
        g2.drawLine(0, 1, 0, size.height - 2);
        g2.drawLine(1, size.height - 1, size.width - 2, size.height - 1);

// Rack posts.
        // There is no previous slot, therefore preceding gap is not needed here.
        int width = size.width;
        // Posts run leftwards from the right edge, one per unit width plus a 1-pixel gap, while
        // more than a unit width remains. For a unit width of 20 and a width of 63, posts fall at
        // x = 62, 41 and 20.
        while (width > UnitButtonUI.NORMAL_UNIT_WIDTH) {
            g2.drawLine(width - 1, 1, width - 1, size.height - 2);
            width = width - UnitButtonUI.NORMAL_UNIT_WIDTH  - 1; // 1 is the gap itself.
        }
    }
}
