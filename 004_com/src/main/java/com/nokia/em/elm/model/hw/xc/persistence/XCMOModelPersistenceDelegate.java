/*
 * Tells java.beans encoding to rebuild an ElmUnitImpl through a "new" expression on its own class,
 * passing its SDN, type name, object ID and model group, so decoding calls that four-argument
 * constructor.
 */
package com.nokia.em.elm.model.hw.xc.persistence;

import com.nokia.em.elm.model.hw.ElmUnitImpl;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;

/**
 * Instantiation of XCMO model.
 */
public class XCMOModelPersistenceDelegate extends PersistenceDelegate {
	public XCMOModelPersistenceDelegate() {
	}
	
	@Override
	protected Expression instantiate(Object oldInstance, Encoder out) {
		// Any instance that is not an ElmUnitImpl fails this cast with ClassCastException.
		ElmUnitImpl instance = (ElmUnitImpl) oldInstance;
	 return new Expression(oldInstance, oldInstance.getClass(), "new",
				 new Object[] {instance.getSDN(),instance.getTypeName(), instance.getObjectId(), instance.getModelGroup()} );
	}
}
