package com.nokia.em.poseidon.gui.common.edittable.renderers;

import com.nokia.laf.NetLookAndFeel;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Static painting helpers for table cell renderers.
 */
public class PLookNFeelHelper {
    /**
     * Paint cell that is deleted in vision. Horizontal line is drawn across cell in the focus color.
     *
     *
     * @param g
     * @param component component used in painting
     * @param disabled <code>true</code> if disabled
     */
    public static void paintDeletedCell(final Graphics g,
                                        final JComponent component,
                                        final boolean disabled) {
        // The disabled flag is not used; the strike line is always drawn in the focus color.
        g.setColor(NetLookAndFeel.getFocusColor());
        // Example: a 20 pixel high cell gets its line at y = 10, across the full width.
        g.drawLine(0,
                   component.getHeight() / 2,
                   component.getWidth(),
                   component.getHeight() / 2);
    }
    
    /**
     * Set state of the component painted.
     *
     *
     * @param component component to change to the given state
     * @param state state to set on
     */
    public static void paintCellState(final JComponent component, final boolean state) {
        // For a panel, only its direct children are enabled or disabled, not the panel itself or
        // deeper descendants.
        if (component instanceof JPanel) {
            final Component[] components = ((JPanel)component).getComponents();
            
            for (int i = 0; i < components.length; i++) {
                components[i].setEnabled(state);
            }
        } else {
            component.setEnabled(state);
        }
    }
}
