/*
 * Holds the commands of one console session with their results, in insertion order.
 */
package com.nokia.em.bts.coreasset.application.tools;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConsoleResults extends OperationResult
{
  private Map<String, String> commands = new LinkedHashMap<String, String>();
  
  /**
   * Adding the same command again replaces its result but keeps its first position.
   */
  public void add(String command, String result)
  {
    commands.put(command, result);
  }
  
  public Map<String, String> getCommands()
  {
    return commands;
  }
}
