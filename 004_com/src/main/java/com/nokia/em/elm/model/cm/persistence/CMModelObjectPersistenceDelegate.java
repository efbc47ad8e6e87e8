/*
 * Tells the java.beans encoder how to write a CMModelObjectImpl. The object is created by its
 * no-argument constructor. initialize then emits one addCfgItem statement per configuration item,
 * followed by one setter statement per scalar property, each carrying the value read from the
 * object being written.
 */
package com.nokia.em.elm.model.cm.persistence;

import com.nokia.em.elm.model.cm.CMModelObjectImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgString;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.beans.Statement;

/**
 * A persistence delegate for {@link CMModelObjectImpl}.
 */
public class CMModelObjectPersistenceDelegate extends PersistenceDelegate {
    @Override
    protected Expression instantiate(Object o, Encoder encoder) {
        return new Expression(o, o.getClass(), "new", new Object[] {});
    }

    @Override
    protected void initialize(Class<?> type, Object retired, Object newInstance, Encoder encoder) {
        // super.initialize hands the same objects to the superclass's persistence delegate first,
        // so its statements come before the ones written below.
        super.initialize(type, retired, newInstance, encoder);

        CMModelObjectImpl moImpl = (CMModelObjectImpl) retired;
        CMModelObjectImpl empty = new CMModelObjectImpl();
        CfgString dummy = new CfgString();
        dummy.setItemId("dummy");
        empty.addCfgItem(dummy);

        // Each item becomes its own addCfgItem statement, in the order getCfgItems returns them;
        // an object with no items gets no addCfgItem statement at all. The encoder writes each
        // item object as well, through whatever delegate it uses for that item's class.
        for (CfgItem item : moImpl.getCfgItems()) {
            encoder.writeStatement(new Statement(retired, "addCfgItem",
                    new Object[] { item }));
        }
        empty.setUnitTypeIdentifier("");
        encoder.writeStatement(new Statement(retired, "setUnitTypeIdentifier",
                new Object[] { moImpl.getUnitTypeIdentifier() }));
        empty.setClassName("");
        encoder.writeStatement(new Statement(retired, "setClassName",
                new Object[] { moImpl.getClassName() }));
        empty.setClassVersion("");
        encoder.writeStatement(new Statement(retired, "setClassVersion",
                new Object[] { moImpl.getClassVersion() }));
        empty.setParentUnitSdn("");
        // The parent unit SDN is read with getParentUnitSdn but written under the method name
        // setParentSDN, so on reading, a method with exactly that name is invoked with the value.
        encoder.writeStatement(new Statement(retired, "setParentSDN",
                new Object[] { moImpl.getParentUnitSdn() }));
        empty.setCategory("");
        encoder.writeStatement(new Statement(retired, "setCategory",
                new Object[] { moImpl.getCategory() }));
        empty.setTitle("");
        encoder.writeStatement(new Statement(retired, "setTitle",
                new Object[] { moImpl.getTitle() }));
        empty.setRefreshTimestamp(0);
        // The timestamp and the flags below are autoboxed into the argument array; each is
        // replayed through a single-argument setter when the object is read back.
        encoder.writeStatement(new Statement(retired, "setRefreshTimestamp",
                new Object[] { moImpl.getRefreshTimestamp() }));
        empty.setOwner("");
        encoder.writeStatement(new Statement(retired, "setOwner",
                new Object[] { moImpl.getOwner() }));
        empty.setPriority(1);
        encoder.writeStatement(new Statement(retired, "setPriority",
                new Object[] { moImpl.getPriority() }));
        empty.setRefreshed(false);
        encoder.writeStatement(new Statement(retired, "setRefreshed",
                new Object[] { moImpl.isRefreshed() }));
    }
}
