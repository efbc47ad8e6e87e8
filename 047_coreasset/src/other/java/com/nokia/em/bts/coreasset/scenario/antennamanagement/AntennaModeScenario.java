/*
 * Runs one antenna mode change on the BTS. The constructor maps the integer mode onto one of the
 * stored texts. start checks that the resulting mode is one of two accepted values before
 * launching a Starter thread. performScenario sends an AntennaModeMessage carrying the antenna id,
 * mode, value and destination, then sorts the reply into reportModeSuccess or reportModeFailure,
 * with fixed codes for shutdown, flag, error-message and unrecognised replies.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.AntennaModeMessage;
import com.nokia.em.bts.coreasset.message.BooleanFlagElement;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import org.apache.log4j.Logger;

/**
 * Executor for the antenna mode scenarios.
 *
 */
public class AntennaModeScenario implements Scenario 
{
    private int antennaId;
    private String mode;
    /**
     * value is passed unchanged into the message; it defaults to 0.0, but every constructor
     * overwrites it.
     */
    private float value = 0.0f;
    private static final String modeA;
    private static final String modeB;

    BtsConnection connection;
    private ScenarioCallback callback;
    boolean started = false;
    private Logger logger;
    int sessionId;
    private Message.Destination messageType = Message.Destination.BTS;
    /**
     * Holds mode values, log texts and exception texts, each picked by index.
     */
    private static final String[] strings;

    static {
        modeB = decode("");
        modeA = decode("");
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            strings[n] = decode(encoded[n]);
        }
    }

    // Decodes an XOR-obfuscated string with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
            case 0:
                key = 95;
                break;
            case 1:
                key = 14;
                break;
            case 2:
                key = 80;
                break;
            case 3:
                key = 46;
                break;
            default:
                key = 15;
                break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Start a new  antenna mode scenario
     * 
     * @param connection Connection to the BTS
     * @param callback The callback object to send responses to
     * @param aId The antenna identifier
     * @param mode the antenna mode, 1 or 0
     */
    public AntennaModeScenario(BtsConnection connection, ScenarioCallback callback, int aId, int mode, float value) {
        // strings[12] is the fallback mode: any mode other than 1 or 0, for example 2 or -1,
        // leaves this.mode at strings[12].
        this.mode = strings[12];
        this.logger = Logger.getLogger(this.getClass());
        this.connection = connection;
        this.callback = callback;
        this.antennaId = aId;
        if (mode == 1) {
            this.mode = strings[11];
        }
        else if (mode == 0) {
            this.mode = strings[13];
        }
        this.value = value;
    }
    
     public AntennaModeScenario(BtsConnection connection, ScenarioCallback callback, int aId, int mode, float value, Message.Destination messageType) {
        // Same as the five-argument constructor, then replaces the default BTS destination that is
        // sent with the message.
        this(connection, callback, aId, mode, value);
        this.messageType = messageType;
    }
    
    @Override
	public void start() {
        if (started)
        {
            throw new IllegalStateException(strings[1]);
        }
        // Only a mode equal to strings[3] or strings[0] passes; any other mode logs a warning and
        // throws. The check runs before started is set, so a rejected call leaves the instance
        // unstarted and start can be called again.
        if (!strings[3].equals(this.mode) && !strings[0].equals(this.mode)) {
        	logger.warn(strings[4]);
        	throw new IllegalStateException(strings[2]);
        }
        started = true;
        ScenarioThread thread = new Starter(this); 
        thread.start();
    }

    @Override
	public boolean isEnabled() {
        return true;
    }
    
    protected Object performScenario() {
        
        // Abort if asset in shutdown        
        if (CoreAssetState.isShuttingDown()) {
            logger.debug(strings[6]);
            callback.reportModeFailure(85);
            // Returns true, the only true result, after reporting code 85 through the mode failure
            // path; nothing is sent to the BTS.
            return true;
        }       
        
        sessionId = connection.createScenario();
        // Unlike the data upload scenario, this one puts the destination field into the message.
        AntennaModeMessage modeMessage = new AntennaModeMessage(sessionId, this.antennaId, this.mode, this.value, this.messageType);
        connection.sendToBTS(modeMessage);

        // A null reply, or any type not tested below, falls through every instanceof test to code
        // 28.
        Message response = connection.receiveFromBTS(sessionId, 60000L);
        if (response instanceof ErrorResponse) {
            ErrorResponse error = (ErrorResponse) response;
            // ErrorResponse is tested first, so it alone decides the outcome: success calls
            // reportModeSuccess, and anything else logs and forwards the BTS error code.
            if(error.isSuccessful()) {
                logger.debug(strings[10]);
                callback.reportModeSuccess();
                return false;
            }
            logger.debug(strings[5] + error.getErrorCode());
            callback.reportModeFailure(error.getErrorCode());
            return false;
        }
        if (response instanceof BooleanFlagElement) {
            // something went wrong
            logger.debug(strings[7]);
            // The remaining fixed codes are 40 for a BooleanFlagElement reply and 68 for an
            // ErrorMessage reply.
            callback.reportModeFailure(40);
            return false;
        }
        if (response instanceof com.nokia.em.bts.rp.master.message.ErrorMessage) {
            logger.debug(strings[9]);
            callback.reportModeFailure(68);
            return false;
        }
        logger.debug(strings[8]);
        callback.reportModeFailure(28);
        return false;
    }

    public Message.Destination getMessageType() {
    	return messageType;
    }

    public void setMessageType(Message.Destination messageType) {
    	this.messageType = messageType;
    }
}
