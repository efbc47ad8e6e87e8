package com.nokia.em.poseidon.widgets.nlaf;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToolBarSeparatorUI;

/**
 * {@link javax.swing.plaf.ToolBarSeparatorUI} implementation for the netlaf.
 */
public class NetToolBarSeparatorUI extends BasicToolBarSeparatorUI {

    /**
     * Creates a NetToolBarSeparatorUI instance.
     * 
     * @param c
     *            component
     * @return instance
     */
    public static ComponentUI createUI(JComponent c) {
        return new NetToolBarSeparatorUI();
    }

    /**
     * Paints this separator UI.
     * 
     * @param g
     *            graphics
     * @param c
     *            component
     */
    @Override
    public void paint(Graphics g, JComponent c) {
        super.paint(g, c);

        int w = c.getWidth();

        int x = (w / 2);
        Insets insets = c.getInsets();
        int sy = insets.top;

        Color bak = g.getColor();
        g.setColor(NetTheme.COLOR_BLUE_5);
        // draw separator
        g.drawLine(x, sy, x, c.getHeight() - insets.bottom);
        g.setColor(bak);
    }
}
