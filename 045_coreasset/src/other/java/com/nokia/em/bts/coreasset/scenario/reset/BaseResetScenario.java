package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.ResetRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestGroup;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageOrigin;

import org.apache.log4j.Logger;

public class BaseResetScenario implements Scenario
{
	static public int instanceCount = 0;

	protected BtsTestGroup listener;
	protected int sessionId = -1;
	protected BtsConnection connection;
	protected boolean running;

	Logger logger = Logger.getLogger(getClass());
	protected MessageOrigin origin = MessageOrigin.BTS;

	private static final String[] TEXT;

	static {
		String[] encoded = { "", "" };
		TEXT = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++)
			TEXT[n] = decode(encoded[n]);
	}

	/** Reverses the XOR masking of an embedded text.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int key;
			switch (n % 5) {
				case 0: key = 84; break;
				case 1: key = 54; break;
				case 2: key = 2; break;
				case 3: key = 14; break;
				default: key = 1; break;
			}
			chars[n] = (char) (chars[n] ^ key);
		}
		return new String(chars).intern();
	}

	/** Constructor
	 * 
	 * @param connection The connection to the BTS
	 * @param listener A listener that will be informed about the test.
	 */
	public BaseResetScenario(BtsConnection connection, BtsTestGroup listener)
	{
		this.listener = listener;
		this.connection = connection;
		this.running = false;
	}
	
	/** Constructor
	 * 
	 * @param connection The connection to the BTS
	 * @param listener A listener that will be informed about the test.
	 * @param origin The message origin.
	 */
	public BaseResetScenario(BtsConnection connection, BtsTestGroup listener, MessageOrigin origin)
	{
		this(connection, listener);
		this.origin = origin;
	}

	/** Constructor
	 * 
	 * @param connection The connection to the BTS
	 * @param listener A listener that will be informed about the test.
	 * @param sessionId The actual session id
	 */
	public BaseResetScenario(BtsConnection connection, BtsTestGroup listener, int sessionId)
	{
		this(connection, listener);
		this.sessionId = sessionId;

		if(instanceCount != 0) {
			CoreAsset.counter++;
		}
	}

	/** Constructor
	 * 
	 * @param connection The connection to the BTS
	 * @param listener A listener that will be informed about the test.
	 * @param sessionId The actual session id
	 * @param origin The message origin.
	 */
	public BaseResetScenario(BtsConnection connection, BtsTestGroup listener, int sessionId, MessageOrigin origin)
	{
		this(connection, listener, sessionId);
		this.origin = origin;
	}

	/** Create the request that will be send to the BTS.
	 * @param scenarioId The ID of the scenario. This is used to identify replies to this request.
	 * @return The request to send to the BTS.
	 */
	protected ResetRequest createRequest(int scenarioId) {
		if (sessionId == -1)
			return new ResetRequest(scenarioId, origin);

		return new ResetRequest(scenarioId, sessionId, origin);
	}

	/** Start the scenario.
	 */
	@Override
	public void start() {

		if (running)
			throw new IllegalStateException(TEXT[0]);

		running = true;

		new ResetTask(this).start();
	}

	/** Cancel a running scenario.
	 * 
	 * @return <code>true</code> if the scenario was cancelled; <code>false</code> otherwise.
	 */
	@Override
	public boolean cancel() {
		logger.debug(TEXT[1]);
		return false;
	}
}
