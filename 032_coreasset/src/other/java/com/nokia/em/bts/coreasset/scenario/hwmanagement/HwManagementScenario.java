package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.BTSFactory;
import com.nokia.em.bts.coreasset.message.HwManagementRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageSource;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import org.apache.log4j.Logger;

/**
 * Hardware management scenario. Used for sending hardware management message to the BTS.
 * 
 */
public class HwManagementScenario implements Scenario {

  private Logger log;
  private HwManagementHandler.Command reporter;
  private BtsConnection connection;
  private HwManagementHandler handler;
  private int scenarioId;
  boolean started;
  private MessageSource target = MessageSource.BTS; /* sending default value to BTS */

  /** Log and exception texts, kept encoded in the class file. */
  private static final String[] TEXTS = {
      decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode("")
  };

  /**
   * Constructor
   * 
   * @param connection Connection which perform real communication
   * @param handler Notification handler called in lieu of callback
   */
  public HwManagementScenario(BtsConnection connection, HwManagementHandler handler, HwManagementHandler.Command reporter) {
    this.log = Logger.getLogger(this.getClass());
    this.connection = connection;
    this.handler = handler;
    this.reporter = reporter;
  }

  public HwManagementScenario(BtsConnection connection, HwManagementHandler handler, HwManagementHandler.Command reporter, MessageSource target) {
    this(connection, handler, reporter);
    this.target = target;
  }

  /** XOR-decodes an encoded text with a repeating five-value key. */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 14;
          break;
        case 1:
          key = 116;
          break;
        case 2:
          key = 23;
          break;
        case 3:
          key = 110;
          break;
        default:
          key = 73;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  @Override
  public void start() {
    if (started) {
      throw new IllegalStateException(TEXTS[0]);
    }

    started = true;
    new ScenarioTask(this).start();

  }

  @Override
  public boolean cancel() {
    // Cancelling is not supported
    return true;
  }

  /**
   * Create the new scenario ID, deploy the HW management scenario, receive the response and destroy
   * the scenario.
   */
  protected Object execute() {

    if (BTSFactory.isSnapshotEnabled()) {
      log.debug(TEXTS[5]);
      handler.notifyResult(85);
      return true;
    }

    this.scenarioId = connection.createScenario();

    HwManagementRequest scenarioMessage = new HwManagementRequest(scenarioId, this.reporter, this.target);

    connection.sendToBTS(scenarioMessage);
    BtsMessage btsMessage = connection.receiveFromBTS(scenarioId, 60000L);

    // Autoclean
    connection.deleteScenario(scenarioId);

    // Check if the response reports a failure
    if (btsMessage != null && btsMessage.isFailed()) {
      handler.notifyResult(117);
      log.error(TEXTS[6]);
      return false;
    }

    // Check incoming messages
    if (btsMessage instanceof ErrorResponse) {
      // Error response received
      ErrorResponse errorMessage = (ErrorResponse) btsMessage;
      if (errorMessage.hasNoErrorCode()) {
        // No additional error code
        log.debug(TEXTS[3]);
        handler.notifyError();
      } else {
        log.debug(TEXTS[2]);
        // Error with additional code
        handler.notifyResult(errorMessage.getErrorCode());
      }

    } else if (btsMessage instanceof ErrorMessage) {
      log.debug(TEXTS[7]);
      handler.notifyResult(68);

    } else if (btsMessage == null) {
      // Log message that message hasn't been received
      log.error(TEXTS[4]);
      handler.notifyResult(87);

    } else {
      // Unexpected message
      log.error(TEXTS[1]);
      handler.notifyResult(28);
    }

    return true;
  }

  public MessageSource getTarget() {
    return target;
  }

  public void setTarget(MessageSource target) {
    this.target = target;
  }
}
