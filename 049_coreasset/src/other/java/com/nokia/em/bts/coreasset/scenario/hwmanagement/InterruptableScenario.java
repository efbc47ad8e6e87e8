package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageOrigin;

/**
 * Scenario which sends a request to the BTS and reports the result.
 * It can be interrupted while waiting for the reply.
 */
public class InterruptableScenario implements Scenario {

	/**
	 * Connection used to exchange the scenario messages with the BTS.
	 */
	BtsConnection connection;

	/**
	 * Receives the status reported by the scenario.
	 */
	HwUnitType unitType;

	/**
	 * true while the scenario is running
	 */
	boolean started;

	/**
	 * Flag sent to the BTS as part of the request.
	 */
	boolean reportOnly;

	/**
	 * Scenario id
	 */

	int scenarioId;


    Logger logger;

    /**
     * Constructor
     * @param reportOnly this flag will be sent to BTS as part of the message
     */
    public InterruptableScenario(BtsConnection b,
    		HwUnitType unitType, boolean reportOnly) {

        this.logger = Logger.getLogger(this.getClass());
        this.connection = b;
        this.unitType = unitType;
        this.reportOnly = reportOnly;
        this.started = false;
    }

    /**
     * Constructor
     * @param target target of the request message
     */
    public InterruptableScenario(BtsConnection b, HwUnitType unitType, boolean reportOnly,
    		MessageOrigin target) {
        this(b, unitType, reportOnly);
        this.target = target;
    }

    /**
     * Target of the request message.
     */
    MessageOrigin target = MessageOrigin.BTS;

    private static final String MESSAGE = decode("");

    /**
     * Decodes a string constant kept in encoded form.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
            case 0:
                key = 43;
                break;
            case 1:
                key = 127;
                break;
            case 2:
                key = 60;
                break;
            case 3:
                key = 117;
                break;
            default:
                key = 14;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Set when the running scenario has been interrupted.
     */
    boolean interrupted;

    /**
     * Start the scenario
     */
    @Override
    public void start() {
        if (started) {
            throw new IllegalStateException(MESSAGE);
        }

        started = true;
        interrupted = false;
        new InterruptableScenarioWorker(this).start();
    }

    @Override
    public boolean interrupt() {

    	if (started) {
    		interrupted = true;
    		connection.interruptScenario(scenarioId);
    	}

    	return true;
    }
}
