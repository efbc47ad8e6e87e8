/*
 * Gathers EthernetSecuritySingle results and reports them either as a site table or as a one-line
 * summary. Each result passed to updateResults becomes one table row, led by the site address.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.ToolSummaryTable;

import java.util.ArrayList;
import java.util.List;

public class EthernetSecurityImpl extends ToolImpl
{
  private static final String COLUMN_CHANGED = "Changed";
  private List<EthernetSecurityResults> myResults = new ArrayList<EthernetSecurityResults>();

  public EthernetSecurityImpl(String outdir)
  {
    super(outdir);
  }

  public String getName()
  {
    return "Ethernet Security";
  }

  public String getVersion()
  {
    return "3.0";
  }
  
  public String getFilePrefix()
  {
    return "EthernetSecurity";
  }
  
  protected void updateResults(OperationResult result)
  {
    myResults.add((EthernetSecurityResults) result);
  }
  
  protected ToolBase getNewSingleTool()
  {
    return new EthernetSecuritySingle();
  }

  /**
   * Reports only the first collected result, or "No results" when there are none.
   */
  public String getShortResult()
  {
    if (myResults.size() > 0)
    {
      return getResultText(myResults.get(0));
    }
    
    return "No results";
  }

  /**
   * A failed result shows its failure text, which stays empty unless it was set.
   */
  private String getResultText(EthernetSecurityResults result)
  {
    return result.isOK() ? 
        "OK" : result.getFailureText();
  }
  
  public String getResults()
  {
    ToolSummaryTable table = new ToolSummaryTable();
    
    generateColumnsTo(table);
    generateRowsTo(table);

    return table.toString();
  }
  
  private void generateColumnsTo(ToolSummaryTable table)
  {
    table.addColumn("Site");
    table.addColumn("Site Status");
    table.addColumn(COLUMN_CHANGED);
  }
  
  private void generateRowsTo(ToolSummaryTable table)
  {
    for (EthernetSecurityResults results : myResults)
    {
      generateRow(table, results);
    }
  }

  /**
   * Connected sites fill both status columns. Otherwise a single reason cell follows the address,
   * checked in this order: failed login, then reservation, then unreachable.
   */
  private void generateRow(ToolSummaryTable table, EthernetSecurityResults results)
  {
    List<String> values = new ArrayList<String>();
    values.add(results.getAddress());
    
    if (results.isConnected())
    {
      insertToolResults(values, results);
    }
    else if (!results.isLoggedIn())
    {
      values.add("Login failed");
    }
    else if (results.isReserved())
    {
      values.add("Reserved");
    }
    else
    {
      values.add("Unreachable");
    }
    table.addRow(values);
  }

  private void insertToolResults(List<String> values, EthernetSecurityResults results)
  {
    values.add(results.getOperationalState());
    values.add(getResultText(results));
  }
}
