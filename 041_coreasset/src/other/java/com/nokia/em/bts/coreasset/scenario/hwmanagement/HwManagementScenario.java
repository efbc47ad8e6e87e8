/*
 * Sends one hardware management request to the BTS and maps the reply onto an AlarmLog. start()
 * guards with the running flag and runs execute() on a background task; onFinish clears the flag.
 * execute() creates a scenario, sends a HwManagementMessage2 carrying the callback and node mode,
 * and waits up to Hardware_test_timeout for the reply. It deletes the scenario before looking at
 * the reply. interrupt() sends nothing, so a pending wait lasts until a reply arrives or the
 * timeout ends it.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.BtsCoreFacade;
import com.nokia.em.bts.coreasset.message.HwManagementMessage2;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsErrorMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.NodeType;
import com.nokia.em.bts.rp.master.tool.AsyncTask;
import org.apache.log4j.Logger;

public class HwManagementScenario implements Scenario
{
	private Logger logger;	
	private BtsConnection connection;
	private AlarmLog alarmLog;
	/**
	 * Not called here; it only travels inside the request message.
	 */
	private AlarmLog.Listener callback;
	private int scenarioId;	
    private NodeType mode = NodeType.BTS;
	
	/**
	 * Scenario constructor.
	 * @param connection used to communicate with the BTS
	 * @param alarmLog used to generate Alarms 
	 * @param callback passed with the hardware test request
	 */
	public HwManagementScenario(BtsConnection connection, AlarmLog alarmLog, AlarmLog.Listener callback)
	{		
		logger = Logger.getLogger(getClass());
		this.connection = connection;
		this.alarmLog = alarmLog;
		this.callback = callback;
	}
	

    public HwManagementScenario(BtsConnection connection, AlarmLog alarmLog, AlarmLog.Listener callback, NodeType mode)
    {       
        this(connection, alarmLog, callback);
        this.mode = mode;
    }

	@Override
	public void start()
	{
		if (running)
			throw new IllegalStateException(strings[0]);
		running = true;
		
		AsyncTask task = new AsyncTask()
		{			
			@Override
			protected Object doInBackground()
			{
				return execute();
			}

			@Override
			protected void onFinish()
			{
				running = false;	
			};
		};
		task.start();
	}

	@Override
	public boolean interrupt()
	{
		// No interrupt goes to the BTS; the task keeps waiting until a reply arrives or the
		// timeout ends it.
		return true;
	}

	boolean running;
	/**
	 * Runs synchronously on the calling thread. It returns false only for an error reply and true
	 * on every other path, including snapshot mode.
	 */
	protected Object execute()
	{
		// Same rule as the interrupt scenario: 0 stops after the first alarm call. Any other value
		// lets later branches run too, so a cleared ack leads to clear(), raise(code) and finally
		// raise(28).
		boolean allReceived = ScenarioFlags.Timing.value == 0;
		if (BtsCoreFacade.isSnapshotMode())
		{
			logger.debug(strings[4]);
			alarmLog.raise(85);			
			return true;
		}
		
		this.scenarioId = connection.createScenario();
		
		HwManagementMessage2 request2 = new HwManagementMessage2(scenarioId, callback, mode);
		connection.sendToBTS(request2);
		BtsMessage response = connection.receiveFromBTS(scenarioId, Hardware_test_timeout);
		// Deleted before the reply is inspected, so every path past this line has already released
		// the id. The snapshot path never creates one.
		connection.deleteScenario(scenarioId);
		if (response != null && response.isError())
		{			
			alarmLog.raise(117);		
			logger.error(strings[2]);
			return false;
		}
		else if (response instanceof AckMessage)
		{
			AckMessage ack = (AckMessage)response;
			if (ack.isAlarmCleared())
			{
				logger.debug(strings[3]);				
				alarmLog.clear();
				if (allReceived)
					return true;
			}
			logger.debug(strings[6]);			
			alarmLog.raise(ack.getAlarmCode());		
			if (allReceived)
				return true;					
		}
		// Only reached when isError() was false or the reply was null, since error replies have
		// already returned false above.
		if (response instanceof BtsErrorMessage)
		{
			logger.debug(strings[7]);
			alarmLog.raise(68);
			
			if (allReceived)
				return true;			
		}
			
		// Null means no reply came back for this scenario id within the timeout; it raises code
		// 87.
		if (response == null)
		{			
			logger.error(strings[1]);
			alarmLog.raise(87);						
			if (allReceived)
				return true;
		}
		logger.error(strings[5]);
		alarmLog.raise(28);							
	
		return true;
	}

	public NodeType getMode()
	{
        return mode;
    }

    /**
     * execute() reads the mode each time it builds a request, so a change here applies from the
     * next start().
     */
    public void setMode(NodeType mode)
    {
        this.mode = mode;
    }
	
	private static final String[] strings;
	private static final int Hardware_test_timeout;
	
	static
	{
		String[] loc_1 = new String[] 
		{
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
		};
		// Decoded once at class load; execute() indexes into this array for its log lines.
		for (int i = 0; i < loc_1.length; i++)
			loc_1[i] = decode(loc_1[i], 29, 42, 24, 97, 52);
		
		strings = loc_1;
	}
	
	static
	{
		// timeout is 60 secs
			Hardware_test_timeout = 60000;		
	}

	// Reverses the XOR encoding of the stored string literals
	private static String decode(String value, int k0, int k1, int k2, int k3, int k4)
	{
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			// Same position cycle: character index 6 gives 6 % 5 = 1 and uses k1.
			switch (i % 5)
			{
				case 0:
					key = k0;
					break;
				case 1:
					key = k1;
					break;
				case 2:
					key = k2;
					break;
				case 3:
					key = k3;
					break;
				default:
					key = k4;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
