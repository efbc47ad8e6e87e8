/*
 * Holds the data of a passive unit in five string fields set only by the constructor; the class
 * has no setters. The constants name a list and the parameter keys of its items; productCode has
 * no matching key constant here.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

public class PassiveUnitBean
{
	// ListBean entries
	public static final String PASS_UNIT_LIST = "passUnitList";

	// ListItemBean parameters
	public static final String COMMENT = "comment";
	public static final String NAME = "name";
	public static final String SER_NUM = "serNum";
	public static final String VERSION = "version";

	private String myName;
	private String myComment;
	private String myVersion;
	private String myProductCode;
	private String mySerialNumber;

	public PassiveUnitBean(String name, String comment, String version, String productCode, String serialNumber)
	{
		myName = name;
		myComment = comment;
		myVersion = version;
		myProductCode = productCode;
		mySerialNumber = serialNumber;
	}

	/**
	 * Every field stays null.
	 */
	public PassiveUnitBean()
	{
		// EMPTY
	}

	public String getName()
	{
		return myName;
	}

	public String getComment()
	{
		return myComment;
	}

	public String getVersion()
	{
		return myVersion;
	}

	public String getProductCode()
	{
		return myProductCode;
	}

	public String getSerialNumber()
	{
		return mySerialNumber;
	}
}
