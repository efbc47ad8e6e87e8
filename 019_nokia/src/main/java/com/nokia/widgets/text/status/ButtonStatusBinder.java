package com.nokia.widgets.text.status;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;

/**
 * Binds the modified status of a check box or toggle button to its selection.
 */
public class ButtonStatusBinder extends StatusBinder implements ItemListener {

    private final AbstractButton button;

    public ButtonStatusBinder(AbstractButton button) {
        super(button);
        this.button = button;
        // install is called here, after button has been assigned, because the override uses that
        // field.
        install();
    }

    @Override
    protected void install() {
        super.install();
        button.addItemListener(this);
    }

    @Override
    protected void uninstall() {
        super.uninstall();
        button.removeItemListener(this);
    }

    @Override
    public Object readValue() {
        // The selection as a Boolean, which refresh reads as the current value.
        return Boolean.valueOf(button.isSelected());
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // Every select and deselect refreshes the status.
        refresh();
    }
}
