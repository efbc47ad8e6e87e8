/*
 * Drives a status area made of an action button, info and status labels, a progress widget and the
 * root pane's default button. onEvent maps numeric ServiceMessage codes onto the show methods,
 * which set translated texts, switch progress modes and start or stop the progress task.
 * setEnabledState is the one path that enables the button and picks the default button. It is
 * ignored from code 5 until code 13 or resetStatus clears the inhibited state.
 */
package com.nokia.em.bts.common.srvc.view.handler;

import java.awt.Component;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JLabel;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.srvc.model.ServiceMessage;
import com.nokia.em.bts.common.srvc.view.KeyFileDialogs;
import com.nokia.em.bts.common.srvc.view.handler.objects.StatusPanelObjects;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.progress.ProgressHandler;
import com.nokia.widgets.progress.models.ProgressModel;

/**
 * Contains all of the components on the Status panel.
 *
 */
public class StatusPanel implements FormHandler<ServiceMessage> {

	private static final String space         = " ";
	private static final String textB   = decode("");
	private static final String textC       = decode("");
	private static final String textD       = decode("");
	private static final String textE   = decode("");
	private static final String textF   = decode("");
	private Translator          messages;
	private JButton             actionButton;
	private JLabel              statusLabel;
	private JLabel              messageLabel;
	private ProgressModel          progressModel;
	private ProgressHandler           progressTask;
	private boolean             active;
	private boolean             inhibited;
	private JButton             defaultButton;
	private JButton             cancelButton;
	private Component           parentComponent;
	
	/**
	 * Translator keys: 0 for the prompt, 1 for waiting, 2 for the error message pattern, 3 for the
	 * error title and 4 for finishing.
	 */
	private static final String[] strings = {
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode("")
		};	

	/** Reverses the XOR encoding applied to the text constants. */
	private static String decode(String encoded) {
		// Same XOR routine as SettingsPanel.decode, with its own cycle of five keys.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:  key = 9;  break;
			case 1:  key = 44; break;
			case 2:  key = 19; break;
			case 3:  key = 70; break;
			default: key = 79; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	 
	public StatusPanel(StatusPanelObjects components, JButton hero) {
		boolean flag = SettingsPanel.flag;
		this.actionButton = components.getActionButton();
		this.statusLabel = components.getInfoLabel();
		this.messageLabel = components.getStatusLabel();
		this.progressTask = components.getProgressWidget();
		this.progressModel = progressTask.getModel();
		this.messages = TranslatorFactory.getInstance().getTranslator(this.getClass());
		inhibited = false;
		
		// The hero button serves as both the default and the cancel button until
		// updateDefaultButton picks the action button.
		this.defaultButton = hero;
		this.cancelButton = hero;
		
		this.parentComponent = components.getComponent();

		// Whenever ScfUpdateState.updateCount is non-zero, the shared flag is set to the opposite
		// of the value read on entry.
		if( ScfUpdateState.updateCount != 0 ) SettingsPanel.flag = !flag;
	}
	
	/** 
	 * Reacts to service events.
	 */
	@Override
	public void onEvent(ServiceMessage message) {
		// Each case breaks while this flag is false; when it is true, control carries on into the
		// cases below, down to code 13.
		boolean flag = SettingsPanel.flag;
		switch (message.getCode()) {
		case 6:
			setEnabledState(true);
			showDone();
			if(!flag)break;
		case 1:
			setEnabledState(false);
			if(!flag)break;
		case 52:
			setEnabledState(false);
			showPrompt();
			if(!flag)break;
		// The button is enabled first and then disabled again by showFinishing, so code 34 ends
		// with the button disabled, cancel as the default button and hasInput false.
		case 34:
			setEnabledState(true);
			showFinishing();
			setEditable(false);
			if(!flag)break;
		case 4:
			// showWaiting enables the button; an error dialog appears only when the message
			// carries a payload, whose text fills the error pattern.
			showWaiting();
			if (message.getPayload() != null)
				showError(message.getPayload().toString());
			setEnabledState(true);
			if(!flag)break;
		case 5:
			// The button is disabled before inhibited is raised, since the call would be ignored
			// afterwards.
			setEnabledState(false);
			inhibited = true;
			if (message.getPayload() == null) break;
			showText(message.getPayload().toString());
			if(!flag)break;
		case 13:
			// Lifts the inhibition but neither re-enables the button nor hides the status label.
			statusLabel.setText(space);
			inhibited = false;
			break;
		default:
			break;
		}
	}

	@Override
	public void setEditable(boolean ready) {
		this.active = ready;
	}

	@Override
	public boolean hasInput() {
		return this.active;
	}

	/** 
	 * Gets the title of the panel; this panel has none.
	 */
	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public void reset(){
	}
	
	@Override
	public void enable() {
	}

	@Override
	public void disable() {
	}

	public void showIdle(){
		progressModel.setMode(0);
		progressModel.clear();
	}

	public void showDone() {
		setMessage(space);
		progressModel.setMode(2);
		progressModel.setProgress(0);
	}

	public void setMessage(String message) {
		messageLabel.setText(message);
	}

	public void cancelOperation() {
		progressModel.setMode(3);
		progressTask.stop();
		progressModel.refresh();
	}

	public void startOperation() 
	{
		progressModel.setMode(1);
		progressTask.start();
		progressModel.refresh();
	}

	public void showError( String reason)
	{
		// The reason becomes argument 0 of the translated pattern, and the dialog is parented on
		// the component from StatusPanelObjects.
		String title = messages.getString(strings[3]);
		String message = MessageFormat.format(messages.getString(strings[2]), reason);
		KeyFileDialogs.showError(parentComponent, title, message);
	}

	public void showPrompt() {
		setMessage(messages.getString(strings[0]));
		showIdle();
		setEnabledState(false);
	}
	
	/**
	 * Resets the panel state, labels are cleared, the default button is updated.
	 */
	public void resetStatus() {
		// If the panel is inhibited, this disable request is skipped, because inhibited is cleared
		// only at the end.
		setEnabledState(false);
		setMessage(space);
		statusLabel.setVisible(false);
		progressModel.setMode(2);
		progressModel.setProgress(0);
		inhibited = false;
	}

	public void showWaiting() {
		setMessage(messages.getString(strings[1]));
		cancelOperation();
		setEnabledState(true);
	}

	public void showFinishing() {
		setMessage(messages.getString(strings[4]));
		startOperation();
		setEnabledState(false);
	}
	
	private void setEnabledState(boolean state) {
		if (inhibited) return;
		actionButton.setEnabled(state);
		updateDefaultButton(state);
	}
	
	private void showText(String text) {
		statusLabel.setText(text);
		statusLabel.setVisible(true);
	}

	private void updateDefaultButton(boolean state) {
		// When enabled, the action button becomes the default, or the cancel button if the shared
		// flag is set; when disabled, the cancel button becomes the default.
		if (state) {
			defaultButton = actionButton;
			if(SettingsPanel.flag)defaultButton = cancelButton;
		} else {
			defaultButton = cancelButton;
		}
		applyDefaultButton();
	}
	
	public void applyDefaultButton(){
		// The chosen button must be inside a root pane; otherwise getRootPane returns null and
		// this call throws NullPointerException.
		defaultButton.getRootPane().setDefaultButton(defaultButton);
	}
}
