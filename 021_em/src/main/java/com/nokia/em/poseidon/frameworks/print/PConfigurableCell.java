package com.nokia.em.poseidon.frameworks.print;

/**
 * <code>PConfigurableCell</code> is a cell value with an alignment for use in a print table.
 */
public class PConfigurableCell
{
	
	private String myValue;
	private int myAlignment;
	
	
	/**
	 * The alignment is kept as a plain int and not checked here.
	 */
	public PConfigurableCell(String aValue, int anAlignment)
	{
		myValue = aValue;
		myAlignment = anAlignment;
	}
	

	public String getValue()
	{
		return myValue;
	}

	
	public void setValue(String aValue)
	{
		myValue = aValue;
	}

	
	public int getAlignment()
	{
		return myAlignment;
	}

	
	public void setAlignmet(int anAlignment)
	{
		myAlignment = anAlignment;
	}
	
	
	/**
	 * Returns the raw value, so a null value gives null.
	 */
	public String toString()
	{
		return myValue;
	}
}
