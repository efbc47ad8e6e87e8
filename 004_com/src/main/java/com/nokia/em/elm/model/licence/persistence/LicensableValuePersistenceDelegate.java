/*
 * Tells XMLEncoder how to write a LicensableValue: a no-argument constructor, then setValue and
 * setInUse with the current value and in-use flag.
 */
package com.nokia.em.elm.model.licence.persistence;

import com.nokia.em.elm.model.licence.LicensableValue;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.beans.Statement;

import org.apache.log4j.Logger;

public class LicensableValuePersistenceDelegate extends PersistenceDelegate {

	
	@Override
	protected Expression instantiate(Object oldInstance, Encoder encoder) {
		Logger.getLogger(getClass()).error( "Instantiating 2" );
		return new Expression( oldInstance, oldInstance.getClass(), "new", new Object[] { } );
	}
	
	@Override
	public void writeObject(Object oldInstance, Encoder encoder) {
		super.writeObject(oldInstance, encoder);
	}
	
	@Override
	protected void initialize(Class<?> type, Object oldInstance, Object newInstance, Encoder encoder ) {
		// Only these two properties are written; super.initialize is not called, so this delegate
		// emits no other state.
		LicensableValue expr = (LicensableValue) oldInstance;
		encoder.writeStatement( new Statement( oldInstance, "setValue", new Object[] { expr.getValue() } ) );
		encoder.writeStatement( new Statement( oldInstance, "setInUse", new Object[] { expr.isInUse() } ) );
	}

}
