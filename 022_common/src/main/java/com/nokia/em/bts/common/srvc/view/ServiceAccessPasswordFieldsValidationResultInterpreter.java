/*
 * Turns a password field validation result into on-screen feedback. A field with no error details
 * is marked valid; then, on the event thread, it is repainted and loses any error balloon it
 * hosts. A field with details is marked invalid and gets a new balloon. At most one balloon exists
 * at a time. It is held in myBalloon and replaced or hidden as results arrive. Results without a
 * subject field are ignored.
 */
package com.nokia.em.bts.common.srvc.view;

import com.nokia.em.bts.common.srvc.validator.object.ServiceAccessPasswordErrorDetails;
import com.nokia.em.bts.common.srvc.validator.object.ServiceAccessPasswordFieldValidationResultElement;
import com.jalsalor.widgets.balloon.Balloon;

import java.awt.Window;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Interprets the verification result from
 * {@link com.nokia.em.bts.common.srvc.validator.object.ServiceAccessPasswordFieldValidationResultElement} into view elements.
 */
public class ServiceAccessPasswordFieldsValidationResultInterpreter implements
    DataToViewInterpreter<ServiceAccessPasswordFieldValidationResultElement> {

    /**
     * The single balloon currently shown, or null; its host tells which field it belongs to.
     */
    private Balloon myBalloon;

    @Override
    public void interpret(ServiceAccessPasswordFieldValidationResultElement result) {
        ServiceAccessPasswordErrorDetails fieldErrorDetails = result.getErrorDetails();
        final JTextField subjectField = result.getSubjectField();

        if (subjectField == null) {
            return;
        }

        updateFieldValidityState(subjectField, fieldErrorDetails);
    }

    private void updateFieldValidityState(JTextField field, ServiceAccessPasswordErrorDetails fieldErrorDetails) {
        if (fieldErrorDetails == null) {
            setFieldValid(field);
        } else {
            setFieldInvalid(field, fieldErrorDetails);
        }
    }

    private void setFieldInvalid(JTextField field, ServiceAccessPasswordErrorDetails errorDetails) {
        if (errorDetails == null) {
            return;
        }

        // Any existing balloon is hidden first, even one on another field, so the newest error
        // replaces the previous one.
        removeErrorBalloon();
        displayErrorBalloon(field, errorDetails);

        // Set after the balloon is shown; setFieldValid resets it to FALSE.
        field.putClientProperty("invalidEntry", Boolean.TRUE);
    }

    private void setFieldValid(final JTextField field) {
        field.putClientProperty("invalidEntry", Boolean.FALSE);

        // Runs later on the event dispatch thread. The balloon is removed only if it still sits on
        // this field when the task runs, so a balloon on another field is left alone.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                field.repaint();
                if (isErrorBalloonShowingOnField(field)) {
                    removeErrorBalloon();
                }

            }
        });
    }

    private boolean isErrorBalloonShowingOnField(JTextField field) {
        return myBalloon != null && myBalloon.getHost().equals(field);
    }

    private void removeErrorBalloon() {
        if (myBalloon != null) {
            myBalloon.hide();
            myBalloon = null;
        }
    }

    private void displayErrorBalloon(JTextField field, ServiceAccessPasswordErrorDetails errorDetails) {
        // The balloon's parent is the window that contains the field.
        Window parent = SwingUtilities.getWindowAncestor(field);
        myBalloon = new Balloon(field, parent, errorDetails.getDetails(), errorDetails.getTitle(), 0, 0);
        if (myBalloon != null) {
            myBalloon.showBalloon();
        }
    }
}
