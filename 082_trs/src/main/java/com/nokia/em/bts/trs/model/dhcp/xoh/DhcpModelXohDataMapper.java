/*
 * Converts between the DHCP model group and one RAML IHCP managed object, and applies operation
 * results back to that group. The inbound path starts at map(Object), which sends RAML results to
 * a rebuild of the whole group from three named item lists, and sends offline operations and
 * update events to per-object create, delete or modify steps that fire change events. The outbound
 * path, map(List), turns a full list of configurations into a single IHCP "update" object for the
 * operation factory's save step. setModelGroup must be called before any mapping, and every object
 * id comes from one shared counter.
 */
package com.nokia.em.bts.trs.model.dhcp.xoh;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelDataValidator;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.ModelUpdateRequestEvent;
import com.nokia.em.bts.trs.model.OfflineOperation;
import com.nokia.em.bts.trs.model.SynchronousOfflineOperation;
import com.nokia.em.bts.trs.model.dhcp.DhcpClientIdConfig;
import com.nokia.em.bts.trs.model.dhcp.DhcpClientIdConfigImpl;
import com.nokia.em.bts.trs.model.dhcp.DhcpConfiguration;
import com.nokia.em.bts.trs.model.dhcp.DhcpConfigurationImpl;
import com.nokia.em.bts.trs.model.dhcp.DhcpHwIdConfig;
import com.nokia.em.bts.trs.model.dhcp.DhcpHwIdConfigImpl;
import com.nokia.em.bts.trs.model.dhcp.DhcpIpRangeConfig;
import com.nokia.em.bts.trs.model.dhcp.DhcpIpRangeConfigImpl;
import com.nokia.em.bts.trs.model.dhcp.DhcpModelDataMapper;
import com.nokia.em.bts.trs.model.dhcp.DhcpModelGroup;
import com.nokia.em.bts.trs.model.dhcp.DhcpModelGroupImpl;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.bts.trs.model.xoh.RamlUtilities;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;

public class DhcpModelXohDataMapper implements DhcpModelDataMapper {

    /**
     * Distinguished name of the single IHCP managed object; it is used both for the outgoing
     * update object and as the prefix of every generated object id.
     */
    private static String DHCP_DISTNAME = "FTM-1/IPNO-1/IHCP-1";

    /**
     * Set only through setModelGroup; almost every method reads the model root through it, so it
     * must be set before use.
     */
    private DhcpModelGroupImpl myModelGroup;

    /**
     * Called on each successful RAML response before that response is mapped.
     */
    private DhcpModelXohDataValidator myValidator;

    // Id generator :
    private final AtomicInteger myDhcpIdGenerator = new AtomicInteger();

    public DhcpModelXohDataMapper() {
        super();
        // The validator is created here, so getDataValidator never returns null.
        myValidator = new DhcpModelXohDataValidator();
    }

    /**
     * Map DHCP configuration model object(s) into RAML managed object
     *
     * @param modelCollection
     *            object(s) from model
     * @return RamlManagedObject in a Collection
     */
    protected Collection<?> map(List<DhcpConfigurationImpl> modelCollection) {
        // The result always holds exactly one managed object, even when the input list is empty,
        // because all configurations fit into one IHCP object.
        List<RAMLManagedObject> ramlCollection = new ArrayList<RAMLManagedObject>();
        RAMLManagedObject ramlMo = createRamlManagedObject(modelCollection);
        ramlCollection.add(ramlMo);
        return ramlCollection;
    }

    /**
     * Sorts each configuration by its interface into one of three lists; a configuration that
     * matches none of the three is skipped without a log entry. All three lists are added to the
     * object even when empty, so the object always lists the complete set of configurations that
     * was passed in. The list names must match those tested in processRamlManagedObject.
     */
    private RAMLManagedObject createRamlManagedObject(Collection<DhcpConfigurationImpl> dhcpConfigurations) {

        RAMLItemList clientIdList = new RAMLItemList();
        clientIdList.setName("client_identifier");
        RAMLItemList hwIdList = new RAMLItemList();
        hwIdList.setName("hardware_identifier");
        RAMLItemList ipRangeList = new RAMLItemList();
        ipRangeList.setName("range_identifier");

        for (DhcpConfiguration dhcpConfiguration : dhcpConfigurations) {

            if (dhcpConfiguration instanceof DhcpClientIdConfig) {

                DhcpClientIdConfig clientIdConf = (DhcpClientIdConfig) dhcpConfiguration;
                clientIdList.add(createRamlItem(clientIdConf));

            } else if (dhcpConfiguration instanceof DhcpHwIdConfig) {

                DhcpHwIdConfig hwIdConf = (DhcpHwIdConfig) dhcpConfiguration;
                hwIdList.add(createRamlItem(hwIdConf));

            } else if (dhcpConfiguration instanceof DhcpIpRangeConfig) {

                DhcpIpRangeConfig ipRangeConf = (DhcpIpRangeConfig) dhcpConfiguration;
                ipRangeList.add(createRamlItem(ipRangeConf));
            }
        }

        // A null parent is passed and the operation name is "update"; the refresh query in the
        // operation factory builds the same distinguished name and class with "query" instead.
        RAMLManagedObject dhcpMo = new RAMLManagedObject(DHCP_DISTNAME, "IHCP", "update", null);
        // The version comes from the "RamlMoVersion" setting and defaults to an empty string when
        // it is missing.
        dhcpMo.setVersion(myModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
        dhcpMo.addList(clientIdList);
        dhcpMo.addList(hwIdList);
        dhcpMo.addList(ipRangeList);

        return dhcpMo;
    }

    /**
     * The parameter names written here are the ones read back by processClientIdRamlItemList, so
     * renaming one side breaks the round trip.
     */
    private RAMLItem createRamlItem(DhcpClientIdConfig clientIdConfig) {

        RAMLItem item = new RAMLItem();
        item.addParameter(new RAMLParameter("dhcpClientIdentifier", clientIdConfig.getIdentifier()));
        item.addParameter(new RAMLParameter("dhcpFixedIpAddress", clientIdConfig.getIpAddress().toString()));
        return item;
    }

    /**
     * Pairs with processHwIdRamlItemList, which reads "dhcpHardwareIdentifier" and
     * "dhcpFixedIpAddress" back.
     */
    private RAMLItem createRamlItem(DhcpHwIdConfig hwIdConfig) {

        RAMLItem item = new RAMLItem();
        item.addParameter(new RAMLParameter("dhcpFixedIpAddress", hwIdConfig.getIpAddress().toString()));
        item.addParameter(new RAMLParameter("dhcpHardwareIdentifier", hwIdConfig.getIdentifier()));
        return item;
    }

    /**
     * The range ends use getAddress() rather than toString(); processRangeRamlItemList rebuilds
     * them through the IpAddress constructor.
     */
    private RAMLItem createRamlItem(DhcpIpRangeConfig ipRangeConfig) {

        RAMLItem item = new RAMLItem();
        item.addParameter(new RAMLParameter("dhcpRangeStart", ipRangeConfig.getStartIpAddress().getAddress()));
        item.addParameter(new RAMLParameter("dhcpRangeEnd", ipRangeConfig.getEndIpAddress().getAddress()));
        return item;
    }

    /**
     * Rebuilds the whole DHCP group from a RAML result. A failed operation, a null or empty
     * result, or a result that is not a managed object leaves the model untouched and fires no
     * event.
     */
    private void processRamlOperation(RamlOperation operation) throws PException {

        if (!operation.isSuccessful()) {
            return;
        }

        Object response = operation.getResponse();

        myValidator.validate(response);

        // A read (refresh) operation carries a collection; only its first element is used. Other
        // operation types pass their response through unchanged.
        if (null != response && operation.getOperationType() == ModelOperationImpl.OPER_TYPE_READ) {

            // Get the raml response from operation
            Iterator<?> responseIterator = ((Collection<?>) response).iterator();
            response = responseIterator.hasNext() ? responseIterator.next() : null;

        }

        // Then let's make sure we have an actual response to process
        if (null != response && response instanceof RAMLManagedObject) {

            // Remove objects from global model
            Collection<DhcpConfiguration> dhcpConfigs = myModelGroup.getDhcpConfigurations();

            // Each existing configuration is unregistered from the model root by id before the
            // group is cleared, so no stale ids remain in the root after the rebuild.
            for (DhcpConfiguration dhcpConfiguration : dhcpConfigs) {
                myModelGroup.getModelRootImpl().removeObject(
                        ((DhcpConfigurationImpl) dhcpConfiguration).getObjectId());
            }

            myModelGroup.clearImpl();

            // Map response into model impl
            RAMLManagedObject mo = (RAMLManagedObject) response;
            // Objects added during this step fire no events of their own; listeners get the single
            // group-level event below instead.
            processRamlManagedObject(mo);

            // Update model status
            myModelGroup.setComplete(true);
            // This event carries only the group, not a single object, which tells listeners that
            // the whole group was replaced.
            ModelChangeEvent complete = new ModelChangeEvent(myModelGroup);
            myModelGroup.fireModelChanged(complete);
        }
    }

    /**
     * Non-list entries and lists with any other name are ignored.
     */
    private void processRamlManagedObject(RAMLManagedObject managedObject) {

        for (Object listObject : managedObject.getLists()) {

            if (listObject instanceof RAMLItemList) {

                RAMLItemList list = (RAMLItemList) listObject;

                if (list.getName().equals("client_identifier")) {
                    processClientIdRamlItemList(list);
                } else if (list.getName().equals("hardware_identifier")) {
                    processHwIdRamlItemList(list);
                } else if (list.getName().equals("range_identifier")) {
                    processRangeRamlItemList(list);
                }
            }
        }
    }

    /**
     * Each item becomes a new client-id configuration, gets a fresh id and is stored without a
     * change event. An item that lacks either parameter is not guarded against here.
     */
    private void processClientIdRamlItemList(RAMLItemList clientIdList) {

        DhcpClientIdConfigImpl dhcpConfig = null;

        for (Object object : clientIdList.getItems()) {

            dhcpConfig = new DhcpClientIdConfigImpl(null, myModelGroup);
            setDefaultValues(dhcpConfig);

            dhcpConfig.setIdentifierImpl(((RAMLItem) object).getParameter("dhcpClientIdentifier").getValue());
            dhcpConfig.setIpAddressImpl(new IpAddress(((RAMLItem) object).getParameter("dhcpFixedIpAddress")
                    .getValue()));

            // Ids are never reused across refreshes. For example, a first read of two items yields
            // ids ending in DHCP-0 and DHCP-1, and a second read of the same two items yields
            // DHCP-2 and DHCP-3.
            createObjectId(dhcpConfig);

            // false suppresses the per-object event, because processRamlOperation fires one event
            // for the whole group afterwards.
            addDhcpDataModelObject(dhcpConfig, false);
        }
    }

    /**
     * Works like processClientIdRamlItemList, but for hardware-id items.
     */
    private void processHwIdRamlItemList(RAMLItemList hwIdList) {

        DhcpHwIdConfigImpl dhcpConfig = null;

        for (Object object : hwIdList.getItems()) {

            dhcpConfig = new DhcpHwIdConfigImpl(null, myModelGroup);
            setDefaultValues(dhcpConfig);

            dhcpConfig.setIdentifierImpl(((RAMLItem) object).getParameter("dhcpHardwareIdentifier").getValue());
            dhcpConfig.setIpAddressImpl(new IpAddress(((RAMLItem) object).getParameter("dhcpFixedIpAddress")
                    .getValue()));

            createObjectId(dhcpConfig);

            addDhcpDataModelObject(dhcpConfig, false);
        }
    }

    /**
     * Works like processClientIdRamlItemList, but reads the range start and end addresses.
     */
    private void processRangeRamlItemList(RAMLItemList rangeIdList) {

        DhcpIpRangeConfigImpl dhcpConfig = null;

        for (Object object : rangeIdList.getItems()) {

            dhcpConfig = new DhcpIpRangeConfigImpl(null, myModelGroup);
            setDefaultValues(dhcpConfig);

            dhcpConfig.setStartIpAddress(new IpAddress(((RAMLItem) object).getParameter("dhcpRangeStart")
                    .getValue()));
            dhcpConfig.setEndIpAddress(new IpAddress(((RAMLItem) object).getParameter("dhcpRangeEnd").getValue()));

            createObjectId(dhcpConfig);

            addDhcpDataModelObject(dhcpConfig, false);
        }
    }

    /**
     * The response is a collection of model objects, and the single operation type is applied to
     * every one of them. An unsupported type is logged once per item.
     */
    private void processOfflineOperation(ModelOperationImpl operationImpl) {
        if (!operationImpl.isSuccessful()) {
            return;
        }

        if (null != operationImpl.getResponse()) {
            Collection<?> importedOffLineModel = (Collection<?>) operationImpl.getResponse();
            for (Object item : importedOffLineModel) {
                // Operation types: 2 = create, 4 = delete, 3 = modify
                if (operationImpl.getOperationType() == ModelOperationImpl.OPER_TYPE_CREATE) {
                    this.processOfflineCreateOperation((ModelObjectImpl) item);
                } else if (operationImpl.getOperationType() == ModelOperationImpl.OPER_TYPE_DELETE) {
                    this.processOfflineDeleteOperation((ModelObjectImpl) item);
                } else if (operationImpl.getOperationType() == ModelOperationImpl.OPER_TYPE_MODIFY) {
                    this.processOfflineModifyOperation((ModelObjectImpl) item);
                } else {
                    Logger.getLogger(this.getClass()).error(
                            "Unsupported offline operation type: " + operationImpl.getOperationType());
                }
            }
        }
    }

    /**
     * Merges incoming objects into the model by id. Objects that belong to another model group,
     * and null entries, are skipped.
     */
    private void processModelUpdateRequest(ModelUpdateRequestEvent modelUpdateEvent) {
        if (null != modelUpdateEvent.getModelObjects()) {
            ModelObjectImpl modelObjectImpl = null;

            for (ModelObject modelObjectInterface : modelUpdateEvent.getModelObjects()) {

                modelObjectImpl = (ModelObjectImpl) modelObjectInterface;
                if (null != modelObjectImpl && modelObjectImpl.getModelGroup() instanceof DhcpModelGroup) {
                    ModelObjectImpl oldModelObject = myModelGroup.getModelRootImpl().getObject(
                            modelObjectImpl.getObjectId());
                    // An id unknown to the model root is treated as a create, with a create event.
                    if (null == oldModelObject) {
                        this.processOfflineCreateOperation(modelObjectImpl);
                    } else {
                        if (modelObjectImpl.isDeleted()) {
                            this.removeDhcpDataModelObject(oldModelObject);
                        } else {
                            // The stored object takes the incoming values, but the modify event
                            // carries the incoming object rather than the stored one.
                            oldModelObject.setValuesFrom(modelObjectImpl);
                            this.notifyModelObjectChanged(modelObjectImpl);
                        }
                    }
                }
            }
        }
    }

    // Used when creating offline operation data updates
    private void processOfflineCreateOperation(ModelObjectImpl modelObjectImpl) {
        addDhcpDataModelObject(modelObjectImpl, true);
    }

    // Used when creating offline operation data updates
    private void processOfflineDeleteOperation(ModelObjectImpl modelObjectImpl) {
        // The incoming object is only used for its id; the stored instance found by that id is the
        // one that gets removed. An unknown id is ignored.
        ModelObjectImpl modelImpl = myModelGroup.getModelRootImpl().getObject(modelObjectImpl.getObjectId());
        if (null != modelImpl) {
            if (null != modelImpl && modelImpl.getModelGroup() instanceof DhcpModelGroupImpl) {
                removeDhcpDataModelObject(modelImpl);
            }
        }
    }

    // Used when creating offline operation data updates
    private void processOfflineModifyOperation(ModelObjectImpl modelObjectImpl) {
        // Expects an object with this id to be stored in the model root already; the lookup result
        // is used without a null check.
        ModelObjectImpl object = myModelGroup.getModelRootImpl().getObject(modelObjectImpl.getObjectId());
        object.setValuesFrom(modelObjectImpl);
        this.notifyModelObjectChanged(modelObjectImpl);
    }

    // Used when creating offline operation data updates
    private void addDhcpDataModelObject(ModelObjectImpl modelObjectImpl, boolean notifyModelChanged) {

        // Only DHCP configurations are accepted; any other type is logged and dropped without
        // being added anywhere.
        if (modelObjectImpl instanceof DhcpConfigurationImpl) {

            // On the offline create path this object is a copy made in the operation factory; the
            // copy flag is cleared before it is stored as a live model object.
            modelObjectImpl.clearCopyFlag();
            myModelGroup.addDhcpConfig((DhcpConfigurationImpl) modelObjectImpl);
            myModelGroup.getModelRootImpl().addObject(modelObjectImpl);

            // The event carries a copy of the stored object, not the stored instance itself.
            if (notifyModelChanged) {
                // 1 = model object added
                ModelChangeEvent complete = new ModelChangeEvent(myModelGroup, modelObjectImpl.getCopy(), ModelChangeEvent.TYPE_CREATE);
                myModelGroup.fireModelChanged(complete);
            }
        } else {
            Logger.getLogger(getClass()).error(
                    "Unsupported object type for DHCP model; class: " + modelObjectImpl.getClass().getName());
        }
    }

    // Used when creating offline operation data
    private void removeDhcpDataModelObject(ModelObjectImpl modelObjectImpl) {

        // Order matters: the copy is taken before deepDestroyImpl so listeners receive a snapshot
        // of the removed object. The copy is destroyed only after the event has been delivered.
        if (modelObjectImpl instanceof DhcpConfigurationImpl) {
            myModelGroup.removeDhcpConfig((DhcpConfigurationImpl) modelObjectImpl);
            DhcpConfigurationImpl modelObjectCopy = (DhcpConfigurationImpl) modelObjectImpl.getCopy();
            modelObjectImpl.deepDestroyImpl();

            // 2 = model object removed
            ModelChangeEvent complete = new ModelChangeEvent(myModelGroup, modelObjectCopy, ModelChangeEvent.TYPE_DELETE);
            myModelGroup.fireModelChanged(complete);

            modelObjectCopy.destroyImpl();
        } else {
            Logger.getLogger(getClass()).error(
                    "Unsupported object type for DHCP model; class: " + modelObjectImpl.getClass().getName());
        }
    }

    /**
     * Fires a modify event for the given object on the DHCP group.
     */
    private void notifyModelObjectChanged(ModelObjectImpl modelObjectImpl) {
        // 3 = model object changed
        ModelChangeEvent complete = new ModelChangeEvent(myModelGroup, modelObjectImpl, ModelChangeEvent.TYPE_MODIFY);
        myModelGroup.fireModelChanged(complete);
    }

    /*
     * Id uniqueness generators
     */

    private String createObjectIdImpl(DhcpConfigurationImpl dhcpConfigImpl) {
        // Builds an id from the converted distinguished name plus "/DHCP-" and the next counter
        // value, and stores it on the object. The counter only increases, so ids are unique for
        // the life of this mapper.
        StringBuffer sb = new StringBuffer(RamlUtilities.convertDistNameToLMOID(DHCP_DISTNAME));
        sb.append("/DHCP-");
        sb.append(myDhcpIdGenerator.getAndIncrement());
        String objectId = sb.toString();
        dhcpConfigImpl.setObjectId(objectId);
        return objectId;
    }

    /*
     * Factory helpers
     */

    @Override
    public DhcpClientIdConfig createClientIdConfig() {
        // New configurations have no id; in offline state the operation factory assigns one, and
        // during an online save a null id marks the configuration as new.
        return new DhcpClientIdConfigImpl(null, myModelGroup);
    }

    @Override
    public DhcpHwIdConfig createHwIdConfig() {
        return new DhcpHwIdConfigImpl(null, myModelGroup);
    }

    @Override
    public DhcpIpRangeConfig createIpRangeConfig() {
        return new DhcpIpRangeConfigImpl(null, myModelGroup);
    }

    /*
     * ModelDataMapper
     */
    @Override
    public void setModelGroup(ModelGroupImpl modelGroupImpl) {
        // The group must be a DhcpModelGroupImpl; any other type fails the cast.
        myModelGroup = (DhcpModelGroupImpl) modelGroupImpl;
    }

    /**
     * Synchronized, so concurrent callers cannot interleave their use of the id counter. A null
     * object returns null; a non-DHCP object throws an Error rather than an exception.
     */
    @Override
    public synchronized Object createObjectId(ModelObjectImpl modelObjectImpl) {
        Object objectId = null;

        if (null == modelObjectImpl) {
            return null;
        }

        if (modelObjectImpl instanceof DhcpConfigurationImpl) {
            objectId = createObjectIdImpl((DhcpConfigurationImpl) modelObjectImpl);
        } else {
            throw new Error("Model object " + modelObjectImpl.getClass().getName()
                    + " is unknown to the DHCP data model");
        }

        return objectId;
    }

    @Override
    public ModelDataValidator getDataValidator() {
        return myValidator;
    }

    @Override
    public void createOfflineModel() {
        // not needed in offline model
    }

    @Override
    public void setDefaultValues(ModelObjectImpl modelObject) {
        // not needed in this implementation
    }

	/**
	 * Single entry point for operation results and update events. The model changes only through
	 * side effects and change events, so the returned collection is always empty and unrelated
	 * response types are ignored.
	 */
	@Override
	public Collection<? extends ModelObjectImpl> map(Object response)
			throws PException {
        // Map response into model
        if (null != response) {

            // RAML operations rebuild the whole group; offline operations and update requests
            // change single objects.
            if (response instanceof RamlOperation) {
                RamlOperation operationImpl = (RamlOperation) response;
                processRamlOperation(operationImpl);

            } else if (response instanceof OfflineOperation) {
                OfflineOperation operationImpl = (OfflineOperation) response;
                processOfflineOperation(operationImpl);

            } else if (response instanceof SynchronousOfflineOperation) {
                SynchronousOfflineOperation operationImpl = (SynchronousOfflineOperation) response;
                processOfflineOperation(operationImpl);

            } else if (response instanceof ModelUpdateRequestEvent) {
                ModelUpdateRequestEvent modelUpdateEvent = (ModelUpdateRequestEvent) response;
                processModelUpdateRequest(modelUpdateEvent);
            }
        }

		return new ArrayList<ModelObjectImpl>(0);
	}

	/**
	 * Outbound mapping of single objects is not used; saveChangesEndNotify in the operation
	 * factory maps the full list through map(List) instead.
	 */
	@Override
	public Collection<?> map(ModelObjectImpl modelObject) {
        // not needed in this implementation
        return Collections.emptyList();
	}

	@Override
	public Collection<?> map(ModelObjectImpl modelObject,
			ModelObjectImpl modelObjectAttribute) {
        // not needed in this implementation
        return Collections.emptyList();
	}
}
