/*
 * Collects the per-site results that ToolImpl.execute hands to updateResults for the cell-unblock
 * single tool. When the summary is written, it turns them into a three-column table of site,
 * status and outcome. getShortResult reports only the first collected result.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.ToolSummaryTable;

import java.util.ArrayList;
import java.util.List;

/**
 * A class implementing a tool used to unblock cells of selected sites.
 */
public class UnblockCellImpl extends ToolImpl {
	
	// Column name;
	private static final String COLUMN_RESULT = "Cell Unblocked";

	/**
	 * Filled in arrival order by updateResults, then read by getShortResult and by the row
	 * generator.
	 */
	private List<OperationResult> myResults = new ArrayList<OperationResult>();
	
	/**
	 * Constructor.
	 * 
	 * @param outdir  the output directory for the output files.
	 */
	public UnblockCellImpl(String outdir) {
		super(outdir);
	}

	@Override public String getName() { return "Unblock Cell"; }
	@Override public String getVersion() { return "4.1"; }
	@Override public String getFilePrefix() { return "UnblockCell"; }
	@Override public String getShortResult() {
		if (myResults.size() > 0) {
			// In batch mode execute targets a single site, so the first result is that site's
			// outcome.
			return myResults.get(0).isOK() ? OK : NOK;
		}
		
		return "No results";
	}
	
	@Override
	protected ToolBase getNewSingleTool() { return new ResetCellSingle(ResetCellSingle.Operation.UNBLOCK); }
	
	@Override
	protected void updateResults(OperationResult result) { myResults.add(result); }
	
	@Override
	public String getResults() {
		ToolSummaryTable table = new ToolSummaryTable();
		generateColumnsTo(table);
		generateRowsTo(table);
		
		return table.toString();
	}

	private void generateColumnsTo(ToolSummaryTable table) {
		table.addColumn(COLUMN_SITE);
		table.addColumn(COLUMN_STATUS);
		table.addColumn(COLUMN_RESULT);
	}

	private void generateRowsTo(ToolSummaryTable table) {
		for (OperationResult results : myResults) {
			generateRow(table, results);
		}
	}

	/**
	 * Checks connection before login and reservation, in the same order as getStatusText. Only
	 * connected sites get a third value, so other rows hold just the address and status. Example:
	 * a connected site whose operation failed gives [address, operational state, Not OK].
	 */
	private void generateRow(ToolSummaryTable table, OperationResult results) {
		List<String> values = new ArrayList<String>();
		values.add(results.getAddress());
		if (results.isConnected()) {
			insertToolResults(values, results);
		} else if (!results.isLoggedIn()) {
			values.add(LOGIN_FAILED);
		} else if (results.isReserved()) {
			values.add(RESERVED);
		} else {
			values.add(UNREACHABLE);
		}
		table.addRow(values);
	}

	private void insertToolResults(List<String> values, OperationResult results) {
		values.add(results.getOperationalState());
		values.add(results.isOK() ? OK : NOK);
	}
	
}
