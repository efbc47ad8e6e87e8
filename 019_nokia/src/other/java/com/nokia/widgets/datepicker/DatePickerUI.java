package com.nokia.widgets.datepicker;

import com.nokia.laf.BaseComboBoxUI;
import com.nokia.laf.util.GraphicsUtil;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.ComboBoxEditor;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.ComboPopup;

/**
 * Date picker combo box UI.
 */
public class DatePickerUI extends BaseComboBoxUI
{

    private DatePicker datePicker;
    private DatePopup popup;

    /**
     * Constructor which takes the widget as an instance of UI
     * to be created.
     *
     * @param  datepicker  widget for which UI is to be created
     */
    public DatePickerUI(DatePicker datepicker)
    {
        this.datePicker = datepicker;
    }

    public static ComponentUI createUI(final JComponent c)
    {
        return new DatePickerUI((DatePicker) c);
    }

    /**
     * Method which removes specific property values.
     *
     * @param c component
     */
    @Override
    public void uninstallUI(JComponent c)
    {
        this.popup = null;
        this.datePicker = null;
        super.uninstallUI(c);
    }

    /**
     * Create editor component for date picker.
     *
     * @return editor
     */
    @Override
    public ComboBoxEditor createEditor()
    {
        DatePickerEditor editor = new DatePickerEditor();
        editor.setDatePicker(datePicker);
        return editor;
    }

    /**
     * Get popup component for date picker.
     *
     * @return date popup component
     */
    public DatePopup getPopup()
    {
        return popup;
    }

    /**
     * Protected inner method for creating popup component.
     *
     * @return date popup component
     **/
    @Override
    protected ComboPopup createPopup()
    {
        if (popup == null)
        {
            popup = new DatePopup(datePicker);
        }
        return popup;
    }

    /**
     * Protected inner method for creating specific arrow item.
     *
     * @return arrow icon
     **/
    @Override
    protected Icon createArrowIcon(boolean dropdown)
    {
        return new ArrowIcon();
    }

    /**
     * ArrowIcon implements the Icon interface for date picker.
     */
    private class ArrowIcon implements Icon
    {

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y)
        {
            boolean useLast = DatePopup.renderCount != 0;
            if (c.isEnabled())
            {
                if (GraphicsUtil.useAlternateIcons(datePicker))
                {
                    // alternative icon
                    altArrowIcon.paintIcon(c, g, x + 2, y);
                    if (useLast == false)
                    {
                        return;
                    }
                }
                arrowIcon2.paintIcon(c, g, x + 2, y);
                if (useLast == false)
                {
                    return;
                }
            }
            // draw disabled arrow
            UIManager.getLookAndFeel().getDisabledIcon((JComponent) c, arrowIcon2).paintIcon(c, g, x - 2, y + 1);
        }

        @Override
        public int getIconWidth()
        {
            return arrowIcon2.getIconWidth();
        }

        @Override
        public int getIconHeight()
        {
            return arrowIcon2.getIconHeight();
        }
    }
    private static final Icon arrowIcon2;
    private static final Icon altArrowIcon;

    static   
    {
        arrowIcon2 = GraphicsUtil.loadIcon(decode(""));
        altArrowIcon = GraphicsUtil.loadIcon(decode(""));
    }

    // strings are stored XOR-encoded with a five value key
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int xor;
            switch (index % 5)
            {
                case  0:
                    xor = 35;
                    break;

                case  1:
                    xor = 79;
                    break;

                case  2:
                    xor = 127;
                    break;

                case  3:
                    xor = 83;
                    break;

                default:
                    xor = 14;
                    break;

            }
            chars[index] = (char) (chars[index] ^ xor);
        }
        return new String(chars).intern();
    }
}
