package com.nokia.em.bts.trs.model.fractional.xoh;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelDataValidator;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.OfflineOperation;
import com.nokia.em.bts.trs.model.SynchronousOfflineOperation;
import com.nokia.em.bts.trs.model.fractional.FractionalLinkImpl;
import com.nokia.em.bts.trs.model.fractional.FractionalModelDataMapper;
import com.nokia.em.bts.trs.model.fractional.FractionalModelGroup;
import com.nokia.em.bts.trs.model.fractional.FractionalModelGroupImpl;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.PdhInterface;
import com.nokia.em.bts.trs.model.xoh.RamlGroupOperationImpl;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.bts.trs.model.xoh.RamlUtilities;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Mediates the modeled fractional link attributes with network element.
 */
public class FractionalModelXohDataMapper implements FractionalModelDataMapper
{
    private final FractionalModelXohDataValidator myValidator;
    private FractionalModelGroupImpl myModelGroup;
    private Logger myLogger;

    /**
     * Default constructor
     */
    public FractionalModelXohDataMapper()
    {
        myLogger = Logger.getLogger(getClass());

        myValidator = new FractionalModelXohDataValidator();
    }

    /**
     * Process offline operation, verifies that the operation is successful and has a response and calls the operation specific processing.
     *
     * @param operation The offline operation
     */
    private void processOfflineOperation(final ModelOperationImpl operation)
    {
        // Each element of the response is handled by type: 2 is create and 4 is delete. Failed
        // operations or a missing response are ignored.
        if(operation.isSuccessful() && operation.getResponse() != null)
        {
            Collection<?> response = (Collection<?>)operation.getResponse();

            int operationType = operation.getOperationType();

            for(Object object : response)
            {
                if(operationType == ModelOperationImpl.OPER_TYPE_CREATE)
                {
                    processOfflineCreateOperation((ModelObjectImpl)object);
                }
                else if(operationType == ModelOperationImpl.OPER_TYPE_DELETE)
                {
                    processOfflineDeleteOperation((ModelObjectImpl)object);
                }
                else
                {
                    myLogger.error("Unsupported offline operation type: " + operationType);
                }
            }
        }
    }

    /**
     * Adds model object returned by offline operation for specified model group.
     *
     * @param fractionalModelObject The model object returned by successful model operation
     */
    private void processOfflineCreateOperation(ModelObjectImpl fractionalModelObject)
    {
        // Copy flag is cleared before the object enters the group and the root, so it is stored as
        // a live object.
        fractionalModelObject.clearCopyFlag();

        myModelGroup.addFractionalModelObject(fractionalModelObject);
        myModelGroup.getModelRootImpl().addObject(fractionalModelObject);

        // Listeners get a copy, not the stored object.
        ModelChangeEvent event = new ModelChangeEvent(myModelGroup, fractionalModelObject.getCopy(), ModelChangeEvent.TYPE_CREATE);

        myModelGroup.fireModelChanged(event);
    }

    /**
     * Removes and destroys the model object returned by offline operation from specified model group.
     *
     * @param fractionalModelObject The model object returned by successful model operation
     */
    private void processOfflineDeleteOperation(ModelObjectImpl fractionalModelObject)
    {
        // Works from the root's stored instance by id, not the returned object; if nothing is
        // stored under that id, nothing happens.
        ModelObjectImpl existingObject = myModelGroup.getModelRootImpl().getObject(fractionalModelObject.getObjectId());

        if(existingObject != null)
        {
            myModelGroup.removeFractionalModelObject(existingObject);
            // The copy is taken before the deep destroy so listeners still see the attributes; it
            // is destroyed once the event has fired.
            ModelObjectImpl objectCopy = (ModelObjectImpl)existingObject.getCopy();
            existingObject.deepDestroyImpl();

            ModelChangeEvent event = new ModelChangeEvent(myModelGroup, objectCopy, ModelChangeEvent.TYPE_DELETE);
            myModelGroup.fireModelChanged(event);
            objectCopy.destroyImpl();
        }
    }

    @SuppressWarnings("unchecked")
    private void processRamlOperation(RamlOperation operation) throws PException
    {
        if(operation.isSuccessful())
        {
            myValidator.validate(operation.getResponse());

            // A refresh rebuilds the group from the response, so existing links are dropped first.
            if (operation instanceof RefreshFractionalRamlOperation)
            {
                myModelGroup.clearImpl();
            }

            switch(operation.getOperationType())
            {
                case 2:
                    processRamlCreateOperation((RAMLManagedObject)operation.getResponse());
                    break;

                case 4:
                    processRamlDeleteOperation((RAMLManagedObject)operation.getResponse());
                    break;

                // Type 1 is a query whose response is a list; types 2 and 4 carry one managed
                // object.
                case 1:
                    processRamlQueryOperation((List<RAMLManagedObject>)operation.getResponse());
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Processes the RAML raw managed object returned by create fractional link operation.
     *
     * @param ramRawObject The RAML raw object returned by create fractional link operation
     */
    private void processRamlCreateOperation(RAMLManagedObject ramRawObject)
    {
        ModelObjectImpl modelObject = null;

        String distName = ramRawObject.getDistName();
        String objectId = RamlUtilities.convertDistNameToLMOID(distName);

        // The time slots are set to the default first, then overwritten by the slots read from the
        // response.
        modelObject = new FractionalLinkImpl(objectId, myModelGroup);
        setDefaultValues(modelObject);

        /**
         * Bind the interface by searching it from the model root.
         */
        ((FractionalLinkImpl)modelObject).setInterface((Interface)myModelGroup.getModelRootImpl().getObject("DN:PPTT-1-" + Integer.toString(RamlUtilities.getLastIdFromLocalMOID(distName))));
        /*
         * Read the time slot sequence values and set them to created object
         */
        addTimeSlotSequence(ramRawObject, (FractionalLinkImpl)modelObject);
        modelObject.clearCopyFlag();
        myModelGroup.addFractionalModelObject((FractionalLinkImpl)modelObject);
        myModelGroup.getModelRootImpl().addObject(modelObject);

        ModelChangeEvent event = new ModelChangeEvent(myModelGroup, modelObject.getCopy(), ModelChangeEvent.TYPE_CREATE);
        myModelGroup.fireModelChanged(event);
    }

    /**
     * Removes and destroys the model object returned by fractional link delete operation from specified model group.
     *
     * @param ramRawObject The RAML raw object returned by fractional link delete operation
     */
    private void processRamlDeleteOperation(RAMLManagedObject ramRawObject)
    {
        ModelObjectImpl modelObject = null;

        String distName = ramRawObject.getDistName();
        String objectId = RamlUtilities.convertDistNameToLMOID(distName);

        modelObject = myModelGroup.getModelRootImpl().getObject(objectId);

        // Only objects belonging to a fractional group are removed; other ids are ignored.
        if(null != modelObject && modelObject.getModelGroup() instanceof FractionalModelGroup)
        {
            myModelGroup.removeFractionalModelObject(modelObject);

            ModelObjectImpl objectCopy = (ModelObjectImpl)modelObject.getCopy();
            modelObject.deepDestroyImpl();

            ModelChangeEvent event = new ModelChangeEvent(myModelGroup, objectCopy, ModelChangeEvent.TYPE_DELETE);
            myModelGroup.fireModelChanged(event);
            objectCopy.destroyImpl();
        }
    }

    /**
     * Processes the RAML raw managed objects returned by fractional link query operation.
     *
     * @param ramRawObjects The RAML raw objects returned by fractional link query operation
     */
    private void processRamlQueryOperation(List<RAMLManagedObject> ramRawObjects)
    {
        // Query results are added without change events; listeners are told once, when the refresh
        // group completes in map(Object).
        if (ramRawObjects == null)
        {
            //no objects
            return;
        }

        ModelObjectImpl modelObject = null;
        String distName = null;     //the distinguished name
        String objectId =  null;    //the object id

        for( RAMLManagedObject ramlObject : ramRawObjects)
        {
            distName = ramlObject.getDistName();
            objectId = RamlUtilities.convertDistNameToLMOID(distName);
            modelObject = new FractionalLinkImpl(objectId, myModelGroup);
            /*
             * Bind the interface by searching it from the model root.
             */
            ((FractionalLinkImpl)modelObject).setInterface((Interface)myModelGroup.getModelRootImpl().getObject("DN:PPTT-1-" + Integer.toString(RamlUtilities.getLastIdFromLocalMOID(distName))));
            /*
             * Read the time slot sequence values and set them to created object
             */
            addTimeSlotSequence(ramlObject, (FractionalLinkImpl)modelObject);
            modelObject.clearCopyFlag();
            myModelGroup.addFractionalModelObject((FractionalLinkImpl)modelObject);
            myModelGroup.getModelRootImpl().addObject(modelObject);
        }
    }

    /**
     * Helper method to set time slot sequence parameter values to model object.
     *
     * @param ramRawObject The RAML raw object returned by fractional link operation
     * @param modelObject The fractional link
     */
    private void addTimeSlotSequence(RAMLManagedObject ramRawObject, FractionalLinkImpl modelObject)
    {
        // Each value carries a two character prefix, e.g. "TS5" gives 5. A missing list throws
        // NullPointerException, and a non-numeric value throws NumberFormatException.
        RAMLParameterList ramlList = (RAMLParameterList)ramRawObject.getList("afrTimeSlotSequence");
        int[] timeSlotSequence = new int[ramlList.getParameters().size()];
        int index = 0;
        for(Object parameter : ramlList.getParameters())
        {
            StringBuffer timeStop = new StringBuffer(((RAMLParameter)parameter).getValue());
            timeStop.replace(0, 2, "");//removes the two character prefix from the value
            timeSlotSequence[index] = Integer.parseInt(timeStop.toString());
            index++;
        }

        modelObject.setTimeSlotSequence(timeSlotSequence);
    }

    public FractionalLinkImpl createFractionalLink(Interface physicalInterface, int[] timeSlotSequence)
    {
        FractionalLinkImpl fractionalLink = null;


        // Only PDH interfaces can carry a fractional link; for anything else null is returned. The
        // id is left null for the framework to assign.
        if(physicalInterface instanceof PdhInterface)
        {
            fractionalLink = new FractionalLinkImpl(null, myModelGroup);
            fractionalLink.setInterface(physicalInterface);
            fractionalLink.setTimeSlotSequence(timeSlotSequence);
        }

        return fractionalLink;
    }

    /**
     * The id has the form DN:FRLI-slot-position, e.g. DN:FRLI-2-3. It needs an interface bound
     * first.
     */
    public Object createObjectId(ModelObjectImpl modelObject)
    {
        if(modelObject instanceof FractionalLinkImpl)
        {
            FractionalLinkImpl fractionalLink = (FractionalLinkImpl)modelObject;

            StringBuilder idBuffer = new StringBuilder(20);
            idBuffer.append("DN:");
            idBuffer.append("FRLI");

            Interface transmissionInterface = fractionalLink.getPhysicalInterface();
            idBuffer.append('-');
            idBuffer.append(transmissionInterface.getUnit().getSlot());
            idBuffer.append('-');
            idBuffer.append(transmissionInterface.getPosition());

            return idBuffer.toString();
        }
        else
        {
            throw new Error("FlexiFractionalModelDataMapper.createObjectId() requested for wrong model group!");
        }
    }

    public void createOfflineModel()
    {
        //nothing to do
    }

    public ModelDataValidator getDataValidator()
    {
        return myValidator;
    }

    /**
     * Processes the given RAML or offline operation and updates the fractional model group accordingly.
     *
     * @param rawObject The raw object to be mapped
     * @return an empty collection, never null
     */
    public Collection<? extends ModelObjectImpl> map(Object rawObject) throws PException
    {
        if(null != rawObject)
        {
            /*
             * If the response object is a RAML operation process it
             */
            if(rawObject instanceof RamlOperation)
            {
                processRamlOperation((RamlOperation)rawObject);
            }
            else if((rawObject instanceof OfflineOperation) || (rawObject instanceof SynchronousOfflineOperation))
            {
                processOfflineOperation((ModelOperationImpl)rawObject);
            }
            /*
             * If the response object is coming from a successful refresh operation
             * the model group is complete.
             */
            else if(rawObject instanceof RefreshFractionalRamlGroupOperationImpl && ((RamlGroupOperationImpl)rawObject).isSuccessful())
            {
                myModelGroup.setComplete(true);
                myModelGroup.fireModelChanged(new ModelChangeEvent(myModelGroup));
            }
        }

        // Changes reach listeners through events, so the returned collection is always a fresh
        // empty list.
        return new ArrayList<ModelObjectImpl>(0);
    }

    /**
     * Converts a fractional link to the RAML raw objects needed for creating it.
     *
     * @param mo MO to be mapped to raw object
     * @return raw objects for the operation, never null
     */
    public Collection<?> map(ModelObjectImpl mo)
    {
        List<Object> rawObjects = new ArrayList<Object>();

        if(mo instanceof FractionalLinkImpl)
        {
            FractionalLinkImpl fractionalLink = (FractionalLinkImpl)mo;

            // Without an interface there is no valid object to create, so this fails hard instead
            // of returning nothing.
            if(fractionalLink.getPhysicalInterface() == null)
            {
                throw new Error("Cannot map fractional link attributes because the fractional link physical interface is not set");
            }

            String objectId = fractionalLink.getPrimaryObjectId().toString();
            String distName = RamlUtilities.convertLMOIDtoDistName(objectId);

            RAMLManagedObject ramlObject = new RAMLManagedObject(distName , "FRLI", "create", null);
            // Uses an empty version string when no RamlMoVersion setting is present.
            ramlObject.setVersion(myModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));

            RAMLParameterList ramlParameterList = new RAMLParameterList();
            ramlParameterList.setName("afrTimeSlotSequence");
             /*
             * Time slot values are sent with a "TS" prefix
             */
            for(int tI = 0; tI < fractionalLink.getTimeSlotSequence().length; tI++)
            {
                ramlParameterList.add(new RAMLParameter("TS" + Integer.toString(fractionalLink.getTimeSlotSequence()[tI])));
            }

            ramlObject.addList(ramlParameterList);

            rawObjects.add(ramlObject);
        }

        // Non-link objects map to an empty list.
        return rawObjects;
    }

    public Collection<?> map(ModelObjectImpl oldModelObject, ModelObjectImpl newModelObject)
    {
        //fractional link does not have modifiable attributes, just created or deleted
        return Collections.emptyList();
    }

    public void setModelGroup(ModelGroupImpl fractionalModelGroup)
    {
        myModelGroup = (FractionalModelGroupImpl)fractionalModelGroup;
    }

    public void setDefaultValues(ModelObjectImpl modelObject)
    {
        // A single slot is the starting value until real slots are set.
        if(modelObject instanceof FractionalLinkImpl)
        {
            ((FractionalLinkImpl)modelObject).setTimeSlotSequence(new int[]{1});//one time slot is set as default
        }
    }
}
