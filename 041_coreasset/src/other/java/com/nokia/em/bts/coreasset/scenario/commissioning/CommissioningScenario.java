/*
 * Runs a commissioning session on a background task. The task opens a scenario on the connection
 * and sends a control message carrying the node type. It then polls for messages until the
 * connection closes or an error arrives. Download and upload requests are queued by file name and
 * started with one shared callback, which reports each completion to the listener by removing the
 * oldest queued name. Both queues are copy-on-write lists, so the loop's additions and the
 * callback's removals need no external locking.
 */
package com.nokia.em.bts.coreasset.scenario.commissioning;

import com.nokia.em.bts.coreasset.BtsCoreFacade;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

public class CommissioningScenario implements Scenario
{
	final Logger log =  Logger.getLogger(getClass());
	final BtsConnection connection;
	final CommissioningListener listener;
	public static int flag;
	private static final String msg;

	// XOR-decodes the embedded string
	static
	{
		char[] chars = "".toCharArray();
		int length = chars.length;
		int index = 0;
		do
		{
			int key;
			switch (index % 5)
			{
				case 0:
					key = 54;
					break;
				case 1:
					key = 36;
					break;
				case 2:
					key = 101;
					break;
				case 3:
					key = 115;
					break;
				default:
					key = 121;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		while (index < length);
		msg = new String(chars).intern();
	}
	
	/**
	 * These callbacks rely on transfers finishing in the order they were started. Each one removes
	 * index 0 of its queue rather than looking up the file name, and removing from an empty queue
	 * throws IndexOutOfBoundsException.
	 */
	class FileTransferCallback extends FileTransferListener
	{

		@Override
		public void uploadCompleted(String fileName) 
		{
			listener.onUploaded(pendingUploads.remove(0));
		}

		@Override
		public void downloadCompleted(String fileName, long fileSize) 
		{
			listener.onDownloaded(pendingDownloads.remove(0));
		}


		@Override
		public void transferFailed(String fileName) {
			listener.onUploadFailed(fileName, pendingUploads.remove(0));
		}
	}
	
	protected List<String> pendingUploads;
	protected List<String> pendingDownloads;
	BtsMessage.NodeType nodeType = BtsMessage.NodeType.BTS;
	
	/**
	 * nodeType stays BTS unless the three-argument constructor overrides it. Whether the counter
	 * is incremented depends only on the static flag.
	 */
	public CommissioningScenario(CommissioningListener listener,
			BtsConnection connection)
	{
		this.listener = listener;
		this.connection = connection;
		pendingUploads = new CopyOnWriteArrayList<String>();
		pendingDownloads = new CopyOnWriteArrayList<String>();
		if (flag != 0)
		{
			BtsCoreFacade.counter++;
		}
	}
	
	public CommissioningScenario(
			CommissioningListener listener,
			BtsConnection connection, BtsMessage.NodeType nodeType)
	{
		this(listener, connection);
		this.nodeType = nodeType;
	}
	
	@Override
	public void start()
	{
		AsyncTask readTask = new AsyncTask()
		{

			@Override
			protected Object doWork() 
			{
				// The scenario id created here keys both the control message and every poll below.
				int scenarioId = connection.createScenario();
				connection.sendToBTS(new CommissioningControlMessage(scenarioId, nodeType));

				FileTransferListener ftr = new FileTransferCallback();
				
				
				while (!connection.isConnectionClosed())
				{	
					try 
					{
						
						if (connection.isConnectionClosed())
						{
							listener.onConnectionLost();
							connection.deleteAllScenarios();
						}
						
						// Each poll waits 100, in the unit pollFromBTS uses. A null result simply
						// starts the next round, so the loop re-checks isConnectionClosed about
						// that often.
						BtsMessage message = connection.pollFromBTS(scenarioId, 100);
						if (message != null) {
							
							// An error message ends the task with false, after the listener is
							// notified and every scenario on the connection is deleted, not only
							// this one.
							if (message.isError())
							{
								listener.onConnectionLost();
								connection.deleteAllScenarios();
								return false;
							}
						
							if (message instanceof DownloadFileMessage)
							{
								DownloadFileMessage df = (DownloadFileMessage)message;
								pendingDownloads.add(df.fileName);
								df.transfer(ftr);
							}
							
							
							if (message instanceof UploadFileMessage) {
								UploadFileMessage df = (UploadFileMessage) message;
								pendingUploads.add(df.fileName);
								df.transfer(ftr);
							}
						}
						
									
					} catch (BtsMessageReceivingException e) 
					{
						listener.onConnectionLost();
						connection.deleteAllScenarios();
						return false;
					}
				}
			
				// This is reached when the loop ends because the connection closed. The task then
				// yields null, unlike the false returned on the error paths.
				return null;
			};
		};	
		
		readTask.start();		
	}

	@Override
	public boolean cancel()
	{
		// cancel only logs and reports success. The polling task keeps running until the
		// connection closes or an error arrives.
		log.debug(msg);
		return true;
	}

}
