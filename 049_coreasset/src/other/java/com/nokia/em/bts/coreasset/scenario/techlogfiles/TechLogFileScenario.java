/*
 * Drives one exchange with the base station that fetches a named set of log files. start launches
 * a ScenarioThread, which calls runTransfer: it opens a scenario id, sends the start message, and
 * reads the result. It then loops over file requests, downloading each file with up to three
 * attempts, queuing it on a FileTransferThread and reporting the outcome back. A timer action
 * cancels the run if no message arrives within 650 seconds. cancel may run on another thread and
 * coordinates with the blocked receive through the waiting flag and the lock object, which
 * ScenarioThread.cleanup also uses.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.AbortMessage;
import com.nokia.em.bts.coreasset.message.KeepAliveMessage;
import com.nokia.em.bts.coreasset.message.StartScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage2;
import com.nokia.em.bts.rp.master.message.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.ScenarioResultMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class TechLogFileScenario implements Scenario {
	/**
	 * Log and exception messages looked up by fixed index in the methods below, so the order of
	 * the array must match those indexes.
	 */
	private static final String[] STRINGS;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			STRINGS[index] = decode(encoded[index]);
		}
	}

	Logger logger = Logger.getLogger(this.getClass());
	/**
	 * Package-visible so ScenarioThread can delete the scenario after the run.
	 */
	BtsConnection connection;
	private FileTransferListener transferListener;
	private ScenarioCallback callback;
	private String fileSetName;
	private String logDirectory;
	private List<String> filePaths;
	/**
	 * Set by runTransfer and cleared by ScenarioThread.cleanup; start throws while it is true, and
	 * cancel does nothing while it is false.
	 */
	boolean started = false;
	private boolean finished = false;
	/**
	 * Monitor used only for the wait/notify handoff between cancel or cleanup and the thread
	 * running runTransfer.
	 */
	Object lock;
	/**
	 * True only while a receiveFromBTS call is pending; cancel and cleanup read it to decide
	 * whether to wait on lock rather than receive themselves.
	 */
	boolean waiting;
	/**
	 * Pause in milliseconds after each failed download attempt; defaults to 10000 and is changed
	 * through setTimeout.
	 */
	private int timeout;
	private boolean retryEnabled;

	/**
	 * Makes forwardStart fire once per run, on the first accepted request.
	 */
	private boolean firstRequest = true;
	/**
	 * Reset to 0 after every receive; the timer action reports failure whenever it is 0 or more.
	 */
	private int timeoutCount = 0;
	/**
	 * Latest download session, kept so cancel can abort a transfer in progress.
	 */
	private FileTransfer transferSession;
	int scenarioId;
	/**
	 * Maps a scenario id to a weak reference to its FileTransferThread so cancel can find and stop
	 * it; stopThread removes the entry.
	 */
	private Map threadsById = Collections.synchronizedMap(new HashMap());
	private ActionListener timeoutAction = null;
	private ActionListener keepAliveAction = null;
	/**
	 * Last non-blank requested file name, trimmed; cancel reports the abort against it.
	 */
	private String fileName = "";
	private boolean cancelled;
	private BtsMessage.MessageOrigin target = BtsMessage.MessageOrigin.BTS;

	public TechLogFileScenario(BtsConnection connection,
			ScenarioCallback callback, FileTransferListener transferListener,
			String fileSetName, String logDirectory,
			List<String> filesToTransfer, boolean retryEnabled) {
		this.lock = new Object();
		this.timeout = 10000;
		this.connection = connection;
		this.transferListener = transferListener;
		this.callback = callback;
		this.fileSetName = fileSetName;
		this.logDirectory = logDirectory;
		this.filePaths = filesToTransfer;
		this.retryEnabled = retryEnabled;

		// Runs when a receive outlasts its timer. With timeoutCount at 0, as it is after every
		// receive, the else branch runs: the set fails with code 68 and the scenario is cancelled.
		this.timeoutAction = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (TechLogFileScenario.this.timeoutCount < 0) {
					TechLogFileScenario.this.timeoutCount += 1;
				} else {
					TechLogFileScenario.this.timeoutCount = 0;
					TechLogFileScenario.this.transferListener
							.fileSetTransferFailed(68);
					TechLogFileScenario.this.cancel();
				}
			}
		};
		// Sends one keep-alive for the current scenario; forwardBytesProgress schedules it 120
		// seconds after each progress callback.
		this.keepAliveAction = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				TechLogFileScenario.this.connection
						.sendToBTS(new KeepAliveMessage(
								TechLogFileScenario.this.scenarioId));
			}
		};
	}

	public TechLogFileScenario(BtsConnection connection,
			ScenarioCallback callback, FileTransferListener transferListener,
			String fileSetName, String logDirectory,
			List<String> filesToTransfer, boolean retryEnabled,
			BtsMessage.MessageOrigin target) {
		// Everything else is set up by the other constructor; only the message target differs from
		// its BTS default.
		this(connection, callback, transferListener, fileSetName, logDirectory,
				filesToTransfer, retryEnabled);
		this.target = target;
	}

	// Strings are kept XOR-encoded with a five-value key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 11;
				break;
			case 1:
				key = 52;
				break;
			case 2:
				key = 99;
				break;
			case 3:
				key = 64;
				break;
			default:
				key = 16;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Returns true for a blocked, cancelled or completed run and false for a failure; failure
	 * details go to the listener as result codes, not through the return value.
	 */
	protected Object runTransfer() {
		// With transfers blocked, code 85 is reported and no scenario is created; started stays
		// false.
		if (CoreAsset.isTransferBlocked()) {
			this.logger.debug(STRINGS[5]);
			this.transferListener.fileSetTransferFailed(85);
			return Boolean.valueOf(true);
		}

		// Per-run flags are reset so the same object can run again after cleanup.
		this.started = true;
		this.firstRequest = true;
		this.finished = false;
		this.cancelled = false;

		TransferForwarder forwarder = new TransferForwarder();
		// The id must exist before the start message, since every receive, the keep-alives and
		// deleteScenario use it.
		this.scenarioId = this.connection.createScenario();
		FileTransferThread transferThread = null;

		this.connection.sendToBTS(new StartScenarioMessage(this.scenarioId,
				this.fileSetName, this.filePaths, this.target));

		// The watchdog guards the blocking receive and is cancelled right after it, whether or not
		// a message came; waiting makes a concurrent cancel wait on lock instead of receiving.
		TimerService.getInstance().schedule(this.timeoutAction, 650000L);
		this.waiting = true;
		BtsMessage msg = this.connection.receiveFromBTS(this.scenarioId);

		this.waiting = false;
		TimerService.getInstance().cancel(this.timeoutAction);

		if (msg != null) {
			if (msg.isFailed()) {
				this.transferListener.fileSetTransferFailed(117);
				this.logger.error(STRINGS[0]);
				return Boolean.valueOf(false);
			}
			if ((msg instanceof ScenarioResultMessage)) {
				ScenarioResultMessage scenarioResult = (ScenarioResultMessage) msg;

				// cancel ran during the receive and is waiting on lock, because waiting was true;
				// notify releases it.
				if (this.cancelled) {
					synchronized (this.lock) {
						this.lock.notify();
					}
					return Boolean.valueOf(true);
				}

				// A successful result is answered with an AbortMessage carrying 119 before the
				// request loop starts; an unsuccessful one ends the run with its own result code.
				if (scenarioResult.isSuccessful()) {
					this.connection.sendToBTS(new AbortMessage(
							this.scenarioId, 119));
				} else {
					this.transferListener
							.fileSetTransferFailed(scenarioResult.getResultCode());
					this.logger.debug(STRINGS[14]);

					return Boolean.valueOf(false);
				}

				// Each pass receives one message; every branch returns except a handled file
				// request, which repeats the loop through the continue.
				while ((!this.finished) && (this.timeoutCount < 1)
						&& (!this.cancelled)) {
					TimerService.getInstance().schedule(this.timeoutAction, 650000L);
					this.waiting = true;
					msg = this.connection.receiveFromBTS(this.scenarioId);
					this.waiting = false;
					TimerService.getInstance().cancel(this.timeoutAction);
					this.timeoutCount = 0;

					if ((msg instanceof FileTransferRequest)) {
						FileTransferRequest request = (FileTransferRequest) msg;
						// Only codes 36 and -1 let a request proceed; any other code is reported
						// as a set failure.
						if ((request.getResultCode() == 36)
								|| (request.getResultCode() == -1)) {
							if (this.firstRequest) {
								this.transferListener.forwardStart();
								this.firstRequest = false;
							}
							// The thread is created on the first accepted request and reused for
							// all later files. Its priority drops by one unless that falls below
							// 1: a priority of 5 becomes 4, and 1 stays 1.
							if (transferThread == null) {
								transferThread = new FileTransferThread(
										this.transferListener, this.callback,
										this.logDirectory,
										this.connection.getBTSId(),
										this.retryEnabled);
								int priority = transferThread.getPriority() - 1;

								if (priority >= 1) {
									transferThread.setPriority(priority);
								}

								// Registered so cancel can stop it; the weak reference lets cancel
								// skip a thread that is no longer reachable.
								this.threadsById.put(
										Integer.valueOf(this.scenarioId),
										new WeakReference(transferThread));

								transferThread.start();
							}

							File transferredFile = null;
							// Only the first file of a request is handled.
							if (request.getFiles().size() > 0) {
								FileTransferInfo fileInfo = (FileTransferInfo) request
										.getFiles().get(0);

								String relativeFile = fileInfo.getFileName();
								if ((relativeFile == null)
										|| (relativeFile.trim().length() == 0)) {
									// A blank name is only logged: nothing is downloaded and no
									// result message is sent, but isLast is still checked.
									this.logger.debug(STRINGS[6]);
								} else {
									this.fileName = relativeFile.trim();

									if (relativeFile.lastIndexOf("") > 0) {
										relativeFile = relativeFile
												.substring(relativeFile
														.lastIndexOf("") + 1);
									} else if (relativeFile.lastIndexOf("") > 0) {
										relativeFile = relativeFile
												.substring(relativeFile
														.lastIndexOf("") + 1);
									}

									String shortFile = relativeFile;
									// Built with code 119 and the untrimmed name, then switched to
									// 37 if every attempt fails.
									FileListMessage2 fileResultMessage = new FileListMessage2(
											this.scenarioId,
											new String[] { fileInfo.getFileName() }, 119);

									// Try the transfer up to three times, pausing between attempts.
									int i = 0;
									// A break leaves i below 3, so i equals 3 only when all three
									// attempts failed; a success on the second attempt leaves i at
									// 1. A null or zero-length file counts as a failure and is
									// retried.
									for (; (i < 3) && (!this.cancelled); i++) {
										try {
											this.transferSession = this.connection
													.getFileTransferFactory().createFileTransfer();
											this.transferSession.setFileInfo(fileInfo);
											transferredFile = this.transferSession
													.transfer(forwarder);
											if ((transferredFile != null)
													&& (transferredFile.length() > 0L)) {
												TimerService.getInstance().cancel(
														this.keepAliveAction);
												break;
											}

										} catch (Exception e) {
											this.logger.error(STRINGS[12], e);
										}
										// Keep-alives stop after each failed attempt as well, and
										// the pause follows every failed attempt, including the
										// third.
										TimerService.getInstance().cancel(this.keepAliveAction);

										try {
											Thread.sleep(this.timeout);
										} catch (InterruptedException e) {
											this.logger.error(STRINGS[11], e);
										}

									}

									// Once cancelled, no per-file result is sent here, because
									// cancel sends its own with code 120.
									if (!this.cancelled) {
										if (i == 3) {
											this.logger.debug(STRINGS[4]
													+ shortFile);
											try {
												this.transferListener
														.fileTransferFailed(fileInfo
																.getFileName());
											} catch (Exception e) {
												this.logger.error(STRINGS[1]
														+ e);
											}
											fileResultMessage.setResultCode(37);
										} else {
											transferThread.addFile(new FileChunk(
													shortFile, transferredFile));
										}
										this.connection.sendToBTS(fileResultMessage);
									}
								}
							}

							// On the last request, stopThread joins the transfer thread before the
							// run returns.
							if (request.isLast()) {
								this.finished = true;
								stopThread(transferThread, true,
										this.scenarioId);
								return Boolean.valueOf(true);
							}
							continue;

						} else {
							this.transferListener.fileSetTransferFailed(request
									.getResultCode());
							this.logger.debug(STRINGS[9]);

							return Boolean.valueOf(false);
						}

					} else if (msg == null) {
						// A missing message ends the run without notifying the listener.
						this.logger.debug(STRINGS[10]);

						return Boolean.valueOf(false);
					}

					// A result message arriving mid-loop releases a waiting cancel; the run counts
					// as a failure (code 28) unless it was cancelled.
					if ((msg instanceof ScenarioResultMessage)) {
						synchronized (this.lock) {
							this.lock.notify();
						}
						if (!this.cancelled) {
							this.transferListener.fileSetTransferFailed(28);
							return Boolean.valueOf(false);
						}

						return Boolean.valueOf(true);
					}

					// Any other message type is unexpected and fails the set with code 28.
					this.transferListener.fileSetTransferFailed(28);
					this.logger.debug(STRINGS[13]
							+ msg.getClass()
							+ STRINGS[7]);

					return Boolean.valueOf(false);
				}

				// Reached when the loop condition fails, as after a cancel. If no receive is
				// pending, this thread drains one more message and notifies the waiting cancel;
				// otherwise the transfer thread is stopped.
				if ((this.cancelled) && (!this.waiting)) {
					this.waiting = true;
					this.connection.receiveFromBTS(this.scenarioId);
					this.waiting = false;
					synchronized (this.lock) {
						this.lock.notify();
					}
				} else {
					stopThread(transferThread, true, this.scenarioId);
				}

				return Boolean.valueOf(true);
			}

			// The first reply was neither failed nor a result message, so the set fails with code
			// 28.
			this.transferListener.fileSetTransferFailed(28);
			this.logger.debug(STRINGS[3] + msg.getClass() + STRINGS[8]);

			return Boolean.valueOf(false);
		}

		this.logger.debug(STRINGS[2]);
		return Boolean.valueOf(false);
	}

	protected void setTimeout(int i) {
		this.timeout = i;
	}

	@Override
	public void start() {
		// started stays true from runTransfer until cleanup, so a second start during a run
		// throws.
		if (this.started) {
			throw new IllegalStateException(STRINGS[15]);
		}
		AsyncTask at = new ScenarioThread(this);
		at.start();
	}

	@Override
	public boolean cancel() {
		// Every path returns true; if the scenario has not started, there is nothing to undo.
		if (!this.started) {
			return true;
		}
		if (this.cancelled) {
			this.logger.debug(STRINGS[16]);
			return true;
		}
		this.logger.debug(STRINGS[18]);
		this.cancelled = true;
		// Without a connection or listener, only the cancelled flag is set.
		if ((this.connection == null) || (this.transferListener == null)) {
			this.logger.debug(STRINGS[19]);

			return true;
		}
		try {
			// transferSession is unset before the first download; any exception here is only
			// logged.
			this.transferSession.cancel();
		} catch (Exception e) {
			this.logger.debug(STRINGS[17], e);
		}

		if (this.keepAliveAction != null) {
			TimerService.getInstance().cancel(this.keepAliveAction);
		}
		// Tells the station that the current file was aborted, using code 120.
		FileListMessage2 fileResultMessage = new FileListMessage2(
				this.scenarioId, new String[] { this.fileName }, 119);

		fileResultMessage.setResultCode(120);
		this.connection.sendToBTS(fileResultMessage);
		// With no receive pending, cancel receives the reply itself (30 s limit) and notifies;
		// otherwise runTransfer owns the receive, and cancel waits up to 30 s for its notify.
		if (!this.waiting) {
			this.waiting = true;
			this.connection.receiveFromBTS(this.scenarioId, 30000L);
			synchronized (this.lock) {
				this.lock.notify();
			}
			this.waiting = false;
		} else {
			synchronized (this.lock) {
				try {
					this.lock.wait(30000L);
				} catch (Exception e) {
					this.logger.debug(STRINGS[20], e);
				}
			}
		}
		// The scenario is interrupted and deleted here; ScenarioThread.cleanup deletes it again
		// after the run.
		this.connection.interruptScenario(this.scenarioId);
		this.connection.deleteScenario(this.scenarioId);
		this.transferListener.forwardEnd();
		// The weak reference may already be cleared, in which case no thread is stopped.
		WeakReference ref = (WeakReference) this.threadsById
				.get(Integer.valueOf(this.scenarioId));
		FileTransferThread transferThread;
		if (ref != null) {
			transferThread = (FileTransferThread) ref.get();

			if (transferThread != null) {
				stopThread(transferThread, true, this.scenarioId);
			}
		}
		if (this.timeoutAction != null) {
			TimerService.getInstance().cancel(this.timeoutAction);
		}

		return true;
	}

	/**
	 * An inactive thread is activated before finish, then joined, so this blocks until the thread
	 * ends; the map entry is removed even when the thread is null or the join is interrupted.
	 */
	private void stopThread(FileTransferThread transferThread,
			boolean notifyListener, int scenarioId) {
		try {
			if (transferThread != null) {
				if (!transferThread.isActive()) {
					transferThread.activate();
				}
				transferThread.finish(notifyListener);
				transferThread.join();
			}
		} catch (InterruptedException e) {
			this.logger.debug(STRINGS[21], e);
		}
		Integer key = Integer.valueOf(scenarioId);
		this.threadsById.remove(key);
	}

	/**
	 * Passed to each download session; it relays events to the real listener but drops per-file
	 * failures and counts, since runTransfer reports a failure itself after three attempts.
	 */
	private class TransferForwarder implements FileTransferListener {
		private TransferForwarder() {
		}

		@Override
		public void fileTransferSucceeded(String fileName) {
			TechLogFileScenario.this.transferListener
					.fileTransferSucceeded(fileName);
		}

		@Override
		public void fileTransferFailed(String fileName) {
		}

		/**
		 * Each byte-progress event sends a keep-alive and schedules another one 120 seconds later,
		 * keeping the scenario alive during long downloads.
		 */
		@Override
		public void forwardBytesProgress(String fileName, long bytes) {
			TechLogFileScenario.this.connection
					.sendToBTS(new KeepAliveMessage(
							TechLogFileScenario.this.scenarioId));
			TimerService.getInstance().schedule(
					TechLogFileScenario.this.keepAliveAction, 120000L);
			TechLogFileScenario.this.transferListener.forwardBytesProgress(fileName,
					bytes);
		}

		@Override
		public void forwardPercentProgress(String fileName, float percent) {
			TechLogFileScenario.this.transferListener.forwardPercentProgress(fileName,
					percent);
		}

		@Override
		public void forwardOverallProgress(float percent) {
			TechLogFileScenario.this.transferListener.forwardOverallProgress(percent);
		}

		@Override
		public void forwardStart() {
			TechLogFileScenario.this.transferListener.forwardStart();
		}

		@Override
		public void forwardEnd() {
			TechLogFileScenario.this.transferListener.forwardEnd();
		}

		@Override
		public void forwardCode(int code) {
			TechLogFileScenario.this.transferListener.forwardCode(code);
		}

		@Override
		public void forwardCount(int fileCount) {
		}

		@Override
		public void fileSetTransferFailed(int resultCode) {
			TechLogFileScenario.this.transferListener
					.fileSetTransferFailed(resultCode);
		}

		@Override
		public void forwardStatus(int fileNumber, String status) {
			TechLogFileScenario.this.transferListener.forwardStatus(fileNumber,
					status);
		}

		@Override
		public void forwardName(String fileName) {
			TechLogFileScenario.this.transferListener.forwardName(fileName);
		}

		@Override
		public void forwardRange(String fileName, int transferBytes,
				int totalBytes) {
			TechLogFileScenario.this.transferListener.forwardRange(fileName,
					transferBytes, totalBytes);
		}
	}
}
