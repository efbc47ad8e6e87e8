package com.nokia.em.bts.common.srvc.view.listener;

import com.nokia.em.bts.common.srvc.controller.ServiceAccessConfigurationController;
import com.nokia.em.bts.common.srvc.view.handler.ServiceAccessConfigurationFieldsHandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Send button listener of the service access configuration view: sends the values of the fields
 * through the controller.
 */
public class ServiceAccessConfigurationSendListener implements ActionListener {

	private ServiceAccessConfigurationController myController;

	private ServiceAccessConfigurationFieldsHandler myFieldsHandler;

	public ServiceAccessConfigurationSendListener(final ServiceAccessConfigurationController controller,
			final ServiceAccessConfigurationFieldsHandler fieldsHandler) {
		myController = controller;
		myFieldsHandler = fieldsHandler;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		// The field values are sent as they are; nothing is checked for empty or unchanged values
		// here.
		myController.startSend(myFieldsHandler.getRequestObject());
	}
}
