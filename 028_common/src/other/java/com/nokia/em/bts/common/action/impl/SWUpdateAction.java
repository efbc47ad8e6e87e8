/*
 * Shows the software update dialog when the SoftwareManager singleton is not already open. execute
 * logs a debug message and then posts showDialog to the Swing event dispatch thread through
 * invokeLater, so the dialog is built on the UI thread after execute returns. The debug text is
 * decoded once, when the task class loads.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.software.SoftwareManager;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class SWUpdateAction extends BTSAction<SWUpdateAction.SWUpdateTask>
{

    public SWUpdateAction()
    {
        super(SWUpdateAction.class);
    }

    @Override
    protected SWUpdateTask createTask()
    {
        return new SWUpdateTask();
    }

    public static class SWUpdateTask implements ActionTask
    {
        /**
         * A single decoded string, used only as the debug log text in execute.
         */
        private static final String DEBUG_MESSAGE;

        // Decodes the string constant at class load
        static {
            // Decodes one literal and stores it directly in DEBUG_MESSAGE, with no array of
            // results. A literal of at most one character starts with the transform, and longer
            // ones start with the end check. Each character is XORed once with a key chosen by
            // position modulo 5; for example, position 5 wraps back to 80.
            char[] chars = "".toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 80;
                                break;
                            case 1:
                                key = 52;
                                break;
                            case 2:
                                key = 34;
                                break;
                            case 3:
                                key = 35;
                                break;
                            default:
                                key = 30;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                if ((limit = limit) <= pos) {
                    String value = new String(buffer).intern();
                    int at = limit;
                    DEBUG_MESSAGE = value;
                    break;
                }
                phase = 0;
            }
        }

        public void execute()
        {
            // When the manager is already open, execute does nothing, so a repeated trigger does
            // not post another dialog.
            if (!SoftwareManager.getInstance().isOpen())
            {
                Logger.getLogger(getClass()).debug(DEBUG_MESSAGE);

                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        // The singleton is fetched again inside run because this code executes
                        // later, on the event thread.
                        SoftwareManager softwareManager = SoftwareManager.getInstance();
                        softwareManager.showDialog();
                    }
                });
            }
        }

    }
}
