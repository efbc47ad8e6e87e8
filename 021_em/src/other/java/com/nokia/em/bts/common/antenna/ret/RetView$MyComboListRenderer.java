package com.nokia.em.bts.common.antenna.ret;

import java.awt.Component;
import java.io.File;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Combo list renderer that shows File values by their model file name and ImageIcon values as the
 * icon with its description as text. Any other value, including null, gets the default rendering.
 */
public class RetView$MyComboListRenderer extends DefaultListCellRenderer
{
    final  RetView view;
    
    @Override
    public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {
        final boolean flowFlag = RetView.flowFlag;
        // A null value fails instanceof, so it never reaches the File or icon branches.
        boolean matches = value instanceof File;
        Object item;
        JLabel label;
        checks: {
            if (!flowFlag) {
                if (matches) {
                    item = value;
                    if (!flowFlag) {
                        if (item != null) {
                            final File file = (File) value;
                            // The model's file name replaces the File's own text in the list.
                            return (JLabel) super.getListCellRendererComponent(list, RetView.getModel(this.view).getFileName(file), index, isSelected, cellHasFocus);
                        }
                        item = value;
                    }
                } else {
                    item = value;
                }
                if (flowFlag) {
                    break checks;
                }
                // With flowFlag false, a non-File value is next tested for being an ImageIcon.
                matches = item instanceof ImageIcon;
            }
            if (!matches) {
                // Neither a File nor an icon, so the value is rendered as the superclass renders
                // it.
                label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                return label;
            }
            item = value;
        }
        if (!flowFlag) {
            if (item == null) {
                label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                return label;
            }
            item = value;
        }
        final ImageIcon icon = (ImageIcon) item;
        label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // The superclass shows an Icon value with empty text, so the description is set here to
        // label the icon.
        label.setIcon(icon);
        label.setText(icon.getDescription());
        return label;
    }
    
    protected RetView$MyComboListRenderer(final RetView view) {
        this.view = view;
    }
}
