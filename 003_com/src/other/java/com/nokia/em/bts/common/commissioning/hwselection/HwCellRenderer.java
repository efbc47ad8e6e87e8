/*
 * Renders SelectionItem entries in a Swing list and underlines at most one chosen item.
 * getListCellRendererComponent recomputes the underlined flag for each SelectionItem it renders,
 * and the following paintComponent call reads that flag. For a selected, enabled item it also
 * picks highlight colours and writes a tooltip onto the list itself. Other values get the plain
 * DefaultListCellRenderer look.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.UIManager;

import com.nokia.em.bts.common.commissioning.model.ItemDescriptor;
import com.nokia.em.bts.common.hwmodel.HwConstants;

public class HwCellRenderer extends DefaultListCellRenderer {

    /**
     * Shared between the two render steps: getListCellRendererComponent sets it and paintComponent
     * reads it, so it must be set before the label is painted.
     */
    private boolean underlined = false;
    private SelectionItem underlinedItem;

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        JLabel c = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, hasFocus());
        if (value instanceof SelectionItem) {
            SelectionItem item = (SelectionItem) value;
            underlined = false;
            if (underlinedItem != null) {
                // Uses identity, not equals, so an equal but distinct SelectionItem instance is
                // not underlined.
                if (item == underlinedItem)
                    underlined = true;
            }
            // Only a selected, enabled item gets selection colours (inside updateToolTip).
            // Unselected or disabled items fall back to the list's normal colours, so a disabled
            // item never looks highlighted.
            if (isSelected && item.isEnabled()) {
                updateToolTip(list, index, c, item);
                if (ModuleSelectionPanel.loopFlag) {
                    c.setBackground(list.getBackground());
                    c.setForeground(list.getForeground());
                }
            } else {
                c.setBackground(list.getBackground());
                c.setForeground(list.getForeground());
            }
            Icon itemIcon = item.getIcon();
            // The icon is replaced only when the item supplies one; otherwise the label keeps
            // whatever the superclass set.
            if (itemIcon != null) {
                c.setIcon(itemIcon);
            }

            // Greys the label out for disabled items, on top of the colours chosen above.
            c.setEnabled(item.isEnabled());

        }
        return c;
    }

    /**
     * Applies selection colours first, then sets the tooltip on the JList rather than the label,
     * so it stays for the whole list until the next selected cell is rendered.
     */
    private void updateToolTip(JList list, int index, JLabel c, SelectionItem item) {
        c.setBackground(list.getSelectionBackground());
        c.setForeground(list.getSelectionForeground());
        String parent = item.getParentType();
        ItemDescriptor vec = item.getDescriptor();
        // Index -1 is what a JComboBox passes for its display area. That case, and items whose
        // state is CURSEL, skip straight to clearing the tooltip.
        if ((index > -1) && (!item.getSelectionState().equals(SelectionItem.CURSEL))) {
            // Checks run in order: root, unit, sub-unit or extra unit, accessory. Root and unit
            // compare the parent type with equals, while the later two use contains on their
            // constants.
            if ((vec != null) && (HwConstants.ROOT_TYPE.equals(parent))) {
                list.setToolTipText(vec.getRootTooltip().toString());
                if (!ModuleSelectionPanel.loopFlag) {
                    return;
                }
            }

            if ((vec != null) && (HwConstants.UNIT_TYPE.equals(parent))) {
                list.setToolTipText(vec.getUnitTooltip().toString());
                if (!ModuleSelectionPanel.loopFlag) {
                    return;
                }
            }

            if ((vec != null)
                    && ((HwConstants.SUB_UNIT_TYPE.contains(parent))
                            || (HwConstants.EXTRA_UNIT_TYPE.contains(parent)))) {
                list.setToolTipText(vec.getSubUnitTooltip().toString());
                if (!ModuleSelectionPanel.loopFlag) {
                    return;
                }
            }

            if ((vec != null) && (HwConstants.ACCESSORY_TYPE.contains(parent))) {
                // Unlike the other tooltips, the accessory text depends on the item's key, not
                // only on its descriptor.
                list.setToolTipText(vec.getAccessoryTooltip(item.getKey()).toString());
                if (!ModuleSelectionPanel.loopFlag) {
                    return;
                }
            }

            // No parent type matched, or the descriptor is null, so any earlier tooltip is
            // removed.
            list.setToolTipText(null);
            if (!ModuleSelectionPanel.loopFlag) {
                return;
            }
        }
        list.setToolTipText(null);
    }

    /**
     * Takes effect on the next render, so callers need the list repainted. Passing null removes
     * the underline.
     */
    public void setItemWithUnderLine(SelectionItem item) {
        underlinedItem = item;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        if (underlined) {
            g.setColor(UIManager.getColor(underlineColorKey));
            // Draws one pixel above the bottom edge, inset 3 px left and 4 px right. For a 100x20
            // cell, the line runs from (3,19) to (96,19).
            g.drawLine(3, getHeight() - 1, getWidth() - 4, getHeight() - 1);
        }
    }

    /**
     * Resolved once at class load and used as the UIManager colour key for the underline.
     */
    private static final String underlineColorKey = decode("");

    // Removes the positional XOR mask from a stored string.
    private static String decode(String encoded) {
        // The mask cycles through five values by position mod 5, so characters 0 and 5 use the
        // same mask. The result is interned so equal keys share one instance.
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 5) {
            case 0:
                mask = 105;
                break;

            case 1:
                mask = 50;
                break;

            case 2:
                mask = 125;
                break;

            case 3:
                mask = 31;
                break;

            default:
                mask = 48;
                break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
        }
        return new String(chars).intern();
    }
}
