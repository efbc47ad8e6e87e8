/*
 * Models one ATM virtual path. It holds the path's vpi, its parent ATM interface, a traffic
 * descriptor, two flags, a service-categories value and a list of virtual channel objects that is
 * kept sorted. Public setters call checkIsModifiable before writing, while the matching *Impl
 * setters write directly. Copying works in two levels: getCopy copies the path's own fields, and
 * getDeepCopy adds deep copies of the channels re-pointed at the new path. compare and isModified
 * check the argument's type and then compare field by field, with isModified ignoring vpi.
 */
package com.nokia.em.bts.trs.model.atm;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ObjectIdCollection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * VirtualPathImpl maps ATM virtual path parameters.
 */
public class VirtualPathImpl extends ModelObjectImpl implements VirtualPath, Comparable<VirtualPathImpl> {

    /**
     * Virtual path identifier, set through setVpi or setVpiImpl; compareTo uses it as the sort
     * key, while isModified and setValuesFrom leave it out.
     */
    private int myVpId;
    /**
     * Parent interface, returned by both getAtminterface and getParent; getCopy shares this
     * reference rather than copying it.
     */
    private AtmInterfaceImpl myAtmInterface;
    private List<VirtualChannelImpl> myVirtualChannels = new ArrayList<VirtualChannelImpl>(); // Virtual
    // Channels
    // crossconnections
    // aren't supported
    private int mySupportedServiceCategories; // Mo only
    private TrafficDescriptorImpl myTrafficDescriptor; // Mo only
    private boolean myIsSegmentEndPoint; // Mo only
    private boolean myPmEnabled;

    /**
     * Default constructor.
     */
    public VirtualPathImpl() {
        super( );
    }

    /**
     * Creates VirtualPathImpl.
     * 
     * @param aObjectId Poseidon object id.
     * @param aModelGroup model group
     */
    public VirtualPathImpl( final Object aObjectId, final ModelGroupImpl aModelGroup ) {
        super( aObjectId, aModelGroup );
        // Paths built with an id and group start with a supported-service-categories value of 17,
        // while the no-argument constructor leaves it at 0.
        this.mySupportedServiceCategories = 17;
    }

    /**
     * Same as the two-argument constructor, then attaches the parent interface.
     */
    public VirtualPathImpl( final Object aObjectId, final ModelGroupImpl aModelGroup, final AtmInterfaceImpl anAtmInterface ) {
        this( aObjectId, aModelGroup );
        this.myAtmInterface = anAtmInterface;
    }

    /**
     * A null channel is ignored. Removing first means a channel already present (by equals) is
     * never listed twice. Re-sorting after each add keeps the list ordered, which getMinUsedVci,
     * getMaxUsedVci and findNextFreeVci depend on.
     */
    public void addVirtualChannel( final VirtualChannelImpl theVirtualChannel ) {
        if ( null != theVirtualChannel ) {
            this.myVirtualChannels.remove( theVirtualChannel );
            this.myVirtualChannels.add( theVirtualChannel );
            Collections.sort( this.myVirtualChannels );
        }
    }

    /**
     * No re-sort is needed, since dropping an element keeps the rest in order.
     */
    public void removeVirtualChannelImpl( final VirtualChannelImpl theVirtualChannel ) {
        this.myVirtualChannels.remove( theVirtualChannel );
    }

    public void removeAllVirtualChannelImpl() {
        this.myVirtualChannels.clear();
    }

    public void setSupportedServiceCategoriesImpl( final int aSupportedServiceCategories ) {
        this.mySupportedServiceCategories = aSupportedServiceCategories;
    }

    public void setTrafficDescriptorImpl( final TrafficDescriptorImpl aTrafficDescriptor ) {
        this.myTrafficDescriptor = aTrafficDescriptor;
    }

    public void setAtmInterfaceImpl( final AtmInterfaceImpl aVirtualPathAtmInterface ) {
        this.myAtmInterface = aVirtualPathAtmInterface;
    }

    public void setVpiImpl( final int aVpi ) {
        this.myVpId = aVpi;
    }

    public boolean isVpTerminated() {
        // Casts the object id to ObjectIdCollection, so any other id type throws
        // ClassCastException; returns true only when that collection holds two or more ids.
        return 1 < ((ObjectIdCollection)this.myObjectId).getObjectIds().size();
    }

    public void setSegmentEndPointImpl( final boolean aIsEnabled ) {
        this.myIsSegmentEndPoint = aIsEnabled;
    }

    public void setPmEnabledImpl( final boolean aPmEnabled ) {
        this.myPmEnabled = aPmEnabled;
    }

    @Override
    public int getVpi() {
        return this.myVpId;
    }

    @Override
    public void setVpi( final int aVpi ) {
        // Public setters check modifiability first and then delegate to the matching *Impl setter,
        // which writes without any check.
        checkIsModifiable();
        setVpiImpl( aVpi );
    }

    @Override
    public AtmInterface getAtminterface() {
        return this.myAtmInterface;
    }

    @Override
    public VirtualChannel createVirtualChannel( final int aVci ) {
        // Creation is delegated to the group's data mapper, which must be an AtmModelDataMapper,
        // with this path passed as the owner.
        return ((AtmModelDataMapper) this.myModelGroup.getDataMapper()).createVirtualChannel( aVci, this );
    }

    @Override
    public VirtualChannel findVirtualChannel( final int aVci ) {
        // Linear scan returning the first channel whose vci matches, or null when none does.
        for ( final VirtualChannelImpl myVirtualChannel : this.myVirtualChannels ) {
            if ( myVirtualChannel.getVci() == aVci ) return myVirtualChannel;
        }
        return null;
    }

    @Override
    public List<VirtualChannel> getVirtualChannels() {
        // Returns a fresh list, so callers can change it without touching this path's list; the
        // channel objects themselves are shared.
        return new ArrayList<VirtualChannel>(this.myVirtualChannels);
    }

    @Override
    public void setSupportedServiceCategories( final int aSupportedServiceCategories ) {
        checkIsModifiable();
        setSupportedServiceCategoriesImpl( aSupportedServiceCategories );
    }

    @Override
    public int getSupportedServiceCategories() {
        return this.mySupportedServiceCategories;
    }

    @Override
    public void setTrafficDescriptor( final TrafficDescriptor aTrafficDescriptor ) {
        checkIsModifiable();
        // Because of the cast, only TrafficDescriptorImpl instances are accepted; any other
        // implementation throws ClassCastException.
        setTrafficDescriptorImpl( (TrafficDescriptorImpl)aTrafficDescriptor );
    }

    @Override
    public TrafficDescriptor getTrafficDescriptor() {
        return this.myTrafficDescriptor;
    }

    @Override
    public void setSegmentEndPoint( final boolean aIsEnabled ) {
        checkIsModifiable();
        setSegmentEndPointImpl( aIsEnabled );
    }

    @Override
    public boolean isSegmentEndPoint() {
        return this.myIsSegmentEndPoint;
    }

    /**
     * Get the smallest vci used on this path.
     * @return the smallest vci configured on a path, or -1 if there are none
     */
    @Override
    public int getMinUsedVci() {
        if ( null == this.myVirtualChannels || 0 == this.myVirtualChannels.size() )
            return -1; // no vc's found on this vp
        // Relies on the order kept by addVirtualChannel and takes the first entry's vci.
        return this.myVirtualChannels.get(0).getVci();
    }

    /**
     * Get the largest vci used on this path.
     * 
     * @return the maximum vci configured on a path, or -1 if there are none
     */
    @Override
    public int getMaxUsedVci() {
        if ( this.myVirtualChannels == null || this.myVirtualChannels.size() == 0 ) return -1; // no vc's found on this vp
        // Relies on the same order and takes the last entry's vci.
        return this.myVirtualChannels.get(this.myVirtualChannels.size() - 1).getVci();
    }

    /**
     * Finds unused vci. If the param value vci is not used it is returned unchanged, otherwise
     * the next unused vci after it is returned.
     * @param aVci - vci to find free vci for.
     * @return first available Vci.
     */
    @Override
    public int findNextFreeVci( final int aVci ) {
        int nextVci = aVci;
        // A vci that no channel uses is returned at once.
        if ( null == findVirtualChannel( aVci ) ) return aVci;

        // Walks the sorted channels, bumping nextVci each time a channel already holds it, and
        // stops at the first vci beyond it. For example, with channels 32, 33 and 35 and aVci 32,
        // it steps to 33, then to 34, breaks at 35 and returns 34.
        for ( final VirtualChannelImpl vChannel : this.myVirtualChannels ) {
            if ( vChannel.getVci() > nextVci ) break;
            if ( vChannel.getVci() == nextVci ) ++nextVci;
        }
        return nextVci;
    }

    @Override
    public void setPmEnabled( final boolean aPmEnabled ) {
        checkIsModifiable();
        setPmEnabledImpl( aPmEnabled );
    }

    @Override
    public boolean isPmEnabled() {
        return this.myPmEnabled;
    }

    @Override
    public void setValuesFrom( final ModelObjectImpl aModelObject ) {
        // Only another VirtualPathImpl is accepted, and the private overload does the copying; any
        // other type throws IllegalArgumentException.
        if ( aModelObject instanceof VirtualPathImpl ) {
            setValuesFrom( (VirtualPathImpl)aModelObject );
        } else {
            throw new IllegalArgumentException( "VirtualPath can't set the values of the " + aModelObject.getClass().getName() );
        }
    }

    @Override
    public Object getParent() {
        return this.myAtmInterface;
    }

    @Override
    public ModelObject getCopy() {
        // Fills the superclass copy with this path's own fields, sharing the interface and traffic
        // descriptor references; channels are not copied here.
        final VirtualPathImpl vpCopy = (VirtualPathImpl)super.getCopy();

        vpCopy.myAtmInterface = this.myAtmInterface;
        vpCopy.myIsSegmentEndPoint = this.myIsSegmentEndPoint;
        vpCopy.mySupportedServiceCategories = this.mySupportedServiceCategories;
        vpCopy.myTrafficDescriptor = this.myTrafficDescriptor;
        vpCopy.myVpId = this.myVpId;
        vpCopy.myPmEnabled = this.isPmEnabled();

        return vpCopy;
    }

    @Override
    public Collection<VirtualChannelImpl> getChildCopy() {
        // Each channel is deep-copied, but the copies still point at their old path until
        // getDeepCopy re-parents them.
        final List<VirtualChannelImpl> result = new ArrayList<VirtualChannelImpl>( this.myVirtualChannels.size() );
        for ( final VirtualChannelImpl vChannel : this.myVirtualChannels ) {
            result.add( (VirtualChannelImpl)vChannel.getDeepCopy() );
        }
        return result;
    }

    @Override
    public ModelObject getDeepCopy() {
        final VirtualPathImpl deepCopy = (VirtualPathImpl)super.getDeepCopy();
        final Collection<VirtualChannelImpl> children = getChildCopy();
        for ( final VirtualChannelImpl virtualChannel : children ) {
            // Re-parents each copied channel to the new path through setVirtualPathImpl before it
            // is attached.
            virtualChannel.setVirtualPathImpl( deepCopy );
        }
        // Added in bulk without re-sorting, so the order carries over from this path's already
        // sorted list.
        deepCopy.myVirtualChannels.addAll( children );
        return deepCopy;
    }

    @Override
    public boolean isModified( final ModelObject aModelObject ) {
        // A null argument counts as not modified; an argument of any other class throws
        // IllegalArgumentException.
        if ( null == aModelObject ) return false;

        if ( aModelObject instanceof VirtualPathImpl ) {
            return isModified( (VirtualPathImpl)aModelObject );
        }
        throw new IllegalArgumentException( "VirtualPath can't be checked for modifications against " + aModelObject.getClass().getName() );
    }

    @Override
    public boolean compare( final ModelObject aModelObject ) {
        // A null argument compares unequal; an argument of any other class throws
        // IllegalArgumentException.
        if ( null == aModelObject ) return false;

        if ( aModelObject instanceof VirtualPathImpl ) {
            return compare( (VirtualPathImpl)aModelObject );
        }
        throw new IllegalArgumentException( "VirtualPath can't be compared with " + aModelObject.getClass().getName() );
    }

    @Override
    public Collection<VirtualChannel> getChildren() {
        // The children are the copied channel list from getVirtualChannels.
        return getVirtualChannels();
    }

    @Override
    public void destroyImpl() {
        // Superclass cleanup runs first; then the channel list is emptied and dropped, along with
        // the interface and descriptor references. Afterwards the list is null, and of the methods
        // that read it only getMinUsedVci, getMaxUsedVci and toString check for that.
        super.destroyImpl();

        this.myVirtualChannels.clear();
        this.myVirtualChannels = null;
        this.myAtmInterface = null;
        this.myTrafficDescriptor = null;
    }

    @Override
    public String toString() {
        final StringBuilder result = new StringBuilder();
        result.append( "VirtualPathImpl\n" );
        result.append( "------------------------------\n" );
        result.append( "VpId: " ).append( this.myVpId ).append( '\n' );
        result.append( "Parent Atm interface: " );
        result.append( this.myAtmInterface == null ? '-' : this.myAtmInterface.getObjectId() );
        result.append( '\n' );
        result.append( "TrafficDescriptor: " );
        result.append( this.myTrafficDescriptor == null ? '-' : this.myTrafficDescriptor.getObjectId() );
        result.append( '\n' );
        result.append( "CrossConnection: " );
        // The cross-connection entry is always printed as '-'.
        result.append( '-' );
        result.append( '\n' );
        result.append( "is SegmentEndPoint: " ).append( this.myIsSegmentEndPoint ).append( '\n' );
        result.append( "SupportedServiceCategories: " ).append( this.mySupportedServiceCategories ).append( '\n' );
        result.append( "PmEnabled: " ).append( this.myPmEnabled ).append( '\n' );
        // The channel count is omitted once destroyImpl has set the list to null.
        if ( this.myVirtualChannels != null ) {
            result.append( "Num of the Virtual Channels: " ).append( this.myVirtualChannels.size() ).append( '\n' );
        }
        result.append( "\n\n" );
        result.append( super.toString() );
        return result.toString();
    }

    @Override
    public final int compareTo( final VirtualPathImpl aVirtualPath ) {
        // A null argument is treated as equal. Otherwise the sign of the vpi difference orders
        // paths: for example, vpi 3 against 5 gives -2, so 3 sorts first.
        if ( aVirtualPath == null ) { return 0; }
        return this.getVpi() - aVirtualPath.getVpi();
    }

    private void setValuesFrom( final VirtualPathImpl aModelObject ) {
        // Copies everything except vpi, the parent interface and the channel list.
        super.setValuesFrom( aModelObject );
        this.myIsSegmentEndPoint = aModelObject.isSegmentEndPoint();
        this.mySupportedServiceCategories = aModelObject.getSupportedServiceCategories();
        this.myTrafficDescriptor = (TrafficDescriptorImpl)aModelObject.getTrafficDescriptor();
        this.myPmEnabled = aModelObject.isPmEnabled();
    }

    /**
     * Returns true when any of service categories, traffic descriptor, segment end point flag,
     * parent interface or PM flag differs.
     */
    private boolean isModified( final VirtualPathImpl aVirtualPath ) {
        // vpi is not part of the modification check
        return !( getSupportedServiceCategories() == aVirtualPath.getSupportedServiceCategories()
            && compareTrafficDescriptors( (TrafficDescriptorImpl)aVirtualPath.getTrafficDescriptor() ) && isSegmentEndPoint() == aVirtualPath.isSegmentEndPoint()
            && compareAtmInterfaces( (AtmInterfaceImpl)aVirtualPath.getAtminterface() ) && isPmEnabled() == aVirtualPath.isPmEnabled() );
    }

    private boolean compare( final VirtualPathImpl aVirtualPath ) {
        // Unlike isModified, this also requires equal vpi; neither method compares channels.
        return getVpi() == aVirtualPath.getVpi() && getSupportedServiceCategories() == aVirtualPath.getSupportedServiceCategories()
            && isSegmentEndPoint() == aVirtualPath.isSegmentEndPoint()
            && compareTrafficDescriptors( (TrafficDescriptorImpl)aVirtualPath.getTrafficDescriptor() )
            && compareAtmInterfaces( (AtmInterfaceImpl)aVirtualPath.getAtminterface() ) && isPmEnabled() == aVirtualPath.isPmEnabled();
    }

    private boolean compareTrafficDescriptors( final TrafficDescriptorImpl aTrafficDescriptor ) {
        // When both descriptors are present, equals decides; otherwise the reference check is true
        // only when both are null.
        if ( null != this.myTrafficDescriptor && null != aTrafficDescriptor ) return this.myTrafficDescriptor.equals( aTrafficDescriptor );

        return this.myTrafficDescriptor == aTrafficDescriptor;
    }

    private boolean compareAtmInterfaces( final AtmInterfaceImpl aAtmInterface ) {
        // Same null handling as compareTrafficDescriptors, applied to the parent interface.
        if ( null != this.myAtmInterface && null != aAtmInterface ) return this.myAtmInterface.equals( aAtmInterface );

        return this.myAtmInterface == aAtmInterface;
    }

}
