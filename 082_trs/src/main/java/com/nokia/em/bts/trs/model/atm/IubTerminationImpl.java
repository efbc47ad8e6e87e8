package com.nokia.em.bts.trs.model.atm;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ObjectIdCollection;

/**
 * A model object class, which represents the Iub termination.
 *
 */
public abstract class IubTerminationImpl extends ModelObjectImpl
implements IubTermination {

    /**
     * Represents the association to an Atm VC.
     */
    private VirtualChannelImpl myVirtualChannel;

    /**
     * Constructor of class.
     */
    public IubTerminationImpl() {
        super();
    }

    /**
     * Constructor of class.
     *
     * @param objectId
     *            The identity this object will get.
     * @param modelGroup
     *            The model group this object will belong to.
     */
    public IubTerminationImpl(Object objectId, ModelGroupImpl modelGroup) {
        super(objectId, modelGroup);
    }

    /**
     * Constructor of class.
     *
     * @param objectId
     *            The identity this object will get.
     * @param modelGroup
     *            The model group this object will belong to.
     * @param virtualChannel
     *            The parent virtual channel.
     */
    public IubTerminationImpl(Object objectId, ModelGroupImpl modelGroup, VirtualChannelImpl virtualChannel) {
        // Delegates so the identity and group are set before the channel is attached.
        this(objectId, modelGroup);
        this.myVirtualChannel = virtualChannel;
    }

    /**
     * Implementation method to set the virtual channel.
     *
     * @param virtualChannel
     *            The model object representing the ATM virtual channel.
     */
    public void setVirtualChannelImpl(VirtualChannel virtualChannel) {
        // No modifiable check here; the cast accepts only VirtualChannelImpl or null.
        myVirtualChannel = (VirtualChannelImpl)virtualChannel;
    }

    /**
     * This method sets the given virtual channel to the object.
     *
     * @param virtualChannel
     *            A reference to the virtual channel.
     */
    public void setVirtualChannel(VirtualChannel virtualChannel) {
        // Refuses the change first when the object may not be modified.
        checkIsModifiable();
        setVirtualChannelImpl(virtualChannel);
    }

    /**
     * This method returns the represented virtual channel.
     *
     * @return A reference to the represented virtual channel. <br/>
     *         null if it's not set.
     */
    public VirtualChannel getVirtualChannel() {
        return myVirtualChannel;
    }

    /**
     * This method returns the virtual channel as the parent IdentityObject of
     * this object.
     *
     * @return The Identity of the virtual channel.
     */
    public Object getParent() {
        return myVirtualChannel;
    }

    /**
     * This method returns a copy of the object, including the virtual
     * channel.
     *
     * @return A copy of the object.
     */
    public ModelObject getCopy() {
        // The copy shares the same channel instance.
        IubTerminationImpl newIubTermination = (IubTerminationImpl)super.getCopy();
        newIubTermination.setVirtualChannelImpl(myVirtualChannel);
        return newIubTermination;
    }

    /**
     * <p>
     * The Iub termination has no modifiable attributes.
     *
     * @param modelObject
     *            used for comparing.
     * @return always false.
     * @see com.nokia.em.bts.trs.model.ModelObject#isModified(ModelObject)
     * @uml.property name="isModified"
     */
    public boolean isModified(ModelObject modelObject) {
        return false;
    }

    /**
     * <p>
     * This method compare the IubTerminationImpl with the given modelObject.
     *
     * @param modelObject
     *            The model object to compare to.
     * @return True, if the given object is an Iub termination, false if it
     *         is null.
     * @see com.nokia.em.bts.trs.model.ModelObject#compare(ModelObject)
     * @uml.property name="compare"
     */
    public boolean compare(ModelObject modelObject) {
        if (null == modelObject) {
            return false;
        }
        // Any two Iub terminations are equal because there is no attribute to compare.
        if (modelObject instanceof IubTerminationImpl) {
            return true;
        }
        throw new IllegalArgumentException("IubTermination can't be"
                + " compared with " + modelObject.getClass().getName());
    }

    /**
     * Destroys the object and releases the virtual channel reference.
     */
    public void destroyImpl() {
        // The base cleanup runs first, then the parent reference is released.
        super.destroyImpl();
        myVirtualChannel = null;
    }

    /**
     * this method is toString() for IubTerminationImpl.
     *
     * @uml.property name="IubTermination"
     */
    public String toString() {

        StringBuffer str = new StringBuffer();

        str.append("Parent virtual Channel: ");
        // Shows the second id of the channel's ObjectIdCollection when one exists, otherwise "--";
        // a null channel also shows "--".
        if (null != myVirtualChannel && 1 < ((ObjectIdCollection)myVirtualChannel.getObjectId())
                .getObjectIds().size()) {
            str.append(((ObjectIdCollection)myVirtualChannel.getObjectId())
                    .getObjectIds().get(1));
        } else {
            str.append("--");
        }
        str.append('\n');

        str.append("\n\n");
        str.append(super.toString());
        return str.toString();
    }
}
