/*
 * Handles a submit button click. It first checks application-wide state and shows an info or
 * warning dialog instead of submitting when a snapshot is opening or the application is busy.
 * Otherwise it validates every field of the field group and then, depending on the group's
 * validity, either forwards the collected form data to the request controller or updates the form
 * state handler. Message texts come from a bundle looked up for this class.
 */
package com.nokia.em.bts.common.srvc.view.listener;

import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.srvc.controller.ServiceRequestController;
import com.nokia.em.bts.common.srvc.view.handler.FieldGroup;
import com.nokia.em.bts.common.srvc.view.handler.FormStateHandler;
import com.nokia.em.bts.common.srvc.view.ro.FieldModel;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

public class SubmitActionListener implements ActionListener {

    private MessageBundle messages;

    private FormStateHandler submitAction;
    private FieldGroup<JTextField, FieldModel> fieldHandler;
    private ServiceRequestController controller;
    
    /**
     * Resource keys kept in encoded form and resolved by decode once, at class initialisation.
     */
    private static final String titleKey = decode("");
    /**
     * Index 0 is the key for the busy warning and index 1 the key for the snapshot info, as used
     * in actionPerformed.
     */
    private static final String[] messageKeys = { decode(""), decode("") };

    public SubmitActionListener(FormStateHandler submitAction, FieldGroup <JTextField, FieldModel> fieldHandler, ServiceRequestController controller) {
        this.submitAction = submitAction;
        this.fieldHandler = fieldHandler;

        this.controller = controller;
        // The bundle is looked up by the runtime class, so a subclass gets the bundle for its own
        // class.
        messages = MessageBundleFactory.getInstance().getBundle(getClass());
    }

    // XORs each character of an encoded constant with a repeating five-value key
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 72;
                    break;
                case 1:
                    key = 58;
                    break;
                case 2:
                    key = 121;
                    break;
                case 3:
                    key = 8;
                    break;
                default:
                    key = 3;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded keys share one String instance.
        return new String(chars).intern();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The snapshot check runs before the busy check, so when both hold only the info dialog is
        // shown.
        if (AppContext.getInstance().isSnapshotOpening()) {
            Dialogs.showInfo(messages.getMessage(messageKeys[1]));
        } else if(AppContext.isBusy()){
            Dialogs.showWarning(messages.getMessage(messageKeys[0]));
        } else {
            submit();
        }
    }

    private void submit() {
        // validateAll must run before isValid so that the validity check reflects the current
        // field contents.
        fieldHandler.validateAll();
        if (!fieldHandler.isValid()) {
            controller.forward(fieldHandler.getFormData());
        } else {
            submitAction.update();
        }
    }

}
