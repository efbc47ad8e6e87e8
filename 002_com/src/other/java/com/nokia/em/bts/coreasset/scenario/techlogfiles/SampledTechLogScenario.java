/*
 * Runs a tech log scenario that reports categories and then streams sample lists until stopped.
 * start sets a running flag and launches a ScenarioRunner thread, which calls execute. execute
 * creates a scenario on the connection, sends a ScenarioRequest carrying the target, and waits up
 * to 60 s for the first reply. A CategoriesResponse feeds both listener lists and starts a polling
 * loop; any other reply reports the same failure cause to both failure callbacks. stop and the
 * runner's cleanup both clear the shared running flag, which is read and written only through
 * synchronized accessors because the caller's thread and the runner thread both touch it.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetUtil;
import com.nokia.em.bts.coreasset.message.CategoriesResponse;
import com.nokia.em.bts.coreasset.message.ScenarioRequest;
import com.nokia.em.bts.coreasset.message.StopScenarioRequest;
import com.nokia.em.bts.coreasset.message.TechLogFileListMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import org.apache.log4j.Logger;

public class SampledTechLogScenario implements Scenario {
  Logger log = Logger.getLogger(getClass());

  BtsConnection connection;
  private ScenarioListener listener;
  /**
   * Each receive in the sample loop waits at most this long, so the loop rechecks isRunning
   * between waits and sees stop() within about one timeout.
   */
  private final int timeoutMillis = 5000;
  private boolean running = false;
  /**
   * Assigned by execute on the runner thread; stop sends it in the StopScenarioRequest and cleanup
   * deletes it from the connection.
   */
  int scenarioId;
  private BtsMessage.TargetType target = BtsMessage.TargetType.BTS;

  public SampledTechLogScenario(BtsConnection connection, ScenarioListener listener) {
    this.connection = connection;
    this.listener = listener;
  }

  public SampledTechLogScenario(BtsConnection connection, ScenarioListener listener, BtsMessage.TargetType target) {
    this(connection, listener);
    this.target = target;
  }

  @Override
  public void start() {
    log.trace(messages[10]);

    // The flag is set before the thread starts, so a second start while the first run is still
    // active throws instead of launching another runner.
    if (isRunning()) {
      log.debug(messages[9]);
      throw new IllegalStateException(messages[8]);
    }

    setRunning(true);
    ScenarioThread runner = new ScenarioRunner(this);
    runner.start();
  }

  // Requests the categories, then keeps forwarding sample updates until the scenario is stopped.
  protected Object execute() {
    log.debug(messages[6]);
    // When busy, no scenario is created and both callbacks get BUSY_CAUSE (85).
    if (CoreAssetUtil.isBusy()) {
      log.debug(messages[0]);
      listener.onCategoriesFailed(ScenarioListener.BUSY_CAUSE);
      listener.onSamplesFailed(ScenarioListener.BUSY_CAUSE);
      return true;
    }

    scenarioId = connection.createScenario();
    ScenarioRequest request = new ScenarioRequest(scenarioId, target);
    connection.sendToBTS(request);
    // Any reply that is neither expected type, including null since instanceof is false for null,
    // falls to the last branch and yields UNKNOWN_CAUSE (28).
    BtsMessage response = connection.receiveFromBTS(scenarioId, 60000);
    if (response instanceof CategoriesResponse) {
      CategoriesResponse choose = (CategoriesResponse) response;
      log.debug(messages[4]);
      // The first reply carries both the categories and an initial sample list, so the listener
      // gets both before any polled update.
      listener.onCategories(choose.getCategories());
      listener.onSamples(choose.getSamples());
      // Only stop() or cleanup clearing the flag ends this loop; replies other than
      // TechLogFileListMessage, such as a timed-out receive, are skipped.
      while (isRunning()) {
        response = connection.receiveFromBTS(scenarioId, timeoutMillis);
        if (response instanceof TechLogFileListMessage) {
          TechLogFileListMessage files = (TechLogFileListMessage) response;
          listener.onSamples(files.getEntries());
        }
      }
    } else if (response instanceof ErrorMessage) {
      log.debug(messages[1]);
      // An ErrorMessage passes its own error code to both callbacks, unlike the other failure
      // branches, which use fixed causes.
      listener.onCategoriesFailed(((ErrorMessage) response).getErrorCode());
      listener.onSamplesFailed(((ErrorMessage) response).getErrorCode());
    } else if (response instanceof ErrorMessage2) {
      log.debug(messages[2]);
      listener.onCategoriesFailed(ScenarioListener.REJECT_CAUSE);
      listener.onSamplesFailed(ScenarioListener.REJECT_CAUSE);
    } else {
      log.debug(messages[5]);
      listener.onCategoriesFailed(ScenarioListener.UNKNOWN_CAUSE);
      listener.onSamplesFailed(ScenarioListener.UNKNOWN_CAUSE);
    }
    log.debug(messages[3]);
    return true;
  }

  @Override
  public boolean stop() {
    // The flag is cleared before the stop request is sent, so the runner leaves its loop at the
    // next check whatever the connection does with the request.
    setRunning(false);
    log.debug(messages[7]);
    connection.sendToBTS(new StopScenarioRequest(scenarioId));
    return true;
  }

  private synchronized void setRunning(boolean running) {
    this.running = running;
  }

  protected synchronized boolean isRunning() {
    return running;
  }

  /**
   * Adapts ScenarioThread to the owning scenario: its execute delegates to the owner's execute,
   * and its cleanup releases the owner's state afterwards.
   */
  static class ScenarioRunner extends ScenarioThread {
    final SampledTechLogScenario owner;

    ScenarioRunner(SampledTechLogScenario owner) {
      super();
      this.owner = owner;
    }

    protected Object execute() {
      return owner.execute();
    }

    @Override
    protected void cleanup() {
      owner.log.debug(MESSAGE);
      owner.setRunning(false);
      owner.connection.deleteScenario(owner.scenarioId);
    }

    private static final String MESSAGE = decode("");

    // Restores an obfuscated literal by XOR with a five-value key.
    private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      int index = 0;
      do {
        int key;
        // The key cycles by position modulo 5, so index 7 uses the key for 7 % 5 = 2, which is 24;
        // XOR with the same key reverses itself.
        switch (index % 5) {
          case 0:
            key = 29;
            break;
          case 1:
            key = 27;
            break;
          case 2:
            key = 24;
            break;
          case 3:
            key = 53;
            break;
          default:
            key = 39;
            break;
        }
        chars[index] = (char) (chars[index] ^ key);
        index++;
      } while (index < chars.length);
      // Interning makes equal results share one String instance.
      return new String(chars).intern();
    }

  }


  /**
   * execute reads the target when it builds the request, so a change made after that point does
   * not affect a request already sent.
   */
  public BtsMessage.TargetType getTarget() {
    return target;
  }

  public void setTarget(BtsMessage.TargetType target) {
    this.target = target;
  }

  /**
   * Built once when the class loads; start, execute and stop pick log and exception text from it
   * by fixed index.
   */
  private static final String[] messages = new String[]{
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode("")
  };

  // Restores an obfuscated literal by XOR with a five-value key.
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int index = 0;
    do {
      int key;
      switch (index % 5) {
        case 0:
          key = 63;
          break;
        case 1:
          key = 55;
          break;
        case 2:
          key = 82;
          break;
        case 3:
          key = 98;
          break;
        default:
          key = 57;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }

}
