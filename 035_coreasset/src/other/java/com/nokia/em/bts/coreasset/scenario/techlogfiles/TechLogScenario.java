/*
 * Holds the state for collecting technical log files from a BTS: the connection, the callback, the
 * file name and destination, the retry and delete-on-end options, extra arguments and the message
 * target. start() resets the run flags and launches a TechLogRunner with a fresh task list. stop()
 * aborts the transfer handle, can cancel the scenario on the BTS, interrupts and deletes it,
 * cancels the callback, stops any LogFileTask registered under the scenario id and removes the
 * timer listener. pendingScenarios maps scenario ids to weak references to LogFileTask objects;
 * stopLogTask() cancels and joins a task, then drops its entry. The timer listener reports failure
 * and calls stop().
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioCancel;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferCallback;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class TechLogScenario implements Scenario {
   BtsConnection connection;
   FileTransferCallback fileTransfer;
   LogCollector logTask;
   String fileName;
   String destination;
   /**
    * Set by start(), which rejects a second call while it is true; nothing in this class clears
    * it.
    */
   boolean started = false;
   boolean completed = false;
   /**
    * stop() sends a ScenarioCancel only when deleteOnEnd is set and this is false.
    */
   boolean ready = true;
   boolean running = true;
   boolean retry = false;
   private static final int TIMEOUT = 650000;
   private static final int VERSION = 1;
   private static final String EMPTY_TEXT = "";
   private static final String EMPTY_NAME = "";
   /**
    * Read and reset by the timer listener.
    */
   int failureCount = 0;
   int scenarioId;
   /**
    * stop() aborts it inside a catch of Exception, so any exception from abort(), including one
    * from an unset handle, is only logged.
    */
   FileTransfer handle;
   /**
    * Synchronized map whose values are WeakReference objects to LogFileTask; lookups with an
    * autoboxed int and removals with Integer.valueOf use equal keys.
    */
   Map pendingScenarios;
   ActionListener timerListener;
   /**
    * Makes repeated stop() calls return early once a stop has begun.
    */
   boolean stopping;
   Logger log;
   /**
    * Set only by the constructors that take it; it stays null otherwise.
    */
   List<String> extraArgs;
   /**
    * Set from the constructor parameter after the false default.
    */
   private boolean deleteOnEnd;
   boolean enabled;
   private MessageTarget messageTarget;
   /**
    * Six messages used for the debug output and the start() error.
    */
   private static final String[] strings;

   // Decodes the string table.
   static {
      // Same scheme with six slots: stages -1 to 3 fill slots 0 to 4, and stage 4 fills slot 5 and
      // publishes the table.
      String[] table = new String[6];
      String[] target = table;
      int index = 0;
      String encoded = "";
      int stage = -1;

      decode:
      while(true) {
         int currentStage = stage;
         char[] chars = encoded.toCharArray();
         int length = chars.length;
         int position = 0;
         int limit = length;
         char[] buffer = chars;
         int scanning;
         if(length <= 1) {
            scanning = 0;
         } else {
            scanning = 1;
         }

         while(true) {
            if(scanning == 0) {
               char[] current = buffer;
               int slot = position;

               while(true) {
                  char value = current[slot];
                  int key;
                  // For example, position 9 gives 9 % 5 = 4 and key 67.
                  switch (position % 5) {
                     case 0:
                        key = 86;
                        break;
                     case 1:
                        key = 14;
                        break;
                     case 2:
                        key = 122;
                        break;
                     case 3:
                        key = 37;
                        break;
                     default:
                        key = 67;
                  }

                  current[slot] = (char)(value ^ key);
                  position++;
                  if(limit != 0) {
                     break;
                  }

                  current = buffer;
                  slot = limit;
               }

               scanning = 1;
               continue;
            }

            if(limit <= position) {
               String text = (new String(buffer)).intern();
               switch (currentStage) {
                  case 0:
                     target[index] = text;
                     target = table;
                     index = 2;
                     encoded = "";
                     stage = 1;
                     continue decode;
                  case 1:
                     target[index] = text;
                     target = table;
                     index = 3;
                     encoded = "";
                     stage = 2;
                     continue decode;
                  case 2:
                     target[index] = text;
                     target = table;
                     index = 4;
                     encoded = "";
                     stage = 3;
                     continue decode;
                  case 3:
                     target[index] = text;
                     target = table;
                     index = 5;
                     encoded = "";
                     stage = 4;
                     continue decode;
                  case 4:
                     target[index] = text;
                     strings = table;
                     break decode;
                  default:
                     target[index] = text;
                     target = table;
                     index = 1;
                     encoded = "";
                     stage = 0;
                     continue decode;
               }
            }

            scanning = 0;
         }
      }
   }

   public TechLogScenario(BtsConnection connection, LogCollector log, FileTransferCallback fileTransfer, String fileName, String dest, boolean retry, boolean deleteOnEnd) {
      // TechLogConfig.state is read once on entry and used only at the end of the constructor.
      int state = TechLogConfig.state;
      this.pendingScenarios = Collections.synchronizedMap(new HashMap());
      this.timerListener = null;
      this.deleteOnEnd = false;
      this.enabled = true;
      this.messageTarget = MessageTarget.BTS;
      this.log = Logger.getLogger(this.getClass());
      this.connection = connection;
      this.fileTransfer = fileTransfer;
      this.logTask = log;
      this.fileName = fileName;
      this.destination = dest;
      this.retry = retry;
      this.deleteOnEnd = deleteOnEnd;
      // On each event: if failureCount is negative, it is incremented and the handler returns when
      // TechLogConfig.state is 0. Otherwise the count is reset, failure code 68 is reported and
      // stop() runs. stop() removes this listener from TimerService.
      this.timerListener = new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            if(TechLogScenario.this.failureCount < 0) {
               TechLogScenario scenario = TechLogScenario.this;
               scenario.failureCount = scenario.failureCount + 1;
               if(TechLogConfig.state == 0) {
                  return;
               }
            }

            TechLogScenario.this.failureCount = 0;
            TechLogScenario.this.fileTransfer.transferFailed(68);
            TechLogScenario.this.stop();
         }
      };

      if(state != 0) {
         CoreAssetFactory.callCount = CoreAssetFactory.callCount + 1;
      }

   }

   /**
    * The base constructor runs first, so its BTS default is replaced here.
    */
   public TechLogScenario(BtsConnection connection, LogCollector log, FileTransferCallback fileTransfer, String fileName, String dest, boolean retry, boolean deleteOnEnd, MessageTarget messageTarget) {
      this(connection, log, fileTransfer, fileName, dest, retry, deleteOnEnd);
      this.messageTarget = messageTarget;
   }

   public TechLogScenario(BtsConnection connection, LogCollector log, FileTransferCallback fileTransfer, String fileName, String dest, boolean retry, List<String> extraArgs, boolean deleteOnEnd) {
      this(connection, log, fileTransfer, fileName, dest, retry, deleteOnEnd);
      this.extraArgs = extraArgs;
   }

   /**
    * Chains through the extraArgs constructor, then sets the target.
    */
   public TechLogScenario(BtsConnection connection, LogCollector log, FileTransferCallback fileTransfer, String fileName, String dest, boolean retry, List<String> extraArgs, boolean deleteOnEnd, MessageTarget messageTarget) {
      this(connection, log, fileTransfer, fileName, dest, retry, extraArgs, deleteOnEnd);
      this.messageTarget = messageTarget;
   }

   @Override
   public void start() {
      try {
         if(this.started) {
            throw new IllegalStateException(strings[4]);
         }
      } catch (IllegalStateException e) {
         throw e;
      }

      // Each start() begins in the running and ready state, not completed and not stopping, so a
      // stop() from an earlier run does not block the new one.
      this.started = true;
      this.running = true;
      this.ready = true;
      this.completed = false;
      this.stopping = false;
      // Each run gets a new empty task list.
      List logTasks = new LinkedList();
      TechLogRunner task = new TechLogRunner(this, logTasks);
      task.start();
   }

   @Override
   public boolean stop() {
      // A stop that has already begun, for example a manual stop followed by the timer's, returns
      // true without repeating the teardown.
      if(this.stopping) {
         this.log.debug(strings[0]);
         return true;
      }

      this.log.debug(strings[3]);
      // Returns before stopping is set, so in snapshot mode every call runs this check again.
      if(CoreAssetFactory.isSnapshotMode()) {
         return true;
      }

      // Marked before the null checks, so even a stop without a connection or callback counts as
      // having happened.
      this.stopping = true;
      if(this.connection == null || this.fileTransfer == null) {
         this.log.debug(strings[1]);
         return true;
      }

      try {
         this.handle.abort();
      } catch (Exception e) {
         this.log.debug(strings[2], e);
      }

      int scenarioId = this.getScenarioId();
      // The BTS is told to cancel only when deleteOnEnd is set and the run is not in the ready
      // state.
      if(this.deleteOnEnd && !this.ready) {
         this.connection.sendToBTS(new ScenarioCancel(scenarioId));
      }

      // The scenario is interrupted and deleted on the connection before the callback is
      // cancelled.
      this.connection.interruptScenario(scenarioId);
      this.connection.deleteScenario(scenarioId);
      this.fileTransfer.cancel();
      // The task may already have been collected, so both the mapping and the referent are
      // checked.
      WeakReference reference = (WeakReference) this.pendingScenarios.get(scenarioId);
      if(reference != null) {
         LogFileTask task = (LogFileTask) reference.get();
         if(task != null) {
            this.stopLogTask(task, true, scenarioId);
         }
      }

      // The timer listener is removed so it cannot call stop() again.
      if(this.timerListener != null) {
         TimerService.getInstance().removeListener(this.timerListener);
         if(TechLogConfig.state != 0) {
            this.log.debug(strings[0]);
         }
      }

      return true;
   }

   private void setScenarioId(int scenarioId) {
      this.scenarioId = scenarioId;
   }

   private int getScenarioId() {
      return this.scenarioId;
   }

   /**
    * Cancels the task unless it is already cancelled, records whether the stop was forced and
    * waits for it with join(). An interrupted wait is only logged. The map entry for scenarioId is
    * removed in every case, including a null task.
    */
   final void stopLogTask(LogFileTask task, boolean force, int scenarioId) {
      try {
         if(task != null) {
            if(!task.isCancelled()) {
               task.cancel();
            }

            task.setForced(force);
            task.join();
         }
      } catch (InterruptedException e) {
         this.log.debug(strings[5], e);
      }

      this.pendingScenarios.remove(Integer.valueOf(scenarioId));
   }

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public MessageTarget getMessageTarget() {
      return this.messageTarget;
   }

   public void setMessageTarget(MessageTarget messageTarget) {
      this.messageTarget = messageTarget;
   }
}
