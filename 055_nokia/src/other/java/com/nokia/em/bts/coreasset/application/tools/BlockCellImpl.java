/*
 * Blocks a cell on each site through ResetCellSingle in BLOCK mode and sums up the outcome. Each
 * site's result is stored, and getResults prints a table with Site, Site Status and Cell Blocked
 * columns. A row shows the operational state and OK or Not OK when the site was connected, or a
 * single reason otherwise.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.ToolSummaryTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Block cell tool implementation.
 *
 */
public class BlockCellImpl extends ToolImpl
{
	private static final String COLUMN_RESULT = "Cell Blocked";
	
	private List<OperationResult> myResults = new ArrayList<OperationResult>();

	
	public BlockCellImpl(String outdir)
	{
		super(outdir);
	}

	@Override
	public String getName()
	{
		return "Block Cell";
	}

	@Override
	public String getVersion() {
		return "4.1";
	}

	@Override
	public String getFilePrefix()
	{
		return "BlockCell";
	}
	
	@Override
	public String getShortResult()
	{
		// Only the first stored result decides, so with several sites a later failure does not
		// change this text.
		if (myResults.size() > 0) {
			return myResults.get(0).isOK() ? "OK" : "Not OK";
		} else {
			return "No results";
		}
	}
	
	@Override
	protected ToolBase getNewSingleTool() {
		return new ResetCellSingle(ResetCellSingle.Operation.BLOCK);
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
		table.addColumn(COLUMN_RESULT);
	}

	private void generateRowsTo(ToolSummaryTable table) {
		for (OperationResult results : myResults) {
			generateRow(table, results);
		}
	}

	private void generateRow(ToolSummaryTable table, OperationResult results) {
		List<String> values = new ArrayList<String>();
		
		values.add(results.getAddress());
		
		// The checks run in this order: connected, then failed login, then reserved, and otherwise
		// unreachable. Only the first match fills the second column.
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

	private void insertToolResults(List<String> values, OperationResult results) {
		values.add(results.getOperationalState());
		values.add(results.isOK() ? "OK" : "Not OK");
	}
}
