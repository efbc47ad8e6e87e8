/*
 * Draws hardware selection items in a list with selection colours, icon and enabled state, and
 * sets the list's tooltip to the selected item's property details, chosen by item type. Values
 * that are not HWSelectionItem keep the default rendering.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.commissioning.model.HwSelectorItemProperty;
import com.nokia.em.bts.common.hwmodel.HWConstants;

import java.awt.Component;
import java.util.Objects;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;

public class HWSelectionItemRenderer extends DefaultListCellRenderer {

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, hasFocus());
        if (value instanceof HWSelectionItem) {
            HWSelectionItem item = (HWSelectionItem) value;

            // Selection colours apply only to enabled items, so a selected disabled item is drawn
            // with the list's normal colours.
            if (isSelected && item.isEnabled()) {
                label.setBackground(list.getSelectionBackground());
                label.setForeground(list.getSelectionForeground());
                String itemType = item.getItemType();
                HwSelectorItemProperty itemProperty = item.getItemProperty();
                // The tooltip belongs to the whole list rather than the row, so it is cleared
                // whenever the selected row has nothing to show; index -1 and the remove entry
                // never get one.
                if (index > -1 && !Objects.equals(item.getText(), HWSelectionItem.removeText)) {
                    // Radio types show the radio property summary, while system, GERAN system,
                    // signal processor and signal subunit types share the system summary; a null
                    // property clears the tooltip.
                    if (itemProperty != null && HWConstants.RADIO.contains(itemType)) {
                        list.setToolTipText(itemProperty.getdisplayItemPropertyforRadio().toString());
                    } else if (itemProperty != null && ((HWConstants.SYSTEM).equals(itemType) || (HWConstants.GERANSYSTEM).equals(itemType))) {
                        list.setToolTipText(itemProperty.getdisplayItemPropertyforSystem().toString());
                    } else if (itemProperty != null && ((HWConstants.SIGNAL_PROCESSOR).contains(itemType) || (HWConstants.SIGNAL_SUBUNIT).contains(itemType))) {
                        list.setToolTipText(itemProperty.getdisplayItemPropertyforSystem().toString());
                    } else {
                        list.setToolTipText(null);
                    }
                } else {
                    list.setToolTipText(null);
                }

            } else {
                label.setBackground(list.getBackground());
                label.setForeground(list.getForeground());
            }
            // A null icon leaves whatever icon the superclass set.
            Icon icon = item.getIcon();
            if (icon != null) {
                label.setIcon(icon);
            }
            label.setEnabled(item.isEnabled());
        }
        return label;
    }

}
