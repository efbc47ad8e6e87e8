/*
 * Runs a one-shot BTS reset scenario. start() marks the runner busy and hands it to a
 * ScenarioWorker background task, which reads the connection, reporter, retry flag, target type
 * and logger from these package-visible fields. The worker also keeps its retry count in this
 * runner's attempts field. Its cleanup clears started, so a second start() throws until that
 * cleanup has run.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import org.apache.log4j.Logger;

public class ScenarioRunner implements Scenario {
	
	/**
	 * Leaves targetType at its BTS default; retryEnabled is passed unchanged into each
	 * ResetRequest the worker sends.
	 */
	public ScenarioRunner(final BtsConnection connection,
						  final BtsStatusReporter listener, final Boolean retryEnabled) {
		this.logger = Logger.getLogger(this.getClass());
		this.connection = connection;
		this.retryEnabled = retryEnabled;
		this.listener = listener;
	}
	
	public ScenarioRunner(final BtsConnection connection,
						  final BtsStatusReporter listener,	final Boolean retryEnabled, BtsMessage.MessageTarget targetType) {
		
		// Chains to the three-argument constructor first so the logger and other fields are set
		// before the given target type replaces the default.
		this(connection, listener, retryEnabled);
		this.targetType = targetType;
	}
    
    boolean started = false;
    
    @Override
    public void start() {
    	// Guards against overlapping runs; in this code the flag is set back to false only by
    	// ScenarioWorker.cleanup.
    	if (started)
    		throw new IllegalStateException(MESSAGES[1]);
    	started = true;
    	new ScenarioWorker(this).start();
    } // start
    
    /** Default logger. */
    Logger logger;

    // BTS connection
    BtsConnection connection;

    // Signaling to initiate reset with
    BtsMessage.MessageTarget targetType = BtsMessage.MessageTarget.BTS;

    // Callbacks
    BtsStatusReporter    listener;
    
    Boolean retryEnabled;


    /** Maximum number of attempts. */
    private static final int MAX_ATTEMPTS = 2;

    /** Number of milliseconds between 2 attempts. */ 
    private static final int RETRY_DELAY_MS = 10 * 1000;

    /** Number of attempts so far. */
    int attempts = 0;

    /** Log texts, stored XOR-encoded and decoded when the class is loaded. */
    private static final String[] MESSAGES;

    static {
        String[] encoded = { "", "" };
        MESSAGES = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                // Each character is XORed with a key picked by its position, and the result is
                // interned.
                chars[pos] = (char) (chars[pos] ^ keyAt(pos));
            }
            MESSAGES[index] = new String(chars).intern();
        }
    }

    /**
     * The keys repeat every five positions, so positions 2 and 7, for example, get the same key.
     */
    private static int keyAt(int pos) {
        switch (pos % 5) {
        case 0:
            return 126;
        case 1:
            return 18;
        case 2:
            return 16;
        case 3:
            return 71;
        default:
            return 7;
        }
    }

    /**
     * Always answers true after a debug log, so callers never wait on this runner.
     */
    @Override
    public boolean isReady() {
        logger.debug(MESSAGES[0]);
        return true;
    }
    
    public BtsMessage.MessageTarget getTargetType() {
        return targetType;
    }

    public void setTargetType(BtsMessage.MessageTarget targetType) {
        this.targetType = targetType;
    }
    
} // class
