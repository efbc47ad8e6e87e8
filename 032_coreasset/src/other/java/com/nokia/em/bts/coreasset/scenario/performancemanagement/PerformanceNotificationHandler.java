package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.BtsNotificationListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.PerformanceNotification;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

public class PerformanceNotificationHandler implements BtsNotificationListener {
	/** Loggers */
	private Logger logger;
	private TaskCompletionListener listener; 

	/** Current connection */
	private BtsConnection connection;

	/** Performance collector's task collection */
	private Map tasksByKey;
	/** Executor for notification handling */
	private final Executor executor = Executors
			.newSingleThreadExecutor();
	/** File name filter */
	private FileNameFilter fileFilter = new RegexFileNameFilter();
	private static final String[] messages = { "", "", "", "", "" };
	

	public PerformanceNotificationHandler(BtsConnection connection) {
		logger = Logger.getLogger(getClass());
		tasksByKey = new HashMap();

		this.connection = connection;

		// Subscribes notifications from BTS
		this.connection.subscribeNotification(this);
	}
	

	/**
	 * Notification handler de-initialisation
	 */
	public void dispose() {

		connection.unsubscribeNotification(this);
		tasksByKey.clear();
	}
	

	/**
	 * Sets current service connection
	 * 
	 * @param connection
	 *            connection
	 */
	public void setConnection(BtsConnection connection) {

		this.connection = connection;

		// Subscribe notifications from BTS
		this.connection.subscribeNotification(this);
	}


	/**
	 * Sets filter for files to be collected
	 * 
	 * @param fileFilter
	 *            file name filter
	 */
	public void setFileFilter(FileNameFilter fileFilter) {

		this.fileFilter = fileFilter;
	}


	/**
	 * Returns current collector's file filter
	 * 
	 * @return - file name filter
	 */
	public FileNameFilter getFileFilter() {
		return fileFilter;
	}


	/**
	 * Adds performance collector task. The collector can be accessed using a
	 * string key.
	 * 
	 * @param taskKey
	 *            an unique string key
	 * @param collector
	 *            a collector
	 */
	protected void addTask(String taskKey, PerformanceCollector collector)
	{

		if (!tasksByKey.containsKey(taskKey))
		{
			tasksByKey.put(taskKey, collector);
		}
	}


	/**
	 * Removes performance collector task from task collection.
	 * 
	 * @param taskKey
	 *            an unique string key
	 */
	protected void removeTask(String taskKey)
	{
		tasksByKey.remove(taskKey);
	}


	/**
	 * Sets task completion listener for the notification handler
	 * 
	 * @param listener
	 */
	protected void setListener(TaskCompletionListener listener)
	{
		this.listener = listener;
	}


	/**
	 * Receives notification from active BTS connection. If the notification is
	 * a PerformanceNotification the message is routed to
	 * performance collector.
	 * 
	 * @param message
	 *            BtsMessage message
	 * @see BtsNotificationListener#btsNotificationReceived(BtsMessage)
	 */
	public void btsNotificationReceived(final BtsMessage message)
	{

		// Checks if received message is performance notification
		if (message instanceof PerformanceNotification)
		{
			// Makes specific notification
			final PerformanceNotification performanceNotif = (PerformanceNotification) message;

			// Handles the notification on the executor thread
			executor.execute(new Runnable() {
				private static final String errorMessage = "";
				public void run()
				{
					try {
						handleNotification(performanceNotif);

					}
					catch(Exception e)
					{
						logger.error(errorMessage, e); 
					}
				}
			});

		}
	}
	

	/**
	 * Checks validity of notification and finds required performance collector.
	 * If required collector can be found the collector is tasked with requested
	 * file(s)
	 * 
	 * @param notification
	 *            notification object
	 */
	private void handleNotification(PerformanceNotification notification)
	{

		// Debug mode
		boolean debug = PerformanceCollector.debug;

		// Initiates file info array
		FileTransferInfo[] fileInfoArray = notification.getFileInfos();
		// Initiates array for file names
		String[] fileNameArray = new String[fileInfoArray.length];

		// Iterates through whole received file info array
		for (int i = 0; i < fileInfoArray.length; i++)
		{
			// Gets current received file name
			String filePath = fileInfoArray[i].getPath();
			// Extract the base name
			String baseName = filePath.substring(filePath.lastIndexOf("") + 1);

			// Store file name to collect
			fileNameArray[i] = filePath;

			StringTokenizer st = new StringTokenizer(filePath, "");

			// Store fileName to processed and accepted
			if (fileFilter.accepts(baseName)
					&& (st.countTokens() == 8 || st.countTokens() == 7))
			{
				logger.debug(messages[0] + filePath);

				// Skips the first token
				st.nextToken();

				// Gets date token
				String date = st.nextToken();

				// Gets time from the next two tokens
				String time = st.nextToken() + st.nextToken();

				// Gets unit id token
				String unitIdStrValue = st.nextToken();

				// Stores and validates data by sending task to the unit
				PerformanceCollector pc 
				= (PerformanceCollector)tasksByKey.get(unitIdStrValue);

				if(pc != null)
				{
					try
					{
						// Indicates there are current task running -> stop request and cancels started sequence
						if(pc.isRunning()) {
							pc.stop();

							if(debug) {
								pc.disposeRecords();
							}
						}
						else {
							// Disposes collected records
							pc.disposeRecords();
						}

						FileTransfer ftp = connection
								.getFileTransferFactory().createFileTransfer();

						ftp.setFileInfo(fileInfoArray[i]);

						// Ask for unit request -> New task
						pc.startTask(time, ftp.download(pc.getTargetPath()), date);

					}
					catch (FileTransferException e)
					{
						logger.warn(messages[2], e);

						pc.setStatus(10);// Error occurred in the processing

						if(debug) {
							logger.debug(messages[1] + unitIdStrValue + messages[4]);
							listener.taskCompleted();
						}
					}

				}

				else
				{
					logger.debug(messages[1] + unitIdStrValue + messages[4]);
					listener.taskCompleted();
				}

				if(debug) {
					logger.warn(messages[3] + filePath);
				}
			}
			else
			{
				logger.warn(messages[3] + filePath);
			}

			// Breaks if debug mode is on
			if(debug) {
				break;
			}
		}

		// Sends acknowledge
		int sequenceNum = notification.getSequenceNumber();
		FileListMessage acknowledgeMessage = new FileListMessage(
				sequenceNum, fileNameArray);

		connection.sendToBTS(acknowledgeMessage);

	}
}
