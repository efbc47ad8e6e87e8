package com.nokia.em.elm.model.hw.persistence;

import com.nokia.em.elm.model.hw.ElmUnitImpl;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.beans.Statement;

/**
 * Persists the state of a unit model: versions, serial number, presence, installation, configured
 * type and status. The identity comes from the concrete class's delegate.
 */
public class ElmUnitPersistenceDelegate extends PersistenceDelegate {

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
		// Superclass delegates write their statements first. The unit's own state follows through
		// the Impl setters, whatever the values.
		super.initialize(type, oldInstance, newInstance, out);
		ElmUnitImpl unit = (ElmUnitImpl) oldInstance;
		out.writeStatement(new Statement(oldInstance, "setHwVersionImpl", new Object[] {unit.getHwVersion()}));
		out.writeStatement(new Statement(oldInstance, "setSwVersionImpl", new Object[] {unit.getSwVersion()}));
		out.writeStatement(new Statement(oldInstance, "setSerialNumberImpl", new Object[] {unit.getSerialNumber()}));
		// Presence is stored inverted: a present unit is written as setMissing(false), a missing
		// one as setMissing(true).
		out.writeStatement(new Statement(oldInstance, "setMissing", new Object[] {!unit.isPresent()}));
		out.writeStatement(new Statement(oldInstance, "setInstalled", new Object[] {unit.isInstalled()}));
		out.writeStatement(new Statement(oldInstance, "setConfiguredTypeImpl", new Object[] {unit.getConfiguredType()}));
		out.writeStatement(new Statement(oldInstance, "setStatus", new Object[] {unit.getStatus()}));
	}
}
