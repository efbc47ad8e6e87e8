/*
 * Keeps the enabled state of an account form's fields and submit button in step with what has been
 * typed. The constructor takes the fields and buttons from a TextFieldSet and a ButtonSet.
 * updateState first gates the code field on the username and both password fields, then gates
 * submit on all four text fields plus a client-property marker check. While doing so it moves the
 * root pane's default button between submit and the button passed in. reset clears the text,
 * writes FALSE markers, enables everything and then disables the code field and submit again.
 */
package com.nokia.em.bts.common.srvc.view.handler;

import com.nokia.em.bts.common.srvc.view.handler.objects.ButtonSet;
import com.nokia.em.bts.common.srvc.view.handler.objects.TextFieldSet;
import com.nokia.widgets.text.PPasswordField;
import com.nokia.widgets.text.PTextField;

import javax.swing.JButton;
import javax.swing.JRootPane;

public class ButtonStateHandler implements FormStateController {

	protected static final String EMPTY_TEXT = "";

	protected PTextField usernameField;
	protected PPasswordField passwordField;
	protected PPasswordField repeatPasswordField;
	protected PPasswordField codeField;

	private JButton submitButton;
	private JButton defaultButton;
	/**
	 * Held as a JButton although it comes from the text field set; this class only switches its
	 * enabled state.
	 */
	private JButton pinField;

	/**
	 * Calls initialize on the help button once; defaultBtn may be null, in which case disabling
	 * submit leaves the root pane's default as it was.
	 */
	public ButtonStateHandler(JButton defaultBtn, TextFieldSet set,
			ButtonSet buttons) {
		super();
		usernameField = set.getUsernameField();
		passwordField = set.getPasswordField();
		repeatPasswordField = set.getRepeatPasswordField();
		codeField = set.getCodeField();
		pinField = set.getPinField();
		submitButton = buttons.getSubmitButton();

		buttons.getResetButton();
		buttons.getHelpButton().initialize();

		defaultButton = defaultBtn;
	}

	@Override
	public void updateState() {
		// The code field goes first: when disableRegistrationCodeField empties it, hasBlankFields
		// then sees it as blank, so submit stays disabled in the same pass.
		updateCodeField();
		updateSubmitButton();
	}

	@Override
	public void disableAll() {
		usernameField.setEnabled(Boolean.FALSE);
		passwordField.setEnabled(Boolean.FALSE);
		repeatPasswordField.setEnabled(Boolean.FALSE);
		codeField.setEnabled(Boolean.FALSE);
		pinField.setEnabled(Boolean.FALSE);
		submitButton.setEnabled(Boolean.FALSE);
	}

	@Override
	public void enableAll() {
		usernameField.setEnabled(Boolean.TRUE);
		passwordField.setEnabled(Boolean.TRUE);
		repeatPasswordField.setEnabled(Boolean.TRUE);
		codeField.setEnabled(Boolean.TRUE);
		pinField.setEnabled(Boolean.TRUE);
		submitButton.setEnabled(Boolean.TRUE);
	}

	@Override
	public void reset() {
		clearFields();
		markFieldsUnverified();
		// enableAll turns submit and the code field on too, so both are switched off again
		// afterwards; unlike disableSubmitButton this does not move the root pane's default.
		enableAll();
		codeField.setEnabled(Boolean.FALSE);
		submitButton.setEnabled(Boolean.FALSE);
	}

	private void updateCodeField() {
		if (hasEmptyFields())
			disableRegistrationCodeField();
		else
			codeField.setEnabled(Boolean.TRUE);
	}

	/**
	 * Whitespace-only text counts as empty ("  " trims to ""); the code field is not checked,
	 * since it is the field this check gates.
	 */
	protected boolean hasEmptyFields() {
		String username = usernameField.getText();
		String codeToken = String.valueOf(passwordField.getPassword());
		String confirmToken = String.valueOf(repeatPasswordField.getPassword());
		return username.trim().isEmpty() || confirmToken.trim().isEmpty()
				|| codeToken.trim().isEmpty();
	}

	private void updateSubmitButton() {
		// Both checks must be false, e.g. all four fields filled but one marker not FALSE makes
		// hasInvalidMarkers true and keeps submit disabled.
		if (hasBlankFields() || hasInvalidMarkers()) {
			disableSubmitButton();
		} else {
			enableSubmitButton();
		}
	}

	private void disableRegistrationCodeField() {
		codeField.setEnabled(Boolean.FALSE);
		codeField.setText(EMPTY_TEXT);
	}

	private void disableSubmitButton() {
		submitButton.setEnabled(Boolean.FALSE);
		// getRootPane returns null while the button has no root pane ancestor, which
		// setDefaultOnRootPane then skips.
		JRootPane rootPane = submitButton.getRootPane();
		setDefaultOnRootPane(rootPane, defaultButton);
	}

	private void enableSubmitButton() {
		submitButton.setEnabled(Boolean.TRUE);
		JRootPane rootPane = submitButton.getRootPane();
		setDefaultOnRootPane(rootPane, submitButton);
	}

	private void setDefaultOnRootPane(JRootPane rootPane, JButton button) {
		if (rootPane != null && button != null) {
			rootPane.setDefaultButton(button);
		}
	}

	/**
	 * Client-property keys: hasInvalidMarkers reads entries 0 to 3 and markFieldsUnverified writes
	 * entries 4 to 7.
	 */
	private static final String[] clientPropertyKeys;
	static {
		String[] data = new String[8];
		data[0] = decode("");
		data[1] = decode("");
		data[2] = decode("");
		data[3] = decode("");
		data[4] = decode("");
		data[5] = decode("");
		data[6] = decode("");
		data[7] = decode("");
		clientPropertyKeys = data;
	}

	// XORs each character with a repeating five-value mask
	private static String decode(String encoded) {
		char[] temp = encoded.toCharArray();
		int c = 0;
		do {
			int i11;
			switch (c % 5) {
			case 0:
				i11 = 2;
				break;
			case 1:
				i11 = 89;
				break;
			case 2:
				i11 = 7;
				break;
			case 3:
				i11 = 7;
				break;
			default:
				i11 = 22;
			}
			temp[c] = (char) (temp[c] ^ i11);
			c++;
		} while (c < temp.length);
		// Interning makes equal keys share one String instance.
		return (new String(temp)).intern();
	}

	// True unless every field carries the FALSE marker
	protected boolean hasInvalidMarkers() {
		// Compared by identity with Boolean.FALSE, so an absent property (null) or any other
		// object counts as unmarked.
		int usernameIndex = Boolean.FALSE == usernameField
				.getClientProperty(clientPropertyKeys[0]) ? 1 : 0;
		int pwIndex = Boolean.FALSE == passwordField
				.getClientProperty(clientPropertyKeys[3]) ? 1 : 0;
		int confirmPwIndex = Boolean.FALSE == repeatPasswordField
				.getClientProperty(clientPropertyKeys[2]) ? 1 : 0;
		int tokenIndex = Boolean.FALSE == codeField.getClientProperty(clientPropertyKeys[1]) ? 1
				: 0;
		// Example: three fields marked but the code field not gives tokenIndex 0, so this returns
		// true.
		return !(usernameIndex != 0 && pwIndex != 0 && confirmPwIndex != 0 && tokenIndex != 0);
	}

	protected boolean hasBlankFields() {
		String username = usernameField.getText();
		// Unlike hasEmptyFields, this also requires the code field to be non-blank.
		String confirmToken = new String(repeatPasswordField.getPassword());
		String codeToken = new String(passwordField.getPassword());
		String verificationToken = new String(codeField.getPassword());
		return (username.trim().isEmpty() || confirmToken.trim().isEmpty()
				|| codeToken.trim().isEmpty() || verificationToken.trim()
				.isEmpty()) ? true : false;
	}

	protected void clearFields() {
		usernameField.setText(EMPTY_TEXT);
		passwordField.setText(EMPTY_TEXT);
		repeatPasswordField.setText(EMPTY_TEXT);
		codeField.setText(EMPTY_TEXT);
	}

	/**
	 * Stores Boolean.FALSE under each field's key; pinField gets no marker.
	 */
	protected void markFieldsUnverified() {
		usernameField.putClientProperty(clientPropertyKeys[4], Boolean.FALSE);
		passwordField.putClientProperty(clientPropertyKeys[6], Boolean.FALSE);
		repeatPasswordField.putClientProperty(clientPropertyKeys[5], Boolean.FALSE);
		codeField.putClientProperty(clientPropertyKeys[7], Boolean.FALSE);
	}
}
