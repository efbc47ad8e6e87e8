/*
 * Sends one hardware command, built as text by a constructor, to the BTS and reports the reply to
 * a HardwareListener. start sets the running flag and hands the scenario to a HardwareTask, whose
 * thread calls execute and whose onFinished clears the flag. execute opens a scenario id on the
 * connection and sends a ScenarioRequest3 carrying the command text and origin. It then waits for
 * the reply, releases the id and maps the reply to onComplete or onError.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioRequest3;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.message.target.MessageTarget;
import com.nokia.em.poseidon.util.xml.XmlEscaper;
import org.apache.log4j.Logger;

public class HardwareScenario implements Scenario
{
  private BtsConnection connection;
  private HardwareListener listener;
  /**
   * Only the constructors fill this; execute reads it with toString, so every run of the same
   * object sends the same text.
   */
  StringBuffer commandBuffer;
  private Logger logger;
  /**
   * Package-visible so HardwareTask can reset it when a run ends; start refuses to begin while it
   * is true.
   */
  boolean running;
  private int scenarioId;
  /**
   * Stays BTS unless an origin-taking constructor or setOrigin changes it; execute reads it when
   * building the request, so a change must come before start.
   */
  private MessageTarget origin = MessageTarget.BTS;
  private static final String[] STRINGS;

  static
  { // Decode the string table.
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
    STRINGS = new String[encoded.length];
    // Each entry is rebuilt char by char by XOR with keyFor of that char's position, then
    // interned.
    for (int i = 0; i < encoded.length; i++)
    {
      char[] chars = encoded[i].toCharArray();
      for (int j = 0; j < chars.length; j++)
        chars[j] = (char)(chars[j] ^ keyFor(j));
      STRINGS[i] = new String(chars).intern();
    }
  }

  /**
   * The key cycles every five positions: for position 7, 7 % 5 is 2, giving 9; position 10 wraps
   * to case 0, giving 3.
   */
  private static int keyFor(int position)
  {
    switch (position % 5)
    {
      case 0:
        return 3;
      case 1:
        return 104;
      case 2:
        return 9;
      case 3:
        return 32;
      default:
        return 26;
    }
  }
  
  /**
   * Builds a command for cPriLinkIndex; a non-null value is appended as given between two fixed
   * fragments, while null selects a different pair of fragments and no value.
   */
  public HardwareScenario(BtsConnection connection, HardwareListener listener, int cPriLinkIndex, String value)
  {
    logger = Logger.getLogger(getClass());
    this.connection = connection;
    this.listener = listener;
    commandBuffer = new StringBuffer();
    commandBuffer.append(STRINGS[15]);
    commandBuffer.append(cPriLinkIndex);
    commandBuffer.append(STRINGS[12]);
    if (value != null)
    {
      commandBuffer.append(STRINGS[13]);
      commandBuffer.append(value);
      commandBuffer.append(STRINGS[14]);
    }
    else
    {
      commandBuffer.append(STRINGS[11]);
      commandBuffer.append(STRINGS[10]);
    }
  }
 
  public HardwareScenario(BtsConnection connection, HardwareListener listener, int cPriLinkIndex, String value, MessageTarget origin)
  {
    // Delegates so the command text matches the four-argument form; only the origin differs.
    this(connection, listener, cPriLinkIndex, value);
    this.origin = origin;
  }
  
  /**
   * Builds a command keyed by rrhName, which passes through XmlEscaper before it is appended; null
   * instead appends two other fixed fragments.
   */
  public HardwareScenario(BtsConnection connection, HardwareListener listener, String rrhName)
  {
    logger = Logger.getLogger(getClass());
    this.connection = connection;
    this.listener = listener;
    commandBuffer = new StringBuffer();
    if (rrhName != null)
    {
      commandBuffer.append(STRINGS[8]);
      commandBuffer.append(XmlEscaper.escape(rrhName));
      commandBuffer.append(STRINGS[6]);
    }
    else
    {
      commandBuffer.append(STRINGS[9]);
      commandBuffer.append(STRINGS[7]);
    }
  }

  public HardwareScenario(BtsConnection connection, HardwareListener listener, String rrhName, MessageTarget origin)
  {
    this(connection, listener, rrhName);
    this.origin = origin;
  }
  
  /**
   * Builds a command from the link index alone, placed between two fixed fragments.
   */
  public HardwareScenario(BtsConnection connection, HardwareListener listener, int cPriLinkIndex)
  {
    logger = Logger.getLogger(getClass());
    this.connection = connection;
    this.listener = listener;
    commandBuffer = new StringBuffer();
    commandBuffer.append(STRINGS[17]);
    commandBuffer.append(cPriLinkIndex);  
    commandBuffer.append(STRINGS[18]);
  }

  public HardwareScenario(BtsConnection connection, HardwareListener listener, int cPriLinkIndex, MessageTarget origin)
  {
    this(connection, listener, cPriLinkIndex);
    this.origin = origin;
  }
  
  @Override
  public void start()
  { // Start the scenario from a background thread.
    // A second start before the task's onFinished has run throws, so one object cannot have two
    // runs in flight.
    if (running)
      throw new IllegalStateException(STRINGS[16]);
    running = true;
    new HardwareTask(this).start();
  }

  @Override
  public boolean isSynchronous()
  {
    return true;
  }
  
  protected Object execute()
  { // Perform the scenario from the background thread.
    // In snapshot mode no scenario id is created and nothing is sent; the listener gets
    // RESULT_CODE_85.
    if (CoreAssetFactory.isSnapshotMode())
    { // Ignore commands when in snapshot mode.
      logger.debug(STRINGS[2]);
      listener.onError(HardwareListener.RESULT_CODE_85);
      return Boolean.TRUE; // Scenario is complete.
    }
    // The id ties the request to its reply; receiveFromBTS waits for a message under this id with
    // a limit of 60000.
    scenarioId = connection.createScenario();
    // Transmit the command buffer to the BTS.
    ScenarioRequest3 request = new ScenarioRequest3(scenarioId, commandBuffer.toString(), origin);
    connection.sendToBTS(request);
    BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
    // Runs before any callback, so the id is already released even if a listener method throws.
    connection.deleteScenario(scenarioId); // Scenario complete
    if (response instanceof ResultMessage)
    { // Handle the result message.
      ResultMessage rm = (ResultMessage)response;
      if (rm.isSuccess())
      {
        logger.debug(STRINGS[1]);
        listener.onComplete();
      }
      else
      { // Hardware operation failed.
        logger.debug(STRINGS[4]);
        // Forwards the BTS result's own error code unchanged.
        listener.onError(rm.getErrorCode());
      }
    }
    else if (response instanceof ErrorMessage)
    {
      logger.debug(STRINGS[5]);
      listener.onError(HardwareListener.RESULT_CODE_68);
    }
    else
    { // No result or error message was received.
      // A null reply is only logged as an error; no listener method is called in that case.
      if (response == null)
      {
        logger.error(STRINGS[3]);
      }
      else
      {
        logger.error(STRINGS[0]);
        // Any other message type counts as an unexpected reply and is reported as RESULT_CODE_28.
        listener.onError(HardwareListener.RESULT_CODE_28);
      }
    }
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
