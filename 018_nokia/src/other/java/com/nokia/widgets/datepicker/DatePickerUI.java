package com.nokia.widgets.datepicker;

import com.nokia.laf.NokiaComboBoxUI;
import com.nokia.laf.util.LafPaintUtil;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.ComboBoxEditor;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.ComboPopup;

/**
 * User Interface Delegate for DatePicker.
 * 
 */
public class DatePickerUI extends NokiaComboBoxUI {
    private static final Icon arrowIcon = LafPaintUtil.loadIcon(decode(""));
    private static final Icon overlayIcon = LafPaintUtil.loadIcon(decode(""));

    private DatePickerPopup popup;
    private DatePicker datePicker;

    /**
     * A default constructor for the DatePickerUI class.
     * @param datePicker DatePicker instance
     */
    public DatePickerUI(DatePicker datePicker) {
        this.datePicker = datePicker;
    }

    // Decodes an obfuscated string literal.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 52;
                    break;
                case 1:
                    key = 117;
                    break;
                case 2:
                    key = 109;
                    break;
                case 3:
                    key = 7;
                    break;
                default:
                    key = 119;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Create DatePickerUI.
     * 
     * @param widget
     *            DatePicker.
     * @return DatePickerUI.
     */
    public static ComponentUI createUI(JComponent widget) {
        return new DatePickerUI((DatePicker) widget);
    }

    @Override
    public void uninstallUI(JComponent widget) {
        popup = null;
        datePicker = null;
        super.uninstallUI(widget);
    }

    /**
     * @return a new DatePickerEditor.
     */
    @Override
    public ComboBoxEditor createEditor() {
        DatePickerEditor editor = new DatePickerEditor();
        editor.setDatePicker(datePicker);        
        return editor;
    }

    /**
     * Returns the date picker popup, or null before it has been created.
     *  
     * @return popup DatePickerPopup
     */
    public DatePickerPopup getPopup2() {
        return popup;
    }

    /**
     * Create the popup for DatePicker.
     * @return the list selection popup
     */
    @Override
    protected ComboPopup createPopup() {
        if (popup == null) {
            popup = new DatePickerPopup(datePicker);        
        }
        return popup;
    }

    /**
     * Create the icon for the drop down arrow.
     * 
     * @param firstButton
     *            boolean.
     */
    @Override
    protected Icon createArrowIcon(boolean firstButton) {
        return new ArrowIcon();        
        
    }

    /**
     * The Arrow Icon.
     * 
     */
    private class ArrowIcon implements Icon {

        /**
         * @see javax.swing.Icon#paintIcon(Component, Graphics, int, int)
         */
        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            int flow = DatePickerPopup.guard;        
			if (c.isEnabled()) {
                if (LafPaintUtil.isHighlighted(datePicker)) {                    
                    overlayIcon.paintIcon(c, g, x + 2, y);
					if(flow == 0) {
						return;
					}
                } 
                    arrowIcon.paintIcon(c, g, x + 2, y);            
					if(flow == 0) {
						return;
					}
            } 
				UIManager.getLookAndFeel().getDisabledIcon(
                    (JComponent) c, arrowIcon).paintIcon(c, g, x - 2, y + 1);                
           
        }

        /**
         * @see javax.swing.Icon#getIconWidth()
         */
        @Override
        public int getIconWidth() {
            return arrowIcon.getIconWidth();
        }
        

        /**
         * @see javax.swing.Icon#getIconHeight()
         */
        @Override
        public int getIconHeight() {
            return arrowIcon.getIconHeight();
           
        }
    }
}
