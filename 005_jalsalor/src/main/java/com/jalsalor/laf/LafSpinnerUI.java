package com.jalsalor.laf;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSpinnerUI;

/**
 * The look and feel's spinner UI: Swing's basic spinner, with the component of its editor that
 * takes the focus at hand for the arrow buttons, which paint their focus outline while it has it.
 */
public class LafSpinnerUI extends BasicSpinnerUI {

	/**
	 * One UI per spinner, since the basic UI holds its spinner in a field.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new LafSpinnerUI();
	}

	/** The editor's text field for a default editor, else the editor itself. */
	public JComponent getEditorComponent() {
		// spinner is null before installUI, so call this only while the UI is installed.
		JComponent editor = spinner.getEditor();
		if (editor instanceof JSpinner.DefaultEditor) {
			return ((JSpinner.DefaultEditor) editor).getTextField();
		}
		return editor;
	}
}
