/*
 * Summarises a file-collection run over many sites as a table whose file columns are the union of
 * the file names that all sites report. Each single run is a FilesFetcher, and updateResults casts
 * every result to FileFetchingResults, so a result of any other type fails there. getResults
 * builds all columns first and then all rows. Both passes walk myResults in the same order, so
 * each site's cells line up with the file columns.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.TextFormattingUtils;
import com.nokia.em.bts.coreasset.application.util.ToolSummaryTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FileCollectorImpl extends ToolImpl {
    private List<FileFetchingResults> myResults = new ArrayList<FileFetchingResults>();
    
    public FileCollectorImpl(String outdir) {
        super(outdir);
    }
    
    public String getName() {
        return "File Collector";
    }
    
    public String getVersion() {
        return "8.16";
    }
    
    public String getFilePrefix() {
        return "FileCollector";
    }
    
    public String getResults() {
        ToolSummaryTable table = new ToolSummaryTable();
        generateColumnsTo(table);
        generateRowsTo(table);
        return table.toString();
    }

    private void generateColumnsTo(ToolSummaryTable table) {
        table.addColumn("Site");
        table.addColumn("Site Status");
        generateToolColumnsTo(table);
    }

    private void generateToolColumnsTo(ToolSummaryTable table) {
        for (FileFetchingResults result : myResults) {
            generateToolColumns(table, result.getFiles());
        }
    }

    /**
     * hasColumn keeps a file name seen at several sites to one column, and new names are appended
     * in the order they are first met.
     */
    private void generateToolColumns(ToolSummaryTable table, Map<String, Boolean> files) {
        for (Map.Entry<String, Boolean> entry : files.entrySet()) {
            String tool = entry.getKey();
            if (!table.hasColumn(tool)) {
                table.addColumn(tool);
            }
        }
    }
    
    private void generateRowsTo(ToolSummaryTable table) {
        for (FileFetchingResults results : myResults) {
            generateRow(table, results);
        }
    }
    
    /**
     * A site that is not connected gets a single status cell after the address: a login failure is
     * checked before reservation, and anything else counts as unreachable.
     */
    private void generateRow(ToolSummaryTable table, FileFetchingResults results) {
        List<String> values = new ArrayList<String>();
        values.add(results.getAddress());
        
        if (results.isConnected()) {
            insertToolResults(values, results);
        }
        else if (!results.isLoggedIn()) {
            values.add("Login failed");
        }
        else if (results.isReserved()) {
            values.add("Reserved");
        }
        else {
            values.add("Unreachable");
        }
        table.addRow(values);
    }

    private void insertToolResults(List<String> values, FileFetchingResults results) {
        values.add(results.getOperationalState());
        // Cells follow the column order, the union of file names over all sites in first-seen
        // order. A file this site does not list gets an empty cell.
        List<String> names = new ArrayList<String>();
        for (FileFetchingResults result : myResults) {
            for (String name : result.getFiles().keySet()) {
                if (!names.contains(name)) {
                    names.add(name);
                }
            }
        }
        for (String name : names) {
            Boolean fetched = results.getFiles().get(name);
            values.add(fetched == null ? "" : (fetched.booleanValue() ? "OK" : "Not OK"));
        }
    }
    
    /**
     * Counts only the first result's files; for example, files a=true, b=false, c=true give
     * successCount 2 and totalCount 3, so the text starts with 2/3.
     */
    public String getShortResult() {
        int successCount = 0;
        int totalCount = 0;
        if (myResults.size() > 0) {
            for (Map.Entry<String, Boolean> entry : myResults.get(0).getFiles().entrySet()) {
                totalCount++;
                if (entry.getValue()) {
                    successCount++;
                }
            }
        }
        return successCount + "/" + totalCount + TextFormattingUtils.getPlural(" file", successCount) + " fetched";
    }
    
    protected ToolBase getNewSingleTool() {
        return new FilesFetcher();
    }
    
    protected void updateResults(OperationResult result) {
        myResults.add((FileFetchingResults)result);
    }
}
