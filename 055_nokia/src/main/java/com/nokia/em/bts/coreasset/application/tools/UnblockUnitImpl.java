package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.ToolSummaryTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Gathers the per-site outcomes of the unit unblock and renders them as a three-column summary
 * table. The work for each site is delegated to ResetUnitSingle in UNBLOCK mode. updateResults
 * appends each OperationResult in the order it arrives. getResults then builds one row per stored
 * result, and getShortResult looks only at the first one.
 */
public class UnblockUnitImpl extends ToolImpl {

    private static final String COLUMN_RESET = "Unit Unblocked";

    /**
     * Each entry becomes one table row, in insertion order.
     */
    private List<OperationResult> myResults = new ArrayList<>();

    public UnblockUnitImpl(String outdir) {
        super(outdir);
    }

    @Override
    public String getName() {
        return "Unblock Unit";
    }

    @Override
    public String getVersion() {
        return "5.0";
    }

    @Override
    public String getFilePrefix() {
        return "UnblockUnit";
    }

    @Override
    public String getShortResult() {
        // Only the first stored result decides this, so a failure at any later site does not
        // change the short result.
        if (myResults.size() > 0) {
            return myResults.get(0).isOK() ? "OK" : "Not OK";
        }
        return "No results";
    }

    @Override
    protected ToolBase getNewSingleTool() {
        return new ResetUnitSingle(ResetUnitSingle.Operation.UNBLOCK);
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

    private void generateRowsTo(ToolSummaryTable table) {
        for (OperationResult results : myResults) {
            generateRow(table, results);
        }
    }

    private void generateRow(ToolSummaryTable table, OperationResult results) {
        List<String> values = new ArrayList<>();
        values.add(results.getAddress());
        // The branches are checked in priority order: connected, then login failure, then
        // reserved, then unreachable. Example: logged in, not connected and reserved gives
        // "Reserved".
        if (results.isConnected()) {
            insertToolResults(values, results);
        } else if (!results.isLoggedIn()) {
            values.add("Login failed");
        } else if (results.isReserved()) {
            values.add("Reserved");
        } else {
            values.add("Unreachable");
        }
        table.addRow(values);
    }

    /**
     * Fills the second and third columns, matching the order of the columns added in
     * generateColumnsTo.
     */
    private void insertToolResults(List<String> values, OperationResult results) {
        values.add(results.getOperationalState());
        values.add(results.isOK() ? "OK" : "Not OK");
    }

}
