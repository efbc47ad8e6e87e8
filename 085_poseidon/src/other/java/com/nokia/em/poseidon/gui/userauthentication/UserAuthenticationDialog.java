/*
 * Shows a login dialog: a LoginPanel is stacked above a button bar holding the panel's login
 * button, a send button and a toolbar button that asks the controller for help, and then every
 * component is localized. Readiness, submit checks, progress and the message factory are all
 * handed on to the panel. Authentication and sending events toggle the send button and a sending
 * flag before the panel also receives them. Closing the window or pressing send runs
 * ConfirmListener. The sending flag decides whether it shows a balloon notice or a question, and
 * untouched fields skip both and cancel the controller at once.
 */
package com.nokia.em.poseidon.gui.userauthentication;

import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.ComponentIterator;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.swing.ControllerDialog;
import com.nokia.em.poseidon.gui.common.NotificationDialogs;
import com.nokia.em.poseidon.gui.common.taskview.ButtonBar;
import com.nokia.em.poseidon.services.userauthentication.event.AuthenticationEvent;
import com.nokia.em.poseidon.services.userauthentication.event.AuthenticationEvent.SendingState;
import com.nokia.em.poseidon.services.userauthentication.event.SendingEvent;
import com.jalsalor.widgets.buttons.ToolbarButton;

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

public class UserAuthenticationDialog extends ControllerDialog implements AuthenticationView
{
/**
 * Holds the credential fields. The readiness, submit, progress and message-factory calls all
 * delegate to it.
 */
private LoginPanel contentPanel;
private Logger logger;
private JButton sendButton;
/**
 * Set by SENDING_IN_PROGRESS and cleared by NOT_AVAILABLE, SENDING_FINISHED, SENDING_FAILED and
 * SENDING_NOT_SUPPORTED. showConfirmation reads it to choose between a balloon and a question
 * dialog.
 */
private boolean sending;

/**
 * Looked up by index: 0 names the localizer, 1 is the title key, 2 and 4 are component names that
 * must match the localized resources, and 3 is the constructor's debug message.
 */
private static final String[] STRINGS = {
	decode("", 89, 62, 37, 119, 115),
	decode("", 89, 62, 37, 119, 115),
	decode("", 89, 62, 37, 119, 115),
	decode("", 89, 62, 37, 119, 115),
	decode("", 89, 62, 37, 119, 115)
};

// Decodes a literal whose characters are XOR-masked with a rolling five-value mask.
private static String decode(String encoded, int mask0, int mask1, int mask2, int mask3, int mask4)
{
	char[] chars = encoded.toCharArray();
	int index = 0;
	do
	{
		int mask;
		// The mask cycles every five characters, so index 7 gives 7 % 5 = 2 and uses mask2, while
		// index 5 wraps back to mask0.
		switch (index % 5)
		{
			case 0:
				mask = mask0;
				break;
			case 1:
				mask = mask1;
				break;
			case 2:
				mask = mask2;
				break;
			case 3:
				mask = mask3;
				break;
			default:
				mask = mask4;
				break;
		}
		chars[index] = (char) (chars[index] ^ mask);
		index++;
	}
	while (index < chars.length);
	return new String(chars).intern();
}

@Override
protected void handleClose()
{
	sendButton.getModel().setPressed(true);
	// Runs the same checks as a click on send. The null event is never read by actionPerformed.
	new ConfirmListener().actionPerformed(null);
}

public UserAuthenticationDialog(Controller controller, Frame owner, boolean modal) throws HeadlessException {
	super(controller, owner, modal);
	logger = Logger.getLogger(getClass());
	// buildLayout must run first, because it creates contentPanel and sendButton, which later
	// calls dereference.
	buildLayout(controller);
	createContentPanelPlaceholder();
	logger.debug(STRINGS[3]);
}

protected void buildLayout(Controller controller)
{
	setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

	// The node for this dialog class supplies both the title and the bundle the localizer uses.
	ResourceNode resources = I18nManager.getInstance().getNode(getClass());
	setTitle(resources.getString(STRINGS[1]));
	contentPanel = new LoginPanel(controller, false);
	add(contentPanel);

	sendButton = createSendButton();
	// The same send button is given to the panel and is also placed second in the button bar.
	contentPanel.addButtons(new AbstractButton[]{sendButton});

	AbstractButton[] buttons = new AbstractButton[3];
	AbstractButton loginButton = contentPanel.getLoginButton();

	buttons[0] = loginButton;
	buttons[1] = sendButton;
	buttons[2] = createCancelButton();

	ButtonBar buttonBar = new ButtonBar(buttons);
	add(buttonBar);

	Localizer localizer = LocalizerRegistry.getLocalizer(STRINGS[0]);
	try
	{
		localizer.setResourceBundle(resources);
		// Localizing happens after every component has been added, so the iterator reaches them
		// all. pack() then sizes the dialog to the localized text.
		localizer.localizeAll(new ComponentIterator(this));
		setResizable(false);
		pack();
	}
	catch (HeadlessException ex)
	{
		throw ex;
	}
}

protected JButton createSendButton()
{
	JButton jButton = new JButton();
	jButton.setName(STRINGS[4]);
	// Each send button gets its own ConfirmListener, whose messages node is read when the listener
	// is constructed.
	jButton.addActionListener(new ConfirmListener());
	return jButton;
}

protected JButton createCancelButton()
{
	JButton jButton = new ToolbarButton();
	jButton.setName(STRINGS[2]);
	// Despite the method name, this button asks the controller to show help for this dialog under
	// a fixed id. The cast requires the controller to be an AuthenticationController.
	jButton.addActionListener(new ActionListener()
	{
		private static final String HELP_ID = decode("", 84, 1, 51, 33, 46);

		@Override
		public void actionPerformed(ActionEvent event)
		{
			((AuthenticationController)getController()).showHelp(UserAuthenticationDialog.this, HELP_ID);
		}
	});
	return jButton;
}

@Override
public void setMessageFactory(MessageFactory messageFactory)
{
	contentPanel.setMessageFactory(messageFactory);
}

@Override
public void processEvent(EventObject object)
{
	try
	{
		if (object instanceof AuthenticationEvent) {
			// States not listed in the switch leave the button and the flag unchanged.
			switch (((AuthenticationEvent)object).getState())
	        {
	            case NOT_AVAILABLE:
	                try
	                {
	                    // An unavailable service cancels through the controller and clears the
	                    // flag, but it does not re-enable the send button.
	                    getController().cancel();
	                    sending = false;
	                }
	                catch (HeadlessException ex)
	                {
	                    throw ex;
	                }

	                break;
	            case SENDING_IN_PROGRESS:
	                try
	                {
	                    sendButton.setEnabled(false);
	                    sending = true;
	                }
	                catch (HeadlessException ex)
	                {
	                    throw ex;
	                }

	                break;
	            case SENDING_FINISHED:
	            case SENDING_FAILED:
	                try
	                {
	                    sendButton.setEnabled(true);
	                    sending = false;
	                }
	                catch (HeadlessException ex)
	                {
	                    throw ex;
	                }

	                break;
	            case SENDING_NOT_SUPPORTED:
	                try
	                {
	                    sendButton.setEnabled(true);
	                    sending = false;
	                }
	                catch (HeadlessException ex)
	                {
	                    throw ex;
	                }

	                break;
	        }
    	}
	}
	catch (HeadlessException ex)
	{
		throw ex;
	}
	// A SendingEvent can only disable the button. It neither sets the sending flag nor re-enables
	// the button.
	if (object instanceof SendingEvent)
    {
        SendingEvent e = (SendingEvent)object;

        try
        {
            if (SendingState.SENDING_IN_PROGRESS.equals(e.getState()))
            {
                sendButton.setEnabled(false);
            }
        }
        catch (HeadlessException ex)
        {
            throw ex;
        }
    }
	// Every event, of any type, reaches the panel after the dialog's own handling.
	contentPanel.processEvent(object);
}

@Override
public boolean isReady()
{
	return contentPanel.isReady();
}

@Override
public boolean canSubmit()
{
	return contentPanel.canSubmit();
}

public void onViewEvent(View view, Object data) {
}

@Override
public void showProgress(int progress) {
	contentPanel.showProgress(progress);
}

private class ConfirmListener implements ActionListener
{
	/**
	 * CloseAction's constructor overwrites this field with its own node. Lookups made after a
	 * CloseAction is built therefore read CloseAction's resources.
	 */
	ResourceNode messages = I18nManager.getInstance().getNode(getClass());
	private static final String[] DIALOG_STRINGS = {
		decode("", 83, 27, 46, 67, 88),
		decode("", 83, 27, 46, 67, 88),
		decode("", 83, 27, 46, 67, 88),
		decode("", 83, 27, 46, 67, 88),
		decode("", 83, 27, 46, 67, 88),
		decode("", 83, 27, 46, 67, 88)
	};

	public ConfirmListener()
	{
	}
	
	@Override
	public void actionPerformed(ActionEvent event)
	{
		// A prompt is needed if the username changed or either password field holds text. An
		// unchanged username with both fields empty cancels immediately.
		if (contentPanel.isUsernameChanged()
				|| String.valueOf(contentPanel.getPasswordField().getPassword()).length() != 0
				|| String.valueOf(contentPanel.getConfirmPasswordField().getPassword()).length() != 0)
		{
			showConfirmation();
		}
		else
		{
			getController().cancel();
		}
	}

	public void showConfirmation()
	{
		// While a send is in progress a balloon replaces the question. With no balloon manager
		// nothing is shown and the dialog stays open.
		if (sending)
		{
			if (((AuthenticationController)getController()).getBalloonManager() == null)
			{
				return;
			}
			((AuthenticationController)getController()).getBalloonManager().show(null, messages.getString(DIALOG_STRINGS[0]), messages.getString(DIALOG_STRINGS[1]));
		}
		else
		{
			// The array elements are evaluated left to right, so CloseAction is built, and
			// replaces messages, before the label lookups here and on the next line.
			Action[] actions = new Action[]{new CloseAction(), NotificationDialogs.createAction(messages.getString(DIALOG_STRINGS[3]))};
			NotificationDialogs.showQuestion(contentPanel, messages.getString(DIALOG_STRINGS[5]), messages.getString(DIALOG_STRINGS[4]), messages.getString(DIALOG_STRINGS[2]), null, actions);
		}
	}
	
	private class CloseAction extends AbstractAction
	{
		private static final long serialVersionUID = 5946765411496347115L;
		private static final String[] ACTION_STRINGS = {
			decode("", 33, 112, 55, 59, 52),
			decode("", 33, 112, 55, 59, 52),
			decode("", 33, 112, 55, 59, 52),
			decode("", 33, 112, 55, 59, 52)
		};

		public CloseAction()
		{
			// Assigns the enclosing listener's messages field, not a field of this action.
			messages = I18nManager.getInstance().getNode(getClass());
			putValue(ACTION_STRINGS[3], messages.getString(ACTION_STRINGS[1]));
			putValue(ACTION_STRINGS[0], messages.getMnemonic(ACTION_STRINGS[2]));
		}

		@Override
		public void actionPerformed(ActionEvent event)
		{
			// Choosing this action in the question dialog cancels through the controller, the same
			// path used when no confirmation is needed.
			getController().cancel();
		}
	}
}
}
