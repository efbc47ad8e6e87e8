package com.nokia.em.bts.common.srvc.view.listener;

import com.nokia.em.bts.common.srvc.view.handler.ServiceAccessConfigurationFieldsHandler;
import com.nokia.em.bts.common.srvc.view.handler.ServiceAccessConfigurationSendViewHandler;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Listens to the timer fields and the status combo boxes of the service access configuration
 * view. On every change made by the user the view is marked edited when its values differ from
 * the ones received from the BTS, and the Send button is enabled only for a changed and complete
 * configuration.
 */
public class ServiceAccessConfigurationFieldChangeListener implements DocumentListener, ItemListener {

	private ServiceAccessConfigurationSendViewHandler mySendViewHandler;

	private ServiceAccessConfigurationFieldsHandler myFieldsHandler;

	public ServiceAccessConfigurationFieldChangeListener(final ServiceAccessConfigurationSendViewHandler sendViewHandler,
			final ServiceAccessConfigurationFieldsHandler fieldsHandler) {
		mySendViewHandler = sendViewHandler;
		myFieldsHandler = fieldsHandler;
	}

	@Override
	public void insertUpdate(final DocumentEvent e) {
		update();
	}

	@Override
	public void removeUpdate(final DocumentEvent e) {
		update();
	}

	@Override
	public void changedUpdate(final DocumentEvent e) {
		update();
	}

	@Override
	public void itemStateChanged(final ItemEvent e) {
		// Only the newly selected item counts; the deselection of the old one is the same change.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			update();
		}
	}

	/**
	 * Values written into the fields by a CCN update are not user edits and change nothing here.
	 */
	private void update() {
		if (myFieldsHandler.isUpdateTriggeredByCCN()) {
			return;
		}
		// Edited means the values differ from the received ones. Typing a value back to the
		// received one clears the edited mark and disables Send.
		boolean edited = !myFieldsHandler.isValueSame();
		mySendViewHandler.setEdited(edited);
		// Every user change disables the progress bar, even one that ends equal to the received
		// values.
		mySendViewHandler.disableProgressBar();
		// Send needs both a change and no empty parameter. For example, a changed timer with
		// another field emptied keeps Send disabled.
		mySendViewHandler.updateSendButton(edited && !myFieldsHandler.isAnyParameterEmpty());
	}
}
