/*
 * Collects one FeedbackResult per base station handled by SetVSWRThresholdSingle and renders them
 * as a summary table of site address, site status and result text. updateResults gathers the
 * results, getResults builds the table, and getShortResult reports only the first result's
 * feedback.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.ToolSummaryTable;

import java.util.ArrayList;
import java.util.List;

public class SetVSWRThresholdImpl extends ToolImpl {
    
	private static final String COLUMN_RESULT = "Set VSWR Threshold Result";

    private List<FeedbackResult> myResults = new ArrayList<FeedbackResult>();

	
    public SetVSWRThresholdImpl(String outdir) {
		super(outdir);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        return "Set VSWR Threshold";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getVersion() {
        return "2.0";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getFilePrefix() {
        return "SetVSWRThreshold";
    }
    /**
     * {@inheritDoc}
     */
    @Override
	protected void updateResults(OperationResult result) {
		// The cast requires each reported result to be a FeedbackResult; any other type throws
		// ClassCastException.
		myResults.add((FeedbackResult) result);
	}

    /**
     * {@inheritDoc}
     */
    @Override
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
		for (FeedbackResult result : myResults) {
    		generateRow(table, result);
    	}
	}

	private void generateRow(ToolSummaryTable table, FeedbackResult result) {
		List<String> values = new ArrayList<String>();
		
		values.add(result.getAddress());
		// Unconnected sites get the address plus one status cell, chosen in order: failed login,
		// then reserved, else unreachable.
		if(result.isConnected()) {
			insertToolResults(values, result);
		} else {
			if(!result.isLoggedIn()) {
				values.add("Login failed");
			} else if(result.isReserved()) {
				values.add("Reserved");
			} else {
				values.add("Unreachable");
			}
		}
		
		table.addRow(values);
	}
	
	private void insertToolResults(List<String> values, FeedbackResult result) {
		values.add(result.getOperationalState());
		
		values.add(result.getFeedback());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getShortResult() {
		// With several sites only the first one's feedback is returned.
		if(myResults.size() > 0) {
			return myResults.get(0).getFeedback();
		} else {
			return "No results";
		}
	}

	@Override
	protected ToolBase getNewSingleTool() {
		// Supplies a new single-site tool for each run.
		return new SetVSWRThresholdSingle();
	}

}
