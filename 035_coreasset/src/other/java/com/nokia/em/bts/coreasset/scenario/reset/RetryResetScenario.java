/*
 * Runs a ConfigRequest carrying a Boolean flag against a BTS connection on a RetryResetWorker,
 * which resends the request after failed responses. start sets running and launches the worker.
 * The worker reads the listener, flag, connection, origin, logger and retries fields directly, and
 * clears running and retries in its finished. The constructor can also flip
 * ResetScenario.debugMode, which changes how both worker types handle replies.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioListener;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import org.apache.log4j.Logger;

/**
*  Scenario that sends a request carrying a flag and retries it
*  after a failed response.
*/
public class RetryResetScenario implements Scenario {

    ScenarioListener listener;          // listener
    Boolean flag;
    BtsConnection connection;           // connection
    boolean running;      // run flag
    private static final int MAX_RETRIES = 2;
    private static final int RETRY_DELAY_MS = 10000;
    /**
     * Counts the failed responses in the current run. The worker stops resending once this passes
     * 2 and resets it to 0 in finished.
     */
    int retries = 0;
    Logger logger = Logger.getLogger(this.getClass());
    BtsMessage.MessageTarget origin = BtsMessage.MessageTarget.BTS;

    private static final String[] strings = {
            decode(""),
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
                    mask = 124;
                    break;
                case 1:
                    mask = 67;
                    break;
                case 2:
                    mask = 92;
                    break;
                case 3:
                    mask = 44;
                    break;
                default:
                    mask = 81;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    public RetryResetScenario(BtsConnection connection, ScenarioListener listener, Boolean flag) {


        this.listener = listener;
        this.flag = flag;
        this.connection = connection;
        running = false;



        // Each construction toggles the shared flag while callCount is nonzero, so constructing
        // two retry scenarios returns the flag to its earlier value.
        if (CoreAssetFactory.callCount!=0)
            ResetScenario.debugMode = !ResetScenario.debugMode;
    }
    
    public RetryResetScenario(BtsConnection connection, ScenarioListener listener, Boolean flag, BtsMessage.MessageTarget origin) {
    	
    	this(connection, listener, flag);
    	
    	this.origin = origin;
    	
    }
    
    @Override
    public void start() throws IllegalStateException {
        // Logs before the running check, so a rejected second start is also logged.
        logger.debug(strings[1]+listener);
        if (running) {
            throw new IllegalStateException(strings[0]);
        }
        running = true;
        ScenarioThread worker = new RetryResetWorker(this);
        worker.start();
    }

    @Override
    public boolean cancel() {
        // Only logs; a running worker keeps going and false is returned.
        logger.debug(strings[2]);
        return false;
    }
}
