package com.nokia.widgets.text.status;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Binds the modified status of a spinner to its value.
 */
public class SpinnerStatusBinder extends StatusBinder implements ChangeListener {

    private final JSpinner spinner;

    public SpinnerStatusBinder(JSpinner spinner) {
        super(spinner);
        this.spinner = spinner;
        // install is called here, after spinner has been assigned, because the override uses that
        // field.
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
    public Object readValue() {
        // The spinner's model value as it stands; refresh reads it as the current value.
        return spinner.getValue();
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // Every value change of the model refreshes the status.
        refresh();
    }
}
