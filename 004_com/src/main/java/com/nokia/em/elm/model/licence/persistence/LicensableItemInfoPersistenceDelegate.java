/*
 * Tells XMLEncoder how to write a LicensableItemInfo: a constructor taking only the item name,
 * then one addLicensableValue statement per licensable value.
 */
package com.nokia.em.elm.model.licence.persistence;

import com.nokia.em.elm.model.licence.LicensableItemInfo;
import com.nokia.em.elm.model.licence.LicensableValue;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.beans.Statement;

import org.apache.log4j.Logger;

public class LicensableItemInfoPersistenceDelegate extends PersistenceDelegate {

	public LicensableItemInfoPersistenceDelegate() {
		super();
	}
	
	@Override
	protected Expression instantiate(Object oldInstance, Encoder encoder) {
		Logger.getLogger(getClass()).error( "Instantiating 1" );
		
		LicensableItemInfo expr = (LicensableItemInfo) oldInstance;
		// create constructor
		return new Expression( oldInstance, oldInstance.getClass(), "new", 
				new Object[] { expr.getItemName() } );
	}
	
	@Override
	public void writeObject(Object oldInstance, Encoder encoder) {
		// Only defers to the superclass's writeObject, so behaviour is unchanged.
		super.writeObject(oldInstance, encoder);
	}
	
	@Override
	protected void initialize(Class<?> type, Object oldInstance, Object newInstance, Encoder encoder ) {
		// super.initialize is not called here, so the default mechanism writes no property
		// statements. The item's values are restored only through the addLicensableValue calls
		// below.
		LicensableItemInfo expr = (LicensableItemInfo) oldInstance;
		for( LicensableValue toBeEncoded : expr.getLicensableValues() ) {
			encoder.writeStatement( new Statement(oldInstance, "addLicensableValue", new Object[] { toBeEncoded } ) );
		}
	}


}
