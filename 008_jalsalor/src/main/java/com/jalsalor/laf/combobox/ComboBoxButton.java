package com.jalsalor.laf.combobox;

import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * The arrow button of the look and feel's combo boxes, under the name that its StyledComboBoxUI
 * uses: the StyledComboBoxButton.
 */
public class ComboBoxButton extends StyledComboBoxButton {

    public ComboBoxButton(JComboBox comboBox, Icon comboIcon, boolean iconOnly, CellRendererPane rendererPane,
                          JList listBox, boolean skipPopup) {
        // Only forwards to StyledComboBoxButton and adds no behaviour.
        super(comboBox, comboIcon, iconOnly, rendererPane, listBox, skipPopup);
    }
}
