/*
 * Converts between RAML managed objects of class IMAG and the in-memory IMA model of groups and
 * links, in both directions. Incoming data arrives through map(Object), which sends successful
 * RAML operation results, RAML notifications, synchronous offline operations and model update
 * requests to handlers. These handlers build, refresh or remove ImaGroupImpl and ImaLinkImpl
 * objects in the model root and fire ModelChangeEvents on the IMA model group. Outgoing,
 * map(ModelObjectImpl) and map(old, new) turn a group into an IMAG create or update object. The
 * work spills into the ATM and hardware model groups: groups are tied to ATM interfaces, group
 * deletion deletes the ATM interface, and a hardware interface's in-use flag follows its group.
 * setModelGroup must run before any method that reads myImaModelGroup.
 */
package com.nokia.em.bts.trs.model.ima.xoh;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelDataValidator;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.ModelUpdateRequestEvent;
import com.nokia.em.bts.trs.model.SynchronousOfflineOperation;
import com.nokia.em.bts.trs.model.atm.AtmInterfaceImpl;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.AtmModelGroupImpl;
import com.nokia.em.bts.trs.model.atm.xoh.AtmModelXohDataMapper;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.HwModelGroupImpl;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.InterfaceImpl;
import com.nokia.em.bts.trs.model.ima.ImaGroup;
import com.nokia.em.bts.trs.model.ima.ImaGroupImpl;
import com.nokia.em.bts.trs.model.ima.ImaLink;
import com.nokia.em.bts.trs.model.ima.ImaLinkImpl;
import com.nokia.em.bts.trs.model.ima.ImaModelDataMapper;
import com.nokia.em.bts.trs.model.ima.ImaModelGroup;
import com.nokia.em.bts.trs.model.ima.ImaModelGroupImpl;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.bts.trs.model.xoh.RamlUtilities;
import com.nokia.em.bts.trs.xoh.RamlNotification;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ImaModelXohDataMapper implements ImaModelDataMapper
{
    /**
     * Lowest id offered to findNextFreeImaGroupId when createImaGroup() builds a group locally
     * rather than from RAML.
     */
    private static final int DEFAULT_IMA_GROUP_ID = 33;
    /**
     * Value setDefaultValues writes into minNumLinks; it stays in place when RAML data carries no
     * minNumLinks parameter.
     */
    private static final int DEFAULT_MIN_NUM_LINK_COUNT = 1;

    /**
     * Used only for the observed version parameter imaVersionIdObs; the configured version goes
     * through getImaVersionModel instead. A value must be one of these keys, because get returns
     * null for others and intValue is called on the result.
     */
    private Map<String, Integer> myImaVersionToImaDm = new HashMap<String, Integer>(4);
    /**
     * Shared by the near-end and far-end group state parameters; as with the version map, the
     * incoming string must be one of these keys.
     */
    private Map<String, Integer> myGroupStateToImaDm = new HashMap<String, Integer>(11);
    /**
     * Frame-length strings map to the length itself, so "m128" gives 128, while the not-available
     * string gives 1.
     */
    private Map<String, Integer> myFrameLengthToImaDm = new HashMap<String, Integer>(5);
    /**
     * Keyed by object id, so at most one object per id is held. Single put and remove calls go
     * through the synchronized wrapper; iterating the values view still needs the caller to lock
     * the map.
     */
    private Map<Object, ModelObjectImpl> myHangingObjects =
            Collections.synchronizedMap(new HashMap<Object, ModelObjectImpl>());

    /**
     * Given each successful RAML operation response before any model change, so a PException it
     * raises stops the mapping.
     */
    private ModelDataValidator myValidator;
    /**
     * Null until setModelGroup is called; nearly every handler reaches the model root and the
     * other model groups through it.
     */
    private ImaModelGroupImpl myImaModelGroup;
    private Logger myLogger;


    /**
     * Fills the three string-to-code tables here, so the maps are ready before the first RAML
     * request is mapped.
     */
    public ImaModelXohDataMapper(ModelDataValidator inValidator)
    {
        myValidator = inValidator;
        myLogger = Logger.getLogger(getClass());
        initMaps();
    }

    private void initMaps()
    {
        initVersionToImaDataModelMap();
        initGroupStateToImaDataModelMap();
        initFrameLengthToImaDataModelMap();
    }

    private void initVersionToImaDataModelMap()
    {
        myImaVersionToImaDm.put("imaVersion10",       new Integer(3));
        myImaVersionToImaDm.put("imaVersion10Alt",    new Integer(2));
        myImaVersionToImaDm.put("imaVersion11",       new Integer(4));
        myImaVersionToImaDm.put("imaVersionNotAvailable", new Integer(1));
    }

    private void initGroupStateToImaDataModelMap()
    {
        myGroupStateToImaDm.put("blocked",
                new Integer(4));
        myGroupStateToImaDm.put("configAbortIncompatibleSymmetry",
                new Integer(7));
        myGroupStateToImaDm.put("configAbortOther",
                new Integer(6));
        myGroupStateToImaDm.put("configAbortUnsupportedImaVersion",
                new Integer(2));
        myGroupStateToImaDm.put("configAbortUnsupportedM",
                new Integer(8));
        myGroupStateToImaDm.put("insufficientLinks",
                new Integer(5));
        myGroupStateToImaDm.put("groupStateNotAvailable",
                new Integer(1));
        myGroupStateToImaDm.put("notConfigured",   new Integer(11));
        myGroupStateToImaDm.put("operational",     new Integer(3));
        myGroupStateToImaDm.put("startUp",         new Integer(10));
        myGroupStateToImaDm.put("startUpAck",      new Integer(9));
    }

    private void initFrameLengthToImaDataModelMap()
    {
        myFrameLengthToImaDm.put("frameLengthNotAvailable",
                new Integer(1));
        myFrameLengthToImaDm.put("m256",
                new Integer(256));
        myFrameLengthToImaDm.put("m128",
                new Integer(128));
        myFrameLengthToImaDm.put("m64",
                new Integer(64));
        myFrameLengthToImaDm.put("m32",
                new Integer(32));
    }

    /**
     * HashMap.put keeps the old key object when the key is already present, so removing first
     * makes both key and value come from the new object; an equal id replaces the earlier entry.
     */
    public void addHangingObject(ModelObjectImpl inObject)
    {
        myHangingObjects.remove(inObject.getObjectId());
        myHangingObjects.put(inObject.getObjectId(), inObject);
    }

    public void removeHangingObject(ModelObjectImpl inObject)
    {
        myHangingObjects.remove(inObject.getObjectId());
    }

    /**
     * Returns the map's live values view, so later add and remove calls show up in it.
     */
    public Collection<ModelObjectImpl> getHangingObjects()
    {
        return myHangingObjects.values();
    }


    @Override
    public void setModelGroup(ModelGroupImpl inModelGroup)
    {
        // The cast fails with ClassCastException for any model group that is not an
        // ImaModelGroupImpl.
        myImaModelGroup = (ImaModelGroupImpl) inModelGroup;
    }

    /**
     * Chooses the overload by concrete type; each overload writes the built id onto the object
     * with setObjectId. Null input returns at once, and any type other than group or link raises
     * an Error.
     */
    @Override
    public synchronized Object createObjectId(ModelObjectImpl inModelObject)
    {
        Object objectId = null;
        if (null == inModelObject)
        {
            return objectId;
        }

        if (inModelObject instanceof ImaGroupImpl)
        {
            createObjectId((ImaGroupImpl) inModelObject);
        }
        else if (inModelObject instanceof ImaLinkImpl)
        {
            createObjectId((ImaLinkImpl) inModelObject);
        }
        else
        {
            throw new Error("Model object "+inModelObject.getClass().getName()+" is unknown to the Ima data model");
        }

        return objectId;
    }

    @Override
    public void createOfflineModel()
    {
        // no implementation
    }

    @Override
    public ModelDataValidator getDataValidator()
    {
        return myValidator;
    }

    /**
     * Every request type is applied straight to the model and announced through ModelChangeEvents,
     * so the returned list is always empty. A null request or an unmatched type does nothing.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Collection<? extends ModelObjectImpl> map(Object inRequest) throws PException
    {
        if (null != inRequest)
        {
            if (inRequest instanceof RamlOperation)
            {
                processRamlOperation((RamlOperation) inRequest);
            }
            else if (inRequest instanceof RamlNotification)
            {
                processRamlNotificationEvent((RamlNotification) inRequest);
            }
            else if (inRequest instanceof SynchronousOfflineOperation)
            {
                processOfflineOperation((SynchronousOfflineOperation) inRequest);
            }
            else if (inRequest instanceof ModelUpdateRequestEvent)
            {
                processModelUpdateRequest((ModelUpdateRequestEvent) inRequest);
            }
        }
        return new ArrayList<ModelObjectImpl>(0);
    }

    /**
     * Only groups produce RAML output; a group's links travel inside its interfaces list, so links
     * and other objects yield an empty list.
     */
    @Override
    public List<RAMLManagedObject> map(ModelObjectImpl inModelObject) throws PException
    {
        List<RAMLManagedObject> result = new ArrayList<RAMLManagedObject>();
        if (inModelObject instanceof ImaGroupImpl)
        {
            result = map((ImaGroupImpl) inModelObject);
        }
        return result;
    }

    /**
     * Only the old object's type is checked; the new object is cast on the assumption that it has
     * the same type.
     */
    @Override
    public List<RAMLManagedObject> map(
            ModelObjectImpl inModelObjectOld,
            ModelObjectImpl inModelObjectNew) throws PException
    {
        List<RAMLManagedObject> result = new ArrayList<RAMLManagedObject>();
        if (inModelObjectOld instanceof ImaGroupImpl)
        {
            result = map(
                    (ImaGroupImpl) inModelObjectOld,
                    (ImaGroupImpl) inModelObjectNew);
        }
        return result;
    }

    /**
     * Sets configured version 5, which getImaVersionRaml sends out as "automatic" through its
     * default branch. Called before RAML attributes are applied, so RAML values override these
     * defaults.
     */
    @Override
    public void setDefaultValues(ModelObjectImpl inModelObject)
    {
        if (inModelObject instanceof ImaGroupImpl){
            ImaGroupImpl inModelGroup = (ImaGroupImpl) inModelObject;
            inModelGroup.setMinNumLinksImpl(DEFAULT_MIN_NUM_LINK_COUNT);
            inModelGroup.setInUseImpl(true);
            inModelGroup.setConfiguredVersionImpl(5);
        }
    }


    /**
     * Starts with a null object id and takes the first free group id from DEFAULT_IMA_GROUP_ID
     * upward. The group is not added to the model root here.
     */
    @Override
    public ImaGroup createImaGroup()
    {
        ImaGroupImpl imaGroup = new ImaGroupImpl(null, myImaModelGroup);
        imaGroup.setIdImpl(myImaModelGroup.findNextFreeImaGroupId(DEFAULT_IMA_GROUP_ID));
        setDefaultValues(imaGroup);
        return imaGroup;
    }

    /**
     * Ties link and group both ways: the link joins the group's link list and gets the group
     * reference. Neither is added to the model root here.
     */
    @Override
    public ImaLink createImaLink(Interface inPhysicalInterface, ImaGroup inImaGroup)
    {
        ImaLinkImpl imaLink = new ImaLinkImpl(null, myImaModelGroup, inPhysicalInterface, (ImaGroupImpl) inImaGroup);
        ((ImaGroupImpl) inImaGroup).addImaLinkImpl(imaLink);
        imaLink.setImaGroupImpl((ImaGroupImpl) inImaGroup);
        return imaLink;
    }

    /**
     * Handles notification entries one by one. Operations other than "create" and "delete" are
     * ignored.
     */
    private void processRamlNotificationEvent(RamlNotification inRequest)
    {
        // only IMAG objects are created from notifications
        ModelObjectImpl imaModelObject = null;
        Iterator<RAMLManagedObject> iter = inRequest.getRamlObjects().iterator();
        while (iter.hasNext())
        {
            RAMLManagedObject obj = iter.next();
            if (obj.getOperation().equals("create"))
            {
                // Reset for each create entry so an object built on an earlier pass is not added
                // again when this entry is not an IMAG.
                imaModelObject = null;
                if (obj.getMOClass().equals("IMAG"))
                {
                    imaModelObject = createImaGroup(obj);
                }

                if (null != imaModelObject)
                {
                    addImaDataModelObject(imaModelObject, false);
                }
            }
            else if (obj.getOperation().equals("delete"))
            {
                // A delete only acts on objects that processDeleteResult finds in the IMA model;
                // ids from other model groups are skipped.
                String localMOID = RamlUtilities.convertDistNameToLMOID(obj.getDistName());
                imaModelObject = processDeleteResult(localMOID);
                if (null != imaModelObject)
                {
                    if (imaModelObject instanceof ImaGroupImpl)
                    {
                        // The group's ATM interface is deleted while the group object is still
                        // whole, before removeImaDataModelObject destroys it.
                        deleteAtmInterface(imaModelObject);
                    }
                    removeImaDataModelObject(imaModelObject);
                }
            }
        }
    }

    /**
     * A failed operation returns without validating or changing the model. Validation runs before
     * the response is cast, and a PException from it propagates out of map.
     */
    private void processRamlOperation(RamlOperation inRequest) throws PException
    {
        if (!inRequest.isSuccessful())
        {
            return;
        }
        myValidator.validate(inRequest.getResponse());

        if (inRequest.getOperationType() == ModelOperationImpl.OPER_TYPE_MODIFY)          // modify
        {
            processRamlUpdateOperation((RAMLManagedObject) inRequest.getResponse());
        }
        else if (inRequest.getOperationType() == ModelOperationImpl.OPER_TYPE_CREATE)     // create
        {
            processRamlCreateOperation((RAMLManagedObject) inRequest.getResponse());
        }
        else if (inRequest.getOperationType() == ModelOperationImpl.OPER_TYPE_DELETE)     // delete
        {
            processRamlDeleteOperation((RAMLManagedObject) inRequest.getResponse());
        }
        else if (inRequest.getOperationType() == ModelOperationImpl.OPER_TYPE_READ)     // query
        {
            @SuppressWarnings("unchecked")
            List<RAMLManagedObject> imaRamlObjectList = (List<RAMLManagedObject> ) inRequest.getResponse();

            // a full refresh rebuilds the IMA model from an empty state
            if (inRequest instanceof RefreshImaRamlModelOperation)
            {
                // Clearing comes before the objects are added back, so groups no longer reported
                // by the node drop out of the model. A plain read without a refresh only adds to
                // the existing model.
                myImaModelGroup.clearImpl();
            }

            if (null != imaRamlObjectList)
            {
                processRamlQueryOperation(imaRamlObjectList);
            }
            if (inRequest instanceof RefreshImaRamlModelOperation)
            {
                // Objects added during the rebuild fire no create events of their own, since they
                // are added with the flag false; this single whole-group event tells listeners the
                // rebuild is done.
                myImaModelGroup.setComplete(true);
                myImaModelGroup.fireModelChanged(new ModelChangeEvent(myImaModelGroup));
            }
        }
    }


    private void processRamlUpdateOperation(RAMLManagedObject inRamlObject)
    {
        // The local object id is taken from the RAML distinguished name, so it matches the ids
        // under which createImaGroup stored the groups.
        String utranCellId = RamlUtilities.convertDistNameToLMOID(inRamlObject.getDistName());
        ModelObjectImpl imaModelObject =
                myImaModelGroup.getModelRootImpl().getObject(utranCellId);
        if (null != imaModelObject && imaModelObject instanceof ImaGroupImpl)
        {
            updateImaGroupRamlAttributes((ImaGroupImpl) imaModelObject, inRamlObject);
        }
        // A modify event is fired for whatever the lookup returned, after any group attributes are
        // copied in.
        notifyModelObjectChanged(imaModelObject);
    }


    /**
     * Only IMAG results create objects. The group is added without a create event, since the flag
     * passed is false.
     */
    private void processRamlCreateOperation(RAMLManagedObject inRamlObject)
    {
        ImaGroupImpl imaGroup = null;
        if (inRamlObject.getMOClass().equals("IMAG"))
        {
            imaGroup = createImaGroup(inRamlObject);
        }
        if (null != imaGroup)
        {
            addImaDataModelObject(imaGroup, false);
        }
    }

    /**
     * Same per-object step as a create result, repeated for each object in the query response;
     * non-IMAG objects are skipped.
     */
    private void processRamlQueryOperation(List<RAMLManagedObject> inRamlObjectList)
    {
        Iterator<RAMLManagedObject> iter = inRamlObjectList.iterator();
        RAMLManagedObject ramlImaGroup = null;

        ImaGroupImpl imaGroup = null;
        while (iter.hasNext())
        {
            ramlImaGroup = iter.next();
            // Reset each pass so a group built from an earlier object is not added again for a
            // non-IMAG object.
            imaGroup = null;
            if (ramlImaGroup.getMOClass().equals("IMAG"))
            {
                imaGroup = createImaGroup(ramlImaGroup);
            }
            if (null != imaGroup)
            {
                addImaDataModelObject(imaGroup, false);
            }
        }
    }


    /**
     * Builds a group from RAML. The object id comes from the distinguished name, defaults are
     * applied, the numeric group id comes from the last id in the name, and the group is tied to a
     * matching ATM interface. Attributes and links are read last.
     */
    private ImaGroupImpl createImaGroup(RAMLManagedObject inRamlObject)
    {
        String ramlDistName = inRamlObject.getDistName();
        String localMoid = RamlUtilities.convertDistNameToLMOID(ramlDistName);
        ImaGroupImpl imaGroupImpl = new ImaGroupImpl(localMoid, myImaModelGroup);
        setDefaultValues(imaGroupImpl);

        int imaGroupId = RamlUtilities.getLastIdFromLocalMOID(ramlDistName);
        imaGroupImpl.setIdImpl(imaGroupId);

        AtmModelGroupImpl atmModelGroup = (AtmModelGroupImpl)myImaModelGroup.getModelRootImpl().getModelGroup(AtmModelGroup.class);

        // The ATM interface is looked up with 1 and the group id; when none is found the group has
        // no ATM interface reference.
        AtmInterfaceImpl atmInterfaceImpl = (AtmInterfaceImpl)atmModelGroup.findAtmInterface(1, imaGroupId);

        if (null != atmInterfaceImpl)
        {
            // The two objects reference each other by object id in both directions: the group
            // keeps the ATM interface id, and the ATM interface keeps the group's id.
            imaGroupImpl.setAtmInterfaceImpl(atmInterfaceImpl.getObjectId());    // save only the ATM interface object id
            atmInterfaceImpl.setInterface(imaGroupImpl.getObjectId());
        }

        // Runs after setDefaultValues, so any parameter present in RAML overrides the default, and
        // any missing one leaves the default in place.
        updateImaGroupRamlAttributes(imaGroupImpl, inRamlObject);
        return imaGroupImpl;
    }

    /**
     * Each parameter is optional: one that is absent leaves the current value unchanged. Numeric
     * parameters go through Integer.parseInt, so a non-numeric value throws NumberFormatException.
     */
    private void updateImaGroupRamlAttributes(
            ImaGroupImpl inModelGroup,
            RAMLManagedObject inRamlObject)
    {
        RAMLParameter ramlParam;

        // min num links
        ramlParam = inRamlObject.getParameter("minNumLinks");
        if (null != ramlParam)
        {
            inModelGroup.setMinNumLinksImpl(ramlParam.getValueAsInt());
        }

        // inUse
        ramlParam = inRamlObject.getParameter("administrativeState");
        if (null != ramlParam)
        {
            // The flag is cleared first, so any administrativeState value other than "unlocked"
            // leaves the group not in use.
            inModelGroup.setInUseImpl(false);
            if (ramlParam.getValue().equals("unlocked"))
            {
                inModelGroup.setInUseImpl(true);
            }

        }
        ramlParam = inRamlObject.getParameter("imaVersionId");
        if (null != ramlParam)
        {
            // Unknown version strings become 5 here, whereas imaVersionIdObs below must be a key
            // of myImaVersionToImaDm.
            inModelGroup.setConfiguredVersionImpl(getImaVersionModel(ramlParam.getValue()));
        }

        // operational state
        ramlParam = inRamlObject.getParameter("operationalState");
        if (null != ramlParam)
        {
            // Same rule as administrativeState: only "enabled" gives true, and every other value
            // gives false.
            inModelGroup.setOperationalStateImpl(false);
            if (ramlParam.getValue().equals("enabled"))
            {
                inModelGroup.setOperationalStateImpl(true);
            }
        }

        // near end state
        ramlParam = inRamlObject.getParameter("neState");
        if (null != ramlParam)
        {
            inModelGroup.setNearEndImaGroupStateImpl(
                    myGroupStateToImaDm.get(ramlParam.getValue()).intValue());
        }

        // far end state
        ramlParam = inRamlObject.getParameter("feState");
        if (null != ramlParam)
        {
            inModelGroup.setFarEndImaGroupStateImpl(
                    myGroupStateToImaDm.get(ramlParam.getValue()).intValue());
        }

        // version in use
        ramlParam = inRamlObject.getParameter("imaVersionIdObs");
        if (null != ramlParam)
        {
            inModelGroup.setCurrentVersionImpl(
                    myImaVersionToImaDm.get(ramlParam.getValue()).intValue());
        }

        // Tx active links
        ramlParam = inRamlObject.getParameter("numTxActLinks");
        if (null != ramlParam)
        {
            inModelGroup.setNumTxActiveLinksImpl(Integer.parseInt(ramlParam.getValue()));
        }

        // Rx active links
        ramlParam = inRamlObject.getParameter("numRxActLinks");
        if (null != ramlParam)
        {
            inModelGroup.setNumRxActiveLinksImpl(Integer.parseInt(ramlParam.getValue()));
        }

        // Rx frame length
        ramlParam = inRamlObject.getParameter("rxFrameLength");
        if (null != ramlParam)
        {
            inModelGroup.setRxFrameLengthImpl(
                    myFrameLengthToImaDm.get(ramlParam.getValue()).intValue());
        }

        // Available Tx cell rate
        ramlParam = inRamlObject.getParameter("txAvailCellRate");
        if (null != ramlParam)
        {
            inModelGroup.setAvailableTxCellRateImpl(Integer.parseInt(ramlParam.getValue()));
        }

        // Available Rx cell rate
        ramlParam = inRamlObject.getParameter("rxAvailCellRate");
        if (null != ramlParam)
        {
            inModelGroup.setAvailableRxCellRateImpl(Integer.parseInt(ramlParam.getValue()));
        }

        // Rx IMA group id
        ramlParam = inRamlObject.getParameter("rxImaId");
        if (null != ramlParam)
        {
            inModelGroup.setRxImaGroupIdImpl(Integer.parseInt(ramlParam.getValue()));
        }

        // Tx IMA group id
        ramlParam = inRamlObject.getParameter("txImaId");
        if (null != ramlParam)
        {
            inModelGroup.setTxImaGroupIdImpl(Integer.parseInt(ramlParam.getValue()));
        }

        // IMA links
        readImaLinks(inRamlObject, inModelGroup);

        // Tx timing reference IMA link
        String linkLocalMoid;
        ramlParam = inRamlObject.getParameter("txTimingRefLinkObs");
        if (null != ramlParam)
        {
            linkLocalMoid = RamlUtilities.convertDistNameToLMOID(ramlParam.getValue());
            // The referenced object is cast to ImaLinkImpl; an id that does not resolve leaves the
            // current reference unchanged.
            ImaLinkImpl txLink = (ImaLinkImpl) myImaModelGroup.getModelRootImpl().getObject(linkLocalMoid);
            if (null != txLink)
            {
                inModelGroup.setCurrentTxTimingRefLinkImpl(txLink);
            }
        }
        // Rx timing reference IMA link
        ramlParam = inRamlObject.getParameter("rxTimingRefLink");
        if (null != ramlParam)
        {
            linkLocalMoid = RamlUtilities.convertDistNameToLMOID(ramlParam.getValue());
            ImaLinkImpl rxLink = (ImaLinkImpl) myImaModelGroup.getModelRootImpl().getObject(linkLocalMoid);
            if (null != rxLink)
            {
                inModelGroup.setRxTimingRefLinkImpl(rxLink);
            }
        }

    }

    /**
     * Rebuilds a group's links from its interfaces list. The part of the group id before the first
     * dash is the number passed to findInterface, so "3-1" gives 3. Without a dash or an
     * interfaces list, nothing changes.
     */
    @SuppressWarnings("unchecked")
    private void readImaLinks(RAMLManagedObject inRamlObject, ImaGroupImpl inModelGroup)
    {
        HwModelGroupImpl hwModelGroupImpl = (HwModelGroupImpl)
            myImaModelGroup.getModelRootImpl().getModelGroup(HwModelGroup.class);
        List ramlIfList = RamlUtilities.getRamlParameterList(inRamlObject, "interfaces");
        InterfaceImpl interfaceImpl = null;
        RAMLParameter ramlParam;
        String imaGroupId = null;
        ramlParam = inRamlObject.getParameter("imaGroupId");
        if (null != ramlParam)
        {
            imaGroupId = ramlParam.getValue();
        }
        else
        {
            // Used when the RAML object carries no imaGroupId parameter.
            imaGroupId = RamlUtilities.getIdFromLocalMOID(inRamlObject.getDistName());
        }
        int dashIndex = -1;
        String imaGroupNumber = null;
        dashIndex = imaGroupId.indexOf("-");
        if (-1 < dashIndex)
        {
            imaGroupNumber = imaGroupId.substring(0, dashIndex);
        }

        if (null != imaGroupNumber && null != ramlIfList)
        {
            // Each existing link is removed through removeImaDataModelObject, which fires a delete
            // event and destroys it, so the group is rebuilt only from the RAML list.
            if (!inModelGroup.getImaLinks().isEmpty())
            {
                // remove existing links from list
                Iterator<? extends ImaLink> iter = inModelGroup.getImaLinks().iterator();
                while (iter.hasNext())
                {
                    removeImaDataModelObject((ImaLinkImpl) iter.next());
                }
            }
            // create links
            Iterator<RAMLParameter> iter = ramlIfList.iterator();
            while (iter.hasNext())
            {
                ramlParam = iter.next();
                // Each list entry is an interface position inside the unit found from the group
                // number; the same value becomes the link's transmit link id.
                interfaceImpl = (InterfaceImpl) hwModelGroupImpl.findInterface(
                        1, Integer.parseInt(imaGroupNumber), ramlParam.getValueAsInt());
                ImaLinkImpl imaLinkImpl = null;
                if (null != interfaceImpl)
                {
                    imaLinkImpl = new ImaLinkImpl(null, myImaModelGroup);
                    imaLinkImpl.setTxLinkIdImpl(ramlParam.getValueAsInt());
                    imaLinkImpl.setHwInterfaceImpl(interfaceImpl.getObjectId());
                    // The id is built only after the hardware interface id is set, because the
                    // link id includes slot and position when a physical interface is present.
                    createObjectId(imaLinkImpl);

                    imaLinkImpl.setImaGroupImpl(inModelGroup);
                    inModelGroup.addImaLinkImpl(imaLinkImpl);
                    // Link attributes are taken from the group's imaLinkCharacteristics entry
                    // whose transmitLinkId equals the id just set.
                    updateImaLinkRamlAttributes(imaLinkImpl, inRamlObject);
                    // Added with the flag true, so each link read from RAML fires its own create
                    // event.
                    addImaDataModelObject(imaLinkImpl, true);
                }
                else
                {
                    // A position with no hardware interface is logged and skipped, so the group
                    // ends up with fewer links than the RAML list.
                    myLogger.error(
                        "Physical interface object missing for IMA link: " +
                        ramlParam.getValue() +
                        " IMAL is not read into model");
                }
            }
            // Runs once after all links exist, so every new link's physical interface takes the
            // group's in-use value.
            updateHwInterfaceInUseStatuses(inModelGroup);
        }
    }

    /**
     * Scans all characteristics items and applies every parameter of each item whose
     * transmitLinkId equals the link's transmit id. Parameter names not listed here are ignored.
     */
    @SuppressWarnings("unchecked")
    private void updateImaLinkRamlAttributes(ImaLinkImpl inModelLink,
            RAMLManagedObject inRamlObject)
    {
        Vector<RAMLParameter> ramlParams;
        RAMLParameter ramlParam;
        List ramlLinks = RamlUtilities.getRamlItemList(inRamlObject, "imaLinkCharacteristics");
        if (null != ramlLinks)
        {
            Iterator<RAMLItem> iter = ramlLinks.iterator();
            while (iter.hasNext())
            {
                RAMLItem ramlLink = iter.next();
                ramlParam = ramlLink.getParameter("transmitLinkId");
                if (inModelLink.getTxLinkId() == ramlParam.getValueAsInt())
                {
                    // The double cast through raw Vector changes only the generic type of the
                    // parameter list; no conversion takes place.
                    ramlParams = (Vector<RAMLParameter>) (Vector) ramlLink.getParameters();

                    // we will need to handle all parameters thus brute force search is acceptable
                    for (int i = 0; i < ramlParams.size(); i++)
                    {
                        ramlParam = ramlParams.elementAt(i);
                        if (ramlParam.getName().equals("feRxState"))
                        {
                            inModelLink.setFarEndRxStateImpl(parseImaLinkState(ramlParam.getValue()));
                        }
                        else if (ramlParam.getName().equals("feTxState"))
                        {
                            inModelLink.setFarEndTxStateImpl(parseImaLinkState(ramlParam.getValue()));
                        }
                        else if (ramlParam.getName().equals("neRxState"))
                        {
                            inModelLink.setNearEndRxStateImpl(parseImaLinkState(ramlParam.getValue()));
                        }
                        else if (ramlParam.getName().equals("neTxState"))
                        {
                            inModelLink.setNearEndTxStateImpl(parseImaLinkState(ramlParam.getValue()));
                        }
                        else if (ramlParam.getName().equals("operationalState"))
                        {
                            // Cleared first, so only the value "enabled" marks the link as
                            // operational.
                            inModelLink.setOperationalStateImpl(false);
                            if (ramlParam.getValue().equals("enabled"))
                            {
                                inModelLink.setOperationalStateImpl(true);
                            }
                        }
                        else if (ramlParam.getName().equals("receiveLinkId"))
                        {
                            inModelLink.setRxLinkIdImpl(Integer.parseInt(ramlParam.getValue()));
                        }
                        else if (ramlParam.getName().equals("relDelay"))
                        {
                            inModelLink.setRelativeDelayImpl(Integer.parseInt(ramlParam.getValue()));
                        }
                    }
                }
            }
        }
    }

    /**
     * Converts a link state string to its model code by exact match, so "usable" gives 2. A null
     * or unknown string gives 0, since equals is called on the literal.
     */
    private int parseImaLinkState(String inState)
    {
        if ("active".equals(inState))
        {
            return 1;
        }
        else if ("linkStateNotAvailable".equals(inState))
        {
            return 9;
        }
        else if ("notInGroup".equals(inState))
        {
            return 8;
        }
        else if ("unusableFailed".equals(inState))
        {
            return 6;
        }
        else if ("unusableFault".equals(inState))
        {
            return 7;
        }
        else if ("unusableInhibited".equals(inState))
        {
            return 5;
        }
        else if ("unusableMisconnected".equals(inState))
        {
            return 4;
        }
        else if ("unusableNoGivenReason".equals(inState))
        {
            return 3;
        }
        else if ("usable".equals(inState))
        {
            return 2;
        }
        return 0;
    }

    /**
     * Only objects that are groups and marked deleted are handled; everything else in the request
     * is ignored.
     */
    private void processModelUpdateRequest(ModelUpdateRequestEvent inRequest)
    {
        Iterator<? extends ModelObject> iter = inRequest.getModelObjects().iterator();
        ModelObject tempModelObject = null;
        while (iter.hasNext())
        {
            tempModelObject = iter.next();
            if ((tempModelObject instanceof ImaGroupImpl) && tempModelObject.isDeleted())
            {
                // delete the ATM interface of the IMA group and the group from the data model
                deleteAtmInterface(tempModelObject);
                // The links are read from the group instance held in the model root, found by
                // object id, not from the object carried in the request.
                ImaGroupImpl delImaGroup = (ImaGroupImpl) myImaModelGroup.getModelRootImpl().getObject(
                        ((ModelObjectImpl)tempModelObject).getObjectId());
                // the links of the deleted group are removed from the current model too
                Iterator<? extends ImaLink> delImaGroupLinkIter = delImaGroup.getImaLinks().iterator();
                while (delImaGroupLinkIter.hasNext())
                {
                    // Links are removed before their group: removing a link looks the group up in
                    // the model root to detach it, and the group must still be there.
                    removeImaDataModelObject((ImaLinkImpl) delImaGroupLinkIter.next());
                }
                removeImaDataModelObject(delImaGroup);
            }
        }
    }

    /**
     * Applies the operation type to each object in the response collection. The response must be a
     * collection of ModelObjectImpl, and a null response or failed operation changes nothing.
     */
    @SuppressWarnings("unchecked")
    private void processOfflineOperation(ModelOperationImpl inRequest)
    {
        if (!inRequest.isSuccessful())
        {
            return;
        }

        ModelObjectImpl tempModelObject = null;
        if (null != inRequest.getResponse())
        {
            Iterator<ModelObjectImpl> iter = ((Collection<ModelObjectImpl>) inRequest.getResponse()).iterator();
            while (iter.hasNext())
            {
                tempModelObject = iter.next();
                if (inRequest.getOperationType() == ModelOperationImpl.OPER_TYPE_CREATE)          // create
                {
                    processOfflineCreateOperation(tempModelObject);
                }
                else if (inRequest.getOperationType() == ModelOperationImpl.OPER_TYPE_DELETE)     // delete
                {
                    processOfflineDeleteOperation(tempModelObject);
                }
                else if (inRequest.getOperationType() == ModelOperationImpl.OPER_TYPE_MODIFY)     // modify
                {
                    processOfflineModifyOperation(tempModelObject);
                }
                else
                {
                    myLogger.error("Unsupported offline operation type: " + inRequest.getOperationType());
                }
            }
        }
    }

    /**
     * Offline-created objects are added to the model root with the flag true, so each fires a
     * create event.
     */
    private void processOfflineCreateOperation(ModelObjectImpl inCreatedModelObject)
    {
        if (inCreatedModelObject instanceof ImaLinkImpl)
        {
            ImaLinkImpl offlineImaLink = (ImaLinkImpl) inCreatedModelObject;
            // The link's group reference is swapped for the instance in the model root with the
            // same object id. If none is found, the link is still added but stays unattached.
            ImaGroupImpl imaGroup = (ImaGroupImpl)
                myImaModelGroup.getModelRootImpl().getObject(((ImaGroupImpl) offlineImaLink.getImaGroup()).getObjectId());
            if (null != imaGroup)
            {
                // Stores the physical interface's object id on the link, as links read from RAML
                // also carry it.
                offlineImaLink.setHwInterfaceImpl(
                        ((InterfaceImpl) offlineImaLink.getPhysicalInterface()).getObjectId());
                imaGroup.addImaLinkImpl(offlineImaLink);
                offlineImaLink.setImaGroupImpl(imaGroup);
                updateHwInterfaceInUseStatuses(imaGroup);
            }
        }
        else if (inCreatedModelObject instanceof ImaGroupImpl)
        {
            // The new group's links are re-attached to their model-root instances before the
            // hardware interfaces' in-use flags are synced to the group.
            updateImaLinkAssociationsOffline((ImaGroupImpl) inCreatedModelObject);
            updateHwInterfaceInUseStatuses((ImaGroupImpl) inCreatedModelObject);
        }
        addImaDataModelObject(inCreatedModelObject, true);
    }

    /**
     * A deleted link's physical interface gets a new ATM interface, and a deleted group loses its
     * ATM interface. Then the model-root instance with the same id is removed.
     */
    private void processOfflineDeleteOperation(ModelObjectImpl inDeletedModelObject)
    {
        if (inDeletedModelObject instanceof ImaLinkImpl)
        {
            // the physical interface of the deleted link gets an ATM interface of its own
            createAtmInterface(((ImaLinkImpl) inDeletedModelObject).getPhysicalInterface());
        }
        else if (inDeletedModelObject instanceof ImaGroupImpl)
        {
            // the ATM interface of the deleted group is removed
            deleteAtmInterface(inDeletedModelObject);
        }

        ModelObjectImpl imaGroup = myImaModelGroup.getModelRootImpl().getObject(inDeletedModelObject.getObjectId());
        if (null != imaGroup)
        {
            removeImaDataModelObject(imaGroup);
        }
    }

    private void processOfflineModifyOperation(ModelObjectImpl inModifiedModelObject)
    {
        // The model-root instance is the one that gets updated, because listeners hold that object
        // rather than the modified copy.
        ModelObjectImpl currentObject =
            myImaModelGroup.getModelRootImpl().getObject(inModifiedModelObject.getObjectId());

        // copy the modified values into the existing object
        if (inModifiedModelObject instanceof ImaGroupImpl){
            // In-use statuses use the modified group's flag, so hardware interfaces follow the new
            // value.
            updateHwInterfaceInUseStatuses((ImaGroupImpl)inModifiedModelObject);
        }
        currentObject.setValuesFrom(inModifiedModelObject);
        notifyModelObjectChanged(currentObject);
    }

    /**
     * Groups are also registered in the IMA model group's own collection. The copy flag is cleared
     * before the object goes into the model root. A create event fires only when inMarkAsCopy is
     * true.
     */
    private void addImaDataModelObject(ModelObjectImpl inModelObject, boolean inMarkAsCopy)
    {
        if (inModelObject instanceof ImaGroupImpl)
        {
            myImaModelGroup.addImaModelObject(inModelObject);
        }
        inModelObject.clearCopyFlag();
        myImaModelGroup.getModelRootImpl().addObject(inModelObject);

        if (inMarkAsCopy)
        {
            myImaModelGroup.fireModelChanged(
                    new ModelChangeEvent(myImaModelGroup, inModelObject, ModelChangeEvent.TYPE_CREATE));     // created
        }
    }

    /**
     * Detaches the object from its group or model group, fires a delete event and destroys it. The
     * event carries getCopy(), taken before deepDestroyImpl, so listeners get an object built
     * before destruction.
     */
    private void removeImaDataModelObject(ModelObjectImpl inModelObject)
    {
        if (inModelObject instanceof ImaGroupImpl)
        {
            myImaModelGroup.removeImaModelObject(inModelObject);
        }
        else if (inModelObject instanceof ImaLinkImpl)
        {
            ImaLinkImpl currentLink = (ImaLinkImpl)inModelObject;

            if (null != currentLink.getImaGroup())
            {
                // The link's group is looked up again in the model root, so the link is detached
                // from the instance listeners see.
                ImaGroupImpl imaGroup = (ImaGroupImpl)
                    myImaModelGroup.getModelRootImpl().getObject(((ImaGroupImpl) currentLink.getImaGroup()).getObjectId());
                if (null != imaGroup)
                {
                    imaGroup.removeImaLinkImpl((ImaLinkImpl)inModelObject);
                }
            }
        }
        else
        {
            // The delete event and destruction still follow for an unsupported type.
            myLogger.error("Unsupported object type from IMA model: " + inModelObject.getClass().getName());
        }

        myImaModelGroup.fireModelChanged(
                new ModelChangeEvent(
                        myImaModelGroup,
                        inModelObject.getCopy(),
                        ModelChangeEvent.TYPE_DELETE));        // deleted

        inModelObject.deepDestroyImpl();
    }

    private void notifyModelObjectChanged(ModelObjectImpl inModelObject)
    {
        myImaModelGroup.fireModelChanged(
                new ModelChangeEvent(
                        myImaModelGroup,
                        inModelObject,
                        ModelChangeEvent.TYPE_MODIFY));        // modified

    }

    /**
     * Same steps as a delete notification: resolve within the IMA model only, delete a group's ATM
     * interface, then remove the object.
     */
    private void processRamlDeleteOperation(RAMLManagedObject inRamlObject)
    {
        ModelObjectImpl imaModelObject = null;
        imaModelObject = processDeleteResult(
                RamlUtilities.convertDistNameToLMOID(inRamlObject.getDistName()));

        if (null != imaModelObject)
        {
            if (imaModelObject instanceof ImaGroupImpl)
            {
                deleteAtmInterface(imaModelObject);
            }
            removeImaDataModelObject(imaModelObject);
        }
    }

    /**
     * Returns the object only when it belongs to an ImaModelGroup; null for unknown ids and for
     * ids of other model groups.
     */
    private ModelObjectImpl processDeleteResult(Object objectId)
    {
        ModelObjectImpl modelObject =
            myImaModelGroup.getModelRootImpl().getObject(objectId);
        if (null != modelObject && modelObject.getModelGroup() instanceof ImaModelGroup)
        {
            return modelObject;
        }
        return null;
    }


    /**
     * For each link listed in the group, takes the model-root instance with the same id, refreshes
     * its hardware interface id, and attaches it to the group. Links not found are logged and
     * skipped.
     */
    private void updateImaLinkAssociationsOffline(ImaGroupImpl inImaGroup){
        Iterator<? extends ImaLink> iter = inImaGroup.getImaLinks().iterator();
        ImaLinkImpl tempLink = null;
        ImaLinkImpl currentLink = null;
        while(iter.hasNext()){
            tempLink = (ImaLinkImpl) iter.next();
            currentLink = (ImaLinkImpl)
                myImaModelGroup.getModelRootImpl().getObject(tempLink.getObjectId());
            if (null != currentLink)
            {
                currentLink.setHwInterfaceImpl(((InterfaceImpl)currentLink.getPhysicalInterface()).getObjectId());
                currentLink.setImaGroupImpl(inImaGroup);
                inImaGroup.addImaLinkImpl(currentLink);
            }
            else
            {
                myLogger.error("IMA link was not found from the current offline model;" +
                        " IMA link id: " + tempLink.getObjectId());
            }
        }
    }

    /**
     * Builds "DN:IMAG", then "-slot" when the group has a link, then "-groupId"; the slot comes
     * from the first link's interface unit. Slot 2 and group 33 give "DN:IMAG-2-33"; with no links
     * the result is "DN:IMAG-33".
     */
    private void createObjectId(ImaGroupImpl inModelGroup)
    {
        Object objectId = null;
        StringBuffer buffer = new StringBuffer();
        Interface physicalInterface = null;
        if (inModelGroup.getImaLinks().size() > 0)
        {
            physicalInterface = inModelGroup.getImaLinks().iterator().next().getPhysicalInterface();
        }

        buffer.append("DN:");                       // MO Distname begin
        buffer.append("IMAG");
        if (null != physicalInterface)
        {
            buffer.append("-");
            buffer.append(physicalInterface.getUnit().getSlot());   // unit slot
        }
        buffer.append("-");
        buffer.append(inModelGroup.getGroupId());   // IMA group ID
        inModelGroup.setObjectId(buffer.toString());
    }

    /**
     * Builds "DN:IMAL-slot-position" from the physical interface, so slot 2 and position 5 give
     * "DN:IMAL-2-5". With no interface the id is just "DN:IMAL".
     */
    private void createObjectId(ImaLinkImpl inModelLink)
    {
        Interface physicalInterface = inModelLink.getPhysicalInterface();
        StringBuffer buffer = new StringBuffer();

        buffer.append("DN:");                       // MO Distname begin
        buffer.append("IMAL");
        if (null != physicalInterface)
        {
            buffer.append("-");
            buffer.append(physicalInterface.getUnit().getSlot());   // unit slot
            buffer.append("-");
            buffer.append(physicalInterface.getPosition());   // interface position
        }
        inModelLink.setObjectId(buffer.toString());
    }

    /**
     * Builds an IMAG create object carrying every writable attribute. The distinguished name comes
     * from the primary object id and the version from the RamlMoVersion setting, with "" as
     * default.
     */
    private List<RAMLManagedObject> map(ImaGroupImpl inModelObject) throws PException
    {
        List<RAMLManagedObject> ramlImaGroups = new ArrayList<RAMLManagedObject>();
        RAMLManagedObject ramlImaGroup;
        try
        {
            String ramlDistName = RamlUtilities.convertLMOIDtoDistName(
                    (String) inModelObject.getPrimaryObjectId());
            ramlImaGroup = new RAMLManagedObject(ramlDistName, "IMAG",
                    "create", null);
            ramlImaGroup.setVersion(
                    myImaModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
            ramlImaGroup.setParameter(
                    new RAMLParameter("minNumLinks", Integer.toString(inModelObject.getMinNumLinks())));
            if (inModelObject.isInUse())
            {
                ramlImaGroup.setParameter(new RAMLParameter("administrativeState", "unlocked"));
            }
            else
            {
                ramlImaGroup.setParameter(new RAMLParameter("administrativeState", "locked"));
            }
            ramlImaGroup.setParameter(
                    new RAMLParameter("imaVersionId", getImaVersionRaml(inModelObject.getConfiguredVersion())));

            // One unnamed parameter per link, holding its physical interface position, which is
            // the form readImaLinks parses back.
            RAMLParameterList interfaces = new RAMLParameterList();
            interfaces.setName("interfaces");
            Iterator<? extends ImaLink> iter = inModelObject.getImaLinks().iterator();
            while (iter.hasNext())
            {
                interfaces.add(new RAMLParameter("", Integer.toString(iter.next().getPhysicalInterface().getPosition())));
            }

            ramlImaGroup.addList(interfaces);
        }
        catch (Throwable th)
        {
            throw new PException(
                    th.getMessage(),
                    2,
                    (List) null,
                    "MODEL");
        }
        ramlImaGroups.add(ramlImaGroup);
        return ramlImaGroups;
    }


    /**
     * Builds an IMAG update object holding only the attributes that differ between old and new.
     * Links are never included, and when nothing differs the object has no parameters but is still
     * returned.
     */
    private List<RAMLManagedObject> map(ImaGroupImpl inModelObjectOld, ImaGroupImpl inModelObjectNew) throws PException
    {
        RAMLManagedObject ramlImaGroup;
        try
        {
            String ramlDistName = RamlUtilities.convertLMOIDtoDistName(
                    (String) inModelObjectNew.getPrimaryObjectId());
            ramlImaGroup = new RAMLManagedObject(ramlDistName, "IMAG",
                    "update", null);
            ramlImaGroup.setVersion(
                    myImaModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));

            if (inModelObjectOld.getMinNumLinks() != inModelObjectNew.getMinNumLinks())
            {
                ramlImaGroup.setParameter(
                        new RAMLParameter("minNumLinks", Integer.toString(inModelObjectNew.getMinNumLinks())));
            }
            if (inModelObjectOld.isInUse() != inModelObjectNew.isInUse())
            {
                if (inModelObjectNew.isInUse())
                {
                    ramlImaGroup.setParameter(new RAMLParameter("administrativeState", "unlocked"));
                }
                else
                {
                    ramlImaGroup.setParameter(new RAMLParameter("administrativeState", "locked"));
                }
            }
            if (inModelObjectNew.getConfiguredVersion() != inModelObjectOld.getConfiguredVersion())
            {
                ramlImaGroup.setParameter(
                        new RAMLParameter("imaVersionId", getImaVersionRaml(inModelObjectNew.getConfiguredVersion())));
            }
        }
        catch (Throwable th)
        {
            throw new PException(
                    th.getMessage(),
                    2,
                    (List) null,
                    "MODEL");
        }
        return Arrays.asList(new RAMLManagedObject[] {ramlImaGroup});
    }

    /**
     * 2 and 4 have their own strings; every other value, including the default 5, is sent as
     * "automatic".
     */
    private String getImaVersionRaml(int inVersion)
    {
        switch (inVersion)
        {
            case 2: return "imaVersion10Alt";
            case 4: return "imaVersion11";
            default: return "automatic";
        }
    }

    /**
     * Reverse of getImaVersionRaml: any string other than the two explicit ones, such as
     * "automatic", gives 5, so 5 maps to "automatic" and back to 5.
     */
    private int getImaVersionModel(String inVersion)
    {
        if ("imaVersion10Alt".equals(inVersion))
        {
            return 2;
        }
        else if ("imaVersion11".equals(inVersion))
        {
            return 4;
        }
        else {
            return 5;
        }
    }

    /**
     * Uses the ATM group's data mapper, which must be an AtmModelXohDataMapper, to build an ATM
     * interface and its access profile for the object. Both are then sent back to that mapper as
     * one update request. Nothing happens without an ATM model group.
     */
    @SuppressWarnings("unchecked")
    private void createAtmInterface(ModelObject inModelObject)
    {
        if (inModelObject == null)
        {
            return;
        }

        AtmModelGroupImpl atmModelGroup = (AtmModelGroupImpl)
            myImaModelGroup.getModelRootImpl().getModelGroup(AtmModelGroup.class);

        if (atmModelGroup != null)
        {
            AtmModelXohDataMapper dataMapper = (AtmModelXohDataMapper) atmModelGroup.getDataMapper();

            // create related ATM interface and access profile objects
            Collection createdObjectCollection = new ArrayList(1);
            AtmInterfaceImpl atmInterface = dataMapper.createAtmInterface(inModelObject);
            createdObjectCollection.add(atmInterface);
            createdObjectCollection.add(dataMapper.createAccessProfile(atmInterface));

            if (inModelObject instanceof ImaGroupImpl)
            {
                // after we have successfully created the ATM interface, we
                // need to update also the ImaObject
                ((ImaGroupImpl) inModelObject).setAtmInterfaceImpl(atmInterface.getObjectId());
            }

            // send request
            try
            {
                ModelUpdateRequestEvent request = new ModelUpdateRequestEvent(myImaModelGroup, createdObjectCollection);
                atmModelGroup.getDataMapper().map(request);
            }
            catch (PException pex)
            {
                // A failed request is logged and not passed on; the caller continues as if the ATM
                // side had been updated.
                myLogger.error("ArielImaModelDataMapper.createAtmInterface() failed", pex);
            }
        }
    }

    /**
     * The ATM model group removes the interface tied to the object and returns it. Only when
     * something was removed is a request sent to the ATM data mapper, and a PException is logged
     * rather than thrown.
     */
    @SuppressWarnings("unchecked")
    private void deleteAtmInterface(ModelObject inModelObject)
    {
        if (inModelObject == null)
        {
            return;
        }

        AtmModelGroupImpl atmModelGroup = (AtmModelGroupImpl)
            myImaModelGroup.getModelRootImpl().getModelGroup(AtmModelGroup.class);

        if (atmModelGroup != null)
        {
            boolean statusChanged = false;
            AtmInterfaceImpl deletedAtmInterface = atmModelGroup.deleteAtmInterface(inModelObject);
            Collection modifiedObjectCollection = new ArrayList(1);

            if (deletedAtmInterface != null)
            {
                modifiedObjectCollection.add(deletedAtmInterface);
                statusChanged = true;
            }

            if (statusChanged)
            {
                try
                {
                    ModelUpdateRequestEvent request = new ModelUpdateRequestEvent(
                            myImaModelGroup,
                            modifiedObjectCollection);
                    atmModelGroup.getDataMapper().map(request);
                }
                catch (PException pex)
                {
                    myLogger.error("ArielImaModelDataMapper.deleteAtmInterface() failed", pex);
                }
            }
        }
    }

    /**
     * Every linked physical interface gets the group's in-use value; links without a physical
     * interface are skipped.
     */
    private void updateHwInterfaceInUseStatuses(ImaGroup inImaGroup)
    {
        boolean isGroupInUse = inImaGroup.isInUse();

        Iterator<? extends ImaLink> iter = inImaGroup.getImaLinks().iterator();
        while (iter.hasNext())
        {
            Interface physicalInterface = iter.next().getPhysicalInterface();

            if (physicalInterface != null)
            {
                setHwInterfaceInUse(physicalInterface, isGroupInUse);
            }
        }
    }

    /**
     * Returns early when the interface already has the wanted value, so unchanged interfaces cause
     * no request. Otherwise the flag is set on the object from getCopy, which is sent as a modify
     * request to the hardware data mapper; a PException is only logged.
     */
    @SuppressWarnings("unchecked")
    private void setHwInterfaceInUse(Interface inHwInterface, boolean inInUse)
    {
        if (inHwInterface == null || inHwInterface.isInUse() == inInUse)
        {
            return;
        }

        HwModelGroupImpl hwGroup = (HwModelGroupImpl) myImaModelGroup.getModelRootImpl().getModelGroup(HwModelGroup.class);
        if (hwGroup != null)
        {
            Interface updatedInterface  = (Interface) inHwInterface.getCopy();
            updatedInterface.setInUse(inInUse);

            Collection modifiedObjectCollection = new ArrayList(1);
            modifiedObjectCollection.add(updatedInterface);

            try
            {
                ModelUpdateRequestEvent request = new ModelUpdateRequestEvent(myImaModelGroup, modifiedObjectCollection);
                hwGroup.getDataMapper().map(request);
            }
            catch (PException pex)
            {
                myLogger.error("ArielImaModelDataMapper.setHwInterfaceInUse() failed", pex);
            }
        }
    }
}
