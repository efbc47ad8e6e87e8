package com.nokia.em.elm.model.ts.fxfa;

import com.nokia.em.elm.model.ElmModelGroupImpl;
import com.nokia.em.elm.model.ElmModelRootImpl;
import com.nokia.em.elm.model.cm.CMModelGroup;
import com.nokia.em.elm.model.cm.cfgitem.CfgEnum;
import com.nokia.em.elm.model.cm.cfgitem.CfgInt;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.elm.model.hw.CCInterface;
import com.nokia.em.elm.model.hw.ElmHwModelGroup;
import com.nokia.em.elm.model.hw.ElmNetworkElement;
import com.nokia.em.elm.model.hw.Radio;
import com.nokia.em.elm.model.ts.ElmTsModelGroup;
import com.nokia.em.elm.util.poller.PollExecutor;
import com.nokia.em.elm.util.poller.PollingService;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.trs.model.ModelChangeEvent;
import com.nokia.em.poseidon.trs.model.ModelChangeListener;
import com.nokia.em.poseidon.trs.model.ModelDataMapper;
import com.nokia.em.poseidon.trs.model.ModelGroup;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationFactory;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationResponseHandler;
import com.nokia.em.poseidon.trs.model.hw.HwModelGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Implementation of the TS model group for FxFA.
 * 
 *
 */
public final class ElmTsModelGroup_FxFA_10 extends ElmModelGroupImpl implements ElmTsModelGroup,
            ModelChangeListener, ModelOperationResponseHandler {

    static Logger logger = Logger.getLogger(ElmTsModelGroup_FxFA_10.class);

    /**
     * List of loopback objects.
     */
    List<Loopbacks> myLoopbackList = new ArrayList<Loopbacks>();

    /**
     * Object containing the Testing Time.
     */
    TestControls myTestControls = null;

    /** To indicate that we're waiting for the CM model group completion */
    private boolean myIsWaitingForCmModel = false;

    /** Indicates that refresh (model objects query) is needed for this modelgroup */
    private boolean refreshNeeded = true;

    /**
     * Standard ModelGroup destructor.
     */
    public void destroy() {
        // The HW group is looked up again rather than held, and the null check lets destroy run
        // even if the HW group is already gone.
        ElmHwModelGroup hwModelGroup = (ElmHwModelGroup)getModelRoot().getModelGroup(HwModelGroup.class);
        if (hwModelGroup != null) {
            hwModelGroup.removeChangeListener(this); // remove the change listener
        }
        super.destroy();
    }

    /**
     * Standard ModelGroup constructor.
     * 
     * @param sMyModelGroupName
     * @param myRoot
     * @param myOperationFactory
     * @param myDataMapper
     */
    public ElmTsModelGroup_FxFA_10(String sMyModelGroupName, ElmModelRootImpl myRoot,
                ModelOperationFactory myOperationFactory, ModelDataMapper myDataMapper) {
        // The constructor casts and dereferences the HW group with no null check, so the HW model
        // group must exist in the root before this group is built.
        super(sMyModelGroupName, myRoot, myOperationFactory, myDataMapper);
        // register change listeners
        ( (ElmHwModelGroup)getModelRoot().getModelGroup(HwModelGroup.class)).addChangeListener(this);

    }

    /**
     * Model operation response processing.
     */
    public void processOperationResponse(ModelOperationImpl modelOperationImpl) {

        // A failed operation leaves the model untouched and, being skipped before the marker
        // check, never marks the group complete.
        if (!modelOperationImpl.isSuccessful()) {
            return;
        }
        // Read and create add the returned objects without firing events, and modify merges them
        // into existing objects; other types only reach the completion check.
        switch (modelOperationImpl.getOperationType()) {
            case ModelOperationImpl.OPER_TYPE_READ:
                addModelObjects( (Collection<ModelObjectImpl>)modelOperationImpl.getResponse(), false);
                break;
            case ModelOperationImpl.OPER_TYPE_CREATE:
                addModelObjects( (Collection<ModelObjectImpl>)modelOperationImpl.getResponse(), false);
                break;
            case ModelOperationImpl.OPER_TYPE_MODIFY:
                updateModel( (Collection<ModelObjectImpl>)modelOperationImpl.getResponse());
                break;
            default:
                break;
        }
        // Completion is driven by the operation's class, not its type, so any
        // TsRefreshModelOperationImpl response marks the group complete and sends one group-wide
        // change event.
        if (modelOperationImpl instanceof TsRefreshModelOperationImpl) {
            // initial model retrieval done. set complete state to true and fire change
            // notification for connected client.
            setComplete(true);
            fireModelChanged(new ModelChangeEvent(this));
        }
    }

    /**
     * Updates model with more recent data.
     * 
     * @param returnedModel
     *            Collection of ModelObjectImpls containing TS data.
     */
    private void updateModel(Collection<ModelObjectImpl> returnedModel) {
        if (returnedModel == null) {
            return;
        }
        ModelObjectImpl myObjectInModel;
        for (ModelObjectImpl modelObjectImpl : returnedModel) {
            // Each returned object is matched to the root object with the same id; the result is
            // dereferenced with no null check, so every id must already be in the root.
            myObjectInModel = getModelRootImpl().getObject( modelObjectImpl.getObjectId());
            if (!myObjectInModel.compare(modelObjectImpl)) {
                // Objects that compare equal are left alone, so no change event fires when polling
                // returns unchanged values.
                modifyModelObject(myObjectInModel, modelObjectImpl);
            }
        }
    }

    /**
     * Updates existing model object with more recent data.
     * 
     * @param existingModelObject
     * @param freshModelObject
     */
    private void modifyModelObject(ModelObjectImpl existingModelObject,
                ModelObjectImpl freshModelObject) {
            ( (CfgItemImpl)existingModelObject).setValue( ( (CfgItemImpl)freshModelObject).getValue());
            // TYPE_MODIFY matches OPER_TYPE_MODIFY, which processOperationResponse routes to updateModel.
            fireModelChanged(new ModelChangeEvent(this, existingModelObject, ModelChangeEvent.TYPE_MODIFY));

    }

    /**
     * Returns all children objects of this modelgroup
     */
    @Override
    public Collection<ModelObjectImpl> getChildren() {
        // A fresh list is built on each call, so callers can change it without affecting the
        // group's own state.
        List<ModelObjectImpl> toReturn = new ArrayList<ModelObjectImpl>();

        // add loopback objects to the list to be returned
        toReturn.addAll(myLoopbackList);

        // add test controls objects to the list to be returned
        if (myTestControls != null) {
            toReturn.add(myTestControls);
        }

        return toReturn;
    }

    /**
     * Adds objects to the this model group and adds all objects in the collection to
     * model root, updating changes to the client if needed
     * 
     * @param objectsToAdd
     *            Collection of objects which are added to the model group
     * @param fireChange
     *            If true, fires change event
     */
    private void addModelObjects(Collection<ModelObjectImpl> objectsToAdd, boolean fireChange) {
        if (null == objectsToAdd) {
            return;
        }

        // Each object is added on its own, so a type mismatch partway through leaves earlier
        // objects already in the root.
        for (ModelObjectImpl mo : objectsToAdd) {
            addModelObject(mo, fireChange);
        }
    }

    /**
     * Adds ModelObject to the this model group, updating changes through model root and
     * signals listeners if needed.
     * 
     * @param objectToAdd
     *            ModelObject which will be added to the model group
     * @param fireChange
     *            If true, fires change event
     */
    private void addModelObject(ModelObjectImpl objectToAdd, boolean fireChange) {
        // object to be added may not contain the copy flag
        objectToAdd.clearCopyFlag();

        // Update the object in model root
        myRoot.addObject(objectToAdd);

        // Loopback type of object
        if (objectToAdd instanceof Loopbacks) {
            // The container and each of its loopback items go into the root as separate objects,
            // so clearImpl must remove both levels.
            Loopbacks lb = (Loopbacks)objectToAdd;

            // Add loopback object to list
            myLoopbackList.add(lb);

            // Add all loopback configuration items to model root
            for (CfgEnum loopBackItem : lb.getLoopbacks()) {
                myRoot.addObject(loopBackItem);
            }

            // Testcontrol type of object
        } else if (objectToAdd instanceof TestControls) {
            // Set Test Controls object
            myTestControls = (TestControls)objectToAdd;

            // Add testing time object to model root
            for (CfgItem cfgi : myTestControls.getChildren()) {
                myRoot.addObject((ModelObjectImpl)cfgi);
            }
        } else if (objectToAdd instanceof CfgItemImpl) {
            // A plain config item, for example a polled loopback item or testing time, goes
            // through updateModelObject to be placed into its parent; with fireChange set it then
            // fires twice.
            updateModelObject(objectToAdd, fireChange);
        }
        logger.debug("Added object: " + objectToAdd.getClass().getName());

        // Send model is changed event to listeners
        if (fireChange) {
            fireModelChanged(new ModelChangeEvent(this, objectToAdd, ModelChangeEvent.TYPE_CREATE));
        }

    }

    /**
     * Updates model object to this model group, updating changes through model root and
     * signals listeners if needed.
     * 
     * @param objectToAdd
     *            ModelObject which will be added to the model group
     * @param fireChange
     *            If true, fires change event
     */
    private void updateModelObject(ModelObjectImpl objectToAdd, boolean fireChange) {
        // object to be added may not contain the copy flag
        objectToAdd.clearCopyFlag();

        // Update object in model root
        myRoot.addObject(objectToAdd);

        // Loopback type of object
        if (objectToAdd instanceof Loopbacks) {
            // do nothing, it is unexpected but at least the object is already updated in
            // model root.

            // Loopback item
        } else if (objectToAdd instanceof CfgEnum) {
            // replace the existing loopback item in its container
            CfgEnum newLoopbackItem = (CfgEnum)objectToAdd;
            // The cast runs before the instanceof test, so a CfgEnum whose parent is not a
            // Loopbacks throws ClassCastException here.
            Loopbacks lb = (Loopbacks)newLoopbackItem.getParent();
            if (lb != null && lb instanceof Loopbacks) {
                // Items are keyed by object id, so removing then adding swaps the new instance in
                // under the same key.
                lb.removeLoopback(newLoopbackItem);
                lb.addLoopback(newLoopbackItem);
            }

            // Testcontrol type of object
        } else if (objectToAdd instanceof TestControls) {
            // do nothing, it is unexpected but at least the object is already updated in
            // model root

            // testingtime type object
        } else if (objectToAdd instanceof CfgItemImpl) {
            // Any CfgItemImpl that is not a CfgEnum is taken as the testing time, and is cast to
            // CfgInt only when its parent is a TestControls.
            ModelObjectImpl testControlsObj = (ModelObjectImpl)((CfgItemImpl)objectToAdd).getParent();
            if (testControlsObj != null && testControlsObj instanceof TestControls) {
                ( (TestControls)testControlsObj).setTestingTime((CfgInt)objectToAdd);
            }
        }
        logger.debug("Updated object: " + objectToAdd.getClass().getName());

        // Send model is changed event to listeners
        if (fireChange) {
            fireModelChanged(new ModelChangeEvent(this, objectToAdd, ModelChangeEvent.TYPE_CREATE));
        }

    }

    /**
     * Clears the contents of the model group
     */
    public void clearImpl() {
        // remove loopback objects from model root
        for (Loopbacks lb : myLoopbackList) {
            // Remove all loopback configuration items from model root
            for (CfgEnum loopBackItem : lb.getLoopbacks()) {
                // Items are removed before their container, the reverse of the order
                // addModelObject adds them.
                myRoot.removeObject(loopBackItem.getObjectId());
            }
            myRoot.removeObject(lb.getObjectId());
        }
        myLoopbackList.clear();

        // remove testcontrols and item objects from model root
        if (myTestControls != null) {
            // Remove all testcontrol items from model root
            for (CfgItem cfgi : myTestControls.getChildren()) {
                myRoot.removeObject( ( (CfgItemImpl)cfgi).getObjectId());
            }
            myRoot.removeObject(myTestControls.getObjectId());
        }
        // myTestControls is not reset to null here, so getChildren still returns it until a new
        // one is added.
        super.clearImpl();
    }

    /**
     * Interface listener implementation for model change events
     */
    public void modelChanged(ModelChangeEvent changeEvent) {
        // Handle events from the HW model
        if (changeEvent.getModelGroup() instanceof ElmHwModelGroup) {
            switch (changeEvent.getChangeType()) {
                case ModelChangeEvent.TYPE_CREATE:
                    if (changeEvent.getModelObject() instanceof Radio) {
                        // Do nothing for the moment
                    }
                    break;
                case ModelChangeEvent.TYPE_DELETE:
                    // Not needed for the moment
                    break;
                case ModelChangeEvent.TYPE_MODIFY:
                    // Not needed for the moment
                    break;
                // TYPE_HIERARCHY from the HW group is what starts waiting for the CM group; the listener
                // is added only while connected and the CM group is still incomplete.
                case ModelChangeEvent.TYPE_HIERARCHY:
                    if (myRoot.isConnectedState()) {
                        // The CM group is found by the name "cm", while the HW group in the
                        // constructor is found by class.
                        ModelGroup mg = myRoot.getModelGroup("cm");
                        // if cm model is available but not complete, wait for it to become complete.
                        if ((mg != null) && !mg.isComplete()) {
                            mg.addChangeListener(this);
                            myIsWaitingForCmModel = true;
                        }
                    }
            }
        }

        // Handle events from CM model
        else if (changeEvent.getModelGroup() instanceof CMModelGroup) {
            switch (changeEvent.getChangeType()) {
                case ModelChangeEvent.TYPE_CREATE:
                    // Not needed for the moment
                    break;
                case ModelChangeEvent.TYPE_DELETE:
                    // Not needed for the moment
                    break;
                case ModelChangeEvent.TYPE_MODIFY:
                    // Not needed for the moment
                    break;
                case ModelChangeEvent.TYPE_HIERARCHY:
                    ModelGroup mg = changeEvent.getModelGroup();
                    if (myIsWaitingForCmModel) {
                        if (mg.isComplete()) {
                            // cm model is complete

                            if (logger.isTraceEnabled()) {
                                logger.trace("cm model completed.");
                            }
                            // The listener is dropped as soon as CM is complete so later CM events
                            // are not handled; the flag also stops repeat handling.
                            mg.removeChangeListener(this);
                            myIsWaitingForCmModel = false;
                        }

                    }
                    break;
            }
        }
    }

    /**
     * Method refresh of all the TS model objects of the modelgroup.<br>
     * 
     */
    public void refreshModel() {
        logger.debug("buildModelObjects");

        Collection<ModelObjectImpl> modelObjectsToAdd = new ArrayList<ModelObjectImpl>();
        // reference to ELM model structure for accessing NEs
        ElmHwModelGroup hwMor = (ElmHwModelGroup)myRoot.getModelGroup("hw");

        // clear the existing model from model group before adding the new one
        clear();

        // create the needed test controls object.
        modelObjectsToAdd.add(createTestControls());

        // create the needed loopbacks for each CC interface available from HW model group.
        modelObjectsToAdd.addAll(getLoopbacksFromHw(hwMor));

        // add created items now.
        addModelObjects(modelObjectsToAdd, false);

        // The flag is cleared before the device query, so a failed or offline query still counts
        // as refreshed.
        refreshNeeded = false;

        // Query the newly built model from the device
        if (myRoot.isConnectedState()) {
            try {
                // The device is queried only while connected; offline, the model keeps the values
                // from the data mapper.
                refresh(null);
            } catch (PException pe) {
                logger.error("Model group refresh exception: " + pe.toString());
            }
        }
    }

    /**
     * Deactivates the TS loopback polling task.
     */
    public void stopPolling() {
        logger.debug("stop TsLoopPollingTask");
        PollingService pollingService = PollExecutor.getInstance();
        // The task is found by its class name, which is also what TsLoopPollingTask.getTaskName
        // returns, so there is at most one such task shared by the whole service.
        TsLoopPollingTask task = (TsLoopPollingTask)pollingService.getTask(TsLoopPollingTask.class.getName());
        if (task != null) {
            // The task is switched off and marked removed rather than removed from the service, so
            // startPolling can bring back the same instance.
            task.setActive(false);
            task.setRemoved(true);
        }
    }

    /**
     * Activates the TS loopback polling task, creating it if needed.
     */
    public void startPolling() {
        logger.debug("start TsLoopPollingTask");
        PollingService pollingService = PollExecutor.getInstance();
        TsLoopPollingTask task = (TsLoopPollingTask)pollingService.getTask(TsLoopPollingTask.class.getName());
        if (task == null) {
            task = new TsLoopPollingTask(this);
            pollingService.addTask(task);
        }
        task.setActive(true);
        task.setRemoved(false);
    }

    /**
     * Polling function for TS modelgroup.
     */
    public void doItemPoll() {
        List<CfgItem> itemsToPoll = new ArrayList<CfgItem>();

        // check which loopbacks needs polling.
        for (Loopbacks lb : myLoopbackList) {
            // Only loopbacks whose value differs from their default are polled, so with none
            // active no operation runs.
            itemsToPoll.addAll(lb.getActiveLoopbacks());
        }

        if (itemsToPoll.isEmpty()) {
            logger.debug("Ts: No items to poll.");
            return; // Nothing to poll
        }

        // call doPolling to do actual polling
        doItemPoll(itemsToPoll);
    }

    /**
     * Item level polling base function. Can be used to poll items not in ts model group.
     * 
     * @param itemsToPoll
     *            a list of CfgItem's to poll.
     */
    protected void doItemPoll(List<CfgItem> itemsToPoll) {
        if (itemsToPoll.isEmpty()) {
            return;
        }

        logger.debug("Ts Polling " + Integer.toString(itemsToPoll.size()) + " items");
        ModelOperationImpl pollingOperation = ((TsOperationFactory_FxFA_10)myOperationFactory).getPollingOperation(itemsToPoll);
        // The factory may return a shared operation; it is not started again while a previous poll
        // is still running.
        if (pollingOperation != null && !pollingOperation.isRunning()) {
            pollingOperation.run();
        }
    }

    /**
     * This method is used to return Loopbacks for the CC interfaces of the current
     * network element.
     * 
     * @return List of Loopbacks objects.
     */
    protected List<ModelObjectImpl> getLoopbacksFromHw(ElmHwModelGroup hwMor) {
        List<ModelObjectImpl> loopBackList = new ArrayList<ModelObjectImpl>();
        // With no network element the list is empty and the model holds only test controls.
        ElmNetworkElement ne = hwMor.getNetworkElement();
        if (ne != null) {
            ModelGroup mg = myRoot.getModelGroup("cm");
            logger.debug("getLoopbacks while the CM model is " +
                        (mg != null && mg.isComplete() ? "complete" : "NOT complete"));
            for (CCInterface cc : ne.getCCInterfaces()) {
                loopBackList.add(createLoopback(cc));
            }
        }

        return loopBackList;
    }

    /**
     * Creates loopback object.
     * 
     * @param cc
     * @return new created loopback object.
     */
    protected Loopbacks createLoopback(CCInterface cc) {
        return ((TsModelDataMapper_FxFA_10)myDataMapper).createLoopbacks(cc);
    }

    /**
     * Creates test controls object.
     * 
     * @return new created test controls object.
     */
    protected ModelObjectImpl createTestControls() {
        return ((TsModelDataMapper_FxFA_10)myDataMapper).createTestControls();
    }

    public boolean isRefreshNeeded() {
        return refreshNeeded;
    }

    public void setRefreshNeeded(boolean refreshNeeded) {
        this.refreshNeeded = refreshNeeded;
    }

}
