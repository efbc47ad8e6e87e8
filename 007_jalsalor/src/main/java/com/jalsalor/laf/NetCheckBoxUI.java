package com.jalsalor.laf;

import com.nokia.laf.NetRadioButtonUI;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Overrides {@link NetRadioButtonUI} to provide a checkbox UI.
 */
public class NetCheckBoxUI extends NetRadioButtonUI {

	/**
	 * One instance is shared by all checkboxes.
	 */
	private static final NetCheckBoxUI theCheckBoxUI = new NetCheckBoxUI();

	/**
	 * The prefix ends with a dot because UIManager keys are built by appending names to it.
	 */
	private static final String thePropertyPrefix = "CheckBox.";

	/**
	 * Create a UI instance for the given component and
	 * return it. Always returns a single instance.
	 *
	 * @param c    The component for which the UI object is to be returned.
	 *
	 * @return An UI instance for the component.
	 */
	public static ComponentUI createUI(JComponent c) {
		return theCheckBoxUI;
	}

	/**
	 * Get the property prefix.
	 *
	 * @return The CheckBox property prefix.
	 */
	public String getPropertyPrefix() {
		return thePropertyPrefix;
	}
}
