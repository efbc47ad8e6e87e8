package com.nokia.widgets.text.status;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;

/**
 * Marks a check box or toggle button as modified while its selection differs from its
 * unmodified value.
 */
public class ToggleButtonModifiedStatusHandler extends ModifiedStatusHandler implements ItemListener {

    private final AbstractButton myButton;

    public ToggleButtonModifiedStatusHandler(AbstractButton button) {
        super(button);
        myButton = button;
        // This is called here, after myButton is set, because the override uses that field.
        installListeners();
    }

    protected void installListeners() {
        super.installListeners();
        myButton.addItemListener(this);
    }

    protected void uninstallListeners() {
        super.uninstallListeners();
        myButton.removeItemListener(this);
    }

    public Object getValue() {
        // The value is the selection boxed as a Boolean.
        return Boolean.valueOf(myButton.isSelected());
    }

    public void itemStateChanged(ItemEvent e) {
        updateModifiedStatus();
    }
}
