package com.nokia.em.poseidon.gui.raml.edit;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

import com.nokia.em.poseidon.frameworks.raml.RamlElement;

/**
 * Copies a parameter's value into a display component: text components and labels receive it
 * through setText, and any other component type is left unchanged.
 */
class RamlEditor$28 implements Runnable {
	final RamlEditor this$0;
	private final RamlElement parameter;
	private final JComponent component;

	RamlEditor$28(final RamlEditor this$0, final RamlElement parameter, final JComponent component) {
		this.this$0 = this$0;
		this.parameter = parameter;
		this.component = component;
	}

	@Override
	public void run() {
		// A null parameter leaves whatever text the component already shows.
		if (this.parameter != null) {
			if (this.component instanceof JTextComponent) {
				((JTextComponent) this.component).setText(this.parameter.getValue());
			}
			if (this.component instanceof JLabel) {
				((JLabel) this.component).setText(this.parameter.getValue());
			}
		}
	}
}
