/*
 * Receives BTS notifications and handles performance messages one at a time on a background
 * thread. For each file listed in a message, it checks the name with the file resolver and splits
 * the name into tokens. It then picks the session task that matches the target token, downloads
 * the file into that task's directory, lets the resolver process it and renames it. The listener
 * and the task are then told about the file. After every file has been handled, a file list
 * message with all the listed names is sent back over the connection. Sessions must be registered
 * with putSession beforehand, and the most recently registered name becomes the default target.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.ConnectionListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.PerformanceMessage;
import com.nokia.em.poseidon.util.file.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.StringTokenizer;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

/**
 * Handles performance files sent by the BTS.
 */
public class PerformanceFileHandler implements ConnectionListener {

	/**
	 * Log prefixes and markers, used only by index: index 6 is the first default target, and index
	 * 5 is the target token that means "use the default target".
	 */
	private static final String[] strings = { "", "", "", "", "", "", "" };

	private Logger logger = Logger.getLogger(getClass());

	/**
	 * Raw map from session name to ScenarioTask, read on the executor thread and changed by
	 * putSession, removeSession and close.
	 */
	private Map sessions;

	private String defaultTarget = strings[6];

	private BtsConnection connection;

	private PerformanceReporter reporter;

	/**
	 * A single worker thread keeps messages in arrival order, but a task that stays blocked also
	 * holds up every later message.
	 */
	private final Executor executor = Executors.newSingleThreadExecutor();

	private ScenarioListener fileResolver = new LogSession();
	/**
	 * Kept as an Optional, so passing null to setListener turns the callbacks off.
	 */
	private Optional<PerformanceFileListener> listener = Optional.empty();

	/**
	 * Creates a new instance.
	 * 
	 * @param connection
	 *            BTS connection
	 */
	public PerformanceFileHandler(BtsConnection connection) {
		this.sessions = new HashMap();
		this.connection = connection;
		this.connection.subscribeNotification(this);
	}

	public void close() {
		connection.unsubscribeNotification(this);
		sessions.clear();
	}

	public void setConnection(BtsConnection connection) {
		this.connection = connection;
		connection.subscribeNotification(this);
	}

	public void setFileResolver(ScenarioListener resolver) {
		this.fileResolver = resolver;
	}

	public void setListener(PerformanceFileListener value) {
		this.listener = Optional.ofNullable(value);
	}

	public ScenarioListener getFileResolver() {
		return fileResolver;
	}

	/**
	 * If a task is already registered under this name it is kept, but the name still becomes the
	 * default target.
	 */
	protected void putSession(String name, ScenarioTask task) {
		defaultTarget = name;
		if (!sessions.containsKey(name)) {
			sessions.put(name, task);
		}
	}

	protected void removeSession(String key) {
		sessions.remove(key);
	}

	protected void setReporter(PerformanceReporter reporter) {
		this.reporter = reporter;
	}

	/**
	 * Other message types are ignored. If processing throws, the error is logged and
	 * processingFinished is not called.
	 */
	public void btsNotificationReceived(BtsMessage message) {
		if (message instanceof PerformanceMessage) {
			final PerformanceMessage performanceNotif = (PerformanceMessage) message;
			executor.execute(new Runnable() {
				private static final String errorMessage = "";

				public void run() {
					try {
						listener.ifPresent(PerformanceFileListener::processingStarted);
						processPerformanceMessage(performanceNotif);
						listener.ifPresent(PerformanceFileListener::processingFinished);
					} catch (Exception ex) {
						logger.error(errorMessage, ex);
					}
				}
			});

		}

	}

	/**
	 * processes received PerformanceMessage and fires event
	 */
	private void processPerformanceMessage(PerformanceMessage performanceMessage) {

		// Every listed name, including files that are skipped later, goes into the reply.
		FileTransferInfo[] fileInfos = performanceMessage.getFiles();
		String[] fileNameList = new String[fileInfos.length];

		if (fileInfos.length > 0) {
			for (int i = 0; i < fileInfos.length; i++) {
				String fileName = fileInfos[i].getFileName();
				String simpleName = fileName.substring(fileName.lastIndexOf("") + 1); // NOI18N
				fileNameList[i] = fileName;

				StringTokenizer st = new StringTokenizer(fileName, "");
				// A file is used only if the resolver accepts its simple name and the name splits
				// into 7 or 8 tokens.
				if (fileResolver.accepts(simpleName)
						&& (st.countTokens() == 8 || st.countTokens() == 7)) {
					logger.debug(strings[3] + fileName);
					// tokens 1-2 don't matter
					st.nextToken();
					st.nextToken();
				} else {
					logger.warn(strings[1] + fileName);
					continue;
				}

				// Tokens 3 and 4 are joined to form the session id, and token 5 names the target
				// session.
				String sessionId = st.nextToken() + st.nextToken();
				String target = st.nextToken();

				if (strings[5]
						.equals(target)) {
					target = defaultTarget;
				}

				// If no task matches, reporter.sessionNotFound is called, so setReporter must have
				// been called before any file arrives.
				ScenarioTask task = (ScenarioTask) sessions.get(target);

				if (task != null) {
					try {
						// wait until the task accepts files again
						while (task.isBlocked()) {
							try {
								Thread.sleep(60000L);
							} catch (InterruptedException ex) {
								// keep waiting
							}
						}

						if (task.isStarted()) {
							task.restart();
						} else {
							task.start();
						}

						FileTransfer tr = connection.getFileTransferFactory().createTransfer();

						// download
						tr.setSource(fileInfos[i]);

						File file = tr.download(task.getDirectory());

						// The resolver may return null. The rename and the listener call are then
						// skipped, but the task still receives null.
						file = fileResolver.resolve(file);

						if (file != null) {
							file = FileUtil.rename(file, getFileName(fileInfos[i].getFileName()));
						}

						if (file != null) {
							final File finalFile = file;
							listener.ifPresent(l -> l.fileReceived(sessionId, finalFile));
						}
						task.fileReceived(sessionId, file);
					} catch (FileTransferException ex) {
						logger.warn(strings[2], ex);

						// If a transfer fails, the task is put into state 10 and the loop moves on
						// to the next file.
						task.setState(10);
					}
				} else {
					logger.debug(strings[4]
							+ target + strings[0]);

					reporter.sessionNotFound();
				}
			}

		}

		// The reply is sent even when the message listed no files.
		int id = performanceMessage.getId();

		FileListMessage message = new FileListMessage(id, fileNameList);
		connection.sendToBTS(message);

	}

	private String getFileName(String fileName) {
		return FileUtil.getName(new File(fileName));
	}

}
