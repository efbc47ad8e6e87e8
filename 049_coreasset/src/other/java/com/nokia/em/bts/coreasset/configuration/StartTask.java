/*
 * Runs one exchange over the config's btsConnection for CoreAssetConfig.addSegment and reports
 * each outcome to a WorkItem listener. doWork opens a scenario, sends a request for the config's
 * owner id, then waits first for an accept or reject result and then for a final status message.
 * The scenario is deleted on every return path. done calls onCompleted when doWork returned true.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.message.XmlMessageVariant13;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ScenarioResultMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;
import com.nokia.em.bts.coreasset.message.ScenarioRequestMessage;

class StartTask extends AsyncTask
{

	final WorkItem listener;
	final CoreAssetConfig config;
	
	private static final String errorMessage;

	// The message is stored XOR-encoded
	static
	{
		errorMessage = decode("");
	}

	/**
	 * Same position-keyed XOR as CoreAssetConfig.decode, with keys 63, 73, 5, 120 and 126.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++)
		{
			int key;
			switch(i % 5)
			{
			case 0:
				key = 63;
				break;
			case 1:
				key = 73;
				break;
			case 2:
				key = 5;
				break;
			case 3:
				key = 120;
				break;
			default:
				key = 126;
				break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	StartTask(CoreAssetConfig config, WorkItem listener)
	{
		this.config = config;
		this.listener = listener;
	}

	protected Object doWork()
	{
		int idScenario = config.btsConnection.createScenario();
		ScenarioRequestMessage request = new ScenarioRequestMessage(idScenario, config.getOwnerId(), 55, 12);
		config.btsConnection.sendToBTS(request);
		BtsMessage response = config.btsConnection.receiveFromBTS(idScenario);
		// An error reply ends the task at once with onError(117) and a log entry.
		if(response != null && response.isError())
		{
			config.btsConnection.deleteScenario(idScenario);
			listener.onError(117);
			config.log.error(errorMessage);
			return Boolean.valueOf(false);
		}
		if(response instanceof ScenarioResultMessage)
		{
			ScenarioResultMessage result = (ScenarioResultMessage)response;
			if(!result.isAccepted())
			{
				listener.onRejected(result.getRejectReason());
				config.btsConnection.deleteScenario(idScenario);
				return Boolean.valueOf(false);
			}
			listener.onAccepted();
			// After acceptance a second message is read into response, so the null check further
			// down applies to this second reply.
			response = config.btsConnection.receiveFromBTS(idScenario);
			if(response instanceof XmlMessageVariant13)
			{
				int status = ((XmlMessageVariant13)response).getStatus();
				config.btsConnection.deleteScenario(idScenario);
				// Status 36 is the only success value; any other status is passed to onError
				// unchanged.
				if(status == 36)
					return Boolean.valueOf(true);
				listener.onError(status);
				return Boolean.valueOf(false);
			}
		}
		// Reached for a missing reply, or any reply of an unexpected type: null gives onError(87),
		// anything else onError(28).
		config.btsConnection.deleteScenario(idScenario);
		if(response == null)
		{
			listener.onError(87);
			return Boolean.valueOf(false);
		} else
		{
			listener.onError(28);
			return Boolean.valueOf(false);
		}
	}

	/**
	 * Only a true result triggers onCompleted, since failures were already reported in doWork. If
	 * reading or unboxing the result throws, the exception is logged and onError(30) is sent.
	 */
	@Override
	protected void done()
	{
		try
		{
			if(((Boolean)getResult()).booleanValue())
				listener.onCompleted();
		}
		catch(Exception exception)
		{
			config.log.error(exception);
			listener.onError(30);
		}
	}
}
