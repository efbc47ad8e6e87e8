package com.jalsalor.widgets.text;

import javax.swing.AbstractButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Implementation of data binding in <code>AbstractButton</code> components.
 */
class ButtonBinding extends ComponentBinding implements ChangeListener {
	/**
	 * Button which this binding is bound to.
	 */
	private AbstractButton button;

	/**
	 * Constructor.
	 * @param button Button which binding shall be bound to.
	 */
	public ButtonBinding(AbstractButton button) {
		super (button);

		this.button = button;
		install ();

		return;
	}

	public Object getValue() {
		return button.isSelected ();
	}

	protected void install() {
		super.install ();
		button.addChangeListener (this);

		return;
	}

	protected void uninstall() {
		super.uninstall ();
		button.removeChangeListener (this);

		return;
	}

	public void stateChanged(ChangeEvent event) {
		valueChanged ();

		return;
	}

}
