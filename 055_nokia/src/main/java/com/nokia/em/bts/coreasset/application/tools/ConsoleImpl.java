/*
 * Collects the results of ConsoleSingle sessions and renders every command with its result as a
 * two-column table. updateResults appends each session's result, and getResults builds the rows
 * from them in the order they were added.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.ToolSummaryTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConsoleImpl extends ToolImpl
{
  private static final String COLUMN_COMMAND = "Command";
  private static final String COLUMN_RESULT = "Result";
  private List<ConsoleResults> myResults = new ArrayList<ConsoleResults>();

  public ConsoleImpl(String outdir)
  {
    super(outdir);
  }

  public String getName()
  {
    // Besides returning the name, this call limits the tool to one site at a time through the
    // inherited field.
    myMaxConcurrentSites = 1;
    return "Console";
  }

  public String getVersion()
  {
    return "2.1";
  }
  
  public String getFilePrefix()
  {
    return "Console";
  }
  
  /**
   * Only ConsoleResults are accepted; any other OperationResult type fails the cast.
   */
  protected void updateResults(OperationResult result)
  {
    myResults.add((ConsoleResults) result);
  }
  
  public String getResults()
  {
    ToolSummaryTable table = new ToolSummaryTable();
    generateColumnsTo(table);
    generateRowsTo(table); 

    return table.toString();
  }
  
  public String getShortResult()
  {
    return "";
  }

  protected ToolBase getNewSingleTool()
  {
    return new ConsoleSingle();
  }
  
  private void generateColumnsTo(ToolSummaryTable table)
  {
    table.addColumn(COLUMN_COMMAND);
    table.addColumn(COLUMN_RESULT);
  }
  
  private void generateRowsTo(ToolSummaryTable table)
  {
    for (ConsoleResults br : myResults)
    {
      generateRow(table, br);
    }
  }
  
  /**
   * Adds one row per recorded command, in the order the session recorded them.
   */
  private void generateRow(ToolSummaryTable table, ConsoleResults results)
  {
    for (Map.Entry<String, String> entry : results.getCommands().entrySet())
    {
      List<String> values = new ArrayList<String>();
      values.add(entry.getKey());
      values.add(entry.getValue());
      table.addRow(values);
    }
  }
}
