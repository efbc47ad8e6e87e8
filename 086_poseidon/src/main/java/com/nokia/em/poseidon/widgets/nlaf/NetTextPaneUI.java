/*
 * Supplies a new UI delegate for each text pane; it sets antialiasing on the Graphics through
 * NetLookAndFeel before the standard text pane painting.
 */
package com.nokia.em.poseidon.widgets.nlaf;

import com.jalsalor.laf.NetLookAndFeel;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextPaneUI;

public class NetTextPaneUI
    extends BasicTextPaneUI {
    public static ComponentUI createUI(JComponent c) {
        return new NetTextPaneUI();
    }

    /**
     * The toggle runs first so that every text drawn by the basic painting uses it.
     */
    protected void paintSafely(Graphics g) {
        NetLookAndFeel.toggleTextAntialiasing(g);
        super.paintSafely(g);
    }
}
