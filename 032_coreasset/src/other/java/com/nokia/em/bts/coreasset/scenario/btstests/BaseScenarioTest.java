package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.StartScenarioRequest;
import com.nokia.em.bts.coreasset.message.ConnectResponse;
import com.nokia.em.bts.coreasset.message.StartScenarioResponse;
import com.nokia.em.bts.coreasset.message.ConnectRequest;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileInfo;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class BaseScenarioTest
{
  protected static final long LOG_FILE_ID  = 427L;
  protected static final String SCENARIO_TEXT = decode("");
  
  protected BtsConnection connection;
  protected ScenarioConstants controller;
  
  protected String scenarioName;
  protected int scenarioId;
  protected Logger log;
  
  private boolean    started     = false;                // Is scenario started (i.e. execution thread started)
  private Object     startLock   = new Object();         // Lock for checking if scenario is started
  
  private boolean    stopRequested = false;              // Should scenario be stopped (i.e. execution thread stopped)
  private Object     stopLock    = new Object();         // Lock for checking if scenario should be stopped
  
  private static final String[] strings = {
    decode(""), decode(""), decode(""), decode(""), decode(""),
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
          mask = 57;
          break;
        case 1:
          mask = 13;
          break;
        case 2:
          mask = 47;
          break;
        case 3:
          mask = 107;
          break;
        default:
          mask = 28;
          break;
      }
      chars[index] = (char) (chars[index] ^ mask);
      index++;
    }
    while (index < chars.length);
    return new String(chars).intern();
  }
  
  /**
   * Constructor
   * 
   * @param connection  Used BTS connection
   * @param controller  Method where results are given
   * @param scenarioName Test scenario name
   */
  protected BaseScenarioTest(final BtsConnection connection, final ScenarioConstants controller, final String scenarioName)
  {
    this.log = Logger.getLogger(this.getClass());
    this.connection = connection;
    this.controller = controller;
    this.scenarioName = scenarioName;
  }
  
  /**
   * Method for setting the BTS testing level off so no testing is executed.
   * 
   * @return Test if the level was set successfully
   */
  protected boolean setLevelOff()
  {
    return setLevelOffChecked(false);
  }
  
  /**
   * Sets the BTS testing level off
   * 
   * @param res  Should failures be reported to the controller
   * @return Test if the level was set successfully
   */
  private boolean setLevelOffChecked(boolean res)
  {
    scenarioId = connection.createScenario();
    
    // Send connect request
    connection.sendToBTS(new ConnectRequest(scenarioId, ScenarioConstants.TestLevel.OFF.getTestLevelString()));

    // Wait answer from BTS
    BtsMessage msg = connection.receiveFromBTS(scenarioId, 60000L);

    if (msg instanceof ErrorMessage)
    {
      log.debug(strings[5]);
      if(res) controller.reportError(68);
      return false;
    }
    else
    {
      if (msg instanceof ConnectResponse)
      {
        ConnectResponse conRes = (ConnectResponse) msg;
        
        if(conRes.getStatus() != 36)
        {
          log.error(strings[8]);
          if(res) controller.reportError(30);
          return false;
        }
      }
      else
      {
        log.error(strings[7]);
        if(res) controller.reportError(30);
        return false;
      }
    }
    
    log.debug(strings[6]);
    return true;
  }
  
  /**
   * Sets the test level off and starts executing the scenario
   * 
   * @param testTime  Test time to be given to BTS
   * @param res  Should failures be reported to the controller
   * @return  Test if the scenario was started successfully
   */
  protected boolean setLevelAndStart(long testTime, boolean res)
  {
    if(!setLevelOffChecked(res)) return false;
    
    return startScenario(testTime, res);
  }
  
  /**
   * Starts executing the scenario on the BTS
   * 
   * @param testTime  Test time to be given to BTS
   * @param res  Should failures be reported to the controller
   * @return  Test if the scenario was started successfully
   */
  private boolean startScenario(long testTime, boolean res)
  {
    scenarioId = connection.createScenario();
    TechLogFileInfo logFile = new TechLogFileInfo(LOG_FILE_ID, testTime, scenarioName);
    List<TechLogFileInfo> list = new ArrayList<TechLogFileInfo> ();
    list.add(logFile);
 
    connection.sendToBTS(new StartScenarioRequest(scenarioId, scenarioName, strings[0], list));
    
    // Wait answer from server
    BtsMessage msg = connection.receiveFromBTS(scenarioId, 60000L);

    if (msg instanceof ErrorMessage)
    {
      log.debug(strings[4]);
      if(res) controller.reportError(68);
      return false;
    }
    else
    {
      if (msg instanceof StartScenarioResponse)
      {
        StartScenarioResponse sRes = (StartScenarioResponse) msg;
        
        if(sRes.getStatus() != 36)
        {
          log.error(strings[2]);
          if(res) controller.reportError(30);
          return false;
        }
      }
      else
      {
        log.error(strings[1]);
        if(res) controller.reportError(30);
        return false;
      }
    }

    log.debug(strings[3]);

    return true;
  }
  
  /**
   * Set the information that stop of the test was requested
   * 
   * @param value true or false
   */
  protected void setStopRequested(boolean value)
  {
    synchronized (stopLock)
    {
      this.stopRequested = value;
    }
  }
  
  /**
   * Is stop of the test requested by another thread
   * 
   * @return Return is the stop of test requested true or false
   */
  protected boolean isStopRequested()
  {
    synchronized (stopLock)
    {
      return stopRequested;
    }
  }
  
  /**
   * Set scenario started or not started
   * 
   * @param value - Indicates is the status started or not
   */
  protected void setStarted(boolean value)
  {
    synchronized (startLock)
    {
      this.started = value;
    }
  }
  
  /**
   * Is scenario started.
   * 
   * @return  Return is this scenario already started
   */
  protected boolean isStarted()
  {
    synchronized (startLock)
    {
      return started;
    }
  }
}
