/*
 * Sets an antenna's mode and tilt on a base station as a one-shot scenario. The constructor maps
 * the integer mode onto one of the class's string constants: 1 and 0 each pick their own, and any
 * other value keeps a default. start launches only when that string matches one of two accepted
 * constants, then hands the scenario to an AntennaStateTask. The task calls execute and, in
 * cleanup, deletes the scenario id and clears started. execute sends one AntennaStateMessage and
 * reports the reply to the handler.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.ActiveFlagMessage;
import com.nokia.em.bts.coreasset.message.AntennaStateMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage2;
import com.nokia.em.bts.rp.master.message.StatusMessage;

import org.apache.log4j.Logger;

public class AntennaStateScenario implements Scenario {
  private static final String DEFAULT_MODE;
  private static final String ALT_MODE;
  /**
   * Fourteen texts for log lines, exception messages and mode values, built once in the static
   * block below.
   */
  private static final String[] STRINGS;
  private Logger logger;
  private ScenarioHandler handler;
  private int antennaIndex;
  private String mode;
  private float tilt;
  /**
   * Set by start and reset by AntennaStateTask.cleanup, so the same object can be started again
   * after a run.
   */
  boolean started = false;
  BtsConnection connection;
  int scenarioId;
  private BtsMessage.Destination destination = BtsMessage.Destination.BTS;

  static {
    ALT_MODE = decode("");
    DEFAULT_MODE = decode("");
    STRINGS = new String[] {
      decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };
  }

  // Reverses the XOR obfuscation applied to the string constants.
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int pos = 0;
    do {
      int key;
      // Same position-mod-5 XOR scheme as the configuration scenario, but with its own five key
      // values.
      switch (pos % 5) {
        case 0:
          key = 88;
          break;
        case 1:
          key = 53;
          break;
        case 2:
          key = 71;
          break;
        case 3:
          key = 66;
          break;
        default:
          key = 1;
          break;
      }
      chars[pos] = (char) (chars[pos] ^ key);
      pos++;
    } while (pos < chars.length);
    return new String(chars).intern();
  }

  public AntennaStateScenario(BtsConnection connection, ScenarioHandler handler, int antennaIndex, int mode, float tilt)
  {
    // Default mode for any argument other than 0 or 1; for example, mode 2 keeps this value and
    // start later checks it.
    this.mode = STRINGS[8];

    this.logger = Logger.getLogger(getClass());
    this.connection = connection;
    this.handler = handler;
    this.antennaIndex = antennaIndex;
    if (mode == 1) {
      this.mode = STRINGS[7];
    }
    if (mode == 0) {
      this.mode = STRINGS[6];
    }
    this.tilt = tilt;
  }

  public AntennaStateScenario(BtsConnection connection, ScenarioHandler handler, int antennaIndex, int mode, float tilt, BtsMessage.Destination destination)
  {
    this(connection, handler, antennaIndex, mode, tilt);
    this.destination = destination;
  }

  @Override
  public void start() {
    if (this.started) {
      throw new IllegalStateException(STRINGS[10]);
    }

    // The mode is checked here rather than in the constructor, so an unsupported mode is only
    // rejected when start is called. started then stays false and no task is launched.
    if ((!STRINGS[11].equals(this.mode)) && (!STRINGS[13].equals(this.mode))) {
      this.logger.warn(STRINGS[12]);
      throw new IllegalStateException(STRINGS[9]);
    }

    this.started = true;
    new AntennaStateTask(this).start();
  }

  @Override
  public boolean isValid() {
    return true;
  }

  protected Object execute()
  {
    // While the core asset reports running, nothing is sent and no scenario id is created. The
    // handler gets failure code 85, and true is returned only on this path.
    if (CoreAssetState.isRunning()) {
      this.logger.debug(STRINGS[2]);
      this.handler.reportFailure(85);
      return Boolean.valueOf(true);
    }
    // The reply is matched to the request through this id, because receiveFromBTS below waits on
    // it.
    this.scenarioId = this.connection.createScenario();
    AntennaStateMessage msg = new AntennaStateMessage(this.scenarioId, this.antennaIndex, this.mode, this.tilt, this.destination);

    this.connection.sendToBTS(msg);
    // Waits at most 60000 ms. Replies of other types, or null, reach the final branch with code
    // 28.
    BtsMessage recv = this.connection.receiveFromBTS(this.scenarioId, 60000L);
    if ((recv instanceof StatusMessage)) {
      StatusMessage message = (StatusMessage)recv;
      // Success ends the run through finishRun. A failed status passes on the station's own error
      // code.
      if (message.isSuccess()) {
        this.logger.debug(STRINGS[3]);
        this.handler.finishRun();
        return Boolean.valueOf(false);
      }
      this.logger.debug(STRINGS[4] + message.getErrorCode());
      this.handler.reportFailure(message.getErrorCode());
      return Boolean.valueOf(false);
    }
    // An ActiveFlagMessage reply counts as a failure with the fixed code 40.
    if ((recv instanceof ActiveFlagMessage)) {
      this.logger.debug(STRINGS[5]);
      this.handler.reportFailure(40);
      return Boolean.valueOf(false);
    }
    if ((recv instanceof FailureMessage2)) {
      this.logger.debug(STRINGS[0]);
      this.handler.reportFailure(68);
      return Boolean.valueOf(false);
    }
    this.logger.debug(STRINGS[1]);
    this.handler.reportFailure(28);
    return Boolean.valueOf(false);
  }

  public BtsMessage.Destination getDestination() {
    return this.destination;
  }

  public void setDestination(BtsMessage.Destination dest) {
    this.destination = dest;
  }
}
