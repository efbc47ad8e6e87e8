/*
 * Encodes an AbstractRadio as a "new" expression on its own class with SDN, type name, object ID
 * and model group, so decoding rebuilds it through that four-argument constructor.
 */
package com.nokia.em.elm.model.hw.xc.persistence;

import com.nokia.em.elm.model.hw.AbstractRadio;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;

/**
 * Instantiation of XCOU model.
 */
public class XCOUModelPersistenceDelegate extends PersistenceDelegate {
	public XCOUModelPersistenceDelegate() {
	}
	
	@Override
	protected Expression instantiate(Object oldInstance, Encoder out) {
		// Instances that are not AbstractRadio fail this cast with ClassCastException.
		AbstractRadio instance = (AbstractRadio) oldInstance;
	 return new Expression(oldInstance, oldInstance.getClass(), "new",
				 new Object[] {instance.getSDN(),instance.getTypeName(), instance.getObjectId(), instance.getModelGroup()} );
	}
}
