package com.nokia.em.bts.common.srvc.view.listener;

import com.nokia.em.bts.common.srvc.view.handler.ServiceAccessConfigurationFieldsHandler;
import com.nokia.em.bts.common.srvc.view.handler.ServiceAccessConfigurationSendViewHandler;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Remembers the field of the service access configuration view that had the focus last, and
 * gives the focus back to it when the view is shown again. While the view is hidden its fields
 * are not focusable.
 */
public class ServiceAccessConfigurationFocusChangeListener extends ComponentAdapter implements FocusListener {

	private ServiceAccessConfigurationFieldsHandler myFieldsHandler;

	private ServiceAccessConfigurationSendViewHandler mySendViewHandler;

	public ServiceAccessConfigurationFocusChangeListener(final ServiceAccessConfigurationFieldsHandler fieldsHandler,
			final ServiceAccessConfigurationSendViewHandler sendViewHandler) {
		myFieldsHandler = fieldsHandler;
		mySendViewHandler = sendViewHandler;
	}

	@Override
	public void focusGained(final FocusEvent e) {
		// A temporary focus gain (from another window) does not replace the remembered field.
		if (!e.isTemporary()) {
			myFieldsHandler.setLastFocusedField(e.getComponent());
		}
		// The default button is applied on every focus gain, temporary or not.
		mySendViewHandler.applyDefaultButton();
	}

	@Override
	public void focusLost(final FocusEvent e) {
		// the field keeps being the last focused one
	}

	@Override
	public void componentShown(final ComponentEvent e) {
		// The fields are made focusable again before the focus is restored; a field that is not
		// focusable could not take it.
		myFieldsHandler.setAllFieldsFocusable(true);
		// When no field had the focus before the view was hidden, no field gets it.
		if (myFieldsHandler.getLastFocusedField() != null) {
			myFieldsHandler.setFocusOnLastFocusedField();
		}
	}

	@Override
	public void componentHidden(final ComponentEvent e) {
		myFieldsHandler.setAllFieldsFocusable(false);
	}
}
