/*
 * Holds one virtual channel's state: its VCI, its owning virtual path, AAL profile and traffic
 * descriptor references, several flags, and an association to its termination object. Each
 * property has a setXxxImpl setter that writes the field directly and a setXxx setter that first
 * calls checkIsModifiable. Copy, comparison and modification hooks from ModelObjectImpl narrow
 * their argument to VirtualChannelImpl and hand off to private overloads. Child signalling and
 * path objects are created through the group's data mapper, and channels order themselves by VCI.
 */
package com.nokia.em.poseidon.trs.model.atm;

import com.nokia.em.poseidon.trs.model.ModelAssociation;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ObjectIdCollection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * VirtualChannel represents a logical channel on given virtual path.
 *
 */
public class VirtualChannelImpl extends ModelObjectImpl
                                implements VirtualChannel, Comparable {

    //
    // Private members
    //
	private int myVcId;

    /**
     * Owning path, returned by getParent. It stays null after the two-argument constructor until
     * setVirtualPathImpl is called, and destroyImpl clears it.
     */
    private VirtualPathImpl myVirtualPath;
    /**
     * Kept only as a reference. compareAalProfiles checks it with equals, and copies share the
     * same instance.
     */
    private ModelObjectImpl myAalProfile;
    private TrafficDescriptorImpl myTrafficDescriptor;

    /**
     * Stays null until a setVcTermination overload runs, and even then the wrapped object may be
     * null. For that reason isVcTerminated, getIubTermination, getChildren and toString check both
     * levels.
     */
    private ModelAssociation myVcTermination = null;

    private boolean myIsSegmentEndPoint;
    private boolean myIsFrameDiscardEnabled;

    private boolean myPmEnabled;
    private boolean myPmEnabledForAal;

    //
    // Constructors
    //

    public VirtualChannelImpl() {}

    /**
     * Leaves the virtual path null; the three-argument constructor chains here and then sets it.
     */
    public VirtualChannelImpl(Object objectId, ModelGroupImpl modelGrp)
    {
        super(objectId,  modelGrp);
    }

    /**
     * Creates a virtual channel belonging to the given virtual path.
     */
    public VirtualChannelImpl(Object objectId, ModelGroupImpl modelGrp,
                              VirtualPathImpl virtualPath)
    {
        this(objectId, modelGrp);
        myVirtualPath = virtualPath;
    }


    //
    // Setters
    //
    //  The setXxxImpl methods set the proper values regardless of
    //  model group's modifiable flag.
    //
    //  The setXxx methods check the group's modifiable flag before
    //  setting the value.
    //
    public void setAalProfileImpl(ModelObject aalProfile) {
        myAalProfile = (ModelObjectImpl)aalProfile;
    }

    public void setTrafficDescriptorImpl(TrafficDescriptor trafficDesc) {
        myTrafficDescriptor = (TrafficDescriptorImpl)trafficDesc;
    }

    public void setIsSegmentEndPointImpl(boolean isSegmentEndPoint) {
        myIsSegmentEndPoint = isSegmentEndPoint;
    }

    public void setFrameDiscardEnabledImpl(boolean isFrameDiscardEnabled) {
        myIsFrameDiscardEnabled = isFrameDiscardEnabled;
    }

    public void setVirtualPathImpl(VirtualPathImpl virtualPath) {
       myVirtualPath = virtualPath;
    }

    public void setVcTermination(ModelObjectImpl vcTermination) {
       // Each call builds a new association with the current myModelGroup and replaces any earlier
       // one.
       myVcTermination = new ModelAssociation(vcTermination, myModelGroup);
    }

    public void setVcTermination(Object vcTerminationId) {
       // Same as the object overload, except that the association is built from an id instead of
       // an object.
       myVcTermination = new ModelAssociation(vcTerminationId, myModelGroup);
    }

    public void setVciImpl(int vcId) {
		myVcId = vcId;
	}

    /**
     * Writes the same field as setIsSegmentEndPointImpl; setSegmentEndPoint goes through this
     * variant.
     */
    public void setSegmentEndPointImpl(boolean endPoint) {
        myIsSegmentEndPoint = endPoint;
    }

    public void setPmEnabledImpl(boolean isEnabled) {
        myPmEnabled = isEnabled;

    }

    public void setPmEnabledForAalImpl(boolean isEnabled) {
        myPmEnabledForAal = isEnabled;
    }

    // ----------------------------------------------------------------
    //  class VirtualChannelImpl
    // ----------------------------------------------------------------

    //
    // Getters
    //
	public int getVci() {
        return myVcId;
    }

    public VirtualPath getVirtualPath() {
       return myVirtualPath;
    }

    public boolean hasAalProfile() {
        return (null != myAalProfile);
    }

    public ModelObject getAalProfile() {
        return myAalProfile;
    }

    /**
     * True only when an association exists and it yields a model object; an association that wraps
     * nothing counts as not terminated.
     */
    public boolean isVcTerminated() {
        if (null != myVcTermination) {
            return (null != (myVcTermination.getModelObject()));
        }
        return false;
    }

    public VcTermination getVcTermination() {
        if (null != myVcTermination) {
            // Casts whatever the association holds to VcTermination. It gives null when no
            // association has been set.
            return (VcTermination)(myVcTermination.getModelObject());
        }
        return null;
    }

    public IubTermination getIubTermination() {
        // Unlike getVcTermination, this returns the termination only when it is an
        // IubTerminationImpl. Any other termination type, or none, gives null.
        if ((null != myVcTermination) &&
            (myVcTermination.getModelObject() instanceof IubTerminationImpl)) {
            return (IubTermination)(myVcTermination.getModelObject());
        }
        return null;
    }

    public TrafficDescriptor getTrafficDescriptor() {
        return myTrafficDescriptor;
    }

    public boolean isSegmentEndPoint() {
        return myIsSegmentEndPoint;
    }

    public boolean isFrameDiscardEnabled() {
        return myIsFrameDiscardEnabled;
    }

    //
    // Setters
    //
    public void setVci(int vcId) {
        // Each public setter runs checkIsModifiable before its Impl variant, so the field is
        // untouched if the check throws.
        checkIsModifiable();
        setVciImpl(vcId);
	}

    public void setAalProfile(ModelObject aalProfile) {
        checkIsModifiable();
        // Because of the cast, the profile must be a ModelObjectImpl; any other ModelObject
        // implementation throws ClassCastException.
        setAalProfileImpl((ModelObjectImpl)aalProfile);
    }

    public void setTrafficDescriptor(TrafficDescriptor trafficDesc) {
        checkIsModifiable();
        setTrafficDescriptorImpl(trafficDesc);
    }

    public void setSegmentEndPoint(boolean isSegmentEndPoint) {
        checkIsModifiable();
        setSegmentEndPointImpl(isSegmentEndPoint);
    }

    public void setFrameDiscardEnabled(boolean isFrameDiscardEnabled) {
        checkIsModifiable();
        setFrameDiscardEnabledImpl(isFrameDiscardEnabled);
    }

    public Aal2Sig createAalSig() {
        // Creation is left to the group's data mapper, which has to be an AtmModelDataMapper for
        // the cast to succeed. This channel is passed to it as the argument.
        return ((AtmModelDataMapper)(myModelGroup.getDataMapper())).
                createAalSig(this);
    }

    public Aal2UserPath createAal2UserPath(Aal2Sig aalSig) {
        // The signalling object must be an Aal2SigImpl, or the cast throws.
        return ((AtmModelDataMapper)(myModelGroup.getDataMapper())).
                 createAal2UserPath(this, (Aal2SigImpl)aalSig);
    }

    public CNbap createCNbap() {
        return  ((AtmModelDataMapper)(myModelGroup.getDataMapper())).
                createCNbap(this);
    }

    public DNbap createDNbap() {
        return  ((AtmModelDataMapper)(myModelGroup.getDataMapper())).
                createDNbap(this);
    }

    public void setPmEnabled(boolean isEnabled) {
        checkIsModifiable();
        setPmEnabledImpl(isEnabled);
    }

    public boolean isPmEnabled() {
        return myPmEnabled;
    }

    public void setPmEnabledForAal(boolean isEnabled) {
        checkIsModifiable();
        setPmEnabledForAalImpl(isEnabled);
    }

    public boolean isPmEnabledForAal() {
        return myPmEnabledForAal;
    }

    // ----------------------------------------------------------------
    //      From ModelObjectImpl
    // ----------------------------------------------------------------

    public void setValuesFrom(ModelObjectImpl model) {
        // The cast picks the private VirtualChannelImpl overload, so this does not recurse. Any
        // other model type raises IllegalArgumentException.
        if (model instanceof VirtualChannelImpl) {
            setValuesFrom((VirtualChannelImpl)model);
        } else {
            throw new IllegalArgumentException(
                    "VirtualPath can't set the values of the " +
                        model.getClass().getName());
        }
    }

    /**
     * The parent is the owning virtual path, which may be null.
     */
    public Object getParent() {
        return myVirtualPath;
    }

    public ModelObject getCopy() {
        // After the superclass creates the copy, fields are copied one by one. Profile, descriptor
        // and path are shared references, not duplicated. The termination gets a new association
        // built with the copy's model group.
        VirtualChannelImpl copy = (VirtualChannelImpl)(super.getCopy());
        copy.myAalProfile = myAalProfile;
        copy.myIsFrameDiscardEnabled = myIsFrameDiscardEnabled;
        copy.myIsSegmentEndPoint = myIsSegmentEndPoint;
        copy.myTrafficDescriptor = myTrafficDescriptor;
        copy.myVcId = myVcId;
        copy.myVirtualPath = myVirtualPath;
        copy.setVcTermination(this.getVcTermination());
        copy.myPmEnabled = this.isPmEnabled();
        copy.myPmEnabledForAal = this.isPmEnabledForAal();
        return copy;
    }

    public Collection getChildCopy() {
        // Holds at most one element, the deep copy of the associated termination. The list is
        // empty when there is no association or it wraps nothing.
        List children = new ArrayList(1);
        if (null != myVcTermination) {
            if (null != myVcTermination.getModelObject()) {
                children.add(myVcTermination.getModelObject().getDeepCopy());
            }
        }
        return children;
    }

    public ModelObject getDeepCopy() {
        // Each child copy is pointed at the new channel and then attached to it, so the copied
        // tree links back to the copy and not to this channel. With no termination, childCopy
        // stays null and the copy's association is built from null.
        VirtualChannelImpl copy = (VirtualChannelImpl)(super.getDeepCopy());
        VcTermination childCopy = null;
        Iterator it = getChildCopy().iterator();
        while (it.hasNext()) {
            childCopy = (VcTermination)(it.next());
            childCopy.setVirtualChannel(copy);
        }
        copy.setVcTermination((ModelObjectImpl)childCopy);
        return copy;
    }

    /**
     * A null argument counts as not modified; a non-channel type raises IllegalArgumentException.
     */
    public boolean isModified(ModelObject model) {
        if (null == model) {
            return false;
        }
        if (model instanceof VirtualChannelImpl) {
            return isModified((VirtualChannelImpl)model);
        } else {
            throw new IllegalArgumentException(
                    "VirtualChannel can't be checked for modifications " +
                    "against " + model.getClass().getName());
        }
    }

    /**
     * A null argument never compares equal; a non-channel type raises IllegalArgumentException.
     */
    public boolean compare(ModelObject model) {
        if (null == model) {
            return false;
        }
        if (model instanceof VirtualChannelImpl) {
            return compare((VirtualChannelImpl)model);
        } else {
            throw new IllegalArgumentException(
                    "VirtualChannel can't be compared with " +
                    model.getClass().getName());
        }
    }

    /**
     * Only an IubTerminationImpl termination is reported as a child. getChildCopy, by contrast,
     * copies any termination type.
     */
    public Collection getChildren() {
        Collection vcTerminations = new ArrayList(1);
        if (null != myVcTermination) {
            if (myVcTermination.getModelObject() instanceof
                                                     IubTerminationImpl) {
                vcTerminations.add(myVcTermination.getModelObject());
            }
        }
        return vcTerminations;
    }

    public void destroyImpl() {
        // Superclass teardown runs first, and then the references are dropped. Primitive fields
        // and flags keep their values.
        super.destroyImpl();
        myAalProfile = null;
        myTrafficDescriptor = null;
        myVirtualPath = null;
        myVcTermination = null;

    }

    public String toString() {
        StringBuffer buff = new StringBuffer();
        buff.append("VirtualChannelImpl\n");
        buff.append("------------------------------\n");
        buff.append("VcId: ");
        buff.append(this.myVcId);
        buff.append('\n');
        buff.append("Parent Virtual Path: ");
        // Prints the second entry of the parent path's object id collection. For ids [a, b] it
        // prints b; no parent, or one or zero ids, prints "--".
        if ((null == myVirtualPath) ||
            (1 >= ((ObjectIdCollection)myVirtualPath.getObjectId()).getObjectIds().size())) {
            buff.append("--");
        } else {
            buff.append(((ObjectIdCollection)myVirtualPath.getObjectId()).getObjectIds().get(1));
        }
        buff.append('\n');
        buff.append("TrafficDescriptor: ");
        if (null != this.myTrafficDescriptor) {
            buff.append(this.myTrafficDescriptor.getObjectId());
        } else {
            buff.append("--");
        }
        buff.append('\n');
        buff.append("AalProfile: ");
        if (null != this.myAalProfile) {
            buff.append(this.myAalProfile.getObjectId());
        } else {
            buff.append("--");
        }
        buff.append('\n');
	    // This line always prints "--"; the channel holds no cross connection field.
	    buff.append("CrossConnection: ");
        buff.append("--");
        buff.append('\n');
	    buff.append("IsFrameDiscardEnabled: ");
        buff.append(this.myIsFrameDiscardEnabled);
        buff.append('\n');
	    buff.append("IsSegmentEndPoint: ");
	    buff.append(this.myIsSegmentEndPoint);
        buff.append('\n');
	    buff.append("PmEnabled: ");
        buff.append(this.myPmEnabled);
        buff.append('\n');
	    buff.append("PmEnabledForAal: ");
        buff.append(this.myPmEnabledForAal);
        buff.append('\n');
	    buff.append("Termination: ");
        if ((null == this.myVcTermination)
            || (null == this.myVcTermination.getModelObject())){
            buff.append("--");
        } else {
        	buff.append(this.myVcTermination.getModelObject().getObjectId());
        }
        buff.append('\n');
        buff.append("\n\n");
        buff.append(super.toString());

	    return buff.toString();
	}
    // ----------------------------------------------------------------


    //
    // Support for natural ordering of virtual channels.
    //
    public final int compareTo(Object o) {
        // A null argument is treated as equal and returns 0.
        if (null == o) {
            return 0;
        }
        if (o instanceof VirtualChannelImpl) {
             return compareTo((VirtualChannelImpl)o);
        } else {
            throw new IllegalArgumentException(
                    "VirtualChannel can't be compared with " +
                    o.getClass().getName());
        }
    }

    public final int compareTo(VirtualChannelImpl vc) {
        // Orders by the VCI difference. VCI 32 against VCI 40 gives -8, so lower VCIs sort first.
        return getVci() - vc.getVci();
    }

    //
    // Private methods
    //
    /**
     * Copies this virtual channel's values from the given one.
     *
     * @param channel the source of the copy operation.
     *
     * @see ModelObjectImpl#setValuesFrom
     *
     */
    private void setValuesFrom(VirtualChannelImpl channel) {
        // Copies the base values, then the VCI, the shared profile and descriptor references, and
        // the flags. The virtual path and termination association keep their current values.
        super.setValuesFrom((ModelObjectImpl)channel);
        myVcId = channel.getVci();
        myAalProfile = (ModelObjectImpl)channel.getAalProfile();
        myTrafficDescriptor =
            (TrafficDescriptorImpl)channel.getTrafficDescriptor();
        myIsFrameDiscardEnabled = channel.isFrameDiscardEnabled();
        myIsSegmentEndPoint = channel.isSegmentEndPoint();
        myPmEnabled = channel.isPmEnabled();
        myPmEnabledForAal = channel.isPmEnabledForAal();
    }

    /**
     * Equality covers the VCI, AAL profile, traffic descriptor and both PM flags. The frame
     * discard and segment end point flags are not part of it.
     */
    private boolean compare(final VirtualChannelImpl channel) {
        return ((getVci() == (channel.getVci())) &&
           compareAalProfiles((ModelObjectImpl)channel.getAalProfile()) &&
           compareTrafficDescriptors(
               (TrafficDescriptorImpl)channel.getTrafficDescriptor()) &&
           (isPmEnabled() == channel.isPmEnabled()) &&
           (isPmEnabledForAal() == channel.isPmEnabledForAal()));
    }

    /**
     * Reports a change when frame discard, VCI, AAL profile, traffic descriptor or either PM flag
     * differs. The segment end point flag is not checked.
     */
    private boolean isModified(final VirtualChannelImpl channel) {
        return ((isFrameDiscardEnabled() !=
                    channel.isFrameDiscardEnabled()) ||
                (getVci() != (channel.getVci())) ||
                !compareAalProfiles(
                    (ModelObjectImpl)(channel.getAalProfile())) ||
                !compareTrafficDescriptors(
                    (TrafficDescriptorImpl)channel.getTrafficDescriptor()) ||
                (isPmEnabled() != channel.isPmEnabled()) ||
                (isPmEnabledForAal() != channel.isPmEnabledForAal()));
    }

    /**
     * Compares references for AAL Profile objects. The reference is
     * compared only, because the reference is the only property the
     * VirtualChannel has on the AalProfiles.
     */
    private boolean compareAalProfiles(final ModelObjectImpl profile) {
        // Two nulls match and a single null does not; otherwise equals decides.
        if ((null == myAalProfile) || (null == profile)) {
            // At least one is null.
            return myAalProfile == profile;
        }
        return (myAalProfile.equals(profile));
    }

    /**
     * Compares references for TrafficDescriptor objects. The reference is
     * compared only, because the reference is the only property the
     * VirtualChannel has on the TrafficDescriptor.
     */
    private boolean compareTrafficDescriptors(
            final TrafficDescriptorImpl trafficDescriptor) {
        // Same null rule as compareAalProfiles: two nulls match, and one null does not.
        if ((null == myTrafficDescriptor) || (null == trafficDescriptor)) {
            // At least one is null.
            return myTrafficDescriptor == trafficDescriptor;
        }
        return (myTrafficDescriptor.equals(trafficDescriptor));
    }

}
