/*
 * Runs a TechLogFileScenario2 as a BackgroundTask: execute hands back whatever runScenario
 * returns, and cleanUp logs, clears the scenario's running flag and deletes its scenario id on the
 * shared connection.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class CleanupTask
  extends BackgroundTask
{
  final TechLogFileScenario2 scenario;
  
  CleanupTask(TechLogFileScenario2 ascenario)
  {
    this.scenario = ascenario;
  }
  
  protected Object execute()
  {
    return this.scenario.runScenario();
  }
  
  @Override
  protected void cleanUp()
  {
    this.scenario.log.debug(cleanupLogMessage);
    this.scenario.setRunning(false);
    // scenarioId is assigned only by runScenario's createScenario call.
    this.scenario.connection.deleteScenario(this.scenario.scenarioId);
  }
  
  private static final String cleanupLogMessage;
  static
  {
    cleanupLogMessage = decode("");
  }
  
  /**
   * XORs each char with a key picked by its index mod 5 and interns the result; for example, index
   * 6 gives 6 mod 5 = 1, so the key is 102.
   */
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
      case 0: 
        key = 36;
        break;
      case 1: 
        key = 102;
        break;
      case 2: 
        key = 48;
        break;
      case 3: 
        key = 20;
        break;
      default: 
        key = 1;
      }
      chars[i] = ((char)(chars[i] ^ key));
    }
    return new String(chars).intern();
  }
}
