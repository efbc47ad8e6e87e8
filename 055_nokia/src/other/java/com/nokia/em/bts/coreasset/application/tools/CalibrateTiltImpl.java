/*
 * Collects the results of a tilt-calibration run and renders them as a summary table. Each site's
 * work is done by a new CalibrateTiltSingle from getNewSingleTool. Its results reach
 * updateResults, are stored as FeedbackResult objects and are read back by getResults and
 * getShortResult in arrival order. Unlike the other summary tools, both the result cell and the
 * short result show the feedback text whether or not the run succeeded.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.ToolSummaryTable;

import java.util.ArrayList;
import java.util.List;

public class CalibrateTiltImpl extends ToolImpl {

    private static final String COLUMN_RESULT = "Calibrate Tilt Result";
    
    /**
     * Only updateResults fills this list, and no code shown here clears it between runs.
     */
    private List<FeedbackResult> myResults = new ArrayList<FeedbackResult>();
    
    
    public CalibrateTiltImpl(String outdir) {
        super(outdir);
    }
    
    
    @Override
    public String getName() {
        return "Calibrate Tilt";
    }

    
    @Override
    public String getVersion() {
        return "3.0";
    }
    
    
    @Override
    public String getFilePrefix() {
        return "CalibrateTilt";
    }
    
    
    @Override
    protected void updateResults(OperationResult result) {
        // Throws a ClassCastException for any result that is not a FeedbackResult.
        myResults.add((FeedbackResult) result);
    }
    
    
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

    
    /**
     * One row per stored result, in arrival order.
     */
    private void generateRowsTo(ToolSummaryTable table) {
        for(FeedbackResult result : myResults) {
            generateRow(table, result);
        }
    }
    
    
    private void generateRow(ToolSummaryTable table, FeedbackResult result) {
        List<String> values = new ArrayList<String>();
        values.add(result.getAddress());
        // Unconnected results get only a login, reservation or reachability reason after the
        // address, checked in that order, and no result cell.
        if(result.isConnected()) {
            insertToolResults(values, result);
        } else if(!result.isLoggedIn()) {
            values.add("Login failed");
        } else if(result.isReserved()) {
            values.add("Reserved");
        } else {
            values.add("Unreachable");
        }
        table.addRow(values);
    }


    private void insertToolResults(List<String> values, FeedbackResult result) {
        values.add(result.getOperationalState());
        // There is no OK check here: a successful calibration shows its feedback text just as a
        // failed one does.
        values.add(result.getFeedback());
    }


    @Override
    public String getShortResult() {
        if(myResults.size() > 0) {
            // Only the first site's feedback is returned. With no results, the fixed text No
            // results is returned instead.
            return myResults.get(0).getFeedback();
        }
        return "No results";
    }
    
    
    @Override
    protected ToolBase getNewSingleTool() {
        return new CalibrateTiltSingle();
    }
}
