/*
 * Validates a four-field account form and reports per-field errors. Every check goes through
 * runValidation: buildResult packs the current texts into a ServiceAccount inside an
 * AccountRequestObject. The account validator turns its data into a ValidationRange, and a
 * FieldSetValidator over the same field set turns that into a ValidationResult mapping fields to
 * errors. fieldList records tracked fields with the most recent last, and validateAll reports in
 * that order. Each report reaches a FieldErrorReporter as a FieldBinding, where a null error marks
 * the field valid.
 */
package com.nokia.em.bts.common.srvc.view.handler;

import com.nokia.em.bts.common.srvc.model.ServiceAccount;
import com.nokia.em.bts.common.srvc.validator.AccountValidator;
import com.nokia.em.bts.common.srvc.validator.FieldSetValidator;
import com.nokia.em.bts.common.srvc.validator.Validator;
import com.nokia.em.bts.common.srvc.validator.object.FieldBinding;
import com.nokia.em.bts.common.srvc.validator.object.StringPair;
import com.nokia.em.bts.common.srvc.validator.object.ValidationRange;
import com.nokia.em.bts.common.srvc.validator.object.ValidationResult;
import com.nokia.em.bts.common.srvc.view.ErrorReporter;
import com.nokia.em.bts.common.srvc.view.FieldErrorReporter;
import com.nokia.em.bts.common.srvc.view.handler.objects.FieldSet;
import com.nokia.em.bts.common.srvc.view.ro.AccountRequestObject;
import com.nokia.em.bts.common.srvc.view.ro.TextRequestObject;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.AccountCredentials;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.PasswordField;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

public class FieldValidationController implements EditableForm<JTextField, TextRequestObject> {

	/**
	 * Returned as the title and attached to each AccountRequestObject built.
	 */
	private String key;
	private Validator<ValidationRange, ValidationResult> validator;
	private Validator<AccountCredentials, ValidationRange> accountValidator;
	private ErrorReporter<FieldBinding> errorReporter;

	/**
	 * Touched form fields, each at most once, with the most recently touched at the end.
	 */
	private List<JTextField> fieldList;
	private PTextField userField;
	private PasswordField passwordField;
	private PasswordField confirmField;
	private PasswordField thirdField;

	public FieldValidationController(String key, FieldSet fieldSet) {
		this.key = key;
		this.fieldList = new ArrayList<>();
		this.errorReporter = new FieldErrorReporter();

		initFields(fieldSet);
		initValidators(fieldSet);
	}

	@Override
	public String getTitle() {
		return key;
	}

	@Override
	public void validateField(JTextField field) {
		validateSingle(field);
	}

	@Override
	public void validateAll() {
		boolean firstOnly = SettingsPanel.flag;
		ValidationResult result = runValidation();
		for (int i = 0; i < fieldList.size(); i++) {
			StringPair pair = result.getError(fieldList.get(i));
			if (pair != null) {
				errorReporter.report(new FieldBinding(fieldList.get(i), pair));
			}
			// With the flag set only index 0, the earliest tracked field, is checked, whether or
			// not it had an error.
			if (firstOnly) {
				break;
			}
		}
	}

	@Override
	public void markValid(JTextField field) {
		errorReporter.report(new FieldBinding(field, null));
	}

	@Override
	public void markAllValid() {
		errorReporter.report(new FieldBinding(userField, null));
		errorReporter.report(new FieldBinding(passwordField, null));
		errorReporter.report(new FieldBinding(confirmField, null));
		errorReporter.report(new FieldBinding(thirdField, null));
	}

	@Override
	public void trackField(JTextField field) {
		// A null field clears the history; with the flag unset the method stops here.
		if (field == null) {
			fieldList.clear();
			if (!SettingsPanel.flag) {
				return;
			}
		}

		// Remove then add moves a tracked field to the end, e.g. [user, password] touching user
		// gives [password, user]; fields outside the form are ignored.
		if (isTracked(field)) {
			fieldList.remove(field);
			fieldList.add(field);
		}
	}

	@Override
	public JTextField getLastField() {
		if (fieldList.isEmpty()) {
			return null;
		}
		return fieldList.get(fieldList.size() - 1);
	}

	@Override
	public boolean isValid() {
		return runValidation().isValid();
	}

	@Override
	public boolean hasFields() {
		return !fieldList.isEmpty();
	}

	@Override
	public TextRequestObject buildResult() {
		// Password characters become Strings in the order user, password, repeat, second.
		ServiceAccount account = new ServiceAccount(
				userField.getText(),
				String.valueOf(passwordField.getPassword()),
				String.valueOf(confirmField.getPassword()),
				String.valueOf(thirdField.getPassword()));
		return new AccountRequestObject(account, key);
	}

	private void initFields(FieldSet fieldSet) {
		userField = fieldSet.getUserField();
		passwordField = fieldSet.getPasswordField();
		confirmField = fieldSet.getRepeatPasswordField();
		thirdField = fieldSet.getSecondPasswordField();
	}

	private void initValidators(FieldSet fieldSet) {
		validator = new FieldSetValidator(fieldSet);
		accountValidator = new AccountValidator();
	}

	private void validateSingle(JTextField field) {
		ValidationResult result = runValidation();
		// The whole form is validated, but only this field's error is reported, null meaning
		// valid.
		errorReporter.report(new FieldBinding(field, result.getError(field)));
	}

	private ValidationResult runValidation() {
		// The cast needs the request object's data to be AccountCredentials; anything else throws
		// ClassCastException.
		ValidationRange range = accountValidator.validate((AccountCredentials) buildResult().getData());
		return validator.validate(range);
	}

	private boolean isTracked(JTextField field) {
		// Component does not override equals, so this matches only the very field instances taken
		// from the field set.
		return field.equals(userField) || field.equals(passwordField) || field.equals(confirmField) || field.equals(thirdField);
	}

	private static final int NO_INDEX = -1;
}
