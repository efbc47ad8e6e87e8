/*
 * Keeps one FeedbackResult per site as results come in through updateResults and prints them as a
 * table headed site, site status and set-tilt-range result. getResults fills the column headers
 * first, then adds one row per stored result in arrival order. getShortResult gives only the first
 * result's feedback, or "No results" when nothing has been stored. getNewSingleTool hands out
 * SetTiltRangeSingle instances for the per-site work, and myResults keeps growing because this
 * class never clears it.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.ToolSummaryTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of SetTiltRange tool
 */
public class SetTiltRangeImpl extends ToolImpl {

    private static final String COLUMN_RESULT = "Set Tilt Range Result";
    /**
     * updateResults casts each incoming result to FeedbackResult, so any other OperationResult
     * subtype would throw ClassCastException.
     */
    private List<FeedbackResult> myResults = new ArrayList<FeedbackResult>();

    /**
     * Constructor for SetTiltRangeImpl class
     * 
     * @param outdir
     *            output directory
     */
    public SetTiltRangeImpl(String outdir) {
        super(outdir);
        
    }

    /**
     * Get name of the tool
     */
    @Override
    public String getName() {
        return "Set Tilt Range";
    }

    /**
     * Get version information of the tool
     */
    @Override
    public String getVersion() {
        return "3.0";
    }

    /**
     * Get file prefix for tool
     */
    @Override
    public String getFilePrefix() {
        return "SetTiltRange";
    }

    /**
     * Update results for SetTiltRange tool
     */
    @Override
    protected void updateResults(OperationResult result) {
        myResults.add((FeedbackResult) result);
    }

    /**
     * Get results for SetTiltRange tool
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

    /**
     * Only connected sites get both state and feedback cells. Unconnected rows hold the address
     * and one status text, checked in this order: not logged in gives "Login failed", reserved
     * gives "Reserved", anything else gives "Unreachable".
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

    @Override
    public String getShortResult() {
        // Only the first site's feedback is returned, however many results were stored.
        if (myResults.size() > 0) {
            return myResults.get(0).getFeedback();
        }
        return "No results";
    }

    @Override
    protected ToolBase getNewSingleTool() {
        return new SetTiltRangeSingle();
    }
}
