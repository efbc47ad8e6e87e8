/*
 * Collects the results of a site-blocking run and renders them as a summary table. A fresh
 * BlockSingle from getNewSingleTool does the work for each site, and each result it returns
 * reaches updateResults, which appends it to myResults. getResults and getShortResult then read
 * that list. Results keep arrival order, so table rows and the short result follow the order in
 * which updateResults was called.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.ToolSummaryTable;

import java.util.ArrayList;
import java.util.List;

public class BlockImpl extends ToolImpl {

    private static final String COLUMN_RESET = "Site Blocked";
    
    /**
     * Only updateResults adds to this list and nothing here clears it, so repeated runs on the
     * same instance add further rows.
     */
    private List<OperationResult> myResults = new ArrayList<OperationResult>();

    
    public BlockImpl(String outdir) {
        super(outdir);
    }
    
    
    @Override
    public String getName() {
        return "Block";
    }

    
    @Override
    public String getVersion() {
        return "4.0";
    }
    
    
    @Override
    public String getFilePrefix() {
        return "Block";
    }
    
    
    @Override
    public String getShortResult() {
        // Only the first result counts. If the first of two sites succeeded and the second failed,
        // this still returns OK. An empty list gives No results.
        if(myResults.size() > 0) {
            return myResults.get(0).isOK() ? "OK" : "Not OK";
        }
        return "No results";
    }

    
    @Override
    protected ToolBase getNewSingleTool() {
        return new BlockSingle();
    }

    
    @Override
    protected void updateResults(OperationResult result) {
        myResults.add(result);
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
        table.addColumn(COLUMN_RESET);
    }

    
    /**
     * One row is added per stored result, in the order the results arrived.
     */
    private void generateRowsTo(ToolSummaryTable table) {
        for(OperationResult results : myResults) {
            generateRow(table, results);
        }
    }
    
    
    private void generateRow(ToolSummaryTable table, OperationResult results) {
        List<String> values = new ArrayList<String>();
        values.add(results.getAddress());
        // The checks run from connected downward. A connected site gets its status and its
        // outcome. Otherwise the first failing stage (login, reservation, reachability) names the
        // reason. That reason fills the Site Status cell and no third cell is added.
        if(results.isConnected()) {
            insertToolResults(values, results);
        } else if(!results.isLoggedIn()) {
            values.add("Login failed");
        } else if(results.isReserved()) {
            values.add("Reserved");
        } else {
            values.add("Unreachable");
        }
        table.addRow(values);
    }


    private void insertToolResults(List<String> values, OperationResult results) {
        values.add(results.getOperationalState());
        values.add(results.isOK() ? "OK" : "Not OK");
    }
}
