/*
 * Collects the per-site RADParamResults of the RAD parameter change and reports them as a summary
 * table or a one-line result. getResultText reduces each result's map of changes to an "ok/total
 * changed" count. That count fills the Changed column and also the short result, which is taken
 * from the first site.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.ToolSummaryTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChangeRADParamsImpl extends ToolImpl {

	private static final String COLUMN_CHANGED = "Changed";

	/**
	 * Constructor for ChangeRADParamsImpl.
	 *
	 * @param fileDir
	 */
	public ChangeRADParamsImpl(String fileDir) {
		super(fileDir);
	}    
    
    private List<RADParamResults> myResults = new ArrayList<>();

    public String getName() {
        return "Change RAD Params";
    }

    public String getVersion() {
        return "4.1";
    }

    public String getFilePrefix() {
        return "ChangeRADParams";
    }

	protected void updateResults(OperationResult results) {
    	// Accepts only RADParamResults instances; any other result type fails the cast.
    	myResults.add((RADParamResults)results);
    }
        
	protected ToolBase getNewSingleTool() {
		return new ChangeRADParamsSingle();
	}
	
    /**
     * @return One line String result
     */
    public String getShortResult() {
    	if (myResults.size()>0)
    		return getResultText(myResults.get(0));
    	else
    		return "No results";
    }

	/**
	 * Counts every map entry toward total and each entry with value true toward ok. For example,
	 * three entries with two true give "2/3 changed", and an empty map gives "0/0 changed".
	 */
	private String getResultText(RADParamResults result) {
		int total = 0;
		int ok = 0;
		for (Map.Entry<String, Boolean> cell : result.getResults().entrySet()) {
			total++;
			if (cell.getValue().booleanValue())
				ok++;
		}
		return ok + "/" + total + " changed";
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
    	      table.addColumn(COLUMN_CHANGED);
    
     }   
    
 	private void generateRowsTo(ToolSummaryTable table) {
     	for (RADParamResults results : myResults) 
           	generateRow(table, results);
 	}   
    
    private void generateRow(ToolSummaryTable table, RADParamResults results) {   		
		List<String> values = new ArrayList<String>();
		values.add(results.getAddress());

		// A site that is not connected gets one reason cell instead of status and count: login
		// failure first, then reservation, else unreachable.
		if (results.isConnected())
			insertToolResults(values, results);
		else {		
			if (!results.isLoggedIn())
				values.add("Login failed");
			else if (results.isReserved())
				values.add("Reserved");
			else
				values.add("Unreachable");
		}
		table.addRow(values);  
	}

    private void insertToolResults(List<String> values,	RADParamResults results) {    		
        values.add(results.getOperationalState());        
        values.add(getResultText(results));

	}
}
