/*
 * Keeps the enabled state of a password-change form in step with its contents. The form has four
 * text fields, an info button and a send button, all taken from the component holders once at
 * construction. updateComponentsEnabledState is the entry point after each edit. It first locks
 * and empties the confirmation field until user name, old password and new password all hold
 * non-blank text. It then enables sending only when every field is non-blank and flagged valid
 * through its "invalidEntry" client property. While enabled, the send button also becomes the root
 * pane's default button.
 */
package com.nokia.em.bts.common.srvc.view.handler;

import com.nokia.em.bts.common.srvc.view.handler.objects.ServiceAccessPasswordFieldComponents;
import com.nokia.em.bts.common.srvc.view.handler.objects.ServiceAccessPasswordProgressComponents;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.text.PPasswordField;
import com.nokia.widgets.text.PTextField;

import javax.swing.JButton;
import javax.swing.JRootPane;

public class ServiceAccessPasswordComponentsStateHandler implements ServiceAccessComponentsStateHandler
{
    private static final String EMPTY_STRING = "";
    private PTextField myUserNameField;
    private PPasswordField myOldPasswordField;
    private PPasswordField myNewPasswordField;
    private PPasswordField myNewPasswordConfirmationField;
    private JButton mySendButton;
    /**
     * Default button put back on the root pane whenever sending is disabled; if it is null, the
     * root pane's current default is left as it is.
     */
    private JButton myDefaultButton;
    private JButton myNewPasswordInfoButton;

    public ServiceAccessPasswordComponentsStateHandler(JButton defaultButton,
            ServiceAccessPasswordFieldComponents fieldComponents,
            ServiceAccessPasswordProgressComponents progressComponents)
    {
        // The component references are read from the holders once here and kept for the handler's
        // lifetime.
        myUserNameField = fieldComponents.getUserNameField();
        myOldPasswordField = fieldComponents.getOldPasswordField();
        myNewPasswordField = fieldComponents.getNewPasswordField();
        myNewPasswordConfirmationField = fieldComponents.getNewPasswordConfirmationField();

        myNewPasswordInfoButton = fieldComponents.getNewPasswordInfoButton();

        mySendButton = progressComponents.getSendButton();
        progressComponents.getProgressBarLabel();
        ProgressController progressController = progressComponents.getProgressBarController();
        progressController.getModel();

        myDefaultButton = defaultButton;
    }

    @Override
    public void updateComponentsEnabledState()
    {
        // Confirmation state is updated first because it may blank the confirmation field, and
        // updateSendButtonState then sees that field as empty and keeps sending off.
        updateNewPasswordConfirmationState();
        updateSendButtonState();
    }

    @Override
    public void disableComponents()
    {
        myUserNameField.setEnabled(Boolean.FALSE);
        myOldPasswordField.setEnabled(Boolean.FALSE);
        myNewPasswordField.setEnabled(Boolean.FALSE);
        myNewPasswordConfirmationField.setEnabled(Boolean.FALSE);
        myNewPasswordInfoButton.setEnabled(Boolean.FALSE);
        mySendButton.setEnabled(Boolean.FALSE);
    }

    @Override
    public void enableComponents()
    {
        myUserNameField.setEnabled(Boolean.TRUE);
        myOldPasswordField.setEnabled(Boolean.TRUE);
        myNewPasswordField.setEnabled(Boolean.TRUE);
        myNewPasswordConfirmationField.setEnabled(Boolean.TRUE);
        myNewPasswordInfoButton.setEnabled(Boolean.TRUE);
        mySendButton.setEnabled(Boolean.TRUE);
    }

    @Override
    public void resetComponents()
    {
        clearFields();
        setFieldsValid();
        enableComponents();
        // enableComponents has just switched everything on, so these two are turned back off: with
        // all fields cleared, confirmation and sending must wait for new input.
        myNewPasswordConfirmationField.setEnabled(Boolean.FALSE);
        mySendButton.setEnabled(Boolean.FALSE);
    }

    private void updateNewPasswordConfirmationState()
    {
        // Example: user name "bob", old password "x", new password "   " trims to empty, so the
        // confirmation field is disabled and its text wiped.
        if (someOtherFieldIsEmpty())
        {
            myNewPasswordConfirmationField.setEnabled(Boolean.FALSE);
            myNewPasswordConfirmationField.setText(EMPTY_STRING);
        }
        else
        {
            myNewPasswordConfirmationField.setEnabled(Boolean.TRUE);
        }
    }

    /**
     * Checks only the three fields that come before confirmation; whitespace-only text counts as
     * empty after trim.
     */
    private boolean someOtherFieldIsEmpty()
    {
        String userName = myUserNameField.getText();
        String oldPassword = String.valueOf(myOldPasswordField.getPassword());
        String newPassword = String.valueOf(myNewPasswordField.getPassword());

        return userName.trim().isEmpty() || newPassword.trim().isEmpty() || oldPassword.trim().isEmpty();
    }

    private void updateSendButtonState()
    {
        // Both checks must pass; e.g. all four fields filled but the new password flagged invalid
        // still disables sending and restores myDefaultButton.
        if (!hasEmptyField() && !hasInvalidField())
        {
            mySendButton.setEnabled(Boolean.TRUE);
            setDefaultButton(mySendButton.getRootPane(), mySendButton);
        }
        else
        {
            mySendButton.setEnabled(Boolean.FALSE);
            setDefaultButton(mySendButton.getRootPane(), myDefaultButton);
        }
    }

    private void setDefaultButton(JRootPane rootPane, JButton defaultButton)
    {
        // getRootPane returns null while the button is not inside a root pane, and a null default
        // is skipped, so in either case the current default stays.
        if (rootPane != null && defaultButton != null)
        {
            rootPane.setDefaultButton(defaultButton);
        }
    }

    private boolean hasInvalidField()
    {
        // A field counts as valid only when its property is the Boolean.FALSE instance; a missing
        // property (null) or TRUE makes it invalid.
        boolean isUserNameValid = myUserNameField.getClientProperty("invalidEntry") == Boolean.FALSE;
        boolean isOldPasswordValid = myOldPasswordField.getClientProperty("invalidEntry") == Boolean.FALSE;
        boolean isNewPasswordValid = myNewPasswordField.getClientProperty("invalidEntry") == Boolean.FALSE;
        boolean isConfirmNewPasswordValid = myNewPasswordConfirmationField.getClientProperty("invalidEntry") == Boolean.FALSE;

        return !isUserNameValid || !isOldPasswordValid || !isNewPasswordValid || !isConfirmNewPasswordValid;
    }

    /**
     * Unlike someOtherFieldIsEmpty, this also checks the confirmation field, so sending needs all
     * four filled.
     */
    private boolean hasEmptyField()
    {
        String userName = myUserNameField.getText();
        String newPassword = new String(myNewPasswordField.getPassword());
        String oldPassword = new String(myOldPasswordField.getPassword());
        String confirmPassword = new String(myNewPasswordConfirmationField.getPassword());

        return userName.trim().isEmpty() || newPassword.trim().isEmpty() || oldPassword.trim().isEmpty()
                || confirmPassword.trim().isEmpty();
    }

    private void clearFields()
    {
        myUserNameField.setText(EMPTY_STRING);
        myOldPasswordField.setText(EMPTY_STRING);
        myNewPasswordField.setText(EMPTY_STRING);
        myNewPasswordConfirmationField.setText(EMPTY_STRING);
    }

    private void setFieldsValid()
    {
        // All four fields are marked valid here because hasInvalidField treats a field with no
        // property set as invalid, which would keep sending disabled.
        myUserNameField.putClientProperty("invalidEntry", Boolean.FALSE);
        myOldPasswordField.putClientProperty("invalidEntry", Boolean.FALSE);
        myNewPasswordField.putClientProperty("invalidEntry", Boolean.FALSE);
        myNewPasswordConfirmationField.putClientProperty("invalidEntry", Boolean.FALSE);
    }
}
