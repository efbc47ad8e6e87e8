/*
 * Runs a TechLogScenario4's work as a background task. runScenario hands the work straight back to
 * the owning scenario. cleanup logs, deletes the scenario id that the run created on the
 * connection, and clears the owner's running flag so the scenario can be started again.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class TechLogCleanupTask extends BackgroundTask {

  final TechLogScenario4 outer;

  TechLogCleanupTask(TechLogScenario4 techlogscenario4) {
    super();
    outer = techlogscenario4;
  }

  protected Object runScenario() {
    return outer.runScenario();
  }

  @Override
  protected void cleanup() {
    outer.logger.debug(lookupStrings);
    outer.connection.deleteScenario(outer.scenarioId);
    // Resetting this flag is what lets TechLogScenario4.start accept a new call instead of
    // throwing IllegalStateException.
    outer.running = false;
  }

  /** Decodes an obfuscated message text. */
  private static String decode(String text) {
    // XORs each char with a key chosen by its position modulo 5, so the five keys repeat every
    // five chars, then interns the result.
    char[] chars = text.toCharArray();
    int i = 0;
    do {
      int key;
      switch (i % 5) {
        case 0:
          key = 18;
          break;
        case 1:
          key = 25;
          break;
        case 2:
          key = 109;
          break;
        case 3:
          key = 81;
          break;
        default:
          key = 57;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }

  private static final String lookupStrings = decode("");
}
