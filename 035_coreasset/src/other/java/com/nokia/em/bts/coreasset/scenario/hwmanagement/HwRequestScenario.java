package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.HwRequestMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;
import com.nokia.em.poseidon.util.xml.XmlEscaper;

/**
 * This scenario can be used to fetch HW information from the BTS.
 * 
 * @see ScenarioListener  
 */
public class HwRequestScenario implements Scenario  {

	private Logger logger;
	private BtsConnection connection;
	private ScenarioListener listener;
	private int scenarioId;
	boolean started;
	private BtsMessage.MessageTarget endpoint = BtsMessage.MessageTarget.BTS;
	
	StringBuffer buffer;
	
	/**
	 * Constructor. Use this constructor to fetch information about a single board based on its fsmId.
	 *
	 * @param connection BTS connection
	 * @param listener Result listener
	 * @param fsmId Board fsmId
	 * @param hwCategory HW category name, or null
	 */
	public HwRequestScenario(BtsConnection connection, ScenarioListener listener, int fsmId, String hwCategory) {
		logger = Logger.getLogger(getClass());
		
		this.connection = connection;
		this.listener = listener; 
	  	buffer = new StringBuffer();
		
		buffer.append(strings[5]);
		buffer.append(fsmId);
		buffer.append(strings[7]);
		if (hwCategory!=null) {
			buffer.append(strings[6]);
			buffer.append(XmlEscaper.escape(hwCategory));
			buffer.append(strings[9]);
		} else {
			buffer.append(strings[8]);
			buffer.append(strings[4]);
		}
	}

	/**
	 * Constructor. Use this constructor to fetch information about specified hw category.
	 *
	 * @param connection BTS connection
	 * @param listener Result listener
	 * @param hwCategory HW category name
	 */
	public HwRequestScenario(BtsConnection connection, ScenarioListener listener, String hwCategory) {
		logger = Logger.getLogger(getClass());
		
		this.connection = connection;
		this.listener = listener; 
	  	buffer = new StringBuffer();
		
		if (hwCategory!=null) {
			buffer.append(strings[3]);
			buffer.append(XmlEscaper.escape(hwCategory));
			buffer.append(strings[1]);
		} else {
			buffer.append(strings[0]);
			buffer.append(strings[2]);
		}
	}
	
	/**
	 * Constructor. Use this constructor to fetch information about a single board based on its fsmId.
	 *
	 * @param connection BTS connection
	 * @param listener Result listener
	 * @param fsmId Board fsmId
	 */
	public HwRequestScenario(BtsConnection connection, ScenarioListener listener, int fsmId) {		
		logger = Logger.getLogger(getClass());
		
		this.connection = connection;
		this.listener = listener; 
	  	buffer = new StringBuffer();
		
		buffer.append(strings[11]);
		buffer.append(fsmId);
		buffer.append(strings[10]);
	}
	
	public HwRequestScenario(BtsConnection connection, ScenarioListener listener, int fsmId, String hwCategory,
			BtsMessage.MessageTarget endpoint) {
		this(connection, listener, fsmId, hwCategory);
		this.endpoint = endpoint;
	}


	public HwRequestScenario(BtsConnection connection, ScenarioListener listener, String hwCategory,
			BtsMessage.MessageTarget endpoint) {
		this(connection, listener, hwCategory);
		this.endpoint = endpoint;
	}


	public HwRequestScenario(BtsConnection connection, ScenarioListener listener, int fsmId,
			BtsMessage.MessageTarget endpoint) {
		this(connection, listener, fsmId);
		this.endpoint = endpoint;
	}

	/**
	 * @see Scenario#start()
	 */
	@Override
	public void start() {
		if(started) throw new IllegalStateException(strings[18]);
		started = true;
		ScenarioThread worker = new HwRequestWorker(this);
		worker.start();
	}

	/**
	 * @see Scenario#isEnabled()
	 */
	@Override
	public boolean isEnabled() {
		return true;
	}
	
	/**
	 * Executes this scenario. 
	 * 
	 * @return always true; the outcome is reported to the listener
	 */	
	protected Object execute() {

		if(CoreAssetFactory.isSnapshotMode()) {
			logger.debug(strings[13]);
			listener.onFailure(85); 
			return true;
		}
		
		scenarioId = connection.createScenario();

		/* Build request message */ 
		HwRequestMessage requestMessage = new HwRequestMessage(scenarioId, buffer.toString(), endpoint);

		/* Send the request and wait for the response */
		connection.sendToBTS(requestMessage);
		BtsMessage message = connection.receiveFromBTS(scenarioId, 60000L);
		connection.deleteScenario(scenarioId);
		
		/* Check result */
		if(message instanceof ResponseMessage) {
			ResponseMessage response = (ResponseMessage)message;
			if(response.isSuccess()) {
				/* Success */
				logger.debug(strings[12]);
				listener.onSuccess();
			} else {
				/* Failure */
				logger.debug(strings[16]);
				listener.onFailure(response.getResultCode());
			}
		} else if(message instanceof ErrorMessage) {
			logger.debug(strings[17]);
			listener.onFailure(68);
		} else if(message == null) {
			logger.error(strings[15]);
		} else {
			logger.error(strings[14]);
			listener.onFailure(28); /* Fake result */
		}
		
		return true;
	}

	public BtsMessage.MessageTarget getEndpoint() {
		return endpoint;
	}


	public void setEndpoint(BtsMessage.MessageTarget endpoint) {
		this.endpoint = endpoint;
	}
	
	private static final String strings[] = unmask(
		"", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", ""
	);

	/**
	 * Unmasks the given literals by XOR with a repeating five-value key.
	 */
	private static String[] unmask(String... masked) {
		String[] result = new String[masked.length];
		for (int i = 0; i < masked.length; i++) {
			char[] chars = masked[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int key;
				switch (j % 5) {
				case 0:
					key = 75;
					break;
				case 1:
					key = 32;
					break;
				case 2:
					key = 70;
					break;
				case 3:
					key = 21;
					break;
				default:
					key = 109;
					break;
				}
				chars[j] = (char) (chars[j] ^ key);
			}
			result[i] = new String(chars).intern();
		}
		return result;
	}
}
