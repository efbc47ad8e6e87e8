package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestGroup;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import org.apache.log4j.Logger;

public class RetryResetScenario implements Scenario
{

	BtsTestGroup listener;
	Boolean extraFlag;
	BtsConnection connection;
	boolean running;
	
	private final static int MAX_RETRIES = 2;
	private final static int RETRY_DELAY_MS = 10000;

	int retryCount = 0;

	Logger log = Logger.getLogger(getClass());

	BtsMessage.MessageOrigin origin = BtsMessage.MessageOrigin.BTS;

	private static final String[] TEXT;

	static {
		String[] encoded = { "", "", "" };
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
				case 0: key = 119; break;
				case 1: key = 1; break;
				case 2: key = 52; break;
				case 3: key = 104; break;
				default: key = 56; break;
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
	public RetryResetScenario(BtsConnection connection, BtsTestGroup listener, Boolean extraFlag)
	{
		this.listener = listener;
		this.extraFlag = extraFlag;
		this.connection = connection;
		this.running = false;

		if(CoreAsset.counter != 0) {
			BaseResetScenario.instanceCount++;
		}
	}

	/** Constructor
	 * 
	 * @param connection The connection to the BTS
	 * @param listener A listener that will be informed about the test.
	 */
	public RetryResetScenario(BtsConnection connection, BtsTestGroup listener, Boolean extraFlag, BtsMessage.MessageOrigin origin)
	{
		this(connection, listener, extraFlag);
		this.origin = origin;
	}

	@Override
	public void start()
	{
		log.debug(TEXT[1] + listener);

		if (running)
			throw new IllegalStateException(TEXT[0]);

		running = true;

		new RetryResetTask(this).start();
	}

	/** Cancel a running scenario.
	 * 
	 * @return <code>true</code> if the scenario was cancelled; <code>false</code> otherwise.
	 */
	@Override
	public boolean cancel()
	{
		log.debug(TEXT[2]);
		return false;
	}
}
