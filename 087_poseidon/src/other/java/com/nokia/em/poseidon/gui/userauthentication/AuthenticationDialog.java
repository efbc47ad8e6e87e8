/*
 * Shows a login dialog that holds a credentials panel above a row of buttons; pressing send goes
 * through SubmitAction. That action asks for confirmation only when the user entered something and
 * the runtime reports neither a blocked network nor roaming; in every other case it cancels
 * through the controller. While a send is in progress, confirmation is replaced by a notifier
 * message, and processEvent keeps that sending flag and the send button's enabled state in step
 * with authentication notifications. Every event is passed on to the panel, and the lock, offline,
 * mode and message-factory calls also go to it.
 */
package com.nokia.em.poseidon.gui.userauthentication;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.LocalizedNode;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer2;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizer;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.ModelChange;
import com.nokia.em.poseidon.frameworks.mvc.swing.MvcSwingDialog;
import com.nokia.em.poseidon.gui.common.DialogUtils;
import com.nokia.em.poseidon.gui.common.taskview.ButtonGroupPanel;
import com.nokia.em.poseidon.services.userauthentication.event.AuthAvailableEvent;
import com.nokia.em.poseidon.services.userauthentication.event.AuthNotificationEvent;
import com.nokia.em.poseidon.services.userauthentication.event.AuthNotificationEvent.AuthNotificationType;
import com.nokia.widgets.buttons.ToggleButton;

import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JButton;

import org.apache.log4j.Logger;

public class AuthenticationDialog extends MvcSwingDialog implements AuthenticationView {

	private Logger log = Logger.getLogger(this.getClass());
	private UserAuthenticationPanel credentialsPanel;
	private JButton sendButton;
	/**
	 * Set only by processEvent: true on SENDING_IN_PROGRESS, false on finished, failed, not
	 * available or not supported. showConfirmation reads it.
	 */
	private boolean sending;
	private static final String[] STRINGS;

	/**
	 * A new instance is made for the send button and again on each triggerSend, and each loads its
	 * own localized node.
	 */
	private class SubmitAction implements ActionListener {

		LocalizedNode messages;
		private static final String[] STRINGS;

		static {
			// strings are stored XOR-masked and decoded once at class load
			String[] strings = { "", "", "", "", "", "", "", "" };
			for (int n = 0; n < strings.length; n++) {
				char[] chars = strings[n].toCharArray();
				for (int i = 0; i < chars.length; i++) {
					int mask;
					switch (i % 5) {
					case 0:
						mask = 0x44;
						break;
					case 1:
						mask = 0x19;
						break;
					case 2:
						mask = 0x11;
						break;
					case 3:
						mask = 0x6D;
						break;
					default:
						mask = 0x0E;
					}
					chars[i] = (char) (chars[i] ^ mask);
				}
				strings[n] = new String(chars).intern();
			}
			STRINGS = strings;
		}

		public SubmitAction() {
			super();
			messages = I18nManager.getInstance().getNode(this.getClass());
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// All three checks must pass. Empty input, a blocked network or roaming each lead
			// straight to cancel with no dialog.
			if (hasCredentials() && !isNetworkBlocked() && !isRoaming()) {
				showConfirmation();
			} else {
				getController().cancel();
			}
		}

		/**
		 * True if the user name changed or either password box is non-empty. For example, an
		 * unchanged name, an empty password and a confirm box holding "x" gives true.
		 */
		private boolean hasCredentials() {
			if (credentialsPanel.isUserNameChanged() || String.valueOf(credentialsPanel.getPasswordField().getPassword()).length() != 0
					|| String.valueOf(credentialsPanel.getConfirmPasswordField().getPassword()).length() != 0) {
				return true;
			} else {
				return false;
			}
		}

		/**
		 * Confirm choice in the dialog; its label and mnemonic come from the localized node, and
		 * choosing it calls the controller's cancel.
		 */
		private class ConfirmAction extends AbstractAction {

			private static final long serialVersionUID = 5946765411496347115L;
			private static final String[] STRINGS;

			static {
				// strings are stored XOR-masked and decoded once at class load
				String[] strings = { "", "", "", "" };
				for (int n = 0; n < strings.length; n++) {
					char[] chars = strings[n].toCharArray();
					for (int i = 0; i < chars.length; i++) {
						int mask;
						switch (i % 5) {
						case 0:
							mask = 0x27;
							break;
						case 1:
							mask = 0x77;
							break;
						case 2:
							mask = 0x4C;
							break;
						case 3:
							mask = 0x06;
							break;
						default:
							mask = 0x53;
						}
						chars[i] = (char) (chars[i] ^ mask);
					}
					strings[n] = new String(chars).intern();
				}
				STRINGS = strings;
			}

			public ConfirmAction() {
				final LocalizedNode messages = I18nManager.getInstance().getNode(this.getClass());
				putValue(STRINGS[3], messages.getString(STRINGS[2]));
				// The second value is a single char read from the node, used as the action's
				// second property.
				putValue(STRINGS[1], messages.getChar(STRINGS[0]));
			}

			@Override
			public void actionPerformed(ActionEvent e) {
				getController().cancel();
			}

		}

		/**
		 * During a send no dialog opens. The notifier, if present, shows a message, and with no
		 * notifier the call does nothing.
		 */
		public void showConfirmation() {
			if (sending) {
				// Assumes the controller is an AuthenticationController; any other type fails the
				// cast.
				if (((AuthenticationController) getController()).getNotifier() == null) {
					return;
				}
				((AuthenticationController) getController()).getNotifier().show(null, messages.getString(STRINGS[7]), messages.getString(STRINGS[6]));
				return;
			}
			// The dialog offers the confirm action and a second action built from a localized
			// label.
			Action[] actions = { new ConfirmAction(), DialogUtils.createAction(messages.getString(STRINGS[4])) };
			DialogUtils.showDialog(credentialsPanel, messages.getString(STRINGS[5]), messages.getString(STRINGS[3]), messages.getString(STRINGS[2]), null, actions);

		}

		/**
		 * A missing or non-Boolean attribute counts as not blocked; isRoaming reads its attribute
		 * the same way.
		 */
		public boolean isNetworkBlocked() {
			Object networkBlocked = PoseidonRuntime.getInstance().getAttribute(STRINGS[1]);
			if (networkBlocked instanceof Boolean) {
				return ((Boolean) networkBlocked).booleanValue();
			} else {
				return false;
			}
		}

		public boolean isRoaming() {
			Object roaming = PoseidonRuntime.getInstance().getAttribute(STRINGS[0]);
			if (roaming instanceof Boolean) {
				return ((Boolean) roaming).booleanValue();
			} else {
				return false;
			}
		}

	}

	public AuthenticationDialog(Controller controller, Frame parent, boolean modal) throws HeadlessException {
		super(controller, parent, modal);
		// buildContent creates credentialsPanel and sendButton, which every delegating method
		// uses, so it must run before initDialog and before any event arrives.
		buildContent(controller);
		initDialog();
		log.debug(STRINGS[1]);
	}

	/**
	 * Stacks the panel over the button row. The send button is registered with the panel for focus
	 * handling, and a localizer is given the dialog's message node and applied to the dialog,
	 * after which pack sizes it.
	 */
	protected void buildContent(Controller countroller) {
		this.setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
		LocalizedNode messages = I18nManager.getInstance().getNode(this.getClass());
		this.setTitle(messages.getString(STRINGS[3]));
		credentialsPanel = new UserAuthenticationPanel(countroller, false);
		this.add(credentialsPanel);
		sendButton = createSendButton();
		credentialsPanel.registerFocusButtons(new AbstractButton[] { sendButton });
		AbstractButton[] buttons = { credentialsPanel.getLoginButton(), sendButton, createCancelButton() };
		this.add(new ButtonGroupPanel(buttons));
		Localizer localizer = Localizer2.getLocalizer(STRINGS[4]);
		localizer.setResourceBundle(messages);
		localizer.addLocalizer(new SwingLocalizer(this));
		this.setResizable(false);
		this.pack();
	}

	protected JButton createSendButton() {
		JButton sendButton = new JButton();
		sendButton.setName(STRINGS[0]);
		sendButton.addActionListener(new SubmitAction());
		return sendButton;
	}

	@Override
	protected void triggerSend() {
		sendButton.getModel().setPressed(true);
		new SubmitAction().actionPerformed(null);
	}

	/**
	 * Despite the name, the button is a ToggleButton whose clicks go to a RetryListener for this
	 * dialog.
	 */
	protected JButton createCancelButton() {
		JButton cancelButton = new ToggleButton();
		cancelButton.setName(STRINGS[2]);
		cancelButton.addActionListener(new RetryListener(this));
		return cancelButton;
	}

	public void handleUpdate(ModelChange change, Object obj) {
	}

	@Override
	public void setMessageFactory(MessageFactory messageFactory) {
		credentialsPanel.setMessageFactory(messageFactory);
	}

	/**
	 * Finished, failed and not supported re-enable send and clear sending; not available cancels;
	 * in progress disables send and sets sending. An AuthAvailableEvent reporting progress
	 * disables send but leaves sending unchanged. Every event, handled or not, is then passed to
	 * the panel.
	 */
	@Override
	public void processEvent(EventObject event) {
		if (event instanceof AuthNotificationEvent) {
			AuthNotificationEvent notification = (AuthNotificationEvent) event;
			switch (notification.getType()) {
			case SENDING_FINISHED:
			case SENDING_FAILED:
				sendButton.setEnabled(true);
				sending = false;
				break;
			case NOT_AVAILABLE:
				getController().cancel();
				sending = false;
				break;
			case SENDING_NOT_SUPPORTED:
				sendButton.setEnabled(true);
				sending = false;
				break;
			case SENDING_IN_PROGRESS:
				sendButton.setEnabled(false);
				sending = true;
				break;
			default:
				break;
			}
		}
		if (event instanceof AuthAvailableEvent) {
			AuthAvailableEvent authEvent = (AuthAvailableEvent) event;
			if (AuthNotificationType.SENDING_IN_PROGRESS.equals(authEvent.getType())) {
				sendButton.setEnabled(false);
			}
		}
		credentialsPanel.processEvent(event);
	}

	@Override
	public boolean isLocked() {
		return credentialsPanel.isLocked();
	}

	@Override
	public boolean isOffline() {
		return credentialsPanel.isOffline();
	}

	@Override
	public void setMode(int dialogMode) {
		credentialsPanel.setMode(dialogMode);
	}

	static {
		// strings are stored XOR-masked and decoded once at class load
		String[] strings = { "", "", "", "", "" };
		for (int n = 0; n < strings.length; n++) {
			char[] chars = strings[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int mask;
				switch (i % 5) {
				case 0:
					mask = 0x24;
					break;
				case 1:
					mask = 0x78;
					break;
				case 2:
					mask = 0x2A;
					break;
				case 3:
					mask = 0x5F;
					break;
				default:
					mask = 0x1D;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			strings[n] = new String(chars).intern();
		}
		STRINGS = strings;
	}
}
