/*
 * Tracks validation errors and focus for the four credential fields: user name, old password, new
 * password and confirmation. Each validation pass builds credentials from the current field
 * contents. It runs them first through the credentials validator and then through the text-field
 * validator. It then hands a field's error details to the result interpreter, which shows them on
 * the view; null details clear that field's error. A list of focused fields records the order in
 * which handled fields gained focus, and validateFields reports errors only for fields in that
 * list.
 */
package com.nokia.em.bts.common.srvc.view.handler;

import com.nokia.em.bts.common.srvc.controller.ServiceAccessPasswordController;
import com.nokia.em.bts.common.srvc.model.DefaultServiceAccessPasswordCredentials;
import com.nokia.em.bts.common.srvc.model.ServiceAccessParameterHandler;
import com.nokia.em.bts.common.srvc.validator.FieldValidator;
import com.nokia.em.bts.common.srvc.validator.ServiceAccessPasswordCredentialsValidator;
import com.nokia.em.bts.common.srvc.validator.ServiceAccessPasswordTextFieldsValidator;
import com.nokia.em.bts.common.srvc.validator.object.ServiceAccessPasswordCredentialsValidationResult;
import com.nokia.em.bts.common.srvc.validator.object.ServiceAccessPasswordErrorDetails;
import com.nokia.em.bts.common.srvc.validator.object.ServiceAccessPasswordFieldValidationResultElement;
import com.nokia.em.bts.common.srvc.validator.object.ServiceAccessPasswordFieldsValidationResult;
import com.nokia.em.bts.common.srvc.view.DataToViewInterpreter;
import com.nokia.em.bts.common.srvc.view.ServiceAccessPasswordFieldsValidationResultInterpreter;
import com.nokia.em.bts.common.srvc.view.handler.objects.ServiceAccessPasswordFieldComponents;
import com.nokia.em.bts.common.srvc.view.ro.ServiceAccessPasswordRequestObject;
import com.nokia.em.bts.common.srvc.view.ro.ServiceAccessRequestObject;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccessPasswordCredentials;
import com.nokia.widgets.text.PPasswordField;
import com.nokia.widgets.text.PTextField;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

public class ServiceAccessPasswordFieldsHandler implements
		ServiceAccessFieldsHandler<JTextField, ServiceAccessRequestObject> {

	/**
	 * Added to the list size to index its last element: with three focused fields, 3 + (-1) gives
	 * index 2.
	 */
	private static final int OFFSET_INDEX = -1;

	protected String myViewID;
	private FieldValidator<ServiceAccessPasswordCredentialsValidationResult, ServiceAccessPasswordFieldsValidationResult> myTextFieldValidator;
	private FieldValidator<ServiceAccessPasswordCredentials, ServiceAccessPasswordCredentialsValidationResult> myCredentialsValidator;
	private DataToViewInterpreter<ServiceAccessPasswordFieldValidationResultElement> myFieldValidationResultHandler;
	/**
	 * Handled fields that have gained focus, each held at most once, oldest first; emptied when
	 * setFocusedField receives null.
	 */
	private List<JTextField> myFocusedFields;

	protected PTextField myUserNameField;
	protected PPasswordField myOldPasswordField;
	protected PPasswordField myNewPasswordField;
	protected PPasswordField myNewPasswordConfirmationField;

	protected ServiceAccessParameterHandler myServiceAccessParameterHandler;

	public ServiceAccessPasswordFieldsHandler(
			ServiceAccessPasswordController controller, String viewID,
			ServiceAccessPasswordFieldComponents fieldComponents,
			ServiceAccessParameterHandler serviceAccessParameterHandler) {

		myViewID = viewID;
		myFocusedFields = new ArrayList<JTextField>();
		myFieldValidationResultHandler = new ServiceAccessPasswordFieldsValidationResultInterpreter();
		// Must be assigned before createValidators runs, because getTextValidator passes this
		// field to the text validator; set any later, the validator would receive null.
		myServiceAccessParameterHandler = serviceAccessParameterHandler;
		initializeComponents(fieldComponents);
		createValidators(controller, fieldComponents);
	}

	@Override
	public String getViewID() {
		return myViewID;
	}

	@Override
	public void validateField(JTextField field) {

		validateTextField(field);
	}

	@Override
	public void validateFields() {

		// Errors are shown only for fields that have had focus, so untouched fields stay unmarked;
		// a focused field without errors is skipped here rather than cleared.
		ServiceAccessPasswordFieldsValidationResult validationResult = validateTextFields();
		for (int i = 0; i < myFocusedFields.size(); i++) {

			ServiceAccessPasswordErrorDetails errorDetails = validationResult
					.getErrorDetails(myFocusedFields.get(i));

			if (errorDetails != null) {
				myFieldValidationResultHandler
						.interpret(new ServiceAccessPasswordFieldValidationResultElement(
								myFocusedFields.get(i), errorDetails));
			}
		}
	}

	/**
	 * Interpreting an element with null error details clears whatever error the view shows for the
	 * field.
	 */
	@Override
	public void reset(JTextField field) {
		myFieldValidationResultHandler
				.interpret(new ServiceAccessPasswordFieldValidationResultElement(
						field, null));
	}

	/**
	 * Clears the shown errors of all four fields but leaves the focus list as it is.
	 */
	@Override
	public void reset() {

		myFieldValidationResultHandler
				.interpret(new ServiceAccessPasswordFieldValidationResultElement(
						myUserNameField, null));
		myFieldValidationResultHandler
				.interpret(new ServiceAccessPasswordFieldValidationResultElement(
						myOldPasswordField, null));
		myFieldValidationResultHandler
				.interpret(new ServiceAccessPasswordFieldValidationResultElement(
						myNewPasswordField, null));
		myFieldValidationResultHandler
				.interpret(new ServiceAccessPasswordFieldValidationResultElement(
						myNewPasswordConfirmationField, null));
	}

	@Override
	public void setFocusedField(JTextField field) {

		// A null field empties the focus history, and a field other than the four handled ones is
		// ignored.
		if (field == null) {
			myFocusedFields.clear();
		} else if (isFieldBeingHandled(field)) {

			// Removing before adding moves an already listed field to the end, so it is never
			// duplicated and becomes the latest: with [user, old], focusing user gives [old,
			// user].
			myFocusedFields.remove(field);
			myFocusedFields.add(field);
		}
	}

	@Override
	public JTextField getFocusedField() {

		if (myFocusedFields.isEmpty()) {
			return null;
		}
		// Returns the most recently focused field, or null above when none has had focus.
		return myFocusedFields.get(myFocusedFields.size() + OFFSET_INDEX);
	}

	@Override
	public boolean hasInvalidField() {

		// Runs a full validation on each call and checks every field, whether or not it has had
		// focus.
		ServiceAccessPasswordFieldsValidationResult validationResult = validateTextFields();
		return validationResult.hasErrorDetails();
	}

	@Override
	public boolean hasFocusedField() {
		return !myFocusedFields.isEmpty();
	}

	@Override
	public ServiceAccessRequestObject getRequestObject() {

		// Copies the current text of each field; the password fields give char arrays, which
		// String.valueOf turns into strings.
		ServiceAccessPasswordCredentials credentials = new DefaultServiceAccessPasswordCredentials(
				myUserNameField.getText(), String.valueOf(myOldPasswordField
						.getPassword()), String.valueOf(myNewPasswordField
						.getPassword()), String
						.valueOf(myNewPasswordConfirmationField.getPassword()));

		ServiceAccessRequestObject requestObject = new ServiceAccessPasswordRequestObject(
				credentials, myViewID);

		return requestObject;
	}

	private void initializeComponents(
			ServiceAccessPasswordFieldComponents fieldComponents) {

		myUserNameField = fieldComponents.getUserNameField();
		myOldPasswordField = fieldComponents.getOldPasswordField();
		myNewPasswordField = fieldComponents.getNewPasswordField();
		myNewPasswordConfirmationField = fieldComponents
				.getNewPasswordConfirmationField();
	}

	/**
	 * Called from the constructor, so an override of getTextValidator runs before any subclass
	 * field initialisers.
	 */
	protected void createValidators(
			ServiceAccessPasswordController controller,
			ServiceAccessPasswordFieldComponents fieldComponents) {

		myTextFieldValidator = getTextValidator(fieldComponents);
		myCredentialsValidator = new ServiceAccessPasswordCredentialsValidator(
				controller);
	}

	protected FieldValidator<ServiceAccessPasswordCredentialsValidationResult, ServiceAccessPasswordFieldsValidationResult> getTextValidator(
			ServiceAccessPasswordFieldComponents fieldComponents) {

		return new ServiceAccessPasswordTextFieldsValidator(fieldComponents,
				myServiceAccessParameterHandler);
	}

	/**
	 * Validates the whole credential set but reports only the given field; when that field has no
	 * error details, null is passed and the call acts like reset(field).
	 */
	private void validateTextField(JTextField field) {

		ServiceAccessPasswordFieldsValidationResult validationResult = validateTextFields();

		myFieldValidationResultHandler
				.interpret(new ServiceAccessPasswordFieldValidationResultElement(
						field, validationResult.getErrorDetails(field)));
	}

	private ServiceAccessPasswordFieldsValidationResult validateTextFields() {

		// The cast expects getData to return the credentials object built in getRequestObject; the
		// credentials result then feeds the text-field validator.
		ServiceAccessPasswordCredentialsValidationResult validationResult = myCredentialsValidator
				.validate((ServiceAccessPasswordCredentials) getRequestObject()
						.getData());

		return myTextFieldValidator.validate(validationResult);
	}

	/**
	 * Matches by equals against the four fields taken from the component holder.
	 */
	private boolean isFieldBeingHandled(JTextField field) {

		return field.equals(myUserNameField)
				|| field.equals(myOldPasswordField)
				|| field.equals(myNewPasswordField)
				|| field.equals(myNewPasswordConfirmationField);
	}
}
