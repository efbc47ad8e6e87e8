package com.jalsalor.laf.combobox;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * The renderer of the look and feel's combo boxes: the value in the combo box's font, and, in the
 * closed combo box (index -1), in its colours; a disabled combo box shows it in the disabled colour.
 */
public class BaseComboBoxRenderer extends BasicComboBoxRenderer {

    protected final JComboBox comboBox;

    public BaseComboBoxRenderer(JComboBox comboBox) {
        this.comboBox = comboBox;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                  boolean cellHasFocus) {
        // The basic renderer sets the value and the list colours first; the lines below override
        // them.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        setFont(comboBox.getFont());
        // Only the closed combo box's display at index -1 takes the combo box's colours, and not
        // while selected, so the selection highlight stays.
        if (index == -1 && !isSelected) {
            setBackground(comboBox.getBackground());
            setForeground(comboBox.getForeground());
        }
        // Checked last, so the disabled colour wins over the foreground set above.
        if (!comboBox.isEnabled()) {
            setForeground(UIManager.getColor("ComboBox.disabledForeground"));
        }
        return this;
    }

    /** The renderer the combo box UIs install: a UI resource, replaced on a change of look and feel. */
    public static class DefaultRenderer extends BaseComboBoxRenderer implements javax.swing.plaf.UIResource {
        public DefaultRenderer(JComboBox comboBox) {
            super(comboBox);
        }
    }

    public static class ItemRenderer extends DefaultRenderer {
        public ItemRenderer(JComboBox comboBox) {
            super(comboBox);
        }
    }
}
