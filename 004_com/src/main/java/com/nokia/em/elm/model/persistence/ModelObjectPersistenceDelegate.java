/*
 * Encodes a ModelObjectImpl for a java.beans encoder as a no-argument constructor call followed by
 * statements that restore its object ID, its model group and its flag states. The decoder runs
 * these statements in the order they are written.
 */
package com.nokia.em.elm.model.persistence;

import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.beans.Statement;

/**
 * Persistence delegate for <code>ModelObjectImpl</code> objects.
 * 
 * It persists the object ID and parent model group for all model objects,
 * as well as their copy, deleted and destroyed states.
 * 
 */
public class ModelObjectPersistenceDelegate extends PersistenceDelegate {

	@Override
	protected Expression instantiate(Object object, Encoder out) {
		return new Expression(object, object.getClass(), "new", new Object[] {});
	}

	@Override
	protected void initialize(Class<?> type, Object oldInstance,
			Object newInstance, Encoder out) {
		
		ModelObjectImpl modelObject = (ModelObjectImpl) oldInstance;
		out.writeStatement(new Statement(oldInstance, "setObjectId",
				new Object[] { modelObject.getObjectId() }));
		out.writeStatement(new Statement(oldInstance, "setModelGroup",
				new Object[] { modelObject.getModelGroup() }));
		
		// Each flag gets a statement only in one case. The copy flags are cleared when the source
		// lacks them, and deleteImpl and destroyImpl are called when the source has those states.
		// Otherwise nothing is written for that flag.
		if(!modelObject.isCopy()) {
			out.writeStatement(new Statement(oldInstance, "clearCopyFlag", new Object [] {}));
		}		
		if(!modelObject.isDeepCopy()) {
			out.writeStatement(new Statement(oldInstance, "clearDeepCopyFlag", new Object [] {}));
		}		
		if(modelObject.isDeleted()) {
			out.writeStatement(new Statement(oldInstance, "deleteImpl", new Object [] {}));
		}		
		if(modelObject.isDestroyed()) {
			out.writeStatement(new Statement(oldInstance, "destroyImpl", new Object [] {}));
		}
	}
}
