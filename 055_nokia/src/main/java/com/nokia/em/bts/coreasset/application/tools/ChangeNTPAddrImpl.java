/*
 * Collects the per-site results of the NTP address change and turns them into a summary table or a
 * one-line result. updateResults stores each FeedbackResult in arrival order. getResults renders
 * the Site, Site Status and Change Result columns, and getShortResult reports only the first
 * site's feedback.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.ToolSummaryTable;

import java.util.ArrayList;
import java.util.List;

/**
 *This tool is used to change the NTP server IP addresses on many BTSes at the same time.
 *
 */
public class ChangeNTPAddrImpl extends ToolImpl {

    private List<FeedbackResult> myResults;

    private static final String COLUMN_RESULT = "Change Result";

    /**
     * Constructor for ChangeNTPAddrImpl.
     * @param fileDir
     */
     public ChangeNTPAddrImpl(String fileDir) {
    	super(fileDir);
        myResults = new ArrayList<FeedbackResult>();
    }
        
    public String getName() {
        return "Change NTP Address";
    }
    public String getVersion() {
        return "2.0";
    }
    public String getFilePrefix() {
        return "ChangeNTPAddress";
    }
    protected void updateResults(OperationResult results) {
        // Accepts only FeedbackResult instances; any other OperationResult type fails the cast
        // with ClassCastException.
        myResults.add((FeedbackResult) results);
    }
    public String getResults() {
         ToolSummaryTable table = new ToolSummaryTable();       
         generateColumnsTo(table);       
         generateRowsTo(table);
         return table.toString();
 
    }
    private void generateColumnsTo(ToolSummaryTable table) {
        table.addColumn("Site");
        table.addColumn("Site Status");
        table.addColumn(COLUMN_RESULT);         
     }   
    
 	private void generateRowsTo(ToolSummaryTable table) { 		
     	for (FeedbackResult result : myResults) 
           	generateRow(table, result);     	
 	}   
    
    /**
     * A connected site fills the status and feedback cells. Otherwise a single reason cell is
     * added: login failure takes precedence over reservation, and unreachable is the fallback.
     */
    private void generateRow(ToolSummaryTable table, FeedbackResult result) {   		
		List<String> values = new ArrayList<String>();
		values.add(result.getAddress());

		if (result.isConnected())
			insertToolResults(values, result);
		else {		
			if (!result.isLoggedIn())
				values.add("Login failed");
			else if (result.isReserved())
				values.add("Reserved");
			else
				values.add("Unreachable");
		}
		table.addRow(values);  
	}

    private void insertToolResults(List<String> values,	FeedbackResult result) {    		
        values.add(result.getOperationalState());        
        values.add(result.getFeedback());

	}
    public String getShortResult() {  
     	if (myResults.size() > 0)
    		return myResults.get(0).getFeedback();
    	else
    		return "No results";
    }
    
	/**
	 * Supplies ChangeNTPAddrSingle as the worker whose FeedbackResult values are stored here.
	 */
	protected ToolBase getNewSingleTool() {		
		return new ChangeNTPAddrSingle();
	}
      
}
