package com.nokia.em.elm.model.hw.persistence;

import com.nokia.em.elm.model.hw.ElmNetworkElementImpl;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.elm.model.hw.RadioLink;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.beans.Statement;

/**
 * Persists a network element's operation mode, units and radio links. The mode is restored
 * directly, without the link rebuild a mode change makes, because the links are restored after it.
 */
public class ElmNetworkElementPersistenceDelegate extends PersistenceDelegate {

	/**
	 * Made through the public no-argument constructor of the runtime class when no more specific
	 * delegate is registered for it.
	 */
	@Override
	protected Expression instantiate(Object oldInstance, Encoder out) {
		return new Expression(oldInstance, oldInstance.getClass(), "new", new Object[] {});
	}

	@Override
	protected void initialize(Class<?> type, Object oldInstance, Object newInstance, Encoder out) {
		// Superclass delegates write their statements before the ones below.
		super.initialize(type, oldInstance, newInstance, out);
		ElmNetworkElementImpl element = (ElmNetworkElementImpl) oldInstance;
		// Statements replay in the order written: the mode is set before any unit, and all units
		// are added before any link.
		out.writeStatement(new Statement(oldInstance, "setOperationMode_direct", new Object[] {element.getOperationMode()}));
		// Units and links are re-added one at a time in their current order, each encoded through
		// its own delegate.
		for (ElmUnit unit : element.getUnits()) {
			out.writeStatement(new Statement(oldInstance, "addUnit", new Object[] {unit}));
		}
		for (RadioLink link : element.getLinks()) {
			out.writeStatement(new Statement(oldInstance, "addLink", new Object[] {link}));
		}
	}
}
