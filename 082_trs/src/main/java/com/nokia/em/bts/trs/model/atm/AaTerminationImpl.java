package com.nokia.em.bts.trs.model.atm;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ObjectIdCollection;

/**
 * The AaTermination represents an AA termination point under a VirtualChannel.
 * 
 */
public class AaTerminationImpl extends ModelObjectImpl implements AaTermination {

    /**
     * Parent virtual channel.
     */
    private VirtualChannelImpl myVirtualChannel;

    /**
     * The identifier of this termination.
     */
    private int myAaTerminationId;

    /**
     * Constructs new object.
     */
    public AaTerminationImpl() {
        // empty
    }

    /**
     * @param id
     *            the identifier
     * @param objectId
     *            the object ID of the constructed object
     * @param modelGroup
     *            the object model
     */
    public AaTerminationImpl(final int id, final Object objectId, final ModelGroupImpl modelGroup) {
        super(objectId, modelGroup);
        myAaTerminationId = id;
    }

    /**
     * @param id
     *            the identifier
     * @param objectId
     *            the object ID of the constructed object
     * @param modelGroup
     *            the object model
     * @param parent
     *            parent virtual channel
     */
    public AaTerminationImpl(final int id, final Object objectId, final ModelGroupImpl modelGroup,
                             final VirtualChannelImpl parent) {
        this(id, objectId, modelGroup);
        myVirtualChannel = parent;
    }

    /**
     * Sets parent virtual channel.
     * 
     * @param parent
     *            parent virtual channel
     */
    public void setVirtualChannelImpl(final VirtualChannel parent) {
        // The cast throws ClassCastException for a VirtualChannel that is not a
        // VirtualChannelImpl; a null parent is accepted and clears the link.
        myVirtualChannel = (VirtualChannelImpl) parent;
    }

    /**
     * Sets the identification number of this termination.
     * 
     * @param id
     *            the termination id
     */
    public void setAaTerminationIdImpl(final int id) {
        myAaTerminationId = id;
    }

    /**
     * Gets the identification number of this termination.
     * 
     * @return the termination id
     */
    @Override
    public int getAaTerminationId() {
        return myAaTerminationId;
    }

    /**
     * Sets the VC parent for this connection. PreCondition: NONE PostCondition: NONE
     * 
     * @param parent
     *            the parent virtual channel
     */
    @Override
    public void setVirtualChannel(final VirtualChannel parent) {
        // This runs before the parent changes, so an object that cannot be modified is rejected
        // with its parent left as it was.
        checkIsModifiable();
        setVirtualChannelImpl(parent);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public VirtualChannel getVirtualChannel() {
        return myVirtualChannel;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getParent() {
        return myVirtualChannel;
    }

    /**
     * {@inheritDoc}
     * 
     * @return a new instance of this object with identical attribute values.
     */
    @Override
    public ModelObject getCopy() {
        // The superclass builds the copy and must return an AaTerminationImpl for this cast to
        // work; the copy shares the same parent channel instance.
        AaTerminationImpl tmp = (AaTerminationImpl) super.getCopy();
        tmp.setVirtualChannelImpl(myVirtualChannel);
        tmp.setAaTerminationIdImpl(myAaTerminationId);
        return tmp;
    }

    /**
     * Checks whether this object contains uncommitted changes for itself (not including the possible changes for the
     * subobjects).
     * 
     * @param mo
     *            the object from where the values are used as a comparison basis
     * @return always false
     */
    @Override
    public boolean isModified(final ModelObject mo) {
        // own attributes are not checked for modifications
        return false;
    }

    /**
     * Performs object check compare.
     * 
     * @param mo
     *            the object which is compared with this
     * @return true if the parameter object is an AaTerminationImpl, false if it is null
     */
    @Override
    public boolean compare(final ModelObject mo) {
        if (null == mo) {
            return false;
        }
        // Any AaTerminationImpl counts as equal, because no own attributes are compared.
        if (mo instanceof AaTerminationImpl) {
            // own attributes are not compared
            return true;
        }
        // Any other type is a caller error and is reported by throwing, not by returning false;
        // the message text names IubTermination even though this class is AaTermination.
        throw new IllegalArgumentException("IubTermination can't be compared with " + mo.getClass().getName());
    }

    /**
     * Destroys this object by deallocating unused (associative) references and removing itself from all the other
     * associations in which it is involved. PreCondition: NONE PostCondition: All the associations of this object have
     * been deallocated.
     */
    @Override
    public void destroyImpl() {
        // The superclass cleanup runs while the parent link is still set; the link is cleared only
        // after it.
        super.destroyImpl();
        // clear own references
        myVirtualChannel = null;
    }

    /**
     * {@inheritDoc}
     * 
     * @return object state as a string
     */
    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("Parent virtual Channel: ");
        // A null parent prints "--", and the object id must be an
        // ObjectIdCollection. The second id is printed only when there are at least two, for
        // example ids [a, b] print b, otherwise "--".
        if (null != myVirtualChannel
                && 1 < ((ObjectIdCollection) myVirtualChannel.getObjectId()).getObjectIds().size()) {
            buf.append(((ObjectIdCollection) myVirtualChannel.getObjectId()).getObjectIds().get(1));
        } else {
            buf.append("--");
        }

        buf.append('\n');
        buf.append("AaTerminationId: ");
        buf.append(myAaTerminationId);
        buf.append('\n');
        buf.append("\n\n");
        buf.append(super.toString());
        return buf.toString();
    }

}
