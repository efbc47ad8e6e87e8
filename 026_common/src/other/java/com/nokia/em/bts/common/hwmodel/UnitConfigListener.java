/*
 * Callbacks for DefaultSnapshot configurations that are added or removed, each with a variant that
 * also passes an int order value.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.coreasset.configuration.DefaultSnapshot;

public interface UnitConfigListener {

	public void onConfigAdded(DefaultSnapshot oConfig);
	
	public void onConfigRemoved(DefaultSnapshot oConfig);
	
	public void onConfigAddedAt(DefaultSnapshot oConfig, int iOrder);
	
	public void onConfigRemovedAt(DefaultSnapshot oConfig, int iOrder);
	
}
