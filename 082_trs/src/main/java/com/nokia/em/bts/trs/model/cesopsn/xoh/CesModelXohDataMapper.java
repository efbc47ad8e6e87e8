package com.nokia.em.bts.trs.model.cesopsn.xoh;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelDataValidator;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.ModelUpdateRequestEvent;
import com.nokia.em.bts.trs.model.SynchronousOfflineOperation;
import com.nokia.em.bts.trs.model.cesopsn.CesInterface;
import com.nokia.em.bts.trs.model.cesopsn.CesInterfaceImpl;
import com.nokia.em.bts.trs.model.cesopsn.CesModelDataMapper;
import com.nokia.em.bts.trs.model.cesopsn.CesModelGroup;
import com.nokia.em.bts.trs.model.cesopsn.CesModelGroupImpl;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowire;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowireImpl;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowireTunnel;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowireTunnelImpl;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.HwModelGroupImpl;
import com.nokia.em.bts.trs.model.hw.PdhInterface;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.bts.trs.model.xoh.RamlUtilities;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.xoh.RamlNotification;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * CesModelDataMapper implementation specific to XOH communication.
 * 
 */
public class CesModelXohDataMapper implements CesModelDataMapper {

    /** Prefix to be used with primary OBJECT ID. */
    private final static String OBJECT_ID_PREFIX = "DN:";

    /** Log4J Logger instance. */
    private Logger myLogger;

    /** Validator. */
    private CesModelXohDataValidator myValidator;

    /** Parent CES model group. */
    private CesModelGroupImpl myModelGroup;

    /** Special private class for comparing queries. */
    private CesRamlQueryComparator myQueryComparator = new CesRamlQueryComparator();

    /**
     * Constructor used to initialize fields.
     */
    public CesModelXohDataMapper() {
        myValidator = new CesModelXohDataValidator();
        myLogger = Logger.getLogger(getClass());
    }

    /*
     * Inherited from ModelDataMapper.getDataValidator
     */
    public ModelDataValidator getDataValidator() {
        return myValidator;
    }

    /*
     * Inherited from ModelDataMapper.map
     */
    public Collection<? extends ModelObjectImpl> map(final Object modelOperation) throws PException {
        if (modelOperation instanceof RamlOperation) {
            processRamlOperation((RamlOperation) modelOperation);
        } else if (modelOperation instanceof RamlNotification) {
            processRamlNotificationEvent((RamlNotification) modelOperation);
        } else if (modelOperation instanceof SynchronousOfflineOperation) {
            processOfflineOperation((SynchronousOfflineOperation) modelOperation);
        } else if (modelOperation instanceof ModelUpdateRequestEvent) {
            processModelUpdateRequest((ModelUpdateRequestEvent) modelOperation);
        }

        // This runs after the dispatch above. The group is marked complete and listeners are told
        // only after a successful full refresh has rebuilt the model.
        if (modelOperation instanceof RefreshCesRamlOperation) {
            if (((RefreshCesRamlOperation) modelOperation).isSuccessful()) {
                myModelGroup.setComplete(true);
                myModelGroup.fireModelChanged(new ModelChangeEvent(myModelGroup));
            }
        }

        // The model objects are updated in place, so this always returns an empty collection.
        return new ArrayList<ModelObjectImpl>(0);
    }

    /**
     * Processes any offline operations.
     * 
     * @param modelOperation
     */
    private void processOfflineOperation(final ModelOperationImpl modelOperation) {
        if (modelOperation.getResponse() != null) {
            for (ModelObjectImpl modelObject : (Collection<ModelObjectImpl>) modelOperation.getResponse()) {
                // Lookup object
                ModelObjectImpl currentModelObject = myModelGroup.getModelRootImpl().getObject(
                        modelObject.getObjectId());

                // Find correct offline operation
                if (modelObject.isDeleted()) {
                    removeCesDataModelObject(currentModelObject);
                } else if (currentModelObject == null) {
                    addCesDataModelObject(modelObject, true);
                } else if (!currentModelObject.compare(modelObject)) {
                    processOfflineModifyOperation(modelObject, currentModelObject);
                } else {
                    // Reached when the received object equals the local one, so nothing is changed
                    // and only a log entry is written.
                    myLogger.error("Unsupported offline operation type in this modelGroup: "
                            + modelOperation.getOperationType());
                }
            }
        }
    }

    /**
     * Merges received object values to local object.
     * 
     * @param newState received to merge
     * @param localState to which values are set
     */
    private void processOfflineModifyOperation(final ModelObjectImpl newState, final ModelObjectImpl localState) {
        localState.setValuesFrom(newState);
        notifyModelObjectChanged(localState);
    }

    /**
     * Adds correct object type to the current model. Also finds and updates all relations.
     * 
     * @param modelObject object to be added
     * @param notificationNeeded flag for notification to model update listeners
     */
    private void addCesDataModelObject(final ModelObjectImpl modelObject, final boolean notificationNeeded) {
        if (modelObject == null) {
            return;
        }
        // Clear whatever the copy flag was set.
        modelObject.clearCopyFlag();

        // There should be no adding existing object, no need to check.
        myModelGroup.getModelRootImpl().addObject(modelObject);

        if (modelObject instanceof CesInterfaceImpl) {
            myModelGroup.setCesInterface((CesInterfaceImpl) modelObject);
        } else if (modelObject instanceof CesPseudowireTunnelImpl) {
            updateCesPseudowireTunnelAssociations((CesPseudowireTunnelImpl) modelObject);
        } else if (modelObject instanceof CesPseudowireImpl) {
            updateCesPseudowireAssociations((CesPseudowireImpl) modelObject);
        }

        if (notificationNeeded) {
            // 1 = object added
            myModelGroup.fireModelChanged(new ModelChangeEvent(myModelGroup, modelObject, ModelChangeEvent.TYPE_CREATE));
        }
    }

    /**
     * Updates CES pseudowires object associations.
     * 
     * @param cesPseudowire
     */
    private void updateCesPseudowireAssociations(final CesPseudowireImpl cesPseudowire) {
        // Every pseudowire is attached to the first tunnel of the interface, whatever its
        // distinguished name says. If the interface has no tunnels yet, get(0) throws instead of
        // returning null.
        CesPseudowireTunnelImpl cesPwTunnel = (CesPseudowireTunnelImpl) myModelGroup.getCesInterface()
                .getCesPseudowireTunnels().get(0);

        if (cesPwTunnel != null) {

            // There is only maximum of 1 parents for CES PW.
            cesPseudowire.setCesPseudowireTunnel(cesPwTunnel);
            cesPwTunnel.addCesPseudowire(cesPseudowire);
        }
    }

    /**
     * Updates CES pseudowire tunnels object associations.
     * 
     * @param cesPseudowireTunnel
     */
    private void updateCesPseudowireTunnelAssociations(final CesPseudowireTunnelImpl cesPseudowireTunnel) {
        // Add to appropriate parent, if it is found.
        CesInterfaceImpl cesIf = (CesInterfaceImpl) myModelGroup.getCesInterface();

        if (cesIf != null) {
            cesPseudowireTunnel.setCesInterface(cesIf);
            cesIf.addCesPseudowireTunnel(cesPseudowireTunnel);
        }
    }

    /**
     * This method removes appropriate model instance from the model group.
     * 
     * @param modelObject
     */
    private void removeCesDataModelObject(final ModelObjectImpl modelObject) {

        if (modelObject instanceof CesPseudowireTunnelImpl) {
            CesPseudowireTunnelImpl currentModelObject = (CesPseudowireTunnelImpl) myModelGroup.getModelRootImpl()
                    .getObject(modelObject.getObjectId());
            if (currentModelObject != null) {
                // A copy is taken before destroying the object, so listeners receive a deletion
                // event with the object's values intact. The copy is destroyed after the event has
                // been fired.
                CesPseudowireTunnelImpl copy = (CesPseudowireTunnelImpl) currentModelObject.getCopy();
                ((CesInterfaceImpl) myModelGroup.getCesInterface()).removeCesPseudowireTunnel(currentModelObject);
                currentModelObject.deepDestroyImpl();
                // 2 = object deleted
                myModelGroup
                        .fireModelChanged(new ModelChangeEvent(myModelGroup, copy, ModelChangeEvent.TYPE_DELETE));
                copy.destroyImpl();
            }
        } else if (modelObject instanceof CesPseudowireImpl) {
            CesPseudowireImpl currentModelObject = (CesPseudowireImpl) myModelGroup.getModelRootImpl().getObject(
                    modelObject.getObjectId());
            if (currentModelObject != null) {
                CesPseudowireImpl copy = (CesPseudowireImpl) currentModelObject.getCopy();
                ((CesPseudowireTunnelImpl) currentModelObject.getParent()).removeCesPseudowire(currentModelObject);
                currentModelObject.deepDestroyImpl();
                myModelGroup
                        .fireModelChanged(new ModelChangeEvent(myModelGroup, copy, ModelChangeEvent.TYPE_DELETE));
                copy.destroyImpl();
            }
        }
    }

    /**
     * Performs model object update.
     * 
     * @param updateRequest User event data
     */
    private void processModelUpdateRequest(final ModelUpdateRequestEvent updateRequest) {
        if (updateRequest.getModelObjects() != null) {
            for (ModelObject modelObject : updateRequest.getModelObjects()) {
                ModelObjectImpl modelObjectImpl = (ModelObjectImpl) modelObject;
                ModelObjectImpl currentModelObject = myModelGroup.getModelRootImpl().getObject(
                        modelObjectImpl.getObjectId());
                if (currentModelObject == null) {
                    if (!modelObjectImpl.isDeleted()) {
                        addCesDataModelObject(modelObjectImpl, true);
                    }
                } else {
                    // A deletion request for an object that is not in the model is ignored in the
                    // branch above.
                    if (modelObjectImpl.isDeleted()) {
                        removeCesDataModelObject(modelObjectImpl);
                    } else {
                        currentModelObject.setValuesFrom(modelObjectImpl);
                        // The event carries the request object, not the updated model object.
                        notifyModelObjectChanged(modelObjectImpl);
                    }
                }
            }
        }
    }

    /**
     * Fires ModelObjectChanged event.
     * 
     * @param modelObject Object that changed
     */
    private void notifyModelObjectChanged(final ModelObjectImpl modelObject) {
        // 3 = object changed
        myModelGroup.fireModelChanged(new ModelChangeEvent(myModelGroup, modelObject, ModelChangeEvent.TYPE_MODIFY));
    }

    /**
     * Processes single event from XOH framework according to the operation type.
     * 
     * @param notification Notification event
     */
    private void processRamlNotificationEvent(final RamlNotification notification) {
        for (RAMLManagedObject ramlManagedObject : notification.getRamlObjects()) {
            // Notification operations other than "create" and "delete" are ignored.
            if (ramlManagedObject.getOperation().equals("create")) {
                processRamlCreateOperation(ramlManagedObject);
            } else if (ramlManagedObject.getOperation().equals("delete")) {
                processRamlDeleteOperation(ramlManagedObject);
            }
        }
    }

    /**
     * Process RAML manage command operations, like query, create, delete, update etc...
     * 
     * @param ramlOperation
     * @throws PException
     */
    private void processRamlOperation(final RamlOperation ramlOperation) throws PException {
        if (ramlOperation.isSuccessful()) {
            try {
                // Any validation failure, including unchecked errors, is turned into a PException,
                // and no model change is made.
                myValidator.validate(ramlOperation.getResponse());
            } catch (Throwable e) {
                throw new PException(e.getMessage(), 2, "MODEL");
            }
            // Operation types: 1 = query, 2 = create, 3 = update, 4 = delete
            if (ramlOperation.getOperationType() == ModelOperationImpl.OPER_TYPE_READ) {
                // If the wanted object is top level object, clear current data,
                // the whole model must be rebuild.
                if (ramlOperation instanceof RefreshCesRamlOperation) {
                    // A full refresh discards the current model before the query result is
                    // rebuilt, so objects missing from the response do not survive.
                    myModelGroup.clearImpl();
                }
                processRamlQueryOperation((List<RAMLManagedObject>) ramlOperation.getResponse());
            } else if (ramlOperation.getOperationType() == ModelOperationImpl.OPER_TYPE_MODIFY) {
                processRamlUpdateOperation((RAMLManagedObject) ramlOperation.getResponse());
            } else if (ramlOperation.getOperationType() == ModelOperationImpl.OPER_TYPE_CREATE) {
                processRamlCreateOperation((RAMLManagedObject) ramlOperation.getResponse());
            } else if (ramlOperation.getOperationType() == ModelOperationImpl.OPER_TYPE_DELETE) {
                processRamlDeleteOperation((RAMLManagedObject) ramlOperation.getResponse());
            }
        }
    }

    /**
     * Processes query operations according to the model object tree structure.
     * 
     * @param ramlResponse
     */
    private void processRamlQueryOperation(final List<RAMLManagedObject> ramlResponse) {
        if (ramlResponse == null) {
            return;
        }
        // The sort is required. Tunnels attach to the interface already in the group, and
        // pseudowires attach to the first tunnel of that interface. A child processed before its
        // parent would find no parent to link to. The response list is sorted in place.
        Collections.sort(ramlResponse, myQueryComparator);
        for (RAMLManagedObject ramlManagedObject : ramlResponse) {
            processRamlCreateOperation(ramlManagedObject);
        }
    }

    /**
     * Processes creation operation.
     * 
     * @param ramlManagedObject
     */
    public void processRamlCreateOperation(final RAMLManagedObject ramlManagedObject) {

        ModelObjectImpl modelObjectImpl = null;
        String primaryObjectId = RamlUtilities.convertDistNameToLMOID(ramlManagedObject.getDistName());

        if (ramlManagedObject.getMOClass().equals("CESIF")) {
            modelObjectImpl = new CesInterfaceImpl(primaryObjectId, myModelGroup);
        } else if (ramlManagedObject.getMOClass().equals("CESPWT")) {
            modelObjectImpl = new CesPseudowireTunnelImpl(primaryObjectId, myModelGroup);
        } else if (ramlManagedObject.getMOClass().equals("CESPW")) {
            modelObjectImpl = new CesPseudowireImpl(primaryObjectId, myModelGroup);
        }

        if (modelObjectImpl != null) {

            // Add new model object to the model before we update the parameters
            addCesDataModelObject(modelObjectImpl, false);

            // Set default values
            setDefaultValues(modelObjectImpl);

            // Add parameters
            updateRamlParameters(modelObjectImpl, ramlManagedObject);
        }
    }

    /**
     * Processes update operation.
     * 
     * @param ramlManagedObject
     */
    private void processRamlUpdateOperation(final RAMLManagedObject ramlManagedObject) {
        String primaryObjectId = RamlUtilities.convertDistNameToLMOID(ramlManagedObject.getDistName());
        ModelObjectImpl modelObject = myModelGroup.getModelRootImpl().getObject(primaryObjectId);
        // Only responses marked "update" are applied. An object not yet in the model is ignored.
        if (modelObject != null && ramlManagedObject.getOperation().equals("update")) {
            updateRamlParameters(modelObject, ramlManagedObject);
            notifyModelObjectChanged(modelObject);
        }
    }

    /**
     * Processes delete operation.
     * 
     * @param ramlManagedObject
     */
    private void processRamlDeleteOperation(final RAMLManagedObject ramlManagedObject) {
        String primaryObjectId = RamlUtilities.convertDistNameToLMOID(ramlManagedObject.getDistName());
        ModelObjectImpl modelObject = myModelGroup.getModelRootImpl().getObject(primaryObjectId);
        if (null != modelObject) {
            // Objects belonging to other model groups are not removed here.
            if (modelObject.getModelGroup() instanceof CesModelGroup) {
                removeCesDataModelObject(modelObject);
            }
        }
    }

    /**
     * Updates all RAML parameter values.
     * 
     * @param modelObjectImpl
     * @param ramlManagedObject
     */
    @SuppressWarnings("unchecked")
    private void updateRamlParameters(final ModelObjectImpl modelObjectImpl, final RAMLManagedObject ramlManagedObject) {
        if (ramlManagedObject.getMOClass().equals("CESIF")) {
            updateCesInterfaceParameters((CesInterfaceImpl) modelObjectImpl, ramlManagedObject);
        } else if (ramlManagedObject.getMOClass().equals("CESPWT")) {
            updateCesPseuTunnelParameters((CesPseudowireTunnelImpl) modelObjectImpl, ramlManagedObject);
        } else if (ramlManagedObject.getMOClass().equals("CESPW")) {
            updateCesPwParameters((CesPseudowireImpl) modelObjectImpl, ramlManagedObject);
        } else {
            myLogger.error("Unsupported model object type: " + ramlManagedObject.getMOClass());
        }
    }

    /**
     * Updates CES pseudowires RAML parameters.
     * 
     * @param cesPseudowireImpl
     * @param ramlManagedObject
     */
    @SuppressWarnings("unchecked")
    private void updateCesPwParameters(CesPseudowireImpl cesPseudowireImpl, RAMLManagedObject ramlManagedObject) {

        if (ramlManagedObject.getParameter("cesPWid") != null) {
            // The ID is taken from the text after the first "-", as described in
            // getIntIDfromString.
            cesPseudowireImpl.setCesPwIdImpl(getIntIDfromString(ramlManagedObject.getParameter("cesPWid").getValue()));
        }

        if (ramlManagedObject.getParameter("administrativeState") != null) {
            // Only "unlocked" means administratively unlocked. Any other value is treated as
            // locked.
            if (ramlManagedObject.getParameter("administrativeState").getValue().equals("unlocked")) {
                cesPseudowireImpl.setAdministrativeStateImpl(true);
            } else {
                cesPseudowireImpl.setAdministrativeStateImpl(false);
            }
        }

        if (ramlManagedObject.getParameter("dscp") != null) {
            cesPseudowireImpl.setDscpImpl(ramlManagedObject.getParameter("dscp").getValueAsInt());
        }

        if (ramlManagedObject.getParameter("framesNumber") != null) {
            cesPseudowireImpl.setFramesNumberImpl(ramlManagedObject.getParameter("framesNumber").getValueAsInt());
        }

        if (ramlManagedObject.getParameter("jitterBufferSize") != null) {
            cesPseudowireImpl.setJitterBufferSizeImpl(ramlManagedObject.getParameter("jitterBufferSize")
                    .getValueAsInt());
        }

        if (ramlManagedObject.getParameter("localUDPPort") != null) {
            cesPseudowireImpl.setLocalUdpPortImpl(ramlManagedObject.getParameter("localUDPPort").getValueAsInt());
        }

        if (ramlManagedObject.getParameter("remoteUDPPort") != null) {
            cesPseudowireImpl.setRemoteUdpPortImpl(ramlManagedObject.getParameter("remoteUDPPort").getValueAsInt());
        }

        List<RAMLParameter> ramlList = RamlUtilities.getRamlParameterList(ramlManagedObject, "payloadTimeslots");

        if (ramlList != null) {
            int[] timeslots = new int[ramlList.size()];
            int index = 0;
            for (RAMLParameter ramlParameter : ramlList) {
                StringBuffer buffer = new StringBuffer(ramlParameter.getValue());
                // Each timeslot value is read by dropping its first two characters and parsing the
                // rest. For example, "TS5" becomes 5. This matches the "TS" prefix written when
                // mapping back, and a value that is not numeric after those two characters makes
                // parseInt throw.
                buffer.replace(0, 2, "");
                timeslots[index] = Integer.parseInt(buffer.toString());
                index++;
            }
            cesPseudowireImpl.setPayloadTimeslotsImpl(timeslots);
        }

        // Convenience update of active pdh object
        HwModelGroupImpl hwModelGroupImpl = (HwModelGroupImpl) myModelGroup.getModelRootImpl().getModelGroup(
                HwModelGroup.class);
        int pdhPosition = RamlUtilities.getLastIdFromLocalMOID(ramlManagedObject.getDistName());

        if (hwModelGroupImpl != null) {
            // The pseudowire's last distinguished-name index is used as a PDH position, and the
            // matching interface in the hardware group becomes the active one. If the hardware
            // group or the interface is absent, the active PDH interface is left unchanged.
            PdhInterface pdhIf = (PdhInterface) hwModelGroupImpl.findInterface(1, 1, pdhPosition);
            if (pdhIf != null) {
                cesPseudowireImpl.setActivePdhIfImpl(((ModelObjectImpl) pdhIf).getObjectId());
            }
        }
    }

    /**
     * Gets ROSE id value from given String.
     * 
     * @param srcString
     * @return
     */
    private int getIntIDfromString(String srcString) {
        int retVal = -1;
        if (srcString != null && !srcString.isEmpty()) {
            // Takes the digits after the first "-", so "CESPW-7" gives 7. With no "-", indexOf
            // returns -1 and the whole string is parsed. An empty or null string yields -1.
            retVal = Integer.parseInt(srcString.substring(srcString.indexOf("-") + 1));
        }

        return retVal;
    }

    /**
     * Updates CES pseudowire tunnels RAML parameters.
     * 
     * @param cesPseudowireTunnelImpl
     * @param ramlManagedObject
     */
    @SuppressWarnings("unchecked")
    private void updateCesPseuTunnelParameters(CesPseudowireTunnelImpl cesPseudowireTunnelImpl,
            RAMLManagedObject ramlManagedObject) {
        if (ramlManagedObject.getParameter("destIpAddress") != null) {
            cesPseudowireTunnelImpl.setDestIpAddressImpl(getAddressFromString(ramlManagedObject.getParameter(
                    "destIpAddress").getValue()));
        }
    }

    /**
     * Updates CES interfaces RAML parameters.
     * 
     * @param cesInterfaceImpl
     * @param ramlManagedObject
     */
    @SuppressWarnings("unchecked")
    private void updateCesInterfaceParameters(final CesInterfaceImpl cesInterfaceImpl,
            final RAMLManagedObject ramlManagedObject) {
        if (ramlManagedObject.getParameter("cesMinUDPPort") != null) {
            cesInterfaceImpl.setCesMinUdpPortImpl(ramlManagedObject.getParameter("cesMinUDPPort").getValueAsInt());
        }
    }

    /**
     * Gets IpAddress from given String.
     * 
     * @param srcString
     * @return
     */
    private IpAddress getAddressFromString(String srcString) {
        IpAddress retVal = IpAddress.EMPTY_ADDRESS;

        if (srcString != null && !srcString.isEmpty()) {
            if (!srcString.equals("0.0.0.0")) {
                retVal = new IpAddress(srcString);
            }
        }

        return retVal;
    }

    /*
     * Inherited from ModelDataMapper.map
     */
    public Collection<?> map(ModelObjectImpl modelObject) throws PException {

        if (modelObject instanceof CesInterfaceImpl) {
            return map((CesInterfaceImpl) modelObject);
        }
        if (modelObject instanceof CesPseudowireTunnelImpl) {
            return map((CesPseudowireTunnelImpl) modelObject);
        }
        if (modelObject instanceof CesPseudowireImpl) {
            return map((CesPseudowireImpl) modelObject);
        }
        // Only the three CES model types can be mapped. Any other type is a programming error.
        throw new Error("Objects of type " + modelObject.getClass().getName()
                + " can not be created by CES data model");
    }

    /**
     * Creates a RAML object from given CES interface.
     * 
     * @param cesInterface CES interface to be converted.
     * @return RAML objects created
     * @throws PException if error happens
     */
    private Collection<RAMLManagedObject> map(CesInterfaceImpl cesInterface) throws PException {
        Collection<RAMLManagedObject> retVal = new ArrayList<RAMLManagedObject>(1);

        try {
            // Get DistName
            String distName = RamlUtilities.convertLMOIDtoDistName(((ModelObjectImpl) createObjectId(cesInterface))
                    .getPrimaryObjectId().toString());
            // Initialize raml object
            RAMLManagedObject tmpCesIf = new RAMLManagedObject(distName, "CESIF", "create", null);
            // Get BTS MOs version
            String moVersion = myModelGroup.getModelRootImpl().getSettings()
                    .get("RamlMoVersion", "");
            // An unset "RamlMoVersion" setting is sent as an empty version string.
            tmpCesIf.setVersion(moVersion);
            tmpCesIf.setParameter(new RAMLParameter("cesMinUDPPort", cesInterface.getCesMinUdpPort()));

            retVal.add(tmpCesIf);
        } catch (Throwable t) {
            myLogger.error("CesModelXohDataMapper.map( CesInterfaceImpl cesInterface )", t);
            throw new PException(t.getMessage(), 2, t);
        }
        return retVal;
    }

    /**
     * Creates RAML objects from the given CES Pseudowires tunnel.
     * 
     * @param cesPseudowireTunnel CES Pseudowire tunnel to be converted
     * @return RAML objects created
     * @throws PException if error happens
     */
    private Collection<RAMLManagedObject> map(CesPseudowireTunnelImpl cesPseudowireTunnel) throws PException {
        Collection<RAMLManagedObject> retVal = new ArrayList<RAMLManagedObject>(1);

        try {
            // Create actual object
            String distName = RamlUtilities.convertLMOIDtoDistName(((ModelObjectImpl) createObjectId(cesPseudowireTunnel))
                    .getPrimaryObjectId().toString());
            RAMLManagedObject tmpCesPwTunnel = new RAMLManagedObject(distName, "CESPWT", "create", null);
            // Get BTS MOs version
            String moVersion = myModelGroup.getModelRootImpl().getSettings()
                    .get("RamlMoVersion", "");
            tmpCesPwTunnel.setVersion(moVersion);
            tmpCesPwTunnel.setParameter(new RAMLParameter("destIpAddress", cesPseudowireTunnel.getDestIpAddress()
                    .toString()));

            retVal.add(tmpCesPwTunnel);
        } catch (Throwable t) {
            myLogger.error("CesModelXohDataMapper.map( CesPseudowireTunnelImpl cesPwTunnel )", t);
            throw new PException(t.getMessage(), 2, t);
        }
        return retVal;
    }

    /**
     * Creates RAML objects from the given CES Pseudowire.
     * 
     * @param cesPseudowire CES Pseudowire to be converted
     * @return RAML objects created
     * @throws PException if error happens
     */
    private Collection<RAMLManagedObject> map(CesPseudowireImpl cesPseudowire) throws PException {
        Collection<RAMLManagedObject> retVal = new ArrayList<RAMLManagedObject>(1);

        try {
            // Create actual object
            String distName = RamlUtilities.convertLMOIDtoDistName(((ModelObjectImpl) createObjectId(cesPseudowire))
                    .getPrimaryObjectId().toString());
            RAMLManagedObject tmpCesPw = new RAMLManagedObject(distName, "CESPW", "create", null);
            // Get BTS MOs version
            String moVersion = myModelGroup.getModelRootImpl().getSettings()
                    .get("RamlMoVersion", "");
            tmpCesPw.setVersion(moVersion);
            // Set parameters
            if (cesPseudowire.getAdministrativeState()) {
                tmpCesPw.setParameter(new RAMLParameter("administrativeState", "unlocked"));
            } else {
                tmpCesPw.setParameter(new RAMLParameter("administrativeState", "locked"));
            }
            tmpCesPw.setParameter(new RAMLParameter("dscp", cesPseudowire.getDscp()));
            tmpCesPw.setParameter(new RAMLParameter("remoteUDPPort", cesPseudowire.getRemoteUdpPort()));
            tmpCesPw.setParameter(new RAMLParameter("jitterBufferSize", cesPseudowire.getJitterBufferSize()));
            tmpCesPw.setParameter(new RAMLParameter("framesNumber", cesPseudowire.getFramesNumber()));
            // Set payloadTimeslots
            RAMLParameterList paramList = new RAMLParameterList();
            paramList.setName("payloadTimeslots");
            int[] values = cesPseudowire.getPayloadTimeslots();
            if (values != null) {
                String baseName = "TS1";
                // This strips the trailing "1" from "TS1", leaving the prefix "TS". Each timeslot
                // is then sent as, for example, "TS5". The reverse parse when reading assumes this
                // two-character prefix.
                String paramName = baseName.substring(0, baseName.length() - 1);
                for (int i = 0; i < values.length; i++) {
                    paramList.add(new RAMLParameter(paramName + Integer.toString(values[i])));
                }
            }
            tmpCesPw.addList(paramList);

            retVal.add(tmpCesPw);
        } catch (Throwable t) {
            myLogger.error("CesModelXohDataMapper.map( CesPseudowireImpl cesPw )", t);
            throw new PException(t.getMessage(), 2, t);
        }
        return retVal;
    }

    /*
     * Inherited from ModelDataMapper.map
     */
    public Collection<?> map(ModelObjectImpl original, ModelObjectImpl changed) throws PException {

        if (original instanceof CesInterfaceImpl) {
            return map((CesInterfaceImpl) original, (CesInterfaceImpl) changed);
        }
        if (original instanceof CesPseudowireTunnelImpl) {
            return map((CesPseudowireTunnelImpl) original, (CesPseudowireTunnelImpl) changed);
        }
        if (original instanceof CesPseudowireImpl) {
            return map((CesPseudowireImpl) original, (CesPseudowireImpl) changed);
        }
        throw new Error("Objects of type " + original.getClass().getName()
                + " can not be compared by Pw data model");
    }

    /*
     * Inherited from CesModelDataMapper.setDefaultValues
     */
    public void setDefaultValues(ModelObjectImpl modelObject) {
        if (modelObject == null) {
            throw new Error("Given model object was null");
        }
        if (modelObject instanceof CesInterfaceImpl) {
            setDefaultValues((CesInterfaceImpl) modelObject);
        } else if (modelObject instanceof CesPseudowireTunnelImpl) {
            setDefaultValues((CesPseudowireTunnelImpl) modelObject);
        } else if (modelObject instanceof CesPseudowireImpl) {
            setDefaultValues((CesPseudowireImpl) modelObject);
        } else {
            throw new Error("Model object " + modelObject.getClass().getName()
                    + " is unknown to the pseudowire data model");
        }
    }

    /**
     * Sets default values to CES Interface.
     * 
     * @param cesIf CES Interface to be updated
     */
    private void setDefaultValues(CesInterfaceImpl cesIf) {
        cesIf.setCesMinUdpPortImpl(53248);
    }

    /**
     * Sets default values to CES Pseudowire Tunnel.
     * 
     * @param cesPwTunnel CES Pseudowire Tunnel to be updated
     */
    private void setDefaultValues(CesPseudowireTunnelImpl cesPwTunnel) {
        cesPwTunnel.setDestIpAddressImpl(IpAddress.EMPTY_ADDRESS);
    }

    /**
     * Sets default values to CES Pseudowire.
     * 
     * @param cesPw CES Pseudowire to be updated
     */
    private void setDefaultValues(CesPseudowireImpl cesPw) {
        cesPw.setDscpImpl(46);
        cesPw.setFramesNumberImpl(8);
        int ifCesMinPort = ((CesInterfaceImpl) ((CesPseudowireTunnelImpl) cesPw.getParent()).getParent())
                .getCesMinUdpPort();
        // The local UDP port comes from the interface's minimum port and the pseudowire ID. With
        // the default minimum 53248 and ID 1, the port is 53248; ID 5 gives 53252. The pseudowire
        // must already be linked to a tunnel that is linked to an interface, or the parent casts
        // fail.
        cesPw.setLocalUdpPortImpl(ifCesMinPort + cesPw.getCesPwId() - 1);
        cesPw.setJitterBufferSizeImpl(8000);
    }

    /*
     * Inherited from ModelDataMapper.setModelGroup
     */
    public void setModelGroup(ModelGroupImpl modelGroup) {
        myModelGroup = (CesModelGroupImpl) modelGroup;
    }

    /*
     * Inherited from CesModelDataMapper.createPseudowireTunnel
     */
    public CesPseudowireTunnel createPseudowireTunnel(CesInterface ci) {
        CesPseudowireTunnelImpl cesPwTunnel = new CesPseudowireTunnelImpl(null, myModelGroup);
        CesInterfaceImpl cesIfImpl = (CesInterfaceImpl) ci;

        // Set CES pw tunnel ID and associate objects to each others
        cesPwTunnel.setCesPwtIdImpl(myModelGroup.getNextFreeCesPwTunnelId(1));
        cesIfImpl.addCesPseudowireTunnel(cesPwTunnel);
        // The interface and tunnel links are set in both directions so that the tunnel can reach
        // its parent.
        cesPwTunnel.setCesInterface(cesIfImpl);

        // Set default values
        setDefaultValues(cesPwTunnel);

        return cesPwTunnel;
    }

    /*
     * Inherited from CesModelDataMapper.createCesPseudowire
     */
    public CesPseudowire createCesPseudowire(CesPseudowireTunnel cesPwTunnel) {
        CesPseudowireImpl cesPw = new CesPseudowireImpl(null, myModelGroup);
        CesPseudowireTunnelImpl cesPwTunnelImpl = (CesPseudowireTunnelImpl) cesPwTunnel;

        // Set CES pw ID and associate objects to each others
        cesPw.setCesPwId(myModelGroup.getNextFreeCesPwId(1));
        cesPw.setCesPseudowireTunnel(cesPwTunnelImpl);
        // The pseudowire must be linked to the tunnel before setDefaultValues runs, because the
        // defaults read the interface's minimum port through the tunnel.
        cesPwTunnelImpl.addCesPseudowire(cesPw);

        // Set default values
        setDefaultValues(cesPw);

        return cesPw;
    }

    /**
     * Sets object id according to current object instance.
     * 
     * @param cesIf CES Interface where ObjectId is set
     * @return ObjectId Object id value
     */
    private Object createObjectId(CesInterfaceImpl cesIf) {

        StringBuffer objectId = new StringBuffer();
        objectId.append(OBJECT_ID_PREFIX);
        objectId.append("CESIF");
        objectId.append('-');
        objectId.append(1);
        cesIf.setObjectId(objectId.toString());

        return cesIf;
    }

    /**
     * Sets object id according to current object instance.
     * 
     * @param cesPwTunnel CES Pseudowire Tunnel where ObjectId is set
     * @return ObjectId Object id value
     */
    private Object createObjectId(CesPseudowireTunnelImpl cesPwTunnel) {
        StringBuffer objectId = new StringBuffer();
        objectId.append(OBJECT_ID_PREFIX);
        objectId.append("CESIF");
        objectId.append("-1/");
        objectId.append("CESPWT");
        objectId.append('-');
        objectId.append("1");
        cesPwTunnel.setObjectId(objectId.toString());

        return cesPwTunnel;
    }

    /**
     * Sets object id according to current object instance.
     * 
     * @param cesPw CES Pseudowire where ObjectId is set
     * @return ObjectId Object id value
     */
    private Object createObjectId(CesPseudowireImpl cesPw) {
        StringBuffer objectId = new StringBuffer();
        objectId.append(OBJECT_ID_PREFIX);
        objectId.append("CESIF");
        objectId.append("-1/");
        objectId.append("CESPWT");
        objectId.append("-1/");
        objectId.append("CESPW");
        objectId.append('-');
        objectId.append("1-");
        // The last component comes from the active PDH interface's position. The active PDH
        // interface must be set before an ID is built, or this throws. The tunnel and interface
        // parts are always index 1.
        objectId.append(cesPw.getActivePdhIf().getPosition());
        cesPw.setObjectId(objectId.toString());

        return cesPw;
    }

    /*
     * Inherited from CesModelDataMapper.createObjectId
     */
    public Object createObjectId(ModelObjectImpl modelObject) {
        if (modelObject == null) {
            return null;
        }
        if (modelObject instanceof CesInterfaceImpl) {
            return createObjectId((CesInterfaceImpl) modelObject);
        }
        if (modelObject instanceof CesPseudowireTunnelImpl) {
            return createObjectId((CesPseudowireTunnelImpl) modelObject);
        }
        if (modelObject instanceof CesPseudowireImpl) {
            return createObjectId((CesPseudowireImpl) modelObject);
        }
        throw new Error("Model object " + modelObject.getClass().getName() + " is unknown to the pseudowire data model");
    }

    /*
     * Inherited from CesModelDataMapper.createOfflineModel
     */
    public void createOfflineModel() {
        // Create new CES interface object
        CesInterfaceImpl cesIf = new CesInterfaceImpl(null, myModelGroup);

        // Create Object id for new object
        createObjectId(cesIf);

        // Setup default values
        setDefaultValues(cesIf);

        // Register object to results map
        addCesDataModelObject(cesIf, false);
    }

    /**
     * Creates RAML update parameters from changes made to CES interface before modifying the actual object.
     * 
     * @param origObj Object to be modified
     * @param changedObj object containing modified values
     * @return Collection of CES Interface RAML objects
     * @throws PException
     */
    private Collection<RAMLManagedObject> map(CesInterfaceImpl origObj, CesInterfaceImpl changedObj) throws PException {
        Collection<RAMLManagedObject> retVal = new ArrayList<RAMLManagedObject>(1);
        try {
            // Get DistName
            String distName = RamlUtilities.convertLMOIDtoDistName(origObj.getObjectId().toString());
            // Create actual object
            RAMLManagedObject tmpCesIf = new RAMLManagedObject(distName, "CESIF", "update", null);
            String moVersion = myModelGroup.getModelRootImpl().getSettings()
                    .get("RamlMoVersion", "");
            tmpCesIf.setVersion(moVersion);
            if (origObj.getCesMinUdpPort() != changedObj.getCesMinUdpPort()) {
                tmpCesIf.setParameter(new RAMLParameter("cesMinUDPPort", changedObj.getCesMinUdpPort()));
            }
            // The update object is returned even when no parameter changed, so an empty update is
            // still sent.
            retVal.add(tmpCesIf);
        } catch (Throwable t) {
            myLogger.error("CesModelXohDataMapper.map( CesInterfaceImpl origObj, CesInterfaceImpl changedObj )", t);
            throw new PException(t.getMessage(), 2, t);
        }
        return retVal;
    }

    /**
     * Creates RAML update parameters from changes made to CES pseudowire tunnel before modifying the actual object.
     * 
     * @param origObj Object to be modified
     * @param changedObj object containing modified values
     * @return Collection of CES Pseudowire Tunnel RAML objects
     * @throws PException
     */
    private Collection<RAMLManagedObject> map(CesPseudowireTunnelImpl origObj, CesPseudowireTunnelImpl changedObj)
            throws PException {
        Collection<RAMLManagedObject> retVal = new ArrayList<RAMLManagedObject>(1);
        try {
            // Get DistName
            String distName = RamlUtilities.convertLMOIDtoDistName(origObj.getObjectId().toString());
            // Create actual object
            RAMLManagedObject tmpCesPwTunnel = new RAMLManagedObject(distName, "CESPWT", "update", null);
            String moVersion = myModelGroup.getModelRootImpl().getSettings()
                    .get("RamlMoVersion", "");
            tmpCesPwTunnel.setVersion(moVersion);
            if (!origObj.getDestIpAddress().equals(changedObj.getDestIpAddress())) {
                tmpCesPwTunnel
                        .setParameter(new RAMLParameter("destIpAddress", changedObj.getDestIpAddress().toString()));
            }
            retVal.add(tmpCesPwTunnel);
        } catch (Throwable t) {
            myLogger.error(
                    "CesModelXohDataMapper.map( CesPseudowireTunnelImpl origObj, CesPseudowireTunnelImpl changedObj )",
                    t);
            throw new PException(t.getMessage(), 2, t);
        }
        return retVal;
    }

    /**
     * Creates RAML update parameters from changes made to CES pseudowire before modifying the actual object.
     * 
     * @param origObj Object to be modified
     * @param changedObj object containing modified values
     * @return Collection of CES Pseudowire RAML objects
     * @throws PException
     */
    private Collection<RAMLManagedObject> map(CesPseudowireImpl origObj, CesPseudowireImpl changedObj)
            throws PException {
        Collection<RAMLManagedObject> retVal = new ArrayList<RAMLManagedObject>(1);
        try {
            // Get DistName
            String distName = RamlUtilities.convertLMOIDtoDistName(origObj.getObjectId().toString());
            // Create actual object
            RAMLManagedObject tmpCesPw = new RAMLManagedObject(distName, "CESPW", "update", null);
            String moVersion = myModelGroup.getModelRootImpl().getSettings()
                    .get("RamlMoVersion", "");
            tmpCesPw.setVersion(moVersion);
            if (origObj.getAdministrativeState() != changedObj.getAdministrativeState()) {
                if (changedObj.getAdministrativeState()) {
                    tmpCesPw.setParameter(new RAMLParameter("administrativeState", "unlocked"));
                } else {
                    tmpCesPw.setParameter(new RAMLParameter("administrativeState", "locked"));
                }
            }
            if (origObj.getDscp() != changedObj.getDscp()) {
                tmpCesPw.setParameter(new RAMLParameter("dscp", changedObj.getDscp()));
            }
            if (origObj.getRemoteUdpPort() != changedObj.getRemoteUdpPort()) {
                tmpCesPw.setParameter(new RAMLParameter("remoteUDPPort", changedObj.getRemoteUdpPort()));
            }
            if (origObj.getJitterBufferSize() != changedObj.getJitterBufferSize()) {
                tmpCesPw.setParameter(new RAMLParameter("jitterBufferSize", changedObj.getJitterBufferSize()));
            }
            if (origObj.getFramesNumber() != changedObj.getFramesNumber()) {
                tmpCesPw.setParameter(new RAMLParameter("framesNumber", changedObj.getFramesNumber()));
            }
            // A null timeslot array on the changed object throws here, and the error is rethrown
            // as a PException.
            if (!Arrays.equals(origObj.getPayloadTimeslots(), changedObj.getPayloadTimeslots())) {
                RAMLParameterList paramList = new RAMLParameterList();
                paramList.setName("payloadTimeslots");
                int[] values = changedObj.getPayloadTimeslots();
                String baseName = "TS1";
                String paramName = baseName.substring(0, baseName.length() - 1);
                for (int i = 0; i < values.length; i++) {
                    paramList.add(new RAMLParameter(paramName + Integer.toString(values[i])));
                }
                tmpCesPw.addList(paramList);
            }
            retVal.add(tmpCesPw);
        } catch (Throwable t) {
            myLogger.error(
                    "CesModelXohDataMapper.map( CesPseudowireTunnelImpl origObj, CesPseudowireTunnelImpl changedObj )",
                    t);
            throw new PException(t.getMessage(), 2, t);
        }
        return retVal;
    }

    /**
     * Internal Comparator class for RAMLManagedObject.
     * 
     */
    protected final class CesRamlQueryComparator implements Comparator<RAMLManagedObject> {

        /*
         * Inherited from Comparator.compare
         */
        public int compare(RAMLManagedObject obj1, RAMLManagedObject obj2) {
            // Orders query results so every CESIF sorts before every CESPWT, and both before
            // anything else. Objects of the same class compare equal, and Collections.sort is
            // stable, so they keep the order they arrived in. The priorities are small (1, 2, 10),
            // so the subtraction cannot overflow.
            return getPriority(obj1.getMOClass()) - getPriority(obj2.getMOClass());
        }

        private int getPriority(String MOClass) {
            if (MOClass.equals("CESIF")) {
                return 1;
            } else if (MOClass.equals("CESPWT")) {
                return 2;
            } else {
                return 10;
            }
        }
    }

}
