/*
 * Runs a SoftwareManagementScenario2 on a ScenarioThread: construct() calls the owner's
 * runScenario(), and that return value becomes the thread's result. finished() then clears the
 * owner's started flag and logs an error when the result is false or when the run threw. The
 * owner's started flag and logger are the state this runner shares with the scenario.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import java.util.concurrent.ExecutionException;

class ScenarioRunner extends ScenarioThread
{
    /**
     * Owning scenario; its package-visible started and logger fields are written and read from
     * this runner, so they have to stay reachable from this package.
     */
    final SoftwareManagementScenario2 outer;

    private static final String[] MESSAGES;

    // decodes the XOR-ciphered message texts
    static
    {
        // Two slots, filled in order: the first pass (current -1) takes the default branch into
        // slot 0, and the second pass (current 0) stores slot 1 and leaves the loop.
        String[] decoded = new String[2];
        int index = 0;
        String encoded = "";
        int next = -1;
        decoding: while (true)
        {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            boolean checkBounds = length > 1;
            while (true)
            {
                if (!checkBounds)
                {
                    int key;
                    // The key is picked by position modulo 5, so the pattern repeats every five
                    // characters; for example positions 0 and 5 use the same key.
                    switch (position % 5)
                    {
                        case 0:
                            key = 4;
                            break;
                        case 1:
                            key = 97;
                            break;
                        case 2:
                            key = 114;
                            break;
                        case 3:
                            key = 97;
                            break;
                        default:
                            key = 93;
                            break;
                    }
                    chars[position] = (char) (chars[position] ^ key);
                    position++;
                    checkBounds = true;
                    continue;
                }
                if (length <= position)
                {
                    String text = new String(chars).intern();
                    // current holds the value of next from the previous pass, so it says which
                    // slot was just decoded and whether another pass follows.
                    switch (current)
                    {
                        case 0:
                            decoded[index] = text;
                            break decoding;
                        default:
                            decoded[index] = text;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue decoding;
                    }
                }
                checkBounds = false;
            }
        }
        MESSAGES = decoded;
    }

    ScenarioRunner(SoftwareManagementScenario2 outer)
    {
        this.outer = outer;
    }

    protected Object construct() 
    {
        return outer.runScenario();
    }
    
    @Override
    protected void finished()
    {
        // Cleared before the result is inspected, so the owner can be started again whatever
        // happens below.
        outer.started = false;
        try
        {
            // The result is the Boolean from runScenario(), unboxed here; runScenario() returns
            // false only when the BTS reply is not a FileTransferMessage3.
            boolean bRet = (boolean) get();
            if (bRet == false) 
            {
                outer.logger.error(MESSAGES[0]);  
            }
            
        }
        catch (ExecutionException e)
        {

            // ExecutionException wraps whatever runScenario() threw; its cause is appended to the
            // second message text.
            final Throwable Cause = e.getCause();
            outer.logger.error(MESSAGES[1]+ Cause ); 
        }
    }
}
