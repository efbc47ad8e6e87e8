/*
 * Runs one create-scenario request on a worker thread through the connection, logger, listener and
 * settings of a FileOperationHandler. runRequest opens a connection scenario, sends a
 * CreateScenarioRequest with the handler's source and target, and waits for replies while a
 * TimeoutListener is scheduled with the handler's timeout. Keep-alive and amount messages
 * reschedule it, and amounts are passed to reportAmount. The final reply is mapped to reportResult
 * or reportStatus, and the scenario is deleted on every path after the wait.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.coreasset.message.CreateScenarioRequest;
import com.nokia.em.bts.coreasset.message.CoreAssetAmountMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage;
import com.nokia.em.bts.coreasset.message.KeepAliveMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionListener;

class ScenarioRequestTask extends WorkerThread {   
  final FileOperationHandler handler;
  private static final String[] strings;

  static {
    String[] encoded = { "", "", "", "", "" };
    strings = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      strings[index] = decode(encoded[index]);
    }
  }

  // Reverses the XOR scrambling of the stored literals.
  private static String decode(String value) {
    char[] chars = value.toCharArray();
    for (int pos = 0; pos < chars.length; pos++) {
      int mask;
      switch (pos % 5) {
        case 0:
          mask = 13;
          break;
        case 1:
          mask = 46;
          break;
        case 2:
          mask = 11;
          break;
        case 3:
          mask = 90;
          break;
        default:
          mask = 110;
          break;
      }
      chars[pos] = (char) (chars[pos] ^ mask);
    }
    return new String(chars).intern();
  }

  ScenarioRequestTask(FileOperationHandler handler) {
    this.handler = handler;
  }

  protected Object runRequest() {
    // The toggle is read once here and decides how the wait loop ends.
    boolean gl = FileTransferScenario2.toggle;
    // Snapshot mode reports status 85 and succeeds without sending anything.
    if (BTSCoreFactory.isSnapshotMode()) {
      this.handler.logger.debug(this.strings[2]);
      this.handler.resultListener.reportStatus(85, -1, "");
      return Boolean.valueOf(true);
    }

    int scenarioId = this.handler.connection.createScenario();
    CreateScenarioRequest request = new CreateScenarioRequest(scenarioId, this.handler.source, this.handler.target);
    this.handler.connection.sendToBTS(request);

    // One listener instance serves the whole wait, so each reschedule replaces its earlier
    // schedule.
    TimeoutListener timeoutListener = new TimeoutListener(this, scenarioId);
    rescheduleTimer(timeoutListener);

    BtsMessage btsMessage = null;
    // Keep-alive and amount messages restart the timeout; any other message ends the wait.
    while (true) {
      btsMessage = this.handler.connection.receiveFromBTS(scenarioId);
      if (btsMessage instanceof KeepAliveMessage) {
        rescheduleTimer(timeoutListener);
        if (!gl)
          continue;
      }
      if (!(btsMessage instanceof CoreAssetAmountMessage))
        break;
      this.handler.resultListener.reportAmount(((CoreAssetAmountMessage)btsMessage).getAmount());
      rescheduleTimer(timeoutListener);
      if (gl)
        break;
    }

    // The timer is removed as soon as the wait ends, so it does not stay scheduled for a finished
    // scenario.
    TimerService.getInstance().remove(timeoutListener);

    if ((btsMessage instanceof CoreAssetMessage)) {
      this.handler.connection.deleteScenario(scenarioId);
      CoreAssetMessage coreAssetMessage = (CoreAssetMessage)btsMessage;

      int type = coreAssetMessage.getCellType();
      // Cell type 36 counts as success and reports sub-type and value as the result. Any other
      // type is passed to reportStatus and returns false.
      if (type == 36) {
        this.handler.logger.debug(this.strings[0]);
        this.handler.resultListener.reportResult(coreAssetMessage.getSubType(), coreAssetMessage.getValue());
        return Boolean.valueOf(true);
      }
      this.handler.logger.debug(new StringBuilder().append(this.strings[1]).append(type).toString());
      this.handler.resultListener.reportStatus(type, coreAssetMessage
        .getSubType(), coreAssetMessage
        .getValue());
      return Boolean.valueOf(false);
    }
    // A null or error reply is reported as status 68 with sub-status 94.
    if ((btsMessage == null) || ((btsMessage instanceof ErrorMessage))) {
      this.handler.connection.deleteScenario(scenarioId);
      this.handler.logger.debug(this.strings[4]);
      this.handler.resultListener.reportStatus(68, 94, "");
      return Boolean.valueOf(false);
    }
    // Any other reply kind is reported as status 28 and returns null.
    this.handler.connection.deleteScenario(scenarioId);
    this.handler.logger.error(this.strings[3]);
    this.handler.resultListener.reportStatus(28, -1, "");
    return null;
  }

  private void rescheduleTimer(ActionListener listener)
  {
    // Removing first restarts the countdown from now instead of keeping the earlier deadline.
    TimerService.getInstance().remove(listener);
    TimerService.getInstance().schedule(listener, this.handler.timeout);
  }
}
