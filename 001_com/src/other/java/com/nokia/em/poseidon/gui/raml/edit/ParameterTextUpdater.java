/*
 * Copies a RAML Attribute's current value into a Swing component when run, so the copy can be
 * queued for later execution. JTextComponent and JLabel targets get setText. A null attribute or
 * any other component type leaves the component unchanged.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.em.poseidon.frameworks.raml.Attribute;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

class ParameterTextUpdater implements Runnable {
	final Attribute ramlParameter;
	final JComponent component;
	final NodeMatcher nodeMatcher;

	ParameterTextUpdater(NodeMatcher instance, Attribute theRamlParameter,
			JComponent theComponent) {
		this.nodeMatcher = instance;
		this.ramlParameter = theRamlParameter;
		this.component = theComponent;
	}

	@Override
	public void run() {
		if (null != this.ramlParameter) {
			if (this.component instanceof JTextComponent) {
				((JTextComponent) this.component)
						.setText(this.ramlParameter.getValue());
				// With controlFlag at 0, a text component returns here; a JLabel is never a
				// JTextComponent, so it still reaches the check below.
				if (NodeMatcher.controlFlag == 0)
					return;
			}
			if (this.component instanceof JLabel)
				((JLabel) this.component).setText(this.ramlParameter.getValue());
		}
	}
}
