package com.nokia.em.elm.model.persistence;

import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelRootImpl;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.beans.Statement;
import java.beans.XMLEncoder;
import java.util.Map;
import java.util.Set;

/**
 * Persistence delegate for <code>ModelRootImpl</code> objects.
 * 
 * The model root is re-created with the owner of the encoder as the
 * constructor argument. Its model groups and model objects are persisted
 * by adding them back to the re-created root.
 * 
 */
public class ModelRootPersistenceDelegate extends PersistenceDelegate {

	@Override
	protected Expression instantiate(Object o, Encoder encoder) {
		return new Expression(o, o.getClass(), "new",
				new Object[] { ((XMLEncoder) encoder).getOwner() });
	}

	@Override
	protected void initialize(Class<?> type, Object oldInstance,
			Object newInstance, Encoder out) {
		// The default initialize runs first, so bean properties are replayed before any groups or
		// objects are added.
		super.initialize(type, oldInstance, newInstance, out);

		ModelRootImpl mr = (ModelRootImpl) oldInstance;
		Map map = mr.getModelGroupMap();

		// Groups are added before objects, so each object's setModelGroup call can refer to a
		// group the root already holds.
		for (Class key : (Set<Class>) map.keySet()) {
			out.writeStatement(new Statement(oldInstance, "addModelGroup",
					new Object[] { key, map.get(key) }));
		}

		for (ModelObjectImpl mi : mr.getObjects().values()) {
			out.writeStatement(new Statement(oldInstance, "addObject",
					 new Object[] { mi }));
		}
	}
}
