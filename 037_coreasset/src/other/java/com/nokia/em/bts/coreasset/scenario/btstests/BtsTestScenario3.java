/*
 * Runs one BTS test scenario on a background task: it builds a description string from constructor
 * parameters, asks the connection for a scenario id, sends a create message and waits for the BTS
 * reply, then reports status codes to the controller. When the reply is a file offer of type 34,
 * the scenario is registered with the step handler and the shared request queue, an optional
 * one-shot timer is armed, and the run thread blocks on a two-party barrier. A timeout, execute()
 * or update() sends an abort for the queued request and starts a receive loop on a second task.
 * That loop, or abort(), ends through cleanup, which releases the barrier so the run task can
 * finish. The started and receiverStarted flags stop the run task and the receive task from being
 * started twice at once.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AbortScenarioMessage;
import com.nokia.em.bts.coreasset.message.FileOfferMessage;
import com.nokia.em.bts.coreasset.message.ResultCodeMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCreateMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BaseScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

import org.apache.log4j.Logger;

/**
 * Registers itself as a connection-info listener in init and removes itself in cleanup, so an
 * instance listens from construction until its run is cleaned up.
 */
public class BtsTestScenario3 extends BaseScenario implements Scenario, Updatable {

  /**
   * The string constants below are assigned in the static initializer from decode results, so none
   * of them is a compile-time constant.
   */
  public static final String STRING_B2;
  public static final String STRING_C;
  public static final String STRING_D2;
  public static final String STRING_E;
  public static final String STRING_F;
  public static final String STRING_G;
  public static final long RETRY_COUNT = 3L;
  public static final String STRING_I;
  public static final String STRING_J;
  public static final String STRING_K;
  public static final String STRING_L;
  public static final String STRING_M;
  public static final String STRING_N;
  public static final String STRING_O;
  public static final String STRING_P;
  public static final String STRING_Q;
  public static final String STRING_R;
  public static final String STRING_S;
  public static final String STRING_T;
  public static final String STRING_U;
  public static final String STRING_V;
  public static final String STRING_W;
  public static final String STRING_X;
  public static final String STRING_Y2;
  public static final String STRING_Z;
  public static final String STRING_A;

  /**
   * Converts seconds to milliseconds: the 200 second receive wait becomes 200000 ms, and a
   * timeoutSeconds of 30 schedules the timer at 30000 ms.
   */
  private static final int MILLIS_PER_SECOND = 1000;

  /**
   * Used to create, send to, receive from and delete the scenario on the BTS side; package-private
   * so the anonymous tasks and same-package code can reach it.
   */
  BtsConnection connection;
  private ScenarioController controller;
  private String description;
  private String target;
  /**
   * Together with target, identifies this scenario in controller status reports and in request
   * lookups on the shared queue.
   */
  private int index;
  // Optional scenario timeout in seconds; -1 when not set
  private int timeoutSeconds = -1;
  /**
   * Built in init and scheduled only by registerScenario; it is also the key used to unschedule
   * the timer.
   */
  ActionListener timeoutListener = null;
  /**
   * Set by start16 and cleared only in the run task's finished callback, so it stays true for the
   * whole run.
   */
  boolean started = false;
  /**
   * Shared AppConfig instance: registerScenario adds a RequestSource, update finds it by index and
   * target, and cleanup removes it by scenario id.
   */
  private AppConfig scenarioQueue;
  private Logger logger;
  /**
   * Defaults to BTS; every overload taking a MessageTarget overwrites it after delegating, and it
   * is copied into the create and abort messages.
   */
  private BtsMessage.MessageTarget mode = BtsMessage.MessageTarget.BTS;
  /**
   * Assigned in runScenario from connection.createScenario and then used as the key for receives,
   * handler registration, queue removal and deletion.
   */
  int scenarioId;
  // Set once the abort message has been sent to the BTS
  boolean sent = false;
  /**
   * Set by update right after startReceiver and cleared when the receive task finishes, so at most
   * one receive loop is started per flag cycle.
   */
  protected boolean receiverStarted;

  /**
   * Two parties: the run thread waiting in runScenario and whichever thread calls cleanup; neither
   * passes until both arrive.
   */
  private CyclicBarrier barrier;
  /**
   * Registered with the scenario id in registerScenario and fed every result code in receiveLoop
   * before the controller sees it.
   */
  private StepHandler handler;

  /**
   * Builds the description from index, total and one fixed name/value pair; init receives -1 as
   * the timeout, so registerScenario never arms a timer for this instance.
   */
  public BtsTestScenario3(BtsConnection btsConnection, ScenarioController controller, String sourceConnection, int index, int total) {
    init(btsConnection, controller, sourceConnection, total, -1); // init w/out a timeout
    StringBuffer buf = new StringBuffer();
    buf.append(formatParam(strings[46], index)).append(formatParam(strings[45], total));
    buf.append(formatParam(strings[43], strings[44]));
    description = buf.toString();
    scenarioQueue = AppConfig.getInstance();
  }

  /**
   * Delegates for the description, then replaces the default BTS target.
   */
  public BtsTestScenario3(BtsConnection btsConnection, ScenarioController controller, String sourceConnection, int index, int total,
                          BtsMessage.MessageTarget target) {
    this(btsConnection, controller, sourceConnection, index, total);
    mode = target;
  }

  /**
   * Description lists index, total, timeout, setup and verification times; the er2Mode part is
   * added only when it is non-null, because formatFlag returns nothing for null.
   */
  public BtsTestScenario3(BtsConnection btsConnection, ScenarioController controller, String sourceConnection, int index, int total, int timeout, long setupTime, long verificationTime, Boolean er2Mode) {
    init(btsConnection, controller, sourceConnection, index, timeout);
    StringBuffer buf = new StringBuffer();
    buf.append(formatParam(strings[1], index)).append(formatParam(strings[4], total))
        .append(formatParam(strings[0], timeout)).append(formatParam(strings[3], setupTime))
        .append(formatParam(strings[2], verificationTime)).append(formatFlag(er2Mode));
    description = buf.toString();
    scenarioQueue = AppConfig.getInstance();
  }

  /**
   * Same description as the nine-argument constructor, with the message target replaced
   * afterwards.
   */
  public BtsTestScenario3(BtsConnection btsConnection, ScenarioController controller, String sourceConnection, int index, int total, int timeout, long setupTime, long verificationTime, Boolean er2Mode, BtsMessage.MessageTarget target) {
    this(btsConnection, controller, sourceConnection, index, total, timeout, setupTime, verificationTime, er2Mode);
    mode = target;

  }

  /**
   * Besides the formatted name/value parts, two fixed strings are appended as they are, one before
   * the interval part and one before the flag.
   */
  public BtsTestScenario3(BtsConnection btsConnection, ScenarioController controller, String sourceConnection, int index, int total, int timeout, long setupTime, long verificationTime, float interval, long power, Boolean enhanced) {
    init(btsConnection, controller, sourceConnection, index, timeout);
    StringBuffer buf = new StringBuffer();
    buf.append(formatParam(strings[9], index)).append(formatParam(strings[14], total))
        .append(formatParam(strings[11], timeout)).append(formatParam(strings[10], setupTime))
        .append(formatParam(strings[13], verificationTime)).append(strings[12]).append(formatParam(strings[15], interval))
        .append(formatParam(strings[8], power)).append(strings[7])
        .append(formatFlag(enhanced));
    description = buf.toString();
    scenarioQueue = AppConfig.getInstance();

  }

  /**
   * Delegates for init and description, then sets the message target.
   */
  public BtsTestScenario3(BtsConnection btsConnection, ScenarioController controller, String sourceConnection, int index, int total, int timeout, long setupTime, long verificationTime, float interval, long power, Boolean enhanced, BtsMessage.MessageTarget target) {
    this(btsConnection, controller, sourceConnection, index, total, timeout, setupTime, verificationTime, interval, power, enhanced);
    mode = target;

  }

  /**
   * The source connection comes last in this signature; the description holds five parts and no
   * flag.
   */
  public BtsTestScenario3(BtsConnection btsConnection, ScenarioController controller, int index, int total, int timeout, long setupTime, long verificationTime, String sourceConnection) {
    init(btsConnection, controller, sourceConnection, index, timeout);
    StringBuffer buf = new StringBuffer();
    buf.append(formatParam(strings[50], index)).append(formatParam(strings[49], total))
        .append(formatParam(strings[48], timeout)).append(formatParam(strings[47], setupTime))
        .append(formatParam(strings[51], verificationTime));
    description = buf.toString();
    scenarioQueue = AppConfig.getInstance();
  }

  /**
   * Delegates to the constructor that takes the source connection last, so clWaveform is used as
   * the source connection and thresholdV1 and downSwitch fill the setup and verification time
   * slots.
   */
  public BtsTestScenario3(BtsConnection btsConnection, ScenarioController controller, int index, int total, int timeout, long thresholdV1, long downSwitch, String clWaveform, BtsMessage.MessageTarget target) {
    this(btsConnection, controller, index, total, timeout, thresholdV1, downSwitch, clWaveform);
    mode = target;
  }

  /**
   * Adds the thOffset part after the verification time and the optional enhanced flag at the end.
   */
  public BtsTestScenario3(BtsConnection btsConnection, ScenarioController controller, String sourceConnection, int index, int total, int timeout, long setupTime, long verificationTime, long thOffset, Boolean enhanced) {
    init(btsConnection, controller, sourceConnection, index, timeout);
    StringBuffer buf = new StringBuffer();
    buf.append(formatParam(strings[29], index)).append(formatParam(strings[33], total))
        .append(formatParam(strings[31], timeout)).append(formatParam(strings[30], setupTime))
        .append(formatParam(strings[32], verificationTime))
        .append(formatParam(strings[28], thOffset)).append(formatFlag(enhanced));
    description = buf.toString();
    scenarioQueue = AppConfig.getInstance();
  }

  /**
   * Delegates for init and description, then sets the message target.
   */
  public BtsTestScenario3(BtsConnection btsConnection, ScenarioController controller, String sourceConnection, int index, int total, int timeout, long setupTime, long verificationTime, long thOffset, Boolean enhanced, BtsMessage.MessageTarget target) {
    this(btsConnection, controller, sourceConnection, index, total, timeout, setupTime, verificationTime, thOffset, enhanced);
    mode = target;
  }


  public BtsTestScenario3(BtsConnection btsConnection, ScenarioController controller, String sourceConnection, int index, String conditionType) {
    // Default timeout - no special timeout
    this(btsConnection, controller, sourceConnection, index, conditionType, -1);
  }

  public BtsTestScenario3(BtsConnection btsConnection, ScenarioController controller, String sourceConnection, int index, String conditionType, BtsMessage.MessageTarget target) {
    // Default timeout - no special timeout
    this(btsConnection, controller, sourceConnection, index, conditionType, -1);
    mode = target;
  }

  public BtsTestScenario3(BtsConnection btsConnection, ScenarioController controller, String sourceConnection, int index, String conditionType, int timeout) {
    // the remaining optional values are set to their defaults
    this(btsConnection, controller, sourceConnection, index, conditionType, timeout, -1, null);
  }

  public BtsTestScenario3(BtsConnection btsConnection, ScenarioController controller, String sourceConnection, int index, String conditionType, int timeout, BtsMessage.MessageTarget target) {
    // the remaining optional values are set to their defaults
    this(btsConnection, controller, sourceConnection, index, conditionType, timeout, -1, null);
    mode = target;
  }

  /**
   * init gets -1 here, so the timeout only appears in the description and no timer is armed; index
   * and conditionType are always written. Example: timeout -1, total 3, verifySignal null gives
   * the index, conditionType and total parts only.
   */
  public BtsTestScenario3(BtsConnection btsConnection, ScenarioController controller, String sourceConnection, int index, String conditionType, int timeout, int total, String verifySignal) {
    init(btsConnection, controller, sourceConnection, index, -1);
    StringBuffer buf = new StringBuffer();
    try {
      buf.append(formatParam(strings[17], index)).append(formatParam(strings[19], conditionType));
      // Optional values are left out when they are -1 or null
      if (timeout != -1) {
        buf.append(formatParam(strings[18], timeout));
      }
    } catch (IllegalStateException ex) {
      throw ex;
    }
    try {
      if (total != -1) {
        buf.append(formatParam(strings[20], total));
      }
    } catch (IllegalStateException ex) {
      throw ex;
    }
    try {
      if (verifySignal != null) {
        buf.append(formatParam(strings[16], verifySignal));
      }
    } catch (IllegalStateException ex) {
      throw ex;
    }
    description = buf.toString();
    scenarioQueue = AppConfig.getInstance();
  }

  /**
   * Delegates to the constructor above, then sets the message target.
   */
  public BtsTestScenario3(BtsConnection btsConnection, ScenarioController controller, String sourceConnection, int index, String conditionType, int timeout, int total, String verifySignal, BtsMessage.MessageTarget target) {
    this(btsConnection, controller, sourceConnection, index, conditionType, timeout, total, verifySignal);
    mode = target;
  }

  /**
   * Description order is index, total, timeout, setup, verification, counts, bandType, then the
   * optional flag.
   */
  public BtsTestScenario3(BtsConnection btsConnection, ScenarioController controller, String sourceConnection, int index, int total, int timeout, long setupTime, long verificationTime, int counts, String bandType, Boolean enhanced) {
    init(btsConnection, controller, sourceConnection, index, timeout);
    StringBuffer buf = new StringBuffer();
    buf.append(formatParam(strings[21], index)).append(formatParam(strings[26], total))
        .append(formatParam(strings[24], timeout)).append(formatParam(strings[23], setupTime))
        .append(formatParam(strings[25], verificationTime)).append(formatParam(strings[22], counts))
        .append(formatParam(strings[27], bandType)).append(formatFlag(enhanced));
    description = buf.toString();
    scenarioQueue = AppConfig.getInstance();
  }

  /**
   * Delegates to the eleven-argument constructor with counts and bandType, so stationId fills the
   * counts slot and pin the bandType slot of the description.
   */
  public BtsTestScenario3(BtsConnection btsConnection, ScenarioController controller, String sourceConnection, int index, int total, int timeout, long setupTime, long verificationTime, int stationId, String pin, Boolean enhanced, BtsMessage.MessageTarget target) {
    this(btsConnection, controller, sourceConnection, index, total, timeout, setupTime, verificationTime, stationId, pin, enhanced);
    mode = target;
  }

  /**
   * Like the counts/bandType constructor, with an lteBandwidth part inserted before counts.
   */
  public BtsTestScenario3(BtsConnection btsConnection, ScenarioController controller, String sourceConnection, int index, int total, int timeout, long setupTime, long verificationTime, long lteBandwidth, int counts, String bandType, Boolean enhanced) {
    init(btsConnection, controller, sourceConnection, index, timeout);
    StringBuffer buf = new StringBuffer();
    buf.append(formatParam(strings[36], index)).append(formatParam(strings[38], total))
        .append(formatParam(strings[37], timeout)).append(formatParam(strings[35], setupTime))
        .append(formatParam(strings[41], verificationTime))
        .append(formatParam(strings[40], lteBandwidth))
        .append(formatParam(strings[39], counts)).append(formatParam(strings[42], bandType))
        .append(formatFlag(enhanced));

    description = buf.toString();
    scenarioQueue = AppConfig.getInstance();
  }

  /**
   * Delegates for init and description, then sets the message target.
   */
  public BtsTestScenario3(BtsConnection btsConnection, ScenarioController controller, String sourceConnection, int index, int total, int timeout, long setupTime, long verificationTime, long lteBandwidth, int counts, String bandType, Boolean enhanced, BtsMessage.MessageTarget target) {
    this(btsConnection, controller, sourceConnection, index, total, timeout, setupTime, verificationTime, lteBandwidth, counts, bandType, enhanced);
    mode = target;
  }

  /**
   * Common constructor logic
   */
  private void init(BtsConnection btsConnection, ScenarioController controller, String sourceConnection, int index, int timeout) {
    // A new barrier per instance, so each run pairs exactly one waiting run thread with one
    // cleanup call.
    barrier = new CyclicBarrier(2);
    logger = Logger.getLogger(getClass());
    this.connection = btsConnection;
    this.controller = controller;
    this.target = sourceConnection;
    this.index = index;
    this.timeoutSeconds = timeout;
    // Listen for connection state changed notifications
    btsConnection.addConnectionInfoListener(this);
    // A fresh handler per instance; registration happens later in registerScenario once the
    // scenario id exists.
    handler = StepHandler.create();
    // Define the action that will be triggered via timeout
    timeoutListener = new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        BtsTestScenario3.this.update();
        TimerService.getInstance().unschedule(timeoutListener);
      }
    };

  }

  /**
   * Starts this scenario running in a background task.
   */
  @Override
  public void start16() {
    try {
      logger.debug(strings[6]);
      // A second call while a run is active throws; started is cleared only in the run task's
      // finished callback, so a restart is possible only after the previous run completes.
      if (started) {
        throw new IllegalStateException(strings[5]);
      }
    } catch (IllegalStateException ex) {
      throw ex;
    }
    started = true;
    new BackgroundTask() {

      protected Object construct() {
        return BtsTestScenario3.this.runScenario();
      }

      @Override
      protected void finished() {
        // Runs on completion of construct, whatever runScenario returned, then clears started so
        // start16 may be called again.
        BtsTestScenario3.this.connection.deleteScenario(scenarioId);
        started = false;
      }
    }
      .start();

  }

  /**
   * Returns true only in snapshot mode; every other path returns false. Blocks on the barrier
   * after a type 34 offer until cleanup runs on another thread.
   */
  protected Object runScenario() {
    boolean strictMode = AppConfig.STRICT_MODE;
    try {
      logger.debug(strings[55]);
      // Snapshot mode reports status 85 and returns before any scenario is created or any message
      // is sent.
      if (CoreAssetFactory.isSnapshotMode()) {
        logger.debug(strings[54]);
        controller.sendStatus(target, index, 85);
        return true;
      }
    } catch (IllegalStateException ex) {
      throw ex;
    }
    // The id must exist before the create message is built, because the message and the following
    // receive are both keyed by it.
    scenarioId = connection.createScenario();
    BtsMessage response;
    ScenarioCreateMessage msg = new ScenarioCreateMessage(scenarioId, target, description, mode);
    connection.sendToBTS(msg);
    // 200 second timeout for the connection receive
    response = connection.receiveFromBTS(scenarioId, 200 * MILLIS_PER_SECOND);
    if (response instanceof FileOfferMessage) {
      FileOfferMessage fileMsg = (FileOfferMessage)response;
      try {
        // Only offer type 34 continues; any other type is mapped to a controller status by
        // reportStatus and ends the run.
        if (fileMsg.getType() != 34) {
          reportStatus(fileMsg.getType());
          return false;
        }
      } catch (IllegalStateException ex) {
        throw ex;
      }
      try {
        // Registration queues the request and arms the timer, then the thread waits until cleanup
        // releases the barrier; in strict mode execution then falls through to the error log and
        // sendCode(28) below, since the response is not an ErrorMessage.
        registerScenario();
        awaitBarrier();
        if (!strictMode) {
          return false;
        }
      } catch (IllegalStateException ex) {
        throw ex;
      }
    }
    if (response instanceof ErrorMessage) {
      try {
        // Status 68 reports the error reply; without strict mode the run ends here.
        controller.sendStatus(target, index, 68);
        if (!strictMode) {
          return false;
        }
      } catch (IllegalStateException ex) {
        throw ex;

      }
    }
    try {
      // Reached for any other reply, including none, and in strict mode after either branch above.
      logger.error(strings[56]);
      controller.sendCode(28);
    } catch (IllegalStateException ex) {
      throw ex;
    }
    return false;
  }


  /**
   * Maps a file offer type to a controller status, e.g. 58 to 10 or 105 to 15. Without strict mode
   * each case returns after its one status; with strict mode control continues into the following
   * cases, so 58 also sends 11, 15, 16, 17, 18, 12, 13, 14 and -1.
   */
  private void reportStatus(int code) {
    boolean strictMode = AppConfig.STRICT_MODE;
    switch (code) {
      case 42:
        try {
          controller.sendStatus(target, index, 6);
          if (!strictMode) {
            return;
          }
        } catch (IllegalStateException ex) {
          throw ex;
        }
      case 58:
        try {
          controller.sendStatus(target, index, 10);
          if (!strictMode) {
            return;
          }
        } catch (IllegalStateException ex) {
          throw ex;
        }
      case 59:
        try {
          controller.sendStatus(target, index, 11);
          if (!strictMode) {
            return;
          }
        } catch (IllegalStateException ex) {
          throw ex;
        }
      case 105:
        try {
          controller.sendStatus(target, index, 15);
          if (!strictMode) {
            return;
          }
        } catch (IllegalStateException ex) {
          throw ex;
        }
      case 106:
        try {
          controller.sendStatus(target, index, 16);
          if (!strictMode) {
            return;
          }
        } catch (IllegalStateException ex) {
          throw ex;
        }
      case 107:
        try {
          controller.sendStatus(target, index, 17);
          if (!strictMode) {
            return;
          }
        } catch (IllegalStateException ex) {
          throw ex;
        }
      case 108:
        try {
          controller.sendStatus(target, index, 18);
          if (!strictMode) {
            return;
          }
        } catch (IllegalStateException ex) {
          throw ex;
        }
      case 60:
        try {
          controller.sendStatus(target, index, 12);
          if (!strictMode) {
            return;
          }
        } catch (IllegalStateException ex) {
          throw ex;
        }
      case 61:
        try {
          controller.sendStatus(target, index, 13);
          if (!strictMode) {
            return;
          }
        } catch (IllegalStateException ex) {
          throw ex;
        }
      case 62:
        try {
          controller.sendStatus(target, index, 14);
          if (!strictMode) {
            return;
          }
        } catch (IllegalStateException ex) {
          throw ex;
        }
      // Any type not listed is reported as -1.
      default:
        try {
          controller.sendStatus(target, index, -1);
        } catch (IllegalStateException ex) {
          throw ex;
        }
    }
  }

  /**
   * Registers this scenario, reports it to the controller, queues its request
   * and starts the timeout timer when a timeout was given.
   */
  protected void registerScenario() {
    // Handler registration and the queued request both use the new scenario id; update later finds
    // the request by index and target and aborts with its request id.
    handler.register(this, scenarioId);

    controller.sendStatus(target, index, 1);

    RequestSource request = new RequestSource(target, scenarioId, true, index);
    scenarioQueue.addRequest(request);

    // Only positive timeouts arm the timer; -1 and 0 leave the scenario waiting until update,
    // execute or abort is called.
    if (timeoutSeconds > 0) {
      TimerService.getInstance().schedule(timeoutListener, timeoutSeconds * MILLIS_PER_SECOND);
    }
  }

  /**
   * Sends an abort message for the queued request of this scenario and
   * starts the receiver if it is not running yet.
   */
  @Override
  public boolean update() {

    // When no request matches index and target, nothing is sent and true is returned.
    if(scenarioQueue.findRequest(index ,target) != null){
      RequestSource req = scenarioQueue.findRequest(index ,target);
      try {
        if (req == null) {
          return false;
        }
      } catch (IllegalStateException ex) {
        throw ex;
      }
      // The abort carries the queued request id, not the scenario id, together with the current
      // mode.
      AbortScenarioMessage abortMsg = new AbortScenarioMessage(req.getRequestId(), target, mode);
      try {
        connection.sendToBTS(abortMsg);
        // sent is set before the receiver starts because receiveLoop ignores result codes while it
        // is false.
        sent = true;
        // Prevents a second receive loop when update runs again, e.g. from both the timer and
        // execute.
        if (!receiverStarted) {
          startReceiver();
          receiverStarted = true;
        }
      } catch (IllegalStateException ex) {
        throw ex;
      }
    }
    return true;
  }

  /**
   * Runs the receive loop in a separate thread.
   */
  private void startReceiver() {
    // The finished callback clears receiverStarted and sent, so a later update can start a new
    // receiver.
    new BackgroundTask() {

      protected Object construct() {
        BtsTestScenario3.this.receiveLoop();
        return Boolean.TRUE;
      }

      @Override
      protected void finished() {
        BtsTestScenario3.this.receiverStarted = false;
        BtsTestScenario3.this.sent = false;
      }
    }
      .start();
  }

  /**
   * Loops until a final result code is received or the receive times out.
   */
  protected void receiveLoop() {
    boolean strictMode = AppConfig.STRICT_MODE;
    while (true) {
      BtsMessage response;
      // 200 second timeout for the connection receive
      response = connection.receiveFromBTS(scenarioId, 200 * MILLIS_PER_SECOND);
      // Result codes that arrive while sent is false are dropped and the loop waits again.
      if (response instanceof ResultCodeMessage && sent) {
        int status = ((ResultCodeMessage)response).getCode();
        try {
          // The handler sees each code before the controller report; only 34 and 39 end the loop,
          // other codes keep it running.
          handler.dispatch(scenarioId, status);
          reportStatusCode(status);
          if (status == 34 || status == 39) {
            cleanup();
            return;
          }
        } catch (IllegalStateException ex) {
          throw ex;
        }
      } else if (response instanceof ErrorMessage) {
        try {
          // An error after an abort reports 68 and clears sent, so later result codes are ignored
          // until another update sends an abort.
          if (sent) {
            controller.sendStatus(index, 68);
            sent = false;
            if (!strictMode) {
              continue;
            }
          }
        } catch (IllegalStateException ex) {
          throw ex;
        }
      }
      // A null response reports status 1 and ends the loop through cleanup, which also releases
      // the waiting run thread.
      if (response == null) {
        controller.sendStatus(index, 1);
        cleanup();
        return;
      }
    }
  }

  /**
   * Maps a result code to a controller status, e.g. 34 to 1 and 39 to 2, using the two-argument
   * sendStatus. With strict mode the cases fall into each other as in reportStatus, so 34 also
   * sends 2, 10, 11, 15, 16, 17, 18 and -1.
   */
  private void reportStatusCode(int code) {
    boolean strictMode = AppConfig.STRICT_MODE;
    switch (code) {
      case 34:
        try {
          controller.sendStatus(index, 1);
          if (!strictMode) {
            return;
          }
        } catch (IllegalStateException ex) {
          throw ex;
        }
      case 39:
        try {
          controller.sendStatus(index, 2);
          if (!strictMode) {
            return;
          }
        } catch (IllegalStateException ex) {
          throw ex;
        }
      case 58:
        try {
          controller.sendStatus(index, 10);
          if (!strictMode) {
            return;
          }
        } catch (IllegalStateException ex) {
          throw ex;
        }
      case 59:
        try {
          controller.sendStatus(index, 11);
          if (!strictMode) {
            return;
          }
        } catch (IllegalStateException ex) {
          throw ex;
        }
      case 105:
        try {
          controller.sendStatus(index, 15);
          if (!strictMode) {
            return;
          }
        } catch (IllegalStateException ex) {
          throw ex;
        }
      case 106:
        try {
          controller.sendStatus(index, 16);
          if (!strictMode) {
            return;
          }
        } catch (IllegalStateException ex) {
          throw ex;
        }
      case 107:
        try {
          controller.sendStatus(index, 17);
          if (!strictMode) {
            return;
          }
        } catch (IllegalStateException ex) {
          throw ex;
        }
      case 108:
        try {
          controller.sendStatus(index, 18);
          if (!strictMode) {
            return;
          }
        } catch (IllegalStateException ex) {
          throw ex;
        }
      default:
        try {
          controller.sendStatus(index, -1);
        } catch (IllegalStateException ex) {
          throw ex;
        }
    }
  }

  /**
   * Releases the queued request, the BTS scenario and the listener first, then meets the run
   * thread at the barrier, so runScenario resumes only after these are gone; the calling thread
   * blocks until the run thread arrives.
   */
  private void cleanup() {
    scenarioQueue.removeRequest(scenarioId);
    connection.deleteScenario(scenarioId);
    connection.removeConnectionInfoListener(this);
    awaitBarrier();
  }

  /**
   * Turns the barrier's checked exceptions into an unchecked IllegalThreadStateException, so
   * callers need no throws clause; a broken barrier arises when the other party was interrupted.
   */
  private void awaitBarrier() {
    try {
      barrier.await();
    }
    catch (InterruptedException e) {
      throw new IllegalThreadStateException();
    }
    catch (BrokenBarrierException e) {
      throw new IllegalThreadStateException();
    }
  }


  public BtsMessage.MessageTarget getMode() {
    return mode;
  }

  /**
   * Affects only messages built after the call, such as a later abort.
   */
  public void setMode(BtsMessage.MessageTarget newMode) {
    mode = newMode;
  }


  /**
   * Reports status 1 and cleans up, which releases a run thread waiting on the barrier.
   */
  public void abort() {
    controller.sendStatus(index, 1);
    cleanup();
  }


  @Override
  public void execute() {
    // Shares the abort path with the timeout listener, so a step execution and a timeout both send
    // the abort for the queued request.
    update();
  }

  protected String formatParam(String name, Object value) {
    // Wraps the value between two fixed strings with the name repeated after it: for name n and
    // value 5 the result is strings[53], n, 5, strings[52] and n in that order.
    return new StringBuilder(strings[53]).append(name).append("").append(value).append(strings[52]).append(name).append("").toString();
  }


  protected String getDescription() {
    return description;
  }

  protected String formatFlag(Boolean value) {
    String result = "";
    // A null flag adds nothing to the description; otherwise it is formatted like any other
    // parameter under a fixed name.
    if (value != null) {
      result = formatParam(strings[34], value);

    }
    return result;
  }

  static {
    STRING_E = decode("");
    STRING_F = decode("");
    STRING_G = decode("");
    STRING_Z = decode("");
    STRING_R = decode("");
    STRING_D2 = decode("");
    STRING_L = decode("");
    STRING_J = decode("");
    STRING_Q = decode("");
    STRING_P = decode("");
    STRING_O = decode("");
    STRING_N = decode("");
    STRING_T = decode("");
    STRING_K = decode("");
    STRING_M = decode("");
    STRING_B2 = decode("");
    STRING_W = decode("");
    STRING_A = decode("");
    STRING_U = decode("");
    STRING_V = decode("");
    STRING_Y2 = decode("");
    STRING_C = decode("");
    STRING_X = decode("");
    STRING_I = decode("");
    STRING_S = decode("");
    // Holds 57 entries, indexes 0 to 56, all used by constructors, log calls and formatParam; it
    // is assigned to strings only after every entry is filled.
    String[] decoded = new String[57];
    decoded[0] = decode("");
    decoded[1] = decode("");
    decoded[2] = decode("");
    decoded[3] = decode("");
    decoded[4] = decode("");
    decoded[5] = decode("");
    decoded[6] = decode("");
    decoded[7] = decode("");
    decoded[8] = decode("");
    decoded[9] = decode("");
    decoded[10] = decode("");
    decoded[11] = decode("");
    decoded[12] = decode("");
    decoded[13] = decode("");
    decoded[14] = decode("");
    decoded[15] = decode("");
    decoded[16] = decode("");
    decoded[17] = decode("");
    decoded[18] = decode("");
    decoded[19] = decode("");
    decoded[20] = decode("");
    decoded[21] = decode("");
    decoded[22] = decode("");
    decoded[23] = decode("");
    decoded[24] = decode("");
    decoded[25] = decode("");
    decoded[26] = decode("");
    decoded[27] = decode("");
    decoded[28] = decode("");
    decoded[29] = decode("");
    decoded[30] = decode("");
    decoded[31] = decode("");
    decoded[32] = decode("");
    decoded[33] = decode("");
    decoded[34] = decode("");
    decoded[35] = decode("");
    decoded[36] = decode("");
    decoded[37] = decode("");
    decoded[38] = decode("");
    decoded[39] = decode("");
    decoded[40] = decode("");
    decoded[41] = decode("");
    decoded[42] = decode("");
    decoded[43] = decode("");
    decoded[44] = decode("");
    decoded[45] = decode("");
    decoded[46] = decode("");
    decoded[47] = decode("");
    decoded[48] = decode("");
    decoded[49] = decode("");
    decoded[50] = decode("");
    decoded[51] = decode("");
    decoded[52] = decode("");
    decoded[53] = decode("");
    decoded[54] = decode("");
    decoded[55] = decode("");
    decoded[56] = decode("");
    strings = decoded;
  }

  /**
   * Filled once by the static initializer; the constructors index it while building descriptions,
   * so it must be set before any instance is created.
   */
  private static final String[] strings;

  // Reverses the XOR encoding of the string literals of this class
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int pos = 0;
    do {
      int key;
      // The key repeats every five characters, chosen by position modulo 5; e.g. position 7 gives
      // 7 % 5 = 2 and uses the third key.
      switch (pos % 5) {
        case 0:
          key = 31;
          break;
        case 1:
          key = 29;
          break;
        case 2:
          key = 92;
          break;
        case 3:
          key = 127;
          break;
        default:
          key = 6;
          break;
      }
      chars[pos] = (char) (chars[pos] ^ key);
      pos++;
    } while (pos < chars.length);
    // Interning returns the pooled instance, so equal decoded texts share one String object.
    return new String(chars).intern();
  }
}
