/*
 * Runs one reset request against a BTS connection on a background ResetWorker and reports the
 * outcome to a listener. start sets the running flag and hands this object to the worker, which
 * reads the connection, listener, origin and logger fields directly and calls createRequest to
 * build the message. The worker clears running when it finishes. Subclasses change only the
 * request, by overriding createRequest. The static debugMode flag is shared by every instance and
 * by both worker types.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ResetRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioListener;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import org.apache.log4j.Logger;

public class ResetScenario implements Scenario {

    protected ScenarioListener listener;          // listener

    /**
     * -1 means no BTS id was given, and createRequest then builds the request without one.
     */
    protected int btsId = -1; // optional
    protected BtsConnection connection;           // connection

    protected boolean running;      // run flag
    Logger logger = Logger.getLogger(this.getClass());
    protected BtsMessage.MessageTarget origin = BtsMessage.MessageTarget.BTS;

    // Shared mode flag that changes how the workers continue after a reply
    public static boolean debugMode;

    /**
     * Index 0 is the exception message for a second start and index 1 is the debug log text for
     * cancel.
     */
    private static final String[] strings = {
            decode(""),
            decode("")
    };

    // Decodes a string constant that is stored XOR-masked
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 66;
                    break;
                case 1:
                    mask = 106;
                    break;
                case 2:
                    mask = 104;
                    break;
                case 3:
                    mask = 28;
                    break;
                default:
                    mask = 4;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    public ResetScenario(BtsConnection connection, ScenarioListener listener) {

        this.listener = listener;
        this.connection = connection;
        running = false;
    }
    
    public ResetScenario(BtsConnection connection, ScenarioListener listener, BtsMessage.MessageTarget origin) {
    	
    	this(connection, listener);
    	
    	this.origin = origin;
    	
    }

    public ResetScenario(BtsConnection connection, ScenarioListener listener, int btsId) {

        this.listener = listener;
        this.btsId = btsId;
        this.connection = connection;
        running = false;

        // Only this constructor, and the one chaining to it, count calls, and only while debugMode
        // is set; RetryResetScenario reads this count when it is constructed.
        if (debugMode) {
            CoreAssetFactory.callCount++;
        }

    }
    

    
    public ResetScenario(BtsConnection connection, ScenarioListener listener, int btsId, BtsMessage.MessageTarget origin) {
        this(connection, listener, btsId);
    	
    	this.origin = origin;
    
    }

	protected ResetRequest createRequest(int scenarioId) throws IllegalStateException {
		try {
		    
			// Example: btsId -1 gives ResetRequest(scenarioId, origin), while btsId 3 falls
			// through to the three-argument form below.
			if (btsId == -1) { 
		        return new ResetRequest(scenarioId, origin);
		    }
		    
		}  catch (IllegalStateException caught){
		    throw caught;
		}
	
		return new ResetRequest(scenarioId,btsId, origin);                  

	}

    @Override
    public void start() throws IllegalStateException {
        // Only one worker runs at a time. running is cleared in the worker's finished, so start
        // can be called again only after that.
        if (running) {
            throw new IllegalStateException(strings[0]);
        }
        running = true;
        ScenarioThread worker = new ResetWorker(this);
        worker.start();
    }

    @Override
    public boolean cancel() {
    	
        // Only logs and returns false; a worker that has started is not stopped.
        logger.debug(strings[1]);
        
		return false;
    }
}
