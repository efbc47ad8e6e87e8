/*
 * Builds the error text for a new password in the wrong format, adding a note on password reuse
 * that depends on the controller's history length. Strings come from a resource bundle looked up
 * for this class, and the shared parameter handler assembles the final text.
 */
package com.nokia.em.bts.common.srvc.view;

import com.nokia.em.bts.common.srvc.controller.ServiceAccessPasswordController;
import com.nokia.em.bts.common.srvc.model.ServiceAccessParameterHandler;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.text.MessageFormat;

public class IncorrectPasswordFormatErrorMessageFactory {
    private final static ResourceBundle theResourceBundle = I18n.getI18n().getBundle(
            IncorrectPasswordFormatErrorMessageFactory.class);

    private ServiceAccessPasswordController myController;
    private ServiceAccessParameterHandler myServiceAccessParameterHandler;

    public IncorrectPasswordFormatErrorMessageFactory(ServiceAccessPasswordController controller,
            ServiceAccessParameterHandler serviceAccessParameterHandler) {
        myController = controller;
        myServiceAccessParameterHandler = serviceAccessParameterHandler;
    }

    /**
     * With a history length of 4, the N-previous message is formatted with 4; with 1, the
     * single-previous message is used; with 0 or less, the extra text stays empty. The
     * no-non-alphanumeric key is always passed along.
     */
    public String getMessage(String mainErrorKey, String previousPassKey, String previousNPassKey) {
        String additionalMessage = "";
        String minNonAlphaNumInPasswordIsZeroKey = "ServiceAccessSettings.PasswordTab.Password_Incorrect_Format_Error_Message_No_Non_Alphanumeric_Character_Text";

        int passwodHistoryLength = myController.getPasswodHistoryLength();

        if (passwodHistoryLength > 1) {
            String error = theResourceBundle.getString(previousNPassKey);
            additionalMessage = MessageFormat.format(error, passwodHistoryLength);
        } else if (passwodHistoryLength == 1) {
            additionalMessage = theResourceBundle.getString(previousPassKey);
        }

        return myServiceAccessParameterHandler.createTextForIncorrectFormatErrorDialog(mainErrorKey,
                minNonAlphaNumInPasswordIsZeroKey, additionalMessage);
    }
}
