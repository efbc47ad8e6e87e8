package com.nokia.widgets.text.status;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;

/**
 * Marks a check box or toggle button as changed when its selection differs from the original.
 */
public class ButtonChangeMarker extends ComponentChangeMarker implements ItemListener {

    private final AbstractButton button;

    public ButtonChangeMarker(AbstractButton button) {
        super(button);
        this.button = button;
        // install() is called only after the field is assigned, because the overriding install()
        // reads button.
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
    public Object getValue() {
        // The compared value is the selection as a Boolean, so both selected and deselected are
        // real values.
        return Boolean.valueOf(button.isSelected());
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // Any selection change re-evaluates the mark, including a change back to the original.
        refresh();
    }
}
