package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.HwManagementMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageOrigin;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage;
import com.nokia.em.poseidon.util.xml.XmlUtil;
import org.apache.log4j.Logger;

/**
 * Scenario that sends a HW management command to the BTS and reports
 * the reply to a callback.
 * 
 */
public class HwManagementScenario implements Scenario {

	private Logger logger;
	private BtsConnection connection;
	private HwScenarioCallback callback;

	private int scenarioId;
	boolean running;

    private MessageOrigin source = MessageOrigin.BTS;
	StringBuffer commandBuffer;

	/**
	 * Constructor of this class.
	 * 
	 * @param conn				Bts connection.
	 * @param callback			Callback.
	 * @param testLanPort		LAN port number in test mode.
	 * @param testLanAddress	LAN address in test mode.
	 * 			
	 */
	public HwManagementScenario(BtsConnection conn, HwScenarioCallback callback,
			int testLanPort, String testLanAddress) {
		logger = Logger.getLogger(this.getClass());
		this.connection = conn;
		this.callback = callback;

		commandBuffer = new StringBuffer();
		commandBuffer.append(strings[13 ]);
		commandBuffer.append(testLanPort);
		commandBuffer.append(strings[9 ]);

		if (testLanAddress != null) {

			commandBuffer.append(strings[10 ]);
			commandBuffer.append(testLanAddress);
			commandBuffer.append(strings[11 ]);

		} else {

			commandBuffer.append(strings[8 ]);
			commandBuffer.append(strings[12 ]);
			
		}
	}
	
	
	public HwManagementScenario(BtsConnection conn, HwScenarioCallback callback,
			int testLanPort, String testLanAddress, MessageOrigin source) {
		this(conn, callback, testLanPort, testLanAddress);
		this.source = source;
	}
	
	/**
	 * Constructor of this class for start mode.
	 * 
	 * @param conn	
	 * 						Bts connection.
	 * @param callback
	 * 						Callback.
	 * @param star
	 * 						STAR.
	 * 			
	 */
	public HwManagementScenario(BtsConnection conn, HwScenarioCallback callback,
			String star) {

		logger = Logger.getLogger(this.getClass());
		this.connection = conn;
		this.callback = callback;

		commandBuffer = new StringBuffer();

		if (star != null) {

			commandBuffer.append(strings[15 ]);
			commandBuffer.append(XmlUtil.escape(star));
			commandBuffer.append(strings[16 ]);

		} else {

			commandBuffer.append(strings[18 ]);
			commandBuffer.append(strings[17 ]);

		}
	}
	
	
	public HwManagementScenario(BtsConnection conn, HwScenarioCallback callback,
			String star, MessageOrigin source) {
		this(conn, callback, star);
		this.source = source;
	}

	/**
	 * Constructor of this class for list mode.
	 * 
	 * @param conn
	 *            Bts connection.
	 * @param callback
	 *            Callback.
	 * @param idList
	 *            Id list.
	 * 			
	 */
	public HwManagementScenario(BtsConnection conn, HwScenarioCallback callback,
			int idList) {

		logger = Logger.getLogger(this.getClass());
		this.connection = conn;
		this.callback = callback;

		commandBuffer = new StringBuffer();
		commandBuffer.append(strings[1 ]);
		commandBuffer.append(idList);
		commandBuffer.append(strings[0 ]);
	}

	public HwManagementScenario(BtsConnection conn, HwScenarioCallback callback,
			int idList, MessageOrigin source) {
		this(conn, callback, idList);
		this.source = source;
	}

	
	/**
	 * Starts this scenario.
	 */
	@Override
	public void start() {
		
        if (running)
            throw new IllegalStateException(strings[14 ]);
		running = true;
		(new HwManagementScenarioTask(this)).start();
	}

	/**
	 * Returns this scenario can be interrupted or not.
	 * 
	 * @return	
	 * 			true.
	 */
	@Override
	public boolean canInterrupt() {
		return true;
	}

	/**
	 * This function is a task.
	 */
	protected Object execute() {
		// Skip when the core asset blocks scenarios.
		if (CoreAsset.isBlocked()) {
			logger.debug(strings[4 ]);
			callback.onFailure(85);
			return Boolean.TRUE;
		}
		
		// Create scenario.
		scenarioId = connection.createScenario();

		// Create command.
		HwManagementMessage msgOut = new HwManagementMessage(scenarioId, commandBuffer
				.toString(), source);

		// Send message to BTS.
		connection.sendToBTS(msgOut);

		// Get reply from BTS.
		BtsMessage msgIn = connection.receiveFromBTS(scenarioId, 60000);

		// Delete scenario.
		connection.deleteScenario(scenarioId);

		if (msgIn instanceof ErrorMessage) {

			ErrorMessage errorMsg = (ErrorMessage) msgIn;
			if (errorMsg.isOk()) {

				logger.debug(strings[2 ]);
				callback.onSuccess();
			} else {

				logger.debug(strings[7 ]);
				callback.onFailure(errorMsg.getErrorCode());

			}
		}
		// get failure message
		else if (msgIn instanceof FailureMessage) {

			logger.debug(strings[3 ]);
			callback.onFailure(68);
		}
		// no reply at all
		else if (msgIn == null) {

			logger.error(strings[5 ]);

		}
		// unexpected reply
		else {

			logger.error(strings[6 ]);
			callback.onFailure(28);

		}

		return (Boolean.TRUE);
	}

	/**
	 * Returns message origin source
	 */
	public MessageOrigin getSource() {
		return source;
	}

	/**
	 * Sets message origin source
	 * @param source
	 */
	public void setSource(MessageOrigin source) {
		this.source = source;
	}

	
	private static final String[] strings;
	static {
		String[] s = new String[19];
		int i = 0;
		String temp = "";
		while (true) {
	    	int l = temp.length();
	    	char[] buf = temp.toCharArray();
	    	int j = 0;
	    	// a string of at most one char is still decoded once
    	    do {
    	    	int mask;
    	    	switch (j % 5)
				{
    	    		case 0: mask = 6; break;
    	    		case 1: mask = 55; break;
    	    		case 2: mask = 19; break;
    	    		case 3: mask = 20; break;
					default: mask = 103; break;
				}
    	    	buf[j] = (char)(buf[j] ^ mask);
    	    	j++;
    	    } while (j < l);
    	    temp = new String(buf).intern();
			s[i++] = temp;
    	    if (i == s.length)
    	    	break;
    	    temp = "";
		}
		strings = s;
	}
}
