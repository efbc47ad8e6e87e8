/*
 * Tells java.beans.XMLEncoder how to write an LMModelGroupFxFA: rebuild it through a four-argument
 * constructor, then restore its licences and feature capability data through setters.
 */
package com.nokia.em.elm.model.licence.fxfa.persistence;

import com.nokia.em.elm.model.licence.fxfa.LMModelGroupFxFA;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.beans.Statement;

public class LMModelGroupFxFAPersistenceDelegate extends PersistenceDelegate {

	public LMModelGroupFxFAPersistenceDelegate() {
		super();
	}


	@Override
	protected Expression instantiate(Object oldInstance, Encoder encoder) {
		LMModelGroupFxFA group = (LMModelGroupFxFA) oldInstance;
		// The arguments are subsystem id, model root and two nulls, in the constructor's parameter
		// order.
		return new Expression( oldInstance, oldInstance.getClass(), "new",  new Object[]{ 
				group.getSubSystemId(), 
				group.getModelRootImpl(), 
				null, 
				null } );
	}
	
	@Override
	protected void initialize(Class<?> type, Object oldInstance, Object newInstance, Encoder encoder ) {
		super.initialize(type, oldInstance, newInstance, encoder );
		LMModelGroupFxFA modelGroup = (LMModelGroupFxFA)oldInstance;
		
		// The superclass's property statements are written first, so these two setter calls follow
		// them in the output.
		encoder.writeStatement(new Statement(oldInstance, "setLicences", new Object[] {modelGroup.getLicences()} ));
		
		encoder.writeStatement(new Statement(oldInstance, "setFeatureCapabilitiesData", new Object[] {modelGroup.getFeatureCapabilitiesData()} ));
		
	}
	
}
