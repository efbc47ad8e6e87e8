/*
 * Handles the confirm button: a permission check comes first, then a busy check, and only then the
 * submit step. The submit step resets the field model and asks it for errors. With no errors the
 * model's request goes to the save controller; otherwise the form handler shows the errors.
 * Because of this order, a refused or busy session never touches the field model.
 */
package com.nokia.em.bts.common.srvc.view.listener;

import com.nokia.em.bts.common.core.AppSession;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.srvc.controller.SaveController;
import com.nokia.em.bts.common.srvc.view.handler.FormHandler;
import com.nokia.em.bts.common.srvc.view.handler.FieldModel;
import com.nokia.em.bts.common.srvc.view.ro.FieldDescriptor;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

public class ConfirmButtonListener implements ActionListener {

    private SaveController controller;

    private MessageBundle messages;

    private FieldModel<JTextField, FieldDescriptor> fieldHandler;

    private FormHandler buttonHandler;

    private static final String label = "";

    private static final String[] messageKeys = new String[] {
            "",
            ""
    };

    public ConfirmButtonListener(FormHandler buttonHandler, FieldModel<JTextField, FieldDescriptor> fieldHandler, SaveController controller) {
        boolean test = VisibilityListener.skipEvents;
        this.buttonHandler = buttonHandler;
        this.fieldHandler = fieldHandler;
        this.controller = controller;
        this.messages = TranslatorFactory.getInstance().getBundle(this.getClass());
        if(test){
            ScfUpdateState.counter = ScfUpdateState.counter+1;
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The second message key supplies the text passed to the permission check. A false result
        // ends the action silently, with no dialog.
        if (!AppSession.isPermitted(null, messages.getMessage(messageKeys[1]))) {
            return;
        }

        // When the session is busy, the user gets a warning built from the first message key and
        // nothing is saved.
        if (AppSession.isBusy()) {
            Dialogs.showWarning(messages.getMessage(messageKeys[0]));
            return;
        }
        else{
            submit();
        }
    }

    private void submit() {
        // reset runs before hasErrors, so the error check sees the model as it is after the reset.
        // Only an error-free model reaches save.
        fieldHandler.reset();

        if (!fieldHandler.hasErrors()) {
            controller.save(fieldHandler.getRequest());
        } else {
            buttonHandler.showErrors();
        }
    }
}
