/*
 * Runs one antenna data upload to the BTS. start launches a Starter thread for this object, and
 * performScenario builds an AntennaDataMessage from the stored antenna fields, sends it, waits for
 * the reply and reports the outcome to the callback. The public constructors fill either tilt and
 * azimuth or elevation and a data array, and all of them chain through the private base
 * constructor. The started flag lets start succeed once per instance.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.AntennaDataMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import org.apache.log4j.Logger;

public class AntennaDataUpload implements Scenario {

	private int antennaId;
	/**
	 * tilt and azimuth stay 0 when an elevation constructor is used, and elevation and data stay
	 * null when a tilt constructor is used; all four are passed to the message either way.
	 */
	private float tilt;
	private float azimuth;
	private Byte[] data = null;
	private Float elevation = null;

	BtsConnection connection;
	private ScenarioCallback callback;
	boolean started = false;
	private Logger logger;
	int sessionId;
	private Message.Destination messageType = Message.Destination.BTS;
	private static final String[] strings;

	static {
		String[] encoded = { "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			// Decoding runs once at class load. The code below picks texts by array index, so
			// reordering entries changes which text each log call or exception uses.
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
				key = 81;
				break;
			case 1:
				key = 26;
				break;
			case 2:
				key = 122;
				break;
			case 3:
				key = 111;
				break;
			default:
				key = 67;
				break;
			}
			chars[n] = (char) (chars[n] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Shared setup for every public constructor: it binds the logger to the runtime class and
	 * stores the connection, callback and antenna id.
	 */
	private AntennaDataUpload(BtsConnection connection, ScenarioCallback callback, int antennaId) {
		this.logger = Logger.getLogger(this.getClass());
		this.connection = connection;
		this.callback = callback;
		this.antennaId = antennaId;
	}

	public AntennaDataUpload(BtsConnection connection, ScenarioCallback callback, int antennaId, float tilt, float azimuth) {
		this(connection, callback, antennaId);
		this.tilt = tilt;
		this.azimuth = azimuth;
	}

	public AntennaDataUpload(BtsConnection connection, ScenarioCallback callback, int antennaId, float tilt, float azimuth, Message.Destination messageType) {
		this(connection, callback, antennaId, tilt, azimuth);
		this.messageType = messageType;
	}

	public AntennaDataUpload(BtsConnection connection, ScenarioCallback callback, int antennaId, Float elevation, Byte[] data) {
		this(connection, callback, antennaId);
		this.elevation = elevation;
		this.data = data;
	}

	public AntennaDataUpload(BtsConnection connection, ScenarioCallback callback, int antennaId, Float elevation, Byte[] data, Message.Destination messageType) {
		this(connection, callback, antennaId, elevation, data);
		this.elevation = elevation;
		this.messageType = messageType;
	}
        
	@Override
	public void start() {
		// A second call throws before any thread is created, so start launches at most one thread
		// per instance.
		if (started)
			throw new IllegalStateException(strings[5]);
		started = true;
		ScenarioThread thread = new Starter(this);
		thread.start();
	}

	protected Object performScenario() {		
		// Abort if asset in shutdown			
		if (CoreAssetState.isShuttingDown()) {
			logger.debug(strings[4]);
			callback.reportAbort(85);
			// This is the only path that returns true, and it reports an abort with code 85 rather
			// than a failure. No session is created and no message is sent.
			return true;
		}
		sessionId = connection.createScenario();
		AntennaDataMessage message = new AntennaDataMessage(sessionId, antennaId, elevation, data, tilt, azimuth);
		connection.sendToBTS(message);
		// Waits for the reply to this session id with a bound of 60000. A null result, or any
		// reply that is neither an ErrorResponse nor an ErrorMessage, ends in failure code 28.
		Message response = connection.receiveFromBTS(sessionId, 60000L);
                if (response instanceof ErrorResponse) {
			ErrorResponse error = (ErrorResponse) response;
			// An ErrorResponse carries both outcomes: an unsuccessful one forwards the BTS error
			// code, and a successful one reports success.
			if (!error.isSuccessful()) {
				logger.debug(strings[1] + error.getErrorText());
				callback.reportFailure(error.getErrorCode());
				return false;
			}
			logger.debug(strings[0]);
			callback.reportSuccess();
			return false;
                }
		if (response instanceof ErrorMessage) {
			logger.debug(strings[2]);
			callback.reportFailure(68);
			return false;
		}
		logger.debug(strings[3]);
		callback.reportFailure(28);
		return false;
	}

	
	@Override
	public boolean isEnabled() {
		return true;
	}

	public Message.Destination getMessageType() {
		return messageType;
	}

	public void setMessageType(Message.Destination messageType) {
		this.messageType = messageType;
	}
}
