/*
 * Tells the java.beans encoder how to write an AbstractCMModelGroup. The group is rebuilt through
 * its four-argument constructor, and its model data is restored afterwards by a separate setter
 * statement.
 */
package com.nokia.em.elm.model.cm.persistence;

import com.nokia.em.elm.model.cm.AbstractCMModelGroup;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.beans.Statement;

/**
 * A persistence delegate for {@link AbstractCMModelGroup}.
 */
public class AbstractCMModelGroupPersistenceDelegate extends PersistenceDelegate {

    @Override
    protected Expression instantiate(Object o, Encoder encoder) {
        AbstractCMModelGroup CM = (AbstractCMModelGroup) o;
        // Only the subsystem id and the model root go into the constructor; the last two
        // constructor arguments are always written as null.
        return new Expression(o, o.getClass(), "new", new Object[] {CM.getSubSystemId(),
                CM.getModelRootImpl(), null, null });
    }

    @Override
    protected void initialize(Class<?> type, Object retired, Object newInstance, Encoder encoder) {
        super.initialize(type, retired, newInstance, encoder);
        AbstractCMModelGroup CM = (AbstractCMModelGroup) retired;
        encoder.writeStatement(new Statement(retired, "setModelData",
                new Object[] { CM.getModelData() }));
    }
}
