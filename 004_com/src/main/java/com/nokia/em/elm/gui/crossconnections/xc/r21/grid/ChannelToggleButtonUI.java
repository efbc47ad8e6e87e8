package com.nokia.em.elm.gui.crossconnections.xc.r21.grid;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.plaf.basic.BasicToggleButtonUI;

/**
 * This class is implementing UI for ToggleButton.
 * It changes the Antialiasing Hints for this button only.
 * Implemented as Singleton.
 * 
 *
 */
public class ChannelToggleButtonUI extends BasicToggleButtonUI {

    private static final ChannelToggleButtonUI THE_INSTANCE = new ChannelToggleButtonUI();

    /**
     * Returns the instance of ChannelToggleButtonUI.
     * This is Singleton. 
     * 
     * @return the instance of ChannelToggleButtonUI.
     */
    public static ChannelToggleButtonUI getUI() {
        return THE_INSTANCE;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void paintText(Graphics g, AbstractButton b, Rectangle textRect,
            String text) {

        // This cast means the UI may only be installed on ChannelToggleButton instances.
        if (((ChannelToggleButton) b).getType() == 
            ChannelToggleButton.TYPE_VERTICAL_BUTTON) {
            // Vertical buttons move their text one pixel right.
            textRect.x ++;
        }

        ButtonModel model = b.getModel();
        if (model.isArmed() || model.isPressed() || 
                model.isSelected() || !model.isEnabled()) {
            // Pressed, selected or disabled states move the text one more pixel right and down; a
            // selected vertical button's text sits 2 pixels right and 1 down.
            textRect.x ++;
            textRect.y ++;
        }

        Graphics2D g2d = (Graphics2D) g;

        // Hints are saved and restored so antialiasing affects only this text and not other
        // painting on the shared Graphics.
        RenderingHints origRenderingHints = g2d.getRenderingHints();
        g2d.addRenderingHints(new RenderingHints(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON));
        super.paintText(g, b, textRect, text);

        g2d.setRenderingHints(origRenderingHints);

    }
}
