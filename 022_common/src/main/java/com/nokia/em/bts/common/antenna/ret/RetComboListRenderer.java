/*
 * Renders combo-box list items for RET files: a File is shown as the name RetModel gives for it,
 * an ImageIcon is shown with its icon and description, and other values are shown by the default
 * renderer. A tooltip with the full value text is set only when the measured item is wider than
 * the list's parent.
 */
package com.nokia.em.bts.common.antenna.ret;

import java.awt.Component;
import java.io.File;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingUtilities;

/**
 * List renderer that renders Files. Actually re-uses model to get the file name
 * without full path to show in the list.
 */
@SuppressWarnings("serial")
class RetComboListRenderer extends DefaultListCellRenderer {

    /**
     * Model used only to turn a File value into its display name.
     */
    private RetModel myTiltData;

    /**
     * Creates RetComboListRenderer
     * 
     * @param tiltData model
     */
    public RetComboListRenderer(final RetModel tiltData) {
        myTiltData = tiltData;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.DefaultListCellRenderer#getListCellRendererComponent
     * (javax.swing.JList, java.lang.Object, int, boolean, boolean)
     */
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        JLabel renderer = null;
        if (value != null && value instanceof File) {
            File file = (File) value;
            // Passing the name string instead of the File makes the default renderer show that
            // text.
            renderer = (JLabel) super.getListCellRendererComponent(list, myTiltData.getFileName(file), index, isSelected, cellHasFocus);
        } else if (value instanceof ImageIcon) {
            ImageIcon icon = (ImageIcon) value;
            renderer = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            renderer.setIcon(icon);

            // Show the icon description as the item text
            renderer.setText(icon.getDescription());
        } else {
            renderer = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        }

        // Without a parent there is no width to compare against, so no tooltip is set.
        if ((value != null) && (list.getParent() != null)) {
            String itemName = String.valueOf(value);
            String tooltip = itemName;
            int maxWidth = list.getParent().getWidth() - 4;
            int itemWidth = 0;

            // Only the text after the last backslash is measured, e.g. "C:\ret\a.xml" measures as
            // "a.xml".
            if (itemName.contains("\\")) {
                final int idxNameStart = itemName.lastIndexOf("\\") + 1;
                itemName = itemName.substring(idxNameStart);
            }
            itemWidth = SwingUtilities.computeStringWidth(list.getFontMetrics(getFont()), itemName);
            if (value instanceof ImageIcon) {
                itemWidth += ((ImageIcon) value).getIconWidth() + 2;
            }
            // For example, a parent 104 pixels wide gives maxWidth 100, so an item measuring 120
            // gets the tooltip.
            if (itemWidth > maxWidth) {
                renderer.setToolTipText(tooltip);
            } else {
                // The same label is reused for every cell, so an earlier tooltip must be cleared.
                renderer.setToolTipText(null);
            }
        } else {
            renderer.setToolTipText(null);
        }

        return renderer;
    }

}
