/*
 * Supplies the appearance of a DatePicker: createUI binds one UI instance to the picker, and
 * createEditor hands that picker to each new DatePickerEditor. createPopup builds a
 * DatePickerPopup on first use and reuses it afterwards, and getPopup returns that same instance.
 * getPopup returns null until createPopup has run, and again after uninstallUI clears both
 * references. The arrow button paints a loaded icon chosen by whether the component is enabled and
 * active.
 */
package com.jalsalor.widgets.datepicker;

import com.jalsalor.laf.ThemedComboBoxUI;
import com.jalsalor.laf.util.ColorUtil;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.ComboBoxEditor;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.ComboPopup;

/**
 * Provides dropdown/date selection for
 * {@link DatePicker}.
 */
public class DatePickerUI extends ThemedComboBoxUI {

    private static final Icon inactiveIcon;
	private static final Icon activeIcon;

    static{
        // Both icons are loaded once per class and shared by every picker.
        inactiveIcon = ColorUtil.loadIcon(decode(""));
        activeIcon = ColorUtil.loadIcon(decode(""));
	}

	private DatePicker datePicker;
	private DatePickerPopup popup;

    public DatePickerUI(DatePicker datePicker) {
        this.datePicker = datePicker;
    }

	/**
	 * Reverses the XOR obfuscation of a string constant.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 18;
					break;
				case 1:
					key = 83;
					break;
				case 2:
					key = 113;
					break;
				case 3:
					key = 18;
					break;
				default:
					key = 59;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	public static ComponentUI createUI( JComponent c ) {
		return new DatePickerUI((DatePicker)c);
	}

	@Override
	public void uninstallUI( JComponent c ) {
        // The references are cleared before the superclass uninstalls, so this UI holds no picker
        // or popup once it is removed.
        popup = null;
        datePicker = null;
        super.uninstallUI( c );
	}

	@Override
	public ComboBoxEditor createEditor(){
		DatePickerEditor editor = new DatePickerEditor();
		editor.setDatePicker(datePicker);
		return editor;
	}

	public DatePickerPopup getPopup(){
		return popup;
	}

	/**
	 * Creates the popup for the combo box of the date picker
	 */
	@Override
	protected ComboPopup createPopup() {
		// Repeated calls return the same popup, so the instance given to the superclass is the one
		// getPopup returns.
		if( popup == null )
            popup = new DatePickerPopup( datePicker );
        return popup;
	}

	@Override
	protected Icon createArrowIcon(boolean squareButton){
		return new ArrowIcon();
	}

	/**
	 * Arrow icon of the date picker button.
	 */
	private class ArrowIcon implements Icon {
		@Override
		public void paintIcon(Component c, Graphics g, int x, int y) {
            // When sentinel is zero, exactly one icon is painted: the active icon if the component
            // is enabled and active, the inactive icon if it is enabled otherwise, and the look
            // and feel's disabled version of the inactive icon if it is disabled.
            int sentinel = DatePickerPopup.sentinel;
            if (c.isEnabled()){
				if (ColorUtil.isActive(datePicker)){
					activeIcon.paintIcon(c, g, x + 2, y);
					if (sentinel == 0) {
						return;
					}
				}
				inactiveIcon.paintIcon(c, g, x+2, y);
				if (sentinel == 0) {
					return;
				}
            }
			UIManager.getLookAndFeel().getDisabledIcon((JComponent) c, inactiveIcon).paintIcon(c, g, x - 2, y + 1);
        }

        @Override
        public int getIconWidth() {
            // The size is always taken from the inactive icon, and the active icon is drawn at the
            // same offset.
            return inactiveIcon.getIconWidth();
        }

        @Override
        public int getIconHeight() {
            return inactiveIcon.getIconHeight();
        }
	}

}
