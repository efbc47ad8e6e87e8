/*
 * Runs a scenario that asks a BTS for a named set of files and downloads the files it announces on
 * a pool of six threads. execute sends the request, waits for an ErrorMessage reply, and on
 * acceptance sends a command and then reads FileSetResponse messages, submitting one task per
 * response until one is marked last. A single TransferWorker thread, started on the first
 * response, is handed to every task. The fields aborted, awaitingReply, busy and retryCount are
 * shared between execute, cancel, the timer actions and the per-task progress listeners, so cancel
 * or a task failure can end the receive loop.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.message.FileSetRequestMessage;
import com.nokia.em.bts.coreasset.message.KeepAliveMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCommandMessage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BiPredicate;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileTransferTask;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TransferWorker;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogRequest;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.ChangeController;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage;
import com.nokia.em.bts.rp.master.message.FileSetResponse;
import com.nokia.em.poseidon.util.timer.TimerService;

public class TechLogFileTransfer extends TechLogScenario {
	
	/**
	 * Fixed size of the download pool, so at most six file tasks run at once.
	 */
	private final int threadPoolSize = 6; 
	private ExecutorService executor;
	/**
	 * Tasks submitted in this run; cancel prunes the finished ones and aborts the rest.
	 */
	private Queue<TechLogFileTransferTask> pendingTasks;
	/**
	 * Set by a task's progress listener on failure; the receive loop checks it before each read.
	 */
	private boolean aborted;
	/**
	 * Handed to the worker; stays null unless the four-argument constructor is used.
	 */
	private BiPredicate<String, Integer> filter;
	/**
	 * Futures of submitted tasks, which awaitFutures drains in submission order.
	 */
	private List<Future> futures;
	private static final String[] LOG_MESSAGES;

	static {
		// Every entry is decoded with the same five keys; the log calls below use indexes 0 to 10.
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
		LOG_MESSAGES = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			LOG_MESSAGES[i] = decode(encoded[i], 50, 114, 86, 100, 96);
		}
	}

	/**
	 * Reverses the XOR obfuscation of an embedded text, using the five key
	 * values in turn.
	 */
	private static String decode(String encoded, int key0, int key1, int key2, int key3, int key4) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key cycles by position: index 7 gives 7 % 5 = 2, so key2 applies, and index 10
			// gives key0 again.
			switch (i % 5) {
			case 0:
				key = key0;
				break;
			case 1:
				key = key1;
				break;
			case 2:
				key = key2;
				break;
			case 3:
				key = key3;
				break;
			default:
				key = key4;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes identical results share one String instance.
		return new String(chars).intern();
	}

	public TechLogFileTransfer(BtsConnection connection, TechLogRequest request) {
		super();
		logger = Logger.getLogger(getClass());
		this.connection = connection;
		fileTransfer = request.getTransferListener();
		monitor = request.getListener();
		scenarioName = request.getRemotePath();
		scenarioLabel = request.getFileSetName();
		messages = request.getFileNames();
		keepWaiting = request.getSequential();
		// A new pool per instance, so a run whose pool was shut down cannot submit to it again.
		executor = Executors.newFixedThreadPool(threadPoolSize);
		pendingTasks = new ConcurrentLinkedQueue<>();
		futures = new ArrayList<>();
		timeoutAction = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onTimeout();
			}
		};
		// The lambda reads scenarioId when it fires, so it sends the id set in execute, not the
		// value at construction.
		keepAliveAction = e -> {
			this.connection.sendToBTS(new KeepAliveMessage(scenarioId));
		};		
	}
	
	/**
	 * Instantiates a new technical log files fetcher.
	 * 
	 * @param connection 
	 * 		the connection
	 * @param request 
	 * 		the params to initialize the scenario
	 * @param toNetAct 
	 * 		the notion of the target to which listener callbacks should be sent.
	 */
	public TechLogFileTransfer(BtsConnection connection, TechLogRequest request, BtsMessage.NotificationTarget toNetAct) {
		this(connection, request);
		target = toNetAct;
	}
	
	/**
	 * Instantiates a new technical log files fetcher.
	 * 
	 * @param connection 
	 * 		the connection
	 * @param request 
	 * 		the params to initialize the scenario
	 * @param toNetAct 
	 * 		the notion of the target to which listener callbacks should be sent.
	 * @param filter 
	 * 		the predicate that filters the download process
	 */
	public TechLogFileTransfer(BtsConnection connection, TechLogRequest request, BtsMessage.NotificationTarget toNetAct, BiPredicate<String, Integer> filter) {
		this(connection, request, toNetAct);
		this.filter = filter;
	}

	@Override
	protected Boolean execute() {
		// During shutdown, failure 85 is reported and true returned without contacting the BTS.
		if (CoreAsset.isShutdown()) {
			logger.debug(LOG_MESSAGES[5]);
			fileTransfer.fileSetTransferFailed(85);
			return true;
		}
		// Flags are reset here, so cancel calls made after this point act on this run.
		aborted = false;
		started = true;
		awaitingReply = false;
		// A fresh scenario id is taken first, because every message, the keep-alive and the worker
		// registration use it.
		scenarioId = connection.createScenario();
		TransferWorker worker = null; 
		connection.sendToBTS(new FileSetRequestMessage(scenarioId, scenarioName, messages, target));
		BtsMessage response = receiveResponse();
		if (response instanceof ErrorMessage) {				
		    ErrorMessage reply = (ErrorMessage) response;
		    // cancel set awaitingReply while this thread was blocked, so its waiter on lock is
		    // woken and the run ends.
		    if (awaitingReply) {
		    	synchronized (lock) { lock.notify(); }
		    	return true;
		    } else if (reply.isAccepted()) {
				connection.sendToBTS(new ScenarioCommandMessage(scenarioId, 119));
				boolean firstResponse = true;
				// The loop ends on a last response, a cancel setting awaitingReply, a task failure
				// setting aborted, or an early return.
				while (retryCount < 1 && !awaitingReply && !aborted) {
					retryCount = 0;
		    		response = receiveResponse();
		    		if (response instanceof FileSetResponse) {
		    			FileSetResponse fileSetResponse = (FileSetResponse) response;
		    			int status = fileSetResponse.getStatus();
		    			// Only statuses 36 and -1 continue; any other status reports failure and
		    			// interrupts running tasks.
		    			if (status != 36 && status != -1) {
		    				fileTransfer.fileSetTransferFailed(fileSetResponse.getStatus());
		    				logger.debug(LOG_MESSAGES[7]);
		    				stopExecutor();
		    				return false;
		    			}
		    			// worker stays null until the first file-set response, so it is started
		    			// only once the BTS begins sending files.
		    			if (firstResponse) {
		    				// keep the BTS session alive while the files are transferred
		    				TimerService.getInstance().schedule(keepAliveAction, 120000L);
		    				fileTransfer.onTransferStarted();
		    				firstResponse = false;
		    				worker = startWorker();
		    			}
		    			submitTransfer(worker, fileSetResponse); 
		    			// shutdown rejects later submissions but lets queued and running tasks
		    			// finish, and awaitFutures then waits for them.
		    			if (fileSetResponse.isLast()) {
		    				shutdownExecutor();
		    				break;
		    			}
		    			continue;
		    		}
		    		// A FailureMessage is handled as if the response timer had fired.
		    		if (response instanceof FailureMessage) {
		    			onTimeout();
		    			return false;
		    		}
		    		// Any other message type interrupts the pool and is passed to the inherited
		    		// handler.
		    		stopExecutor();
		    		return handleResponse(response);
				}
				// Waits for each task in turn; a failing future is logged, and waiting continues
				// with the next.
				awaitFutures();
				TimerService.getInstance().cancel(keepAliveAction);
				// If cancelled and no read is blocked, one more message is read for the scenario
				// before the lock waiters are woken.
				if (awaitingReply && !busy) {
					busy = true; 
					connection.receiveFromBTS(scenarioId);
					busy = false; 
					synchronized (lock) { lock.notify(); }
				} else {
					stopWorker(worker, true, scenarioId);
				}			
	    		return true;
			} else if (response instanceof FailureMessage) {
				onTimeout();
				return false;
			}
		    // A rejected request reports the reply's own error code.
		    fileTransfer.fileSetTransferFailed(reply.getErrorCode());
			logger.debug(LOG_MESSAGES[6]);
			return false;
		}
		handleFailure(response);
		return false;
	}
	
	private void stopExecutor() {
		try {
			// shutdownNow interrupts running tasks and drops queued ones, unlike shutdownExecutor.
			executor.shutdownNow();
		} catch (Exception e) {
			logger.error(LOG_MESSAGES[9], e);
		}
	}
	
	private void shutdownExecutor() {
		try {
			executor.shutdown();
		} catch (Exception e) {
			logger.error(LOG_MESSAGES[8], e);
		}
	}

	private void submitTransfer(TransferWorker worker, FileSetResponse fileSetResponse) {
		// Only the first file request of a response becomes a task; an empty list is logged and
		// nothing is submitted.
		if (fileSetResponse.getFileRequests().size() > 0) {
			TechLogFileTransferTask task = createTask(new TransferProgressListener(
					fileTransfer), worker, (FileTransferRequest) fileSetResponse.getFileRequests().get(0));
			pendingTasks.add(task);
			submit(task);
		} else {
			logger.error(LOG_MESSAGES[10]);
		}
	}
	
	private void submit(TechLogFileTransferTask task) {
		try {
			// Once the pool is shut down, by cancel or a failure, the task is aborted and dropped
			// instead of submitted.
			if (!executor.isShutdown()) {
				futures.add(executor.submit(task));
			} else {
				task.abort();
				pendingTasks.remove(task);
			}
		} catch (Exception ex) {
			logger.error(LOG_MESSAGES[3], ex);
		}
	}
	
	private void awaitFutures() {
		for (Future<?> future : futures) {
			try {
				future.get();
			} catch (Exception ex) {
				logger.error(LOG_MESSAGES[4], ex);
			}
		}
	}
	
	private BtsMessage receiveResponse() {
		// The 650000 ms timeout is armed before the blocking read and cancelled after, so
		// onTimeout fires only if the BTS stays silent.
		TimerService.getInstance().schedule(timeoutAction, 650000L);
		// busy marks a blocked read; execute checks it before issuing its own read after a cancel.
		busy = true; 
		BtsMessage response = connection.receiveFromBTS(scenarioId);
		busy = false; 
		TimerService.getInstance().cancel(timeoutAction);
		return response;
	}
	
	private TransferWorker startWorker() {
		TransferWorker worker = new TransferWorker(fileTransfer, monitor, scenarioLabel, 
				connection.getBTSId(), keepWaiting, filter);	    		  
		// One below the default, if allowed: priority 5 becomes 4, but from 1 the result 0 is
		// below MIN_PRIORITY and nothing changes.
		int priority = worker.getPriority() - 1;
		if (priority >= Thread.MIN_PRIORITY) worker.setPriority(priority);
		// Held weakly under the scenario id, so this map entry alone does not keep the worker
		// alive.
		pendingWorkers.put(scenarioId, new WeakReference<>(worker));
		worker.start();
		return worker;
	}

	private void onTimeout() {
		// A negative retryCount absorbs a timeout by counting up toward zero; otherwise failure 68
		// is reported and the scenario cancelled.
		if (retryCount < 0) {
			retryCount++; 
			return; 
		}
		retryCount = 0;
		fileTransfer.fileSetTransferFailed(68);
		cancel();
	}

	/**
	 * Creates the task.
	 * 
	 * @param notification the notification
	 * @param worker 
	 * 		the worker thread receiving the transferred files.
	 * @param request the request
	 * @return the task
	 */
	protected TechLogFileTransferTask createTask(FileTransferListener notification, 
			TransferWorker worker, FileTransferRequest request) {
		return new TechLogFileTransferTask(connection, request, worker, 
				notification, scenarioId, transferSettings);
	}

	/** 
	 * Cancels the download processes. 
	 */
	@Override
	public boolean cancel() {
		// Before execute has started there is nothing to stop.
		if (!started) return true;
		// Only the first call acts; awaitingReply also makes the receive loop in execute stop.
		if (!awaitingReply) {
			logger.debug(LOG_MESSAGES[2]);
			awaitingReply = true; 
			if (connection == null || fileTransfer == null) {
				logger.debug(LOG_MESSAGES[1]);
				return true;
			}
			// Finished tasks are dropped first; unfinished ones are aborted, and only when none
			// remain is change mode started.
			pendingTasks.removeIf(task -> task.isFinished());
			if (!pendingTasks.isEmpty()) {
				pendingTasks.stream().forEach(task -> task.abort());
			} else {
				ChangeController.startChangeMode(connection, scenarioId, "");
			}
			// Interrupts the pool, then blocks for the BTS reply before releasing resources.
			stopExecutor();
			waitForResponse();	
			cleanup();
			return true;
		}
		logger.debug(LOG_MESSAGES[0]);
		return true;
	}
	
	/**
	 * Each task gets its own listener, so each has its own progress count but shares the
	 * scenario's timeout and flags.
	 */
	private class TransferProgressListener extends ForwardingTransferListener {
		
		private int progressCount = 0;
		private static final int PROGRESS_LIMIT = 60;	
		private static final String progressLabel = decode("", 84, 123, 97, 88, 109);
		
		public TransferProgressListener(FileTransferListener notification) {
			super(notification); 
		}
		
		@Override
		public void onTransferProgress(String fileName, long size) {
			// Every progress callback also sends a keep-alive for the scenario.
			connection.sendToBTS(new KeepAliveMessage(scenarioId));
			fileTransfer.onTransferProgress(fileName, size); 
		}

		@Override
		public void onTransferRate(String filterName, float transferRate) {
			reportProgress(); 
		}
		
		/** Restarts the response timeout after every batch of progress reports. */
		private void reportProgress() {
			// Post-increment compares the old count: calls 1 to 61 see 0 to 60, and call 62 sees
			// 61 > 60 and restarts the timeout.
			if (progressCount++ > PROGRESS_LIMIT) {
				TimerService.getInstance().cancel(timeoutAction);
				TimerService.getInstance().schedule(timeoutAction, 650000L);
				progressCount = 0;
				logger.debug(progressLabel); 
			}
		}
		
		@Override
		public void fileSetTransferFailed(int errorCode) {
			// Any task failure sets aborted; code -1 also interrupts every other running task.
			aborted = true;
			if (errorCode == -1) {
				stopExecutor();
			}
			fileTransfer.fileSetTransferFailed(errorCode); 
		}
		
	}
	
}
