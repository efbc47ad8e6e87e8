/*
 * Starts a software update through the shared SWUpdateManager. createTask returns a new command;
 * when no update is running, its execute logs a debug line and queues startUpdate on the Swing
 * event dispatch thread. The debug text is built once by a static initializer when the command
 * class loads.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.software.SWUpdateManager;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class SWUpdateAction extends BTSAction<SWUpdateAction.SWUpdateCommand> {

    public SWUpdateAction() {
        super(SWUpdateAction.class);
    }

    @Override
    protected SWUpdateAction.SWUpdateCommand createTask() {
        return new SWUpdateCommand();
    }

    protected static class SWUpdateCommand implements ActionTask {

        private static final String DEBUG_MESSAGE;
        // Decodes the XOR-encoded message
        static {
            char[] chars = "".toCharArray();
            // Each character is XORed with a key picked by its index modulo 5. Index 4 uses 70,
            // and index 5 wraps back to 24.
            for (int i = 0, key; i < chars.length; i++) {
                switch (i % 5) {
                case 0:
                    key = 24;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 61;
                    break;
                case 3:
                    key = 80;
                    break;
                default:
                    key = 70;
                    break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            DEBUG_MESSAGE = new String(chars).intern();
        }

        @Override
        public void execute() {
            // When an update is already in progress, execute does nothing: it neither logs nor
            // queues anything.
            if ((!SWUpdateManager.getInstance().isUpdating())) {
                Logger.getLogger(this.getClass()).debug(DEBUG_MESSAGE);
                // invokeLater returns at once, and startUpdate runs on the event dispatch thread
                // after the UI events already pending. This lets execute be called from any
                // thread.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        SWUpdateManager.getInstance().startUpdate();
                    }
                });
            }
        }
    }
}
