/*
 * Gathers the BatchResults of each site in a batch run and renders them as one summary table. The
 * columns are Site, Site Status and the union of tool names over all results, in the order they
 * are first seen. Each row holds the address and then either the operational state followed by the
 * tool short results, or a single reason why the site could not be checked.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.ToolSummaryTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Batch tool implementation.
 *
 */
public class BatchImpl extends ToolImpl {
	
	private static final String N_A = "N/A";
	
	private List<BatchResults> myResults = new ArrayList<BatchResults>();

	public BatchImpl(String outdir) {
		super(outdir);
	}

	@Override
	public String getName() {
		return "Batch";
	}

	@Override
	public String getVersion() {
		return "2.1";
	}
	
	@Override
	public String getFilePrefix() {
		return "Batch";
	}

	@Override
	protected void updateResults(OperationResult result) {
    	// Every result passed here must be a BatchResults, or the cast throws.
    	myResults.add((BatchResults)result);
	}

	@Override
	public String getResults() {
		ToolSummaryTable table = new ToolSummaryTable();
		
		generateColumnsTo(table);
		generateRowsTo(table);
		
		return table.toString();
    }

	@Override
	public String getShortResult() {
		// A batch has no single short result, and BatchSingle records this text when a batch file
		// lists the Batch tool.
		return N_A;
	}
	
	@Override
	protected ToolBase getNewSingleTool() {
		return new BatchSingle();
	}
	
	private void generateColumnsTo(ToolSummaryTable table) {
		table.addColumn("Site");
		table.addColumn("Site Status");

		generateToolColumnsTo(table);
	}
	
	private void generateToolColumnsTo(ToolSummaryTable table) {
		for (BatchResults result : myResults) {
			generateToolColumns(table, result.getTools());
		}
	}
	
	/**
	 * For example, tools {X, Y} and then {Y, Z} give the columns Site, Site Status, X, Y, Z.
	 */
	private void generateToolColumns(ToolSummaryTable table, Map<String, String> tools) {
		for (Map.Entry<String, String> entry : tools.entrySet()) {
			String tool = entry.getKey();
			if (!table.hasColumn(tool)) {
				table.addColumn(tool);	
			}
		}
	}

	private void generateRowsTo(ToolSummaryTable table) {
		for (BatchResults br : myResults) {
			generateRow(table, br);
		}
	}
	
	private void generateRow(ToolSummaryTable table, BatchResults results) {
		List<String> values = new ArrayList<String>();
		
		values.add(results.getAddress());
		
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
	 * Tool values are appended by position, in the result's map order, and are not matched to
	 * column names.
	 */
	private void insertToolResults(List<String> values, BatchResults results) {
		values.add(results.getOperationalState());
		
		for (Map.Entry<String, String> entry : results.getTools().entrySet()) {
			values.add(entry.getValue());
		}
	}
}
