/*
 * Performs one cancelable hardware management exchange in the background for a
 * HwCancelableScenario. It creates a scenario id on the shared connection, sends a
 * HwCancelableRequest, waits for a reply and maps it to exactly one reporter call, or to none
 * after a cancel. finish deletes the scenario id and clears the scenario's running flag, which
 * makes start usable again.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.BTSFactory;
import com.nokia.em.bts.coreasset.message.HwCancelableRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

class Runner extends AsyncTask {

  final HwCancelableScenario scenario;

  /** Log texts, kept encoded in the class file. */
  private static final String[] TEXTS = {
      decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode("")
  };

  Runner(HwCancelableScenario scenario) {
    this.scenario = scenario;
  }

  /** XOR-decodes an encoded text with a repeating five-value key. */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 99;
          break;
        case 1:
          key = 118;
          break;
        case 2:
          key = 10;
          break;
        case 3:
          key = 111;
          break;
        default:
          key = 64;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  @Override
  protected Object execute() {

    // In snapshot mode no BTS traffic happens; the result is reported as code 85.
    if (BTSFactory.isSnapshotEnabled()) {
      scenario.log.debug(TEXTS[4]);
      scenario.reporter.notifyResult(85);
      return null;
    }

    // Stored on the shared scenario so that cancel can interrupt this id and finish can delete it.
    scenario.scenarioId = scenario.connection.createScenario();
    HwCancelableRequest scenarioMessage = new HwCancelableRequest(scenario.scenarioId, scenario.verbose, scenario.target);
    scenario.connection.sendToBTS(scenarioMessage);

    BtsMessage btsMessage = scenario.connection.receiveFromBTS(scenario.scenarioId);

    // Check incoming messages
    if (btsMessage != null && btsMessage.isFailed()) {

      // A failed reply reports 117 whatever its type, so the type checks below never see it.
      scenario.reporter.notifyResult(117);
      scenario.log.error(TEXTS[5]);
      return false;
    }
    
    if (btsMessage instanceof ErrorResponse) {
      // Error response received
      ErrorResponse errorMessage = (ErrorResponse) btsMessage;
      // With no code, the reply goes to notifyError; otherwise its code is forwarded, so code 5
      // becomes notifyResult(5).
      if (errorMessage.hasNoErrorCode()) {
        // No additional error code
        scenario.log.debug(TEXTS[3]);
        scenario.reporter.notifyError();
      } else {
        int additionalErrorCode = errorMessage.getErrorCode();
        scenario.log.debug(TEXTS[0] + additionalErrorCode);
        scenario.reporter.notifyResult(additionalErrorCode);
      }
      return null;
      
    } else if (btsMessage == null) {
      // A missing reply after cancel is expected, so nothing is reported; without a cancel it is
      // reported as 87.
      if (scenario.cancelled) {
        scenario.log.debug(TEXTS[2]);
        return null;
      } else {
        scenario.log.debug(TEXTS[6]);
        scenario.reporter.notifyResult(87);
        return null;
      }
    } else {
      // Any other reply type falls through to notifyResult(28) below, because every earlier branch
      // returns first.
      scenario.log.error(TEXTS[1]);
    }
    
    // Unexpected message processing
    scenario.reporter.notifyResult(28);
    return null;
  }

  @Override
  protected void finish() {
    // Destroy a scenario
    scenario.connection.deleteScenario(scenario.scenarioId);
    // Cleared last, after the id is deleted, so no new start can begin while the old scenario
    // still exists.
    scenario.running = false;
  }

}
