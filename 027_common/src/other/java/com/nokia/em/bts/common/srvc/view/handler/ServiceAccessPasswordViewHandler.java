/*
 * Drives the password-change view. It takes the four fields, the info button and the send button
 * from the component holders, then builds a fields handler and a components-state handler. Focus,
 * document and send listeners are attached to these components and given the handlers.
 * updateComponentsState turns each model state code into a mix of enabling or disabling
 * components, driving the progress handler and refreshing field errors. displayed and hidden
 * switch the inputs' focusability and restore focus to the last focused field.
 */
package com.nokia.em.bts.common.srvc.view.handler;

import com.nokia.em.bts.common.srvc.controller.ServiceAccessPasswordController;
import com.nokia.em.bts.common.srvc.model.ServiceAccessParameterHandler;
import com.nokia.em.bts.common.srvc.model.ServiceAccessState;
import com.nokia.em.bts.common.srvc.view.handler.objects.ServiceAccessPasswordFieldComponents;
import com.nokia.em.bts.common.srvc.view.handler.objects.ServiceAccessPasswordProgressComponents;
import com.nokia.em.bts.common.srvc.view.listener.ServiceAccessPasswordDocumentListener;
import com.nokia.em.bts.common.srvc.view.listener.ServiceAccessPasswordFieldFocusListener;
import com.nokia.em.bts.common.srvc.view.listener.ServiceAccessPasswordSendActionListener;
import com.nokia.em.bts.common.srvc.view.listener.ServiceAccessPasswordSendFocusListener;
import com.nokia.em.bts.common.srvc.view.ro.ServiceAccessRequestObject;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.infotip.InfoButton;
import com.nokia.widgets.text.PPasswordField;
import com.nokia.widgets.text.PTextField;

import java.awt.event.FocusListener;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

public class ServiceAccessPasswordViewHandler implements
		ServiceAccessSendViewHandler<ServiceAccessState> {

	protected String myViewID;

	private PTextField myUserNameField;
	private PPasswordField myOldPasswordField;
	private PPasswordField myNewPasswordField;
	private PPasswordField myNewPasswordConfirmationField;
	private JButton mySendButton;
	private InfoButton myInfoButton;

	private ServiceAccessProgressHandler<ServiceAccessState> myProgressHandler;
	private ServiceAccessComponentsStateHandler myComponentsStateHandler;
	private ServiceAccessFieldsHandler<JTextField, ServiceAccessRequestObject> myFieldsHandler;
	private ResourceBundle myRB;

	protected ServiceAccessPasswordController myController;
	protected ServiceAccessParameterHandler myServiceAccessParameterHandler;

	public ServiceAccessPasswordViewHandler(String viewID,
			JButton defaultButton,
			ServiceAccessPasswordFieldComponents fieldComponents,
			ServiceAccessPasswordProgressComponents progressComponents,
			ServiceAccessPasswordController controller,
			ServiceAccessPasswordProgressHandler passwordProgressHandler,
			ServiceAccessParameterHandler serviceAccessParameterHandler) {

		myViewID = viewID;
		// The bundle is looked up by this class and supplies the info-tip texts.
		myRB = I18n.getI18n().getBundle(getClass());
		myServiceAccessParameterHandler = serviceAccessParameterHandler;
		myController = controller;
		myProgressHandler = passwordProgressHandler;
		// The order matters: the fields must be stored and both sub-handlers built before
		// createListeners, which attaches listeners to those fields and passes the handlers in.
		initializeComponents(fieldComponents, progressComponents);
		createSubHandlers(defaultButton, fieldComponents, progressComponents);
		createListeners();
	}

	@Override
	public void updateComponentsState(ServiceAccessState state) {

		// Codes not listed reach the default branch and change nothing.
		switch (state.getState()) {

		// states that report a failed operation
		case 28:
		case 68:
		case 75:
		case 76:
		case 138: {
			// Components are enabled again, and the failing state is passed on so the progress
			// handler can show it.
			myComponentsStateHandler.enableComponents();
			myProgressHandler.fail(state);
			break;
		}

		case 6: {
			// Shown errors are cleared only if every field currently validates, so existing errors
			// stay visible while any field is invalid.
			resetIfHasNoFieldErrors();
			myComponentsStateHandler.updateComponentsEnabledState();
			// After the enabled states are recomputed, a confirmation field that ended up disabled
			// has its error cleared.
			rectifyTextFields();
			myProgressHandler.reset();
			break;
		}
		case 34: {
			// Resets components, stops progress and empties the focus history, so getFocusedField
			// on the next line returns null.
			myComponentsStateHandler.resetComponents();
			myProgressHandler.stop();
			myFieldsHandler.setFocusedField(null);
			myFieldsHandler.validateField(myFieldsHandler.getFocusedField());
			break;
		}
		case 52: {
			// Components are disabled while progress runs.
			myComponentsStateHandler.disableComponents();
			myProgressHandler.start();
			break;
		}
		// password history length is available from the controller
		case 16: {
			updateInfoButtonText(myController.getPasswodHistoryLength());
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Builds the tip from a base text plus a suffix chosen by the history length: above 1,
	 * MessageFormat puts the length in as argument 0, so 5 yields the N-passwords text with 5;
	 * exactly 1 uses a fixed suffix; 0 or less keeps only the base text.
	 */
	private void updateInfoButtonText(int passwordHistoryLength) {

		StringBuilder sb = new StringBuilder(
				myRB.getString("ServiceAccessSettings.PasswordTab.New_Password_Infotip"));

		if (passwordHistoryLength > 1) {

			String error = myRB
					.getString("ServiceAccessSettings.PasswordTab.New_Password_Infotip_Same_Previous_N_Pass");
			sb.append(MessageFormat.format(error, passwordHistoryLength));

		} else if (passwordHistoryLength == 1) {

			sb.append(myRB
					.getString("ServiceAccessSettings.PasswordTab.New_Password_Infotip_Same_Previous_Pass"));
		}

		myInfoButton.setTipText(sb.toString());
	}

	@Override
	public void setEdited(boolean edited) {

		/*
		 * This implementation does not need this method, nevertheless it needs
		 * to be here because the ViewHandler structure forces the
		 * implementation of this method.
		 */
	}

	/**
	 * Edited means at least one of the four fields holds text; all empty gives false.
	 */
	@Override
	public boolean isEdited() {

		String userName = myUserNameField.getText();
		String newPassword = new String(myNewPasswordField.getPassword());
		String oldPassword = new String(myOldPasswordField.getPassword());
		String confirmPassword = new String(
				myNewPasswordConfirmationField.getPassword());

		return !(userName.isEmpty() && newPassword.isEmpty()
				&& oldPassword.isEmpty() && confirmPassword.isEmpty());
	}

	/**
	 * Validation runs first so errors of previously focused fields reappear after the view was
	 * hidden and hidden() cleared them.
	 */
	@Override
	public void displayed() {

		myFieldsHandler.validateFields();
		myComponentsStateHandler.updateComponentsEnabledState();

		if (myFieldsHandler.hasFocusedField()) {
			JTextField focusedField = myFieldsHandler.getFocusedField();
			// Made focusable before focus is requested, since hidden() left every field
			// unfocusable and setComponentsFocusable only runs afterwards.
			focusedField.setFocusable(true);
			focusedField.requestFocusInWindow();
		}
		setComponentsFocusable();
	}

	/**
	 * Errors are cleared but the focus history is kept, so displayed() can return focus to the
	 * same field.
	 */
	@Override
	public void hidden() {

		setComponentsUnfocusable();
		myFieldsHandler.reset();
	}

	/**
	 * Unlike hidden(), this also forgets the focus history and resets components and progress.
	 */
	@Override
	public void reset() {

		myFieldsHandler.reset();
		myFieldsHandler.setFocusedField(null);
		myComponentsStateHandler.resetComponents();
		myProgressHandler.reset();
	}

	@Override
	public String getViewID() {
		return myViewID;
	}

	private void initializeComponents(
			ServiceAccessPasswordFieldComponents fieldComponents,
			ServiceAccessPasswordProgressComponents progressComponents) {

		myUserNameField = fieldComponents.getUserNameField();
		myOldPasswordField = fieldComponents.getOldPasswordField();
		myNewPasswordField = fieldComponents.getNewPasswordField();
		myNewPasswordConfirmationField = fieldComponents
				.getNewPasswordConfirmationField();
		myInfoButton = fieldComponents.getNewPasswordInfoButton();
		mySendButton = progressComponents.getSendButton();
	}

	private void createSubHandlers(JButton defaultButton,
			ServiceAccessPasswordFieldComponents fieldComponents,
			ServiceAccessPasswordProgressComponents progressComponents) {

		myFieldsHandler = getFieldHandler(fieldComponents);
		myComponentsStateHandler = getComponentStateHandler(defaultButton,
				fieldComponents, progressComponents);
	}

	/**
	 * Called during construction through createSubHandlers, so an override runs before any
	 * subclass field initialisers.
	 */
	protected ServiceAccessPasswordComponentsStateHandler getComponentStateHandler(
			JButton defaultButton,
			ServiceAccessPasswordFieldComponents fieldComponents,
			ServiceAccessPasswordProgressComponents progressComponents) {

		return new ServiceAccessPasswordComponentsStateHandler(defaultButton,
				fieldComponents, progressComponents);
	}

	/**
	 * Reads myController, myViewID and the parameter handler, which the constructor assigns before
	 * createSubHandlers runs.
	 */
	protected ServiceAccessFieldsHandler<JTextField, ServiceAccessRequestObject> getFieldHandler(
			ServiceAccessPasswordFieldComponents fieldComponents) {

		return new ServiceAccessPasswordFieldsHandler(myController, myViewID,
				fieldComponents, myServiceAccessParameterHandler);
	}

	private void createListeners() {

		setFieldsFocusListener();
		setFieldsDocumentListener();
		setSendButtonListeners(myController);
	}

	/**
	 * A single listener, given this handler, is shared by all four fields.
	 */
	private void setFieldsDocumentListener() {

		DocumentListener documentListener = new ServiceAccessPasswordDocumentListener(
				this);

		myUserNameField.addDocumentListener(documentListener);
		myNewPasswordField.addDocumentListener(documentListener);
		myOldPasswordField.addDocumentListener(documentListener);
		myNewPasswordConfirmationField.addDocumentListener(documentListener);
	}

	/**
	 * Needs myComponentsStateHandler and myFieldsHandler, so it must run after createSubHandlers;
	 * one instance serves all four fields.
	 */
	private void setFieldsFocusListener() {

		FocusListener focusListener = new ServiceAccessPasswordFieldFocusListener(
				myComponentsStateHandler, myFieldsHandler,
				myServiceAccessParameterHandler);

		myUserNameField.addFocusListener(focusListener);
		myOldPasswordField.addFocusListener(focusListener);
		myNewPasswordField.addFocusListener(focusListener);
		myNewPasswordConfirmationField.addFocusListener(focusListener);
	}

	/**
	 * The action listener receives both sub-handlers and the controller; the send button also gets
	 * its own focus listener.
	 */
	private void setSendButtonListeners(ServiceAccessPasswordController controller) {

		mySendButton
				.addActionListener(new ServiceAccessPasswordSendActionListener(
						myComponentsStateHandler, myFieldsHandler, controller));
		mySendButton
				.addFocusListener(new ServiceAccessPasswordSendFocusListener());
	}

	private void resetIfHasNoFieldErrors() {

		if (!myFieldsHandler.hasInvalidField()) {
			myFieldsHandler.reset();
		}
	}

	/**
	 * Only the confirmation field is checked; when it is disabled, its shown error is removed.
	 */
	private void rectifyTextFields() {

		if (!myNewPasswordConfirmationField.isEnabled()) {
			myFieldsHandler.reset(myNewPasswordConfirmationField);
		}
	}

	/**
	 * Mirrors setComponentsUnfocusable over the same five components, the four fields and the send
	 * button.
	 */
	private void setComponentsFocusable() {

		myUserNameField.setFocusable(true);
		myOldPasswordField.setFocusable(true);
		myNewPasswordField.setFocusable(true);
		myNewPasswordConfirmationField.setFocusable(true);
		mySendButton.setFocusable(true);
	}

	private void setComponentsUnfocusable() {

		myUserNameField.setFocusable(false);
		myOldPasswordField.setFocusable(false);
		myNewPasswordField.setFocusable(false);
		myNewPasswordConfirmationField.setFocusable(false);
		mySendButton.setFocusable(false);
	}
}
