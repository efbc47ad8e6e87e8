/*
 * Downloads one requested file over a connection on its own thread, making up to three attempts
 * with a pause after each one that fails, then passes the file to a result sink and sends a
 * message back over the connection. run calls transferWithRetries, which calls downloadFile once
 * per attempt. cancel may be called meanwhile to set the cancelled flag and abort the session in
 * progress. Once run sets finished, cancel does nothing.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.io.File;
import java.util.Optional;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.poseidon.util.file.diskspace.DiskSpaceException;

import org.apache.log4j.Logger;

public class ProgressReporter implements Runnable {

	private Logger log = Logger.getLogger(getClass());

	private static final int MAX_ATTEMPTS = 3;
	static final int FAILURE_CODE = -1;

	private BtsConnection connection;
	private FileTransferInfo transferRequest;
	private TransferWorker resultSink;
	private FileTransferListener transferListener;
	private FileTransfer transferSession;
	private String fileName = "";
	private int transferId;
	private int retryDelayMillis;
	private boolean cancelled = false;
	private boolean finished = false;

	private static final String[] STRINGS;

	static {
		// encoded strings, decoded once at class load
		String[] encoded = { "", "", "", "", "", "", "", "" };
		// Each character of each entry is XORed with the key, cycling through it by position. The
		// results are log texts looked up by index.
		int[] key = { 79, 109, 104, 1, 56 };
		STRINGS = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				chars[pos] = (char) (chars[pos] ^ key[pos % key.length]);
			}
			STRINGS[index] = new String(chars).intern();
		}
	}

	public ProgressReporter(BtsConnection connection,
			FileTransferInfo transferRequest, TransferWorker resultSink,
			FileTransferListener transferListener, int transferId, int retryDelayMillis) {
		this.connection = connection;
		this.transferRequest = transferRequest;
		this.resultSink = resultSink;
		this.transferListener = transferListener;
		this.transferId = transferId;
		this.retryDelayMillis = retryDelayMillis;
		// A null name becomes empty, so run skips the transfer and cancel returns early.
		this.fileName = Optional.ofNullable(this.transferRequest.getFileName()).orElse("");

	}

	@Override
	public void run() {
		if (fileName != null && fileName.trim().length() != 0) {
			log.debug(STRINGS[6] + fileName);
			try {
				transferWithRetries();
			} catch (DiskSpaceException e) {
				// A disk space failure is reported for the whole file set with FAILURE_CODE
				// instead of being retried.
				transferListener.fileSetTransferFailed(FAILURE_CODE);
				log.debug(STRINGS[5]);
				if (Flags.singleAttempt) log.debug(STRINGS[7]);
			}
		} else {
			log.debug(STRINGS[7]);
		}
		finished = true;
	}

	protected void transferWithRetries() throws DiskSpaceException {
		boolean mockFlag = Flags.singleAttempt;
		File f = null;
		int attempts = 0;
		// Trimmed here so that the message, the display name and cancel all use the same name.
		fileName = fileName.trim();
		final String localFileName = TransferUtils.toDisplayName(fileName);


		// attempts survives the loop. It reaches MAX_ATTEMPTS only when all three attempts fail:
		// three failures leave 3, while success on the second attempt breaks out with 1.
		for (attempts = 0; attempts < MAX_ATTEMPTS && !cancelled; attempts++) {
			try {
				f = downloadFile();
				// A null or zero-length file counts as a failure. With singleAttempt set, the loop
				// never breaks here.
				if (f != null && f.length() > 0 && !mockFlag) {
					break;
				}
			} catch (Exception ex) {
				log.error(STRINGS[1], ex);
				TransferUtils.reportError(connection, transferId, fileName, ex);
			}
			waitBeforeRetry();
			// With singleAttempt set, the loop stops before attempts is incremented, leaving 0, so
			// the failure branch is skipped.
			if (mockFlag) break;
		}

		BtsMessage message = TransferUtils.createMessage(transferId, fileName);

		// A cancelled run sends no message here and adds no result.
		if (cancelled) {
			return;

		} else if (attempts == MAX_ATTEMPTS) {
			log.debug(STRINGS[3]+localFileName);
			try {
				transferListener.fileTransferFailed(transferRequest.getFileName());

			} catch (Exception ex) {
				log.error(STRINGS[2]+ex);
			}

			message.setErrorCode(37);

			if (!mockFlag) {
				connection.sendToBTS(message);
				return;
			}
		}

		// Reached on success, or with singleAttempt set, where f may be null.
		TechLogFileResult r = new TechLogFileResult(localFileName, f);
		resultSink.addResult(r);
		connection.sendToBTS(message);
	}

	protected File downloadFile() throws FileTransferException {
		// A new session is made for each attempt and kept in a field so that cancel can abort it.
		transferSession = connection.getFileTransferFactory().createFileTransfer();
		transferSession.setTransferInfo(transferRequest);
		return transferSession.transfer(transferListener);
	}

	private void waitBeforeRetry() {
		try {
			// An interrupt is logged and swallowed, so the remaining attempts still run.
			Thread.sleep(retryDelayMillis);
		} catch (InterruptedException consumed) {
			log.error(STRINGS[4],consumed);
		}
	}

	public boolean isFinished() {
		return finished;
	}

	public void cancel() {
		if (finished || fileName.isEmpty()) {
			return;
		}

		cancelled = true;
		try {
			// transferSession is still null if cancel comes before the first attempt.
			Optional.ofNullable(transferSession).ifPresent(FileTransfer::abort);
		} catch (Exception consumed) {
			log.debug(STRINGS[0], consumed);
		}
		TransferUtils.cancelTransfer(connection, transferId, fileName);
	}
}
