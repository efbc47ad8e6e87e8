package com.nokia.em.poseidon.gui.common;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;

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

/**
 * This utility class provides helpers for presenting static error, warning, information,
 * and question dialogs to the user.
 *
 *
 */
public final class PStaticDialogs
{
    private PStaticDialogs() { }

    private static final ResourceBundle theBundle = I18n
            .getI18n().getBundle(PStaticDialogs.class);
    
    /** 
     * Use this constant to define the dialog to have no default button
     */
    public static final int DEFAULT_BUTTON_NONE = -1;

    /**
     * All open dialogs can be found from this map.
     * The Map uses PAppMessage as key and reference to the open dialog as value.
     */
    public static final Map<PAppMessage, JDialog> myOpenDialogs = new HashMap<PAppMessage, JDialog>();
    
    /**
     * Shows a static error dialog.
     * @param parent the parent component of the dialog, can be null
     * @param title the title for the dialog
     * @param headline the message headline
     * @param message the info message
     * @param icon the default icon
     */
    public static void showErrorDialog(Component parent, String title,
                                       String headline, Object message, Icon icon)
    {
        showDialog(parent, title, headline, message, icon, null, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Shows a static error dialog with custom action buttons.
     * @param parent the parent component of the dialog, can be null
     * @param title the title for the dialog
     * @param headline the message headline
     * @param message the info message
     * @param icon the default icon
     * @param actions the list of available actions
     */
    public static void showErrorDialog(Component parent, String title,
                                       String headline, Object message, Icon icon, Action[] actions)
    {
        showDialog(parent, title, headline, message, icon, actions, JOptionPane.ERROR_MESSAGE);
    }
    
    /**
     * Shows a static warning dialog
     * @param parent the parent component of the dialog, can be null
     * @param title the title for the dialog
     * @param headline the dialog headline
     * @param message the info message
     * @param icon the default icon
     */
    public static void showWarningDialog(Component parent, String title,
                                         String headline, Object message, Icon icon)
    {
        showDialog(parent, title, headline, message, icon, null, JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Shows a static warning dialog with custom action buttons.
     * @param parent the parent component of the dialog, can be null
     * @param title the title for the dialog
     * @param headline the dialog headline
     * @param message the info message
     * @param icon the default icon
     * @param actions the list of available actions
     */
    public static void showWarningDialog(Component parent, String title,
                                         String headline, Object message, Icon icon, Action[] actions)
    {
        showDialog(parent, title, headline, message, icon, actions, JOptionPane.WARNING_MESSAGE);
    }
    

    /**
     * Shows a static information dialog.
     * @param parent the parent component of the dialog, can be null
     * @param title the title for the dialog
     * @param headline the dialog headline
     * @param message the info message
     * @param icon the default icon
     */
    public static void showInformationDialog(Component parent, String title,
                                             String headline, Object message, Icon icon)
    {
        showDialog(parent, title, headline, message, icon, null, JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Shows a static information dialog with custom action buttons.
     * @param parent the parent component of the dialog, can be null
     * @param title the title for the dialog
     * @param headline the dialog headline
     * @param message the info message
     * @param icon the default icon
     * @param actions the list of available actions
     */
    public static void showInformationDialog(Component parent, String title,
                                             String headline, Object message, Icon icon, Action[] actions)
    {
        showDialog(parent, title, headline, message, icon, actions, JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Shows s static question dialog
     * @param parent the parent component of the dialog, can be null
     * @param title the title for the dialog
     * @param headline the dialog headline
     * @param message the info message
     * @param icon the default icon
     * @param actions the list of available actions
     */
    public static void showQuestionMessage(Component parent, String title,
                                           String headline, Object message, Icon icon, Action[] actions)
    {
        showDialog(parent, title, headline, message, icon, actions, JOptionPane.QUESTION_MESSAGE);
    }

    /**
     * Displays a Dialog from a PAppMessage instance.
     * @param parent the parent component of the dialog, can be null
     * @param message the PAppMessage
     */
    public static void showMessage(JFrame parent, PAppMessage message) {
        showMessage((Component) parent, message);
    }

    /**
     * Displays a Dialog from a PAppMessage instance over any parent component (for example a
     * panel inside a dialog).
     * @param parent the parent component of the dialog, can be null
     * @param message the PAppMessage
     */
    public static void showMessage(Component parent, PAppMessage message) {
        // Any level other than ERROR, WARNING or QUESTION, including null, is shown as an
        // information dialog.
        if (PAppMessage.MessageLevel.ERROR.equals(message.getMessageLevel())) {
            showDialog(parent, message, JOptionPane.ERROR_MESSAGE);
        }
        else if (PAppMessage.MessageLevel.WARNING.equals(message.getMessageLevel())) {
            showDialog(parent, message, JOptionPane.WARNING_MESSAGE);
        }
        else if (PAppMessage.MessageLevel.QUESTION.equals(message.getMessageLevel())) {
            showDialog(parent, message, JOptionPane.QUESTION_MESSAGE);
        }
        else {
            showDialog(parent, message, JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Static method to get empty action button for error dialogs.
     * @param shortDescription displayed text in button
     * @return created empty action
     */
    public static Action getEmptyAction(String shortDescription) {
        return new EmptyAction(shortDescription);
    }
    
    /**
     * Static method to get empty action button for error dialogs.
     * @param shortDescription displayed text in button
     * @param mnemonicShortcut mnemonic shortcut for actions
     * @return created empty action
     */
    public static Action getEmptyAction(String shortDescription, char mnemonicShortcut) {
        return new EmptyAction(shortDescription, mnemonicShortcut);
    }

    private static void showDialog(Component parent, String title,
                                          String headline, Object message, Icon icon, Action[] actions, int msgType) {
        PAppMessage appMessage = new PAppMessage(title, headline, message, null, actions);
        appMessage.setIcon(icon);
        showDialog(parent, appMessage, msgType);
    }

    @SuppressWarnings("serial")
    private static void showDialog(Component parent, PAppMessage appMessage, int msgType) {
        Object message = appMessage.getMessage();
        
        String headline = appMessage.getHeadline();
        Action[] actions = appMessage.getActions();
        String title = appMessage.getTitle();
        Icon icon = appMessage.getIcon();
        
        Object[] detailedMessage = null;
        
        // An array message is split up so each element shows on its own below the headline, e.g.
        // headline plus two strings gives three entries; a non-array message is cast, and a null
        // message throws.
        if (message.getClass().isArray()) {
        	
            Object[] msgs = (Object[])message;
            
            detailedMessage = new Object[msgs.length+1];
            detailedMessage[0] = headline;
            System.arraycopy(msgs, 0, detailedMessage, 1, msgs.length);
        }else{
            detailedMessage = new Object[] {headline, message};
        }
        
        // With no actions, a plain option dialog with a single localized Close button is shown,
        // and it is not added to myOpenDialogs.
        if (actions != null) {
        	Action[] actionWrappers = new Action[actions.length];
        	int defaultAction = 0;
            boolean hasDefaultAction = false;
            for (int i = 0; i < actionWrappers.length; i++) {
            	// The first action whose "Default" is TRUE wins. If none is TRUE, the last action
            	// with no "Default" value is used. If every action has "Default" set to FALSE, no
            	// button gets initial focus.
            	Object defaultValue = actions[i].getValue("Default");
            	if(defaultValue != null && ((Boolean)defaultValue).booleanValue()) {
            		defaultAction = i;
            		hasDefaultAction = true;
            		break;
            	}
            	else if(defaultValue == null) {
            		defaultAction = i;
            		hasDefaultAction = true;
            	}
        	}
            
            final boolean hasDefaultButton = hasDefaultAction;
            // Passing DEFAULT_BUTTON_NONE as the option type means the buttons come only from
            // setOptions.
            JOptionPane errorOptionPane = new JOptionPane(detailedMessage, msgType, DEFAULT_BUTTON_NONE, icon) {
                @Override
                public void selectInitialValue() {
                    // When there is no default button, the pane takes focus itself, so no button
                    // can be pressed by accident.
                    if (hasDefaultButton) {
                        super.selectInitialValue();
                    }
                    else {
                        requestFocus();
                    }
                }
            };

            // The dialog is created before the wrappers because each wrapper needs the dialog so
            // it can hide it.
            JDialog dialog = errorOptionPane.createDialog(parent, title);

            for (int i = 0; i < actionWrappers.length; i++) {
                actionWrappers[i] = new ActionWrapper(actions[i], dialog);
            }
            
            errorOptionPane.setOptions(actionWrappers);
            if (hasDefaultButton) {
                errorOptionPane.setInitialValue(actionWrappers[defaultAction]);
            }
            
            dialog.pack();
            
            // Shrinks a dialog that is bigger than the screen, keeping a margin of 10 px in width
            // and 30 px in height.
            int screenWidth = (int) Toolkit.getDefaultToolkit().getScreenSize().getWidth();
            int screenHeight = (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight();
            if (dialog.getWidth() > screenWidth) {
                dialog.setSize(new Dimension(screenWidth-10, dialog.getHeight()));
                dialog.invalidate();
            }
            if (dialog.getHeight() > screenHeight) {
                dialog.setSize(new Dimension(dialog.getWidth(), screenHeight-30));
                dialog.invalidate();
            }

            // Gives the dialog a name, which is "StaticDialog" when there is no title.
            if (title == null) {
                dialog.setName("StaticDialog");
            }
            else {
                dialog.setName(title);
            }
            //Add listener to dialog to remove it from list of opened dialogs.
            dialog.addWindowListener(appMessage.getWindowListener());

            //Add dialog that will be visible to list of opened dialogs.
            myOpenDialogs.put(appMessage, dialog);

            // The dialog is modal, so this call blocks until the dialog is hidden; only then is it
            // disposed and removed from the map.
            dialog.setVisible(true);

            dialog.dispose();

            //Remove dialog from list of open dialogs when it has been closed.
            myOpenDialogs.remove(appMessage);
        }
        else
        {
            JOptionPane.showOptionDialog(parent, detailedMessage, title,
                                         JOptionPane.DEFAULT_OPTION, msgType,
                                         icon, new String[] { theBundle.getString("CloseAction_Text") },
                                         null);
        }
    }
    
    /**
     * Closes all dialogs that may be open on screen.
     */
    public static void closeOpenDialogs() {
        // Disposing ends each blocked setVisible call; the entries are cleared here and may be
        // removed again by those callers without harm.
        for (JDialog dialog : myOpenDialogs.values()) {
            dialog.dispose();
        }
        myOpenDialogs.clear();
    }

    /**
     * Method closes open dialog using message id.
     * @param messageID ID of the message that is being passed to the application.
     */
    public static void closeOpenMessageDialog (int messageID) {
        PAppMessage removedMessage = null;
        // Only the first dialog with a matching ID is closed; removal is done after the loop so
        // the key set is not changed while iterating.
        for (PAppMessage message : myOpenDialogs.keySet()) {
            if (messageID == message.getID()) {
                myOpenDialogs.get(message).dispose();
                removedMessage = message;
                break;
            }
        }
        if (removedMessage != null) {
            myOpenDialogs.remove(removedMessage);
        }
    }

    /**
     * Method closes open dialogs on StateChange.
     * @param stateChange StateChange that is causing the dialog to be closed.
     */
    public static void closeOpenMessageDialog (PState stateChange) {
        List<PAppMessage> disposedMessages = new ArrayList<PAppMessage>();
        // Messages are matched by the class of the state, not by equality. They are collected
        // first and removed after the loop so the map is not changed while iterating.
        for (PAppMessage message : myOpenDialogs.keySet()) {
            for (PState state : message.getCloseDialogInStateChanges()) {
                if (state.getClass().equals(stateChange.getClass())) {
                    myOpenDialogs.get(message).dispose();
                    disposedMessages.add(message);
                }
            }
        }
        for (PAppMessage message : disposedMessages) {
            myOpenDialogs.remove(message);
        }

    }

    /**
     * Action for empty error dialogs.
     * Only the name and optionally a mnemonic are set; performing it does nothing.
     *
     *
     */
    @SuppressWarnings("serial")
    protected static class EmptyAction extends AbstractAction {
        public EmptyAction(String shortDescription) {
            putValue(Action.NAME, shortDescription);
        }
        public EmptyAction(String shortDescription, char mnemonicShortcut) {
            putValue(Action.NAME, shortDescription);
            // The char is boxed as an Integer key code, as MNEMONIC_KEY expects.
            putValue(Action.MNEMONIC_KEY, (int)mnemonicShortcut);
        }
        public void actionPerformed(ActionEvent event) {
            //Required implementation
        }
    }

    /**
     * Action wrapper for static dialogs.
     * Delegates to the wrapped action and hides the dialog after the action
     * has been performed or when the wrapped action reports an
     * "actionPerformed" property change.
     *
     *
     */
    protected static class ActionWrapper implements Action, PropertyChangeListener {
        private Action myAction;
        private JDialog myDialog;

        public ActionWrapper(Action action, JDialog dialog) {
            myAction = action;
            myDialog = dialog;
            // The wrapper listens to the wrapped action so it can close the dialog when the action
            // fires an "actionPerformed" property change.
            myAction.addPropertyChangeListener(this);
        }

        public void addPropertyChangeListener(PropertyChangeListener listener) {
            myAction.addPropertyChangeListener(listener);
        }

        public Object getValue(String key) {
            return myAction.getValue(key);
        }

        public boolean isEnabled() {
            return myAction.isEnabled();
        }

        public void putValue(String key, Object value) {
            myAction.putValue(key, value);
        }

        public void removePropertyChangeListener(PropertyChangeListener listener) {
            myAction.removePropertyChangeListener(listener);
        }

        public void setEnabled(boolean b) {
            myAction.setEnabled(b);
        }

        /**
         * Runs the wrapped action first, then hides the dialog, which lets the modal showDialog
         * call return.
         */
        public void actionPerformed(ActionEvent e) {
            myAction.actionPerformed(e);
            myDialog.setVisible(false);
        }

        // Hides the dialog when the wrapped action reports it has been performed.
        public void propertyChange(PropertyChangeEvent evt) {
            if ("actionPerformed".equals(evt.getPropertyName())) {
                myDialog.setVisible(false);
            }
        }
    }
}
