package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.poseidon.gui.common.file.FileComboBoxRenderer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Renderer of a FileComboBox that shows a fixed text in the closed combo box: the prompt to
 * select a file, or the name of the file chosen. The entries of the open list are rendered as
 * FileComboBoxRenderer renders them.
 */
public class ComboBoxFileNameRenderer extends FileComboBoxRenderer {

    private final String myDisplayText;

    /**
     * @param displayText the text shown in the closed combo box
     */
    public ComboBoxFileNameRenderer(String displayText) {
        myDisplayText = displayText;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean isFocus) {
        // The superclass renders first, so list entries keep its look; only the closed box's text
        // is replaced.
        Component result = super.getListCellRendererComponent(list, value, index, isSelected, isFocus);
        // Index -1 is the closed combo box itself.
        if (index == -1 && result instanceof JLabel) {
            ((JLabel) result).setText(myDisplayText);
        }
        // A component that is not a JLabel is returned as the superclass made it, even at index
        // -1.
        return result;
    }
}
