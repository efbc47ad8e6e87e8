/*
 * Runs ReadTrapDestinationsQ1Command as a read model operation for a configuration table and
 * exposes the command's result as table rows. getTrapDestinations and getRows both return the same
 * response, cast to a list of rows.
 */
package com.nokia.em.elm.comm.q1.cm;

import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

import java.util.List;

public class ReadTrapDestinationsQ1Operation
	extends
		Q1ModelOperationEx
	implements
		TableQ1Operation
{
	private CfgTable table;

	/**
	 * Ctor
	 */
	public ReadTrapDestinationsQ1Operation(final ModelGroupImpl parent,
										   final CfgItemImpl table)
	{
		super(parent, table.getObjectId(), OPER_TYPE_READ, new ReadTrapDestinationsQ1Command(), null);
		getProgress().setPredictable(false);
		getProgress().setOperation("Refreshing " + table.getLabel());

		// The item passed in must be a CfgTable; any other CfgItemImpl throws ClassCastException
		// here, after the superclass has already been constructed.
		this.table = (CfgTable) table;
	}
	
	/**
	 * Convenience method to get the trap destinations in response
	 * 
	 * @return List<List<Object>>
	 */
	public List<List<Object>> getTrapDestinations()
	{
		return (List<List<Object>>) getResponse();
	}
	
	/**
	 * {@inheritDoc}
	 */
	public CfgTable getTable()
	{
		return table;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public List<List<Object>> getRows()
	{
		return (List<List<Object>>) getResponse();
	}
}
