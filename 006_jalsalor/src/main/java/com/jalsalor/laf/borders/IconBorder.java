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

/**
 * A border that paints the drop-down icon at the right edge of the
 * component.
 */
public class IconBorder extends BaseBorder {

	private static final int rightInset = 10;
	private static final int iconOffsetX = -2;
	private static final String strings[];

	static {
		strings = new String[] { decode(""), decode("") };
	}

	// The string literals are stored XOR-encoded with a five-value key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 69;
				break;
			case 1:
				key = 114;
				break;
			case 2:
				key = 99;
				break;
			case 3:
				key = 119;
				break;
			default:
				key = 107;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	public IconBorder() {
		super(new Insets(0, 0, 0, rightInset));
	}

	@Override
	public Insets getBorderInsets(Component c) {
		Insets insets = new Insets(0, 0, 0, 0);
		return getBorderInsets(c, insets);
	}

	/**
	 * Returns the insets; room for the icon on the right is only kept when
	 * the component has the matching client property.
	 */
	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		insets = super.getBorderInsets(c, insets);
		if (!PropertyUtil.hasProperty((JComponent) c, (Object) strings[1])) {
			insets.right = 0;
		}
		return insets;
	}

	/**
	 * This paints the border for the icon
	 */
	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width,
			int height) {

		Graphics2D g2 = (Graphics2D) g;
		JComponent component = (JComponent) c;
		Object oID = component.getClientProperty(strings[0]);
		if (oID != null && getSelectedState(component) != null
				&& !getSelectedState(component).toString()
						.equalsIgnoreCase(oID.toString())) {
			if (c instanceof JRadioButton
					&& !((JRadioButton) c).isSelected()) {
				return;
			}
			paintIconAt(g2, component, IconFactory.adaptIcon(component,
					IconFactory.getDropIcon()), iconOffsetX, -1);
		}
	}

	/**
	 * Paints the icon at the right edge of the component, vertically
	 * centered and shifted by the given offsets.
	 */
	private void paintIconAt(Graphics2D g2, JComponent c, Icon icon, int offsetX,
			int offsetY) {
		icon.paintIcon(c, g2, c.getWidth() - icon.getIconWidth() + offsetX,
				c.getHeight() / 2 - icon.getIconHeight() / 2 + offsetY);
	}

	/**
	 * Returns the selected state of the button.
	 */
	protected Object getSelectedState(JComponent c) {
		return ((AbstractButton) c).isSelected();
	}
}
