/*
 * Records the results of site unblock runs that ToolImpl.execute passes to updateResults. It
 * renders them as a site, status and unblock-outcome table for the summary file, and the first
 * stored result gives the short OK or Not OK answer.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.ToolSummaryTable;

import java.util.ArrayList;
import java.util.List;

/**
 * This class implements the Unblock tool. This tool unblocks a BTS.
 */
public class UnblockImpl extends ToolImpl {
	
	private static final String COLUMN_RESET = "Site Unblocked";
    /**
     * Appended by updateResults. When it is empty, getShortResult returns No results and
     * generateRowsTo adds no rows.
     */
    private List<OperationResult> myResults = new ArrayList<OperationResult>();
    
	public UnblockImpl(String outdir) {
		super(outdir);
	}

	@Override public String getName() { return "Unblock"; }
	@Override public String getVersion() { return "4.0"; }
	@Override public String getFilePrefix() { return "Unblock"; }
	@Override public String getShortResult() {
		if (myResults.size() > 0) {
			return myResults.get(0).isOK() ? OK : NOK;
		}
		
		return "No results";
	}
	
	@Override
	protected ToolBase getNewSingleTool() { return new UnblockSingle(); }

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
		table.addColumn(COLUMN_RESET);
	}

	private void generateRowsTo(ToolSummaryTable table) {
		for (OperationResult results : myResults) {
			generateRow(table, results);
		}
	}

	/**
	 * Status falls through connected, login failed, reserved, then unreachable. Only a connected
	 * site gets its operational state plus OK or Not OK; for example, a connected site whose
	 * unblock failed yields [address, state, Not OK].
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
