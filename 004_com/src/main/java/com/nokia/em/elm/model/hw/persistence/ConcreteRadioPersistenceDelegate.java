package com.nokia.em.elm.model.hw.persistence;

import com.nokia.em.elm.model.hw.AbstractRadio;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;

/**
 * Instantiation of a concrete radio model: encodes it as a call to the three-argument constructor
 * of its runtime class, taking SDN, object ID and model group in that order.
 */
public class ConcreteRadioPersistenceDelegate extends PersistenceDelegate {

	@Override
	protected Expression instantiate(Object oldInstance, Encoder out) {
		// The runtime class needs a public constructor taking these three values. Each argument,
		// the model group included, is encoded by its own delegate.
		AbstractRadio instance = (AbstractRadio) oldInstance;
		return new Expression(oldInstance, oldInstance.getClass(), "new",
				new Object[] {instance.getSDN(), instance.getObjectId(), instance.getModelGroup()});
	}
}
