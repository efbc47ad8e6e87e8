/*
 * Look-and-feel delegate for DatePicker that puts a CalendarPopup in place of the combo box list
 * and uses DatePickerEditor as its editor; both are bound to the picker passed to createUI. It
 * keeps a single popup instance, so getPopup2 returns the same object that DatePicker's
 * constructor gives its calendar and date format. uninstallUI drops both references. The arrow is
 * drawn with one of two preloaded images, depending on whether the picker is active.
 */
package com.nokia.widgets.datepicker;

import com.nokia.laf.NokiaComboBoxUI;
import com.nokia.laf.util.LafUtils;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.ComboBoxEditor;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.ComboPopup;

/**
 * Date picker UI.
 */
public class DatePickerUI extends NokiaComboBoxUI
{
    /**
     * Date picker.
     */
    private DatePicker picker;

    /**
     * Calendar popup.
     */
    private CalendarPopup popup;

    /**
     * Both icons are loaded once, when the class is initialised, from decoded resource names.
     */
    private static final Icon arrowIcon = LafUtils.loadIcon(decode(""));

    private static final Icon activeIcon = LafUtils.loadIcon(decode(""));

    /**
     * Decodes an encoded string constant.
     *
     * @param encoded the encoded text.
     * @return the decoded text.
     */
    private static String decode(String encoded)
    {
        // Same five-key XOR cycle as the other decoders, with this class's own keys; index i uses
        // the key for i % 5.
        char[] chars = encoded.toCharArray();

        for (int index = 0; index < chars.length; index++)
        {
            int key;
            switch (index % 5)
            {
                case 0:
                    key = 41;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 76;
                    break;
                case 3:
                    key = 101;
                    break;
                default:
                    key = 114;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }

        return new String(chars).intern();
    }

    /**
     * Constructor that accepts the date picker
     *
     * @param picker the date picker.
     */
    public DatePickerUI(DatePicker picker)
    {
        super();
        this.picker = picker;
    }

    /**
     * Create UI instance.
     *
     * @param x the date picker.
     * @return the UI object.
     * @see javax.swing.plaf.basic.BasicComboBoxUI#createUI(javax.swing.JComponent)
     */
    public static ComponentUI createUI(JComponent x)
    {
        // The cast means this UI can only be installed on a DatePicker; any other component throws
        // ClassCastException.
        return new DatePickerUI((DatePicker) x);
    }

    /**
     * @see javax.swing.plaf.basic.BasicComboBoxUI#uninstallUI(javax.swing.JComponent)
     */
    public void uninstallUI(JComponent c)
    {
        // With popup cleared, the next createPopup builds a fresh CalendarPopup for whatever
        // picker is set then.
        this.popup = null;
        this.picker = null;
        super.uninstallUI(c);
    }

    /**
     * @see javax.swing.plaf.basic.BasicComboBoxUI#createEditor()
     */
    public ComboBoxEditor createEditor()
    {
        DatePickerEditor editor = new DatePickerEditor();
        // The editor gets the picker before it is returned, so its validation and document
        // handling have a target.
        editor.setPicker(picker);
        return editor;
    }

    /**
     * Get calendar popup.
     *
     * @return the calendar popup object.
     */
    public CalendarPopup getPopup2()
    {
        // Returns null before createPopup has run and after uninstallUI.
        return this.popup;
    }

    /**
     * @see javax.swing.plaf.basic.BasicComboBoxUI#createPopup()
     */
    protected ComboPopup createPopup()
    {
        // Creating the popup only once keeps repeated createPopup calls on the same instance that
        // the picker has configured.
        if (this.popup == null)
        {
            this.popup = new CalendarPopup(this.picker);
        }

        return this.popup;
    }

    /**
     * @see com.nokia.laf.NokiaComboBoxUI#createArrowIcon(boolean)
     */
    @Override
    protected Icon createArrowIcon(boolean alwaysEnabled)
    {
        return new ArrowIcon();
    }


    /**
     * Arrow icon
     */
    private class ArrowIcon implements Icon
    {
        /**
         * @see javax.swing.Icon#paintIcon(java.awt.Component, java.awt.Graphics, int, int)
         */
        public void paintIcon(Component c, Graphics g, int x, int y)
        {
            // With flag 0 an enabled icon paints one image and returns. With a nonzero flag it
            // draws the active image, then the arrow over it, then the disabled arrow shifted to x
            // - 2, y + 1.
            int flag = CalendarPopup.flag;
            if (c.isEnabled())
            {
                // If the picker is active then use active icon.
                if (LafUtils.isActive( picker))
                {
                    activeIcon.paintIcon(c, g, x + 2, y);
                    if (flag == 0)
                    {
                        return;
                    }
                }

                arrowIcon.paintIcon(c, g, x + 2, y);
                if (flag == 0)
                {
                    return;
                }
            }

            // A disabled component gets the look and feel's disabled version of the arrow, offset
            // 4 pixels left of the enabled position and 1 down.
            UIManager
                .getLookAndFeel()
                .getDisabledIcon((JComponent) c, arrowIcon)
                .paintIcon(c, g, x - 2, y + 1);
        }

        /**
         * @see javax.swing.Icon#getIconWidth()
         */
        public int getIconWidth()
        {
            // The size is taken from the arrow image, so the active image is assumed to fit the
            // same space.
            return arrowIcon.getIconWidth();
        }

        /**
         * @see javax.swing.Icon#getIconHeight()
         */
        public int getIconHeight()
        {
            return arrowIcon.getIconHeight();
        }
    }
}
