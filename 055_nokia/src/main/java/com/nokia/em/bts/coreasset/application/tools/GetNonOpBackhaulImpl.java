package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.ToolSummaryTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of the Get NonOp Backhaul tool which collects Backhaul Parameters from multiple BTSs.
 *
 */
public class GetNonOpBackhaulImpl extends ToolImpl {	
  
  // Literals
	private static final String GET_BACKHAUL_PARAMS = "Get Backhaul Params";
		
	// Member variables
	private List<FeedbackResult> myResults;
	
  /**
   * Constructor.
   * @param outdir Output directory.
   */
  public GetNonOpBackhaulImpl(String outdir) {
    super(outdir);
    myResults = new ArrayList<FeedbackResult>();
  }
  
	/**
	 * Returns name of this tool.
	 * @return name of this tool.
	 */
  public String getName() {
  	return GET_BACKHAUL_PARAMS;
  }
  
	/**
	 * Returns version information of this tool.
	 * @return version string.
	 */  
  public String getVersion() {
	  return "2.1";
  }
  
	/**
	 * Returns prefix of the tool report file name.
	 * @return prefix string.
	 */
	public String getFilePrefix() {
		return "GetBackhaulParams";
	}
  
	/**
	 * Returns results of the tool execution as text.
	 * @return results as text.
	 */  
	public String getResults() {
	  ToolSummaryTable table = new ToolSummaryTable();
	  generateColumnsTo(table);
	  generateRowsTo(table);
  	return table.toString();
	}
	
  /**
   * Generates columns of the tool result.
   * @param table Table object to add the results.
   */
	private void generateColumnsTo(ToolSummaryTable table) {
	  table.addColumn("Site");
	  table.addColumn("Site Status");
	  table.addColumn(GET_BACKHAUL_PARAMS);
	}
	
  /**
   * Generates all rows of the result
   * @param table Table object to add the results
   */
	private void generateRowsTo(ToolSummaryTable table) {
	  for (FeedbackResult result : myResults) {
	    generateRow(table, result);
	  }
	}
	
  /**
   * Generates one the result row.
   * @param table Table object to add the results.
   * @param result The result to put into the row.
   */
	private void generateRow(ToolSummaryTable table, FeedbackResult result) {
	  List<String> values = new ArrayList<String>();
	  values.add(result.getAddress());
	  // A connected site shows its operational state and feedback; otherwise one reason is shown,
	  // with a failed login checked before reservation.
	  if (result.isConnected()) {
	    insertToolResults(values, result);
	  } else {
	    if (!result.isLoggedIn()) {
	      values.add("Login failed");
	    } else if (result.isReserved()) {
	      values.add("Reserved");
	    } else {
	      values.add("Unreachable");
	    }
	  }
	  // Rows for unconnected sites have two cells against the three header columns.
	  table.addRow(values);
	}
	
	/**
	 * Adds the results of the tool into the summary row.
	 * @param values Row values where to put the results.
	 * @param result Results to be put.
	 */
	private void insertToolResults(List<String> values, FeedbackResult result) {
	  values.add(result.getOperationalState());
	  values.add(result.getFeedback());
	}	
	
	/**
	 * Returns short result of the tool execution.
	 * @return short result as string.
	 */
	public String getShortResult() { 
	  if (myResults.size() > 0) {
	    // The short result is only the first site's feedback, even when several sites were run.
	    return myResults.get(0).getFeedback();
	  }
  	return "No results";
	}
	
	/**
	 * Creates new tool for individual site execution.
	 * @return new tool.
	 */  
  protected ToolBase getNewSingleTool() {
    return new GetNonOpBackhaulSingle();
  }
  
	/**
	 * Updates tool and site specific data to the results.
	 * @param result Operation results of the site tool.
	 */  
  protected void updateResults(OperationResult result) {
    // Results are kept in arrival order and, unlike the GPS tool, duplicates are not merged.
    myResults.add((FeedbackResult) result);
  }
	
}
