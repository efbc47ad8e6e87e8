/*
 * Collects the FeedbackResult of each single-station Stop VSWR Tuning run and renders the results
 * as a summary table. updateResults stores each run's result, and getResults builds one row per
 * stored result under the columns Site, Site Status and the stop result. getNewSingleTool supplies
 * the StopVSWRTuningSingle instance used for one station.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.ToolSummaryTable;

import java.util.ArrayList;
import java.util.List;

public class StopVSWRTuningImpl extends ToolImpl {

    private static final String COLUMN_RESULT = "Stop VSWR Tuning Result";

    /**
     * Kept in arrival order; getResults and getShortResult both read this list.
     */
    private List<FeedbackResult> myResults = new ArrayList<FeedbackResult>();

    public StopVSWRTuningImpl(String logDir) {
        super(logDir);
    }

    public String getName() {
        return "Stop VSWR Tuning";
    }

    public String getVersion() {
        return "2.0";
    }

    public String getFilePrefix() {
        return "StopVSWRTuning";
    }

    protected void updateResults(OperationResult theResult) {
        // The cast throws ClassCastException if the result is not a FeedbackResult.
        myResults.add((FeedbackResult) theResult);
    }

    public String getResults() {
        ToolSummaryTable summaryTable = new ToolSummaryTable();
        generateColumnsTo(summaryTable);
        generateRowsTo(summaryTable);
        return summaryTable.toString();
    }

    private void generateColumnsTo(ToolSummaryTable summaryTable) {
        summaryTable.addColumn("Site");
        summaryTable.addColumn("Site Status");
        summaryTable.addColumn(COLUMN_RESULT);
    }

    private void generateRowsTo(ToolSummaryTable summaryTable) {
        for (FeedbackResult feedbackResult : myResults) {
            generateRow(summaryTable, feedbackResult);
        }
    }

    /**
     * A connected row gets the operational state and the feedback. Otherwise one status text is
     * chosen in a fixed order, so a failed login is reported before reservation or unreachability.
     */
    private void generateRow(ToolSummaryTable summaryTable, FeedbackResult feedbackResult) {
        List<String> valueList = new ArrayList<String>();
        valueList.add(feedbackResult.getAddress());
        if (feedbackResult.isConnected()) {
            insertToolResults(valueList, feedbackResult);
        } else if (!feedbackResult.isLoggedIn()) {
            valueList.add("Login failed");
        } else if (feedbackResult.isReserved()) {
            valueList.add("Reserved");
        } else {
            valueList.add("Unreachable");
        }
        summaryTable.addRow(valueList);
    }

    private void insertToolResults(List<String> valueList, FeedbackResult feedbackResult) {
        valueList.add(feedbackResult.getOperationalState());
        valueList.add(feedbackResult.getFeedback());
    }

    public String getShortResult() {
        // Only the first stored result's feedback is returned, such as "OK"; an empty list gives
        // "No results".
        if (myResults.size() > 0) {

            FeedbackResult result = myResults.get(0);
            return result.getFeedback();
        }
        return "No results";
    }

    protected ToolBase getNewSingleTool() {
        return new StopVSWRTuningSingle();
    }

}
