/*
 * Collects per-site results for the Configure Tilt tool and renders them as a summary table with
 * site, site status and result columns. Each result passed to updateResults is stored in arrival
 * order, and getResults turns each one into a row: connected sites show operational state and
 * feedback, and other sites a single status text. Each new per-site run uses a fresh
 * ConfigureTiltSingle, and the short result is the first site's feedback.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.ToolSummaryTable;

import java.util.ArrayList;
import java.util.List;

public class ConfigureTiltImpl extends ToolImpl
{
  private static final String COLUMN_RESULT = "Configure Tilt Result";
  
  private List<FeedbackResult> myResults = new ArrayList<FeedbackResult>();
  
  public ConfigureTiltImpl(String outdir)
  {
    super(outdir);
  }
  
	@Override
	public String getName()
	{
		return "Configure Tilt";
	}

	@Override
	public String getVersion()
	{
		return "3.0";
	}
	
	@Override
	public String getFilePrefix()
	{
		return "ConfigureTilt";
	}
	
	@Override
  protected void updateResults(OperationResult result)
  {
    // The cast expects every result to be a FeedbackResult; any other type throws
    // ClassCastException.
    myResults.add((FeedbackResult) result);
  }
	
	@Override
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
    table.addColumn(COLUMN_RESULT);
  }
  
  private void generateRowsTo(ToolSummaryTable table)
  {
    for (FeedbackResult result : myResults)
    {
      generateRow(table, result);
    }
  }
  
  private void generateRow(ToolSummaryTable table, FeedbackResult result)
  {
    List<String> values = new ArrayList<String>();
    values.add(result.getAddress());
    
    // The checks run in this order, so a site that failed login is reported that way even if it is
    // also reserved; rows for unconnected sites carry two cells against three columns.
    if (result.isConnected())
    {
      insertToolResults(values, result);
    
    } else if (!result.isLoggedIn())
    {
      values.add("Login failed");
      
    } else if (result.isReserved())
    {
      values.add("Reserved");
      
    } else
    {
      values.add("Unreachable");
    }
    
    table.addRow(values);
  }
  
  private void insertToolResults(List<String> values, FeedbackResult result)
  {
    values.add(result.getOperationalState());
    values.add(result.getFeedback());
  }

  @Override
  public String getShortResult()
  {
    // Only the first stored result is summarized; with no results the fixed text is returned.
    if (myResults.size() > 0)
    {
      return myResults.get(0).getFeedback();
    }
    
    return "No results";
  }
  
  @Override
  protected ToolBase getNewSingleTool()
  {
    return new ConfigureTiltSingle();
  }

}
