package com.nokia.em.bts.trs.model.ima.xoh;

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
import com.nokia.em.bts.trs.model.atm.xoh.AtmModelXohOpFactoryImpl;
import com.nokia.em.bts.trs.model.hw.InterfaceImpl;
import com.nokia.em.bts.trs.model.ima.ImaGroupImpl;
import com.nokia.em.bts.trs.model.ima.ImaLink;
import com.nokia.em.bts.trs.model.ima.ImaLinkImpl;
import com.nokia.em.bts.trs.model.ima.ImaModelGroupImpl;
import com.nokia.em.bts.trs.model.xoh.RamlDefinitions;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.bts.trs.model.xoh.RamlUtilities;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * A class to provide ImaModel XoH specific factory operations.
 */
public class ImaModelXohOpFactoryImpl implements ModelOperationFactory, CleanupModelOperationFactory,
    ModelOperationResponseHandler {

    // I18n string keys

    /** Create Ima Group description key */
    public static final String CREATE_IMA_GROUP = "ImaModel.CreateImaGroup_Text";
    
    /** Create Ima Link description key */
    public static final String CREATE_IMA_LINK = "ImaModel.CreateImaLink_Text";
    
    /** Read Ima Config description key */
    public static final String READ_IMA_CONFIG_DESCRIPTION = "ImaModel.ReadImaConfig_Text";
    
    /** Modify Ima Group description key */
    public static final String SET_IMA_CONFIG_DESCRIPTION = "ImaModel.SetImaGroupParameter_Text";
    
    /** Delete Ima Group description key */
    public static final String DELETE_IMA_GROUP_DESCRIPTION = "ImaModel.DeleteImaGroup_Text";
    
    /** Delete Ima Link description key */
    public static final String DELETE_IMA_LINK_DESCRIPTION = "ImaModel.DeleteImaLink_Text";
    
    /** Delete hanging objects description key */
    public static final String DELETE_HANGING_OBJECTS = "ImaModel.DeleteUnusedObject_Text";  
    
    /**
     * Set only through setModelGroup; every other method dereferences it, so it must be set before
     * any other call.
     */
    private ImaModelGroupImpl myImaModelGroup;

    /**
     * Objects created since the last saveChangesBeginNotify; turned into operations only at
     * saveChangesEndNotify.
     */
    private List<ModelObjectImpl> myCreateObjects = new ArrayList<ModelObjectImpl>();

    /**
     * Objects deleted since the last saveChangesBeginNotify; also consulted when rebuilding a
     * group's link list.
     */
    private List<ModelObjectImpl> myDeleteObjects = new ArrayList<ModelObjectImpl>();

    /**
     * Groups to be written as modify operations; may hold the same group twice when added through
     * getModifyOperations.
     */
    private List<ModelObjectImpl> myModifyObjects = new ArrayList<ModelObjectImpl>();

    private CreateOperationComparator myCreateComparator = new CreateOperationComparator();

    private DeleteOperationComparator myDeleteComparator = new DeleteOperationComparator();

    /**
     * Constructor.
     */
    public ImaModelXohOpFactoryImpl() {
        super();
    }

    /*
     * @see com.nokia.em.bts.trs.model.ModelOperationFactory#setModelGroup(com.nokia
     * .em.bts.trs.model.ModelGroupImpl)
     */
    @Override
    public void setModelGroup(ModelGroupImpl modelGroup) {
        myImaModelGroup = (ImaModelGroupImpl) modelGroup;
    }

    /*
     * @see com.nokia.em.bts.trs.model.ModelOperationFactory#getCreateOperations(
     * com.nokia.em.bts.trs.model.ModelObjectImpl)
     */
    @Override
    public Collection<ModelOperationImpl> getCreateOperations(ModelObjectImpl modelObject) {
        // Get the newly created links
        myCreateObjects.add(modelObject);
        // A new link changes its group's link list, so the owning group is queued for a modify
        // operation once.
        if (modelObject instanceof ImaLink) { // Hold reference to the modified imaGroup
            if (!myModifyObjects.contains(((ImaLinkImpl) modelObject).getImaGroup())) {
                myModifyObjects
                    .add((ModelObjectImpl) ((ImaLinkImpl) modelObject).getImaGroup());
            }
        }
        // No operations are built here; they are produced together in saveChangesEndNotify after
        // sorting.
        ArrayList<ModelOperationImpl> ops = new ArrayList<ModelOperationImpl>(0);
        return ops;
    }

    /*
     * @see com.nokia.em.bts.trs.model.ModelOperationFactory#getDeleteOperations(
     * com.nokia.em.bts.trs.model.ModelObjectImpl)
     */
    @Override
    public Collection<ModelOperationImpl> getDeleteOperations(ModelObjectImpl modelObject) {
        // Save the deleted links
        myDeleteObjects.add(modelObject);
        // A removed link likewise changes its group, so the group is queued for modification if
        // not already there.
        if (modelObject instanceof ImaLink) {
            // Hold reference to the modified imaGroup
            if (!myModifyObjects.contains(((ImaLinkImpl) modelObject).getImaGroup())) {
                myModifyObjects
                    .add((ModelObjectImpl) ((ImaLinkImpl) modelObject).getImaGroup());
            }
        }
        // Deleting a group drops the queued modifications of that group only.
        if (modelObject instanceof ImaGroupImpl) { // If we are deleting a group,
            // then do not use set operation
            myModifyObjects.removeAll(Collections.singleton(modelObject));
        }
        ArrayList<ModelOperationImpl> ops = new ArrayList<ModelOperationImpl>(0);
        return ops;
    }

    /*
     * @see com.nokia.em.bts.trs.model.ModelOperationFactory#getModifyOperations(
     * com.nokia.em.bts.trs.model.ModelObjectImpl,
     * com.nokia.em.bts.trs.model.ModelObjectImpl)
     */
    @Override
    public Collection<ModelOperationImpl> getModifyOperations(ModelObjectImpl oldObject,
        ModelObjectImpl newObject) {
        // Only the new state is kept; the old state is read back from the model root by object id
        // when operations are built.
        myModifyObjects.add(newObject);

        ArrayList<ModelOperationImpl> ops = new ArrayList<ModelOperationImpl>(0);
        return ops;
    }

    /*
     * @see
     * com.nokia.em.bts.trs.model.ModelOperationFactory#getRefreshOperation(java
     * .lang.Object)
     */
    @Override
    public ModelOperationImpl getRefreshOperation(Object userData) {
        // On non-WN products nothing is read, the group is marked complete at once and null is
        // returned.
        ModelOperationImpl op = null;
        // sanity check
        if (!myImaModelGroup.getModelRootImpl().isWnProduct()) {
            myImaModelGroup.setComplete(true);
            return null;
        }
        // check a refresh operation already in progress
        op = getOngoingRefreshOperation();
        // Reusing the running refresh keeps two reads of the same configuration from being queued.
        if (null != op) {
            return op;
        }
        // Prepare RAML (read operation)
        int opType = 1;
        // Query of the FTM object restricted by funcScope to the ATM IMA scope; version defaults
        // to empty when the setting is absent.
        RAMLManagedObject ima = new RAMLManagedObject("FTM-1", "FTM", "query", null);
        ima.setVersion(myImaModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
        ima.setAttribute("funcScope", RamlDefinitions.FuncScope.ATM_IMA.Value());
        String descr = ImaModelXohOpFactoryImpl.READ_IMA_CONFIG_DESCRIPTION;
        op = new RefreshImaRamlModelOperation(myImaModelGroup, ima.getDistName(), opType, ima,
            descr, OperationExecutionOrder.getReadOrder(myImaModelGroup));
        return op;
    }

    /**
     * @see com.nokia.em.bts.trs.model.ModelOperationFactory#getOngoingRefreshOperation()
     */
    @Override
    public ModelOperationImpl getOngoingRefreshOperation() {
        // Return an ongoing refresh operation
        return myImaModelGroup.getModelRootImpl().findOngoingOperation(
            RefreshImaRamlModelOperation.class);
    }

    /*
     * @see com.nokia.em.bts.trs.model.ModelOperationFactory#saveChangesBeginNotify
     * (java.util.List)
     */
    @Override
    public void saveChangesBeginNotify(List<ModelOperationImpl> ops) {
        // Reset the collected tables
        myCreateObjects.clear();
        // All three lists must be emptied here, otherwise objects from an earlier save would
        // produce operations again.
        myDeleteObjects.clear();
        myModifyObjects.clear();
    }

    /*
     * @see
     * com.nokia.em.bts.trs.model.ModelOperationFactory#saveChangesEndNotify(
     * java.util.List)
     */
    @Override
    public void saveChangesEndNotify(List<ModelOperationImpl> ops) {
        // sort to be sure creation/deletions are done in correct order
        Collections.sort(myCreateObjects, myCreateComparator);
        // Creates are sorted links first and deletes groups first; both comparators are
        // consistent, so Collections.sort keeps the order stable within each kind.
        Collections.sort(myDeleteObjects, myDeleteComparator);
        if (myImaModelGroup.getModelRootImpl().isOfflineState()) {
            saveChangesEndNotifyOffline(ops);
        }
        else {
            saveChangesEndNotifyOnline(ops);
        }
    }

    /**
     * genarate cleanup operations if needed
     * @see com.nokia.em.bts.trs.model.CleanupModelOperationFactory#getCleanupOperations()
     */
    @Override
    public Collection<ModelOperationImpl> getCleanupOperations() {
        // In offline state each hanging object gets a delete operation of its own.
        Collection operations = new ArrayList<ModelOperationImpl>();
        // find objects which could be deleted
        Collection hangingObjects =
            ((ImaModelXohDataMapper) myImaModelGroup.getDataMapper()).getHangingObjects();
        for (Iterator iter = hangingObjects.iterator(); iter.hasNext();) {
            ModelObjectImpl object = (ModelObjectImpl) iter.next();
            if (myImaModelGroup.getModelRootImpl().isOfflineState()) {
                List deleteList = new ArrayList();
                deleteList.add(object);
                // delete operation
                operations.add(getOfflineOperations(deleteList, 4));
            }
            else {
                // Online, only hanging groups get a delete operation; other hanging objects are
                // skipped.
                if (object instanceof ImaGroupImpl) {
                    operations.addAll(getOnlineDeleteOperations((ImaGroupImpl) object));
                }
            }
        }
        return operations;
    }

    /**
     * handle possible online subobject creations
     * @see com.nokia.em.bts.trs.model.ModelOperationResponseHandler#processOperationResponse(com.nokia.em.bts.trs.model.ModelOperationImpl)
     */
    @Override
    public void processOperationResponse(ModelOperationImpl operation) throws PException {
        // sanity check
        ModelDataMapper mapper = myImaModelGroup.getDataMapper();
        // Response mapping is skipped when the group has no data mapper.
        if (null != mapper) {
            mapper.map(operation);
        }
    }

    /**
     * Offline save: each object gets its own synchronous operation with a deep copy, so later
     * edits to the live object do not change the stored data.
     */
    private void saveChangesEndNotifyOffline(List<ModelOperationImpl> ops) {
        // modify atmModel
        AtmModelXohOpFactoryImpl atmOpFactory =
            (AtmModelXohOpFactoryImpl) ((AtmModelGroupImpl) myImaModelGroup.getModelRoot()
                .getModelGroup(AtmModelGroup.class)).getOperationFactory();
        // Operation types used here are 2 for create, 3 for modify and 4 for delete, matching the
        // RAML operations built online.
        List objectList;
        // Generate operations for create objects
        Iterator iter = myCreateObjects.iterator();
        while (iter.hasNext()) {
            objectList = new ArrayList();
            ModelObjectImpl object = (ModelObjectImpl) iter.next();
            // create necessary id before store
            myImaModelGroup.getDataMapper().createObjectId(object);
            // make needed changes in interface data
            ops.addAll(updateAttachedAtmInterface(object, atmOpFactory));
            // The id is created before copying so the stored copy carries it.
            objectList.add(object.getDeepCopy());
            // create operation
            ops.add(getOfflineOperations(objectList, 2));
        }
        // Generate operations for modify objects
        iter = myModifyObjects.iterator();
        while (iter.hasNext()) {
            objectList = new ArrayList();
            ModelObjectImpl object = (ModelObjectImpl) iter.next();
            objectList.add(object.getDeepCopy());
            // modify operation
            ops.add(getOfflineOperations(objectList, 3));
        }
        // Generate operations for delete objects
        iter = myDeleteObjects.iterator();
        while (iter.hasNext()) {
            objectList = new ArrayList();
            ModelObjectImpl object = (ModelObjectImpl) iter.next();
            objectList.add(object.getDeepCopy());
            // delete operation
            ops.add(getOfflineOperations(objectList, 4));
        }
    }

    /**
     * A link's physical interface loses its ATM interface when it joins a group, and a new group
     * gets an ATM interface of its own.
     */
    private List<ModelOperationImpl> updateAttachedAtmInterface(ModelObjectImpl object,
        AtmModelXohOpFactoryImpl atmOpFactory) {
        // take care that the interface will be in valid state after store
        List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>();
        if (object instanceof ImaLinkImpl) {
            operations.addAll(atmOpFactory.getAtmIfDeleteOperation(
                (InterfaceImpl) ((ImaLinkImpl) object).getPhysicalInterface(), true));
        }
        else if (object instanceof ImaGroupImpl) {
            operations.addAll(atmOpFactory.getAtmIfCreateOperation(object));
        }
        return operations;
    }

    /**
     * Online save order: creates, then group modifications, then deletes, each adding ATM
     * interface operations around the IMA ones.
     */
    private void saveChangesEndNotifyOnline(List<ModelOperationImpl> ops) {
        // Prepare save changes
        AtmModelXohOpFactoryImpl atmOpFactory =
            (AtmModelXohOpFactoryImpl) ((AtmModelGroupImpl) myImaModelGroup.getModelRoot()
                .getModelGroup(AtmModelGroup.class)).getOperationFactory();
        // Generate operations for create objects
        Iterator iter = myCreateObjects.iterator();
        while (iter.hasNext()) {
            ModelObjectImpl object = (ModelObjectImpl) iter.next();
            // The physical interface's ATM interface is removed before the link is taken into a
            // group.
            if (object instanceof ImaLinkImpl) {
                ops.addAll(atmOpFactory.getAtmIfDeleteOperation(
                    (InterfaceImpl) ((ImaLinkImpl) object).getPhysicalInterface(), true));
            }
            ops.addAll(getOnlineCreateOperations(object));
            // A created group already carries its links, so queued modifications are dropped to
            // avoid a second write of the same group.
            if (object instanceof ImaGroupImpl) {
                ops.addAll(atmOpFactory
                    .getAtmIfCreateOperation(object));
                // when group creation is needed, all link processing is done in
                // created group
                myModifyObjects.clear();
            }
        }
        // Generate operations for modify objects
        if (!myModifyObjects.isEmpty()) {
            iter = myModifyObjects.iterator();
            while (iter.hasNext()) {
                // Group to update
                ModelObjectImpl newObject = (ModelObjectImpl) iter.next();
                ops.addAll(getOnlineModifyOperations(newObject));
            }
        }
        // Generate operations for delete objects
        iter = myDeleteObjects.iterator();
        while (iter.hasNext()) {
            ModelObjectImpl object = (ModelObjectImpl) iter.next();
            if (object instanceof ImaGroupImpl) {
                ops.addAll(getOnlineDeleteOperations((ImaGroupImpl) object));
            }
            // A deleted link's physical interface gets its ATM interface back.
            if (object instanceof ImaLinkImpl) {
                ops.addAll(atmOpFactory.getAtmIfCreateOperation((InterfaceImpl) ((ImaLinkImpl) object)
                    .getPhysicalInterface()));
            }
        }
    }

    /**
     * @param objectList make operations list of objects
     * @param type operation type
     * 
     * @return offline operation for the given objects
     */
    private SynchronousOfflineOperation getOfflineOperations(List<ModelObject> objectList,
        int type) {
        return new SynchronousOfflineOperation(myImaModelGroup, type, objectList);
    }

    /**
     * Returns online type operations for creating new ModelObject in model
     * 
     * @param modelObjectImpl ModelObjectImpl
     * @return online operations for saving new ModelObject
     */
    private Collection<ModelOperationImpl> getOnlineCreateOperations(
        ModelObjectImpl modelObjectImpl) {
        // Only groups map to a RAML create; links are carried inside their group's data.
        if (modelObjectImpl instanceof ImaGroupImpl) {
            return getCreateOperations((ImaGroupImpl) modelObjectImpl, true);
        }
        else {
            return Collections.emptyList();
        }
    }

    /**
     * @param modelObjectImpl modified object
     * @return online operations for saving the modified object
     */
    private Collection<ModelOperationImpl> getOnlineModifyOperations(
        ModelObjectImpl modelObjectImpl) {
        if (modelObjectImpl instanceof ImaGroupImpl) {
            // The old state comes from the model root by object id, while the argument holds the
            // edited state.
            ImaGroupImpl oldGroup =
                (ImaGroupImpl) (myImaModelGroup.getModelRootImpl().getObject(modelObjectImpl
                    .getObjectId()));
            ImaGroupImpl newGroup = (ImaGroupImpl) (modelObjectImpl);
            return getModifyOperations(oldGroup, newGroup);
        }
        else {
            ArrayList<ModelOperationImpl> ops = new ArrayList<ModelOperationImpl>(0);
            return ops;
        }
    }

    /**
     * @param group Ima group
     * @param create ids to created objects if given
     * @return operations
     */
    private Collection<ModelOperationImpl> getCreateOperations(ImaGroupImpl group, boolean create) {
        ArrayList<ModelOperationImpl> ops = new ArrayList<ModelOperationImpl>(1);
        RAMLManagedObject ram = null;
        List models = null;
        if (create) {
            myImaModelGroup.getDataMapper().createObjectId(group);
        }
        // Prepare RAML
        try {
            // On mapping failure the error is logged and an empty list is returned, so the save
            // continues without this group.
            models = (List) myImaModelGroup.getDataMapper().map(group);
        }
        catch (PException pe) {
            Logger.getLogger(getClass()).error(
                "ArielImaModelOpFactoryImpl.getCreateOperations() failed", pe);
        }
        if (models != null) {
            // create operation
            int opType = 2;
            OperationExecutionOrder order = OperationExecutionOrder.IMAG_CREATE;
            // Only the first mapped managed object is used.
            ram = (RAMLManagedObject) models.get(0);
            String descr =
                getLocalizedString(ImaModelXohOpFactoryImpl.CREATE_IMA_GROUP, new Integer(group
                    .getGroupId()));
            ops.add(new RamlOperation(myImaModelGroup, ram.getDistName(), opType, ram, descr, order));
        }
        return ops;
    }

    /**
     * @param oldGroup Old Ima group
     * @param newGroup Modified Ima group
     * @return operations collection
     */
    private Collection<ModelOperationImpl> getModifyOperations(ImaGroupImpl oldGroup,
        ImaGroupImpl newGroup) {
        ArrayList<ModelOperationImpl> ops = new ArrayList<ModelOperationImpl>(1);
        RAMLManagedObject ram = null;
        List models = null;
        // Prepare RAML for the group
        try {
            models = (List) myImaModelGroup.getDataMapper().map(oldGroup, newGroup);
        }
        catch (PException pe) {
            Logger.getLogger(getClass()).error(
                "ArielImaModelOpFactoryImpl.getModifyOperations() failed", pe);
        }
        if (models != null) {
            ram = (RAMLManagedObject) models.get(0);
            // The group's link collection is updated in place with this save's created and deleted
            // links.
            Collection<ImaLink> links = oldGroup.getImaLinks();           
            
            // The interfaces list is attached only when this save added or removed a link.
            if (createUpdateImaLinkList(newGroup, links)) { // To compose linkPtr info
                // update link modification to the ram object
                updateLinkPtrsAttribute(oldGroup, links, ram);
            }
            // Create modify operation
            int opType = 3;
            String groupRef = ram.getDistName();
            OperationExecutionOrder order = OperationExecutionOrder.IMAG_MODIFY;
            String modifiedDescription =
                getLocalizedString(ImaModelXohOpFactoryImpl.SET_IMA_CONFIG_DESCRIPTION, new Integer(
                    oldGroup.getGroupId()));
            ops.add(new RamlOperation(myImaModelGroup, groupRef, opType, ram, modifiedDescription,
                order));
        }
        return ops;
    }
    
    /**
     * @param oldGroup Old Ima group
     * @return operations collection
     */
    private Collection<ModelOperationImpl> getOnlineDeleteOperations(ImaGroupImpl oldGroup) {
        ArrayList<ModelOperationImpl> ops = new ArrayList<ModelOperationImpl>(1);
        // Prepare RAML
        String dn =
            RamlUtilities.convertLMOIDtoDistName((String) oldGroup.getPrimaryObjectId());
        // The delete is addressed by the distinguished name converted from the group's primary
        // object id.
        RAMLManagedObject ram = new RAMLManagedObject(dn, "IMAG", "delete", null);
        ram.setVersion(myImaModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
        // Delete operation for the group
        int opType = 4;
        String descrKey =
            ImaModelXohOpFactoryImpl.DELETE_IMA_GROUP_DESCRIPTION;
        Object[] substitutes = { new Integer(oldGroup.getGroupId()) };
        String descr = getLocalizedString(descrKey, substitutes);
        OperationExecutionOrder order = OperationExecutionOrder.IMAG_DELETE;
        ops.add(new RamlOperation(myImaModelGroup, ram.getDistName(), opType, ram, descr, order));
        return ops;
    }

    /**
     * Update link interface information to the manage object
     * 
     * @param group Imagroup object
     * @param links links of the group
     * @param manageObject Raml managed object to be updated 
     */
    private void updateLinkPtrsAttribute(ImaGroupImpl group, Collection<ImaLink> links, RAMLManagedObject manageObject) {
        // Build the list parameter
        RAMLParameterList list = new RAMLParameterList();
        list.setName("interfaces");        
        Iterator<?> it = links.iterator();
        while(it.hasNext()) {
            ImaLink imal = (ImaLink) it.next();
            // Each entry is the physical interface position as text with an empty parameter name,
            // in the iteration order of the links.
            list.add(new RAMLParameter("", Integer.toString(imal.getPhysicalInterface().getPosition())));            
        }
        manageObject.addList(list);
    }
    
    /**
     * Method collect created and deleted link information together to be found out on final link links
     * 
     * @param group group whose created links are taken
     * @param links links of the group, updated in place
     * @return true if the links were changed
     */
    private boolean createUpdateImaLinkList(ImaGroupImpl group, Collection<ImaLink> links) {
        // Only created links of this group are added; a deleted link is removed where present.
        boolean modify = false;
        Iterator iter = myCreateObjects.iterator();
        while (iter.hasNext()) {
            ModelObjectImpl object = (ModelObjectImpl) iter.next();
            // Duplicates are skipped so a link already present is not listed twice.
            if (object instanceof ImaLinkImpl && group.equals(((ImaLinkImpl) object).getImaGroup())
                && !links.contains(object)) {
                links.add((ImaLink) object);
                modify = true;
            }                
        }
        iter = myDeleteObjects.iterator();
        while (iter.hasNext()) {
            ModelObjectImpl object = (ModelObjectImpl) iter.next();
            if (links.contains(object)) {
                links.remove(object);
                modify = true;
            }                
        }
        return modify;
    }
    
    /**
     * Get I18n (internationalized) string.
     * 
     * @param stringKey I18n string resource bundle key.
     * @param substituteValues values for string parameters
     * @return I18n string.
     */
    private String getLocalizedString(String stringKey, Object... substituteValues) {
        // A null key yields null instead of a lookup.
        if (stringKey == null) {
            return null;
        }
        String retVal = I18n.getI18n().getBundle(this.getClass()).getString(stringKey);
        // I18n support needs to return something in the case of lookup failure
        // and we choose to return the key name.
        // If the returned string is equal to the key string, we are dealing with
        // failed lookup and need to skip formatting
        if (stringKey.equals(retVal) || null == substituteValues || 0 == substituteValues.length) {
            return retVal;
        }
        else {
            return MessageFormat.format(retVal, substituteValues);
        }
    }

    /**
     * The comparator for sorting delete operations: groups before links
     */
    protected class DeleteOperationComparator implements Comparator<ModelObjectImpl> {
        /**
         * Simple comparison of two objects
         * 
         * @param left
         * @param right
         * @return order
         */
        @Override
        public int compare(ModelObjectImpl left, ModelObjectImpl right) {
            // Groups order before links and before other objects; links order after groups only,
            // so other objects compare equal to links.
            if (left instanceof ImaGroupImpl) {
                if (right instanceof ImaGroupImpl) {
                    return (0);
                }
                return (-1);
            }
            if (left instanceof ImaLinkImpl) {
                if (right instanceof ImaGroupImpl) {
                    return (1);
                }
                return (0);
            }
            return (0);
        }
        
        /**
         * @param object
         * @return false
         */
        @Override
        public boolean equals(Object object) {
            // Always false, so this comparator never equals another, including itself.
            return false;
        }
    }

    /**
     * The comparator for sorting create operations: links before groups
     */
    protected class CreateOperationComparator implements Comparator<ModelObjectImpl> {
        /**
         * Simple comparison of two objects
         * 
         * @param left
         * @param right
         * @return order
         */
        @Override
        public int compare(ModelObjectImpl left, ModelObjectImpl right) {
            // Links order before groups and before other objects; a group compares equal to
            // anything that is not a link.
            if (left instanceof ImaGroupImpl) {
                if (right instanceof ImaLinkImpl) {
                    return (1);
                }
                return (0);
            }
            if (left instanceof ImaLinkImpl) {
                if (right instanceof ImaLinkImpl) {
                    return (0);
                }
                return (-1);
            }
            return (0);
        }
        
        /**
         * @param object
         * @return false
         */
        @Override
        public boolean equals(Object object) {
            // Always false, so this comparator never equals another, including itself.
            return false;
        }
    }

}
