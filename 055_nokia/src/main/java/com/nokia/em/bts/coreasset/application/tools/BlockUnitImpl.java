/*
 * Collects the results of a unit-blocking run and renders them as a three-column summary table.
 * The per-site work is delegated to ResetUnitSingle configured with its BLOCK operation. Each
 * result it returns reaches updateResults and is appended to myResults, which getResults and
 * getShortResult read in arrival order. The table layout and row rules match the site-blocking
 * tool; only the name, version, file prefix and third column header differ.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.ToolSummaryTable;

import java.util.ArrayList;
import java.util.List;

public class BlockUnitImpl extends ToolImpl {

    private static final String COLUMN_RESET = "Unit Blocked";
    
    /**
     * Appended to only by updateResults and never cleared here, so results from several runs on
     * one instance accumulate.
     */
    private List<OperationResult> myResults = new ArrayList<OperationResult>();

    
    public BlockUnitImpl(String outdir) {
        super(outdir);
    }
    
    
    @Override
    public String getName() {
        return "Block Unit";
    }

    
    @Override
    public String getVersion() {
        return "5.1";
    }
    
    
    @Override
    public String getFilePrefix() {
        return "BlockUnit";
    }
    
    
    @Override
    public String getShortResult() {
        // Reflects only the first stored result. An empty list yields No results rather than OK.
        if(myResults.size() > 0) {
            return myResults.get(0).isOK() ? "OK" : "Not OK";
        }
        return "No results";
    }


    @Override
    protected ToolBase getNewSingleTool() {
        // Each call creates a new ResetUnitSingle fixed to the BLOCK operation, so this tool
        // blocks units through the reset tool's code path.
        return new ResetUnitSingle(ResetUnitSingle.Operation.BLOCK);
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
     * Rows follow arrival order, one per stored result.
     */
    private void generateRowsTo(ToolSummaryTable table) {
        for(OperationResult results : myResults) {
            generateRow(table, results);
        }
    }
    
    
    private void generateRow(ToolSummaryTable table, OperationResult results) {
        List<String> values = new ArrayList<String>();
        values.add(results.getAddress());
        // Connection state is checked first, then login, then reservation. Only a connected result
        // gets the operational state and OK/Not OK cells. Any other result gets one reason cell
        // after the address.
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
