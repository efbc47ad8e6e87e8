/*
 * Tells java.beans encoders such as XMLEncoder how to rebuild an LMModelGroupXC snapshot.
 * instantiate emits a constructor call from the sub-system id and model root. initialize then
 * emits setter statements that restore the feature capability data, the XLIC data and the XLIC
 * trial mode object. The encoder runs instantiate before initialize, so the setters replay on the
 * freshly built instance.
 */
package com.nokia.em.elm.model.licence.xc.persistence;

import com.nokia.em.elm.model.licence.xc.LMModelGroupXC;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.beans.Statement;

/**
 * A delegate for creating XMLEncoder statements to store model group snapshot.
 */
public class LMModelGroupXCPersistenceDelegate extends PersistenceDelegate{
    
    protected Expression instantiate(Object oldInstance, Encoder out) {

        LMModelGroupXC ls = (LMModelGroupXC) oldInstance;

        // The four values match the group constructor; the last two are written as null, so a
        // decoded group is built without them.
        Object[] args = new Object[] {ls.getSubSystemId(), ls.getModelRootImpl(), null, null};
        return new Expression(oldInstance, oldInstance.getClass(), "new", args);
    }
    
    protected void initialize(Class<?> type, Object oldInstance, Object newInstance, Encoder out) {
        // The default step runs first, so any statements from the superclass's delegate come
        // before the three setters below.
        super.initialize(type, oldInstance, newInstance, out);
        
        LMModelGroupXC ls = (LMModelGroupXC) oldInstance;

        // Add all neccesary setters for encoded statements

        Statement setterStatement = new Statement(oldInstance, "setFeatureCapabilitiesData",
            new Object[] {ls.getFeatureCapabilitiesData()});
        out.writeStatement(setterStatement);
        
        setterStatement = new Statement(oldInstance, "setXLICData",
            new Object[] {ls.getXLICData()});
        out.writeStatement(setterStatement);
        
        setterStatement = new Statement(oldInstance, "setXLICTrialModeMo",
            new Object[] {ls.getXLICTrialModeMo()});
        out.writeStatement(setterStatement);

    }
}
