package com.nokia.em.bts.common.synchronisation;

import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.gui.common.edittable.renderers.LabelCellRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * Cell renderer that renders a cell with a grey color if its value equals a specific translated text. Otherwise, it is
 * rendered as normal data.
 */
public class DisabledCellRenderer extends LabelCellRenderer {
	private static final long serialVersionUID = 1L;
	private final MessageBundle translator = MessageBundleFactory.getInstance().getBundle(getClass());
	private static final String greyedTextKey = decode("");

	/**
	 * Constructor
	 * 
	 * @param horizontalAlignment
	 *            horizontal alignment of the rendered text
	 */
	public DisabledCellRenderer(final int horizontalAlignment) {
		super(horizontalAlignment);
	}

	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
		final JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		if (translator.getString(greyedTextKey).equals(value)) {
			label.setForeground(new Color(153, 153, 153));
		} else {
			label.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
		}

		return label;
	}

	/*
	 * Restores a string stored masked with a repeating five-value XOR key.
	 */
	private static String decode(final String masked) {
		final char[] chars = masked.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 25;
				break;
			case 1:
				mask = 26;
				break;
			case 2:
				mask = 8;
				break;
			case 3:
				mask = 118;
				break;
			default:
				mask = 112;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}
}
