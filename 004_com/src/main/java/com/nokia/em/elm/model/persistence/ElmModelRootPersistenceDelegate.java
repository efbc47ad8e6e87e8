package com.nokia.em.elm.model.persistence;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.beans.XMLEncoder;

/**
 * Persistence delegate for <code>ElmModelRoot</code> objects.
 * 
 * The model root is re-created with the owner of the encoder as the
 * constructor argument.
 * 
 */
public class ElmModelRootPersistenceDelegate extends PersistenceDelegate {

	@Override
	protected Expression instantiate(Object o, Encoder encoder) {
		// The cast requires an XMLEncoder; any other Encoder fails with a ClassCastException. The
		// owner becomes the single constructor argument, so the root class needs a one-argument
		// public constructor.
		return new Expression(o, o.getClass(), "new",
				new Object[] { ((XMLEncoder) encoder).getOwner() });
	}

	@Override
	protected void initialize(Class<?> type, Object oldInstance,
			Object newInstance, Encoder out) {
		super.initialize(type, oldInstance, newInstance, out);

	}
}
