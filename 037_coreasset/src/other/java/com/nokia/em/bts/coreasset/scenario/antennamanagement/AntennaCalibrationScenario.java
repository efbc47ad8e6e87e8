/*
 * Runs one antenna calibration request against the base station connection on a background thread
 * and reports the outcome through the listener. The constructors chain to the three-argument
 * private one, then add either azimuth and tilt or gain and calibration data, and optionally a
 * message target. start5 may be called once per instance: its task creates a scenario id on the
 * connection, sends an AntennaCalibrationMessage built from the fields, waits for the reply under
 * that id and maps the reply to one listener callback. In snapshot mode no message is sent and
 * result 0x55 is reported.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AntennaCalibrationMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;

public class AntennaCalibrationScenario implements Scenario
{
  /**
   * Gain and calibration data stay null unless a gain constructor sets them, and they are passed
   * to the message as they stand.
   */
  private Byte[] calibrationData = null;
  private Float gain = null;
  BtsConnection connection;
  private ScenarioListener callback;
  boolean started = false;
  private Logger log = Logger.getLogger(getClass());
  int scenarioId;
  private int antennaPort;
  private float azimuth;
  private float tilt;
  private MessageTarget deviceType = BtsMessage.MessageTarget.BTS;
  private static final String[] strings;

  // Texts are stored XOR-encoded and decoded once when the class is loaded.
  static
  {
    String[] encoded = { "", "", "", "", "", "" };
    strings = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      strings[n] = decode(encoded[n]);
    }
  }

  /**
   * XORs each character with a key picked by its index modulo 5, so the five keys repeat every
   * five characters; for index 7, 7 % 5 = 2 selects key 16. The result is interned.
   */
  private static String decode(String s)
  {
    char[] chars = s.toCharArray();
    for (int n = 0; n < chars.length; n++) {
      int key;
      switch (n % 5) {
        case 0:
          key = 120;
          break;
        case 1:
          key = 122;
          break;
        case 2:
          key = 16;
          break;
        case 3:
          key = 111;
          break;
        default:
          key = 13;
          break;
      }
      chars[n] = (char) (chars[n] ^ key);
    }
    return new String(chars).intern();
  }
    
  /**
   * Base of the public constructors: it sets only connection, listener and port, and leaves the
   * other fields at their defaults.
   */
  private AntennaCalibrationScenario(BtsConnection con, ScenarioListener caller, int antPort)
  {
    this.connection = con;
    this.callback = caller;
    this.antennaPort = antPort;
  }
  
  public AntennaCalibrationScenario(BtsConnection con, ScenarioListener caller, int antPort, float azim, float tilt)
  {
    this(con, caller, antPort);
    this.azimuth = azim;
    this.tilt = tilt;
  }
  
  public AntennaCalibrationScenario(BtsConnection connection2, ScenarioListener callback2, int antennaPort2,
      float azimuth2, float tilt2, MessageTarget deviceTypeParam) {
    this(connection2, callback2, antennaPort2, azimuth2, tilt2);
    this.deviceType = deviceTypeParam;
  }

  /**
   * In this calibration-data variant, azimuth and tilt keep their default 0.0 because this path
   * never assigns them.
   */
  public AntennaCalibrationScenario(BtsConnection con, ScenarioListener caller, int antPort, Float g, Byte[] calibData)
  {
    this(con, caller, antPort);
    this.gain = g;
    this.calibrationData = calibData;
  }
  
  public AntennaCalibrationScenario(BtsConnection connection2, ScenarioListener callback2, int antennaPort2,
      Float gainParam, Byte[] calibDataParam, MessageTarget deviceTypeParam) {
    this(connection2, callback2, antennaPort2, gainParam, calibDataParam);
    this.gain = gainParam;
    this.deviceType = deviceTypeParam;
  }

  @Override
  public void start5()
  {
    // A second call on the same instance throws, so each object sends at most one request.
    if(started)
      throw new IllegalStateException(strings[5]);
    
    started = true;
    
    new BackgroundTask()
    {
      protected Object execute()
      {
        if(CoreAssetFactory.isSnapshotMode()){
          log.debug(strings[0]);
          callback.calibrationResult(0x55);
          return true;
        }
        
        // This id ties the sent message to the reply awaited below.
        scenarioId = connection.createScenario();
        
        AntennaCalibrationMessage msg = new AntennaCalibrationMessage(scenarioId,antennaPort,gain,calibrationData,azimuth,tilt);

        connection.sendToBTS(msg);
        
        // Waits up to 60 * 1000 = 60000 units for a reply that carries this scenario id.
        BtsMessage response = connection.receiveFromBTS(scenarioId, 60*1000);
        
        if(response instanceof ResultMessage) {
          ResultMessage res = (ResultMessage) response;
          
          // A rejected result logs the reason and passes the reply's reject code to the listener.
          if(!res.isAccepted()){
            log.debug(strings[3]+res.getRejectReason());
            callback.calibrationFailed(res.getRejectCode());
            return false;
          }
          log.debug(strings[2]);
          callback.calibrationLoaded();
          // Only with the flag set are the remaining response checks still made
          if (!AntennaFlags.chainChecks) {
            return false;
          }
        }
        // An error reply maps to code 68. Any other reply type, including a null reply, falls
        // through to code 28.
        if (response instanceof ErrorMessage) 
        {
          log.debug(strings[1]);
          callback.calibrationFailed(68);
          return false;
        }
        log.debug(strings[4]);
        callback.calibrationFailed(28);
        
        return false;
      }
      
    }.start();
  }


  @Override
  public boolean canRun()
  {
    return true;
  }

  public MessageTarget getDeviceType() {
    return deviceType;
  }

  public void setDeviceType(MessageTarget deviceType) {
    this.deviceType = deviceType;
  }
}
