/*
 * Runs a tech log download as a BTS scenario. createTask opens a scenario, sends the file-name
 * list and waits for the reply. It then loops over ScenarioRequest messages, each of which may
 * carry data for the listener and a file to fetch. Each file is fetched through a fresh
 * FileTransfer with retries and handed to a LogFileTask worker thread that is started on the first
 * request, and a FileListMessage is sent back for each file. TimeoutHandler and RetryTimer,
 * scheduled on TimerService, guard the waits, and isFinished cancels the run; it shares the
 * started, cancelled, finished and awaitingReply flags with createTask.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCommand;
import com.nokia.em.bts.coreasset.message.ScenarioNotice;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferCallback;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.message.ScenarioRequest;
import com.nokia.em.poseidon.util.file.diskspace.DiskSpaceException;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * BTS scenario for downloading tech log files.
 */
public class TechLogFileDownload extends TechLogScenario
{
	/**
	 * Makes onStart fire once per run, after the first request's data has been passed on;
	 * createTask resets it.
	 */
	private boolean firstChunk = true;

	/**
	 * Create a techlog download scenario with the specified file transfer
	 * callback.
	 * 
	 * @param connection
	 *            BTS connection link
	 * @param info
	 *            gather info passed to the worker
	 * @param callback
	 *            file transfer callback wrapped as the listener
	 * @param scenarioName
	 *            name for this scenario
	 * @param btsId
	 *            String format BTS node ID
	 * @param fileNames
	 *            list of filenames currently present for download.
	 * @param compressed
	 *            flag passed to the worker
	 */

	public TechLogFileDownload(BtsConnection connection,
							   TechLogGatherInfo info,
							   FileTransferCallback callback,
							   String scenarioName,
							   String btsId,
							   List<String> fileNames,
							   boolean compressed)
	{
		init(connection, info, scenarioName, btsId, fileNames, compressed);
		// With a null callback no CallbackAdapter is set here.
		if (callback != null)
		{
			listener = new CallbackAdapter(callback);
		}

		// Built per instance so createTask and transferFile can schedule and cancel them.
		createTimeoutHandler();
		createRetryTimer();
	}

	public TechLogFileDownload(BtsConnection connection,
							   TechLogGatherInfo info,
							   FileTransferCallback callback,
							   String scenarioName,
							   String btsId,
							   List<String> fileNames,
							   boolean compressed,
							   MessageTarget sender)
	{
		// Records the sender after delegating, and createTask puts it into the
		// CreateScenarioMessage.
		this(connection,
				info,
				callback,
				scenarioName,
				btsId,
				fileNames,
				compressed);
		this.sender = sender;
	}

	public TechLogFileDownload(BtsConnection connection,
							   TechLogGatherInfo info,
							   TechLogListener listener,
							   String scenarioName,
							   String btsId,
							   List<String> fileNames,
							   boolean compressed)
	{
		init(connection, info, scenarioName, btsId, fileNames, compressed);
		// The listener is used as given, without an adapter.
		this.listener = listener;

		createTimeoutHandler();
		createRetryTimer();
	}

	public TechLogFileDownload(BtsConnection connection,
							   TechLogConfig config,
							   MessageTarget sender)
	{
		// config must not be null, since its getters run before anything else.
		this(connection,
				config.getInfo(),
				config.getCallback(),
				config.getScenarioName(),
				config.getBtsId(),
				config.getFileNames(),
				config.isCompressed());
		this.sender = sender;
	}

	/**
	 * Creates the scenario on the BTS, waits for the reply and then receives
	 * and transfers the files until the last one arrives, the scenario is
	 * cancelled or the reply times out.
	 * 
	 * @return true when done or cancelled, false on an error, or the result of
	 *         handling an unexpected reply
	 */

	@Override
	protected Object createTask()
	{
		if (CoreAssetFactory.isSnapshotMode())
		{
			// In snapshot mode no scenario is opened; the listener gets error 85 and the run still
			// counts as done.
			logger.debug(TechLogFileDownload.messages[7]);
			listener.onError(85);
			return true;
		}

		// Flags are reset so an instance can run again; isFinished treats a scenario that never
		// started as finished.
		started = true;
		firstChunk = true;
		finished = false;
		cancelled = false;

		ChunkListener chunkListener = new ChunkListener(listener);
		// This id keys every later receive, command and notice, and the worker entry in threads.
		scenarioId = connection.createScenario();
		LogFileTask worker = null;

		connection.sendToBTS(new CreateScenarioMessage(scenarioId,
				scenarioName,
				fileNames,
				sender));

		/* Now wait up to timeout for the reply */

		TimerService.getInstance().schedule(timeoutHandler, 650000L);
		// awaitingReply marks the blocking receive, and the timeout handler is cancelled as soon
		// as it returns, whatever it returned.
		awaitingReply = true;
		BtsMessage reply = connection.receiveFromBTS(scenarioId);
		awaitingReply = false;
		TimerService.getInstance().cancel(timeoutHandler);

		if (reply instanceof ResponseMessage)
		{
			ResponseMessage response = (ResponseMessage)reply;

			// A cancel that arrived during the wait wakes one thread waiting on lock and ends the
			// run as done.
			if (cancelled)
			{
				synchronized (lock)
				{
					lock.notify();
				}

				return true;
			}

			if (!response.isFailed())
			{
				listener.onError(response.getErrorCode());
				logger.debug(messages[4]);
				return false;
			}

			connection
					.sendToBTS(new ScenarioCommand(scenarioId, 119));

			/* Enter Downloading State */
			while (!finished && timeoutCount < 1 && !cancelled)
			{
				// Each wait is again bounded by the 650000 ms handler, and timeoutCount is reset
				// after every message, so the loop normally ends through finished, cancelled or a
				// return inside it.
				TimerService.getInstance().schedule(timeoutHandler, 650000L);
				awaitingReply = true;
				BtsMessage reply2 = connection.receiveFromBTS(scenarioId);
				awaitingReply = false;
				TimerService.getInstance().cancel(timeoutHandler);
				timeoutCount = 0;

				if (reply2 instanceof ScenarioRequest)
				{
					ScenarioRequest data = (ScenarioRequest)reply2;

					/* Verify Request Success */
					if (data.getCode() != 36
							&& data.getCode() != FAILURE_CODE)
					{
						// Any code other than 36 or FAILURE_CODE ends the run, and the listener
						// gets that code.
						listener.onError(data.getCode());
						logger.debug(messages[5]);
						return false;
					}

					/* Pass received data to the listener */
					if (data.getOffset() >= 0)
					{
						// A negative offset skips onData.
						listener.onData(data.getData(), data.getOffset());
					}

					if (firstChunk)
					{
						listener.onStart();
						firstChunk = false;
					}

					/* Create the worker thread when it is first needed */
					if (worker == null)
					{
						worker = new LogFileTask(listener,
								btsInfo,
								btsId,
								connection.getBTSId(),
								compressed);
						// Lowers priority by one; 5 becomes 4, while at 1 the result 0 is below
						// MIN_PRIORITY and the priority is left unchanged.
						int priority = worker.getPriority() - 1;
						if (priority >= Thread.MIN_PRIORITY)
							worker.setPriority(priority);

						// Only a weak reference is stored, so the map entry alone does not keep
						// the worker reachable.
						threads.put(scenarioId, new WeakReference<>(worker));

						worker.start();
					}

					/* Get file from bts */

					if (data.getFiles().size() > 0)
					{
						// Only the first file of each request is fetched; null or blank names are
						// logged and skipped.
						FileTransferRequest request = (FileTransferRequest)data.getFiles()
								.get(0);
						String fileName = request.getFileName();

						if (fileName != null && fileName.trim().length() > 0)
						{
							try
							{
								transferFile(chunkListener,
										worker,
										request,
										fileName);
							} catch (DiskSpaceException e)
							{
								// Running out of disk space ends the whole run with FAILURE_CODE.
								listener.onError(TechLogFileDownload.FAILURE_CODE);
								logger.debug(TechLogFileDownload.messages[6]);
								return false;
							}
						} else
						{
							logger.debug(TechLogFileDownload.messages[8]);
						}
					}

					/* Check for scenario complete */
					if (data.isLast())
					{
						// The last request closes the worker and ends the run.
						finished = true;
						closeWorker(worker, true, scenarioId);
						return true;
					}
				} else
				{
					// Any other message type is handed to handleResponse, and its result becomes
					// the task result.
					return handleResponse(reply2);
				}
			}
		} else
		{
			// A first reply that is not a ResponseMessage fails the run after handleUnexpected.
			handleUnexpected(reply);
			return false;
		}

		if (cancelled)
		{
			// After a cancel with no receive pending, one more reply for the scenario is read and
			// dropped before a waiter on lock is woken.
			if (!awaitingReply)
			{
				awaitingReply = true;
				connection.receiveFromBTS(scenarioId);
				awaitingReply = false;
				synchronized (lock)
				{
					lock.notify();
				}
				return true;
			}
		}

		// Reached when the loop stops without a last request; the worker is still closed.
		closeWorker(worker, true, scenarioId);
		return true;
	}

	private void init(BtsConnection connection,
					  TechLogGatherInfo info,
					  String scenarioName,
					  String btsId,
					  List<String> fileNames,
					  boolean compressed)
	{
		// The logger follows the concrete class through getClass().
		logger = Logger.getLogger(getClass());
		this.connection = connection;
		btsInfo = info;
		this.scenarioName = scenarioName;
		this.btsId = btsId;
		this.fileNames = fileNames;
		this.compressed = compressed;

	}

	/*
	 * Transfers a single file, retrying up to MAX_ATTEMPTS times, and hands it
	 * to the worker.
	 */
	private void transferFile(FileTransferCallback chunkListener,
							  LogFileTask worker,
							  FileTransferRequest request,
							  String fileName) throws DiskSpaceException
	{
		File received = null;

		// Kept in a field so isFinished can name it in the cancel and the notice below can report
		// it.
		currentFile = fileName.trim();
		String techLogFileName = TechLogFileUtils.getFileName(fileName);

		int attempts;
		// A non-empty file breaks out with attempts below MAX_ATTEMPTS, so attempts equal to
		// MAX_ATTEMPTS afterwards means every try failed; success on the second try leaves
		// attempts at 1.
		for (attempts = 0; attempts < MAX_ATTEMPTS
				&& !cancelled; ++attempts)
		{
			try
			{
				received = fetchFile(chunkListener, request);

				if (received != null && received.length() > 0)
				{
					TimerService.getInstance()
							.cancel(retryTimer);
					break;
				}
			} catch (Exception e)
			{
				// A failed try is logged and reported through handleException, then the loop
				// pauses and tries again.
				logger.error(messages[2], e);
				TechLogFileUtils.handleException(connection,
						scenarioId,
						request.getFileName(),
						e);
			} finally
			{
				// The retry timer, re-armed by each chunk, is cancelled after every try, whatever
				// the outcome.
				TimerService.getInstance()
						.cancel(retryTimer);
			}

			// Waits timeout milliseconds, as set by setReceiveTimeout, before the next try.
			pause();
		}

		// The notice is built first but is sent only when the run was not cancelled.
		FileListMessage notice = TechLogFileUtils.createMessage(scenarioId,
				currentFile);

		if (cancelled)
			return;

		// When every try failed, the listener is told the file is unavailable and any exception it
		// throws is only logged; the notice gets status 37, and with state 0 it is sent without
		// giving the worker a file.
		if (attempts == MAX_ATTEMPTS)
		{
			logger.debug(messages[1] + techLogFileName);
			try
			{
				listener.onFileUnavailable(request.getFileName());
			} catch (Exception handlerException)
			{
				logger.error(messages[3] + handlerException);
			}

			notice.setStatus(37);

			if (state == 0)
			{
				connection.sendToBTS(notice);
				return;
			}
		}

		// The file goes to the worker under the TechLogFileUtils name before the BTS gets the
		// notice.
		worker.addFile(new TechLogFileEntry(techLogFileName,
				received));
		connection.sendToBTS(notice);
	}

	private void createRetryTimer() {
		retryTimer = new RetryTimer(this);

	}

	private void createTimeoutHandler() {
		timeoutHandler = new TimeoutHandler(this);

	}

	// constants for transfering file.
	private static final int MAX_ATTEMPTS = 3;

	/**
	 * Passed to onError on disk space failure, and accepted as a request code alongside 36.
	 */
	private static final int FAILURE_CODE = -1;

	/**
	 * Set only when the last request arrives; it ends the download loop.
	 */
	private boolean finished = false;
	/**
	 * The transfer in progress; each fetchFile call replaces it, and isFinished closes it to abort
	 * a download.
	 */
	private FileTransfer fileTransferHandler;
	private String currentFile = "";

	/**
	 * Callback for each FileTransfer: every chunk is acknowledged with a ScenarioNotice, re-arms
	 * the 120000 ms retry timer and is forwarded to the listener, and errors go straight to the
	 * listener.
	 */
	private class ChunkListener extends TechLogFileBase
	{
		public ChunkListener(FileTransferCallback callback) {
			super(callback);
		}

		@Override
		public void onData(String data, long offset)
		{
			connection.sendToBTS(new ScenarioNotice(scenarioId));

			TimerService.getInstance().schedule(retryTimer, 120000L);

			listener.onData(data, offset);
		}

		@Override
		public void onError(int errorCode)
		{
			listener.onError(errorCode);
		}
	}

	/**
	 * Download a single file from the BTS.
	 * 
	 * @param request
	 *            the file/directory to get
	 * 
	 * @return the completed file
	 */

	private File fetchFile(FileTransferCallback callback,
						   FileTransferRequest request) throws FileTransferException
	{
		File data;

		// The field lets isFinished close whichever transfer is current.
		fileTransferHandler = connection.getFileTransferFactory().create();
		fileTransferHandler.setRequest(request);
		data = fileTransferHandler.download(callback);

		return data;
	}

	private void pause()
	{
		try
		{
			Thread.sleep(timeout);
		} catch (InterruptedException e)
		{
			// An interrupt only ends the pause early and is logged.
			logger.error(messages[0], e);
		}
	}

	@Override
	protected void setReceiveTimeout(int timeout) {
		// pause uses this as the delay between retries.
		this.timeout = timeout;
	}

	@Override
	public boolean isFinished()
	{
		// A scenario that never started is already finished.
		if (!started)
			return true;

		// Returns true in every case; only the first call after start cancels the run: it closes
		// the transfer, sends a cancel for currentFile, waits for the reply and terminates.
		if (!cancelled)
		{
			logger.debug(messages[10]);
			cancelled = true;

			if (connection != null && listener != null)
			{
				try
				{
					// Before the first fetch the handler is null; the exception that causes is
					// caught and logged like any close failure.
					fileTransferHandler.close();
				} catch (Exception fileEx)
				{
					logger.debug(messages[12], fileEx);
				}

				TechLogFileUtils.sendCancel(connection,
						scenarioId,
						currentFile);
				receiveAndWait();
				terminate();

				if (state == 0)
					return true;
			} else
			{
				logger.debug(messages[9]);
				return true;
			}
		}

		logger.debug(messages[11]);
		return true;
	}

	private static final String[] messages;

	/* Message strings are stored XOR-ed with a repeating five-value key. */
	static
	{
		String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++)
		{
			char[] chars = encoded[index].toCharArray();
			int pos = 0;
			do
			{
				int key;
				switch (pos % 5)
				{
					case 0:
						key = 43;
						break;
					case 1:
						key = 105;
						break;
					case 2:
						key = 99;
						break;
					case 3:
						key = 120;
						break;
					default:
						key = 51;
						break;
				}
				chars[pos] = (char)(chars[pos] ^ key);
				pos++;
			} while (pos < chars.length);
			// Each decoded string is interned and stored at the same index in messages.
			decoded[index] = new String(chars).intern();
		}
		messages = decoded;
	}
}
