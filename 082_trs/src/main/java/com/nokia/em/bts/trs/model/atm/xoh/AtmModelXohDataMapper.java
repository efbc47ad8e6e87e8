/*
 * Translates between the in-memory ATM model and RAML managed objects in both directions. Inbound,
 * map(Object) takes node responses, notifications, offline edits and update requests from other
 * mappers. It builds or updates model objects, links each one to parents found by local MO id in
 * the model root, and registers it through addAtmDataModelObject, which can fire change events.
 * Outbound, map(ModelObjectImpl) and map(old, new) assign object ids and build RAML create or
 * update objects. setModelGroup must be called first; pending traffic descriptors and parentless
 * objects are kept in two maps shared by these paths.
 */
package com.nokia.em.bts.trs.model.atm.xoh;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelDataValidator;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.ModelUpdateRequestEvent;
import com.nokia.em.bts.trs.model.ObjectIdCollection;
import com.nokia.em.bts.trs.model.SynchronousOfflineOperation;
import com.nokia.em.bts.trs.model.atm.AaTermination;
import com.nokia.em.bts.trs.model.atm.AaTerminationImpl;
import com.nokia.em.bts.trs.model.atm.Aal2Profile;
import com.nokia.em.bts.trs.model.atm.Aal2ProfileImpl;
import com.nokia.em.bts.trs.model.atm.Aal2Sig;
import com.nokia.em.bts.trs.model.atm.Aal2SigImpl;
import com.nokia.em.bts.trs.model.atm.Aal2UserPath;
import com.nokia.em.bts.trs.model.atm.Aal2UserPathImpl;
import com.nokia.em.bts.trs.model.atm.Aal5Profile;
import com.nokia.em.bts.trs.model.atm.Aal5ProfileImpl;
import com.nokia.em.bts.trs.model.atm.AccessProfileImpl;
import com.nokia.em.bts.trs.model.atm.AtmInterfaceImpl;
import com.nokia.em.bts.trs.model.atm.AtmModelDataMapper;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.AtmModelGroupImpl;
import com.nokia.em.bts.trs.model.atm.AtmNe;
import com.nokia.em.bts.trs.model.atm.AtmNeImpl;
import com.nokia.em.bts.trs.model.atm.CNbap;
import com.nokia.em.bts.trs.model.atm.CNbapImpl;
import com.nokia.em.bts.trs.model.atm.DNbap;
import com.nokia.em.bts.trs.model.atm.DNbapImpl;
import com.nokia.em.bts.trs.model.atm.IuPsControlPlane;
import com.nokia.em.bts.trs.model.atm.IuPsControlPlaneImpl;
import com.nokia.em.bts.trs.model.atm.IuPsIurTermination;
import com.nokia.em.bts.trs.model.atm.IuPsIurTerminationImpl;
import com.nokia.em.bts.trs.model.atm.IuPsUserPlane;
import com.nokia.em.bts.trs.model.atm.IuPsUserPlaneImpl;
import com.nokia.em.bts.trs.model.atm.IubTermination;
import com.nokia.em.bts.trs.model.atm.IubTerminationImpl;
import com.nokia.em.bts.trs.model.atm.IurControlPlane;
import com.nokia.em.bts.trs.model.atm.IurControlPlaneImpl;
import com.nokia.em.bts.trs.model.atm.IurUserPlane;
import com.nokia.em.bts.trs.model.atm.IurUserPlaneImpl;
import com.nokia.em.bts.trs.model.atm.NndImpl;
import com.nokia.em.bts.trs.model.atm.TrafficDescriptor;
import com.nokia.em.bts.trs.model.atm.TrafficDescriptorImpl;
import com.nokia.em.bts.trs.model.atm.VcTermination;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.bts.trs.model.atm.VirtualChannelImpl;
import com.nokia.em.bts.trs.model.atm.VirtualPath;
import com.nokia.em.bts.trs.model.atm.VirtualPathImpl;
import com.nokia.em.bts.trs.model.dcn.AtmDcnIfaceImpl;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroupImpl;
import com.nokia.em.bts.trs.model.hw.EthernetInterfaceImpl;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.InterfaceImpl;
import com.nokia.em.bts.trs.model.hw.SdhInterface;
import com.nokia.em.bts.trs.model.ima.ImaGroupImpl;
import com.nokia.em.bts.trs.model.ima.ImaModelGroup;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroup;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroupImpl;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnelImpl;
import com.nokia.em.bts.trs.model.xoh.RamlGroupOperationImpl;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.bts.trs.model.xoh.RamlUtilities;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.xoh.RamlNotification;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class AtmModelXohDataMapper implements AtmModelDataMapper {
    /**
     * Sort ranks for query results, keyed by MO class in initAtmHierarchy. A lower rank is
     * processed earlier, so TRDE (10) comes before TCTT (11), TCTT before ACCP (12), VPCT (13)
     * before VPTT (14), and so on to CCFA (25). Only the differences between ranks are used by the
     * comparator.
     */
    private static final int TRAFFICDESCRIPTOR_PRIORITY = 10;
    private static final int ATM_INTERFACE_PRIORITY = 11;
    private static final int ACCESSPROFILE_PRIORITY = 12;
    private static final int VP_CTP_PRIORITY = 13;
    private static final int VP_TTP_PRIORITY = 14;
    private static final int VC_CTP_PRIORITY = 15;
    private static final int VC_TTP_PRIORITY = 16;
    private static final int A2NE_PRIORITY = 17;
    private static final int AAL2SIG_TTP_PRIORITY = 18;
    private static final int AAL2USERPATH_TTP_PRIORITY = 19;
    private static final int NBAP_TTP_PRIORITY = 20;
    private static final int CCFA_PRIORITY = 25;
    
    /**
     * Lowest id findNextFreeTrdeId will hand out; its search starts here, so new traffic
     * descriptors never get an id below 100.
     */
    private static final int MIN_ALLOWED_TRAFFICDESCRIPTOR_ID = 100;
    
    /**
     * Written into every new access profile by setDefaultValues(AccessProfileImpl) as the
     * supported VPI and VCI bit counts.
     */
    private static final int DEFAULT_MAX_CONTIQUOUS_VPI_BITS = 8;
    private static final int DEFAULT_MAX_CONTIQUOUS_VCI_BITS = 12;
    
    
    /**
     * Receives every successful RAML operation response before that response is applied to the
     * model.
     */
    private final ModelDataValidator myValidator;
    /**
     * Orders query results by myAtmGetResultOrder so that parents are created before their
     * children.
     */
    protected final RamlAtmGetResultComparator myAtmGetResultComparator;
    /**
     * Group every object created here belongs to and every lookup goes through. It stays null
     * until setModelGroup is called, so that call must come before any create, map or lookup.
     */
    private AtmModelGroupImpl myModelGroup;
    
    /**
     * Two-way translation of conformance definitions. Only three codes are known, so a model
     * lookup for any other code yields null, and an unknown RAML string is logged and ignored on
     * read.
     */
    private final static HashMap<Integer, String> theConformanceDefinitionModelToRamlMap = new HashMap<Integer, String>(7);
    private final static HashMap<String, Integer> theConformanceDefinitionRamlToModelMap = new HashMap<String, Integer>(7);
    /**
     * AA termination id to the nbapType string sent by map(AaTerminationImpl); ids outside 0 to 7
     * have no entry and yield null.
     */
    private final static HashMap<Integer, String> theAaTerminationType = new HashMap<Integer, String>(8);

    static {
        AtmModelXohDataMapper.theConformanceDefinitionRamlToModelMap.put("CBR1", TrafficDescriptor.CONFORMANCE_DEFINITION_CBR1);
        AtmModelXohDataMapper.theConformanceDefinitionRamlToModelMap.put("UBR1", TrafficDescriptor.CONFORMANCE_DEFINITION_UBR1);
        AtmModelXohDataMapper.theConformanceDefinitionRamlToModelMap.put("UBR2", TrafficDescriptor.CONFORMANCE_DEFINITION_UBR2);
        
        AtmModelXohDataMapper.theConformanceDefinitionModelToRamlMap.put(TrafficDescriptor.CONFORMANCE_DEFINITION_CBR1, "CBR1");
        AtmModelXohDataMapper.theConformanceDefinitionModelToRamlMap.put(TrafficDescriptor.CONFORMANCE_DEFINITION_UBR1, "UBR1");
        AtmModelXohDataMapper.theConformanceDefinitionModelToRamlMap.put(TrafficDescriptor.CONFORMANCE_DEFINITION_UBR2, "UBR2");
        
        // The same eight strings are compared in createNBap through
        // AtmModelTypeDefinitions.NbapType, so a sent AA termination is recognised when the node
        // echoes it.
        AtmModelXohDataMapper.theAaTerminationType.put(0, "AA0");
        AtmModelXohDataMapper.theAaTerminationType.put(1, "AA1");
        AtmModelXohDataMapper.theAaTerminationType.put(2, "AA2");
        AtmModelXohDataMapper.theAaTerminationType.put(3, "AA3");
        AtmModelXohDataMapper.theAaTerminationType.put(4, "AA4");
        AtmModelXohDataMapper.theAaTerminationType.put(5, "AA5");
        AtmModelXohDataMapper.theAaTerminationType.put(6, "AA6");
        AtmModelXohDataMapper.theAaTerminationType.put(7, "AA7");

    }
    
    /**
     * Traffic descriptors already sent as RAML creates but not yet confirmed, keyed by object id.
     * findNextFreeTrdeId searches them too, so two pending creates do not get the same id. An
     * entry goes when the create comes back or an offline create is applied, and
     * createOfflineModel clears them all.
     */
    private Map<Object, ModelObjectImpl> myTemporaryModelObjects = new HashMap<Object, ModelObjectImpl>(10);
    /**
     * Every MO class that can appear in a query result needs an entry here, because the comparator
     * unboxes the looked-up rank and a missing one gives a null Integer.
     */
    protected final Map<String, Integer> myAtmGetResultOrder = new HashMap<String, Integer>(11);
    /**
     * Objects whose parent was missing when they were added, keyed by object id. Wrapped as
     * synchronized because getHangingObjects and the delete path read it separately. It is cleared
     * on refresh and pruned when a delete result names one of its ids.
     */
    private final Map<Object, ModelObjectImpl> myHangingObjects = Collections
            .synchronizedMap(new HashMap<Object, ModelObjectImpl>());
    
    private final Logger myLogger;
    
    
    /**
     * Called from the constructor, so the ranks are in place before any query response can be
     * sorted.
     */
    private void initAtmHierarchy() {
        myAtmGetResultOrder.put("TRDE", TRAFFICDESCRIPTOR_PRIORITY);
        myAtmGetResultOrder.put("TCTT", ATM_INTERFACE_PRIORITY);
        myAtmGetResultOrder.put("ACCP", ACCESSPROFILE_PRIORITY);
        myAtmGetResultOrder.put("VPCT", VP_CTP_PRIORITY);
        myAtmGetResultOrder.put("VPTT", VP_TTP_PRIORITY);
        myAtmGetResultOrder.put("VCCT", VC_CTP_PRIORITY);
        myAtmGetResultOrder.put("VCTT", VC_TTP_PRIORITY);
        myAtmGetResultOrder.put("A2NE", A2NE_PRIORITY);
        myAtmGetResultOrder.put("A2ST", AAL2SIG_TTP_PRIORITY);
        myAtmGetResultOrder.put("A2UT", AAL2USERPATH_TTP_PRIORITY);
        myAtmGetResultOrder.put("ANBA", NBAP_TTP_PRIORITY);
        myAtmGetResultOrder.put("CCFA", CCFA_PRIORITY);
    }

    
    /**
     * The model group is not known yet; setModelGroup supplies it later.
     */
    public AtmModelXohDataMapper(ModelDataValidator dataValidator) {
        myValidator = dataValidator;
        myAtmGetResultComparator = new RamlAtmGetResultComparator();
        myLogger = Logger.getLogger(getClass());
        
        initAtmHierarchy();
    }

    /**
     * Add a new hanging object to the hanging objects collection
     * Hanging objects collection contains all the objects whose parent object was not found 
     * in the model.
     */
    public void addHangingObjects(ModelObjectImpl modelObject) {
        myLogger
                .debug("Model object added into hanging objects collection; Parent model object not found !\nThis model object will be removed in the next cleanup-operation\nModel object: " + modelObject.toString());
        // Remove and then put leaves a single entry for the id, holding this newest object.
        myHangingObjects.remove(modelObject.getObjectId());
        myHangingObjects.put(modelObject.getObjectId(), modelObject);
    }

    /**
     * Returns all the hanging model objects as a collection.
     * 
     * @return  a collection of hanging objects
     */
    public Collection<ModelObjectImpl> getHangingObjects() {
        // Adds the parentless objects from the map and the unterminated channels and emptied paths
        // found by getHangingAtmModelObjects. The result is a new list, so a caller can change it
        // without touching the map. Duplicates between the two sources are not removed.
        Collection collection = new ArrayList();
        collection.addAll(myHangingObjects.values());
        collection.addAll(getHangingAtmModelObjects());
        return collection;   
    }

    /**
     * Find a hanging object with a objectId.
     * 
     * @param objectId hanging object's objectId
     * @return a object if any found otherwise NULL
     */
    public ModelObjectImpl getHangingObject(Object objectId) {
        // Gives null when the id was never filed as hanging or has since been deleted.
        return myHangingObjects.get(objectId);
    }
    
    /**
     * The descriptor gets a null id and no RAML counterpart; map(TrafficDescriptorImpl) assigns
     * the next free id when it is sent. Defaults come first, so the label is the only field that
     * differs from them.
     */
    public TrafficDescriptor createTrafficDescriptor(String userLabel){
        TrafficDescriptorImpl impl = new TrafficDescriptorImpl(null, myModelGroup);
        setDefaultValues(impl);
        impl.setUserLabel(userLabel);
        return impl;
    }

    /**
     * The path is linked both ways with its interface but gets no id here.
     * createObjectId(VirtualPathImpl) builds the id later from the interface id and this vpi.
     */
    public VirtualPath createVirtualPath(int vpi, AtmInterfaceImpl atmIface) {
        VirtualPathImpl impl = new VirtualPathImpl(null, myModelGroup, atmIface);
        impl.setVpiImpl(vpi);
        impl.setAtmInterfaceImpl(atmIface);
        atmIface.addVirtualPath(impl);
        return impl;
    }

    /**
     * As with paths, the channel is linked to its path at once but gets its id later, built under
     * the path's termination id.
     */
    public VirtualChannel createVirtualChannel(int vci , VirtualPathImpl vp) {
        VirtualChannelImpl impl = new VirtualChannelImpl(null, myModelGroup, vp);
        impl.setVciImpl(vci);
        impl.setVirtualPathImpl(vp);
        vp.addVirtualChannel(impl);
        return impl;
    }

    /**
     * Matches exact classes only: any other class, subtypes included, yields null. The profile has
     * no id until createObjectId gives it DN:AAL2-1 or DN:AAL5-1.
     */
    public ModelObject createAalProfile(Class<?> aalProfileType){
        
        if(aalProfileType.equals(Aal2Profile.class)){
            return new Aal2ProfileImpl(null, myModelGroup);
        }
        else if(aalProfileType.equals(Aal5Profile.class)){
            return new Aal5ProfileImpl(null, myModelGroup);
        }
        return null;
    }
    
    /**
     * Takes the first AAL5 profile in the model, or null if there is none, and puts it and the new
     * signalling termination on the channel. The termination id is built later from the channel's
     * second id, which createObjectId(VirtualChannelImpl) adds only when the channel has an AAL
     * profile. So the profile set here matters for id creation.
     */
    public Aal2Sig createAalSig(VirtualChannelImpl impl){
        Aal5ProfileImpl aal5Profile = null;
        List aal5Profiles = myModelGroup.getAalProfiles(Aal5Profile.class);
        if (!aal5Profiles.isEmpty()) {
            aal5Profile = (Aal5ProfileImpl) aal5Profiles.get(0);
        }

        Aal2SigImpl aal2Sig = new Aal2SigImpl(null, myModelGroup, impl);
     
        impl.setAalProfileImpl(aal5Profile);
        impl.setVcTermination(aal2Sig);
        return aal2Sig;
    }
    
    /**
     * Links a user path to both its channel and its signalling termination. The channel gets the
     * first AAL2 profile, or null if none exists.
     */
    public Aal2UserPath createAal2UserPath(VirtualChannelImpl vcImpl, Aal2SigImpl aal2SigImpl){
        
        Aal2ProfileImpl aal2Profile = null;
        List aal2Profiles = myModelGroup.getAalProfiles(Aal2Profile.class);
        if (!aal2Profiles.isEmpty()) {
            aal2Profile = (Aal2ProfileImpl) aal2Profiles.get(0);
        }

        // The signalling termination is passed in so the path id can be drawn from it and so
        // createObjectId(Aal2UserPathImpl) can later put the user path under that signalling id.
        Aal2UserPathImpl impl = new Aal2UserPathImpl(null, myModelGroup, vcImpl, aal2SigImpl);
        // set pathid automatically
        impl.setPathId(aal2SigImpl.findNextFreePathId());
        
        // Setting the profile before id creation lets createObjectId(VirtualChannelImpl) add the
        // channel's second id, which the user path id is built from.
        vcImpl.setAalProfileImpl(aal2Profile);
        vcImpl.setVcTermination(impl);
        
        // set default values:
        setDefaultValues(impl);
        return impl;
    }
    
    /**
     * @see AtmModelDataMapper
     */
    public CNbap createCNbap(VirtualChannelImpl virtualChannel) {
        // Same pattern as createAalSig: the first AAL5 profile, or null, goes on the channel
        // together with the new termination. The id is assigned later from the channel's second
        // id.
        Aal5ProfileImpl aal5Profile = null;
        List aal5Profiles = myModelGroup.getAalProfiles(Aal5Profile.class);
        if (!aal5Profiles.isEmpty()) {
            aal5Profile = (Aal5ProfileImpl) aal5Profiles.get(0);
        }
        
        CNbapImpl cNbap = new CNbapImpl(null, myModelGroup, virtualChannel);
        virtualChannel.setAalProfileImpl(aal5Profile);
        virtualChannel.setVcTermination(cNbap);
        return cNbap;
    }

    /**
     * @see AtmModelDataMapper
     */
    public DNbap createDNbap(VirtualChannelImpl virtualChannel) {
        // Identical to createCNbap except for the termination class; map(DNbapImpl) later sends
        // nbapType D_NBAP where the C variant sends C_NBAP.
        Aal5ProfileImpl aal5Profile = null;
        List aal5Profiles = myModelGroup.getAalProfiles(Aal5Profile.class);
        if (!aal5Profiles.isEmpty()) {
            aal5Profile = (Aal5ProfileImpl) aal5Profiles.get(0);
        }
        
        DNbapImpl dNbap = new DNbapImpl(null, myModelGroup, virtualChannel);
        virtualChannel.setAalProfileImpl(aal5Profile);
        virtualChannel.setVcTermination(dNbap);
        return dNbap;
    }
    
    /**
     * Unlike descriptors and paths, an interface gets its id at once, from the interface it wraps,
     * through createObjectId(AtmInterfaceImpl). The cast requires a ModelObjectImpl.
     */
    public AtmInterfaceImpl createAtmInterface(ModelObject hwIface){
        AtmInterfaceImpl impl = new AtmInterfaceImpl(null, myModelGroup);
        impl.setInterface((ModelObjectImpl) hwIface);
        createObjectId(impl);
        return impl;
    }
    
    /**
     * @see AtmModelDataMapper
     */
    public AtmNeImpl createAtmNe() {
        // The node's own CCFA id is put in later by createAtmCcNe when it is read; offline the
        // fixed DN:CCFA-1 set below stays.
        AtmNeImpl atmNe = new AtmNeImpl(null, myModelGroup);
        // defaults:
        // UbrPlus shall be deactivated
        atmNe.setUbrPlusState(false);
        // VccBundle shall be deactivated
        atmNe.setVccBundleState(false);
        
        createObjectId(atmNe);
        return atmNe;
    }

    /**
     * @see AtmModelDataMapper
     */
    public AtmInterfaceImpl deleteAtmInterface(ModelObject associatedInterface) {
        // A copy is taken before delete() so the caller keeps the deleted interface's values.
        // Returns null when no interface wraps the given one.
        AtmInterfaceImpl retVal = null;
        AtmInterfaceImpl impl = (AtmInterfaceImpl) myModelGroup.findAtmInterface(associatedInterface);
        if(impl != null){
            retVal = (AtmInterfaceImpl) impl.getCopy();
            impl.delete();
        }
        return retVal;
    }
    
    /**
     * The profile id sits under the interface id, and its bandwidth starts at the interface
     * capacity; updateAccpRamlAttributes can overwrite it later. The interface must already have a
     * String id, since createAccessProfileObjectId casts it.
     */
    public AccessProfileImpl createAccessProfile(AtmInterfaceImpl iface) {
        AccessProfileImpl accp = new AccessProfileImpl(createAccessProfileObjectId(iface), myModelGroup);
        setDefaultValues(accp);
        accp.setBandwidthImpl(iface.getCapacity());
        accp.setAtmInterface(iface);
        iface.setAccessProfile(accp);
        return accp;
    }
    
    /**
     * deleteImpl runs on the copy, not on the profile the interface holds, and that copy is
     * returned. Returns null when the interface has no profile.
     */
    public AccessProfileImpl deleteAccessProfile(AtmInterfaceImpl iface) {
        AccessProfileImpl retVal = null;
        if (iface.getAccessProfile() != null) {
            retVal = (AccessProfileImpl) iface.getAccessProfile().getCopy();
            retVal.deleteImpl();
        }
        return retVal;
    }
    
    /**
     * @see AtmModelDataMapper
     */
    public NndImpl deleteNnd(AtmInterfaceImpl atmIf) {
        // Same copy-then-delete pattern as deleteAtmInterface; null when the interface has no NND.
        NndImpl retVal = null;
        NndImpl nndImpl = (NndImpl) myModelGroup.findNnd(atmIf);
        if (null != nndImpl) {
            retVal = (NndImpl) nndImpl.getCopy();
            nndImpl.delete();
        }
        return retVal;
    }

    /**
     * @see AtmModelDataMapper
     */
    public IuPsIurTermination createIuPsIurTermination(Class<?> terminationType, VirtualChannelImpl virtualChannel) {
        // Only four classes are matched exactly. For any other class no termination is built, the
        // channel is given a null termination and the AAL5 profile is still set.
        IuPsIurTerminationImpl iuPsIurTerminationImpl = null;
        
        // fetch pre-Configured AAL5 profile
        Aal5ProfileImpl aal5Profile = null;
        // create corresponding interface according to type definition above
        if (terminationType.equals(IuPsControlPlane.class)) {
            iuPsIurTerminationImpl = new IuPsControlPlaneImpl(null, myModelGroup, virtualChannel);
        } else if (terminationType.equals(IuPsUserPlane.class)) {
            iuPsIurTerminationImpl = new IuPsUserPlaneImpl(null, myModelGroup, virtualChannel);
        } else if (terminationType.equals(IurControlPlane.class)) {
            iuPsIurTerminationImpl = new IurControlPlaneImpl(null, myModelGroup, virtualChannel);
        } else if (terminationType.equals(IurUserPlane.class)) {
            iuPsIurTerminationImpl = new IurUserPlaneImpl(null, myModelGroup, virtualChannel);
        }
        // get AAL5 profiles from model
        List aal5Profiles = myModelGroup.getAalProfiles(Aal5Profile.class);
        if (!aal5Profiles.isEmpty()) {
            aal5Profile = (Aal5ProfileImpl) aal5Profiles.get(0);
        }
        // and set missing link to VC termination
        virtualChannel.setAalProfileImpl(aal5Profile);
        // The termination gets no id here. createObjectId(IuPsIurTerminationImpl) later builds it
        // from the channel's second id, which exists only because the AAL5 profile is set just
        // above.
        virtualChannel.setVcTermination(iuPsIurTerminationImpl);

        return iuPsIurTerminationImpl;
    }

    /**
     * @see AtmModelDataMapper
     */
    public AaTermination createAaTermination(int aaTerminationId, VirtualChannelImpl virtualChannel) {
        
        // fetch pre-Configured AAL5 profile
        Aal5ProfileImpl aal5Profile = null;
        // create required AA termination
        AaTerminationImpl aaTerminationImpl = new AaTerminationImpl(aaTerminationId, null, myModelGroup, virtualChannel);
        // get AAL5 profiles from model
        List aal5Profiles = myModelGroup.getAalProfiles(Aal5Profile.class);
        // The AA id given to the constructor is what map(AaTerminationImpl) turns into one of the
        // eight nbapType strings.
        if (!aal5Profiles.isEmpty()) {
            aal5Profile = (Aal5ProfileImpl) aal5Profiles.get(0);
        }
        // and set missing links to VC termination
        virtualChannel.setAalProfileImpl(aal5Profile);
        // As for the other terminations, the profile must be on the channel before ids are
        // created, because the AA termination's id comes from the channel's second id.
        virtualChannel.setVcTermination(aaTerminationImpl);

        return aaTerminationImpl;
    }

    
    public NndImpl createNnd(AtmInterfaceImpl atmIfaceImpl){
        // This mapper never builds an NND; callers always receive null.
        return null;
    }

    
    /**
     * Set the model group of this data mapper.
     * 
     * @param modelGroup
     *            the modelGroup to set
     */
    public void setModelGroup(ModelGroupImpl modelGroup) {
        // The cast requires an AtmModelGroupImpl; any other group type throws ClassCastException.
        myModelGroup = (AtmModelGroupImpl) modelGroup;
    }
    
    /**
     * Returns the data validator of this data mapper.
     * 
     * @return the data validator
     */
    public ModelDataValidator getDataValidator() {
        return myValidator;
    }    
    
    /**
     * Synchronized so id generation calls run one at a time. The id is written into the object and
     * null is returned for every handled type. Null input returns null, and an unknown type raises
     * Error rather than a checked exception.
     */
    public synchronized Object createObjectId(ModelObjectImpl modelObject){
        if(null == modelObject){
            return null;
        }
        if(modelObject instanceof TrafficDescriptorImpl){
            createObjectId((TrafficDescriptorImpl) modelObject);
        }else if(modelObject instanceof AtmInterfaceImpl){
            createObjectId((AtmInterfaceImpl) modelObject);
        }else if(modelObject instanceof VirtualPathImpl){
            createObjectId((VirtualPathImpl) modelObject);
        }else if(modelObject instanceof VirtualChannelImpl){
            createObjectId((VirtualChannelImpl)modelObject);
        }else if(modelObject instanceof Aal2ProfileImpl){
            createObjectId((Aal2ProfileImpl) modelObject);
        }else if(modelObject instanceof Aal5ProfileImpl){
            createObjectId((Aal5ProfileImpl) modelObject);
        }else if(modelObject instanceof IubTerminationImpl){
            createObjectId((IubTerminationImpl) modelObject);
        }else if(modelObject instanceof AtmNeImpl){
            createObjectId((AtmNeImpl) modelObject);
        }else if(modelObject instanceof IuPsIurTerminationImpl){
            createObjectId((IuPsIurTerminationImpl) modelObject);
        }else if(modelObject instanceof AaTerminationImpl){
            createObjectId((AaTerminationImpl) modelObject);
        }
        else{
            // Unknown types stop with Error; paths such as access profiles or the NE are not
            // handled here.
            throw new Error("Model object "+modelObject.getClass().getName()+" is unknown to the Atm data model");
        }
        
        return null;
    }

    /**
     * Builds the starting model without a node: interfaces for hardware and IMA groups first, then
     * the two fixed AAL profiles and the NE. Each object has its copy flag cleared and is
     * registered in both the group and the model root by hand, with no change events fired.
     */
    public void createOfflineModel() {
        createHwAssociatedAtmIfaces();
        createImaAssociatedAtmIfaces();
        
        ModelObjectImpl aal2ProfileImpl = (ModelObjectImpl) createAalProfile(Aal2Profile.class);
        createObjectId(aal2ProfileImpl);
        // Same registration pattern as addAtmDataModelObject, but done directly so that no create
        // event fires.
        aal2ProfileImpl.clearCopyFlag();
        myModelGroup.addAalProfile(aal2ProfileImpl);
        myModelGroup.getModelRootImpl().addObject(aal2ProfileImpl);

        ModelObjectImpl aal5ProfileImpl = (ModelObjectImpl) createAalProfile(Aal5Profile.class);
        createObjectId(aal5ProfileImpl);
        setDefaultValues(aal5ProfileImpl);
        aal5ProfileImpl.clearCopyFlag();
        myModelGroup.addAalProfile(aal5ProfileImpl);
        myModelGroup.getModelRootImpl().addObject(aal5ProfileImpl);

        ModelObjectImpl atmNeImpl = (ModelObjectImpl) createAtmNe();
        // createAtmNe already set DN:CCFA-1, so this call writes the same id again.
        createObjectId(atmNeImpl);
        atmNeImpl.clearCopyFlag();
        myModelGroup.setAtmNeImpl((AtmNeImpl) atmNeImpl);
        myModelGroup.getModelRootImpl().addObject(atmNeImpl);
        
        // Dropping pending descriptors makes the id search start again from the model's own
        // descriptors.
        myTemporaryModelObjects.clear();
    }
    
    /**
     * Null input throws Error here, unlike createObjectId, which returns null. Only five types are
     * handled; passing a path, channel, NE or any termination other than a user path also throws
     * Error.
     */
    public void setDefaultValues(ModelObjectImpl modelObject){
        if(null == modelObject){
            throw new Error("Given model object was null");
        }
        if(modelObject instanceof AccessProfileImpl){
            setDefaultValues((AccessProfileImpl) modelObject);
        }else if(modelObject instanceof AtmInterfaceImpl){
            setDefaultValues((AtmInterfaceImpl) modelObject);
        }else if(modelObject instanceof TrafficDescriptorImpl){
            setDefaultValues((TrafficDescriptorImpl) modelObject);
        }else if(modelObject instanceof Aal5ProfileImpl){
            setDefaultValues((Aal5ProfileImpl) modelObject);
        }else if(modelObject instanceof  Aal2UserPathImpl){
            setDefaultValues((Aal2UserPathImpl) modelObject);
        }
        else{
            throw new Error("Model object "+modelObject.getClass().getName()+" is unknown to the Atm data model");
        }   
    }

    /**
     * {@inheritDoc}
     */
    public Collection<ModelObjectImpl> map(Object event) throws PException {
        // Every event returns an empty list; the effects are on the model and its listeners. Null
        // or unrecognised events change nothing.
        if (null != event) {
            if (event instanceof RamlOperation) {
                processRamlOperation((RamlOperation) event);
            } else if (event instanceof RamlNotification) {
                processRamlNotificationEvent((RamlNotification) event);
            } else if (event instanceof SynchronousOfflineOperation) {
                processOfflineOperation((SynchronousOfflineOperation) event);
            } else if (event instanceof ModelUpdateRequestEvent) {
                processModelUpdateRequest((ModelUpdateRequestEvent) event);
            } else if (event instanceof RefreshAtmRamlGroupOperationImpl) {
                // A successful refresh group marks the group complete and Iub-available and fires
                // one whole-group change event. A failed one is ignored.
                RamlGroupOperationImpl operation = (RamlGroupOperationImpl) event;
                if (operation.isSuccessful()) {
                    myModelGroup.setComplete(true);
                    myModelGroup.setIubAvailableImpl(true);
                    myModelGroup.fireModelChanged(new ModelChangeEvent(myModelGroup));
                }
            }
        }
        return Collections.emptyList();
    }

    /**
     * Create direction: turns a new model object into the RAML create objects to send. Most
     * branches assign the object's id first, so this call fixes the id the node will echo back.
     * Access profiles and the NE have no branch and raise Error.
     */
    public List<?> map(ModelObjectImpl modelObject) throws PException {
        if (modelObject instanceof AtmInterfaceImpl) {
            return map((AtmInterfaceImpl) modelObject);
        } else if (modelObject instanceof TrafficDescriptor) {
            return map((TrafficDescriptorImpl) modelObject);
        } else if (modelObject instanceof VirtualPath) {
            return map((VirtualPathImpl) modelObject);
        } else if (modelObject instanceof VirtualChannel) {
            return map((VirtualChannelImpl) modelObject);
        } else if (modelObject instanceof Aal2Sig) {
            return map((Aal2SigImpl) modelObject);
        } else if (modelObject instanceof Aal2UserPath) {
            return map((Aal2UserPathImpl) modelObject);
        } else if (modelObject instanceof CNbapImpl) {
            return map((CNbapImpl) modelObject);
        } else if (modelObject instanceof DNbapImpl) {
            return map((DNbapImpl) modelObject);
        } else if (modelObject instanceof IuPsControlPlaneImpl) {
            return map((IuPsControlPlaneImpl) modelObject);
        } else if (modelObject instanceof IuPsUserPlaneImpl) {
            return map((IuPsUserPlaneImpl) modelObject);
        } else if (modelObject instanceof IurControlPlaneImpl) {
            return map((IurControlPlaneImpl) modelObject);
        } else if (modelObject instanceof IurUserPlaneImpl) {
            return map((IurUserPlaneImpl) modelObject);
        } else if (modelObject instanceof AaTerminationImpl) {
            return map((AaTerminationImpl) modelObject);
        }
        
        // Reached for types with no create mapping, for example AccessProfileImpl or AtmNeImpl.
        throw new Error("Objects of type " + modelObject.getClass().getName() + " can not be cretaed by atm data model");
    }

    /**
     * Update direction: dispatches on the old object's type and casts the new one to the same
     * type, so mismatched pairs throw ClassCastException. Eight types are supported; terminations
     * other than AAL2 signalling and user paths raise Error.
     */
    public List<?> map(ModelObjectImpl oldObject, ModelObjectImpl newObject) throws PException {
        if (oldObject instanceof TrafficDescriptorImpl) {
            return map((TrafficDescriptorImpl) oldObject, (TrafficDescriptorImpl) newObject);
        } else if (oldObject instanceof AtmInterfaceImpl) {
            return map((AtmInterfaceImpl) oldObject, (AtmInterfaceImpl) newObject);
        } else if (oldObject instanceof VirtualPathImpl) {
            return map((VirtualPathImpl) oldObject, (VirtualPathImpl) newObject);
        } else if (oldObject instanceof VirtualChannelImpl) {
            return map((VirtualChannelImpl)oldObject, (VirtualChannelImpl)newObject);
        } else if (oldObject instanceof Aal2SigImpl) {
            return map((Aal2SigImpl)oldObject, (Aal2SigImpl)newObject);
        } else if (oldObject instanceof Aal2UserPathImpl) {
            return map((Aal2UserPathImpl)oldObject, (Aal2UserPathImpl)newObject);
        } else if (oldObject instanceof AtmNeImpl) {
            return map((AtmNeImpl) oldObject, (AtmNeImpl) newObject);
        } else if (oldObject instanceof AccessProfileImpl) {
            return map((AccessProfileImpl) oldObject, (AccessProfileImpl) newObject);
        }
        
        throw new Error("Objects of type " + oldObject.getClass().getName() + " can not be compared by atm data model");
    }
    
    /**
     * Applies unsolicited node changes. Creates are registered without a change event; a delete
     * goes through processDeleteResult, which does fire one. Other operation strings are ignored,
     * and CCFA has no branch here. Notifications are not sorted, so a child that arrives before
     * its parent is linked to nothing.
     */
    private void processRamlNotificationEvent(RamlNotification event) {
        for (RAMLManagedObject mo : event.getRamlObjects()) {
            // The operation string is compared exactly, so "create" and "delete" must match case.
            if (mo.getOperation().equals("create")) {
                // Reset for each MO so that VPTT, VCTT and unknown classes leave it null and
                // nothing is added below.
                ModelObjectImpl modelObject = null;
                if (mo.getMOClass().equals("TRDE")) {
                    modelObject = createTrafficDescriptor(mo);
                } else if (mo.getMOClass().equals("TCTT")) {
                    modelObject = createAtmInterface(mo);
                } else if (mo.getMOClass().equals("ACCP")) {
                    modelObject = createAccessProfile(mo);
                } else if (mo.getMOClass().equals("VPCT")) {
                    modelObject = createVirtualPath(mo);
                } else if (mo.getMOClass().equals("VPTT")) {
                    updateVpTtpRamlAttributes(null, mo);
                } else if (mo.getMOClass().equals("VCCT")) {
                    modelObject = createVirtualChannel(mo);
                } else if (mo.getMOClass().equals("VCTT")) {
                    updateVcTtpRamlAttributes(null, mo);
                } else if (mo.getMOClass().equals("A2ST")) {
                    modelObject = createAal2Sig(mo);
                } else if (mo.getMOClass().equals("A2UT")) {
                    modelObject = createAal2UserPath(mo);
                } else if (mo.getMOClass().equals("ANBA")) {
                    modelObject = createNBap(mo);
                }
                // VPTT and VCTT only add a termination id to an existing path or channel and
                // return nothing to register.
                if (null != modelObject) {
                    addAtmDataModelObject(modelObject, false);
                }
            } else if (mo.getOperation().equals("delete")) {
                // The same delete handling as a RAML delete response.
                processDeleteResult(RamlUtilities.convertDistNameToLMOID(mo.getDistName()));
            }
        }
    }

    /**
     * Recreates the two fixed AAL profiles after a refresh has cleared the model, as
     * createOfflineModel does, but without touching the NE or interfaces.
     */
    private void createAalProfiles() {
        ModelObjectImpl aal2ProfileImpl = (ModelObjectImpl) createAalProfile(Aal2Profile.class);
        createObjectId(aal2ProfileImpl);
        aal2ProfileImpl.clearCopyFlag();
        myModelGroup.addAalProfile(aal2ProfileImpl);
        myModelGroup.getModelRootImpl().addObject(aal2ProfileImpl);
        
        ModelObjectImpl aal5ProfileImpl = (ModelObjectImpl) createAalProfile(Aal5Profile.class);
        createObjectId(aal5ProfileImpl);
        setDefaultValues(aal5ProfileImpl);
        aal5ProfileImpl.clearCopyFlag();
        myModelGroup.addAalProfile(aal5ProfileImpl);
        myModelGroup.getModelRootImpl().addObject(aal5ProfileImpl);
    }

    private void processRamlOperation(RamlOperation operation) throws PException {
        // Failed operations are dropped without touching the model.
        if (operation.isSuccessful()) {
            if (operation instanceof RefreshAtmRamlOperation) {
                // Refresh: start again from an empty model
                myModelGroup.clearImpl();
                // A refresh wipes the model and the hanging map, then recreates DN:AAL2-1 and
                // DN:AAL5-1. That way aalProfilePtr values in the refreshed VCTT objects find
                // their profile.
                myHangingObjects.clear();
                createAalProfiles();
            }
            // Runs after the refresh clear but before the response is applied.
            myValidator.validate(operation.getResponse());
            if (operation.getOperationType() == ModelOperationImpl.OPER_TYPE_MODIFY) {
                processRamlUpdateOperation((RAMLManagedObject)operation.getResponse());
            } else if (operation.getOperationType() == ModelOperationImpl.OPER_TYPE_CREATE) {
                processRamlCreateOperation((RAMLManagedObject)operation.getResponse());
            } else if (operation.getOperationType() == ModelOperationImpl.OPER_TYPE_DELETE) {
                processRamlDeleteOperation((RAMLManagedObject)operation.getResponse());
            } else if (operation.getOperationType() == ModelOperationImpl.OPER_TYPE_READ) {
                // Only a READ response is a list; the other three types carry a single managed
                // object.
                processRamlQueryOperation((List<RAMLManagedObject>)operation.getResponse());
            }
        }
    }

    /**
     * Applies attribute changes from a modify response to the object with that local id.
     * Parameters absent from the response keep their current values.
     */
    private void processRamlUpdateOperation(RAMLManagedObject mo) {
        String localMoId = RamlUtilities.convertDistNameToLMOID(mo.getDistName());
        ModelObjectImpl modelObject = myModelGroup.getModelRootImpl().getObject(localMoId);
        // Only an "update" on an object already in the model is applied. A modify event still
        // fires for classes with no branch, for example TCTT.
        if ((null != modelObject) && (mo.getOperation().equals("update"))) {
            if (mo.getMOClass().equals("TRDE")) {
                updateTrdeRamlAttributes((TrafficDescriptorImpl) modelObject, mo);
            } else if (mo.getMOClass().equals("ACCP")) {
                updateAccpRamlAttributes((AccessProfileImpl) modelObject, mo);
            } else if (mo.getMOClass().equals("VPCT")) {
                updateVpCtpRamlAttributes((VirtualPathImpl) modelObject, mo);
            } else if (mo.getMOClass().equals("VPTT")) {
                updateVpTtpRamlAttributes((VirtualPathImpl) modelObject, mo);
            } else if (mo.getMOClass().equals("VCCT")) {
                updateVcCtpRamlAttributes((VirtualChannelImpl) modelObject, mo);
            } else if (mo.getMOClass().equals("VCTT")) {
                updateVcTtpRamlAttributes((VirtualChannelImpl) modelObject, mo);
            } else if (mo.getMOClass().equals("A2ST")) {
                updateA2stRamlAttributes((Aal2SigImpl) modelObject, mo);
            } else if (mo.getMOClass().equals("A2UT")) {
                updateA2utRamlAttributes((Aal2UserPathImpl) modelObject, mo);
            } else if (mo.getMOClass().equals("CCFA")) {
                updateCcfaRamlAttributes((AtmNeImpl) modelObject, mo);
            }
            // Fired once per applied update, whatever the class.
            notifyModelObjectChanged(modelObject);
        } else if (mo.getMOClass().equals("ACCP")) {
            // Access profile not yet in the model: create it and attach it to its ATM interface.
            String parentLocalMoId = RamlUtilities.getParentLocalMoid(localMoId);
            // Reached for ACCP when the object is missing or the operation string is not "update".
            // The profile is built from this response's parameters and then linked to its parent
            // interface.
            AccessProfileImpl accessProfile = new AccessProfileImpl(localMoId, myModelGroup);
            updateAccpRamlAttributes(accessProfile, mo);
            
            // The parent is found from the profile's own local id; if it is absent, the profile is
            // still added, unlinked.
            AtmInterfaceImpl atmInterface = (AtmInterfaceImpl) myModelGroup.getModelRootImpl().getObject(parentLocalMoId);
            if (null != atmInterface) {
                atmInterface.setAccessProfile(accessProfile);
                accessProfile.setAtmInterface(atmInterface);
            }

            // Registered with a create event, so listeners see a new profile even though the node
            // reported an update.
            addAtmDataModelObject(accessProfile, true);
        }
    }

    /**
     * A delete response carries a distinguished name; converting it gives the local id the model
     * root is keyed by.
     */
    private void processRamlDeleteOperation(RAMLManagedObject mo) {
            String objectId = 
                RamlUtilities.convertDistNameToLMOID(mo.getDistName());
            processDeleteResult(objectId);
    }

    /**
     * Confirms creates that map(ModelObjectImpl) sent. The response is rebuilt into a new model
     * object and registered with a create event. ACCP and CCFA have no branch here.
     */
    private void processRamlCreateOperation(RAMLManagedObject mo) {
        ModelObjectImpl modelObject = null;
        if (mo.getMOClass().equals("TRDE")) {
            modelObject = createTrafficDescriptor(mo);
            // The node has echoed this descriptor, so its id is now held by the model and the
            // pending entry can go.
            myTemporaryModelObjects.remove(modelObject.getObjectId());
        } else if (mo.getMOClass().equals("TCTT")) {
            modelObject = createAtmInterface(mo);
        } else if (mo.getMOClass().equals("VPCT")) {
            modelObject = createVirtualPath(mo);
        } else if (mo.getMOClass().equals("VPTT")) {
            updateVpTtpRamlAttributes(null, mo);
        } else if (mo.getMOClass().equals("VCCT")) {
            modelObject = createVirtualChannel(mo);
        } else if (mo.getMOClass().equals("VCTT")) {
            updateVcTtpRamlAttributes(null, mo);
        } else if(mo.getMOClass().equals("A2ST")){
            modelObject = createAal2Sig(mo);
        } else if(mo.getMOClass().equals("A2UT")){
            modelObject = createAal2UserPath(mo);
        } else if (mo.getMOClass().equals("ANBA")) {
            modelObject = createNBap(mo);
        }
        // VPTT and VCTT only add a termination id to an existing object and leave this null.
        if (null != modelObject) {
            addAtmDataModelObject(modelObject, true);
        }
    }

    /**
     * A null response is ignored.
     */
    private void processRamlQueryOperation(List<RAMLManagedObject> mos) {
        if (mos == null) {
            return;
        }
        // Sorting by rank makes each parent registered before its children look it up. For
        // example, a VCCT listed before its VPCT would otherwise find no parent and end up
        // hanging. The sort reorders the response list itself.
        Collections.sort(mos, myAtmGetResultComparator);
        ModelObjectImpl modelObject = null;
        // Query results are registered without change events; a refresh group announces the whole
        // model once instead.
        for (RAMLManagedObject mo : mos) {
            if (mo.getMOClass().equals("TRDE")) {
                modelObject = createTrafficDescriptor(mo);
            } else if (mo.getMOClass().equals("TCTT")) {
                modelObject = createAtmInterface(mo);
            } else if (mo.getMOClass().equals("ACCP")) {
                modelObject = createAccessProfile(mo);
            } else if (mo.getMOClass().equals("VPCT")) {
                modelObject = createVirtualPath(mo);
            } else if (mo.getMOClass().equals("VPTT")) {
                updateVpTtpRamlAttributes(null, mo);
            } else if (mo.getMOClass().equals("VCCT")) {
                modelObject = createVirtualChannel(mo);
            } else if (mo.getMOClass().equals("VCTT")) {
                updateVcTtpRamlAttributes(null, mo);
            } else if(mo.getMOClass().equals("A2ST")){
                modelObject = createAal2Sig(mo);
            } else if(mo.getMOClass().equals("A2UT")){
                modelObject = createAal2UserPath(mo);
            } else if (mo.getMOClass().equals("ANBA")) {
                modelObject = createNBap(mo);
            } else if (mo.getMOClass().equals("CCFA")) {
                modelObject = createAtmCcNe(mo);
            }
            if (null != modelObject) {
                addAtmDataModelObject(modelObject, false);
            }
        }
    }

    /**
     * Finds the channel a termination sits on by parsing the id part of its distinguished name.
     * That id part is the channel's termination id part, as createObjectId for terminations builds
     * it.
     */
    private VirtualChannelImpl findVirtualChannel(RAMLManagedObject ramlObject) {
        int interfaceId = -1;
        int interfaceSubId = -1;
        int vpId = -1;
        int vcId = -1;
        String localMoId = RamlUtilities.getIdFromLocalMOID(ramlObject.getDistName());
        // The id part has the form interface-subinterface-VPVC, with the last part in hex and its
        // first two characters the vpi. For example "3-1-0A20" gives interface 3, sub 1, vpi 0x0A
        // = 10 and vci 0x20 = 32. Without two dashes, substring gets a negative index and throws.
        int sepPos = localMoId.indexOf('-', 0);
        interfaceId = Integer.parseInt(localMoId.substring(0, sepPos));
        int oldSepPos = sepPos;
        sepPos = localMoId.indexOf('-', oldSepPos + 1);
        interfaceSubId = Integer.parseInt(localMoId.substring(oldSepPos + 1, sepPos));
        // Exactly two hex digits are read for the vpi; everything after them is the vci.
        vpId = Integer.parseInt(localMoId.substring(sepPos + 1, sepPos + 3), 16);
        vcId = Integer.parseInt(localMoId.substring(sepPos + 3), 16);

        VirtualChannelImpl virtualChannel = null;
        // Returns null if the interface, the path or the channel is missing at any level.
        AtmInterfaceImpl atmIfImpl = (AtmInterfaceImpl) myModelGroup.findAtmInterface(interfaceId, interfaceSubId);
        if (null != atmIfImpl) {
            VirtualPathImpl vpImpl = (VirtualPathImpl) atmIfImpl.findVirtualPath(vpId);
            if (null != vpImpl) {
                virtualChannel = (VirtualChannelImpl) vpImpl.findVirtualChannel(vcId);
            }
        }
        return virtualChannel;
    }
    
    /**
     * Finds the path a VPTT belongs to from its vpTTPId parameter. There the vpi is decimal,
     * unlike the hex channel form: "3-1-10" gives interface 3, sub 1, vpi 10.
     */
    private VirtualPathImpl findVirtualPath(RAMLManagedObject ramlObject) {
        int interfaceId = -1;
        int interfaceSubId = -1;
        int vpId = -1;
        // Without the parameter all ids stay -1, and the lookup with -1, -1 is expected to find no
        // interface.
        RAMLParameter vpTTPParameter = ramlObject.getParameter("vpTTPId");
        if (null != vpTTPParameter) {
            String vpTTPid = vpTTPParameter.getValue();
            int sepPos = vpTTPid.indexOf('-', 0);
            interfaceId = Integer.parseInt(vpTTPid.substring(0, sepPos));
            int oldSepPos = sepPos;
            sepPos = vpTTPid.indexOf('-', oldSepPos + 1);
            interfaceSubId = Integer.parseInt(vpTTPid.substring(oldSepPos + 1, sepPos));
            // Everything after the second dash is parsed as the vpi.
            vpId = Integer.parseInt(vpTTPid.substring(sepPos + 1));
        }

        VirtualPathImpl vpImpl = null;
        // Returns null if the interface or the path is missing.
        AtmInterfaceImpl atmIfImpl = (AtmInterfaceImpl) myModelGroup.findAtmInterface(interfaceId, interfaceSubId);
        if (null != atmIfImpl) {
            vpImpl = (VirtualPathImpl) atmIfImpl.findVirtualPath(vpId);
        }
        return vpImpl;
    }

    /**
     * Builds the termination named by nbapType on the channel the ANBA id points to. If either the
     * parameter or the channel is missing, null is returned and the notification or query adds
     * nothing.
     */
    private ModelObjectImpl createNBap(RAMLManagedObject ramlObject) {
        String localMoid = RamlUtilities.convertDistNameToLMOID(ramlObject.getDistName());
        VirtualChannelImpl virtualChannel = findVirtualChannel(ramlObject);
        ModelObjectImpl termination = null;
        RAMLParameter nbapTypeParam = ramlObject.getParameter("nbapType");
        // The constructors link the termination to the channel; the channel is pointed back at it
        // below.
        if (null != nbapTypeParam && null != virtualChannel) {
            String nbapType = nbapTypeParam.getValue();
            if (nbapType.equals(AtmModelTypeDefinitions.NbapType.C_NBAP.getValue())) {
                termination = new CNbapImpl(localMoid, myModelGroup, virtualChannel);
            } else if (nbapType.equals(AtmModelTypeDefinitions.NbapType.D_NBAP.getValue())) {
                termination = new DNbapImpl(localMoid, myModelGroup, virtualChannel);
            } else if (nbapType.equals(AtmModelTypeDefinitions.NbapType.IUR_C_PLANE.getValue())) {
                termination = new IurControlPlaneImpl(localMoid, myModelGroup, virtualChannel);
            } else if (nbapType.equals(AtmModelTypeDefinitions.NbapType.IUR_U_PLANE.getValue())) {
                termination = new IurUserPlaneImpl(localMoid, myModelGroup, virtualChannel);
            } else if (nbapType.equals(AtmModelTypeDefinitions.NbapType.IUPS_C_PLANE.getValue())) {
                termination = new IuPsControlPlaneImpl(localMoid, myModelGroup, virtualChannel);
            } else if (nbapType.equals(AtmModelTypeDefinitions.NbapType.IUPS_U_PLANE.getValue())) {
                termination = new IuPsUserPlaneImpl(localMoid, myModelGroup, virtualChannel);
            } else if (nbapType.equals(AtmModelTypeDefinitions.NbapType.AA0.getValue())) {
                termination = new AaTerminationImpl(0, localMoid, myModelGroup, virtualChannel);
            } else if (nbapType.equals(AtmModelTypeDefinitions.NbapType.AA1.getValue())) {
                termination = new AaTerminationImpl(1, localMoid, myModelGroup, virtualChannel);
            } else if (nbapType.equals(AtmModelTypeDefinitions.NbapType.AA2.getValue())) {
                termination = new AaTerminationImpl(2, localMoid, myModelGroup, virtualChannel);
            } else if (nbapType.equals(AtmModelTypeDefinitions.NbapType.AA3.getValue())) {
                termination = new AaTerminationImpl(3, localMoid, myModelGroup, virtualChannel);
            } else if (nbapType.equals(AtmModelTypeDefinitions.NbapType.AA4.getValue())) {
                termination = new AaTerminationImpl(4, localMoid, myModelGroup, virtualChannel);
            } else if (nbapType.equals(AtmModelTypeDefinitions.NbapType.AA5.getValue())) {
                termination = new AaTerminationImpl(5, localMoid, myModelGroup, virtualChannel);
            } else if (nbapType.equals(AtmModelTypeDefinitions.NbapType.AA6.getValue())) {
                termination = new AaTerminationImpl(6, localMoid, myModelGroup, virtualChannel);
            } else if (nbapType.equals(AtmModelTypeDefinitions.NbapType.AA7.getValue())) {
                termination = new AaTerminationImpl(7, localMoid, myModelGroup, virtualChannel);
            }
            // Also runs for an unknown nbapType, leaving the channel with a null termination and
            // returning null.
            virtualChannel.setVcTermination(termination);
        }
        return termination;
    }

    /**
     * Defaults are set before the RAML attributes so that node values replace them only where the
     * node sends them.
     */
    private Aal2UserPathImpl createAal2UserPath(RAMLManagedObject ramlObject) {
        String localMoid = RamlUtilities.convertDistNameToLMOID(ramlObject.getDistName());
        Aal2UserPathImpl aal2UserPath = new Aal2UserPathImpl(localMoid, myModelGroup);
        // The parent is the signalling termination, since user path ids sit under the signalling
        // id.
        setDefaultValues(aal2UserPath);
        String parentLocalMoid = RamlUtilities.getParentLocalMoid(localMoid);

        VirtualChannelImpl virtualChannel = findVirtualChannel(ramlObject);
        if (null != virtualChannel) {
            // The channel is given the user path's id, not the object; the object link is set on
            // the user path itself.
            virtualChannel.setVcTermination(aal2UserPath.getObjectId());
            aal2UserPath.setVirtualChannelImpl(virtualChannel);
        }
        updateA2utRamlAttributes(aal2UserPath, ramlObject);

        // Without its signalling termination in the model, the user path is still returned,
        // unlinked from it.
        Aal2SigImpl aal2Sig = (Aal2SigImpl) myModelGroup.getModelRootImpl().getObject(parentLocalMoid);
        if (null != aal2Sig) {
            aal2Sig.addAal2UserPath(aal2UserPath);
            aal2UserPath.setAal2Sig(aal2Sig);
        }
        return aal2UserPath;
    }

    /**
     * pid is parsed as decimal; a non-numeric value throws NumberFormatException to the caller.
     */
    private void updateA2utRamlAttributes(Aal2UserPathImpl aal2UserPath, RAMLManagedObject ramlObject) {
        RAMLParameter pathIdParam = ramlObject.getParameter("pid");
        if (pathIdParam != null) {
            aal2UserPath.setPathIdImpl(Integer.parseInt(pathIdParam.getValue()));
        }
        readAal2UserPathQoS(aal2UserPath, ramlObject);
    }

    /**
     * Builds the four-slot queue list that map(Aal2UserPathImpl) reads at indexes 1 to 3.
     */
    private void readAal2UserPathQoS(Aal2UserPathImpl aal2UserPath, RAMLManagedObject ramlObject) {
        List<Integer> qosQueue = new ArrayList<Integer>();
        RAMLParameter queue2Weight = ramlObject.getParameter("queue2Weight");
        RAMLParameter queue3Weight = ramlObject.getParameter("queue3Weight");
        RAMLParameter queue4Weight = ramlObject.getParameter("queue4Weight");
        // All three weights must be present, otherwise the defaults stay. For example weights 800,
        // 400 and 2 give [0, 800, 400, 2].
        if (null != queue2Weight && null != queue3Weight && null != queue4Weight) {
            // queue 1 has no weight parameter
            qosQueue.add(0);
            qosQueue.add(queue2Weight.getValueAsInt());
            qosQueue.add(queue3Weight.getValueAsInt());
            qosQueue.add(queue4Weight.getValueAsInt());
            aal2UserPath.setQoSConfigurationQueueImpl(qosQueue);
        }
    }

    /**
     * Same linking as createAal2UserPath, minus the parent lookup: signalling terminations have no
     * parent object in the model.
     */
    private Aal2SigImpl createAal2Sig(RAMLManagedObject ramlObject) {
        String localMoid = RamlUtilities.convertDistNameToLMOID(ramlObject.getDistName());
        Aal2SigImpl aal2Sig = new Aal2SigImpl(localMoid, myModelGroup);

        VirtualChannelImpl virtualChannel = findVirtualChannel(ramlObject);
        if (null != virtualChannel) {
            // The channel gets the id, and the signalling object holds the channel reference.
            virtualChannel.setVcTermination(aal2Sig.getObjectId());
            aal2Sig.setVirtualChannelImpl(virtualChannel);
        }
        updateA2stRamlAttributes(aal2Sig, ramlObject);
        
        return aal2Sig;
    }
    
    /**
     * Each parameter is optional; a missing one keeps the current value.
     */
    private void updateA2stRamlAttributes(Aal2SigImpl aal2Sig, RAMLManagedObject ramlObject) {
        RAMLParameter endAddressParam = ramlObject.getParameter("AAL2EndAddress");
        if (null != endAddressParam) {
            aal2Sig.setEndPointAddressImpl(endAddressParam.getValue());
        }
        RAMLParameter stcAlarmEnableParam = ramlObject.getParameter("stcAlarmEnable");
        if (null != stcAlarmEnableParam) {
            // A bad boolean is logged and the current flag kept, so one invalid value does not
            // abort the whole create or update.
            try {
                aal2Sig.setStcAlarmEnabledImpl(RamlUtilities.readBooleanParameter(stcAlarmEnableParam.getValue()));
            } catch (Exception e) {
                myLogger.error("StcAlarmEnabled has invalid value: " + stcAlarmEnableParam.getValue() + "Valid values: true, false, 1, 0" + e);
            }
        }
    }

    /**
     * The id collection starts with the VCCT id only. The VCTT id is added later by
     * updateVcTtpRamlAttributes when that object arrives, which the sort order guarantees in a
     * query.
     */
    private VirtualChannelImpl createVirtualChannel(RAMLManagedObject ramlObject) {
        String localMoid = RamlUtilities.convertDistNameToLMOID(ramlObject.getDistName());
        VirtualChannelImpl vcImpl = new VirtualChannelImpl(new ObjectIdCollection(localMoid), myModelGroup);
        // The vci is the id part of the local id read as decimal, unlike the hex vci inside
        // termination ids.
        vcImpl.setVciImpl(Integer.parseInt(RamlUtilities.getIdFromLocalMOID(localMoid)));

        String parentLocalMoid = RamlUtilities.getParentLocalMoid(localMoid);
        // If the parent path is missing, the channel stays unlinked, and addAtmDataModelObject
        // files it as hanging when getParent() returns null.
        VirtualPathImpl vpImpl = (VirtualPathImpl) myModelGroup.getModelRootImpl().getObject(parentLocalMoid);
        if (null != vpImpl) {
            vpImpl.addVirtualChannel(vcImpl);
            vcImpl.setVirtualPathImpl(vpImpl);
        }
        updateVcCtpRamlAttributes(vcImpl, ramlObject);
        return vcImpl;
    }

    /**
     * Accepts either a full descriptor name or a bare number; a converted value such as 101
     * becomes the key DN:TRDE-101. An unknown descriptor leaves the channel's current descriptor
     * in place.
     */
    private void updateVcCtpRamlAttributes(VirtualChannelImpl virtualChannel, RAMLManagedObject ramlObject) {
        RAMLParameter parameter = ramlObject.getParameter("trafficDescriptorId");
        if (parameter != null) {
            String trdeId = RamlUtilities.convertDistNameToLMOID(parameter.getValue());
            // Any value already containing the prefix is used as is.
            if (!trdeId.contains("DN:TRDE-")) {
                StringBuilder builder = new StringBuilder("DN:TRDE-");
                builder.append(trdeId);
                trdeId = builder.toString();
            }
            TrafficDescriptorImpl trdeImpl = (TrafficDescriptorImpl) myModelGroup.getModelRootImpl().getObject(trdeId);
            if (null != trdeImpl) {
                virtualChannel.setTrafficDescriptorImpl(trdeImpl);
            }
        }
    }

    /**
     * With a null channel, as on a create, the channel is found through the VCTT's own name and
     * the VCTT id is added as its second id. With a channel given, only the profile pointer is
     * applied. If the channel is not found, nothing happens.
     */
    private void updateVcTtpRamlAttributes(VirtualChannelImpl virtualChannel, RAMLManagedObject ramlObject) {
        VirtualChannelImpl vcImpl = null;
        if (null == virtualChannel) {
            vcImpl = findVirtualChannel(ramlObject);
            if (null == vcImpl) {
                return;
            }
            // This second id is what createObjectId for terminations reads at index 1 and what
            // processDeleteResult later removes on a VCTT delete.
            String vcTTPId = RamlUtilities.convertDistNameToLMOID(ramlObject.getDistName());
            ((ObjectIdCollection)vcImpl.getObjectId()).add(vcTTPId);
        } else {
            vcImpl = virtualChannel;
        }
        
        // A value without "DN:" gets it prepended, so AAL5-1 looks up DN:AAL5-1. If no such
        // profile is in the model, the channel's profile becomes null.
        RAMLParameter aalProfilePtr = ramlObject.getParameter("aalProfilePtr");
        if (null != aalProfilePtr) {
            String aalProfile = RamlUtilities.convertDistNameToLMOID(aalProfilePtr.getValue());
            if (!aalProfile.contains("DN:")) {
                StringBuilder builder = new StringBuilder("DN:");
                builder.append(aalProfile);
                aalProfile = builder.toString();
            }
            vcImpl.setAalProfileImpl(myModelGroup.getModelRootImpl().getObject(aalProfile));
        }
    }

    /**
     * Mirrors createVirtualChannel one level up: VPCT id only, vpi parsed as decimal from the id
     * part, parent is the interface.
     */
    private VirtualPathImpl createVirtualPath(RAMLManagedObject ramlObject) {
        String localMoid = RamlUtilities.convertDistNameToLMOID(ramlObject.getDistName());
        VirtualPathImpl vpImpl = new VirtualPathImpl(new ObjectIdCollection(localMoid), myModelGroup);
        vpImpl.setVpiImpl(Integer.parseInt(RamlUtilities.getIdFromLocalMOID(localMoid)));

        String parentLocalMoid = RamlUtilities.getParentLocalMoid(localMoid);
        // A missing interface leaves the path unlinked, and it may end up in the hanging map.
        AtmInterfaceImpl atmIfImpl = (AtmInterfaceImpl) myModelGroup.getModelRootImpl().getObject(parentLocalMoid);
        if (null != atmIfImpl) {
            vpImpl.setAtmInterfaceImpl(atmIfImpl);
            atmIfImpl.addVirtualPath(vpImpl);
        }
        updateVpCtpRamlAttributes(vpImpl, ramlObject);
        return vpImpl;
    }

    /**
     * Same descriptor-id handling as updateVcCtpRamlAttributes: the DN:TRDE- prefix is added when
     * missing, and an unknown descriptor leaves the path's current one.
     */
    private void updateVpCtpRamlAttributes(VirtualPathImpl virtualPath, RAMLManagedObject ramlObject) {
        RAMLParameter trdeIdParameter = ramlObject.getParameter("trafficDescriptorId");
        if (trdeIdParameter != null) {
            String trdeId = RamlUtilities.convertDistNameToLMOID(trdeIdParameter.getValue());
            if (!trdeId.contains("DN:TRDE-")) {
                StringBuilder builder = new StringBuilder("DN:TRDE-");
                builder.append(trdeId);
                trdeId = builder.toString();
            }
            TrafficDescriptorImpl trdeImpl = (TrafficDescriptorImpl) myModelGroup.getModelRootImpl().getObject(trdeId);
            if (null != trdeImpl) {
                virtualPath.setTrafficDescriptorImpl(trdeImpl);
            }
        }
    }
    
    /**
     * Acts only on creates, where no path is passed: it finds the path through vpTTPId and adds
     * the VPTT id as second id. When called from an update with an existing path, nothing changes.
     */
    private void updateVpTtpRamlAttributes(VirtualPathImpl virtualPath, RAMLManagedObject ramlObject) {
        VirtualPathImpl vpImpl = null;
        if (null == virtualPath) {
            vpImpl = findVirtualPath(ramlObject);
            if (null != vpImpl) {
                String vpTTPId = RamlUtilities.convertDistNameToLMOID(ramlObject.getDistName());
                ((ObjectIdCollection) vpImpl.getObjectId()).add(vpTTPId);
            }
        }
    }

    /**
     * Reuses a profile that already exists, for example one made with its TCTT interface earlier
     * in the same sorted query, and applies the RAML bandwidth to it.
     */
    private AccessProfileImpl createAccessProfile(RAMLManagedObject ramlObject) {
        String localMoid = RamlUtilities.convertDistNameToLMOID(ramlObject.getDistName());
        AccessProfileImpl accessProfileImpl = (AccessProfileImpl) myModelGroup.getModelRootImpl().getObject(localMoid);
        
        // If the profile is new, its parent interface must be in the model, since
        // createAccessProfile(AtmInterfaceImpl) reads the interface id and capacity.
        if (null == accessProfileImpl) {
            accessProfileImpl = createAccessProfile((AtmInterfaceImpl) myModelGroup.getModelRootImpl().getObject(RamlUtilities.getParentLocalMoid(localMoid)));
        }
        updateAccpRamlAttributes(accessProfileImpl, ramlObject);
        return accessProfileImpl;
    }

    /**
     * Only egressBandwidth is read; without it the profile is left unchanged and nothing is pushed
     * to the tunnel.
     */
    private void updateAccpRamlAttributes(AccessProfileImpl accessProfileImpl, RAMLManagedObject ramlObject) {
        RAMLParameter egressBwParameter = ramlObject.getParameter("egressBandwidth");
        if (null != egressBwParameter) {
            accessProfileImpl.setBandwidthImpl(Integer.parseInt(egressBwParameter.getValue()));
            // For a pseudowire tunnel interface this also sends the new bandwidth to the tunnel as
            // its ATM capacity.
            updateAtmCapacity(accessProfileImpl);
        }
    }

    /**
     * Chooses the kind of interface from the local id: PWTIP is checked first, then PPTT or SVTT,
     * then IMAG. Any other id gives null and nothing is added.
     */
    private AtmInterfaceImpl createAtmInterface(RAMLManagedObject ramlObject) {
        String localMoid = RamlUtilities.convertDistNameToLMOID(ramlObject.getDistName());
        if (localMoid.contains("PWTIP")) {
            return createPSNTunnelAssociatedAtmInterface(localMoid, ramlObject);
        } else if (localMoid.contains("PPTT") || localMoid.contains("SVTT")) {
            return createPhysicalInterfaceAssociatedAtmInterface(localMoid, ramlObject);
        } else if (localMoid.contains("IMAG")) {
            return createIMAGAssociatedAtmInterface(localMoid, ramlObject);
        }
        return null;
    }
    
    /**
     * The associated interface id is derived from the TCTT id. Each of these create helpers
     * registers the access profile itself, and the interface is registered by the caller.
     */
    private AtmInterfaceImpl createPhysicalInterfaceAssociatedAtmInterface(String localMoid, RAMLManagedObject ramlObject) {
        AccessProfileImpl accessProfileImpl = null;
        StringBuilder associatedIfaceId = new StringBuilder();
        
        // For SVTT the hardware interface at (1, 1, 1) is used and must exist. Its id is taken
        // only if it contains SDHIF; otherwise the associated id stays empty.
        if(localMoid.contains("SVTT")){
            InterfaceImpl ifImpl = (InterfaceImpl) myModelGroup.getModelRootImpl().getModelGroup(HwModelGroup.class).findInterface(1, 1, 1);
            if(ifImpl.getPrimaryObjectId().toString().contains("SDHIF")){
                associatedIfaceId.append(ifImpl.getPrimaryObjectId().toString());
            }
        }
        else{
            // The first eight characters are "DN:TCTT-" as createObjectId builds them, so
            // "DN:TCTT-PPTT-1-2" becomes "DN:PPTT-1-2".
            associatedIfaceId.append(localMoid);
            associatedIfaceId.replace(0, 8, "DN:");
        }
        AtmInterfaceImpl atmInterfaceImpl = new AtmInterfaceImpl(localMoid, myModelGroup);

        atmInterfaceImpl.setInterface(associatedIfaceId.toString());
        setDefaultValues(atmInterfaceImpl);

        // The profile gets the interface capacity as bandwidth; a following ACCP in the same query
        // then finds it by id and overwrites that bandwidth.
        accessProfileImpl = createAccessProfile(atmInterfaceImpl);
        
        accessProfileImpl.clearCopyFlag();
        myModelGroup.getModelRootImpl().addObject(accessProfileImpl);

        return atmInterfaceImpl;
    }
    
    /**
     * Pseudowire tunnels point at their tunnel termination and carry a profile with a fixed
     * starting bandwidth, instead of the capacity-based one.
     */
    private AtmInterfaceImpl createPSNTunnelAssociatedAtmInterface(String localMoid, RAMLManagedObject ramlObject) {
        AtmInterfaceImpl atmInterfaceImpl = new AtmInterfaceImpl(localMoid, myModelGroup);
        setDefaultValues(atmInterfaceImpl);
        
        StringBuilder associatedIfaceId = new StringBuilder();
        associatedIfaceId.append(localMoid);
        // Replacing the eight characters "DN:TCTT-" turns "DN:TCTT-PWTIP-1" into
        // "DN:PWNE-1/PWTIP-1". map(AtmInterfaceImpl) strips this prefix again when sending.
        associatedIfaceId.replace(0, 8, "DN:PWNE-1/");
        atmInterfaceImpl.setInterface(associatedIfaceId.toString());
        
        // The profile id is simply the interface id plus "/ACCP-1", not the form from
        // createAccessProfileObjectId.
        AccessProfileImpl accessProfileImpl = new AccessProfileImpl(localMoid + "/ACCP-1", myModelGroup);
        setDefaultValues(accessProfileImpl);
        accessProfileImpl.setBandwidthImpl(144896);
        accessProfileImpl.setAtmInterface(atmInterfaceImpl);
        atmInterfaceImpl.setAccessProfile(accessProfileImpl);
        
        accessProfileImpl.clearCopyFlag();
        myModelGroup.getModelRootImpl().addObject(accessProfileImpl);

        return atmInterfaceImpl;
    }

    /**
     * Also registers the interface's id on its IMA group so the group knows which interface
     * carries it.
     */
    private AtmInterfaceImpl createIMAGAssociatedAtmInterface(String localMoid, RAMLManagedObject ramlObject) {
        AccessProfileImpl accessProfileImpl = null;
        StringBuilder associatedIfaceId = new StringBuilder();
        associatedIfaceId.append(localMoid);
        // "DN:TCTT-IMAG-1" becomes "DN:IMAG-1", the IMA group's own id.
        associatedIfaceId.replace(0, 8, "DN:");
        
        AtmInterfaceImpl atmInterfaceImpl = new AtmInterfaceImpl(localMoid, myModelGroup);
        
        atmInterfaceImpl.setInterface(associatedIfaceId.toString());
        setDefaultValues(atmInterfaceImpl);
        
        // The group is updated only if it is already in the model; either way the interface is
        // created.
        ImaGroupImpl imaGroupImpl = (ImaGroupImpl) myModelGroup.getModelRootImpl().getObject(associatedIfaceId.toString());
        if (null != imaGroupImpl) {
            imaGroupImpl.setAtmInterfaceImpl(atmInterfaceImpl.getObjectId());
        }

        accessProfileImpl = createAccessProfile(atmInterfaceImpl);
        
        accessProfileImpl.clearCopyFlag();
        myModelGroup.getModelRootImpl().addObject(accessProfileImpl);

        return atmInterfaceImpl;
    }

    /**
     * Defaults first, then the RAML values, so parameters the node omits keep the default values.
     */
    private TrafficDescriptorImpl createTrafficDescriptor(RAMLManagedObject ramlObject) {
        String localMoid = RamlUtilities.convertDistNameToLMOID(ramlObject.getDistName());
        TrafficDescriptorImpl trdeImpl = new TrafficDescriptorImpl(localMoid, myModelGroup);
        setDefaultValues(trdeImpl);
        // The descriptor number is the id part of the local id read as decimal; the DN:TRDE-<n>
        // ids built by createObjectId give back n.
        trdeImpl.setIdImpl(Integer.parseInt(RamlUtilities.getIdFromLocalMOID(localMoid)));

        updateTrdeRamlAttributes(trdeImpl, ramlObject);
        return trdeImpl;
    }

    /**
     * Each parameter is optional. Non-numeric rates or shares throw NumberFormatException to the
     * caller, since nothing here catches it.
     */
    private void updateTrdeRamlAttributes(TrafficDescriptorImpl trdeImpl, RAMLManagedObject ramlObject) {
        RAMLParameter userLabelParam = ramlObject.getParameter("userLabel");
        if (null != userLabelParam) {
            trdeImpl.setUserLabelImpl(userLabelParam.getValue());
        }
        
        RAMLParameter minDesiredCellRate = ramlObject.getParameter("minDesiredCellRate");
        if (null != minDesiredCellRate) {
            trdeImpl.setDesiredCellRateImpl(Integer.parseInt(minDesiredCellRate.getValue()));
        }
        
        RAMLParameter ubrShareParam = ramlObject.getParameter("ubrShare");
        if (null != ubrShareParam) {
            trdeImpl.setUbrShareImpl(Integer.parseInt(ubrShareParam.getValue()));
        }
        
        RAMLParameter peakCellRate = ramlObject.getParameter("peakCellRate");
        if (peakCellRate != null) {
            trdeImpl.setPeekCellRateImpl(Integer.parseInt(peakCellRate.getValue()));
        }
        
        // Conformance is read last because it also sets the service category.
        readTrdeConformanceDefinition(ramlObject, trdeImpl);
    }
    
    /**
     * Read the TRDE conformanceDefinition and set the matching service category.
     * Unknown values are logged and the current values are kept.
     * 
     * @param mo Raml create TRDE Mo
     * @param trdeImpl TRDE Implementation where conformanceDefinition is stored
     */
    private void readTrdeConformanceDefinition(RAMLManagedObject mo, TrafficDescriptorImpl trdeImpl) {
        
        // For example "UBR2" sets the UBR2 code and the UBR category, and "CBR1" sets CBR1 and the
        // CBR category. An unknown string is logged and both values stay as they were.
        RAMLParameter conformanceDefinition = mo.getParameter("conformanceDefinition");
        
        if (conformanceDefinition != null) {
            Integer confDef = theConformanceDefinitionRamlToModelMap.get(conformanceDefinition.getValue());
            
           if(confDef != null){
               trdeImpl.setConformanceDefinitionImpl(confDef.intValue());
               
               // UBR service category by default
               trdeImpl.setServiceCategoryImpl(TrafficDescriptor.SERVICE_CATEGORY_UBR);
               // Only CBR1 leads to the CBR category; both UBR codes keep the UBR default set just
               // above.
               if(confDef.intValue() == TrafficDescriptor.CONFORMANCE_DEFINITION_CBR1){
                   // CBR conformance means CBR service category
                   trdeImpl.setServiceCategoryImpl(TrafficDescriptor.SERVICE_CATEGORY_CBR);
               }
           }else{
               myLogger.error("TRDE conformanceDefinition parameter has invalid value: " + conformanceDefinition.getValue());
           }
       } 
    }
    
    /**
     *  Create ATM interface model objects which are associated to hardware interfaces
     */
    private void createHwAssociatedAtmIfaces() {
        // Both groups must be present in the model root, since neither lookup is checked for null.
        HwModelGroup hwModelGroup = myModelGroup.getModelRootImpl().getModelGroup(HwModelGroup.class);
        
        
        ImaModelGroup imaModelGroup = myModelGroup.getModelRootImpl().getModelGroup(ImaModelGroup.class);
       
        for(Interface iface : hwModelGroup.getInterfaces()){
            // Interfaces that are not in use, IMA links and Ethernet interfaces get no ATM
            // interface; IMA links are covered by their group in createImaAssociatedAtmIfaces.
            if (iface.isInUse() && null == imaModelGroup.findImaLink(iface) && !(iface instanceof EthernetInterfaceImpl)) {
                
                // every hw interface in use has only one ATM interface and one corresponding access profile
                AtmInterfaceImpl atmIfaceImpl = createAtmInterface(iface);
                // createAtmInterface already gave the interface its id, so defaults can follow,
                // and the profile built next can use that id.
                setDefaultValues(atmIfaceImpl);
                
                AccessProfileImpl accessProfileImpl = createAccessProfile(atmIfaceImpl);
                
                atmIfaceImpl.clearCopyFlag();
                accessProfileImpl.clearCopyFlag();
                myModelGroup.addAtmInterface(atmIfaceImpl);
                myModelGroup.getModelRootImpl().addObject(atmIfaceImpl);
                myModelGroup.getModelRootImpl().addObject(accessProfileImpl);
            }
        }
    }
    
    /**
     * Create ATM interface model objects which are associated with IMA groups.
     */
    private void createImaAssociatedAtmIfaces() {
        // Unlike the hardware pass, no in-use check is made; every IMA group gets an interface and
        // a profile.
        ImaModelGroup imaModelGroup = myModelGroup.getModelRootImpl().getModelGroup(ImaModelGroup.class);
        
        // Note: ALL IMA groups are used here.
        for(ModelObject ima : imaModelGroup.getImaGroups()){
            // every IMA group has only one ATM interface and one corresponding access profile
            AtmInterfaceImpl atmIfaceImpl = createAtmInterface(ima);
            setDefaultValues(atmIfaceImpl);
            
            AccessProfileImpl accessProfileImpl = createAccessProfile(atmIfaceImpl);
            
            atmIfaceImpl.clearCopyFlag();
            accessProfileImpl.clearCopyFlag();
            myModelGroup.addAtmInterface(atmIfaceImpl);
            myModelGroup.getModelRootImpl().addObject(atmIfaceImpl);
            myModelGroup.getModelRootImpl().addObject(accessProfileImpl);

        }
    }

    
    /**
     * Update requests come from other mappers with edited copies of model objects. Only objects of
     * the ATM group are handled; an object missing from the model is created, a deleted one
     * removed, and any other copied into the model instance.
     */
    private void processModelUpdateRequest(ModelUpdateRequestEvent event) {
        if (null != event.getModelObjects()) {
            ModelObjectImpl modelObject = null;
            for (ModelObjectImpl impl : (Collection<ModelObjectImpl>) (Collection) event.getModelObjects()) {
                // Objects belonging to other model groups in the same request are skipped.
                if (impl.getModelGroup() instanceof AtmModelGroupImpl) {
                    modelObject = myModelGroup.getModelRootImpl().getObject(impl.getObjectId());
                    if (null == modelObject) {
                        processOfflineCreateOperation(impl);
                    } else if (impl.isDeleted()) {
                        removeAtmDataModelObject(modelObject);
                    } else {
                        modelObject.setValuesFrom(impl);
                        // The change event carries the incoming copy rather than the model
                        // instance that was just updated.
                        notifyModelObjectChanged(impl);
                    }
                }
            }
        }
    }

    /**
     * Applies a collection of offline-edited copies: deletes, creates or modifies against the
     * model instances with the same id. Deletes of objects not in the model are skipped.
     */
    private void processOfflineOperation(ModelOperationImpl event) {
        Collection objets = null;
        if (null != event.getResponse()) {
            objets = (Collection) event.getResponse();
            for (ModelObjectImpl impl : (Collection<ModelObjectImpl>)objets) {
                ModelObjectImpl existing = myModelGroup.getModelRootImpl().getObject(impl.getObjectId());
                if (impl.isDeleted()) {
                    if (null != existing) {
                        // A path that has a termination id loses only that part, keeping its
                        // connection id; a plain path is removed completely.
                        if (impl instanceof VirtualPathImpl) {
                            if (((VirtualPathImpl) existing).isVpTerminated()) {
                                updateVpTermination((VirtualPathImpl) existing);
                            } else {
                                removeAtmDataModelObject(existing);
                            }
                        } else if (impl instanceof VirtualChannelImpl) {
                            // Likewise a channel with an AAL profile drops only its termination
                            // part; one without a profile is removed.
                            if (((VirtualChannelImpl) existing).hasAalProfile()) {
                                updateVcTermination((VirtualChannelImpl) existing);
                            } else {
                                removeAtmDataModelObject(existing);
                            }
                        } else {
                            removeAtmDataModelObject(existing);
                        }
                    }
                } else if (null == existing) {
                    // Creates go through the association rewiring so the new object points at
                    // model instances, not at offline copies.
                    processOfflineCreateOperation(impl);
                    myTemporaryModelObjects.remove(impl.getObjectId());
                } else if (!existing.compare(impl)) {
                    processOfflineModifyOperation(impl, existing);
                } else {
                    // Reached when the object exists and compares equal, so nothing changes; it is
                    // logged as an error with the operation type.
                    myLogger.error("Unsupported offline operation; type: "+event.getOperationType());
                }
            }
        }
    }

    /**
     * The incoming object becomes the model object itself, after its references to interfaces,
     * paths, channels, descriptors and profiles are swapped for the model instances with the same
     * ids.
     */
    private void processOfflineCreateOperation(ModelObjectImpl modelObject) {
        if(modelObject instanceof AtmInterfaceImpl){
            updateAtmIfAssociations((AtmInterfaceImpl) modelObject);
        }else if(modelObject instanceof AccessProfileImpl){
            updateAccessProfileAssociations((AccessProfileImpl) modelObject);
        }else if(modelObject instanceof VirtualPath){
            updateVpAssociations((VirtualPathImpl) modelObject);
        }else if(modelObject instanceof VirtualChannel){
            updateVcAssociations((VirtualChannelImpl) modelObject);
        }else if(modelObject instanceof IubTermination){
            updateIubterminationAssociations((IubTerminationImpl) modelObject);
        }else if(modelObject instanceof IuPsIurTerminationImpl || modelObject instanceof AaTerminationImpl){
            updateVcAssociations((VcTermination) modelObject);
        }
        
        // Registered with a create event, as with confirmed RAML creates.
        addAtmDataModelObject(modelObject, true);
    }
    
    /**
     * The NE check runs before setValuesFrom, so existing still holds the old UBR+ state for the
     * transition check.
     */
    private void processOfflineModifyOperation(ModelObjectImpl modelObject, ModelObjectImpl existing) {
        if(modelObject instanceof AtmNe){
            processAtmNeOfflineModifyOperation((AtmNeImpl) modelObject, (AtmNeImpl) existing);
        }
        // After copying, a changed profile bandwidth is pushed on to a pseudowire tunnel, as with
        // RAML updates.
        existing.setValuesFrom(modelObject);
        if (modelObject instanceof AccessProfileImpl) {
            updateAtmCapacity((AccessProfileImpl) existing);
        }
        notifyModelObjectChanged(existing);
    }

    /**
     * Only a change from enabled to disabled resets the UBR descriptors; enabling it changes no
     * descriptors.
     */
    private void processAtmNeOfflineModifyOperation(AtmNeImpl offline, AtmNeImpl existing) {

        // when UBR+ gets disabled, all UBR TRDEs get the defaults ubrShare=1 and dcr=0
        boolean newState = offline.isUbrPlusEnabled();
        if (existing.isUbrPlusEnabled() && !newState) {
            setShareAndDcrDefaultValuesToAllUbrTrdes();
        }
    }

    /**
     * Sends the profile's bandwidth to the pseudowire mapper as the tunnel's ATM capacity, by way
     * of an update request with a tunnel copy. Interfaces that are not tunnels, a missing
     * pseudowire group or a missing tunnel leave everything as is.
     */
    private void updateAtmCapacity(AccessProfileImpl accessProfileImpl) {
        PseudowireModelGroupImpl pwModelGroup = null;
        PseudowireTunnelImpl tunnelImpl = null;
        AtmInterfaceImpl atmIfaceImpl = null;
        ModelUpdateRequestEvent updateEvent = null;
        Collection updateCollection = new ArrayList(1);

        atmIfaceImpl = accessProfileImpl.getAtmInterface();

        // getAtmInterface can be null, for example for a profile not yet linked, and then nothing
        // is sent.
        if (null != atmIfaceImpl && atmIfaceImpl.isPwTunnel()) {
            pwModelGroup = (PseudowireModelGroupImpl) myModelGroup.getModelRoot().getModelGroup(PseudowireModelGroup.class);
            if (null != pwModelGroup) {
                tunnelImpl = pwModelGroup.findPseudowireTunnel(atmIfaceImpl);
                if (null != tunnelImpl) {
                    // A copy is changed, not the tunnel itself, so the pseudowire mapper applies
                    // the change through its own update path.
                    PseudowireTunnelImpl tunnelCopy = (PseudowireTunnelImpl) tunnelImpl.getCopy();
                    tunnelCopy.setAtmCapacity(accessProfileImpl.getBandwidth());
                    updateCollection.add(tunnelCopy);
                }
                if (updateCollection.size() > 0) {
                    updateEvent = new ModelUpdateRequestEvent(myModelGroup, updateCollection);
                    try {
                        // A failure in the other mapper is logged and not passed on, so the ATM
                        // change still stands.
                        pwModelGroup.getDataMapper().map(updateEvent);
                    } catch (PException e) {
                        myLogger.error("ArielAtmModelDataMapper.updateAtmCapacity() failed", e);
                    }
                }
            }
        }
    }

    /**
     * Modify events name the changed object, unlike the whole-group event fired after a refresh.
     */
    private void notifyModelObjectChanged(ModelObjectImpl modelObject) {
        myModelGroup.fireModelChanged(new ModelChangeEvent(myModelGroup, modelObject, ModelChangeEvent.TYPE_MODIFY));
    }

    /**
     * Handles a deletion by local id. For VPTT and VCTT ids, the object found is the path or
     * channel holding that termination id; only the termination part goes and the connection
     * stays.
     */
    private void processDeleteResult(String localMoId) {
        ModelObjectImpl modelObject = myModelGroup.getModelRootImpl().getObject(localMoId);
        if ((null != modelObject) && (modelObject.getModelGroup() instanceof AtmModelGroup)) {
            final String moClass = RamlUtilities.getTypeFromLocalMoid(localMoId);
            // The class is taken from the deleted id itself, not from the object found, so a
            // connection id removes the whole object.
            if (moClass.equals("VPTT")) {
                updateVpTermination((VirtualPathImpl) modelObject);
            } else if (moClass.equals("VCTT")) {
                updateVcTermination((VirtualChannelImpl) modelObject);
            } else {
                removeAtmDataModelObject(modelObject);
            }
        } else if (myHangingObjects.containsKey(localMoId)) {
            myHangingObjects.remove(localMoId);
        }
    }
    
    /**
     * Registers an object in the group and the model root and, if asked, fires a create event.
     * Paths, channels and Iub terminations without a parent go to the hanging map instead, with no
     * registration and no event.
     */
    private void addAtmDataModelObject(ModelObjectImpl modelObject, boolean fireChangeEvent) {
        ModelObjectImpl existing = null;
        if (null == modelObject) {
            return;
        }
        // Cleared for every object, including ones about to be filed as hanging.
        modelObject.clearCopyFlag();
        if (modelObject instanceof TrafficDescriptorImpl) {
            myModelGroup.addTrafficDescriptor((TrafficDescriptorImpl) modelObject);
        } else if (modelObject instanceof AtmInterfaceImpl) {
            // An interface whose id is already in the model is neither added to the group nor to
            // the root; a create event still fires when requested.
            existing = myModelGroup.getModelRootImpl().getObject(modelObject.getObjectId());
            if (null == existing) {
                myModelGroup.addAtmInterface((AtmInterfaceImpl) modelObject);
            }
        } else if (modelObject instanceof VirtualPathImpl || modelObject instanceof VirtualChannelImpl || modelObject instanceof IubTerminationImpl) {
            // getParent() is null when the parent lookup failed during creation; such objects are
            // filed in the hanging map instead.
            if (null == modelObject.getParent()) {
                addHangingObjects(modelObject);
                return;
            }
        } else if (modelObject instanceof Aal2Profile || modelObject instanceof Aal5Profile) {
            myModelGroup.addAalProfile(modelObject);
        } else if (modelObject instanceof AtmNeImpl) {
            myModelGroup.setAtmNeImpl((AtmNeImpl) modelObject);
        }
        // Everything except an interface that already exists is added to the root, including
        // access profiles and IuPS, Iur and AA terminations, which have no group branch above.
        if (!(modelObject instanceof AtmInterfaceImpl) || (modelObject instanceof AtmInterfaceImpl && null == existing)) {
            myModelGroup.getModelRootImpl().addObject(modelObject);
        }
        // Query and notification paths pass false, while creates confirmed by the node and offline
        // edits pass true.
        if (fireChangeEvent) {
            myModelGroup.fireModelChanged(new ModelChangeEvent(myModelGroup, modelObject, ModelChangeEvent.TYPE_CREATE));
        }
    }
    
    /**
     * Detaches an object from its parents by type, destroys it, and tells listeners through a
     * delete event.
     */
    private void removeAtmDataModelObject(ModelObjectImpl modelObject) {
        // The copy is taken first because deepDestroyImpl runs before the event; listeners get the
        // copy, which is destroyed after they return.
        ModelObjectImpl eventObject = (ModelObjectImpl) modelObject.getCopy();

        if (modelObject instanceof TrafficDescriptorImpl) {
            myModelGroup.removeTrafficDescriptor((TrafficDescriptorImpl) modelObject);
        } else if (modelObject instanceof AccessProfileImpl) {
            AccessProfileImpl accessProfile = (AccessProfileImpl) modelObject;
            AtmInterfaceImpl atmIf = (AtmInterfaceImpl) myModelGroup.getModelRootImpl().getObject(accessProfile.getAtmInterface().getObjectId());
            if (null != atmIf) {
                atmIf.setAccessProfile(null);
            }
        } else if (modelObject instanceof AtmInterfaceImpl) {
            removesAtmIfConfiguration((AtmInterfaceImpl) modelObject);
        } else if (modelObject instanceof Aal2ProfileImpl || modelObject instanceof Aal5ProfileImpl) {
            myModelGroup.removeAalProfile(modelObject);
        } else if (modelObject instanceof VirtualPath) {
            ((AtmInterfaceImpl) ((VirtualPathImpl) modelObject).getAtminterface()).removeVirtualPath((VirtualPathImpl) modelObject);
        } else if (modelObject instanceof VirtualChannel) {
            ((VirtualPathImpl) ((VirtualChannelImpl) modelObject).getVirtualPath()).removeVirtualChannelImpl((VirtualChannelImpl) modelObject);
        } else if (modelObject instanceof IubTermination || modelObject instanceof IuPsIurTermination
                || modelObject instanceof AaTermination) {
            ((VirtualChannelImpl) ((VcTermination) modelObject).getVirtualChannel()).setVcTermination((Object) null);
            // User paths are also taken off their signalling termination's list.
            if (modelObject instanceof Aal2UserPath) {
                Aal2SigImpl a2sImpl = (Aal2SigImpl) ((Aal2UserPathImpl) modelObject).getAal2Sig();
                if (null != a2sImpl) {
                    a2sImpl.removeAal2UserPath((Aal2UserPathImpl) modelObject);
                }
            }
        }
        
        // Runs for every type, including ones with no branch above.
        modelObject.deepDestroyImpl();
        
        myModelGroup.fireModelChanged(new ModelChangeEvent(myModelGroup, eventObject, ModelChangeEvent.TYPE_DELETE));
        
        // Listeners must not keep the event object, since it is destroyed right after the event.
        eventObject.destroyImpl();
    }

    /**
     * Removes what hangs off an interface before the interface leaves the group. It does not
     * itself detach the interface's own paths and channels.
     */
    private void removesAtmIfConfiguration(AtmInterfaceImpl atmIf) {
        VcTermination vtTerminationImpl = null;
        NndImpl nndImpl = null;

        // first remove ACCP from AtmInterface and delete the AccessProfile from model
        if (null != atmIf.getAccessProfile()) {
            // The profile is looked up by id in the model, so a profile that is only held by the
            // interface and not registered is left alone.
            ModelObjectImpl accessProfileImpl = myModelGroup.getModelRootImpl().getObject(((ModelObjectImpl) atmIf.getAccessProfile()).getObjectId());
            if (null != accessProfileImpl) {
                accessProfileImpl.destroyImpl();
            }
        }

        //remove NND from AtmInterface and delete it from model
        nndImpl = (NndImpl) myModelGroup.findNnd(atmIf);
        // The NND goes from the group as well as being destroyed.
        if (null != nndImpl) {
            myModelGroup.removeNnd(nndImpl);
            nndImpl.destroyImpl();
        }

        Iterator<VirtualPathImpl> vpPathImplIter = null;
        Iterator<VirtualChannelImpl> vChannelImplIter = null;
        List<VirtualPathImpl> vpPathImplCollection = (List<VirtualPathImpl>) (List) atmIf.getVirtualPaths();
        List<VirtualChannelImpl> vcChannelImplCollection = null;
        vpPathImplIter = vpPathImplCollection.iterator();
        while (vpPathImplIter.hasNext()) {
            vcChannelImplCollection = (List<VirtualChannelImpl>) (List) vpPathImplIter.next().getVirtualChannels();
            vChannelImplIter = vcChannelImplCollection.iterator();
            while (vChannelImplIter.hasNext()) {
                VirtualChannelImpl vChannelImpl = vChannelImplIter.next();

                // Only signalling and DCN terminations need work here; other terminations are not
                // touched.
                vtTerminationImpl = vChannelImpl.getVcTermination();
                if (null != vtTerminationImpl) {
                    if (vtTerminationImpl instanceof Aal2SigImpl) {
                        // remove AAL2 user paths of this signalling link on other atm interfaces
                        deleteOtherAal2Userpaths((Aal2SigImpl) vtTerminationImpl);
                    } else if (vtTerminationImpl instanceof AtmDcnIfaceImpl) {
                        // The DCN interface belongs to another model group, so its deletion is
                        // handed to that group's mapper.
                        deleteDcnAtmInterface(vtTerminationImpl);
                    }
                }

            }
        }
        // finally remove the AtmInterface from model
        myModelGroup.removeAtmInterface(atmIf);
    }
    
    /**
     * When an interface carrying a signalling link goes, user paths of that link on other
     * interfaces lose their channel. Their path also goes once it is empty. User paths on the same
     * interface are left.
     */
    private void deleteOtherAal2Userpaths(Aal2SigImpl a2sImpl) {
        Iterator<Aal2UserPathImpl> a2utImplIter = null;
        List<Aal2UserPathImpl> a2utCollection = (List<Aal2UserPathImpl>) (List) a2sImpl.getAal2UserPaths();
        Aal2UserPathImpl a2utImpl = null;
        VirtualChannelImpl virtualChannel = null;
        VirtualPathImpl virtualPath = null;
        a2utImplIter = a2utCollection.iterator();
        // iterate through all a2ut objects
        while (a2utImplIter.hasNext()) {
            // fetch the real a2ut object from model
            a2utImpl = a2utImplIter.next();
            // The list may hold copies, so each user path is looked up again in the model; ones no
            // longer there are skipped.
            a2utImpl = (Aal2UserPathImpl) myModelGroup.getModelRootImpl().getObject(a2utImpl.getObjectId());
            if (null != a2utImpl) {
                // if a2st is pointing to a different atminterface than the a2ut
                if (!((AtmInterfaceImpl) a2utImpl.getVirtualChannel().getVirtualPath().getAtminterface()).equals(a2sImpl.getVirtualChannel().getVirtualPath().getAtminterface())) {
                    // then remove path hierarchy and notify
                    virtualChannel = (VirtualChannelImpl) a2utImpl.getVirtualChannel();
                    virtualPath = (VirtualPathImpl) virtualChannel.getVirtualPath();
                    virtualPath.removeVirtualChannelImpl(virtualChannel);
                    // The event copy is taken after the channel left its path but before it is
                    // destroyed.
                    myModelGroup.fireModelChanged(new ModelChangeEvent(myModelGroup, (ModelObjectImpl) virtualChannel.getCopy(),
                            ModelChangeEvent.TYPE_DELETE));
                    virtualChannel.deepDestroyImpl();
                    // A path is removed only once its last channel is gone; a path with other
                    // channels stays.
                    if (0 == virtualPath.getVirtualChannels().size()) {
                        ((AtmInterfaceImpl) virtualPath.getAtminterface()).removeVirtualPath(virtualPath);
                        myModelGroup.fireModelChanged(new ModelChangeEvent(myModelGroup, (ModelObjectImpl) virtualPath.getCopy(),
                                ModelChangeEvent.TYPE_DELETE));
                        virtualPath.deepDestroyImpl();
                    }
                }
            }
        }
    }

    /**
     * Marks a copy of the DCN termination deleted and sends it to the DCN mapper as an update
     * request. With no DCN group nothing is sent; a failure there is logged, not passed on.
     */
    private void deleteDcnAtmInterface(VcTermination termination) {
        ModelUpdateRequestEvent updateEvent = null;
        Collection updateCollection = new ArrayList(1);
        DcnModelGroupImpl dcnModelGroup = (DcnModelGroupImpl) myModelGroup.getModelRootImpl().getModelGroup(DcnModelGroup.class);
        if (null != dcnModelGroup) {
            // The copy is deleted, not the termination itself; the DCN mapper removes the model
            // object.
            VcTermination atmDcnIfaceImpl = (VcTermination) termination.getCopy();
            atmDcnIfaceImpl.delete();
            updateCollection.add(atmDcnIfaceImpl);
            updateEvent = new ModelUpdateRequestEvent(myModelGroup, updateCollection);
            try {
                dcnModelGroup.getDataMapper().map(updateEvent);
            } catch (PException e) {
                myLogger.error("ModelUpdateRequestEvent from Atm-mapper to Dcn-mapper fails", e);
            }
        }
    }
    
    
    /**
     * Builds the TCTT create. The interface's primary id gives the distinguished name, and the
     * associated interface id, with its prefix removed, gives tcAdaptorTTPId.
     */
    private List<RAMLManagedObject> map(AtmInterfaceImpl atmif) throws PException {
        RAMLManagedObject ramlObject = null;
        List<RAMLManagedObject> mos = new ArrayList<RAMLManagedObject>();
        try {
            String distName = RamlUtilities.convertLMOIDtoDistName((String) atmif.getPrimaryObjectId());
            ramlObject = new RAMLManagedObject(distName, "TCTT", "create", null);
            ramlObject.setVersion(myModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
            String tcAdaptor = RamlUtilities.removePrefixFromLocalMoid((String) atmif.getAssociatedInterfaceId());
            // A tunnel reference such as "PWNE-1/PWTIP-1" is sent as "PWTIP-1", the inverse of
            // createPSNTunnelAssociatedAtmInterface.
            if (tcAdaptor.contains("PWNE-1/")) {
                tcAdaptor = tcAdaptor.substring(tcAdaptor.indexOf("PWNE-1/") + "PWNE-1/".length());
            } else if (tcAdaptor.equals("SDHIF-1-1")) {
                tcAdaptor = "SVTT-1-1";
            }
            ramlObject.setParameter(new RAMLParameter("tcAdaptorTTPId", tcAdaptor));
        } catch (Throwable t) {
            // Any failure, including a missing associated interface, is wrapped into PException
            // with code 2 and source MODEL, as in every mapping method here.
            throw new PException(t.getMessage(), 2, (List) null, "MODEL");
        }
        mos.add(ramlObject);
        return mos;
    }
    
    /**
     * Interface changes produce no RAML objects, so nothing is sent for them.
     */
    private List<RAMLManagedObject> map(AtmInterfaceImpl oldIf, AtmInterfaceImpl newIf) {
        List<RAMLManagedObject> mos = new ArrayList<RAMLManagedObject>(0);
        return mos;
    }
    
    /**
     * Always assigns the next free number, even when the descriptor already has one. With 100
     * taken and 101 free, the id becomes DN:TRDE-101.
     */
    private void createObjectId(TrafficDescriptorImpl trdeImpl){
        StringBuilder builder = new StringBuilder();
        trdeImpl.setIdImpl(findNextFreeTrdeId());
        builder.append("DN:");
        builder.append("TRDE");
        builder.append('-');
        builder.append(trdeImpl.getId());
        trdeImpl.setObjectId(builder.toString());
    }

    /**
     * Assigns the id first, so the create names the descriptor the node will echo back. Sends
     * conformance, label and peak cell rate always. It sends the UBR+ pair only when the NE has
     * UBR+ on and the descriptor is UBR.
     */
    private List<RAMLManagedObject> map(TrafficDescriptorImpl trdeImpl) throws PException {
        
        // generate and set objectId for TRDE
        createObjectId((ModelObjectImpl) trdeImpl);
        
        RAMLManagedObject ramlObject = null;
        List<RAMLManagedObject> mos = new ArrayList<RAMLManagedObject>();

        try {
            String distName = RamlUtilities.convertLMOIDtoDistName((String) trdeImpl.getPrimaryObjectId());
            ramlObject = new RAMLManagedObject(distName, "TRDE", "create", null);
            ramlObject.setVersion(myModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
            ramlObject.setParameter(new RAMLParameter("conformanceDefinition", 
                    theConformanceDefinitionModelToRamlMap.get(new Integer(trdeImpl.getConformanceDefinition()))));
            
            ramlObject.setParameter(new RAMLParameter("userLabel", trdeImpl.getUserLabel()));
            
            ramlObject.setParameter(new RAMLParameter("peakCellRate", Integer.toString(trdeImpl.getPeekCellRate())));

            // UBR+ parameters are only sent when UBR+ is enabled
            // compare with readTrdeConformanceDefinition
            AtmNeImpl atmNeImpl = (AtmNeImpl) myModelGroup.getAtmNe();
            // Without an NE, or with UBR+ off, the desired cell rate and share stay local and are
            // not sent.
            if (atmNeImpl != null && atmNeImpl.isUbrPlusEnabled() && trdeImpl.getServiceCategory() == TrafficDescriptor.SERVICE_CATEGORY_UBR) {
                ramlObject.setParameter(new RAMLParameter("minDesiredCellRate", Long.toString(trdeImpl.getDesiredCellRate())));
                ramlObject.setParameter(new RAMLParameter("ubrShare", Integer.toString(trdeImpl.getUbrShare())));
            }
            
            // Keeps the id reserved until processRamlCreateOperation or an offline create removes
            // it, so the next allocation skips it.
            myTemporaryModelObjects.put(trdeImpl.getObjectId(), trdeImpl);

        } catch (Throwable t) {
            throw new PException(t.getMessage(), 2, (List) null, "MODEL");
        }
        mos.add(ramlObject);
        return mos;
    }

    /**
     * Sends only fields that differ. If nothing differs, a single update with no parameters is
     * still returned. The old label must be non-null, since equals is called on it.
     */
    private List<RAMLManagedObject> map(TrafficDescriptorImpl oldTrafficDescriptor, TrafficDescriptorImpl newTrafficDescriptor) throws PException {

        List<RAMLManagedObject> mos = new ArrayList<RAMLManagedObject>();
        RAMLManagedObject ramlObject = null;
        try {
            String distName = RamlUtilities.convertLMOIDtoDistName((String) newTrafficDescriptor.getPrimaryObjectId());
            ramlObject = new RAMLManagedObject(distName, "TRDE", "update", null);
            ramlObject.setVersion(myModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
            
            // Codes outside the three known ones give a null value from the map lookup.
            if (oldTrafficDescriptor.getConformanceDefinition() != newTrafficDescriptor.getConformanceDefinition()) {
                ramlObject.setParameter(new RAMLParameter("conformanceDefinition", 
                        theConformanceDefinitionModelToRamlMap.get(new Integer(newTrafficDescriptor.getConformanceDefinition()))));
            }
            
            // A change from or to a null label on the new object is compared with equals, so a
            // null new label counts as different.
            if ( !oldTrafficDescriptor.getUserLabel().equals(newTrafficDescriptor.getUserLabel()) ) {
                ramlObject.setParameter(new RAMLParameter("userLabel", newTrafficDescriptor.getUserLabel()));
            }
            
            if(oldTrafficDescriptor.getPeekCellRate() != newTrafficDescriptor.getPeekCellRate()){
                ramlObject.setParameter(new RAMLParameter("peakCellRate", Integer.toString(newTrafficDescriptor.getPeekCellRate())));
            }
            
            // UBR+ parameters are only sent when UBR+ is enabled
            // compare with readTrdeConformanceDefinition
            AtmNeImpl atmNeImpl = (AtmNeImpl) myModelGroup.getAtmNe();
            // The new descriptor's category decides, so changing a descriptor to UBR with UBR+ on
            // also sends any changed UBR+ fields.
            if (atmNeImpl != null && atmNeImpl.isUbrPlusEnabled() && newTrafficDescriptor.getServiceCategory() == TrafficDescriptor.SERVICE_CATEGORY_UBR) {
                if(oldTrafficDescriptor.getDesiredCellRate() != newTrafficDescriptor.getDesiredCellRate()){
                    ramlObject.setParameter(new RAMLParameter("minDesiredCellRate", Long.toString(newTrafficDescriptor.getDesiredCellRate())));
                }
                
                if(oldTrafficDescriptor.getUbrShare() != newTrafficDescriptor.getUbrShare()){
                    ramlObject.setParameter(new RAMLParameter("ubrShare", Integer.toString(newTrafficDescriptor.getUbrShare())));
                }
            }
        } catch (Throwable t) {
            throw new PException(t.getMessage(), 2, (List) null, "MODEL");
        }
        mos.add(ramlObject);
        return mos;
    }
    
    /**
     * Finds the lowest number from 100 up that no model descriptor and no pending one uses. With
     * 100, 101 in the model and 102 pending, it returns 103; with 100 and 102, it returns 101.
     */
    private int findNextFreeTrdeId() {
        int i = MIN_ALLOWED_TRAFFICDESCRIPTOR_ID - 1;
        boolean isFree = false;
        
        // First get all TRDE objects from the model.
        ArrayList<ModelObjectImpl> list = new ArrayList<ModelObjectImpl>((Collection) myModelGroup.getTrafficDescriptors());
        // Then merge with TemporaryModelObjects that also contain TRDE objects.
        // Reason: TRDE, that has been added with createObjectId(), but yet not returned from raml
        list.addAll(myTemporaryModelObjects.values());
        // and finally search first freeID
        while (!isFree) {
            // Each candidate scans the whole merged list, so the cost grows with the number of
            // descriptors times the ids tried.
            i++;
            isFree = true;
            
            for (ModelObjectImpl mo: list) {
                if (mo instanceof TrafficDescriptorImpl) {
                    if (((TrafficDescriptorImpl) mo).getId() == i) {
                        isFree = false;
                        break;
                    }
                }
            }
        }
        return i;
    }
    
    /**
     * New descriptors start as CBR with CBR1. The UBR+ share and rate start at the same values
     * that setShareAndDcrDefaultValuesToAllUbrTrdes restores.
     */
    private void setDefaultValues(TrafficDescriptorImpl trafficDescriptorImpl) { 
        trafficDescriptorImpl.setServiceCategoryImpl(TrafficDescriptor.SERVICE_CATEGORY_CBR);
        trafficDescriptorImpl.setConformanceDefinitionImpl(TrafficDescriptor.CONFORMANCE_DEFINITION_CBR1);
        trafficDescriptorImpl.setPeekCellRateImpl(TrafficDescriptor.DEFAULT_PEEK_CELL_RATE);
        trafficDescriptorImpl.setCdvtPcrImpl(TrafficDescriptor.DEFAULT_CDV_TOLERANCE_PCR);
        // default share is 1
        trafficDescriptorImpl.setUbrShareImpl(1);
        // desired cell rate default value is 0
        trafficDescriptorImpl.setDesiredCellRateImpl(0);
    }
    
    /**
     * Builds DN:<type>-<id>/ACCP-1 from the type and id parts of the interface's own id, so the
     * profile sits under its interface; the suffix is always ACCP-1, one profile per interface.
     */
    private Object createAccessProfileObjectId(AtmInterfaceImpl atmIfaceImpl) {
        StringBuilder builder = new StringBuilder("DN:");
        builder.append(RamlUtilities.getTypeFromLocalMoid((String) atmIfaceImpl.getObjectId()));
        builder.append('-');
        builder.append(RamlUtilities.getIdFromLocalMOID((String) atmIfaceImpl.getObjectId()));
        builder.append('/');
        builder.append("ACCP");
        builder.append('-');
        builder.append(1);
        return builder.toString();
    }
    
    /**
     * Points an incoming profile and the model interface with the same id at each other; with no
     * such interface the profile keeps its old link.
     */
    private void updateAccessProfileAssociations(AccessProfileImpl ifaceImpl) {
        AtmInterfaceImpl atmIfImpl = ifaceImpl.getAtmInterface();
        if (null != atmIfImpl) {
            AtmInterfaceImpl existing = (AtmInterfaceImpl) myModelGroup
                    .getModelRootImpl().getObject(atmIfImpl.getObjectId());
            if (null != existing) {
                existing.setAccessProfile(ifaceImpl);
                ifaceImpl.setAtmInterface(existing);
            }
        }
    }
    
    /**
     * Policing starts off and the bit counts start at the class constants.
     */
    private void setDefaultValues(AccessProfileImpl policingImpl) {
        policingImpl.setVpiBitsSupportedImpl(DEFAULT_MAX_CONTIQUOUS_VPI_BITS);
        policingImpl.setVciBitsSupportedImpl(DEFAULT_MAX_CONTIQUOUS_VCI_BITS);
        policingImpl.setPolicingImpl(false);
    }

    /**
     * Sends egressBandwidth only when the bandwidth changed. Tunnel profiles, whose ids contain
     * PWTIP, also get ingressBandwidth with the same value.
     */
    private List<RAMLManagedObject> map(AccessProfileImpl oldImpl, AccessProfileImpl newImpl) throws PException {
        List<RAMLManagedObject> mos = new ArrayList<RAMLManagedObject>();
        RAMLManagedObject ramlObject = null;
        try {
            String distName = RamlUtilities.convertLMOIDtoDistName((String) newImpl.getPrimaryObjectId());
            ramlObject = new RAMLManagedObject(distName, "ACCP", "update", null);
            ramlObject.setVersion(myModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
            if (oldImpl.getBandwidth() != newImpl.getBandwidth()) {
                // Only tunnel profiles get ingress set as well; other profiles send egress only.
                if (((String) newImpl.getObjectId()).contains("PWTIP")) {
                    ramlObject.setParameter(new RAMLParameter("ingressBandwidth", Integer.toString(newImpl.getBandwidth())));
                }
                ramlObject.setParameter(new RAMLParameter("egressBandwidth", Integer.toString(newImpl.getBandwidth())));
            }
        } catch (Throwable t) {
            throw new PException(t.getMessage(), 2, (List) null, "MODEL");
        }
        mos.add(ramlObject);
        return mos;
    }
    
    /**
     * Fixed id: the model holds one AAL2 profile, the one VCTT pointers call AAL2-1.
     */
    private void createObjectId(Aal2ProfileImpl aal2ProfileImpl) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("DN:");
        buffer.append("AAL2-1");
        aal2ProfileImpl.setObjectId(buffer.toString());
    }
    
    private void createObjectId(Aal5ProfileImpl aal5ProfileImpl) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("DN:");
        buffer.append("AAL5-1");
        aal5ProfileImpl.setObjectId(buffer.toString());
    }
    
    /**
     * Fixed AAL5 values set only by createOfflineModel and createAalProfiles.
     */
    private void setDefaultValues(Aal5ProfileImpl aal5ProfileImpl) {
        aal5ProfileImpl.setBackwardPduSizeImpl(9216);
        aal5ProfileImpl.setForwardPduSizeImpl(9216);
        aal5ProfileImpl.setSscsTypeImpl(1);
        aal5ProfileImpl.setAalMode(2);
    }

    /**
     * Builds DN:TCTT-<type>-<id> from the associated interface's primary id; an SDH interface
     * always gives DN:TCTT-SVTT-1-1. The interface must already have an associated interface.
     */
    private Object createObjectId(AtmInterfaceImpl atmif) {
        StringBuffer buffer = new StringBuffer("DN:");
        ModelObjectImpl associatedIf = (ModelObjectImpl) atmif.getAssociatedInterface();

        buffer.append("TCTT");
        buffer.append('-');

        // SDH interfaces are named by their SVTT form, which the physical-interface create path
        // and map(AtmInterfaceImpl) also use.
        if (associatedIf instanceof SdhInterface) {
            buffer.append("SVTT-1-1");
        } else {
            buffer.append(RamlUtilities.getTypeFromLocalMoid((String) associatedIf.getPrimaryObjectId()));
            buffer.append('-');
            buffer.append(RamlUtilities.getIdFromLocalMOID((String) associatedIf.getPrimaryObjectId()));
        }
        atmif.setObjectId(buffer.toString());
        return buffer.toString();
    }
    
    /**
     * Swaps the incoming interface's profile for the model profile with the same id and relinks
     * both. The associated interface is replaced by the id of the model object with that id.
     */
    private void updateAtmIfAssociations(AtmInterfaceImpl ifaceImpl) {
        AccessProfileImpl accessProfileImpl = (AccessProfileImpl) ifaceImpl.getAccessProfile();
        if (null != accessProfileImpl) {
            AccessProfileImpl existing = (AccessProfileImpl) myModelGroup
                    .getModelRootImpl().getObject(accessProfileImpl.getObjectId());
            if (null != existing) {
                ifaceImpl.setAccessProfile(existing);
                existing.setAtmInterface(ifaceImpl);
            }
        }
        // The interface keeps its own associated reference if no model object has that id.
        ModelObjectImpl associatedIf = (ModelObjectImpl) ifaceImpl.getAssociatedInterface();
        if (null != associatedIf) {
            ModelObjectImpl existing = myModelGroup
                    .getModelRootImpl().getObject(associatedIf.getObjectId());
            if (null != existing) {
                ifaceImpl.setInterface(existing.getObjectId());
            }
        }
        
    }

    /**
     * The operational state is set to 1 on every new interface.
     */
    private void setDefaultValues(AtmInterfaceImpl atmIfImpl) {
        atmIfImpl.setCellScramblingImpl(true);
        atmIfImpl.setDisabledAlarmEnabledImpl(true);
        atmIfImpl.setOperationalState(1);
    }
    
    /**
     * Builds <interface id>/VPCT-<vpi> when the path has no id; with interface DN:TCTT-A-1 and vpi
     * 10 it gives DN:TCTT-A-1/VPCT-10. The interface must have its id already.
     */
    private Object createObjectId(VirtualPathImpl vpImpl) {
        ObjectIdCollection retVal = null;
        if(null == vpImpl.getObjectId()){
            StringBuffer buffer = new StringBuffer((String) ((AtmInterfaceImpl) vpImpl.getAtminterface()).getObjectId());
            buffer.append('/');
            buffer.append("VPCT");
            buffer.append('-');
            buffer.append(vpImpl.getVpi());
            
            retVal = new ObjectIdCollection(buffer.toString());
            vpImpl.setObjectId(retVal);
        }
        // A path with channels also needs its termination id, derived from the connection id, as
        // second entry; channel ids are built under it.
        if(0 < vpImpl.getChildren().size()){
            retVal = (ObjectIdCollection) vpImpl.getObjectId();
            retVal.add(RamlUtilities.getVpTrailTPId((String) retVal.getPrimaryObjectId()));
        }
        return retVal;
    }

    /**
     * Two-phase create: with no id the path's VPCT is created; once it has an id, a further call
     * creates its VPTT from the second id. The path needs a descriptor when first mapped.
     */
    private List<RAMLManagedObject> map(VirtualPathImpl vpImpl) throws PException {
        List<RAMLManagedObject> mos = new ArrayList<RAMLManagedObject>();
        RAMLManagedObject ramlObject = null;
        try {
            // The id is checked before it is created, so the first call always sends VPCT, even
            // though createObjectId may already add the termination id.
            if(null == vpImpl.getObjectId()){
                createObjectId((ModelObjectImpl) vpImpl);
                String distName = RamlUtilities.convertLMOIDtoDistName((String) vpImpl.getPrimaryObjectId());
                ramlObject = new RAMLManagedObject(distName, "VPCT", "create", null);
                ramlObject.setVersion(myModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
                ramlObject.setParameter(new RAMLParameter("vpCTPId", RamlUtilities.getIdFromLocalMOID(distName)));
                ramlObject.setParameter(new RAMLParameter("trafficDescriptorId", Integer.toString(((TrafficDescriptorImpl) vpImpl.getTrafficDescriptor()).getId())));
            }else{
                // Index 1 must exist here, that is, createObjectId must already have added the
                // termination id.
                String distNameTtp = RamlUtilities.convertLMOIDtoDistName((String) ((ObjectIdCollection) vpImpl.getObjectId()).getObjectIds().get(1));
                ramlObject = new RAMLManagedObject(distNameTtp, "VPTT", "create", null);  
                ramlObject.setVersion(myModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
                String distNameCtp = RamlUtilities.convertLMOIDtoDistName((String) vpImpl.getPrimaryObjectId());
                ramlObject.setParameter(new RAMLParameter("connectivityPtr", distNameCtp));
                ramlObject.setParameter(new RAMLParameter("vpTTPId", RamlUtilities.getIdFromLocalMOID(distNameTtp)));
            }
        } catch (Throwable t) {
            throw new PException(t.getMessage(), 2, (List) null, "MODEL");
        }
        mos.add(ramlObject);
        return mos;
    }
    
    /**
     * Only a change of descriptor is sent, compared with equals on the old one; otherwise the
     * update carries no parameters.
     */
    private List<RAMLManagedObject> map(VirtualPathImpl oldVpImpl, VirtualPathImpl newVpImpl) throws PException {
        List<RAMLManagedObject> mos = new ArrayList<RAMLManagedObject>();
        RAMLManagedObject ramlObject = null;
        try {
            String distName = RamlUtilities.convertLMOIDtoDistName((String) newVpImpl.getPrimaryObjectId());
            ramlObject = new RAMLManagedObject(distName, "VPCT", "update", null);
            ramlObject.setVersion(myModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
            if (!oldVpImpl.getTrafficDescriptor().equals(newVpImpl.getTrafficDescriptor())) {
                ramlObject.setParameter(new RAMLParameter("trafficDescriptorId", Integer.toString(((TrafficDescriptorImpl) newVpImpl.getTrafficDescriptor()).getId())));
            }
        } catch (Throwable t) {
            throw new PException(t.getMessage(), 2, (List) null, "MODEL");
        }
        mos.add(ramlObject);
        return mos;
    }
    
    /**
     * Moves an incoming path onto the model interface with the same id and onto the model
     * descriptor; the interface must exist in the model.
     */
    private void updateVpAssociations(VirtualPathImpl vpImpl) {
        
        AtmInterfaceImpl atmIfImpl = (AtmInterfaceImpl) vpImpl.getAtminterface();
        if (null != atmIfImpl) {
            AtmInterfaceImpl existing = (AtmInterfaceImpl) myModelGroup.getModelRootImpl().getObject(atmIfImpl.getObjectId());
            // A null lookup result would be set here and then dereferenced, so the interface must
            // be registered first.
            vpImpl.setAtmInterfaceImpl(existing);
            existing.addVirtualPath(vpImpl);
        }
        TrafficDescriptorImpl trdeImpl = (TrafficDescriptorImpl) vpImpl.getTrafficDescriptor();
        if (null != trdeImpl) {
            vpImpl.setTrafficDescriptorImpl((TrafficDescriptorImpl) myModelGroup.getModelRootImpl().getObject(trdeImpl.getObjectId()));
        }
    }
    
    /**
     * Removes the path's termination id and resets its supported service categories to 0, keeping
     * the path itself, then fires a modify event.
     */
    private void updateVpTermination(VirtualPathImpl vpImpl) {
        ObjectIdCollection collection = (ObjectIdCollection) vpImpl.getObjectId();
        // Index 1 is the VPTT id added by updateVpTtpRamlAttributes or createObjectId; the path
        // must have it.
        collection.getObjectIds().remove(1);
        vpImpl.setSupportedServiceCategoriesImpl(0);
        notifyModelObjectChanged(vpImpl);
    }
    
    /**
     * Builds <path termination id>/VCCT-<vci>: with path termination id T and vci 32, it gives
     * T/VCCT-32. Channels therefore hang under the VPTT, not the VPCT.
     */
    private Object createObjectId(VirtualChannelImpl vcImpl) {
        ObjectIdCollection retVal = null;
        if(null == vcImpl.getObjectId()){
            StringBuilder builder = new StringBuilder();
            VirtualPathImpl vpImpl = (VirtualPathImpl) vcImpl.getVirtualPath();
            // A path with no id yet is given one here. Because this channel is its child, the path
            // also gets the termination id read at index 1.
            if (null == vpImpl.getObjectId()) {
                ObjectIdCollection temp = (ObjectIdCollection) createObjectId(vpImpl);
                builder.append(temp.getObjectIds().get(1));
            } else {
                builder.append((String) ((ObjectIdCollection) vpImpl.getObjectId()).getObjectIds().get(1));
            }
            builder.append('/');
            builder.append("VCCT");
            builder.append('-');
            builder.append(vcImpl.getVci());
            retVal = new ObjectIdCollection(builder.toString());
            vcImpl.setObjectId(retVal);
        }
        // A channel with an AAL profile also needs its termination id, which terminations build
        // their own ids from.
        if(vcImpl.hasAalProfile()){
            retVal = (ObjectIdCollection) vcImpl.getObjectId();
            retVal.add(RamlUtilities.getVcTrailTPId((String) retVal.getPrimaryObjectId()));
        }
        return retVal;
    }
    
    /**
     * Two-phase like map(VirtualPathImpl): first the VCCT with its descriptor, then, once the
     * channel has an id, the VCTT with its connection and profile pointers.
     */
    private List<RAMLManagedObject> map(VirtualChannelImpl vcImpl) throws PException {
        RAMLManagedObject ramlObject = null;
        List<RAMLManagedObject> mos = new ArrayList<RAMLManagedObject>();
        try {
            if(null == vcImpl.getObjectId()){
                createObjectId((ModelObjectImpl) vcImpl);
                
                String vcCtpDistName = RamlUtilities.convertLMOIDtoDistName((String) vcImpl.getPrimaryObjectId());
                ramlObject = new RAMLManagedObject(vcCtpDistName, "VCCT", "create", null);
                ramlObject.setVersion(myModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
                ramlObject.setParameter(new RAMLParameter("vcCTPId", RamlUtilities.getIdFromLocalMOID(vcCtpDistName)));
                ramlObject.setParameter(new RAMLParameter("trafficDescriptorId", Integer.toString(((TrafficDescriptorImpl) vcImpl.getTrafficDescriptor()).getId())));
            }else{
                String distNameTtp = RamlUtilities.convertLMOIDtoDistName((String) ((ObjectIdCollection) vcImpl.getObjectId()).getObjectIds().get(1));
                ramlObject = new RAMLManagedObject(distNameTtp, "VCTT", "create", null);
                ramlObject.setVersion(myModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
                ramlObject.setParameter(new RAMLParameter("vcTTPId", RamlUtilities.getIdFromLocalMOID(distNameTtp)));
                String distNameCtp = RamlUtilities.convertLMOIDtoDistName((String) vcImpl.getPrimaryObjectId());
                ramlObject.setParameter(new RAMLParameter("connectivityPtr", distNameCtp));
                
                // AAL5-1 is set first, and AAL2-1 is set on top for an AAL2 profile; both are the
                // fixed profile ids.
                ramlObject.setParameter(new RAMLParameter("aalProfilePtr", "AAL5-1"));
                if(vcImpl.getAalProfile() instanceof Aal2Profile){
                    ramlObject.setParameter(new RAMLParameter("aalProfilePtr", "AAL2-1"));
                }
            }
        } catch (Throwable t) {
            throw new PException(t.getMessage(), 2, (List) null, "MODEL");
        }
        mos.add(ramlObject);
        return mos;
    }

    /**
     * Only a changed descriptor is sent, as for paths.
     */
    private List<RAMLManagedObject> map(VirtualChannelImpl oldVcImpl, VirtualChannelImpl newVcImpl) throws PException {
        RAMLManagedObject ramlObject = null;
        List<RAMLManagedObject> mos = new ArrayList<RAMLManagedObject>();
        try {
            String vcCtpDistName = RamlUtilities.convertLMOIDtoDistName((String) newVcImpl.getPrimaryObjectId());
            ramlObject = new RAMLManagedObject(vcCtpDistName, "VCCT", "update", null);
            ramlObject.setVersion(myModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
            if (!oldVcImpl.getTrafficDescriptor().equals(newVcImpl.getTrafficDescriptor())) {
                ramlObject.setParameter(new RAMLParameter("trafficDescriptorId", Integer.toString(((TrafficDescriptorImpl) newVcImpl.getTrafficDescriptor()).getId())));
            }
        } catch (Throwable t) {
            throw new PException(t.getMessage(), 2, (List) null, "MODEL");
        }
        mos.add(ramlObject);
        return mos;
    }
    
    /**
     * Moves an incoming channel onto the model path with the same id, and onto the model
     * descriptor and profile; the path must exist in the model.
     */
    private void updateVcAssociations(VirtualChannelImpl vcImpl) {
        VirtualPathImpl vpImpl = (VirtualPathImpl) vcImpl.getVirtualPath();
        if (null != vpImpl) {
            VirtualPathImpl existing = (VirtualPathImpl) myModelGroup.getModelRootImpl().getObject(vpImpl.getObjectId());
            // A missing path would be set and then dereferenced, so the path must be registered
            // first.
            vcImpl.setVirtualPathImpl(existing);
            existing.addVirtualChannel(vcImpl);
        }
        TrafficDescriptorImpl trdeImpl = (TrafficDescriptorImpl) vcImpl.getTrafficDescriptor();
        if (null != trdeImpl) {
            vcImpl.setTrafficDescriptorImpl((TrafficDescriptorImpl) myModelGroup.getModelRootImpl().getObject(trdeImpl.getObjectId()));
        }
        ModelObjectImpl aalProfileImpl = (ModelObjectImpl) vcImpl.getAalProfile();
        if (null != aalProfileImpl) {
            vcImpl.setAalProfileImpl(myModelGroup.getModelRootImpl().getObject(aalProfileImpl.getObjectId()));
        }
        
    }
    
    /**
     * Drops the channel's termination id and its profile, so hasAalProfile is false afterwards,
     * then fires a modify event.
     */
    private void updateVcTermination(VirtualChannelImpl vcImpl) {
        ObjectIdCollection collection = (ObjectIdCollection) vcImpl.getObjectId();
        collection.getObjectIds().remove(1);
        vcImpl.setAalProfileImpl(null);
        notifyModelObjectChanged(vcImpl);
    }

    /**
     * Starts from the NE defaults and takes the node's own id in place of DN:CCFA-1.
     */
    private AtmNeImpl createAtmCcNe(RAMLManagedObject ramlObject) {
        
        String localMoId = RamlUtilities.convertDistNameToLMOID(ramlObject.getDistName());
        AtmNeImpl retVal = createAtmNe();
        
        // The id is replaced after createAtmNe has set DN:CCFA-1.
        retVal.setObjectId(localMoId);
        updateCcfaRamlAttributes(retVal, ramlObject);
        
        return retVal;
    }

    /**
     * Each flag is optional. A bad value is logged and that flag kept, without stopping the other
     * one.
     */
    private void updateCcfaRamlAttributes(AtmNeImpl ccfaImpl, RAMLManagedObject ramlObject) {
        RAMLParameter ubrPlusEnabled = ramlObject.getParameter("ubrPlusEnabled");
        if (null != ubrPlusEnabled) {
            try {
                // when UBR+ gets disabled, all UBR TRDEs get the defaults ubrShare=1 and dcr=0
                boolean newState = RamlUtilities.readBooleanParameter(ubrPlusEnabled.getValue());
                // The old state is checked before the new one is stored, so only a change from
                // enabled to disabled resets the UBR descriptors.
                if (ccfaImpl.isUbrPlusEnabled() && newState == false) {
                    setShareAndDcrDefaultValuesToAllUbrTrdes();
                }
                ccfaImpl.setUbrPlusStateImpl(RamlUtilities.readBooleanParameter(ubrPlusEnabled.getValue()));
            } catch (Exception e) {
                myLogger.error("ubrPlusEnabled has invalid value: " + ubrPlusEnabled.getValue() + "Valid values: true, false, 1, 0" + e);
            }
        }
        RAMLParameter vccBundleEnabled = ramlObject.getParameter("vccBundleEnabled");
        if (null != vccBundleEnabled) {
            try {
                ccfaImpl.setVccBundleStateImpl(RamlUtilities.readBooleanParameter(vccBundleEnabled.getValue()));
            } catch (Exception e) {
                myLogger.error("vccBundleEnabled has invalid value: " + vccBundleEnabled.getValue() + "Valid values: true, false, 1, 0" + e);
            }
        }
    }
    
    /**
     * Sends only flags that differ; if neither changed, the update has no parameters.
     */
    private List<RAMLManagedObject> map(AtmNeImpl oldCcne, AtmNeImpl newCcne) throws PException {
        
        List<RAMLManagedObject> mos = new ArrayList<RAMLManagedObject>();
        RAMLManagedObject ramlObject = null;
        try {
            String distName = RamlUtilities.convertLMOIDtoDistName((String) newCcne.getPrimaryObjectId());
            ramlObject = new RAMLManagedObject(distName, "CCFA", "update", null);
            ramlObject.setVersion(myModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
            if (oldCcne.isUbrPlusEnabled() != newCcne.isUbrPlusEnabled()) {
                ramlObject.setParameter(new RAMLParameter("ubrPlusEnabled", RamlUtilities.writeBooleanParameter(newCcne.isUbrPlusEnabled())));
            }
            if (oldCcne.isVccBundleEnabled() != newCcne.isVccBundleEnabled()) {
                ramlObject.setParameter(new RAMLParameter("vccBundleEnabled", RamlUtilities.writeBooleanParameter(newCcne.isVccBundleEnabled())));            }
        } catch (Throwable t) {
            throw new PException(t.getMessage(), 2, (List) null, "MODEL");
        }
        mos.add(ramlObject);
        return mos;
    }

    /**
     * DN:ANBA- plus the id part of the channel's termination id. findVirtualChannel parses that
     * same id part back, so the two forms must agree.
     */
    private void createObjectId(AaTerminationImpl aaTerminationImpl) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("DN:");
        buffer.append("ANBA-");
        buffer.append(RamlUtilities.getIdFromLocalMOID((String) ((ObjectIdCollection) ((VirtualChannelImpl) aaTerminationImpl
                .getVirtualChannel()).getObjectId()).getObjectIds().get(1)));
        aaTerminationImpl.setObjectId(buffer.toString());
    }
    
    /**
     * Same form as the AA termination: all ANBA ids come from their channel's termination id, so
     * one channel carries at most one such id.
     */
    private void createObjectId(IuPsIurTerminationImpl iuPsIur) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("DN:");
        buffer.append("ANBA-");
        buffer.append(RamlUtilities.getIdFromLocalMOID((String) ((ObjectIdCollection) ((VirtualChannelImpl) iuPsIur
                .getVirtualChannel()).getObjectId()).getObjectIds().get(1)));
        iuPsIur.setObjectId(buffer.toString());
    }
    
    /**
     * Types other than these four get no id and no error.
     */
    private void createObjectId(IubTerminationImpl iubTermination) {
        if (iubTermination instanceof Aal2SigImpl) {
            createObjectId((Aal2SigImpl) iubTermination);
        } else if (iubTermination instanceof Aal2UserPathImpl) {
            createObjectId((Aal2UserPathImpl) iubTermination);
        } else if (iubTermination instanceof CNbapImpl) {
            createObjectId((CNbapImpl) iubTermination);
        } else if (iubTermination instanceof DNbapImpl) {
            createObjectId((DNbapImpl) iubTermination);
        }
    }
    
    /**
     * DN:A2NE-1/A2ST- plus the channel's termination id part, so findVirtualChannel can read the
     * channel back from it.
     */
    private void createObjectId(Aal2SigImpl a2stImpl) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("DN:");
        buffer.append("A2NE-1/");
        buffer.append("A2ST-");
        buffer.append(RamlUtilities.getIdFromLocalMOID((String) ((ObjectIdCollection) ((VirtualChannelImpl) a2stImpl.getVirtualChannel())
                .getObjectId()).getObjectIds().get(1)));
        a2stImpl.setObjectId(buffer.toString());
    }
    
    /**
     * Assigns the id, then always sends both the alarm flag and the end address, unlike the
     * update, which sends only changes.
     */
    private List<RAMLManagedObject> map(Aal2SigImpl a2sImpl) throws PException {
        createObjectId((ModelObjectImpl) a2sImpl);
        RAMLManagedObject ramlObject = null;
        List<RAMLManagedObject> mos = new ArrayList<RAMLManagedObject>();
        try {
            String distName = RamlUtilities.convertLMOIDtoDistName((String) a2sImpl.getPrimaryObjectId());
            ramlObject = new RAMLManagedObject(distName, "A2ST", "create", null);
            ramlObject.setVersion(myModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
            ramlObject.setParameter(new RAMLParameter("aal2sigTTPId", RamlUtilities.getIdFromLocalMOID(distName)));
            ramlObject.setParameter(new RAMLParameter("stcAlarmEnable", RamlUtilities.writeBooleanParameter(a2sImpl.isStcAlarmEnabled())));
            ramlObject.setParameter(new RAMLParameter("AAL2EndAddress", a2sImpl.getEndPointAddress()));
        } catch (Throwable t) {
            throw new PException(t.getMessage(), 2, (List) null, "MODEL");
        }
        mos.add(ramlObject);
        return mos;
    }

    /**
     * The old end address must be non-null, since equals is called on it.
     */
    private List<RAMLManagedObject> map(Aal2SigImpl oldMo, Aal2SigImpl newMo) throws PException {
        RAMLManagedObject ramlObject = null;
        List<RAMLManagedObject> mos = new ArrayList<RAMLManagedObject>();
        try {
            String distName = RamlUtilities.convertLMOIDtoDistName((String) newMo.getPrimaryObjectId());
            ramlObject = new RAMLManagedObject(distName, "A2ST", "update", null);
            ramlObject.setVersion(myModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
            if (oldMo.isStcAlarmEnabled() != newMo.isStcAlarmEnabled()) {
                ramlObject.setParameter(new RAMLParameter("stcAlarmEnable", RamlUtilities.writeBooleanParameter(newMo
                        .isStcAlarmEnabled())));
            }
            if (!oldMo.getEndPointAddress().equals(newMo.getEndPointAddress())) {
                ramlObject.setParameter(new RAMLParameter("AAL2EndAddress", newMo.getEndPointAddress()));
            }
        } catch (Throwable t) {
            throw new PException(t.getMessage(), 2, (List) null, "MODEL");
        }
        mos.add(ramlObject);
        return mos;
    }
    

    /**
     * Resets share to 1 and rate to 0 on every UBR descriptor in the model directly, with no
     * change events and nothing sent to the node.
     */
    private void setShareAndDcrDefaultValuesToAllUbrTrdes(){
        for (TrafficDescriptor trde : myModelGroup.getTrafficDescriptors()) {
            if (trde.getServiceCategory() == TrafficDescriptor.SERVICE_CATEGORY_UBR) {
                ((TrafficDescriptorImpl) trde).setUbrShareImpl(1);
                ((TrafficDescriptorImpl) trde).setDesiredCellRateImpl(0);
            }
        }

    }
    /**
     * <signalling id>/A2UT-<channel termination id part>; the signalling termination must already
     * have its id, so it must be mapped before its user paths.
     */
    private void createObjectId(Aal2UserPathImpl aal2UserPathImpl){
        StringBuffer buffer = new StringBuffer();
        buffer.append(((Aal2SigImpl) aal2UserPathImpl.getAal2Sig()).getObjectId());
        buffer.append('/');
        buffer.append("A2UT-");
        buffer.append(RamlUtilities.getIdFromLocalMOID((String) ((ObjectIdCollection) ((VirtualChannelImpl) aal2UserPathImpl.getVirtualChannel())
                .getObjectId()).getObjectIds().get(1)));
        aal2UserPathImpl.setObjectId(buffer.toString());
    }
    
    /**
     * Assigns the id, then sends pid and, if a queue list is set, its entries 1 to 3 as the three
     * weights; entry 0 is never sent.
     */
    private List<RAMLManagedObject> map(Aal2UserPathImpl aal2UserPathImpl) throws PException {
        
        createObjectId((ModelObjectImpl) aal2UserPathImpl);
        RAMLManagedObject ramlObject = null;
        List<RAMLManagedObject> mos = new ArrayList<RAMLManagedObject>();
        try {
            String distName = RamlUtilities.convertLMOIDtoDistName((String) aal2UserPathImpl.getPrimaryObjectId());
            ramlObject = new RAMLManagedObject(distName, "A2UT", "create", null);
            ramlObject.setVersion(myModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
            ramlObject.setParameter(new RAMLParameter("aal2pathTTPId", RamlUtilities.getIdFromLocalMOID(distName)));
            ramlObject.setParameter(new RAMLParameter("pid", aal2UserPathImpl.getPathId()));
            // The list must hold at least four entries, as readAal2UserPathQoS and
            // setDefaultValues(Aal2UserPathImpl) build it.
            List qosVector = aal2UserPathImpl.getQoSConfigurationQueue();
            if (null != qosVector) {
                ramlObject.setParameter(new RAMLParameter("queue2Weight", Integer.toString(((Integer) qosVector.get(1)).intValue())));
                ramlObject.setParameter(new RAMLParameter("queue3Weight", Integer.toString(((Integer) qosVector.get(2)).intValue())));
                ramlObject.setParameter(new RAMLParameter("queue4Weight", Integer.toString(((Integer) qosVector.get(3)).intValue())));
            }
        } catch (Throwable t) {
            throw new PException(t.getMessage(), 2, (List) null, "MODEL");
        }
        mos.add(ramlObject);
        return mos;
    }

    /**
     * Sends pid only when it changed, and the three weights only when the queue lists differ
     * according to Helper.compareObjects.
     */
    private List<RAMLManagedObject> map(Aal2UserPathImpl oldMo, Aal2UserPathImpl newMo) throws PException {
        RAMLManagedObject ramlObject = null;
        List<RAMLManagedObject> mos = new ArrayList<RAMLManagedObject>();
        try {
            String distName = RamlUtilities.convertLMOIDtoDistName((String) newMo.getPrimaryObjectId());
            ramlObject = new RAMLManagedObject(distName, "A2UT", "update", null);
            ramlObject.setVersion(myModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
            if ( oldMo.getPathId() != newMo.getPathId() ) {
                ramlObject.setParameter(new RAMLParameter("pid", Integer.toString(newMo.getPathId())));
            }
            // If the new list is null while the old one was not, nothing is sent for the weights.
            if(!Helper.compareObjects(oldMo.getQoSConfigurationQueue(), newMo.getQoSConfigurationQueue())){
              List qosVector = newMo.getQoSConfigurationQueue();
              if (null != qosVector) {
                  ramlObject.setParameter(new RAMLParameter("queue2Weight", Integer.toString(((Integer) qosVector.get(1)).intValue())));
                  ramlObject.setParameter(new RAMLParameter("queue3Weight", Integer.toString(((Integer) qosVector.get(2)).intValue())));
                  ramlObject.setParameter(new RAMLParameter("queue4Weight", Integer.toString(((Integer) qosVector.get(3)).intValue())));
              }
            }
        } catch (Throwable t) {
            throw new PException(t.getMessage(), 2, (List) null, "MODEL");
        }
        mos.add(ramlObject);
        return mos;
    }
    
    /**
     * Four slots: entry 0 is a placeholder never sent, entries 1 to 3 are the weights 1000, 500
     * and 1.
     */
    private void setDefaultValues(Aal2UserPathImpl aal2Up){
        List<Integer> aal2UpQueueDefault = new ArrayList<Integer>();
        aal2UpQueueDefault.add(0);
        aal2UpQueueDefault.add(1000);
        aal2UpQueueDefault.add(500);
        aal2UpQueueDefault.add(1);
        aal2Up.setQoSConfigurationQueueImpl(aal2UpQueueDefault);
    }
    
    /**
     * Same ANBA form as the other terminations; the nbapType sent with it tells them apart.
     */
    private void createObjectId(CNbapImpl cNbapImpl) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("DN:");
        buffer.append("ANBA-");
        buffer.append(RamlUtilities.getIdFromLocalMOID((String) ((ObjectIdCollection) ((VirtualChannelImpl) cNbapImpl.getVirtualChannel())
                .getObjectId()).getObjectIds().get(1)));
        cNbapImpl.setObjectId(buffer.toString());
    }
    
    /**
     * Built like the C variant, so a channel's ANBA id is the same whichever type it carries.
     */
    private void createObjectId(DNbapImpl dNbapImpl) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("DN:");
        buffer.append("ANBA-");
        buffer.append(RamlUtilities.getIdFromLocalMOID((String) ((ObjectIdCollection) ((VirtualChannelImpl) dNbapImpl.getVirtualChannel())
                .getObjectId()).getObjectIds().get(1)));
        dNbapImpl.setObjectId(buffer.toString());
    }
    
    /**
     * Assigns the id, then sends C_NBAP, the string createNBap compares against when the create is
     * echoed.
     */
    private List<RAMLManagedObject> map(CNbapImpl implementation) throws PException {
        createObjectId((ModelObjectImpl) implementation);
        RAMLManagedObject ramlObject = null;
        List<RAMLManagedObject> mos = new ArrayList<RAMLManagedObject>();
        try {
            String distName = RamlUtilities.convertLMOIDtoDistName((String) implementation.getPrimaryObjectId());
            ramlObject = new RAMLManagedObject(distName, "ANBA", "create", null);
            ramlObject.setVersion(myModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
            ramlObject.setParameter(new RAMLParameter("nbapTTPId", RamlUtilities.getIdFromLocalMOID(distName)));
            ramlObject.setParameter(new RAMLParameter("nbapType", "C_NBAP"));
        } catch (Throwable t) {
            throw new PException(t.getMessage(), 2, (List) null, "MODEL");
        }
        mos.add(ramlObject);
        return mos;
    }
    
    /**
     * As map(CNbapImpl), with D_NBAP as type.
     */
    private List<RAMLManagedObject> map(DNbapImpl implementation) throws PException {
        createObjectId((ModelObjectImpl) implementation);
        RAMLManagedObject ramlObject = null;
        List<RAMLManagedObject> mos = new ArrayList<RAMLManagedObject>();
        try {
            String distName = RamlUtilities.convertLMOIDtoDistName((String) implementation.getPrimaryObjectId());
            ramlObject = new RAMLManagedObject(distName, "ANBA", "create", null);
            ramlObject.setVersion(myModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
            ramlObject.setParameter(new RAMLParameter("nbapTTPId", RamlUtilities.getIdFromLocalMOID(distName)));
            ramlObject.setParameter(new RAMLParameter("nbapType", "D_NBAP"));
        } catch (Throwable t) {
            throw new PException(t.getMessage(), 2, (List) null, "MODEL");
        }
        mos.add(ramlObject);
        return mos;
    }
  
    /**
     * As the other ANBA creates, with IUPS_C_PLANE as type.
     */
    private List<RAMLManagedObject> map(IuPsControlPlaneImpl implementation) throws PException {
        createObjectId((ModelObjectImpl) implementation);
        RAMLManagedObject ramlObject = null;
        List<RAMLManagedObject> mos = new ArrayList<RAMLManagedObject>();
        try {
            String distName = RamlUtilities.convertLMOIDtoDistName((String) implementation.getPrimaryObjectId());
            ramlObject = new RAMLManagedObject(distName, "ANBA", "create", null);
            ramlObject.setVersion(myModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
            ramlObject.setParameter(new RAMLParameter("nbapTTPId", RamlUtilities.getIdFromLocalMOID(distName)));
            ramlObject.setParameter(new RAMLParameter("nbapType", "IUPS_C_PLANE"));
        } catch (Throwable t) {
            throw new PException(t.getMessage(), 2, (List) null, "MODEL");
        }
        mos.add(ramlObject);
        return mos;
    }
 
    /**
     * As the other ANBA creates, with IUPS_U_PLANE as type.
     */
    private List<RAMLManagedObject> map(IuPsUserPlaneImpl implementation) throws PException {
        createObjectId((ModelObjectImpl) implementation);
        RAMLManagedObject ramlObject = null;
        List<RAMLManagedObject> mos = new ArrayList<RAMLManagedObject>();
        try {
            String distName = RamlUtilities.convertLMOIDtoDistName((String) implementation.getPrimaryObjectId());
            ramlObject = new RAMLManagedObject(distName, "ANBA", "create", null);
            ramlObject.setVersion(myModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
            ramlObject.setParameter(new RAMLParameter("nbapTTPId", RamlUtilities.getIdFromLocalMOID(distName)));
            ramlObject.setParameter(new RAMLParameter("nbapType", "IUPS_U_PLANE"));
        } catch (Throwable t) {
            throw new PException(t.getMessage(), 2, (List) null, "MODEL");
        }
        mos.add(ramlObject);
        return mos;
    }

    /**
     * As the other ANBA creates, with IUR_C_PLANE as type.
     */
    private List<RAMLManagedObject> map(IurControlPlaneImpl implementation) throws PException {
        createObjectId((ModelObjectImpl) implementation);
        RAMLManagedObject ramlObject = null;
        List<RAMLManagedObject> mos = new ArrayList<RAMLManagedObject>();
        try {
            String distName = RamlUtilities.convertLMOIDtoDistName((String) implementation.getPrimaryObjectId());
            ramlObject = new RAMLManagedObject(distName, "ANBA", "create", null);
            ramlObject.setVersion(myModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
            ramlObject.setParameter(new RAMLParameter("nbapTTPId", RamlUtilities.getIdFromLocalMOID(distName)));
            ramlObject.setParameter(new RAMLParameter("nbapType", "IUR_C_PLANE"));
        } catch (Throwable t) {
            throw new PException(t.getMessage(), 2, (List) null, "MODEL");
        }
        mos.add(ramlObject);
        return mos;
    }
    
    /**
     * The type string comes from theAaTerminationType by AA id, so ids outside 0 to 7 send a null
     * type.
     */
    private List<RAMLManagedObject> map(AaTerminationImpl implementation) throws PException {
        createObjectId((ModelObjectImpl) implementation);
        RAMLManagedObject ramlObject = null;
        List<RAMLManagedObject> mos = new ArrayList<RAMLManagedObject>();
        try {
            String distName = RamlUtilities.convertLMOIDtoDistName((String) implementation.getPrimaryObjectId());
            ramlObject = new RAMLManagedObject(distName, "ANBA", "create", null);
            ramlObject.setVersion(myModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
            ramlObject.setParameter(new RAMLParameter("nbapTTPId", RamlUtilities.getIdFromLocalMOID(distName)));
            ramlObject.setParameter(new RAMLParameter("nbapType",
                    theAaTerminationType.get(new Integer(implementation.getAaTerminationId()))));
        } catch (Throwable t) {
            throw new PException(t.getMessage(), 2, (List) null, "MODEL");
        }
        mos.add(ramlObject);
        return mos;
    }
 
    /**
     * As the other ANBA creates, with IUR_U_PLANE as type.
     */
    private List<RAMLManagedObject> map(IurUserPlaneImpl implementation) throws PException {
        createObjectId((ModelObjectImpl) implementation);
        RAMLManagedObject ramlObject = null;
        List<RAMLManagedObject> mos = new ArrayList<RAMLManagedObject>();
        try {
            String distName = RamlUtilities.convertLMOIDtoDistName((String) implementation.getPrimaryObjectId());
            ramlObject = new RAMLManagedObject(distName, "ANBA", "create", null);
            ramlObject.setVersion(myModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
            ramlObject.setParameter(new RAMLParameter("nbapTTPId", RamlUtilities.getIdFromLocalMOID(distName)));
            ramlObject.setParameter(new RAMLParameter("nbapType", "IUR_U_PLANE"));
        } catch (Throwable t) {
            throw new PException(t.getMessage(), 2, (List) null, "MODEL");
        }
        mos.add(ramlObject);
        return mos;
    }
    
    /**
     * Moves an incoming Iub termination onto the model channel with the same id and, for user
     * paths, onto the model signalling termination as well. Missing model objects leave the
     * incoming links unchanged.
     */
    private void updateIubterminationAssociations(IubTerminationImpl tptImpl) {
        VirtualChannelImpl vcImpl = (VirtualChannelImpl) tptImpl.getVirtualChannel();
        if (null != vcImpl) {
            VirtualChannelImpl existing = (VirtualChannelImpl) myModelGroup.getModelRootImpl().getObject(vcImpl.getObjectId());
            if (null != existing) {
                existing.setVcTermination(tptImpl);
                tptImpl.setVirtualChannelImpl(existing);
            }
        }
        if (tptImpl instanceof Aal2UserPath) {
            Aal2SigImpl a2sImpl = (Aal2SigImpl) ((Aal2UserPathImpl) tptImpl).getAal2Sig();
            if (null != a2sImpl) {
                Aal2SigImpl existing = (Aal2SigImpl) myModelGroup.getModelRootImpl().getObject(a2sImpl.getObjectId());
                if (null != existing) {
                    existing.addAal2UserPath((Aal2UserPathImpl) tptImpl);
                    ((Aal2UserPathImpl) tptImpl).setAal2Sig(existing);
                }
            }
        }
    }
    
    /**
     * Same channel relinking for IuPS, Iur and AA terminations, which have no second parent.
     */
    private void updateVcAssociations(VcTermination tptImpl) {
        VirtualChannelImpl vcImpl = (VirtualChannelImpl) tptImpl.getVirtualChannel();
        if (null != vcImpl) {
            VirtualChannelImpl existing = (VirtualChannelImpl) myModelGroup.getModelRootImpl().getObject(vcImpl.getObjectId());
            if (null != existing) {
                existing.setVcTermination((ModelObjectImpl) tptImpl);
                tptImpl.setVirtualChannel(existing);
            }
        }
    }
    
    /**
     * Collects, for every interface, channels with no termination, plus any path all of whose
     * channels were collected.
     */
    private List<ModelObjectImpl> getHangingAtmModelObjects(){    
        List<ModelObjectImpl> hangingObjects = new ArrayList<ModelObjectImpl>();
        Iterator<VirtualChannelImpl> hangingVirtualChannelsIter = null;
        List<VirtualChannelImpl> hangingVirtualChannels = null;
        VirtualChannelImpl hangingVirtualChannel = null;
        VirtualPathImpl hangingVirtualPath = null;
        Iterator<VirtualPathImpl> hangingVirtualPathsIter = null;
        List<VirtualPathImpl> vppathCollection = null;

        Iterator atmInterfaceIter = myModelGroup.getAtmInterfaces().iterator();
        AtmInterfaceImpl atmInterface = null;

        while (atmInterfaceIter.hasNext()) {
            atmInterface = (AtmInterfaceImpl) atmInterfaceIter.next();
            vppathCollection = (List<VirtualPathImpl>) (List) atmInterface.getVirtualPaths();
            hangingVirtualPathsIter = vppathCollection.iterator();
            while (hangingVirtualPathsIter.hasNext()) {
                hangingVirtualPath = hangingVirtualPathsIter.next();

                hangingVirtualChannels = (List<VirtualChannelImpl>) (List) hangingVirtualPath.getVirtualChannels();
                hangingVirtualChannelsIter = hangingVirtualChannels.iterator();
                while (hangingVirtualChannelsIter.hasNext()) {
                    hangingVirtualChannel = hangingVirtualChannelsIter.next();
                    // Only unterminated channels count; a terminated channel keeps its path out of
                    // the result.
                    if (!hangingVirtualChannel.isVcTerminated()) {
                        hangingObjects.add(hangingVirtualChannel);
                    }
                }
                
                // Checked after the path's channels, so the count includes them; a path with no
                // channels at all matches 0 = 0 and is always added.
                if(mustParentVpAlsoBeRemoved(hangingObjects, hangingVirtualPath)){
                    hangingObjects.add(hangingVirtualPath);
                }
            }
        }

        return hangingObjects;
    }

    /**
     * True when every channel the model path holds is in the list. For example, three channels
     * with two collected gives false, and three of three gives true. The path must be in the
     * model.
     */
    private boolean mustParentVpAlsoBeRemoved(List<ModelObjectImpl> hangingModelObjects,VirtualPathImpl vpImpl) {
        boolean retVal = false;
        VirtualPathImpl vpModelImpl = (VirtualPathImpl)myModelGroup.getModelRootImpl().getObject(vpImpl.getObjectId());
        int matchCount = 0;
        for (ModelObjectImpl moImpl: hangingModelObjects) {
            if(moImpl instanceof VirtualChannelImpl){
                if(vpImpl.equals(((VirtualChannelImpl) moImpl).getVirtualPath())){
                    matchCount++;
                }
            }
        }
        // Compared with the model instance's channel count, not with the path passed in.
        if(matchCount == vpModelImpl.getVirtualChannels().size()){
            retVal = true;
        }
        return retVal;
    }
    
    /**
     * The model holds a single NE with this fixed id until a CCFA read replaces it.
     */
    private void createObjectId(AtmNeImpl ccfaImpl){
        StringBuffer buffer = new StringBuffer();
        buffer.append("DN:");
        buffer.append("CCFA-");
        buffer.append(1);
        ccfaImpl.setObjectId(buffer.toString());
    }
    
    /**
     * A comparator class to handle ATM model objects sorting when "get" operation is used. ATM model objects must be
     * ordered so that parents are always before children.
     */
    protected class RamlAtmGetResultComparator implements Comparator<RAMLManagedObject> {
        /**
         * For example VCCT (15) against VPCT (13) gives 2, so the channel sorts after its path.
         */
        public int compare(RAMLManagedObject mapped1, RAMLManagedObject mapped2) {
            return compare(mapped1.getMOClass(), mapped2.getMOClass());
        }

        /**
         * Both classes must have a rank; an unknown class yields a null Integer, and unboxing it
         * throws.
         */
        public int compare(String moClass1, String moClass2) {
            return myAtmGetResultOrder.get(moClass1) - myAtmGetResultOrder.get(moClass2);
        }
        
        /**
         * Reports equality with any RAMLManagedObject and nothing else; Collections.sort does not
         * call it.
         */
        public boolean equals(Object obj) {
            return obj instanceof RAMLManagedObject;
        }
    }
    
    
}
