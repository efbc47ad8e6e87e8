package com.nokia.em.bts.trs.model.atm;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ObjectIdCollection;

/**
 * Represents the abstract implementation of the Iu-PS and Iur termination.
 *
 */
public abstract class IuPsIurTerminationImpl extends ModelObjectImpl implements IuPsIurTermination{

    /**
     * Represents the association to an Atm VC.
     */
    private VirtualChannelImpl myVirtualChannel;

    /**
     * Constructor of class.
     */
    public IuPsIurTerminationImpl() {
        super();
    }

    /**
     * Constructor of class.
     * @param objectId The identity this object will get.
     * @param modelGroup The model group this object will belong to.
     */
    public IuPsIurTerminationImpl(Object objectId, ModelGroupImpl modelGroup) {
        super(objectId, modelGroup);
    }

    /**
     * Constructor of class.
     * @param objectId The identity this object will get.
     * @param modelGroup The model group this object will belong to.
     * @param virtualChannelImpl implementation of the virtual channel
     */
    public IuPsIurTerminationImpl(
            Object objectId,
            ModelGroupImpl modelGroup,
            VirtualChannelImpl virtualChannelImpl) {
        // Delegates so the identity and group are set before the channel is attached.
        this(objectId, modelGroup);
        this.myVirtualChannel = virtualChannelImpl;
    }

    /**
     * Implementation method to set the virtual channel.
     * @param virtualChannel The model object representing
     * the ATM virtual channel.
     */
    public void setVirtualChannelImpl(VirtualChannel virtualChannel) {
        // Bypasses the modifiable check; the cast throws ClassCastException for any other
        // VirtualChannel implementation, while null is accepted.
        myVirtualChannel = (VirtualChannelImpl)virtualChannel;
    }

    /**
     * This method sets the given virtual channel to the object.
     * @param virtualChannel A reference to the virtual channel.
     */
    public void setVirtualChannel(VirtualChannel virtualChannel) {
        // Refuses the change first when the object may not be modified, so the channel is only
        // replaced after that check.
        checkIsModifiable();
        setVirtualChannelImpl(virtualChannel);
    }

    /**
     * This method returns the represented virtual channel.
     * @return A reference to the represented virtual channel. <br/>
     * null if it's not set.
     */
    public VirtualChannel getVirtualChannel() {
        return myVirtualChannel;
    }

    /**
     * This method returns the virtual channel as the parent IdentityObject
     * of this object.
     * @return The Identity of the virtual channel.
     */
    public Object getParent() {
        // The virtual channel serves as the parent in the identity tree, so the parent is null
        // until a channel is set.
        return myVirtualChannel;
    }

    /**
     * This method returns a copy of the object, including the virtual channel.
     * @return A copy of the object.
     */
    public ModelObject getCopy() {
        // The copy shares the same channel instance rather than a copy of it.
        IuPsIurTerminationImpl newIuPsIurTermination = (IuPsIurTerminationImpl) super.getCopy();
        newIuPsIurTermination.setVirtualChannelImpl(myVirtualChannel);
        return newIuPsIurTermination;
    }

    /**
     * Destroys the object and releases the virtual channel reference.
     */
    public void destroyImpl() {
        // The base cleanup runs first, then the channel reference is dropped, so getParent returns
        // null afterwards.
        super.destroyImpl();
        myVirtualChannel = null;
    }

    /**
     * <p>
     * this method is toString() for IuPsIurTerminationImpl.
     * @uml.property  name="IuPsIurTermination"
     */
    public String toString() {

        StringBuffer str = new StringBuffer();

        str.append("Parent virtual Channel: ");
        // The channel id must be an ObjectIdCollection; the second id is shown only when there are
        // at least two, for example ids [a, b] print "b", and a single id prints "--". A null
        // channel also prints "--".
        if (null != myVirtualChannel
                && 1 < ((ObjectIdCollection)myVirtualChannel.getObjectId()).getObjectIds().size()) {
            str.append(((ObjectIdCollection)myVirtualChannel.getObjectId()).getObjectIds().get(1));
        } else {
            str.append("--");
        }
        str.append('\n');

        str.append("\n\n");
        str.append(super.toString());
        return str.toString();
    }
}
