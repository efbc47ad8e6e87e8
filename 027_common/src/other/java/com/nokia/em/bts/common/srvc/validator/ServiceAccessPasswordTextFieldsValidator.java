/*
 * Turns the integer states of a credentials check into a per-field result for four text fields:
 * user name, old password, new password and confirmation. validate handles them in that order,
 * looking up a localized headline and detail text for each, and records a field as invalid only
 * when its state is non-zero. Only the new-password field gets a state-specific message, and its
 * length and non-alphanumeric texts take their numbers from the shared parameter handler, so they
 * follow its current settings. The field instances are fixed at construction.
 */
package com.nokia.em.bts.common.srvc.validator;

import com.nokia.em.bts.common.srvc.model.ServiceAccessParameterHandler;
import com.nokia.em.bts.common.srvc.validator.object.ServiceAccessPasswordCredentialsValidationResult;
import com.nokia.em.bts.common.srvc.validator.object.ServiceAccessPasswordErrorDetails;
import com.nokia.em.bts.common.srvc.validator.object.ServiceAccessPasswordFieldsValidationResult;
import com.nokia.em.bts.common.srvc.view.handler.objects.ServiceAccessPasswordFieldComponents;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.text.PPasswordField;
import com.nokia.widgets.text.PTextField;

import java.text.MessageFormat;

import javax.swing.JTextField;

public class ServiceAccessPasswordTextFieldsValidator
		implements
		FieldValidator<ServiceAccessPasswordCredentialsValidationResult, ServiceAccessPasswordFieldsValidationResult> {

	private static final String KEY_INCORRECT_USER_NAME_TEXT = "ServiceAccessSettings.PasswordTab.Incorrect_User_Name_Text";

	private static final String KEY_INCORRECT_USER_NAME_HEADLINE = "ServiceAccessSettings.PasswordTab.Incorrect_User_Name_Headline";

	private static final String KEY_INCORRECT_OLD_PASSWORD_TEXT = "ServiceAccessSettings.PasswordTab.Incorrect_Old_Password_Text";

	private static final String KEY_INCORRECT_OLD_PASSWORD_HEADLINE = "ServiceAccessSettings.PasswordTab.Incorrect_Old_Password_Headline";

	private static final String KEY_INCORRECT_PASSWORD_INVALID_CHARACTER_TEXT = "ServiceAccessSettings.PasswordTab.Incorrect_Password_Invalid_Character_Text";

	private static final String KEY_INCORRECT_PASSWORD_LESS_THAN_TWO_DIGITS_TEXT = "ServiceAccessSettings.PasswordTab.Incorrect_Password_Less_Than_2_Digits_Text";

	private static final String KEY_INCORRECT_PASSWORD_NO_UPPERCASE_AND_LOWERCASE_TEXT = "ServiceAccessSettings.PasswordTab.Incorrect_Password_No_Uppercase_And_Lowercase_Text";

	private static final String KEY_INCORRECT_PASSWORD_LENGTH_TEXT = "ServiceAccessSettings.PasswordTab.Incorrect_Password_Length_Text";

	private static final String KEY_INCORRECT_PASSWORD_NON_ALPHANUMERIC = "ServiceAccessSettings.PasswordTab.Incorrect_Password_No_Non_Alphanumeric_Character";

	private static final String KEY_INCORRECT_PASSWORD_HEADLINE = "ServiceAccessSettings.PasswordTab.Incorrect_Password_Headline";

	public static final String KEY_PASSWORD_MISMATCH_TEXT = "ServiceAccessSettings.PasswordTab.Password_Mismatch_Text";

	public static final String KEY_PASSWORD_MISMATCH_HEADLINE = "ServiceAccessSettings.PasswordTab.Password_Mismatch_Headline";

	private PTextField myUserNameField;

	private PPasswordField myOldPasswordField;

	private PPasswordField myNewPasswordField;

	private PPasswordField myNewPasswordConfirmationField;

	/**
	 * The bundle is requested for the runtime class, so a subclass looks up these keys through its
	 * own class.
	 */
	private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

	private ServiceAccessParameterHandler myServiceAccessParameterHandler;

	public ServiceAccessPasswordTextFieldsValidator(ServiceAccessPasswordFieldComponents fieldComponents,
			final ServiceAccessParameterHandler serviceAccessParameterHandler) {

		myUserNameField = fieldComponents.getUserNameField();
		myOldPasswordField = fieldComponents.getOldPasswordField();
		myNewPasswordField = fieldComponents.getNewPasswordField();
		myNewPasswordConfirmationField = fieldComponents.getNewPasswordConfirmationField();
		myServiceAccessParameterHandler = serviceAccessParameterHandler;
	}

	@Override
	public ServiceAccessPasswordFieldsValidationResult validate(
			final ServiceAccessPasswordCredentialsValidationResult credentialsValidationResult) {

		// A fresh result is built on every call, so results returned earlier are never changed by
		// later calls.
		ServiceAccessPasswordFieldsValidationResult textFieldValidationResults = new ServiceAccessPasswordFieldsValidationResult();

		addUserNameError(credentialsValidationResult.getUsernameState(), textFieldValidationResults);

		addOldPasswordError(credentialsValidationResult.getOldPasswordState(), textFieldValidationResults);

		addNewPasswordError(credentialsValidationResult.getNewPasswordState(), textFieldValidationResults);

		addNewPasswordConfirmationError(credentialsValidationResult.getPasswordConfirmationState(),
				textFieldValidationResults);

		return textFieldValidationResults;

	}

	/**
	 * This method, the new-password method and the confirmation method are protected, so
	 * subclasses can replace their messages; the old-password method is private.
	 */
	protected void addUserNameError(final int validationState,
			final ServiceAccessPasswordFieldsValidationResult validationResult) {

		// Both texts are looked up even when the state is 0 and nothing gets added.
		final String title = myRB.getString(KEY_INCORRECT_USER_NAME_HEADLINE);
		final String details = myRB.getString(KEY_INCORRECT_USER_NAME_TEXT);

		addError(validationResult, myUserNameField, validationState, title, details);

	}

	private void addOldPasswordError(final int validationState,
			final ServiceAccessPasswordFieldsValidationResult validationResult) {

		final String title = myRB.getString(KEY_INCORRECT_OLD_PASSWORD_HEADLINE);
		final String details = myRB.getString(KEY_INCORRECT_OLD_PASSWORD_TEXT);

		addError(validationResult, myOldPasswordField, validationState, title, details);

	}

	protected void addNewPasswordError(final int validationState,
			final ServiceAccessPasswordFieldsValidationResult validationResult) {

		final String title = myRB.getString(KEY_INCORRECT_PASSWORD_HEADLINE);
		// The message is built before the state is checked, so a state of 0 still reaches the
		// default branch and asks the handler for its balloon text.
		final String details = getNewPasswordErrorMessage(validationState);

		addError(validationResult, myNewPasswordField, validationState, title, details);

	}

	private String getNewPasswordErrorMessage(final int newPasswordState) {

		final String errorMessage;

		// 4 and 8 are the codes returned by the length and non-alphanumeric validators; any value
		// without a case, including 0, falls to the general text.
		switch (newPasswordState) {

			case 4:
				// incorrect length
				errorMessage = MessageFormat.format(myRB.getString(KEY_INCORRECT_PASSWORD_LENGTH_TEXT),
						myServiceAccessParameterHandler.getMinPasswordLength());
				break;
			case 5:
				// missing uppercase or lowercase character
				errorMessage = myRB.getString(KEY_INCORRECT_PASSWORD_NO_UPPERCASE_AND_LOWERCASE_TEXT);
				break;
			case 6:
				// too few digits
				errorMessage = myRB.getString(KEY_INCORRECT_PASSWORD_LESS_THAN_TWO_DIGITS_TEXT);
				break;
			case 7:
				// invalid character
				errorMessage = myRB.getString(KEY_INCORRECT_PASSWORD_INVALID_CHARACTER_TEXT);
				break;

			case 8:
				// too few non-alphanumeric characters
				errorMessage = MessageFormat.format(myRB.getString(KEY_INCORRECT_PASSWORD_NON_ALPHANUMERIC),
						myServiceAccessParameterHandler.getMinNonAlphaNumInPassword());

				break;
			default:
				errorMessage = getDefaultIncorrectPasswordText();
		}

		return errorMessage;
	}

	/**
	 * Appends the change-the-password text straight after the handler's balloon text, with no
	 * separator added here; subclasses can override this fallback.
	 */
	protected String getDefaultIncorrectPasswordText() {

		final StringBuilder sb = new StringBuilder(myServiceAccessParameterHandler.createBalloonMessageText());

		final String changeThePassword = myRB.getString("ServiceAccessSettings.PasswordTab.ChangeThePassword_Text");

		sb.append(changeThePassword);

		return sb.toString();
	}

	/**
	 * The same mismatch texts are used for every non-zero confirmation state.
	 */
	protected void addNewPasswordConfirmationError(final int validationState,
			final ServiceAccessPasswordFieldsValidationResult validationResult) {
		final String title = myRB.getString(KEY_PASSWORD_MISMATCH_HEADLINE);
		final String details = myRB.getString(KEY_PASSWORD_MISMATCH_TEXT);

		addError(validationResult, myNewPasswordConfirmationField, validationState, title, details);

	}

	/**
	 * Declared with JTextField so that both the plain user-name field and the password fields can
	 * be passed.
	 */
	private void addError(ServiceAccessPasswordFieldsValidationResult validationResult, final JTextField fieldWithState,
			final int validationState, final String title, final String details) {

		// 0 is the successful validation state
		if (validationState != 0) {
			// Any other value, including a negative one, marks the field invalid with the given
			// texts.
			validationResult.addInvalidField(fieldWithState, new ServiceAccessPasswordErrorDetails(title, details));

		}
	}

}
