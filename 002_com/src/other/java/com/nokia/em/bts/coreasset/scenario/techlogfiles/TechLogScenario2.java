/*
 * Requests a BTS's tech log categories once and hands the outcome to a CategoryHandler. start
 * marks the scenario started and launches a ScenarioRunner thread that calls execute. execute
 * checks whether the core asset is busy, creates a scenario, sends a ScenarioRequest built from
 * the scenario id and waits up to 60 s for one reply. Exactly one handler callback follows:
 * getCategoriesSuccessful on a CategoriesResponse, or getCategoriesFailed with a cause. The
 * runner's cleanup then deletes the scenario and clears started, which is what allows start to be
 * called again.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetUtil;
import com.nokia.em.bts.coreasset.message.CategoriesResponse;
import com.nokia.em.bts.coreasset.message.ScenarioRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import org.apache.log4j.Logger;

public class TechLogScenario2 implements Scenario {
  Logger log = Logger.getLogger(getClass());
  BtsConnection connection;
  private CategoryHandler listener;
  private BtsMessage.TargetType target = BtsMessage.TargetType.BTS;

  /**
   * Set by start on the caller's thread and cleared by cleanup on the runner thread; while it is
   * true, start throws IllegalStateException.
   */
  boolean started = false;
  int scenarioId;

  public TechLogScenario2(BtsConnection connection, CategoryHandler listener) {
    this.connection = connection;
    this.listener = listener;
  }

  public TechLogScenario2(BtsConnection connection, CategoryHandler listener, BtsMessage.TargetType target) {
    this(connection, listener);
    this.target = target;
  }

  @Override
  public void start() {
    log.trace(messages[1]);
    if (started) {
      log.debug(messages[2]);
      throw new IllegalStateException(messages[0]);
    }
    started = true;

    ScenarioThread runner = new ScenarioRunner(this);
    runner.start();
  }

  // Requests the categories once and reports the outcome to the handler.
  public Object execute() {
    log.debug(messages[3]);
    // When busy, BUSY_CAUSE (85) is reported and no scenario is created or requested.
    if (CoreAssetUtil.isBusy()) {
      log.debug(messages[4]);
      listener.getCategoriesFailed(ScenarioListener.BUSY_CAUSE);
      return true;
    }

    scenarioId = connection.createScenario();

    ScenarioRequest request = new ScenarioRequest(scenarioId);
    connection.sendToBTS(request);
    // A single wait of up to 60000 ms; there is no retry, so whatever arrives or does not arrive
    // decides the outcome.
    BtsMessage response = connection.receiveFromBTS(scenarioId, 60000);
    if (response instanceof CategoriesResponse) {
      CategoriesResponse choose = (CategoriesResponse) response;
      log.debug(messages[8]);
      // Only the categories are passed on; this scenario does not forward the sample list.
      listener.getCategoriesSuccessful(choose.getCategories());
    } else if (response instanceof ErrorMessage) {
      log.debug(messages[5]);
      // The ErrorMessage's own code is forwarded, while ErrorMessage2 maps to REJECT_CAUSE (68).
      listener.getCategoriesFailed(((ErrorMessage) response).getErrorCode());
    } else if (response instanceof ErrorMessage2) {
      log.debug(messages[7]);
      listener.getCategoriesFailed(ScenarioListener.REJECT_CAUSE);
    } else {
      log.debug(messages[6]);
      // Covers every other reply, including null, since instanceof is false for null; it reports
      // UNKNOWN_CAUSE (28).
      listener.getCategoriesFailed(ScenarioListener.UNKNOWN_CAUSE);
    }
    log.debug(messages[9]);
    return true;
  }

  @Override
  public boolean stop() {
    // Only logs and returns true: nothing is sent to the connection and no flag changes, so a
    // running execute finishes its single wait.
    log.debug(messages[10]);
    return true;
  }

  /**
   * Adapts ScenarioThread to the owner: execute delegates to the owner's execute and cleanup
   * releases the scenario afterwards.
   */
  static class ScenarioRunner extends ScenarioThread {
    final TechLogScenario2 owner;

    ScenarioRunner(TechLogScenario2 owner) {
      super();
      this.owner = owner;
    }

    protected Object execute() {
      return owner.execute();
    }

    @Override
    protected void cleanup() {
      owner.log.debug(MESSAGE);

      owner.connection.deleteScenario(owner.scenarioId);
      owner.started = false;
    }

    private static final String MESSAGE = decode("");

    // Restores an obfuscated literal by XOR with a five-value key.
    private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      int index = 0;
      do {
        int key;
        // The key is chosen by position modulo 5: index 8 gives 8 % 5 = 3, key 116, and index 5
        // reuses the key for index 0.
        switch (index % 5) {
          case 0:
            key = 19;
            break;
          case 1:
            key = 79;
            break;
          case 2:
            key = 20;
            break;
          case 3:
            key = 116;
            break;
          default:
            key = 16;
            break;
        }
        chars[index] = (char) (chars[index] ^ key);
        index++;
      } while (index < chars.length);
      return new String(chars).intern();
    }

  }

  public BtsMessage.TargetType getTarget() {
    return target;
  }

  public void setTarget(BtsMessage.TargetType target) {
    this.target = target;
  }

  /**
   * Built once when the class loads; start, execute and stop choose log and exception text from it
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
    decode(""),
  };

  // Restores an obfuscated literal by XOR with a five-value key.
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int index = 0;
    do {
      int key;
      // Same scheme as the runner's decode but with its own five keys, for example 39 at indexes
      // 0, 5 and 10.
      switch (index % 5) {
        case 0:
          key = 39;
          break;
        case 1:
          key = 115;
          break;
        case 2:
          key = 88;
          break;
        case 3:
          key = 100;
          break;
        default:
          key = 74;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }

}
