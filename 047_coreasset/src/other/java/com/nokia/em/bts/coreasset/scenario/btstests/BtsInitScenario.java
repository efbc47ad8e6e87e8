package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message.Destination;
import org.apache.log4j.Logger;

/**
 * Performs the boot-time initialization sequence with the BTS.  Calls the
 * appropriate method on the InitListener at the appropriate time.
 * <p>
 * This class implements the Scenario interface so it can be started like
 * other scenarios.  In this case it will start the associated InitTask.  This
 * class also implements a verify method which only logs a debug message.
 * 
 * @see com.nokia.em.bts.rp.master.tool.ScenarioThread
 * @see com.nokia.em.bts.coreasset.scenario.Scenario
 * @see InitTask
 * @see InitListener
 */
public class BtsInitScenario implements Scenario {

	BtsConnection connection = null;
	InitListener listener = null;
	Boolean flag = null;
	
	/**
	 * Creates a new BtsInitScenario object.
	 *
	 * @param connection  The connection to be used
	 * @param listener  The listener to call if something happens
	 * @param flag  The flag sent with the reset request
	 */
	public BtsInitScenario(BtsConnection connection, InitListener listener, Boolean flag) {
		logger = Logger.getLogger(this.getClass());
		this.connection = connection;
		this.flag = flag;
		this.listener = listener;
	}
	
	public BtsInitScenario(BtsConnection connection, InitListener listener,Boolean flag,Destination messageType){
		this(connection, listener,flag);
		this.messageType = messageType;
	}

	boolean started = false;
	Logger logger;
	Destination messageType= Destination.BTS;

	final private static int MAX_RETRIES = 2;
	final private static int RETRY_DELAY_MS = 10000;
	int failureCount = 0;

	private static final String[] STRINGS = { decode(""), decode("") };
	
	/**
	 * Starts a new InitTask to perform the initialization sequence.  If start
	 * is called while a previous InitTask is still running this causes an
	 * exception.
	 * 
	 * @see InitTask
	 * @throws IllegalStateException  If a previous InitTask is still running
	 */
	@Override
	public void start() {
		
		if (started) {
			throw new IllegalStateException(STRINGS[1]);
		}
		
		started = true;

		InitTask task = new InitTask(this);
		task.start();
		
	}

	/**
	 * Only logs a debug message, always returns true.
	 * 
	 * @return Always returns true
	 */
	@Override
	public boolean verify() {
		
		logger.debug(STRINGS[0]);
		
		return true;
	}
	
	public Destination getMessageType() {
		return messageType;
	}

	public void setMessageType(Destination messageType) {
		this.messageType = messageType;
	}

	/**
	 * Decodes an XOR-obfuscated string.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 50;
				break;
			case 1:
				key = 122;
				break;
			case 2:
				key = 75;
				break;
			case 3:
				key = 40;
				break;
			default:
				key = 24;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
}
