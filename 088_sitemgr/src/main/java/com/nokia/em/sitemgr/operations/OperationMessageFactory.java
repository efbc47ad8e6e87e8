package com.nokia.em.sitemgr.operations;

import com.nokia.em.poseidon.services.ui.notification.PAppMessage;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Messages of the site manager's operations that the user answers, such as the auto disconnect
 * question of the idle timer.
 */
public final class OperationMessageFactory {

    /**
     * Holds only nested types and is never instantiated.
     */
    private OperationMessageFactory() {
    }

    /**
     * A message whose actions are the answers the user can give. Choosing one stores its command,
     * so that a message handler reads the answer once the message has been processed.
     */
    public static class RespAppMessage extends PAppMessage {

        /** Command of the chosen answer; empty until the user has chosen one. */
        private String myCommand = "";

        /**
         * @param title the message title
         * @param headline the message headline
         * @param message the message text
         * @param level the message level
         * @param commands one answer per command, shown with the command as its name
         */
        public RespAppMessage(String title, String headline, Object message, MessageLevel level,
                String... commands) {
            super(title, headline, message, level);
            // One action per command, in the order given. No commands gives a message with no
            // answers, and its command then stays empty.
            Action[] actions = new Action[commands.length];
            for (int i = 0; i < commands.length; i++) {
                // Each action captures its own copy of the command, so every answer stores its own
                // value.
                final String command = commands[i];
                actions[i] = new AbstractAction(command) {
                    public void actionPerformed(ActionEvent e) {
                        setCommand(command);
                    }
                };
                // Components built from the action report the command as their action command, the
                // same text as the action's name.
                actions[i].putValue(Action.ACTION_COMMAND_KEY, command);
            }
            setActions(actions);
        }

        /**
         * @return the command of the answer the user chose, empty if none was chosen
         */
        public synchronized String getCommand() {
            // Synchronized with setCommand, so a handler on another thread sees the answer once it
            // has been stored.
            return myCommand;
        }

        /**
         * @param command the command of the answer the user chose
         */
        public synchronized void setCommand(String command) {
            myCommand = command;
        }
    }
}
