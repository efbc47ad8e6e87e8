package com.nokia.em.bts.common.srvc.view.listener;

import com.nokia.em.bts.common.srvc.controller.ServiceAccessPasswordController;
import com.nokia.em.bts.common.srvc.view.ro.ServiceAccessRequestObject;
import com.nokia.em.bts.common.srvc.view.handler.ServiceAccessComponentsStateHandler;
import com.nokia.em.bts.common.srvc.view.handler.ServiceAccessFieldsHandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

/**
 * Send button listener of the password view: all fields are validated, and only valid fields
 * are sent through the controller.
 */
public class ServiceAccessPasswordSendActionListener implements ActionListener {

    private ServiceAccessComponentsStateHandler myComponentsStateHandler;

    private ServiceAccessFieldsHandler<JTextField, ServiceAccessRequestObject> myFieldsHandler;

    private ServiceAccessPasswordController myController;

    public ServiceAccessPasswordSendActionListener(ServiceAccessComponentsStateHandler componentsStateHandler,
                                                   ServiceAccessFieldsHandler<JTextField, ServiceAccessRequestObject> fieldsHandler,
                                                   ServiceAccessPasswordController controller) {
        myComponentsStateHandler = componentsStateHandler;
        myFieldsHandler = fieldsHandler;
        myController = controller;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // All fields are validated, not only the focused one, so a field the user never left is
        // checked too.
        myFieldsHandler.validateFields();
        // With any invalid field nothing is sent; only the enabled state is refreshed.
        if (myFieldsHandler.hasInvalidField()) {
            myComponentsStateHandler.updateComponentsEnabledState();
        } else {
            myController.send(myFieldsHandler.getRequestObject());
        }
    }
}
