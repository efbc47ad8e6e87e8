/*
 * Reports a JSpinner's value through the ComponentBinding base: install registers a change
 * listener that fires a value change on each spinner change, and getValue returns the spinner's
 * current value.
 */
package com.jalsalor.widgets.text;

import java.beans.PropertyChangeEvent;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Value binding for JSpinner components.
 *
 */
class SpinnerBinding extends ComponentBinding implements ChangeListener {
	private JSpinner spinner;

	public SpinnerBinding(JSpinner spinner) {
		super(spinner);
		this.spinner = spinner;
		install();
	}

	@Override
	public Object getValue() {
		return spinner.getValue();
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
	public void stateChanged(ChangeEvent e) {
		fireValueChanged();
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		super.propertyChange(e);
		// Fires for every property change, regardless of its name.
		fireValueChanged();
	}
}
