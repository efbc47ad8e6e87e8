/*
 * Runs the alarm history fetch across sites and summarises the outcome. Each single run comes from
 * a GetRawAlarmsSingle, and updateResults logs each result and keeps it. getResults renders one
 * table row per kept result, holding the address, the site status and Successful or Failed.
 * getShortResult looks only at the first result and gives No results when none were kept.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.Console;
import com.nokia.em.bts.coreasset.application.util.ToolSummaryTable;

import java.util.ArrayList;
import java.util.List;

public class GetAlarmHistory extends ToolImpl {
    private static final String STATUS_FAILED = "Failed";
    private static final String STATUS_SUCCESSFUL = "Successful";
    private static final String COLUMN_RAW_ALARMS_STATUS = "Alarm History";
    private List<OperationResult> myResults = new ArrayList<OperationResult>();
    
    public GetAlarmHistory(String outdir) {
        super(outdir);
    }
    
    public String getName() {
        return "Get Alarm History";
    }
    
    public String getVersion() {
        return "2.1";
    }
    
    public String getFilePrefix() {
        return "GetAlarmHistory";
    }
    
    /**
     * Rows appear in the order results were passed to updateResults, with one row per result even
     * if an address repeats.
     */
    public String getResults() {
        ToolSummaryTable t = new ToolSummaryTable();
        t.addColumn("Site");
        t.addColumn("Site Status");
        t.addColumn(COLUMN_RAW_ALARMS_STATUS);
        
        for (OperationResult r : myResults) {
            t.addRow(r.getAddress(), getStatusText(r), getAlarmHistoryResult(r));
        }
        
        return t.toString();
    }
    
    public String getShortResult() {
        if (myResults.size() > 0) {
            return getAlarmHistoryResult(myResults.get(0));
        }
        return "No results";
    }

    /**
     * Only isOK decides the text; the failure text and exit code of the result are not shown in
     * the table.
     */
    private String getAlarmHistoryResult(OperationResult result) {
        return result.isOK() ? STATUS_SUCCESSFUL : STATUS_FAILED; 
    }
    
    protected ToolBase getNewSingleTool() {
        return new GetRawAlarmsSingle();
    }
    
    /**
     * The result is stored before logging, so getResults and getShortResult see it even when the
     * run failed.
     */
    protected void updateResults(OperationResult result) {
        myResults.add(result);
        if (result.isOK()) {
            Console.info("Successfully got alarm history from " + result.getAddress());
        }
        else {
            Console.error("Failed to get alarm history from " + result.getAddress());
        }
    }
}
