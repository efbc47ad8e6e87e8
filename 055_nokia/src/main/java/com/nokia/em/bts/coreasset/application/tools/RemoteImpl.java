package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.ToolSummaryTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Summary side of the Remote tool; the per-site work is RemoteSingle, which serves JSON-RPC
 * clients and runs the other tools for them.
 */
public class RemoteImpl extends ToolImpl
{
  private static final String COLUMN_CLIENT = "Client";
  private static final String COLUMN_CONNECTION_TIME = "Connection Time";

  private List<RemoteResults> myResults = new ArrayList<RemoteResults>();

  public RemoteImpl(String outdir)
  {
    super(outdir);
  }

  public String getName()
  {
    // Serves one site at a time, because the server listens on a single port.
    myMaxConcurrentSites = 1;
    return "Remote";
  }

  public String getVersion()
  {
    return "1.0";
  }

  public String getFilePrefix()
  {
    return "Remote";
  }

  protected void updateResults(OperationResult result)
  {
    // Only RemoteResults may be passed; anything else throws ClassCastException here.
    myResults.add((RemoteResults) result);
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
    if (myResults.size() > 0)
    {
      // Only the first result decides, in line with the single site served at a time.
      return myResults.get(0).isOK() ? OK : NOK;
    }
    return "No results";
  }

  protected ToolBase getNewSingleTool()
  {
    return new RemoteSingle();
  }

  private void generateColumnsTo(ToolSummaryTable table)
  {
    table.addColumn(COLUMN_CLIENT);
    table.addColumn(COLUMN_CONNECTION_TIME);
  }

  private void generateRowsTo(ToolSummaryTable table)
  {
    for (RemoteResults results : myResults)
    {
      // One row per client session over all results; a result without sessions adds no row.
      for (String[] session : results.getSessions())
      {
        List<String> values = new ArrayList<String>();
        // Address first and connection time second, the order in which RemoteResults.add stores
        // them and the columns are added.
        values.add(session[0]);
        values.add(session[1]);
        table.addRow(values);
      }
    }
  }
}
