/*
 * Runs a one-time asynchronous exchange with a BTS that asks for backhaul parameters and passes
 * the outcome to a StatusReporter. start may be called only once; it hands this object to a new
 * BackhaulParamsTask and starts it. runScenario takes a scenario id from the connection, sends a
 * ScenarioCreateRequest and waits up to 60 seconds for a reply, repeating while retries are
 * enabled and the reply is an ErrorMessage. handleResponse then turns an XmlNodeMessage into
 * BackhaulParams for the listener or reports a numeric status.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;

public class BackhaulParamsScenario
  implements Scenario
{
  private StatusReporter listener;
  BtsConnection connection;
  private boolean retryEnabled;
  int scenarioId;
  private int attempts;
  /**
   * Milliseconds to pause after an error reply when retry is enabled; the default is 10 seconds,
   * and setRetryDelay changes it.
   */
  private long retryDelay = 10000L;
  private Logger logger;
  boolean started = false;

  private static final int MAX_ATTEMPTS = 3;
  private static final String[] MESSAGES;

  public BackhaulParamsScenario(BtsConnection connection, StatusReporter listener, boolean retry)
  {
    int flag = BackhaulParams.controlFlag;
    this.connection = connection;
    this.listener = listener;
    logger = Logger.getLogger(getClass());
    retryEnabled = retry;
    if (flag != 0) {
      CoreAssetFactory.counter++;
    }
  }

  @Override
  public void start()
  {
    // A second call throws because started is never reset, so one instance runs its exchange at
    // most once.
    if (started) {
      throw new IllegalStateException(MESSAGES[4]);
    }

    started = true;
    createTask().start();
  }

  private BackgroundTask createTask() {
    BackhaulParamsTask result = new BackhaulParamsTask(this);
    return result;
  }

  protected void runScenario()
  {
    // In snapshot mode nothing is sent: status 85 is reported and the method returns before a
    // scenario id is taken.
    if (CoreAssetFactory.isSnapshotMode()) {
      listener.reportStatus(85);
      logger.error(MESSAGES[1]);
      return;
    }

    scenarioId = connection.createScenario();
    ScenarioCreateRequest request = new ScenarioCreateRequest(scenarioId);
    BtsMessage response = null;
    attempts = 0;
    // With MAX_ATTEMPTS at 3, shouldRetry sees attempts 0, 1, 2 and 3 on successive error replies,
    // so the request is sent at most four times.
    do
    {
      try {
        connection.sendToBTS(request);
        response = connection.receiveFromBTS(scenarioId, 60000L);

        // The pause comes before shouldRetry is checked, so it also follows the fourth error
        // reply.
        if ((retryEnabled) && (isBusyResponse(response)))
          Thread.sleep(retryDelay);
      }
      catch (InterruptedException e)
      {
        // An interrupt is only logged, and the loop still decides from the last stored response.
        logger.error(MESSAGES[0], e);
      }
    }
    while (shouldRetry(response));

    handleResponse(response);
  }

  private boolean shouldRetry(BtsMessage message)
  {
    boolean retry = (retryEnabled) && (isBusyResponse(message)) && (attempts < MAX_ATTEMPTS);
    // attempts is raised after the check, so the limit counts earlier tries.
    attempts += 1;
    return retry;
  }

  private boolean isBusyResponse(BtsMessage message) {
    // Every ErrorMessage counts as busy; no error code is inspected.
    return message instanceof ErrorMessage;
  }

  private void handleResponse(BtsMessage message) {
    int flag = BackhaulParams.controlFlag;
    // When controlFlag is zero, an ErrorMessage or XmlNodeMessage ends handling after its own
    // report. Otherwise handling falls through and status 28 is also reported. A null or any other
    // message type goes straight to status 28.
    if (message instanceof ErrorMessage) {
      listener.reportStatus(68);
      logger.error(MESSAGES[3]);
      if (flag == 0) {
        return;
      }
    }
    if ((message instanceof XmlNodeMessage)) {
      XmlNodeMessage xmlNodeMessage = (XmlNodeMessage)message;
      BackhaulParams params = new BackhaulParams(xmlNodeMessage.getNode());
      listener.reportParams(params);
      if (flag == 0) {
        return;
      }
    }
    listener.reportStatus(28);
    logger.error(MESSAGES[2]);
  }

  @Override
  public boolean isAsync()
  {
    return true;
  }

  protected void setRetryDelay(long retryDelay)
  {
    this.retryDelay = retryDelay;
  }

  static
  {
    String[] data = new String[5];
    data[0] = decode("");
    data[1] = decode("");
    data[2] = decode("");
    data[3] = decode("");
    data[4] = decode("");
    MESSAGES = data;
  }

  // XOR-decodes an obfuscated string literal with a five-value rolling key
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5)
      {
      case 0:
        key = 64;
        break;
      case 1:
        key = 39;
        break;
      case 2:
        key = 108;
        break;
      case 3:
        key = 90;
        break;
      default:
        key = 93;
        break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
