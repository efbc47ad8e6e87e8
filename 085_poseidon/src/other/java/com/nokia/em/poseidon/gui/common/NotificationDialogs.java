/*
 * Shows notification dialogs built on JOptionPane and keeps a registry of the ones that are open
 * so they can be closed from outside. The public show methods wrap their arguments in a
 * Notification and pass it, with a JOptionPane message type, to showNotificationDialog. That
 * method builds the message, wraps each caller action in ActionWrapper so that pressing its button
 * hides the dialog, and sizes the dialog to the screen. It then shows the dialog and blocks while
 * it is visible. The close methods dispose dialogs listed in openDialogs, selected by notification
 * id or by application state class.
 */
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
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.services.state.AppState;
import com.nokia.em.poseidon.services.ui.notification.Notification;

/**
 * We should have all notification dialogs in only one place.
 */
public final class NotificationDialogs {

    /**
     * Resource node for this class; its only use is to translate the label of the single button
     * shown when a notification has no actions.
     */
    private static final ResourceNode translator = I18nManager.getInstance()
            .getResourceNode(NotificationDialogs.class);

    /**
     * Default option
     */
    public static final int DEFAULT_OPTION = -1;

    /**
     * Forwards every Action method to a caller's action, and hides the owning dialog after the
     * delegate runs or when the delegate fires a change of the watched property.
     */
    protected static class ActionWrapper implements Action,
        PropertyChangeListener {

        private Action action;

        private JDialog dialog;

        // a change of this property hides the dialog
        private static final String propertyName = decode("");

        /**
         * Registers the wrapper on the delegate, so property changes made by the caller's action
         * reach propertyChange and can close the dialog.
         */
        public ActionWrapper(Action delegate, JDialog dialog) {
            this.action = delegate;
            this.dialog = dialog;
            this.action.addPropertyChangeListener(this);
        }

        /**
         * Decodes a string that is stored in encoded form.
         */
        private static String decode(String encoded) {
            // XORs each character with one of five keys, chosen by its position modulo 5, and
            // returns the interned result.
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 90;
                        break;
                    case 1:
                        key = 13;
                        break;
                    case 2:
                        key = 91;
                        break;
                    case 3:
                        key = 95;
                        break;
                    default:
                        key = 83;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        public void addPropertyChangeListener(PropertyChangeListener listener) {
            action.addPropertyChangeListener(listener);
        }

        public Object getValue(String key) {
            return action.getValue(key);
        }

        public boolean isEnabled() {
            return action.isEnabled();
        }

        public void putValue(String key, Object value) {
            action.putValue(key, value);
        }

        public void removePropertyChangeListener(PropertyChangeListener listener) {
            action.removePropertyChangeListener(listener);
        }

        public void setEnabled(boolean b) {
            action.setEnabled(b);
        }

        /**
         * The delegate runs before the dialog is hidden. Hiding it lets the blocked setVisible
         * call in showNotificationDialog return, which then disposes the dialog and drops it from
         * openDialogs.
         */
        public void actionPerformed(ActionEvent e) {
            action.actionPerformed(e);
            dialog.setVisible(false);
        }

        public void propertyChange(PropertyChangeEvent evt) {
            if (propertyName.equals(evt.getPropertyName())) {
                dialog.setVisible(false);
            }
        }

    }

    /**
     * Action holding only a name and an optional mnemonic. Pressing its button has an effect only
     * through the ActionWrapper, which hides the dialog.
     */
    protected static class NamedAction extends AbstractAction {

        // value keys for the name and the mnemonic
        private static final String[] valueKeys = { decode(""), decode("") };

        public NamedAction(String name) {
            // The name is stored under the second decoded key and the mnemonic under the first.
            putValue(valueKeys[1], name);
        }

        public NamedAction(String name, char mnemonic) {
            putValue(valueKeys[1], name);
            // The char is widened to its int code and boxed as an Integer value.
            putValue(valueKeys[0], (int) mnemonic);
        }

        /**
         * Decodes a string that is stored in encoded form.
         */
        private static String decode(String encoded) {
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 42;
                        break;
                    case 1:
                        key = 44;
                        break;
                    case 2:
                        key = 81;
                        break;
                    case 3:
                        key = 54;
                        break;
                    default:
                        key = 1;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        public void actionPerformed(ActionEvent e) {

        }
    }

    // default action key, translation key of the only button, name of untitled dialogs
    private static final String[] lookupStrings = { decode(""), decode(""), decode("") };

    /**
     * Decodes a string that is stored in encoded form.
     */
    private static String decode(String encoded) {
        // Same position-based XOR scheme as the nested decoders, with a different set of five
        // keys.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 17;
                    break;
                case 3:
                    key = 72;
                    break;
                default:
                    key = 83;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Currently open notification dialogs
     */
    public static final Map<Notification, JDialog> openDialogs = new HashMap<Notification, JDialog>();

    /**
     * Never instantiated, because every member is static.
     */
    private NotificationDialogs() {
    }

    /**
     * Shows an error dialog
     */
    public static void showError(Component parentComponent, String text, String title,
        Object message, Icon icon) {
        // Passing null actions makes the dialog show a single translated button.
        showDialog(parentComponent, text, title, message, icon, null, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Shows an error dialog with the given actions as buttons
     */
    public static void showError(Component parentComponent, String text, String title,
        Object message, Icon icon, Action[] actions) {
        showDialog(parentComponent, text, title, message, icon, actions, JOptionPane.ERROR_MESSAGE);
    }

    public static void showWarning(Component parentComponent, String text, String title,
        Object message, Icon icon) {
        showDialog(parentComponent, text, title, message, icon, null, JOptionPane.WARNING_MESSAGE);
    }

    public static void showWarning(Component parentComponent, String text, String title,
        Object message, Icon icon, Action[] actions) {
        showDialog(parentComponent, text, title, message, icon, actions, JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Shows an information dialog
     */
    public static void showInformation(Component parentComponent, String text, String title,
        Object message, Icon icon) {
        showDialog(parentComponent, text, title, message, icon, null, JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Shows an information dialog with the given actions as buttons
     */
    public static void showInformation(Component parentComponent, String text, String title,
        Object message, Icon icon, Action[] actions) {
        showDialog(parentComponent, text, title, message, icon, actions,
            JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Shows a question dialog with the given actions as buttons
     */
    public static void showQuestion(Component parentComponent, String text, String title,
        Object message, Icon icon, Action[] actions) {
        showDialog(parentComponent, text, title, message, icon, actions, JOptionPane.QUESTION_MESSAGE);
    }

    /**
     * Shows the notification as a dialog of the matching message type
     */
    public static void showNotification(JFrame frame, Notification notification) {
        // Comparing with the constant on the left means a null type matches none of the branches
        // and falls through to the information case.
        if (Notification.NotificationType.ERROR.equals(notification.getType())) {
            showNotificationDialog(frame, notification, JOptionPane.ERROR_MESSAGE);
        } else if (Notification.NotificationType.WARNING.equals(notification.getType())) {
            showNotificationDialog(frame, notification, JOptionPane.WARNING_MESSAGE);
        } else if (Notification.NotificationType.QUESTION.equals(notification.getType())) {
            showNotificationDialog(frame, notification, JOptionPane.QUESTION_MESSAGE);
        } else { // anything else is shown as information
            showNotificationDialog(frame, notification, JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Creates a named action
     */
    public static Action createAction(String name) {
        return new NamedAction(name);
    }

    public static Action createMnemonicAction(String name, char mnemonic) {
        return new NamedAction(name, mnemonic);
    }

    private static void showDialog(Component parentComponent, String text, String title,
        Object message, Icon icon, Action[] actions, int type) {
        // Wraps the loose arguments in a Notification. The fourth constructor argument is left
        // null.
        Notification notification = new Notification(text, title, message, null, actions);
        notification.setIcon(icon);
        showNotificationDialog(parentComponent, notification, type);
    }

    private static void showNotificationDialog(Component parentComponent, Notification notif,
        int type) {
        // Every property is read once from the notification, and everything that follows works on
        // these local copies.
        final Object message = notif.getMessage(); // can be an array or a single object
        final String text = notif.getText();
        final Action[] actions = notif.getActions();
        final String title = notif.getTitle();
        final Icon icon = notif.getIcon();

        // build the option pane
        Object[] msg = null;
        // The text always comes first in the message. For example, an array message {a, b} becomes
        // {text, a, b}, and a single object m becomes {text, m}.
        if (message.getClass().isArray()) {
            Object[] oops = (Object[]) message;
            msg = new Object[oops.length + 1];
            msg[0] = text;
            System.arraycopy(oops, 0, msg, 1, oops.length);
        } else {
            msg = new Object[] { text, message };
        }

        // With no actions, JOptionPane shows its own blocking dialog with one button. That path
        // never adds the dialog to openDialogs and never attaches the notification's window
        // listener, so the close methods cannot reach it.
        if (actions == null) {
            JOptionPane.showOptionDialog(parentComponent, msg, title, DEFAULT_OPTION,
                type, icon, new String[] { translator.getString(lookupStrings[1]) }, null);
            return;
        }

        Action[] wrappedActions = new Action[actions.length];
        int defaultIndex = 0;
        boolean hasDefaultButton = false;
        // An action whose default-key value is Boolean true wins at once. An action with no value
        // is chosen unless a later one is true, so the last null wins. A false value is skipped.
        // For example, values {false, null, null} give index 2, {null, true} give index 1, and
        // {false, false} give no default.
        for (int i = 0; i < wrappedActions.length; i++) {
            Object value = actions[i].getValue(lookupStrings[0]);
            if (value != null && (Boolean) value) {
                hasDefaultButton = true;
                defaultIndex = i;
                break;
            }
            if (value == null) {
                hasDefaultButton = true;
                defaultIndex = i;
            }
        }

        // Copied into a final local so that the anonymous JOptionPane subclass can read it.
        final boolean selectDefault = hasDefaultButton;
        JOptionPane optionPane = new JOptionPane(msg, type, DEFAULT_OPTION, icon) {
            // With no default button, focus goes to the pane itself instead of to any button.
            public void selectInitialValue() {
                if (selectDefault) {
                    super.selectInitialValue();
                } else {
                    this.requestFocus();
                }
            }
        };
        // The dialog has to exist before the wrappers are built, because each wrapper needs it in
        // order to hide it.
        JDialog dialog = optionPane.createDialog(parentComponent, title);
        for (int i = 0; i < wrappedActions.length; i++) {
            wrappedActions[i] = new ActionWrapper(actions[i], dialog);
        }
        optionPane.setOptions(wrappedActions);
        if (hasDefaultButton) {
            // The initial value must be one of the wrapped options, not the caller's original
            // action.
            optionPane.setInitialValue(wrappedActions[defaultIndex]);
        }

        dialog.pack();

        // Oversized dialogs are shrunk to the screen with a margin. On a 1280x800 screen, a packed
        // 1500x600 dialog becomes 1270x600, and a packed 900x1000 dialog becomes 900x770.
        int width = (int) Toolkit.getDefaultToolkit().getScreenSize().getWidth();
        int height = (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight();

        if (dialog.getWidth() > width) {
            dialog.setSize(new Dimension(width - 10, dialog.getHeight()));
            dialog.invalidate();
        }
        if (dialog.getHeight() > height) {
            dialog.setSize(new Dimension(dialog.getWidth(), height - 30));
            dialog.invalidate();
        }
        // Dialogs without a title get a fixed fallback name.
        if (title == null) {
            dialog.setName(lookupStrings[2]);
        } else {
            dialog.setName(title);
        }

        // The notification's own window listener sees the dialog's window events.
        dialog.addWindowListener(notif.getWindowListener());

        // keep track of opened dialogs
        openDialogs.put(notif, dialog);

        // The dialog from createDialog is modal, so this call blocks until the dialog is hidden or
        // disposed. The entry in openDialogs therefore exists only while the dialog is on screen.
        dialog.setVisible(true);

        // close it
        dialog.dispose();

        // forget it
        openDialogs.remove(notif);
    }

    /**
     * Disposing a shown modal dialog ends its blocking setVisible call. The showing call then
     * disposes it again and removes a key that is already gone.
     */
    public static void closeAll() {
        for (JDialog dialog : openDialogs.values()) {
            dialog.dispose();
        }

        openDialogs.clear();
    }

    /**
     * Stops at the first open notification with a matching id. The map entry is removed after the
     * loop, because removing it while iterating keySet would fail.
     */
    public static void closeById(int id) {
        Notification theNotification = null;
        for (Notification notification : openDialogs.keySet()) {
            if (id == notification.getId()) {
                openDialogs.get(notification).dispose();
                theNotification = notification;
                break;
            }
        }

        if (theNotification != null) {
            openDialogs.remove(theNotification);
        }
    }

    /**
     * Matching is by the exact runtime class of each state, not by instance. A notification with
     * several matching states is disposed and queued more than once, which does no harm because
     * removing an absent key does nothing.
     */
    public static void closeByState(AppState state) {
        List<Notification> toRemove = new ArrayList<Notification>();
        for (Notification notification : openDialogs.keySet()) {
            for (AppState uiState : notification.getStates()) {
                if (uiState.getClass().equals(state.getClass())) {
                    openDialogs.get(notification).dispose();
                    toRemove.add(notification);
                }
            }
        }

        // Removal is deferred to this second loop so that the key set is not changed while it is
        // being iterated.
        for (Notification notification : toRemove) {
            openDialogs.remove(notification);
        }
    }

}
