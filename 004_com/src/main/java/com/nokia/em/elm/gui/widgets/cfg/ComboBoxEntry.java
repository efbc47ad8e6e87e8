package com.nokia.em.elm.gui.widgets.cfg;

/**
 * An entry of a configuration combo box: the label shown to the user and the value written to
 * the configuration item. The combo box shows the label.
 */
public class ComboBoxEntry {

	private final String label;
	private final String value;

	public ComboBoxEntry(String label, String value) {
		this.label = label;
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		// The combo box shows toString, so the label is displayed and the value is reached only
		// through getValue.
		return label;
	}
}
