package com.nokia.widgets.text.status;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * Marks a combo box as modified while its selected item differs from its unmodified value.
 */
public class ComboBoxModifiedStatusHandler extends ModifiedStatusHandler implements ItemListener {

    private final JComboBox myComboBox;

    public ComboBoxModifiedStatusHandler(JComboBox comboBox) {
        super(comboBox);
        myComboBox = comboBox;
        // This is called here, after myComboBox is set, because the override uses that field.
        installListeners();
    }

    protected void installListeners() {
        super.installListeners();
        myComboBox.addItemListener(this);
    }

    protected void uninstallListeners() {
        super.uninstallListeners();
        myComboBox.removeItemListener(this);
    }

    public Object getValue() {
        // The modified check works on the selected item, which may be null.
        return myComboBox.getSelectedItem();
    }

    public void itemStateChanged(ItemEvent e) {
        updateModifiedStatus();
    }
}
