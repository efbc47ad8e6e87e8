/*
 * Contract for a counter that hands out successive numbers for a table column, with links to its
 * table and column and a hidden flag.
 */
package com.nokia.em.elm.model.cm.cfgitem;

public interface Sequence{

	final static long DEFAULT_FIRST_NUMBER = 0;
	
	public long getNextValue();
	public long getFirstNumber();

	public void setCurrentValue(long number);
	public long getCurrentValue();
	public void setTable(CfgTable table);
	public CfgTable getTable();
	
	public Column getColumn();
	public void setColumn(Column column);
	
	public boolean isHidden();
	public void setHidden(boolean hidden);
}
