/*
 * Shows one chart series in the legend as a row with an optional check box and a label carrying
 * the series icon and title. The constructor builds the row at once and takes the label font from
 * a chart property. Toggling the check box writes the new state into the series and asks the chart
 * to repaint its plot. The panel registers itself as the check box listener, so removeListeners
 * should be called when the row is discarded.
 */
package com.nokia.widgets.chart.impl;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.widgets.chart.ChartColors;
import com.nokia.widgets.labels.Labels;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class represents the UI component for a legend item.
 */

public class LegendItemPanel extends JPanel implements ItemListener {

	protected ChartPanel2 chart;
	private JCheckBox checkBox;
	private JLabel label;
	private ChartSeries legendItem;

	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode("")
	};

	// The string table is stored XOR-scrambled and unscrambled once when the class loads.
	private static String decode(String scrambled) {
		// Each char is XORed with a mask chosen by its index modulo 5, so the masks repeat every
		// five chars; index 7, for example, takes the remainder-2 mask, 74.
		char[] chars = scrambled.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 111;
					break;
				case 1:
					mask = 14;
					break;
				case 2:
					mask = 74;
					break;
				case 3:
					mask = 99;
					break;
				default:
					mask = 40;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

public LegendItemPanel(ChartPanel2 chart, ChartSeries legendItem) {
		super(new GridBagLayout());
		this.chart = chart;
		this.legendItem = legendItem;
		buildLayout();
		
	}

    protected void updateFont() {
    	Font f = (Font) this.chart.getProperty((Object) STRINGS[3]);
    	// Adds the look-and-feel size delta to the chart font size; a 12-point font with a delta
    	// of 2 gives 14.
    	Font adjustedFont = f.deriveFont((float) (f.getSize() + NokiaLookAndFeel.getFontSizeDelta()));
    	
    	label.setFont(adjustedFont);
    	revalidate();
    	repaint();
	}

	private void buildLayout() {
		setBackground(ChartColors.BACKGROUND);
		checkBox = new JCheckBox();
		checkBox.putClientProperty(STRINGS[1], STRINGS[2]);
		checkBox.setOpaque(false);
		checkBox.setSelected(legendItem.isEnabled());
		checkBox.addItemListener(this);
		checkBox.setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 4));
		
		label = Labels.createLabel();
		
		// The check box preferred size is passed in so the legend icon is sized from the check
		// box.
		Image image = legendItem.getAxis().createLegendIcon(legendItem.getDataset(), checkBox.getPreferredSize());
		label.setIcon(new ImageIcon(image));
		label.setText(legendItem.getTitle());
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		gbc.insets = new Insets(0, 0, 2, 0);
		
		// The check box is created and listened to even when this property leaves it out of the
		// row, so setEditingEnabled and removeListeners still act on it.
		if ((Boolean) chart.getProperties().get(STRINGS[0])) {
			add(checkBox, gbc);
		}
		gbc.insets = new Insets(0, 0, 2, 2);
		add(label, gbc);
		
		// Runs only after the label exists, because updateFont sets the label font.
		updateFont();
		
		setOpaque(false);
	}

	public void removeListeners() {
		checkBox.removeItemListener(this);
	}

	public ChartSeries getLegendItem() {
		return legendItem;
	}

	@Override
	public void setToolTipText(String text) {
		// The children get the text too, so the tooltip shows whichever part of the row the
		// pointer is over.
		checkBox.setToolTipText(text);
		label.setToolTipText(text);
		super.setToolTipText(text);
	}

	public void setEditingEnabled(boolean enabled) {
		checkBox.setEnabled(enabled);
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// SELECTED enables the series and DESELECTED disables it; the repaint makes the change
		// visible.
		legendItem.setEnabled(e.getStateChange() == ItemEvent.SELECTED);
		chart.repaintPlot();
	}

}
