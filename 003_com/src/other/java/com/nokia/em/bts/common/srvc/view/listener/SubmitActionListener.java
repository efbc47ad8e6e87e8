package com.nokia.em.bts.common.srvc.view.listener;

import com.nokia.em.bts.common.core.AppSession;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.srvc.controller.ActionController;
import com.nokia.em.bts.common.srvc.view.handler.ServiceFormHandler;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Submit button listener.
 *
 */
public class SubmitActionListener implements ActionListener {

    private static final String title = "";

    /** Reference to the parent action controller */
    private ActionController controller;

    /** Reference to the parent component handler */
    private ServiceFormHandler componentHandler;

    /** Message bundle specific to this class */
    private MessageBundle messages;

    /**
     * Message keys for dialogs shown upon user actions.
     */
    private static final String[] messageKeys = {
        "",
        ""
    };

    /**
     * Constructor - creates a SubmitActionListener for the provided action
     * controller and the parent component handler to report to.
     *
     * @param aController reference to the form action controller that will
     *        dispatch the service request
     * @param aComponentHandler reference to the parent component handler
     */
    public SubmitActionListener(ActionController aController, ServiceFormHandler aComponentHandler) {
        boolean test = VisibilityListener.skipEvents;
        controller = aController;
        componentHandler = aComponentHandler;
        messages = TranslatorFactory.getInstance().getBundle(this.getClass());
        if (ScfUpdateState.counter != 0) {
            VisibilityListener.skipEvents = !test;
        }
    }

    @Override
    public void actionPerformed(ActionEvent anEvent) {
        if (!AppSession.isPermitted(null, messages.getMessage(messageKeys[0]))) {
            return;
        }

        if (AppSession.isBusy()) {
            Dialogs.showWarning(messages.getMessage(messageKeys[1]));

            if (!VisibilityListener.skipEvents){
                return;
            }
        }

        controller.execute(componentHandler.buildRequest());
    }
}
