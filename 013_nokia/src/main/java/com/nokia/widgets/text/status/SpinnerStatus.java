package com.nokia.widgets.text.status;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The modified status of a spinner: its value compared with the original value.
 */
public class SpinnerStatus extends ComponentStatus implements ChangeListener {

    private final JSpinner spinner;

    public SpinnerStatus(JSpinner spinner) {
        super(spinner);
        this.spinner = spinner;
        // bind() reads the spinner field, so it can only run once the field is set.
        bind();
    }

    @Override
    protected void bind() {
        super.bind();
        spinner.addChangeListener(this);
    }

    @Override
    protected void unbind() {
        super.unbind();
        spinner.removeChangeListener(this);
    }

    @Override
    public Object currentValue() {
        return spinner.getValue();
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // Every value change re-evaluates the status, including a change back to the original
        // value.
        refresh();
    }
}
