/*
 * Turns changes to the ATM part of the model (AtmIfs, access profiles, traffic descriptors,
 * virtual paths and channels, and their Iub, IuPsIur and Aa terminations) into model operations
 * that are later run against the device. In the offline state, each change becomes a
 * SynchronousOfflineOperation that carries model copies, usually marked deleted or re-identified.
 * Online, the group's data mapper maps each object to RAML managed objects, and these are wrapped
 * in RamlOperations with an execution order and a progress text. During one save, the factory
 * keeps the VCs and VPs it has deleted and a flag for recreated terminations; together these
 * decide parent-VP deletion and whether termination modifications are skipped. setModelGroup must
 * run before any other method.
 */
package com.nokia.em.bts.trs.model.atm.xoh;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.model.CleanupModelOperationFactory;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.ModelOperationResponseHandler;
import com.nokia.em.bts.trs.model.ObjectIdCollection;
import com.nokia.em.bts.trs.model.OperationExecutionOrder;
import com.nokia.em.bts.trs.model.SynchronousOfflineOperation;
import com.nokia.em.bts.trs.model.atm.AaTerminationImpl;
import com.nokia.em.bts.trs.model.atm.AccessProfileImpl;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.atm.AtmInterfaceImpl;
import com.nokia.em.bts.trs.model.atm.AtmModelGroupImpl;
import com.nokia.em.bts.trs.model.atm.AtmModelOperationFactory;
import com.nokia.em.bts.trs.model.atm.AtmNeImpl;
import com.nokia.em.bts.trs.model.atm.IuPsIurTerminationImpl;
import com.nokia.em.bts.trs.model.atm.IubTermination;
import com.nokia.em.bts.trs.model.atm.IubTerminationImpl;
import com.nokia.em.bts.trs.model.atm.TrafficDescriptorImpl;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.bts.trs.model.atm.VirtualChannelImpl;
import com.nokia.em.bts.trs.model.atm.VirtualPath;
import com.nokia.em.bts.trs.model.atm.VirtualPathImpl;
import com.nokia.em.bts.trs.model.hw.EthernetInterfaceImpl;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.HwModelGroupImpl;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.InterfaceImpl;
import com.nokia.em.bts.trs.model.ima.ImaGroupImpl;
import com.nokia.em.bts.trs.model.ima.ImaModelGroup;
import com.nokia.em.bts.trs.model.ima.ImaModelGroupImpl;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroup;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroupImpl;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnel;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnelImpl;
import com.nokia.em.bts.trs.model.xoh.RamlDefinitions;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.bts.trs.model.xoh.RamlUtilities;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.apache.log4j.Logger;

/**
 * RAML operation factory. This class create the operations for changing the
 * ArielAtmModel state towards HW.
 * 
 */

public class AtmModelXohOpFactoryImpl implements AtmModelOperationFactory
    , CleanupModelOperationFactory
    , ModelOperationResponseHandler {

    
    /**** Localized strings ****/
    public final static String SET_ATMNE_CONFIG_DESCRIPTION = "AtmModel.SetAtmNeParameter_Text";
    /**
     * Resource keys for progress texts. Most are resolved through getLocalizedString. The
     * refresh-read keys and the termination keys are passed to the operations as the raw key
     * strings.
     */
    public final static String READ_ATMTP_CONFIG_DESCRIPTION = "AtmModel.ReadAtmTpConfig_Text";
    public final static String READ_AAM_CONFIG_DESCRIPTION = "AtmModel.ReadAamConfig_Text";
    public final static String READ_ATMCC_CONFIG_DESCRIPTION = "AtmModel.ReadAtmCcConfig_Text";
    public final static String CREATE_TRAFFIC_DESCRIPTOR_DESCRIPTION = "AtmModel.CreateTrafficDescriptor_Text";
    public final static String DELETE_TRAFFIC_DESCRIPTION = "AtmModel.DeleteTrafficDescriptor_Text";
    public final static String SET_TRAFFIC_DESCRIPTOR_CONFIG_DESCRIPTION = "AtmModel.SetTrafficDescriptorParameter_Text";
    public final static String SET_ATM_INTERFACE_CONFIG_DESCRIPTION = "AtmModel.SetAtmInterfaceParameter_Text";
    public final static String CREATE_VIRTUAL_PATH_DESCRIPTION = "AtmModel.CreateVirtualPath_Text";    
    public final static String CREATE_ATMIF_DESCRIPTION = "AtmModel.CreateAtmInterface_Text";
    public final static String DELETE_ATMIF_DESCRIPTION = "AtmModel.DeleteAtmInterface_Text";
    public final static String DELETE_VIRTUAL_PATH_DESCRIPTION = "AtmModel.DeleteVirtualPath_Text";
    public final static String SET_VIRTUAL_PATH_CONFIG_DESCRIPTION = "AtmModel.SetVirtualPathParameter_Text";
    public final static String CREATE_VIRTUAL_CHANNEL_DESCRIPTION = "AtmModel.CreateVirtualChannel_Text";
    public final static String DELETE_VIRTUAL_CHANNEL_DESCRIPTION = "AtmModel.DeleteVirtualChannel_Text";
    public final static String SET_VIRTUAL_CHANNEL_CONFIG_DESCRIPTION = "AtmModel.SetVirtualChannelParameter_Text";
    public final static String CREATE_IUBTERMIANTION_DESCRIPTOR_DESCRIPTION = "AtmModel.CreateIubTermination_Text";
    public final static String CREATE_IUPSIURTERMIANTION_DESCRIPTOR_DESCRIPTION = "AtmModel.CreateIuPsIurTermination_Text";
    public final static String CREATE_AATERMIANTION_DESCRIPTOR_DESCRIPTION = "AtmModel.CreateAaTermination_Text";
    public final static String DELETE_IUBTERMINATION_DESCRIPTION = "AtmModel.DeleteIubTermination_Text";
    public final static String DELETE_IUPSIUR_TERMINATION_DESCRIPTION = "AtmModel.DeleteIuPsIurTermination_Text";
    public final static String DELETE_AA_TERMINATION_DESCRIPTION = "AtmModel.DeleteAaTermination_Text";
    public final static String SET_IUBTERMINATION_CONFIG_DESCRIPTION = "AtmModel.SetIubTerminationParameter_Text";
    public final static String SET_AAL2SIG_CONFIG_DESCRIPTION = "AtmModel.SetAal2SigParameter_Text";
    public final static String SET_ACCESSPROFILE_CONFIG_DESCRIPTION = "AtmModel.SetAccessProfileParameter_Text";    
    
    /**
     * Set only by setModelGroup. Almost every method dereferences it, so calling a builder before
     * setModelGroup fails with a NullPointerException.
     */
    private AtmModelGroupImpl myAtmModelGroup;    
    private Logger myLogger;
    /**
     * This member holds the deleted VCs in this save-transaction.
     */
    private List<VirtualChannel> myDeletedVcs = new ArrayList<VirtualChannel>();
    /**
     * VPs deleted in the current save, filled both by the online RAML delete and by the offline
     * delete of a terminated VP. Like myDeletedVcs, it is emptied at the start of each save.
     */
    private List<VirtualPathImpl> myDeletedVps = new ArrayList<VirtualPathImpl>();
    /**
     * <true> operations for new VC terminations were added. 
     */
    private boolean myNewVcTerminationCreated = false;
    
    /**
     * Constructor.
     */
    public AtmModelXohOpFactoryImpl() {
        // The logger is keyed by the runtime class, so a subclass logs under its own name.
        this.myLogger = Logger.getLogger(this.getClass());
    }

    /**
     * Returns the live list rather than a snapshot, so its contents are only valid until the next
     * saveChangesBeginNotify clears it.
     */
    public List<VirtualPathImpl> getDeletedVps() {
        return myDeletedVps;
    }
    
    /**
     * Generates the AtmIf create operations.
     * 
     * @param iface
     *            The interface object for which AtmIf needs to be created.
     * @return The list of operations.
     */
    public List<ModelOperationImpl> getAtmIfCreateOperation(ModelObjectImpl iface) {
        // An interface that already acts as an IMA link gets no AtmIf of its own, so the IMA group
        // is fetched before the existence check and an empty list is returned for such links.
        ImaModelGroupImpl imaGroup = (ImaModelGroupImpl) myAtmModelGroup.getModelRootImpl().getModelGroup(ImaModelGroup.class);
        List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>();
        // create only if not foudn from model
        if (null == myAtmModelGroup.findAtmInterface(iface)) {
            // if this interface is already mapped with IMA, don't create AIF.
            if (iface instanceof Interface && imaGroup.findImaLink((Interface) iface) != null) {
                return operations;
            }
            // The data mapper builds the new AtmIf model object; its object id is what the later
            // operation is keyed on.
            AtmModelXohDataMapper dataMapper = (AtmModelXohDataMapper) myAtmModelGroup.getDataMapper();
            AtmInterfaceImpl atmInterface = dataMapper.createAtmInterface(iface);
            // in offline mode we have to create also access profile
            if (myAtmModelGroup.getModelRootImpl().isOfflineState()) {
                // Offline, the AtmIf does not come with an access profile, so one is built here
                // and shipped in the same offline operation.
                AccessProfileImpl profile = dataMapper.createAccessProfile(atmInterface);
                // the new ID needs to be updated in IMA manually 
                // TODO: remove this dependency!
                if (iface instanceof ImaGroupImpl) {
                    ((ImaGroupImpl) iface).setAtmInterfaceImpl(atmInterface.getObjectId());
                }
                else if (iface instanceof PseudowireTunnelImpl) {
                    // For a pseudowire tunnel, the profile bandwidth starts at the tunnel's ATM
                    // capacity rather than the mapper's default.
                    profile.setBandwidthImpl(((PseudowireTunnelImpl) iface).getAtmCapacity());
                }
                List<ModelObject> objects = new ArrayList<ModelObject>(3);
                objects.add(atmInterface);
                objects.add(profile);
                // One offline operation carries both the AtmIf and its profile, keyed by the AtmIf
                // id. Type 2 is the value every create path in this factory passes.
                operations.addAll(getOfflineOperations(atmInterface.getObjectId(), objects, 2));
            } else {
                try {
                    // Online, only the first RAML object from the mapper is sent, as a
                    // TCTT_CREATE. A mapping failure is logged and leaves the list empty.
                    @SuppressWarnings("unchecked")
                    List<RAMLManagedObject> objs = (List<RAMLManagedObject>) myAtmModelGroup.getDataMapper()
                                                                                            .map(atmInterface);
                    RAMLManagedObject obj = objs.get(0);
                    operations.add(getRamlCreateOperations(atmInterface.getObjectId(), CREATE_ATMIF_DESCRIPTION, obj, OperationExecutionOrder.TCTT_CREATE));
                } catch (PException e) {
                    myLogger.error("ArielAtmModelOpFactoryImpl.getCreateOperations() failed", e);
                }
            }
        }
        return operations;
    }

    /**
     * Generates AtmIf delete operation. AtmIf will be deleted only if it's
     * found for an interface and, when checked, it has no ATM configuration.
     * 
     * @param iface
     *            Interface to which there is AtmIf
     * @param checkConfig 
     *            validate the configuration                      
     * @return List of operations to delete AtmIf.
     */
    public List<ModelOperationImpl> getAtmIfDeleteOperation(ModelObjectImpl iface, boolean checkConfig) {
    	List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>();
        // Only Interface instances are handled, so IMA groups and pseudowire tunnels never get an
        // AtmIf delete from here, even when one exists.
        AtmInterfaceImpl atmInterface = (AtmInterfaceImpl) myAtmModelGroup.findAtmInterface(iface);
        // delete only if found from model
        if (atmInterface != null && iface instanceof Interface) {
        	// With checkConfig false, hasAtmConfiguration returns false, so the AtmIf is deleted
        	// even if it still holds ATM configuration.
        	if (!hasAtmConfiguration(atmInterface, checkConfig)) {
		    	if (myAtmModelGroup.getModelRootImpl().isOfflineState()) {
		    		List<ModelObject> objects = new ArrayList<ModelObject>(1);
		    		// Offline, a copy marked deleted is queued in a type 4 operation, which is the
		    		// delete type used throughout this factory.
		    		AtmInterface copy = (AtmInterface) atmInterface.getCopy();
		    		copy.delete();
		    		objects.add(copy);
		    		operations.addAll(getOfflineOperations(atmInterface.getObjectId(), objects, 4));
		    	} else {
		    		// Online, the delete needs only the distName converted from the LMOID and the
		    		// TCTT class. The version comes from the "RamlMoVersion" setting, or is empty
		    		// when that setting is unset.
		    		String distName = RamlUtilities.convertLMOIDtoDistName((String) atmInterface.getObjectId());
		    		RAMLManagedObject obj = new RAMLManagedObject(distName, "TCTT",
		                    "delete", null);
		    		obj.setVersion(myAtmModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
		    		operations.add(new RamlOperation(myAtmModelGroup, obj.getDistName(), ModelOperationImpl.OPER_TYPE_DELETE, obj,
		                getLocalizedString(DELETE_ATMIF_DESCRIPTION,
		                                   RamlUtilities.createAtmIfProgressText((String) atmInterface.getObjectId())), OperationExecutionOrder.TCTT_DELETE));
		    	}
            }
        }
        return operations;
    }

    /**
     * Generates a set operation for AccessProfile of the given AtmIf.
     * 
     * @param atmIfLmoid
     *            LMOID of the parent AtmIf.
     * 
     * @param aal2TotBandwidth
     *            The new bandwidth of the AccessProfile.
     *            
     * @return The operation list.
     */
    public List<ModelOperationImpl> getAccessProfileSetOperation(String atmIfLmoid, int aal2TotBandwidth) {
        // Builds the profile LMOID by appending "/ACCP-1" to the AtmIf LMOID. For example, an
        // AtmIf LMOID L gives L/ACCP-1, so only profile number 1 is ever addressed.
        StringBuffer sb = new StringBuffer(atmIfLmoid);
        sb.append('/');
        sb.append("ACCP");
        sb.append('-');
        sb.append(1);
        // A fresh object with that id stands in for the old state, and its copy carries the new
        // bandwidth. getModifyOperations then picks the offline or online path, and online it
        // reaches the AccessProfile branch.
        AccessProfileImpl oldObject = new AccessProfileImpl(sb.toString(), myAtmModelGroup);
        AccessProfileImpl newObject = (AccessProfileImpl) oldObject.getCopy();
        newObject.setBandwidthImpl(aal2TotBandwidth);
        return getModifyOperations(oldObject, newObject);
    }
    
    // AtmModelOperationFactory implementation
    
    public void setModelGroup(ModelGroupImpl modelGroup) {
        // Any group other than an AtmModelGroupImpl causes a ClassCastException here.
        myAtmModelGroup = (AtmModelGroupImpl) modelGroup;
    }

    public void saveChangesBeginNotify(List<ModelOperationImpl> operationList) {
        // clear for this transaction
        myDeletedVcs.clear();
        // Clearing both lists here scopes them to one save, so isLastVcInParentVp counts only the
        // VCs deleted in this transaction.
        myDeletedVps.clear(); 
    }
    
    public void saveChangesEndNotify(List<ModelOperationImpl> operationList) {
        // Resetting the flag lets termination modifications produce operations again in the next
        // save.
        myNewVcTerminationCreated = false;
    }
    
    public List<ModelOperationImpl> getCreateOperations(ModelObjectImpl modelObject) {
        // Check whether it's offline planning mode or not.
        if (myAtmModelGroup.getModelRootImpl().isOfflineState()) {
            List<ModelObject> objects;
            objects = new ArrayList<ModelObject>();
            // create object id
            myAtmModelGroup.getDataMapper().createObjectId(modelObject);
            objects.add(modelObject.getCopy());
            return getOfflineOperations(modelObject.getObjectId(), objects, 2);
        } else { // It's online change.
            // Online creation is dispatched by class. Classes not listed there yield an empty
            // list.
            return getOnlineCreateOperations(modelObject);
        }
    }

    public List<ModelOperationImpl> getDeleteOperations(ModelObjectImpl modelObject) {
    	List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>();
    	// Collects deleted copies in the order they are handed to the single offline operation.
    	// The helper-added VC or VP copy comes first, then the object's own deleted copy, then the
    	// parent VP's copy when this VC was its last.
    	List<ModelObject> copies = new ArrayList<>();    	
        // Check whether it's offline planning mode or not.
        if (myAtmModelGroup.getModelRootImpl().isOfflineState()) {
        	if (modelObject instanceof VirtualChannelImpl) {
        		VirtualChannelImpl vc = (VirtualChannelImpl) modelObject;
        		// This registers the VC in myDeletedVcs, but only when it has an AAL profile. It
        		// runs before getParentVpOfflineDeleteOperations, so the last-VC count can include
        		// this VC.
        		getOfflineDeleteOperations(vc, copies);
        	} else if (modelObject instanceof VirtualPathImpl) {
        		getOfflineDeleteOperations((VirtualPathImpl) modelObject, copies);
            }
        	ModelObjectImpl copy = (ModelObjectImpl) modelObject.getCopy();
        	copy.delete();
        	copies.add(copy);
        	if (modelObject instanceof VirtualChannelImpl) {
        		VirtualChannelImpl vc = (VirtualChannelImpl) modelObject;
           		getParentVpOfflineDeleteOperations(vc, copies);
           	}
        	// The whole group is one type 4 operation, keyed by the deleted object's id.
        	operations.addAll(getOfflineOperations(copy.getObjectId(), copies, 4));
            // delete also the VC of the termination
        	if (modelObject instanceof IubTerminationImpl) {
        		// For Iub and Aa terminations, the VC behind them is deleted too. The recursion is
        		// a separate offline operation and may in turn add the parent VP when that VC was
        		// its last.
        		operations.addAll(getDeleteOperations((ModelObjectImpl)((IubTermination)modelObject).getVirtualChannel()));
        	} else if (modelObject instanceof AaTerminationImpl) {
        		operations.addAll(getDeleteOperations((ModelObjectImpl)((AaTerminationImpl)modelObject).getVirtualChannel()));
        	}
            return operations;
        } else { // It's online change.
            return getOnlineDeleteOperations(modelObject);
        }
    }

    public List<ModelOperationImpl> getModifyOperations(ModelObjectImpl originalObject, ModelObjectImpl newObject) {
        // Check whether it's offline planning mode or not.
        if (myAtmModelGroup.getModelRootImpl().isOfflineState()) { 
        	// A VC gains or loses its AAL profile, or changes VCI, through special operations.
        	// When none of these apply, the empty result falls through to the plain type 3 modify
        	// below.
        	if (originalObject instanceof VirtualChannelImpl) {
        		List<ModelOperationImpl> operations = getOfflineModifyOperations((VirtualChannelImpl)originalObject,
						(VirtualChannelImpl)newObject);
        		if (!operations.isEmpty()) {
        			return operations;
        		}
        	}
        	// Once a VCI change in this save has already queued new terminations, modifications of
        	// Iub, Aa and IuPsIur terminations return nothing, so the terminations are not written
        	// a second time.
        	if (originalObject instanceof IubTerminationImpl
        		&& myNewVcTerminationCreated) {
        		// do never re-create termination
        		return Collections.emptyList();
        	}
        	if (originalObject instanceof AaTerminationImpl
            && myNewVcTerminationCreated) {
                // do never re-create termination
                return Collections.emptyList();
            }
        	if (originalObject instanceof IuPsIurTerminationImpl
                && myNewVcTerminationCreated) {
                // do never re-create termination
                return Collections.emptyList();
            }
        	List<ModelObject> copies = new ArrayList<ModelObject>();
        	// The modify operation carries only a copy of the new state, keyed by the new object's
        	// id.
        	copies.add(newObject.getCopy());
        	return getOfflineOperations(newObject.getObjectId(), copies, 3);
        } else { // It's online change.
        	// Online dispatch works by class. An Iub termination modified after the flag is set,
        	// or any unlisted class, reaches the error log and yields an empty list.
        	if (originalObject instanceof TrafficDescriptorImpl) {
        		return getModifyOperations((TrafficDescriptorImpl) originalObject, (TrafficDescriptorImpl) newObject);
        	} else if (originalObject instanceof AccessProfileImpl) {
        		return getModifyOperations((AccessProfileImpl) originalObject, (AccessProfileImpl) newObject);
        	} else if (originalObject instanceof VirtualPathImpl) {
        		return getModifyOperations((VirtualPathImpl) originalObject, (VirtualPathImpl) newObject);
        	} else if (originalObject instanceof VirtualChannelImpl) {
        		return getModifyOperations((VirtualChannelImpl) originalObject, (VirtualChannelImpl) newObject);
        	} else if (originalObject instanceof IubTerminationImpl 
                && !myNewVcTerminationCreated) {
        		return getModifyOperations((IubTerminationImpl) originalObject, (IubTerminationImpl) newObject);
        	} else if (originalObject instanceof AtmNeImpl) {
        		return getModifyOperations((AtmNeImpl) originalObject, (AtmNeImpl) newObject);
        	}
        	myLogger.error("ArielAtmModelOpFactoryImpl.getModifyOperations() failed; There is't any user modifiable attributes in object: "
                    + originalObject.getClass());
        	return new ArrayList<ModelOperationImpl>(0);
        }
    }

    public ModelOperationImpl getRefreshOperation(Object optionalArgument) {
    	/*
    	 * Outside WN products no refresh operation is created; the group is just marked as done.
    	 */
     	if (!myAtmModelGroup.getModelRootImpl().isWnProduct()) {
    		// Outside WN products, the method returns null, so callers must handle the absence of
    		// a refresh operation.
    		myAtmModelGroup.setComplete(true);
    		return null;
    	}
        // check if there is an ongoing operation
        ModelOperationImpl ongoingRefreshGroup = getOngoingRefreshOperation();
        // If a refresh group is already running, it is returned instead of building a second one.
        if (ongoingRefreshGroup != null) {
            return ongoingRefreshGroup;
        }
        
        // Builds three queries on FTM-1 that differ only in their funcScope attribute: ATM_TP, AAM
        // and ATM_CC, in that order.
        List<RamlOperation> ramlOperations = new ArrayList<RamlOperation>();
        // ATM TP functional scope
        RAMLManagedObject obj1 = new RAMLManagedObject(
                "FTM-1", "FTM",
                "query", null);
        obj1.setVersion(myAtmModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
        obj1.setAttribute("funcScope",
                RamlDefinitions.FuncScope.ATM_TP.Value());
        // The ATM TP read uses its own operation class with type 1 and no execution order
        // argument, unlike the two reads below.
        RefreshAtmRamlOperation op1 = new RefreshAtmRamlOperation(myAtmModelGroup, obj1.getDistName(),
                1, obj1,
                READ_ATMTP_CONFIG_DESCRIPTION);
        ramlOperations.add(op1);
        
        // AAM functional scope
        RAMLManagedObject obj2 = new RAMLManagedObject(
                "FTM-1", "FTM",
                "query", null);
        obj2.setVersion(myAtmModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
        obj2.setAttribute("funcScope",
                RamlDefinitions.FuncScope.AAM.Value());
        RamlOperation op2 = new RamlOperation(myAtmModelGroup, obj2.getDistName(),
                ModelOperationImpl.OPER_TYPE_READ, obj2,
                READ_AAM_CONFIG_DESCRIPTION,
                OperationExecutionOrder.READ);
        // This detaches the group's operation factory from the AAM and ATM CC reads. Their
        // responses then do not pass through processOperationResponse and the data mapper by that
        // route.
        op2.removeResponseListener((ModelOperationResponseHandler) myAtmModelGroup.getOperationFactory());
        ramlOperations.add(op2);
        
        // ATM CC functional scope
        RAMLManagedObject obj3 = new RAMLManagedObject(
                "FTM-1", "FTM",
                "query", null);
        obj3.setVersion(myAtmModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
        obj3.setAttribute("funcScope",
                RamlDefinitions.FuncScope.ATM_CC.Value());
        RamlOperation op3 = new RamlOperation(myAtmModelGroup, obj3.getDistName(),
                ModelOperationImpl.OPER_TYPE_READ, obj3,
                READ_ATMCC_CONFIG_DESCRIPTION,
                OperationExecutionOrder.READ);
        op3.removeResponseListener((ModelOperationResponseHandler) myAtmModelGroup.getOperationFactory());
        ramlOperations.add(op3);
        
        // All three reads run inside one group operation. getOngoingRefreshOperation finds that
        // operation by this class while it is still running.
        RefreshAtmRamlGroupOperationImpl strategy = new RefreshAtmRamlGroupOperationImpl(this.myAtmModelGroup,
                ramlOperations);
        
        return strategy;
    }
	
	public ModelOperationImpl getOngoingRefreshOperation() {
		// Returns null when no operation of this class is running in the model root.
		return this.myAtmModelGroup.getModelRootImpl()
			.findOngoingOperation(RefreshAtmRamlGroupOperationImpl.class);
	}
    
    // ** CleanupModelOperationFactory **

    
	/**
	 * Generates the cleanup operations: hanging objects found by the data mapper are
	 * deleted and AtmIfs are created or deleted for HW interfaces, IMA groups and
	 * pseudowire tunnels. Nothing is generated in Iub IP mode unless IHSPA Rel3 is
	 * supported and on.
	 * 
	 * @return the operations
	 */
	public List<ModelOperationImpl> getCleanupOperations() {
		List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>();
		// The early return yields an empty but modifiable list.
		if (myAtmModelGroup.getModelRootImpl().isIubIpMode() && 
				!ModelHelper.isIHspaRel3SupportedAndOn(myAtmModelGroup)) {
			return operations;
		}

		AtmModelXohDataMapper mapper = (AtmModelXohDataMapper) myAtmModelGroup.getDataMapper();

		// Hanging objects go through the public getDeleteOperations, so the offline and online
		// choice and the cascading deletes of terminations, VCs and VPs all apply to them.
		Collection<ModelObjectImpl> hangingObjects = mapper.getHangingObjects();
		for (ModelObjectImpl object : hangingObjects) {
			operations.addAll(getDeleteOperations(object));
		}

		// finally check if there is missing AtmIf to HW.
		operations.addAll(getAtmIfoperationsForHw());
		operations.addAll(getAtmIfoperationsForIma());
		operations.addAll(getAtmIfoperationsForPw());
		return operations;
	}

	public void processOperationResponse(ModelOperationImpl response) throws PException {
		// Every response handed to this factory is mapped back into the model by the data mapper.
		// A PException propagates to the caller.
		myAtmModelGroup.getDataMapper().map(response);
	}
	
    // ** Private methods **
	
	/**
	 * Creates AtmIf operations for non-Ethernet interfaces: an AtmIf is created for an
	 * interface in use without AtmIf, and an unconfigured AtmIf is deleted for an
	 * interface not in use.
	 *
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private List<ModelOperationImpl> getAtmIfoperationsForHw() {

		// LN products get no AtmIf maintenance for HW interfaces. The empty list returned here is
		// immutable.
		if (myAtmModelGroup.getModelRootImpl().isLnProduct()) {
			return Collections.emptyList();
		}
		List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>();

		HwModelGroupImpl hwModel = (HwModelGroupImpl) myAtmModelGroup.getModelRootImpl().getModelGroup(HwModelGroup.class);
		// The raw cast only reinterprets the interface list's element type; no elements are
		// converted.
		Iterator<InterfaceImpl> ifList = ((List<InterfaceImpl>) (List) hwModel.getInterfaces()).iterator();

		InterfaceImpl iface = null;
		while ( ifList.hasNext()) {
			iface = ifList.next();
			// Ethernet interfaces are skipped entirely, so they never get an AtmIf created or
			// deleted here.
			if (iface instanceof EthernetInterfaceImpl) {
				continue;
			}
			// An in-use interface without an AtmIf gets one. The create method itself still skips
			// interfaces that are IMA links.
			if (iface.isInUse() && null == myAtmModelGroup.findAtmInterface(iface)) {
				operations.addAll(getAtmIfCreateOperation(iface));
			} else
			if (!iface.isInUse()) {
				// For an unused interface, only an AtmIf without ATM configuration is removed.
				// Passing true repeats that check inside the delete method. An in-use interface
				// that already has an AtmIf gets nothing.
				AtmInterfaceImpl atmIf = (AtmInterfaceImpl) myAtmModelGroup.findAtmInterface(iface);
				if (null != atmIf && !atmIf.hasAtmConfiguration()) {
					operations.addAll(getAtmIfDeleteOperation(iface, true));
				}

			}
		}
		return operations;
	}
	
	/**
	 * Creates a create AtmIf operation for ima which doens't have corresponding AtmIf in model.
	 *
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private List<ModelOperationImpl> getAtmIfoperationsForIma() {
		List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>();

		ImaModelGroupImpl imaModel = (ImaModelGroupImpl) myAtmModelGroup.getModelRootImpl().getModelGroup(ImaModelGroup.class);
		// The raw cast only reinterprets the list's element type.
		Iterator<ImaGroupImpl> ifList = ((List<ImaGroupImpl>) (List) imaModel.getImaGroups()).iterator();

		ImaGroupImpl ima = null;
		while ( ifList.hasNext()) {
			ima = ifList.next();
			if (null == myAtmModelGroup.findAtmInterface(ima)) {
				// Offline, creating the AtmIf also writes its new id back into the IMA group.
				operations.addAll(getAtmIfCreateOperation(ima));
			}
		}
		return operations;
	}

	/**
	 * Creates a create AtmIf operation for pseudowire Tunnels which doesn't have corresponding AtmIf in model.
	 *
	 */
	private List<ModelOperationImpl> getAtmIfoperationsForPw() {
		List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>();

		PseudowireModelGroupImpl pWModel = (PseudowireModelGroupImpl) myAtmModelGroup.getModelRootImpl().getModelGroup(PseudowireModelGroup.class);
		// Nothing is generated until the pseudowire group is complete and has a pseudowire NE.
		// Otherwise, the list stays empty.
		if (pWModel.isComplete() && null != pWModel.getPseudowireNe()) {
			Iterator<PseudowireTunnel> ptList = pWModel.getPseudowireNe().getPseudowireTunnels().iterator();
			PseudowireTunnel pt = null;
			while (ptList.hasNext()) {
				pt = ptList.next();
				if (null == myAtmModelGroup.findAtmInterface(pt)) {
					operations.addAll(getAtmIfCreateOperation((ModelObjectImpl) pt));
				}
			}
		}
		return operations;
	}

	/**
	 * Checks if AAL@ configuration exists in AtmInterface.
	 *
	 * @param atmIf the AtmIntereface
	 * @param configCheck whether to check the configuration or force remove
	 * @return <true> if AAL2 config exists.
	 */
	private boolean hasAtmConfiguration(AtmInterface atmIf, boolean configCheck) {

		// configCheck false means "force removal", so the answer is false whatever the AtmIf
		// holds. A null AtmIf also counts as unconfigured.
		if (configCheck) {
			return null != atmIf && atmIf.hasAtmConfiguration();
		}
		return false;
	}
    
	private List<ModelOperationImpl> getOnlineDeleteOperations(ModelObjectImpl object) {
    	// A VC deleted on its own passes false and keeps its parent VP. An Iub termination passes
    	// true, so its VC is deleted and the VP goes too when that VC was its last.
    	if (object instanceof TrafficDescriptorImpl) {
            return getRamlDeleteOperations((TrafficDescriptorImpl) object);
        } else if (object instanceof VirtualPathImpl) {
            return getRamlDeleteOperations((VirtualPathImpl) object);
        } else if (object instanceof VirtualChannelImpl) {
        	return getRamlDeleteOperations((VirtualChannelImpl) object, false);
        } else if (object instanceof IubTerminationImpl) {
        	return getRamlDeleteOperations((IubTerminationImpl) object, true);
        } else if (object instanceof IuPsIurTerminationImpl) {
        	return getRamlDeleteOperations((IuPsIurTerminationImpl) object);
        } else if (object instanceof AaTerminationImpl) {
        	return getRamlDeleteOperations((AaTerminationImpl) object);
        }
        // Unlisted classes, such as an AtmIf or an access profile, yield an immutable empty list.
        return Collections.emptyList();
	}
    
	private List<ModelOperationImpl> getOnlineCreateOperations(ModelObjectImpl object) {
    	if (object instanceof TrafficDescriptorImpl) {
            // A traffic descriptor, VP, VC or termination is routed to its RAML create builder;
            // anything else yields an empty list.
            return getCreateOperations((TrafficDescriptorImpl) object);
        } else if (object instanceof VirtualPathImpl) {
            return getCreateOperations((VirtualPathImpl) object);
        } else if (object instanceof VirtualChannelImpl) {
        	return getCreateOperations((VirtualChannelImpl) object);
        } else if (object instanceof IubTerminationImpl) {
        	return getCreateOperations((IubTerminationImpl) object);
        } else if (object instanceof IuPsIurTerminationImpl) {
        	return getCreateOperations((IuPsIurTerminationImpl) object);
        } else if (object instanceof AaTerminationImpl) {
        	return getCreateOperations((AaTerminationImpl) object);
        }
        return Collections.emptyList();
	}
        
    private List<ModelOperationImpl> getOfflineOperations(Object objectId, List<ModelObject> objects, int type) {
        // Wraps all given objects in one SynchronousOfflineOperation keyed by objectId. Callers
        // pass type 2 from create paths, 3 from the generic modify and 4 from delete paths.
        List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>(1);
        SynchronousOfflineOperation op = new SynchronousOfflineOperation(myAtmModelGroup, type, objects);
        op.setObjectId(objectId);
        operations.add(op);
        return operations;
    }
    
    /**
     * Returns localized and formatted string
     * 
     * @param key
     *            The key which points to localized string
     * @return The formatted string
     */
    private String getLocalizedString(String key, Object... arguments) {
    	// A null key yields a null description rather than an exception.
    	if (key == null) {
    		return null;
    	}
        String oldName = I18n.getI18n().getBundle(getClass()).getString(key);
        // When the bundle hands back the key itself, the arguments are ignored and the key is used
        // as the text.
        if (key.equals(oldName)) {
            // just return the original, can't be formatted.
            return oldName;
        }
        // MessageFormat fills the {0}, {1}, ... placeholders in order, and arguments without a
        // placeholder are ignored.
        return MessageFormat.format(oldName, arguments);
    }
	
	private List<ModelOperationImpl> getCreateOperations(TrafficDescriptorImpl trafficDescrImpl) {
        List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>(1);
        List<RAMLManagedObject> objects;
        try {
            @SuppressWarnings("unchecked")
            List<RAMLManagedObject> tempObjects = (List<RAMLManagedObject>) myAtmModelGroup.getDataMapper().map(
                    trafficDescrImpl);
            objects = tempObjects;
        } catch (PException e) {
            myLogger.error("ArielAtmModelOpFactoryImpl.getCreateOperations() failed", e);
            return operations;
        }
        RAMLManagedObject obj = objects.get(0);
        operations.add(new RamlOperation(myAtmModelGroup, obj.getDistName(), ModelOperationImpl.OPER_TYPE_CREATE, obj,
                getLocalizedString(CREATE_TRAFFIC_DESCRIPTOR_DESCRIPTION, trafficDescrImpl.getUserLabel()), 
                OperationExecutionOrder.TRDE_CREATE));

        return operations;
    }
	
    private List<ModelOperationImpl> getRamlDeleteOperations(TrafficDescriptorImpl trafficDescrImpl) {
        List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>(1);
        // The delete needs only the distName derived from the primary object id and the TRDE
        // class.
        String distName = RamlUtilities.convertLMOIDtoDistName((String) trafficDescrImpl.getPrimaryObjectId());

        RAMLManagedObject obj = new RAMLManagedObject(distName, "TRDE",
                "delete", null);
        obj.setVersion(myAtmModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
        operations.add(new RamlOperation(myAtmModelGroup, obj.getDistName(), ModelOperationImpl.OPER_TYPE_DELETE, obj,
                getLocalizedString(DELETE_TRAFFIC_DESCRIPTION, trafficDescrImpl.getUserLabel()), 
                OperationExecutionOrder.TRDE_DELETE));

        return operations;
    }

    private List<ModelOperationImpl> getModifyOperations(TrafficDescriptorImpl trafficDescrImplOrig,
            TrafficDescriptorImpl trafficDescrImplNew) {
        List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>(2);
        List<RAMLManagedObject> objects;
        // A change in peak cell rate, UBR share, desired cell rate or conformance definition is
        // applied by deleting and recreating the descriptor. Any other change becomes an in-place
        // modify.
        if (trafficDescrImplOrig.getPeekCellRate() != trafficDescrImplNew.getPeekCellRate() ||
        	trafficDescrImplOrig.getUbrShare() != trafficDescrImplNew.getUbrShare() ||
        	trafficDescrImplOrig.getDesiredCellRate() != trafficDescrImplNew.getDesiredCellRate() ||
        	trafficDescrImplOrig.getConformanceDefinition() != trafficDescrImplNew.getConformanceDefinition() ) {
        	// Both calls go through the public dispatchers with the new object. On this online
        	// path they reach the TRDE delete builder and then the TRDE create builder, so the
        	// delete is listed first.
        	operations.addAll(getDeleteOperations(trafficDescrImplNew));
        	operations.addAll(getCreateOperations(trafficDescrImplNew));
        } else {
        	try {
        		@SuppressWarnings("unchecked")
        		List<RAMLManagedObject> tempObjects = (List<RAMLManagedObject>) myAtmModelGroup.getDataMapper().map(
        				trafficDescrImplOrig, trafficDescrImplNew);
        		objects = tempObjects;
        	} catch (PException e) {
        		myLogger.error("ArielAtmModelOpFactoryImpl.getModifyOperations() failed", e);
        		return operations;
        	}
        	RAMLManagedObject obj = objects.get(0);
        	operations.add(new RamlOperation(myAtmModelGroup, obj.getDistName(), ModelOperationImpl.OPER_TYPE_MODIFY, obj,
        			getLocalizedString(SET_TRAFFIC_DESCRIPTOR_CONFIG_DESCRIPTION, trafficDescrImplOrig.getUserLabel()), 
        			OperationExecutionOrder.TRDE_MODIFY));
        }

        return operations;
    }

    private List<ModelOperationImpl> getModifyOperations(AccessProfileImpl accessProfileOrig,
            AccessProfileImpl accessProfileNew) {
        List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>(1);
        List<RAMLManagedObject> objects;
        try {
            @SuppressWarnings("unchecked")
			List<RAMLManagedObject> tempObjects = (List<RAMLManagedObject>) myAtmModelGroup.getDataMapper().map(
                    accessProfileOrig, accessProfileNew);
            objects = tempObjects;
        } catch (PException e) {
            myLogger.error("ArielAtmModelOpFactoryImpl.getModifyOperations() failed", e);
            return operations;
        }
        RAMLManagedObject obj = objects.get(0);
        operations.add(new RamlOperation(myAtmModelGroup, obj.getDistName(), ModelOperationImpl.OPER_TYPE_MODIFY, obj,
                getLocalizedString(SET_ACCESSPROFILE_CONFIG_DESCRIPTION, accessProfileOrig.getObjectId()), 
                OperationExecutionOrder.ACCP_MODIFY));

        return operations;
    }
    
    @SuppressWarnings("unchecked")
    private List<ModelOperationImpl> getCreateOperations(VirtualPathImpl virtualPathImpl) {
        List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>(2);
        List<RAMLManagedObject> objects;
        RAMLManagedObject obj;
        // A VP with no object id yet needs its VPCT object created.
        if (virtualPathImpl.getObjectId() == null) {
	        // VPCT object
        	try {
	            // getObjectId() is read only after map(), because it was null on entry to this
	            // branch.
	            objects = (List<RAMLManagedObject>) myAtmModelGroup.getDataMapper().map(virtualPathImpl);
	            obj = objects.get(0);
	            operations.add(getRamlCreateOperations(((ObjectIdCollection) virtualPathImpl.getObjectId()).getPrimaryObjectId(),
	            		CREATE_VIRTUAL_PATH_DESCRIPTION, obj, OperationExecutionOrder.VPCT_CREATE));
	        } catch (PException e) {
	            myLogger.error("ArielAtmModelOpFactoryImpl.getCreateOperations() failed", e);
	            return operations;
	        }
        }
        // A VP with child channels also needs its VPTT object, whose id is the second entry, at
        // index 1, of the VP's id collection.
        if (!virtualPathImpl.getChildren().isEmpty()) {
	        // VPTT object
	        RAMLManagedObject objVptt = null;
	        try {
	            objects = (List<RAMLManagedObject>) myAtmModelGroup.getDataMapper().map(virtualPathImpl);
	            objVptt = objects.get(0);
	            operations.add(getRamlCreateOperations(((ObjectIdCollection) virtualPathImpl.getObjectId()).getObjectIds().get(1),
	            		CREATE_VIRTUAL_PATH_DESCRIPTION, objVptt, OperationExecutionOrder.VPTT_CREATE));
	        } catch (PException e) {
	            // A failure here is only logged, so a VPCT create already added is still returned
	            // on its own.
	            myLogger.error("ArielAtmModelOpFactoryImpl.getCreateOperations() failed", e);
	        }
        }

        return operations;
    }

    private List<ModelOperationImpl> getModifyOperations(VirtualPathImpl logicalPathOrig,
            VirtualPathImpl logicalPathNew) {
        List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>(3);
        List<RAMLManagedObject> objects;
        try {
        	@SuppressWarnings("unchecked")
            List<RAMLManagedObject> tempObjects = (List<RAMLManagedObject>) myAtmModelGroup.getDataMapper().map(
                    logicalPathOrig, logicalPathNew);
            objects = tempObjects;
        } catch (PException e) {
            myLogger.error("ArielAtmModelOpFactoryImpl.getModifyOperations() failed", e);
            return operations;
        }

        RAMLManagedObject obj = objects.get(0);
        operations.add(new RamlOperation(myAtmModelGroup, obj.getDistName(), ModelOperationImpl.OPER_TYPE_MODIFY, obj,
                getLocalizedString(SET_VIRTUAL_PATH_CONFIG_DESCRIPTION,
                                   logicalPathOrig.getPrimaryObjectId()), 
                                   OperationExecutionOrder.VPCT_MODIFY));

        return operations;
    }

    private List<ModelOperationImpl> getRamlDeleteOperations(VirtualPathImpl virtualPathImpl) {
    	// remember the VP deleted in this save
    	myDeletedVps.add(virtualPathImpl);
        List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>(2);

        ObjectIdCollection objectIdColl = (ObjectIdCollection) virtualPathImpl.getObjectId();
        // Ids are deleted from last to first. For example, with two ids, indx becomes 1 and then
        // 0, so the entry at index 1 is removed before the entry at index 0. The RAML class and
        // the execution order come from each id.
        int indx = objectIdColl.getObjectIds().size();
        List<Object> objectIds = objectIdColl.getObjectIds();
        while (--indx >= 0) {
        	String ramlObjectId = (String) objectIds.get(indx);
        	String distName = RamlUtilities.convertLMOIDtoDistName(ramlObjectId);
        	String mClass = RamlUtilities.getTypeFromLocalMoid(ramlObjectId);
            RAMLManagedObject obj = new RAMLManagedObject(distName, mClass,
                    "delete", null);
            obj.setVersion(myAtmModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
            operations.add(new RamlOperation(myAtmModelGroup, obj.getDistName(), ModelOperationImpl.OPER_TYPE_DELETE, obj,
                    getLocalizedString(DELETE_VIRTUAL_PATH_DESCRIPTION,
                    		RamlUtilities.createProgressText(ramlObjectId),
                    		OperationExecutionOrder.get(mClass, "delete")), 
                    OperationExecutionOrder.get(mClass, "delete")));
        }
        return operations;
	}
    
	/*
	 * Adds a deleted copy of the VP if it is terminated and marks the VP deleted in this save.
	 */
	private void getOfflineDeleteOperations(VirtualPathImpl vp, List<ModelObject> copies) {
		/*
		 * if only VP without VTT, then it should't be deleted.
		 */
		if (vp.isVpTerminated()) {
			ModelObjectImpl copy = (ModelObjectImpl) vp.getCopy();
			copy.delete();
			copies.add(copy);
			myDeletedVps.add(vp);
		}
	}

	@SuppressWarnings("unchecked")
	private List<ModelOperationImpl> getCreateOperations(VirtualChannelImpl virtualChannelImpl) {
        List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>(4);
        
        // The VCCT object is created when the VC has no id yet, or when the model root no longer
        // holds an object for that id. A VC already found in the model gets no VCCT.
        Object objectId = virtualChannelImpl.getObjectId();
        // VCCT object
        /**
         * In case the objectID is given then the object must be found from model and the objectID
         * checked. If VC was found in model then it's not created.
         */ 
        if (objectId == null || ((VirtualChannelImpl) myAtmModelGroup.getModelRootImpl().getObject(objectId) == null)) {
        	try {
	            List<RAMLManagedObject> objects = (List<RAMLManagedObject>) myAtmModelGroup.getDataMapper().map(virtualChannelImpl);
	            RAMLManagedObject obj = objects.get(0);
	            operations.add(getRamlCreateOperations( virtualChannelImpl.getPrimaryObjectId(),
	            		CREATE_VIRTUAL_CHANNEL_DESCRIPTION, obj, OperationExecutionOrder.VCCT_CREATE));
	        } catch (PException e) {
	            myLogger.error("ArielAtmModelOpFactoryImpl.getCreateOperations() failed", e);
	            return operations;
	        }
        }
        // A VC with an AAL profile also needs its VCTT object, at index 1 of the id collection.
        // For example, a VC already in the model with a profile yields only the VCTT create.
        if (virtualChannelImpl.getAalProfile() != null) {
	        // VCTT object
	        try {
	            List<RAMLManagedObject> objects = (List<RAMLManagedObject>) myAtmModelGroup.getDataMapper().map(virtualChannelImpl);
	            RAMLManagedObject obj = objects.get(0);
	            operations.add(getRamlCreateOperations(((ObjectIdCollection) virtualChannelImpl.getObjectId()).getObjectIds().get(1),
	            		CREATE_VIRTUAL_CHANNEL_DESCRIPTION, obj, OperationExecutionOrder.VCTT_CREATE));
	        } catch (PException e) {
	            myLogger.error("ArielAtmModelOpFactoryImpl.getCreateOperations() failed", e);
	            return operations;
	        }
        }
        return operations;
    }

    private List<ModelOperationImpl> getRamlDeleteOperations(VirtualChannelImpl virtualChannelImpl, boolean checkParentVp) {
        List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>(3);
        
        // This assumes the id is an ObjectIdCollection; any other id type causes a
        // ClassCastException.
        List<Object> objectIds = ((ObjectIdCollection) virtualChannelImpl.getObjectId()).getObjectIds();
        
        /**
         * in case there are objects to delete.
         */
        if (!objectIds.isEmpty()) {
        	// The VC is recorded before any parent-VP check, so isLastVcInParentVp below counts it
        	// among this save's deletions.
        	myDeletedVcs.add(virtualChannelImpl);
        }
        int indx = objectIds.size();
        // Deletes run in reverse id order, as for VPs, with the class and execution order derived
        // from each id.
        while (--indx >= 0) {
        	String ramlObjectId = (String) objectIds.get(indx);
        	String distName = RamlUtilities.convertLMOIDtoDistName(ramlObjectId);
        	String mClass = RamlUtilities.getTypeFromLocalMoid(ramlObjectId);

            RAMLManagedObject obj = new RAMLManagedObject(distName, mClass,
                    "delete", null);
            obj.setVersion(myAtmModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
            operations.add(new RamlOperation(myAtmModelGroup, obj.getDistName(), ModelOperationImpl.OPER_TYPE_DELETE, obj,
                    getLocalizedString(DELETE_VIRTUAL_CHANNEL_DESCRIPTION,
                    		RamlUtilities.createProgressText(ramlObjectId)),
                    OperationExecutionOrder.get(mClass, "delete")));
        }
        
        if (checkParentVp) {
            // check whether the VC deleted was the last VC in parent VP or not.
            VirtualChannelImpl currentVc = (VirtualChannelImpl) myAtmModelGroup.getModelRootImpl().getObject(
                    virtualChannelImpl.getObjectId());
            if (isLastVcInParentVp(currentVc, virtualChannelImpl)) {
                // The VP deletes are appended after the VC deletes and also record the VP in
                // myDeletedVps.
                operations.addAll(getRamlDeleteOperations((VirtualPathImpl) currentVc.getVirtualPath()));
            }
        }
        return operations;
    }

    /**
     * Checks whether the deleted VC was the last one in parent VP or not.
     * 
     * @param currentVirtualWithDeletedVc
     *            currentVirtualWithDeletedVc
     * @param deletedVc
     *            The deleted VC.
     * @return <code>true</code> in case last, otherwise false.
     */
    private boolean isLastVcInParentVp(VirtualChannelImpl currentVirtualWithDeletedVc, VirtualChannelImpl deletedVc) {
    	// A VP with one VC is treated as emptied without looking at the deleted list.
    	if (currentVirtualWithDeletedVc.getVirtualPath().getVirtualChannels().size() == 1) {
    		return true;
    	}
        int totalCount = 0;
        List<VirtualChannel> deletedVcInThisSave = null;
        VirtualPath currentVirtualPath = deletedVc.getVirtualPath();
        deletedVcInThisSave = myDeletedVcs;
        // Counts the VCs deleted in this save whose VP equals this VC's VP. For example, with
        // three VCs in the VP, the count is 2 after two deletions and gives false, and it reaches
        // 3 on the third and gives true.
        Iterator<VirtualChannel> it = deletedVcInThisSave.iterator();
        VirtualChannelImpl vc = null;
        while (it.hasNext()) {
        	vc = (VirtualChannelImpl) it.next();
        	if (currentVirtualPath.equals(vc.getVirtualPath())) {
        		totalCount++;
        	}
        }
        // last if all VCs of the VP are deleted in this save
        if (totalCount == currentVirtualWithDeletedVc.getVirtualPath().getVirtualChannels().size()) {
            return true;
        } else {
            return false;
        }
    }
    
    private List<ModelOperationImpl> getDeleteCreateOperations(VirtualChannelImpl vOriginal, VirtualChannelImpl vNew) { 
    	List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>(6);
    	
    	// Deletes whatever terminates the old VC. The Iub delete also removes the VC, with false
    	// so the parent VP is kept. The IuPsIur and Aa terminations go through the public
    	// getDeleteOperations.
    	if (vOriginal.getIubTermination() != null) {
    		operations.addAll(getRamlDeleteOperations((IubTerminationImpl) 
					vOriginal.getIubTermination(), false));	
    	} else if (vOriginal.getIuPsIurTermination() != null) {
    		operations.addAll(getDeleteOperations((IuPsIurTerminationImpl) 
					vOriginal.getIuPsIurTermination()));	
    	} else if (vOriginal.getAaTermination() != null) {
    		operations.addAll(getDeleteOperations((AaTerminationImpl) 
					vOriginal.getAaTermination()));	
    	} else if (!vOriginal.isVcTerminated()) {
    	    // not terminated VC: delete possible VCTT and re-create the VC
    		if (vOriginal.hasAalProfile()) {
    			operations.add(getRamlDeleteOperations((String) ((ObjectIdCollection) vOriginal.getObjectId()).getObjectIds().get(1), 
    				"VCTT", DELETE_VIRTUAL_CHANNEL_DESCRIPTION, OperationExecutionOrder.VCTT_DELETE));
    		}
    		vNew.setObjectId(null);
    		operations.addAll(getCreateOperations(vNew));
    		return operations;
    	} else {
	    	// A terminated VC with none of the three termination kinds is deleted without touching
	    	// its parent VP.
	    	operations.addAll(getRamlDeleteOperations(vOriginal, false));
    	}

    	// Looks up the parent VP in the model and searches it for a VC that already has the new
    	// VCI.
    	VirtualChannelImpl existingVc = (VirtualChannelImpl) ((VirtualPathImpl) myAtmModelGroup.getModelRootImpl()
			.getObject(((VirtualPathImpl) vOriginal.getVirtualPath()).getObjectId()))
			.findVirtualChannel(vNew.getVci());
    	
    	// With no VC at the new VCI, a fresh one is created. A non-terminated one is reconciled by
    	// updateHangingVc, and a terminated one is left as it is.
    	if (existingVc == null) {
    		vNew.setObjectId(null);
    		operations.addAll(getCreateOperations(vNew));
    	} else if (!existingVc.isVcTerminated()) {
    		updateHangingVc(existingVc, vNew, operations);
    	}
    	// create new child terminations
    	if (vNew.getIubTermination() != null) {
    		// Each new termination is built from a copy with a cleared id that points at the new
    		// VC. Setting the flag then makes this save's later modifications of terminations
    		// return nothing.
    		IubTerminationImpl terminationCopy = (IubTerminationImpl) vNew.getIubTermination().getCopy();
    		terminationCopy.setObjectId(null);
    		terminationCopy.setVirtualChannelImpl(vNew);
        	operations.addAll(getCreateOperations((ModelObjectImpl) terminationCopy));	
        	myNewVcTerminationCreated = true;
    	}
    	if (vNew.getIuPsIurTermination() != null) {
            IuPsIurTerminationImpl terminationCopy = (IuPsIurTerminationImpl) vNew.getIuPsIurTermination().getCopy();
            terminationCopy.setObjectId(null);
            terminationCopy.setVirtualChannelImpl(vNew);
            operations.addAll(getCreateOperations((ModelObjectImpl) terminationCopy));  
            myNewVcTerminationCreated = true;
        }
    	if (vNew.getAaTermination() != null) {
            AaTerminationImpl terminationCopy = (AaTerminationImpl) vNew.getAaTermination().getCopy();
            terminationCopy.setObjectId(null);
            terminationCopy.setVirtualChannelImpl(vNew);
            operations.addAll(getCreateOperations((ModelObjectImpl) terminationCopy));  
            myNewVcTerminationCreated = true;
        }
    	return operations;
	}

	/**
	 * Handles an existing non-terminated VC found with the new VCI. If only the AAL
	 * profile differs, its VCTT object is re-created; if the traffic descriptor differs,
	 * the whole VC is re-created; otherwise its object ids are reused for the new VC.
	 *
	 * @param existingVc 
	 * @param virtualChannelImpl
	 * @param operations
	 */
	private void updateHangingVc(VirtualChannelImpl existingVc, VirtualChannelImpl virtualChannelImpl,
			List<ModelOperationImpl> operations) {
		// The first branch applies when only the AAL profile differs and the traffic descriptor
		// matches; a different traffic descriptor leads to the full recreate below.
		if (existingVc.hasAalProfile() && !existingVc.getAalProfile().equals(virtualChannelImpl.getAalProfile()) &&
				existingVc.getTrafficDescriptor().equals(virtualChannelImpl.getTrafficDescriptor())) {
    		// The existing VC's VCTT, at index 1 of its ids, is deleted first.
    		operations.add(getRamlDeleteOperations((String) ((ObjectIdCollection) existingVc.getObjectId()).getObjectIds().get(1), 
    			"VCTT", DELETE_VIRTUAL_CHANNEL_DESCRIPTION, OperationExecutionOrder.VCTT_DELETE));
			// The new VC takes a copy of the existing ids with the entry at index 1 removed before
			// its create operations are built.
			virtualChannelImpl.setObjectId(((ObjectIdCollection) existingVc.getObjectId()).getCopy());
			((ObjectIdCollection) virtualChannelImpl.getObjectId()).getObjectIds().remove(1);
			operations.addAll(getCreateOperations(virtualChannelImpl));
    	} else if (!existingVc.getTrafficDescriptor().equals(virtualChannelImpl.getTrafficDescriptor())) {
    		// A different traffic descriptor means the existing VC is deleted without the
    		// parent-VP check and recreated from scratch with a cleared id.
    		operations.addAll(getRamlDeleteOperations(existingVc, false));
    		virtualChannelImpl.setObjectId(null);
    		operations.addAll(getCreateOperations(virtualChannelImpl));
    	} else {	
    		// reuse the existing object ids for the new VC.
    		virtualChannelImpl.setObjectId(((ObjectIdCollection) existingVc.getObjectId()).getCopy());
    	}
	}

	private List<ModelOperationImpl> getModifyOperations(VirtualChannelImpl virtualChannelImplOrig,
            VirtualChannelImpl virtualChannelImplNew) {
        List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>(3);
        List<RAMLManagedObject> objects;
        try {
        	// A VCI or AAL profile change returns the delete-and-create sequence. Only when that
        	// list is empty is an in-place VCCT_MODIFY mapped from the old/new diff.
        	operations = getOnlineModifyOperations(virtualChannelImplOrig, virtualChannelImplNew);
        	if (!operations.isEmpty()) {
        		return operations;
        	}
            @SuppressWarnings("unchecked")
            List<RAMLManagedObject> tempObjects =
                    (List<RAMLManagedObject>) myAtmModelGroup.getDataMapper().map(virtualChannelImplOrig, virtualChannelImplNew);
            objects = tempObjects;
        } catch (PException e) {
            myLogger.error("ArielAtmModelOpFactoryImpl.getModifyOperations() failed", e);
            return operations;
        }

        RAMLManagedObject object = objects.get(0);
        operations.add(new RamlOperation(myAtmModelGroup, object.getDistName(), ModelOperationImpl.OPER_TYPE_MODIFY, object,
                getLocalizedString(SET_VIRTUAL_CHANNEL_CONFIG_DESCRIPTION,
                                   virtualChannelImplOrig.getPrimaryObjectId()), 
                                   OperationExecutionOrder.VCCT_MODIFY));

        return operations;
    }

    /**
     * Generates a delete operation for a single RAML object.
     * 
     * @param ramlObjectId  LMOID of the object
     * @param mClass  RAML class of the object
     * @param descrKey  key of the progress text
     * @param order  execution order of the operation
     * @return The operation
     */
    private RamlOperation getRamlDeleteOperations(String ramlObjectId, String mClass, String descrKey, OperationExecutionOrder order) {
        
    	// Builds a single RAML delete for one LMOID. Callers use it for VCTT objects, passing the
    	// id at index 1 of a VC's id collection.
    	String distName = RamlUtilities.convertLMOIDtoDistName(ramlObjectId);

        RAMLManagedObject obj = new RAMLManagedObject(distName, mClass,
                "delete", null);
        obj.setVersion(myAtmModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
        return new RamlOperation(myAtmModelGroup, obj.getDistName(), ModelOperationImpl.OPER_TYPE_CREATE, obj,
                getLocalizedString(descrKey,
                		RamlUtilities.createProgressText(ramlObjectId)), order);
    }

    private RamlOperation getRamlCreateOperations(Object ramlObjectId, String descrKey, RAMLManagedObject object, OperationExecutionOrder order) {

    	Object arg = null;
    	// An AtmIf gets its own progress-text format. Every other class uses the generic progress
    	// text built from the id.
    	if (descrKey.equals(CREATE_ATMIF_DESCRIPTION)) {
    		arg = RamlUtilities.createAtmIfProgressText((String)ramlObjectId);
    	} else {
    		arg = RamlUtilities.createProgressText((String)ramlObjectId);
    	}

        return new RamlOperation(myAtmModelGroup, object.getDistName(), ModelOperationImpl.OPER_TYPE_CREATE, object,
                getLocalizedString(descrKey, arg), order);
    }

    /**
     * Adds a deleted copy of the VC if it has an AAL profile and marks the VC deleted
     * in this save.
     * 
     * @param object
     *            The VC being removed.
     * @param objects
     *            The list of deleted copies.
     */
	private void getOfflineDeleteOperations(VirtualChannelImpl object, List<ModelObject> objects) {
    	// Only a VC with an AAL profile gets a deleted copy and is recorded in myDeletedVcs. The
    	// last-VC count ignores VCs without one.
    	if (object.hasAalProfile()) {
    		ModelObjectImpl copy = (ModelObjectImpl) object.getCopy();
    		copy.delete();
    		objects.add(copy);
    		myDeletedVcs.add(object);
    	}
	}

	/**
	 * Adds a deleted copy of the parent VP if the VC is the last one in it.
	 * 
	 * @param vc
	 *            The VC being removed.
	 * @param copies
	 *            The list of deleted copies.
	 */
	private void getParentVpOfflineDeleteOperations(VirtualChannelImpl vc, List<ModelObject> copies) {
		// The VC is looked up again in the model by id, so the last-VC check runs against the
		// current model state.
		VirtualChannelImpl currentVc = (VirtualChannelImpl) myAtmModelGroup.getModelRootImpl().getObject(vc.getObjectId());
		if (isLastVcInParentVp(currentVc, vc)) {
			VirtualPathImpl copy = (VirtualPathImpl) vc.getVirtualPath().getCopy();
			copy.delete();
			copies.add(copy);
			copies.add(copy);
		}
	}

	private List<ModelOperationImpl> getOfflineModifyOperations(VirtualChannelImpl vOriginal, VirtualChannelImpl vNew) {
		List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>();
		
		// A VC gaining an AAL profile gets ids created for both states, and a type 2 operation
		// carrying the new VC itself rather than a copy.
		if (!vOriginal.hasAalProfile() && vNew.hasAalProfile()) {
			List<ModelObject> objects = new ArrayList<ModelObject>();
			myAtmModelGroup.getDataMapper().createObjectId(vNew);
			myAtmModelGroup.getDataMapper().createObjectId(vOriginal);
			objects.add(vNew);
			operations.addAll(getOfflineOperations(vNew.getObjectId(), objects, 2));
			return operations;
		} else if (vOriginal.hasAalProfile() && !vNew.hasAalProfile()) {
			List<ModelObject> objects = new ArrayList<ModelObject>();
			objects.add(vNew);
			operations.addAll(getOfflineOperations(vNew.getObjectId(), objects, 4));
			return operations;
		} else if (vOriginal.getVci() != vNew.getVci()) {
			return getDeleteCreateOfflineOperations(vOriginal, vNew);
		}
		return operations;
	}

	private List<ModelOperationImpl> getOnlineModifyOperations(VirtualChannelImpl vOriginal, VirtualChannelImpl vNew) {
		List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>();
		
		/*
		 * The VCI can be changed only by deleting VC and creating new.
		 */
		if (vOriginal.getVci() != vNew.getVci() ||
				!Objects.equals(vOriginal.getAalProfile(), vNew.getAalProfile())) {
			return getDeleteCreateOperations(vOriginal, vNew);
		}
		return operations;
	}
	
    private List<ModelOperationImpl> getCreateOperations(AaTerminationImpl termination) {
        List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>(2);
        try {
            @SuppressWarnings("unchecked")
            List<RAMLManagedObject> objects = (List<RAMLManagedObject>) myAtmModelGroup.getDataMapper().map(termination);
            RAMLManagedObject obj = objects.get(0);
            operations.add(new RamlOperation(myAtmModelGroup, obj.getDistName(), ModelOperationImpl.OPER_TYPE_CREATE, obj,
                        CREATE_AATERMIANTION_DESCRIPTOR_DESCRIPTION, OperationExecutionOrder.ANBA_CREATE));
        } catch (PException e) {
            myLogger.error("ArielAtmModelOpFactoryImpl.getCreateOperations() failed", e);
        }
        
        return operations;
    }

    private List<ModelOperationImpl> getRamlDeleteOperations(AaTerminationImpl termination) {
        List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>(4);
        
        // Only the primary id is deleted, with the class and execution order derived from it. The
        // termination's VC is not touched here.
        String distName = RamlUtilities.convertLMOIDtoDistName((String) termination.getPrimaryObjectId());
        String mClass = RamlUtilities.getTypeFromLocalMoid((String) termination.getPrimaryObjectId());

        RAMLManagedObject obj = new RAMLManagedObject(distName, mClass,
                "delete", null);
        obj.setVersion(myAtmModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
        operations.add(new RamlOperation(myAtmModelGroup, obj.getDistName(), ModelOperationImpl.OPER_TYPE_DELETE, obj,
                DELETE_AA_TERMINATION_DESCRIPTION, 
                OperationExecutionOrder.get(mClass, "delete")));
        return operations;
    }

    private List<ModelOperationImpl> getCreateOperations(IuPsIurTerminationImpl termination) {
        List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>(2);
        try {
            @SuppressWarnings("unchecked")
            List<RAMLManagedObject> objects = (List<RAMLManagedObject>) myAtmModelGroup.getDataMapper().map(termination);
            RAMLManagedObject obj = objects.get(0);
            operations.add(new RamlOperation(myAtmModelGroup, obj.getDistName(), ModelOperationImpl.OPER_TYPE_CREATE, obj,
                        CREATE_IUPSIURTERMIANTION_DESCRIPTOR_DESCRIPTION, OperationExecutionOrder.ANBA_CREATE));
        } catch (PException e) {
            myLogger.error("ArielAtmModelOpFactoryImpl.getCreateOperations() failed", e);
        }
        
        return operations;
    }
    
    private List<ModelOperationImpl> getRamlDeleteOperations(IuPsIurTerminationImpl termination) {
        List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>(4);
        
        String distName = RamlUtilities.convertLMOIDtoDistName((String) termination.getPrimaryObjectId());
        // As with Aa terminations, only the primary id is deleted. The VC stays in place.
        String mClass = RamlUtilities.getTypeFromLocalMoid((String) termination.getPrimaryObjectId());

        RAMLManagedObject obj = new RAMLManagedObject(distName, mClass,
                "delete", null);
        obj.setVersion(myAtmModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
        operations.add(new RamlOperation(myAtmModelGroup, obj.getDistName(), ModelOperationImpl.OPER_TYPE_DELETE, obj,
                DELETE_IUPSIUR_TERMINATION_DESCRIPTION, 
                OperationExecutionOrder.get(mClass, "delete")));
        return operations;
    }
    
    private List<ModelOperationImpl> getCreateOperations(IubTerminationImpl termination) {
        List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>(2);
        try {
            @SuppressWarnings("unchecked")
            List<RAMLManagedObject> objects = (List<RAMLManagedObject>) myAtmModelGroup.getDataMapper().map(termination);
            String mClass;
            RAMLManagedObject obj = objects.get(0);
            // The class, and so the create order, is read from the primary id after map(), which
            // runs first.
            mClass = RamlUtilities.getTypeFromLocalMoid((String) termination.getPrimaryObjectId());
            operations.add(new RamlOperation(myAtmModelGroup, obj.getDistName(), ModelOperationImpl.OPER_TYPE_CREATE, obj,
                        CREATE_IUBTERMIANTION_DESCRIPTOR_DESCRIPTION, 
                        OperationExecutionOrder.get(mClass, "create")));
        } catch (PException e) {
            myLogger.error("ArielAtmModelOpFactoryImpl.getCreateOperations() failed", e);
        }
        
        return operations;
    }

    private List<ModelOperationImpl> getRamlDeleteOperations(IubTerminationImpl termination, boolean checkParentVp) {
        List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>(4);
        
        String distName = RamlUtilities.convertLMOIDtoDistName((String) termination.getPrimaryObjectId());
        String mClass = RamlUtilities.getTypeFromLocalMoid((String) termination.getPrimaryObjectId());

        RAMLManagedObject obj = new RAMLManagedObject(distName, mClass,
                "delete", null);
        obj.setVersion(myAtmModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
        operations.add(new RamlOperation(myAtmModelGroup, obj.getDistName(), ModelOperationImpl.OPER_TYPE_DELETE, obj,
                DELETE_IUBTERMINATION_DESCRIPTION, 
                OperationExecutionOrder.get(mClass, "delete")));
        
        // The termination's delete comes before its VC's, and the VC delete forwards
        // checkParentVp, so the parent VP can follow last.
        if (null != (VirtualChannelImpl) termination.getVirtualChannel()) {
        	operations.addAll(getRamlDeleteOperations((VirtualChannelImpl) termination.getVirtualChannel(), checkParentVp));
        }
        return operations;
    }
    
    private List<ModelOperationImpl> getModifyOperations(IubTerminationImpl orig, IubTerminationImpl updated) {

        List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>(1);
        List<RAMLManagedObject> objects;
        // The class is taken from the original's primary id and picks the "update" execution
        // order.
        String mClass = RamlUtilities.getTypeFromLocalMoid((String) orig.getPrimaryObjectId());

        try {
            @SuppressWarnings("unchecked")
            List<RAMLManagedObject> tempObjects =
                    (List<RAMLManagedObject>) myAtmModelGroup.getDataMapper().map(orig, updated);
            objects = tempObjects;
        } catch (PException e) {
            myLogger.error("ArielAtmModelOpFactoryImpl.getModifyOperations() failed", e);
            return operations;
        }

        RAMLManagedObject obj = objects.get(0);
        operations.add(new RamlOperation(myAtmModelGroup, obj.getDistName(), ModelOperationImpl.OPER_TYPE_MODIFY, obj, SET_IUBTERMINATION_CONFIG_DESCRIPTION, 
        		OperationExecutionOrder.get(mClass, "update")));

        return operations;
    }

    private List<ModelOperationImpl> getModifyOperations(AtmNeImpl orig, AtmNeImpl updated) {

        List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>(2);
        List<RAMLManagedObject> objects;

        try {
            @SuppressWarnings("unchecked")
            List<RAMLManagedObject> tempObjects =
                    (List<RAMLManagedObject>) myAtmModelGroup.getDataMapper().map(orig, updated);
            objects = tempObjects;
        } catch (PException e) {
            myLogger.error("ArielAtmModelOpFactoryImpl.getModifyOperations() failed", e);
            return operations;
        }

        RAMLManagedObject obj = objects.get(0);
        operations.add(new RamlOperation(myAtmModelGroup, obj.getDistName(), ModelOperationImpl.OPER_TYPE_MODIFY, obj,
        		getLocalizedString(SET_ATMNE_CONFIG_DESCRIPTION, orig.getObjectId()), 
        		OperationExecutionOrder.CCFA_MODIFY));

        return operations;
    }

	/**
	 * This method handles the offline VCI change. The VC must be recreated since the
	 * VCI is part of its key.
	 * The order is:
	 * 1. remove old termination
	 * 2. remove old VC 
	 * 3. create new VC
	 * 4. create new terminations
	 * @param orig
	 * @param updated
	 * @return operations
	 */
	private List<ModelOperationImpl> getDeleteCreateOfflineOperations(
			VirtualChannelImpl orig, VirtualChannelImpl updated) {
		List<ModelObject> objects = new ArrayList<ModelObject>();
		List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>();
		
		// The first operation, type 4, carries the old termination's deleted copy, if any, ahead
		// of the old VC's deleted copy.
		if (orig.getIubTermination() != null) {
			IubTerminationImpl termination = (IubTerminationImpl) orig.getIubTermination().getCopy();
			termination.delete();
			objects.add(termination);
		} else if (orig.getIuPsIurTermination() != null) {
            IuPsIurTerminationImpl termination = (IuPsIurTerminationImpl) orig.getIuPsIurTermination().getCopy();
            termination.delete();
            objects.add(termination);
        } else if (orig.getAaTermination() != null) {
            AaTerminationImpl termination = (AaTerminationImpl) orig.getAaTermination().getCopy();
            termination.delete();
            objects.add(termination);
        }
		
		VirtualChannelImpl expdObject = (VirtualChannelImpl) orig.getCopy();
		expdObject.delete();
		objects.add(expdObject);
		objects.add(expdObject);
		operations.addAll(getOfflineOperations(expdObject.getObjectId(), objects, 4));

		objects = new ArrayList<ModelObject>();
		// Clearing the id lets the data mapper assign a fresh one for the new VCI before the copy
		// is taken.
		updated.setObjectId(null);
		myAtmModelGroup.getDataMapper().createObjectId(updated);
		objects.add(updated.getCopy());
		/**
		 * create child terminations at the end so that they refer to new VC
		 */
		if (updated.getIubTermination() != null) {
			IubTerminationImpl termination = (IubTerminationImpl) updated.getIubTermination().getCopy();
			// New terminations point at the updated VC rather than its copy. Their ids are created
			// after the VC's, and the flag is set so later termination modifications in this save
			// are skipped.
			termination.setVirtualChannelImpl(updated);
    		myAtmModelGroup.getDataMapper().createObjectId(termination);
			objects.add(termination);
        	myNewVcTerminationCreated = true;
		}
       if (updated.getIuPsIurTermination() != null) {
           IuPsIurTerminationImpl termination = (IuPsIurTerminationImpl) updated.getIuPsIurTermination().getCopy();
           termination.setVirtualChannelImpl(updated);
           myAtmModelGroup.getDataMapper().createObjectId(termination);
           objects.add(termination);
           myNewVcTerminationCreated = true;
       }
	   if (updated.getAaTermination() != null) {
            AaTerminationImpl termination = (AaTerminationImpl) updated.getAaTermination().getCopy();
            termination.setVirtualChannelImpl(updated);
            myAtmModelGroup.getDataMapper().createObjectId(termination);
            objects.add(termination);
            myNewVcTerminationCreated = true;
        }
		// The second operation, type 2, creates the new VC and its terminations under the VC's new
		// id, after the delete operation.
		operations.addAll(getOfflineOperations(updated.getObjectId(), objects, 2));
		
		return operations;
	}
    
}
