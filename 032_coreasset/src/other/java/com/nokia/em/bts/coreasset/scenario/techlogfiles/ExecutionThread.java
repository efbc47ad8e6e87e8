/*
 * Runs a TechLogFileTransfer on a background task: run calls its execute method, and
 * finishScenario then cleans up the BTS scenario. The two classes share the transfer's lock,
 * waitingForReply, running and scenarioId fields, so cleanup is coordinated with cancel.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

class ExecutionThread extends AsyncTask
{

    ExecutionThread(TechLogFileTransfer arg)
    {
        super();
        this.arg = arg;
    }

    /**
     * The value from execute is passed back as this task's result.
     */
    protected Object run()
    {
        return arg.execute();
    }

    /**
     * If execute is still blocked in a receive, waits up to 30 s on the shared lock for a notify
     * from cancel or execute. Then it deletes the scenario and clears running so start may be
     * called again.
     */
    @Override
    protected void finishScenario()
    {
        if(arg.waitingForReply)
        {
            synchronized(arg.lock)
            {
                try
                {
                    arg.lock.wait(30000L);
                }
                catch(InterruptedException interruptedexception)
                {
                    arg.logger.debug(WAIT_INTERRUPTED_MSG, interruptedexception);
                }
            }
        }
        arg.connection.deleteScenario(arg.scenarioId);
        arg.running = false;
    }

    final TechLogFileTransfer arg;
    private static final String WAIT_INTERRUPTED_MSG;

    static
    {
        // Runs once at class load, so the message is prepared before any interrupted wait can log
        // it.
        WAIT_INTERRUPTED_MSG = decode("");
    }

    // Reverses the XOR masking of the string literal above
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for(int pos = 0; pos < chars.length; pos++)
        {
            int mask;
            // The mask cycles every five characters, so position 7 uses 7 % 5 = 2, the third mask.
            switch(pos % 5)
            {
            case 0:
                mask = 23;
                break;
            case 1:
                mask = 15;
                break;
            case 2:
                mask = 110;
                break;
            case 3:
                mask = 5;
                break;
            default:
                mask = 31;
                break;
            }
            chars[pos] = (char)(chars[pos] ^ mask);
        }
        return new String(chars).intern();
    }
}
