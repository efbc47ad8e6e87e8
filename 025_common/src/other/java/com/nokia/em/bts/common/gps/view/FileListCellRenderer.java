/*
 * Renders list entries as follows: ImageIcon values show the icon from Icons.getImageIcon() with
 * the original icon's description as text. String values are treated as paths shown by their last
 * segment, with the full path as tooltip. Anything else uses the default rendering.
 */
package com.nokia.em.bts.common.gps.view;

import com.nokia.widgets.icons.Icons;

import java.awt.Component;
import java.io.File;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;

class FileListCellRenderer
extends DefaultListCellRenderer {
    private final GpsViewPanel panel;

    FileListCellRenderer(GpsViewPanel panel) {
        this.panel = panel;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        Object displayed = value;
        if (displayed instanceof ImageIcon) {
            ImageIcon icon = (ImageIcon)displayed;
            JLabel label = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            label.setIcon(Icons.getImageIcon());
            label.setText(icon.getDescription());
            // Clears the list tooltip that a previously rendered path entry may have set.
            list.setToolTipText(null);
            return label;
        }
        if (displayed instanceof String) {
            String path = (String)displayed;
            list.setToolTipText(path);
            // split takes a regex, so on Windows the backslash separator is doubled to match
            // literally; "C:\logs\run.gps" then yields "run.gps".
            String separatorPattern = File.separator.equals("\\") ? File.separator + File.separator : File.separator;
            String[] parts = path.split(separatorPattern);
            displayed = parts[parts.length - 1];
        }
        return super.getListCellRendererComponent(list, displayed, index, isSelected, cellHasFocus);
    }
}
