/*
 * Runs one BTS test scenario on a worker thread: it starts a keep-alive timer, then reads messages
 * for its scenario id from the connection and dispatches each by type to handlers that pass
 * progress, results, a result file or error codes to the ScenarioStateSink. Another thread may
 * call sendRequest, which sends a cancel message and blocks on a shared lock until handleStatus
 * records the outcome and wakes it. The handlers share the running, active and pendingDelete
 * flags, so their order matters: a ProgressReport must arrive before a FileTransferConfigMessage,
 * and a status answered while the scenario is active makes the later done report delete the
 * scenario.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.CancelScenarioMessage;
import com.nokia.em.bts.coreasset.message.KeepAliveMessage;
import com.nokia.em.bts.coreasset.message.FileTransferRequestMessage;
import com.nokia.em.bts.coreasset.message.ResultCodeMessage2;
import com.nokia.em.bts.coreasset.message.ProgressReport;
import com.nokia.em.bts.coreasset.message.ProgressUpdateMessage;
import com.nokia.em.bts.coreasset.message.FileTransferConfigMessage;
import com.nokia.em.bts.coreasset.scenario.ConnectionScenarioFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileDeleteRequest;
import com.nokia.em.poseidon.util.concurrency.Worker;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import org.apache.log4j.Logger;

public class ScenarioRunner2
    extends Worker {
  private final BtsConnection connection;
  private final int scenarioId;
  /**
   * Cleared only by handleDone; handleFileTransfer requires it to be false, and handleStatus skips
   * result handling once it is false.
   */
  private boolean active = true;
  /**
   * Loop flag for run and the keep-alive timer; cleared by stop on a null message, a pending
   * delete, or a file-transfer message.
   */
  private boolean running = true;
  private final ScenarioStateSink controller;
  private static final int PROGRESS_DONE = 100;
  /**
   * Set by handleStatus when a cancel answer arrives while active, so handleDone then deletes the
   * scenario instead of requesting its result file.
   */
  private boolean pendingDelete;
  private Logger log;
  private ActionListener timeoutListener = null;
  /**
   * Monitor for the wait/notify handoff between sendRequest and wakeWaiter.
   */
  private Object lock;
  /**
   * Outcome written by handleStatus and returned by sendRequest, so it holds the last answer
   * received.
   */
  private boolean result = false;
  private final String scenarioName;
  private final int revision;
  private final int intervalMs;
  private final BtsTestManager registry;
  private static final String[] messages;

  public ScenarioRunner2(BtsConnection connection, ScenarioStateSink controller, int scenarioId, String scenarioName,
                         int intervalMs, int revision) {
    this.log = Logger.getLogger(this.getClass());
    this.connection = connection;
    this.registry = BtsTestManager.getInstance();
    this.controller = controller;
    this.scenarioId = scenarioId;
    this.scenarioName = scenarioName;
    this.intervalMs = intervalMs;
    this.revision = revision;
    this.pendingDelete = false;
    this.lock = new Object();
    // Each time it fires while the runner is running it sends a keep-alive and returns; once
    // running is false it cancels itself with the timer service.
    this.timeoutListener = new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent event) {
        if (ScenarioRunner2.this.running) {
          ScenarioRunner2.this.sendKeepAlive();
          if (BtsTestCase.started2 == 0) {
            return;
          }
        }

        TimerService.getInstance().cancel(ScenarioRunner2.this.timeoutListener);
      }
    };
  }

  public void run() {
    int flag = BtsTestCase.started2;
    this.log.debug(messages[0]);
    // The timer starts before the first blocking receive, so keep-alives go out while the loop
    // waits for BTS messages.
    TimerService.getInstance().schedule(this.timeoutListener, this.intervalMs);

    // Repeats while the flag read at start is zero; running is checked before each receive, so a
    // handler that calls stop ends the loop after its message.
    do {
      if (!this.running) {
        break;
      }

      this.dispatch(this.connection.receiveFromBTS(this.scenarioId));
    } while (flag == 0);

    this.log.debug(messages[1]);
  }

  public boolean sendRequest(String request) {
    if (this.connection != null) {
      CancelScenarioMessage message = new CancelScenarioMessage(this.scenarioId, request);
      this.connection.sendToBTS(message);
      // woken by handleStatus once the answer has arrived
      synchronized (this.lock) {
        try {
          this.lock.wait();
        }
        catch (InterruptedException ex) {
          this.log.error(ex);
        }
      }
      if (BtsTestCase.started2 == 0) {
        return this.result;
      }
    }

    this.log.error(messages[10]);
    return this.result;
  }

  private void sendKeepAlive() {
    KeepAliveMessage message = new KeepAliveMessage(this.scenarioId);
    this.connection.sendToBTS(message);
  }

  /**
   * A null message from the connection ends the run loop; an unknown message type is logged and
   * reported as error 28.
   */
  private void dispatch(BtsMessage message) {
    int flag = BtsTestCase.started2;
    try {
      if (message == null) {
        this.log.error(messages[8]);
        this.stop();
        return;
      }
    }
    catch (IllegalStateException ex) {
      throw ex;
    }

    try {
      // With the flag at zero, only the first matching handler runs and the method returns; a
      // message matching none falls to the error report.
      if (message instanceof ProgressUpdateMessage) {
        this.handleProgress(message);
        if (flag == 0) {
          return;
        }
      }

      if (message instanceof ProgressReport) {
        this.handleDone(message);
        if (flag == 0) {
          return;
        }
      }

      if (message instanceof ResultCodeMessage2) {
        this.handleStatus(message);
        if (flag == 0) {
          return;
        }
      }

      if (message instanceof FileTransferConfigMessage) {
        this.handleFileTransfer(message);
        if (flag == 0) {
          return;
        }
      }

      this.log.error(messages[7] + message.getClass() + messages[9]);
      this.controller.reportError(28);
    }
    catch (IllegalStateException ex) {
      throw ex;
    }
  }

  private void handleProgress(BtsMessage message) {
    ProgressUpdateMessage update = (ProgressUpdateMessage) message;
    try {
      // Progress below 100 is forwarded as is, for example 50 goes to setProgress(50) with the
      // timer left running; exactly 100 is forwarded and also stops keep-alives; values above 100
      // are ignored.
      if (update.getProgress() < 100) {
        this.controller.setProgress(update.getProgress());
        if (BtsTestCase.started2 == 0) {
          return;
        }
      }

      if (update.getProgress() == 100) {
        this.controller.setProgress(update.getProgress());
        TimerService.getInstance().cancel(this.timeoutListener);
      }
    }
    catch (IllegalStateException ex) {
      throw ex;
    }
  }

  private void handleDone(BtsMessage message) {
    // Marks the scenario as finished before anything else, so a later status answer only wakes the
    // waiter and a later file-transfer message is accepted.
    this.active = false;
    TimerService.getInstance().cancel(this.timeoutListener);
    this.registry.scenarioFinished(this.scenarioId);
    ProgressReport report = (ProgressReport) message;

    try {
      this.controller.setResult(report.getResult());
      // A cancel answered earlier turns completion into stop plus scenario deletion; otherwise the
      // result file is requested from the BTS.
      if (this.pendingDelete) {
        this.stop();
        this.connection.deleteScenario(this.scenarioId);
        if (BtsTestCase.started2 == 0) {
          return;
        }
      }
    }
    catch (IllegalStateException ex) {
      throw ex;
    }

    FileTransferRequestMessage request = new FileTransferRequestMessage(this.scenarioId,
        this.scenarioName,
        this.revision);
    this.connection.sendToBTS(request);
  }

  private void stop() {
    this.running = false;
  }

  private void handleFileTransfer(BtsMessage message) {
    int flag = BtsTestCase.started2;

    try {
      // The loop stops regardless of outcome; arriving before the done report raises
      // IllegalStateException to the run loop.
      this.stop();
      if (this.active) {
        throw new IllegalStateException(messages[6]);
      }
    }
    catch (Exception ex) {
      throw ex;
    }

    FileTransferConfigMessage config = (FileTransferConfigMessage) message;
    // The scenario is deleted on the BTS before the transfer mode is examined, so it is removed in
    // every mode.
    this.connection.deleteScenario(this.scenarioId);

    if (config.getMode() == 34) {
      File file = null;

      try {
        FileTransferInfo info = config.getCredentials();
        // With no credentials, or a remote path or name equal to the given message entries, the
        // default transfer settings are used with the scenario name; otherwise the supplied
        // credentials are used and the remote file is then deleted.
        if (info == null || info.getRemotePath().equals(messages[2])
            || info.getName().equals(messages[5])) {
          FileTransferInfo settings = ConnectionScenarioFactory.getTransferSettings();
          settings.setName(this.scenarioName);
          FileTransfer transfer = this.connection.getFileTransferFactory().createTransfer();
          transfer.setInfo(settings);
          file = transfer.transfer();
        }
        else {
          FileTransfer transfer = this.connection.getFileTransferFactory().createTransfer();
          transfer.setInfo(info);
          file = transfer.transfer();
          this.connection.sendToBTS(new FileDeleteRequest(this.scenarioId, new String[] {info.getRemotePath()}));
        }
      }
      catch (Exception ex) {
        this.log.error(messages[4], ex);
      }

      // Any exception during transfer leaves file null, which is reported as error 7.
      if (file != null) {
        this.controller.setResultFile(file);
        if (flag == 0) {
          return;
        }
      }

      this.log.error(messages[3]);
      this.controller.reportError(7);
      return;
    }

    // Mode 41 reports error 5, mode 42 reports error 8, and any other mode except 34 reports -1.
    switch (config.getMode()) {
      case 41:
        this.controller.reportError(5);
        if (flag == 0) {
          return;
        }
        // falls through
      case 42:
        this.controller.reportError(8);
        if (flag == 0) {
          return;
        }
        break;
      default:
        break;
    }

    this.controller.reportError( -1);
  }

  private void handleStatus(BtsMessage message) {
    int flag = BtsTestCase.started2;
    try {
      // Once the done report has been handled, the status is ignored and result stays unchanged;
      // only the waiting caller is released.
      if (!this.active) {
        this.wakeWaiter();
        return;
      }
    }
    catch (IllegalStateException ex) {
      throw ex;
    }

    ResultCodeMessage2 status = (ResultCodeMessage2) message;
    this.pendingDelete = true;
    int code = status.getMessageCode();

    resolved:
    {
      // Code 34 maps to result 1 and true, 39 to 2 and 40 to 3 with false, and any other code to
      // -1 with false.
      if (code == 34) {
        this.controller.setResult(1);
        this.result = true;
        if (flag == 0) {
          break resolved;
        }
      }

      if (code == 39) {
        this.controller.setResult(2);
        this.result = false;
        if (flag == 0) {
          break resolved;
        }
      }

      if (code == 40) {
        this.controller.setResult(3);
        this.result = false;
        if (flag == 0) {
          break resolved;
        }
      }

      this.controller.setResult( -1);
      this.result = false;
    }

    // Runs on every path through the status handling, so a caller blocked in sendRequest is
    // released whatever code arrived.
    this.wakeWaiter();
  }

  private void wakeWaiter() {
    synchronized (this.lock) {
      this.lock.notify();
    }
  }

  static {
    String[] encoded = {"", "", "", "", "", "", "", "", "", "", ""};
    messages = new String[encoded.length];
    // Each entry is decoded into the same index, so messages has exactly as many entries as
    // encoded.
    for (int index = 0; index < encoded.length; index++) {
      messages[index] = decode(encoded[index]);
    }
  }

  // XORs each character with a repeating five-value key
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    // The key is chosen by position modulo 5, for example position 7 gives 7 % 5 = 2 and key 79;
    // applying the same XOR twice restores the input.
    for (int pos = 0; pos < chars.length; pos++) {
      int key;
      switch (pos % 5) {
        case 0:
          key = 32;
          break;
        case 1:
          key = 101;
          break;
        case 2:
          key = 79;
          break;
        case 3:
          key = 37;
          break;
        default:
          key = 38;
          break;
      }
      chars[pos] = (char) (chars[pos] ^ key);
    }
    return new String(chars).intern();
  }
}
