package com.nokia.em.poseidon.gui.userauthentication;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.swing.JDialogViewBase;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.gui.common.taskview.PTaskViewButtonBar;
import com.nokia.em.poseidon.services.userauthentication.event.CurrentStateEvent;
import com.nokia.em.poseidon.services.userauthentication.event.StatusEvent;
import com.nokia.widgets.buttons.PHelpButton;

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

/**
 * Shows the user authentication panel in a dialog also containing the send and close
 * buttons.
 */
public class UserAuthenticationDialog extends JDialogViewBase implements
        UserAuthenticationView {

    /**
     * Holds the input fields and send button; most view calls are delegated to it.
     */
    private UserAuthenticationPanel myInnerPanel;
    private Logger myLogger = Logger.getLogger(getClass());
    private JButton myCloseButton;
    /**
     * Decides whether closing asks to stop the running send or asks to discard edits.
     */
    private boolean isOperationOngoing;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void handleWindowClosing() {
        // Makes the window-close gesture behave like pressing Close, using the same confirmation
        // path.
        myCloseButton.getModel().setPressed(true);
        new ClosingListener().actionPerformed(null);
    }

    /**
     * Creates a new user authentication dialog.
     * 
     * @param controller
     *            the controller handling this dialog.
     * @param frame
     *            the parent frame
     * @param isModal
     *            is the dialog modal or not
     * @throws HeadlessException
     *             if GraphicsEnvironment.isHeadless() returns true
     */
    public UserAuthenticationDialog(final Controller controller, Frame frame, boolean isModal)
            throws HeadlessException {
        // The base constructor runs before buildUI, so fields such as myCloseButton are still null
        // until buildUI returns.
        super(controller, frame, isModal);
        buildUI(controller);
        restoreSettings();
        myLogger.debug("User authentication dialog view created.");
    }

    /**
     * Builds the UI.
     */
    protected void buildUI(Controller controller) {
        setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
        ResourceBundle bundle = I18n.getI18n().getBundle(getClass());
        setTitle(bundle
                .getString("UserAuthenticationDialog.UserAuthentication_Title"));

        // The second argument is false here, while the panel-only factory passes true.
        myInnerPanel = new UserAuthenticationPanel(controller, false);
        add(myInnerPanel);

        myCloseButton = createCloseButton();
        // Pressing Close must not trigger input validation on the panel.
        myInnerPanel.addNoValidationComponents(myCloseButton);

        final AbstractButton[] buttons = new AbstractButton[] {
                myInnerPanel.getSendButton(), myCloseButton,
                createHelpButton() };
        add(new PTaskViewButtonBar(buttons));

        // Localization walks the finished component tree, so every component must be added before
        // this call; the close button's text comes from its name "CloseAction".
        Localizer myLocalizer = LocalizerRegistry.lookup("swing");
        myLocalizer.setResourceBundle(bundle);
        myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
        setResizable(false);

        // Packs after localization so the dialog size fits the translated texts.
        pack();

    }

    /**
     * Creates the close button.
     * 
     * @return The close button.
     */
    protected JButton createCloseButton() {
        JButton button = new JButton();
        button.setName("CloseAction");
        button.addActionListener(new ClosingListener());
        return button;
    }

    /**
     * Creates the help button.
     * 
     * @return The help button
     */
    protected JButton createHelpButton() {
        JButton button = new PHelpButton();
        button.setName("UserAuthenticationDialog.HelpButton");
        button.addActionListener(new ActionListener() {
            /**
             * Start the help service.
             * 
             * @param e
             *            the ActionEvent
             */
            public void actionPerformed(ActionEvent e) {
                ((UserAuthenticationController) getController()).showHelpRequest(
                        UserAuthenticationDialog.this, "BTS_UserAuthentication");
            }
        });
        return button;
    }

    /**
     * Adds the setMessageFactory functionality.
     * 
     * @param factory
     *            the new message factory
     */
    public void setMessageFactory(UserAuthenticationMessageFactory factory) {
        myInnerPanel.setMessageFactory(factory);
    }

    /**
     * Process events.
     * 
     * @param event
     *            user authentication event (SENDING_IN_PROGRESS, SENDING_FAILED....)
     */
    public void processEvent(EventObject event) {
        if (event instanceof StatusEvent) {
            switch (((StatusEvent) event).getStatus()) {
            // The controller's destroy() depends on confirmClose() and may leave this dialog open.
            case NOT_AVAILABLE:
                getController().destroy();
                isOperationOngoing = false;
                break;
            case SENDING_IN_PROGRESS:
                myCloseButton.setEnabled(false);
                isOperationOngoing = true;
                break;
            case SENDING_FAILED:
                myCloseButton.setEnabled(true);
                isOperationOngoing = false;
                break;
            case SENDING_FINISHED:
                myCloseButton.setEnabled(true);
                isOperationOngoing = false;
                break;
            case SENDING_NOT_SUPPORTED:
                myCloseButton.setEnabled(true);
                isOperationOngoing = false;
                break;
            default:
                break;
            }
        }
        // A state snapshot showing a running send only disables Close; isOperationOngoing stays
        // unchanged.
        if (event instanceof CurrentStateEvent) {
            CurrentStateEvent stateEvent = (CurrentStateEvent) event;
            if (StatusEvent.STATUS.SENDING_IN_PROGRESS.equals(stateEvent
                    .getStatus())) {
                myCloseButton.setEnabled(false);
            }
        }
        // The panel receives every event after the button state has been updated.
        myInnerPanel.processEvent(event);
    }

    /**
     * This is delegated to the panel.
     * 
     * @return boolean for status (is operation continued or not)
     */
    public boolean confirmClose() {
        return myInnerPanel.confirmClose();
    }

    /**
     * This is delegated to the panel.
     * 
     * @return boolean for status (timeout or not)
     */
    public boolean confirmTimeout() {
        return myInnerPanel.confirmTimeout();
    }

    /**
     * This is delegated to the panel.
     * 
     * @param timeInSeconds
     *            time in seconds to update it to the panel
     */
    public void updateElapsedTime(int timeInSeconds) {
        myInnerPanel.updateElapsedTime(timeInSeconds);
    }

    /**
     * Handles operations for closing the dialog.
     * 
     */
    private class ClosingListener implements ActionListener {

        ResourceBundle myBundle;

        /**
         * Constructor
         * 
         */
        public ClosingListener() {
            myBundle = I18n.getI18n().getBundle(getClass());
        }

        /**
         * Closes the dialog first if the close is confirmed
         * 
         * @param event
         *            the ActionEvent
         */
        public void actionPerformed(ActionEvent event) {
            // Close only if confirm yes.
            if (isUserNameOrPwdChanged() && !(isSnapshotMode())
                    && !isReadOnlyMode()) {
                showUnsavedDataConfirmDialog();
            } else {
                getController().destroy();
            }
        }

        /**
         * Checks, if the user name/either passwords have been changed or not.
         */
        private boolean isUserNameOrPwdChanged() {
            // Any text in either password field counts as a change; the arrays are turned into
            // Strings only to measure their length.
            if ((myInnerPanel.isUserNameChanged() == false)
                    && String.valueOf(myInnerPanel.getMyPassword().getPassword()).length() == 0
                    && String.valueOf(myInnerPanel.getMyConfirmPassword()
                            .getPassword()).length() == 0) {
                return false;
            }
            return true;
        }

        /**
         * Shows the discard unsaved data confirmation dialog.
         */
        public void showUnsavedDataConfirmDialog() {
            // While a send is running, the close-confirmation service is asked to stop it and
            // nothing is closed here; if that service is null, nothing happens.
            if (isOperationOngoing) {
                if (((UserAuthenticationController) getController()).getCloseMsg() != null) {
                    ((UserAuthenticationController) getController()).getCloseMsg()
                            .stopAndDisconnectRequested(
                                    null,
                                    myBundle
                                            .getString("UserAuthenticationDialog.UserAuthentication_Title"),
                                    myBundle
                                            .getString("UserAuthenticationPanel.StopOngoingAction"));
                }
            } else {
                Action[] actions = new Action[] {
                        new DiscardAndCloseAction(),
                        PStaticDialogs
                                .getEmptyAction(myBundle
                                        .getString("UserAuthenticationPanel.CloseConfirm.Cancel_Text")) };
                PStaticDialogs
                        .showQuestionMessage(
                                myInnerPanel,
                                myBundle
                                        .getString("UserAuthenticationPanel.CloseConfirm._Title"),
                                myBundle
                                        .getString("UserAuthenticationPanel.CloseConfirm._Header"),
                                myBundle
                                        .getString("UserAuthenticationPanel.CloseConfirm._Message"),
                                null, actions);

            }

        }

        /**
         * @return Is application running in snapshot mode.
         */
        public boolean isSnapshotMode() {
            // Treated as false unless the runtime property is a Boolean.
            boolean ret = false;
            Object property = PoseidonRuntime.getRuntime().getRuntimeProperty(
                    "isSnapshotMode");
            if (property instanceof Boolean) {
                ret = (Boolean) property;
            }
            return ret;
        }

        /**
         * @return Is application running in read only mode.
         */
        public boolean isReadOnlyMode() {
            boolean ret = false;
            Object property = PoseidonRuntime.getRuntime().getRuntimeProperty(
                    "isReadOnlyMode");
            if (property instanceof Boolean) {
                ret = (Boolean) property;
            }
            return ret;
        }

        /**
         * Discards modifications of the user authentication data and closes the
         * dialog. This closing sequence does not ask any questions from the user.
         */
        private class DiscardAndCloseAction extends AbstractAction {

            private static final long serialVersionUID = 5946765411496347115L;

            /**
             * Constructor
             */
            public DiscardAndCloseAction() {
                // Replaces the outer listener's shared myBundle field with the bundle looked up
                // for this action's class.
                myBundle = I18n.getI18n().getBundle(getClass());
                putValue(NAME, myBundle
                        .getString("UserAuthenticationPanel.CloseConfirm.Discard_And_Close_Text"));
                putValue(MNEMONIC_KEY, myBundle
                        .getMnemonic("UserAuthenticationPanel.CloseConfirm.Discard_And_Close_Mnemonic"));

            }

            /**
             * {@inheritDoc}
             */
            public void actionPerformed(ActionEvent event) {
                // Closing still goes through the controller's confirmClose() check.
                getController().destroy();
            }
        }
    }

    /**
     * This method does nothing.
     * 
     * @param view
     *            the view
     * @param constraint
     *            the constraint
     */
    public void add(View view, Object constraint) {
    }

}
