/*
 * Runs one pooled tool against a single BtsInformation entry on its own thread, for the enclosing
 * ToolImpl. Under the lock on outer.tools it claims an idle tool, or creates and adds a new one,
 * and then executes it with the connection and arguments. It then releases the tool and sorts the
 * result into the outer success, skipped or failure counts and exit code. On every path it lowers
 * runningCount under workerLock, and it lowers totalCount under finishLock once attempts reach
 * maxRetries, waking waiters on each lock.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.BtsConnection;
import com.nokia.em.bts.coreasset.application.util.BtsInformation;
import com.nokia.em.bts.coreasset.application.util.Log;
import com.nokia.em.poseidon.util.Arguments;

import java.util.Iterator;

import org.apache.log4j.Logger;

class ToolImpl$1 extends Thread
{
	private final ToolImpl outer;
	private final BtsConnection connectionInfo;
	private final BtsInformation btsInformation;
	private final Arguments args;
    
    ToolImpl$1(ToolImpl toolimpl, BtsInformation btsInformation, BtsConnection connectionInfo, Arguments args2)
    {
        super();
    	this.outer = toolimpl;
    	this.btsInformation = btsInformation;
    	this.connectionInfo = connectionInfo;
    	this.args = args2;
    }
    
    @Override
    public void run()
    {
        ToolBase toolbase = null;
        String currentId = btsInformation.getName();
        
        try
        {
            // fetch an idle tool, or create a new one
            synchronized(outer.tools)
            {
                // The scan runs over the whole pool, so when several tools are idle the last one
                // found is claimed; checking and marking busy inside the same lock keeps two
                // workers of this class from claiming one tool.
                for(Iterator<ToolBase> iterator = outer.tools.iterator(); iterator.hasNext();)
                {
                    ToolBase tool = iterator.next();
                    if(!tool.isBusy())
                        toolbase = tool;
                }

                if(toolbase == null)
                {
                    toolbase = outer.createTool();
                    outer.tools.add(toolbase);
                }
                else
                {
                    toolbase.setBusy(true);
                }
            }
            Logger.getLogger(getClass()).debug(messages[2] + btsInformation.getName());
            toolbase.setCurrentId(btsInformation.getName());
            OperationResult operationresult = toolbase.execute(connectionInfo, btsInformation, args);
            Logger.getLogger(getClass()).debug(messages[1] + btsInformation.getName());
            // Busy is cleared before release so a later scan can pick this tool again.
            toolbase.setBusy(false);
            toolbase.release();
            // On success, attempts are raised to maxRetries, so the check below counts the entry
            // as finished; for example, with maxRetries 3 and attempts 1, attempts becomes 3 and
            // totalCount drops.
            if(operationresult.isSuccess() && operationresult.isValid())
            {
                btsInformation.setAttempts(outer.maxRetries);
                outer.successCount = outer.successCount + 1;
                handleResult(operationresult);
            }
            else if(btsInformation.getAttempts() >= outer.maxRetries)
            {
                if(operationresult.isSkipped())
                    outer.skippedCount = outer.skippedCount + 1;
                else if(!operationresult.isValid())
                    outer.failureCount = outer.failureCount + 1;
                handleResult(operationresult);
            }
            else if(!operationresult.isValid())
            {
                btsInformation.setAttempts(outer.maxRetries);
                outer.failureCount = outer.failureCount + 1;
                handleResult(operationresult);
            }
        }
        catch(Exception ex)
        {
            // The forced disconnect runs before release so the pooled tool does not keep a
            // half-open connection; exit code 7 is recorded only when no retries remain.
            toolbase.setBusy(false);
            toolbase.disconnect(connectionInfo, true);
            toolbase.release();
            Log.error(messages[0] + currentId, ex);
            if(btsInformation.getAttempts() >= outer.maxRetries)
                outer.exitCode = outer.clampExitCode(7);
        }

        synchronized(outer.workerLock)
        {
            outer.runningCount = outer.runningCount - 1;
            outer.workerLock.notifyAll();
        }
        btsInformation.setActive(false);
        // Only entries whose attempts reached maxRetries leave totalCount, so entries still to be
        // retried keep waiters on finishLock blocked.
        if(btsInformation.getAttempts() >= outer.maxRetries)
        {
            synchronized(outer.finishLock)
            {
                outer.totalCount = outer.totalCount - 1;
                outer.finishLock.notifyAll();
            }
        }
    }

    private void handleResult(OperationResult result)
    {
        outer.processResult(result);
        
        // A zero result exit code leaves any earlier nonzero exit code in place.
        if (result.getExitCode() != 0)
        	outer.exitCode = outer.clampExitCode(result.getExitCode());
    }
    
    /**
     * Log prefixes: index 0 for errors, 1 after execution, 2 before execution; built once when the
     * class loads.
     */
    private static final String[] messages;
	static 
	{
		String[] masked = { "", "", "" };
		messages = new String[masked.length];
		for (int i = 0; i < masked.length; i++)
			messages[i] = decode(masked[i]);
	}
	
	// strings are stored masked with a repeating five-value XOR pattern
	private static String decode(String masked)
	{
		// The mask depends only on the position modulo 5, so index 7 uses 7 % 5 = 2, mask 69. XOR
		// with the same mask restores the input, and the result is interned.
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 5)
			{
			case 0:
				mask = 86;
				break;
			case 1:
				mask = 93;
				break;
			case 2:
				mask = 69;
				break;
			case 3:
				mask = 74;
				break;
			default:
				mask = 21;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
