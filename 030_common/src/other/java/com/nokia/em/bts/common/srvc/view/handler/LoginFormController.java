/*
 * Drives the enabled state, contents and default button of a four-field login form and its submit
 * and reset buttons. update() enables the code field only once username, password and confirmation
 * are non-blank. It then enables submit and makes it the root pane's default only when all four
 * fields have text and every field's validation client property is Boolean.FALSE; otherwise the
 * secondary button becomes the default. reset() blanks the fields, sets those properties to FALSE
 * and re-enables everything except the code field and submit. The property keys are static strings
 * built once at class load.
 */
package com.nokia.em.bts.common.srvc.view.handler;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.srvc.view.handler.objects.ButtonBundle;
import com.nokia.em.bts.common.srvc.view.handler.objects.LoginFormUiBundle;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.SettingsHolder;

import javax.swing.JButton;
import javax.swing.JRootPane;

public class LoginFormController implements FormStateHandler {

    /**
     * Used to blank the fields in refreshCodeField and clearFields.
     */
    private static final String EMPTY = "";
    // Keys are stored XOR-encoded and decoded once when the class is loaded.
    private static final String[] clientPropertyKeys = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
            };
    private PTextField userNameField;
    private SettingsHolder passwordField;
    private SettingsHolder confirmPasswordField;
    private SettingsHolder codeField;
    private JButton submitButton;
    private JButton secondaryButton;
    private JButton resetButton;

    /**
     * Constructs a new LoginFormController.
     *
     * @param secondaryButton The button made default while the form cannot be submitted.
     * @param loginFormUiBundle The fields and the reset button of the login form.
     * @param buttonBundle The buttons of the login form.
     */
    public LoginFormController(final JButton secondaryButton, final LoginFormUiBundle loginFormUiBundle,
            final ButtonBundle buttonBundle) {
        // The shared flag is read before any wiring. When it is set, each new controller
        // increments ScfUpdateState.counter, which FieldGroupImpl.clearErrors checks.
        boolean flag = ViewHandlerFlags.enabled;
        this.userNameField = loginFormUiBundle.getUserNameField();
        this.passwordField = loginFormUiBundle.getPasswordField();
        this.confirmPasswordField = loginFormUiBundle.getConfirmPasswordField();
        this.codeField = loginFormUiBundle.getCodeField();
        this.resetButton = loginFormUiBundle.getResetButton();
        this.submitButton = buttonBundle.getSubmitButton();
        buttonBundle.getCancelButton();
        // The default-button manager is reset during construction, before updateSubmitButton has
        // chosen any default button.
        buttonBundle.getDefaultButtonManager().reset();
        this.secondaryButton = secondaryButton;
        if (flag) {
            ScfUpdateState.counter++;
        }
    }

    /**
     * Each character is XORed with a key chosen by its position modulo 5, giving a five-step
     * cycle. The result is interned, so equal keys share one String instance.
     */
    private static String decode(final String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 6;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 6;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 64;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public void update() {
        // The order matters. refreshCodeField may clear the code text, and hasEmptyFields then
        // sees that blank code and keeps submit disabled.
        refreshCodeField();
        updateSubmitButton();
    }

    @Override
    public void disable() {
        // Covers the four inputs plus the reset and submit buttons. The secondary button is left
        // as it is.
        userNameField.setEnabled(false);
        passwordField.setEnabled(false);
        confirmPasswordField.setEnabled(false);
        codeField.setEnabled(false);
        resetButton.setEnabled(false);
        submitButton.setEnabled(false);
    }

    @Override
    public void enable() {
        userNameField.setEnabled(true);
        passwordField.setEnabled(true);
        confirmPasswordField.setEnabled(true);
        codeField.setEnabled(true);
        resetButton.setEnabled(true);
        submitButton.setEnabled(true);
    }

    @Override
    public void reset() {
        // enable() turns every component on, so the code field and submit must be switched off
        // after it, not before.
        clearFields();
        clearValidationFlags();
        enable();
        codeField.setEnabled(false);
        submitButton.setEnabled(false);
    }
    
    private void refreshCodeField() {
        // When any of the first three fields is blank, the code field is disabled and its text
        // cleared. The blank code then makes hasEmptyFields true.
        if (anyFieldEmpty()) {
            codeField.setEnabled(false);
            codeField.setText(EMPTY);
        } else {
            codeField.setEnabled(true);
        }
    }

    private boolean anyFieldEmpty() {
        String username = userNameField.getText();
        String password = String.valueOf(passwordField.getPassword());
        String confirmPassword = String.valueOf(confirmPasswordField.getPassword());

        // trim() makes whitespace-only input count as empty. The code field is not checked here.
        return username.trim().isEmpty() || confirmPassword.trim().isEmpty() || password.trim().isEmpty();
    }

    private void updateSubmitButton() {
        // Example: all four fields hold text, but the code field's property is not Boolean.FALSE.
        // Submit is then disabled and the secondary button becomes the default.
        if (hasEmptyFields() || hasUnverifiedFields()) {
            submitButton.setEnabled(false);
            applyDefaultButton(submitButton.getRootPane(), secondaryButton);
        } else {
            submitButton.setEnabled(true);
            applyDefaultButton(submitButton.getRootPane(), submitButton);
        }
    }

    private void applyDefaultButton(final JRootPane rootPane, final JButton button) {
        // getRootPane() gives null while the button is not inside a root pane, and in that case no
        // default button is set.
        if (rootPane != null && button != null) {
            rootPane.setDefaultButton(button);
        }
    }

    private boolean hasUnverifiedFields() {
        // The comparison is by reference with Boolean.FALSE. A missing property (null) or any
        // other Boolean instance makes the field count as unverified.
        boolean usernameValidated = userNameField.getClientProperty(clientPropertyKeys[7]) == Boolean.FALSE;
        boolean passwordValidated = passwordField.getClientProperty(clientPropertyKeys[6]) == Boolean.FALSE;
        boolean confirmPasswordValidated = confirmPasswordField.getClientProperty(clientPropertyKeys[5]) == Boolean.FALSE;
        boolean codeValidated = codeField.getClientProperty(clientPropertyKeys[4]) == Boolean.FALSE;

        return !usernameValidated || !passwordValidated || !confirmPasswordValidated || !codeValidated;
    }

    private boolean hasEmptyFields() {
        String username = userNameField.getText();
        String confirmPassword = new String(confirmPasswordField.getPassword());
        String password = new String(passwordField.getPassword());
        String code = new String(codeField.getPassword());

        return username.trim().isEmpty() || confirmPassword.trim().isEmpty() || password.trim().isEmpty() || code.trim().isEmpty();
    }

    private void clearFields() {
        userNameField.setText(EMPTY);
        passwordField.setText(EMPTY);
        confirmPasswordField.setText(EMPTY);
        codeField.setText(EMPTY);
    }

    private void clearValidationFlags() {
        // Each field gets Boolean.FALSE under its key in clientPropertyKeys.
        userNameField.putClientProperty(clientPropertyKeys[1], Boolean.FALSE);
        passwordField.putClientProperty(clientPropertyKeys[3], Boolean.FALSE);
        confirmPasswordField.putClientProperty(clientPropertyKeys[0], Boolean.FALSE);
        codeField.putClientProperty(clientPropertyKeys[2], Boolean.FALSE);

    }

}
