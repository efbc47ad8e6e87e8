package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import org.apache.log4j.Logger;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

/** Scenario that sends a single request to the BTS from a worker thread and
 * reports the outcome to its listener */
public class HwManagementScenario implements Scenario
{
    BtsConnection connection;
    ScenarioListener listener;
    boolean running;
    int scenarioId;
    Logger logger = Logger.getLogger(getClass()); 
    
    boolean resetRequested;
    
    /** Creates the scenario with the flag passed on in the request */
    public HwManagementScenario( BtsConnection connection, ScenarioListener listener,
            boolean resetRequested)
    {
        this.connection = connection;
        this.listener = listener;
        this.resetRequested = resetRequested;
        this.running = false;
    }
    
    BtsMessage.MessageTarget deviceType = BtsMessage.MessageTarget.BTS;

    private static final String STRING = decode("");

    /** Reverses the XOR masking applied to the string constant */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 1;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 89;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    /** Creates the scenario for the given device type */
    public HwManagementScenario( BtsConnection connection, ScenarioListener listener,
            boolean resetRequested, MessageTarget deviceType)
    {
        this(connection, listener, resetRequested);
        this.deviceType = deviceType;
    }

    /** Starts the worker thread; fails if the scenario is already running. */
    @Override
    public void a()
    {
    	if (running)
    		throw new IllegalStateException(STRING);
    	running = true;
    	interrupted = false;
        (new HwManagementWorker(this)).start();
    }

    /** Tries to interrupt the scenario if started. If
     * scenario not started, does nothing. */
    @Override
    public boolean b()
    {
        if(running) {
            interrupted = true;
            connection.interruptScenario(scenarioId);
        }
        return true;
    }
    
    boolean interrupted;
}
