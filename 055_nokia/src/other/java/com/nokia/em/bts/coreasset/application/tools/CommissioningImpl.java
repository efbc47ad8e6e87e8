/*
 * Collects one CommissioningResults per site from CommissioningSingle tools, in arrival order, and
 * renders them as a table with Site, Site Status and Commissioned columns. getShortResult reports
 * only the first stored result.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.ToolSummaryTable;

import java.util.ArrayList;
import java.util.List;

public class CommissioningImpl extends ToolImpl {

	public static final String VERSION = "4.14";
	private static final String COLUMN_COMMISSIONED = "Commissioned";
	private List<CommissioningResults> myResults;

	public CommissioningImpl( String resultsDestination ) {
		super( resultsDestination );
		myResults = new ArrayList<CommissioningResults>();
	}


	@Override
	public String getName() {
		return "Commissioning";
	}

	@Override
	public String getVersion() {
		return VERSION;
	}

	@Override
	public String getFilePrefix() {
		return "Commissioning";
	}

	@Override
	public String getResults() {

		ToolSummaryTable table = new ToolSummaryTable();
		// make columns
		generateColumnsTo( table );

		// Create rows
		generateRowsTo( table );

		return table.toString();
	}

	private void generateColumnsTo( ToolSummaryTable table ) {
		table.addColumn( "Site" );
		table.addColumn( "Site Status" );
		table.addColumn( COLUMN_COMMISSIONED );
	}


	private void generateRowsTo( ToolSummaryTable table ) {
		for (CommissioningResults results : myResults) {
			generateRow( table, results );
		}
	}


	/**
	 * A connected site fills all three columns. Otherwise the second column holds the reason,
	 * checked in order: not logged in, then reserved, else unreachable; that row has only two
	 * cells.
	 */
	private void generateRow( ToolSummaryTable table, CommissioningResults results ) {
		List<String> values = new ArrayList<String>();
		values.add( results.getAddress() );
		if( results.isConnected() ) {
			insertToolResults( values, results );
		}
		else if( ! results.isLoggedIn() ) {
			values.add( "Login failed" );
		}
		else if( results.isReserved() ){
			values.add( "Reserved" );
		}
		else{
			values.add( "Unreachable" );
		}

		table.addRow( values );
	}

	private void insertToolResults( List<String> values, CommissioningResults results ){
		values.add( results.getOperationalState() );
		// A site that is not OK shows its feedback text in place of "OK".
		values.add( results.isOK() ? "OK" : results.getFeedback() );
	}


	@Override
	public String getShortResult() {
		// Before any result arrives, the short result is "No results".
		if( myResults.size() > 0 ) {
			CommissioningResults results = myResults.get( 0 );
			return results.isOK() ? "OK" : results.getFeedback();
		}
		else{
			return "No results";
		}

	}


	@Override
	protected ToolBase getNewSingleTool() {
		return new CommissioningSingle();
	}


	@Override
	protected void updateResults( OperationResult result ) {
		// The cast requires every single-tool result to be a CommissioningResults. Repeated
		// results for one site are kept as separate rows.
		myResults.add( (CommissioningResults)result );

	}

}
