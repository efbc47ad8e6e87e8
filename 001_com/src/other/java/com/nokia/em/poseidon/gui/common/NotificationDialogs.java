package com.nokia.em.poseidon.gui.common;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.services.state.ServiceState;
import com.nokia.em.poseidon.services.ui.notification.Notification;

/**
 * Contains utilities for displaying {@link Notification}s in option dialogs.
 *
 */
public final class NotificationDialogs {

    /*
     * 
     * 
     *           Initializing strings needed by this class.
     * 
     * 
     */
    private static final String[] strings;
    static {
        String[] s = new String[3];
        s[0] = decode("", new int[] { 4, 123, 43, 107, 86 });
        s[1] = decode("", new int[] { 4, 123, 43, 107, 86 });
        s[2] = decode("", new int[] { 4, 123, 43, 107, 86 });
        strings = s;
    }

    /** Resource node of this class, a simple helper. */
    private static final ResourceNode RESOURCE_NODE
        = TranslatorFactory.getInstance().getResourceNode(NotificationDialogs.class);

    /** Magic index that designates that no option should be selected. */
    public static final int NO_SELECTION = -1;

    /** The JDialogs that are currently visible. */
    public static final Map<Notification, JDialog> openDialogs
        = new HashMap<Notification, JDialog>();

    private NotificationDialogs() {
    }

    /**
     * Shows an error message using a JOptionDialog. The error message
     * consists of a header which informs the short description of the error
     * message and the actual message that describes the reason of the error
     * message.
     * 
     * @param parent
     *            dialog parent component
     * @param dialogTitle
     *            title of dialog
     * @param headerName
     *            header label
     * @param message
     *            message
     * @param icon
     *            icon
     */
    public static void showError(Component parent, String dialogTitle,
            String headerName, Object message, Icon icon) {
        showDialog(parent, dialogTitle, headerName, message, icon, null,
            JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Shows an error message using a JOptionDialog. The error message
     * consists of a header which informs the short description of the error
     * message and the actual message that describes the reason of the error
     * message.
     * 
     * @param parent
     *            dialog parent component
     * @param dialogTitle
     *            title of dialog
     * @param headerName
     *            header label
     * @param message
     *            message
     * @param icon
     *            icon
     * @param actions
     *            an array of actions
     */
    public static void showError(Component parent, String dialogTitle,
            String headerName, Object message, Icon icon, Action[] actions) {
        showDialog(parent, dialogTitle, headerName, message, icon, actions,
            JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Shows a warning message using a JOptionDialog. The warning message
     * consists of a header which informs the short description of the
     * warning message and the actual message that describes the reason of the
     * warning message.
     * 
     * @param parent
     *            dialog parent component
     * @param dialogTitle
     *            title of dialog
     * @param headerName
     *            header label
     * @param message
     *            message
     * @param icon
     *            icon
     */
    public static void showWarning(Component parent, String dialogTitle,
            String headerName, Object message, Icon icon) {

        showDialog(parent, dialogTitle, headerName, message, icon, null,
            JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Shows a warning message using a JOptionDialog. The warning message
     * consists of a header which informs the short description of the
     * warning message and the actual message that describes the reason of the
     * warning message.
     * 
     * @param parent
     *            dialog parent component
     * @param dialogTitle
     *            title of dialog
     * @param headerName
     *            header label
     * @param message
     *            message
     * @param icon
     *            icon
     * @param actions
     *            an array of actions
     */
    public static void showWarning(Component parent, String dialogTitle,
            String headerName, Object message, Icon icon, Action[] actions) {

        showDialog(parent, dialogTitle, headerName, message, icon, actions,
            JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Shows an information message using a JOptionDialog. The info message
     * consists of a header which informs the short description of the info
     * message and the actual message that describes the reason of the info
     * message.
     * 
     * @param parent
     *            dialog parent component
     * @param dialogTitle
     *            title of dialog
     * @param headerName
     *            header label
     * @param message
     *            message
     * @param icon
     *            icon
     */
    public static void showInfo(Component parent, String dialogTitle,
            String headerName, Object message, Icon icon) {

        showDialog(parent, dialogTitle, headerName, message, icon, null,
            JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Shows an information message using a JOptionDialog. The info message
     * consists of a header which informs the short description of the info
     * message and the actual message that describes the reason of the info
     * message.
     * 
     * @param parent
     *            dialog parent component
     * @param dialogTitle
     *            title of dialog
     * @param headerName
     *            header label
     * @param message
     *            message
     * @param icon
     *            icon
     * @param actions
     *            an array of actions
     */
    public static void showInfo(Component parent, String dialogTitle,
            String headerName, Object message, Icon icon, Action[] actions) {

        showDialog(parent, dialogTitle, headerName, message, icon, actions,
            JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Shows a question message using a JOptionDialog. The question message
     * consists of a header which informs the short description of the question
     * message and the actual message that describes the reason of the question
     * message.
     * 
     * @param parent
     *            dialog parent component
     * @param dialogTitle
     *            title of dialog
     * @param headerName
     *            header label
     * @param message
     *            message
     * @param icon
     *            icon
     * @param actions
     *            an array of actions
     */
    public static void showQuestion(Component parent, String dialogTitle,
            String headerName, Object message, Icon icon, Action[] actions) {

        showDialog(parent, dialogTitle, headerName, message, icon, actions,
            JOptionPane.QUESTION_MESSAGE);
    }

    /**
     * Shows a Notification by using must suitable method.
     * 
     * @param parent
     *            dialog parent component
     * @param notification
     *            notification to be shown
     */
    public static void showNotification(Component parent, Notification notification) {
        if (Notification.Severity.ERROR.equals(notification.getSeverity())) {
            showNotificationDialog(parent, notification, JOptionPane.ERROR_MESSAGE);
        }
        else if (Notification.Severity.WARNING.equals(notification.getSeverity())) {
            showNotificationDialog(parent, notification, JOptionPane.WARNING_MESSAGE);
        }
        else if (Notification.Severity.QUESTION.equals(notification.getSeverity())) {
            showNotificationDialog(parent, notification, JOptionPane.QUESTION_MESSAGE);
        }
        else {
            showNotificationDialog(parent, notification, JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Creates a new Action with the specified name.
     * 
     * @param actionName
     *            name of the action
     * @return action
     */
    public static Action createAction(String actionName) {
        return new NamedAction(actionName);
    }

    /**
     * Creates a new Action with the specified name.
     * 
     * @param actionName
     *            name of the action
     * @return action
     */
    public static Action createAction(String actionName, char mnemonic) {
        return new NamedAction(actionName, mnemonic);
    }

    /**
     * Creates and shows a Notification dialog with a {@link JOptionPane} having
     * the specifier title, header and message.
     * 
     * @param parent
     *            dialog parent component
     * @param dialogTitle
     *            title of the dialog
     * @param headerName
     *            header of the dialog
     * @param message
     *            message to be shown
     * @param icon
     *            icon to be shown in the dialog
     * @param actions
     *            an array of actions
     * @param messageType
     *            message type of the {@link JOptionPane}
     * 
     */
    private static void showDialog(Component parent, String dialogTitle,
            String headerName, Object message, Icon icon, Action[] actions,
            int messageType) {

        Notification notification = new Notification(dialogTitle, headerName,
            message, null, actions);
        notification.setIcon(icon);
        showNotificationDialog(parent, notification, messageType);
    }

    /**
     * Creates and shows a Notification dialog with a {@link JOptionPane} from
     * the specified Notification. If no actions are set to the Notification,
     * a single default option is shown.
     * 
     * @param parent
     *            dialog parent component
     * @param notification
     *            notification to show
     * @param messageType
     *            message type of the {@link JOptionPane}
     * 
     */
    private static void showNotificationDialog(Component parent,
            Notification notification, int messageType) {
        Object message = notification.getMessage();
        String headerName = notification.getHeader();
        Action[] actions = notification.getActions();
        String dialogTitle = notification.getTitle();
        Icon icon = notification.getIcon();

        Object[] fullMessage = null;
        boolean noDefaultButton = false;

        // Add the header of the notification dialog to the message.
        if (message.getClass().isArray()) {
            Object[] objMessage = (Object[]) message;
            fullMessage = new Object[objMessage.length + 1];
            fullMessage[0] = headerName;
            System.arraycopy(objMessage, 0, fullMessage, 1, objMessage.length);
        }
        else {
            fullMessage = new Object[] { headerName, message };
        }

        // Show the option dialog with a single default option and return.
        if (actions == null) {
            JOptionPane.showOptionDialog(parent, fullMessage, dialogTitle, NO_SELECTION,
                messageType, icon, new String[] { RESOURCE_NODE.getString(strings[1]) }, null);
            return;
        }

        int defaultIndex = 0;
        Action[] dialogos = new Action[actions.length];

        // Find the action that is to be the default option.
        for (int i = 0; i < dialogos.length; i++) {
            Object temp = actions[i].getValue(strings[0]);
            if (temp != null && (Boolean) temp) {
                defaultIndex = i;
                noDefaultButton = true;
                break;
            }
            if (temp == null) {
                defaultIndex = i;
                noDefaultButton = true;
            }
        }

        // Show the dialog using a JOptionPane whose options hide the dialog
        // when they are performed.
        final DefaultFocusOptionPane pane = new DefaultFocusOptionPane(fullMessage,
            messageType, NO_SELECTION, icon, noDefaultButton);
        final JDialog dialog = pane.createDialog(parent, dialogTitle);

        for (int i = 0; i < dialogos.length; i++) {
            dialogos[i] = new DialogClosingAction(actions[i], dialog);
        }
        pane.setOptions(dialogos);
        if (noDefaultButton) {
            pane.setInitialValue(dialogos[defaultIndex]);
        }

        // Make sure the dialog doesn't go off screen.
        dialog.pack();
        final int FRAME_MARGIN = 10;
        int maxWidth = (int) Toolkit.getDefaultToolkit().getScreenSize().getWidth();
        int maxHeight = (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight();
        if (dialog.getWidth() > maxWidth) {
            dialog.setSize(new Dimension(maxWidth - FRAME_MARGIN, dialog.getHeight()));
            dialog.invalidate();
        }
        if (dialog.getHeight() > maxHeight) {
            dialog.setSize(new Dimension(dialog.getWidth(), maxHeight - 30));
            dialog.invalidate();
        }

        // Name the dialog after its title, or a fixed name without a title.
        if (dialogTitle == null) {
            dialog.setName(strings[2]);
        }
        else {
            dialog.setName(dialogTitle);
        }

        dialog.addWindowListener(notification.getWindowListener());
        openDialogs.put(notification, dialog);

        dialog.setVisible(true); // blocks until user brings dialog down...

        dialog.dispose();
        openDialogs.remove(notification);

    }

    /**
     * Closes all the dialogs.
     */
    public static void closeAll() {
        for (JDialog dialog : openDialogs.values()) {
            dialog.dispose();
        }
        openDialogs.clear();
    }

    /**
     * Closes a single notification dialog from the open list via the given
     * notification id.
     * 
     * @param id
     *            the id of the notification dialog that needs to be closed.
     */
    public static void closeNotification(int id) {
        Notification virhis = null;
        for (Notification n : openDialogs.keySet()) {
            if (id == n.getId()) {
                openDialogs.get(n).dispose();
                virhis = n;
                break;
            }
        }
        if (virhis != null) {
            openDialogs.remove(virhis);
        }
    }

    /**
     * Closes dialog(s) that are associated with the given {@link ServiceState}.
     * A dialog is closed when one of its notification's states has the same
     * class as the given state.
     * 
     * @param state
     *            notification's state.
     */
    public static void closeByState(ServiceState state) {
        List<Notification> closed = new ArrayList<Notification>();
        for (Notification notification : openDialogs.keySet()) {
            for (ServiceState s : notification.getStates()) {
                if (s.getClass().equals(state.getClass())) {
                    openDialogs.get(notification).dispose();
                    closed.add(notification);
                }
            }
        }

        for (Notification closeThis : closed) {
            openDialogs.remove(closeThis);
        }
    }

    /**
     * Named actions for use in the services.
     */
    protected static class NamedAction extends AbstractAction {

        /*
         * 
         * 
         *           Initializing strings needed by this class.
         * 
         * 
         */
        private static final String[] strings;
        static {
            String[] s = new String[3];
            s[0] = decode("", new int[] { 76, 108, 26, 3, 125 });
            s[1] = decode("", new int[] { 76, 108, 26, 3, 125 });
            s[2] = decode("", new int[] { 76, 108, 26, 3, 125 });
            strings = s;
        }

        /**
         * Creates a new action with the specified name.
         * 
         * @param actionName
         *            the name of the action
         */
        public NamedAction(String actionName) {

            putValue(strings[0], actionName);
        }

        /**
         * Creates a new action with the specified name and mnemonic.
         * 
         * @param actionName
         *            the name of the action
         * @param mnemonic
         *            the mnemonic for the action
         */
        public NamedAction(String actionName, char mnemonic) {
            putValue(strings[1], actionName);

            putValue(strings[2], (int) mnemonic);
        }

        /**
         * Nothing is done on the action.
         * 
         * @param dummy
         *            ActionEvent
         */
        public void actionPerformed(ActionEvent dummy) {
        }
    }

    /**
     * The DialogClosingAction wraps an action and hides the given dialog when
     * the action is performed or when the wrapped action reports a change of
     * the closing property.
     */
    protected static class DialogClosingAction implements Action, PropertyChangeListener {

        /*
         * 
         * 
         *           Initializing strings needed by this class.
         * 
         * 
         */
        private static final String closingPropertyName;
        static {
            closingPropertyName = decode("", new int[] { 67, 119, 89, 16, 73 }); //$NON-NLS-1$
        }
        private Action action;
        private JDialog dialog;

        /**
         * DialogClosingAction's constructor.
         * 
         * @param action
         *            parent action that has been created for the JDialog
         * @param dialog
         *            Dialog for the action
         */
        public DialogClosingAction(Action action, JDialog dialog) {
            this.action = action;
            this.dialog = dialog;
            this.action.addPropertyChangeListener(this);
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * javax.swing.Action#addPropertyChangeListener(java.beans
         * .PropertyChangeListener)
         */
        public void addPropertyChangeListener(PropertyChangeListener listener) {
            this.action.addPropertyChangeListener(listener);
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.Action#getValue(java.lang.String)
         */
        public Object getValue(String key) {
            return this.action.getValue(key);
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.Action#isEnabled()
         */
        public boolean isEnabled() {
            return action.isEnabled();
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.Action#putValue(java.lang.String,
         * java.lang.Object)
         */
        public void putValue(String key, Object value) {
            this.action.putValue(key, value);
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * javax.swing.Action#removePropertyChangeListener(java.beans
         * .PropertyChangeListener)
         */
        public void removePropertyChangeListener(PropertyChangeListener listener) {
            this.action.removePropertyChangeListener(listener);
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.Action#setEnabled(boolean)
         */
        public void setEnabled(boolean enabled) {
            this.action.setEnabled(enabled);
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * java.awt.event.ActionListener#actionPerformed(java.awt.event
         * .ActionEvent)
         */
        public void actionPerformed(ActionEvent e) {
            action.actionPerformed(e);

            // hide the dialog when action has been done.
            dialog.setVisible(false);
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.beans.PropertyChangeListener#propertyChange(java.
         * beans.PropertyChangeEvent)
         */
        public void propertyChange(PropertyChangeEvent evt) {
            if (closingPropertyName.equals(evt.getPropertyName())) {
                dialog.setVisible(false);
            }
        }

    }

    /**
     * XORs each character of the given data with the key, cycling through
     * the key.
     */
    private static String decode(final String data, final int[] key) {
        final char[] array = data.toCharArray();
        for (int i = 0; i < array.length; ++i) {
            array[i] = (char) (array[i] ^ key[i % 5]);
        }
        return new String(array).intern();
    }
}
