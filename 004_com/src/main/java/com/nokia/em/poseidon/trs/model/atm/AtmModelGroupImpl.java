/*
 * Holds the ATM part of the model as five lists (traffic descriptors, ATM interfaces, AAL2
 * profiles, AAL5 profiles, NNDs) and two availability flags, and answers lookups over them. The
 * add and remove methods keep each list free of duplicate entries, and the getters hand out
 * copies. The create and delete methods do not touch the lists: they pass straight to the
 * AtmModelDataMapper given at construction, cast back from getDataMapper. Iub terminations are not
 * stored here; they are found by walking interfaces, then their virtual paths, then their
 * channels. clearImpl destroys every held object, and destroy then nulls the lists, which is why
 * several methods check them for null.
 */
package com.nokia.em.poseidon.trs.model.atm;

import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationFactory;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelRootImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AtmModelGroupImpl extends ModelGroupImpl implements AtmModelGroup {

    /**
     * ATM interfaces in insertion order; re-adding an equal interface moves it to the end.
     */
    private List myAtmInterfaces = new ArrayList();
    /**
     * Re-sorted after every add, so its elements must be mutually Comparable or Collections.sort
     * throws ClassCastException.
     */
    private List myTrafficDescriptors = new ArrayList();
    /**
     * Filled only by addAalProfile when the runtime type is Aal2ProfileImpl; getAalProfiles
     * returns a copy.
     */
    private List myAal2Profiles = new ArrayList();
    /**
     * Filled only by addAalProfile when the runtime type is Aal5ProfileImpl.
     */
    private List myAal5Profiles = new ArrayList();
    /**
     * Searched in order by findNnd, so the first matching NND wins.
     */
    private List myNnds = new ArrayList();
    
    /**
     * Both flags change only through the Impl setters and are reset to false by clearImpl.
     */
    private boolean myIsCcAvailable;
    private boolean myIsIubAvailable;
    
 //  >>> PUBLIC CONSTRUCTORS
    
    public AtmModelGroupImpl(ModelRootImpl modelRoot,
                             ModelOperationFactory modelOperationFactory,
                             AtmModelDataMapper modelDataMapper) {
        
        // The mapper is held by the superclass; every create/delete method below casts
        // getDataMapper() back to AtmModelDataMapper and so relies on the mapper passed in here.
        super(modelRoot, modelOperationFactory, modelDataMapper);
    }
    
 //  >>> PUBLIC
    
    public void addAtmInterface(AtmInterfaceImpl ai) {

        if (null != ai) {
            // Removing before adding replaces an equal entry rather than duplicating it, so adding
            // the same interface twice leaves one copy in last position; a null argument is
            // ignored.
            myAtmInterfaces.remove(ai);
            myAtmInterfaces.add(ai);
        }
    }
    
    public void removeAtmInterface(AtmInterfaceImpl ai) {
    
        if (null != ai) {
            myAtmInterfaces.remove(ai);
        }
    }
    
    public void addTrafficDescriptor(TrafficDescriptorImpl td) {
        
        if (null != td) {
            myTrafficDescriptors.remove(td);
            myTrafficDescriptors.add(td);
            // Sorting after each add keeps the list in natural order; removal cannot break that
            // order, so removeTrafficDescriptor does not re-sort.
            Collections.sort(myTrafficDescriptors);
        }
    }
    
    public void removeTrafficDescriptor(TrafficDescriptorImpl td) {
        
        if (null != td) {
            myTrafficDescriptors.remove(td);
        }
    }
    
    public void addAalProfile(ModelObject aalProfile) {
        
        if (null == aalProfile) {
            return;
        }
        // The list is chosen by runtime class, and a ModelObject of any other type is silently
        // ignored.
        if (aalProfile instanceof Aal2ProfileImpl) {
            myAal2Profiles.remove(aalProfile);
            myAal2Profiles.add(aalProfile);
        } else if (aalProfile instanceof Aal5ProfileImpl) {
            myAal5Profiles.remove(aalProfile);
            myAal5Profiles.add(aalProfile);
        }
    }
    
    public void removeAalProfile(ModelObject aalProfile) {
    
        if (null == aalProfile) {
            return;
        }
        // Mirrors addAalProfile, so profiles of other types are silently ignored here too.
        if (aalProfile instanceof Aal2ProfileImpl) {
            myAal2Profiles.remove(aalProfile);
        } else if (aalProfile instanceof Aal5ProfileImpl) {
            myAal5Profiles.remove(aalProfile);
        }
    }
    
    public void addNnd(NndImpl nnd) {

        if (null != nnd) {
            myNnds.remove(nnd);
            myNnds.add(nnd);
        }
    }
    
    public void removeNnd(NndImpl nnd) {
    
        if (null != nnd) {
            myNnds.remove(nnd);
        }
    }

    /**
     * Creation is delegated to the mapper; within this class the lists change only through the
     * add, remove and clear methods.
     */
    public AtmInterfaceImpl createAtmInterface(ModelObject parent) {
        AtmModelDataMapper mapper = (AtmModelDataMapper)getDataMapper();
        return mapper.createAtmInterface(parent);
    }

    public AtmInterfaceImpl deleteAtmInterface(ModelObject ai) {
        AtmModelDataMapper mapper = (AtmModelDataMapper)getDataMapper();
        return mapper.deleteAtmInterface(ai);
    }

    public AccessProfileImpl createAccessProfile(AtmInterfaceImpl parent) {

        AtmModelDataMapper mapper = (AtmModelDataMapper)getDataMapper();
        return mapper.createAccessProfile(parent);
    }

    public NndImpl createNnd(AtmInterfaceImpl parent) {
    
        AtmModelDataMapper mapper = (AtmModelDataMapper)getDataMapper();
        return mapper.createNnd(parent);
    }

    public AccessProfileImpl deleteAccessProfile(AtmInterfaceImpl parent) {
    
        AtmModelDataMapper mapper = (AtmModelDataMapper)getDataMapper();
        return mapper.deleteAccessProfile(parent);
    }

    public NndImpl deleteNnd(AtmInterfaceImpl parent) {

        AtmModelDataMapper mapper = (AtmModelDataMapper)getDataMapper();
        return mapper.deleteNnd(parent);
    }

    /**
     * Stores the flag with no further checks; isCcAvailable reads it back.
     */
    public void setCcAvailableImpl(boolean value) {
        
        myIsCcAvailable = value;
    }
    
    public void setIubAvailableImpl(boolean value) {
        
        myIsIubAvailable = value;
    }
    
 //  >>> PUBLIC, ModelGroupImpl implementation
    
    public Collection getChildren() {
        
        // Children come in a fixed order: traffic descriptors, interfaces, AAL2 profiles, AAL5
        // profiles, NNDs. After destroy the null checks make this return an empty list.
        Collection children = new ArrayList();
        if (null != myTrafficDescriptors) {
            children.addAll(myTrafficDescriptors);
        }
        if (null != myAtmInterfaces) {
            children.addAll(myAtmInterfaces);
        }
        if (null != myAal2Profiles) {
            children.addAll(myAal2Profiles);
        }
        if (null != myAal5Profiles) {
            children.addAll(myAal5Profiles);
        }
        if (null != myNnds) {
            children.addAll(myNnds);
        }
        return children;
    }
    
 //  >>> PUBLIC, AtmModelGroup implementation
    
    public TrafficDescriptor createTrafficDescriptor(String moid) {
        
        AtmModelDataMapper mapper = (AtmModelDataMapper)getDataMapper();
        return mapper.createTrafficDescriptor(moid);
    }
    
    public List getTrafficDescriptors() {
        
        return new ArrayList(myTrafficDescriptors);
    }
    
    /**
     * Walks interface, then virtual path, then channel, and returns the termination of the first
     * channel equal to vc. That result may itself be null if the matching channel has no
     * termination, and the method also returns null when no channel matches. Example: if vc equals
     * the first channel of the second path of the first interface, that channel's
     * getIubTermination() is returned and the rest is not searched.
     */
    public IubTermination findIubTermination(VirtualChannel vc) {
        
        List ais = myAtmInterfaces;
        List atmIfs = null;
        VirtualPathImpl vp = null;
        List vps = ais;
        List virtualChannels = null;
        for (Iterator it = ais.iterator(); it.hasNext(); ) {
            atmIfs = ((AtmInterfaceImpl)it.next()).getVirtualPaths();
            for (Iterator it2 = atmIfs.iterator(); it2.hasNext(); ) {
                vp = (VirtualPathImpl)it2.next();
                virtualChannels = vp.getVirtualChannels();
                VirtualChannelImpl vc2 = null;
                for (Iterator it3 = virtualChannels.iterator(); it3.hasNext(); ) {
                    vc2 = (VirtualChannelImpl)it3.next();
                    if (vc2.equals(vc)) {
                        return vc2.getIubTermination();
                    }
                }
            }
        }
        return null;
    }
    
    public List getIubTerminations() {
        
        // Fresh list on every call, filled in interface, path, channel order with only non-null
        // terminations.
        List iubTerminations = new ArrayList();
        List ais = myAtmInterfaces;
        List atmIfs = null;
        VirtualPathImpl vp = null;
        List vps = ais;
        List crossconnections3s = null;
        VirtualChannelImpl vc = null;
        IubTermination iubTermination = null;
        for (Iterator it = ais.iterator(); it.hasNext(); ) {
            atmIfs = ((AtmInterfaceImpl)it.next()).getVirtualPaths();
            for (Iterator it2 = atmIfs.iterator(); it2.hasNext(); ) {
                vp = (VirtualPathImpl)it2.next();
                crossconnections3s = vp.getVirtualChannels();
                for (Iterator it3 = crossconnections3s.iterator(); it3.hasNext(); ) {
                    vc = (VirtualChannelImpl)it3.next();
                    iubTermination = vc.getIubTermination();
                    if (null != iubTermination) {
                        iubTerminations.add(iubTermination);
                    }
                }
            }
        }
        
        return iubTerminations;
    }
    
    /**
     * Same walk as getIubTerminations(), filtered with Class.isInstance. Passing
     * IubTermination.class gives the unfiltered result, and DNbap.class keeps only DNbap
     * terminations. Because the null check comes first, a null type throws NullPointerException
     * only once some channel has a termination.
     */
    public List getIubTerminations(Class iubTerminationType) {
        
        List iubTerminations = new ArrayList();
        List ais = myAtmInterfaces;
        List atmIfs = null;
        VirtualPathImpl vp = null;
        List vps = ais;
        List crossconnections3s = null;
        VirtualChannelImpl vc = null;
        IubTermination iubTermination = null;
        for (Iterator it = ais.iterator(); it.hasNext(); ) {
            atmIfs = ((AtmInterfaceImpl)it.next()).getVirtualPaths();
            for (Iterator it2 = atmIfs.iterator(); it2.hasNext(); ) {
                vp = (VirtualPathImpl)it2.next();
                crossconnections3s = vp.getVirtualChannels();
                for (Iterator it3 = crossconnections3s.iterator(); it3.hasNext(); ) {
                    vc = (VirtualChannelImpl)it3.next();
                    iubTermination = vc.getIubTermination();
                    if      (   null != iubTermination
                                    &&  iubTerminationType.isInstance(iubTermination)
                    ) {
                        iubTerminations.add(iubTermination);
                    }
                }
            }
        }
        
        return iubTerminations;
    }
    
    public ModelObject createAalProfile(Class type) {
        
        AtmModelDataMapper mapper = (AtmModelDataMapper)getDataMapper();
        return mapper.createAalProfile(type);
    }
    
    public List getAalProfiles(Class type) {
        
        // Matching uses exact Class equality against the interface types. Passing
        // Aal2ProfileImpl.class, any other class or a subtype therefore yields an empty list, and
        // a null type throws NullPointerException.
        if (type.equals(Aal2Profile.class)) {
            return new ArrayList(myAal2Profiles);
        } else if (type.equals(Aal5Profile.class)) {
            return new ArrayList(myAal5Profiles);
        }
        return new ArrayList(0);
    }
    
    public AtmInterface findAtmInterface(ModelObject parentIfObject) {

        // The argument must be a ModelObjectImpl or the cast throws ClassCastException; a null
        // object id means no interface can match.
        Object parentIfObjectId = ((ModelObjectImpl)parentIfObject).getObjectId();

        if (null == parentIfObjectId) {
            return null;
        }

        List atmIfs = myAtmInterfaces;
        Object associatedIfId = null;
        AtmInterfaceImpl atmIf = null;
        for (Iterator it = atmIfs.iterator(); it.hasNext(); ) {
            atmIf = (AtmInterfaceImpl)it.next();
            associatedIfId = atmIf.getAssociatedInterfaceId();
            // Interfaces without an associated id are skipped, and the first interface in list
            // order whose associated id equals the parent's id is returned.
            if      (   null != associatedIfId
                            &&  parentIfObjectId.equals(associatedIfId)
            ) {
                return atmIf;
            }
        }
        return null;
    }
    
    public List getAtmInterfaces() {
        
        return new ArrayList(myAtmInterfaces);
    }
    
    public Nnd findNnd(AtmInterface atmIf) {
        
        // Calls atmIf.equals, so atmIf must not be null (with at least one NND present); returns
        // the first NND whose associated interface equals it.
        for (Iterator it = myNnds.iterator(); it.hasNext(); ) {
            Nnd nnd = (Nnd)it.next();
            
            if (atmIf.equals(nnd.getAssociatedAtmIf())) {
                return nnd;
            }
        }
        return null;
    }
    
    public List getNnds() {
        
        return new ArrayList(myNnds);
    }

    public boolean isCcAvailable() {

        return myIsCcAvailable;
    }

    public boolean isIubAvailable() {

        return myIsIubAvailable;
    }

 //  >>> PUBLIC, ModelObjectImpl implementation
    
    public void clearImpl() {
        
        // Clears in this order: interfaces with their access profiles, NNDs, AAL2 profiles, AAL5
        // profiles, traffic descriptors; then the flags, then the superclass state. The null
        // checks let this run even after destroy has nulled the lists.
        if (null != myAtmInterfaces) {
            clearAtmInterfaces();
        }
        if (null != myNnds) {
            clearNnds();
        }
        if (null != myAal2Profiles) {
            clearAal2Profiles();
        }
        if (null != myAal5Profiles) {
            clearAal5Profiles();
        }
        if (null != myTrafficDescriptors) {
            clearTrafficDescriptors();
        }

        myIsIubAvailable = false;
        myIsCcAvailable = false;
        
        super.clearImpl();
    }

    public void destroy() {

        // Held objects are destroyed through clear() while the lists still exist; only then are
        // the lists dropped.
        clear();
        
        myAtmInterfaces = null;
        myNnds = null;
        myAal2Profiles = null;
        myAal5Profiles = null;
        myTrafficDescriptors = null;

        super.destroy();
    }

    public void processOperationResponse(ModelOperationImpl op) {

        try {
            // Operation responses are mapped only in the offline state or for a
            // RefreshAtmModelOperation; online, other responses are ignored.
            if      (   getModelRootImpl().isOfflineState()
                            ||  op instanceof RefreshAtmModelOperation
            ) {
                getDataMapper().map(op);
            }
        } catch (PException e) {
            // Mapping failures are logged and swallowed, so the caller never sees the PException.
            myLogger.error("Mapping error of the offline operation " + e.getMessage());
        }
    }
    
    public void processNotification(Object input) {

        try {
            // Unlike operation responses, every notification is passed to the mapper regardless of
            // state.
            getDataMapper().map(input);
        } catch (PException e) {
            myLogger.error("Mapping error of the notification " + e.getMessage());
        }
    }

    public String toString() {
        
        // The platform line separator is used, unlike the '\n' used by the termination classes'
        // toString.
        String lineSeparator = System.getProperty("line.separator");
        StringBuffer buf = new StringBuffer();
        
        buf.append("AtmModelGroupImpl");
        buf.append(lineSeparator);
        buf.append("------------------------------");
        buf.append(lineSeparator);
        buf.append("Num of AtmInterfaces: ");
        buf.append(myAtmInterfaces.size());
        buf.append(lineSeparator);
        buf.append("Num of TrafficDescriptors: ");
        buf.append(myTrafficDescriptors.size());
        buf.append(lineSeparator);
        buf.append("Num of Aal2Profiles: ");
        buf.append(myAal2Profiles.size());
        buf.append(lineSeparator);
        buf.append("Num of Aal5Profiles: ");
        buf.append(myAal5Profiles.size());
        buf.append(lineSeparator);
        buf.append("Num of Nnds: ");
        buf.append(myNnds.size());
        buf.append(lineSeparator);
        buf.append("IsIubAvailable: ");
        buf.append(myIsIubAvailable);
        buf.append(lineSeparator);
        buf.append("IsCcAvailable: ");
        buf.append(myIsCcAvailable);
        buf.append(lineSeparator);
        buf.append(lineSeparator);

        // The superclass text follows the counts and flags, after one blank line.
        buf.append(super.toString());
        buf.append(lineSeparator);

        return buf.toString();
    }
    
 //  >>> PRIVATE
    
    private void clearAtmInterfaces() {
        
        AtmInterfaceImpl ai = null;
        AccessProfileImpl ap = null;
        for (Iterator it = myAtmInterfaces.iterator(); it.hasNext(); ) {
            ai = (AtmInterfaceImpl)it.next();
            // The access profile is destroyed explicitly before the interface's deep destroy.
            ap = (AccessProfileImpl)ai.getAccessProfile();
            if (null != ap) {
                ap.destroyImpl();
                ap = null;
            }
            ai.deepDestroyImpl();
        }
        // The list is emptied only after the loop, so the iterator is never disturbed by changes
        // to the list.
        myAtmInterfaces.clear();
    }
    
    private void clearAal2Profiles() {
        
        Aal2ProfileImpl aal2p = null;
        for (Iterator it = myAal2Profiles.iterator(); it.hasNext(); ) {
            aal2p = (Aal2ProfileImpl)it.next();
            // Each profile is destroyed before the list drops its reference.
            aal2p.destroyImpl();
        }
        myAal2Profiles.clear();
    }

    private void clearAal5Profiles() {
        
        Aal5ProfileImpl aal5p = null;
        for (Iterator it = myAal5Profiles.iterator(); it.hasNext(); ) {
            aal5p = (Aal5ProfileImpl)it.next();
            aal5p.destroyImpl();
        }
        myAal5Profiles.clear();
    }

    private void clearNnds() {
        
        NndImpl nnd = null;
        for (Iterator it = myNnds.iterator(); it.hasNext(); ) {
            nnd = (NndImpl)it.next();
            // Each NND is destroyed before the list is emptied.
            nnd.destroyImpl();
        }
        myNnds.clear();
    }
    
    private void clearTrafficDescriptors() {
        
        TrafficDescriptorImpl td = null;
        for (Iterator it = myTrafficDescriptors.iterator(); it.hasNext(); ) {
            td = (TrafficDescriptorImpl)it.next();
            // Each traffic descriptor is destroyed before the list is emptied.
            td.destroyImpl();
        }
        myTrafficDescriptors.clear();
    }
}
