/*
 * Runs one test scenario over a BtsConnection. A constructor fills in settings and a description
 * text, start hands the runner to a StarterThread, and execute creates the scenario on the device
 * and records it in BtsTestRegistry and ScenarioTracker. It then loops over replies until a stop
 * reply with code 34 or 39, or a null message, ends it. Cancelling goes through processPending,
 * and the awaitingStop and pendingReply flags, shared by cancel, the cell handlers and the receive
 * loop, decide when the stop request goes out and which reply ends the loop. When
 * BtsTestRegistry.flowFlag is true, most early exits fall through into the steps after them.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage4;
import com.nokia.em.bts.coreasset.message.ScenarioCancelMessage;
import com.nokia.em.bts.coreasset.message.AbortMessage;
import com.nokia.em.bts.coreasset.message.CancelMessage;
import com.nokia.em.bts.coreasset.message.FileAvailableMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage2;
import com.nokia.em.bts.coreasset.message.CoreAssetParamsMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage3;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.Timer;

import org.apache.log4j.Logger;

public class ScenarioRunner2 implements Scenario, Stoppable {

   /**
    * Each public constant runs through decode once, at class initialization, so readers get the
    * restored value.
    */
   public static final String FIRST_TEXT = decode("");
   public static final String SECOND_TEXT = decode("");
   public static final String THIRD_TEXT = decode("");
   public static final String FOURTH_TEXT = decode("");
   public static final String FIFTH_TEXT = decode("");
   public static final String SIXTH_TEXT = decode("");
   public static final String SEVENTH_TEXT = decode("");
   public static final String EIGHTH_TEXT = decode("");
   public static final String NINTH_TEXT = decode("");

   private static final int MILLIS_PER_SECOND = 1000;
   private static final String SPARE_TEXT = decode("");

   /**
    * The entries are restored in place by decodeAll when the class loads; the code indexes them by
    * position, from 0 to 99, so reordering entries changes every message and name that uses them.
    */
   private static final String[] TEXTS = decodeAll(new String[] {
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "" });

   /**
    * These fields are package-visible because TimeoutListener reads connection, scenarioName and
    * scenarioId from the runner when its timer fires.
    */
   ScenarioCallback reporter;
   private ScenarioListener2 cellManager;
   BtsConnection connection;
   private Logger log;

   /**
    * Set by start; a second start call throws, and processPending uses it to choose between only
    * logging and also reporting a cell result.
    */
   boolean started = false;
   final String scenarioName;
   /**
    * Stays 0 until execute assigns the id returned by connection.createScenario; TimeoutListener
    * and handleCellConfig use this current value.
    */
   int scenarioId;
   int cellId;
   private final String description;

   /**
    * When false, execute schedules no monitor timer and processPending goes straight to
    * sendRequest instead of Cancel or Abort.
    */
   private boolean timersEnabled = true;

   private BtsMessage.MessageTarget deviceType = BtsMessage.MessageTarget.BTS;

   /**
    * Monitor period in seconds; 0 or less means execute schedules no repeating timeoutListener.
    */
   private int repeatSeconds = 0;
   private Timer responseTimer;
   ActionListener timeoutListener = null;
   private ActionListener retryListener = null;
   private BtsTestRegistry registry;
   private ScenarioTracker tracker;

   /**
    * Retry delay in seconds; the default -1, or any value not above 0, means execute schedules no
    * RetryTask.
    */
   private int timeoutSeconds = -1;

   /**
    * Within this class it becomes true only in sendRequest, after startResponseTimer has set
    * responseTimer, so the receive loop's responseTimer.stop() has a timer to stop.
    */
   boolean awaitingStop = false;

   public ScenarioRunner2(BtsConnection connection,
      ScenarioCallback reporter, ScenarioListener2 cellManager, int scenarioId, int cellId,
      String scenarioName, int monitorPeriodSeconds) {
      // The scenarioId parameter is only written into the description; the field keeps 0 until
      // execute sets it, and scenarioName takes a fixed entry from TEXTS rather than the
      // parameter.
      initialize(connection, reporter, cellManager, cellId, monitorPeriodSeconds, -1);
      this.scenarioName = TEXTS[50];

      StringBuffer buf = new StringBuffer();
      buf.append(TEXTS[49] + scenarioId + TEXTS[47]);
      buf.append(TEXTS[46] + cellId + TEXTS[51]);
      buf.append(TEXTS[48] + scenarioName + TEXTS[45]);

      description = buf.toString();
   }

   public ScenarioRunner2(BtsConnection connection,
      ScenarioCallback reporter, ScenarioListener2 cellManager, int cellId, int scenarioId,
   int timeoutRetryViewCount, long timeoutMillis, int monitorPeriodSeconds, BtsMessage.MessageTarget deviceType) {

      // Delegates with cellId before scenarioId, matching the parameter order of the next
      // constructor, then overrides the default BTS target.
      this(connection, reporter, cellManager, cellId, scenarioId, timeoutRetryViewCount, timeoutMillis, monitorPeriodSeconds);
      this.deviceType = deviceType;
   }


   public ScenarioRunner2(BtsConnection connection,
      ScenarioCallback reporter, ScenarioListener2 cellManager, int cellId, int scenarioId,
      int timeoutRetryViewCount, long timeoutMillis, int monitorPeriodSeconds) {

      // This is the only constructor that passes a real timeout to initialize:
      // timeoutRetryViewCount becomes timeoutSeconds, so a positive value makes execute schedule a
      // RetryTask.
      initialize(connection, reporter, cellManager, cellId, monitorPeriodSeconds, timeoutRetryViewCount);
      this.scenarioName = TEXTS[90];

      StringBuffer buf = new StringBuffer();
      buf.append(TEXTS[87] + cellId + TEXTS[83]);
      buf.append(TEXTS[86] + scenarioId + TEXTS[82]);
      buf.append(TEXTS[89] + timeoutRetryViewCount + TEXTS[88]);
      buf.append(TEXTS[84] + timeoutMillis + TEXTS[85]);
      description = buf.toString();
   }

   public ScenarioRunner2(BtsConnection connection,
      ScenarioCallback reporter, ScenarioListener2 cellManager,
      int cellId, String scenarioName, int scenarioId, int monitorPeriodSeconds) {
      // Delegates with -1 as the timeout, so the description gets no timeout part.
      this(connection, reporter, cellManager, cellId,
         scenarioName, scenarioId, monitorPeriodSeconds, -1);
   }

   public ScenarioRunner2(BtsConnection connection,
      ScenarioCallback reporter, ScenarioListener2 cellManager,
      int cellId, String scenarioName, int scenarioId, int monitorPeriodSeconds,
      BtsMessage.MessageTarget deviceType) {
      this(connection, reporter, cellManager, cellId,
         scenarioName, scenarioId, monitorPeriodSeconds, -1);
      this.deviceType = deviceType;
   }

   public ScenarioRunner2(BtsConnection connection,
      ScenarioCallback reporter, ScenarioListener2 cellManager,
      int cellId, String scenarioName, int scenarioId, int monitorPeriodSeconds, int timeoutPeriodSeconds,
      BtsMessage.MessageTarget deviceType) {
      this(connection, reporter, cellManager, cellId,
         scenarioName, scenarioId, monitorPeriodSeconds, timeoutPeriodSeconds);
      this.deviceType = deviceType;
   }

   public ScenarioRunner2(BtsConnection connection,
      ScenarioCallback reporter, ScenarioListener2 cellManager,
      int cellId, String scenarioName, int scenarioId, int monitorPeriodSeconds, int timeoutPeriodSeconds) {

      // initialize gets -1 as its timeout, so timeoutPeriodSeconds appears only in the
      // description; it is appended only when it is not -1.
      initialize(connection, reporter, cellManager, cellId, monitorPeriodSeconds, -1);
      this.scenarioName = TEXTS[29];

      StringBuffer buf = new StringBuffer();
      try {
         buf.append(TEXTS[28] + cellId + TEXTS[31]);
         buf.append(TEXTS[34] + scenarioName + TEXTS[36]);
         buf.append(TEXTS[26] + scenarioId + TEXTS[35]);
         buf.append(TEXTS[32] + monitorPeriodSeconds + TEXTS[33]);

         if (timeoutPeriodSeconds != -1) {
            buf.append(TEXTS[27] + timeoutPeriodSeconds + TEXTS[30]);
         }
      } catch (IllegalStateException t) {
         throw t;
      }

      description = buf.toString();

      registry = BtsTestRegistry.getInstance();
   }

   public ScenarioRunner2(BtsConnection connection, Map<String, Object> map) {
      // The flag is read once, before any map lookups; if it is set, a completed construction
      // increments CoreAssetFactory.callCount.
      boolean flowFlag = BtsTestRegistry.flowFlag;

      ScenarioCallback reporter = (ScenarioCallback) map.get(TEXTS[9]);
      ScenarioListener2 cellManager = (ScenarioListener2) map.get(TEXTS[3]);
      // Each Integer value is unboxed, so a missing key throws NullPointerException and a value of
      // the wrong type throws ClassCastException.
      int cellId = (Integer) map.get(TEXTS[1]);
      String scenarioName = (String) map.get(TEXTS[14]);
      int timeoutRetryViewCount = (Integer) map.get(TEXTS[21]);
      int monitorPeriodSeconds = (Integer) map.get(TEXTS[20]);
      int lockdownTimer = (Integer) map.get(TEXTS[22]);
      int hardwareTimerDrift = (Integer) map.get(TEXTS[17]);
      int userMessageTag = (Integer) map.get(TEXTS[7]);

      initialize(connection, reporter, cellManager, cellId, monitorPeriodSeconds, -1);
      this.scenarioName = TEXTS[12];

      StringBuffer buf = new StringBuffer();
      try {
         buf.append(TEXTS[10] + cellId + TEXTS[23]);
         buf.append(TEXTS[13] + scenarioName + TEXTS[2]);
         buf.append(TEXTS[16] + timeoutRetryViewCount + TEXTS[8]);
         buf.append(TEXTS[19] + monitorPeriodSeconds + TEXTS[0]);
         buf.append(TEXTS[5] + hardwareTimerDrift + TEXTS[18]);
         buf.append(TEXTS[4] + userMessageTag + TEXTS[11]);
         // A lockdownTimer of -1 leaves its part out of the description.
         if (lockdownTimer != -1) {
            buf.append(TEXTS[15] + lockdownTimer + TEXTS[6]);
         }

      } catch (IllegalStateException t) {
         throw t;
      }

      description = buf.toString();
      registry = BtsTestRegistry.getInstance();

      if (flowFlag) {
         CoreAssetFactory.callCount++;
      }
   }

   public ScenarioRunner2(BtsConnection connection,
      ScenarioCallback reporter, ScenarioListener2 cellManager,
      int cellId, String scenarioName, int tbrRate, int monitorPeriod, int scalarTimer,
      boolean resetLockdown, int startUserData, int endUserData, int triggerLevel, int tonePower, String cleanTbr) {
      initialize(connection, reporter, cellManager, cellId, monitorPeriod, -1);
      this.scenarioName = TEXTS[57];

      StringBuffer buf = new StringBuffer();
      try {
         buf.append(TEXTS[81] + cellId + TEXTS[78]);
         buf.append(TEXTS[74] + scenarioName + TEXTS[77]);
         buf.append(TEXTS[60] + tbrRate + TEXTS[64]);
         buf.append(TEXTS[67] + monitorPeriod + TEXTS[62]);

         // The scalar, lockdown, user data, trigger and tone values are described only for the one
         // scenario name in TEXTS[61]; for other names they are ignored.
         if (scenarioName.equals(TEXTS[61])) {
            buf.append(TEXTS[66] + scalarTimer + TEXTS[59]);
            buf.append(TEXTS[65] + resetLockdown + TEXTS[79]);
            buf.append(TEXTS[73] + startUserData + TEXTS[72]);
            buf.append(TEXTS[75] + endUserData + TEXTS[71]);
            buf.append(TEXTS[58] + triggerLevel + TEXTS[70]);
            buf.append(TEXTS[68] + tonePower + TEXTS[63]);
         }
      } catch (IllegalStateException t) {
         throw t;
      }

      try {
         // TEXTS[69].equals is called on the constant, so a null cleanTbr gives no exception and
         // is appended as the text "null".
         if (!TEXTS[69].equals(cleanTbr)) {
            buf.append(TEXTS[80] + cleanTbr + TEXTS[76]);
         }
      } catch (IllegalStateException t) {
         throw t;
      }

      description = buf.toString();

      registry = BtsTestRegistry.getInstance();
   }

   public ScenarioRunner2(BtsConnection connection,
      ScenarioCallback reporter, ScenarioListener2 cellManager,
      int cellId, String scenarioName, int tbrRate, int monitorPeriod,
      int scalarTimer, boolean resetLockdown, int startUserData, int endUserData,
      int triggerLevel, int tonePower, String cleanTbr, BtsMessage.MessageTarget deviceType) {

      this(connection, reporter, cellManager, cellId,
         scenarioName, tbrRate, monitorPeriod, scalarTimer, resetLockdown,
         startUserData, endUserData, triggerLevel, tonePower, cleanTbr);
      this.deviceType = deviceType;
   }

   /**
    * Shared setup used by every constructor chain; the caller still has to assign scenarioName and
    * description, which are final.
    */
   private void initialize(BtsConnection connection,
      ScenarioCallback reporter, ScenarioListener2 cellManager,
      int cellId, int monitorPeriod, int timeoutPeriod) {

      log = Logger.getLogger(getClass());
      this.connection = connection;
      this.reporter = reporter;
      this.cellManager = cellManager;
      repeatSeconds = monitorPeriod;
      this.cellId = cellId;
      timeoutSeconds = timeoutPeriod;
      registry = BtsTestRegistry.getInstance();
      tracker = ScenarioTracker.getInstance();

      // Created before any timer exists; the same listener object is later scheduled and removed
      // through TimerService, so removal depends on this one reference.
      timeoutListener = new TimeoutListener(this);
   }

   @Override
   public void start() {
      try {
         if (started) {
            // Guards against running the same scenario twice; started is set only after this check
            // passes.
            throw new IllegalStateException(TEXTS[25]);
         }
      } catch (IllegalStateException t) {
         throw t;
      }

      started = true;

      new StarterThread(this).start();
   }

   /**
    * When a test for this cell and name is registered, it either sends a stop request directly
    * (timers disabled) or sets pendingReply and sends Cancel or Abort, so the next cell message
    * handled triggers sendRequest; with no registered test it only logs, and also reports cell
    * event 34 if the scenario never started.
    */
   final void processPending() {
      try {
         if (registry.find(cellId, scenarioName) != null) {
            BtsTest oldTest = registry.find(cellId, scenarioName);
            try {
               if (oldTest == null) {
                  return;
               }
            } catch (IllegalStateException t) {
               throw t;
            }

            int oldId = oldTest.getId();

            try {
               if(!timersEnabled) {
                  sendRequest(oldId);
                  return;
               }
            } catch (IllegalStateException t) {
               throw t;
            }

            try {
               awaitingStop = false;
               // From here the next handleCellConfig or handleCellUpdate call sends a
               // ScenarioCancelMessage, because awaitingStop was just cleared.
               pendingReply = true;

               try {
                  // Only these two scenario names get a CancelMessage; without the flow flag they
                  // stop here, and with it they also get the AbortMessage below.
                  if(scenarioName.equals(TEXTS[43]) ||
                     scenarioName.equals(TEXTS[40])) {
                     log.debug(TEXTS[38]);
                     connection.sendToBTS(new CancelMessage(oldId));
                     if (!BtsTestRegistry.flowFlag) {
                        return;
                     }
                  }
               } catch (IllegalStateException t) {
                  throw t;
               }

               try {
                  log.debug(TEXTS[39]);
                  connection.sendToBTS(new AbortMessage(oldId));
                  if (!BtsTestRegistry.flowFlag) {
                     return;
                  }
               } catch (IllegalStateException t) {
                  throw t;
               }

            } catch (IllegalStateException t) {
               throw t;
            }
         }

         try {
            if (started) {
               try {
                  log.error(TEXTS[42] + cellId + TEXTS[44] + scenarioId);
                  if (!BtsTestRegistry.flowFlag) {
                     return;
                  }
               } catch (IllegalStateException t) {
                  throw t;
               }
            }
         } catch (IllegalStateException t) {
            throw t;
         }

         // Without the flow flag, this is reached only when no test is registered and start was
         // never called; reportEvent(34) reports cell result 1.
         reportEvent(34);

         log.error(TEXTS[41] + cellId + TEXTS[37] + scenarioId);
      } catch (IllegalStateException t) {
         throw t;
      }
   }

   /**
    * Set by processPending and cleared once a cell handler sends the stop request.
    */
   private boolean pendingReply = false;

   public void setTimersEnabled(boolean timersEnabled) {
      this.timersEnabled = timersEnabled;
   }

   /**
    * Cancel the test, if it exists.
    *
    * @return true
    */
   @Override
   public boolean cancel() {
      // Stops the monitor timer first, so no further timer actions run for this scenario while
      // processPending sends the stop messages.
      try {
         if (timeoutListener != null) {
            TimerService.getInstance().remove(timeoutListener);
         }
      } catch (IllegalStateException t) {
         throw t;
      }

      // Always returns true, whether or not a registered test was found.
      processPending();

      return true;
   }

   /**
    * Maps a device code to a scenario result for the reporter, for example 42 to 6 and 105 to 15;
    * any code not listed reports -1. With the flow flag, a code of 60 reports 12, 13, 14 and then
    * -1.
    */
   private void reportStatus(int code) {
      // With the flow flag set, each case goes on into the next one.
      try {
         switch (code) {
            case 42:
               reporter.scenarioResult(scenarioName, cellId, 6);
               if (!BtsTestRegistry.flowFlag) {
                  return;
               }

            case 58:
               reporter.scenarioResult(scenarioName, cellId, 10);
               if (!BtsTestRegistry.flowFlag) {
                  return;
               }

            case 59:
               reporter.scenarioResult(scenarioName, cellId, 11);
               if (!BtsTestRegistry.flowFlag) {
                  return;
               }

            case 105:
               reporter.scenarioResult(scenarioName, cellId, 15);
               if (!BtsTestRegistry.flowFlag) {
                  return;
               }

            case 106:
               reporter.scenarioResult(scenarioName, cellId, 16);
               if (!BtsTestRegistry.flowFlag) {
                  return;
               }

            case 107:
               reporter.scenarioResult(scenarioName, cellId, 17);
               if (!BtsTestRegistry.flowFlag) {
                  return;
               }

            case 108:
               reporter.scenarioResult(scenarioName, cellId, 18);
               if (!BtsTestRegistry.flowFlag) {
                  return;
               }

            case 60:
               reporter.scenarioResult(scenarioName, cellId, 12);
               if (!BtsTestRegistry.flowFlag) {
                  return;
               }

            case 61:
               reporter.scenarioResult(scenarioName, cellId, 13);
               if (!BtsTestRegistry.flowFlag) {
                  return;
               }

            case 62:
               reporter.scenarioResult(scenarioName, cellId, 14);
               if (!BtsTestRegistry.flowFlag) {
                  return;
               }

            default:
               reporter.scenarioResult(scenarioName, cellId, -1);
         }
      } catch (IllegalStateException t) {
         throw t;
      }
   }

   /**
    * Maps a stop-reply code to a cell result: 34 to 1, 39 to 2, 58 to 10, 59 to 11, anything else
    * to -1. With the flow flag, a code of 58 reports 10, 11 and then -1.
    */
   private void reportEvent(int code) {
      // With the flow flag set, each case goes on into the next one.
      try {
         switch (code) {
            case 34:
               reporter.cellResult(cellId, 1);
               if (!BtsTestRegistry.flowFlag) {
                  return;
               }

            case 39:
               reporter.cellResult(cellId, 2);
               if (!BtsTestRegistry.flowFlag) {
                  return;
               }

            case 58:
               reporter.cellResult(cellId, 10);
               if (!BtsTestRegistry.flowFlag) {
                  return;
               }

            case 59:
               reporter.cellResult(cellId, 11);
               if (!BtsTestRegistry.flowFlag) {
                  return;
               }

            default:
               reporter.cellResult(cellId, -1);
         }
      } catch (IllegalStateException t) {
         throw t;
      }
   }

   private void scheduleRetry() {
      retryListener = new RetryTask(this);
      // The delay is timeoutSeconds converted to milliseconds, so a timeoutSeconds of 30 gives
      // 30000.
      TimerService.getInstance().schedule(retryListener, timeoutSeconds * MILLIS_PER_SECOND, 1);
   }

   private void handleCellConfig(CoreAssetParamsMessage m) {
      // For the TEXTS[55] scenario, an inactive message clears the thresholds and an active one
      // updates them; for TEXTS[56] the same choice applies to the ratio. Without the flow flag,
      // each branch leaves the block once done.
      update: {
         if (scenarioName.equals(TEXTS[55])) {
            if (!m.getActive()) {
               cellManager.clearThresholds(cellId);
               if (!BtsTestRegistry.flowFlag) {
                  break update;
               }
            }

            cellManager.updateThresholds(cellId, -1,
               m.getThresholdLow(),
               m.getThresholdHigh(),
               m.getEnabled(),
               m.getStartTime(),
               m.getEndTime(),
               m.getPeriodMillis(),
               m.getTimeoutMillis(),
               m.getIntervalMillis());
            if (!BtsTestRegistry.flowFlag) {
               break update;
            }
         }

         if (!scenarioName.equals(TEXTS[56])) {
            break update;
         }

         if (!m.getActive()) {
            cellManager.clearRatio(cellId);
            if (!BtsTestRegistry.flowFlag) {
               break update;
            }
         }

         cellManager.updateRatio(cellId,
            m.getThresholdLow(),
            m.getRatio(),
            m.getReset(),
            m.getStartTime(),
            m.getEndTime(),
            m.getCount(),
            m.getLimit());
      }

      // A stop request goes out only after processPending set pendingReply, and only once:
      // pendingReply is cleared here and awaitingStop blocks a second send.
      try {
         if (!pendingReply) {
            return;
         }

         try {
            if (!awaitingStop) {
               sendRequest(scenarioId);
               pendingReply = false;
            }
         } catch (IllegalStateException t) {
            throw t;
         }
      } catch (IllegalStateException t) {
         throw t;
      }
   }

   private void handleCellUpdate(CoreAssetMessage3 m) {
      try {
         update: {
            // Capacity is updated for one scenario name and counters for another; without the flow
            // flag, a capacity update skips the counter check.
            if (scenarioName.equals(TEXTS[52])) {
               cellManager.updateCapacity(m.getLabel(), cellId,
                  m.getScale(),
                  m.getCapacity(),
                  m.getUsedBytes(),
                  m.getStartOffset(),
                  m.getEndOffset());
               if (!BtsTestRegistry.flowFlag) {
                  break update;
               }
            }

            if (scenarioName.equals(TEXTS[54])) {
               cellManager.updateCounters(m.getLabel(), cellId, m.getRatio(),
                  m.getWeight(), m.getRxCount(), m.getTxCount(),
                  m.getErrorCount(), m.getSequence());
            }
         }
      } catch (Exception t) {
         // A failing cellManager update is logged and swallowed, so the receive loop keeps running
         // and the pending stop request below can still be sent.
         log.error(TEXTS[53], t);
      }

      try {
         if (!pendingReply) {
            return;
         }

         try {
            if (!awaitingStop) {
               sendRequest(scenarioId);
               pendingReply = false;
            }
         } catch (Exception t) {
            throw t;
         }
      } catch (Exception t) {
         throw t;
      }
   }

   /**
    * The parameter can differ from the field: processPending passes the registered test's id,
    * while the cell handlers pass the field.
    */
   private void sendRequest(int scenarioId) {
      connection.sendToBTS(new ScenarioCancelMessage(
         scenarioId, scenarioName));

      log.debug(TEXTS[24]);
      startResponseTimer();
      // Set after the timer starts, so the receive loop treats the next CoreAssetMessage2 as the
      // stop reply.
      awaitingStop = true;
   }

   private void startResponseTimer() {
      // A single 200000 ms (200 s) shot; as a javax.swing.Timer, it fires its
      // ResponseTimeoutListener on the event dispatch thread.
      int delay = 200000;

      responseTimer = new Timer(delay, null);
      responseTimer.addActionListener(new ResponseTimeoutListener(this));
      responseTimer.setRepeats(false);
      responseTimer.start();
   }

   /**
    * Returns true after snapshot mode, a stop reply with code 34 or 39, or a null message; it
    * returns false when creation fails or the first reply is not a FileAvailableMessage.
    */
   protected Object execute() {
      try {
         if (CoreAssetFactory.isSnapshotMode()) {
            log.debug(TEXTS[99]);

            reporter.scenarioResult(scenarioName, cellId, 85);
            return true;
         }
      } catch (IllegalStateException t) {
         throw t;
      }

      scenarioId = connection.createScenario();

      CreateScenarioMessage4 msg = new CreateScenarioMessage4(
         scenarioId, scenarioName, description, deviceType);

      connection.sendToBTS(msg);
      BtsMessage reply = null;

      // Waits up to 200000 ms for the creation reply; any reply other than FileAvailableMessage
      // goes to the error branch at the end.
      reply = connection.receiveFromBTS(scenarioId, 200000L);

      if (reply instanceof FileAvailableMessage) {
         FileAvailableMessage read_reply = (FileAvailableMessage) reply;

         try {
            // Code 34 means the scenario was created; any other code is translated by reportStatus
            // and ends the run.
            if (read_reply.getCode() != 34) {
               reportStatus(read_reply.getCode());
               return false;
            }
         } catch (IllegalStateException t) {
            throw t;
         }

         tracker.register(this, scenarioId);

         BtsTest test = new BtsTest(scenarioName,
            scenarioId, true, cellId);

         try {
            registry.put(test);

            reporter.scenarioResult(scenarioName, cellId, 1);

            // Only the constructor taking timeoutRetryViewCount can make timeoutSeconds positive,
            // so only it gets a RetryTask.
            if (timeoutSeconds > 0) {
               scheduleRetry();
            }
         } catch (IllegalStateException t) {
            throw t;
         }

         monitor: {
            if (repeatSeconds > 0) {
               if (!timersEnabled) {
                  break monitor;
               }
               // Starts now and repeats every repeatSeconds * 1000 ms, for example 60 s gives a
               // period of 60000 ms.
               TimerService.getInstance().scheduleAt(System.currentTimeMillis(),
                  timeoutListener,
                  repeatSeconds * MILLIS_PER_SECOND, false, 0, true);
               if (!BtsTestRegistry.flowFlag) {
                  break monitor;
               }
            }

            log.debug(TEXTS[98] + cellId + TEXTS[95]
               + repeatSeconds);
         }

         while (true) {
            // Blocks without a timeout; a null result is the only way out of the loop other than a
            // stop reply.
            BtsMessage m = connection.receiveFromBTS(scenarioId);

            if (m instanceof CoreAssetMessage2 && awaitingStop) {
               log.debug(TEXTS[96]);
               CoreAssetMessage2 stopReply = (CoreAssetMessage2) m;

               try {
                  if (timeoutListener != null) {
                     TimerService.getInstance().remove(timeoutListener);
                  }
               } catch (IllegalStateException t) {
                  throw t;
               }

               responseTimer.stop();
               reportEvent(stopReply.getCode());

               tracker.complete(scenarioId, stopReply.getCode());

               // A stop reply with a code other than 34 or 39 does not end the run: the test is
               // registered again and awaitingStop is cleared, so a later cancel can send a new
               // stop request.
               if (stopReply.getCode() != 34 &&
                  stopReply.getCode() != 39) {
                  log.debug(TEXTS[94] + cellId + TEXTS[93]
                     + scenarioId);
                  registry.put(test);
                  awaitingStop = false;
                  if (!BtsTestRegistry.flowFlag) {
                     continue;
                  }
               } else {
                  log.debug(TEXTS[91] + cellId + TEXTS[97]
                     + scenarioId);
                  registry.remove(scenarioId);
                  return true;
               }
            }

            try {
               if (m instanceof CoreAssetParamsMessage) {
                  handleCellConfig((CoreAssetParamsMessage) m);
                  if (!BtsTestRegistry.flowFlag) {
                     continue;
                  }
               }
            } catch (IllegalStateException t) {
               throw t;
            }

            try {
               if (m instanceof CoreAssetMessage3) {
                  handleCellUpdate((CoreAssetMessage3) m);
                  if (!BtsTestRegistry.flowFlag) {
                     continue;
                  }
               }
            } catch (IllegalStateException t) {
               throw t;
            }

            // Treated as the end of the scenario: the monitor timer is removed, the test is
            // unregistered and cell result 1 is reported.
            if (m == null) {
               try {
                  if (timeoutListener != null) {
                     TimerService.getInstance().remove(timeoutListener);
                  }
               } catch (IllegalStateException t) {
                  throw t;
               }

               registry.remove(scenarioId);
               reporter.cellResult(cellId, 1);
               return true;
            }
         }
      } else {
         try {
            if (reply instanceof ErrorMessage) {
               try {
                  // With the flow flag, an ErrorMessage reply reports 68 and then also 28 below.
                  reporter.scenarioResult(scenarioName, cellId, 68);
                  if (!BtsTestRegistry.flowFlag) {
                     return false;
                  }
               } catch (IllegalStateException t) {
                  throw t;
               }
            }
         } catch (IllegalStateException t) {
            throw t;
         }

         log.error(TEXTS[92]);
         reporter.scenarioResult(scenarioName, cellId, 28);
      }

      return false;
   }

   /**
    * Return the type of the device that this scenario should be sent to.
    *
    * @return MessageTarget for this scenario
    */
   public BtsMessage.MessageTarget getDeviceType() {
      return deviceType;
   }

   /**
    * Set the type of the device that this scenario should be sent to.
    *
    * @param deviceType MessageTarget for this scenario
    */
   public void setDeviceType(BtsMessage.MessageTarget deviceType) {
      this.deviceType = deviceType;
   }

   @Override
   public void close() {
      cancel();
   }

   /**
    * Restores texts that are kept in scrambled form.
    */
   private static String[] decodeAll(String[] texts) {
      for (int index = 0; index < texts.length; index++) {
         texts[index] = decode(texts[index]);
      }
      return texts;
   }

   /**
    * XORs each char with mask(index), so applying it twice returns the input; the result is
    * interned.
    */
   private static String decode(String text) {
      char[] chars = text.toCharArray();
      for (int index = 0; index < chars.length; index++) {
         chars[index] = (char) (chars[index] ^ mask(index));
      }
      return new String(chars).intern();
   }

   /**
    * The mask repeats every five positions: index 7 gives 7 % 5 = 2, so 50.
    */
   private static int mask(int index) {
      switch (index % 5) {
         case 0:
            return 60;
         case 1:
            return 84;
         case 2:
            return 50;
         case 3:
            return 3;
         default:
            return 79;
      }
   }
}
