/*
 * Runs one remote test scenario over a BtsConnection and passes its progress and outcome to a
 * TestReporter. A constructor stores the connection settings through initialize and renders the
 * test arguments into params. start then hands the object to a ScenarioWorker thread, which
 * creates the scenario, sends the request and feeds each received message to dispatch. dispatch
 * routes progress, completion, status and transfer messages to handlers that report to the
 * reporter and may end the run through finish. finish, await and the two timer listeners share
 * lock and the running and finished flags, so a caller blocked in await wakes once the run ends or
 * its wait timer fires.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.BuildFlags;
import com.nokia.em.bts.coreasset.message.ScenarioCancel;
import com.nokia.em.bts.coreasset.message.AckMessage;
import com.nokia.em.bts.coreasset.message.AssetStatusMessage2;
import com.nokia.em.bts.coreasset.message.CompletionMessage;
import com.nokia.em.bts.coreasset.message.ScenarioProgress;
import com.nokia.em.bts.coreasset.message.CoreAssetTransferMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFiles;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler2;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.FileSendRequest;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.log4j.Logger;

public class BtsTestScenario2 implements Scenario {
  BtsConnection connection;
  TestReporter btsControl;
  ScenarioRegistry scenarioRegistry;
  /**
   * Assigned by ScenarioWorker from connection.createScenario; every outgoing message and each
   * receive uses it to address this run.
   */
  int scenarioId;
  /**
   * start refuses to run while this is true; timeouts, cancel, await, finish and the end of a file
   * transfer clear it.
   */
  boolean running = false;
  /**
   * Built once in the constructor from table entries and formatList output, then sent unchanged
   * inside CreateScenarioMessage.
   */
  String params;
  private String name;
  private int channel;
  /**
   * Delay passed to scheduleTimeout for timeoutListener once the scenario has been accepted.
   */
  int timeoutMs;
  String testName;
  Logger log;
  /**
   * Monitor for the wait in await and for the notify in finish and timeoutListener.
   */
  Object lock;
  ActionListener timeoutListener;
  /**
   * Set only by handleResponse, true just for status 34, and returned by await.
   */
  private boolean succeeded;
  /**
   * Set by finish; it ends the worker's receive loops and lets await skip waiting.
   */
  boolean finished;
  private static final int CODE_LIMIT = 100;
  private ActionListener waitTimeoutListener = null;
  /**
   * Target attached to every outgoing message; it is BTS unless a constructor taking a
   * MessageTarget or setType replaces it.
   */
  MessageTarget type;
  /**
   * Filled by the static block below; constructors, formatList and log calls pick entries by
   * index.
   */
  private static final String[] STRINGS;

  static {
    // each table entry is stored XOR-encoded with a repeating five-value key
    String[] encoded = {
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "" };
    STRINGS = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      char[] chars = encoded[index].toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
        int key;
        // pos % 5 selects the key for each character, so position 7 takes the case 2 key and
        // position 10 wraps back to case 0.
        switch (pos % 5) {
        case 0:
          key = 55;
          break;
        case 1:
          key = 119;
          break;
        case 2:
          key = 7;
          break;
        case 3:
          key = 7;
          break;
        default:
          key = 90;
          break;
        }
        // Applying the same XOR twice restores a character, so this one step turns the stored form
        // into the usable text.
        chars[pos] = (char) (chars[pos] ^ key);
      }
      // intern makes equal entries share one String instance.
      STRINGS[index] = new String(chars).intern();
    }
  }

  /**
   * Builds params from the loop count, the float ip, five lists via formatList and the boolean
   * flag, with table entries as the fixed text around each value. In this form the test name is a
   * table entry rather than an argument.
   */
  public BtsTestScenario2(BtsConnection conn, TestReporter control, int loops, float ip, Vector m, Vector w, Vector r,
      Vector re, Vector s, boolean p, String name, int channel, int timeout) {
    this.type = MessageTarget.BTS;
    this.log = Logger.getLogger(getClass());
    initialize(conn, control, name, channel, timeout, STRINGS[18]);
    StringBuffer buffer = new StringBuffer();
    buffer.append(new StringBuilder(STRINGS[14]).append(loops).append(STRINGS[22]).toString());
    buffer.append(new StringBuilder(STRINGS[8]).append(ip).append(STRINGS[20]).toString());
    buffer.append(formatList(m, STRINGS[13], STRINGS[10]));
    buffer.append(formatList(w, STRINGS[23], STRINGS[21]));
    buffer.append(formatList(r, STRINGS[24], STRINGS[16]));
    buffer.append(formatList(re, STRINGS[9], STRINGS[15]));
    buffer.append(formatList(s, STRINGS[11], STRINGS[12]));
    buffer.append(new StringBuilder(STRINGS[17]).append(p).append(STRINGS[19]).toString());
    this.params = buffer.toString();
  }

  public BtsTestScenario2(BtsConnection conn, TestReporter control, int loops, float ip, Vector m, Vector w, Vector r,
      Vector re, Vector s, boolean p, String name, int channel, int timeout, MessageTarget type) {
    // Delegates all setup, then replaces the default BTS target; every overload ending in a
    // MessageTarget follows this pattern.
    this(conn, control, loops, ip, m, w, r, re, s, p, name, channel, timeout);
    this.type = type;
  }

  /**
   * Like the first form but takes the test name from the caller and renders only one list.
   */
  public BtsTestScenario2(BtsConnection conn, TestReporter control, int loops, float ip, Vector m, boolean p,
      String name, int channel, int timeout, String testName) {
    this.type = MessageTarget.BTS;
    this.log = Logger.getLogger(getClass());
    initialize(conn, control, name, channel, timeout, testName);
    StringBuffer buffer = new StringBuffer();
    buffer.append(new StringBuilder(STRINGS[31]).append(loops).append(STRINGS[30]).toString());
    buffer.append(new StringBuilder(STRINGS[32]).append(ip).append(STRINGS[27]).toString());
    buffer.append(formatList(m, STRINGS[26], STRINGS[29]));
    buffer.append(new StringBuilder(STRINGS[25]).append(p).append(STRINGS[28]).toString());
    this.params = buffer.toString();
  }

  public BtsTestScenario2(BtsConnection conn, TestReporter control, int loops, float ip, Vector m, boolean p,
      String name, int channel, int timeout, String testName, MessageTarget type) {
    this(conn, control, loops, ip, m, p, name, channel, timeout, testName);
    this.type = type;
  }

  /**
   * Same as the previous form without the ip value.
   */
  public BtsTestScenario2(BtsConnection conn, TestReporter control, int loops, Vector m, boolean p, String name,
      int channel, int timeout, String testName) {
    this.type = MessageTarget.BTS;
    this.log = Logger.getLogger(getClass());
    initialize(conn, control, name, channel, timeout, testName);
    StringBuffer buffer = new StringBuffer();
    buffer.append(new StringBuilder(STRINGS[56]).append(loops).append(STRINGS[54]).toString());
    buffer.append(formatList(m, STRINGS[53], STRINGS[51]));
    buffer.append(new StringBuilder(STRINGS[55]).append(p).append(STRINGS[52]).toString());
    this.params = buffer.toString();
  }

  public BtsTestScenario2(BtsConnection conn, TestReporter control, int loops, Vector m, boolean p, String name,
      int channel, int timeout, String testName, MessageTarget type) {
    this(conn, control, loops, m, p, name, channel, timeout, testName);
    this.type = type;
  }

  /**
   * Only the loop count and one list go into params.
   */
  public BtsTestScenario2(BtsConnection conn, TestReporter control, int loops, Vector m, String name, int channel,
      int timeout, String testName) {
    this.type = MessageTarget.BTS;
    this.log = Logger.getLogger(getClass());
    initialize(conn, control, name, channel, timeout, testName);
    StringBuffer buffer = new StringBuffer();
    buffer.append(new StringBuilder(STRINGS[43]).append(loops).append(STRINGS[45]).toString());
    buffer.append(formatList(m, STRINGS[44], STRINGS[42]));
    this.params = buffer.toString();
  }

  public BtsTestScenario2(BtsConnection conn, TestReporter control, int loops, Vector m, String name, int channel,
      int timeout, String testName, MessageTarget type) {
    this(conn, control, loops, m, name, channel, timeout, testName);
    this.type = type;
  }

  /**
   * The list-before-loops argument order tells this overload apart; unlike the others it also
   * writes the timeout into params.
   */
  public BtsTestScenario2(BtsConnection conn, TestReporter control, Vector m, int loops, String name, int channel,
      int timeout, String testName) {
    this.type = MessageTarget.BTS;
    this.log = Logger.getLogger(getClass());
    initialize(conn, control, name, channel, timeout, testName);
    StringBuffer buffer = new StringBuffer();
    buffer.append(new StringBuilder(STRINGS[2]).append(loops).append(STRINGS[6]).toString());
    buffer.append(formatList(m, STRINGS[5], STRINGS[3]));
    buffer.append(new StringBuilder(STRINGS[4]).append(timeout).append(STRINGS[7]).toString());
    this.params = buffer.toString();
  }

  public BtsTestScenario2(BtsConnection conn, TestReporter control, Vector m, int loops, String name, int channel,
      int timeout, String testName, MessageTarget type) {
    this(conn, control, m, loops, name, channel, timeout, testName);
    this.type = type;
  }

  /**
   * Shared setup for all base constructors; each instance gets its own lock and listener objects,
   * which are the handles passed to TimerService.
   */
  private void initialize(BtsConnection conn, TestReporter control, String name, int channel, int timeout,
      String testName) {
    this.connection = conn;
    this.btsControl = control;
    this.name = name;
    this.channel = channel;
    this.timeoutMs = timeout;
    this.scenarioRegistry = ScenarioRegistry.getInstance();
    this.testName = testName;
    this.lock = new Object();

    // Scheduled by await; it clears running and calls finish, which sets finished and wakes the
    // waiter.
    this.waitTimeoutListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        BtsTestScenario2.this.running = false;
        BtsTestScenario2.this.finish();
      }
    };

    // Run timeout: it clears running and notifies lock but leaves finished unset, so the worker
    // keeps receiving until a handler calls finish.
    this.timeoutListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        BtsTestScenario2.this.running = false;

        synchronized (BtsTestScenario2.this.lock) {
          BtsTestScenario2.this.lock.notify();
        }
      }
    };
  }

  /**
   * Renders one list for params. An empty vector gives an empty string and a null vector throws
   * NullPointerException. If the first element equals STRINGS[39] ignoring case, one fixed entry
   * around varName is written in place of the elements. Otherwise each element is wrapped with
   * typeName and the block is closed with varName. The first element is cast to String, so any
   * other type there throws ClassCastException.
   */
  private String formatList(Vector elements, String varName, String typeName) {
    StringBuffer sb = new StringBuffer();
    if (!elements.isEmpty()) {
      if (((String) elements.firstElement()).equalsIgnoreCase(STRINGS[39]))
        sb.append(new StringBuilder("").append(varName).append(STRINGS[38]).append(varName).append("")
            .toString());
      else {
        sb.append(new StringBuilder("").append(varName).append("").toString());
        Enumeration values = elements.elements();
        while (values.hasMoreElements()) {
          sb.append(new StringBuilder("").append(typeName).append("").append(values.nextElement())
              .append(STRINGS[41]).append(typeName).append("").toString());
        }
        sb.append(new StringBuilder(STRINGS[40]).append(varName).append("").toString());
      }
    }

    return sb.toString();
  }

  @Override
  public void start() {
    if (this.running) {
      throw new IllegalStateException(STRINGS[1]);
    }

    // running is set before the worker starts, so a later call to start throws; all communication
    // then happens on the worker thread.
    this.running = true;

    WorkerThread t = new ScenarioWorker(this);
    t.start();
  }

  /**
   * Routes one received message by its runtime type. A null message only logs and clears running;
   * it does not call finish.
   */
  void dispatch(BtsMessage m) {
    if (m == null) {
      this.log.error(STRINGS[35]);
      this.running = false;
      return;
    }

    if (m instanceof ScenarioProgress)
      handleStatus(m);
    else if (m instanceof CompletionMessage)
      handleAck(m);
    else if (m instanceof AssetStatusMessage2)
      handleResponse(m);
    else if (m instanceof CoreAssetTransferMessage)
      handleFileTransfer(m);
    else {
      // An unknown type is logged and reported as error 28, and the run goes on.
      this.log.error(STRINGS[37] + m.getClass()
          + STRINGS[36]);
      this.btsControl.reportError(28);
    }
  }

  /**
   * Values below 100 are forwarded; exactly 100 is forwarded and also cancels the run timeout;
   * values above 100 are ignored.
   */
  private void handleStatus(BtsMessage m) {
    ScenarioProgress prog = (ScenarioProgress) m;
    if (prog.getProgress() < 100)
      this.btsControl.reportProgress(prog.getProgress());
    else if (prog.getProgress() == 100) {
      this.btsControl.reportProgress(prog.getProgress());

      TimerService.getInstance().cancel(this.timeoutListener);
    }
  }

  /**
   * Cancels the timeout and unregisters the scenario before reporting the result. If running was
   * already cleared, for example by cancel, the run ends through finish; otherwise an AckMessage
   * is sent and the worker keeps receiving.
   */
  private void handleAck(BtsMessage m) {
    TimerService.getInstance().cancel(this.timeoutListener);

    this.scenarioRegistry.unregister(this.scenarioId);
    CompletionMessage cMsg = (CompletionMessage) m;

    this.btsControl.reportResult(cMsg.getResult());

    if (!this.running) {
      finish();
      return;
    }

    AckMessage ackMsg = new AckMessage(this.scenarioId, this.name,
      this.channel, this.type);
    this.connection.sendToBTS(ackMsg);
  }

  /**
   * Throws unless running. The scenario is deleted from the connection first, whatever the status.
   */
  private void handleFileTransfer(BtsMessage m) { if (!(this.running))
    { throw new IllegalStateException(
          STRINGS[48]); }

      CoreAssetTransferMessage cMsg = (CoreAssetTransferMessage)m; this.connection.deleteScenario(this.scenarioId); if (cMsg.getStatus() == 34)
     { File transferFile = null; try {
          FileTransferInfo transferInfo = cMsg.getTransferInfo();

          // With no transfer info, or a path or name equal to a table entry, default info named
          // after this scenario is used and no request is sent; otherwise a FileSendRequest for
          // the given path goes out.
          if ((transferInfo == null) || (transferInfo.getPath().equals(STRINGS[46])) || 
             (transferInfo.getName().equals(STRINGS[50])))
             { 
            transferInfo = ScenarioFiles.getDefaultTransferInfo();
            transferInfo.setName(this.name);

            FileTransferHandler2 aHandler = this.connection.getFileTransferFactory()
              .createHandler();
            aHandler.setTransferInfo(transferInfo);
            transferFile = aHandler.getFile();
          }
          else {
            FileTransferHandler2 aHandler = this.connection.getFileTransferFactory()
              .createHandler();
            aHandler.setTransferInfo(transferInfo);
            transferFile = aHandler.getFile();
            FileSendRequest fileSendRequest = new FileSendRequest(
              this.scenarioId, 
              new String[] { transferInfo.getPath() });
            this.connection.sendToBTS(fileSendRequest);
          }
        }
        catch (Exception e) {
          this.log.error(STRINGS[47], e);
        }

        // An exception in the try leaves transferFile null, which reports error 7 and returns
        // before finish.
        if (transferFile != null) {
          this.btsControl.reportResultFile(transferFile);
        } else {
          this.log.error(STRINGS[49]);
          this.btsControl.reportError(7);
          return;
        }
      } else {
        // Status 41 maps to error 5, 42 to 8, and any other to -1.
        switch (cMsg.getStatus()) {
        case 41:
          this.btsControl.reportError(5);
          break;
        case 42:
          this.btsControl.reportError(8);
          break;
        default:
          this.btsControl.reportError(-1);
        }

      }

      // Reached after a reported file or an error status; it ends the run.
      this.running = false;
      finish();
  }

  /**
   * Maps status 34 to result 1, 39 to 2, 40 to 3 and any other to -1. Only 34 sets succeeded, and
   * the run is not ended here.
   */
  private void handleResponse(BtsMessage m)
  {
    AssetStatusMessage2 asm = (AssetStatusMessage2)m;

    int status = asm.getStatus();

    if (status == 34) {
      this.btsControl.reportResult(1);
      this.succeeded = true;
    } else if (status == 39) {
      this.btsControl.reportResult(2);
      this.succeeded = false;
    } else if (status == 40) {
      this.btsControl.reportResult(3);
      this.succeeded = false;
    } else {
      this.btsControl.reportResult(-1);
      this.succeeded = false;
    }
  }

  final void sendStop()
  {
    // Sends a ScenarioCancel for the current id and changes no local state.
    ScenarioCancel cancelMsg = new ScenarioCancel(this.scenarioId, this.type);
    this.connection.sendToBTS(cancelMsg);
  }

  /**
   * The flags are set and the waiter is notified under lock, so a thread in await wakes with
   * finished already true. The connection is then told to interrupt the scenario outside the lock.
   * ScenarioWorker's finish also calls this.
   */
  final void finish() {
    synchronized (this.lock) {
      this.running = false;
      this.finished = true;
      this.lock.notify();
    }
    this.log.debug(STRINGS[0]);
    this.connection.interruptScenario(this.scenarioId);
  }

  /**
   * Clears running and sends BuildFlags without waiting; the next completion message then makes
   * handleAck call finish. With no connection only the flag changes, and the result is always
   * true.
   */
  @Override
  public boolean cancel() {
    this.running = false;
    if (this.connection != null) {
      BuildFlags m = new BuildFlags(this.scenarioId, this.testName, this.type);

      this.connection.sendToBTS(m);
    }

    return true;
  }

  /**
   * Sends the same BuildFlags as cancel. Unless finished is set, it schedules waitTimeoutListener
   * for msTimeout and waits on lock. The check and the wait both happen under lock, so a finish
   * that runs first is not missed.
   */
  public boolean await(long msTimeout)
  {
    this.running = false;
    if (this.connection != null) {
      BuildFlags m = new BuildFlags(this.scenarioId, this.testName, this.type);
      this.connection.sendToBTS(m);

      synchronized (this.lock) {
        try {
          if (!this.finished) {
            this.log.debug(STRINGS[33]);
            TimerService.getInstance().schedule(this.waitTimeoutListener, msTimeout, 1);

            this.lock.wait();  } 
        }
        catch (InterruptedException e) { this.log.error(e); }

      }

      this.log.debug(STRINGS[34]);
      this.connection.interruptScenario(this.scenarioId);
    }
    // With a null connection this returns at once, without waiting.
    return this.succeeded;
  }

  public MessageTarget getType()
  {
    return this.type;
  }

  public void setType(MessageTarget type) {
    this.type = type;
  }
}
