/*
 * Sends one status request on a background task and maps the single reply onto the listener. In
 * snapshot mode no request is sent and a fixed status is reported. Otherwise the task creates a
 * scenario, sends a CoreAssetStatusMessage with the message id and parameter, and waits up to
 * timeout for a reply. It deletes the scenario on every returning path after creation, then
 * reports data for a success code and a status for any other outcome.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.BtsCoreFacade;
import com.nokia.em.bts.coreasset.message.CoreAssetStatusMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetXmlMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsErrorMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

import org.apache.log4j.Logger;

public class FileOperationScenario implements Scenario
{
	final Logger log =  Logger.getLogger(getClass());
	final int messageId;
	final long parameter;
	final BtsConnection connection;
	FileOperationListener callback;
	long timeout;
	private static final String[] messages;

	// XOR-decodes the embedded strings
	static
	{
		// Each of the seven entries is decoded on its own with the same five-key cycle, restarting
		// at index 0. messages keeps entry order, so messages[4] is the snapshot-mode log text.
		String[] encoded = { "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int entry = 0; entry < encoded.length; entry++)
		{
			char[] chars = encoded[entry].toCharArray();
			int length = chars.length;
			int index = 0;
			do
			{
				int key;
				switch (index % 5)
				{
					case 0:
						key = 98;
						break;
					case 1:
						key = 65;
						break;
					case 2:
						key = 94;
						break;
					case 3:
						key = 112;
						break;
					default:
						key = 63;
						break;
				}
				chars[index] = (char) (chars[index] ^ key);
				index++;
			}
			while (index < length);
			decoded[entry] = new String(chars).intern();
		}
		messages = decoded;
	}

	public FileOperationScenario(BtsConnection connection, FileOperationListener callback, int messageId, long parameter) {
		// The default timeout of 360000 is handed to receiveFromBTS unchanged, in whatever unit
		// that method uses.
		this(connection, callback, messageId, parameter, 360000L);
	}
	
	public FileOperationScenario(BtsConnection connection, FileOperationListener callback, int messageId, long parameter, long timeout)
	{
		this.connection = connection;
		this.callback = callback;
		this.messageId = messageId;
		this.parameter = parameter;
		this.timeout = timeout;
	}

	
	@Override
	public void start()
	{		
		AsyncTask task = new AsyncTask()
		{      
      @SuppressWarnings("boxing")
			@Override
			protected Object doWork() 
			{
				if (BtsCoreFacade.isSnapshotMode())
				{
					log.debug(messages[4]);
					callback.reportStatus(85, -1, "");
					return true;
				}
								
				int scenarioId = connection.createScenario();
				CoreAssetStatusMessage msg =
					new CoreAssetStatusMessage(scenarioId, messageId, parameter);
				connection.sendToBTS(msg);
				
				BtsMessage result = connection.receiveFromBTS(scenarioId, timeout);
				// The isError check runs first, so an error reply is handled here even if it is
				// also a CoreAssetXmlMessage or a BtsErrorMessage.
				if ((result != null) && (result.isError()))
				{
					callback.reportStatus(117, 94, messages[1]);
					log.error(messages[6]);
					connection.deleteScenario(scenarioId);
					return false;
				}
				else if ((result instanceof CoreAssetXmlMessage))
				{
					connection.deleteScenario(scenarioId);
					CoreAssetXmlMessage csm = (CoreAssetXmlMessage)result;
					int typeCode = csm.getTypeCode();
					// Type code 36 counts as success, and its subtype and value are delivered as
					// data. Any other code, for example 66, is forwarded as a status with its
					// subtype and value, and the task returns false.
					if (typeCode == 36)
					{
						log.debug(messages[2]);
						callback.reportData(csm.getSubTypeCode(), csm.getValue());
						return true;
					}
					log.debug(messages[5] + typeCode);
					callback.reportStatus(typeCode, csm.getSubTypeCode(), csm.getValue());
					return false;
				}
				else if (((Object) result instanceof BtsErrorMessage))
				{
					connection.deleteScenario(scenarioId);
					log.debug(messages[0]);
					callback.reportStatus(68, 94, "");
					return false;
				}

				
				// Fallback for a null result or any other message type: the task reports status 28
				// and yields null.
				connection.deleteScenario(scenarioId);
				log.error(messages[3]);
				callback.reportStatus(28, -1, "");
				return null;
			}
		};
		
		task.start();
	}

	@Override
	public boolean cancel()
	{
		// cancel does not stop a running task; it only reports success.
		return true;
	}
}
