/*
 * Runs one tech log collection scenario against a base station. It creates a scenario, sends a
 * tech log request and waits for the result, then reads file list messages and submits one
 * transfer per message to a fixed pool of six threads. A worker thread is created when the first
 * accepted list arrives. Each blocking receive is guarded by a timeout listener, and an inner
 * progress listener sends keep-alives and pushes the timeout back. isComplete may run on another
 * thread: it sets notifyOnAck, polls until responded is set, then cancels unfinished transfers,
 * cleans up or shuts down the pool.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioCommand;
import com.nokia.em.bts.coreasset.message.KeepAliveMessage;
import com.nokia.em.bts.coreasset.message.TechLogRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage2;
import com.nokia.em.bts.rp.master.message.ResultMessage;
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

public class TechLogFileTask extends TechLogScenario3
{
  private final static String MESSAGE_S = "";

  /**
   * The pool is built only in the constructor. Once it is shut down, submitTransfer cancels new
   * transfers instead of running them.
   */
  private final int THREAD_POOL_SIZE = 6;

  private ExecutorService executor;

  /**
   * Concurrent queue, because isComplete removes and cancels entries while createTask may still be
   * adding to it.
   */
  private Queue<TransferTask> transfers;

  /**
   * Set by ProgressListener.onError; it ends the file-list loop in createTask.
   */
  private boolean cancelled;

  private BiPredicate<String, Integer> filter;

  /**
   * Kept so awaitFutures can block until every submitted transfer has ended.
   */
  private List<Future> futures;

  private List<String> fileNames;

  /**
   * Polled by isComplete, which waits until this is true before tearing the scenario down.
   */
  private boolean responded;

  private class ProgressListener extends TransferCallback
  {
    private int idleCount = 0;

    private final static String IDLE_LOG_MESSAGE = "";

    /**
     * Trace with a limit of 60: percent calls 1 to 61 raise idleCount from 0 to 61, and call 62
     * sees 61 > 60, restarts the timeout and resets the count.
     */
    private final static int IDLE_LIMIT = 60;

    public ProgressListener(FileTransferListener2 listener)
    {
      super(listener);
    }

    @Override
    public void onProgress(String fileName, long progress)
    {
      // A keep-alive goes out on every progress callback, before the progress is forwarded to the
      // error handler.
      btsConnection.sendToBTS( new KeepAliveMessage(scenarioId) );
      errorHandler.onProgress(fileName, progress);
    }

    @Override
    public void onPercent(String fileName, float percent)
    {
      // Once a stop has been requested, the timeout is no longer extended.
      if (!notifyOnAck)
      {
        refreshTimeout();
      }
    }

    private void refreshTimeout()
    {
      if (idleCount > IDLE_LIMIT)
      {
        // Cancelling before scheduling leaves at most one pending timeout. The new one fires after
        // 650000 ms.
        TimerService.getInstance().cancel(timeoutListener);
        TimerService.getInstance().schedule(timeoutListener, 650000L);
        idleCount = 0;
        logger.debug(IDLE_LOG_MESSAGE);
      }
      else
      {
        ++idleCount;
      }
    }

    @Override
    public void onError(int errorCode)
    {
      // Any error ends the receive loop. Code -1 also interrupts running transfers and drops
      // queued ones.
      cancelled = true;
      if (errorCode == -1)
      {
        abortExecutor();
      }
      errorHandler.onError(errorCode);
    }
  }

  public TechLogFileTask(final BtsConnection btsConnection, final TechLogParams params,
      final MessageTarget nodeType, final BiPredicate<String, Integer> filter)
  {
    this(btsConnection, params, nodeType);
    this.filter = filter;
  }

  public TechLogFileTask(final BtsConnection btsConnection, final TechLogParams params,
      final MessageTarget nodeType)
  {
    this(btsConnection, params);
    this.nodeType = nodeType;
  }

  public TechLogFileTask(final BtsConnection btsConnection, final TechLogParams params)
  {
    // Copies the run settings from params and builds the pool, the transfer queue and both timer
    // listeners.
    logger = Logger.getLogger(getClass());

    this.btsConnection = btsConnection;
    errorHandler = params.getErrorHandler();

    session = params.getSession();
    sessionName = params.getSessionName();
    description = params.getDescription();
    entries = params.getEntries();
    fileNames = params.getFileNames();
    closed = params.isClosed();

    executor = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
    transfers = new ConcurrentLinkedQueue<>();

    futures = new ArrayList();

    timeoutListener = new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        onTimeout();
      }
    };

    // Scheduled at 120000 ms once the first file list is accepted, and cancelled after all
    // transfers have been awaited.
    cleanupListener = e ->
    {
      btsConnection.sendToBTS( new KeepAliveMessage(scenarioId) );
    };
  }

  @Override
  protected Boolean createTask()
  {
    // In snapshot mode, error 85 is reported and the call returns true without contacting the base
    // station.
    if (CoreAssetFactory.isSnapshotMode())
    {
      logger.debug(MESSAGE_S);
      errorHandler.onError(85);
      return true;
    }

    // Flags are reset for this run. notifyOnAck becomes true only when isComplete is called.
    responded = false;
    cancelled = false;
    running = true;
    notifyOnAck = false;

    scenarioId = btsConnection.createScenario();

    TechLogWorker worker = null;

    btsConnection.sendToBTS( new TechLogRequest(scenarioId, sessionName, entries, fileNames, nodeType) );

    BtsMessage response = receiveResponse();

    if (response instanceof ResultMessage)
    {
      responded = true;
      ResultMessage resultMsg = (ResultMessage)response;

      // If a stop arrived while the request was pending, this wakes the thread waiting on lock and
      // ends the run.
      if (notifyOnAck)
      {
        synchronized (lock)
        {
          lock.notify();
        }
        return true;
      }

      if (resultMsg.isSuccess())
      {
        boolean initStart = true;
        btsConnection.sendToBTS( new ScenarioCommand(scenarioId, 119) );
        // Reads file lists until a stop or error. counter is cleared on each pass before the next
        // receive.
        while (counter < 1 && !notifyOnAck && !cancelled)
        {
          counter = 0;
          response = receiveResponse();

          if (response instanceof FileListMessage2)
          {
            FileListMessage2 fileListMessage = (FileListMessage2)response;

            int ecode = fileListMessage.getResultCode();
            // Result codes 36 and -1 are both accepted as file lists. Any other code is reported
            // and the pool is aborted.
            if (ecode == 36 || ecode == -1)
            {
              // Only the first accepted list reports the start, starts the keep-alive timer and
              // creates the shared worker.
              if (initStart)
              {
                initStart = false;
                TimerService.getInstance().schedule(cleanupListener, 120000L);
                errorHandler.onStart();
                worker = createWorker();
              }
              startTransfer(worker, fileListMessage);

              // On the last list the pool is shut down gracefully, so already submitted transfers
              // still finish.
              if (!fileListMessage.isLast()) continue;
              stopExecutor();
              break;
            }
            else
            {
              errorHandler.onError( fileListMessage.getResultCode() );
              logger.debug(MESSAGE_S);
              abortExecutor();
              return false;
            }
          }

          if (response instanceof ErrorMessage)
          {
            onTimeout();
            return false;
          }

          // Any other message type aborts the pool and is passed to handleMessage, whose result is
          // returned.
          abortExecutor();
          return handleMessage(response);
        }

        // Blocks until each submitted transfer ends. Their exceptions are only logged.
        awaitFutures();

        TimerService.getInstance().cancel(cleanupListener);

        // If a stop came in meanwhile and no receive is running, one more message is read before
        // the waiter in isComplete is woken.
        if (notifyOnAck && !receiving)
        {
          receiving = true;
          response = btsConnection.receiveFromBTS(scenarioId);
          receiving = false;
          synchronized (lock)
          {
            lock.notify();
          }
          return true;
        }

        stopAndRemove(worker, true, scenarioId);
        return true;

      }
      else if (response instanceof ErrorMessage)
      {
        onTimeout();
        return false;
      }
      else
      {
        //Error code from BTS
        errorHandler.onError( resultMsg.getErrorCode() );
        logger.debug(MESSAGE_S);
        return false;
      }
    }

    onUnexpectedMessage(response);
    return false;
  }

  private void abortExecutor()
  {
    try
    {
      // shutdownNow interrupts running transfers and discards queued ones.
      executor.shutdownNow();
    }
    catch (Exception e)
    {
      logger.error(MESSAGE_S, e);
    }
  }

  private void stopExecutor()
  {
    try
    {
      executor.shutdown();
    }
    catch (Exception e)
    {
      logger.error(MESSAGE_S, e);
    }
  }

  private void startTransfer(TechLogWorker worker, FileListMessage2 fileListMessage)
  {
    // Only the first file of each message becomes a transfer. An empty list is just logged.
    List<FileTransferInfo> filesInfo = fileListMessage.getFiles();

    if (filesInfo.size() > 0)
    {
      TransferTask transfer = createTransfer(new ProgressListener(errorHandler), worker, filesInfo
          .get(0));
      transfers.add(transfer);
      submitTransfer(transfer);
    }
    else
    {
      logger.error(MESSAGE_S);
    }
  }

  private void submitTransfer(TransferTask transfer)
  {
    try
    {
      // Submitting to a shut-down pool would throw RejectedExecutionException, so the transfer is
      // cancelled and removed instead.
      if (executor.isShutdown())
      {
        transfer.cancel();
        transfers.remove(transfer);
      }
      else
      {
        futures.add(executor.submit(transfer));
      }
    }
    catch (Exception e)
    {
      logger.error(MESSAGE_S, e);
    }
  }

  private void awaitFutures()
  {
    for (Future file : futures)
    {
      try
      {
        file.get();
      }
      catch (Exception e)
      {
        logger.error(MESSAGE_S, e);
      }
    }
  }

  private BtsMessage receiveResponse()
  {
    // used for timeout supervision
    TimerService.getInstance().schedule(timeoutListener, 650000L);
    BtsMessage response;
    receiving = true;
    response = btsConnection.receiveFromBTS(scenarioId);
    receiving = false;
    TimerService.getInstance().cancel(timeoutListener);
    return response;
  }

  private TechLogWorker createWorker()
  {
    TechLogWorker worker;
    worker = new TechLogWorker(this.errorHandler, this.session, this.description, this.btsConnection
        .getBTSId(), this.closed, filter);
    // The worker runs one step below its inherited priority, e.g. 5 becomes 4, but is never set
    // below Thread.MIN_PRIORITY.
    int priority = worker.getPriority() - 1;
    if (priority >= Thread.MIN_PRIORITY)
    {
      worker.setPriority(priority);
    }
    this.threadMap.put(scenarioId, new WeakReference<Thread>(worker));
    worker.start();
    return worker;
  }

  private void onTimeout()
  {
    // A negative counter swallows timeouts. From -1, the first timeout only raises it to 0, and
    // the next one reports error 68.
    if (counter < 0)
    {
      counter++;
      return;
    }
    else
    {
      counter = 0;
    }

    errorHandler.onError(68);
    // Marking responded lets the isComplete call below proceed to teardown at once instead of
    // polling.
    responded = true;
    isComplete();
  }

  /**
   * Protected so a subclass can supply its own transfer for each file.
   */
  protected TransferTask createTransfer(FileTransferListener2 listener, TechLogWorker worker,
      FileTransferInfo info)
  {
    return new TransferTask(btsConnection, info, worker, listener, scenarioId, responseTimeout);
  }

  @Override
  public boolean isComplete()
  {
    if (!running)
    {
      return true;
    }
    if (notifyOnAck)
    {
      logger.debug(MESSAGE_S);
      return true;
    }
    logger.debug(MESSAGE_S);
    // Set before waiting, so createTask's loop and onPercent see the stop request.
    notifyOnAck = true;
    if (btsConnection == null || errorHandler == null)
    {
      logger.debug(MESSAGE_S);
      return true;
    }
    // wait until the BTS has responded
    while (true)
    {
      if (responded)
      {
        // Finished transfers are dropped first. If any remain they are cancelled; otherwise the
        // scenario is cleaned up on the base station.
        transfers.removeIf(TransferTask::isDone);

        if (!transfers.isEmpty())
        {
          transfers.stream().forEach(t -> t.cancel());
        }
        else
        {
          TechLogFileUtil.cleanupScenario(btsConnection, scenarioId, "");
        }

        abortExecutor();

        awaitResponse();

        terminate();
        return true;
      }
      try
      {
        // Polls once a second. An interrupt is logged and the wait goes on.
        Thread.sleep(1000);
      }
      catch (InterruptedException e)
      {
        logger.debug(MESSAGE_S);
      }
    }
  }
}
