/*
 * Renders SelectionItem entries of a JList as labels. Selected, enabled items get the list's
 * selection colors and a hardware-type tooltip on the list; other items get the list's normal
 * colors. Each item's icon and enabled state are copied to the label. One renderer instance serves
 * every cell, so getListCellRendererComponent records in itemUnderlined whether the cell being
 * prepared is the item given to setItemWithUnderLine. paintComponent then reads that flag and
 * draws a bottom line in a color looked up from UIManager.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.commissioning.model.SelectionModel;
import com.nokia.em.bts.common.hwmodel.HardwareConstants;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.UIManager;

/**
 * HwCellRenderer passed to the JList to render the selection items, optionally underlined.
 * 
 */
public class HwCellRenderer extends DefaultListCellRenderer {

    /**
     * Per-cell state overwritten each time a SelectionItem is rendered; a value that is not a
     * SelectionItem leaves the previous setting in place.
     */
    private boolean itemUnderlined = false;
    /**
     * Compared by identity, not equals(); null means no cell is underlined.
     */
    private SelectionItem underlinedItem;

    private static final String colorKey;
    static {
        // XOR-decodes the color key with a repeating five-value key
        final char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final char ch = chars[i];
            final int off;
            // The position modulo 5 picks the XOR value, e.g. index 7 gives 7 % 5 = 2 and so 41.
            switch (i % 5) {
            case 0:
                off = 106;
                break;
            case 1:
                off = 4;
                break;
            case 2:
                off = 41;
                break;
            case 3:
                off = 112;
                break;
            default:
                off = 36;
                break;
            }
            chars[i] = (char) (ch ^ off);
        }
        colorKey = new String(chars).intern();
    }

    /**
     * @param list
     * @param value
     * @param index
     * @param isSelected
     * @param cellHasFocus
     * @return Configured JComponent for the scrollable content.
     */
    @Override
    public Component getListCellRendererComponent(final JList list,
            final Object value,
            final int index,
            final boolean isSelected,
            final boolean cellHasFocus) {

        final JLabel label =
                (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, this.hasFocus());

        if (value instanceof SelectionItem) {
            final SelectionItem item = (SelectionItem) value;
            itemUnderlined = false;

            // Identity match only, so an equal but distinct SelectionItem is not underlined.
            if ((underlinedItem != null) && (item == underlinedItem)) {
                itemUnderlined = true;
            }

            // Only a selected item that is also enabled gets selection colors and a tooltip; with
            // debugFlag set, those colors are immediately replaced by the list's normal ones.
            if (isSelected && item.isEnabled()) {
                applyTooltip(list, index, label, item);

                if (ModuleSelectionPanel.debugFlag) {
                    label.setBackground(list.getBackground());
                    label.setForeground(list.getForeground());
                }
            } else {
                // use default background and foreground for non-selected items
                label.setBackground(list.getBackground());
                label.setForeground(list.getForeground());
            }

            // puts icon on the JLabel
            final Icon icon = item.getIcon();

            // A null icon leaves the label with the icon the superclass set, which is none for a
            // value that is not an Icon.
            if (icon != null) {
                label.setIcon(icon);
            }

            // Applied after the colors, so a disabled item is drawn with the look-and-feel's
            // disabled text color.
            label.setEnabled(item.isEnabled());
        }
        return label;
    }

    /**
     * Helper method for configuring selection colors and the tooltip for the item's hardware type.
     * 
     * @param list
     * @param index
     * @param label
     * @param item
     */
    private void applyTooltip(final JList list, final int index, final JLabel label, final SelectionItem item) {
        final boolean bool = ModuleSelectionPanel.debugFlag;
        // Colors are set before any tooltip branch, so they apply even when the method ends by
        // clearing the tooltip.
        label.setBackground(list.getSelectionBackground());
        label.setForeground(list.getSelectionForeground());
        final String moduleType = item.getModuleType();
        final SelectionModel model = item.getModel();

        // An index of -1 or a DEFAULT_CABINET item skips every branch and reaches the final null
        // tooltip; the tooltip belongs to the whole list, so it follows the most recently rendered
        // selected item.
        if (index > -1 && !item.getKind().equals(SelectionItem.DEFAULT_CABINET)) {
            if (model != null && HardwareConstants.SYSTEM_MODULE.equals(moduleType)) {
                list.setToolTipText(model.getNameTooltip().toString());
                // With debugFlag off, the first matching module type returns; with it on, every
                // matching branch runs and the tooltip is then cleared below.
                if (!bool) {
                    return;
                }
            }

            if (model != null && HardwareConstants.CABINET.equals(moduleType)) {
                list.setToolTipText(model.getTypeTooltip().toString());
                if (!bool) {
                    return;
                }
            }

            if (model != null &&
                    (HardwareConstants.UNIT.contains(moduleType)
                    || HardwareConstants.ALTERNATE_UNIT.contains(moduleType))) {
                list.setToolTipText(model.getSlotTooltip().toString());
                if (!bool) {
                    return;
                }
            }

            if (model != null && HardwareConstants.SUBUNIT.contains(moduleType)) {
                // Subunit tooltips are per card, keyed by the item's own index rather than the
                // list row.
                list.setToolTipText(model.getCardTooltip(item.getIndex()).toString());
                if (!bool) {
                    return;
                }
            }
        }

        // catch all for everything else
        list.setToolTipText(null);
    }

    /**
     * Sets a list item to display an underlined text representation.
     * 
     * @param item
     */
    public void setItemWithUnderLine(final SelectionItem item) {
        // Nothing is repainted here, so the underline shows only when the list next paints.
        underlinedItem = item;
    }

    @Override
    protected void paintComponent(final Graphics graphics) {
        super.paintComponent(graphics);

        if (itemUnderlined) {
            graphics.setColor(UIManager.getColor(colorKey));
            // Draws along the last pixel row, inset 3 pixels on each side; for a 100x20 cell the
            // line runs from (3,19) to (96,19).
            graphics.drawLine(3, this.getHeight() - 1, this.getWidth() - 4, this.getHeight() - 1);
        }
    }
}
