/*
 * Performs the request exchange for a HwRequestScenario, reading its connection, recovery flag and
 * target and storing the new scenario id back into it. In snapshot mode it reports code 85 without
 * touching the connection. Otherwise it sends a ScenarioRequestMessage, waits for one reply (no
 * timeout is passed), and maps the reply to a responder call. finished() then deletes the scenario
 * id and clears running. execute() returns null on every path.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioRequestMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class HwRequestTask extends BackgroundTask
{
  final HwRequestScenario scenario;
  private static final String[] MESSAGES;

  static {
    String[] masked = { "", "", "", "", "", "" };
    MESSAGES = new String[masked.length];
    for (int i = 0; i < masked.length; i++) {
      MESSAGES[i] = unmask(masked[i]);
    }
  }

  // Stored strings are masked by XORing each char with a repeating five-value key.
  private static String unmask(String paramString) {
    char[] arrayOfChar = paramString.toCharArray();
    for (int i = 0; i < arrayOfChar.length; i++) {
      int key;
      switch (i % 5) {
      case 0:
        key = 23;
        break;
      case 1:
        key = 76;
        break;
      case 2:
        key = 105;
        break;
      case 3:
        key = 90;
        break;
      default:
        key = 76;
        break;
      }
      arrayOfChar[i] = (char)(arrayOfChar[i] ^ key);
    }
    return new String(arrayOfChar).intern();
  }

  HwRequestTask(HwRequestScenario paramHwRequestScenario)
  {
    this.scenario = paramHwRequestScenario;
  }

  protected Object execute() {
    if (CoreAssetFactory.isSnapshotMode()) {
      this.scenario.logger.debug(MESSAGES[4]);
      this.scenario.responder.onSuccess(85);
      return null;
    }
    this.scenario.scenarioId = this.scenario.connection.createScenario();
    ScenarioRequestMessage localScenarioRequestMessage = new ScenarioRequestMessage(this.scenario.scenarioId, this.scenario.recovery, this.scenario.type);
    this.scenario.connection.sendToBTS(localScenarioRequestMessage);
    // Unlike the query scenario, the id is not deleted here but in finished().
    BtsMessage localBtsMessage = this.scenario.connection.receiveFromBTS(this.scenario.scenarioId);

    if ((localBtsMessage instanceof ResultMessage)) {
      ResultMessage localResultMessage = (ResultMessage)localBtsMessage;
      if (localResultMessage.isSuccess()) {
        this.scenario.logger.debug(MESSAGES[5]);
        this.scenario.responder.onSuccess();
        return null;
      }
      int i = localResultMessage.getErrorCode();
      // The numeric error code is appended to the debug message and passed unchanged to the
      // responder.
      this.scenario.logger.debug(MESSAGES[1] + i);
      this.scenario.responder.onSuccess(i);
      return null;
    }

    if (localBtsMessage == null) {
      // A null reply after interrupt() ends without any responder call; without an interrupt it is
      // reported as code 87.
      if (this.scenario.interrupted) {
        this.scenario.logger.debug(MESSAGES[2]);
        return null;
      }
      this.scenario.logger.debug(MESSAGES[3]);
      this.scenario.responder.onSuccess(87);
    } else {
      this.scenario.logger.error(MESSAGES[0]);
      // Any reply that is neither a ResultMessage nor null is logged at error level and reported
      // as code 28.
      this.scenario.responder.onSuccess(28);
    }
    return null;
  }

  @Override
  protected void finished() {
    // Runs after execute(), so the scenario is deleted after every reply outcome, including an
    // interruption.
    this.scenario.connection.deleteScenario(this.scenario.scenarioId);
    // Clearing running last lets start() run again and makes interrupt() a no-op until then.
    this.scenario.running = false;
  }
}
