/*
 * Tells java.beans encoders how to rebuild an XLICModelObject. instantiate emits a single
 * constructor call whose nine arguments are read from the object's getters, and initialize adds
 * nothing beyond the default step.
 */
package com.nokia.em.elm.model.licence.xc.persistence;

import com.nokia.em.elm.model.licence.xc.XLICModelObject;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;

/**
 * A delegate for creating XMLEncoder statements to store XLICModelObject snapshot.
 */
public class XLICModelObjectPersistenceDelegate extends PersistenceDelegate{
    
    protected Expression instantiate(Object oldInstance, Encoder out) {

        XLICModelObject host = (XLICModelObject) oldInstance;

        // arguments matching the XLICModelObject constructor

        Object[] args = new Object[] {
            host.getModelGroup(),
            host.getMoVersion(),
            host.getLicenceIndex(),
            host.getLicenceId(),
            host.getReservedBySDN(),
            host.isInUse(),
            host.getSerialNumber(),
            host.getType(),
            host.getInformation()
        };

        // The array order must match the constructor's parameter order, because the expression is
        // replayed as a call to a constructor taking these nine values in this order.
        return new Expression(oldInstance, oldInstance.getClass(), "new", args);
    }
    
    protected void initialize(Class<?> type, Object oldInstance, Object newInstance, Encoder out) {
        
        super.initialize(type, oldInstance, newInstance, out);
    }
}
