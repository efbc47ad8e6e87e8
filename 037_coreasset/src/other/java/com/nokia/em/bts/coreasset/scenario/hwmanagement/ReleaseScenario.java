/*
 * Sends a ScenarioCommand2 built from ScenarioParams to the BTS and reports the reply to a
 * ScenarioHandler. start sets the running flag and hands the object to a ReleaseTask, whose thread
 * calls execute. execute creates a scenario id and sends the command with the current origin. It
 * waits for the reply and calls the handler, then clears running and releases the id.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioCommand2;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.message.target.MessageTarget;
import org.apache.log4j.Logger;

public class ReleaseScenario implements Scenario
{
  private Logger logger;
  private BtsConnection connection;
  private ScenarioHandler handler;
  private ScenarioParams params;
  /**
   * Package-visible; start sets it and execute clears it after the reply has been handled.
   */
  boolean running;
  private MessageTarget origin = MessageTarget.BTS;
  private static final String[] STRINGS;

  static
  { // Decode the string table.
    String[] encoded = { "", "", "", "" };
    STRINGS = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++)
    {
      char[] chars = encoded[i].toCharArray();
      for (int j = 0; j < chars.length; j++)
        chars[j] = (char)(chars[j] ^ keyFor(j));
      STRINGS[i] = new String(chars).intern();
    }
  }

  /**
   * Same five-step cycle as in HardwareScenario with different keys: position 6 gives 6 % 5 = 1,
   * so key 119.
   */
  private static int keyFor(int position)
  {
    switch (position % 5)
    {
      case 0:
        return 90;
      case 1:
        return 119;
      case 2:
        return 87;
      case 3:
        return 40;
      default:
        return 76;
    }
  }
  
  public ReleaseScenario(BtsConnection connection, ScenarioHandler handler, ScenarioParams params)
  {
    logger = Logger.getLogger(getClass());
    this.connection = connection;
    this.handler = handler;
    this.params = params;
  }
  
  public ReleaseScenario(BtsConnection connection, ScenarioHandler handler, ScenarioParams params, MessageTarget origin)
  {
    this(connection, handler, params);
    this.origin = origin;
  }
  
  /**
   * Held as a field so the id created early in execute can be released at its end.
   */
  private int scenarioId;
  
  @Override
  public void start()
  { // Start the scenario from a background thread.
    // Throws IllegalStateException while a previous run has not yet cleared running.
    if (running)
      throw new IllegalStateException(STRINGS[3]);
    running = true;
    new ReleaseTask(this).start();
  }

  @Override
  public boolean isSynchronous()
  {
    return true;
  }
  
  protected Object execute()
  { // Perform the scenario from the background thread.
    // Snapshot mode returns before any id is created, and unlike HardwareScenario the handler is
    // not called.
    if (CoreAssetFactory.isSnapshotMode())
    { // Ignore commands when in snapshot mode.
      logger.debug(STRINGS[2]);
      return Boolean.TRUE; // Scenario is complete.
    }
    scenarioId = connection.createScenario();
    ScenarioCommand2 command = new ScenarioCommand2(scenarioId, params, origin);
    connection.sendToBTS(command);
    // Waits for the reply under this scenario id with a limit of 60000.
    BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
    if (response instanceof ResultMessage)
    { // Handle the result message.
      ResultMessage rm = (ResultMessage)response;
      // A failed result passes the BTS error code through; a successful one calls onComplete.
      if (!rm.isSuccess())
      {
        handler.onError(rm.getErrorCode());
      }
      else
      {
        handler.onComplete();
      }
    }
    else if (response instanceof ErrorMessage)
    { // An error occurred.
      // An ErrorMessage maps to the shared RESULT_CODE_68 defined in HardwareListener.
      handler.onError(HardwareListener.RESULT_CODE_68);
    }
    else
    { // No result or error message was received.
      // A non-null reply of another type is reported as RESULT_CODE_28; a null reply is only
      // logged.
      if (response != null)
      {
        logger.error(STRINGS[0]);
        handler.onError(HardwareListener.RESULT_CODE_28);
      }
      else
      {
        logger.error(STRINGS[1]);
      }
    }
    // Cleared only after the handler callbacks so start can be called again; the scenario id is
    // released last.
    running = false;
    connection.deleteScenario(scenarioId);
    return Boolean.TRUE; // Scenario is complete.
  }

  public MessageTarget getOrigin()
  {
    return origin;
  }
  
  public void setOrigin(MessageTarget origin)
  {
    this.origin = origin;
  }
}
