/*
 * Binds a JSpinner's current value to a ValueHighlighter. Spinner change events and every property
 * change call refresh, and computeValue returns getValue unchanged.
 */
package com.jalsalor.widgets.text;

import java.beans.PropertyChangeEvent;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SpinnerBinding extends ValueHighlighter implements ChangeListener {

    private JSpinner spinner;

    
	public SpinnerBinding(JSpinner spinner) {
        super(spinner);

        this.spinner = spinner;
        install();
    }

    public Object computeValue() {
        return spinner.getValue();
    }
    
    protected void install() {
        super.install();
        spinner.addChangeListener(this);
    }

    protected void uninstall() {
        super.uninstall();
        spinner.removeChangeListener(this);
    }

    public void stateChanged(ChangeEvent evt) {
        refresh();
    }

    /**
     * The superclass handles the event first. Any property name then refreshes, not only selected
     * names as in the other bindings.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        refresh();
    }

}
