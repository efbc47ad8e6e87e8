/*
 * Border for radio-style buttons. It reserves a 10-pixel right inset only when a client flag is
 * set. It paints an arrow icon at the right edge when a client property's text differs, ignoring
 * case, from the button's selection state. Unselected JRadioButtons never get the icon.
 */
package com.jalsalor.laf.borders;

import com.jalsalor.widgets.icons.IconFactory;
import com.jalsalor.widgets.util.PropertyUtil;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

//---------------------------------------------------------------------------


public class RadioIconBorder extends BaseBorder
{
	private static final String[] strings = {
		decode(""),
		decode("")
	};

	//--- Constructor --------------------------------------------------------


	public RadioIconBorder()
	{
		super(new Insets(0, 0, 0, 10));
	}


	//--- Public Methods -----------------------------------------------------


	@Override
	public Insets getBorderInsets(Component c)
	{
		// Passes a fresh Insets, so each call returns a new object rather than a shared one.
		return getBorderInsets(c, new Insets(0, 0, 0, 0));
	}


	@Override
	public Insets getBorderInsets(Component c, Insets insets)
	{
		Insets borderInsets = super.getBorderInsets(c, insets);
		// Without the client flag at strings[0], the right inset is cleared and no space is
		// reserved for the icon.
		if (!PropertyUtil.hasClientFlag((JComponent) c, strings[0]))
		{
			borderInsets.right = 0;
		}
		return borderInsets;
	}


	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
	{
		Graphics2D g2d = (Graphics2D)g;

		JComponent component = (JComponent)c;

		Object property = component.getClientProperty(strings[1]);
		// isSelected is called twice and is protected, so a subclass returning null skips
		// painting. The base version returns a boxed Boolean, so the comparison is against its
		// text ("true" or "false").
		if ((property != null) && (isSelected(component) != null) &&
						!isSelected(component).toString().equalsIgnoreCase(property.toString()))
		{
			if ((c instanceof JRadioButton) && !((JRadioButton)c).isSelected())
			{
				return;
			}


			// The icon is shifted 2 pixels left and 1 pixel up from its right-aligned, vertically
			// centred spot.
			paintIcon(g2d, component, IconFactory.adaptIcon(component, IconFactory.getArrowIcon()), -2, -1);
		}
	}


	//--- Private Methods ----------------------------------------------------



	private void paintIcon(Graphics2D g2d, JComponent component, Icon icon, int dx, int dy)
	{
		// Position comes from the component's size, not the border's x and y; width 100, height 20
		// and an 8x8 icon give x 90 and y 5 after the offsets.
		icon.paintIcon(component, g2d,
						(component.getWidth() - icon.getIconWidth()) + dx,
						component.getHeight() / 2 - icon.getIconHeight() / 2 + dy);
	}

	protected Object isSelected(JComponent component)
	{
		// Non-AbstractButton components throw ClassCastException here.
		return ((AbstractButton)component).isSelected();
	}

	// XOR-decodes an embedded string constant
	private static String decode(String s)
	{
		// Same scheme as in the other borders: a repeating five-key XOR by character index, with
		// the result interned.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 33;
					break;
				case 1:
					key = 102;
					break;
				case 2:
					key = 31;
					break;
				case 3:
					key = 117;
					break;
				default:
					key = 80;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
