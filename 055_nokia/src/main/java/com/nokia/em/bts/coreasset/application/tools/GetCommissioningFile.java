/*
 * Fetches the site configuration across sites and summarises the outcome. Each single run comes
 * from a GetSCFSingle, and updateResults logs each result and keeps it. getResults renders one row
 * per kept result, holding the address, the site status and Successful or Failed. getShortResult
 * reports only the first result and gives No results when the list is empty.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.Console;
import com.nokia.em.bts.coreasset.application.util.ToolSummaryTable;

import java.util.ArrayList;
import java.util.List;

public class GetCommissioningFile extends ToolImpl {
    private static final String STATUS_FAILED = "Failed";
    private static final String STATUS_SUCCESSFUL = "Successful";
    private static final String COLUMN_SCF_STATUS = "Get Configuration";
    private List<OperationResult> myResults = new ArrayList<OperationResult>();
    
    public GetCommissioningFile(String outdir) {
        super(outdir);
    }
    
    public String getName() {
        return "Get Configuration";
    }
    
    public String getVersion() {
        return "2.0";
    }
    
    public String getFilePrefix() {
        return "GetConfiguration";
    }
    
    /**
     * Rows follow the order in which results were added; an address that was run twice yields two
     * rows.
     */
    public String getResults() {
        ToolSummaryTable t = new ToolSummaryTable();
        t.addColumn("Site");
        t.addColumn("Site Status");
        t.addColumn(COLUMN_SCF_STATUS);
        
        for (OperationResult r : myResults) {
            t.addRow(r.getAddress(), getStatusText(r), getSCFResult(r));
        }
        
        return t.toString();
    }
    
    public String getShortResult() {
        if (myResults.size() > 0) {
            return getSCFResult(myResults.get(0));
        }
        return "No results";
    }

    /**
     * Only isOK decides the text, so a failure shows as Failed whatever its failure text or exit
     * code.
     */
    private String getSCFResult(OperationResult result) {
        return result.isOK() ? STATUS_SUCCESSFUL : STATUS_FAILED; 
    }
    
    protected ToolBase getNewSingleTool() {
        return new GetSCFSingle();
    }
    
    /**
     * The result is kept before logging, so a failed run still appears in the summary table.
     */
    protected void updateResults(OperationResult result) {
        myResults.add(result);
        if (result.isOK()) {
            Console.info("Successfully got configuration from " + result.getAddress());
        }
        else {
            Console.error("Failed to get configuration from " + result.getAddress());
        }
    }
}
