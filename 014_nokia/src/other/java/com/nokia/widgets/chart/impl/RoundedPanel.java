/*
 * Used by ChartPanel2 as the container for the legend items. After normal painting it reads a
 * Color from the chart's properties under STRINGS[1]. When that colour is present, it fills the
 * whole panel with a rounded rectangle in that colour and outlines it with the UIManager colour
 * STRINGS[0]. Rendering hints are saved before drawing and restored afterwards.
 */
package com.nokia.widgets.chart.impl;

import com.nokia.laf.util.LookAndFeelUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.UIManager;

/*
 * Panel that paints a rounded, outlined background when the chart supplies a color for it.
 */
class RoundedPanel extends JPanel {

    final ChartPanel2 chart;

    // string table; each entry is decoded with a rotating XOR mask
    private static final String[] STRINGS;

    static {
        String[] encoded = new String[] { "", "" };
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                switch (j % 5) {
                    case 0:
                        mask = 97;
                        break;
                    case 1:
                        mask = 29;
                        break;
                    case 2:
                        mask = 126;
                        break;
                    case 3:
                        mask = 109;
                        break;
                    default:
                        mask = 83;
                        break;
                }
                chars[j] = (char) (chars[j] ^ mask);
            }
            STRINGS[i] = new String(chars).intern();
        }
    }

    RoundedPanel(ChartPanel2 chart, LayoutManager layoutmanager)
    {
        super(layoutmanager);
        this.chart = chart;
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        
        // Saved first so that any hint changes made for drawing are undone before other components
        // paint with this Graphics.
        Object obj = LookAndFeelUtil.getRenderingHints(g);
        
        Color color = (Color)chart.getChartProperty(STRINGS[1]);
        
        // With no colour set, only the standard panel background is painted.
        if(color != null)
        {
            g.setColor(color);
            g.fillRoundRect(0, 0, getWidth(), getHeight(), 10, 10);
            g.setColor(UIManager.getColor(STRINGS[0]));
            // Corners use a 10-pixel arc; the outline stops one pixel short so the stroke stays
            // inside the panel.
            g.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 10, 10);
        }
        
        LookAndFeelUtil.restoreRenderingHints(g, obj);
    }

}
