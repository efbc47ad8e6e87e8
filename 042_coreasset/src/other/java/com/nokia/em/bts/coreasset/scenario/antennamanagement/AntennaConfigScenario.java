/*
 * Runs one antenna configuration request against a base station as a one-shot scenario. start
 * refuses a second start, marks the scenario started and hands it to an AntennaConfigTask. execute
 * does the request and reply: it opens a scenario id on the BtsConnection and sends one
 * AntennaConfigMessage, carrying either azimuth and tilt or offset and data. It then waits up to
 * 60 seconds for the reply with that id and turns the reply into one handler call. The started,
 * connection and scenarioId fields are package-visible, so task classes in this package can reach
 * them.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.AntennaConfigMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage2;
import com.nokia.em.bts.rp.master.message.StatusMessage;

import org.apache.log4j.Logger;

public class AntennaConfigScenario implements Scenario {
  private Logger logger;
  private ScenarioHandler handler;
  private int antennaIndex;
  /**
   * azimuth and tilt stay 0 when an offset/data constructor is used, because that family only goes
   * through the private constructor.
   */
  private float azimuth;
  private float tilt;
  boolean started;
  BtsConnection connection;
  int scenarioId;
  /**
   * Left null by the azimuth/tilt constructors, so the message then carries null offset and data
   * alongside the angles.
   */
  private Byte[] data = null;
  private Float offset = null;
  /**
   * Constructors without a destination argument keep BTS, and setDestination can still change it
   * until execute builds the message.
   */
  private BtsMessage.Destination destination = BtsMessage.Destination.BTS;
  private static final String[] STRINGS = {
    decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
  };

  // Reverses the XOR obfuscation applied to the string constants.
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int pos = 0;
    do {
      int key;
      // The key repeats every five characters by position, so characters 0 and 5 share a key.
      switch (pos % 5) {
        case 0:
          key = 83;
          break;
        case 1:
          key = 26;
          break;
        case 2:
          key = 1;
          break;
        case 3:
          key = 94;
          break;
        default:
          key = 6;
          break;
      }
      chars[pos] = (char) (chars[pos] ^ key);
      pos++;
    } while (pos < chars.length);
    return new String(chars).intern();
  }

  private AntennaConfigScenario(BtsConnection connection, ScenarioHandler handler, int antennaIndex) {
    this.logger = Logger.getLogger(getClass());
    this.started = false;
    this.connection = connection;
    this.handler = handler;
    this.antennaIndex = antennaIndex;
  }

  public AntennaConfigScenario(BtsConnection connection, ScenarioHandler handler, int antennaIndex,
                               float azimuth, float tilt) {
    this(connection, handler, antennaIndex);
    this.azimuth = azimuth;
    this.tilt = tilt;
  }

  public AntennaConfigScenario(BtsConnection connection, ScenarioHandler handler, int antennaIndex,
                               float azimuth, float tilt, BtsMessage.Destination destination) {
    this(connection, handler, antennaIndex, azimuth, tilt);
    this.destination = destination;
  }


  public AntennaConfigScenario(BtsConnection connection, ScenarioHandler handler, int antennaIndex,
                               Float offset, Byte[] data) {
    this(connection, handler, antennaIndex);
    this.offset = offset;
    this.data = data;
  }

  public AntennaConfigScenario(BtsConnection connection, ScenarioHandler handler, int antennaIndex,
                               Float offset, Byte[] data, BtsMessage.Destination destination) {
    this(connection, handler, antennaIndex, offset, data);
    this.offset = offset;
    this.destination = destination;
  }

  @Override
  public void start() {
    // Only one run per start: calling start again while started is still true throws instead of
    // launching a second task.
    if (this.started) {
      throw new IllegalStateException(STRINGS[5]);
    }
    this.started = true;
    new AntennaConfigTask(this).start();
  }

  protected Object execute() {
    // While the core asset reports running, no scenario id is created and nothing is sent. The
    // handler gets abort code 85, and this is the only path that returns true.
    if (CoreAssetState.isRunning()) {
      this.logger.debug(STRINGS[0]);
      this.handler.reportAbort(85);
      return Boolean.valueOf(true);
    }
    // The id ties the outgoing message to its reply, because receiveFromBTS below waits on this
    // same id.
    this.scenarioId = this.connection.createScenario();
    AntennaConfigMessage msg;

    msg = new AntennaConfigMessage(this.scenarioId, this.antennaIndex, this.offset, this.data, this.azimuth, this.tilt, this.destination);

    this.connection.sendToBTS(msg);
    // A reply that is neither a StatusMessage nor a FailureMessage2, null included since
    // instanceof is false for null, falls through to the last branch with code 28.
    BtsMessage recv = this.connection.receiveFromBTS(this.scenarioId, 60000L);
    if ((recv instanceof StatusMessage)) {
      StatusMessage message = (StatusMessage)recv;
      // On success the task ends through finishTask. A failed status forwards the station's own
      // error code rather than a fixed one.
      if (message.isSuccess()) {
        this.logger.debug(STRINGS[2]);
        this.handler.finishTask();
        return Boolean.valueOf(false);
      }
      this.logger.debug(STRINGS[4] + message.getDescription());
      this.handler.reportError(message.getErrorCode());
      return Boolean.valueOf(false);
    }
    if ((recv instanceof FailureMessage2)) {
      this.logger.debug(STRINGS[3]);
      this.handler.reportError(68);
      return Boolean.valueOf(false);
    }
    this.logger.debug(STRINGS[1]);
    this.handler.reportError(28);
    return Boolean.valueOf(false);
  }

  @Override
  public boolean isValid() {
    return true;
  }

  public BtsMessage.Destination getDestination() {
    return this.destination;
  }

  public void setDestination(BtsMessage.Destination dest) {
    this.destination = dest;
  }

}
