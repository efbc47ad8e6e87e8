package com.jalsalor.laf.combobox;

import java.beans.PropertyChangeEvent;

import javax.swing.JComboBox;

import com.nokia.laf.borders.NetComboBoxPopupBorder;
import com.nokia.laf.combobox.ComboBoxBase;

/**
 * The popup list of the Net combo box, framed by the Net popup border. It follows the combo box's
 * changes of font and colours. It is the look and feel's combo popup (ComboBoxBase), the type that the popup
 * border measures.
 */
public class NetComboPopup extends ComboBoxBase
{
    public NetComboPopup(JComboBox comboBox)
    {
        super(comboBox);
        // Set after super, so this border replaces any border set before.
        setBorder(new NetComboBoxPopupBorder());
    }

    /**
     * Only font and colour changes are handled; every other property change is ignored here and
     * not passed to the base class.
     */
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
