package com.nokia.em.bts.trs.model.hw.xoh;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.model.ModelDataMapper;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.ModelOperationResponseHandler;
import com.nokia.em.bts.trs.model.OperationExecutionOrder;
import com.nokia.em.bts.trs.model.SynchronousOfflineOperation;
import com.nokia.em.bts.trs.model.atm.AtmInterfaceImpl;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.AtmModelGroupImpl;
import com.nokia.em.bts.trs.model.atm.AtmModelOperationFactory;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroupImpl;
import com.nokia.em.bts.trs.model.dcn.QualityOfService;
import com.nokia.em.bts.trs.model.fractional.FractionalLink;
import com.nokia.em.bts.trs.model.fractional.FractionalLinkImpl;
import com.nokia.em.bts.trs.model.fractional.FractionalModelGroup;
import com.nokia.em.bts.trs.model.fractional.FractionalModelGroupImpl;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.EthernetInterfaceImpl;
import com.nokia.em.bts.trs.model.hw.HwModelGroupImpl;
import com.nokia.em.bts.trs.model.hw.HwModelOperationFactory;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.InterfaceImpl;
import com.nokia.em.bts.trs.model.hw.NetworkElementImpl;
import com.nokia.em.bts.trs.model.hw.PdhInterface;
import com.nokia.em.bts.trs.model.hw.PdhInterfaceImpl;
import com.nokia.em.bts.trs.model.hw.RackImpl;
import com.nokia.em.bts.trs.model.hw.SdhInterfaceImpl;
import com.nokia.em.bts.trs.model.hw.SingleIfTypeUnitImpl;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.hw.UnitImpl;
import com.nokia.em.bts.trs.model.xoh.RamlDefinitions;
import com.nokia.em.bts.trs.model.xoh.RamlGroupOperationImpl;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.bts.trs.model.xoh.RamlUtilities;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The implementation of HW model XOH operation factory.
 */

public class HwModelXohOpFactoryImpl implements HwModelOperationFactory, ModelOperationResponseHandler
{
    public static final String READ_HW_CONFIG_DESCRIPTION = "HwModel.ReadHardwareConfig_Text";
    public static final String READ_PDH_CONFIG_DESCRIPTION = "HwModel.ReadPdhConfig_Text";
    public static final String READ_SDH_CONFIG_DESCRIPTION = "HwModel.ReadSdhConfig_Text";
    public static final String READ_ETH_CONFIG_DESCRIPTION = "HwModel.ReadEthConfig_Text";
    public static final String SET_NE_CONFIG_DESCRIPTION = "HwModel.SetNeParameter_Text";
    public static final String SET_PDH_CONFIG_DESCRIPTION = "HwModel.SetPdhParameter_Text";
    public static final String SET_SDH_CONFIG_DESCRIPTION = "HwModel.SetSdhParameter_Text";
    public static final String SET_ETHERNET_CONFIG_DESCRIPTION = "HwModel.SetEthParameter_Text";
    public static final String DELETE_UNIT_DESCRIPTION = "HwModel.DeleteUnit_Text";
    private HwModelGroupImpl myHwModelGroup;
    private boolean myIsQosNeedRefresh = false;

    public void setModelGroup(ModelGroupImpl theModelGroup)
    {
        myHwModelGroup = (HwModelGroupImpl) theModelGroup;
    }

    public void saveChangesBeginNotify(List<ModelOperationImpl> theOperations)
    {
        // do nothing
    }

    /**
     * Appends QoS refresh operations if an interface type change requires it.
     */
    public void saveChangesEndNotify(List<ModelOperationImpl> theOperations)
    {
        if (myIsQosNeedRefresh)
        {
            DcnModelGroupImpl dcnModelGroup = (DcnModelGroupImpl) myHwModelGroup.getModelRoot().getModelGroup(DcnModelGroup.class);
            RamlGroupOperationImpl refreshQosOperation = (RamlGroupOperationImpl) dcnModelGroup.getOperationFactory().getRefreshOperation(QualityOfService.class);
            theOperations.addAll(refreshQosOperation.getRamlOperations());
            // The flag is cleared after one use, so the QoS refresh is appended to one save batch
            // only, not to later ones.
            myIsQosNeedRefresh = false;
        }
    }

    /**
     * Factory method for model create operation(s). Only units can be created, and only in offline state.
     */
    public Collection<ModelOperationImpl> getCreateOperations(ModelObjectImpl theModelObject)
    {
        // In online state this returns an empty collection after logging. Non-unit objects also
        // get an empty collection in offline state.
        if (myHwModelGroup.getModelRootImpl().isOfflineState())
        {
            if (theModelObject instanceof UnitImpl)
            {
                List<ModelObject> copies = new ArrayList<ModelObject>();
                // The unit copy goes first, followed by copies of its interfaces, and all are sent
                // in one create (type 2) operation.
                copies.add(theModelObject.getCopy());
                for (Interface nextIf : ((UnitImpl) theModelObject).getInterfaces())
                {
                    copies.add(((InterfaceImpl) nextIf).getCopy());
                }
                return getOfflineOperations(copies, ModelOperationImpl.OPER_TYPE_CREATE);
            }
        }
        else
        {
            Logger.getLogger(getClass()).error("HwModelOpFactoryImpl.getCreateOperations() failed: You can't create any model object for HW in ONLINE!");
        }

        return new ArrayList<ModelOperationImpl>(0);
    }

    /**
     * Factory method for model delete operation(s).<br>
     * Deletion is supported only in offline state.
     */
    public Collection<ModelOperationImpl> getDeleteOperations(ModelObjectImpl theModelObject)
    {
        if (myHwModelGroup.getModelRootImpl().isOfflineState())
        {
            List<ModelObject> copies = new ArrayList<ModelObject>();
            ModelObject copy = theModelObject.getCopy();
            // The copy is marked deleted, not the live object, so the model changes only when the
            // offline operation runs.
            copy.delete();
            copies.add(copy);

            return getOfflineOperations(copies, ModelOperationImpl.OPER_TYPE_DELETE);
        }

        return new ArrayList<ModelOperationImpl>(0);
    }

    /**
     * Factory method for model modify operation(s).
     */
    public Collection<ModelOperationImpl> getModifyOperations(ModelObjectImpl theOldModelObject, ModelObjectImpl theNewModelObject)
    {
        if (myHwModelGroup.getModelRootImpl().isOfflineState())
        {
            // In offline state, every object type goes through the offline path, including types
            // the online branches would reject.
            return getOfflineOperations(theOldModelObject, theNewModelObject);
        }
        else if (theOldModelObject instanceof NetworkElementImpl)
        {
            return getModifyOperations((NetworkElementImpl) theOldModelObject, (NetworkElementImpl) theNewModelObject);
        }
        else if (theOldModelObject instanceof SingleIfTypeUnitImpl)
        {
            return getModifyOperations((SingleIfTypeUnitImpl) theOldModelObject, (SingleIfTypeUnitImpl) theNewModelObject);
        }
        else if (theOldModelObject instanceof PdhInterfaceImpl)
        {
            return getModifyOperations((PdhInterfaceImpl) theOldModelObject, (PdhInterfaceImpl) theNewModelObject);
        }
        else if (theOldModelObject instanceof SdhInterfaceImpl)
        {
            return getModifyOperations((SdhInterfaceImpl) theOldModelObject, (SdhInterfaceImpl) theNewModelObject);
        }
        else if (theOldModelObject instanceof EthernetInterfaceImpl)
        {
            return getModifyOperations((EthernetInterfaceImpl) theOldModelObject, (EthernetInterfaceImpl) theNewModelObject);
        }
        else
        {
            Logger.getLogger(getClass()).error("Unsupported model object to this model group"+theOldModelObject.getClass());
        }

        return new ArrayList<ModelOperationImpl>(0);
    }

    /**
     * Creates specific operations based on parameter
     */
    public ModelOperationImpl getRefreshOperation(Object theParam)
    {
        // if requested to refresh interfaces only, do it
        if (null != theParam && theParam.equals(Interface.class))
        {
            return getInterfacesRefreshOperation();
        }

        // if any, return ongoing refresh operation
        ModelOperationImpl retModelOp = getOngoingRefreshOperation();

        // ..else create new group operation to read whole HW structure
        if (null == retModelOp)
        {
            List<RamlOperation> modelOperations = new ArrayList<RamlOperation>();

			//first is refresh HW
    		RAMLManagedObject getFTMMo = new RAMLManagedObject("FTM-1", "FTM", "query", null);
    		getFTMMo.setVersion(myHwModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
			// A single FTM query scoped to HW reads the whole hardware structure in one request.
			getFTMMo.setAttribute("funcScope", RamlDefinitions.FuncScope.HW.Value());
    		// The operation's distinguished name is taken from the managed object, so the target
    		// and the payload stay consistent.
    		RefreshHwRamlOperation op = new RefreshHwRamlOperation(myHwModelGroup, getFTMMo.getDistName(), 1, getFTMMo, getLocalizedString(READ_HW_CONFIG_DESCRIPTION));
    		modelOperations.add(op);

            retModelOp = new RefreshHwRamlGroupOperationImpl(myHwModelGroup, modelOperations);
        }
        return retModelOp;
    }
    
    /**
     * Creates specific operations based on parameter
     */
    public ModelOperationImpl getRefreshOperationOLD(Object theParam)
    {
        // if requested to refresh interfaces only, do it
        if (null != theParam && theParam.equals(Interface.class))
        {
            return getInterfacesRefreshOperation();
        }

        // if any, return ongoing refresh operation
        ModelOperationImpl retModelOp = getOngoingRefreshOperation();

        // ..else create new group operation to read whole HW structure
        if (null == retModelOp)
        {
            List<RamlOperation> modelOperations = new ArrayList<RamlOperation>();

			//first is refresh HW
    		RAMLManagedObject getFTMMo = new RAMLManagedObject("FTM-1", "FTM", "query", null);
    		getFTMMo.setVersion(myHwModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
    		RefreshHwRamlOperation hwOp = new RefreshHwRamlOperation(myHwModelGroup, getFTMMo.getDistName(), 1, getFTMMo, READ_HW_CONFIG_DESCRIPTION);
    		modelOperations.add(hwOp);

			//then UNIT
            StringBuilder sb = new StringBuilder("FTM");
            sb.append("-1/").append("UNIT").append("-1");
            RAMLManagedObject getUnitMo = new RAMLManagedObject("DN:FTM-1/EQHO-0/EQHO-1/UNIT-1", "UNIT", "query", null);
            getUnitMo.setVersion(myHwModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
    		RamlOperation op = new RamlOperation(myHwModelGroup, getUnitMo.getDistName(), ModelOperationImpl.OPER_TYPE_READ, getUnitMo, READ_PDH_CONFIG_DESCRIPTION, OperationExecutionOrder.READ);
    		op.removeResponseListener((ModelOperationResponseHandler) myHwModelGroup.getOperationFactory());
    		modelOperations.add(op);

			//then PPTT
	    	for (int i=1; i < 5; i++)
	    	{
	            sb = new StringBuilder("FTM");
	            sb.append("-1/").append("PPTT").append("-1-").append(i);
	            RAMLManagedObject getMo = new RAMLManagedObject(sb.toString(), "PPTT", "query", null);
	            getMo.setVersion(myHwModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
	    		op = new RamlOperation(myHwModelGroup, getMo.getDistName(), ModelOperationImpl.OPER_TYPE_READ, getMo, READ_PDH_CONFIG_DESCRIPTION, OperationExecutionOrder.READ);
	    		op.removeResponseListener((ModelOperationResponseHandler) myHwModelGroup.getOperationFactory());
	    		modelOperations.add(op);
	    	}

			//then ETHLK
	    	for (int i=1; i < 4; i++)
	    	{
	            sb = new StringBuilder("FTM");
	            sb.append("-1/").append("ETHLK").append("-1-").append(i);
	            RAMLManagedObject getMo = new RAMLManagedObject(sb.toString(), "ETHLK", "query", null);
	            getMo.setVersion(myHwModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
	    		op = new RamlOperation(myHwModelGroup, getMo.getDistName(), ModelOperationImpl.OPER_TYPE_READ, getMo, READ_ETH_CONFIG_DESCRIPTION, OperationExecutionOrder.READ);
	    		op.removeResponseListener((ModelOperationResponseHandler) myHwModelGroup.getOperationFactory());
	    		modelOperations.add(op);
	    	}

            retModelOp = new RefreshHwRamlGroupOperationImpl(myHwModelGroup, modelOperations);
        }
        return retModelOp;
    }

    /**
     * Find ongoing refresh operation.
     * @return ongoing refresh HW operation (or <code>null</code> if not found any)
     */
    public ModelOperationImpl getOngoingRefreshOperation()
    {
        // Returns null when no full HW refresh is running.
        return myHwModelGroup.getModelRootImpl().findOngoingOperation(RefreshHwRamlGroupOperationImpl.class);
    }

    /**
     * No NE reset operation supported by interface model.
     * @return <code>null</code>
     */
    public ModelOperationImpl getResetNeOperation()
    {
        // reset is not supported
        Logger.getLogger(getClass()).debug("HwModelOpFactoryImpl.getResetNeOperation(): This method not implemented !");
        return null;
    }

    /**
     * Create interface refresh operation.
     * Separate method from getRefreshOperation() for concurrency (if interface refresh operation is already ongoing)
     * @return Optimized refresh operation only for interfaces
     */
    public ModelOperationImpl getInterfacesRefreshOperation()
    {
        // An ongoing interface refresh is returned instead of starting a second one.
        ModelOperationImpl retModelOp = myHwModelGroup.getModelRootImpl().findOngoingOperation(RefreshInterfacesModelOperation.class);
        if (null != retModelOp)
        {
            return retModelOp;
        }

        List<RamlOperation> modelOperations = new ArrayList<RamlOperation>();
        RamlOperation op;

        for (Interface nextIf : myHwModelGroup.getInterfaces())
        {
        	// The interface object id is converted to the distinguished name that the query
        	// targets.
        	String pdn = RamlUtilities.convertLMOIDtoDistName((String) ((InterfaceImpl) nextIf).getObjectId());
        	// PPTT is the default class. SDH and Ethernet interfaces override both the class and
        	// the description.
        	String moClass = "PPTT";
        	String desc = READ_PDH_CONFIG_DESCRIPTION;

        	if (nextIf instanceof SdhInterfaceImpl)
        	{
        		moClass = "SDHIF";
        		desc = READ_SDH_CONFIG_DESCRIPTION;
        	}

        	if (nextIf instanceof EthernetInterfaceImpl)
        	{
        		moClass = "ETHLK";
        		desc = READ_ETH_CONFIG_DESCRIPTION;
        	}

    		RAMLManagedObject getMo = new RAMLManagedObject(pdn, moClass, "query", null);
    		getMo.setVersion(myHwModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
            // Here the description is the raw key; it is not localized, unlike the other
            // operations.
            op = new RamlOperation(myHwModelGroup, getMo.getDistName(), ModelOperationImpl.OPER_TYPE_READ, getMo, desc, OperationExecutionOrder.READ);
            // Only the first read operation stays registered with this factory as response
            // listener. The data mapper is then triggered once for the whole interface refresh
            // rather than once per interface.
            if (0 < modelOperations.size())
            {
                // only the first read operation keeps this factory as response listener
                op.removeResponseListener((ModelOperationResponseHandler) myHwModelGroup.getOperationFactory());
            }
            modelOperations.add(op);
        }
        retModelOp = new RefreshInterfacesModelOperation(myHwModelGroup, modelOperations);
        return retModelOp;
    }
    
    /**
     * Create interface refresh operation.
     * Separate method from getRefreshOperation() for concurrency (if interface refresh operation is already ongoing)
     * @return Optimized refresh operation only for interfaces
     */
    public ModelOperationImpl getInterfacesRefreshOperationOrig()
    {
        ModelOperationImpl retModelOp = myHwModelGroup.getModelRootImpl().findOngoingOperation(RefreshInterfacesModelOperation.class);
        if (null != retModelOp)
        {
            return retModelOp;
        }

        List<RamlOperation> modelOperations = new ArrayList<RamlOperation>();

        // PDH
        String scope = RamlDefinitions.FuncScope.PDH_TP.Value();
		RAMLManagedObject getFTMMo = new RAMLManagedObject("FTM-1", "FTM", "query", null);
		getFTMMo.setVersion(myHwModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
		getFTMMo.setAttribute("levelScope", RamlDefinitions.LevelScope.WHOLE_SUBTREE.Value());
		getFTMMo.setAttribute("funcScope", scope);
		
        RamlOperation getRamlOperation = new RamlOperation(myHwModelGroup, getFTMMo.getDistName(), ModelOperationImpl.OPER_TYPE_READ, 
        getFTMMo, getLocalizedString(READ_PDH_CONFIG_DESCRIPTION), OperationExecutionOrder.READ);
        getRamlOperation.removeResponseListener((ModelOperationResponseHandler) myHwModelGroup.getOperationFactory());
        modelOperations.add(getRamlOperation);
        
        String release = myHwModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", "");

        // --- SDH ---
        if (release.contains("WN"))
        {
            scope = RamlDefinitions.FuncScope.SDH_TP.Value();

    		getFTMMo = new RAMLManagedObject("FTM-1", "FTM", "query", null);
    		getFTMMo.setVersion(myHwModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
    		getFTMMo.setAttribute("levelScope", RamlDefinitions.LevelScope.WHOLE_SUBTREE.Value());
    		getFTMMo.setAttribute("funcScope", scope);
    		
            getRamlOperation = new RamlOperation(myHwModelGroup, getFTMMo.getDistName(), ModelOperationImpl.OPER_TYPE_READ, 
            getFTMMo, getLocalizedString(READ_SDH_CONFIG_DESCRIPTION), OperationExecutionOrder.READ);
            getRamlOperation.removeResponseListener((ModelOperationResponseHandler) myHwModelGroup.getOperationFactory());
            modelOperations.add(getRamlOperation);
        }

        // IP
        scope = RamlDefinitions.FuncScope.ETHERNET.Value();
		getFTMMo = new RAMLManagedObject("FTM-1", "FTM", "query", null);
		getFTMMo.setVersion(myHwModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
		getFTMMo.setAttribute("levelScope", RamlDefinitions.LevelScope.WHOLE_SUBTREE.Value());
		getFTMMo.setAttribute("funcScope", scope);
		
        getRamlOperation = new RamlOperation(myHwModelGroup, getFTMMo.getDistName(), ModelOperationImpl.OPER_TYPE_READ, 
        getFTMMo, getLocalizedString(READ_ETH_CONFIG_DESCRIPTION), OperationExecutionOrder.READ);
        getRamlOperation.removeResponseListener((ModelOperationResponseHandler) myHwModelGroup.getOperationFactory());
        modelOperations.add(getRamlOperation);

        retModelOp = new RefreshHwRamlGroupOperationImpl(myHwModelGroup, modelOperations);
        return retModelOp;
    }

    /**
     * Forward operation response to xoh data mapper so that it will be mapped.
     * @param theOperation Executed operation to process
     */
    public void processOperationResponse(ModelOperationImpl theOperation) throws PException
    {
        ModelDataMapper dataMapper = myHwModelGroup.getDataMapper();
        // Without a data mapper, the response is dropped without an error.
        if (null != dataMapper)
        {
            dataMapper.map(theOperation); // dispatch to data mapper
        }
    }

    /**
     * In HW model, modify operations might need to create edit operations depending on object type 
     * @param theOldModelObject Model object before modification
     * @param theNewModelObject Modified model object implementation
     * @return New model operation(s) based on HW model specific modify objects. Includes new model operations and <code>theNewModelObject</code>
     */
    private Collection<ModelOperationImpl> getOfflineOperations(ModelObjectImpl theOldModelObject, ModelObjectImpl theNewModelObject)
    {
        if (theNewModelObject instanceof RackImpl)
        {
            return getOfflineOperations((RackImpl) theOldModelObject, (RackImpl) theNewModelObject);
        }

        if (theNewModelObject instanceof UnitImpl)
        {
            UnitImpl oldUnit = (UnitImpl) theOldModelObject;
            UnitImpl newUnit = (UnitImpl) theNewModelObject;
            // The configured types are compared with != on purpose. A unit is only replaced when
            // its configured type differs; other unit edits fall through to a plain modify below.
            if (oldUnit.getConfiguredType() != newUnit.getConfiguredType())
            {
                return getOfflineOperations(oldUnit, newUnit);
            }
        }

        // Ethernet interfaces are excluded from the interface path, so they get a plain modify
        // with no ATM interface handling.
        if (theNewModelObject instanceof InterfaceImpl && !(theNewModelObject instanceof EthernetInterface))
        {
            return getOfflineOperations((InterfaceImpl) theOldModelObject, (InterfaceImpl) theNewModelObject);
        }

        Collection<ModelObject> modifiedObjects = new ArrayList<ModelObject>(1);
        modifiedObjects.add(theNewModelObject);
        return getOfflineOperations(modifiedObjects, ModelOperationImpl.OPER_TYPE_MODIFY);
    }

    /**
     * Gets offline operations for a modified interface. When the in use state changes,
     * the corresponding ATM interface is created or deleted as well.
     * 
     * @param theOldInterface Interface before modification
     * @param theNewInterface Modified interface
     * @return ATM interface operations, if any, followed by the interface modify operation
     */
    private List<ModelOperationImpl> getOfflineOperations(InterfaceImpl theOldInterface, InterfaceImpl theNewInterface)
    {
        List<ModelOperationImpl> editOperations = new ArrayList<ModelOperationImpl>();
        List<ModelObject> modifiedIfs = new ArrayList<ModelObject>();
        if (theOldInterface.isInUse() != theNewInterface.isInUse())
        {
            AtmModelGroupImpl atmGroup = (AtmModelGroupImpl) myHwModelGroup.getModelRoot().getModelGroup(AtmModelGroup.class);
            AtmModelOperationFactory opFactory = (AtmModelOperationFactory) atmGroup.getOperationFactory();

            if (theNewInterface.isInUse())
            {
                // add new IF; Don't add if already added by atm group for physical IF
                if (null == atmGroup.findAtmInterface(theNewInterface))
                {
                    editOperations.addAll(opFactory.getAtmIfCreateOperation(theNewInterface));
                }
            }
            else
            {
                AtmInterfaceImpl atmIf = (AtmInterfaceImpl) atmGroup.findAtmInterface(theNewInterface);
                // The ATM interface is deleted only if it exists and carries no ATM configuration
                // of its own.
                if (null != atmIf && ! atmIf.hasAtmConfiguration())
                    editOperations.addAll(opFactory.getAtmIfDeleteOperation(theNewInterface, true));
            }
        }
        // The interface modify is appended after any ATM operations, so the ATM create or delete
        // comes first in the returned list.
        modifiedIfs.add(theNewInterface);
        editOperations.addAll(getOfflineOperations(modifiedIfs, ModelOperationImpl.OPER_TYPE_MODIFY));

        return editOperations;
    }

    /**
     * Create proper offline operation for give model objects and type.
     * @param theModifiedObjects Objects to be created, modified or deleted
     * @param theOperationType Operation type; create (2), modify (3) or delete (4)
     * @return Offline operation as synchronous (no response from BTS)
     */
    private Collection<ModelOperationImpl> getOfflineOperations(Collection<ModelObject> theModifiedObjects, int theOperationType)
    {
        Collection<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>(1);
        // Offline operations run synchronously and get no response from the BTS. The type is 2 for
        // create, 3 for modify and 4 for delete.
        ModelOperationImpl offlineOperation =
            new SynchronousOfflineOperation(myHwModelGroup, theOperationType, theModifiedObjects);
        operations.add(offlineOperation);
        return operations;
    }

    /**
     * Get NE modify operation based on changed attributes in new model object.
     * @param oldNE Old model object
     * @param newNE Modified model object
     * @return Modify operation for NE, or empty collection if no changes found
     */
    private Collection<ModelOperationImpl> getModifyOperations(NetworkElementImpl oldNE, NetworkElementImpl newNE)
    {
        Collection<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>(1);

        List<RAMLManagedObject> ftmMoList = null;
        try
        {
            ftmMoList = (List<RAMLManagedObject>) myHwModelGroup.getDataMapper().map(oldNE, newNE);
        }
        catch (PException pe)
        {
        	Logger.getLogger(getClass()).error("HwModelXohOpFactoryImpl.getModifyOperations() failed for NE", pe);
        }

        // If mapping fails, the error is logged and an empty collection is returned, so the save
        // carries on without this change.
        if (null != ftmMoList && !ftmMoList.isEmpty())
        {
            // Only the first mapped managed object becomes a modify operation; any further ones
            // are ignored.
            RAMLManagedObject modMo = ftmMoList.get(0);
            RamlOperation modify = new RamlOperation(myHwModelGroup, modMo.getDistName(), ModelOperationImpl.OPER_TYPE_MODIFY, modMo, getLocalizedString(SET_NE_CONFIG_DESCRIPTION), OperationExecutionOrder.FTM_MODIFY);

            operations.add(modify);
        }

        return operations;
    }

    /**
     * Get Unit modify operation based on changed attributes in new model object.
     * @param oldUnit Old model object
     * @param newUnit Modified model object
     * @return Modify operation for Unit, or empty collection if no changes found
     */
    private Collection<ModelOperationImpl> getModifyOperations(SingleIfTypeUnitImpl oldUnit, SingleIfTypeUnitImpl newUnit)
    {
        Collection<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>(1);

        List<RAMLManagedObject> unitMoList = null;
        try
        {
            unitMoList = (List<RAMLManagedObject>) myHwModelGroup.getDataMapper().map(oldUnit, newUnit);
        }
        catch (PException pe)
        {
        	Logger.getLogger(getClass()).error("HwModelXohOpFactoryImpl.getModifyOperations() failed for UNIT", pe);
        }

        if (null != unitMoList && !unitMoList.isEmpty())
        {
            RAMLManagedObject modMo = unitMoList.get(0);
            // The description arguments are the unit slot and the fixed number 1.
            String desc = getLocalizedString(SET_PDH_CONFIG_DESCRIPTION, oldUnit.getSlot(), 1);
            RamlOperation modify = new RamlOperation(myHwModelGroup, modMo.getDistName(), ModelOperationImpl.OPER_TYPE_MODIFY, modMo, desc, OperationExecutionOrder.PPTT_MODIFY);

            operations.add(modify);
        }

        return operations;
    }

    /**
     * Get Interface modify operation based on changed attributes in new model object.
     * @param oldInterface Old model object
     * @param newInterface Modified model object
     * @return Modify operation for Interface, or empty collection if no changes found
     */
    private Collection<ModelOperationImpl> getModifyOperations(PdhInterfaceImpl oldInterface, PdhInterfaceImpl newInterface)
    {
        Collection<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>(2);

        List<RAMLManagedObject> pdhMoList = null;
        try
        {
            pdhMoList = (List<RAMLManagedObject>) myHwModelGroup.getDataMapper().map(oldInterface, newInterface);
        }
        catch (PException pe)
        {
        	Logger.getLogger(getClass()).error("HwModelXohOpFactoryImpl.getModifyOperations() failed", pe);
        }

        Object[] descParams = {oldInterface.getUnit().getSlot(), oldInterface.getPosition()};
        if (null != pdhMoList && !pdhMoList.isEmpty())
        {
            for (RAMLManagedObject nextPdhMo : pdhMoList)
            {
                RamlOperation modify = new RamlOperation(myHwModelGroup, nextPdhMo.getDistName(), ModelOperationImpl.OPER_TYPE_MODIFY, nextPdhMo, getLocalizedString(SET_PDH_CONFIG_DESCRIPTION, descParams), OperationExecutionOrder.PPTT_MODIFY);
                operations.add(modify);
            }
        }

        FractionalModelGroupImpl fractionalModelGroup =
            (FractionalModelGroupImpl) myHwModelGroup.getModelRootImpl().getModelGroup(FractionalModelGroup.class);
        boolean ipModeWithoutRel3 = myHwModelGroup.getModelRootImpl().isIubIpMode()
            && !ModelHelper.isIHspaRel3SupportedAndOn(myHwModelGroup);

        // When Iub is in IP mode without iHSPA rel3, the in use change is ignored for ATM purposes
        // and only a type change is handled. In the other case a changed in use state creates or
        // deletes the ATM interface.
        if (ipModeWithoutRel3 || oldInterface.isInUse() == newInterface.isInUse())
        {
            if (oldInterface.getType() != newInterface.getType())
            {
                FractionalLink fractionalLink = findFractionalLink(
                    fractionalModelGroup.getChanges(), newInterface);
                // No ATM interface delete is issued when a pending fractional link change refers
                // to this interface, because that change covers it.
                if (null == fractionalLink)
                {
                    // Add interface change to AtmInterface
                    AtmModelOperationFactory opFactory = (AtmModelOperationFactory)
                        ((AtmModelGroupImpl) myHwModelGroup.getModelRoot().getModelGroup(AtmModelGroup.class)).getOperationFactory();
                    operations.addAll(opFactory.getAtmIfDeleteOperation(newInterface, false));
                }
                // Only a type change sets the flag, and a later unrelated type change keeps a pending
                // refresh until saveChangesEndNotify runs. Type JT1 on either side triggers a
                // QoS refresh at the end of the save.
                myIsQosNeedRefresh |= (oldInterface.getType() == PdhInterface.PDH_IF_TYPE_JT1) || (newInterface.getType() == PdhInterface.PDH_IF_TYPE_JT1);
            }
        }
        else
        {
            // ATM interface follows the in use change unless a fractional link change covers it
            FractionalLink fractionalLink = findFractionalLink(
                fractionalModelGroup.getChanges(), newInterface);
            if (null == fractionalLink)
            {
                operations.addAll(createAtmIfOperations(newInterface));
            }
        }

        return operations;
    }

    /**
     * Iterate through list of given changes and find whether argument is found.
     * @param  theChanges Changes typically from some model group
     * @param theInterface Physical interface to be searched
     * @return Fractional link returned if the given interface found, otherwise null if not
     */
    public FractionalLink findFractionalLink(Collection<ModelObjectImpl> theChanges,
        PdhInterfaceImpl theInterface)
    {
        for (ModelObjectImpl nextChange : theChanges)
        {
            // Every change is cast to FractionalLinkImpl, so the collection must hold only
            // fractional links or a ClassCastException results.
            FractionalLinkImpl nextFractionalLink = (FractionalLinkImpl) nextChange;

            if (nextFractionalLink.getPhysicalInterface().equals(theInterface))
            {
                return nextFractionalLink;
            }
        }

        return null;
    }

    private List<ModelOperationImpl> createAtmIfOperations(InterfaceImpl newInterface)
    {
        AtmModelGroupImpl atmGroup = (AtmModelGroupImpl) myHwModelGroup.getModelRoot().getModelGroup(AtmModelGroup.class);
        AtmModelOperationFactory opFactory = (AtmModelOperationFactory) atmGroup.getOperationFactory();
        if (newInterface.isInUse())
        {
            return opFactory.getAtmIfCreateOperation(newInterface);
        }
        else
        {
            return opFactory.getAtmIfDeleteOperation(newInterface, true);
        }
    }

    /**
     * Get Interface modify operation based on changed attributes in new model object.
     * @param oldInterface Old model object
     * @param newInterface Modified model object
     * @return Modify operation for Interface, or empty collection if no changes found
     */
    private Collection<ModelOperationImpl> getModifyOperations(SdhInterfaceImpl oldInterface, SdhInterfaceImpl newInterface)
    {
        Collection<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>(2);

        List<RAMLManagedObject> sdhMoList = null;
        try
        {
            sdhMoList = (List<RAMLManagedObject>) myHwModelGroup.getDataMapper().map(oldInterface, newInterface);
        }
        catch (PException pe)
        {
        	Logger.getLogger(getClass()).error("HwModelXohOpFactoryImpl.getModifyOperations() failed", pe);
        }

        Object[] descParams = {oldInterface.getUnit().getSlot(), oldInterface.getPosition()};
        if (null != sdhMoList && !sdhMoList.isEmpty())
        {
            for (RAMLManagedObject nextSdhMo : sdhMoList)
            {
                RamlOperation modify = new RamlOperation(myHwModelGroup, nextSdhMo.getDistName(), ModelOperationImpl.OPER_TYPE_MODIFY, nextSdhMo, getLocalizedString(SET_SDH_CONFIG_DESCRIPTION, descParams), OperationExecutionOrder.SDHIF_MODIFY);
                operations.add(modify);
            }
        }

        // For SDH, the ATM interface follows an in use change only when Iub is not in IP mode.
        if (!myHwModelGroup.getModelRootImpl().isIubIpMode() && oldInterface.isInUse() != newInterface.isInUse())
        {
            operations.addAll(createAtmIfOperations(newInterface));
        }

        return operations;
    }

    /**
     * Get Interface modify operation based on changed attributes in new model object.
     * @param oldInterface Old model object
     * @param newInterface Modified model object
     * @return Modify operation for Interface, or empty collection if no changes found
     */
    private Collection<ModelOperationImpl> getModifyOperations(EthernetInterfaceImpl oldInterface, EthernetInterfaceImpl newInterface)
    {
        Collection<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>(2);

        List<RAMLManagedObject> ethMoList = null;
        try
        {
            ethMoList = (List<RAMLManagedObject>) myHwModelGroup.getDataMapper().map(oldInterface, newInterface);
        }
        catch (PException pe)
        {
        	Logger.getLogger(getClass()).error("HwModelXohOpFactoryImpl.getModifyOperations() failed", pe);
        }

        // The Ethernet description uses the interface number from ModelHelper instead of the
        // position used for PDH and SDH.
        Object[] descParams = {oldInterface.getUnit().getSlot(), ModelHelper.getIfNumber(oldInterface)};
        if (null != ethMoList && !ethMoList.isEmpty())
        {
            RAMLManagedObject modMo = ethMoList.get(0);
            // The execution order depends on the new in use state, which lets the executor order
            // Ethernet link modifies by that state.
            OperationExecutionOrder order = OperationExecutionOrder.ETHLK_MODIFY_NOT_IN_USE;
            if (newInterface.isInUse())
            {
                order = OperationExecutionOrder.ETHLK_MODIFY_IN_USE;
            }
            RamlOperation modify = new RamlOperation(myHwModelGroup, modMo.getDistName(), ModelOperationImpl.OPER_TYPE_MODIFY, modMo, getLocalizedString(SET_ETHERNET_CONFIG_DESCRIPTION, descParams), order);
            operations.add(modify);
        }

        return operations;
    }

    /**
     * Utility method for getting specific localized string.
     * @param theKey String value that will be used to find localized one
     * @param theCustomStrings Arguments for the localized message pattern
     * @return Localized anchor or label
     */
    private String getLocalizedString(String theKey, Object... theCustomStrings)
    {
    	String localizedString = null;
        if (theKey != null)
        {
            String locStr = I18n.getI18n().getBundle(getClass()).getString(theKey);
            // If the bundle returns the key itself, the key is used unformatted. Otherwise the
            // text is treated as a MessageFormat pattern, where {0} and {1} take the arguments. A
            // null key returns null.
            if (theKey.equals(locStr))
            {
                localizedString = locStr;
            }
            else
            {
                MessageFormat fmt = new MessageFormat(locStr);
                localizedString = fmt.format(theCustomStrings);
            }
        }
        return localizedString;
    }

    /**
     * In case modified rack has smaller number of slots,
     * delete relevant units. Allow this only in offline mode.
     * @param theOldRack Rack before modification
     * @param theNewRack Modified rack
     * @return New model operation(s) based on modified rack and possible deleted units
     */
    private Collection<ModelOperationImpl> getOfflineOperations(
		RackImpl theOldRack, RackImpl theNewRack)
    {
        Collection<ModelOperationImpl> editOperations = new ArrayList<ModelOperationImpl>();
        Collection<ModelObject> modifiedObjects = new ArrayList<ModelObject>();

        // modify rack
        Collection<ModelObject> addedUnits = new ArrayList<ModelObject>();
        // The slot count is fixed by rack type: type 1 gives 1 slot and type 2 gives 2. Any other
        // type throws Error, not an exception, and stops the edit.
        switch(theNewRack.getType())
        {
            case 1:
                theNewRack.setNumSlotsImpl(1);
                break;
            case 2:
                theNewRack.setNumSlotsImpl(2);
                break;
            default:
                // HW data model error, unknown type
                throw new Error("This rack type is unknown to hardware data model: "+theNewRack.getType());
        }
        addedUnits.add(theNewRack);
        editOperations.addAll(getOfflineOperations(addedUnits, ModelOperationImpl.OPER_TYPE_MODIFY));

        // delete units whose slot is beyond the new number of slots
        for (Unit nextUnit : theOldRack.getUnits())
        {
            // Units beyond the new slot count are deleted. For example, going from type 2 to type
            // 1 deletes the unit in slot 2.
            if (nextUnit.getSlot() > theNewRack.getNumSlots())
            {
                Unit copy = (Unit) nextUnit.getCopy();
                copy.delete();
                modifiedObjects.add(copy);
            }
        }
        editOperations.addAll(getOfflineOperations(modifiedObjects, ModelOperationImpl.OPER_TYPE_DELETE));

        return editOperations;
    }

    /**
     * Modify operation support for units is hadled by deleting old unit and creating new unit with specified
     * interface children. This functions creates a delete operation for the old unit and a create operation for
     * the new unit and its corresponding interface children.
     * @param theOldUnit Unit before modification
     * @param theNewUnit Modified
     * @return New model operation(s) based on deleted old unit and possible create of a new unit
     */
    private Collection<ModelOperationImpl> getOfflineOperations(UnitImpl theOldUnit,
        UnitImpl theNewUnit)
    {
        Collection<ModelOperationImpl> editOperations = new ArrayList<ModelOperationImpl>();

        // delete old unit and its interfaces
        Collection<ModelObject> modifiedObjects = new ArrayList<ModelObject>();
        for (Interface nextIf : theOldUnit.getInterfaces())
        {
            Interface copy = (Interface) nextIf.getCopy();
            copy.delete();
            modifiedObjects.add(copy);
        }

        Unit copy = (Unit) theOldUnit.getCopy();
        copy.delete();
        modifiedObjects.add(copy);

        // Delete operations for the old interfaces and unit are added before the create
        // operations, so the slot is freed before the new unit is created in it.
        editOperations.addAll(getOfflineOperations(modifiedObjects, ModelOperationImpl.OPER_TYPE_DELETE));

        // remove old so creation will start with a clean slate
        RackImpl rack = (RackImpl) theNewUnit.getRack();
        // The deleted copy is removed from the rack before createUnit runs, so the new unit takes
        // the same slot without clashing with the old entry.
        rack.removeUnitImpl(copy);
        
        // add new unit with interfaces
        Collection<ModelObject> addedUnits = new ArrayList<ModelObject>();

        HwModelXohDataMapper mapper = (HwModelXohDataMapper) myHwModelGroup.getDataMapper();
        UnitImpl newUnit = mapper.createUnit(rack, theNewUnit.getSlot(), theNewUnit.getConfiguredType());
        addedUnits.add(newUnit);
        for (Interface nextIf : newUnit.getInterfaces())
        {
            addedUnits.add(nextIf);
        }
        editOperations.addAll(getOfflineOperations(addedUnits, ModelOperationImpl.OPER_TYPE_CREATE));

        return editOperations;
    }
}
