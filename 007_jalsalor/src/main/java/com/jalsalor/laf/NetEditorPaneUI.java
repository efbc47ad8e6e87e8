package com.jalsalor.laf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicEditorPaneUI;

/**
 * Editor pane UI that applies the text antialiasing setting before painting.
 */
public class NetEditorPaneUI extends BasicEditorPaneUI
{
    /**
     * Creates a UI for the JEditorPane.
     *
     * @param c the JEditorPane object
     * @return the UI object
     */
    public static ComponentUI createUI(final JComponent c) {
        return new NetEditorPaneUI();
    }

    protected void paintSafely(final Graphics g) {
        // The antialiasing setting is applied to this Graphics before the text is painted, so
        // every repaint of the pane uses it.
        NetLookAndFeel.toggleTextAntialiasing(g);
        super.paintSafely(g);
    }
}
