/*
 * Models an ATM interface that sits on a physical interface, an IMA group or a pseudowire tunnel.
 * It holds the interface's virtual paths in a sorted list, plus an access profile and a few flags.
 * The link to the underlying object drives isInUse, the is* type checks and getCapacity, while
 * getUsedCapacity totals the traffic descriptor rates of the paths, and getAvailableCapacity is
 * the difference. Copy, compare and modification checks cover the flags and the access profile,
 * and getDeepCopy also duplicates the paths and points them at the copy. The two public flag
 * setters call checkIsModifiable before delegating to their Impl variants, which write the field
 * directly.
 */
package com.nokia.em.bts.trs.model.atm;

import com.nokia.em.bts.trs.model.ModelAssociation;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.atm.xoh.AtmModelXohOpFactoryImpl;
import com.nokia.em.bts.trs.model.dcn.DcnIfaceImpl;
import com.nokia.em.bts.trs.model.fractional.FractionalLink;
import com.nokia.em.bts.trs.model.fractional.FractionalModelGroup;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.InterfaceImpl;
import com.nokia.em.bts.trs.model.ima.ImaGroup;
import com.nokia.em.bts.trs.model.ima.ImaGroupImpl;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnelImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AtmInterfaceImpl extends ModelObjectImpl implements AtmInterface {
    private AccessProfileImpl           myAccessProfile;
    /**
     * Kept sorted by addVirtualPath; getMinUsedVpi, getMaxUsedVpi and findNextFreeVpi read the
     * first and last elements as the lowest and highest VPI, so that order must hold.
     */
    private List<VirtualPathImpl>       myVirtualPaths                  = new ArrayList<VirtualPathImpl>();
    private boolean                     myIsCellScrambling;
    /**
     * Null until one of the setInterface overloads runs, and isPwTunnel, isImaGroup,
     * isPhysicalInterface, getAssociatedInterface, getCapacity and toString dereference it without
     * a null check, so it must be set before they are called.
     */
    private ModelAssociation            myAssociatedInterface;
    /**
     * Copied by getCopy and printed by toString, but setValuesFrom, isModified and compare ignore
     * it.
     */
    private int                         myOperationalState              = 0;
    private boolean                     myDisabledAlarmEnabled;

    public AtmInterfaceImpl() {
    }

    public AtmInterfaceImpl(Object id, ModelGroupImpl atmModel) {
        super(id, atmModel);
    }

    /**
     * Removing any equal entry first keeps a re-added path from appearing twice, and re-sorting
     * after each insert keeps the list ordered; a null path is ignored.
     */
    public void addVirtualPath(VirtualPathImpl vp) {
        if( null != vp ) {
            myVirtualPaths.remove(vp);
            myVirtualPaths.add(vp);
            Collections.sort(myVirtualPaths);
        }
    }

    public void removeVirtualPath(VirtualPathImpl vp) {
        myVirtualPaths.remove(vp);
    }

    public void setAccessProfile(AccessProfileImpl accessProfile) {
        myAccessProfile = accessProfile;
    }

    /**
     * Each call builds a new association in this object's model group, replacing any earlier link;
     * the overload below builds it from an id instead of the object.
     */
    public void setInterface(ModelObjectImpl aInt) {
        myAssociatedInterface = new ModelAssociation(aInt, getModelGroup());
    }

    public void setInterface(Object aId) {
        myAssociatedInterface = new ModelAssociation(aId, getModelGroup());
    }

    public void setCellScramblingImpl(boolean isCS) {
        myIsCellScrambling = isCS;
    }

    public void setDisabledAlarmEnabledImpl(boolean isDAE) {
        myDisabledAlarmEnabled = isDAE;
    }

    public void setOperationalState(int operationalState) {
        myOperationalState = operationalState;
    }

    /**
     * Returns null while no interface has been associated.
     */
    public Object getAssociatedInterfaceId() {
        Object retVal = null;
        if (myAssociatedInterface != null) {
            retVal = myAssociatedInterface.getObjectId();
        }
        return retVal;
    }

    public AccessProfile getAccessProfile() {
        return myAccessProfile;
    }

    /**
     * Returns a new list on each call, so changes to the result do not touch the sorted internal
     * list.
     */
    public List<VirtualPath> getVirtualPaths() {
        return new ArrayList<VirtualPath>(myVirtualPaths);
    }

    public void setCellScrambling(boolean cellScrambling) {
        checkIsModifiable();
        setCellScramblingImpl(cellScrambling);
    }

    public boolean isCellScrambling() {
        return myIsCellScrambling;
    }

    /**
     * Delegates to the IMA group or physical interface when linked to one. For a pseudowire tunnel
     * that is itself in use, the ATM interface counts as in use only if some interface in the
     * hardware model group is both in use and Ethernet. No association, an unresolved object or
     * any other type gives false.
     */
    public boolean isInUse() {

        if (myAssociatedInterface != null) {     // check if ATM interface exists
            ModelObjectImpl associatedInterface = myAssociatedInterface.getModelObject();
            if ( associatedInterface != null ) {
                if (associatedInterface instanceof ImaGroupImpl) {   // if IMA group
                    return ((ImaGroupImpl) associatedInterface).isInUse();
                } else if (associatedInterface instanceof InterfaceImpl) {
                    return ((InterfaceImpl) associatedInterface).isInUse();
                } else if ((associatedInterface instanceof PseudowireTunnelImpl)
                        && (((PseudowireTunnelImpl) associatedInterface).isInUse())) {
                    Collection<Interface> allActiveIfs = myModelGroup.getModelRoot().getModelGroup(HwModelGroup.class).getInterfaces();
                    for (Iterator<Interface> iterator = allActiveIfs.iterator(); iterator.hasNext();) {
                        Interface intf = iterator.next();
                        if ((intf.isInUse())
                                && (intf instanceof EthernetInterface)) {     // if Ethernet interface
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public boolean isPwTunnel() {
        return (myAssociatedInterface.getModelObject() instanceof PseudowireTunnelImpl);
    }

    public boolean isImaGroup() {
        return (myAssociatedInterface.getModelObject() instanceof ImaGroupImpl);
    }

    public boolean isPhysicalInterface() {
        return (myAssociatedInterface.getModelObject() instanceof InterfaceImpl);
    }

    public ModelObject getAssociatedInterface() {
        return myAssociatedInterface.getModelObject();
    }

    public int getOperationalState() {
        return myOperationalState;
    }

    /**
     * Uses the sort order: the first path holds the lowest VPI, and -1 marks an empty list.
     */
    public int getMinUsedVpi() {
        if ((myVirtualPaths != null) && (!myVirtualPaths.isEmpty())) {
            return myVirtualPaths.get(0).getVpi();
        }
        return -1;
    }

    /**
     * The last path holds the highest VPI; -1 when there are no paths.
     */
    public int getMaxUsedVpi() {
        if ((myVirtualPaths != null) && (!myVirtualPaths.isEmpty())) {
            return myVirtualPaths.get(myVirtualPaths.size() - 1).getVpi();
        }
        return -1;
    }

    /**
     * Returns vpi unchanged when no path uses it; otherwise walks the sorted paths, moving the
     * candidate past each occupied VPI in a run and stopping at the first gap. Example: paths 3,
     * 4, 5, 8 and vpi 4 move the candidate 4 to 5 to 6, then 8 > 6 breaks the loop and 6 is
     * returned.
     */
    public int findNextFreeVpi(int vpi) {
        int nextFreeVpi = vpi;
        VirtualPath tmpVp = findVirtualPath(vpi);

        if ( tmpVp == null ) {
            return vpi;
        }
        // virtual paths are kept sorted by VPI
        for (Iterator<VirtualPathImpl> iter = myVirtualPaths.iterator(); iter.hasNext(); ) {
            VirtualPathImpl vp = iter.next();
            if (vp.getVpi() > nextFreeVpi) {
                break;
            } else if (vp.getVpi() == nextFreeVpi) {
                nextFreeVpi++;
            }
        }
        return nextFreeVpi;
    }

    public void setDisabledAlarmEnabled(boolean disabledAlarmEnabled) {
        checkIsModifiable();
        setDisabledAlarmEnabledImpl(disabledAlarmEnabled);
    }

    public boolean isDisabledAlarmEnabled() {
        return myDisabledAlarmEnabled;
    }

    /**
     * The model group's data mapper must be an AtmModelDataMapper, or the cast throws
     * ClassCastException; creation itself is left to the mapper.
     */
    public VirtualPath createVirtualPath(int vpi) {
        return ((AtmModelDataMapper)myModelGroup.getDataMapper()).createVirtualPath(vpi, this);
    }

    /**
     * Linear scan that returns the first path with that VPI, or null.
     */
    public VirtualPath findVirtualPath(int vpi) {
        for (VirtualPathImpl vp : myVirtualPaths)
            if (vp.getVpi() == vpi) {
                return vp;
            }
        return null;
    }

    /**
     * For a physical interface, maps its type code to a fixed rate in cells/s. Code 3 uses the
     * fractional link's capacity and falls back to 3622 when there is no link. Code 101 uses the
     * access profile bandwidth and falls back to 144896. IMA groups report their own capacity, and
     * pseudowire tunnels report the access profile bandwidth, or 0 without a profile. Unknown
     * codes and other object types give 0.
     */
    public int getCapacity() {
        int retVal = 0;
        ModelObjectImpl associatedInterface = myAssociatedInterface.getModelObject();
        if ( associatedInterface != null ) {
            if (associatedInterface instanceof InterfaceImpl) {
                InterfaceImpl intf = (InterfaceImpl) associatedInterface;
                switch (intf.getType()) {
                    case 1:
                        retVal = 4528;
                        break;
                    case 2:
                        retVal = 3622;
                        break;
                    case 3:
                        FractionalModelGroup fmodelGroup = myModelGroup.getModelRoot().getModelGroup(FractionalModelGroup.class);
                        FractionalLink link = fmodelGroup.findFractionalLink((Interface) associatedInterface);
                        retVal = ((link == null) ? 3622 : link.getCapacity());
                        break;
                    case 100:
                        retVal = 114113;
                        break;
                    case 101:
                        AccessProfile accessProfile = getAccessProfile();
                        retVal = ((accessProfile == null) ? 144896 : accessProfile.getBandwidth());
                        break;
                    case 102:
                        retVal = 114113;
                        break;
                    case 103:
                        retVal = 353207;
                        break;
                    default:
                        break;
                }
            } else if (associatedInterface instanceof ImaGroup) {
                retVal = ((ImaGroupImpl) associatedInterface).getCapacity();
            } else if (associatedInterface instanceof PseudowireTunnelImpl) { // it is pseudowire tunnel
                AccessProfile atmInterfaceAccessProfile = null;

                atmInterfaceAccessProfile = getAccessProfile();
                retVal = ((atmInterfaceAccessProfile == null) ? 0 : atmInterfaceAccessProfile.getBandwidth());
            }
        }
        return retVal;
    }

    /**
     * Totals the paths' rates: the peak cell rate for CBR descriptors, and the desired cell rate
     * for UBR only when the ATM NE has UBR+ enabled. Other categories, paths without a descriptor
     * and a missing NE add nothing. Example: a CBR path at 1000 plus a UBR path at 500 give 1500
     * with UBR+ on and 1000 with it off.
     */
    public int getUsedCapacity() {

        int retVal = 0;
        List<VirtualPath> vps = getVirtualPaths();

        AtmNe atmNe = ((AtmModelGroup) myModelGroup).getAtmNe();
        boolean isUbrPlusFun = ((atmNe != null) ? atmNe.isUbrPlusEnabled() : false); // check if UBR+ functionality is enabled

        for (VirtualPath vp : vps) {
            TrafficDescriptor td = vp.getTrafficDescriptor();

            if (td != null) {

                int serviceCategory = td.getServiceCategory();

                if (serviceCategory == TrafficDescriptor.SERVICE_CATEGORY_CBR) {
                    retVal += td.getPeekCellRate();
                } else if (((serviceCategory == TrafficDescriptor.SERVICE_CATEGORY_UBR) && (isUbrPlusFun))) {
                    retVal += td.getDesiredCellRate();
                }
            }
        }
        return retVal;
    }


    /**
     * No clamping, so the result is negative when the committed rates exceed the capacity.
     */
    public int getAvailableCapacity() {
        return getCapacity() - getUsedCapacity();
    }

    /**
     * True once any path is missing from the operation factory's deleted list, compared by equals;
     * an empty list or all paths deleted gives false. The operation factory must be an
     * AtmModelXohOpFactoryImpl for the cast to succeed.
     */
    public boolean hasAtmConfiguration() {
        List<VirtualPathImpl> deletedVps = ((AtmModelXohOpFactoryImpl) (myModelGroup.getOperationFactory())).getDeletedVps();
        for (VirtualPathImpl vp : myVirtualPaths) {
            if ( null == findVirtualPath(deletedVps, vp) ) {
                return true;
            }
        }
        return false;
    }

    /**
     * True on the first channel of any path that is terminated on a DCN interface.
     */
    public boolean hasDcnConfiguration() {
        List<VirtualPath> vps = getVirtualPaths();

        for (VirtualPath vp : vps) {
            List<VirtualChannel> vcs = vp.getVirtualChannels();
            for (VirtualChannel vc : vcs) {
                if ((vc.isVcTerminated()) && (vc.getVcTermination() instanceof DcnIfaceImpl)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Any other model object type throws IllegalArgumentException, and a null argument fails on
     * getClass with NullPointerException.
     */
    public void setValuesFrom ( ModelObjectImpl modelObj )
    {
        if ( modelObj instanceof AtmInterfaceImpl )
        {
            setValuesFrom( (AtmInterfaceImpl)modelObj );
        }
        else
        {
            throw new IllegalArgumentException("Atm Interface can't set the values of the " + modelObj.getClass().getName() );
        }
    }

    /**
     * A null argument counts as unmodified, and other types throw; only the cell scrambling and
     * disabled-alarm flags are compared.
     */
    public boolean isModified ( ModelObject other )
    {
        boolean isModified = false;
        if ( null == other )
        {
            isModified = false;
        }
        else if ( other instanceof AtmInterfaceImpl )
        {
            isModified = isModified( (AtmInterfaceImpl)other );
        }
        else
        {
            throw new IllegalArgumentException("AtmInterface can't be checked for modifications against " + other.getClass().getName() );
        }
        return isModified;
    }

    /**
     * The access profile and association references are shared with this instance, not duplicated.
     */
    public ModelObject getCopy()
    {
        AtmInterfaceImpl copy = (AtmInterfaceImpl)super.getCopy();
        copy.myAccessProfile = this.myAccessProfile;
        copy.myDisabledAlarmEnabled = this.myDisabledAlarmEnabled;
        copy.myIsCellScrambling = this.myIsCellScrambling;
        copy.myAssociatedInterface = this.myAssociatedInterface;
        copy.myOperationalState = this.myOperationalState;
        return copy;
    }

    /**
     * Deep-copies each path in list order, so the result keeps the sort order.
     */
    public Collection<VirtualPathImpl> getChildCopy()
    {
        List<VirtualPathImpl> result = new ArrayList<VirtualPathImpl>( myVirtualPaths.size() );
        for ( VirtualPathImpl vpath : myVirtualPaths )
        {
            result.add( (VirtualPathImpl)vpath.getDeepCopy() );
        }
        return result;
    }

    /**
     * Each copied path is pointed at the copy before being added, and addAll can skip re-sorting
     * because getChildCopy preserves the order.
     */
    public ModelObject getDeepCopy()
    {
        AtmInterfaceImpl copy = (AtmInterfaceImpl)super.getDeepCopy();
        Collection<VirtualPathImpl> vpaths = getChildCopy();
        for ( VirtualPathImpl vpath : vpaths )
        {
            vpath.setAtmInterfaceImpl( copy );
        }
        copy.myVirtualPaths.addAll( vpaths );
        return copy;
    }

    /**
     * A null argument gives false and other types throw IllegalArgumentException; the field checks
     * are in the private overload.
     */
    public boolean compare ( ModelObject other )
    {
        boolean isSame = false;
        if ( null == other )
        {
            isSame = false;
        }
        else if ( other instanceof AtmInterfaceImpl )
        {
            isSame = compare ( (AtmInterfaceImpl)other );
        }
        else
        {
            throw new IllegalArgumentException("Atm interface can't be compared with " + other.getClass().getName() );
        }
        return isSame;
    }

    public Collection<VirtualPath> getChildren()
    {
        return getVirtualPaths();
    }

    /**
     * The path list is cleared and then nulled, so afterwards methods that touch it, such as
     * addVirtualPath or getVirtualPaths, throw NullPointerException; the object must not be used
     * after this.
     */
    @Override
    public void destroyImpl()
    {
        super.destroyImpl();
        myVirtualPaths.clear();
        myVirtualPaths = null;
        myAccessProfile = null;
        myAssociatedInterface = null;
    }

    /**
     * The capacity lines call getCapacity, so the association must be set before printing.
     */
    @Override
    public String toString()
    {
        StringBuilder str = new StringBuilder();
        str.append( "AtmInterfaceImpl\n" )
                .append( "------------------------------\n" );

        str.append( "Associated interface: " )
                .append( ( myAssociatedInterface == null ) ? '-' : myAssociatedInterface.getObjectId() )
                .append( '\n' );

        str.append( "is DisabledAlarmEnabled: " )
                .append( myDisabledAlarmEnabled ).append( '\n' );

        str.append( "is CellScrambling: " )
                .append( myIsCellScrambling ).append( '\n' );

        str.append( "OperationalState: " )
                .append( myOperationalState ).append( '\n' );

        if (myVirtualPaths != null) {
            str.append("Num of the Virtual Paths: ")
                    .append(myVirtualPaths.size()).append('\n');
        }
        str.append( '\n' );

        str.append( "Max Capacity: " )
                .append(getCapacity()).append( " cells/s \n" );

        str.append( "Used Capacity: " )
                    .append(getUsedCapacity()).append( " cells/s \n" );

        str.append( "Available Capacity: " )
                    .append(getAvailableCapacity()).append(" cells/s  \n\n");

        str.append( "Access Profile attributes: \n" );
        if (myAccessProfile != null) {
            str.append( "Object id: " ).append( myAccessProfile.getObjectId() ).append( '\n' );
            str.append( "Bandwidth: " ).append( myAccessProfile.getBandwidth() ).append(" cells/s");
        } else {
            str.append( "--" );
        }
        str.append( "\n\n" );
        str.append( super.toString() );
        return str.toString();
    }

    /**
     * Matches by equals rather than identity; hasAtmConfiguration uses it against the deleted
     * list.
     */
    public VirtualPathImpl findVirtualPath(List<VirtualPathImpl> vps, VirtualPathImpl tst) {
        for (VirtualPathImpl vp : vps) {
            if ( vp.equals( tst ) ) {
                return vp;
            }
        }
        return null;
    }

    /**
     * Beyond the superclass fields, copies only the two flags and the access profile, which must
     * be an AccessProfileImpl or the cast throws; association, operational state and paths stay
     * unchanged.
     */
    private void setValuesFrom(AtmInterfaceImpl atm) {
        super.setValuesFrom(atm);
        myIsCellScrambling = atm.isCellScrambling();
        myDisabledAlarmEnabled = atm.isDisabledAlarmEnabled();
        myAccessProfile = (AccessProfileImpl)atm.getAccessProfile();
    }

    private boolean isModified(AtmInterfaceImpl atm) {
        return (isCellScrambling() != atm.isCellScrambling())
                ||
               (isDisabledAlarmEnabled() != atm.isDisabledAlarmEnabled() )
               ;
    }

    /**
     * Both sides need an association, since getAssociatedInterface and the is* checks dereference
     * it.
     */
    private boolean compare(AtmInterfaceImpl atm) {
        return (isCellScrambling() == atm.isCellScrambling() )
                && (isDisabledAlarmEnabled() == atm.isDisabledAlarmEnabled() )
                && (isImaGroup() == atm.isImaGroup() )
                && (isPhysicalInterface() == atm.isPhysicalInterface() )
                && compareAccessProfiles( atm.getAccessProfile() )
                && (getAssociatedInterface().equals( atm.getAssociatedInterface() ))
                ;
    }

    /**
     * A null profile on this side gives false even when the other side is also null, so two
     * interfaces without profiles never compare equal.
     */
    private boolean compareAccessProfiles( AccessProfile af ) {
        return (myAccessProfile != null ) ? myAccessProfile.equals( af ) : false;
    }
}
