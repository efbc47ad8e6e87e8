package com.nokia.em.bts.common.srvc.view.handler;

import com.nokia.em.bts.common.srvc.model.ServiceAccountModel;
import com.nokia.em.bts.common.srvc.validator.FormFieldValidator;
import com.nokia.em.bts.common.srvc.validator.ServiceAccountValidator;
import com.nokia.em.bts.common.srvc.validator.Validator;
import com.nokia.em.bts.common.srvc.validator.object.ValidatedField;
import com.nokia.em.bts.common.srvc.validator.object.ValidationData;
import com.nokia.em.bts.common.srvc.validator.object.ValidationError;
import com.nokia.em.bts.common.srvc.validator.object.ValidationResult;
import com.nokia.em.bts.common.srvc.view.MeasurementSelection;
import com.nokia.em.bts.common.srvc.view.Settings;
import com.nokia.em.bts.common.srvc.view.handler.objects.ServiceFormFields;
import com.nokia.em.bts.common.srvc.view.ro.FieldDescriptor;
import com.nokia.em.bts.common.srvc.view.ro.SimpleFieldDescriptor;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccount;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.PasswordField;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

/**
 * FormFieldTracker remembers which of the fields from the service form should be
 * tracked/validated and builds a {@link FieldDescriptor} from the current field values.
 */
public class FormFieldTracker implements
        FieldModel<JTextField, FieldDescriptor> {
    private static final int INDEX_NONE = -1;

    /**
     * Fields of the form that are tracked, the most recently tracked one last
     */
    private List<JTextField> trackedFields;

    /**
     * Receives the validation state of the fields
     */
    private MeasurementSelection<ValidatedField> selection;

    /**
     * Converts the service account built from the form into validation data
     */
    private Validator<ServiceAccount, ValidationData> serviceValidator;
    private Validator<ValidationData, ValidationResult> objectValidator;

    private PTextField deviceNameField;
    private PasswordField username;
    private PasswordField password;
    private PasswordField tls;
    private String justification;

    /**
     * Public constructor that initializes internal model
     * 
     * @param _justification
     *            text passed to every created {@link FieldDescriptor}
     * @param _serviceFormFields
     *            Model for the fields that should be observed from the parent
     *            form
     */
    public FormFieldTracker(String _justification,
            ServiceFormFields _serviceFormFields) {
        justification = _justification;
        trackedFields = new ArrayList<JTextField>();
        selection = new Settings();

        bindFields(_serviceFormFields);
        createValidators(_serviceFormFields);

    }

    /**
     * @return the justification passed to the created descriptors
     */
    @Override
    public String getJustification() {
        return justification;
    }

    @Override
    public void validate(JTextField _target) {
        validateField(_target);
    }

    @Override
    public void validateAll() {
        // cycle through the list and validate each
        ValidationResult _data = buildValidationResult();
        ValidationError _result;
        for (int _i = 0; _i < trackedFields.size(); _i++) {
            _result = _data.getError(trackedFields.get(_i));
            if (_result != null) {
                selection.update(new ValidatedField(
                        trackedFields.get(_i), _result));
            }
        }
    }

    @Override
    public void clearValidation(JTextField _target) {
        selection.update(new ValidatedField(_target, null));
    }

    @Override
    public void clearAllValidation() {
        // reset all fields bound from the service form
        selection.update(new ValidatedField(deviceNameField, null));
        selection.update(new ValidatedField(username, null));
        selection.update(new ValidatedField(password, null));
        selection.update(new ValidatedField(tls, null));
    }

    @Override
    public void track(JTextField _targetField) {
        // a null field clears all tracked fields
        if (_targetField == null) {
            trackedFields.clear();
            return;
        }

        if (isTrackedField(_targetField)) {
            trackedFields.remove(_targetField);
            trackedFields.add(_targetField);
        }
    }

    @Override
    public JTextField getLastTracked() {
        return (trackedFields.isEmpty()) ? null : trackedFields.get(trackedFields.size() - 1);
    }

    @Override
    public boolean isValid() {
        return buildValidationResult().isValid();
    }

    @Override
    public boolean hasTracked() {
        return !trackedFields.isEmpty();
    }

    @Override
    public FieldDescriptor getDescriptor() {
        // create field container, fill it and return it
        ServiceAccountModel _fieldData = new ServiceAccountModel(
 deviceNameField.getText(), String.valueOf(username.getPassword()),
                String.valueOf(password.getPassword()), String.valueOf(tls.getPassword()));

        return new SimpleFieldDescriptor(_fieldData, justification);
    }

    private void validateField(JTextField target) {
        ValidationResult _objectData = buildValidationResult();
        ValidatedField _newSelection = new ValidatedField(target,
                _objectData.getError(target));
        selection.update(_newSelection);
    }

    private void bindFields(ServiceFormFields _serviceFormFields) {
        deviceNameField = _serviceFormFields.getDeviceNameField();
        username = _serviceFormFields.getProvidePasswordField();
        password = _serviceFormFields.getCheckPasswordField();
        tls = _serviceFormFields.getPreSharedKeyPasswordField();
    }

    private void createValidators(ServiceFormFields _serviceFormFields) {
        objectValidator = new FormFieldValidator(_serviceFormFields);
        serviceValidator = new ServiceAccountValidator();
    }

    /**
     * @return true if field should be handled for the invalidation
     */
    private boolean isTrackedField(JTextField formField) {
        return formField.equals(deviceNameField) || formField.equals(username)
                || formField.equals(password) || formField.equals(tls);
    }

    private ValidationResult buildValidationResult() {
        ServiceAccount _fieldData = (ServiceAccount) getDescriptor().getData();
        ValidationData _objectData = serviceValidator
                .validate(_fieldData);
        return objectValidator.validate(_objectData);
    }
}
