/*
 * Gathers the OperationResult objects handed to updateResults and turns them into a summary table
 * of reset outcomes. getNewSingleTool supplies a ResetCellSingle set to the RESET operation.
 * Results are stored in arrival order in one list, which both getShortResult and getResults read.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.ToolSummaryTable;

import java.util.ArrayList;
import java.util.List;

public class ResetCellImpl extends ToolImpl {
   
    private static final String      COLUMN_RESULT                             = "Reset Cell Result";
    /**
     * Holds results in the order updateResults received them.
     */
    private List<OperationResult> myResults = new ArrayList<OperationResult>();

    public ResetCellImpl(String outdir) {
        super(outdir);
    }

    @Override
    public String getName() {
        return "Reset Cell";
    }

    @Override
    public String getVersion() {
        return "4.3";
    }

    @Override
    public String getFilePrefix() {
        return "ResetCell";
    }

    @Override
    public String getShortResult() {
        // Only the first stored result decides the short result: stored results [OK, not OK] give
        // "OK".
        if (myResults.size() > 0) {
            return (myResults.get(0).isOK()) ? "OK" : "Not OK";
        } else {
            return "No results";
        }
    }

    /**
     * Create a new instance of ResetCellSingle by calling its
     * constructor with ResetCellSingle.Operation.RESET
     * as a parameter value.
     * @return new instance of ResetCellSingle
     */
    @Override
    protected ToolBase getNewSingleTool() {
        return new ResetCellSingle(ResetCellSingle.Operation.RESET);
    }

    /**
     * Add the result
     */
    @Override
    protected void updateResults(OperationResult result) {
        myResults.add(result);
    }

    /**
     * Generate results into a String format and return that.
     * @return results as a String
     */
    @Override
    public String getResults() {
        ToolSummaryTable table = new ToolSummaryTable();
        generateColumnsTo(table);
        generateRowsTo(table);
        return table.toString();
    }

    /**
     * Column order must match the order in which generateRow and insertToolResults add values.
     */
    private void generateColumnsTo(ToolSummaryTable table) {
        table.addColumn("Site");
        table.addColumn("Site Status");
        table.addColumn(COLUMN_RESULT);
    }

    private void generateRowsTo(ToolSummaryTable table) {
        for (OperationResult results : myResults) {
            generateRow(table, results);
        }
    }

    private void generateRow(ToolSummaryTable table, OperationResult results) {
        List<String> values = new ArrayList<String>();
        values.add(results.getAddress());
        // Only connected results fill all three columns (address, operational state, OK or Not
        // OK). The other branches add a single status cell, so those rows hold two values.
        if (results.isConnected()) {
            insertToolResults(values, results);
        } else if(!results.isLoggedIn()){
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
        values.add((results.isOK()) ? "OK" : "Not OK");
    }
}
