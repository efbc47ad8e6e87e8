/*
 * Supplies DatePicker's look and feel on top of StyledComboBoxUI. createUI builds one instance per
 * picker and keeps that picker, so createEditor and createPopup can link the new editor and popup
 * to it. The popup is created lazily and reused, and getPopup returns null until createPopup has
 * run. The arrow is drawn from two icons loaded once per class and shared by all pickers.
 */
package com.jalsalor.widgets.datepicker;

import com.jalsalor.laf.StyledComboBoxUI;
import com.jalsalor.laf.util.GraphicsUtil;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.ComboBoxEditor;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.ComboPopup;

/**
 * The DatePicker UI and popup factory.
 *
 */

public class DatePickerUI extends StyledComboBoxUI
{

	private DatePicker picker;
	private DatePickerPopup popup;
	private static final Icon arrowIcon;
	private static final Icon altArrowIcon;

	static
	{
		char[] array = "".toCharArray();
		for (int i = 0; i < array.length; i++)
		{
			array[i] ^= (i % 5 == 0) ? 0x74 : (i % 5 == 1) ? 0x50 : (i % 5 == 2) ? 0x58 : (i % 5 == 3) ? 0x64 : 0x56;
		}
		arrowIcon = GraphicsUtil.loadIcon(new String(array).intern());
		array = "".toCharArray();
		for (int i = 0; i < array.length; i++)
		{
			array[i] ^= (i % 5 == 0) ? 0x74 : (i % 5 == 1) ? 0x50 : (i % 5 == 2) ? 0x58 : (i % 5 == 3) ? 0x64 : 0x56;
		}
		altArrowIcon = GraphicsUtil.loadIcon(new String(array).intern());
	}

	public DatePickerUI(DatePicker t3ComboBox)
	{
		picker = t3ComboBox;
	}


	public static ComponentUI createUI(JComponent c)
	{
		return new DatePickerUI((DatePicker) c);
	}


	public void uninstallUI(JComponent c)
	{
		// Both references are cleared before the superclass uninstalls; because createPopup checks
		// for null, a later install builds a fresh popup.
		popup = null;
		picker = null;
		super.uninstallUI(c);
	}


	/**
	 * Creates the editor for the date picker combo box
	 *
	 * @return the created editor
	 */
	public ComboBoxEditor createEditor()
	{
		DatePickerEditor ed = new DatePickerEditor();
		ed.setDatePicker(picker);
		return ed;
	}


	public DatePickerPopup getPopup()
	{
		return popup;
	}


	protected ComboPopup createPopup()
	{
		// Repeated calls return the same popup instance.
		if (popup == null)
			popup = new DatePickerPopup(picker);
		return popup;
	}


	/**
	 * The rounded flag is ignored; every picker gets an ArrowIcon.
	 */
	protected Icon createArrowIcon(boolean rounded)
	{
		return new ArrowIcon();
	}


	private class ArrowIcon implements Icon
	{

		/**
		 * When enabled, draws the alternate arrow if useAltArrow says so, otherwise the plain
		 * arrow, at x + 2; when disabled, draws the look and feel's disabled form of the plain
		 * arrow at x - 2, y + 1.
		 */
		public void paintIcon(Component c, Graphics g, int x, int y)
		{
			int renderCnt = DatePickerPopup.renderCount;
			if (c.isEnabled())
			{
				if (GraphicsUtil.useAltArrow(picker))
				{
					altArrowIcon.paintIcon(c, g, x + 2, y);
					if (renderCnt == 0)
						return;
				}
				arrowIcon.paintIcon(c, g, x + 2, y);
				if (renderCnt == 0)
					return;
			}
			UIManager.getLookAndFeel().getDisabledIcon((JComponent) c, arrowIcon).paintIcon(c, g, x - 2, y + 1);
		}


		/**
		 * Width and height always come from the plain arrow, whichever icon is painted.
		 */
		public int getIconWidth()
		{
			return arrowIcon.getIconWidth();
		}


		public int getIconHeight()
		{
			return arrowIcon.getIconHeight();
		}

	}

}
