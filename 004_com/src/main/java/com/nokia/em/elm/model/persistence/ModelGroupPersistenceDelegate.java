package com.nokia.em.elm.model.persistence;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.beans.Statement;

import org.apache.log4j.Logger;

/**
 * Persistence delegate for <code>ModelGroupImpl</code> objects. It simply
 * persists the model group attributes (complete and available states) and
 * the model root the group belongs to.
 * 
 */
public class ModelGroupPersistenceDelegate extends PersistenceDelegate {

	@Override
	protected Expression instantiate(Object o, Encoder encoder) {
		// Groups are re-created through the public no-argument constructor; all state comes from
		// the statements written in initialize.
		return new Expression(o, o.getClass(), "new", new Object[] {});
	}

	@Override
	protected void initialize(Class<?> type, Object oldInstance,
			Object newInstance, Encoder out) {
		ModelGroupImpl oldGroup = (ModelGroupImpl) oldInstance;
		Logger.getLogger(getClass()).debug(
				"Running ModelGroupPersistenceDelegate");

		// Plain boolean setters are written before setModelRoot, so the flags are restored before
		// the group is attached to its root.
		out.writeStatement(new Statement(oldInstance, "setComplete",
				new Object[] { oldGroup.isComplete() }));
		out.writeStatement(new Statement(oldInstance, "setAvailable",
				new Object[] { oldGroup.isAvailable() }));
		out.writeStatement(new Statement(oldInstance, "setModelRoot",
				new Object[] { oldGroup.getModelRootImpl() }));
	}
}
