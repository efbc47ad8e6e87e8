/*
 * Finishes a TechLogScenario3 run in the background. If the owner is still receiving, it waits on
 * the owner's lock for up to 30 seconds so that a pending receive or acknowledgement can wake it.
 * It then deletes the scenario on the owner's connection and clears the owner's running flag.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class CleanupTask extends BackgroundTask
{
  private static final String logMessage = decode("");

  final TechLogScenario3 owner;

  CleanupTask(TechLogScenario3 owner)
  {
    this.owner = owner;
  }

  // The log text is stored XOR-encoded with a repeating five-value key
  private static String decode(String text)
  {
    int[] key = { 42, 126, 126, 10, 44 };
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      chars[i] = (char) (chars[i] ^ key[i % 5]);
    }
    return new String(chars).intern();
  }

  /**
   * Task creation is delegated to the owning scenario's abstract createTask.
   */
  protected Object createTask()
  {
    return this.owner.createTask();
  }

  @Override
  protected void cleanup()
  {
    TechLogScenario3 pe = this.owner;

    if (pe.receiving) {
      synchronized (pe.lock) {
        try {
          pe.lock.wait(30000L);
        }
        catch (InterruptedException e)
        {
          pe.logger.debug(logMessage, e);
        }
      }
    }

    pe.btsConnection.deleteScenario(pe.scenarioId);
    pe.running = false;
  }
}
