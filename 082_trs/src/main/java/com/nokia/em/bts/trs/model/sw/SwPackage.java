package com.nokia.em.bts.trs.model.sw;

import com.nokia.em.bts.trs.model.ModelObject;

import java.util.Collection;

/**
 * SwPackage contains all the information of the one SW package as described in the
 * model specification.
 * 
 */

public interface SwPackage extends ModelObject
{
	/** 
	 * @return version of the SW Package 
	 */
	public abstract String getVersion();

	
	/**
	 * @return description of the SW package
	 */
	public abstract String getDescription();


	/**
	 * @return flag indicating that whether the SW package is active or not.
	 */
	public abstract boolean isActive();


	/**
	 * @return list of unit SW packages.
	 */
	public abstract Collection<SwUnitPackage> getSwUnitPackages();
}
