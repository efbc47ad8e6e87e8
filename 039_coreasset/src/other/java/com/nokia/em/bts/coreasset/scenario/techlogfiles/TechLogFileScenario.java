/*
 * Downloads tech log files from a BTS over a scenario conversation on a BtsConnection. The
 * constructors store the connection, listener, path and names and build the two timer listeners.
 * createTask creates a scenario id, sends a start message and waits for replies. For each file
 * list it downloads only the first file through downloadTechLog, which makes up to three attempts,
 * queues the file on one LogFetchThread and answers the BTS. isReady called during a run sets
 * notifyOnReply, aborts the current transfer and cancels. createTask and downloadTechLog check
 * that flag to stop early, and createTask then calls notify on lock.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioControlMessage;
import com.nokia.em.bts.coreasset.message.ScenarioRequestMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage2;
import com.nokia.em.poseidon.util.file.diskspace.DiskSpaceException;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Carries out the files techlog scenario
 *
 */
public class TechLogFileScenario extends AbstractScenario {


	/**
	 * Makes handler.transferStarting fire once per createTask run, on the first file list;
	 * createTask resets it at the start of each run.
	 */
	private boolean firstChunk = true;

	/**
	 * Constructor
	 *
	 * @param connection connection
	 * @param listener listener
	 * @param source source
	 * @param techLogPath techlog path
	 * @param name name
	 * @param messageNames messagenames
	 * @param ready ready flag
	 */
	public TechLogFileScenario(BtsConnection connection, 
			LogTransferListener listener, FileTransferListener source,	String techLogPath, 
			String name, List<String> messageNames, boolean ready) {
		initialize(connection, listener, techLogPath, name, messageNames, ready);
		
		// With a null source, handler is not assigned here and keeps the value the superclass
		// gives it.
		if (source != null) {
			this.handler = new TransferSourceAdapter(source);
		}
		// Every constructor builds both listeners, because createTask and
		// TransferListener.fileStarted start them on TimerService.
		createTimeout();
		createKeepAlive();
	}
	/**
	 * Constructor
	 *
	 * @param connection connection
	 * @param listener listener
	 * @param source source
	 * @param techLogPath techlog path
	 * @param name name
	 * @param messageNames messagenames
	 * @param ready ready flag
	 * @param nodeType node type
	 */
	public TechLogFileScenario(BtsConnection connection, 
			LogTransferListener listener, FileTransferListener source,	String techLogPath, 
			String name, List<String> messageNames, boolean ready, MessageTarget nodeType) {
		this(connection, listener, source, techLogPath, name, messageNames, ready);
		// Assigned after delegation so it replaces any default; createTask sends it in the
		// ScenarioStartMessage.
		this.nodeType = nodeType;
	}
	
	/**
	 * Constructs a scenario
	 * 
	 * @param connection BTS connection
	 * @param listener log transfer listener
	 * @param source output source
	 * @param techLogPath remote techlog path
	 * @param name name
	 * @param messageNames message names to be collected
	 * @param ready ready flag
	 */
	public TechLogFileScenario(BtsConnection connection, 
			LogTransferListener listener, TechLogSource source,	String techLogPath, 
			String name, List<String> messageNames, boolean ready) {
		initialize(connection, listener, techLogPath, name, messageNames, ready);

		// A TechLogSource is used as the handler directly, with no adapter around it.
		this.handler = source;
		createTimeout();
		createKeepAlive();
	}
	
	/**
	 * Constuctor
	 *
	 * @param connection connection
	 * @param info techlog file info
	 * @param nodeType Nodetype
	 */
	public TechLogFileScenario(BtsConnection connection, 
			TechLogFileInfo info, MessageTarget nodeType){
		this(connection, info.getScope(), info.getSource(), info.getLogName(), info.getLogPath(), 
				info.getFileNames(), info.isRecursive());
		this.nodeType = nodeType;
	}
	
	@Override
	protected Object createTask() {

		// While a snapshot is active no scenario is created: the handler gets error code 85 and
		// the task ends with true.
		if (CoreAssetFactory.isSnapshotActive()) {
			logger.debug(messages[7]);
			
			handler.notifyError(85);
			return true;
		}
	
		// Resetting these flags lets the same object run createTask again after an earlier run.
		this.started = true;
		firstChunk = true;
		finished = false;
		notifyOnReply = false;
		BtsMessage message = null;
		LogFetchThread fetcher = null;
		TransferListener source = new TransferListener(handler);
		// The new scenario id keys every later receive, the timers' messages and the
		// threadsByScenario entry.
		scenarioId = connection.createScenario(); 
		connection.sendToBTS(new ScenarioStartMessage(
				scenarioId, techLogPath, messageNames, nodeType));
		
		// 650000 ms is 650 s for the first reply; if a reply arrives earlier, the stop below
		// cancels the timer.
		TimerService.getInstance().start(startupListener, 650000L);
		
		// block here waiting for the first message to arrive from the BTS
		receiving = true;
        message = connection.receiveFromBTS(scenarioId);
        receiving = false;
	
        TimerService.getInstance().stop(startupListener);
		
		if (message instanceof ErrorMessage) {
			
			ErrorMessage error = (ErrorMessage) message;
			// isReady set notifyOnReply while the first reply was awaited, so this run wakes the
			// waiter on lock and ends.
			if (notifyOnReply) {
				synchronized (lock) {
					lock.notify(); 						
				}
				return true;
			}

			if (error.isAccepted()) {
				// An accepted first reply is answered with a ScenarioControlMessage carrying code
				// 119 before file lists are read.
				connection.sendToBTS(new ScenarioControlMessage(
						scenarioId, 119));
	
				// Each pass returns or continues, and finished is only set just before a return,
				// so the code after this loop runs only when notifyOnReply or attempts stops the
				// loop.
				while (!finished && attempts < 1 && notifyOnReply == false) {
					
					TimerService.getInstance().start(startupListener, 650000L);
					
					// block here waiting for the next message to arrive from the BTS
					receiving = true;
					message = connection.receiveFromBTS(scenarioId);
					receiving = false;
					
					TimerService.getInstance().stop(startupListener);
					
					attempts = 0;
	                if (!(message instanceof FileListMessage2)) {
	                	
	                    // Any reply other than a file list is passed to handleIncoming, and its
	                    // result ends the task.
	                    return handleIncoming(message);
	                }
	                // Status 36 or -1 lets the list be processed; any other status, for example 5,
	                // goes to notifyError(5) and the task returns false.
	                FileListMessage2 m = (FileListMessage2) message;
	
	                // check if there was problem with reading the techlog file
	                if (m.getStatus() != 36
	                        && m.getStatus() != -1) {
	                    handler.notifyError(m.getStatus());
	                    logger.debug(messages[10]);
	                    return false;
	                }
	                
	        		// A non-negative offset reports a resumed transfer of getFileSize bytes from
	        		// that offset; a negative offset skips this.
	        		if (m.getOffset() >= 0) {
	        			// Notify the transfer handler of the size and offset
	        			handler.resumeTransfer(m.getFileSize(), m.getOffset());
	        		}
	                
					// Notify listener that the transfer is starting
	                if (firstChunk) {
						handler.transferStarting();
						firstChunk = false;
					}
	                
	                // Start thread for fetching log file
					// Check if thread is already running
	                if (fetcher == null) {
						// The fetch thread is created on the first file list of a run and reused
						// for every later list.
						fetcher = new LogFetchThread(handler, state, name,
								connection.getBTSId(), ready);
						// A priority of 5 becomes 4; from 1 the result would be 0, below
						// Thread.MIN_PRIORITY, so the priority is left unchanged.
						int priority = fetcher.getPriority() - 1;
						if (priority >= 1) {
							fetcher.setPriority(priority);
						}
						// Stored through a WeakReference, so this map entry alone does not keep
						// the thread reachable once it has ended.
						threadsByScenario.put(scenarioId, new WeakReference<>(
								fetcher));
						fetcher.start();
					}
	                	
					// Only the first file of the list is transferred
					if (m.getFiles().size() > 0) {
						FileTransferRequest request = (FileTransferRequest) m.getFiles().get(0);
						String fileName = request.getFileName();
						// A null or blank file name is logged and not downloaded, but the list is
						// still checked for isLast.
						if (fileName != null && fileName.trim().length() !=  0) {
							try {
								downloadTechLog(source, fetcher, request,
										fileName);
							} catch (DiskSpaceException e) {
			                    // A disk space failure is reported with error code -1 and ends the
			                    // task with false.
			                    handler.notifyError(-1);
			                    logger.debug(messages[9]);
								return false;
							}
						} else {
							logger.debug(messages[8]);
						}
					}
					
					// Finish after the last file has been handled
					if (m.isLast()) {
						// The last list ends the run through stopTask; any other list goes back to
						// wait for the next one.
						finished = true;
					} else {
						continue;
					}					

					stopTask(fetcher, true, scenarioId);
					return true;
	            }
				
				// When cancelled and no receive is in progress, one more reply is read and
				// discarded, then the waiter on lock is woken.
				if (notifyOnReply == true && !receiving){
					receiving = true;
                	connection.receiveFromBTS(scenarioId);
                	receiving = false;
					
					synchronized (lock) {
						lock.notify(); 						
					}
					return true;
				}
				stopTask(fetcher, true, scenarioId);
				return true;
			}
			// A rejected first reply passes its own error code to the handler.
			handler.notifyError(error.getErrorCode());
			logger.debug(messages[11]);
			return false;
		}
		// A first reply that is not an ErrorMessage is reported as unexpected, and the task ends
		// with false.
		reportUnexpected(message);
		return false;
	}

	/**
	 * Initialize 
	 * 
	 * @param connection
	 * @param listener
	 * @param techLogPath
	 * @param name
	 * @param messageNames
	 * @param ready
	 */
	private void initialize(BtsConnection connection,
			LogTransferListener listener, String techLogPath, String name,
			List<String> messageNames, boolean ready) {
		// The logger is looked up by runtime class, so a subclass logs under its own name.
		logger = Logger.getLogger(getClass());
		this.connection = connection;
		this.state = listener;
		this.techLogPath = techLogPath;
		this.name = name;
		this.messageNames = messageNames;
		this.ready = ready;
	}

	/**
	 * Downloads a single techlog file, retrying a limited number of times.
	 *
	 * @param listener
	 * @param fetcher
	 * @param request
	 * @param fileName
	 * @throws DiskSpaceException
	 */
	private void downloadTechLog(FileTransferListener listener,
			LogFetchThread fetcher, FileTransferRequest request, String fileName)
			throws DiskSpaceException {
		boolean cont;
		File transferredFile = null;
		int attempt = 0;
		
		// Kept trimmed so isReady can name the file when cancelling and so the reply to the BTS
		// names it.
		remoteFileName = fileName.trim();
		String storedFileName = TechLogUtils.toStoredFileName(fileName);
		// A cancel from isReady ends the retries before the next attempt.
		while (attempt < 3 && !notifyOnReply) {
			try {				
				transferredFile = fetchFile(listener, request);
				// A null or zero-length file counts as a failed attempt, the same as an exception.
				if (transferredFile == null || transferredFile.length() <= 0){
					cont = true;
				} else {
					cont = false;
					TimerService.getInstance().stop(timeoutListener);
					// break skips attempt++, so attempt stays below 3 on success; with failures on
					// tries one and two, attempt is 2 when the third succeeds.
					break;
				}
			} catch (Exception t) {
				logger.error(messages[0], t);
				TechLogUtils.reportTransferError(connection, scenarioId, request.getFileName(), t);
				cont = true;
			} finally {
				// The heartbeat timer started by fileStarted is stopped after every attempt,
				// whatever its outcome.
				TimerService.getInstance().stop(timeoutListener);
			}
			
			if (cont) {				
				// Waits pollInterval milliseconds between failed attempts.
				pauseRetry();
			}
			attempt++;
		}
		
		FileListMessage message = TechLogUtils.createTransferReply(scenarioId, remoteFileName);
	
		// After a cancel no reply is sent and nothing is queued.
		if (notifyOnReply) {
			return;
		}
		// attempt reaches 3 only when all three attempts failed.
		if (attempt == 3) {
			logger.debug(new StringBuilder(messages[2]).append(
					storedFileName).toString());
			try {
				handler.discardFile(request.getFileName());
			} catch (Exception e) {				
				logger.error(new StringBuilder(messages[1]).append(e).toString());
			}
			message.setStatus(37);
			// When verbose, the failure status is kept and control falls through to enqueue and
			// send below.
			if (!verbose) {
				connection.sendToBTS(message);
				return;
			}
		}			
		// The fetch thread gets the file under its stored name, and the BTS then gets the reply
		// for the remote name.
		fetcher.enqueue(new FetchedFile(storedFileName, transferredFile));
		connection.sendToBTS(message);
	}

	private void createKeepAlive() {
		// timeoutListener holds the HeartbeatListener; each time it fires, a
		// ScenarioRequestMessage is sent for scenarioId.
		this.timeoutListener = new HeartbeatListener(this);
	}

	private void createTimeout() {
		this.startupListener = new TimeoutListener(this);
	}
	
	private File fetchFile(FileTransferListener listener, 
			FileTransferRequest request) throws FileTransferException {
		// Each attempt gets a new transfer; the field keeps the latest one so isReady can abort
		// it.
		fileTransfer = connection.getFileTransferFactory().createFileTransfer();
		fileTransfer.setRequest(request);
		
		return fileTransfer.transfer(listener);
	}
	
	private void pauseRetry(){
		try {
			Thread.sleep(pollInterval);
		} catch (InterruptedException ie){
			logger.error(messages[12], ie);
		}
	}
	
	@Override
	protected void setPollInterval(int pollInterval) {
		this.pollInterval = pollInterval;
	}
	
	private class TransferListener extends TransferCallback {
	
		public TransferListener(FileTransferListener listener) {
			super(listener);
		}
		
		@Override
		public void fileStarted(String fileName, long fileSize) {
			// A file start sends a request to the BTS and starts the heartbeat timer at 120000 ms,
			// which is 120 s.
			connection.sendToBTS(new ScenarioRequestMessage(scenarioId));
			TimerService.getInstance().start(timeoutListener, 120000L);
			handler.fileStarted(fileName, fileSize);
		}

		@Override
		public void notifyError(int errorType) {
			handler.notifyError(errorType);
		}
	}

	private boolean finished = false;
	private FileTransfer fileTransfer;
	private String remoteFileName = "";

	@Override
	public boolean isReady() {
		// A scenario that has not started has nothing to cancel.
		if (!started) {
			return true;
		}

		if (!notifyOnReply) {
			logger.debug(messages[5]);
			// Setting the flag first means later calls take the else branch and do not cancel
			// again.
			notifyOnReply = true;
			
			if (connection != null && handler != null) {
				try {
					// If no transfer has been created yet, fileTransfer is null, and the resulting
					// NullPointerException is caught and logged here.
					fileTransfer.abort();
				} catch(Exception e){
					logger.debug(messages[6], e);
				}
				TechLogUtils.cancelTransfer(connection, scenarioId, remoteFileName);
				requestAndWait();
				stop();

				// Every path of this method returns true; the verbose path only adds a final log
				// line.
				if (!verbose){
					return true;
				}
			} else {
				logger.debug(messages[4]);
				return true;
			}
		} else {
			logger.debug(messages[3]);
			return true;
		}
		
		logger.debug(messages[3]);
		return true;
	}

    private static final String[] messages;

    static {
        String[] encoded = new String[] {"", "", "", "", "", "", "", "", "", "", "", "", ""};
        messages = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            messages[i] = decode(encoded[i]);
        }
    }

    // Strings are stored masked with a repeating five-value XOR pattern
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 69;
                    break;
                case 1:
                    mask = 16;
                    break;
                case 2:
                    mask = 33;
                    break;
                case 3:
                    mask = 17;
                    break;
                default:
                    mask = 93;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

}
