/*
 * Configures the antenna tilt units of one base station, either by sending the bytes of a
 * configuration file or by setting a mechanical angle. It targets every tilt unit, or only the
 * units listed by id. run checks all arguments before any connection is opened, then walks the
 * units of the site's cabinet and passes each one to configure. configure handles one tilt at a
 * time: it subscribes a state listener, starts the scenario on a worker thread and joins that
 * thread, so the flags it shares with the listeners always describe the unit in progress. A tilt
 * counts as configured only when the scenario is accepted and a notification reports that unit
 * idle.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.BTSInformation;
import com.nokia.em.bts.coreasset.application.util.Console;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.coreasset.message.DataChangeNotif;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaTiltAdapter;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaTiltListener;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.connection.BTSNotificationListener;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.poseidon.util.PCmdLineParams;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ConfigureTiltSingle extends ToolBase
{
  private static final String ARG_TILT_ANGLE = "tiltangle";
  private static final String NODE_ID = "_id";
  private static final String NODE_ANTENNA_TILTING_STATE = "AntennaTiltingState";
  private static final String NODEVALUE_STATE_IDLE = "idle";
  private static final String UNIT_TYPE_TILT = "tilt";
  private static final String ARG_CONFFILE = "configurationfile";
  private static final String ARG_IDS = "id";
  private String myAddress;
  /**
   * Null when no ids were given, which means every tilt unit is a target; otherwise it is
   * index-aligned with myMechanicalAngles.
   */
  private List<Integer> myTiltIds = null;
  /**
   * Null unless a configuration file was given; once validation in run passes, exactly one of
   * myBytes and myMechanicalAngles is non-null.
   */
  private Byte[] myBytes = null;
  private List<Float> myMechanicalAngles = null;
  private ScenarioManagerImpl myScenarioManager;
  /**
   * True while configure is still waiting for the current unit to reach the idle state; the worker
   * thread and both listeners write it.
   */
  private boolean myTimeouted;
  private boolean myTiltOk;
  /**
   * Set by TiltStateListener when the idle notification for the current unit arrives, which can
   * happen before the worker thread starts waiting for it.
   */
  private boolean myTiltIdle;
  
  protected void reset()
  {
    myTimeouted = false;
    myTiltOk = false;
  }
  
  public OperationResult run(ConnectionInformation conInfo, BTSInformation btsInformation, PCmdLineParams params)
  {
    parseCommonParamsFrom(params);

    myAddress = btsInformation.getBTSAddress();
    String username = btsInformation.getUserName();
    String password = btsInformation.getPassword();
    Map<String, String> credentials = getCredentialsFrom(params);
    FeedbackResult result = new FeedbackResult(myAddress);
    
    try 
    {
      // A missing file argument yields null, not an exception; any read failure ends the run with
      // exit code 93 before connecting.
      myBytes = loadBytesFrom(params.getFirstValue(ARG_CONFFILE));
    }
    catch (Exception e)
    {
      Console.error("Invalid configuration file");
      result.setOK(false);
      result.setFeedback("Invalid configuration file");
      result.setExitCode(93);
      
      return result;
    }
    
    try
    {
      // Angles are comma separated, so "3.5,4" gives [3.5, 4.0]; a token that is not a float gives
      // exit code 3.
      myMechanicalAngles = getMechanicalAnglesFrom(params.getFirstValue(ARG_TILT_ANGLE));
    }
    catch (NumberFormatException nfe)
    {
      Console.error("Invalid mechanical angle");
      result.setOK(false);
      result.setFeedback("Invalid mechanical angle");
      result.setExitCode(3);
      
      return result;        
    }
    
    if ((myBytes == null) && (myMechanicalAngles == null))
    {
      Console.error("Missing configuration file or mechanical angle");
      result.setOK(false);
      result.setFeedback("Missing configuration file or mechanical angle");
      result.setExitCode(3);
      
      return result;
    }
    
    if ((myBytes != null) && (myMechanicalAngles != null))
    {
      Console.error("Cannot send both configuration file and mechanical angle");
      result.setOK(false);
      result.setFeedback("Cannot send both configuration file and mechanical angle");
      result.setExitCode(3);
      
      return result;
    }  
    
    try
    {
      myTiltIds = getTiltIdsFrom(params.getFirstValue(ARG_IDS));
    }
    catch (NumberFormatException nfe)
    {
      Console.error("Invalid tilt id");
      result.setOK(false);
      result.setFeedback("Invalid tilt id");
      result.setExitCode(3);
      
      return result;        
    }
    
    // With ids "1,2" and angles "3.5,4", tilt 2 later gets 4.0 through getMechanicalAngle; if the
    // counts differed, some ids would have no angle.
    if ((myMechanicalAngles != null) && (myTiltIds != null) && (myMechanicalAngles.size() != myTiltIds.size()))
    {
      Console.error("Mismatch between ids and mechanical angles");
      result.setOK(false);
      result.setFeedback("Mismatch between ids and mechanical angles");
      result.setExitCode(3);
      
      return result;        
    }

    // Without ids, the single angle at index 0 is used for every tilt unit, so any further angles
    // would never be used.
    if ((myTiltIds == null) && (myMechanicalAngles != null) && (myMechanicalAngles.size() > 1))
    {
      Console.error("More than one mechanical angle defined without ids");
      result.setOK(false);
      result.setFeedback("More than one mechanical angle defined without ids");
      result.setExitCode(3);
      
      return result;        
    }
    
    boolean disconnect = false;
    ConnectionInformation newConnection = null;
    // A connection is opened here only when the caller passed none, and the flag carries that fact
    // to the disconnect call at the end.
    if (conInfo == null)
    {
      newConnection = connect(myAddress, username, password, credentials);
      conInfo = newConnection;
      disconnect = true;
    }
      
    if (conInfo.isConnected())
    {
      BTSConnection connection = conInfo.getConnection();
      Site site = conInfo.getSite();
      // Builds the hardware model when the connection holds none; a null model leads to exit code
      // 96.
      if (site == null)
      {
        site = buildHWModel(connection);
      }
      
      result.setOperationalState(getOperationalStateText(site));
      
      if (site != null)
      {
        myScenarioManager = new ScenarioManagerImpl(connection);
        
        int total = 0;
        int success = 0;
        
        List<Unit> units = site.getCabinet().getUnits();
        for (Unit unit : units)
        {
          // configure returns null for units it skips, so only tilts that were actually attempted
          // count toward total.
          Boolean ok = configure(unit, connection);
          if (ok != null)
          {
            total++;
            if (ok.booleanValue())
            {
              success++;
            }
          }
        }
        
        // Any failed tilt gives exit code 94 with feedback such as "2/3 configured"; when no tilt
        // was attempted at all, the result is 95.
        if (total != success)
        {
          result.setOK(false);
          result.setFeedback(success+"/"+total+" configured");
          result.setExitCode(94);
        }
        else if (total == 0)
        {
          Console.error("No tilts found");
          result.setOK(false);
          result.setFeedback("No tilts found");
          result.setExitCode(95);
        }
        else
        {
          result.setFeedback(success+"/"+total+" configured");
        }
      }
      else
      {
        Console.error("Failed to get HW data from " + myAddress);
        result.setOK(false);
        result.setFeedback("Failed to get HW data");
        result.setExitCode(96);
      }
      
      disconnect(conInfo, disconnect);
    }
    else
    {
      createUnconnectedResult(result, conInfo);
    }
    
    return result;
  }
  
  /**
   * Returns null when the argument is absent, so run can tell "not given" apart from a list; an
   * empty string yields an empty list.
   */
  private List<Float> getMechanicalAnglesFrom(String angles)
          throws NumberFormatException
  {
    if (angles == null)
    {
      return null;
    }
    List<Float> list = new ArrayList<Float>();
    
    StringTokenizer st = new StringTokenizer(angles, ",");
    while (st.hasMoreTokens())
    {
      list.add(Float.valueOf(st.nextToken()));
    }
    
    return list;
  }

  /**
   * Returns null when the unit is not a tilt unit or is not in the id list; otherwise it returns
   * whether the tilt was configured. It blocks until the worker thread ends.
   */
  private Boolean configure(Unit unit, BTSConnection connection)
  {
    if (!unit.getUnitType().equalsIgnoreCase(UNIT_TYPE_TILT))
    {
      return null;
    }
    
    if ((myTiltIds != null) && !myTiltIds.contains(Integer.valueOf(unit.getId())))
    {
      return null;
    }
    
    // The flags are reset per unit because the listeners and the worker thread write the shared
    // fields.
    myTimeouted = true;
    myTiltOk = true;
    myTiltIdle = false;
    
    TiltStateListener tiltStateListener = new TiltStateListener(unit);
    // The state listener is subscribed before the scenario starts, so an idle notification that
    // arrives early still sets myTiltIdle.
    connection.subscribeNotification(tiltStateListener);
    
    final AntennaTiltListener tiltListener = new TiltListener(unit);
    Thread t = new Thread()
    {

      public void run()
      {
        // Holding this monitor across execute and wait means a callback from another thread cannot
        // notify before this thread is waiting.
        synchronized (tiltListener)
        {
          try
          {
            myScenarioManager.getAntennaTiltConfigureScenario(
              tiltListener, unit.getId(), getMechanicalAngle(unit), myBytes).execute();
            // Woken by configuringAccepted or configuringFailed; the latter clears myTiltOk, so
            // the idle wait below is skipped.
            tiltListener.wait();
          }
          catch (Exception e)
          {
            Console.error("Tilt " + unit.getId() + " configure not started in " + myAddress, e);
            myTiltOk = false;
          }
        }
        if (myTiltOk)
        {
          synchronized (unit)
          {
            // If the idle notification already arrived, myTimeouted becomes false and no wait is
            // done.
            myTimeouted = !myTiltIdle;
            try
            {
              if (myTimeouted)
              {
                // Waits at most 60000 ms plus the inherited myTimeout. TiltStateListener clears
                // myTimeouted and notifies when the unit goes idle, so a flag still true after
                // this wait means the limit ran out.
                unit.wait(60000 + myTimeout);
              }
              if (myTimeouted)
              {
                Console.error("Tilt " + unit.getId() + " configure timeout in " + myAddress);
                myTiltOk = false;
              }
              else
              {
                Console.info("Tilt " + unit.getId() + " configure finished in " + myAddress);
              }
            }
            catch (InterruptedException e)
            {
              Console.error("Tilt " + unit.getId() + " configure failed in " + myAddress, e);
              myTiltOk = false;
            }
          }
        }
      }
    };
    t.start();
    // wait until the worker thread has finished
    try
    {
      t.join();
    }
    catch (Exception ignored)
    {
    }
    // Unsubscribing after the join stops this unit's listener from writing the shared flags while
    // later units run.
    connection.unsubscribeNotification(tiltStateListener);
    
    return Boolean.valueOf(myTiltOk);
  }

  /**
   * Returns the angle at the same index as the unit's id, or the angle at index 0 when no ids were
   * given; null means the configuration file is sent instead.
   */
  private Float getMechanicalAngle(Unit unit)
  {
    if (myMechanicalAngles == null)
    {
      return null;
    }
    
    if (myTiltIds != null)
    {
      for (int i=0; i<myTiltIds.size(); i++)
      {
        if (unit.getId() == myTiltIds.get(i).intValue())
        {
          return myMechanicalAngles.get(i);
        }
      }
    }
    
    return myMechanicalAngles.get(0);
  }
  
  private List<Integer> getTiltIdsFrom(String ids)
          throws NumberFormatException
  {
    if (ids == null)
    {
      return null;
    }
    List<Integer> list = new ArrayList<Integer>();
    
    StringTokenizer st = new StringTokenizer(ids, ",");
    while (st.hasMoreTokens())
    {
      list.add(Integer.valueOf(st.nextToken()));
    }
    
    return list;
  }
  
  /**
   * Copies the file into a boxed Byte array, the form the scenario call takes; a null filename
   * returns null.
   */
  private Byte[] loadBytesFrom(String filename) throws Exception
  {
    Byte[] devData = null;
    
    if (filename != null)
    {
      File file = new File(filename);
      int length = (int)file.length();
      byte[] data = new byte[length];
      FileInputStream fis = new FileInputStream(file);
      fis.read(data);
      fis.close();
      
      devData = new Byte[length];
      for (int i=0; i<length; i++)
      {
        devData[i] = data[i];
      }
      
      return devData;
    }
    
    return devData;
  }
  
  /**
   * Receives the scenario's start result and wakes the worker thread waiting on this listener's
   * monitor.
   */
  private final class TiltListener extends AntennaTiltAdapter
  {
    private final Unit myUnit;
    
    private TiltListener(Unit unit)
    {
      myUnit = unit;
    }
    
    public void configuringAccepted()
    {
      Console.info("Tilt " + myUnit.getId() + " configure started in " + myAddress);
      synchronized(this)
      {
        myTimeouted = false;
        notify();
      }
    }


    public void configuringFailed(int reason)
    {
      Console.error("Tilt " + myUnit.getId() + " configure not started in " + myAddress);
      synchronized(this)
      {
        myTiltOk = false;
        myTimeouted = false;
        notify();
      }
    }
  }
  
  private final class TiltStateListener implements BTSNotificationListener
  {
    private final Unit myUnit;

    private TiltStateListener(Unit unit)
    {
      myUnit = unit;
    }
    
    public void btsNotificationReceived(BTSMessage message)
    {
      if (message instanceof DataChangeNotif)
      {
        DataChangeNotif notif = (DataChangeNotif) message;
        // Only notifications whose config object type is 10 are inspected.
        if (notif.getConfigObjectType() == 10)
        {
          checkTiltStateFrom(notif);
        }
      }
    }

    /**
     * The matching id node and the idle state must appear in the same notification; nodes without
     * children are skipped.
     */
    private void checkTiltStateFrom(DataChangeNotif notif)
    {
      NodeList list = notif.getConfigObjectData();
      
      boolean idOK = false;
      boolean stateOK = false;

      for (int i = 0; i < list.getLength(); i++)
      {
        Node node = list.item(i);
        if (node.hasChildNodes())
        {
          String name = node.getNodeName();
          String value = node.getFirstChild().getNodeValue();
          
          if (NODE_ID.equalsIgnoreCase(name) && value.equalsIgnoreCase(String.valueOf(myUnit.getId())))
          {
            idOK = true;
          }
          else if (NODE_ANTENNA_TILTING_STATE.equalsIgnoreCase(name) && NODEVALUE_STATE_IDLE.equalsIgnoreCase(value))
          {
            stateOK = true;
          }
        }
      }

      if (idOK && stateOK)
      {
        // Synchronizes on the unit because the worker thread waits on that same monitor.
        synchronized (myUnit)
        {
          myTiltIdle = true;
          myTimeouted = false;
          myUnit.notify();
        }
      }
    }
  }
  
  @Override
  protected String getDefaultConnectionType()
  {
    return "write";
  }
}
