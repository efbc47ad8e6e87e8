/*
 * Supplies the look and feel for DatePicker and is built by createUI for the component it serves.
 * It creates a DateEditor linked to that picker. It also creates one DatePickerPopup, which later
 * createPopup calls reuse and getPopup exposes. The arrow button uses icons loaded once when the
 * class initializes.
 */
package com.nokia.widgets.datepicker;

import com.nokia.laf.StyledComboBoxUI;
import com.nokia.laf.util.LookAndFeelUtil;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.ComboBoxEditor;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.ComboPopup;

/*
 * Look and Feel for date picker.
 */
public class DatePickerUI extends StyledComboBoxUI {
    /** DatePicker instance. */
    private DatePicker datePicker;
    /** DatePickerPopup instance. */
    private DatePickerPopup popup;
    
    /** DatePickerUI Constructor. */
    public DatePickerUI(DatePicker dPicker) {
        // The picker is kept because createEditor and createPopup need it.
        this.datePicker = dPicker;
    }
    
    /** @return componentUI. */
    public static ComponentUI createUI(JComponent c) {
        // The cast requires c to be a DatePicker.
        return new DatePickerUI((DatePicker)c);
    }

    public void uninstallUI(JComponent c) {
        // References are cleared before the superclass uninstall runs.
        popup = null;
        datePicker = null;
        super.uninstallUI(c);
    }
    
    /** @return ComboBoxEditor. */
    public ComboBoxEditor createEditor() {  
        // Linking the editor to the picker lets its document and focus handlers update the picker
        // and close its popup.
        DateEditor editor = new DateEditor();
        editor.setDatePicker(datePicker);
        return editor;
    }

    /** @return DatePickerPopup. */
    public DatePickerPopup getPopup() {
        return popup;
    }
    
    /** @return ComboPopup. */
    protected ComboPopup createPopup() {
        // The popup is created only once; the DatePicker constructor reads it through getPopup to
        // hand it the calendar and format.
        if (popup == null) {
            popup = new DatePickerPopup(datePicker);
        }
        return popup;
    }

    /** @return Icon. */
    @Override
    protected Icon createArrowIcon(boolean reverse) {
        // The reverse argument is ignored; the same arrow is used in both directions.
        return new ArrowIcon();
    }
    
    /** ArrowIcon class. Implement Icon interface.
     *  Usage:  Paints Arrow Icon.
     */
    private class ArrowIcon implements Icon {
        public void paintIcon(Component c, Graphics g, int x, int y) {  
			// While sharedFlag is false, an enabled picker stops after its first painted icon;
			// while it is true, painting continues and later icons are drawn over earlier ones.
			boolean isRecursive = DatePickerPopup.sharedFlag;
            if (c.isEnabled()) {
                if(LookAndFeelUtil.useAlternateIcon(datePicker)) {
                    alternateArrowIcon.paintIcon(c, g, x + 2, y);
					if (!isRecursive) {
						return;
					}
                }
                arrowIcon2.paintIcon(c, g, x + 2, y);
				if (!isRecursive) {
					return;
				}
            }         
           // The disabled variant is drawn 2 pixels left of x and 1 pixel down.
           UIManager.getLookAndFeel().getDisabledIcon((JComponent)c, arrowIcon2).paintIcon(c, g, x - 2, y + 1);
        }
        
        /**
         * Both arrow variants report the normal icon's size.
         */
        public int getIconWidth() {
            return arrowIcon2.getIconWidth();
        }
       
        public int getIconHeight() {
            return arrowIcon2.getIconHeight();
        }        
    }
    
    /** Static image for the normal datePicker arrow button.
     */
    private static final Icon arrowIcon2;    
    /** Static image for the alternative datePicker arrow button.
     */
    private static final Icon alternateArrowIcon;     
    
    static {
        arrowIcon2 = LookAndFeelUtil.getIcon(decode(""));
        alternateArrowIcon = LookAndFeelUtil.getIcon(decode(""));
    }

    /** Reverses the XOR masking applied to the stored text constants. */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 76;
                    break;
                case 1:
                    mask = 30;
                    break;
                case 2:
                    mask = 80;
                    break;
                case 3:
                    mask = 58;
                    break;
                default:
                    mask = 69;
                    break;
            }
            // Uses the same five-step XOR scheme as the other decoders in this package, with its
            // own masks.
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
