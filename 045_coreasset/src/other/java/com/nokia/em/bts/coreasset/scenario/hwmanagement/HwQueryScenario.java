package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.HwQueryMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageOrigin;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage;
import org.apache.log4j.Logger;

/**
 * Scenario that sends a HW query to the BTS and reports the reply
 * to a handler.
 * 
 */
public class HwQueryScenario implements Scenario {

	private Logger logger;
	private BtsConnection connection;
	private HardwareDevice handler;
	private HardwareListener request;

	private int scenarioId;
	boolean running;
	private MessageOrigin source = MessageOrigin.BTS;
				
	/**
	 * Constructor of this class.
	 * 
	 * @param inConn
	 *            	Bts connection.
	 * @param inHandle
	 *            	Handler.
	 * @param inRequest
	 *           	Request.
	 * 			
	 */
	public HwQueryScenario(BtsConnection inConn, HardwareDevice inHandle,
			HardwareListener inRequest) {

		logger = Logger.getLogger(this.getClass());
		this.connection = inConn;
		this.handler = inHandle;
		this.request = inRequest;

	}
	
	public HwQueryScenario(BtsConnection inConn, HardwareDevice inHandle,
			HardwareListener inRequest, MessageOrigin source) {
		this(inConn, inHandle, inRequest);
		this.source = source;
	}
	
	/**
	 * Starts this scenario.
	 */
	@Override
	public void start() {
		
        if (running)
            throw new IllegalStateException(strings[0 ]);
		running = true;
		(new HwQueryScenarioTask(this)).start();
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
			logger.debug(strings[2 ]);
			return Boolean.TRUE;
		}
		
		// Create scenario.
		scenarioId = connection.createScenario();

		// Create command.
		HwQueryMessage msgOut = new HwQueryMessage(scenarioId, request, source);

		// Send message to BTS.
		connection.sendToBTS(msgOut);

		// Get reply from BTS.
		BtsMessage msgIn = connection.receiveFromBTS(scenarioId, 60000);

		if (msgIn instanceof ErrorMessage) {

			ErrorMessage errorMsg = (ErrorMessage) msgIn;
			if (! errorMsg.isOk()) {

				handler.onFailure(errorMsg.getErrorCode());
			} else {

				handler.onSuccess();

			}
		}
		// get failure message
		else if (msgIn instanceof FailureMessage) {

			handler.onFailure(68);
		}
		// no reply at all
		else if (msgIn == null) {

			logger.error(strings[1 ]);
		}
		// unexpected reply
		else {

			logger.error(strings[3 ]);
			handler.onFailure(28);
		}
		
		// delete scenario
		running = false;
		connection.deleteScenario(scenarioId);
		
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
		String[] s = new String[4];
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
    	    		case 0: mask = 43; break;
    	    		case 1: mask = 6; break;
    	    		case 2: mask = 8; break;
    	    		case 3: mask = 27; break;
					default: mask = 118; break;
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
