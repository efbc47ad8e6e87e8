/*
 * Holds the settings for one scenario run (connection, listener, path, priority, destination) and
 * hands the loading to a ScenarioWorker running as a background task. The worker writes the
 * scenario id back into scenarioId and clears started in its cleanup, so start can be called again
 * only after that. deliver then sends a CoreAssetFlags message tagged with that id to the same
 * target.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.CoreAssetFlags;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

import org.apache.log4j.Logger;

public class ScenarioRunner implements Scenario {

    /**
     * These fields are package-private because ScenarioWorker reads them directly and writes
     * scenarioId and started.
     */
    BtsConnection connection;
    ScenarioListener callback;
    String path;
    int priority;
    /**
     * This stays zero until the worker stores the id returned by createScenario, and deliver uses
     * whatever value is here when it is called.
     */
    int scenarioId;

    public ScenarioRunner(BtsConnection connection, ScenarioListener callback, String path, int priority) {
        this.connection = connection;
        this.callback = callback;
        this.path = path;
        this.priority = priority;
    }

    public ScenarioRunner(BtsConnection connection, ScenarioListener callback, String path, int priority, Destination d) {
    	this(connection, callback, path, priority);
    	// This runs after the delegated constructor, so it replaces the BTS default set by the
    	// field initializer.
    	this.target = d;
	}

	boolean started = false;

    Destination target = Destination.BTS;
    
    /**
     * getClass makes a subclass log under its own class name, and the worker also logs through
     * this logger.
     */
    Logger logger = Logger.getLogger(getClass());

    private static final String[] STRINGS;

    static {
        String[] strings = new String[3];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        STRINGS = strings;
    }

    // strings are stored XOR-encoded with a repeating five-value key and decoded once at class load
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 74;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 103;
                    break;
                default:
                    key = 33;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public void start() {
        // A second start before the worker's cleanup resets the flag fails here instead of
        // launching a parallel worker.
        if (started)
            throw new IllegalStateException(STRINGS[0]);
        started = true;
        new ScenarioWorker(this).start();
    }

    @Override
    public boolean deliver() {
    	// With no connection nothing is sent and an error is logged, but true is still returned.
    	if (this.connection != null) {
    		CoreAssetFlags scenarioMessage = new CoreAssetFlags(this.scenarioId, STRINGS[2], this.target);
    		try {
    			this.connection.sendToBTS(scenarioMessage);
    			return true;	
    		} catch (IllegalStateException e) {
    			throw e;
			}
    	}
    	logger.error(STRINGS[1]);
    	return true;
    }

	public Destination getTarget() {
		return target;
	}

	public void setTarget(Destination target) {
		this.target = target;
	}
    
}
