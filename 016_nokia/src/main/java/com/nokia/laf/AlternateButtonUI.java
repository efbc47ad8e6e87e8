package com.nokia.laf;

import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalButtonUI;

/**
 * The alternate button style that a client property selects (see the button UIs' createUI): a
 * flat button that fills no background of its own until the mouse is over it or it is pressed
 * or selected.
 */
public class AlternateButtonUI extends MetalButtonUI {

    /**
     * One delegate is shared by every button using this style, so it must hold no per-button
     * state.
     */
    private static final AlternateButtonUI instance = new AlternateButtonUI();

    public static ComponentUI createUI(JComponent c) {
        return instance;
    }

    public void installDefaults(AbstractButton b) {
        super.installDefaults(b);
        b.setRolloverEnabled(true);
        // The content area is not filled, so update() below paints the only background, and only
        // in the listed states.
        b.setContentAreaFilled(false);
    }

    public void update(Graphics g, JComponent c) {
        AbstractButton b = (AbstractButton) c;
        ButtonModel model = b.getModel();
        if (model.isRollover() || model.isPressed() || model.isSelected()) {
            // Pressed or selected wins over rollover.
            g.setColor(model.isPressed() || model.isSelected() ? LafDefaults.getPressedColor() : LafDefaults.getRolloverColor());
            g.fillRect(0, 0, c.getWidth(), c.getHeight());
        }
        // Calls paint directly rather than super.update, which could fill the background again
        // over the colour above.
        paint(g, c);
    }
}
