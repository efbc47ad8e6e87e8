/*
 * Keeps a credential form's name field, three password fields, action button and confirm button
 * enabled, disabled or cleared in step with a panel lifecycle. open() recomputes state: the second
 * password field is enabled only when name, password and repeat are all non-blank. The confirm
 * button is enabled and made the root pane's default only when all four inputs are non-blank and
 * none carries a mark property; otherwise the button passed to the constructor becomes the
 * default. close() disables every control and reset() enables them all, while release() clears
 * texts and flags, re-enables, then turns the second field and confirm button off again.
 */
package com.nokia.em.bts.common.srvc.view.handler;

import com.nokia.em.bts.common.srvc.view.handler.objects.FieldSet;
import com.nokia.em.bts.common.srvc.view.handler.objects.ProgressObjects;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.PasswordField;

import javax.swing.JButton;
import javax.swing.JRootPane;

public class ButtonStateController implements PanelLifecycle {
	/**
	 * Default button for the root pane whenever confirmation is not allowed.
	 */
	private JButton defaultButton;

	private PTextField nameField;
	private PasswordField passwordField;
	private PasswordField repeatPasswordField;
	private PasswordField secondPasswordField;
	private JButton confirmButton;
	private JButton thirdField;

	/**
	 * Reads every control once from the field set and progress objects; the status panel is
	 * refreshed as a side effect of construction.
	 */
	public ButtonStateController(JButton defaultButton, FieldSet fieldSet, ProgressObjects progressObjects) {
		this.nameField = fieldSet.getUserField();
		this.passwordField = fieldSet.getPasswordField();
		this.repeatPasswordField = fieldSet.getRepeatPasswordField();
		this.secondPasswordField = fieldSet.getSecondPasswordField();
		this.thirdField = fieldSet.getActionButton();

		this.confirmButton = progressObjects.getConfirmButton();
		progressObjects.getSecondaryComponent();
		progressObjects.getStatusPanel().refresh();

		this.defaultButton = defaultButton;

	}

	@Override
	public void open() {
		// The second field is updated first because it may have its text cleared, which
		// hasEmptyInputs then sees as empty, so the confirm button stays disabled.
		updateSecondField();
		updateDefaultButton();
	}

	@Override
	public void close() {
		nameField.setEnabled(Boolean.FALSE);
		passwordField.setEnabled(Boolean.FALSE);
		repeatPasswordField.setEnabled(Boolean.FALSE);
		secondPasswordField.setEnabled(Boolean.FALSE);
		thirdField.setEnabled(Boolean.FALSE);
		confirmButton.setEnabled(Boolean.FALSE);
	}

	@Override
	public void reset() {
		nameField.setEnabled(Boolean.TRUE);
		passwordField.setEnabled(Boolean.TRUE);
		repeatPasswordField.setEnabled(Boolean.TRUE);
		secondPasswordField.setEnabled(Boolean.TRUE);
		thirdField.setEnabled(Boolean.TRUE);
		confirmButton.setEnabled(Boolean.TRUE);
	}

	@Override
	public void release() {
		clearFields();
		clearValidationFlags();
		reset();
		// reset() enabled everything, so these two are switched off again and the form restarts
		// with only the first inputs and the action button usable.
		secondPasswordField.setEnabled(Boolean.FALSE);
		confirmButton.setEnabled(Boolean.FALSE);
	}

	private void updateSecondField() {
		// Example: name "bob", password "x", repeat "  ": the repeat trims to empty, so the second
		// field is disabled and its text emptied.
		if (hasEmptyFields()) {
			secondPasswordField.setEnabled(Boolean.FALSE);
			secondPasswordField.setText(EMPTY);
		} else {
			secondPasswordField.setEnabled(Boolean.TRUE);
		}
	}

	private boolean hasEmptyFields() {
		String username = nameField.getText();
		String password = String.valueOf(passwordField.getPassword());
		String repeat = String.valueOf(repeatPasswordField.getPassword());
		return username.trim().isEmpty() || repeat.trim().isEmpty() || password.trim().isEmpty();
	}

	private void updateDefaultButton() {
		// Either blank input or any mark blocks confirmation.
		if (hasEmptyInputs() || hasInvalidMarks()) {
			confirmButton.setEnabled(Boolean.FALSE);
			// getRootPane can be null when the button is not inside a root pane; setDefault then
			// changes nothing.
			setDefault(confirmButton.getRootPane(), defaultButton);
		} else {
			confirmButton.setEnabled(Boolean.TRUE);
			setDefault(confirmButton.getRootPane(), confirmButton);
		}
	}

	private void setDefault(JRootPane pane, JButton button) {
		if (pane != null && button != null) {
			pane.setDefaultButton(button);
		}
	}

	private boolean hasInvalidMarks() {
		// Compared by identity with Boolean.FALSE, so an absent (null) property also counts as
		// marked.
		boolean nameMarked =
				nameField.getClientProperty(lookupKeys[4]) != Boolean.FALSE;
		boolean passwordMarked =
				passwordField.getClientProperty(lookupKeys[7]) != Boolean.FALSE;
		boolean repeatMarked =
				repeatPasswordField.getClientProperty(lookupKeys[5]) != Boolean.FALSE;
		boolean secondMarked =
				secondPasswordField.getClientProperty(lookupKeys[6]) != Boolean.FALSE;
		return nameMarked || passwordMarked || repeatMarked || secondMarked;
	}

	/**
	 * Unlike hasEmptyFields, this also requires the second password field to be non-blank.
	 */
	private boolean hasEmptyInputs() {
		String account = nameField.getText();
		String repeat = new String(repeatPasswordField.getPassword());
		String password = new String(passwordField.getPassword());
		String second = new String(secondPasswordField.getPassword());
		return account.trim().isEmpty() || repeat.trim().isEmpty() || password.trim()
				.isEmpty() || second.trim().isEmpty();
	}

	private void clearFields() {
		nameField.setText(EMPTY);
		passwordField.setText(EMPTY);
		repeatPasswordField.setText(EMPTY);
		secondPasswordField.setText(EMPTY);
	}

	private void clearValidationFlags() {
		// Stores Boolean.FALSE, the value hasInvalidMarks treats as unmarked, under one key per
		// field.
		nameField.putClientProperty(lookupKeys[1], Boolean.FALSE);
		passwordField.putClientProperty(lookupKeys[2], Boolean.FALSE);
		repeatPasswordField.putClientProperty(lookupKeys[3], Boolean.FALSE);
		secondPasswordField.putClientProperty(lookupKeys[0], Boolean.FALSE);
	}

	private static final String EMPTY = "";
	private static final String[] lookupKeys;

	static {
		lookupKeys = new String[]{
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode("")};
	}

	// XOR-decodes an obfuscated string literal with a repeating five-value key
	private static String decode(String s) {
		// Each character is XORed with a key picked by its position modulo 5; for example index 7
		// gives 7 % 5 = 2, so key 97.
		char[] c = s.toCharArray();
		for (int i = 0; i < c.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 41;
					break;
				case 1:
					key = 119;
					break;
				case 2:
					key = 97;
					break;
				case 3:
					key = 40;
					break;
				default:
					key = 123;
					break;
			}
			c[i] = (char) (c[i] ^ key);
		}
		// Interning returns the shared canonical instance of the result.
		return new String(c).intern();
	}
}
