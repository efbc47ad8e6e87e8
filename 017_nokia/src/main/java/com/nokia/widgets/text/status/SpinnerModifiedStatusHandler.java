package com.nokia.widgets.text.status;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Marks a spinner as modified while its value differs from its unmodified value.
 */
public class SpinnerModifiedStatusHandler extends ModifiedStatusHandler implements ChangeListener {

    private final JSpinner mySpinner;

    public SpinnerModifiedStatusHandler(JSpinner spinner) {
        super(spinner);
        mySpinner = spinner;
        // This is called here, after mySpinner is set, because the override uses that field.
        installListeners();
    }

    protected void installListeners() {
        super.installListeners();
        mySpinner.addChangeListener(this);
    }

    protected void uninstallListeners() {
        super.uninstallListeners();
        mySpinner.removeChangeListener(this);
    }

    public Object getValue() {
        // The modified check works on the spinner model's current value.
        return mySpinner.getValue();
    }

    public void stateChanged(ChangeEvent e) {
        updateModifiedStatus();
    }
}
