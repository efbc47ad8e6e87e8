/*
 * Builds the operations that create, delete, modify, refresh and clean up pseudowire model
 * objects. In offline state it wraps objects in a single synchronous offline operation; online it
 * builds RAML operations from the managed objects the data mapper produces. Every method reads the
 * model group set by setModelGroup, so that call must come first. Online tunnel creation and
 * deletion also take ATM interface operations from the ATM model group's factory, and MPLS
 * creation and deletion also rewrite the parent tunnel's attached pseudowire list. Operation
 * responses are handed back to the data mapper.
 */
package com.nokia.em.bts.trs.model.pw.xoh;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.model.CleanupModelOperationFactory;
import com.nokia.em.bts.trs.model.ModelDataMapper;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ModelOperationFactory;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.ModelOperationResponseHandler;
import com.nokia.em.bts.trs.model.OperationExecutionOrder;
import com.nokia.em.bts.trs.model.SynchronousOfflineOperation;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.AtmModelGroupImpl;
import com.nokia.em.bts.trs.model.atm.AtmModelOperationFactory;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.bts.trs.model.atm.xoh.AtmModelXohOpFactoryImpl;
import com.nokia.em.bts.trs.model.pw.Pseudowire;
import com.nokia.em.bts.trs.model.pw.PseudowireImpl;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroupImpl;
import com.nokia.em.bts.trs.model.pw.PseudowireMplsImpl;
import com.nokia.em.bts.trs.model.pw.PseudowireNeImpl;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnelImpl;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnelIpImpl;
import com.nokia.em.bts.trs.model.xoh.RamlDefinitions;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.bts.trs.model.xoh.RamlUtilities;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class PseudowireModelXohOpFactoryImpl 
	implements ModelOperationFactory, ModelOperationResponseHandler, CleanupModelOperationFactory
{
	public static final String READ_PW_CONFIG_DESCRIPTION = "PwModel.ReadPwConfig_Text";
	public static final String CREATE_PW_TUNNEL_IP_DESCRIPTION = "PwModel.CreatePseudowireTunnelIp_Text";
	public static final String CREATE_PW_MPLS_DESCRIPTION = "PwModel.CreatePseudowireMpls_Text";
	public static final String DELETE_PSEUDOWIRE_MPLS = "PwModel.DeletePseudowireMpls_Text";
	public static final String DELETE_PSEUDOWIRE_TUNNEL = "PwModel.DeletePseudowireTunnelIp_Text";
	public static final String SET_PWNE_CONFIG_DESCRIPTION = "PwModel.SetPseudowireNeParameter_Text";
	public static final String SET_PWTUNNELIP_CONFIG_DESCRIPTION = "PwModel.SetPseudowireTunnelIpParameter_Text";
	public static final String SET_PWMPLS_CONFIG_DESCRIPTION = "PwModel.SetPseudowireMplsParameter_Text";
	public static final String CHECK_PW_TUNNEL_CONNECTIVITY_DESCRIPTION = "PwModel.CheckTunnelConnectivity_Text";
	
	/**
	 * Set only through setModelGroup, whose cast throws ClassCastException unless the group is a
	 * PseudowireModelGroupImpl.
	 */
	private PseudowireModelGroupImpl myModelGroup;

	public void setModelGroup(ModelGroupImpl modelGroup) {
		myModelGroup = (PseudowireModelGroupImpl)modelGroup;
	}
	
	public void saveChangesBeginNotify(List<ModelOperationImpl> operations) {
	}
	
	public void saveChangesEndNotify(List<ModelOperationImpl> operations) {
	}
	
	/**
	 * Offline, any object type gets one offline create operation, and a tunnel IP may be preceded
	 * by an ATM interface create. Online, only tunnel IP and MPLS objects produce operations.
	 */
	public Collection<ModelOperationImpl> getCreateOperations(ModelObjectImpl object) {

		Collection<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>(); 
		
		if (myModelGroup.getModelRootImpl().isOfflineState()) {
			List<ModelObject> objects = new ArrayList<ModelObject>(1);
			// The id is assigned before the copy is taken, so the copy handed to the offline
			// operation carries it.
			myModelGroup.getDataMapper().createObjectId(object);
			objects.add(object.getCopy());
			
			if (object instanceof PseudowireTunnelIpImpl) {			
				// Added before the offline create, so in the returned collection the ATM interface
				// operations come first.
				operations.addAll(createAtmInterface((PseudowireTunnelIpImpl)object));
			}				
			operations.addAll(getOfflineOperations(objects, ModelOperationImpl.OPER_TYPE_CREATE));			
			return operations;
			
		} else {
			if (object instanceof PseudowireTunnelIpImpl) {
				return getOnlineCreateOperation((PseudowireTunnelIpImpl)object);
			} else if (object instanceof PseudowireMplsImpl) {
				return getOnlineCreateOperation((PseudowireMplsImpl)object);
			}
		}

		// Reached only online, for object types other than tunnel IP and MPLS, which get an empty
		// list.
		return new ArrayList<ModelOperationImpl>(0);
	}

	
	public Collection<ModelOperationImpl> getDeleteOperations(ModelObjectImpl object) {

		Collection<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>(1);

		if (myModelGroup.getModelRootImpl().isOfflineState()) {
			List<ModelObject> objects = new ArrayList<ModelObject>(1);
			// Only the copy is marked deleted; the object held by the model is left untouched.
			ModelObject clone = object.getCopy();
			clone.delete();
			objects.add(clone);
			operations.addAll(getOfflineOperations(objects, ModelOperationImpl.OPER_TYPE_DELETE));
		} else {
			if (object instanceof PseudowireTunnelIpImpl) {
				operations.addAll(getOnlineDeleteOperations((PseudowireTunnelIpImpl)object));
			} else if (object instanceof PseudowireMplsImpl) {
				operations.addAll(getOnlineDeleteOperations((PseudowireMplsImpl)object));
			} 
		}
		
		return operations;
	}

	
	/**
	 * Virtual channel ids are rebuilt in both states before any operation is built. Unlike create
	 * and delete, the offline path passes newObject itself rather than a copy.
	 */
	public Collection<ModelOperationImpl> getModifyOperations(ModelObjectImpl oldObject, ModelObjectImpl newObject) {
		
		Collection<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>(1);
		
		if (oldObject instanceof PseudowireImpl) {
			List<VirtualChannel> vcs = ((PseudowireImpl)newObject).getVirtualChannels();
			createObjectIdsForAttachedVcs(vcs);
		} 	
		
		boolean online = !myModelGroup.getModelRootImpl().isOfflineState();
			
		if (online) {			
			if (oldObject instanceof PseudowireNeImpl) {
				operations.addAll(getOnlineModifyOperations((PseudowireNeImpl)oldObject, (PseudowireNeImpl)newObject));
			} else if (oldObject instanceof PseudowireTunnelIpImpl) {
				operations.addAll(getOnlineModifyOperations((PseudowireTunnelIpImpl)oldObject, (PseudowireTunnelIpImpl)newObject));
			} else if (oldObject instanceof PseudowireMplsImpl) {
				operations.addAll(getOnlineModifyOperations((PseudowireMplsImpl)oldObject, (PseudowireMplsImpl)newObject));
			}
		} else {			
			List<ModelObject> objects = new ArrayList<ModelObject>(1);
			objects.add(newObject);
			operations.addAll(getOfflineOperations(objects, ModelOperationImpl.OPER_TYPE_MODIFY));				
		}
		
		return operations;
	}

	
	public ModelOperationImpl getRefreshOperation(Object object) {
		
		// Outside the WN product no query is made: the group is marked complete and null is
		// returned.
		if (!myModelGroup.getModelRootImpl().isWnProduct()) {
			myModelGroup.setComplete(true);
			return null;
		}
		
		// A tunnel's refresh is its connectivity check (PseudowireTunnelImpl.checkTunnelConnectivity): a
		// query of the tunnel's object; a check of the same tunnel already running is handed back.
		if (object instanceof PseudowireTunnelImpl) {
			ModelOperationImpl ongoingCheck = myModelGroup.getModelRootImpl().findOngoingOperation(
					CheckTunnelConnectivityXohOperation.class);
			// The check operation is created with this dist name as its object id, which is what
			// the comparison below matches on.
			String tunnelId = (String)((PseudowireTunnelImpl)object).getObjectId();
			String distName = RamlUtilities.convertLMOIDtoDistName(tunnelId);
			if (null != ongoingCheck && distName.equals(ongoingCheck.getObjectId())) {
				return ongoingCheck;
			}
			RAMLManagedObject tunnelMo = new RAMLManagedObject(distName, RamlUtilities.getTypeFromLocalMoid(tunnelId), "query", null);
			// The managed object version comes from the "RamlMoVersion" setting, or an empty
			// string when it is not set.
			tunnelMo.setVersion(myModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
			return new CheckTunnelConnectivityXohOperation(myModelGroup, distName, 1,
					tunnelMo, CHECK_PW_TUNNEL_CONNECTIVITY_DESCRIPTION);
		}
		
		// Reusing a running refresh means repeated calls share one configuration query instead of
		// starting another.
		ModelOperationImpl ongoingOperation = getOngoingRefreshOperation();
		if (null != ongoingOperation) {
			return ongoingOperation;
		}
		
		// Query the pseudowire configuration
   		RAMLManagedObject mo = new RAMLManagedObject("FTM-1", "FTM", "query", null);    
		mo.setVersion(myModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
		// The FTM query carries the ATM-over-Ethernet function scope value in its funcScope
		// attribute.
		String funcScope = RamlDefinitions.FuncScope.ATM_OVER_ETHERNET.Value();
		mo.setAttribute("funcScope", funcScope);	 
		return new RefreshPseudowireRamlOperation(myModelGroup, mo.getDistName(), ModelOperationImpl.OPER_TYPE_READ,
				mo, READ_PW_CONFIG_DESCRIPTION);
	}

	
	/**
	 * The lookup is by class only, so any running pseudowire refresh is returned, whatever object
	 * it was started for.
	 */
	public ModelOperationImpl getOngoingRefreshOperation() {		
		return myModelGroup.getModelRootImpl().findOngoingOperation(
				RefreshPseudowireRamlOperation.class);
	}

	
	public Collection<? extends ModelOperationImpl> getCleanupOperations() {
		
		Collection<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>();
		// Hanging objects come from the data mapper, which must be a PseudowireModelXohDataMapper
		// or the cast fails.
		Collection<ModelObjectImpl> hangings =  ((PseudowireModelXohDataMapper)myModelGroup.getDataMapper()).getHangingObjects();
		boolean isConnected = myModelGroup.getModelRootImpl().isConnectedState();
		
		boolean deleteOk;
		for (ModelObjectImpl object : hangings) {
			// When connected, an MPLS object goes straight to the online delete, which detaches it
			// from its tunnel first. Every other case goes through getDeleteOperations, which
			// chooses by offline state instead of connected state.
			deleteOk = isConnected && object instanceof PseudowireMplsImpl;
			if (deleteOk) {
				operations.addAll(getOnlineDeleteOperations((PseudowireMplsImpl)object));
			} else {
				operations.addAll(getDeleteOperations(object));
			}
		}		
		
		return operations;
	}
	
	
	public void processOperationResponse(ModelOperationImpl operation) throws PException {
		ModelDataMapper dataMapper = myModelGroup.getDataMapper();
		// With no data mapper the response is dropped without error.
		if (null != dataMapper) {			
			dataMapper.map(operation);
		}
	}
	
	/**
	 * Each VC's current id is set to null before the ATM group's data mapper creates a new one, so
	 * no VC keeps its previous id.
	 */
	private void createObjectIdsForAttachedVcs(List<VirtualChannel> vcs) {
		
		ModelDataMapper dataMapper = ((AtmModelGroupImpl)myModelGroup.getModelRootImpl()
				.getModelGroup(AtmModelGroup.class)).getDataMapper();
		VirtualChannel vc;
		for (int i = 0; i < vcs.size(); i++) {
			vc = vcs.get(i);
			((ModelObjectImpl)vc).setObjectId(null);
			dataMapper.createObjectId((ModelObjectImpl)vc);
		}
	}
	
	
	private List<ModelOperationImpl> createAtmInterface(PseudowireTunnelIpImpl tunnelIp) {

		List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>(1);
		AtmModelGroupImpl atmModelGroup = (AtmModelGroupImpl) myModelGroup.getModelRoot().getModelGroup(AtmModelGroup.class);
		// An ATM interface is requested only when the ATM group finds none for this tunnel;
		// otherwise the list stays empty.
		boolean createAtmInterface = null == atmModelGroup.findAtmInterface(tunnelIp);
		if (createAtmInterface) {
			operations.addAll(((AtmModelOperationFactory) atmModelGroup.getOperationFactory()).getAtmIfCreateOperation(tunnelIp));
		}
		return operations;
	}
	
	
	/**
	 * The mapper's first managed object becomes the tunnel create with PWTIP_CREATE order. After
	 * it come any ATM interface create operations, and then the access profile setting when there
	 * is an ATM interface operation.
	 */
	private List<ModelOperationImpl> getOnlineCreateOperation(PseudowireTunnelIpImpl tunnelIp) {
			
		List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>();
		
		try {
			List<?> dataHolders = (List<?>) myModelGroup.getDataMapper().map(tunnelIp);
			
			if (!dataHolders.isEmpty()) {
				
				RAMLManagedObject mo = (RAMLManagedObject)dataHolders.get(0); 
				operations.add(new RamlOperation(myModelGroup, mo.getDistName(), ModelOperationImpl.OPER_TYPE_CREATE,
						mo, CREATE_PW_TUNNEL_IP_DESCRIPTION, OperationExecutionOrder.PWTIP_CREATE));
			}
		} catch (PException e) {
			// A mapping failure is logged, and the method still goes on to add any ATM interface
			// operations.
			Logger.getLogger(getClass()).error("PseudowireModelXohOpFactoryImpl.getOnlineCreateOperation() failed", e);
		}
				
		operations.addAll(createAtmInterface(tunnelIp));
				
		// the ATM interface creation operation follows the tunnel creation
		if (operations.size() > 1) {
			operations.addAll(getAccessProfileSetOperation((String)operations.get(1).getObjectId(), tunnelIp));
		}
					
		return operations;
	}

	private List<ModelOperationImpl> getAccessProfileSetOperation(String atmIfId, PseudowireTunnelIpImpl tunnelIp) {
	
		AtmModelGroupImpl atmModelGroup = (AtmModelGroupImpl) myModelGroup.getModelRoot().getModelGroup(AtmModelGroup.class);
		AtmModelOperationFactory atmOperationFactory = (AtmModelOperationFactory) atmModelGroup.getOperationFactory();  
		// The ATM factory receives the tunnel's ATM capacity together with the ATM interface id.
		return atmOperationFactory.getAccessProfileSetOperation(atmIfId, tunnelIp.getAtmCapacity());
	}	
	
	/**
	 * Returns the MPLS create with PWMP_CREATE order, followed by an update of the parent PWTIP
	 * that writes the full attachedPWList: the tunnel's current pseudowires plus the new one.
	 */
	private List<ModelOperationImpl> getOnlineCreateOperation(PseudowireMplsImpl mpls) {
		
		List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>();
		
		try {
			List<?> dataHolders = (List<?>) myModelGroup.getDataMapper().map(mpls);
			
			if (!dataHolders.isEmpty()) {
				
				// create Mpls
				RAMLManagedObject mo = (RAMLManagedObject)dataHolders.get(0); 
				operations.add(new RamlOperation(myModelGroup, mo.getDistName(), ModelOperationImpl.OPER_TYPE_CREATE,
						mo, CREATE_PW_MPLS_DESCRIPTION, OperationExecutionOrder.PWMP_CREATE));
				
				// attach Mpls to Tunnel
				PseudowireTunnelIpImpl parent = (PseudowireTunnelIpImpl)myModelGroup.getModelRootImpl()
					.getObject(mpls.getPwTunnel().getObjectId());
				String distName = RamlUtilities.convertLMOIDtoDistName(
						parent.getObjectId().toString()); 
		 		RAMLManagedObject tunnelMo = new RAMLManagedObject(distName, 
		 				"PWTIP", "update", null);    
		 		tunnelMo.setVersion(myModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
		 		RAMLParameterList list = new RAMLParameterList();
		 		list.setName("attachedPWList");
		 		tunnelMo.addList(list);
		 		RAMLParameter p = null;
		 		String pwId;
		 		
		 		Collection<Pseudowire> children = parent.getPseudowires();
		 		// attach current children
		 		for (Pseudowire child : children) {
		 			pwId = (String)((PseudowireImpl)child).getPrimaryObjectId();
					// Each list entry has an empty name and carries as its value the id part of
					// the pseudowire's local MOID.
					p = new RAMLParameter("", RamlUtilities.getIdFromLocalMOID(pwId));
		 			list.add(p);
		 		}
	   		
		 		// attach new child
		 		pwId = (String)mpls.getPrimaryObjectId();
				// Prevents a duplicate entry: for children 1 and 2, a new pseudowire 3 yields [1,
				// 2, 3], and the list is the same if 3 is already a child.
				if (null == parent.findPseudowire(pwId)) {						
					p = new RAMLParameter("", RamlUtilities.getIdFromLocalMOID(pwId));
						list.add(p);
				}
				
				operations.add(new RamlOperation(myModelGroup, tunnelMo.getDistName(), ModelOperationImpl.OPER_TYPE_MODIFY,
						tunnelMo, SET_PWTUNNELIP_CONFIG_DESCRIPTION, OperationExecutionOrder.PWTIP_MODIFY));
			}
		} catch (PException e) {
			// Operations added before the failure are still returned.
			Logger.getLogger(getClass()).error("PseudowireModelXohOpFactoryImpl.getOnlineCreateOperation() failed", e);
		}
		
		return operations;
	}
	
	
	private List<ModelOperationImpl> getOnlineDeleteOperations(PseudowireTunnelIpImpl tunnelIp) {

		AtmModelGroupImpl atmModelGroup = (AtmModelGroupImpl) myModelGroup.getModelRoot().getModelGroup(AtmModelGroup.class);
		// The ATM factory is cast to the XOH implementation because the delete call below is used
		// from that class.
		AtmModelXohOpFactoryImpl atmOperationFactory = (AtmModelXohOpFactoryImpl) atmModelGroup.getOperationFactory();  
		
		List <ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>(1);
		
   		String distName = RamlUtilities.convertLMOIDtoDistName(
   				(String)tunnelIp.getObjectId());
   		String moClass = RamlUtilities.getTypeFromLocalMoid((String)tunnelIp.getObjectId());
		// Dist name and class both come from the tunnel's local MOID, so the delete targets the
		// same object the model holds.
		RAMLManagedObject mo = new RAMLManagedObject(distName, moClass, "delete", null);    
		mo.setVersion(myModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
		
		operations.add(new RamlOperation(myModelGroup, mo.getDistName(), ModelOperationImpl.OPER_TYPE_DELETE,
				mo, DELETE_PSEUDOWIRE_TUNNEL, OperationExecutionOrder.PWTIP_DELETE));

		boolean autoDelete = true;
		// The ATM interface delete operations follow the tunnel delete in the returned list.
		operations.addAll(atmOperationFactory.getAtmIfDeleteOperation(tunnelIp, autoDelete));
		
		return operations;
	}
	
	
	/**
	 * Returns two operations: first the PWTIP update that detaches this MPLS
	 * (PWTIP_MODIFY_DETACH_PWMP order), then the MPLS delete (PWMP_DELETE order).
	 */
	private List<ModelOperationImpl> getOnlineDeleteOperations(PseudowireMplsImpl mpls) {

		List <ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>(1);
		
		// delete Mpls
   		String distName = RamlUtilities.convertLMOIDtoDistName((String)mpls.getObjectId());
   		String moClass = RamlUtilities.getTypeFromLocalMoid((String)mpls.getObjectId());
		RAMLManagedObject mo = new RAMLManagedObject(distName, moClass, "delete", null);    
		mo.setVersion(myModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
		RamlOperation deleteOperation = new RamlOperation(myModelGroup, mo.getDistName(), ModelOperationImpl.OPER_TYPE_DELETE,
				mo, DELETE_PSEUDOWIRE_MPLS, OperationExecutionOrder.PWMP_DELETE);
	   	
		PseudowireTunnelIpImpl parent = (PseudowireTunnelIpImpl)myModelGroup.getModelRootImpl().getObject(mpls.getPwTunnel().getObjectId());

		// detach Mpls from Tunnel
		distName = RamlUtilities.convertLMOIDtoDistName(parent.getObjectId().toString()); 
 		RAMLManagedObject tunnelMo = new RAMLManagedObject(distName, "PWTIP", "update", null);    
 		tunnelMo.setVersion(myModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
 		RAMLParameterList list = new RAMLParameterList();
 		list.setName("attachedPWList");
 		tunnelMo.addList(list);
 		RAMLParameter p = null;
 		String pwId;
 		
 		Collection<Pseudowire> children = parent.getPseudowires();
 		// keep the remaining children attached
 		for (Pseudowire child : children) {
 			pwId = (String)((PseudowireImpl)child).getPrimaryObjectId();
 			// Example: the tunnel has children 1, 2 and 3 and 2 is being deleted, so the list
 			// becomes [1, 3]; if this MPLS was the only child, the list is empty.
 			if (!pwId.equals(mpls.getPrimaryObjectId())) {
				p = new RAMLParameter("", RamlUtilities.getIdFromLocalMOID(pwId));
	 			list.add(p);
 			}
 		}	   		
	 		
		operations.add(new RamlOperation(myModelGroup, tunnelMo.getDistName(), ModelOperationImpl.OPER_TYPE_MODIFY,
				tunnelMo, SET_PWTUNNELIP_CONFIG_DESCRIPTION, OperationExecutionOrder.PWTIP_MODIFY_DETACH_PWMP));		
		operations.add(deleteOperation);

		return operations;
	}		
	
	
	private List<ModelOperationImpl> getOnlineModifyOperations(PseudowireNeImpl oldObject, PseudowireNeImpl newObject) {
		
		List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>();
		
		try {
			List<?> dataHolders = (List<?>) myModelGroup.getDataMapper().map(oldObject, newObject);
			// Unlike the tunnel case, the operation is added even when the managed object has no
			// parameters.
			if (!dataHolders.isEmpty()) {
				
				RAMLManagedObject mo = (RAMLManagedObject)dataHolders.get(0);
				
				operations.add(new RamlOperation(myModelGroup, mo.getDistName(), ModelOperationImpl.OPER_TYPE_MODIFY,
						mo, SET_PWNE_CONFIG_DESCRIPTION, OperationExecutionOrder.PWNE_MODIFY));
			}
		} catch (PException e) {
			Logger.getLogger(getClass()).error("PseudowireModelXohOpFactoryImpl.getOnlineModifyOperations() failed", e);
		}
		
		return operations;
	}
	
	
	private List<ModelOperationImpl> getOnlineModifyOperations(PseudowireTunnelIpImpl oldObject, PseudowireTunnelIpImpl newObject) {
		
		List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>();
		
		try {
			List<?> dataHolders = (List<?>) myModelGroup.getDataMapper().map(oldObject, newObject);
			if (!dataHolders.isEmpty()) {
				
				RAMLManagedObject mo = (RAMLManagedObject)dataHolders.get(0);
				
				// An unchanged tunnel maps to an object with no parameters, and no operation is
				// created for it.
				if (!mo.getParameters().isEmpty()) {
					operations.add(new RamlOperation(myModelGroup, mo.getDistName(), ModelOperationImpl.OPER_TYPE_MODIFY,
							mo, SET_PWTUNNELIP_CONFIG_DESCRIPTION, OperationExecutionOrder.PWTIP_MODIFY));
				}
			}
		} catch (PException e) {
			Logger.getLogger(getClass()).error("PseudowireModelXohOpFactoryImpl.getOnlineModifyOperations() failed", e);
		}
		
		return operations;
	}

	private List<ModelOperationImpl> getOnlineModifyOperations(PseudowireMplsImpl oldMpls, PseudowireMplsImpl newMpls) {
		
		List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>();
		
		try {
			// changed labels require the Mpls to be recreated
			if ((oldMpls.getLabelDl() != newMpls.getLabelDl()) ||  oldMpls.getLabelUl() != newMpls.getLabelUl()) {
				operations.addAll(getOnlineDeleteOperations(oldMpls));
				operations.addAll(getOnlineCreateOperation(newMpls));
			} else {
				List<?> dataHolders = (List<?>) myModelGroup.getDataMapper().map(oldMpls, newMpls);
				if (!dataHolders.isEmpty()) {
					
					OperationExecutionOrder execOrder = OperationExecutionOrder.PWMP_MODIFY;
					
					// Fewer VCs choose the detach order. Example: 3 old VCs and 2 new gives
					// PWMP_MODIFY_DETACH_VC, while 2 old and 3 new, or the same count with
					// different VCs, keeps PWMP_MODIFY.
					if (!oldMpls.getVirtualChannels().equals(newMpls.getVirtualChannels())) {
						if (newMpls.getVirtualChannels().size() < oldMpls.getVirtualChannels().size()) {
							execOrder = OperationExecutionOrder.PWMP_MODIFY_DETACH_VC;
						}
					}
					
					RAMLManagedObject mo = (RAMLManagedObject)dataHolders.get(0);
					
					operations.add(new RamlOperation(myModelGroup, mo.getDistName(), ModelOperationImpl.OPER_TYPE_MODIFY,
							mo, SET_PWMPLS_CONFIG_DESCRIPTION, execOrder));				
				}
			}
		} catch (PException e) {
			Logger.getLogger(getClass()).error("PseudowireModelXohOpFactoryImpl.getOnlineModifyOperations() failed", e);
		}
		
		return operations;
	}
	
	/**
	 * All given objects share one SynchronousOfflineOperation, so the returned list always holds
	 * exactly one operation.
	 */
	private List<ModelOperationImpl> getOfflineOperations(Collection<ModelObject> object, int operationType) {
		
		List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>(1);
		operations.add(new SynchronousOfflineOperation(myModelGroup, operationType, object));	
		return operations;
	}
}
