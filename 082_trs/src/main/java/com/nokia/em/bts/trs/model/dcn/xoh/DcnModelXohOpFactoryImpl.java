/*
 * Turns edits in the DCN model into RAML operations, and also builds refresh reads and
 * connectivity checks for the same model group. When the root is online, most object types are
 * mapped straight away through the group's data mapper into RamlOperation instances, each tagged
 * with an OperationExecutionOrder. IP info and RM rule edits are not mapped at once: they collect
 * in instance lists between saveChangesBeginNotify and saveChangesEndNotify. At the end of the
 * batch they are merged into one rule-set modify and one IPNO modify, and routing and FTM refresh
 * reads are appended. When the root is offline, copies of the edited objects are wrapped in
 * SynchronousOfflineOperation instances addressed to the IP NE object. Operation responses go back
 * through the same data mapper.
 */
package com.nokia.em.bts.trs.model.dcn.xoh;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.model.ModelDataMapper;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.ModelOperationResponseHandler;
import com.nokia.em.bts.trs.model.OperationExecutionOrder;
import com.nokia.em.bts.trs.model.SynchronousOfflineOperation;
import com.nokia.em.bts.trs.model.dcn.AtmDcnIfaceImpl;
import com.nokia.em.bts.trs.model.dcn.BfdImpl;
import com.nokia.em.bts.trs.model.dcn.CheckConnectivityOperation;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroupImpl;
import com.nokia.em.bts.trs.model.dcn.DcnModelOperationFactory;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIfaceImpl;
import com.nokia.em.bts.trs.model.dcn.EthernetQualityOfServiceMapImpl;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.dcn.IpInfoImpl;
import com.nokia.em.bts.trs.model.dcn.IpNeImpl;
import com.nokia.em.bts.trs.model.dcn.IpOverPppIfaceImpl;
import com.nokia.em.bts.trs.model.dcn.QualityOfService;
import com.nokia.em.bts.trs.model.dcn.QualityOfServiceImpl;
import com.nokia.em.bts.trs.model.dcn.RmRuleImpl;
import com.nokia.em.bts.trs.model.dcn.RmRuleSetImpl;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacket;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacketImpl;
import com.nokia.em.bts.trs.model.dcn.VlanInterfaceImpl;
import com.nokia.em.bts.trs.model.dcn.VlanMap;
import com.nokia.em.bts.trs.model.dcn.VlanMapImpl;
import com.nokia.em.bts.trs.model.iprouting.BtsIpRoutingModelGroup;
import com.nokia.em.bts.trs.model.iprouting.IpRoutingModelGroup;
import com.nokia.em.bts.trs.model.iprouting.IpRoutingModelGroupImpl;
import com.nokia.em.bts.trs.model.xoh.RamlDefinitions;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.bts.trs.model.xoh.RamlUtilities;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Acts both as the operation factory and as the response handler for the DCN group. setModelGroup
 * must run before any other method, because every method reaches the model root, the data mapper
 * or the settings through myDcnModelGroup.
 */
public class DcnModelXohOpFactoryImpl implements DcnModelOperationFactory, ModelOperationResponseHandler {
   
    /**
     * These constants are resource-bundle keys. Some are resolved through getLocalizedString or
     * the bundle, and others are handed to the operation as the key string itself.
     */
    private static final String CREATE_ATM_DCN_INTERFACE_DESCRIPTION = "DcnModel.CreateAtmDcnIface_Text";    
	/**
	 * Formatted by createCheckConnectivityOperation, with the destination address as the only
	 * MessageFormat argument.
	 */
	public static final String CHECK_IP_CONNECTIVITY_DESCRIPTION = "DcnModel.CheckIpConnectivity_Text";
	private static final String SET_QOS_CONFIG_DESCRIPTION = "DcnModel.SetQualityOfService_Text";
	private static final String READ_IP_CONFIG_DESCRIPTION = "DcnModel.ReadIpConfig_Text";
	private static final String READ_TOP_CONFIG_DESCRIPTION = "DcnModel.ReadTopConfig_Text";
	private static final String SET_BFD_CONFIG_DESCRIPTION = "DcnModel.SetBfd_Text";
	private static final String SET_TOP_CONFIG_DESCRIPTION = "DcnModel.SetTimingOverPacket_Text";
	private static final String SET_TMPAR_CONFIG_DESCRIPTION = "DcnModel.SetTmpar_Text";
	private static final String SET_IPNE_CONFIG_DESCRIPTION = "DcnModel.SetIpNe_Text";
	private static final String SET_ETHERNET_DCN_INTERFACE_CONFIG_DESCRIPTION = "DcnModel.SetEthernetIfaceParameter_Text";
	private static final String DELETE_ATM_DCN_INTERFACE_DESCRIPTION = "DcnModel.DeleteAtmDcnInterface_Text";
	private static final String MODIFY_VLAN_MAP_DESCRIPTION = "DcnModel.ModifyVlanMap_Text";
	private static final String DELETE_VLAN_INTERFACE_DESCRIPTION = "DcnModel.DeleteVlanInterface_Text";
	private static final String CREATE_VLAN_INTERFACE_DESCRIPTION = "DcnModel.CreateVlanInterface_Text";
	private static final String MODIFY_VLAN_INTERFACE_DESCRIPTION = "DcnModel.ModifyVlanInterface_Text";
	private static final String SET_ETHERNET_QOS_MAP_CONFIG_DESCRIPTION = "DcnModel.SetEthernetQoS_Text";
	private static final String SET_IP_OVER_PPP_INTERFACE_CONFIG_DESCRIPTION = "DcnModel.SetIpOverPppParameter_Text";
	
	/**
	 * Holds the group given to setModelGroup. It supplies the model root (offline state, product
	 * type, settings, ongoing operations) and the data mapper.
	 */
	private DcnModelGroupImpl myDcnModelGroup;
	/**
	 * Holds copies of IP infos that were created, modified or deleted in the current save batch.
	 * The list is cleared at batch start and turned into IPNO parameters at batch end.
	 */
	private List<IpInfo> myChangedIpInfos = new ArrayList<IpInfo>();
	/**
	 * Holds the IPNO RAML object collected for the batch. The IpNe modify path can set it,
	 * mapIpInfoParameters then merges the IP info changes into it, and a non-null value at batch
	 * end yields exactly one IPNO modify.
	 */
	private RAMLManagedObject myChangedIpNe;
	/**
	 * Holds copies of RM rules changed in the batch. Deleted ones are marked deleted, and new ones
	 * still have a null object id.
	 */
	private Collection<RmRuleImpl> myChangedRmRules = new ArrayList<RmRuleImpl>();

	@Override
	public void setModelGroup(ModelGroupImpl aModelGroup) {
		// The cast fails with ClassCastException for any group that is not a DcnModelGroupImpl.
		myDcnModelGroup = (DcnModelGroupImpl) aModelGroup;
	}
	
	@Override
	public void saveChangesBeginNotify(List<ModelOperationImpl> aOperationList) {
		// Resets the per-batch state, so that changes collected in an earlier save do not leak
		// into this one. The get*Operations calls of the batch depend on this running first.
		myChangedIpInfos.clear();
		myChangedRmRules.clear();
		myChangedIpNe = null;
    }
	
	@Override
	public void saveChangesEndNotify(List<ModelOperationImpl> aOperationList) {
		
		// The rule-set modify is appended before the IPNO modify. Their actual execution order
		// comes from the OperationExecutionOrder tags.
		if (!myChangedRmRules.isEmpty()) {
			aOperationList.addAll(getRmRuleModifyOperations(myChangedRmRules));
		}
		
		if (!myChangedIpInfos.isEmpty()) {
			// The mapper receives the collected IP infos together with any IPNO object already set
			// by the IpNe modify path. What it returns replaces the field, so both sources end up
			// in one IPNO object.
			DcnModelXohDataMapper mapper = (DcnModelXohDataMapper)myDcnModelGroup.getDataMapper();
			myChangedIpNe = mapper.mapIpInfoParameters(myChangedIpInfos, myChangedIpNe);
		}
		// now the actual IPNO modify operation can be created
		if (myChangedIpNe != null) {
			aOperationList.add(new RamlOperation(
				myDcnModelGroup, myChangedIpNe.getDistName(),
				ModelOperationImpl.OPER_TYPE_MODIFY, myChangedIpNe, SET_IPNE_CONFIG_DESCRIPTION, OperationExecutionOrder.IPNO_MODIFY));
		}
		
		// Refresh reads are added only to a batch that already holds operations and only while
		// online. An empty or offline save appends nothing further.
		if (!aOperationList.isEmpty() && !myDcnModelGroup.getModelRootImpl().isOfflineState()) {
			// routing refresh is needed if IP info or VLAN, Ethernet or ATM interfaces were changed in this operation batch
			if (isRoutingRefreshNeeded(myChangedIpInfos, aOperationList)) {
				// WN products also get a refresh from the IpRoutingModelGroup, appended before the
				// BTS routing refresh.
				if (myDcnModelGroup.getModelRootImpl().isWnProduct()) {
					IpRoutingModelGroupImpl ipRoutingModel = (IpRoutingModelGroupImpl) 
							myDcnModelGroup.getModelRoot().getModelGroup(IpRoutingModelGroup.class);
					if (ipRoutingModel != null) {
						// A null trigger is passed, so the routing factory's default refresh is
						// requested.
						aOperationList.add(ipRoutingModel.getOperationFactory().getRefreshOperation(null));
					}
				}
				// BTS IP routing refresh is done always
				IpRoutingModelGroupImpl ipRoutingModel = (IpRoutingModelGroupImpl) 
						myDcnModelGroup.getModelRoot().getModelGroup(BtsIpRoutingModelGroup.class);
				if (ipRoutingModel != null) {
					aOperationList.add(ipRoutingModel.getOperationFactory().getRefreshOperation(null));
				}
			}
			
			// refresh switching mode in FTM-1 if switching mode parameter was changed in IPNO
			if (myChangedIpNe != null && myChangedIpNe.getParameter("transportMode") != null) {
				RAMLManagedObject refreshRamlMo = new RAMLManagedObject("FTM-1", "FTM", "query", null);
	            // The RAML MO version comes from the RamlMoVersion setting and defaults to an
	            // empty string. The same lookup is used for every MO this class builds by hand.
	            refreshRamlMo.setVersion(myDcnModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
	            refreshRamlMo.setAttribute("levelScope", RamlDefinitions.LevelScope.WHOLE_SUBTREE.Value());
	            refreshRamlMo.setAttribute("funcScope", RamlDefinitions.FuncScope.IP.Value());
				aOperationList.add(new RamlOperation(
					myDcnModelGroup, refreshRamlMo.getDistName(),
					ModelOperationImpl.OPER_TYPE_READ, refreshRamlMo, READ_IP_CONFIG_DESCRIPTION, OperationExecutionOrder.IPNO_MODIFY));
			}
			
		}
	}
	
	/**
	 * Returns true at the first match. A changed IP info with id TrsIpInfo or BtsSubnetIpInfo
	 * triggers a refresh, and so does any operation whose MO class is IAIF, IEIF or IVIF. For
	 * example, a batch holding only a BFD modify and no such IP infos returns false.
	 */
	private boolean isRoutingRefreshNeeded(List<IpInfo> aChangedIpInfos, List<ModelOperationImpl> aOperationList) {
		// check whether IP info was changed or new IP info was created
		if (aChangedIpInfos != null) {
			for (IpInfo changedIpInfo : aChangedIpInfos) {
				String ipInfoId = changedIpInfo.getId();
				if ("TrsIpInfo".equals(ipInfoId) || "BtsSubnetIpInfo".equals(ipInfoId)) {
					return true;
				}
			}
		}
		// check whether ATM, Ethernet or VLAN interfaces were touched
		for (ModelOperationImpl operation: aOperationList) {
			// Every operation in the list is cast to RamlOperation, so the list must contain only
			// that type when this runs.
			String moClass = ((RamlOperation)operation).getRamlManagedObject().getMOClass();
			if ("IAIF".equals(moClass) || "IEIF".equals(moClass) || "IVIF".equals(moClass)) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public ModelOperationImpl getRefreshOperation(Object aRefreshTriggerObject) {
		// If a refresh group is already running it is returned again instead of starting a second
		// one. This makes concurrent refresh requests share one operation.
		ModelOperationImpl operation = getOngoingRefreshOperation();
		if (null != operation ) {
			return operation ;
		}
		List<RamlOperation> operations = new ArrayList<RamlOperation>();
		// The trigger is compared by identity with the class objects. TimingOverPacket.class reads
		// only the TOPIK object, and QualityOfService.class reads only the QOS object.
		if (aRefreshTriggerObject == TimingOverPacket.class) {
			RAMLManagedObject refreshRamlMo = new RAMLManagedObject(createTopDistName(), "TOPIK", "query", null);
			refreshRamlMo.setVersion(myDcnModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
			operations.add(new RamlOperation(myDcnModelGroup, refreshRamlMo.getDistName(),
				ModelOperationImpl.OPER_TYPE_READ, refreshRamlMo, READ_TOP_CONFIG_DESCRIPTION));
		}else if (aRefreshTriggerObject == QualityOfService.class){
			RAMLManagedObject refreshRamlMo = new RAMLManagedObject(createQosDisName(), "QOS", "query", null);
			refreshRamlMo.setVersion(myDcnModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
			operations.add(new RamlOperation(myDcnModelGroup, refreshRamlMo.getDistName(),
				ModelOperationImpl.OPER_TYPE_READ, refreshRamlMo, SET_QOS_CONFIG_DESCRIPTION));
		}
		else{
			// we will use the "query" function of RAML to read all the IP related objects addressable by the FTM-1
			// only the FUNC_SCOPE
			RAMLManagedObject refreshRamlMo = new RAMLManagedObject("FTM-1", "FTM", "query", null);
			refreshRamlMo.setVersion(myDcnModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
			refreshRamlMo.setAttribute("funcScope", RamlDefinitions.FuncScope.IP.Value());
			
			// This operation is wrapped in RefreshDcnRamlOperation and passes 1 where the other
			// reads pass an OPER_TYPE constant.
			operations.add(new RefreshDcnRamlOperation(
				myDcnModelGroup, refreshRamlMo.getDistName(),
				1, refreshRamlMo, READ_IP_CONFIG_DESCRIPTION));
		}
		
		// The result is always a RefreshDcnRamlGroupOperationImpl, even when it holds a single
		// read. That is the class getOngoingRefreshOperation searches for.
		return new RefreshDcnRamlGroupOperationImpl(myDcnModelGroup, operations);
	}
	
	@Override
    public ModelOperationImpl getOngoingRefreshOperation() {
    	return myDcnModelGroup.getModelRootImpl().findOngoingOperation(
    		RefreshDcnRamlGroupOperationImpl.class);
	}
	
	@Override
    public Collection<ModelOperationImpl> getCreateOperations(ModelObjectImpl aModelObject) {
		if (myDcnModelGroup.getModelRootImpl().isOfflineState()) {
			List<ModelObject> objectsToCreate = new ArrayList<>(1);
			// The id is created on the original before it is copied, so the copy placed in the
			// offline operation already carries it.
			myDcnModelGroup.getDataMapper().createObjectId(aModelObject); // managed object create operation requires identifier
			objectsToCreate.add(aModelObject.getCopy());
			// Offline creates pass method value 2. Offline modifies use 3 and deletes use 4.
			return getOfflineOperations(objectsToCreate, 2);
		} else if (aModelObject instanceof VlanInterfaceImpl) {
			return getVlanInterfaceCreateOperations((VlanInterfaceImpl) aModelObject);
		} else if (aModelObject instanceof AtmDcnIfaceImpl) {
			return getAtmDcnIfaceCreateOperations((AtmDcnIfaceImpl) aModelObject);
		} else if (aModelObject instanceof IpInfoImpl) { // IP addresses are stored to changed IP info IV
			myChangedIpInfos.add((IpInfo) aModelObject.getCopy());
		} else if(aModelObject instanceof RmRuleImpl){ // RM rules are stored to changed rules IV
			myChangedRmRules.add((RmRuleImpl) aModelObject.getCopy());
		}
		return new ArrayList<ModelOperationImpl>(0);
    }
	
	@Override
	public Collection<ModelOperationImpl> getDeleteOperations(ModelObjectImpl aObject) {
		Collection<ModelOperationImpl> operations = new ArrayList<>(2);
		// Offline deletes mark a copy deleted. For a VLAN interface, the VLAN map copy with its
		// slots cleared is placed ahead of the deleted interface in the same offline operation.
		if (myDcnModelGroup.getModelRootImpl().isOfflineState()) {
			List<ModelObject> objectsToCreate = new ArrayList<>(2);
			ModelObject objectToDelete = aObject.getCopy(); // object itself
			objectToDelete.delete();
			if (objectToDelete instanceof VlanInterfaceImpl) { // clean VLAN mapping
				VlanMapImpl vlanMap = removeVlanInterfaceMapping((VlanInterfaceImpl) objectToDelete);
				if (vlanMap != null) {
					objectsToCreate.add(vlanMap);
				}
			}
			objectsToCreate.add(objectToDelete);
			operations.addAll(getOfflineOperations(objectsToCreate, 4));
		} else if (aObject instanceof IpInfoImpl) { // IP addresses are stored to changed IP info IV
			// The copy is marked deleted, so the IP info mapping at batch end sees a removal
			// rather than an edit.
			ModelObject modelObjectCopy = aObject.getCopy();
			modelObjectCopy.delete();
			myChangedIpInfos.add((IpInfo) modelObjectCopy);
		} else if (aObject instanceof RmRuleImpl) { // RM rules are stored to changed rules IV
			// A deleted rule copy is dropped from the rebuilt rule set in
			// getRmRuleModifyOperations.
			ModelObject modelObjectCopy = aObject.getCopy();
			modelObjectCopy.delete();
			myChangedRmRules.add((RmRuleImpl) modelObjectCopy);
		} else if (aObject instanceof AtmDcnIfaceImpl) {
			operations.addAll(getOnlineDeleteOperations((AtmDcnIfaceImpl) aObject));
		} else if (aObject instanceof VlanInterfaceImpl) {
			operations.addAll(getOnlineDeleteOperations((VlanInterfaceImpl) aObject));
		}
		return operations;
	}

	@Override
	public Collection<ModelOperationImpl> getModifyOperations(ModelObjectImpl aModelObject, ModelObjectImpl aBeforeEditCopy) {
		Collection<ModelOperationImpl> operations = new ArrayList<>(2);
		if (myDcnModelGroup.getModelRootImpl().isOfflineState()) {
			operations.addAll(getOfflineModifyOperationss(aModelObject, aBeforeEditCopy));
		} else if (aBeforeEditCopy instanceof VlanInterfaceImpl) {
			operations.addAll(getOnlineModifyOperations((VlanInterfaceImpl)aModelObject, (VlanInterfaceImpl) aBeforeEditCopy));
		} else if (aBeforeEditCopy instanceof VlanMapImpl) {
			operations.addAll(getOnlineModifyOperations((VlanMapImpl)aModelObject, (VlanMapImpl) aBeforeEditCopy));
		} else if (aBeforeEditCopy instanceof EthernetDcnIfaceImpl) {
			// An Ethernet interface whose public IP address is empty also gets its VLAN map slots
			// cleared. That change is emitted as an IVMP modify ordered IVMP_MODIFY_IVIF_DELETED.
			// A mapping failure is only logged, and the Ethernet modify is still added.
			if (((EthernetDcnIfaceImpl) aBeforeEditCopy).getPublicIpAddr().isEmpty()) {
				// remove possible deleted VLAN interface mappings from VLAN map
				VlanMapImpl vlanMap = removeVlanInterfaceMapping((EthernetDcnIfaceImpl) aBeforeEditCopy);
				if (vlanMap != null) {
					try {
						// The mapper compares the current VLAN map with the cleared copy, and only
						// the first returned MO is used.
						Collection<RAMLManagedObject> vlanMapRamlMos = (Collection<RAMLManagedObject>) (Collection) myDcnModelGroup.getDataMapper().
								map((ModelObjectImpl) myDcnModelGroup.getVlanMap(), vlanMap);
						RAMLManagedObject vlanMapRamlMo = vlanMapRamlMos.iterator().next();
						operations.add(new RamlOperation(
								myDcnModelGroup, vlanMapRamlMo.getDistName(), ModelOperationImpl.OPER_TYPE_MODIFY, vlanMapRamlMo, 
								MODIFY_VLAN_MAP_DESCRIPTION, OperationExecutionOrder.IVMP_MODIFY_IVIF_DELETED));
					} catch (PException e) {
						Logger.getLogger(getClass()).error("failed to remove deleted IVIF from VLAN map", e);
					}
				}
			}
			operations.addAll(getOnlineModifyOperations((EthernetDcnIfaceImpl)aModelObject, (EthernetDcnIfaceImpl) aBeforeEditCopy));
		} else if (aBeforeEditCopy instanceof AtmDcnIfaceImpl) {
			// ATM interfaces are not modified in place. The change is sent as a delete tagged
			// IAIF_DELETE plus a create tagged IAIF_CREATE.
			operations.addAll(getOnlineDeleteOperations((AtmDcnIfaceImpl) aModelObject));
			operations.addAll(getAtmDcnIfaceCreateOperations((AtmDcnIfaceImpl) aBeforeEditCopy));
		} else if (aBeforeEditCopy instanceof IpInfoImpl) { 
			myChangedIpInfos.add((IpInfo) aBeforeEditCopy.getCopy());
		} else if(aBeforeEditCopy instanceof RmRuleImpl){
			myChangedRmRules.add((RmRuleImpl) aBeforeEditCopy.getCopy());
		} else if (aBeforeEditCopy instanceof QualityOfServiceImpl){
			operations.addAll(getOnlineModifyOperations((QualityOfServiceImpl)aModelObject, (QualityOfServiceImpl)aBeforeEditCopy));
		} else if (aBeforeEditCopy instanceof BfdImpl){
			operations.addAll(getOnlineModifyOperations((BfdImpl)aModelObject, (BfdImpl)aBeforeEditCopy));
		} else if (aBeforeEditCopy instanceof IpNeImpl){	
			// This may set myChangedIpNe instead of returning an operation, leaving the IPNO
			// modify to saveChangesEndNotify.
			operations.addAll(getOnlineModifyOperations((IpNeImpl)aModelObject, (IpNeImpl)aBeforeEditCopy));
		}else if (aBeforeEditCopy instanceof TimingOverPacketImpl){
			operations.addAll(getOnlineModifyOperations((TimingOverPacketImpl)aModelObject, (TimingOverPacketImpl)aBeforeEditCopy));
		}else if(aBeforeEditCopy instanceof EthernetQualityOfServiceMapImpl){
			operations.addAll(getOnlineModifyOperations((EthernetQualityOfServiceMapImpl)aModelObject, (EthernetQualityOfServiceMapImpl)aBeforeEditCopy));
		}else if(aBeforeEditCopy instanceof IpOverPppIfaceImpl){
			operations.addAll(getOnlineModifyOperations((IpOverPppIfaceImpl)aModelObject, (IpOverPppIfaceImpl)aBeforeEditCopy));
		}
		return operations;
	}

	/**
     * Creates an operation to check IP connectivity.
     * @param aSourceIpAddress IP address used as packet source address
     * @param aDestinationIpAddress IP address used as packet destination address
     * @param aIpRoutingModel IP routing model passed to the connectivity test mapping
     * @return operation for creating connectivity check or null if the creation fails
     */
	@Override
	public CheckConnectivityOperation createCheckConnectivityOperation(
    		IpAddress aSourceIpAddress, IpAddress aDestinationIpAddress, IpRoutingModelGroup aIpRoutingModel) {
    	// Only one connectivity check may run at a time. A second request throws instead of
    	// returning null.
    	if (myDcnModelGroup.getModelRootImpl().findOngoingOperation(CheckConnectivityXohOperation.class) != null) {
    		throw new IllegalStateException("ping failed; connectivity operation already running");
    	}
    	try {
    		DcnModelXohDataMapper mapper = (DcnModelXohDataMapper)myDcnModelGroup.getDataMapper();
			RAMLManagedObject ramlManagedObject = mapper.mapConnectivityTestAction(
					aDestinationIpAddress, aIpRoutingModel);
			// The check operation is addressed to the IP NE object id, and this path passes 3 as
			// its type value.
			String ipNeDistName = (String) ((IpNeImpl)myDcnModelGroup.getIpNe()).getObjectId();
			String descriptionParams = getLocalizedString(CHECK_IP_CONNECTIVITY_DESCRIPTION, aDestinationIpAddress);
			return new CheckConnectivityXohOperation(
				myDcnModelGroup, ipNeDistName, 3, ramlManagedObject, descriptionParams);
		} catch (PException e) {
			Logger.getLogger(getClass()).error("connectivity check creation failed", e);
			// A mapping failure is logged and yields null, as the Javadoc states.
			return null;
		}
    }
	
	@Override
	public void processOperationResponse(ModelOperationImpl aOperation) throws PException {
		ModelDataMapper mapper = myDcnModelGroup.getDataMapper();
		// Without a data mapper, responses are silently ignored.
		if (null != mapper) {
			mapper.map(aOperation);
		}
	}
	
	/**
	 * All given objects go into one SynchronousOfflineOperation addressed to the IP NE object id,
	 * so the whole list is applied as a single unit.
	 */
	private Collection<ModelOperationImpl> getOfflineOperations(
			Collection<ModelObject> aObjects, int aMethod) {
		Collection<ModelOperationImpl> operations = new ArrayList<>(1);
		SynchronousOfflineOperation offlineOperation = new SynchronousOfflineOperation(
				myDcnModelGroup, aMethod, aObjects);
		offlineOperation.setObjectId(((IpNeImpl) myDcnModelGroup.getIpNe()).getObjectId());
		operations.add(offlineOperation);
		return operations;
	}
	
	/**
	 * Offline modifies are chosen by the type of aChangedObject. ATM interfaces become a delete
	 * plus a create, TrsIpInfo becomes one modify, and everything else becomes one modify that may
	 * include a VLAN map.
	 */
	private Collection<ModelOperationImpl> getOfflineModifyOperationss(ModelObjectImpl aObject, ModelObjectImpl aChangedObject) {
		Collection<ModelOperationImpl> operations = new ArrayList<>(2);
		List<ModelObject> objectsToCreate = new ArrayList<>(1);
		if (aChangedObject instanceof AtmDcnIfaceImpl) {
			operations.addAll(getOfflineModifyOperations((AtmDcnIfaceImpl) aObject, (AtmDcnIfaceImpl) aChangedObject));
		} else if (aChangedObject instanceof IpInfoImpl
				&& ((IpInfoImpl)aChangedObject).getId().equals("TrsIpInfo")) {
			operations.addAll(getOfflineModifyOperations((IpInfoImpl) aObject, (IpInfoImpl) aChangedObject));
		} else {
			if (aChangedObject instanceof EthernetDcnIfaceImpl 
					&& ((EthernetDcnIfaceImpl) aChangedObject).getPublicIpAddr().isEmpty()) {
				// remove possible deleted VLAN interface mappings from VLAN map
				VlanMapImpl vlanMap = removeVlanInterfaceMapping((EthernetDcnIfaceImpl) aChangedObject);
				if (vlanMap != null) {
					objectsToCreate.add(vlanMap);
				}
			}
			// Any cleared VLAN map is added before the changed object.
			objectsToCreate.add(aChangedObject.getCopy());
			operations.addAll(getOfflineOperations(objectsToCreate, 3));
		}
		return operations;
	}

	/**
	 * This returns two separate offline operations, the delete first. The deleted copy comes from
	 * aObject, and the created copy comes from aChangedObject with a freshly created id.
	 */
	private Collection<ModelOperationImpl> getOfflineModifyOperations(AtmDcnIfaceImpl aObject, AtmDcnIfaceImpl aChangedObject) {
		Collection<ModelOperationImpl> operations = new ArrayList<>(2);
		// delete old IF
		List<ModelObject> objectsToDelete = new ArrayList<>(1);
		AtmDcnIfaceImpl ifaceToDelete = (AtmDcnIfaceImpl)aObject.getCopy(); // object itself
		ifaceToDelete.delete();
		objectsToDelete.add(ifaceToDelete);
		operations.addAll(getOfflineOperations(objectsToDelete, 4));
		// create new IF
		List<ModelObject> objectsToCreate = new ArrayList<>(1);
		AtmDcnIfaceImpl ifaceToCreate = (AtmDcnIfaceImpl)aChangedObject.getCopy(); // object itself
		myDcnModelGroup.getDataMapper().createObjectId(ifaceToCreate); // managed object create operation requires identifier
		objectsToCreate.add(ifaceToCreate);
		operations.addAll(getOfflineOperations(objectsToCreate, 2));
		return operations;
	}

	/**
	 * The entire LmpRuleSet is rebuilt rather than patched. Starting from the current rules,
	 * deleted ones are removed, ones with a null id are appended, and existing ones are removed
	 * and re-added. For example, [A,B,C] with B deleted, D new and A edited becomes [C,D,A'].
	 */
	private Collection<ModelOperationImpl> getRmRuleModifyOperations(
			Collection<RmRuleImpl> changedRmRules) {
		Collection<ModelOperationImpl> operations = new ArrayList<>();
		try {
			List<RmRuleImpl> allRmRules = new ArrayList<>();
			allRmRules.addAll(myDcnModelGroup.getRules("LmpRuleSet"));
			for (RmRuleImpl changedRmRule : changedRmRules) {
				if (changedRmRule.isDeleted()) {
					// Removal relies on RmRuleImpl.equals matching the copy to the rule in the
					// list.
					allRmRules.remove(changedRmRule);
				} else if (changedRmRule.getObjectId() == null) {
					allRmRules.add(changedRmRule);
				} else {
					allRmRules.remove(changedRmRule);
					allRmRules.add(changedRmRule);
				}
			}
			// A fresh rule-set object carries the name, the mapper-created id and the full rule
			// list. Each MO it maps to becomes a modify tagged IPRM_MODIFY.
			RmRuleSetImpl ruleSetImpl = new RmRuleSetImpl();
			ruleSetImpl.setNameImpl("LmpRuleSet");
			ruleSetImpl.setObjectId(myDcnModelGroup.getDataMapper().createObjectId(ruleSetImpl));
			ruleSetImpl.setRules(new ArrayList<>(allRmRules));
						
			Collection<RAMLManagedObject> ruleSetRamlMos = (Collection<RAMLManagedObject>) (Collection) myDcnModelGroup.getDataMapper().
	                map(ruleSetImpl);
				
			for (RAMLManagedObject rm : ruleSetRamlMos) {
				operations.add(new RamlOperation(
						myDcnModelGroup, rm.getDistName(), ModelOperationImpl.OPER_TYPE_MODIFY, rm, SET_ETHERNET_QOS_MAP_CONFIG_DESCRIPTION, OperationExecutionOrder.IPRM_MODIFY));
			}
				
		} catch (PException e) {
			Logger.getLogger(getClass()).error("DcnModelXohOpFactoryImpl.getRmRuleModifyOperations()", e);
		}
		return operations;
	}
	
	/**
	 * Only the first mapped MO becomes the IAIF create. If the mapping is empty or fails, an empty
	 * list is returned.
	 */
	private List<ModelOperationImpl> getAtmDcnIfaceCreateOperations(AtmDcnIfaceImpl aAtmDcnIfaceImpl) {
		List<ModelOperationImpl> stateChangeOperations = new ArrayList<>();
	    try {
	        List<RAMLManagedObject> ramlObjects = (List<RAMLManagedObject>) (List) myDcnModelGroup.getDataMapper().
	                map(aAtmDcnIfaceImpl);
	        if (!ramlObjects.isEmpty()) {
	        	RAMLManagedObject ifaceObject = ramlObjects.get(0);
				stateChangeOperations.add(new RamlOperation(
						myDcnModelGroup, ifaceObject.getDistName(),
						ModelOperationImpl.OPER_TYPE_CREATE, ifaceObject, CREATE_ATM_DCN_INTERFACE_DESCRIPTION, OperationExecutionOrder.IAIF_CREATE));
	        }
	    } catch (PException e) {
	        Logger.getLogger(getClass()).error("DcnModelXohOpFactoryImpl.getAtmDcnIfaceCreateOperations()", e);
	    }
	    return stateChangeOperations;
	}
	
	private List<ModelOperationImpl> getVlanInterfaceCreateOperations(VlanInterfaceImpl aIfaceImpl) {
		List<ModelOperationImpl> operationList = new ArrayList<ModelOperationImpl>(1);
		try {
            Collection<RAMLManagedObject> ifaceRamlMos = (Collection<RAMLManagedObject>) (Collection) myDcnModelGroup.getDataMapper().map(aIfaceImpl);
            if (!ifaceRamlMos.isEmpty()) {
            	RAMLManagedObject ifaceRamlMo = ifaceRamlMos.iterator().next();
                // The create description is formatted with the interface's VLAN id as the
                // MessageFormat argument.
                String ifaceDescriptionParams = getLocalizedString(
                		CREATE_VLAN_INTERFACE_DESCRIPTION, aIfaceImpl.getVlanId());
                operationList.add(new RamlOperation(
                		myDcnModelGroup, ifaceRamlMo.getDistName(), 
                		ModelOperationImpl.OPER_TYPE_CREATE, ifaceRamlMo, ifaceDescriptionParams, OperationExecutionOrder.IVIF_CREATE));
            }
        } catch (PException e) {
            Logger.getLogger(getClass()).error("VLAN interface creation failed", e);
        }
		return operationList;
	}

	private Collection<ModelOperationImpl> getOnlineModifyOperations(EthernetDcnIfaceImpl aIfaceImpl, EthernetDcnIfaceImpl aBeforeChange) {
		List<ModelOperationImpl> operations = new ArrayList<>();
		try {
	        // The mapper compares the edited interface with its before-change copy. The first MO
	        // becomes an IEIF_MODIFY, and its description is formatted with an empty string
	        // argument.
	        List<RAMLManagedObject> ifaceRamlObjects = (List<RAMLManagedObject>) (List) myDcnModelGroup.getDataMapper().map(aIfaceImpl, aBeforeChange);
	        if (!ifaceRamlObjects.isEmpty()) {
	        	RAMLManagedObject ifaceRamlObject = ifaceRamlObjects.get(0);
	        	String description = getLocalizedString(SET_ETHERNET_DCN_INTERFACE_CONFIG_DESCRIPTION, "");
				operations.add(new RamlOperation(
						myDcnModelGroup, ifaceRamlObject.getDistName(),
						ModelOperationImpl.OPER_TYPE_MODIFY, ifaceRamlObject, description, OperationExecutionOrder.IEIF_MODIFY));
	        }
	    } catch (PException e) {
	        Logger.getLogger(getClass()).error("DcnModelXohOpFactoryImpl.getOnlineModifyOperations(EthernetDcnIfaceImpl)", e);
	    }
		return operations;
	}

	private List<ModelOperationImpl> getOnlineModifyOperations(VlanInterfaceImpl aIfaceImpl, VlanInterfaceImpl aBeforeChange) {
		List<ModelOperationImpl> operationList = new ArrayList<ModelOperationImpl>(2);
		try {
            // Only the first MO of the diff is used, and the description carries the VLAN id.
            Collection<RAMLManagedObject> ifaceRamlMos = (Collection<RAMLManagedObject>) (Collection) myDcnModelGroup.getDataMapper().map(aIfaceImpl, aBeforeChange);
            if (!ifaceRamlMos.isEmpty()) {
            	RAMLManagedObject ifaceRamlMo = ifaceRamlMos.iterator().next();
                String ifaceDescriptionParams = getLocalizedString(
                		MODIFY_VLAN_INTERFACE_DESCRIPTION, aIfaceImpl.getVlanId());
                operationList.add(new RamlOperation(
                		myDcnModelGroup, ifaceRamlMo.getDistName(), 
                		ModelOperationImpl.OPER_TYPE_MODIFY, ifaceRamlMo, ifaceDescriptionParams, OperationExecutionOrder.IVIF_MODIFY));
            }
        } catch (PException e) {
            Logger.getLogger(getClass()).error("VlanInterfaceImpl online modification failed", e);
        }
		return operationList;		
	}

	private List<ModelOperationImpl> getOnlineModifyOperations(VlanMapImpl aMapImpl, VlanMapImpl aBeforeChange) {
		List<ModelOperationImpl> operationList = new ArrayList<>(1);
		try {
            Collection<RAMLManagedObject> mapRamlMos = (Collection<RAMLManagedObject>) (Collection) myDcnModelGroup.getDataMapper().
            		map(aMapImpl, aBeforeChange);
            if (!mapRamlMos.isEmpty()) {
            	RAMLManagedObject mapRamlMo = mapRamlMos.iterator().next();
            	operationList.add(new RamlOperation(
                		myDcnModelGroup,
                		mapRamlMo.getDistName(),
                		ModelOperationImpl.OPER_TYPE_MODIFY, 
                		mapRamlMo,
                		I18n.getI18n().getBundle(getClass()).getString(MODIFY_VLAN_MAP_DESCRIPTION),
                		OperationExecutionOrder.IVMP_MODIFY));
            }
        } catch (PException e) {
            Logger.getLogger(getClass()).error("VlanMapImpl online modification failed", e);
        }
		return operationList;
	}
	
	private Collection<ModelOperationImpl> getOnlineModifyOperations(QualityOfServiceImpl aQosImpl, QualityOfServiceImpl aBeforeChange) {
		List<ModelOperationImpl> operations = new ArrayList<>();
		try {
	        // The QoS diff yields at most one operation, tagged QOS_MODIFY. A PException leaves
	        // the list empty.
	        List<RAMLManagedObject> qosRamlMos = (List<RAMLManagedObject>) (List) myDcnModelGroup.getDataMapper().map(aQosImpl, aBeforeChange);
	        if (!qosRamlMos.isEmpty()) {
	        	RAMLManagedObject ifaceRamlObject = qosRamlMos.get(0);
				operations.add(new RamlOperation(
						myDcnModelGroup, ifaceRamlObject.getDistName(),
						ModelOperationImpl.OPER_TYPE_MODIFY, ifaceRamlObject, SET_QOS_CONFIG_DESCRIPTION, OperationExecutionOrder.QOS_MODIFY));
	        }
	    } catch (PException e) {
	        Logger.getLogger(getClass()).error("DcnModelXohOpFactoryImpl.getOnlineModifyOperations(QualityOfServiceImpl)", e);
	    }
		return operations;
	}
	
	private Collection<ModelOperationImpl> getOnlineModifyOperations(BfdImpl aBfdImpl, BfdImpl aBeforeChange) {
		List<ModelOperationImpl> operations = new ArrayList<>();
		try {
	        // The BFD diff yields at most one operation, tagged BFD_MODIFY.
	        List<RAMLManagedObject> bfdRamlMos = (List<RAMLManagedObject>) (List) myDcnModelGroup.getDataMapper().map(aBfdImpl, aBeforeChange);
	        if (!bfdRamlMos.isEmpty()) {
	        	RAMLManagedObject ifaceRamlObject = bfdRamlMos.get(0);
				operations.add(new RamlOperation(
						myDcnModelGroup, ifaceRamlObject.getDistName(),
						ModelOperationImpl.OPER_TYPE_MODIFY, ifaceRamlObject, SET_BFD_CONFIG_DESCRIPTION, OperationExecutionOrder.BFD_MODIFY));
	        }
	    } catch (PException e) {
	        Logger.getLogger(getClass()).error("DcnModelXohOpFactoryImpl.getOnlineModifyOperations(BfdImpl)", e);
	    }
		return operations;
	}
	
	private Collection<ModelOperationImpl> getOnlineModifyOperations(TimingOverPacketImpl aTopImpl, TimingOverPacketImpl aBeforeChange) {
		List<ModelOperationImpl> operations = new ArrayList<>();
		try {
	        // The timing-over-packet diff yields at most one operation, tagged TOPIK_MODIFY.
	        List<RAMLManagedObject> topRamlMos = (List<RAMLManagedObject>) (List) myDcnModelGroup.getDataMapper().map(aTopImpl, aBeforeChange);
	        if (!topRamlMos.isEmpty()) {
	        	RAMLManagedObject ifaceRamlObject = topRamlMos.get(0);
				operations.add(new RamlOperation(
						myDcnModelGroup, ifaceRamlObject.getDistName(),
						ModelOperationImpl.OPER_TYPE_MODIFY, ifaceRamlObject, SET_TOP_CONFIG_DESCRIPTION, OperationExecutionOrder.TOPIK_MODIFY));
	        }
	    } catch (PException e) {
	        Logger.getLogger(getClass()).error("DcnModelXohOpFactoryImpl.getOnlineModifyOperations(TimingOverPacketImpl)", e);
	    }
		return operations;
	}
	
	private Collection<ModelOperationImpl> getOnlineModifyOperations(EthernetQualityOfServiceMapImpl aEqosImpl, EthernetQualityOfServiceMapImpl aBeforeChange) {
		List<ModelOperationImpl> operations = new ArrayList<>();
		try {
	        // The Ethernet QoS map diff yields at most one operation, tagged IDSVM_MODIFY.
	        List<RAMLManagedObject> eqosRamlMos = (List<RAMLManagedObject>) (List) myDcnModelGroup.getDataMapper().map(aEqosImpl, aBeforeChange);
	        if (!eqosRamlMos.isEmpty()) {
	        	RAMLManagedObject ifaceRamlObject = eqosRamlMos.get(0);
				operations.add(new RamlOperation(
						myDcnModelGroup, ifaceRamlObject.getDistName(),
						ModelOperationImpl.OPER_TYPE_MODIFY, ifaceRamlObject, SET_ETHERNET_QOS_MAP_CONFIG_DESCRIPTION, OperationExecutionOrder.IDSVM_MODIFY));
	        }
	    } catch (PException e) {
	        Logger.getLogger(getClass()).error("DcnModelXohOpFactoryImpl.getOnlineModifyOperations(EthernetQualityOfServiceMapImpl)", e);
	    }
		return operations;
	}
	private Collection<ModelOperationImpl> getOnlineModifyOperations(IpOverPppIfaceImpl aPppImpl, IpOverPppIfaceImpl aBeforeChange) {
		List<ModelOperationImpl> operations = new ArrayList<>();
		try {
	        // The IP over PPP diff yields at most one operation, tagged P3ML_MODIFY.
	        List<RAMLManagedObject> pppRamlMos = (List<RAMLManagedObject>) (List) myDcnModelGroup.getDataMapper().map(aPppImpl, aBeforeChange);
	        if (!pppRamlMos.isEmpty()) {
	        	RAMLManagedObject ifaceRamlObject = pppRamlMos.get(0);
				operations.add(new RamlOperation(
						myDcnModelGroup, ifaceRamlObject.getDistName(),
						ModelOperationImpl.OPER_TYPE_MODIFY, ifaceRamlObject, SET_IP_OVER_PPP_INTERFACE_CONFIG_DESCRIPTION, OperationExecutionOrder.P3ML_MODIFY));
	        }
	    } catch (PException e) {
	        Logger.getLogger(getClass()).error("DcnModelXohOpFactoryImpl.getOnlineModifyOperations(IpOverPppIfaceImpl)", e);
	    }
		return operations;
	}
	private List<ModelOperationImpl> getOnlineModifyOperations(IpNeImpl aModelObject, IpNeImpl aBeforeChange) {
		List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>();
		try {
			List<RAMLManagedObject> ramls = (List<RAMLManagedObject>) (List) myDcnModelGroup.getDataMapper().map(
				aModelObject,
				aBeforeChange);
			// IPNO objects are kept for the merged batch modify, and if several are returned the
			// last one wins. TMPAR objects become immediate modifies, and MOs of any other class
			// are ignored.
			for (RAMLManagedObject raml : ramls) {
				if (raml.getMOClass().equals("IPNO")) {
					// IPNO raml will be merged to same modify operation as IP info raml is
					myChangedIpNe = raml;
				} else if (raml.getMOClass().equals("TMPAR")) {
					operations.add(new RamlOperation(
							myDcnModelGroup, raml.getDistName(),
							ModelOperationImpl.OPER_TYPE_MODIFY, raml, SET_TMPAR_CONFIG_DESCRIPTION, OperationExecutionOrder.TMPAR_MODIFY));
				}
			}
		} catch (PException e) {
			Logger.getLogger(getClass()).error("DcnModelXohOpFactoryImpl.getOnlineModifyOperations(IpNeImpl)", e);
		}
		return operations;
	}

	private List<ModelOperationImpl> getOnlineDeleteOperations(AtmDcnIfaceImpl aModelObject) {
    	
    	List<ModelOperationImpl> operationList = new ArrayList<>(1);
    	
    	// The delete MO is built straight from the local object id, not through the mapper. Both
    	// its dist name and its MO class are derived from that id.
    	String iaifDistName = RamlUtilities.convertLMOIDtoDistName((String)aModelObject.getObjectId());
        String eqIaifType = RamlUtilities.getTypeFromLocalMoid((String)aModelObject.getObjectId());
        RAMLManagedObject iaifRaml2 = new RAMLManagedObject(iaifDistName, eqIaifType, "delete", null);
        // Filter and scope attributes are set explicitly to empty strings on this delete request.
        iaifRaml2.setAttribute("filter", "");
        iaifRaml2.setAttribute("funcScope", "");
        iaifRaml2.setAttribute("levelScope", "");
        iaifRaml2.setVersion(myDcnModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
        operationList.add(new RamlOperation(
            this.myDcnModelGroup,iaifRaml2.getDistName(), 
            ModelOperationImpl.OPER_TYPE_DELETE,
            iaifRaml2, DELETE_ATM_DCN_INTERFACE_DESCRIPTION, OperationExecutionOrder.IAIF_DELETE));
    	return operationList;
    }
    
    /**
     * This returns null on LN products or when no slot refers to the interface. Otherwise the map
     * is copied once, on the first match, and every matching VlanType slot is cleared. An
     * interface held in two slots therefore yields one copy with both slots set to null.
     */
    private VlanMapImpl removeVlanInterfaceMapping(EthernetDcnIfaceImpl aDeleted) {
    	VlanMapImpl vlanMap = null;
    	if (!myDcnModelGroup.getModelRootImpl().isLnProduct()) {
        	// remove possible deleted VLAN interface mappings from VLAN map
        	VlanMap oldMap = myDcnModelGroup.getVlanMap();
        	for (VlanMap.VlanType type: VlanMap.VlanType.values()) {
        		if (aDeleted.equals(oldMap.getVlan(type))) {
        			if (vlanMap == null) {
        				vlanMap = (VlanMapImpl) oldMap.getCopy();
        			}
        			vlanMap.setVlan(type, null);
        		}
        	}
    	}
    	return vlanMap;
    }
    
    private List<ModelOperationImpl> getOnlineDeleteOperations(VlanInterfaceImpl aModelObject) {
    	List<ModelOperationImpl> operationList = new ArrayList<>(2);
    	
    	// remove possible deleted VLAN interface mappings from VLAN map
    	VlanMapImpl vlanMap = removeVlanInterfaceMapping(aModelObject);
		if (vlanMap != null) {
			try {
				Collection<RAMLManagedObject> vlanMapRamlMos = (Collection<RAMLManagedObject>) (Collection) myDcnModelGroup.getDataMapper().
						map((ModelObjectImpl) myDcnModelGroup.getVlanMap(), vlanMap);
				RAMLManagedObject vlanMapRamlMo = vlanMapRamlMos.iterator().next();
	            operationList.add(new RamlOperation(
	        		myDcnModelGroup,
	        		vlanMapRamlMo.getDistName(),
	        		ModelOperationImpl.OPER_TYPE_MODIFY, 
	        		vlanMapRamlMo,
	        		MODIFY_VLAN_MAP_DESCRIPTION,
	        		OperationExecutionOrder.IVMP_MODIFY_IVIF_DELETED));
			} catch (PException e) {
				Logger.getLogger(getClass()).error("failed to remove deleted IVIF from VLAN map", e);
			} 
		}
        
        // The dist name comes from the interface's local id, and the MO class is fixed to IVIF.
        String iaifDistName = RamlUtilities.convertLMOIDtoDistName((String)aModelObject.getObjectId());
        RAMLManagedObject deletedIvifRaml = new RAMLManagedObject(iaifDistName, "IVIF", "delete", null);
        deletedIvifRaml.setVersion(myDcnModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
        String ramlOperationDescription = getLocalizedString(DELETE_VLAN_INTERFACE_DESCRIPTION, aModelObject.getVlanId());
        operationList.add(new RamlOperation(
            this.myDcnModelGroup,
            deletedIvifRaml.getDistName(), 
            ModelOperationImpl.OPER_TYPE_DELETE,
            deletedIvifRaml, ramlOperationDescription, OperationExecutionOrder.IVIF_DELETE));
        return operationList;
    }

	/**
	 * This yields a single offline operation with method 3, holding a copy of the changed IP info.
	 */
	private Collection<ModelOperationImpl> getOfflineModifyOperations(IpInfoImpl aOldObject, IpInfoImpl aChangedObject) {
		Collection<ModelOperationImpl> operations = new ArrayList<>(1);
		List<ModelObject> objectsToCreate = new ArrayList<>();
		objectsToCreate.add(aChangedObject.getCopy());
		operations.addAll(getOfflineOperations(objectsToCreate, 3));
		return operations;
	}
	
	/**
	 * A null key returns null. If the bundle returns the key itself, that text is returned without
	 * formatting. Otherwise the text is treated as a MessageFormat pattern: a pattern of the form
	 * "X {0}" with argument 7 gives "X 7".
	 */
	private String getLocalizedString(String aKey, Object... parameters) {
		if (aKey == null) {
        	return null;
        }
        String translatedString = I18n.getI18n().getBundle(getClass()).getString(aKey);
        if (aKey.equals(translatedString)) {
        	return translatedString;
        }
        return MessageFormat.format(translatedString, parameters);
    }
	/**
	 * Asks the mapper for the object id of a blank TimingOverPacketImpl and converts it to a dist
	 * name for the TOPIK read.
	 */
	private String createTopDistName(){
		String topikDistName = RamlUtilities.convertLMOIDtoDistName(
				myDcnModelGroup.getDataMapper().createObjectId(new TimingOverPacketImpl()).toString());
		return topikDistName;
	}
	/**
	 * Uses the same id-to-dist-name conversion as the TOPIK path, here for a blank
	 * QualityOfServiceImpl, to address the QOS read.
	 */
	private String createQosDisName(){
		String qosDistName = RamlUtilities.convertLMOIDtoDistName(
				myDcnModelGroup.getDataMapper().createObjectId(new QualityOfServiceImpl()).toString());
		return qosDistName;
	}
}
