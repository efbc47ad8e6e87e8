/*
 * Fetches one tech log file from the BTS on its own thread. It tries up to three times, pausing
 * after each failed try. On success it reports the file to the listener and then sends a delete
 * request for the remote path. When every try fails, it tells the transfer listener and sends the
 * delete request with status 37. A disk space error ends the run with FAILED. cancel() sets a flag
 * that is checked before each try, stops the current handler and sends a failure notice.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.message.FileDeleteRequest;
import com.nokia.em.poseidon.util.file.diskspace.DiskSpaceException;
import java.io.File;
import java.util.Optional;

import org.apache.log4j.Logger;

public class TechLogFileTransfer2 implements Runnable {

  /**
   * transfer() tells exhaustion apart from success by the loop counter reaching this value.
   */
  private static final int MAX_RETRIES = 3;
  /**
   * Code passed to fileSetTransferFailed when a disk space error ends the run.
   */
  static final int FAILED = -1;

  private Logger log = Logger.getLogger(this.getClass());

  private BtsConnection connection;

  private FileTransferInfo request;

  private reporter listener;

  private FileTransferListener2 transferListener;
  /**
   * Replaced on every fetchFile call, so cancel() reaches only the latest handler; it is null
   * before the first fetch.
   */
  private FileTransfer transferHandler;

  private String filePath = "";
  private int transferId;
  private int retryDelayMillis;
  /**
   * Set by cancel() and read before each attempt; finished is set when run() ends and makes later
   * cancel() calls return at once.
   */
  private boolean cancelled = false;
  private boolean finished = false;

  private static final String[] STRINGS;

  static {
    String[] encoded = {"", "", "", "", "", "", "", ""};
    STRINGS = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      STRINGS[index] = decode(encoded[index]);
    }
  }

  /**
   * strings are stored XOR-encoded with a repeating five-value key.
   */
  private static String decode(String value) {
    char[] chars = value.toCharArray();
    for (int pos = 0; pos < chars.length; pos++) {
      int key;
      switch (pos % 5) {
        case 0:
          key = 34;
          break;
        case 1:
          key = 47;
          break;
        case 2:
          key = 118;
          break;
        case 3:
          key = 26;
          break;
        default:
          key = 119;
          break;
      }
      chars[pos] = (char) (chars[pos] ^ key);
    }
    return new String(chars).intern();
  }

  public TechLogFileTransfer2(BtsConnection connection, FileTransferInfo request, reporter listener,
      FileTransferListener2 transferListener, int transferId, int retryDelayMillis) {
    this.connection = connection;
    this.request = request;
    this.listener = listener;
    this.transferListener = transferListener;
    this.transferId = transferId;
    this.retryDelayMillis = retryDelayMillis;
    // A null path becomes "", so run() logs and skips the transfer, and cancel() finds nothing to
    // cancel.
    filePath = Optional.ofNullable(request.getFilePath()).orElse("");
  }

  @Override
  public void run() {
    // Blank paths such as "  " skip the transfer, but finished is still set below.
    if (filePath != null && filePath.trim().length() != 0) {
      log.debug(STRINGS[7] + filePath);
      try {
        transfer();
      } catch (DiskSpaceException e) {
        transferListener.fileSetTransferFailed(FAILED);
        log.debug(STRINGS[6]);
      }
    } else {
      log.debug(STRINGS[5]);
    }
    finished = true;
  }

  protected void transfer() throws DiskSpaceException {
    String fileName = "";
    File techLogFile = null;
    // The trimmed path feeds the file name and the delete request, while fileTransferFailed below
    // gets request.getFilePath() as given.
    filePath = filePath.trim();

    fileName = TechLogFileUtils.getFileName(filePath);

    int attempt;
    // attempt is declared outside the loop so it can be checked afterwards: three failed or empty
    // fetches leave it at 3, which equals MAX_RETRIES.
    for (attempt = 0; attempt < MAX_RETRIES; ++attempt) {
      if (cancelled) {
        break;
      }
      try {
        techLogFile = fetchFile();
        // A missing or zero-length file counts as a failed attempt.
        if (techLogFile != null && techLogFile.length() > 0 && !Category.cancelled) {
          break;
        }
      } catch (Exception error) {
        log.error(STRINGS[2], error);
        TechLogFileUtils.handleTransferException(connection, transferId, filePath, error);
      }
      // Also runs after the last failed try, so exhausting every try waits through three delays.
      pauseBeforeRetry();
      if (Category.cancelled) {
        break;
      }
    }

    // Built before the cancel check, but a cancelled transfer returns without sending it, because
    // cancel() already sent its own status-120 message.
    FileDeleteRequest deleteMessage = TechLogFileUtils.createMessage(transferId, filePath);
    if (cancelled) {
      return;
    }

    if (attempt == MAX_RETRIES) {
      log.debug(STRINGS[3] + fileName);

      try {
        transferListener.fileTransferFailed(request.getFilePath());
      } catch (Exception error) {
        log.error(STRINGS[1] + error);
      }
      // Replaces the 119 set by createMessage.
      deleteMessage.setStatus(37);
      if (!Category.cancelled) {
        connection.sendToBTS(deleteMessage);
      }
      return;
    }

    // The listener gets the file before the delete request with the default status is sent.
    TransferResult result = new TransferResult(fileName, techLogFile);
    listener.report(result);
    connection.sendToBTS(deleteMessage);
  }

  protected File fetchFile() throws FileTransferException {
    // A new handler is made for each attempt and kept so cancel() can stop it.
    transferHandler = connection.getFileTransferFactory().createFileTransfer();
    transferHandler.setTransferInfo(request);
    return transferHandler.transfer(transferListener);
  }

  /**
   * pause thread if fetch process was unsuccessful.
   */
  private void pauseBeforeRetry() {
    try {
      // An interrupt only ends the pause early and is logged; the retry loop carries on.
      Thread.sleep(retryDelayMillis);
    } catch (InterruptedException error) {
      log.error(STRINGS[4], error);
    }
  }

  public boolean isFinished() {
    return finished;
  }

  /**
   * stop file transfer if it is in the process and not finished.
   */
  public void cancel() {
    if (finished || filePath.isEmpty()) {
      return;
    }
    cancelled = true;
    // cancel current transfer request
    try {
      Optional.ofNullable(transferHandler).ifPresent(FileTransfer::cancel);
    } catch (Exception e) {
      log.debug(STRINGS[0], e);
    }
    // Sent even when no handler exists yet.
    TechLogFileUtils.notifyFailure(connection, transferId, filePath);
  }
}
