package com.nokia.em.poseidon.trs.model;

import com.nokia.em.elm.model.ElmModelRoot;
import com.nokia.em.elm.model.ElmModelRootImpl;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Provides a basic implementation for the ModelGroup interface and an abstract class 
 * declaration for the protocol specific processing.
 *  
 */
public abstract class ModelGroupImpl implements ModelGroup {
	protected boolean myIsComplete = false;
	protected boolean myIsAvailable = false;
	/**
	 * Listener list is synchronized and also locked explicitly in addChangeListener, so the
	 * contains-then-add pair cannot admit the same listener twice; destroy() sets it to null,
	 * after which toString and fireModelChanged would fail.
	 */
	protected List myChangeListeners = Collections.synchronizedList(new ArrayList(5));
    protected ElmModelRootImpl myRoot;
    protected ModelOperationFactory myOperationFactory;
    protected ModelDataMapper myDataMapper;    
    /**
     * Holds copies of model objects, never the originals; createChangeOperations iterates it under
     * its own lock and then clears it.
     */
    protected List myChangedObjects = Collections.synchronizedList(new ArrayList());    
    protected final Logger myLogger;
	protected boolean myIsDestroyed = false;

	/**
	 * Constructor method.
	 *
	 */
	public ModelGroupImpl() {
		myLogger = Logger.getLogger(getClass());
	}

	/**
	 * Constructor method.
	 * 
	 * @param root Model root instance that owns current ModelGroup instance  
	 * @param operationFactory
	 * @param dataMapper
	 */
	public ModelGroupImpl(ModelRootImpl root, ModelOperationFactory operationFactory, ModelDataMapper dataMapper) {
		this();
        // The cast requires every root passed in to be an ElmModelRootImpl; any other
        // ModelRootImpl fails here with ClassCastException.
        myRoot = (ElmModelRootImpl) root;		
		myOperationFactory = operationFactory;
		myDataMapper = dataMapper;
        
        // Factory and mapper are told their owning group here, so each must have its group set
        // before it builds operations or offline data.
        if (null != myOperationFactory) {
            myOperationFactory.setModelGroup(this);
        }

        if (null != myDataMapper) {
            myDataMapper.setModelGroup(this);
        }
	}

	public void setComplete(boolean isComplete) {
		myIsComplete = isComplete;		
	}
	
	public void setAvailable(boolean isAvailable) {
		myIsAvailable = isAvailable;		
	}

	/**
	 * @return Model root instance of current model group.
	 */
	public ModelRootImpl getModelRootImpl() {
        return myRoot;
    }

	/**
	 * Sets the model instance for the current model group.
	 * 
	 * @param root Model root instance that own current ModelGroup instance. 
	 */
	public void setModelRoot(ModelRootImpl root) {
        // Same cast rule as the constructor: the root must be an ElmModelRootImpl.
        myRoot = (ElmModelRootImpl) root;
    }
	
	/**
	 * @return Model operation factory for current model group.
	 */
	public ModelOperationFactory getOperationFactory() {
        return myOperationFactory;
    }

	/**
	 * Sets operation factory object for current model group.
	 * 
	 * @param factory ModelOperationFactory object for the implemented model group.
	 */
	public void setOperationFactory(ModelOperationFactory factory) {
        myOperationFactory = factory;
    }

	/**
	 * @return Data mapper for current model group.
	 */
	public ModelDataMapper getDataMapper() {
        return myDataMapper;
    }

	/**
	 * Sets data mapper for current model group.
	 * 
	 * @param mapper Data mapper for current model group.
	 */
    public void setDataMapper(ModelDataMapper mapper) {
        myDataMapper = mapper;
    }

    /**
     * Clear internal data structures for current model group.
     *
     */
	public void clearImpl() {
		myIsComplete = false;
		myChangedObjects.clear();
    }

	/**
	 * @return Collection of changed model objects for current model group.
	 */
	public Collection getChanges() {
		return myChangedObjects;
	}
	
	/**
	 * Destroy methods is called whenever the model group object is not needed any more 
	 * in order to perform necessary clean up operations.
	 * 
	 */
    public void destroy() {
		myIsComplete = false;
		myIsAvailable = false;
        myChangeListeners.clear();
        myChangeListeners = null;
		myDataMapper = null;
		myOperationFactory = null;
		myRoot = null;
        myIsDestroyed = true;
	}

    /**
     * @see com.nokia.em.poseidon.trs.model.ModelGroup#isDestroyed()
     */
	public boolean isDestroyed() {
		return myIsDestroyed;
	}

    /**
     * This method is used to process the server responses for model specific
     * operations of the current model group.
     * 
     * @param modelOperation Model operation whose response is processed.
     */
	public abstract void processOperationResponse(ModelOperationImpl modelOperation);
	  
	/**
     * This method is used to process the server notifications for model specific
     * operations of the current model group.
     * 
     * @param notification Notification object containing the parsed server notification.
     */
	public abstract void processNotification(Object notification);

	/**
	 * @return Collection containing the change operations required for current 
	 * model group.
	 */
	public Collection createChangeOperations() {
        List changeList = new ArrayList();
        
        if (myOperationFactory != null) {
            myOperationFactory.saveChangesBeginNotify(changeList);
        }
        
        // The lock covers iteration, since a synchronized list only guards single calls and
        // concurrent addChanges would otherwise risk ConcurrentModificationException.
        synchronized (myChangedObjects) {
            for (Iterator iterator = myChangedObjects.iterator(); iterator.hasNext();) {
                ModelObjectImpl modelObject = (ModelObjectImpl) iterator.next();
                changeList.addAll(getChangedObjectOperations(modelObject));
            }
            myChangedObjects.clear();
        }

        if (myOperationFactory != null) {
            myOperationFactory.saveChangesEndNotify(changeList);
        }
        
        return changeList;
	}
    
    /**
     * Method used to create a Refresh operation for the current model group.
     * 
     * @return ModelOperation object for refresh operation.
     */
    public ModelOperationImpl createRefreshOperation(Object context) {
        ModelOperationImpl refreshOperation = null;
        
        // Returns null when no factory is set; refreshImpl then returns null.
        if (myOperationFactory != null) {
            refreshOperation = myOperationFactory.getRefreshOperation(context);
        }
        
        return refreshOperation;
    }

    /**
     * Creates the off-line data for current model group.
     * 
     */
	public void createOfflineModel() {
        // clear() fires one change event before the mapper runs, and a second event follows once
        // the group is marked complete and available.
        clear();
		if (null != myDataMapper) {
			myDataMapper.createOfflineModel();
		}
		myIsComplete = true;
		myIsAvailable = true;
        fireModelChanged(new ModelChangeEvent(this));
	}

	/**
     * Returns a string representation of the current ModelGroup object.
     * 
     * @return Current ModelGroup object as a string.
     */
	public String toString() {
		StringBuffer s = new StringBuffer();
		s.append("Is Available: ");
		s.append(myIsAvailable);
		s.append('\n');
		s.append("Is Complete: ");
		s.append(myIsComplete);
		s.append('\n');
		s.append("No. Changed Objects: ");
		s.append(myChangedObjects.size());
		s.append('\n');
		s.append("No. Change Listeners: ");
		s.append(myChangeListeners.size());
		s.append("\n\n");
		s.append(super.toString());
		
		return s.toString();
	}
    
	/**
	 * Method used to add new objects to the current model group to be used when creating
	 * the save changes operations.
	 * 
	 * @param object Model object to be changed. The object must be a copy of the original object
	 * from the model.
	 */
	public void addChanges(ModelObject object) {
		ModelObjectImpl changedObject;
		
        if (null == object) {
			throw new NullPointerException("Could not add changed object to model group: null parameter passed."); 
		}
    
        // Only copies are accepted because originals are reference data used to compute the
        // difference when saving.
        if (!object.isCopy()) { 
			throw new IllegalArgumentException("Could not add changed object to model group: only copy objects can be added.");
		}
		
		if (!myChangedObjects.contains(object)) {
			// A deep copy is re-copied deep so child deletions and additions are still compared in
			// getChangedObjectOperations.
			if (object.isDeepCopy()) {
                changedObject = (ModelObjectImpl) object.getDeepCopy();
            }
            else {
                changedObject = (ModelObjectImpl) object.getCopy();
            }
			myChangedObjects.add(changedObject);
		}
	}

	/**
	 * @see com.nokia.em.poseidon.trs.model.ModelGroup#clearChanges()
	 */
	public void clearChanges() {
		myChangedObjects.clear();
	}
	
	/**
	 * @see com.nokia.em.poseidon.trs.model.ModelGroup#hasChanges()
	 */
	public boolean hasChanges() {
		return !(myChangedObjects.isEmpty());
	}

	/**
	 * @see com.nokia.em.poseidon.trs.model.ModelGroup#isComplete()
	 */
	public boolean isComplete() {
		return myIsComplete;
	}
	
	/**
	 * @see com.nokia.em.poseidon.trs.model.ModelGroup#isAvailable()
	 */
	public boolean isAvailable() {
		return myIsAvailable;
	}
	
	/**
	 * @see com.nokia.em.poseidon.trs.model.ModelGroup#refresh(PProgressListener)
	 */
	public RefreshOperation refresh(PProgressListener listener) throws PException {
        return refreshImpl(null, listener);
	}
    
	/**
	 * @see com.nokia.em.poseidon.trs.model.ModelGroup#refresh(Object, 
     * PProgressListener)
	 */
	public RefreshOperation refresh(Object context, PProgressListener listener) throws PException {
        return refreshImpl(context, listener);
	}

	/**
	 * Add a new model group change listener to the current model group instance.
	 *
	 * @param listener Model change listener instance added to the current model group.
	 */
	public void addChangeListener(ModelChangeListener listener) {
		if (listener == null) {
			return;
		}
		
        synchronized (myChangeListeners) {
            if (!myChangeListeners.contains(listener)) {
                myChangeListeners.add(listener);
            }
        }
	}

	/**
	 * Removes a model group change listener from the current listener queue.
	 *
	 * @param listener Model change listener removed from the current ModelGroup object.
	 */
	public void removeChangeListener(ModelChangeListener listener) {
		myChangeListeners.remove(listener);
	}
	
	/**
	 * Method called whenever a model change is notified.
	 * 
	 * @param event Model change event fired by one of model group's implementations.
	 */
	public void fireModelChanged(ModelChangeEvent event) {
		StringBuffer debug;
		ModelChangeListener listener = null;
	
        if (null == event) {
            return;
        }
		
        // Nothing is logged or built when there are no listeners.
        if (!myChangeListeners.isEmpty()) {
			debug = new StringBuffer();
			debug.append("Notifier: ");
			debug.append(getClass().getName());
			debug.append("\nModel: ");
			debug.append(event.getModelGroup().getClass().getName());
			debug.append("\nObject: ");

			if (null != event.getModelObject()) {
                debug.append(event.getModelObject().getClass().getName());
                debug.append("\nObject ID: ");
                debug.append(((ModelObjectImpl) event.getModelObject()).getObjectId());
            }
            else {
                debug.append("null");
            }

            myLogger.debug("Model changed. " + debug.toString());

			// Iterates a snapshot so listeners may add or remove listeners during notification;
			// one failing listener is logged and the rest are still notified.
			for (Iterator iterator = new ArrayList(myChangeListeners).iterator(); iterator.hasNext(); ) {
				try {
					listener = (ModelChangeListener) iterator.next();
					listener.modelChanged(event);
				}
				catch (Exception e) {
					myLogger.error("Could not notify model change. " + listener.toString(), e);
				}
			}
        }
	}
	
	/**
	 * @see com.nokia.em.poseidon.trs.model.ModelGroup#getModelRoot().
	 */
	public ElmModelRoot getModelRoot() {
        return myRoot;
    }
    
	/**
	 * Clears the internal objects of current model group instance.
	 */
	public void clear() {
		clearImpl();
        fireModelChanged(new ModelChangeEvent(this));
	}
    
    /**
     * @see com.nokia.em.poseidon.trs.model.ModelGroup#getOngoingRefreshOperation()
     */
    public ModelOperation getOngoingRefreshOperation() {
        // Throws NullPointerException once destroy() has cleared the factory or when none was set.
        return myOperationFactory.getOngoingRefreshOperation();
    }

    /**
     * @see com.nokia.em.poseidon.trs.model.ModelGroup#isRefreshOngoing()
     */
    public boolean isRefreshOngoing() {
        if (null != myOperationFactory.getOngoingRefreshOperation()) {
            return true;
        }

        return false;
    }

	protected RefreshOperation refreshImpl(Object context, PProgressListener listener) throws PException {
        ModelOperationImpl refreshOperation;

        // Not being connected is raised as an Error rather than a PException, so callers catching
        // PException do not see it.
        if (!getModelRootImpl().isConnectedState()) {
            throw new Error("Could not refresh data model: model is not in connected state.");
        }
        
        refreshOperation = createRefreshOperation(context);
        if (null == refreshOperation) {
            return null;
        }
        
        if (null != listener) {
            refreshOperation.addProgressListener(listener);
        }
        
        // Raise the refresh operation to a very high priority
        refreshOperation.upgradePriority(1073741823);

        // An operation already running is returned as is instead of being started twice.
        if (!refreshOperation.isRunning()) {
            refreshOperation.run();
        }

        return (RefreshOperation) refreshOperation;
    }
    
	protected Collection getChangedObjectOperations(ModelObjectImpl changedObject) {
        List operations = new ArrayList();
        // The original is looked up in the model root by the copy's object ID; null means the
        // object is new to the model.
        ModelObjectImpl originalObject = changedObject.getObject(changedObject.getObjectId());
        
        // Deletion wins over all other checks: a deleted copy with no original produces no
        // operations.
        if (changedObject.isDeleted()) {
            // Add operations required to delete original object and child 
            // objects (if the original still exists inside the model).
            if (null != originalObject) {
                operations.addAll(getDeletedObjectOperations(originalObject));
            }
        } 
        else if (originalObject == null) {
            // Add operations required for creating new object
            operations.addAll(getNewObjectOperations(changedObject));
        } 
        else if (originalObject.isModified(changedObject)) {
            // Add modify operations
            operations.addAll(getModifiedObjectOperations(originalObject, changedObject));
        }

        // Children are only compared for deep copies; a shallow copy saves its own values and
        // leaves the child structure alone.
        if (!changedObject.isDeleted()) {
            if (changedObject.isDeepCopy()) {
                Collection changedChildren = changedObject.getChildren();
                
                if (originalObject != null) {
                    // old object has been found
                    Collection originalChildren = originalObject.getChildren();
                    
                				// Remove all "not deleted" objects (from the original object)
					// and delete all objects that remain in the remove list
					originalChildren.removeAll(changedChildren);
					
					for (Iterator iterator = originalChildren.iterator(); iterator.hasNext();) {
						operations.addAll(getDeletedObjectOperations((ModelObjectImpl) iterator.next()));
					}
				}

				// Apply change operations to all child changed objects
				for (Iterator iterator = changedChildren.iterator(); iterator.hasNext();) {
					operations.addAll(getChangedObjectOperations(
									(ModelObjectImpl) iterator.next()));
				}
			}
		}
		
		return operations;
	}
	
	/**
	 * Recursion deletes children before their parent, so the server sees leaf deletions first;
	 * with no factory nothing is produced at any level.
	 */
	protected Collection getDeletedObjectOperations(ModelObjectImpl object) {
        List operations = new ArrayList();
        
        if (myOperationFactory != null) {
            for (Iterator iterator = object.getChildren().iterator(); iterator.hasNext();) {
                operations.addAll(getDeletedObjectOperations((ModelObjectImpl) iterator.next()));
            }

            operations.addAll(myOperationFactory.getDeleteOperations(object));
        }

        return operations;
	}

	protected Collection getNewObjectOperations(ModelObjectImpl object) {
        List operations = new ArrayList();

        if (myOperationFactory != null) {
            operations.addAll(myOperationFactory.getCreateOperations(object));
        }

        return operations;
	}

	protected Collection getModifiedObjectOperations(ModelObjectImpl originalObject, ModelObjectImpl changedObject) {
        List operations = new ArrayList();

        if (myOperationFactory != null) {
            operations.addAll(myOperationFactory.getModifyOperations(originalObject, changedObject));
        }

        return operations;
	}
}
