package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.ResetTestResponse;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage;
import com.nokia.em.bts.coreasset.message.AckMessage;
import com.nokia.em.bts.coreasset.message.ParameterNode;
import com.nokia.em.bts.coreasset.message.ResetTestRequest;
import com.nokia.em.bts.coreasset.message.RequestMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

public class ResetAndTestScenario extends BaseScenarioTest implements Scenario
{
  private boolean    rerunPending = false;            // Is rerun (testing) pending after reset  
  private Object     rerunLock = new Object();        // Lock for checking if scenario is rerun pending

  private long waitTime = -1;         // Test time given to BTS when the test level is restored
  private int retryCount = 0;         // How many times the request has been retried
  
  private TestProgress state = TestProgress.create();
  
  private BtsMessage.MessageSource owner = BtsMessage.MessageSource.BTS;
  
  /**
   * Constructor for Reset and Test Scenario where test level is set after reset and only top level is tested.
   * 
   * @param connection  Used BTS connection
   * @param controller  The UI controller that wants to the results
   * @param startTime   Test time given to BTS when the test level is restored
   * @param scenarioName  Test scenario name
   */
  public ResetAndTestScenario(BtsConnection connection, ScenarioConstants controller, long startTime, String scenarioName)
  {
    super(connection, controller, scenarioName);
    this.waitTime = startTime;
  }
  
  /**
   * Constructor for Reset and Test Scenario where test level is set after reset and only top level is tested.
   * 
   * @param connection  Used BTS connection
   * @param controller  The UI controller that wants to the results
   * @param startTime   Test time given to BTS when the test level is restored
   * @param scenarioName  Test scenario name
   * @param owner       The system that has created the message, specified by MessageSource
   */
  public ResetAndTestScenario(BtsConnection connection, ScenarioConstants controller, long startTime, String scenarioName, BtsMessage.MessageSource owner)
  {
    this(connection, controller, startTime, scenarioName);
    this.owner = owner;
  }
  
  private static final String[] strings = {
    decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode("")
  };
  
  /**
   * Decodes an obfuscated string constant
   * 
   * @param text  Encoded text
   * @return  Decoded and interned text
   */
  private static String decode(String text)
  {
    char[] chars = text.toCharArray();
    int index = 0;
    do
    {
      int mask;
      switch (index % 5)
      {
        case 0:
          mask = 116;
          break;
        case 1:
          mask = 110;
          break;
        case 2:
          mask = 97;
          break;
        case 3:
          mask = 123;
          break;
        default:
          mask = 121;
          break;
      }
      chars[index] = (char) (chars[index] ^ mask);
      index++;
    }
    while (index < chars.length);
    return new String(chars).intern();
  }
  
  // Asynchronous class that will do the test
  private class ResetAndTestTask extends AsyncTask<Object>
  {
    public Object runAsync()
    {
      return runResetAndTest();
    }
  }
  
  /**
   * Resets the BTS, processes the test messages and restores the test level
   * 
   * @return Was the whole run successful
   */
  final Object runResetAndTest()
  {
    controller.clearResults();
    state.setState(ScenarioConstants.TestState.RESETTING_COMPLETED);

    // Reset BTS
    if (resetScenario() == false)
    {
      state.setState(ScenarioConstants.TestState.TESTING_FAILED);
      
      // Set original test level
      setLevelAndStart(waitTime, false);
      return false;
    }
    else
    {
      setRerunPending(true);
    }

    controller.testingStarted();
    state.setState(ScenarioConstants.TestState.TESTING_STARTED);
    
    // Process test messages
    if (processTestMessages() == false)
    {
      state.setState(ScenarioConstants.TestState.TESTING_FAILED);
      
      // Set original test level
      setLevelAndStart(waitTime, false);
      return false;
    }
    else
    {
      setRerunPending(false);
    }

    // Enable testing
    if (setLevelAndStart(waitTime, true) == false)
    {
      state.setState(ScenarioConstants.TestState.REST_OR_ATION_FAILED);
      return false;
    }

    if(isStopRequested())
    {
      controller.testingStopped();
      state.setState(ScenarioConstants.TestState.TESTING_STOPPED);
    }
    else
    {
      controller.testingCompleted();
      state.setState(ScenarioConstants.TestState.TESTING_COMPLETED);
    }
    return true;
  }
  
  /**
   * Reset the single BTS
   * 
   * @return Test if the reset was successful
   */
  private boolean resetScenario()
  {
    scenarioId = connection.createScenario();
    
    // Send reset request
    connection.sendToBTS(new ResetTestRequest(scenarioId, strings[11], owner));

    // Wait for response
    BtsMessage msg = connection.receiveFromBTS(scenarioId, 60000L);

    if (msg instanceof ErrorMessage)
    {
      log.debug(strings[12]);
      controller.reportError(68);
      return false;
    }
    else
    {
      if (msg instanceof ResetTestResponse)
      {
        ResetTestResponse rRes = (ResetTestResponse) msg;
        
        if(rRes.getStatus() != 34)
        {
          log.error(strings[14] + rRes.getStatus() + "");
          controller.reportError(rRes.getStatus());
          return false;
        }
      }
      else
      {
        log.error(strings[10]);
        controller.reportError(28);
        return false;
      }
    }
    
    log.debug(strings[13]);
    return true;
  }
  
  /**
   * Process the messages received from BTS during the testing
   * 
   * @return Test if the testing was successful
   */
  private boolean processTestMessages()
  {
    boolean done = false;
    boolean continued = false;
    do
    {
      // Wait answer from BTS
      BtsMessage msg = connection.receiveFromBTS(scenarioId, 60000L);

      if (msg instanceof ErrorMessage)
      {
        log.debug(strings[5]);
        controller.reportError(68);
        return false;
      }
      else if (msg instanceof ParameterNode)
      {
        // Test information received from BTS
        ParameterNode node = (ParameterNode) msg;
        log.debug(strings[1] + node.getNode() + strings[8] + node.getParameter() + "");

        if(continued)
        {
          log.debug(strings[7]);
        }
        else
        {
          state.addNode(node);
          controller.reportNodeResult(node.getNode(), node.getParameter());
        }
      }
      else if(msg instanceof AckMessage)
      {
        // Acknowledge message for previous test
        AckMessage ack = (AckMessage)msg;
        log.debug(strings[9] + ack.getTestStatus() + "");
        
        state.addAck(ack);
        
        controller.reportTestStatus(ack.getTestStatus());
        done = true;
      }
      else if(msg instanceof CoreAssetMessage)
      {
        // Error message, retry the testing
        CoreAssetMessage  caMsg = (CoreAssetMessage)msg;
        log.debug(strings[6] + caMsg.getStatus() + "");
        if(caMsg.getStatus() == 34)
          continued = true;
        else
        {
          log.error(strings[4] + retryCount + "");
          if(retryCount < 2)
          {
            retryCount++;

            // Send next request
            RequestMessage reqMsg = new RequestMessage(scenarioId, strings[3]);
            connection.sendToBTS(reqMsg);
          }
          else
          {
            controller.reportStartFailure(caMsg.getStatus());
            retryCount = 0;
          }
        }
      }
      else
      {
        // Unknown message, should never happen
        log.error(strings[2]);
        controller.reportError(28);
        return true;
      }
    }
    while (!done);

    // All done
    return true;
  }
  
  /**
   * Set the information is the rerun pending
   * 
   * @param value true or false
   */
  private void setRerunPending(boolean value)
  {
    synchronized (rerunLock)
    {
      this.rerunPending = value;
    }
  }
  
  /**
   * Is the scenario rerun pending
   * 
   * @return Return is the rerun pending true or false
   */
  private boolean isRerunPending()
  {
    synchronized (rerunLock)
    {
      return rerunPending;
    }
  }
  
  /**
   * Run scenario in a thread
   */
  @Override
  public void start()
  {
    if(isStarted())
    {
      throw new IllegalStateException(strings[0]);
    }
    
    setStarted(true);

    // Start asynchronous task
    new ResetAndTestTask().start();
  }
  
  /**
   * Requests the scenario to stop
   * 
   * @return  Was the scenario stopped
   */
  @Override
  public boolean stop()
  {
    if (!isStarted())
    {
      // Scenario is not running
      return true;
    }
    
    if(isRerunPending())
    {
      RequestMessage reqMsg = new RequestMessage(scenarioId, strings[15]);
      connection.sendToBTS(reqMsg);
    }

    setStopRequested(true);
    
    return true;
  }

  public BtsMessage.MessageSource getOwner()
  {
    return owner;
  }

  public void setOwner(BtsMessage.MessageSource owner)
  {
    this.owner = owner;
  }
}
