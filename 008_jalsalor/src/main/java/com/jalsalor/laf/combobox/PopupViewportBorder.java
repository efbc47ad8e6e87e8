package com.jalsalor.laf.combobox;

import com.jalsalor.laf.ColorPalette;
import com.jalsalor.laf.CustomMetalLookAndFeel;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.border.AbstractBorder;

/**
 * Outline of a combo box pop-up's list: a one pixel line in the focus colour while the combo box
 * has the focus, else in the border colour.
 */
public class PopupViewportBorder extends AbstractBorder {

	private final JComboBox comboBox;

	public PopupViewportBorder(JComboBox comboBox) {
		this.comboBox = comboBox;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		// Focus is read at paint time, so a focus change shows only after a repaint.
		g.setColor(comboBox.isFocusOwner() ? CustomMetalLookAndFeel.getFocusColor() : ColorPalette.BORDER);
		g.drawRect(x, y, width - 1, height - 1);
	}

	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		insets.set(1, 1, 1, 1);
		return insets;
	}

	@Override
	public Insets getBorderInsets(Component c) {
		// Always 1 on each side, to match the one pixel rectangle painted.
		return new Insets(1, 1, 1, 1);
	}
}
