/*
 * Builds a password format error message whose text depends on the controller's password history
 * length. With a length of 4, the previousNPassKey pattern is formatted with 4; with a length of
 * 1, the previousPassKey text is used; otherwise the extra text is an empty string. That result is
 * then the single argument for the mainErrorKey pattern.
 */
package com.nokia.em.bts.common.srvc.view;

import com.nokia.em.bts.common.srvc.controller.ServiceAccessPasswordController;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.text.MessageFormat;

public class IncorrectPasswordFormatErrorMessageFactory
{
    /**
     * Loaded once when the class is initialized and shared by all instances.
     */
    private static final ResourceBundle theResourceBundle = I18n.getI18n().getBundle(IncorrectPasswordFormatErrorMessageFactory.class);

    private ServiceAccessPasswordController myController;

    public IncorrectPasswordFormatErrorMessageFactory(ServiceAccessPasswordController controller)
    {
        myController = controller;
    }
    
    public String getMessage(String mainErrorKey, String previousPassKey, String previousNPassKey)
    {
        String additionalMessage = "";

        int passwodHistoryLength = myController.getPasswodHistoryLength();
        if (passwodHistoryLength > 1)
        {
            String error = theResourceBundle.getString(previousNPassKey);
            additionalMessage = MessageFormat.format(error, passwodHistoryLength);
        }
        else if (passwodHistoryLength == 1)
        {
            additionalMessage = theResourceBundle.getString(previousPassKey);
        }
        
        String text = theResourceBundle.getString(mainErrorKey);
        return MessageFormat.format(text, additionalMessage);
    }
}
