/*
 * Paints the legend background. After the normal component painting, it fills a rounded rectangle
 * with the Color stored in the owning ChartPanel's property at entry 0 and outlines it with the
 * UIManager color named by entry 1. When that property is null, only the standard background is
 * painted. The drawing is wrapped in LafUtils prepareGraphics and restoreGraphics, so the state
 * that prepareGraphics changes is handed back before the Graphics goes on to borders and children.
 */
package com.nokia.widgets.chart.impl;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.UIManager;

import com.nokia.laf.util.LafUtils;

class RoundedPanel extends JPanel {
	
	final ChartPanel chartPanel;

	private static final String[] STRINGS;

	static {
		String[] encoded = { "", "" };
		STRINGS = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			STRINGS[index] = decode(encoded[index]);
		}
	}

	RoundedPanel(ChartPanel chartPanel, LayoutManager layout) {
		super(layout);
		this.chartPanel = chartPanel;
	}

	// XOR-decodes an entry of the string table
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 100;
					break;
				case 1:
					key = 46;
					break;
				case 2:
					key = 59;
					break;
				case 3:
					key = 10;
					break;
				default:
					key = 32;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
	
	@Override
	protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        Object userData = LafUtils.prepareGraphics(g);
        Color fillColor = (Color) chartPanel.getChartProperty(STRINGS[0]);
        if (fillColor != null) {
            g.setColor(fillColor);
            // The corner arcs are 10 pixels. The outline uses width and height minus 1 so its
            // right and bottom edges stay inside the component.
            g.fillRoundRect(0, 0, getWidth(), getHeight(), 10, 10);

            g.setColor(UIManager.getColor(STRINGS[1]));
            g.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 10, 10);
        }

        LafUtils.restoreGraphics(g, userData);
    }
}
