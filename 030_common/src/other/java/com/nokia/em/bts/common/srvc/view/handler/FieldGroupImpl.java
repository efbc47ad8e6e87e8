/*
 * Coordinates the four login inputs of a LoginFormUiBundle. It reads their live text into a
 * ServiceAccount, runs that through an AccountValidator and then a SiteSettings validator, and
 * passes each field's result to a DefaultErrorReporter as a FieldBinding. Every validation call
 * rebuilds the form data from the fields, so results follow the current text. A separate list
 * records focused fields in order of last focus, and its last element is reported as the focused
 * field.
 */
package com.nokia.em.bts.common.srvc.view.handler;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.srvc.model.ServiceAccount;
import com.nokia.em.bts.common.srvc.validator.AccountValidator;
import com.nokia.em.bts.common.srvc.validator.SiteSettings;
import com.nokia.em.bts.common.srvc.validator.Validator;
import com.nokia.em.bts.common.srvc.validator.object.CellRange;
import com.nokia.em.bts.common.srvc.validator.object.FieldBinding;
import com.nokia.em.bts.common.srvc.validator.object.FieldValueMap;
import com.nokia.em.bts.common.srvc.validator.object.NameValuePair;
import com.nokia.em.bts.common.srvc.view.DefaultErrorReporter;
import com.nokia.em.bts.common.srvc.view.ErrorReporter;
import com.nokia.em.bts.common.srvc.view.handler.objects.LoginFormUiBundle;
import com.nokia.em.bts.common.srvc.view.ro.AccountFieldModel;
import com.nokia.em.bts.common.srvc.view.ro.FieldModel;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.AccountCredentials;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.SettingsHolder;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

/**
 * Concrete field coordinator for Swing inputs.
 * <p>
 * Tracks the active input and keeps the validation-to-error flow consistent.
 * <p>
 * Delegates validation to SiteSettings and applies results through the error reporter.
 * <p>
 * Focus tracking remembers the most recent known field; a null selection clears it.
 */
public class FieldGroupImpl implements FieldGroup<JTextField, FieldModel> {
    private static final int NO_INDEX = -1;

    private String name;
    private Validator<CellRange, FieldValueMap> objectValidator;
    private Validator<AccountCredentials, CellRange> accountValidator;
    private ErrorReporter<FieldBinding> errorReporter;

    /**
     * Focus history, not the set of all coordinated fields. It holds each known field at most
     * once, with the most recently focused field last. validateAll walks only this list, so a
     * field that was never focused is never reported there.
     */
    private List<JTextField> fields;
    /**
     * These four references come from the bundle at construction. clearErrors, getFormData and
     * isKnownField all use them, whatever the focus history holds.
     */
    private PTextField accountNameField;
    private SettingsHolder passwordField;
    private SettingsHolder confirmField;
    private SettingsHolder extraField;

    /**
     * Constructs a {@code FieldGroup} with one account-name field and three
     * password fields.
     *
     * @param name
     *                            Name of the field group
     * @param loginFormUiBundle
     *                            Set of fields
     */
    public FieldGroupImpl(final String name, final LoginFormUiBundle loginFormUiBundle) {
        this.name = name;
        fields = new ArrayList<>();
        errorReporter = new DefaultErrorReporter();

        initFields(loginFormUiBundle);
        initValidators(loginFormUiBundle);
    }

    /** See {@link FieldGroup#getName}. */
    @Override
    public String getName() {
        return name;
    }

    /** See {@link FieldGroup#validateField(Object)}. */
    @Override
    public void validateField(final JTextField field) {
        reportFieldResult(field);
    }

    /** See {@link FieldGroup#validateAll}. */
    @Override
    public void validateAll() {
        // The whole form is validated once, and each tracked field's result is then looked up in
        // that map, oldest focus first. When ViewHandlerFlags.enabled is set, the loop stops after
        // the first tracked field.
        boolean flag = ViewHandlerFlags.enabled;
        FieldValueMap valueMap = currentValidation();
        for (int i = 0; i < fields.size(); i++) {
            NameValuePair pair = valueMap.lookup(fields.get(i));
            // A tracked field with no entry in the map gets no report at all, unlike
            // validateField, which reports even a null result.
            if (pair != null) {
                errorReporter
                .report(new FieldBinding(fields.get(i), pair));
            }
            if (flag) {
                break;
            }
        }
    }

    /** See {@link FieldGroup#clearError(Object)}. */
    @Override
    public void clearError(final JTextField field) {
        // A binding whose result is null is the shape used to clear a field's error.
        // reportFieldResult sends the same shape when lookup finds nothing for the field.
        errorReporter.report(new FieldBinding(field, null));
    }

    /** See {@link FieldGroup#clearErrors()}. */
    @Override
    public void clearErrors() {
        boolean flag = ViewHandlerFlags.enabled;
        // All four bundle fields are cleared, whether or not they appear in the focus history.
        errorReporter.report(new FieldBinding(accountNameField, null));
        errorReporter.report(new FieldBinding(passwordField, null));
        errorReporter.report(new FieldBinding(confirmField, null));
        errorReporter.report(new FieldBinding(extraField, null));
        // When ScfUpdateState.counter is nonzero, the shared flag is set to the opposite of the
        // value read on entry. This changes how validateAll and trackFocus behave for every
        // instance.
        if (ScfUpdateState.counter != 0) {
            ViewHandlerFlags.enabled = !flag;
        }
    }

    /** See {@link FieldGroup#trackFocus(Object)}. */
    @Override
    public void trackFocus(final JTextField field) {
        // A null field wipes the whole focus history. If the shared flag is off, the method stops
        // there; otherwise it goes on to isKnownField.
        if (field == null) {
            fields.clear();
            if (!ViewHandlerFlags.enabled) {
                return;
            }
        }
        if (isKnownField(field)) {
            // Removing before adding moves the field to the end. For example, focusing the name
            // field on [name, password] gives [password, name].
            fields.remove(field);
            fields.add(field);
        }
    }

    /** See {@link FieldGroup#getFocusedField()}. */
    @Override
    public JTextField getFocusedField() {
        // Returns null when nothing has been tracked yet or the history was wiped.
        return fields.isEmpty() ? null : fields.get(fields.size() - 1);
    }

    /** See {@link FieldGroup#isValid()}. */
    @Override
    public boolean isValid() {
        // The result is whether a fresh validation of the current text produced any bindings.
        return currentValidation().hasBindings();
    }

    /** See {@link FieldGroup#hasFields()}. */
    @Override
    public boolean hasFields() {
        return !fields.isEmpty();
    }

    /** See {@link FieldGroup#getFormData()}. */
    @Override
    public FieldModel getFormData() {
        // The text is read at call time. The password-style fields give char arrays, which are
        // turned into Strings before the account is built.
        ServiceAccount account = new ServiceAccount(accountNameField.getText(),
                String.valueOf(passwordField.getPassword()), String.valueOf(confirmField.getPassword()),
                String.valueOf(extraField.getPassword()));

        return new AccountFieldModel(account, name);
    }

    private void initFields(final LoginFormUiBundle loginFormUiBundle) {
        accountNameField = loginFormUiBundle.getUserNameField();
        passwordField = loginFormUiBundle.getPasswordField();
        confirmField = loginFormUiBundle.getConfirmPasswordField();
        extraField = loginFormUiBundle.getCodeField();
    }

    private void initValidators(final LoginFormUiBundle loginFormUiBundle) {
        objectValidator = new SiteSettings(loginFormUiBundle);
        accountValidator = new AccountValidator();
    }

    private void reportFieldResult(final JTextField field) {
        FieldValueMap currentValidation = currentValidation();
        errorReporter.report(new FieldBinding(field, currentValidation.lookup(field)));
    }

    private FieldValueMap currentValidation() {
        // The account is cast to AccountCredentials for the first validator. Its CellRange result
        // feeds SiteSettings, which builds the per-field map.
        CellRange account = accountValidator.validate((AccountCredentials) getFormData().getAccount());
        return objectValidator.validate(account);
    }

    private boolean isKnownField(final JTextField field) {
        // Matches only the four bundle fields. The argument must not be null.
        return field.equals(accountNameField) || field.equals(passwordField) || field.equals(confirmField)
                || field.equals(extraField);
    }

}
