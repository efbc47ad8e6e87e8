/*
 * Tells XMLEncoder how to write an LMModelObjectImpl. It writes a constructor call carrying the
 * group, SDN, feature id and name, licence status, in-use flag and time left, then one
 * addLicenceFile call per licence file.
 */
package com.nokia.em.elm.model.licence.fxfa.persistence;

import com.nokia.em.elm.model.licence.fxfa.LMModelObjectImpl;
import com.nokia.em.elm.model.licence.fxfa.LicenceFileDescriptor;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.beans.Statement;

public class LMModelObjectPersistenceDelegate extends PersistenceDelegate {

	@Override
	protected Expression instantiate(Object oldInstance, Encoder encoder) {
		LMModelObjectImpl obj = (LMModelObjectImpl)oldInstance;
		// The feature id is passed boxed as a Long. The argument types and order must fit a
		// constructor of the class for decoding to rebuild the object.
		return new Expression( oldInstance, oldInstance.getClass(), "new",  
				new Object[]{ obj.getModelGroup(),
				obj.getSDN(),
				Long.valueOf(obj.getFeatureId()),
				obj.getFeatureName(),
				obj.getLicenceStatus(),
				obj.isInUse(),
				obj.getTimeLeft()
				} );
	}
	
	@Override
	protected void initialize(Class<?> type, Object oldInstance, Object newInstance, Encoder encoder ) {
		super.initialize(type, oldInstance, newInstance, encoder);
		LMModelObjectImpl modelobj = (LMModelObjectImpl) oldInstance;
				
		for (LicenceFileDescriptor desc : modelobj.getLicenceFiles()) {
			encoder.writeStatement( new Statement(oldInstance, "addLicenceFile", new Object[]{desc}) );
		}
	}

}
