/*
 * Keeps a ValueHighlighter's value in step with an AbstractButton's selected state. Each change
 * event from the button triggers refresh, and computeValue reports isSelected as a Boolean.
 */
package com.jalsalor.widgets.text;

import javax.swing.AbstractButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ButtonBinding extends ValueHighlighter implements ChangeListener {

    private AbstractButton button;

    public ButtonBinding(AbstractButton button) {
        super(button);

        this.button = button;
        // install is called only after button is assigned, because this override dereferences it.
        install();
    }

    public Object computeValue() {
        return button.isSelected();
    }

    protected void install() {
        super.install();
        button.addChangeListener(this);
    }

    protected void uninstall() {
        super.uninstall();
        button.removeChangeListener(this);
    }

    public void stateChanged(ChangeEvent e) {
        refresh();
    }

}
