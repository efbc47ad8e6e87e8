/*
 * Collects commissioning results and renders them as a table and a status line. createSingle
 * supplies a CommissioningSingle, and processResult appends each received result in arrival order
 * to results, which getDetails and getStatusText read. The header and the summary return the same
 * fixed text.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.TableBuilder;

import java.util.ArrayList;
import java.util.List;

public class CommissioningImpl
  extends ToolImpl
{
  public static final String toolName;
  private static final String[] strings;
  
  static
  {
    toolName = decode("");
    strings = new String[] {
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode("")
    };
  }
  
  /**
   * The shown methods only append to this list, so results from repeated runs accumulate.
   */
  private List<CommissioningResults> results = new ArrayList();
  
  // Stored strings are XOR-masked with a repeating five-value mask
  private static String decode(String masked)
  {
    // The masks are 121, 86, 24, 44 and 48, chosen by index mod 5.
    char[] chars = masked.toCharArray();
    for (int index = 0; index < chars.length; index++)
    {
      int mask;
      switch (index % 5)
      {
      case 0: 
        mask = 121;
        break;
      case 1: 
        mask = 86;
        break;
      case 2: 
        mask = 24;
        break;
      case 3: 
        mask = 44;
        break;
      default: 
        mask = 48;
      }
      chars[index] = (char)(chars[index] ^ mask);
    }
    return new String(chars).intern();
  }
  
  public CommissioningImpl(String toolName)
  {
    super(toolName);
  }
  
  @Override
  public String getHeader()
  {
    return strings[0];
  }
  
  @Override
  public String getTitle()
  {
    return toolName;
  }
  
  @Override
  public String getSummary()
  {
    return strings[0];
  }
  
  @Override
  public String getDetails()
  {
    TableBuilder table = new TableBuilder();
    // Three fixed header lines precede one row per result.
    addHeaderRows(table);
    addResultRows(table);
    return table.toString();
  }
  
  private void addHeaderRows(TableBuilder table)
  {
    table.addLine(new String[] { strings[3] });
    table.addLine(new String[] { strings[5] });
    table.addLine(new String[] { strings[4] });
  }
  
  private void addResultRows(TableBuilder table)
  {
    for (CommissioningResults result : results) {
      addResultRow(table, result);
    }
  }
  
  private void addResultRow(TableBuilder table, CommissioningResults result)
  {
    // A successful result gives name, type and validity text; an executed but unsuccessful one
    // gives name and a passed or failed text; a result that was not executed gives name and
    // strings[8].
    List<String> row = new ArrayList();
    row.add(result.getName());
    if (result.isSuccessful()) {
      addResultFields(row, result);
    } else if (result.isExecuted()) {
      if (result.isPassed())
      {
        row.add(strings[6]);
      }
      else
      {
        row.add(strings[7]);
      }
    } else {
      row.add(strings[8]);
    }
    table.addRow(row);
  }
  
  private void addResultFields(List<String> row, CommissioningResults result)
  {
    row.add(result.getType());
    row.add(result.isValid() ? strings[2] : result.getMessage());
  }
  
  @Override
  public String getStatusText()
  {
    // Only the first result decides the status; with no results, strings[1] is returned.
    if (results.size() > 0)
    {
      CommissioningResults firstResult = (CommissioningResults)results.get(0);
      return firstResult.isValid() ? strings[2] : firstResult.getMessage();
    }
    return strings[1];
  }
  
  @Override
  protected ToolBase createSingle()
  {
    return new CommissioningSingle();
  }
  
  @Override
  protected void processResult(OperationResult result)
  {
    results.add((CommissioningResults)result);
  }
}
