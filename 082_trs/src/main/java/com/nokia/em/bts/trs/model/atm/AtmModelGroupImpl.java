/*
 * Holds the ATM part of the transport model: ATM interfaces, traffic descriptors, AAL2 and AAL5
 * profiles, NNDs, an optional AtmNe and two availability flags. The add and remove methods fill
 * these lists. Create and delete requests go to the data mapper, which must be an
 * AtmModelDataMapper. Lookups walk from each ATM interface through its virtual paths to their
 * virtual channels to collect terminations. clearImpl destroys every held object and resets the
 * flags, while destroy clears and then sets the lists to null; that is why several readers check
 * the lists for null.
 */
package com.nokia.em.bts.trs.model.atm;

import com.nokia.em.bts.trs.model.ModelDataMapper;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ModelOperationFactory;
import com.nokia.em.bts.trs.model.ModelRootImpl;
import com.nokia.em.bts.trs.model.ObjectIdCollection;
import com.nokia.em.bts.trs.model.xoh.RamlUtilities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AtmModelGroupImpl extends ModelGroupImpl implements AtmModelGroup
{
    /**
     * Stays null until setAtmNeImpl is called. isAtmNeAvailable and getChildren test it for null,
     * and clearImpl destroys it and sets it back to null.
     */
    private AtmNeImpl                 myAtmNe             = null;
    
    /**
     * Kept free of duplicates by addAtmInterface and held in insertion order; an interface that is
     * added again moves to the end.
     */
    private List<AtmInterfaceImpl>    myAtmInterfaces     = new ArrayList<AtmInterfaceImpl>();
    /**
     * Kept in natural sort order by addTrafficDescriptor, so getTrafficDescriptors returns the
     * descriptors already sorted.
     */
    private List<TrafficDescriptorImpl> myTrafficDescriptors = new ArrayList<TrafficDescriptorImpl>();
    private List<Aal2ProfileImpl>     myAal2Profiles      = new ArrayList<Aal2ProfileImpl>();
    private List<Aal5ProfileImpl>     myAal5Profiles      = new ArrayList<Aal5ProfileImpl>();
    private List<NndImpl>             myNnds              = new ArrayList<NndImpl>();
    /**
     * Both flags change only through the Impl setters, which do no modifiability check, and
     * clearImpl resets both to false.
     */
    private boolean                   myIsCcAvailable;
    private boolean                   myIsIubAvailable;

    /**
     * The dataMapper given here must be an AtmModelDataMapper, because every create and delete
     * method below casts getDataMapper() to that type.
     */
    public AtmModelGroupImpl(final ModelRootImpl modelRoot,
                             final ModelOperationFactory modelOperationFactory,
                             final ModelDataMapper dataMapper)
    {
        super(modelRoot,
              modelOperationFactory,
              dataMapper);
    }

    public void addAtmInterface(final AtmInterfaceImpl atmInterface)
    {
        if (null != atmInterface)
        {
            // Removing before adding keeps only one equal entry, so re-adding an interface that is
            // already present just moves it to the end of the list.
            myAtmInterfaces.remove(atmInterface);
            myAtmInterfaces.add(atmInterface);
        }
    }
    
    public void removeAtmInterface(final AtmInterfaceImpl atmInterface)
    {
        if (null != atmInterface)
        {
            myAtmInterfaces.remove(atmInterface);
        }
        
    }
    
    public void addTrafficDescriptor(final TrafficDescriptorImpl trafficDescriptor)
    {
        if (null != trafficDescriptor)
        {
            myTrafficDescriptors.remove(trafficDescriptor);
            myTrafficDescriptors.add(trafficDescriptor);
            // Sorting after each insert keeps the list in the natural order of
            // TrafficDescriptorImpl, so a descriptor added last may still end up first.
            Collections.sort(myTrafficDescriptors);
        }
    }
    
    public void removeTrafficDescriptor(final TrafficDescriptorImpl trafficDescriptor)
    {
        if (null != trafficDescriptor)
        {
            myTrafficDescriptors.remove(trafficDescriptor);
        }   
    }
    
    /**
     * The runtime class chooses the AAL2 or the AAL5 list; null and any other type are ignored
     * without error.
     */
    public void addAalProfile(final ModelObject aalProfile)
    {
        if (null == aalProfile)
        {
            return;
        }
        
        if (aalProfile instanceof Aal2ProfileImpl)
        {
            myAal2Profiles.remove(aalProfile);
            myAal2Profiles.add((Aal2ProfileImpl)aalProfile);
        }
        else if (aalProfile instanceof Aal5ProfileImpl)
        {
            myAal5Profiles.remove(aalProfile);
            myAal5Profiles.add((Aal5ProfileImpl)aalProfile);
        }
    }
    
    /**
     * Mirrors addAalProfile: the runtime class chooses the list, and null or any other type is
     * ignored.
     */
    public void removeAalProfile(final ModelObject aalProfile)
    {
        if (null == aalProfile)
        {
            return;
        }
        
        if (aalProfile instanceof Aal2ProfileImpl)
        {
            myAal2Profiles.remove(aalProfile);
        }
        else if (aalProfile instanceof Aal5ProfileImpl)
        {
            myAal5Profiles.remove(aalProfile);
        }
    }
    
    public void addNnd(final NndImpl nnd)
    {
        if (null != nnd)
        {
            myNnds.remove(nnd);
            myNnds.add(nnd);
        }
    }
    
    public void removeNnd(final NndImpl nnd)
    {
        if (null != nnd)
        {
            myNnds.remove(nnd);
        }
        
    }
    
    /**
     * Delegates to the data mapper and returns its result; no list in this group is changed
     * directly here.
     */
    public AtmInterfaceImpl createAtmInterface(final ModelObject associatedIf)
    {
        return ((AtmModelDataMapper)getDataMapper()).createAtmInterface(associatedIf);
    }
    
    public AtmInterfaceImpl deleteAtmInterface(final ModelObject associatedIf)
    {
        return ((AtmModelDataMapper)getDataMapper()).deleteAtmInterface(associatedIf);
    }
    
    public AccessProfileImpl createAccessProfile(final AtmInterfaceImpl atmIf)
    {
        return ((AtmModelDataMapper)getDataMapper()).createAccessProfile(atmIf);
    }
    
    public NndImpl createNnd(final AtmInterfaceImpl atmIf)
    {
        return ((AtmModelDataMapper)getDataMapper()).createNnd(atmIf);
    }
    
    public AccessProfileImpl deleteAccessProfile(final AtmInterfaceImpl atmIf)
    {
        return ((AtmModelDataMapper)getDataMapper()).deleteAccessProfile(atmIf);
    }
    
    public NndImpl deleteNnd(final AtmInterfaceImpl atmIf)
    {
        return ((AtmModelDataMapper)getDataMapper()).deleteNnd(atmIf);
    }
    
    /**
     * Unlike the AtmNe setters, these flag and AtmNe setters do no modifiability check.
     */
    public void setCcAvailableImpl(final boolean isCcAvailable)
    {
        myIsCcAvailable = isCcAvailable;
    }
    
    public void setIubAvailableImpl(final boolean isIubAvailable)
    {
        myIsIubAvailable = isIubAvailable;
    }

    public void setAtmNeImpl(final AtmNeImpl atmNeImpl)
    {
        myAtmNe = atmNeImpl;
    }
    
    /**
     * Builds a new list on every call in a fixed order: traffic descriptors, ATM interfaces, AAL2
     * profiles, AAL5 profiles, NNDs, then the AtmNe if it is set. The null checks cover the state
     * after destroy, when the lists are null.
     */
    @Override
    public Collection<ModelObjectImpl> getChildren()
    {
        Collection<ModelObjectImpl> children = new ArrayList<ModelObjectImpl>();
        if (myTrafficDescriptors != null)
        {
            children.addAll(myTrafficDescriptors);
        }
        if (myAtmInterfaces != null)
        {
            children.addAll(myAtmInterfaces);
        }
        if (myAal2Profiles != null)
        {
            children.addAll(myAal2Profiles);
        }
        if (myAal5Profiles != null)
        {
            children.addAll(myAal5Profiles);
        }
        if (myNnds != null)
        {
            children.addAll(myNnds);
        }
        if (myAtmNe != null)
        {
            children.add(myAtmNe);
        }
        return children;
    }

    @Override
    public AtmNe getAtmNe()
    {
        return myAtmNe;
    }
	   
	@Override
	public TrafficDescriptor createTrafficDescriptor(final String name)
	{
	    return ((AtmModelDataMapper)getDataMapper()).createTrafficDescriptor(name);
	}
	   
	/**
	 * Returns a copy, so callers cannot change the group's list; the copy keeps the sorted order.
	 */
	@Override
    public List<TrafficDescriptor> getTrafficDescriptors()
    {
	    return new ArrayList<TrafficDescriptor>(myTrafficDescriptors);
    }
    
	/**
	 * Walks interface, then virtual path, then virtual channel, and returns the termination of the
	 * first channel equal to vc. The result is null when no channel matches or when the matching
	 * channel has no Iub termination.
	 */
	@Override
    public IubTermination findIubTermination(final VirtualChannel vc)
    {
	    for (final AtmInterfaceImpl atmInterface : myAtmInterfaces)
        {
            // getVirtualPaths yields untyped elements, so each one is cast to VirtualPath.
            for (final Object vpObj : atmInterface.getVirtualPaths())
            {
                final VirtualPath vp = (VirtualPath)vpObj;
                for (final VirtualChannel vc2 : vp.getVirtualChannels())
                {
                    if (vc2.equals(vc))
                    {
                        return vc2.getIubTermination();
                    }
                }
            }
        }
	    return null;
    }
	
	/**
	 * Collects every non-null Iub termination in interface, path and channel order. The result is
	 * unsorted, and it is empty when there are no interfaces.
	 */
	@Override
    public List<IubTermination> getIubTerminations()
    {
	    final List<IubTermination> result = new ArrayList<IubTermination>();
	    for (final AtmInterfaceImpl atmInterface : myAtmInterfaces)
	    {
	        for (final Object vpObj : atmInterface.getVirtualPaths())
	        {
	            final VirtualPath vp = (VirtualPath)vpObj;
	            for (final VirtualChannel vc : vp.getVirtualChannels())
	            {
	                final IubTermination iubTermination = vc.getIubTermination();
	                if (iubTermination != null)
	                {
	                    result.add(iubTermination);
	                }
	            }
	        }
	    }
	    return result;
    }
	
	/**
	 * Uses the same walk as getIubTerminations but collects IuPsIurTermination objects.
	 */
	@Override
    public List<IuPsIurTermination> getIuPsIurTerminations()
    {
	    final List<IuPsIurTermination> result = new ArrayList<IuPsIurTermination>();
	    for (final AtmInterfaceImpl atmInterface : myAtmInterfaces)
	    {
	        for (final Object vpObj : atmInterface.getVirtualPaths())
	        {
	            final VirtualPath vp = (VirtualPath)vpObj;
	            for (final VirtualChannel vc : vp.getVirtualChannels())
	            {
	                final IuPsIurTermination iuPsIurTermination = vc.getIuPsIurTermination();
	                if (iuPsIurTermination != null)
	                {
	                    result.add(iuPsIurTermination);
	                }
	            }
	        }
	    }
	    return result;
    }
	
	/**
	 * Uses the same walk again, but the result is sorted by ascending AA termination id; ids found
	 * in the order 7, 2, 5 come back as 2, 5, 7.
	 */
	@Override
    public List<AaTermination> getAaTerminations()
    {
	    final List<AaTermination> result = new ArrayList<AaTermination>();
	    for (final AtmInterfaceImpl atmInterface : myAtmInterfaces)
	    {
	        for (final Object vpObj : atmInterface.getVirtualPaths())
	        {
	            final VirtualPath vp = (VirtualPath)vpObj;
	            for (final VirtualChannel vc : vp.getVirtualChannels())
	            {
	                final AaTermination aaTermination = vc.getAaTermination();
	                if (aaTermination != null)
	                {
	                    result.add(aaTermination);
	                }
	            }
	        }
	    }
	    Collections.sort(result, 
	                     new Comparator<AaTermination>() 
	        {
	            @Override
	            public int compare(final AaTermination aa1, 
	                               final AaTermination aa2)
	            {
	                return aa1.getAaTerminationId() - aa2.getAaTerminationId();
	            }
	        });
	    return result;
    }
	   
	/**
	 * Filters Iub terminations by runtime type with isInstance and cast. For example, CNbap.class
	 * returns only the C-NBAP terminations, while IubTermination.class returns all of them.
	 */
	@Override
    public <T extends IubTermination> List<T> getIubTerminations(final Class<T> type)
    {
        final List<T> result = new ArrayList<T>();
        for (final AtmInterfaceImpl atmInterface : myAtmInterfaces)
        {
            for (final Object vpObj : atmInterface.getVirtualPaths())
            {
                final VirtualPath vp = (VirtualPath)vpObj;
                for (final VirtualChannel vc : vp.getVirtualChannels())
                {
                    final IubTermination iubTermination = vc.getIubTermination();
                    if (iubTermination != null && type.isInstance(iubTermination))
                    {
                        result.add(type.cast(iubTermination));
                    }
                }
            }
        }
        return result;
    }

	@Override
	public ModelObject createAalProfile(final Class<?> aalProfileType)
	{
	    return ((AtmModelDataMapper)getDataMapper()).createAalProfile(aalProfileType);
	}
	   
	/**
	 * Returns a copy of the matching list; any class other than Aal2Profile or Aal5Profile gives
	 * an empty list rather than an error.
	 */
	@Override
    public List<?> getAalProfiles(final Class<?> aalProfileType)
    {
        if (aalProfileType == Aal2Profile.class)
        {
            return new ArrayList<Aal2ProfileImpl>(myAal2Profiles);
        }
        
        if (aalProfileType.equals(Aal5Profile.class))
        {
            return new ArrayList<Aal5ProfileImpl>(myAal5Profiles);
        }
        
        return new ArrayList<ModelObject>(0);
    }
	   
	/**
	 * Matches on the object id of the given model object, which must be a ModelObjectImpl. A null
	 * id returns null at once, and interfaces with no associated id are skipped.
	 */
	@Override
    public AtmInterface findAtmInterface(final ModelObject associatedAtmInterface)
    {
	    final Object associatedAtmInterfaceId = ((ModelObjectImpl)associatedAtmInterface).getObjectId();
        if (associatedAtmInterfaceId == null)
        {
            return null;
        }
        
        for (final AtmInterfaceImpl atmInterface : myAtmInterfaces)
        {
            final Object associatedInterfaceId = atmInterface.getAssociatedInterfaceId();
            if (associatedInterfaceId != null && associatedAtmInterfaceId.equals(associatedInterfaceId))
            {
                return atmInterface;
            }
        }
        return null;
    }

	/**
	 * When an interface's associated id is an ObjectIdCollection, its primary id is used, and that
	 * id is read as a String local MOID. The first interface whose last id, as returned by
	 * RamlUtilities.getLastIdFromLocalMOID, equals associatedInterfaceId is returned; otherwise
	 * the result is null.
	 */
	public AtmInterface findAtmInterface(final int managedObjectClass,
                                         final int associatedInterfaceId)
    {
	    for (final AtmInterfaceImpl atmInterface : myAtmInterfaces)
        {
            Object objectId = atmInterface.getAssociatedInterfaceId();
            if (objectId instanceof ObjectIdCollection)
            {
                objectId = ((ObjectIdCollection)objectId).getPrimaryObjectId();
            }

            final String moid = (String)objectId;
            if (RamlUtilities.getLastIdFromLocalMOID(moid) == associatedInterfaceId)
            {
                return atmInterface;
            }
        }
	    return null;
    }
	   
	@Override
	public List<AtmInterface> getAtmInterfaces()
    {
	    return new ArrayList<AtmInterface>(myAtmInterfaces);
    }

	/**
	 * Returns the first NND whose associated ATM interface equals the argument, or null if none
	 * does; atmInterface must not be null because equals is called on it.
	 */
	@Override
    public Nnd findNnd(final AtmInterface atmInterface)
    {
	    for (final Nnd nnd : myNnds)
        {
	        if (atmInterface.equals(nnd.getAssociatedAtmIf()))
	        {
	            return nnd;
	        }
	    }
	    return null;
	}
	   
	@Override
	public List<Nnd> getNnds()
    {
	    return new ArrayList<Nnd>(myNnds);
    }
	
	@Override
	public boolean isCcAvailable()
	{
	    return myIsCcAvailable;
	}
	
	@Override
	public boolean isIubAvailable()
    {
        return myIsIubAvailable;
    }
	
	@Override
	public boolean isAtmNeAvailable()
    {
        return (myAtmNe != null);
    }
	
	/**
	 * Destroys the held objects before each list is cleared, then destroys the AtmNe, resets the
	 * flags and runs the superclass clear last. The null checks let it run safely after destroy
	 * has nulled the lists.
	 */
	@Override
	public void clearImpl()
    {
	    if (myAtmInterfaces != null)
	    {
	        clearAtmInterfaces();
	    }
	    if (myNnds != null)
	    {
	        clearNnds();
	    }
	    if (myAal2Profiles != null)
	    {
	        clearAal2Profiles();
	    }
	    if (myAal5Profiles != null)
	    {
	        clearAal5Profiles();
	    }
	    if (myTrafficDescriptors != null)
	    {
	        clearTrafficDescriptors();
	    }
	    if (myAtmNe != null)
	    {
	        myAtmNe.destroyImpl();
	        myAtmNe = null;
	    }
	    
	    myIsIubAvailable = false;
	    myIsCcAvailable  = false;
	    
        super.clearImpl();
    }
	
    @Override
    public void destroy()
    {
        // Clearing first lets the held objects be destroyed while the lists still exist; after
        // this the lists are null, which the guarded readers above tolerate.
        clear();
        myAtmInterfaces     = null;
        myNnds              = null;
        myAal2Profiles      = null;
        myAal5Profiles      = null;
        myTrafficDescriptors = null;
        super.destroy();
    }
    
    @Override
    public String toString()
    {
        // The separator comes from the system property, so the text differs by platform; the
        // superclass text is appended at the end.
        final String newLine = System.getProperty("line.separator");
        StringBuilder sb = new StringBuilder();
        sb.append("AtmModelGroupImpl");
        sb.append(newLine);
        sb.append("------------------------------");
        sb.append(newLine);
        sb.append("Num of AtmInterfaces: ");
        sb.append(myAtmInterfaces == null ? 45 : myAtmInterfaces.size());
        sb.append(newLine);
        sb.append("Num of TrafficDescriptors: ");
        sb.append(myTrafficDescriptors == null ? 45 : myTrafficDescriptors.size());
        sb.append(newLine);
        sb.append("Num of Aal2Profiles: ");
        sb.append(myAal2Profiles == null ? 45 : myAal2Profiles.size());
        sb.append(newLine);
        sb.append("Num of Aal5Profiles: ");
        sb.append(myAal5Profiles == null ? 45 : myAal5Profiles.size());
        sb.append(newLine);
        sb.append("Num of Nnds: ");
        sb.append(myNnds == null ? 45 : myNnds.size());
        sb.append(newLine);
        sb.append("IsIubAvailable: ");
        sb.append(myIsIubAvailable);
        sb.append(newLine);
        sb.append("IsCcAvailable: ");
        sb.append(myIsCcAvailable);
        sb.append(newLine);
        sb.append("IsAtmNeAvailable: ");
        sb.append(myAtmNe != null);
        sb.append(newLine);
        sb.append(newLine);
        sb.append(super.toString());
        sb.append(newLine);
        return sb.toString();
    }
    
    /**
     * Destroys each interface's access profile first, then the interface itself with
     * deepDestroyImpl. The list is emptied only after the loop, so it is not changed while being
     * iterated.
     */
    private void clearAtmInterfaces()
    {
        for (AtmInterfaceImpl atmIf : myAtmInterfaces)
        {
            AccessProfileImpl accessProfile = (AccessProfileImpl)atmIf.getAccessProfile();
            if (accessProfile != null)
            {
                accessProfile.destroyImpl();
                accessProfile = null;
            }
            atmIf.deepDestroyImpl();
        }     
        myAtmInterfaces.clear();
    }
    
    private void clearAal2Profiles()
    {
        for (Aal2ProfileImpl profile : myAal2Profiles)
        {
            profile.destroyImpl();
        }
        myAal2Profiles.clear();
    }

    private void clearAal5Profiles()
    {
        for (Aal5ProfileImpl profile : myAal5Profiles)
        {
            profile.destroyImpl();
        }
        myAal5Profiles.clear();
    }

    private void clearNnds()
    {
        for (NndImpl nnd : myNnds)
        {
            nnd.destroyImpl();
        }
        myNnds.clear();
    }
    
    private void clearTrafficDescriptors()
    {
        for (TrafficDescriptorImpl td : myTrafficDescriptors)
        {
            td.destroyImpl();
        }
        myTrafficDescriptors.clear();
    }
}
