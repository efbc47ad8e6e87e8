/*
 * Sends one GPS query of a given request type to the BTS and reports the outcome to a
 * ScenarioController, using the same start, execute and stop sequence as GpsConfigScenario.
 * execute waits up to 60000 ms for the reply and logs success or the failing result code before
 * calling the controller. The class also owns the static reversed flag, which both scenario
 * classes read at the start of execute.
 */
package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.GpsQueryMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import org.apache.log4j.Logger;

public class GpsQueryScenario implements Scenario {
  private int requestType;
  BtsConnection connection;
  int scenarioId;
  boolean started;
  private boolean interrupted;
  private ScenarioController handler;
  private Logger logger = Logger.getLogger(getClass());

  /**
   * Each new instance flips the shared flag whenever CoreAssetFactory.callCount is nonzero, so
   * once the count is nonzero the flag alternates from one query to the next.
   */
  public GpsQueryScenario(BtsConnection connection, ScenarioController handler, int requestType) {
    this.connection = connection;
    this.handler = handler;
    this.requestType = requestType;
    started = false;
    if(CoreAssetFactory.callCount != 0)
      reversed = !reversed;
  }

  /**
   * Static, so one value is shared by every instance of both scenario classes; it is false until a
   * constructor flips it.
   */
  public static boolean reversed;
  private static final String[] strings;

  // Decodes the string table: every character is XORed with a five-step key.
  static  {
    String[] encoded = { "", "", "", "", "", "", "" };
    String[] decoded = new String[encoded.length];
    for(int index = 0; index < encoded.length; index++) {
      char[] chars = encoded[index].toCharArray();
      int position = 0;
      do {
        int key;
        switch(position % 5) {
          case 0:
            key = 122;
            break;
          case 1:
            key = 54;
            break;
          case 2:
            key = 81;
            break;
          case 3:
            key = 91;
            break;
          default:
            key = 97;
            break;
        }
        chars[position] = (char)(chars[position] ^ key);
        position++;
      } while(position < chars.length);
      decoded[index] = new String(chars).intern();
    }
    strings = decoded;
  }

  @Override
  public void start() {
    // Throws on any second call for the same instance, since started stays set.
    if(started)
      throw new IllegalStateException(strings[0]);
    started = true;
    interrupted = false;
    ((ScenarioThread)new Starter(this)).start();
  }

  protected Object execute() {
    // While this flag is set, a handled response falls through to the following checks.
    boolean reversed = GpsQueryScenario.reversed;
    // Snapshot mode skips the BTS and reports code 85.
    if(CoreAssetFactory.isSnapshotMode()) {
      logger.debug(strings[5]);
      handler.onFailure(85);
      return null;
    }
    scenarioId = connection.createScenario();
    GpsQueryMessage request = new GpsQueryMessage(scenarioId, requestType);
    connection.sendToBTS(request);
    BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
    if(response instanceof ResponseMessage) {
      ResponseMessage response2 = (ResponseMessage)response;
      if(response2.isSuccessful()) {
        logger.debug(strings[1]);
        handler.onSuccess();
        if(!reversed)
          return null;
      }
      int resultCode = response2.getResultCode();
      // The result code is appended to the logged text before the controller receives it.
      logger.debug(strings[6] + resultCode);
      handler.onFailure(resultCode);
      if(!reversed)
        return null;
    }
    // A null reply means nothing arrived in time or the wait was interrupted; while the flag is
    // clear, only the uninterrupted case reaches onFailure(87).
    if(response == null) {
      if(interrupted) {
        logger.debug(strings[3]);
        if(!reversed)
          return null;
      }
      logger.debug(strings[2]);
      handler.onFailure(87);
      if(!reversed)
        return null;
    }
    // A reply that matched no branch above ends here with code 28.
    logger.error(strings[4]);
    handler.onFailure(28);
    return null;
  }

  @Override
  public boolean stop() {
    // interrupted is set before the call, so if the interrupted wait then yields a null reply,
    // that reply is logged instead of reported as code 87.
    if(started) {
      interrupted = true;
      connection.interruptScenario(scenarioId);
    }
    return true;
  }
}
