/*
 * Models one ATM virtual channel: its VCI, AAL profile, traffic descriptor, segment-end-point,
 * frame-discard and PM flags, its parent virtual path and an optional termination object held
 * through a ModelAssociation. Each public setter calls checkIsModifiable and then its matching
 * *Impl setter, which writes the field without that check. Creating signalling, NBAP and
 * termination objects is handed to the AtmModelDataMapper of the channel's model group. Copying,
 * deep copying, comparison, change detection and destruction all work on the same fields, so a new
 * attribute needs handling in each of them.
 */
package com.nokia.em.bts.trs.model.atm;

import com.nokia.em.bts.trs.model.ModelAssociation;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ObjectIdCollection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * The implementation of {@link VirtualChannel}.
 */
public class VirtualChannelImpl extends ModelObjectImpl
        implements VirtualChannel, Comparable<VirtualChannelImpl>  {

    /***********************************************************************************************
    *                                     INSTANCE ATTRIBUTES
    ***********************************************************************************************/

    private int myVcId;
    /**
     * Parent path. getVirtualPath and getParent return it, and toString reads its id. destroyImpl
     * sets it to null.
     */
    private VirtualPathImpl myVirtualPath;
    /**
     * Null means the channel has no AAL profile, which is what hasAalProfile tests.
     */
    private ModelObjectImpl myAalProfile;
    private TrafficDescriptorImpl myTrafficDescriptor;
    private boolean myIsSegmentEndPoint;
    private boolean myIsFrameDiscardEnabled;
    /**
     * The termination is reached through an association, not a direct reference. Both the
     * association and the object it resolves to can be null, so every reader checks both.
     */
    private ModelAssociation myVcTermination = null;
    private boolean myPmEnabled;
    private boolean myPmEnabledForAal;

    /***********************************************************************************************
    *                                   INSTANCE CONSTRUCTORS
    ***********************************************************************************************/

    public VirtualChannelImpl() {
    }

    /**
     * Hands the id and group to the superclass. The group later supplies the data mapper for the
     * create methods and the group for each termination association.
     */
    public VirtualChannelImpl(Object objectId, ModelGroupImpl modelGroup) {
        super(objectId, modelGroup);
    }

    public VirtualChannelImpl(
            Object objectId,
            ModelGroupImpl modelGroup,
            VirtualPathImpl virtualPath) {
        // Chains to the two-argument constructor first, so the superclass is set up before the
        // parent path is stored.
        this(objectId, modelGroup);

        myVirtualPath = virtualPath;
    }

    /***********************************************************************************************
    *                                     INSTANCE METHODS
    ***********************************************************************************************/

    public void setAalProfileImpl(ModelObject aalProfile) {
        // The cast throws ClassCastException for any ModelObject that is not a ModelObjectImpl.
        myAalProfile = (ModelObjectImpl) aalProfile;
    }

    public void setTrafficDescriptorImpl(TrafficDescriptor trafficDescriptor) {
        // The cast throws ClassCastException if the descriptor is not a TrafficDescriptorImpl.
        myTrafficDescriptor = (TrafficDescriptorImpl) trafficDescriptor;
    }

    /**
     * Writes the same field as setSegmentEndPointImpl, so the two methods can be used
     * interchangeably.
     */
    public void setIsSegmentEndPointImpl(boolean isSegmentEndPoint) {
        myIsSegmentEndPoint = isSegmentEndPoint;
    }

    public void setFrameDiscardEnabledImpl(boolean isFrameDiscardEnabled) {
        myIsFrameDiscardEnabled = isFrameDiscardEnabled;
    }

    public void setVirtualPathImpl(VirtualPathImpl virtualPathImpl) {
        myVirtualPath = virtualPathImpl;
    }

    public void setVcTermination(ModelObjectImpl vcTerminationImpl) {
        // Replaces any earlier association with a new one bound to this channel's model group.
        myVcTermination = new ModelAssociation(vcTerminationImpl, myModelGroup);
    }

    public void setVcTermination(Object vcTerminationId) {
        // Same as the other overload, but the association is built from an object id instead of an
        // object.
        myVcTermination = new ModelAssociation(vcTerminationId, myModelGroup);
    }

    public void setVciImpl(int vdId) {
        // The parameter holds the VCI despite its name.
        myVcId = vdId;
    }

    public void setSegmentEndPointImpl(boolean vcSegmentEndPoint) {
        myIsSegmentEndPoint = vcSegmentEndPoint;
    }

    public void setPmEnabledImpl(boolean anEnabled) {
        myPmEnabled = anEnabled;
    }

    public void setPmEnabledForAalImpl(boolean anEnabled) {
        myPmEnabledForAal = anEnabled;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getVci() {
        return myVcId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setVci(int vdId) {
        // Every public setter follows this order: it checks that the object may be modified, then
        // calls the unchecked *Impl setter.
        checkIsModifiable();
        setVciImpl(vdId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public VirtualPath getVirtualPath() {
        return myVirtualPath;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setAalProfile(ModelObject aalProfile) {
        checkIsModifiable();
        setAalProfileImpl(aalProfile);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasAalProfile() {
        return null != myAalProfile;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ModelObject getAalProfile() {
        return myAalProfile;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isVcTerminated() {
        if (null != myVcTermination) {
            // A channel counts as terminated only when an association exists and it resolves to a
            // non-null object.
            return null != myVcTermination.getModelObject();
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public VcTermination getVcTermination() {
        if (null != myVcTermination) {
            // Returns the resolved object whatever its concrete type. Returns null when no
            // association exists or the association resolves to nothing.
            return (VcTermination) myVcTermination.getModelObject();
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IubTermination getIubTermination() {
        // Returns the termination only when its concrete type is IubTerminationImpl. Otherwise it
        // returns null, even if a termination of another type is attached.
        if (null != myVcTermination && myVcTermination.getModelObject() instanceof IubTerminationImpl) {
            return (IubTermination) myVcTermination.getModelObject();
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IuPsIurTermination getIuPsIurTermination() {
        // Returns null unless the attached termination is an IuPsIurTerminationImpl.
        if (null != myVcTermination && myVcTermination.getModelObject() instanceof IuPsIurTerminationImpl) {
            return (IuPsIurTermination) myVcTermination.getModelObject();
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public AaTermination getAaTermination() {
        // Returns null unless the attached termination is an AaTerminationImpl.
        if (null != myVcTermination && myVcTermination.getModelObject() instanceof AaTerminationImpl) {
            return (AaTermination) myVcTermination.getModelObject();
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setTrafficDescriptor(TrafficDescriptor trafficDescriptor) {
        checkIsModifiable();
        setTrafficDescriptorImpl(trafficDescriptor);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public TrafficDescriptor getTrafficDescriptor() {
        return myTrafficDescriptor;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setSegmentEndPoint(boolean vcSegmentEndPoint) {
        checkIsModifiable();
        setSegmentEndPointImpl(vcSegmentEndPoint);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isSegmentEndPoint() {
        return myIsSegmentEndPoint;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setFrameDiscardEnabled(boolean frameDiscardEnabled) {
        checkIsModifiable();
        setFrameDiscardEnabledImpl(frameDiscardEnabled);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isFrameDiscardEnabled() {
        return myIsFrameDiscardEnabled;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Aal2Sig createAalSig() {
        // Assumes the group's data mapper is an AtmModelDataMapper and throws ClassCastException
        // if it is not. The mapper creates the signalling object for this channel.
        AtmModelDataMapper aDataMapper =
            (AtmModelDataMapper) myModelGroup.getDataMapper();
        return aDataMapper.createAalSig(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Aal2UserPath createAal2UserPath(Aal2Sig aalSig) {
        AtmModelDataMapper aDataMapper =
            (AtmModelDataMapper) myModelGroup.getDataMapper();
        // The given signalling object must be an Aal2SigImpl, or the cast throws.
        return aDataMapper.createAal2UserPath(this, (Aal2SigImpl) aalSig);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CNbap createCNbap() {
        AtmModelDataMapper aDataMapper =
            (AtmModelDataMapper) myModelGroup.getDataMapper();
        return aDataMapper.createCNbap(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DNbap createDNbap() {
        AtmModelDataMapper aDataMapper =
            (AtmModelDataMapper) myModelGroup.getDataMapper();
        return aDataMapper.createDNbap(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IuPsIurTermination createIuPsIurTermination(Class<?> psIurInterface) {
        AtmModelDataMapper aDataMapper =
                (AtmModelDataMapper) myModelGroup.getDataMapper();
        // The interface class goes first and this channel second, which is the reverse of the
        // single-argument create methods.
        return aDataMapper.createIuPsIurTermination(psIurInterface, this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public AaTermination createAaTermination(int connectionId) {
        AtmModelDataMapper aDataMapper = (AtmModelDataMapper) myModelGroup.getDataMapper();
        return aDataMapper.createAaTermination(connectionId, this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setPmEnabled(boolean anEnabled) {
        checkIsModifiable();
        setPmEnabledImpl(anEnabled);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isPmEnabled() {
        return myPmEnabled;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setPmEnabledForAal(boolean anEnabled) {
        checkIsModifiable();
        setPmEnabledForAalImpl(anEnabled);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isPmEnabledForAal() {
        return myPmEnabledForAal;
    }

    @Override
    public void setValuesFrom(ModelObjectImpl value) {
        // Any type other than VirtualChannelImpl throws IllegalArgumentException. A null value
        // also reaches that branch and fails with NullPointerException on getClass.
        if (value instanceof VirtualChannelImpl) {
            setValuesFrom((VirtualChannelImpl) value);
        } else {
            throw new IllegalArgumentException(
                "VirtualPath can't set the values of the "
                    + value.getClass().getName());
        }
    }

    @Override
    public Object getParent() {
        // The parent in the model tree is the virtual path, which is null once the channel has
        // been destroyed.
        return myVirtualPath;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ModelObject getCopy() {
        // The superclass copy is cast back to this type. The assignments below copy references, so
        // the original and the copy share the profile, the descriptor and the parent path.
        VirtualChannelImpl vcCopy = (VirtualChannelImpl) super.getCopy();
        vcCopy.myAalProfile = myAalProfile;
        vcCopy.myIsFrameDiscardEnabled = myIsFrameDiscardEnabled;
        vcCopy.myIsSegmentEndPoint = myIsSegmentEndPoint;
        vcCopy.myTrafficDescriptor = myTrafficDescriptor;
        vcCopy.myVcId = myVcId;
        vcCopy.myVirtualPath = myVirtualPath;
        // The copy gets a new association built in the copy's own model group, not the original
        // association.
        vcCopy.setVcTermination(getVcTermination());
        vcCopy.myPmEnabled = isPmEnabled();
        vcCopy.myPmEnabledForAal = isPmEnabledForAal();
        return vcCopy;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<ModelObject> getChildCopy() {
        // The capacity is 1 because a channel has at most one termination child.
        List<ModelObject> copyList = new ArrayList<ModelObject>(1);
        if (myVcTermination != null && myVcTermination.getModelObject() != null) {
            // Deep-copies the termination itself, not just the association.
            copyList.add(myVcTermination.getModelObject().getDeepCopy());
        }
        return copyList;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ModelObject getDeepCopy() {
        // Starts from the superclass deep copy, then attaches fresh copies of the termination
        // children.
        VirtualChannelImpl vcCopy = (VirtualChannelImpl) super.getDeepCopy();
        Collection<ModelObject> aChildren =
            getChildCopy();
        Iterator<ModelObject> i = aChildren.iterator();
        VcTermination child = null;
        while (i.hasNext()) {
            child = (VcTermination) i.next();
            // Each copied termination is re-pointed to the copied channel, so it does not refer
            // back to the original.
            child.setVirtualChannel(vcCopy);
        }
        // Only the last child from the loop is attached. When there is no termination, child stays
        // null and null is passed.
        vcCopy.setVcTermination((ModelObjectImpl) child);
        return vcCopy;
    }

    @Override
    public boolean isModified(ModelObject modelObject) {
        // A null comparison target is reported as not modified.
        if (null == modelObject) {
            return false;
        }
        // Any other model type throws IllegalArgumentException rather than returning a result.
        if (modelObject instanceof VirtualChannelImpl) {
            return isModified((VirtualChannelImpl) modelObject);
        } else {
            throw new IllegalArgumentException("VirtualChannel can't be "
                + "checked for modifications against "
                + modelObject.getClass().getName());
        }
    }

    @Override
    public boolean compare(ModelObject modelObject) {
        // Null never compares equal.
        if (null == modelObject) {
            return false;
        }
        if (modelObject instanceof VirtualChannelImpl) {
            return compare((VirtualChannelImpl) modelObject);
        } else {
            throw new IllegalArgumentException("VirtualChannel can't be compared"
                + " with " + modelObject.getClass().getName());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<ModelObjectImpl> getChildren() {
        Collection<ModelObjectImpl> aChildren =
            new ArrayList<ModelObjectImpl>(1);
        // Only the three known termination implementations count as children. A termination of any
        // other type is left out here, although getVcTermination still returns it.
        if (myVcTermination != null && (myVcTermination.getModelObject() instanceof IubTerminationImpl ||
                myVcTermination.getModelObject() instanceof IuPsIurTerminationImpl ||
                myVcTermination.getModelObject() instanceof AaTerminationImpl)) {
            aChildren.add(myVcTermination.getModelObject());
        }
        return aChildren;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void destroyImpl() {
        // Calls the superclass first, then drops the references. After that the getters return
        // null and isVcTerminated returns false.
        super.destroyImpl();
        myAalProfile = null;
        myTrafficDescriptor = null;
        myVirtualPath = null;
        myVcTermination = null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("VirtualChannelImpl\n");
        sb.append("------------------------------\n");
        sb.append("VcId: ");
        sb.append(myVcId);
        sb.append('\n');
        sb.append("Parent Virtual Path: ");
        // Assumes the path id is an ObjectIdCollection and prints its second element. For example,
        // ids [a, b] print b, while a single id or a missing path prints "--".
        if (null != myVirtualPath
            && ((ObjectIdCollection) myVirtualPath.getObjectId()).getObjectIds().size() > 1) {
            sb.append(((ObjectIdCollection) myVirtualPath.getObjectId()).getObjectIds().get(1));
        } else {
            sb.append("--");
        }
        sb.append('\n');
        sb.append("TrafficDescriptor: ");
        if (null != myTrafficDescriptor) {
            sb.append(myTrafficDescriptor.getObjectId());
        } else {
            sb.append("--");
        }
        sb.append('\n');
        sb.append("AalProfile: ");
        if (null != myAalProfile) {
            sb.append(myAalProfile.getObjectId());
        } else {
            sb.append("--");
        }
        sb.append('\n');
        // Always prints "--"; no field backs this line.
        sb.append("CrossConnection: ");
        sb.append("--");
        sb.append('\n');
        sb.append("IsFrameDiscardEnabled: ");
        sb.append(myIsFrameDiscardEnabled);
        sb.append('\n');
        sb.append("IsSegmentEndPoint: ");
        sb.append(myIsSegmentEndPoint);
        sb.append('\n');
        sb.append("PmEnabled: ");
        sb.append(myPmEnabled);
        sb.append('\n');
        sb.append("PmEnabledForAal: ");
        sb.append(myPmEnabledForAal);
        sb.append('\n');
        sb.append("Termination: ");
        if (null != myVcTermination && null != myVcTermination.getModelObject()) {
            sb.append(myVcTermination.getModelObject().getObjectId());
        } else {
            sb.append("--");
        }
        sb.append('\n');
        sb.append("\n\n");
        // The superclass output follows after a blank separator.
        sb.append(super.toString());
        return sb.toString();
    }

    /**
     * Compares this object with another {@link VirtualChannelImpl}.
     *
     * @param anotherVirtualChannel The another VirtualChannelImpl object
     * @return an integer < 0 if this object is less than the another VirtualChannelImpl object,
     * zero if they are equal and an integer > 0 if this object is larger.
     */
    @Override
    public final int compareTo(VirtualChannelImpl anotherVirtualChannel) {
        // A null argument is treated as equal, so it sorts alongside this channel.
        if (null == anotherVirtualChannel) {
            return 0;
        }
        // Orders channels by VCI. For example, VCI 32 against 40 gives -8. The sign is right as
        // long as the difference fits in an int.
        return getVci() - anotherVirtualChannel.getVci();
    }

    /***********************************************************************************************
    *                                   PRIVATE INSTANCE METHODS
    ***********************************************************************************************/

    private void setValuesFrom(VirtualChannelImpl value) {
        // Copies the VCI and attribute values only: the parent path and termination of this
        // channel are left unchanged.
        super.setValuesFrom(value);
        // References are shared with the source. The casts throw if the source returns other
        // implementation types.
        myVcId = value.getVci();
        myAalProfile = (ModelObjectImpl) value.getAalProfile();
        myTrafficDescriptor = (TrafficDescriptorImpl) value.getTrafficDescriptor();
        myIsFrameDiscardEnabled = value.isFrameDiscardEnabled();
        myIsSegmentEndPoint = value.isSegmentEndPoint();
        myPmEnabled = value.isPmEnabled();
        myPmEnabledForAal = value.isPmEnabledForAal();
    }

    private boolean compare(VirtualChannelImpl modelObject) {
        // Equality covers VCI, AAL profile, traffic descriptor and both PM flags. Frame discard
        // and segment end point are not part of it.
        if (getVci() == modelObject.getVci()
            && compareAalProfiles((ModelObjectImpl) modelObject.getAalProfile())
            && compareTrafficDescriptors((TrafficDescriptorImpl) modelObject.getTrafficDescriptor())
            && isPmEnabled() == modelObject.isPmEnabled()
            && isPmEnabledForAal() == modelObject.isPmEnabledForAal()) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isModified(VirtualChannelImpl modelObject) {
        // Returns true if any checked value differs. Unlike compare, this also checks frame
        // discard, but it still skips the segment end point.
        if (isFrameDiscardEnabled() != modelObject.isFrameDiscardEnabled()
                || getVci() != modelObject.getVci()
                || !compareAalProfiles((ModelObjectImpl) modelObject.getAalProfile())
                || !compareTrafficDescriptors((TrafficDescriptorImpl) modelObject.getTrafficDescriptor())
                || isPmEnabled() != modelObject.isPmEnabled()
                || isPmEnabledForAal() != modelObject.isPmEnabledForAal()) {
            return true;
        } else {
            return false;
        }
    }

    private boolean compareAalProfiles(ModelObjectImpl value) {
        // Uses equals when both values are set. Otherwise only two nulls match: null against a
        // profile is a difference.
        if (null != myAalProfile && null != value) {
            return myAalProfile.equals(value);
        } else {
            return myAalProfile == value;
        }
    }

    private boolean compareTrafficDescriptors(TrafficDescriptorImpl value) {
        // Same rule as for profiles: equals when both are set, otherwise only two nulls match.
        if (null != myTrafficDescriptor && null != value) {
            return myTrafficDescriptor.equals(value);
        } else {
            return myTrafficDescriptor == value;
        }
    }
}
