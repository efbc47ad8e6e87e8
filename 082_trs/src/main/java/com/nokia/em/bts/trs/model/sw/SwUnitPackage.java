package com.nokia.em.bts.trs.model.sw;

import com.nokia.em.bts.trs.model.ModelObject;

/**
 * SwUnitPackage contains all the information of the one SW unit package as described in the
 * model specification.
 * 
 */
public interface SwUnitPackage extends ModelObject
{
	/** 
	 * @return unit type of SW unit package
	 */
	public abstract String getUnitType();

	
	/**
	 * @return file name of SW unit package
	 */
	public abstract String getFileName();


	/**
	 * @return version of the unit package.
	 */
	public abstract String getVersion();
	
	
	/**
	 * @return reference to the containing SW package
	 */
	public abstract SwPackage getSwPackage(); 

}
