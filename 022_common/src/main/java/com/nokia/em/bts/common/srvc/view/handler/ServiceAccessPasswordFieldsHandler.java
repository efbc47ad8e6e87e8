/*
 * Validates the four password-change fields, hands per-field error details to a result interpreter
 * for display, and builds the request object for the change. Every validation reads the current
 * text of all fields into fresh credentials through getRequestObject. It runs them through the
 * credentials validator built with the controller, then passes that result to the text-field
 * validator, which gives error details per field. A list of fields that have had focus, most
 * recent last, decides which fields validateFields reports on and which field getFocusedField
 * returns. The reset methods pass null error details to the interpreter for one field or for all
 * four.
 */
package com.nokia.em.bts.common.srvc.view.handler;

import com.nokia.em.bts.common.srvc.controller.ServiceAccessPasswordController;
import com.nokia.em.bts.common.srvc.model.DefaultServiceAccessPasswordCredentials;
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

public class ServiceAccessPasswordFieldsHandler implements ServiceAccessFieldsHandler<JTextField, ServiceAccessRequestObject>
{
    /**
     * Added to the list size to index the last, most recently focused entry.
     */
    private static final int OFFSET_INDEX = -1;
    private String myViewID;
    private FieldValidator<ServiceAccessPasswordCredentialsValidationResult, ServiceAccessPasswordFieldsValidationResult> myTextFieldValidator;
    private FieldValidator<ServiceAccessPasswordCredentials, ServiceAccessPasswordCredentialsValidationResult> myCredentialsValidator;
    private DataToViewInterpreter<ServiceAccessPasswordFieldValidationResultElement> myFieldValidationResultHandler;
    /**
     * Handled fields in focus order, oldest first, each held at most once; setFocusedField keeps
     * this order and a null field empties it.
     */
    private List<JTextField> myFocusedFields;
    private PTextField myUserNameField;
    private PPasswordField myOldPasswordField;
    private PPasswordField myNewPasswordField;
    private PPasswordField myNewPasswordConfirmationField;

    public ServiceAccessPasswordFieldsHandler(ServiceAccessPasswordController controller, String viewID,
            ServiceAccessPasswordFieldComponents fieldComponents)
    {
        myViewID = viewID;
        myFocusedFields = new ArrayList<JTextField>();
        myFieldValidationResultHandler = new ServiceAccessPasswordFieldsValidationResultInterpreter();

        initializeComponents(fieldComponents);
        createValidators(controller, fieldComponents);
    }

    @Override
    public String getViewID()
    {
        return myViewID;
    }

    @Override
    public void validateField(JTextField field)
    {
        validateTextField(field);
    }

    @Override
    public void validateFields()
    {
        // All fields are validated together, but only fields in myFocusedFields that have error
        // details reach the interpreter; fields without errors, or never focused, are not passed
        // on here.
        ServiceAccessPasswordFieldsValidationResult validationResult = validateTextFields();
        ServiceAccessPasswordErrorDetails errorDetails;
        for (int i = 0; i < myFocusedFields.size(); i++)
        {
            errorDetails = validationResult.getErrorDetails(myFocusedFields.get(i));
            if (errorDetails != null)
            {
                myFieldValidationResultHandler.interpret(new ServiceAccessPasswordFieldValidationResultElement(
                        myFocusedFields.get(i), errorDetails));
            }
        }
    }

    @Override
    public void reset(JTextField field)
    {
        // Null error details are passed for the field; what is shown in that case is left to the
        // interpreter.
        myFieldValidationResultHandler.interpret(new ServiceAccessPasswordFieldValidationResultElement(field, null));
    }

    @Override
    public void reset()
    {
        myFieldValidationResultHandler.interpret(new ServiceAccessPasswordFieldValidationResultElement(
                myUserNameField, null));
        myFieldValidationResultHandler.interpret(new ServiceAccessPasswordFieldValidationResultElement(
                myOldPasswordField, null));
        myFieldValidationResultHandler.interpret(new ServiceAccessPasswordFieldValidationResultElement(
                myNewPasswordField, null));
        myFieldValidationResultHandler.interpret(new ServiceAccessPasswordFieldValidationResultElement(
                myNewPasswordConfirmationField, null));
    }

    @Override
    public void setFocusedField(JTextField field)
    {
        // A null field forgets the whole focus history, so hasFocusedField then returns false.
        if (field == null)
        {
            myFocusedFields.clear();
        }
        else if (isFieldBeingHandled(field))
        {
            // Fields other than the four handled ones leave the list unchanged. Removing first
            // keeps each field once and moves it to the end; e.g. focusing user name, old
            // password, then user name again leaves [old password, user name].
            myFocusedFields.remove(field);
            myFocusedFields.add(field);
        }
    }

    @Override
    public JTextField getFocusedField()
    {
        if (myFocusedFields.isEmpty())
        {
            return null;
        }

        // size + OFFSET_INDEX is size - 1, the last entry; with [old password, user name] this
        // returns user name.
        return myFocusedFields.get(myFocusedFields.size() + OFFSET_INDEX);
    }

    @Override
    public boolean hasInvalidField()
    {
        // Validates every field afresh from the current text, whichever fields have had focus.
        ServiceAccessPasswordFieldsValidationResult validationResult = validateTextFields();

        return validationResult.hasErrorDetails();
    }

    @Override
    public boolean hasFocusedField()
    {
        return !myFocusedFields.isEmpty();
    }

    @Override
    public ServiceAccessRequestObject getRequestObject()
    {
        // New credentials are built on each call from the current text, with each password's char
        // array turned into a String.
        ServiceAccessPasswordCredentials credentials = new DefaultServiceAccessPasswordCredentials(
                myUserNameField.getText(), String.valueOf(myOldPasswordField.getPassword()), String.valueOf(myNewPasswordField
                        .getPassword()), String.valueOf(myNewPasswordConfirmationField.getPassword()));

        ServiceAccessRequestObject requestObject = new ServiceAccessPasswordRequestObject(credentials, myViewID);

        return requestObject;
    }

    private void initializeComponents(ServiceAccessPasswordFieldComponents fieldComponents)
    {
        myUserNameField = fieldComponents.getUserNameField();
        myOldPasswordField = fieldComponents.getOldPasswordField();
        myNewPasswordField = fieldComponents.getNewPasswordField();
        myNewPasswordConfirmationField = fieldComponents.getNewPasswordConfirmationField();
    }

    private void createValidators(ServiceAccessPasswordController controller,
            ServiceAccessPasswordFieldComponents fieldComponents)
    {
        myTextFieldValidator = new ServiceAccessPasswordTextFieldsValidator(fieldComponents);
        myCredentialsValidator = new ServiceAccessPasswordCredentialsValidator(controller);
    }

    private void validateTextField(JTextField field)
    {
        ServiceAccessPasswordFieldsValidationResult validationResult = validateTextFields();

        // The result for this field is passed on even when getErrorDetails gives null for it.
        myFieldValidationResultHandler.interpret(new ServiceAccessPasswordFieldValidationResultElement(field,
                validationResult.getErrorDetails(field)));
    }

    private ServiceAccessPasswordFieldsValidationResult validateTextFields()
    {
        // The cast relies on getRequestObject returning a ServiceAccessPasswordRequestObject whose
        // data are the credentials built there.
        ServiceAccessPasswordCredentialsValidationResult validationResult = myCredentialsValidator
                .validate((ServiceAccessPasswordCredentials) getRequestObject().getData());

        // The text-field validator, built over the same field components, maps the credentials
        // result onto the individual fields.
        return myTextFieldValidator.validate(validationResult);
    }

    private boolean isFieldBeingHandled(JTextField field)
    {
        // field is non-null here because setFocusedField checks for null before calling this.
        return field.equals(myUserNameField) || field.equals(myOldPasswordField) || field.equals(myNewPasswordField)
                || field.equals(myNewPasswordConfirmationField);
    }
}
