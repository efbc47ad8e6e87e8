package com.nokia.em.elm.model.hw.persistence;

import com.nokia.em.elm.model.hw.RadioLinkImpl;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.beans.Statement;
import java.util.Map;

/**
 * Persists a radio link: made again from its model group and SDN, then given its operation mode,
 * the units at its positions and its status.
 */
public class RadioLinkPersistenceDelegate extends PersistenceDelegate {

	@Override
	protected Expression instantiate(Object oldInstance, Encoder out) {
		RadioLinkImpl link = (RadioLinkImpl) oldInstance;
		// The class needs a public constructor taking the model group and the SDN in this order,
		// since the decoder calls "new" with exactly these two arguments.
		return new Expression(oldInstance, oldInstance.getClass(), "new",
				new Object[] {link.getModelGroup(), link.getLinkSDN()});
	}

	@Override
	protected void initialize(Class<?> type, Object oldInstance, Object newInstance, Encoder out) {
		// Lets the superclass's delegate write its statements first, so the statements below
		// replay after them.
		super.initialize(type, oldInstance, newInstance, out);
		RadioLinkImpl link = (RadioLinkImpl) oldInstance;
		// Statements replay in the order written: the operation mode first, then one setUnit per
		// map entry, and the link status last.
		out.writeStatement(new Statement(oldInstance, "setOperationMode", new Object[] {link.getOperationMode()}));
		for (Map.Entry<Integer, String> unit : link.getSdnMap().entrySet()) {
			out.writeStatement(new Statement(oldInstance, "setUnit", new Object[] {unit.getKey(), unit.getValue()}));
		}
		out.writeStatement(new Statement(oldInstance, "setLinkStatus", new Object[] {link.getLinkStatus()}));
	}
}
