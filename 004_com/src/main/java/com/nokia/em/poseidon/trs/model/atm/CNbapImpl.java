/*
 * Models the CNBAP Iub termination, which has no fields of its own: the virtual channel link and
 * copying come from IubTerminationImpl. setValuesFrom and compare accept only CNbapImpl origins
 * and throw IllegalArgumentException for any other type, such as a DNbapImpl. Any two CNbap
 * objects compare as equal, and isModified always reports false.
 */
package com.nokia.em.poseidon.trs.model.atm;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

public class CNbapImpl extends IubTerminationImpl implements CNbap {

 //  >>> PUBLIC CONSTRUCTORS
    
    public CNbapImpl() {
    }

    public CNbapImpl(Object objectId, ModelGroupImpl modelGroupImpl) {
        
        super(objectId, modelGroupImpl);
    }

    public CNbapImpl(Object objectId, ModelGroupImpl modelGroupImpl,
                     VirtualChannelImpl virtualChannel) {
        
        super(objectId, modelGroupImpl, virtualChannel);
    }

 //  >>> PUBLIC, ModelObjectImpl implementation
    
    public void setValuesFrom(ModelObjectImpl origin) {
        
        // The private typed overload does the copy, which here is just the superclass's values.
        if (origin instanceof CNbapImpl) {
            setValuesFrom((CNbapImpl)origin);
        } else {
            throw new IllegalArgumentException("CNbap can't set the values of the"
                    + " " + origin.getClass().getName());
        }
    }

    public Object getParent() {
        
        return super.getVirtualChannel();
    }
    
    public ModelObject getCopy() {
        
        return super.getCopy();
    }
    
    public boolean isModified(ModelObject origin) {
        
        return false;
    }
    
    public boolean compare(ModelObject origin) {
        
        // Null is handled before the type check, so it yields false instead of an exception.
        if (null == origin) {
            return false;
        }
        
        if (origin instanceof CNbapImpl) {
            return true;
        }
        throw new IllegalArgumentException("CNbap can't be compared with"
                + " " + origin.getClass().getName());
    }
    
    public String toString() {
        
        StringBuffer buf = new StringBuffer();
        
        buf.append("CNbapImpl\n");
        buf.append("------------------------------\n");
        
        buf.append(super.toString());

        return buf.toString();
    }
    
 //  >>> PRIVATE
    
    private void setValuesFrom(CNbapImpl origin) {

        super.setValuesFrom(origin);
    }
}
