/*
 * Draws a tooltip outline rounded by 6 px in the theme's tooltip border color, then a drop shadow,
 * restoring color and antialiasing afterwards.
 */
package com.nokia.laf.borders;

import com.nokia.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.UIManager;

/** Rounded border with drop shadow for tooltips. */
public class NetTooltipBorder extends BaseBorder {
    public NetTooltipBorder() {
        super(2, 3, 5, 4);
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Color oldColor = g.getColor();
        Object oldAa = NetUtils.antiAliasingOn(g);
        g.setColor(UIManager.getColor("ToolTip.borderColor"));
        ((Graphics2D)g).drawRoundRect(x + 2, y + 1, width - 6, height - 6, 6, 6);
        NetUtils.drawDropShadow((Graphics2D)g, (Color[])UIManager.get("ToolTip.dropShadow"), new Insets(1, 2, 4, 3), x, y, width, height, 6);
        NetUtils.setAntialiasing(g, oldAa);
        g.setColor(oldColor);
    }
}
