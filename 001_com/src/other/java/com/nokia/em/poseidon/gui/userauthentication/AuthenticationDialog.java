package com.nokia.em.poseidon.gui.userauthentication;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.Swinger;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.swing.DialogView;
import com.nokia.em.poseidon.gui.common.NotificationDialogs;
import com.nokia.em.poseidon.gui.common.taskview.TaskButtonBar;
import com.nokia.em.poseidon.services.userauthentication.event.AuthenticationDataEvent;
import com.nokia.em.poseidon.services.userauthentication.event.AuthenticationStatusEvent;
import com.nokia.widgets.buttons.HelpButton;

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

/**
 * Dialog for entering authentication and security information.
 *
 */
public class AuthenticationDialog extends DialogView implements UserAuthenticationView {

    private LoginPanel credentialsPanel;

    private Logger logger = Logger.getLogger(this.getClass());
    private JButton submitButton;
    private boolean sendingInProgress;

    // encoded texts, decoded when the class is loaded
    private static final String[] STRINGS = {
        decrypt("", 81, 80, 19, 24, 32),
        decrypt("", 81, 80, 19, 24, 32),
        decrypt("", 81, 80, 19, 24, 32),
        decrypt("", 81, 80, 19, 24, 32),
        decrypt("", 81, 80, 19, 24, 32)
    };

    /**
     * Decodes a text by XOR-ing each character with the key, cycling through the key.
     * @param encrypted the encoded text
     * @param key the key values
     * @return the decoded text
     */
    static String decrypt(final String encrypted, final int... key) {
        final char[] chars = encrypted.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            chars[index] = (char) (chars[index] ^ key[index % key.length]);
        }
        return new String(chars).intern();
    }

    /**
     * Dialog constructor.
     * @param controller the controller
     * @param parent the parent object
     * @param modal true if this is modal dialog
     * @throws HeadlessException headless exception
     */
    public AuthenticationDialog(final Controller controller, final java.awt.Frame parent, final boolean modal) throws HeadlessException {
        super(controller, parent, modal);

        // build the dialog layout
        buildLayout(controller);

        restoreBounds();

        logger.debug(STRINGS[0]);
    }

    /**
     * @see com.nokia.em.poseidon.frameworks.mvc.swing.DialogView#onWindowClosing()
     */
    @Override
    protected void onWindowClosing() {
        // perform mock button press, action is same when window is closed
        submitButton.getModel().setPressed(true);
        new SubmitListener().actionPerformed(null);
    }

    /**
     * Build the layout for this view.
     * @param controller the Controller
     */
    protected void buildLayout(final Controller controller) {
        // set vertical box layout
        setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

        // set dialog title
        final ResourceNode messages = TranslatorFactory.getInstance().getResourceNode(this.getClass());
        this.setTitle(messages.getString(STRINGS[2]));

        credentialsPanel = new LoginPanel(controller, false);
        this.add(credentialsPanel);

        submitButton = createSubmitButton();

        credentialsPanel.trackButtons(new AbstractButton[]{submitButton});

        final AbstractButton[] buttons = new AbstractButton[]{credentialsPanel.getLoginButton(), submitButton, createCancelButton()};
        this.add(new TaskButtonBar(buttons));

        final Localizer localizer = LocalizerFactory.getLocalizer(STRINGS[1]);
        localizer.setResourceBundle(messages);
        localizer.localize(new Swinger(this));

        this.setResizable(false);
        this.pack();
    }

    /**
     * Creates button for submit action.
     * @return button
     */
    protected JButton createSubmitButton() {
        JButton submitButton = new JButton();
        submitButton.setName(STRINGS[3]);
        submitButton.addActionListener(new SubmitListener());
        return submitButton;
    }

    /**
     * Creates button for cancel action.
     * @return button
     */
    protected JButton createCancelButton() {
        JButton button = new HelpButton();
        button.setName(STRINGS[4]);
        button.addActionListener(new ForwardListener(this));
        return button;
    }

    /**
     * @see UserAuthenticationView#setMessageFactory(MessageFactory)
     */
    @Override
    public void setMessageFactory(MessageFactory messages) {
        credentialsPanel.setMessageFactory(messages);
    }

    /**
     * Updates from the MVC subject are not handled by this view.
     */
    public void handleUpdate(final View source, final Object object) {
    }

    /**
     * Notification from the MVC subject for the EventObject of type {@link AuthenticationStatusEvent AuthenticationStatusEvent}.
     * @see UserAuthenticationView#processEvent(EventObject)
     */
    @Override
    public void processEvent(final EventObject event) {
        if (event instanceof AuthenticationStatusEvent) {
            switch (((AuthenticationStatusEvent) event).getStatus()) {
                case SENDING_IN_PROGRESS:
                    submitButton.setEnabled(false);
                    sendingInProgress = true;
                    break;
                case SENDING_FINISHED:
                case SENDING_NOT_SUPPORTED:
                    submitButton.setEnabled(true);
                    sendingInProgress = false;
                    break;
                case SENDING_FAILED:
                    submitButton.setEnabled(true);
                    sendingInProgress = false;
                    break;
                case NOT_AVAILABLE:
                    this.getController().destroy();
                    sendingInProgress = false;
                    break;
                default:

            }
        }
        if(event instanceof AuthenticationDataEvent){

            AuthenticationDataEvent authenticationEvent = (AuthenticationDataEvent)event;

            if(AuthenticationStatusEvent.Status.SENDING_IN_PROGRESS.equals(authenticationEvent.getStatus()))
                submitButton.setEnabled(false);
        }
        credentialsPanel.processEvent(event);
    }

    @Override
    public boolean isInputValid() {
        return credentialsPanel.isInputValid();
    }

    @Override
    public boolean isInputComplete() {
        return credentialsPanel.isInputComplete();
    }

    @Override
    public void setMode(int mode) {
        credentialsPanel.setMode(mode);
    }


    /**
     * SubmitListener handles the submit button press and the closing of the window.
     */
    private class SubmitListener implements ActionListener {

         ResourceNode messages = TranslatorFactory.getInstance().getResourceNode(getClass());

        // encoded texts, decoded when the class is loaded
        private static final String[] STRINGS = {
            decrypt("", 86, 16, 109, 77, 82),
            decrypt("", 86, 16, 109, 77, 82),
            decrypt("", 86, 16, 109, 77, 82),
            decrypt("", 86, 16, 109, 77, 82),
            decrypt("", 86, 16, 109, 77, 82),
            decrypt("", 86, 16, 109, 77, 82),
            decrypt("", 86, 16, 109, 77, 82),
            decrypt("", 86, 16, 109, 77, 82)
        };

        public SubmitListener() {
            super();
        }

        /**
         * Invoked when an action occurs.
         * @see ActionListener#actionPerformed(ActionEvent)
         */
        @Override
        public void actionPerformed(final ActionEvent event) {

            if(hasCredentialInput() && !isSessionLocked() && !isOfflineMode()){

                confirmCancel();
            }
            else
                AuthenticationDialog.this.getController().destroy();
        }

        private boolean hasCredentialInput() {

            return credentialsPanel.isUserNameChanged() ||
                String.valueOf(credentialsPanel.getPasswordField().getPassword()).length() != 0 ||
                String.valueOf(credentialsPanel.getConfirmPasswordField().getPassword()).length() != 0;

        }

        /**
         * Confirm whether the user wants to cancel or close the dialog.
         */
        public void confirmCancel() {

            if(sendingInProgress){

                if(((UserAuthenticationController)AuthenticationDialog.this.getController()).getCommonService() == null) return;
                ((UserAuthenticationController)AuthenticationDialog.this.getController()).getCommonService().showMessage(
                    null, messages.getString(STRINGS[7]),
                    messages.getString(STRINGS[4]));
                return;
            }

            Action[] actions = {new CancelAction(), NotificationDialogs.createAction(messages.getString(STRINGS[6]))};

            NotificationDialogs.showError(
                credentialsPanel,
                messages.getString(STRINGS[3]),
                messages.getString(STRINGS[2]),
                messages.getString(STRINGS[5]),
                null,
                actions);
        }

        /**
         * Is session locked?
         * @return true = yes, false = no
         */
        public boolean isSessionLocked() {
            final Object object = PoseidonRuntime.getInstance().lookup(STRINGS[0]);
            if(object instanceof Boolean){

                return (Boolean)object;
            }
            else return false;
        }

        /**
         * Has offline mode been set?
         * @return true = yes, false = no
         */
        public boolean isOfflineMode() {
            final Object object = PoseidonRuntime.getInstance().lookup(STRINGS[1]);
            if(object instanceof Boolean){

                return (Boolean)object;
            }
            else return false;
        }

        /**
         * CancelAction activates on button press to cancel authentication process.
         *
         */
        private class CancelAction extends AbstractAction {

            private static final long serialVersionUID = 5946765411496347115L;

            // encoded texts, decoded when the class is loaded
            private static final String[] STRINGS = {
                decrypt("", 43, 119, 125, 116, 121),
                decrypt("", 43, 119, 125, 116, 121),
                decrypt("", 43, 119, 125, 116, 121),
                decrypt("", 43, 119, 125, 116, 121)
            };

            public CancelAction () {

                final ResourceNode messages = TranslatorFactory.getInstance().getResourceNode(this.getClass());
                this.putValue(STRINGS[1], messages.getString(STRINGS[3]));
                this.putValue(STRINGS[2], messages.getMnemonic(STRINGS[0]));
            }

            @Override
            public void actionPerformed(final ActionEvent event) {
                AuthenticationDialog.this.getController().destroy();
            }
        }
    }
}
