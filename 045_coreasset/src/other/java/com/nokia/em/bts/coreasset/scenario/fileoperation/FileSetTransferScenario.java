/*
 * Fetches a set of files from a BTS over a BtsConnection and reports progress to a
 * FileTransferListener. start14 may run only once per instance; it hands the scenario to a
 * ScenarioRunner background task. requestFileSet opens a connection scenario, sends a
 * FileSetRequest and waits for the reply. processFileList then transfers each listed file one at a
 * time, returns the successful paths to the BTS in a FileListMessage and deletes the scenario. An
 * empty list with result code 27 is retried after a delay. The inner TransferListener matches
 * per-file events to the paths queued in pendingFiles and startedFiles, oldest first.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.FileSetRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactoryImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.DefaultFileTransferListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageOrigin;
import com.nokia.em.bts.rp.master.message.FailureMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.FileSetResponse;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

public class FileSetTransferScenario implements Scenario {

	/**
	 * When non-zero, each constructed instance also increments CoreAsset.scenarioCount.
	 */
	public static int counter;

	private static final String[] STRINGS;

	// Decodes the string table
	static {
		// Fills a 17-slot table one entry per pass: the state starts at -1, so the default case
		// stores slot 0, and each numbered case stores the next slot and moves on, until case 15
		// stores slot 16 and publishes the array as STRINGS.
		String[] decoded = new String[17];
		String[] target = decoded;
		int index = 0;
		String encoded = "";
		int nextState = -1;
		decode: while (true) {
			int state = nextState;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int remaining = length;
			char[] buffer = chars;
			int phase;
			if (length <= 1) {
				phase = 0;
			} else {
				phase = 1;
			}
			while (true) {
				if (phase == 0) {
					char[] work = buffer;
					int at = pos;
					while (true) {
						char ch = work[at];
						int key;
						// The XOR key cycles through five values by character position, so
						// position 5 uses the same key as position 0.
						switch (pos % 5) {
							case 0:
								key = 89;
								break;
							case 1:
								key = 36;
								break;
							case 2:
								key = 16;
								break;
							case 3:
								key = 41;
								break;
							default:
								key = 86;
								break;
						}
						work[at] = (char) (ch ^ key);
						pos++;
						if ((remaining = remaining) != 0) {
							break;
						}
						work = buffer;
						at = remaining;
					}
					phase = 1;
					continue;
				}
				if ((remaining = remaining) <= pos) {
					String value = new String(buffer).intern();
					int end = remaining;
					switch (state) {
						case 0:
							target[index] = value;
							target = decoded;
							index = 2;
							encoded = "";
							nextState = 1;
							continue decode;
						case 1:
							target[index] = value;
							target = decoded;
							index = 3;
							encoded = "";
							nextState = 2;
							continue decode;
						case 2:
							target[index] = value;
							target = decoded;
							index = 4;
							encoded = "";
							nextState = 3;
							continue decode;
						case 3:
							target[index] = value;
							target = decoded;
							index = 5;
							encoded = "";
							nextState = 4;
							continue decode;
						case 4:
							target[index] = value;
							target = decoded;
							index = 6;
							encoded = "";
							nextState = 5;
							continue decode;
						case 5:
							target[index] = value;
							target = decoded;
							index = 7;
							encoded = "";
							nextState = 6;
							continue decode;
						case 6:
							target[index] = value;
							target = decoded;
							index = 8;
							encoded = "";
							nextState = 7;
							continue decode;
						case 7:
							target[index] = value;
							target = decoded;
							index = 9;
							encoded = "";
							nextState = 8;
							continue decode;
						case 8:
							target[index] = value;
							target = decoded;
							index = 10;
							encoded = "";
							nextState = 9;
							continue decode;
						case 9:
							target[index] = value;
							target = decoded;
							index = 11;
							encoded = "";
							nextState = 10;
							continue decode;
						case 10:
							target[index] = value;
							target = decoded;
							index = 12;
							encoded = "";
							nextState = 11;
							continue decode;
						case 11:
							target[index] = value;
							target = decoded;
							index = 13;
							encoded = "";
							nextState = 12;
							continue decode;
						case 12:
							target[index] = value;
							target = decoded;
							index = 14;
							encoded = "";
							nextState = 13;
							continue decode;
						case 13:
							target[index] = value;
							target = decoded;
							index = 15;
							encoded = "";
							nextState = 14;
							continue decode;
						case 14:
							target[index] = value;
							target = decoded;
							index = 16;
							encoded = "";
							nextState = 15;
							continue decode;
						case 15:
							target[index] = value;
							STRINGS = decoded;
							break decode;
						default:
							target[index] = value;
							target = decoded;
							index = 1;
							encoded = "";
							nextState = 0;
							continue decode;
					}
				}
				phase = 0;
			}
		}
	}

    /**
     * Not final because cancel swaps in a FileTransferAdapter, so events that arrive later go to
     * the adapter instead of the caller.
     */
    private FileTransferListener callback;
    private final Logger logger;
    private final BtsConnection connection;
	private int btsId;
	private String targetName = null;
	/**
	 * -1 means no option was given, and requestFileSet then uses the FileSetRequest constructor
	 * that has no option argument.
	 */
	private int option = -1;
	private File localDir = null;
	private int scenarioId;
	private int resultCode;
	private boolean notifyBts;
	/**
	 * The copy-on-write lists let cancel iterate these lists while the transfer code adds and
	 * removes entries.
	 */
	private List<FileTransfer> activeTransfers;
	/**
	 * Paths are queued here before each transfer starts; TransferListener takes them back from the
	 * front on success or failure, so events must arrive in transfer order.
	 */
	protected List<String> pendingFiles;
	protected List<String> startedFiles;
	private MessageOrigin destination = MessageOrigin.BTS;
	/**
	 * Defaults to 0, which turns off the retry on result code 27.
	 */
	private int maxRetries;
	private int retryCount;
	private int retryDelay;
	/**
	 * A value of 0 or less makes requestFileSet wait for the reply without a timeout.
	 */
	int waitTimeout = -1;
    /**
     * Holds true once start14 has run; cancel does not change it.
     */
    private boolean cancelled = false;
        
	public void setNotifyBts(boolean notifyBts) {
		this.notifyBts = notifyBts;
	}

	/**
	 * Every other constructor chains to this one, so the three queues are always created and the
	 * scenarioCount bump happens once per instance.
	 */
	public FileSetTransferScenario(final BtsConnection connection,
									FileTransferListener callback,
									int btsId) {
		this.callback = callback;
		this.btsId = btsId;
        logger = Logger.getLogger(getClass());
		this.connection = connection;
		this.pendingFiles = new CopyOnWriteArrayList<String>();
		this.startedFiles = new CopyOnWriteArrayList<String>();
		this.activeTransfers = new CopyOnWriteArrayList<FileTransfer>();
		if (FileSetTransferScenario.counter != 0) {

			CoreAsset.scenarioCount++;

		}

	}

	public FileSetTransferScenario(BtsConnection connection,
			FileTransferListener callback, int btsId, MessageOrigin destination) {
		this(connection, callback, btsId);
		this.destination = destination;
	}


	public FileSetTransferScenario(BtsConnection connection,
			FileTransferListener callback, int btsId, MessageOrigin destination,
			int maxRetries, int retryDelay) {

		this(connection, callback, btsId, destination);
		this.maxRetries = maxRetries;
		this.retryDelay = retryDelay;

	}

	/**
	 * waitTimeout comes before destination here, unlike the option-taking constructor, where it
	 * comes last.
	 */
	public FileSetTransferScenario(BtsConnection connection,
			FileTransferListener callback, int btsId, int waitTimeout,
			MessageOrigin destination) {
		
		this(connection, callback, btsId, destination);
		this.waitTimeout = waitTimeout;

	}

	public FileSetTransferScenario(BtsConnection connection,
			FileTransferListener callback, int btsId, String targetName) {
		
		this(connection, callback, btsId);
		this.targetName = targetName;

	}
	

	public FileSetTransferScenario(BtsConnection connection,
			FileTransferListener callback, int btsId, String targetName,
			MessageOrigin destination) {
		this(connection, callback, btsId, targetName);
		this.destination = destination;
	}

	public FileSetTransferScenario(BtsConnection connection,
                                   FileTransferListener callback,
			int btsId, String targetName, File localDir) {
	
		this(connection, callback, btsId, targetName);
		this.localDir = localDir;

	}

	public FileSetTransferScenario(BtsConnection connection,
			FileTransferListener callback,
			int btsId, String targetName, int option,
			int waitTimeout) {

		this(connection, callback, btsId, targetName);
		this.option = option;
		this.waitTimeout = waitTimeout;

	}

	

	@Override
	public void start14(){

		// A second start14 on the same instance throws, because the flag stays set after the first
		// start.
		if (isCancelled()) {

			logger.debug(STRINGS[16]);

			throw new IllegalStateException(STRINGS[15]);

		}

		setCancelled(true); // Scenario started

		BackgroundTask runner = new ScenarioRunner(this);
		runner.start();

	}

	@Override
	public boolean cancel() {

		// This swap comes first, so no transfer being cancelled below can reach the original
		// listener.
		this.callback = new FileTransferAdapter();
		if (connection != null) {

			logger.debug(STRINGS[1]);

			// Uses the scenario id from the most recent requestFileSet; before any request it is
			// still 0.
			connection.interruptScenario(this.scenarioId);

		}

		if (!activeTransfers.isEmpty()) {

			logger.debug(STRINGS[0]);

			for (FileTransfer ft : activeTransfers) {

				ft.cancel();

			}

		}

		logger.debug(STRINGS[2]);

		// Returns true in every case, whether or not anything was running.
		return true;

	}

	private void setCancelled(boolean cancelled) {
		
		this.cancelled = cancelled;
		
	}
	
	protected boolean isCancelled() {

		return this.cancelled;

	}

	public MessageOrigin getDestination() {

		return destination;

	}

	public void setDestination(MessageOrigin destination) {
		
		this.destination = destination;

	}


	/**
	 * The Object result carries three outcomes: true when CoreAsset reports unavailable (after
	 * failure 85) or when processFileList succeeds; false for a FailureMessage or when
	 * processFileList gives up; null when the send fails or the reply has an unexpected type.
	 */
	protected Object requestFileSet(int waitTimeout) {

		if (CoreAsset.isUnavailable()) {

			logger.debug(STRINGS[14]);

			this.callback.filesetTransferFailed(85);

			return true;

		}

		// Counted before sending, so the first request makes it 1; the retry check in
		// processFileList compares this count with maxRetries.
		this.retryCount++;   
		this.scenarioId = connection.createScenario();
		FileSetRequest fileSetRequest;
		if (this.option != -1) {

			fileSetRequest = new FileSetRequest(this.scenarioId,
					this.btsId, this.targetName, this.option, this.destination);

		} else {

			fileSetRequest = new FileSetRequest(this.scenarioId,
					this.btsId, this.targetName, this.destination);

		}

		// A failed send reports code 37 and frees the scenario id, so no reply is awaited.
		if (!connection.sendToBTS(fileSetRequest)) {

			logger.error(STRINGS[12]);

			this.callback.filesetTransferFailed(37);

			connection.deleteScenario(this.scenarioId);

			return null;

		}

		BtsMessage btsMsg = null;
		if (waitTimeout > 0) {
			btsMsg = connection.receiveFromBTS(this.scenarioId, waitTimeout);
		} else {
			btsMsg = connection.receiveFromBTS(this.scenarioId);
		}
		
		if (btsMsg instanceof FailureMessage) {

			logger.debug(STRINGS[11]);

			connection.deleteScenario(this.scenarioId);

			this.callback.filesetTransferFailed(68);

			return false;

		}

		if (btsMsg instanceof FileSetResponse) {

			return processFileList(btsMsg);

		} else {
			
			logger.error(STRINGS[13]);

			// Code 28 reports an unexpected reply while the link is still up, and 87 reports that
			// the connection is gone.
			if (connection.isBTSConnected()) {

				this.callback
						.filesetTransferFailed(28);

			} else {

				this.callback.filesetTransferFailed(87);

			}

			connection.deleteScenario(this.scenarioId);

			return null;

		}

	}
	
	private Object processFileList(BtsMessage msg) {

		FileSetResponse response = (FileSetResponse) msg;
		this.resultCode = response.getResultCode();
		List<FileTransferRequest> fileList = response.getFiles();
		if (fileList.size() > 0) {
			// Only the first request of the list is passed to ScenarioFactoryImpl.prepare.
			ScenarioFactoryImpl.prepare(fileList.get(0));
			Iterator<FileTransferRequest> it = fileList.iterator();
			List<String> successfulTransfers = new ArrayList<String>();
			
			while (it.hasNext()) {
				FileTransferRequest req = it.next();

                                String reqData = new String(req.getData());

                                // Matching entries are reported as failed and not transferred
                                if (      (req.getCategory().equalsIgnoreCase(STRINGS[5]))
                                        ||(req.getLabel().equalsIgnoreCase(STRINGS[9]))
                                        ||(reqData.equalsIgnoreCase(STRINGS[4]))
                                        ||(req.getFilePath().equalsIgnoreCase(STRINGS[10]))) {

                                        this.callback.fileTransferFailed(req.getFilePath());
                                        continue;
                                    }

				FileTransfer ftEx = connection.getFileTransferFactory()
						.createTransfer();
                                ftEx.setRequest(req);
				// Keeps only the file name of the remote path; for example, with localDir /tmp a
				// request for /a/b/x.dat is saved as /tmp/x.dat.
				if (this.localDir != null) {

					File initialFile = new File(req.getFilePath());
					ftEx.setLocalPath((new File(this.localDir, initialFile
							.getName())).getPath());

				}

				try {

					// Both queues get the path before transfer starts, so the listener's remove(0)
					// has an entry to pair with the start and end events.
					this.pendingFiles.add(req.getFilePath());
					this.startedFiles.add(req.getFilePath());
					activeTransfers.add(ftEx);
                        // Runs the transfer on this thread and returns when it ends, so files are
                        // fetched one after another, each listed only while it runs.
                        ftEx.transfer(new TransferListener());
					activeTransfers.remove(ftEx);
					successfulTransfers.add(req.getFilePath());

				} catch (FileTransferException fte) {

					// Error code 404 is skipped here without a per-file failure event; any other
					// code reports the path as failed.
					if (!(fte.getErrorCode() == 404)) {

						this.callback.fileTransferFailed(req.getFilePath());
						
					}

				}

				}


			// Only with notifyBts set does the message also carry btsId.
			if (this.notifyBts) {
				connection.sendToBTS(new FileListMessage(this.scenarioId,
						successfulTransfers, this.btsId)); 
			} else {
				connection.sendToBTS(new FileListMessage(this.scenarioId,
						successfulTransfers)); 
			}

			// Waits up to three seconds for the BTS reply and discards it; the scenario is deleted
			// whether a reply came or not.
			connection.receiveFromBTS(this.scenarioId, 3000L);

			connection.deleteScenario(this.scenarioId);

			this.callback.filesetTransferFinished();
			
			// Returns true even when every file was skipped or failed, since successfulTransfers
			// may be empty.
			return true;

		} else {

			connection.deleteScenario(this.scenarioId);

		}

		// Empty file list: retry after a delay while retries remain
		if (this.resultCode == 27
				&& this.retryCount < this.maxRetries) {

			logger
					.debug(STRINGS[7]
							+ this.retryDelay
							+ STRINGS[8]
							+ this.retryCount);

			try {

				synchronized (this) {

					// Waits on this object's monitor; for example, retryDelay 5 pauses 5000 ms
					// unless the monitor is notified or the thread is interrupted earlier.
					this.wait(this.retryDelay * 1000);

				}

			} catch (InterruptedException e) {

				// After an interrupt the retry still goes ahead, just without the full delay.
				logger.error(STRINGS[6] + this.btsId);

			}


			// Each retry goes through requestFileSet again, so it opens a new scenario id and
			// counts toward retryCount.
			return this.requestFileSet(this.waitTimeout);

		}


		logger.error(STRINGS[3]);

		this.callback.filesetTransferFailed(66);

		
		return false;

	}
	
	/**
	 * Ignores the filePath the transfer reports for starts and failures and uses the oldest queued
	 * path instead.
	 */
	private class TransferListener extends DefaultFileTransferListener{
                @Override
		public void fileSetTransferFailed(int errorCode) {
			// Passes the error code to the caller's listener unchanged.
			callback.filesetTransferFailed(errorCode);
		}
                @Override
		public void fileTransferFailed(String filePath) {
			callback
					.fileTransferFailed(pendingFiles.remove(0));
		}
                @Override
		public void fileTransferStarted(String filePath, long fileSize) {
			callback
					.fileTransferStarted(startedFiles.remove(0));
		}
                @Override
		public void fileTransferSucceeded(String filePath) {
			// With result code 36 the two-argument callback is used and the result code is left
			// out; any other code is passed on in the three-argument form.
			if (resultCode == 36) {

				callback.fileTransferSucceeded(
						filePath, pendingFiles
								.remove(0));

				return;

			}

			callback.fileTransferSucceeded(filePath,
					pendingFiles.remove(0),
					resultCode);

		}
		
	}

}
