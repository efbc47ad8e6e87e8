package com.nokia.widgets.text.status;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Marks a spinner as changed when its value differs from the original value.
 */
public class SpinnerChangeMarker extends ComponentChangeMarker implements ChangeListener {

    private final JSpinner spinner;

    public SpinnerChangeMarker(JSpinner spinner) {
        super(spinner);
        this.spinner = spinner;
        // install() is called only after the field is assigned, because the overriding install()
        // reads spinner.
        install();
    }

    @Override
    protected void install() {
        super.install();
        spinner.addChangeListener(this);
    }

    @Override
    protected void uninstall() {
        super.uninstall();
        spinner.removeChangeListener(this);
    }

    @Override
    public Object getValue() {
        // The model's current value, as an object of whatever type the spinner's model holds.
        return spinner.getValue();
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // Every change event re-evaluates the mark.
        refresh();
    }
}
