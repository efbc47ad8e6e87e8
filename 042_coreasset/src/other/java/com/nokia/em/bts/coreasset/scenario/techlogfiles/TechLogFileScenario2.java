/*
 * Drives one BTS scenario and reports its outcome to a ResultListener. start claims the running
 * flag and launches a CleanupTask, whose background thread calls runScenario. runScenario either
 * returns early when CoreAssetState reports running, or creates a scenario id, sends a start
 * request to the target and maps the reply to a result and status. After a ScenarioStartResponse
 * it keeps forwarding status updates until stop clears the flag and sends a stop request. The
 * threads share the running flag through synchronized accessors.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.ScenarioStartRequest;
import com.nokia.em.bts.coreasset.message.ScenarioStartResponse;
import com.nokia.em.bts.coreasset.message.ScenarioStatusUpdate;
import com.nokia.em.bts.coreasset.message.ScenarioStopRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage2;
import com.nokia.em.bts.rp.master.message.StatusMessage;

import org.apache.log4j.Logger;

public class TechLogFileScenario2 implements Scenario
{
  BtsConnection connection;
  Logger log = Logger.getLogger(getClass());
  private boolean running = false;
  int scenarioId;
  private ResultListener listener;
  private final int responseTimeout = 5000;
  /**
   * Read only when runScenario builds the ScenarioStartRequest; it stays BTS unless the
   * three-argument constructor or setTarget replaces it.
   */
  private BtsMessage.Destination target = BtsMessage.Destination.BTS;
  
  public TechLogFileScenario2(BtsConnection aconnection, ResultListener alistener)
  {
    this.connection = aconnection;
    this.listener = alistener;
  }
  
  public TechLogFileScenario2(BtsConnection btsconnection, ResultListener alistener, BtsMessage.Destination adestination)
  {
    this(btsconnection, alistener);
    this.target = adestination;
  }
  
  @Override
  public void start()
  {
    this.log.trace(strings[9]);
    if (isRunning())
    {
      this.log.debug(strings[8]);
      throw new IllegalStateException(strings[7]);
    }
    // Set before the task starts, so the status loop in runScenario begins with the flag already
    // true.
    setRunning(true);
    CleanupTask ctask = new CleanupTask(this);
    ctask.start();
  }
  
  protected Object runScenario()
  {
    this.log.debug(strings[2]);
    // No scenario is created on this path, so the listener gets the fixed code 85 for both result
    // and status.
    if (CoreAssetState.isRunning())
    {
      this.log.debug(strings[3]);
      this.listener.setResult(85);
      this.listener.setStatus(85);
      return Boolean.valueOf(true);
    }
    
    // This id links the start request, the filtered receives, the stop request sent by stop and
    // CleanupTask's deleteScenario.
    this.scenarioId = this.connection.createScenario();
    this.connection.sendToBTS(new ScenarioStartRequest(this.scenarioId, this.target));
    

    // Only the three reply types checked below are handled; any other reply lands in the final
    // else and reports code 28.
    BtsMessage response = this.connection.receiveFromBTS(this.scenarioId, 
      60000L);
    if ((response instanceof ScenarioStartResponse))
    {
      ScenarioStartResponse scres = 
        (ScenarioStartResponse)response;
      
      this.log.debug(strings[1]);
      
      this.listener.setResult(scres.getResult());
      this.listener.setStatus(scres.getStatus());
      // pass on status updates until the scenario is stopped
      while (isRunning())
      {
        // The flag is re-checked only between receive calls, each given 5000 ms; messages other
        // than ScenarioStatusUpdate are dropped.
        response = this.connection.receiveFromBTS(this.scenarioId, 
          5000L);
        
        if ((response instanceof ScenarioStatusUpdate))
        {
          ScenarioStatusUpdate statusMsg = (ScenarioStatusUpdate)response;
          this.listener.setStatus(statusMsg.getStatus());
        }
      }
    }
    else if ((response instanceof StatusMessage))
    {
      this.log.debug(strings[5]);
      
      // A StatusMessage supplies one value, used as both result and status.
      this.listener.setResult(((StatusMessage)response).getStatus());
      this.listener.setStatus(((StatusMessage)response).getStatus());
    }
    else if ((response instanceof FailureMessage2))
    {
      this.log.debug(strings[6]);
      
      // A FailureMessage2 reply maps to the fixed code 68.
      this.listener.setResult(68);
      this.listener.setStatus(68);
    }
    else
    {
      this.log.debug(strings[0]);
      
      this.listener.setResult(28);
      this.listener.setStatus(28);
    }
    
    this.log.debug(strings[4]);
    // Every path returns TRUE, so the task's result carries no outcome; the listener holds it.
    return Boolean.valueOf(true);
  }
  
  @Override
  public boolean stop()
  {
    // The flag is cleared before the stop request is sent, so the status loop exits at its next
    // check; this method always returns true.
    setRunning(false);
    this.log.debug(strings[10]);
    
    this.connection.sendToBTS(new ScenarioStopRequest(this.scenarioId));
    return true;
  }
  
  /**
   * Synchronized on the instance so that a flag written by start or stop is seen by the loop on
   * the background thread.
   */
  synchronized void setRunning(boolean flag)
  {
    this.running = flag;
  }
  
  protected synchronized boolean isRunning()
  {
    return this.running;
  }
  
  public BtsMessage.Destination getTarget()
  {
    return this.target;
  }
  
  public void setTarget(BtsMessage.Destination newTarget)
  {
    this.target = newTarget;
  }
  
  /**
   * Log messages indexed by fixed position, filled once at class load by decoding each entry.
   */
  private static final String[] strings;
  static
  {
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
    strings = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      strings[n] = decode(encoded[n]);
    }
  }
  
  /**
   * Uses the same position-keyed XOR as CleanupTask's decode, but with keys 104, 82, 81, 98 and
   * 68; for example, index 7 gives 7 mod 5 = 2, so the key is 81.
   */
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
      case 0: 
        key = 104;
        break;
      case 1: 
        key = 82;
        break;
      case 2: 
        key = 81;
        break;
      case 3: 
        key = 98;
        break;
      default: 
        key = 68;
      }
      chars[i] = ((char)(chars[i] ^ key));
    }
    return new String(chars).intern();
  }
}
