/*
 * Fetches the hardware configuration from the BTS once and hands it to a ScenarioListener from a
 * background task. start launches Task, whose execute calls runScenario. runScenario registers a
 * scenario id, sends a ConfigQueryMessage and waits for a single reply. A HwManagementMessage
 * leads to onResponse with its configuration, a FailureMessage to onErrorCode(68), and anything
 * else, including no reply, to onErrorCode(28). Task.done then clears running and deletes the
 * scenario id.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.ConfigQueryMessage;
import com.nokia.em.bts.coreasset.message.HwManagementMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;

/**
 * Scenario which queries the hardware configuration from the BTS and reports
 * it to a ScenarioListener.
 */
public class QueryScenario implements Scenario
{

  private Logger logger = Logger.getLogger(this.getClass());

  private BtsConnection connection;
  private ScenarioListener listener;

  private int scenarioId;

  boolean running;

  public static final int DEFAULT_TIMEOUT = 10000;

  public QueryScenario(BtsConnection connection, ScenarioListener listener)
  {
    this.connection = connection;
    this.listener = listener;
  }

  @Override
  public void start()
  {
    if (running)
    {
      throw new IllegalStateException("");
    }
    running = true;
    new Task().start();
  }

  class Task extends BackgroundTask
  {
    protected Object execute()
    {
      return QueryScenario.this.runScenario();
    }

    @Override
    protected void done()
    {
      QueryScenario.this.connection.deleteScenario(QueryScenario.this.scenarioId);
      QueryScenario.this.running = false;
    }
  }

  protected Object runScenario()
  {
    // Unlike the other scenarios, simulation mode calls no listener method at all.
    if (CoreAsset.isSimulationMode())
    {
      logger.debug("");
      return true;
    }

    scenarioId = connection.createScenario();
    BtsMessage msg = new ConfigQueryMessage(scenarioId);
    connection.sendToBTS(msg);
    // Only one reply is awaited, so exactly one listener method runs per query outside simulation
    // mode.
    msg = connection.receiveFromBTS(scenarioId, 60000L);
    if (msg instanceof HwManagementMessage)
    {
      HwManagementMessage configMsg = (HwManagementMessage) msg;
      listener.onResponse(configMsg.getConfig());
    }
    else if (msg instanceof FailureMessage)
    {
      listener.onErrorCode(68);
    }
    else
    {
      logger.error("");
      listener.onErrorCode(28);
    }
    running = false;
    connection.deleteScenario(scenarioId);
    return true;
  }

  @Override
  public boolean stop()
  {
    // Does not interrupt the connection, so a running query goes on until its reply or timeout.
    return true;
  }
}
