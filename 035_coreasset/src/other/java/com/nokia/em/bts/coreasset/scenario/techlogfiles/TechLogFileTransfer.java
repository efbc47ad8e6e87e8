/*
 * Runs a technical-log file transfer scenario over a BTS connection. createTask opens a scenario,
 * sends the log request and, after a successful reply, starts the scenario. It then loops over
 * incoming ScenarioRequest messages, submitting one transfer task per request to a pool of six
 * threads, all sharing one LogFileTask worker that is started on the first accepted request. A
 * receive timer, re-armed by ProgressListener during steady progress, leads to onTimeout, which
 * reports error 68 and calls isFinished to cancel tasks, stop the pool and release the scenario.
 * The flags cancelled, closed, waiting and receiving are shared between these paths and the timer
 * callbacks.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.KeepAliveMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCommand;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferCallback;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.message.ScenarioRequest;
import com.nokia.em.poseidon.util.timer.TimerService;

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

public class TechLogFileTransfer extends TechLogScenario3 {

  /**
   * Size of the fixed pool for concurrent file transfers; the pool is created once per instance,
   * so after it is shut down submitTask cancels new tasks instead of running them.
   */
  private final int maxThreads = 6;

  private ExecutorService executor;

  /**
   * Concurrent queue because isFinished may drain and cancel it from a timer callback while
   * createTask is still adding tasks.
   */
  private Queue<TechLogFileTask> pendingTasks;

  private boolean cancelled;

  /**
   * Stays null unless the four-argument constructor is used; it is passed on unchanged to
   * LogFileTask.
   */
  private BiPredicate<String, Integer> retryPredicate;

  /**
   * Filled by submitTask and drained in order by awaitFutures before the worker is closed.
   */
  private List<Future> futures;

  private List<String> logFileNames;

  private static final String[] MESSAGES = {
      "", "", "", "", "", "", "", "", "", "", ""
  };

  public TechLogFileTransfer(BtsConnection connection, TechLogConfig task) {
    this.logger = Logger.getLogger(getClass());
    this.connection = connection;
    this.btsConfigSink = task.getCallback();
    this.task = task.getTask();
    this.name = task.getName();
    this.description = task.getDescription();
    this.pendingNames = task.getPendingNames();
    this.logFileNames = task.getLogFileNames();
    this.ready = task.getReady();
    executor = Executors.newFixedThreadPool(maxThreads);
    pendingTasks = new ConcurrentLinkedQueue<>();
    futures = new ArrayList<>();
    // The waitListener lambda reads this.scenarioId when it fires, so it picks up the id assigned
    // later in createTask.
    timeoutListener = new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        onTimeout();
      }
    };
    waitListener = e -> this.connection.sendToBTS(new KeepAliveMessage(this.scenarioId));
  }

  public TechLogFileTransfer(BtsConnection connection, TechLogConfig task, MessageTarget nodeType) {
    this(connection, task);
    this.nodeType = nodeType;
  }

  public TechLogFileTransfer(BtsConnection connection, TechLogConfig task, MessageTarget nodeType,
      BiPredicate<String, Integer> retryPredicate) {
    this(connection, task, nodeType);
    this.retryPredicate = retryPredicate;
  }

  @Override
  protected Boolean createTask() {

    // In snapshot mode, error 85 is reported and true is returned without contacting the BTS.
    if (CoreAssetFactory.isSnapshotMode()) {
      logger.debug(MESSAGES[1]);
      btsConfigSink.onError(85);
      return true;
    }

    cancelled = false;
    // Setting closed to true arms the cancellation path in isFinished; waiting false lets it run
    // once.
    closed = true;
    waiting = false;
    scenarioId = connection.createScenario();
    boolean first = true;

    connection.sendToBTS(new TechLogRequest(scenarioId, name, pendingNames, logFileNames, nodeType));
    LogFileTask logFileTask = null;

    BtsMessage message = receiveResponse();

    if (message instanceof ResponseMessage) {
      ResponseMessage response = (ResponseMessage) message;

      // If isFinished began cancelling during the first receive, this wakes the thread waiting on
      // lock instead of starting transfers.
      if (waiting) {
        synchronized (lock) {
          lock.notify();
        }
        return true;
      }

      if (response.isSuccess()) {

        // Start command with operation code 119; transfer requests are only expected after it.
        ScenarioCommand start = new ScenarioCommand(scenarioId, 119);
        connection.sendToBTS(start);

        // Ends when isFinished sets waiting, when ProgressListener.onError sets cancelled, or on
        // the last request.
        while (attempts < 1 && !waiting && !cancelled) {

          attempts = 0;
          message = receiveResponse();

          if (message instanceof ScenarioRequest) {

            ScenarioRequest request = (ScenarioRequest) message;
            int operationId = request.getOperationId();

            // any status other than 36 or -1 aborts the transfer
            if (operationId != 36 && operationId != -1) {

              btsConfigSink.onError(request.getOperationId());
              logger.debug(MESSAGES[0]);
              stopExecutor();
              return false;
            }

            // Only the first accepted request starts the keep-alive timer, reports the start and
            // creates the shared worker thread.
            if (first) {

              TimerService.getInstance().addListener(waitListener, 120000L);
              btsConfigSink.onTransferStarted();
              logFileTask = createTransferThread();
              first = false;
            }

            startTransfer(logFileTask, request);
            // shutdown lets already submitted tasks finish but rejects new ones, so awaitFutures
            // below can complete.
            if (request.isLast()) {
              shutdownExecutor();
              break;
            }
            continue;
          }

          // An ErrorMessage is handled like a timeout; any other message type stops the pool at
          // once and is passed to handleResponse.
          if (message instanceof ErrorMessage) {

            onTimeout();
            return false;
          } else {
            stopExecutor();
            return handleResponse(message);
          }
        }

        // Blocks until every submitted task has ended; task failures are only logged.
        awaitFutures();
        TimerService.getInstance().removeListener(waitListener);

        // When cancellation started while no receive was in progress, this thread consumes the
        // pending BTS reply itself before waking the waiter.
        if (waiting && !receiving) {

          receiving = true;
          connection.receiveFromBTS(scenarioId);
          receiving = false;

          synchronized (lock) {
            lock.notify();
          }
          return true;
        }

        // Normal completion path: the worker is closed for this scenario.
        closeWorker(logFileTask, true, scenarioId);
        return true;
      } else {
        // An unsuccessful reply that is an ErrorMessage goes through onTimeout; other replies
        // report their own error code.
        if (message instanceof ErrorMessage) {
          onTimeout();
          return false;
        }
        btsConfigSink.onError(response.getErrorCode());
        logger.debug(MESSAGES[2]);
      }
    } else {
      handleUnexpected(message);
    }
    return false;
  }

  /**
   * shutdownNow interrupts running transfers, unlike shutdownExecutor, which lets them finish.
   */
  private void stopExecutor() {
    try {
      executor.shutdownNow();
    } catch (Exception e) {
      logger.error(MESSAGES[3], e);
    }
  }

  private void shutdownExecutor() {
    try {
      executor.shutdown();
    } catch (Exception e) {
      logger.error(MESSAGES[10], e);
    }
  }

  /**
   * Only the first transfer in each request is used; a request with no transfers is logged and
   * skipped.
   */
  private void startTransfer(LogFileTask logFileTask, ScenarioRequest request) {
    if (request.getTransfers().size() > 0) {
      TechLogFileTask task = createTransferTask(
          new ProgressListener(btsConfigSink),
          logFileTask,
          (FileTransferRequest) request.getTransfers().get(0));
      pendingTasks.add(task);
      submitTask(task);
    } else {
      logger.error(MESSAGES[5]);
    }
  }

  /**
   * A request arriving after the pool was stopped, for example by isFinished, has its task
   * cancelled and removed from pendingTasks.
   */
  private void submitTask(TechLogFileTask task) {

    try {
      if (!executor.isShutdown()) {
        futures.add(executor.submit(task));
      } else {
        task.cancel();
        pendingTasks.remove(task);
      }
    } catch (Exception e) {
      logger.error(MESSAGES[9], e);
    }
  }

  private void awaitFutures() {
    for (Future future : futures) {
      try {
        future.get();
      } catch (Exception e) {
        logger.error(MESSAGES[4], e);
      }
    }
  }

  /**
   * The timeout timer is armed only for the blocking receive; the receiving flag tells createTask
   * whether a receive is in progress.
   */
  private BtsMessage receiveResponse() {
    TimerService.getInstance().addListener(timeoutListener, 650000L);
    receiving = true;
    BtsMessage message = connection.receiveFromBTS(scenarioId);
    receiving = false;
    TimerService.getInstance().removeListener(timeoutListener);
    return message;
  }

  private LogFileTask createTransferThread() {
    LogFileTask logFileTask = new LogFileTask(
        btsConfigSink,
        task,
        description,
        connection.getBTSId(),
        ready,
        retryPredicate);

    // Lowers the worker priority by one without going below 1: 5 becomes 4, while 1 stays 1.
    int priority = logFileTask.getPriority() - 1;
    if (priority >= 1) {
      logFileTask.setPriority(priority);
    }
    // Registered under scenarioId as a weak reference, so the map does not keep the worker alive.
    references.put(scenarioId, new WeakReference<>(logFileTask));
    logFileTask.start();
    return logFileTask;
  }

  private void onTimeout() {

    // A negative attempts value absorbs one timeout per call; otherwise error 68 is reported and
    // isFinished cancels the scenario.
    if (attempts < 0) {
      attempts++;
      return;
    }

    attempts = 0;
    btsConfigSink.onError(68);
    isFinished();
  }

  /**
   * Protected factory, so subclasses can supply a different transfer task; each task carries the
   * current scenarioId and receiveTimeout.
   */
  protected TechLogFileTask createTransferTask(FileTransferCallback callback,
      LogFileTask logThread, FileTransferRequest request) {

    return new TechLogFileTask(connection, request, logThread, callback, scenarioId, receiveTimeout);
  }

  /**
   * Returns true on every path. The waiting flag makes the cancellation sequence run only once,
   * and later calls only log.
   */
  @Override
  public boolean isFinished() {

    if (!closed) {
      return true;
    }
    if (!waiting) {
      logger.debug(MESSAGES[8]);

      waiting = true;
      // With no connection or sink, waiting stays set and nothing is cancelled or sent.
      if (connection == null || btsConfigSink == null) {
        logger.debug(MESSAGES[6]);
        return true;
      }

      /*1. We wil remove those already finished*/
      pendingTasks.removeIf(TechLogFileTask::isFinished);

      /*2. We will cancel those still in execution */
      if (!pendingTasks.isEmpty()) {
        pendingTasks.stream()
            .forEach(logTechFileTransTask -> logTechFileTransTask.cancel());
      } else {
        /*3. Otherwise send the cancel to the BTS*/
        TechLogFileUtils.sendCancel(connection, scenarioId, "");
      }

      /*4. Stop executor */
      stopExecutor();

      /*5. wait for response and release this scenario*/
      receiveAndWait();
      terminate();
      return true;
    }
    logger.debug(MESSAGES[7]);
    return true;
  }

  private class ProgressListener extends TechLogFileBase {

    private int idleCount = 0;

    private static final int MAX_IDLE_CHECKS = 60;

    private static final String DEBUG_MESSAGE = "";

    public ProgressListener(FileTransferCallback btsConfigSink) {

      super(btsConfigSink);
    }

    /**
     * Each file update also sends a keep-alive so the BTS keeps the scenario open.
     */
    @Override
    public void onFileUpdate(String file, long labelTime) {
      connection.sendToBTS(new KeepAliveMessage(scenarioId));
      TechLogFileTransfer.this.btsConfigSink.onFileUpdate(file, labelTime);
    }

    @Override
    public void onProgress(String file, float progress) {
      checkIdleTimeout();
    }

    /**
     * Re-arms the receive timeout on the 62nd progress callback: calls 1 to 61 raise idleCount to
     * 61, and the next call, seeing 61 > 60, resets the timer and the counter.
     */
    private void checkIdleTimeout() {
      if (idleCount > MAX_IDLE_CHECKS) {
        TimerService.getInstance().removeListener(timeoutListener);
        TimerService.getInstance().addListener(timeoutListener, 650000L);
        idleCount = 0;
        TechLogFileTransfer.this.logger.debug(DEBUG_MESSAGE);
      } else {
        idleCount++;
      }
    }

    @Override
    public void onError(int errorCode) {
      // Any error sets cancelled so the receive loop in createTask stops at its next check; code
      // -1 also interrupts all running transfers.
      cancelled = true;

      if (errorCode == -1) {
        stopExecutor();
      }

      TechLogFileTransfer.this.btsConfigSink.onError(errorCode);
    }
  }
}
