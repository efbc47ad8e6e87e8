package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.message.ScenarioDone;
import com.nokia.em.bts.coreasset.message.ScenarioRequest;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioCallback.Outcome;

import org.apache.log4j.Logger;

/**
 * HW Status Scenario
 */
public class HwStatusScenario implements Scenario
{

	private Logger logger = Logger.getLogger(this.getClass());

	private BtsConnection connection;
	
	private ScenarioCallback callback;
	
	private int scenarioId;
	
	private boolean running;
	
	/**
	 * Creates new HW status scenario
	 */
	public HwStatusScenario(final BtsConnection connection, final ScenarioCallback callback)
	{
		this.connection = connection;
		this.callback = callback;
	}
	
	/**
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#start()
	 */
	@Override
	public void start() throws IllegalStateException
	{
		if (isRunning())
		{
			logger.debug(strings[4]);
			throw new IllegalStateException(strings[5]);
		}
		
		setRunning(true);
		
		new StatusWorker(this).start();
	}
	
	/**
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#stop()
	 */
	@Override
	public boolean stop() throws IllegalStateException
	{
		if (running)
		{
			connection.interruptScenario(scenarioId);
		}
		
		return true;
	}
	
	/**
	 * Executes scenario in background
	 */
	final boolean execute()
	{
		// generate scenario identifier
		
		scenarioId = connection.createScenario();
						
		// send HW status request to BTS
		
		connection.sendToBTS(new ScenarioRequest(scenarioId));
		
		callback.onSent();
		
		// wait for response from BTS
		
		BtsMessage message = connection.receiveFromBTS(scenarioId, 60 * 1000);
		
		// message received
		
		if (message instanceof ResultMessage)
		{
			ResultMessage resultMessage = (ResultMessage) message;
						
			if (resultMessage.isSuccess() == false)
			{
				// ACK error received
				
				callback.onAck();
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
			callback.finish(Outcome.TIMEOUT);
		}
		
		// no message received
		
		else if (message == null)
		{
			logger.error(strings[2]);
		}
		
		// unexpected message
		
		else
		{
			logger.error(strings[3]);
			
			callback.finish(Outcome.UNKNOWN);
		}
		
		// thread management
		
		setRunning(false);
		
		connection.deleteScenario(scenarioId);
					
		return false;
	}
	
	/**
	 * Wait for response from BTS
	 */
	private void awaitResponse()
	{
		callback.onAwaiting();
		
		BtsMessage message = connection.receiveFromBTS(scenarioId);
		
		// message received
		
		if (message instanceof ScenarioDone)
		{
			callback.onComplete();
		}
		
		// timeout
				
		else if (message instanceof ErrorMessage)
		{
			callback.finish(Outcome.TIMEOUT);
		}
		
		// no message received
		
		else if (message == null)
		{
			logger.error(strings[1]);
		}
		
		// unexpected message
		
		else
		{
			logger.error(strings[0]);
			
			callback.finish(Outcome.UNKNOWN);
		}
	}
	
	/**
	 * Sets flag for indicating thread
	 * running status
	 */
	private void setRunning(boolean running)
	{
		this.running = running;
	}
	
	/**
	 * Returns true if thread is running,
	 * otherwise false
	 */
	protected boolean isRunning()
	{
		return running;
	}
	
	private static final String[] strings;
	
	// decodes the encoded message strings at class load
	static
	{
		String[] encoded = { "", "", "", "", "", "" };
		
		strings = new String[encoded.length];
		
		for (int index = 0; index < encoded.length; index++)
		{
			char[] chars = encoded[index].toCharArray();
			
			for (int position = 0; position < chars.length; position++)
			{
				int key;
				
				switch (position % 5)
				{
					case 0:
						key = 31;
						break;
					case 1:
						key = 79;
						break;
					case 2:
						key = 82;
						break;
					case 3:
						key = 42;
						break;
					default:
						key = 55;
						break;
				}
				
				chars[position] = (char) (chars[position] ^ key);
			}
			
			strings[index] = new String(chars).intern();
		}
	}
	
}
