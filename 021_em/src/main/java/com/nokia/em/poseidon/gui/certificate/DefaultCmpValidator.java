package com.nokia.em.poseidon.gui.certificate;

import com.nokia.em.poseidon.comm.common.Tools;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.text.PValidationEvent;
import com.nokia.widgets.text.PValidationException;
import com.nokia.widgets.text.PValidationListener;

import java.util.HashMap;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * The default client-side validation of the CMP dialog parameters: addresses must be IPv4
 * addresses, ports and times whole numbers in the ranges that the CMP view shows; the other
 * parameters are not checked. An empty field passes, the view checks mandatory fields itself.
 */
public class DefaultCmpValidator implements CmpServerValidator {

    /**
     * Ranges are inclusive: index 0 is the lowest and index 1 the highest accepted value.
     */
    private static final int[] PORT_RANGE = { 1, 65535 };

    /**
     * For example, 4999 passes and 5000 fails.
     */
    private static final int[] RENEWAL_TIME_RANGE = { 1, 4999 };

    private static final int[] CRL_UPDATE_PERIOD_RANGE = { 1, 8460 };

    private final ResourceBundle myResourceBundle = I18n.getI18n().getBundle(getClass());

    public PValidationListener getValidator(final VALIDATOR_TYPE theValidatorType) {
        return new PValidationListener() {
            public void validate(PValidationEvent event) throws PValidationException {
                String text = getText(event.getDocument());
                if (text.length() > 0 && !isValid(theValidatorType, text)) {
                    throw new PValidationException();
                }
            }
        };
    }

    public HashMap<String, String> getValidationMessage(final VALIDATOR_TYPE theValidatorType) {
        HashMap<String, String> message = new HashMap<String, String>();
        // The bundle keys follow the type name, for example CmpServerValidator.CMP_PORT_Headline,
        // so every type needs both keys.
        message.put(FAILING_HEADLINE, myResourceBundle.getString("CmpServerValidator." + theValidatorType.name() + "_Headline"));
        message.put(FAILING_MESSAGE, myResourceBundle.getString("CmpServerValidator." + theValidatorType.name() + "_Message"));
        return message;
    }

    private static boolean isValid(VALIDATOR_TYPE theValidatorType, String theText) {
        switch (theValidatorType) {
        case CMP_IP:
        case CR_IP:
            return Tools.isIpv4Address(theText);
        case CMP_PORT:
        case CR_PORT:
            return isInRange(theText, PORT_RANGE);
        case CA_RENEWAL_TIME:
        case NE_RENEWAL_TIME:
            return isInRange(theText, RENEWAL_TIME_RANGE);
        case CRL_UPDATE_PERIOD:
            return isInRange(theText, CRL_UPDATE_PERIOD_RANGE);
        default:
            return true;
        }
    }

    private static boolean isInRange(String theText, int[] theRange) {
        try {
            // Surrounding spaces are trimmed, so " 80 " passes as 80; "80.0", "0" or a number
            // beyond the int range fails.
            int value = Integer.parseInt(theText.trim());
            return value >= theRange[0] && value <= theRange[1];
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static String getText(Document theDocument) throws PValidationException {
        try {
            return theDocument.getText(0, theDocument.getLength());
        } catch (BadLocationException e) {
            throw new PValidationException();
        }
    }
}
