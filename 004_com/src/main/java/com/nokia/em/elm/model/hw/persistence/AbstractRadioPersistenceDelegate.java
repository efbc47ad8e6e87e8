package com.nokia.em.elm.model.hw.persistence;

import com.nokia.em.elm.model.hw.AbstractRadio;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.beans.Statement;

/**
 * Persists the radio state of a radio model: levels, transmission and the far end position.
 */
public class AbstractRadioPersistenceDelegate extends PersistenceDelegate {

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
		// The default PersistenceDelegate initialize hands on to the delegate of the superclass
		// first, so inherited state is written before the radio's own.
		super.initialize(type, oldInstance, newInstance, out);
		AbstractRadio radio = (AbstractRadio) oldInstance;
		// These statements are written every time, whatever the values, and they replay on decode
		// in this order. Primitive values are boxed for the statement arguments.
		out.writeStatement(new Statement(oldInstance, "setRxLevel", new Object[] {radio.getRxLevel()}));
		out.writeStatement(new Statement(oldInstance, "setTxLevel", new Object[] {radio.getTxLevel()}));
		out.writeStatement(new Statement(oldInstance, "setTxPower", new Object[] {radio.getTxPower()}));
		out.writeStatement(new Statement(oldInstance, "setReceiving", new Object[] {radio.isReceiving()}));
		out.writeStatement(new Statement(oldInstance, "setTransmitting", new Object[] {radio.isTransmitting()}));
		out.writeStatement(new Statement(oldInstance, "setFarEndUnit", new Object[] {radio.isFarEndUnit()}));
		out.writeStatement(new Statement(oldInstance, "setHopNumber", new Object[] {radio.getHopNumber()}));
		out.writeStatement(new Statement(oldInstance, "setFarEndFlexbusNumber", new Object[] {radio.getFarEndFlexbusNumber()}));
	}
}
