/*
 * Runs the deferred part of cleanup for a FileSetTransferScenario: it deletes the scenario from
 * the owner's connection, then clears the owner's active flag, reading the owner's fields
 * directly.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

class ScenarioCleanupThread extends ScenarioThread {
  private static final String MESSAGE = decode("");
  final FileSetTransferScenario owner;

  // Log text is stored XOR-encoded and decoded when the class is loaded
  private static String decode(String text) {
    char[] chars = text.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch (index % 5) {
        case 0:
          key = 108;
          break;
        case 1:
          key = 28;
          break;
        case 2:
          key = 108;
          break;
        case 3:
          key = 9;
          break;
        default:
          key = 59;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    return new String(chars).intern();
  }

  ScenarioCleanupThread(FileSetTransferScenario scenario) {
    owner = scenario;
  }

  protected Object createWorker() {
    return owner.createWorker();
  }

  @Override
  protected void process() {
    // If the owner is mid-receive, this waits on its lock for up to WAIT_TIMEOUT; deletion
    // proceeds after a notify, a timeout or an interrupt.
    if (owner.receiving) {
      synchronized (owner.lock) {
        try {
          owner.lock.wait(FileSetTransferScenario.WAIT_TIMEOUT);
        } catch (InterruptedException e) {
          owner.logger.debug(MESSAGE, e);
        }
      }
    }
    owner.connection.deleteScenario(owner.scenarioId);
    owner.active = false;
  }
}
