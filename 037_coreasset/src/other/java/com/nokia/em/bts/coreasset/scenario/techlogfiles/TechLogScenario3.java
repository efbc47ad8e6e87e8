/*
 * Abstract base for scenarios that exchange messages with a node over a BtsConnection, coordinated
 * through one shared lock object. start refuses to run while running is set and launches a
 * CleanupTask that blocks on lock before deleting the scenario. awaitResponse performs a single
 * 30-second receive and then notifies lock; handleMessage notifies lock when an acknowledging
 * ResultMessage arrives. terminate interrupts and deletes the scenario, resets the error handler,
 * stops any receiver thread still registered in threadMap, and drops the timeout listener.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.poseidon.util.timer.TimerService;

public abstract class TechLogScenario3
  implements Scenario
{
  protected LogSession session;
  protected String sessionName;
  protected String description;
  protected int scenarioId;
  protected boolean running = false;
  protected Logger logger;
  protected boolean notifyOnAck;
  protected boolean receiving;
  protected boolean closed;
  protected BtsMessage.MessageTarget nodeType = BtsMessage.MessageTarget.BTS;

  protected static final int RECEIVE_TIMEOUT = 30000;
  protected static final int MAX_WAIT = 120000;
  protected static final int DEFAULT_COUNT = 1;
  protected int counter = 0;

  protected static final int LONG_TIMEOUT = 650000;
  protected int responseTimeout = 10000;
  protected ActionListener timeoutListener = null;
  protected ActionListener cleanupListener = null;

  protected List<String> entries;

  /**
   * Monitor shared with CleanupTask: each waiter blocks for at most 30 s, and each notify from
   * handleMessage or awaitResponse wakes only one waiter.
   */
  protected Object lock = new Object();

  /**
   * Keyed by the boxed scenario id and holding WeakReferences to ReceiverThreads, so a thread that
   * has already been collected is simply skipped by terminate.
   */
  protected Map threadMap = Collections.synchronizedMap(new HashMap());

  protected BtsConnection btsConnection;
  protected BtsErrorHandler errorHandler;

  public static boolean verbose = false;

  private static final String[] messages;

  static {
    // Each slot is decoded once at class load, and the rest of the class reads messages only by
    // index into this array.
    String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
    messages = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      messages[i] = decode(encoded[i]);
    }
  }

  // Message texts are stored XOR-encoded with a repeating five-value key
  private static String decode(String text)
  {
    int[] key = { 74, 41, 65, 12, 51 };
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      chars[i] = (char) (chars[i] ^ key[i % 5]);
    }
    return new String(chars).intern();
  }

  protected abstract Object createTask();

  @Override
  public abstract boolean isComplete();

  @Override
  public void start()
  {
    if (this.running) {
      throw new IllegalStateException(messages[5]);
    }

    new CleanupTask(this).start();
  }

  protected boolean handleMessage(BtsMessage btsMsg)
  {
    if (btsMsg == null) {
      this.logger.debug(messages[1]);
      return false;
    }
    // A ResultMessage counts as success only when notifyOnAck is set; any other message, including
    // a ResultMessage with notifyOnAck false, records error code 28 and returns false.
    if ((btsMsg instanceof ResultMessage) && (this.notifyOnAck)) {
      synchronized (this.lock) {
        this.lock.notify();
      }
      return true;
    }
    this.errorHandler.setErrorCode(28);

    this.logger.error(messages[2] + btsMsg.getClass() + messages[0]);
    return false;
  }

  protected void terminate() {
    this.btsConnection.interruptScenario(this.scenarioId);
    this.btsConnection.deleteScenario(this.scenarioId);
    this.errorHandler.reset();

    // A cleared reference or a missing entry means there is no thread to stop, and then the map
    // entry is left as it is.
    WeakReference wr = (WeakReference)this.threadMap.get(new Integer(this.scenarioId));
    if (wr != null) {
      ReceiverThread rt = (ReceiverThread)wr.get();
      if (rt != null) {
        stopAndRemove(rt, false, this.scenarioId);
      }
    }

    if (this.timeoutListener != null)
      TimerService.getInstance().removeListener(this.timeoutListener);
  }

  protected void awaitResponse()
  {
    if (this.cleanupListener != null) {
      TimerService.getInstance().removeListener(this.cleanupListener);
    }

    // The receiving flag lets only one caller run the blocking receive. That caller notifies one
    // waiter, clears the flag and returns, unless verbose is set, in which case it also falls
    // through to wait.
    if (!this.receiving) {
      this.receiving = true;
      this.btsConnection.receiveFromBTS(this.scenarioId, 30000L);

      synchronized (this.lock) {
        this.lock.notify();
      }
      this.receiving = false;
      if (!verbose) {
        return;
      }
    }

    // Reached by callers that found a receive already in progress; they wait up to 30 s for its
    // notify.
    synchronized (this.lock) {
      try {
        this.lock.wait(30000L);
      } catch (Exception e) {
        this.logger.debug(messages[3], e);
      }
    }
  }

  protected void stopAndRemove(ReceiverThread rt, boolean timeoutChecks, int scenarioId)
  {
    try {
      if (rt != null) {
        // Stop is requested only once, and join then blocks until the thread ends; the map entry
        // is removed even if the join is interrupted.
        if (!rt.isStopped()) {
          rt.stopReceiving();
        }
        rt.setTimeoutChecks(timeoutChecks);
        rt.join();
      }
    }
    catch (InterruptedException e) {
      this.logger.debug(messages[4], e);
    }

    this.threadMap.remove(new Integer(scenarioId));
  }

  protected void onUnexpectedMessage(BtsMessage msg)
  {
    boolean verbose = TechLogScenario3.verbose;
    // When verbose is off, each case logs and returns. When verbose is on, the checks fall
    // through, so an ErrorMessage first gets code 68 and then ends with code 28.
    if (msg == null) {
      this.logger.debug(messages[7]);
      if (!verbose) {
        return;
      }
    }
    if ((msg instanceof ErrorMessage)) {
      this.errorHandler.setErrorCode(68);
      this.logger.debug(messages[6]);
      if (!verbose) {
        return;
      }
    }
    this.errorHandler.setErrorCode(28);
    this.logger.debug(messages[8] + msg.getClass() + messages[9]);
  }

  protected void setResponseTimeout(int timeout) {
    this.responseTimeout = timeout;
  }
}
