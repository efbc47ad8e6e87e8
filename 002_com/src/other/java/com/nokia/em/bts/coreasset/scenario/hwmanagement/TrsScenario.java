package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetUtil;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.message.TrsRequest;
import com.nokia.em.bts.rp.master.message.TrsResponse;

import org.apache.log4j.Logger;

/**
 * TRS scenario. The scenario sends a TrsRequest for the target to BTS.
 * After that, the scenario waits for TrsResponse messages from BTS and passes
 * each one to client's callback until the last one is received.
 * Other responses and timeouts are reported to the callback as result codes.
 * 
 */
public class TrsScenario implements Scenario {
	/** XOR key of the encoded message strings */
    private final static int[] KEY = {17, 96, 98, 105, 15};
	/** message strings, stored encoded */
    private final static String[] messages = decode(new String[]{
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		""
    });

    /** log4j logger */
    private Logger logger = Logger.getLogger(this.getClass());
    /** connection to BTS */
    BtsConnection connection;
    /** callback which receives the result message from BTS */
    private TrsCallback callback;
    /** target name */
    private String targetName ;
    /** target type */
    private TargetType mode = TargetType.TRS;
    /** indicates that scenario is running and has to be stopped before restart */
    boolean running = false;
    /** scenario's id in connection's scenario id space */
    int scenarioId ;

    /**
     * Constructor.
     * @param connection connection to BTS
     * @param callback callback which receives result message (or timeout or error information)
     * @param targetName target name
     */
    public TrsScenario(BtsConnection connection, TrsCallback callback, String targetName) {
        this.connection = connection;
        this.callback = callback;
        this.targetName = targetName;
    }

    /**
     * Constructor.
     * @param connection connection to BTS
     * @param callback callback which receives result message (or timeout or error information)
     * @param targetName target name
     * @param mode target type
     */
    public TrsScenario(BtsConnection connection, TrsCallback callback, String targetName, TargetType mode) {
        this.connection = connection;
        this.callback = callback;
        this.targetName = targetName;
        this.mode = mode;
    }

    /**
     * Decodes the given strings by XOR-ing each character with the key.
     */
    private static String[] decode(String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ KEY[i % KEY.length]);
            }
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * Start scenario thread.
     */
    @Override
    public void start() {
    	if(running) {
    		throw new IllegalStateException(messages[0]);
    	}
    	running = true;
        new TrsWorker(this).start();
    }

    protected Object doScenario() {
        
        if(CoreAssetUtil.isBtsCommunicationDisabled()) {
        	logger.debug(messages[2]);
        	callback.onResultCode(85);
            return true;
        }
        
        scenarioId = connection.createScenario();
        TrsRequest message = new TrsRequest(scenarioId, targetName, TargetType.TRS);
        connection.sendToBTS(message);

        // Wait response for timeout time
        boolean ready = false;
        while (!ready) {
            BtsMessage response = connection.receiveFromBTS(scenarioId, 60000);
            if (response instanceof TrsResponse) {
                TrsResponse trs = (TrsResponse) response;
           		ready = trs.isLast();
           		logger.debug(messages[4]);
        		callback.onResultMessage(trs);
            } else if (response instanceof ErrorMessage2) {
                logger.debug(messages[1]);
                callback.onResultCode(68);
                ready = true;
            } else {
            	logger.debug(messages[3]);
            	callback.onResultCode(28);
                ready = true;
            }
        }
        return true;
    }

    /**
     * Interrupts the scenario.
     * @return always returns true
     */
    @Override
    public boolean interrupt() {
        logger.debug(messages[7]);
        if(connection != null) {
            logger.debug(messages[6]);
            connection.interruptScenario(scenarioId);
        }
        running = false;
        logger.debug(messages[5]);
        return true;
    }

	public TargetType getMode() {
		return mode;
	}

	public void setMode(TargetType mode) {
		this.mode = mode;
	}
}
