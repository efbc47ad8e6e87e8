package com.nokia.em.elm.comm.q1.cm;

import com.nokia.em.elm.model.cm.cfgitem.CfgTable;

import java.util.List;

/**
 * Shaped like TableQ1Operation, with the rows exposed as trap destinations.
 */
public interface TrapDestinationOperation
{
	/*
	 * Return the table this operation has context for
	 */
	public CfgTable getTable();
	
	/*
	 * Return the trap destination rows for this table
	 */
	public List<List<Object>> getTrapDestinations();
}
