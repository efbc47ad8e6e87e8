/*
 * Sends one interrupt request to the BTS on a background task and turns the reply into calls on
 * the alarm listener. start() refuses to run twice, using the started flag. The task creates a
 * scenario id, sends a ScenarioRequestAlt built from the running flag and node mode, and waits for
 * the reply; onFinish then deletes that scenario and clears started. interrupt() works on the same
 * scenarioId and interrupted flag as the task, so a null reply that follows a call to interrupt()
 * takes the interrupted branch. In snapshot mode no request is sent and code 85 is raised instead.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.BtsCoreFacade;
import com.nokia.em.bts.coreasset.message.ScenarioRequestAlt;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.NodeType;
import com.nokia.em.bts.rp.master.tool.AsyncTask;
import org.apache.log4j.Logger;

public class HwInterruptScenario implements Scenario
{    
    Logger logger;    
    int scenarioId;
    BtsConnection connection;
    AlarmListener listener;
    /**
     * Not a lifecycle flag: it holds the constructor's boolean and is sent as the running value of
     * each request.
     */
    boolean running;
    /**
     * Set by interrupt() and reset by every start(); the background task reads it when the reply
     * is null.
     */
    boolean interrupted;
    public HwInterruptScenario(BtsConnection connection, AlarmListener listener, boolean scenario)
    {        
        logger = Logger.getLogger(getClass());
        this.connection = connection;
        this.listener = listener;
        this.running = scenario;      
        // Stays true from start() until the task's onFinish, so a second start() in between
        // throws.
        started = false;
    }    
	public HwInterruptScenario(BtsConnection connection, AlarmListener listener, boolean scenario, NodeType mode)
	{	    
		this(connection, listener, scenario);
		this.mode = mode;
	}
	 
	
	/**
	 * BTS unless the four-argument constructor supplies another node type.
	 */
	NodeType mode = NodeType.BTS;
    
    boolean started;
    private static final String alreadyStartedMessage;
    @Override
    public void start()
    {
        if (started)
            throw new IllegalStateException(alreadyStartedMessage);
        started = true;
        interrupted = false;
        AsyncTask task = new AsyncTask()
        {
            @Override
            protected Object doInBackground()
            {
            	// When Timing.value is 0, every branch returns right after its first alarm call.
            	// Otherwise control falls through. For example, with value 1 and a cleared ack,
            	// the task calls clear(), then raise(code), skips the null block and ends with
            	// raise(28).
            	boolean allReceived = ScenarioFlags.Timing.value == 0;
                if (BtsCoreFacade.isSnapshotMode())
                {
                	logger.debug(strings[2]);
                    listener.raise(85);                    
                    return null;
                }
                // Kept in a field so that interrupt() and onFinish act on the id this run created.
                scenarioId = connection.createScenario();
                
                	ScenarioRequestAlt request = new ScenarioRequestAlt(scenarioId, running, mode);
                    connection.sendToBTS(request);
               
                BtsMessage response = connection.receiveFromBTS(scenarioId);                
                // Error replies are checked before the ack test and are the only path that returns
                // false.
                if ((response != null) && (response.isError()))
                {                    
                	listener.raise(117);                	
                    logger.error(strings[1]);
                    return false;
                }
               
                else if (response instanceof AckMessage)
                {
                    AckMessage ack = (AckMessage)response;

                    if (ack.isAlarmCleared())
                    {
                        logger.debug(strings[3]);
                        listener.clear();
                        if (allReceived)
                            return null;
                    }
                    int code = ack.getAlarmCode();
                    logger.debug(strings[4] + code);
                    listener.raise(code);
                    if (allReceived)
                        return null;
                }                
                // A null reply means nothing was received for this scenario id. Even after an
                // interrupt, code 87 is still raised unless allReceived ends the task first.
                if (response == null)
                {
                    if (interrupted)
                    {
                        logger.debug(strings[0]);
                        if (allReceived)
                            return null;
                    }
                    logger.debug(strings[6]);
                    listener.raise(87);                    
                    if (allReceived)
                        return null;
                }
                // Reached when allReceived is false, or when the reply is neither an error, an ack
                // nor null.
                logger.error(strings[5]);
                listener.raise(28);
                return null;
            }

            @Override
            protected void onFinish()
            {
                // Releases the scenario id and clears started so start() can be called again.
                connection.deleteScenario(scenarioId);
                started = false;
            }
        };
        task.start();
    }

    @Override
    public boolean interrupt()
    {
        // Before start(), or after the task finishes, nothing is sent, yet the method still
        // returns true.
        if (started)
        {
            interrupted = true;
            connection.interruptScenario(scenarioId);
        }
        return true;
    }
    private static final String[] strings;
    static
    {
        String[] loc_0 = new String[] 
        {
            "",
            "",
            "",
            "",
            "",
            "",
            "",
        };
        // Each message entry is decoded once at class load; the task's log calls index into this
        // array.
        for (int i = 0; i < loc_0.length; i++)
            loc_0[i] = decode(loc_0[i], 42, 84, 55, 6, 86);
        strings = loc_0;
        alreadyStartedMessage = decode("", 102, 123, 21, 14, 21);
    }

    // Reverses the XOR encoding of the stored string literals
    private static String decode(String value, int k0, int k1, int k2, int k3, int k4)
    {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            // The key cycles by position: index 7 gives 7 % 5 = 2, so k2, and index 5 wraps back
            // to k0.
            switch (i % 5)
            {
                case 0:
                    key = k0;
                    break;
                case 1:
                    key = k1;
                    break;
                case 2:
                    key = k2;
                    break;
                case 3:
                    key = k3;
                    break;
                default:
                    key = k4;
                    break;
            }
            // XOR with the same key is its own inverse, so applying the same five keys again gives
            // back the input.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
