package com.jalsalor.widgets.datepicker;

import com.jalsalor.laf.MetalComboBoxUIAdapter;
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
 * DatePickerUI is UI class for DatePicker.
 */
public class DatePickerUI extends MetalComboBoxUIAdapter {
    private static final Icon arrowIcon;
    private static final Icon altArrowIcon;
    /** Component for which this UI has been created. */
    private DatePicker picker;
    /** Popup component. */
    private DatePickerPopup popup;

    /**
     * Creates the UI for the given date picker.
     */
    public DatePickerUI(DatePicker cp) {
        picker = cp;
    }

    /**
     * Creates UI for given datepicker.
     * 
     * @param b component to create UI for.
     * @return UI component for given component.
     */
    public static ComponentUI createUI(final JComponent b) {
        return new DatePickerUI((DatePicker) b);
    }

    @Override
    public void uninstallUI(final JComponent c) {
        popup = null;
        picker = null;
        super.uninstallUI(c);
    }

    /**
     * Creates a Editor used by Datepicker.
     * 
     * @return editor
     */
    @Override
    public ComboBoxEditor createEditor() {
        ComboBoxEditor editor = new DatePickerEditor();
        ((DatePickerEditor) editor).setPicker(picker);
        return editor;
    }
    /**
     * Gets popup that is used by this UI.
     * 
     * @return popup object.
     */
    public DatePickerPopup getPopup() {
        return popup;
    }

    //////////////////////////
    // Overriding of Methods
    //////////////////////////

    /** {@inheritDoc} */
    @Override
    protected ComboPopup createPopup() {
        if (popup == null) {
            popup = new DatePickerPopup(picker);
        }
        return popup;
    }
    @Override
    protected Icon createArrowIcon(boolean up) {
        return new ArrowIcon();
    }

    /////////////////////////////
    // Private Class Definitions
    /////////////////////////////

    /**
     * Arrow icon for combobox.
     */
    private class ArrowIcon implements Icon {
        @Override
        public void paintIcon(final Component c, final Graphics g, final int x, final int y) {
            int tick = DatePickerPopup.tick;
            if (c.isEnabled()) {
                if (GraphicsUtil.useAltArrow(picker)) {
                    altArrowIcon.paintIcon(c, g, x + 2, y);
                    if (tick == 0) {
                        return;
                    }
                }
                arrowIcon.paintIcon(c, g, x + 2, y);
                if (tick == 0) {
                    return;
                }
            }
            Icon lafIcon = UIManager.getLookAndFeel().getDisabledIcon((JComponent) c, arrowIcon);
            lafIcon.paintIcon(c, g, x - 2, y + 1);
        }
        @Override
        public int getIconWidth() {
            return arrowIcon.getIconWidth();
        }
        @Override
        public int getIconHeight() {
            return arrowIcon.getIconHeight();
        }
    }

    static {
        arrowIcon = GraphicsUtil.loadIcon(decode(""));
        altArrowIcon = GraphicsUtil.loadIcon(decode(""));
    }

    /**
     * Reverses the XOR scrambling of the string constants.
     * 
     * @param s scrambled string.
     * @return plain string.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 38;
                    break;
                case 2:
                    key = 43;
                    break;
                case 3:
                    key = 102;
                    break;
                default:
                    key = 21;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
