package com.nokia.em.bts.common.synchronisation;

import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.common.edittable.renderers.EditableRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * This class renders a cell in gray when its value matches a localized status text, otherwise in the table's normal colours
 */
public class StatusCellRenderer extends EditableRenderer
{
	/**
	 * Localizer service.
	 */
	private final Translator localizer = TranslatorFactory.getInstance().getTranslator(getClass());
	private static final long serialVersionUID = 1L;

	/**
	 * @param column
	 *            - the column
	 */
	public StatusCellRenderer(int column)
	{
		super(column);
	}

	/**
	 * This method sets the cell in gray if the value matches the status text, otherwise in the table's colours
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int rowIndex,
		int vColIndex)
	{
		JLabel renderer = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, rowIndex, vColIndex);
		if (localizer.translate(lookupStrings).equals(value))
		{
			// matching status - use a gray color
			renderer.setForeground(new Color(0x99, 0x99, 0x99));
		} else
		// otherwise - use the table's foreground colors
		{
			renderer.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
		}
		return renderer;
	}
	private static final String lookupStrings;
	static
	{
		char[] chars = "".toCharArray();
		int index = 0;
		do
		{
			int key;
			switch (index % 5)
			{
				case 0:
					key = 116;
					break;
				case 1:
					key = 66;
					break;
				case 2:
					key = 100;
					break;
				case 3:
					key = 18;
					break;
				default:
					key = 97;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		while (index < chars.length);
		lookupStrings = new String(chars).intern();
	}
}
