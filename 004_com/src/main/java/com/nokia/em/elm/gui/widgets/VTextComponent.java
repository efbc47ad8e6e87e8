package com.nokia.em.elm.gui.widgets;

/**
 * Interface implemented by all of our text components: JTextField and JTextArea.
 */
public interface VTextComponent {

	/** Called to show the field with an invalid entry (red background). */
	public abstract void setTextFieldRed(boolean isInvalid);

}
