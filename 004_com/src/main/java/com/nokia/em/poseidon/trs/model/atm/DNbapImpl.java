/*
 * Models the DNBAP Iub termination, which adds a connection point id to the virtual channel link
 * inherited from IubTerminationImpl; the id defaults to 1. The public setter checks modifiability
 * before storing, while setConnectionPointIdImpl stores directly. Copying, value transfer,
 * modification check and comparison each handle this id on top of the superclass. Every one of
 * them throws IllegalArgumentException when the origin is not a DNbapImpl.
 */
package com.nokia.em.poseidon.trs.model.atm;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

public class DNbapImpl extends IubTerminationImpl implements DNbap {

 //  >>> PRIVATE DATA
    
    private int myConnectionPointId = 1;
    
 //  >>> PUBLIC CONSTRUCTORS
    
    public DNbapImpl() {
    }

    public DNbapImpl(Object objectId,
                      ModelGroupImpl modelGroupImpl) {
        
        super(objectId, modelGroupImpl);
    }

    public DNbapImpl(Object objectId,
                      ModelGroupImpl modelGroupImpl,
                      VirtualChannelImpl virtualChannel) {
        
        super(objectId, modelGroupImpl, virtualChannel);
    }

 //  >>> PUBLIC
    
    public void setConnectionPointIdImpl(int connectionPointId) {
        
        // Stores without the modifiability check that setConnectionPointId performs first.
        myConnectionPointId = connectionPointId;
    }
    
 //  >>> PUBLIC, DNbap implementation
    
    public void setConnectionPointId(int connectionPointId) {
        
        // The check runs before the store.
        checkIsModifiable();
        setConnectionPointIdImpl(connectionPointId);
    }

    public int getConnectionPointId() {
        
        return myConnectionPointId;
    }
    
 //  >>> PUBLIC, ModelObjectImpl implementation
    
    public void setValuesFrom(ModelObjectImpl origin) {
        
        if (origin instanceof DNbapImpl) {
            setValuesFrom((DNbapImpl)origin);
        } else {
            throw new IllegalArgumentException("DNbap can't set the values of the"
                    + " " + origin.getClass().getName());
        }
    }

    public Object getParent() {
        
        return super.getVirtualChannel();
    }

    public ModelObject getCopy() {
        
        // The cast relies on the superclass copy having this runtime class; the id is set on the
        // copy here.
        DNbapImpl copy = (DNbapImpl)super.getCopy();
        copy.myConnectionPointId = myConnectionPointId;
        
        return copy;
    }
    
    public boolean isModified(ModelObject origin) {
        
        // A null origin counts as unmodified rather than raising an exception.
        if (null == origin) {
            return false;
        }
        
        if (origin instanceof DNbapImpl) {
            return isModified((DNbapImpl)origin);
        }
        throw new IllegalArgumentException("DNbap can't be checked for modifications against"
                + " " + origin.getClass().getName());
    }
    
    public boolean compare(ModelObject origin) {
        
        if (null == origin) {
            return false;
        }
        
        if (origin instanceof DNbapImpl) {
            return compare((DNbapImpl)origin);
        }
        throw new IllegalArgumentException("DNbap can't be compared with"
                + " " + origin.getClass().getName());
    }
    
    public String toString() {
        
        StringBuffer buf = new StringBuffer();
        
        buf.append("DNbapImpl\n");
        buf.append("------------------------------\n");
        buf.append("ConnectionPointId: ");
        buf.append(myConnectionPointId);
        buf.append('\n');
        
        buf.append(super.toString());

        return buf.toString();
    }
    
 //  >>> PRIVATE
    
    private void setValuesFrom(DNbapImpl origin) {

        super.setValuesFrom(origin);
        
        myConnectionPointId = origin.getConnectionPointId();
    }

    /**
     * True only when the ids differ, e.g. 1 against 2 gives true and 3 against 3 gives false; the
     * virtual channel is not considered.
     */
    private boolean isModified(DNbapImpl origin) {
        
        return getConnectionPointId() != origin.getConnectionPointId();
    }

    private boolean compare(DNbapImpl origin) {
        
        // Equality rests on the id alone, so two DNbap objects on different channels but with the
        // same id compare as equal.
        return getConnectionPointId() == origin.getConnectionPointId();
    }
}
