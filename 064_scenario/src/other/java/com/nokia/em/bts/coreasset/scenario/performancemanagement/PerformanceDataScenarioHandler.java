/*
 * Handles performance-data-updated notifications from a BTS connection by queueing each one on a
 * single background thread. For every file listed in a notification, the code checks the file name
 * and looks up a registered scenario by one dot-separated token of the file id. It then downloads
 * the file and passes it to that scenario. Once all entries are handled it answers the BTS with a
 * file-load-completed message listing the file ids. Registered scenarios live in a shared map
 * keyed by group name.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.connection.BTSNotificationListener;
import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferClient;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.FileLoadCompleted;
import com.nokia.em.bts.rp.master.message.PerformanceDataUpdatedNotif;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

public class PerformanceDataScenarioHandler implements BTSNotificationListener 
{
	private Map 				myScenarioThreads;
	private BTSConnection 		myBTSConnection;
	private Logger 				myLogger;
	private PerformanceDataListener myPMListener;
	/**
	 * Because there is one worker thread, notifications are handled in arrival order, one at a
	 * time.
	 */
	private final Executor executor = Executors.newSingleThreadExecutor();
	private PMFileHandler myPMFileHandler = new DefaultPMFileHandler();
	
	public PerformanceDataScenarioHandler(BTSConnection btsConnection)
	{
		myLogger = Logger.getLogger(getClass());
		myScenarioThreads = new HashMap();
		myBTSConnection = btsConnection;
		// Registering here means notifications can arrive as soon as construction ends.
		myBTSConnection.subscribeNotification(this);
	}
	
	public void cleanUp() 
	{
		myBTSConnection.unsubscribeNotification(this);
		myScenarioThreads.clear();
	}
	
	public void setConnection(BTSConnection connection) 
	{
		myBTSConnection = connection;
		myBTSConnection.subscribeNotification(this);
	}
	
	/**
	 * Sets PMFileHandler to be used in the performance management data reception, i.e.
	 * filtering only names considered a valid PM data file names
	 * @param pmFileHandler - PMFileHandler used for filtering
	 */
	public void setPMFileHandler(PMFileHandler pmFileHandler) 
	{
		myPMFileHandler = pmFileHandler;
	}
	
	/**
	 * Returns file handler used for PM data file name filtering
	 * @return PMFileHandler - file handler
	 */
	public PMFileHandler getPMFileHandler() 
	{
		return myPMFileHandler;
	}
	
	/**
	 * The first scenario registered under a name wins; later ones under the same name are ignored
	 * until removePerformanceScenario drops the entry.
	 */
	protected void addPerformanceScenario(String groupName, PerformanceDataScenario scenario)
	{
		if(!myScenarioThreads.containsKey(groupName))
		{
			myScenarioThreads.put(groupName, scenario);
		}
	}
	
	protected void removePerformanceScenario(String techType)
	{
		myScenarioThreads.remove(techType);
	}
	
	protected void setPeformanceListener(PerformanceDataListener pmListener)
	{
		myPMListener = pmListener;
	}

	/**
	 * Any other message type is ignored. Handling is moved off the notifying thread, and any
	 * exception is logged rather than thrown.
	 */
	public void btsNotificationReceived(BTSMessage btsMessage) 
	{
		if (btsMessage instanceof PerformanceDataUpdatedNotif) 
		{
			final PerformanceDataUpdatedNotif performanceNotif = (PerformanceDataUpdatedNotif) btsMessage;
			executor.execute(new Runnable() 
			{
				public void run() 
				{
					try 
					{
						handlePerformanceDataUpdateNotif(performanceNotif);
					} 
					catch (Exception e) 
					{
						myLogger.error("Unexpected error, ", e);
					}
				}
			});
		}
	}
	
	private void handlePerformanceDataUpdateNotif(
			PerformanceDataUpdatedNotif performanceNotif) 
	{
		FTPTransferInfo[] ftpTransferInfos = performanceNotif
				.getFTPTransferInfo();
		// Each id is stored before validation, so the reply lists every entry, including skipped
		// or invalid ones.
		String[] fileIds = new String[ftpTransferInfos.length];
		if (ftpTransferInfos.length > 0)
		{
			for (int i = 0; i < ftpTransferInfos.length; i++) 
			{
				String fileId = ftpTransferInfos[i].getFileId();
				// The name check uses only the part after the last slash, but the token count
				// covers the whole id. With eight tokens t1..t8, tech is t2, timeDate is t3 joined
				// with t4, and t5 is the map key.
				String tokenizedFileName = fileId.substring(fileId.lastIndexOf("/") + 1);
				fileIds[i] = fileId;
				StringTokenizer tokenizer = new StringTokenizer(fileId, ".");
				if((myPMFileHandler.isValidFileName(tokenizedFileName)) && (tokenizer.countTokens() == 8 || tokenizer.countTokens() == 7))
				{
					myLogger.debug("PM file is " + fileId);
					// the first token is skipped
					@SuppressWarnings("unused")
					String baseIndicator = tokenizer.nextToken();
					String tech = tokenizer.nextToken();
					String timeDate = tokenizer.nextToken() + tokenizer.nextToken();
					String techType = tokenizer.nextToken();
					PerformanceDataScenario scenario = (PerformanceDataScenario) myScenarioThreads.get(techType);
					if(scenario != null)
					{
						try 
						{
							// The scenario's received flag decides which event goes out: the
							// initialized event for its first data, then the updating event for
							// later data.
							if(scenario.isPMDataRecieved())
							{
								scenario.sendPerformanceDataUpdating();
							}
							else
							{
								scenario.sendPerfomanceDataInitialized();
							}
							FileTransferClient client = myBTSConnection.getFileTransferFactory().getFileTransferClient();
							client.setFTPTransferInfo(ftpTransferInfos[i]);
							File file = client.getFile(scenario.getFTPListener());
							scenario.processPerformanceData(timeDate, file, tech);
						} 
						catch (FileTransferException e) 
						{
							myLogger.warn("FTP error. ", e);
							// An FTP failure is reported to that scenario with code 3, and the
							// loop moves on to the next file.
							scenario.sendPerformanceDataFailed(3);
						}
					}
					else
					{
						myLogger.debug("Scenario " + techType + " not found. Send performanceDataAvailable");
						// The listener must have been set through setPeformanceListener before a
						// file arrives with an unregistered key.
						myPMListener.performanceDataAvailable();
					}
				}
				else
					myLogger.warn("Invalid file name " + fileId);
			}
		}

		// The reply reuses the notification's sequence number and is sent even for an empty list.
		// An exception other than FileTransferException skips it, because the exception goes
		// straight to the logging in run.
		int sequence = performanceNotif.getSeqNbr();
		BTSMessage reply = new FileLoadCompleted(sequence, fileIds);
		myBTSConnection.sendToBTS(reply);
	}
}
