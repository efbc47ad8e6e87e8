package com.nokia.em.elm.model.hw.persistence;

import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.beans.Statement;

/**
 * Persists the hardware model group: made again from its subsystem id and model root, then given
 * its network element and user level.
 */
public class HwModelGroupPersistenceDelegate extends PersistenceDelegate {

	@Override
	protected Expression instantiate(Object oldInstance, Encoder out) {
		// The runtime class needs a public four-argument constructor that accepts null for its
		// last two arguments.
		ElmHwModelGroupImpl group = (ElmHwModelGroupImpl) oldInstance;
		return new Expression(oldInstance, oldInstance.getClass(), "new",
				new Object[] {group.getSubSystemId(), group.getModelRootImpl(), null, null});
	}

	@Override
	protected void initialize(Class<?> type, Object oldInstance, Object newInstance, Encoder out) {
		// The network element and user level come after construction, as statements, rather than
		// as the null constructor arguments.
		super.initialize(type, oldInstance, newInstance, out);
		ElmHwModelGroupImpl group = (ElmHwModelGroupImpl) oldInstance;
		out.writeStatement(new Statement(oldInstance, "setNetworkElement", new Object[] {group.getNetworkElement()}));
		out.writeStatement(new Statement(oldInstance, "setUserLevel", new Object[] {group.getUserLevel()}));
	}
}
