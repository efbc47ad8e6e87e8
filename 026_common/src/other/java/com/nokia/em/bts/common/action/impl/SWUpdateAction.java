/*
 * Starts a software update through a task model, and each createModel call returns a new handler.
 * When no update is running, executing the handler logs a debug message and posts a StartTask to
 * the Swing event thread, which calls startUpdate. The running check happens on the calling
 * thread, while the start happens later on the event thread.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.software.SoftwareManager;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class SWUpdateAction extends BTSAction<SWUpdateAction.UpdateHandler>
{

	public SWUpdateAction()
	{
		super(SWUpdateAction.class);
	}

	@Override
	public UpdateHandler createModel() {
		return new UpdateHandler();
	}
	
    protected static class UpdateHandler implements ActionTask
    {
    	
    	/**
    	 * Decoded once, when UpdateHandler is first loaded, and written at debug level each time
    	 * an update is scheduled.
    	 */
    	private static final String logMessage;
    	
    	static
    	{
    		logMessage=
    				decode("");
    	}

        @Override
        public void execute()
        {

            // If an update is already running, the call does nothing and nothing is logged.
            if (!SoftwareManager.getInstance().isRunning())
            {
                Logger.getLogger(getClass()).debug(logMessage);

                // Posted rather than run directly, so startUpdate always runs on the event thread.
                SwingUtilities.invokeLater(

                        new StartTask(this)

                );
            }
        }

        /** Decodes a string stored XOR-encoded with this class's key. */
        private static String decode(String text)
        {
            char[] chars = text.toCharArray();
            for (int index = 0; index < chars.length; index++)
            {
                int key;
                // Each char is XORed with one of five keys, chosen by index mod 5, so index 5
                // reuses the key of index 0.
                switch (index % 5)
                {
                    case 0:
                        key = 120;
                        break;
                    case 1:
                        key = 109;
                        break;
                    case 2:
                        key = 49;
                        break;
                    case 3:
                        key = 92;
                        break;
                    default:
                        key = 41;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
            }
            return new String(chars).intern();
        }

	}
}
