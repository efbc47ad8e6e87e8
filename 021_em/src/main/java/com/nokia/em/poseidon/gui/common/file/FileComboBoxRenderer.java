package com.nokia.em.poseidon.gui.common.file;

import com.nokia.em.poseidon.frameworks.i18n.I18n;

import java.awt.Component;
import java.io.File;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Renderer for the FileComboBox.
 * Renders FileChooser or FolderBrowser button representations
 * 
 * 
 */
public class FileComboBoxRenderer extends DefaultListCellRenderer {

    /**
     * Icon for the FileChooser Button
     */
    private static final ImageIcon theBrowseIcon = 
        I18n.getI18n().getBundle(FileComboBoxRenderer.class).getImageIcon("Common.Open_Small_Icon");
    
    /**
     * Text for the FileChooser button
     */
    private static final String theBrowseText = 
        I18n.getI18n().getBundle(FileComboBoxRenderer.class).getString("Common.Browse_Text");

    /**
     * Tooltip for the FileChooser entry of the combo
     */
    private static final String theBrowseTooltipText =
        I18n.getI18n().getBundle(FileComboBoxRenderer.class).getString("File.Browse_ToolTip_Text");
    
    /**
     * Tooltip for the FolderBrowser entry of the combo
     */
    private static final String theBrowseFolderTooltipText =
        I18n.getI18n().getBundle(FileComboBoxRenderer.class).getString("File.BrowseFolder_ToolTip_Text");
    
    /**
     * Flag for deciding if we render a FileChooser or a FolderBrowser entry
     */
    protected FileComboBox.SELECTION_TYPE mySelectionType = FileComboBox.SELECTION_TYPE.FILE_SELECTION;
    
    /**
     * Set the selection type for determining the tooltip of the browse entry
     * @param selectionType the selection type
     */
    public void setSelectionType(FileComboBox.SELECTION_TYPE selectionType) {
        mySelectionType = selectionType;
    }

    /**
     * Returns the component containing the renderer
     */
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean isFocus) {
        // The label is reused between rows, so each branch sets its own tooltip.
        Component result = super.getListCellRendererComponent(list, value, index, isSelected, isFocus);
        if (result instanceof JLabel) {
            JLabel label = (JLabel)result;
            if (value instanceof File) {
                // The list shows only the file name, and the tooltip gives the full path to tell
                // apart files with the same name.
                label.setText(((File)value).getName());
                label.setToolTipText(((File)value).getAbsolutePath());
            }
            else if (FileComboBoxModel.THE_BROWSE_ITEM.equals(value)) {
                // The icon is set only for the browse entry and is never cleared here. That relies
                // on the superclass resetting the icon for each row.
                label.setIcon(theBrowseIcon);
                label.setText(theBrowseText);
                // The tooltip depends on whether browsing picks a file or a folder.
                if(mySelectionType.equals(FileComboBox.SELECTION_TYPE.FILE_SELECTION)){
                    label.setToolTipText(theBrowseTooltipText);
                }
                else {
                    label.setToolTipText(theBrowseFolderTooltipText);
                }
            }
            else {
                label.setToolTipText(null);
            }
        }
        return result;
    }
}
