/*
 * Runs one hardware configuration exchange with the BTS and reports the outcome to a
 * HwEventListener. start sets running and hands execute to a ConfigWorker, which obtains a
 * scenario id, sends a HwConfigRequest and waits up to 60 seconds for an acknowledgement. A
 * successful ResultMessage leads to awaitResponse, which reports pending and then waits for the
 * HwResultMessage. execute finally clears running and deletes the scenario id, which stop uses in
 * the meantime to interrupt the exchange.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.message.HwResultMessage;
import com.nokia.em.bts.coreasset.message.HwConfigRequest;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;

import org.apache.log4j.Logger;

/**
 * HW configuration scenario
 */
public class HwConfigScenario implements Scenario
{
	
	private Logger logger = Logger.getLogger(this.getClass());

	private BtsConnection connection;
	
	private HwEventListener listener;
	
	/**
	 * Set by execute from connection.createScenario, and read by stop and awaitResponse, so it
	 * holds a valid id only after execute has begun.
	 */
	private int scenarioId;
	
	private boolean running;
	
	private int hwId;
	
	private String hwName;
	
	private MeasurementSeries settings;
	
	/**
	 * Defaults to BTS; only the six-argument constructor replaces it, and execute passes it into
	 * the request.
	 */
	private MessageTarget origin = MessageTarget.BTS;
	
	/**
	 * Creates new HW config scenario
	 */
	public HwConfigScenario(final BtsConnection connection, final HwEventListener listener, final int hwId, final String hwName,
		final MeasurementSeries settings)
	{
		this.connection = connection;
		this.listener = listener;
		this.hwId = hwId;
		this.hwName = hwName;
		this.settings = settings;
	}
	
	/**
	 * Creates new HW config scenario with origin
	 */
	public HwConfigScenario(final BtsConnection connection, final HwEventListener listener, final int hwId, final String hwName,
		final MeasurementSeries settings, final MessageTarget origin)
	{
		this(connection, listener, hwId, hwName, settings);
		
		this.origin = origin;
	}
	
	/**
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#start()
	 */
	@Override
	public void start() throws IllegalStateException
	{
		// A start before the previous run clears running throws rather than sending a second
		// request.
		if (running)
			throw new IllegalStateException(strings[4]);
		
		running = true;
		
		new ConfigWorker(this).start();
	}
	
	/**
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#stop()
	 */
	@Override
	public boolean stop() throws IllegalStateException
	{
		if (running)
		{
			// When the scenario is not running nothing is interrupted, yet true is still returned.
			connection.interruptScenario(scenarioId);
		}
		
		return true;
	}
	
	/**
	 * Executes scenario in background
	 */
	final Object execute()
	{
		// generate scenario identifier
		
		scenarioId = connection.createScenario();
		
		// send HW config request
		
		HwConfigRequest request = new HwConfigRequest(scenarioId, hwId, hwName, settings, origin);
		
		connection.sendToBTS(request);
		
		// wait for response from BTS
		
		BtsMessage message = connection.receiveFromBTS(scenarioId, 60 * 1000);
		
		// ACK received
		
		if (message instanceof ResultMessage)
		{
			ResultMessage resultMessage = (ResultMessage) message;
			
			if (resultMessage.isSuccess() == false)
			{
				// ACK error received
				
				listener.reportCode(hwId, hwName, resultMessage.getCode());
			}
			else
			{
				// ACK OK received, await response
				
				awaitResponse();
			}
		}
				
		// timeout
		
		else if (message instanceof ErrorMessage)
		{
			// An ErrorMessage in place of the acknowledgement is reported with the fixed code 68,
			// the same code awaitResponse uses.
			listener.reportCode(hwId, hwName, 68);
		}
		
		// no message received
		
		else if (message == null)
		{
			logger.error(strings[3]);
		}
		
		// unexpected message
		
		else
		{
			logger.error(strings[2]);
			
			listener.reportCode(hwId, hwName, 28);
		}
		
		// thread management
		
		running = false;
		
		// Reached after every branch above, so the id is released whether the exchange succeeded,
		// failed or got no reply.
		connection.deleteScenario(scenarioId);
					
		return false;
	}
	
	/**
	 * Wait for response from BTS
	 */
	private void awaitResponse()
	{
		listener.reportPending(hwId, hwName);
		
		// Unlike the acknowledgement wait, this receive gives no timeout.
		BtsMessage message = connection.receiveFromBTS(scenarioId);
		
		// HW result message
		
		if (message instanceof HwResultMessage)
		{
			HwResultMessage hwResultMessage = (HwResultMessage) message;
			
			int code = hwResultMessage.getCode();
			
			// Only code 36 becomes reportDone; any other code, say 12, goes to reportCode
			// unchanged.
			if ((code == 36))
			{
				listener.reportDone(hwId, hwName);
			}
			else
			{
				listener.reportCode(hwId, hwName, code);
			}
		}
		
		// timeout
				
		else if (message instanceof ErrorMessage)
		{
			listener.reportCode(hwId, hwName, 68);
		}
		
		// no message received
		
		else if (message == null)
		{
			logger.error(strings[0]);
		}
		
		// unexpected message
		
		else
		{
			logger.error(strings[1]);
			
			listener.reportCode(hwId, hwName, 28);
		}
	}
	
	private static final String[] strings;
	
	// decodes the encoded message strings at class load
	static
	{
		String[] encoded = { "", "", "", "", "" };
		
		strings = new String[encoded.length];
		
		for (int index = 0; index < encoded.length; index++)
		{
			char[] chars = encoded[index].toCharArray();
			
			for (int position = 0; position < chars.length; position++)
			{
				int key;
				
				// Keys repeat every five characters: position 7 gives 7 % 5 = 2, so that character
				// is XORed with 120.
				switch (position % 5)
				{
					case 0:
						key = 20;
						break;
					case 1:
						key = 22;
						break;
					case 2:
						key = 120;
						break;
					case 3:
						key = 78;
						break;
					default:
						key = 65;
						break;
				}
				
				chars[position] = (char) (chars[position] ^ key);
			}
			
			// Entries keep the order of encoded, so strings[4] is the text of the exception thrown
			// by start.
			strings[index] = new String(chars).intern();
		}
	}
	
}
