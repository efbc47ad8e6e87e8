/*
 * Holds the settings for one scenario run against a base station and starts that run in the
 * background. start9 refuses a second start while a run is active and hands the object to a
 * ScenarioTask. That task writes scenarioId and clears started when it finishes. execute later
 * uses the stored id and target to send a ScenarioCommand over the same connection.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.ScenarioCommand;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.types.MessageTarget;

import org.apache.log4j.Logger;

public class BtsScenario2 implements Scenario {

    BtsConnection connection;
    BtsListener listener;
    String fileName;
    int mode;
    /**
     * Stays 0 until ScenarioTask stores the id from createScenario, so execute called before that
     * sends the command with id 0.
     */
    int scenarioId;

	public BtsScenario2(BtsConnection connection, BtsListener listener, String fileName, int mode) {
		super();
		this.connection = connection;
		this.listener = listener;
		this.fileName = fileName;
		this.mode = mode;
	}

	public BtsScenario2(BtsConnection connection, BtsListener listener, String fileName, int mode, MessageTarget target) {
		this(connection, listener, fileName, mode);
		this.target = target;
	}


	/**
	 * Set by start9 and cleared only by ScenarioTask.cleanup, so it stays true for the whole run.
	 */
	boolean started = false;
    /**
     * Field initialisers run before the constructor body, so the five-argument constructor
     * overrides this BTS default after this(...) returns.
     */
    MessageTarget target = MessageTarget.BTS;
    Logger logger = Logger.getLogger(this.getClass());

    // Obfuscated string table, decoded once when the class is loaded
    private static final String[] STRINGS = {
            decode(""),
            decode(""),
            decode("")
    };

    /**
     * XORs each char with a key picked by its index mod 5; index 7, for example, uses key 48.
     * Applying it twice gives back the input, and the result is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 28;
                break;
            case 1:
                key = 8;
                break;
            case 2:
                key = 48;
                break;
            case 3:
                key = 77;
                break;
            default:
                key = 16;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

	@Override
	public void start9() {
		// A second call before the running task's cleanup throws instead of starting a parallel
		// run.
		if (started) {
			throw new IllegalStateException(STRINGS[2]);
		}
		started = true;
		ScenarioTask task = new ScenarioTask(this);
		task.start();
    }

    @Override
    public boolean execute() {

        // Returns true whether or not the command was sent.
        if (connection != null) {
        
	            ScenarioCommand scommand = new ScenarioCommand(scenarioId,
	                    STRINGS[1], target);
	            connection.sendToBTS(scommand);
        
        } else {  		
        	
            logger.error(STRINGS[0]);
        }
        
        return true;
    }

    public MessageTarget getTarget() {
        return target;
    }

    public void setTarget(MessageTarget target) {
        this.target = target;

    }
}
