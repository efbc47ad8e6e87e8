/*
 * Runs one hardware query over a BtsConnection as a background task and reports the outcome to a
 * HwHandler2. start() sets the started flag and launches HwQueryTask, whose execute() calls
 * runScenario() and whose finished() clears the flag again. runScenario() either short-circuits in
 * snapshot mode or creates a scenario id, sends a start message carrying the callback and target,
 * waits up to 60000 ms for one reply, deletes the scenario, and maps the reply type to a handler
 * call. Every normal return calls handler.onSuccess, with no argument on success or with an int
 * code otherwise.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import org.apache.log4j.Logger;
import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage3;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

public class HwQueryScenario
  implements Scenario
{
  private Logger logger = Logger.getLogger(getClass());
  /**
   * Defaults to BTS; the four-argument constructor overwrites it after delegating, and setType can
   * change it before the next start.
   */
  private BtsMessage.MessageTarget type = BtsMessage.MessageTarget.BTS;
  private HwHandler2 handler;
  private HwHandler2.HwCallback callback;
  private BtsConnection connection;
  private int scenarioId;
  /**
   * Package-private so the inner task's finished() can reset it; true from start() until the task
   * finishes.
   */
  boolean started;
  private static final String[] MESSAGES;

  static {
    // Each MESSAGES index is fixed by its use: 0 for a double start, and 1 to 6 for the outcomes
    // logged in runScenario.
    String[] masked = { "", "", "", "", "", "", "" };
    MESSAGES = new String[masked.length];
    for (int i = 0; i < masked.length; i++) {
      MESSAGES[i] = unmask(masked[i]);
    }
  }

  // Stored strings are masked by XORing each char with a repeating five-value key.
  private static String unmask(String paramString) {
    // The key for a char depends only on its position mod 5, e.g. index 7 gives 7 % 5 = 2 and key
    // 45; XORing again with the same key restores the char.
    char[] arrayOfChar = paramString.toCharArray();
    for (int i = 0; i < arrayOfChar.length; i++) {
      int key;
      switch (i % 5) {
      case 0:
        key = 49;
        break;
      case 1:
        key = 60;
        break;
      case 2:
        key = 45;
        break;
      case 3:
        key = 32;
        break;
      default:
        key = 8;
        break;
      }
      arrayOfChar[i] = (char)(arrayOfChar[i] ^ key);
    }
    return new String(arrayOfChar).intern();
  }

  public HwQueryScenario(BtsConnection paramBtsConnection, HwHandler2 paramHwHandler2, HwHandler2.HwCallback paramHwCallback, BtsMessage.MessageTarget paramMessageTarget) {
    this(paramBtsConnection, paramHwHandler2, paramHwCallback);
    this.type = paramMessageTarget;
  }

  public HwQueryScenario(BtsConnection paramBtsConnection, HwHandler2 paramHwHandler2, HwHandler2.HwCallback paramHwCallback) {
    this.connection = paramBtsConnection;
    this.handler = paramHwHandler2;
    this.callback = paramHwCallback;
  }

  @Override
  public void start() {
    // A second start while a query is still in flight throws, because started is cleared only in
    // the task's finished().
    if (this.started) {
      throw new IllegalStateException(MESSAGES[0]);
    }
    this.started = true;
    new HwQueryTask().start();
  }

  @Override
  public boolean interrupt() {
    // Does not stop a running query; it only reports true.
    return true;
  }

  protected Object runScenario() {
    if (CoreAssetFactory.isSnapshotMode()) {
      this.logger.debug(MESSAGES[4]);
      // In snapshot mode the connection is never used and the handler gets the fixed code 85.
      this.handler.onSuccess(85);
      return Boolean.valueOf(true);
    }
    this.scenarioId = this.connection.createScenario();
    ScenarioStartMessage3 localScenarioStartMessage3 = new ScenarioStartMessage3(this.scenarioId, this.callback, this.type);
    this.connection.sendToBTS(localScenarioStartMessage3);
    // Blocks for at most 60000 ms (60 seconds) waiting for a reply tagged with this scenario id.
    BtsMessage localBtsMessage = this.connection.receiveFromBTS(this.scenarioId, 60000L);
    // Deleted before the reply is inspected, so every path that reaches the wait releases the id.
    this.connection.deleteScenario(this.scenarioId);
    if ((localBtsMessage instanceof ResultMessage)) {
      ResultMessage localResultMessage = (ResultMessage)localBtsMessage;
      if (localResultMessage.isSuccess()) {
        this.logger.debug(MESSAGES[3]);
        this.handler.onSuccess();
        return Boolean.valueOf(true);
      }
      this.logger.debug(MESSAGES[2]);
      // A failed result still goes through onSuccess, using the overload that carries the reply's
      // own error code.
      this.handler.onSuccess(localResultMessage.getErrorCode());
      return Boolean.valueOf(true);
    }
    if ((localBtsMessage instanceof ErrorMessage)) {
      this.logger.debug(MESSAGES[6]);
      // An ErrorMessage reply is reduced to the fixed code 68; nothing from the message is passed
      // on.
      this.handler.onSuccess(68);
      return Boolean.valueOf(true);
    }if (localBtsMessage == null) {
      this.logger.error(MESSAGES[1]);
      // A null reply is logged at error level and reported as code 87.
      this.handler.onSuccess(87);
      return Boolean.valueOf(true);
    }

    this.logger.error(MESSAGES[5]);
    // Any other message type ends here with code 28.
    this.handler.onSuccess(28);
    return Boolean.valueOf(true);
  }

  public BtsMessage.MessageTarget getType()
  {
    return this.type;
  }

  public void setType(BtsMessage.MessageTarget paramMessageTarget)
  {
    this.type = paramMessageTarget;
  }

  /**
   * execute() returns runScenario()'s Boolean; finished() clears started so the scenario can be
   * started again.
   */
  private class HwQueryTask extends BackgroundTask
  {
    private HwQueryTask()
    {
    }

    protected Object execute()
    {
      return HwQueryScenario.this.runScenario();
    }

    @Override
    protected void finished() {
      HwQueryScenario.this.started = false;
    }
  }
}
