/*
 * Runs one reset of the BTS. start() marks the scenario busy and hands it to a ResetTask, which
 * calls back into createMessage and reports through listener. The task's cleanup clears started
 * again. The fields are protected or package-visible because ResetTask reads them directly, and
 * subclasses such as ExtendedResetScenario replace createMessage. The static toggle is shared with
 * ResetTask, RetryResetScenario and RetryResetTask.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioCallback;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

import org.apache.log4j.Logger;

/**
 * Sends a reset request to the BTS from a background task and reports the
 * result to the listener.
 */
public class ResetScenario implements Scenario {

    /**
     * Receives exactly the callbacks chosen by ResetTask: onSuccess, or onFailure with an error
     * code.
     */
    protected ScenarioCallback listener;
    /**
     * -1 means no BTS id was given, and createMessage then uses the message constructor without an
     * id.
     */
    protected int btsId = -1;
    protected BtsConnection connection;
    /**
     * True from start() until ResetTask.cleanup, which blocks a second concurrent run of the same
     * scenario.
     */
    protected boolean started;
    Logger log = Logger.getLogger(getClass());
    protected MessageTarget origin = MessageTarget.BTS;
    
    /**
     * Process-wide and unsynchronized. The btsId constructors read it, RetryResetScenario's
     * constructor flips it when CoreAssetFactory.invocationCount is non-zero, and both tasks read
     * it once at the start of execute.
     */
    static public boolean toggle = false;

    // Encoded message texts
    private static final String[] TEXTS = {
            decode(""), decode("")
    };

    // Reverses the XOR encoding of the texts above
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 93;
                    break;
                case 1:
                    key = 63;
                    break;
                case 2:
                    key = 38;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 115;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

	
	/**
	 * Create a new reset scenario.
	 * <p>
	 * Default origin = BTS. 
	 */
	public ResetScenario(final BtsConnection connection, final ScenarioCallback listener) {
		this.listener = listener;
		this.connection = connection;
		this.started = false;
	}
	
	/**
	 * Create a new reset scenario.
	 */
	public ResetScenario(BtsConnection connection, ScenarioCallback listener, MessageTarget origin) {
		// Runs the two-argument constructor first, then replaces the default BTS origin.
		this(connection, listener);
		this.origin = origin;
	}
	
	/**
	 * Create a new reset scenario.
	 * <p>
	 * Default origin = BTS.
	 */
	public ResetScenario(final BtsConnection connection, final ScenarioCallback listener, final int btsId) {
		this.listener = listener;
		this.btsId = btsId;
		this.connection = connection;
		this.started = false;
	    // Only the btsId constructors touch the shared counter, and only while toggle is true. For
	    // example, a count of 4 becomes 5.
	    if(toggle)
        {
            int varToMatchProperty = CoreAssetFactory.invocationCount;
            CoreAssetFactory.invocationCount = ++varToMatchProperty;
        }
	}

	/**
	 * Create a new reset scenario.
	 */
    public ResetScenario(BtsConnection connection, ScenarioCallback listener, int btsId, MessageTarget origin) {
        this(connection, listener, btsId);
        this.origin = origin;
    }
	
	/**
	 * Called by ResetTask with the id from connection.createScenario(), so each run gets a message
	 * tied to its own scenario.
	 */
	protected ScenarioMessage createMessage(int id){
	    try {
	        ScenarioMessage msg;
	        // Chooses the message form from the sentinel. With btsId = 7 the id-bearing
	        // constructor is used, and with -1 it is left out.
	        if (btsId == -1) {
	            msg = new ScenarioMessage(id, origin);
	        } else {
	            msg = new ScenarioMessage(id, btsId, origin);
	        }
	        return msg;
	    } catch (IllegalStateException ie){
	        throw ie;
	    } 
	}

   @Override
    public void start() {
       try {
           // A second start() before cleanup has run throws IllegalStateException without starting
           // another task.
           if (started){
                throw new IllegalStateException(TEXTS[1]);
            }
        } catch (IllegalStateException ie) {
            throw ie;
        }
		// Set before the task starts, so a start() call that arrives while the task runs is
		// already rejected.
		started = true;
		(new ResetTask(this)).start();
	}

	@Override
	public boolean cancel() {
		// Only logs. The running task is not stopped, and false is returned.
		log.debug(TEXTS[0]);

		return false;
	}
	
}
