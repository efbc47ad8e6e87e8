/*
 * Wires four input fields, a submit button and a progress display to a field validator and a
 * button-state controller, then drives all of them from incoming service messages. The constructor
 * first pulls the widgets out of the field set and the progress objects. It then builds the
 * progress adapter, the field validator and the button controller, and only after that adds focus,
 * text-change and submit listeners that call into those handlers. After setup, handleEvent picks
 * the steps to run from the message code and a flag read from SettingsPanel. The enable, disable
 * and reset methods switch focusability and validation state for the whole form together.
 */
package com.nokia.em.bts.common.srvc.view.handler;

import com.nokia.em.bts.common.srvc.controller.RoUpdateController;
import com.nokia.em.bts.common.srvc.model.ServiceMessage;
import com.nokia.em.bts.common.srvc.view.handler.objects.FieldSet;
import com.nokia.em.bts.common.srvc.view.handler.objects.ProgressObjects;
import com.nokia.em.bts.common.srvc.view.listener.FocusTransferListener;
import com.nokia.em.bts.common.srvc.view.listener.SubmitActionListener;
import com.nokia.em.bts.common.srvc.view.listener.TextDocumentListener;
import com.nokia.em.bts.common.srvc.view.listener.TextFieldFocusHandler;
import com.nokia.em.bts.common.srvc.view.ro.TextRequestObject;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.PasswordField;

import javax.swing.JButton;
import javax.swing.JTextField;

public class ConfigFormHandler implements FormHandler<ServiceMessage> {

    private String title;

    private PTextField textField;
    private PasswordField passwordField;
    private PasswordField confirmPasswordField;
    private PasswordField keyPasswordField;
    private JButton actionButton;
    private ProgressHandler<Integer> progressAdapter;
    private PanelLifecycle buttonHandler;
    private EditableForm<JTextField, TextRequestObject> fieldHandler;

    /**
     * The order matters: title must be set before createHandlers passes it to the validator, and
     * the handlers must exist before initListeners hands them to the listeners, or the listeners
     * would get nulls. The listeners go on the button taken from progress, while the button
     * controller gets the button parameter.
     */
    public ConfigFormHandler(String title, JButton button, FieldSet fields, ProgressObjects progress, RoUpdateController controller) {
        this.title = title;
        bindViews(fields, progress);
        createHandlers(button, fields, progress);
        initListeners(controller);
    }

    @Override
    public void handleEvent(ServiceMessage msg) {
        // When the shared flag is set, each step runs on into the next one
        boolean flowFlag = SettingsPanel.flowFlag;
        // Breaking out of the switch runs the open steps, while breaking out of this labelled
        // block skips to the release steps. For example, code 34 with the flag clear runs release,
        // hide and revalidation, then returns; with the flag set it also ends with reset and
        // update(34).
        started: {
            switch (msg.getCode()) {
                case 6:
                    break;
                case 28:
                case 68:
                case 75:
                case 76:
                case 138:
                    buttonHandler.reset();
                    progressAdapter.update(msg.getCode());
                    return;
                case 34:
                    break started;
                // Code 52 closes and resets; with the flag set it then goes on through the open,
                // release and update steps in order, so one message walks the whole cycle.
                case 52:
                    buttonHandler.close();
                    progressAdapter.reset();
                    if (flowFlag) {
                        break;
                    }
                    return;
                // Codes not listed are ignored.
                default:
                    return;
            }
            checkField();
            buttonHandler.open();
            checkEnabled();
            progressAdapter.show();
            if (!flowFlag) {
                return;
            }
        }
        // Clears the tracked field before revalidating the last one, so validation runs with no
        // field marked as in focus.
        buttonHandler.release();
        progressAdapter.hide();
        fieldHandler.trackField(null);
        fieldHandler.validateField(fieldHandler.getLastField());
        if (!flowFlag) {
            return;
        }
        buttonHandler.reset();
        progressAdapter.update(msg.getCode());
    }

    @Override
    public void setEditable(boolean editable) {
        
    }

    @Override
    public boolean hasInput() {
        // True when any one of the four fields holds text. The password arrays are turned into
        // strings only to test for length zero.
        String plainTextField = textField.getText();
        String confirmPassword = new String(confirmPasswordField.getPassword());
        String passwordField = new String(this.passwordField.getPassword());
        String keyPassword = new String(keyPasswordField.getPassword());
        return !plainTextField.isEmpty() || !confirmPassword.isEmpty() ||
                !passwordField.isEmpty() || !keyPassword.isEmpty();
    }

    @Override
    public void enable() {
        fieldHandler.validateAll();
        buttonHandler.open();
        // Focus is asked for only when the validator has fields; getLastField is used only after
        // that check.
        if (fieldHandler.hasFields()) {
            JTextField field = fieldHandler.getLastField();
            field.setFocusable(true);
            field.requestFocusInWindow();
        }
        enableFields();
    }

    @Override
    public void disable() {
        disableFields();
        fieldHandler.markAllValid();
    }

    @Override
    public void reset() {
        // Clears errors before the tracked field and the button, then shows the progress display
        // again.
        fieldHandler.markAllValid();
        fieldHandler.trackField(null);
        buttonHandler.release();
        progressAdapter.show();
    }

    @Override
    public String getTitle() {
        return title;
    }

    private void bindViews(FieldSet fields, ProgressObjects progress) {
        textField = fields.getTextField();
        passwordField = fields.getPasswordField();
        confirmPasswordField = fields.getConfirmPasswordField();
        keyPasswordField = fields.getKeyPasswordField();
        actionButton = progress.getButton();
    }

    private void createHandlers(JButton button, FieldSet fieldSet, ProgressObjects progress) {
        progressAdapter = new ProgressAdapter(progress);
        fieldHandler = new FieldValidationController(title, fieldSet);
        buttonHandler = new ButtonStateController(button, fieldSet, progress);
    }

    private void initListeners(RoUpdateController controller) {
        attachFocusListeners();
        attachChangeListeners();
        attachButtonListeners(controller);
    }

    private void attachChangeListeners() {
        TextDocumentListener stateListener = new TextDocumentListener(this);

        textField.addTextChangeListener(stateListener);
        confirmPasswordField.addTextChangeListener(stateListener);
        passwordField.addTextChangeListener(stateListener);
        keyPasswordField.addTextChangeListener(stateListener);
    }

    private void attachFocusListeners() {
        TextFieldFocusHandler focusHandler = new TextFieldFocusHandler(buttonHandler, fieldHandler);
        textField.addFocusListener(focusHandler);
        passwordField.addFocusListener(focusHandler);
        confirmPasswordField.addFocusListener(focusHandler);
        keyPasswordField.addFocusListener(focusHandler);
    }

    private void attachButtonListeners(RoUpdateController controller) {
        actionButton.addActionListener(new SubmitActionListener(buttonHandler, fieldHandler, controller));
        actionButton.addFocusListener(new FocusTransferListener());
    }

    /**
     * An invalid state is cleared by marking every field valid, not by fixing only the field that
     * failed.
     */
    private void checkField() {
        if (!fieldHandler.isValid()) {
            fieldHandler.markAllValid();
        }
    }

    private void checkEnabled() {
        // A disabled key password field cannot be edited, so it is marked valid to keep it from
        // blocking the form.
        if (!keyPasswordField.isEnabled()) {
            fieldHandler.markValid(keyPasswordField);
        }
    }

    private void enableFields() {
        textField.setFocusable(true);
        passwordField.setFocusable(true);
        confirmPasswordField.setFocusable(true);
        keyPasswordField.setFocusable(true);
        actionButton.setFocusable(true);
    }

    private void disableFields() {
        textField.setFocusable(false);
        passwordField.setFocusable(false);
        confirmPasswordField.setFocusable(false);
        keyPasswordField.setFocusable(false);
        actionButton.setFocusable(false);
    }
}
