package com.nokia.em.poseidon.trs.model.atm;

import com.nokia.em.poseidon.trs.model.ModelAssociation;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.hw.InterfaceImpl;
import com.nokia.em.poseidon.trs.model.ima.ImaGroup;
import com.nokia.em.poseidon.trs.model.ima.ImaGroupImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps its virtual paths sorted by their natural order (see addVirtualPath), which the min/max
 * VPI and next-free VPI lookups rely on. The associated interface is held through a
 * ModelAssociation rather than a direct reference.
 */
public class AtmInterfaceImpl extends ModelObjectImpl implements AtmInterface
{
        
        /* Field for represent the AccessProfile of this <b>AtmInterfaceImpl</b>. 
         */
        private AccessProfileImpl myAccessProfile;
        
        /* Field for represent the VirtualPaths of this <b>AtmInterfaceImpl</b>. 
         */
        private List myVirtualPaths = new ArrayList();
        
        /* Field for represent the IsCellScrambling of this <b>AtmInterfaceImpl</b>. 
         */
        private boolean myIsCellScrambling;

        /**
         * Link to the physical interface or IMA group beneath this interface. Methods that
         * dereference it without a null check expect it to be set.
         */
        private ModelAssociation myAssociatedInterface;
        
        /* Field for represent the OperationalState of this <b>AtmInterfaceImpl</b>. 
         */
        private int myOperationalState = OPERATIONAL_STATE_UNKNOWN;
        
        /* Field for represent the DisabledAlarmEnabled of this <b>AtmInterfaceImpl</b>. 
         */
        private boolean myDisabledAlarmEnabled ;
        
        /** 
         * Constructor for AtmInterfaceImpl.
         */
        public AtmInterfaceImpl()
        {
        }
        
        /**
         * Constructor for AtmInterfaceImpl.
         *
         *@param id set the objectId of this <b>AtmInterfaceImpl</b>.
         *@param model set the modelGroup of this <b>AtmInterfaceImpl</b>.
         *
         */
        public AtmInterfaceImpl(Object id, ModelGroupImpl model)
        {
                super(id, model);
        }
     
        /**
         * Adds VirtualPathImpl object in ordered manner.
         * 
         *@param vpiObj set the VirtualPathImpl of this <b>AtmInterfaceImpl</b>.
         */
        public void addVirtualPath(VirtualPathImpl vpiObj)
        {
            // A null argument is ignored.
            if (null != vpiObj)
            {
                // Removing first stops an equal entry from being stored twice. Re-sorting after
                // the add keeps get(0) as the minimum and the last element as the maximum.
                myVirtualPaths.remove(vpiObj);
                myVirtualPaths.add(vpiObj);
                Collections.sort(myVirtualPaths); // Ordered vpi list
            }
        }
        
        /**
         * Removes the VirtualPathImpl from this <b>AtmInterfaceImpl</b>.
         * 
         * @param aci the VirtualPathImpl removed from this <b>AtmInterfaceImpl</b>. 
         */
        public void removeVirtualPath(VirtualPathImpl aci)
        {
            myVirtualPaths.remove(aci);
        }
        
        /**
         * Set the AccesProfile of this <b>AtmInterfaceImpl</b>.
         *
         * @param accessProfile set the AccesProfile of this <b>AtmInterfaceImpl</b>.
         */
        public void setAccessProfile(AccessProfileImpl accessProfile)
      {
                myAccessProfile = accessProfile;
      }
     
        /**
         * Set the Interface of this <b>AtmInterfaceImpl</b>.
         *
         * @param iface set the InterfaceImpl of this <b>AtmInterfaceImpl</b>.
         */
        public void setInterface(ModelObjectImpl iface)
        {
                // A new association is built from the current model group, so the model group must
                // already be set, which means using the two-argument constructor.
                myAssociatedInterface = new ModelAssociation(iface, getModelGroup());
        }
        
        /**
         * Set the Interface of this <b>AtmInterfaceImpl</b>.
         *
         * @param ifaceId set the Interface ObjectId of this <b>AtmInterfaceImpl</b>.
         */
        public void setInterface(Object ifaceId)
        {
            // Same association as above, but built from the id alone, so the object can be
            // resolved later.
            myAssociatedInterface = new ModelAssociation(ifaceId, getModelGroup());
        }
        
        /** 
         * Set the flag for <b>IsCellScrambling</b> of this <b>AtmInterfaceImpl</b>.
         *
         * @param isCellScrambling the IsCellScrambling flag
         */      
        public void setCellScramblingImpl (boolean isCellScrambling)
        {
                myIsCellScrambling = isCellScrambling;
        }
        
        /** 
         * Set the flag value for disabledAlarm this
         * <b>AtmInterfaceImpl</b>.
         *
         * @param disabledAlarmEnable set the value for disabledAlarm of
         * this <b>AtmInterfaceImpl</b>.
         */
        public void setDisabledAlarmEnabledImpl(boolean disabledAlarmEnable)
        {
            myDisabledAlarmEnabled = disabledAlarmEnable;
        }
    
        /**
         * Set the OperationalState of this <b>AtmInterfaceImpl</b>.
         *
         * @param operationalState set the OperationalState of this <b>AtmInterfaceImpl</b>.
         */
        public void setOperationalState (int operationalState)
        {
                myOperationalState = operationalState;
        }
                
        /**
         * Returns null when no interface has been associated yet.
         */
        public Object getAssociatedInterfaceId()
        {
            if (myAssociatedInterface != null)
            {
                return myAssociatedInterface.getObjectId();
            }
            return null;
        }

        /**
         * Gets the AccesProfile for this <b>AtmInterfaceImpl</b>.
         *
         * @return AccesProfileImpl set the AccesProfile for this <b>AtmInterfaceImpl</b>.
         */
      public AccessProfile getAccessProfile()
      {
                return myAccessProfile;
      }
        
        /**
         * Find VirtualPathImpl object.
         * 
         * @param vpi given vpi
         * @return virtual path object having given vpi
         */
        public VirtualPath findVirtualPath(int vpi)
        {
            // Linear scan that returns the first path with a matching vpi, or null when there is
            // none.
            VirtualPath ret = null;
            VirtualPath vp = null;
            for (Iterator it = myVirtualPaths.iterator(); it.hasNext();)
            {
                vp = (VirtualPath) it.next();
                if (vp.getVpi() == vpi)
                {
                    ret = vp;
                    break;
                }
            }
            return ret;
        }

        /**
         * Creates virtual path object into this AtmInterfaceImpl.
         * 
         * @return created virtual path impl
         */
        public VirtualPath createVirtualPath(int vpi)
        {
                // Creation is delegated to the model group's data mapper, which must implement
                // AtmModelDataMapper or this cast throws ClassCastException.
                return ((AtmModelDataMapper) myModelGroup.getDataMapper()).createVirtualPath(vpi, this);
        }

        /**
         * Returns virtual paths associated with this interface.
         * Returned list may be modified without changing the 
         * original collection in the model.
         * 
         * @return list of virtual paths
         */
        public List getVirtualPaths()
        {
            // A defensive copy, so callers cannot reorder or resize the sorted internal list.
            return new ArrayList(myVirtualPaths);
        }

        /**
         * Returns cell scrambling status of this ATM interface.<BR>
         * <ul>
         * <li>True if scrambling enabled
         * <li>False if scrambling disabled
         * </ul>
         * 
         * @return scrambling status
         */
        public boolean isCellScrambling()
      {
            return myIsCellScrambling;
      }

      
      
        /**
         * Set the flag for cell scrambling of this AtmInterface.
         *
         * @param isCellScrambling the IsCellScrambling flag
         */
        public void setCellScrambling(boolean isCellScrambling)
        {
            // The check must come before the write, so a rejected call leaves the flag unchanged.
            checkIsModifiable();
            setCellScramblingImpl(isCellScrambling);
        }

        /**
         * Returns true if given atm interface is in use.
         * 
         * @return true if this atm interface is in use otherwise false.
         */
        public boolean isInUse()
        {
            // the associated interface may be an ima group or a physical interface
            if (null != myAssociatedInterface) 
            {
                // The association may resolve to null, for example when it was built from an id
                // alone. In that case, and for any other type, the result is false.
                ModelObjectImpl associatedInterface = 
                                                    myAssociatedInterface.getModelObject();
                
                if (null != associatedInterface && associatedInterface instanceof ImaGroupImpl) {
                    return ((ImaGroupImpl) associatedInterface).isInUse();
                } else {
                    if (null != associatedInterface && associatedInterface instanceof InterfaceImpl)
                    {
                    return ((InterfaceImpl) associatedInterface).isInUse(); 
                    } 
                }
                
            }
            return false;
        }
        
        /**
         * Returns true if this AtmInterface is
         * IMA Group interface.
         * 
         * @return true if IMA Group interface.
         */
        public boolean isImaGroup()
        {
            // No null check: this throws NullPointerException if no interface has been associated.
            if (myAssociatedInterface.getModelObject() instanceof ImaGroupImpl)
            {
                return true;
            } 
            return false;
        }
        
        /**
         * Returns true if this AtmInterface is
         * Physical interface.
         * @return true if Physical interface
         */
        public boolean isPhysicalInterface()
        {
            if (myAssociatedInterface.getModelObject() instanceof InterfaceImpl)
            {
                return true;
            } 
            return false;
        }
    
        /**
         * Return the associated interface for this atm network connection interface
         * 
         * @return associated interface 
         */
        public ModelObject getAssociatedInterface()
        {
            return myAssociatedInterface.getModelObject();
        }
        
        
        /**
         * Get the intended operational state of the ATM interface.
         * @return operational state
         */
        public int getOperationalState()
        {
                return myOperationalState;
        }
    
        /**
         * Sets the flag for disabledAlarm of this <b>AtmInterfaceImpl</b>
         * if this object is modifiable.
         *
         * @param disabledAlarmEnabled the disabledAlarm flag of this <b>AtmInterfaceImpl</b>.
         */
        public void setDisabledAlarmEnabled(boolean disabledAlarmEnabled)
        {
            checkIsModifiable();
            setDisabledAlarmEnabledImpl(disabledAlarmEnabled);
        }

        /**
         * Returns flag for disabledAlarm of this <b>AtmInterfaceImpl</b>.
         * 
         * @return true if disable alarm flag is set up
         */
        public boolean isDisabledAlarmEnabled()
        {
                return myDisabledAlarmEnabled;
        }
        
        /**
         * Sets given value as my value.
         */
        public void setValuesFrom(ModelObjectImpl m)
        {
            // Other types are rejected. A null argument throws NullPointerException on
            // m.getClass().
            if (m instanceof AtmInterfaceImpl)
            {
                setValuesFrom((AtmInterfaceImpl) m);
            }
            else      
            {   
                throw new IllegalArgumentException("Atm Interface can't set the values of the " + m.getClass().getName()); 
            }
        }
        
        /**
         * Returns the minimum used VPI in this ATM interface. 
         * 
         * @return minimum used vpi
         */
        public int getMinUsedVpi()
        {
            // Returns -1 when there are no paths. The null test also covers the list after
            // destroyImpl.
            if (null == myVirtualPaths || (0 == myVirtualPaths.size()))
            {
                // -1 is the "no paths" sentinel for both the minimum and the maximum.
                return -1;
            }
            return ((VirtualPath) myVirtualPaths.get(0)).getVpi();
        }

        /**
         * Returns the maximum used VPI in this ATM interface. 
         * 
         * @return maximum used vpi
         */
        public int getMaxUsedVpi()
        {
            if (null == myVirtualPaths || (0 == myVirtualPaths.size()))
            {
                return -1;
            }
            return ((VirtualPath) myVirtualPaths.get(myVirtualPaths.size()-1)).getVpi();
        }

        /**
         * Returns the next free vpi number compared to the given vpi number. 
         * Virtual paths must be set to this AtmInterfaceImpl. Returns given 
         * vpi if it is not occupied.
         * 
         * @return next free vpi number
         */
        public int findNextFreeVpi(int vpi)
        {
            // Relies on the sorted list. Example: used vpis 3,4,5,8 and vpi 4 gives 4→5→6, then
            // stops at 8 and returns 6.
            int nextFree = vpi;
            
            VirtualPathImpl vpiTmp = null;
            if (null == findVirtualPath(vpi))
            {
                // A free vpi is returned as it is, with no scan.
                return vpi;
            }   
            // myVirtualPaths is sorted
            for (Iterator it = myVirtualPaths.iterator(); it.hasNext();)
            {
                vpiTmp = (VirtualPathImpl) it.next();
                // Nothing below this entry can block any more, because the list is ascending.
                if (vpiTmp.getVpi() > nextFree)
                {
                    break;
                }
                if (vpiTmp.getVpi() == nextFree)
                {
                    nextFree++;
                }
            }
            return nextFree;
        }

        /**
         * Returns a copy of this AtmInterfaceImpl.
         */
        public ModelObject getCopy()
        {
            // This is a shallow copy: the access profile and association references are shared,
            // and virtual paths are not copied. getDeepCopy adds the paths.
            AtmInterfaceImpl ret = (AtmInterfaceImpl) super.getCopy();
            ret.myAccessProfile = myAccessProfile;
            ret.myDisabledAlarmEnabled = myDisabledAlarmEnabled;
            ret.myIsCellScrambling = myIsCellScrambling;
            ret.myAssociatedInterface = myAssociatedInterface;
            ret.myOperationalState = myOperationalState;
            return ret;
        }

        /**
         * Returns the children copies of this atm interface. 
         * The parent of the childs points to the original atm interface,
         * not to ret.
         * 
         * @return child copies of this impl.
         */
        public Collection getChildCopy()
        {
            // Each child is deep-copied, but its parent still points to this original until the
            // caller relinks it.
            List ret = new ArrayList(myVirtualPaths.size());
            for (Iterator it = myVirtualPaths.iterator(); it.hasNext();)
            {
                ret.add(((VirtualPath) it.next()).getDeepCopy());
            }
            return ret;
        }

        /**
         * Returns deep copy of this atm interface.
         * 
         * @return deep copy of this atm interface
         */
        public ModelObject getDeepCopy()
        {
            // create clone
            AtmInterfaceImpl ret = (AtmInterfaceImpl) super.getDeepCopy();
            // add my children
            Collection children = getChildCopy();
            VirtualPathImpl child = null;
            for (Iterator it = children.iterator(); it.hasNext();)
            {
                child = (VirtualPathImpl) it.next();
                // Relink each copied path to the new interface before adding it. Otherwise the
                // paths would point to the original.
                child.setAtmInterfaceImpl(ret);
            }
            // The copied children are appended in the order of the source list, which is already
            // sorted.
            ret.myVirtualPaths.addAll(children);
            return ret;
        }

        /**
         * Return true if this AtmInterfaceImpl is modified against given object.
         * Return false if given object is null.
         * And finally, throw an exception if given Object type does not match
         * the type against which check is tried to make.
         */
        public boolean isModified(ModelObject m)
        {
            // A null argument counts as "not modified".
            if (null == m)
            {
                return false;
            }
            else if (m instanceof AtmInterfaceImpl)
            {
                return isModified((AtmInterfaceImpl) m);
            }
            else      
            {   
                throw new IllegalArgumentException("AtmInterface can't be checked for modifications against " 
                                                            + m.getClass().getName()); 
            }
        }
        
        /**
         * Compares the attributes of this AtmInterfaceImpl with 
         * the given AtmInterfaceImpl. Returns true if values are same.
         * Return false if given object is null.
         * And finally, throw an exception if given Object type does not match
         * the type against which the comparison is tried to make.
         */
        public  boolean compare(ModelObject m)
        {
            // A null argument counts as "not equal".
            if (null == m)
            {
                return false;
            }
            else if (m instanceof AtmInterfaceImpl)
            {
                return compare((AtmInterfaceImpl) m);
            }
            else
            {   
                throw new IllegalArgumentException("Atm interface can't be compared with " 
                                                            + m.getClass().getName()); 
            }
        }

        /**
         * Returns child objects of this.
         */
        public Collection getChildren()
        {
            // This returns a copy, so changing the result does not change the children.
            return getVirtualPaths();
        }
        
        /**
         * Calls super.destroyImpl first, then drops the references. After this, methods that use
         * myVirtualPaths without a null check, such as hasAtmConfiguration and findVirtualPath,
         * throw NullPointerException.
         */
        public void destroyImpl() 
        {
            super.destroyImpl();

            myVirtualPaths.clear();
            myVirtualPaths = null;
            myAccessProfile = null;
            myAssociatedInterface = null;
        }
        
        /*
         * Returns string representation of my current state.
         */
        public String toString()
        {
            final StringBuffer buf = new StringBuffer();
            final String newLine = "\n";
            
            buf.append("AtmInterfaceImpl").append(newLine);
            buf.append("------------------------------").append(newLine);
            buf.append("Associated interface: ");
            // This dereferences the association, so it needs an associated interface to be set.
            buf.append(myAssociatedInterface.getObjectId()).append(newLine);
            buf.append("is DisabledAlarmEnabled: ");
            buf.append(myDisabledAlarmEnabled).append(newLine);
            buf.append("is CellScrambling: ");
            buf.append(myIsCellScrambling).append(newLine);
            buf.append("OperationalState: ");
            buf.append(myOperationalState).append(newLine);
            if (null != myVirtualPaths)
            {
                buf.append("Num of the Virtual Paths: ");
                buf.append(myVirtualPaths.size()).append(newLine);
            }
            buf.append(newLine);
            buf.append("Max Capacity: ");
            // The capacity getters also resolve the associated interface.
            buf.append(getCapacity()).append(" cells/s");
            buf.append(" ").append(newLine);
            buf.append("Used Capacity: ");
            buf.append(getUsedCapacity()).append(" cells/s");
            buf.append(" ").append(newLine);
            buf.append("Available Capacity: ");
            buf.append(getAvailableCapacity()).append(" cells/s");
            buf.append("  ").append(newLine).append(newLine);
            buf.append("Access Profile attributes: ").append(newLine);
            if (null != myAccessProfile) {
                buf.append("Object id: ");
                buf.append(myAccessProfile.getObjectId()).append(newLine);
                buf.append("Bandwidth: ");
                buf.append(getAccessProfile().getBandwidth());
                buf.append(" cells/s");                 
            } else {
                buf.append("--");
            }
            
            buf.append(newLine).append(newLine);
            buf.append(super.toString());
            
            return buf.toString();
        }
        
        private void setValuesFrom(AtmInterfaceImpl m)
        {
            super.setValuesFrom(m);
            
            // The operational state, the associated interface and the virtual paths are not taken
            // from m. The access profile reference is shared, not copied.
            myIsCellScrambling = m.isCellScrambling();
            myDisabledAlarmEnabled = m.isDisabledAlarmEnabled();
            myAccessProfile = (AccessProfileImpl) m.getAccessProfile();
        }

        
        private boolean isModified(AtmInterfaceImpl m)
        {
            // Only the two flags count as a modification, while compare looks at more fields.
            // Because of that, isModified is not simply the negation of compare.
            return isCellScrambling() != m.isCellScrambling() ||
                isDisabledAlarmEnabled() != m.isDisabledAlarmEnabled(); 
        }

        private boolean compare(AtmInterfaceImpl m)
        {
            // This needs an associated interface on both sides, and getAssociatedInterface() on
            // this object must be non-null for the equals call.
            boolean ret = (isCellScrambling() == m.isCellScrambling() &&
                    isDisabledAlarmEnabled() == m.isDisabledAlarmEnabled() &&
                    isImaGroup() == m.isImaGroup() &&
                    isPhysicalInterface() == m.isPhysicalInterface() &&
                    compareAccessProfiles(m.getAccessProfile()) &&
                    getAssociatedInterface().equals(m.getAssociatedInterface()));
            return ret;
        }

        private boolean compareAccessProfiles(AccessProfile ap)
        {
            // A missing profile on this side always counts as unequal, even when ap is also null.
            if (myAccessProfile == null)
            {
                return false;
            }
            return myAccessProfile.equals(ap);
        }

        /**
         * Returns the max capacity on the physical interface of this ATM interface.
         * ATM interface must be associated with physical interface or an IMA group. 
         * If type of atm interface cannot be recognized 0 is returned.
         * 
         * @return max capacity
         */
        public int getCapacity()
        {
            // This throws NullPointerException when no association is set.
            ModelObjectImpl associatedInterface = myAssociatedInterface.getModelObject();
            if (null == associatedInterface)
            {
                return 0;
            }
            // Physical interfaces get a fixed capacity in cells/s by type code; unknown codes give
            // 0.
            if (associatedInterface instanceof InterfaceImpl) {
                // capacity in cells/s by interface type
                switch (((InterfaceImpl) associatedInterface).getTypeImpl())
                {
                    case 1:
                        return 4528;
                    case 2:
                    case 3:
                        return 3622;
                    case 100:
                    case 102:
                        return 114113;
                    case 101:
                    case 103:
                        return 353207;
                    default:
                        return 0;
                }
            }
            // The instanceof test uses the ImaGroup interface but the cast uses ImaGroupImpl, so
            // any other ImaGroup implementation would fail the cast.
            if (associatedInterface instanceof ImaGroup)
            {
                return ((ImaGroupImpl) associatedInterface).getCapacity();
            }
            return 0;
        }
        
        /**
         * Returns the capacity used by the virtual paths of this interface.
         * Traffic descriptors of service category 16 are not counted.
         * 
         * @return used capacity 
         */
        public int getUsedCapacity()
        {
            VirtualPathImpl virtualPath = null;
            TrafficDescriptor td = null;
            int ret = 0; // cel/s
            for (Iterator it = getVirtualPaths().iterator(); it.hasNext();)
            {
                virtualPath = (VirtualPathImpl) it.next();
                td = virtualPath.getTrafficDescriptor();
                // A null descriptor, or service category 16, adds nothing. Each counted path adds
                // its peak cell rate.
                if (null != td && 16 != td.getServiceCategory())
                {
                    ret += td.getPeekCellRate();
                }
            }
            return ret;
        }
        
        /**
         * Return the numer of free capacity to use.
         * @return available capacity
         */
        public int getAvailableCapacity()
        {
            // This can be negative when the paths' peak rates add up to more than the capacity.
            // Example: 3622 - 4000 = -378.
            return getCapacity() - getUsedCapacity();
        }

        public boolean hasAtmConfiguration()
        {  
            if (myVirtualPaths.size() > 0)
            {
                return true;
            }
            return false;
        }
        
}
