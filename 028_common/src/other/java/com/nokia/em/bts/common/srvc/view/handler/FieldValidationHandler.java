/*
 * Validates the account form by building a request from the username, password, confirmation and
 * code fields. The request's ServiceAccount model goes through a ServiceAccountValidator and then
 * a FieldRuleValidator, and per-field results are published to a ValidationResultList. Each pass
 * rebuilds the request from the current text, so results match the fields at call time. Tracked
 * fields are kept in order of last use, and clearing a field publishes a result with a null error.
 */
package com.nokia.em.bts.common.srvc.view.handler;

import com.nokia.em.bts.common.srvc.controller.ServiceController;
import com.nokia.em.bts.common.srvc.model.AccountCredentials;
import com.nokia.em.bts.common.srvc.validator.FieldRuleValidator;
import com.nokia.em.bts.common.srvc.validator.FormValidator;
import com.nokia.em.bts.common.srvc.validator.ServiceAccountValidator;
import com.nokia.em.bts.common.srvc.validator.object.FieldValidationError;
import com.nokia.em.bts.common.srvc.validator.object.FieldValidationResult;
import com.nokia.em.bts.common.srvc.validator.object.ValidationInput;
import com.nokia.em.bts.common.srvc.validator.object.ValidationRuleSet;
import com.nokia.em.bts.common.srvc.view.ValidationResultList;
import com.nokia.em.bts.common.srvc.view.ValidationResultSink;
import com.nokia.em.bts.common.srvc.view.handler.objects.TextFieldSet;
import com.nokia.em.bts.common.srvc.view.ro.AccountRequestObject;
import com.nokia.em.bts.common.srvc.view.ro.RequestObject;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccount;
import com.nokia.widgets.text.PPasswordField;
import com.nokia.widgets.text.PTextField;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

public class FieldValidationHandler implements
		ValidatedFieldGroup<JTextField, RequestObject> {

	/**
	 * Holds no duplicates, and the most recently tracked field is last, which is what
	 * getLastTrackedField returns.
	 */
	private List<JTextField> trackedFields;
	protected String accountName;

	/**
	 * Fed by requestValidator's output; runValidation chains requestValidator first, then this
	 * one.
	 */
	private FormValidator<ValidationInput, ValidationRuleSet> accountValidator;
	private FormValidator<ServiceAccount, ValidationInput> requestValidator;
	private ValidationResultSink<FieldValidationResult> validationResults;

	protected PTextField usernameField;
	protected PPasswordField passwordField;
	protected PPasswordField confirmPasswordField;
	protected PPasswordField extraField;

	/**
	 * createAccountValidator is called from this constructor, so an override runs before the
	 * subclass's own field initializers.
	 */
	public FieldValidationHandler(ServiceController controller,
			String account, TextFieldSet set) {
		accountName = account;

		trackedFields = new ArrayList<JTextField>();
		validationResults = new ValidationResultList();

		bindFields(set);
		initValidators(controller, set);
	}

	@Override
	public String getAccountName() {
		return accountName;
	}

	@Override
	public void validateField(JTextField field) {
		validateSingleField(field);
	}

	@Override
	public void validateAll() {
		// guard is read once: when nonzero the pass stops after the first tracked field, and when
		// zero every tracked field with an error gets a result; fields with no error add nothing.
		int guard = ServiceFormHandler.guardCounter;
		LOOP: do {
			ValidationRuleSet locRuleSet = runValidation();
			for (int j = 0; j < trackedFields.size(); j++) {
				FieldValidationError error = locRuleSet
						.getError(trackedFields.get(j));
				if (error != null) {
					validationResults
							.add(new FieldValidationResult(trackedFields
									.get(j), error));
				}
				if (guard != 0) {
					break LOOP;
				}
			}
		} while (false);
	}

	@Override
	public void clearFieldError(JTextField field) {
		// A result with a null error clears the field's shown error; resetAll does the same for
		// all four fields.
		validationResults.add(new FieldValidationResult(field, null));

	}

	@Override
	public void resetAll() {
		validationResults.add(new FieldValidationResult(usernameField, null));
		validationResults.add(new FieldValidationResult(passwordField, null));
		validationResults.add(new FieldValidationResult(confirmPasswordField,
				null));
		validationResults.add(new FieldValidationResult(extraField, null));

	}

	@Override
	public void trackField(JTextField field) {
		// A null field empties the tracking list; with guardCounter at 0 that is all it does.
		if (field == null) {
			trackedFields.clear();
			if (ServiceFormHandler.guardCounter == 0) {
				return;
			}
		}

		// Remove-then-add keeps one entry and moves it last, e.g. [user, pw] with user tracked
		// gives [pw, user]; fields outside the form are ignored.
		if (isFormField(field)) {
			trackedFields.remove(field);
			trackedFields.add(field);
		}
	}

	@Override
	public JTextField getLastTrackedField() {
		if (trackedFields.isEmpty()) {
			return null;
		} else {
			return trackedFields.get(trackedFields.size() - 1);
		}
	}

	@Override
	public boolean isValid() {
		// Runs a full pass but publishes nothing.
		ValidationRuleSet ruleset = runValidation();
		boolean valid = ruleset.isValid();
		return valid;
	}

	@Override
	public boolean hasTrackedFields() {
		return !trackedFields.isEmpty();
	}

	@Override
	public RequestObject buildRequest() {
		// Arguments are username, password, confirmation and code text, in that order; the char
		// arrays are turned into Strings.
		AccountCredentials credentials = new AccountCredentials(
				usernameField.getText(), String.valueOf(passwordField
						.getPassword()), String
						.valueOf(confirmPasswordField.getPassword()),
				String.valueOf(extraField.getPassword()));

		return new AccountRequestObject(credentials, accountName);
	}

	private void bindFields(TextFieldSet set) {
		usernameField = set.getUsernameField();
		passwordField = set.getPasswordField();
		confirmPasswordField = set.getRepeatPasswordField();
		extraField = set.getCodeField();
	}

	protected void initValidators(ServiceController controller,
			TextFieldSet set) {
		accountValidator = createAccountValidator(set);
		requestValidator = new ServiceAccountValidator(controller);
	}

	/**
	 * Override to supply a different rule validator; the set passed in is the constructor's.
	 */
	protected FormValidator<ValidationInput, ValidationRuleSet> createAccountValidator(
			TextFieldSet set) {
		return new FieldRuleValidator(set);
	}

	private void validateSingleField(JTextField field) {
		ValidationRuleSet ruleset = runValidation();
		FieldValidationError error = ruleset.getError(field);
		validationResults.add(new FieldValidationResult(field, error));
	}

	private ValidationRuleSet runValidation() {
		RequestObject request = buildRequest();
		// The cast throws ClassCastException if the model is not a ServiceAccount.
		ServiceAccount account = (ServiceAccount) request.getModel();

		ValidationInput input = requestValidator.validate(account);
		return accountValidator.validate(input);
	}

	private boolean isFormField(JTextField field) {
		// Matches only the four bound fields, by equals.
		return (field.equals(usernameField) || field.equals(passwordField)
				|| field.equals(confirmPasswordField) || field.equals(
					extraField)) ? true : false;
	}

	private static final int NONE = -1;
}
