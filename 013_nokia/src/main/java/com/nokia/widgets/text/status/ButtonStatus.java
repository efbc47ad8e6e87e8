package com.nokia.widgets.text.status;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;

/**
 * The modified status of a check box or toggle button: its selection compared with the original.
 */
public class ButtonStatus extends ComponentStatus implements ItemListener {

    private final AbstractButton button;

    public ButtonStatus(AbstractButton button) {
        super(button);
        this.button = button;
        // bind() reads the button field, so it can only run once the field is set.
        bind();
    }

    @Override
    protected void bind() {
        super.bind();
        button.addItemListener(this);
    }

    @Override
    protected void unbind() {
        super.unbind();
        button.removeItemListener(this);
    }

    @Override
    public Object currentValue() {
        return Boolean.valueOf(button.isSelected());
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // Every selection change re-evaluates the status, including a change back to the original
        // selection.
        refresh();
    }
}
