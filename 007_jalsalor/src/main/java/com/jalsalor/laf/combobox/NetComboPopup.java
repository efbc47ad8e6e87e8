package com.jalsalor.laf.combobox;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComboBox;
import javax.swing.plaf.basic.BasicComboPopup;

import com.nokia.laf.borders.NetComboBoxPopupBorder;

/**
 * The popup list of the Net combo box, framed by the Net popup border. It follows the combo box's
 * changes of font and colours.
 */
public class NetComboPopup extends BasicComboPopup implements PropertyChangeListener
{
    public NetComboPopup(JComboBox comboBox)
    {
        super(comboBox);
        setBorder(new NetComboBoxPopupBorder());
    }

    public void propertyChange(PropertyChangeEvent e)
    {
        String name = e.getPropertyName();
        if ("font".equals(name)) {
            list.setFont(comboBox.getFont());
        }
        else if ("background".equals(name)) {
            list.setBackground(comboBox.getBackground());
        }
        else if ("foreground".equals(name)) {
            list.setForeground(comboBox.getForeground());
        }
    }
}
