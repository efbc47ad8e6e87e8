/*
 * Collects one FeedbackResult per site through updateResults and renders them as a summary table
 * with three columns: site, site status and a set-backhaul-params column. getResults adds the
 * columns first, then one row per stored result in the order the results arrived. getShortResult
 * reports only the first stored result's feedback. getNewSingleTool supplies
 * SetNonOpBackhaulSingle instances that do the per-site work, and results build up in myResults
 * because nothing here clears it.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.ToolSummaryTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation for SetBackhaulParams
 * 
 * 
 */
public class SetNonOpBackhaulImpl extends ToolImpl {
    /**
     * Serves both as the tool name and as the header of the third table column.
     */
    private static final String SET_BACKHAUL_PARAMS = "Set Backhaul Params";
    /**
     * The cast in updateResults assumes every incoming result is a FeedbackResult; any other
     * OperationResult type would throw ClassCastException there.
     */
    private List<FeedbackResult> myResults = new ArrayList<FeedbackResult>();

    /**
     * Constructor
     * 
     * @param outdir
     */
    public SetNonOpBackhaulImpl(String outdir) {
        super(outdir);
    }

    /**
     * Return the name of Tool
     */
    @Override
    public String getName() {
        return SET_BACKHAUL_PARAMS;
    }

    /**
     * Return version of Tool
     */
    @Override
    public String getVersion() {
        return "2.1";
    }

    /**
     * Return prefix of file name
     */
    @Override
    public String getFilePrefix() {
        return "SetBackhaulParams";
    }

    /**
     * Update result
     */
    @Override
    protected void updateResults(OperationResult result) {
        myResults.add((FeedbackResult) result);
    }

    /**
     * Get results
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
        table.addColumn(SET_BACKHAUL_PARAMS);
    }

    private void generateRowsTo(ToolSummaryTable table) {
        for (FeedbackResult result : myResults) {
            generateRow(table, result);
        }
    }

    /**
     * A connected site gives three cells: address, operational state and feedback. Otherwise the
     * row has only the address and one status text. Login failure is checked before reservation,
     * so a site that is neither connected, logged in, nor reserved reads "Login failed", and a
     * logged-in, unreserved one reads "Unreachable".
     */
    private void generateRow(ToolSummaryTable table, FeedbackResult result) {
        List<String> values = new ArrayList<String>();
        values.add(result.getAddress());
        if (result.isConnected()) {
            insertToolResults(values, result);
        } else if (!result.isLoggedIn()) {
            values.add("Login failed");
        } else if (result.isReserved()) {
            values.add("Reserved");
        } else {
            values.add("Unreachable");
        }
        table.addRow(values);
    }

    private void insertToolResults(List<String> values, FeedbackResult result) {
        values.add(result.getOperationalState());
        values.add(result.getFeedback());
    }

    /**
     * Get short result
     */
    @Override
    public String getShortResult() {
        // When several sites were processed, only the first one's feedback appears here.
        if (myResults.size() > 0) {
            return myResults.get(0).getFeedback();
        }
        return "No results";
    }

    @Override
    protected ToolBase getNewSingleTool() {
        return new SetNonOpBackhaulSingle();
    }
}
