/*
 * Collects the results of a fault-toggling configuration run and renders them as a summary table
 * whose result column carries feedback text. Results arrive through updateResults as
 * FeedbackResult objects produced by the BlockFaultsSingle instances from getNewSingleTool.
 * getResults and getShortResult read them in arrival order. VERSION is public because the single
 * tool stamps it into the log entry of the plan it generates.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.ToolSummaryTable;

import java.util.ArrayList;
import java.util.List;

public class BlockFaultsImpl extends ToolImpl {

    public static final String VERSION = "2.1";
    private static final String COLUMN_RESULT = "Block Faults Result";
    
    private List<FeedbackResult> myResults = new ArrayList<FeedbackResult>();
    
    
    public BlockFaultsImpl(String outdir) {
        super(outdir);
    }
    
    
    @Override
    public String getName() {
        return "Block Faults";
    }

    
    @Override
    public String getVersion() {
        return VERSION;
    }
    
    
    @Override
    public String getFilePrefix() {
        return "BlockFaults";
    }

    
    @Override
    protected void updateResults(OperationResult result) {
        // The cast requires every result handed in to be a FeedbackResult. Any other
        // OperationResult throws a ClassCastException here.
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

    
    private void generateRowsTo(ToolSummaryTable table) {
        for(FeedbackResult result : myResults) {
            generateRow(table, result);
        }
    }
    
    
    private void generateRow(ToolSummaryTable table, FeedbackResult result) {
        List<String> values = new ArrayList<String>();
        values.add(result.getAddress());
        // As in the other summary tools, unconnected results get one reason cell, chosen by login
        // first and then reservation.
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
        // A success shows OK. A failure shows the feedback string set by the single tool, such as
        // Missing BTSSCL or Timeout.
        values.add(result.isOK() ? "OK" : result.getFeedback());
    }


    @Override
    public String getShortResult() {
        if(myResults.size() > 0) {
            // Only the first result is summarised, using the same OK-or-feedback rule as the table
            // cell. An empty list gives No results.
            return myResults.get(0).isOK() ? "OK" : myResults.get(0).getFeedback();
        }
        return "No results";
    }
    
    
    @Override
    protected ToolBase getNewSingleTool() {
        return new BlockFaultsSingle();
    }
}
