/*
 * Sizes and paints a border for radio-style buttons that may draw an indicator icon at the right
 * edge. Insets come from BaseBorder, and the right inset is cleared when the component lacks the
 * looked-up client property. Painting compares the button's selected state, as text, with that
 * property's value and paints only on a mismatch.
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

public class RadioButtonIconBorder extends BaseBorder
{
	/**
	 * Client-property name shared by getBorderInsets and paintBorder, resolved once when the class
	 * loads.
	 */
	private static final String lookupKey = decode("");

	public RadioButtonIconBorder()
	{
		// The 10-pixel right inset is kept only while the component has the lookupKey property.
		super(new Insets(0, 0, 0, 10));
	}

	// Strings are stored XOR-encoded with a five-byte rolling key.
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 18;
					break;
				case 1:
					key = 109;
					break;
				case 2:
					key = 3;
					break;
				case 3:
					key = 31;
					break;
				default:
					key = 119;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal decoded strings the same instance.
		return new String(chars).intern();
	}

	@Override
	public Insets getBorderInsets(Component c)
	{
		// A fresh Insets is allocated so the caller owns a modifiable object.
		return getBorderInsets(c, new Insets(0, 0, 0, 0));
	}

	@Override
	public Insets getBorderInsets(Component c, Insets borderInsets)
	{
		borderInsets = super.getBorderInsets(c, borderInsets);
		{
			// The cast assumes c is a JComponent; any other Component throws ClassCastException.
			if (!PropertyUtil.hasProperty((JComponent) c, (Object) lookupKey))
			{
				borderInsets.right = 0;
			}
		}
		return borderInsets;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
	{
		Graphics2D g2d = (Graphics2D) g;
		{
			JComponent jc = (JComponent) c;
			{
				Object onValue = jc.getClientProperty(lookupKey);
				{
					// The text comparison ignores case: a Boolean.TRUE state gives "true", so a
					// property value "TRUE" suppresses painting.
					if (onValue != null && getSelectedState(jc) != null &&
							!getSelectedState(jc).toString().equalsIgnoreCase(onValue.toString()))
					{
						// A radio button that isn't selected returns before painting.
						if (c instanceof JRadioButton && !((JRadioButton) c).isSelected())
							return;
						paintIcon(g2d, jc, IconFactory.getIndicatorIcon(), -2, -1);
					}
				}
			}
		}
	}

	private void paintIcon(Graphics2D g2d, JComponent jc, Icon icon, int offsetX, int offsetY)
	{
		// The icon is right-aligned and vertically centred, then shifted by the offsets; a 100x20
		// button, a 12x8 icon and offsets -2,-1 give x=86, y=5.
		icon.paintIcon(jc, g2d, (jc.getWidth() - icon.getIconWidth()) + offsetX, (jc.getHeight() / 2 - icon.getIconHeight() / 2) + offsetY);
	}

	protected Object getSelectedState(JComponent jc)
	{
		// Subclasses may override this; the default casts to AbstractButton and autoboxes
		// isSelected.
		return ((AbstractButton) jc).isSelected();
	}

}
