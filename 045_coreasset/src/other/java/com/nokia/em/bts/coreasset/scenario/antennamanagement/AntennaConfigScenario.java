/*
 * Runs one antenna configuration exchange with the base station on a background task and reports
 * the outcome to the controller. execute refuses a second run while started is set, then hands
 * this object to an AntennaConfigTask, which calls runScenario and, in finished, deletes
 * scenarioId on the connection and clears started. runScenario creates a scenario id on the
 * connection, sends an AntennaTiltMessage under it, waits for the reply with that id and maps the
 * reply to antennaConfigured or antennaConfigFailed. connection, log, scenarioId and started are
 * package-visible so the task can read and reset them.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.AntennaTiltMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageOrigin;

import org.apache.log4j.Logger;

public class AntennaConfigScenario implements Scenario {
	/**
	 * Antenna Controller for processing various callbacks.
	 */
	private AntennaController controller;
	
	/**
	 * Fixed at construction and copied into the AntennaTiltMessage on each run, with azimuth
	 * passed before tilt in both the constructors and the message.
	 */
	private int antennaId;
	private float tiltAngle;
	private float azimuthAngle;
	
	/**
	 * Creates a AntennaConfigScenario
	 */
	public AntennaConfigScenario(BtsConnection connection,
			AntennaController controller, int antennaId,
			float azimuthAngle, float tiltAngle) {
		
		// The field initializers below run before this body, so sourceType is already BTS here and
		// stays BTS unless the six-argument constructor or setSourceType replaces it.
		this.connection = connection;
		this.controller = controller;
		this.antennaId = antennaId;
		this.azimuthAngle = azimuthAngle;
		this.tiltAngle = tiltAngle;
	}
	
	/**
	 * Creates an AntennaConfigScenario for the supplied connection
	 * and controller to be executed at a specific origin.
	 */
	public AntennaConfigScenario(BtsConnection connection,
			AntennaController controller, int antennaId, float azimuthAngle,
			float tiltAngle, MessageOrigin originType)
	{
		this(connection, controller, antennaId, azimuthAngle, tiltAngle);
		// Assigned after the delegated constructor has run, so it overrides the BTS default.
		sourceType = originType;
	}

	/**
	 * Set true by execute and reset only by the task's finished, so it stays true for the whole
	 * background run.
	 */
	boolean started = false;
    
	BtsConnection connection;

    Logger log = Logger.getLogger(getClass());

    /**
     * Assigned in runScenario and read by the task's finished; when the disabled path returns
     * early it keeps its previous value, 0 on a first run.
     */
    int scenarioId;

    private MessageOrigin sourceType = MessageOrigin.BTS;
	
	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#execute()
	 */
	@Override
	public void execute() {
        // A second execute before finished has cleared the flag throws IllegalStateException
        // instead of starting a parallel exchange.
        if (started) {
            throw new IllegalStateException(messages[0]);
        }
        started = true;
        // AntennaConfigScenario is run in an own thread
        new AntennaConfigTask(this).start();
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#isSupported()
	 */
	@Override
	public boolean isSupported() {
		return true;
    }
    
    protected Object runScenario() {
    	// When this flag is true, the error branch does not return early, so an error reply also
    	// falls through to the failure report with code 28 at the end.
    	boolean processblocked = XmlMessageParser.continueOnMatch;
    	
        // Reports failure code 85 without creating a scenario id or contacting the base station.
        if (CoreAsset.isScenarioDisabled()) {
        	log.debug(messages[6]);
        	controller.antennaConfigFailed(85, antennaId);
            return true;
        }
        
    	scenarioId = connection.createScenario();
        
        BtsMessage message = new AntennaTiltMessage(
            scenarioId, antennaId, azimuthAngle, tiltAngle, sourceType);

        connection.sendToBTS(message);

        // The reply can be null, which the checks below handle by reporting failure code 28.
        BtsMessage reply = connection.receiveFromBTS(scenarioId);
        
        // Traced with the flag false: accepted gives antennaConfigured and returns; not accepted
        // gives antennaConfigFailed with the reply's error code and returns. With the flag true, a
        // rejected reply reports its own code, then antennaConfigured, then code 28 below.
        if (reply instanceof ErrorMessage) {
            ErrorMessage error = (ErrorMessage) reply;
            boolean accepted = error.isAccepted();
            if (!accepted) {
            	log.debug(messages[3]);
                controller.antennaConfigFailed(error.getErrorCode(), antennaId);
            }
            if (accepted || processblocked) {
            	log.debug(messages[1]);
            	controller.antennaConfigured(antennaId);
            }
            if (!processblocked) {
                return true;
            }
        }
        // Any other reply type, for example a plain result message, is logged with its class and
        // then reported as failure 28.
        if (reply != null) {
        	log.debug(messages[2] + reply.getClass() + messages[4]);
        }
        if (reply == null || processblocked) {
        	log.debug(messages[5]);
        }
        // Reached for null, for non-error replies and for every error reply when the flag is true.
        controller.antennaConfigFailed(28, antennaId);
        return true;
    }

    /**
     * Built once when the class initializes; indexes 0 to 6 are each used by execute or
     * runScenario.
     */
    private static final String[] messages = new String[] {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
    };

    /**
     * Reverses the XOR encoding of the embedded string constants.
     */
    private static String decode(String encoded) {
        // XORs each character with a key taken from a five-entry cycle by index mod 5; applying
        // the same cycle again restores the input, and an empty input yields an empty result.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 95;
                    break;
                case 1:
                    key = 46;
                    break;
                case 2:
                    key = 27;
                    break;
                case 3:
                    key = 78;
                    break;
                default:
                    key = 106;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

	public MessageOrigin getSourceType() {
		return sourceType;
	}

	/**
	 * Only affects the message built by a later runScenario, not one already sent.
	 */
	public void setSourceType(MessageOrigin sourceType) {
		this.sourceType = sourceType;
	}
}
