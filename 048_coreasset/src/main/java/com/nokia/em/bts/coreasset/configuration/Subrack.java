package com.nokia.em.bts.coreasset.configuration;

/**
 * <p>
 * 	Container object that holds the product type of a base station.
 * </p>
 */
public abstract interface Subrack
	extends BTSConfigObject
{
	/**
	 * Product type constants that getProductType may be compared with.
	 */
	public static final String AMIA = "AMIA";
	public static final String AMOC = "AMOC";

	public abstract String getProductType();
}
