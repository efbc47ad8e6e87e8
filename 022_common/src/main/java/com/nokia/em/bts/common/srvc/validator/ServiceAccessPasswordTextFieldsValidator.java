/*
 * Turns per-field integer state codes from a credentials check into error entries attached to the
 * four Swing fields of a password-change form. The constructor captures the user name, old
 * password, new password and confirmation fields and a resource bundle. validate then runs one add
 * method per field. Each add method looks up a headline and a text by key and hands them to
 * addError, which records an entry only for a nonzero state. The new-password text depends on the
 * state code, while the other fields use one fixed text for any nonzero code. Entries go into a
 * LinkedHashMap, so their order follows the calls in validate.
 */
package com.nokia.em.bts.common.srvc.validator;

import com.nokia.em.bts.common.srvc.validator.object.ServiceAccessPasswordCredentialsValidationResult;
import com.nokia.em.bts.common.srvc.validator.object.ServiceAccessPasswordErrorDetails;
import com.nokia.em.bts.common.srvc.validator.object.ServiceAccessPasswordFieldsValidationResult;
import com.nokia.em.bts.common.srvc.view.handler.objects.ServiceAccessPasswordFieldComponents;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.text.PPasswordField;
import com.nokia.widgets.text.PTextField;

import javax.swing.JTextField;

/**
 * Implements FieldValidator with the bundle of four state codes as input and the per-field error
 * map as output.
 */
public class ServiceAccessPasswordTextFieldsValidator implements
		FieldValidator<ServiceAccessPasswordCredentialsValidationResult, ServiceAccessPasswordFieldsValidationResult> {

	/**
	 * Each key below is resolved through myRB on every validate call; the two mismatch keys are
	 * public, so other classes can resolve the same texts.
	 */
	private static final String KEY_INCORRECT_USER_NAME_TEXT = "ServiceAccessSettings.PasswordTab.Incorrect_User_Name_Text"; //$NON-NLS-1$

	private static final String KEY_INCORRECT_USER_NAME_HEADLINE = "ServiceAccessSettings.PasswordTab.Incorrect_User_Name_Headline"; //$NON-NLS-1$

	private static final String KEY_INCORRECT_OLD_PASSWORD_TEXT = "ServiceAccessSettings.PasswordTab.Incorrect_Old_Password_Text"; //$NON-NLS-1$

	private static final String KEY_INCORRECT_OLD_PASSWORD_HEADLINE = "ServiceAccessSettings.PasswordTab.Incorrect_Old_Password_Headline"; //$NON-NLS-1$

	private static final String KEY_INCORRECT_PASSWORD_INVALID_CHARACTER_TEXT = "ServiceAccessSettings.PasswordTab.Incorrect_Password_Invalid_Character_Text"; //$NON-NLS-1$

	private static final String KEY_INCORRECT_PASSWORD_LESS_THAN_TWO_DIGITS_TEXT = "ServiceAccessSettings.PasswordTab.Incorrect_Password_Less_Than_2_Digits_Text"; //$NON-NLS-1$

	private static final String KEY_INCORRECT_PASSWORD_NO_UPPERCASE_AND_LOWERCASE_TEXT = "ServiceAccessSettings.PasswordTab.Incorrect_Password_No_Uppercase_And_Lowercase_Text"; //$NON-NLS-1$

	private static final String KEY_INCORRECT_PASSWORD_LENGTH_TEXT = "ServiceAccessSettings.PasswordTab.Incorrect_Password_Length_Text"; //$NON-NLS-1$

	private static final String KEY_INCORRECT_PASSWORD_NON_ALPHANUMERIC = "ServiceAccessSettings.PasswordTab.Incorrect_Password_No_Non_Alphanumeric_Character"; //$NON-NLS-1$	

	private static final String KEY_INCORRECT_PASSWORD_TEXT = "ServiceAccessSettings.PasswordTab.Incorrect_Password_Text"; //$NON-NLS-1$

	private static final String KEY_INCORRECT_PASSWORD_HEADLINE = "ServiceAccessSettings.PasswordTab.Incorrect_Password_Headline"; //$NON-NLS-1$

	public static final String KEY_PASSWORD_MISMATCH_TEXT = "ServiceAccessSettings.PasswordTab.Password_Mismatch_Text"; //$NON-NLS-1$

	public static final String KEY_PASSWORD_MISMATCH_HEADLINE = "ServiceAccessSettings.PasswordTab.Password_Mismatch_Headline"; //$NON-NLS-1$

	/**
	 * These references are taken once in the constructor and become the map keys of every result
	 * this validator builds.
	 */
	private PTextField myUserNameField;

	private PPasswordField myOldPasswordField;

	private PPasswordField myNewPasswordField;

	private PPasswordField myNewPasswordConfirmationField;

	private ResourceBundle myRB;

	public ServiceAccessPasswordTextFieldsValidator(ServiceAccessPasswordFieldComponents fieldComponents) {

		myRB = I18n.getI18n().getBundle(getClass());

		myUserNameField = fieldComponents.getUserNameField();
		myOldPasswordField = fieldComponents.getOldPasswordField();
		myNewPasswordField = fieldComponents.getNewPasswordField();
		myNewPasswordConfirmationField = fieldComponents.getNewPasswordConfirmationField();
	}

	@Override
	public ServiceAccessPasswordFieldsValidationResult validate(
			ServiceAccessPasswordCredentialsValidationResult credentialsValidationResult) {

		// A fresh result is made on each call, so results from earlier calls are not altered.
		// Example: states user 0, old 0, new 5, confirmation 2 give two entries, the new password
		// field with the upper/lowercase text and the confirmation field with the mismatch texts.
		// All zeros give an empty result whose hasErrorDetails is false.
		ServiceAccessPasswordFieldsValidationResult textFieldValidationResults = new ServiceAccessPasswordFieldsValidationResult();

		this.addUserNameError(credentialsValidationResult.getUsernameState(), textFieldValidationResults);
		this.addOldPasswordError(credentialsValidationResult.getOldPasswordState(), textFieldValidationResults);
		this.addNewPasswordError(credentialsValidationResult.getNewPasswordState(), textFieldValidationResults);
		this.addNewPasswordConfirmationError(credentialsValidationResult.getPasswordConfirmationState(),
				textFieldValidationResults);

		return textFieldValidationResults;
	}

	private void addUserNameError(int validationState, ServiceAccessPasswordFieldsValidationResult validationResult) {

		// Both strings are looked up even when the state is 0, and addError then drops them. Any
		// nonzero state yields this same user name text.
		String title = myRB.getString(KEY_INCORRECT_USER_NAME_HEADLINE);
		String details = myRB.getString(KEY_INCORRECT_USER_NAME_TEXT);

		addError(validationResult, myUserNameField, validationState, title, details);
	}

	private void addOldPasswordError(int validationState, ServiceAccessPasswordFieldsValidationResult validationResult) {

		// As with the user name, one fixed text serves every nonzero old-password state.
		String title = myRB.getString(KEY_INCORRECT_OLD_PASSWORD_HEADLINE);
		String details = myRB.getString(KEY_INCORRECT_OLD_PASSWORD_TEXT);

		addError(validationResult, myOldPasswordField, validationState, title, details);
	}

	private void addNewPasswordError(int validationState, ServiceAccessPasswordFieldsValidationResult validationResult) {

		String title = myRB.getString(KEY_INCORRECT_PASSWORD_HEADLINE);
		// Unlike the other fields, the detail text depends on the exact state code, while the
		// headline stays the same.
		String details = getNewPasswordErrorMessage(validationState);

		addError(validationResult, myNewPasswordField, validationState, title, details);
	}

	/**
	 * Codes 4 to 8 get specific texts; any other value, including 0 and negatives, falls to the
	 * generic incorrect-password text. Example: state 6 gives the less-than-two-digits text and
	 * state 3 the generic one. For 0 the text is built but then discarded by addError.
	 */
	private String getNewPasswordErrorMessage(int newPasswordState) {

		String details;

		// Password state codes: 4 length, 5 upper/lowercase, 6 two digits, 7 invalid character, 8 non-alphanumeric
		switch (newPasswordState) {

		case 4:
			details = myRB.getString(KEY_INCORRECT_PASSWORD_LENGTH_TEXT);
			break;
		case 5:
			details = myRB.getString(KEY_INCORRECT_PASSWORD_NO_UPPERCASE_AND_LOWERCASE_TEXT);
			break;
		case 6:
			details = myRB.getString(KEY_INCORRECT_PASSWORD_LESS_THAN_TWO_DIGITS_TEXT);
			break;
		case 7:
			details = myRB.getString(KEY_INCORRECT_PASSWORD_INVALID_CHARACTER_TEXT);
			break;
		case 8:
			details = myRB.getString(KEY_INCORRECT_PASSWORD_NON_ALPHANUMERIC);
			break;
		default:
			details = myRB.getString(KEY_INCORRECT_PASSWORD_TEXT);
		}

		return details;
	}

	private void addNewPasswordConfirmationError(int validationState,
			ServiceAccessPasswordFieldsValidationResult validationResult) {

		// Any nonzero confirmation state gives the mismatch headline and text.
		String title = myRB.getString(KEY_PASSWORD_MISMATCH_HEADLINE);
		String details = myRB.getString(KEY_PASSWORD_MISMATCH_TEXT);

		addError(validationResult, myNewPasswordConfirmationField, validationState, title, details);
	}

	/**
	 * Shared sink for all four add methods: only the state decides whether an entry is made. A
	 * second call with the same field object would replace that field's earlier details in the
	 * map.
	 */
	private void addError(ServiceAccessPasswordFieldsValidationResult validationResult, JTextField field,
			int validationState, String title, String details) {

		// State 0 means the field is valid
		if (validationState != 0) {

			validationResult.addInvalidField(field, new ServiceAccessPasswordErrorDetails(title, details));
		}
	}

}
