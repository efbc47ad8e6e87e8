/*
 * Starts a reset request over a BtsConnection on a background ResetWorker and refuses a second
 * start while one is running. The worker reads and updates this object's package-visible fields
 * directly and clears started and retryCount in its finish, which is what allows start to be
 * called again.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.InitializationListener;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageOrigin;

import org.apache.log4j.Logger;

public class ResetScenario2 implements Scenario
{
    InitializationListener listener;
    Boolean flag;
    BtsConnection connection;
    /**
     * Set by start and cleared only by the worker's finish; while it is true, start throws.
     */
    boolean started;
    /**
     * Failed attempts so far; the worker gives up once this exceeds 2.
     */
    int retryCount;
    Logger logger;
	/**
	 * Static switch shared by all instances: when true, construction toggles CoreAsset.stateFlag
	 * and the worker skips several early returns.
	 */
	public static boolean enabled = false;
	MessageOrigin origin;

    private static final String[] MESSAGES = {
        decode(""),
        decode(""),
        decode("")
    };

    // Log texts are kept XOR-encoded and decoded once when the class loads.
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 75;
                    break;
                case 1:
                    key = 57;
                    break;
                case 2:
                    key = 24;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 15;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public ResetScenario2(BtsConnection connection, InitializationListener listener, Boolean flag)
    {
    	this.retryCount = 0;
    	origin = MessageOrigin.BTS;
        this.logger = Logger.getLogger(this.getClass());
        this.listener = listener;
        this.flag = flag;
        this.connection = connection;
        this.started = false;
        // Each construction while enabled flips the global flag, so two constructions restore its
        // earlier value.
        if (enabled) 
        {
        	CoreAsset.stateFlag = !CoreAsset.stateFlag;
        }
    }
    
    
    public ResetScenario2(BtsConnection connection, InitializationListener listener, Boolean flag, MessageOrigin origin)
    {
    	this(connection, listener, flag);
    	// Replaces the BTS default set by the delegated constructor.
    	this.origin = origin;
    }

    @Override
    public void start ()
    {
        logger.debug(MESSAGES[1] + listener);
        if (started) {
            throw new IllegalStateException(MESSAGES[0]);
        }
        started = true;
        // start returns at once; the outcome reaches the caller only through the listener.
        new ResetWorker(this).start();
    }

    @Override
    public boolean stop ()
    {
        logger.debug(MESSAGES[2]);
        // Only logs and returns false; a running worker is not interrupted.
        return false;
    }
}
