/*
 * Base for Iub terminations that keeps the link to the owning virtual channel and reports that
 * channel as the parent. The channel can be given at construction or set later, either through the
 * checked setVirtualChannel or directly through setVirtualChannelImpl. A copy shares the same
 * channel object rather than a copy of it. destroyImpl drops the link, and toString prints one id
 * taken from the channel's id collection.
 */
package com.nokia.em.poseidon.trs.model.atm;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ObjectIdCollection;

public abstract class IubTerminationImpl extends ModelObjectImpl implements IubTermination {

 //  >>> PRIVATE DATA
    
    private VirtualChannelImpl myVirtualChannel;
    
 //  >>> PUBLIC CONSTRUCTORS
    
    public IubTerminationImpl() {
    }

    public IubTerminationImpl(Object objectId,
                              ModelGroupImpl modelGroupImpl) {
        
        super(objectId, modelGroupImpl);
    }

    public IubTerminationImpl(Object objectId,
                              ModelGroupImpl modelGroupImpl,
                              VirtualChannelImpl virtualChannel) {
        
        // Chaining to the two-argument constructor sets up the superclass state before the channel
        // is stored.
        this(objectId, modelGroupImpl);
        
        myVirtualChannel = virtualChannel;
    }

 //  >>> PUBLIC
    
    public void setVirtualChannelImpl(VirtualChannel virtualChannel) {
        
        // The argument must be a VirtualChannelImpl or null, otherwise the cast throws
        // ClassCastException.
        myVirtualChannel = (VirtualChannelImpl)virtualChannel;
    }
    
 //  >>> PUBLIC, IubTermination implementation
    
    public void setVirtualChannel(VirtualChannel virtualChannel) {
        
        checkIsModifiable();
        setVirtualChannelImpl(virtualChannel);
    }

    public VirtualChannel getVirtualChannel() {
        
        return myVirtualChannel;
    }
    
 //  >>> PUBLIC, ModelObjectImpl implementation
    
    public Object getParent() {
        
        return myVirtualChannel;
    }
    
    public ModelObject getCopy() {
        
        IubTerminationImpl copy = (IubTerminationImpl)super.getCopy();
        // Only the reference is passed, so the copy and the original point to the same channel.
        copy.setVirtualChannelImpl(myVirtualChannel);
        
        return copy;
    }
    
    public boolean isModified(ModelObject origin) {
        
        // In this base, any origin, including null, counts as unmodified; DNbapImpl overrides this
        // with an id check.
        return false;
    }
    
    public boolean compare(ModelObject origin) {
        
        if (null == origin) {
            return false;
        }
        
        // Any IubTerminationImpl counts as equal here, whatever its channel or subclass.
        if (origin instanceof IubTerminationImpl) {
            return true;
        }
        throw new IllegalArgumentException("IubTermination can't be compared with"
                + " " + origin.getClass().getName());
    }
    
    public void destroyImpl() {
        
        // The superclass is destroyed first, and then the channel link is cleared.
        super.destroyImpl();
        myVirtualChannel = null;
    }
    
    public String toString() {
        
        StringBuffer buf = new StringBuffer();
        
        buf.append("Parent virtual Channel: ");
        // Prints the second object id of the channel, index 1, if the id collection has more than
        // one entry, otherwise "--"; "--" also when no channel is set.
        if (null != myVirtualChannel
                && 1 < ((ObjectIdCollection)myVirtualChannel.getObjectId()).getObjectIds().size()) {
            // The channel's object id must be an ObjectIdCollection, or both casts throw
            // ClassCastException.
            buf.append(((ObjectIdCollection)myVirtualChannel.getObjectId()).getObjectIds().get(1));
        } else {
            buf.append("--");
        }
        buf.append('\n');
        // The blank lines separate this part from the superclass text that follows.
        buf.append("\n\n");
        buf.append(super.toString());

        return buf.toString();
    }
}
