package com.nokia.em.elm.comm.q1.cm;

import com.nokia.em.elm.model.cm.cfgitem.CfgTable;

import java.util.List;

/**
 * Implemented by operations whose result fills a CfgTable row by row.
 */
public interface TableQ1Operation
{
	/*
	 * Return the table this operation has context for
	 */
	public CfgTable getTable();
	
	/*
	 * Return the rows for this table 
	 */
	public List<List<Object>> getRows();
}
