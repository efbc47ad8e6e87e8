package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.EnableRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;
import org.apache.log4j.Logger;

/**
 * Generic scenario for requests which contain only 'enabled' attribute.
 *
 */

public class ConnectionScenario implements Scenario {
  /**
   * Internal class for running scenario within its own thread.
   */
  static class ScenarioTask extends ScenarioThread {
    private final ConnectionScenario owner;

    private static final String[] MESSAGES = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    /**
     * Decodes a string literal obfuscated with a repeating five-value XOR key.
     */
    private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      int index = 0;
      do {
        int key;
        switch (index % 5) {
          case 0:
            key = 42;
            break;
          case 1:
            key = 76;
            break;
          case 2:
            key = 88;
            break;
          case 3:
            key = 125;
            break;
          default:
            key = 2;
            break;
        }
        chars[index] = (char) (chars[index] ^ key);
        index++;
      } while (index < chars.length);
      return new String(chars).intern();
    }
    
    /**
     * Constructor.
     *
     * @param owner  Reference to outer class object.
     */
    ScenarioTask(ConnectionScenario owner) {
      this.owner = owner;
    }

    /**
     * Main execution method. Executed after scenario thread starts. Sends enable
     * request to BTS and waits for response.
     */
    @Override
    protected Object execute() {
      Object result = null;
      if (CoreAssetState.isOperationBlocked()) {
        owner.logger.debug(MESSAGES[0]);
        owner.listener.onFailure(85);
        return result;
      }
      // Create scenario ID
      owner.scenarioId = owner.connection.createScenario();
      // Create enable request
      EnableRequest enableRequest = new EnableRequest(owner.scenarioId, owner.enabled, owner.messageType);
      // Send enable request
      owner.connection.sendToBTS(enableRequest);
      // Receive response
      Message response = owner.connection.receiveFromBTS(owner.scenarioId);
      if (response instanceof ErrorResponse) {
        ErrorResponse errorResponse = (ErrorResponse) response;
        if (errorResponse.isSuccessful()) {
          owner.logger.debug(MESSAGES[3]);
          owner.listener.onSuccess();
        }
        else {
          int errorCode = errorResponse.getErrorCode();
          owner.logger.debug(MESSAGES[1] + errorCode);
          owner.listener.onFailure(errorCode);
        }
        result = null;
      }
      else {
        if (response == null && owner.interrupted) {
          owner.logger.debug(MESSAGES[5]);
          result = null;
        }
        else if (response == null) {
          owner.logger.debug(MESSAGES[2]);
          owner.listener.onFailure(87);
          result = null;
        }
        else {
          owner.logger.error(MESSAGES[4]);
          owner.listener.onFailure(28);
          result = null;
        }
      }
      return result;
    }

    /**
     * Releases scenario ID and marks scenario as not running after scenario finishes execute method.
     */
    @Override
    protected void cleanup() {
      owner.connection.deleteScenario(owner.scenarioId);
      owner.started = false;
    }
  }

  BtsConnection connection;
  Logger logger;
  boolean enabled;
  boolean interrupted;
  boolean started;
  int scenarioId;
  ScenarioListener listener;
  /** Type of request, controls where request shall be forwarded. */
  Message.Destination messageType = Message.Destination.BTS;

  private static final String ALREADY_RUNNING_MESSAGE = decode("");

  /**
   * Decodes a string literal obfuscated with a repeating five-value XOR key.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int index = 0;
    do {
      int key;
      switch (index % 5) {
        case 0:
          key = 5;
          break;
        case 1:
          key = 49;
          break;
        case 2:
          key = 124;
          break;
        case 3:
          key = 16;
          break;
        default:
          key = 75;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }

  /**
   * Constructor with predefined messageType attribute.
   *
   * @param connection  BtsConnection to be passed to scenario.
   * @param listener    Listener to be used for communication with request originator.
   * @param enabled     Enabled state to be set.
   * @param messageType     Value to set as messageType.
   */
  public ConnectionScenario(BtsConnection connection, ScenarioListener listener, boolean enabled, Message
      .Destination messageType) {
    this(connection, listener, enabled);
    this.messageType = messageType;
  }

  /**
   * Constructor. Used when 'normal' scenario shall be used.
   *
   * @param connection  BtsConnection to be passed to scenario.
   * @param listener    Listener to be used for communication with request originator.
   * @param enabled     Enabled state to be set.
   */
  public ConnectionScenario(BtsConnection connection, ScenarioListener listener, boolean enabled) {
    this.logger = Logger.getLogger(this.getClass());
    this.connection = connection;
    this.listener = listener;
    this.enabled = enabled;
    this.started = false;
  }

  /**
   *  Starts scenario.
   */
  @Override
  public void start() {
    if (started) {
      throw new IllegalStateException(ALREADY_RUNNING_MESSAGE);
    }
    started = true;
    interrupted = false;
    ScenarioTask scenario = new ScenarioTask(this);
    scenario.start();
  }

  /**
   * Interrupt scenario. Interruption is always supported, so interrupted state is set to
   * true and the scenario is interrupted on the connection.
   */
  @Override
  public boolean interrupt() {
    if (started) {
      interrupted = true;
      connection.interruptScenario(scenarioId);
    }
    return true;
  }
}
