package com.nokia.em.bts.trs.model;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Base for partial model groups. The constructor that takes a factory and mapper binds both back
 * to this group, so a group built with the no-argument constructor and filled through the setters
 * is never registered with its factory or mapper.
 */
public abstract class ModelGroupImpl implements ModelGroup
{
	/**
	 * Is this model group complete?
	 */
	protected boolean myIsComplete = false;

	/**
	 * Is this model group available?
	 */
	protected boolean myIsAvailable = false;
	
	/**
	 * The list of listeners which shall be notified upon model changes.
	 */
	protected List<ModelChangeListener> myChangeListeners = Collections.synchronizedList(new ArrayList<ModelChangeListener>(5));

	/**
	 * The {@link ModelRootImpl} which contains this partial model.
	 */
	protected ModelRootImpl myRoot;

	/**
	 * The {@link ModelOperationFactory} which provides access to all
	 * data-specific model operations.
	 */
	protected ModelOperationFactory myOperationFactory;

	/**
	 * The {@link ModelDataMapper} which provides a mapping between interface
	 * and data model objects.
	 */
	protected ModelDataMapper myDataMapper;

	/**
	 * A list of all objects which have been changed in the model and need to be
	 * synchronized with the remote entity.
	 */
	protected List<ModelObjectImpl> myChangedObjects = Collections.synchronizedList(new ArrayList<ModelObjectImpl>());

	/**
	 * A default logger to be used for all operations upon this object.
	 */
	protected final Logger myLogger = Logger.getLogger(this.getClass());

	/**
	 * Constructor.
	 */
	public ModelGroupImpl()
	{
		super();
	}

	/**
	 * Constructor.
	 * 
	 * @param modelRoot
	 *            - the {@link ModelRoot} which represents the whole data model.
	 * @param operationFactory
	 *            the {@link ModelOperationFactory} which provides access to all
	 *            data-specific model operations.
	 * @param dataMapper
	 *            the {@link ModelDataMapper} which provides a mapping between
	 *            interface and data model objects.
	 */
	public ModelGroupImpl(ModelRootImpl modelRoot, ModelOperationFactory operationFactory, ModelDataMapper dataMapper)
	{
		// The setModelGroup calls below pass this before a subclass constructor has run, so a
		// factory or mapper that calls back into the group here sees subclass fields still unset.
		this();
		myRoot = modelRoot;
		myOperationFactory = operationFactory;
		myDataMapper = dataMapper;
		// The factory and mapper may be null; every later use is guarded, except
		// getOngoingRefreshOperation and isRefreshOngoing.
		if (null != myOperationFactory)
		{
			myOperationFactory.setModelGroup(this);
		}
		if (null != myDataMapper)
		{
			myDataMapper.setModelGroup(this);
		}
	}

	/**
	 * Is this model complete?
	 * 
	 * @return <code>true</code> if the model is complete, <code>false</code> if
	 *         it is not.
	 */
	public boolean isComplete()
	{
		return myIsComplete;
	}

	/**
	 * Set the completeness state of the data model.
	 * 
	 * @param isComplete
	 *            Is the current model complete?
	 */
	public void setComplete(boolean isComplete)
	{
		myIsComplete = isComplete;
	}

	/**
	 * Is this model group available?
	 * 
	 * @return <code>true</code> if the model is available, <code>false</code>
	 *         if it is not.
	 */
	public boolean isAvailable()
	{
		return myIsAvailable;
	}

	/**
	 * Set the availability state of the data model.
	 * 
	 * @param isAvailable
	 *            Is the current model available?
	 */
	public void setAvailable(boolean isAvailable)
	{
		myIsAvailable = isAvailable;
	}

	/**
	 * Get the {@link ModelRootImpl} which represents the whole data model.
	 * 
	 * @return The {@link ModelRootImpl} which represents the whole data model.
	 */
	public ModelRootImpl getModelRootImpl()
	{
		return myRoot;
	}

	/**
	 * Set the {@link ModelRootImpl} which represents the whole data model.
	 * 
	 * @param modelRoot
	 *            The {@link ModelRootImpl} which represents the whole data
	 *            model.
	 */
	public void setModelRoot(ModelRootImpl modelRoot)
	{
		myRoot = modelRoot;
	}

	/**
	 * Get the {@link ModelOperationFactory} which provides access to all
	 * data-specific model operations.
	 * 
	 * @return The {@link ModelOperationFactory} which provides access to all
	 *         data-specific model operations.
	 */
	public ModelOperationFactory getOperationFactory()
	{
		return myOperationFactory;
	}

	/**
	 * Set the {@link ModelOperationFactory} which provides access to all
	 * data-specific model operations.
	 * 
	 * @param modelOperationFactory
	 *            The {@link ModelOperationFactory} which provides access to all
	 *            data-specific model operations.
	 */
	public void setOperationFactory(ModelOperationFactory modelOperationFactory)
	{
		myOperationFactory = modelOperationFactory;
	}

	/**
	 * Get the {@link ModelDataMapper} which provides a mapping between
	 * interface and data model objects.
	 * 
	 * @return The {@link ModelDataMapper} which provides a mapping between
	 *         interface and data model objects.
	 */
	public ModelDataMapper getDataMapper()
	{
		return myDataMapper;
	}

	/**
	 * Set the {@link ModelDataMapper} which provides a mapping between
	 * interface and data model objects.
	 * 
	 * @param dataMapper
	 *            The {@link ModelDataMapper} which provides a mapping between
	 *            interface and data model objects.
	 */
	public void setDataMapper(ModelDataMapper dataMapper)
	{
		myDataMapper = dataMapper;
	}
	
	/**
	 * <p>Implementation method!</p>
	 * 
	 * Completely clear all data which is currently stored in this model group.
	 * The internal contents will be cleared and the model group will be set to
	 * non-complete.
	 */
	public void clearImpl()
	{
		// Availability and change listeners are left untouched; only the completeness flag and the
		// pending changes are reset.
		myIsComplete = false;
		myChangedObjects.clear();
	}
	
	/**
	 * Get a collection with all change object currently present in the model
	 * group. Note that the returned collection must not be modified by the
	 * calling method as it is the internal reference to the current collection.
	 * The starter has to ensure that it does not change the collection.
	 * 
	 * @return The collection with all changed object currently present in the
	 *         model GROUP.
	 */
	public Collection<ModelObjectImpl> getChanges()
	{
		// This is the live synchronized list. Callers that iterate it must hold its lock, as
		// createChangeOperations does, or a concurrent addChanges can make the iteration fail.
		return myChangedObjects;
	}

	/**
	 * Completely destroy this model group and all of it's content.
	 */
	public void destroy()
	{
		// After destroy, myChangeListeners is null, so addChangeListener, removeChangeListener and
		// fireModelChanged throw NullPointerException. toString checks for null and still works.
		myIsComplete = false;
		myIsAvailable = false;

		myChangeListeners.clear();
		myChangeListeners = null;

		myDataMapper = null;
		myOperationFactory = null;
		myRoot = null;
	}

	/**
	 * Create all operations which are necessary to update all changed objects
	 * in the model group to the remote entitiy.
	 * 
	 * @return A collection with all operations which are necessary to update
	 *         all changed objects to the remote entity.
	 */
	public Collection<ModelOperationImpl> createChangeOperations()
	{
		// The factory sees the same list before and after the objects are collected. It can seed
		// the list at the start and reorder or extend it at the end, and the list it leaves is
		// what gets returned.
		List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>();
		if (null != myOperationFactory)
		{
			myOperationFactory.saveChangesBeginNotify(operations);
		}
		// The lock keeps addChanges and clearChanges from changing the list during the walk. This
		// matters because the list's own synchronization does not cover iteration.
		synchronized (myChangedObjects)
		{
			for (ModelObjectImpl changedObject : myChangedObjects)
			{
				operations.addAll(getChangedObjectOperations(changedObject));
			}
		}
		if (null != myOperationFactory)
		{
			myOperationFactory.saveChangesEndNotify(operations);
		}
		return operations;
	}

	/**
	 * Create a new {@link ModelOperationImpl} which refreshes the data in this
	 * model. The operation has not yet been started to run.
	 * 
	 * @return The {@link ModelOperationImpl} which refreshes the data in this
	 *         model or <code>null</code> if no such operation can be created.
	 */
	public ModelOperationImpl createRefreshOperation(Object objectId)
	{
		ModelOperationImpl operation = null;
		if (null != myOperationFactory)
		{
			// The result is null when there is no factory or the factory has nothing for this ID.
			// refreshImpl then returns null.
			operation = myOperationFactory.getRefreshOperation(objectId);
		}
		return operation;
	}

	/**
	 * Clear this model group, let the data mapper build the offline model and
	 * mark the model group as complete and available.
	 */
	public void createOfflineModel()
	{
		// Clearing fires one change event, and a second one follows once the offline data is in
		// place. Listeners therefore briefly see an empty, incomplete group.
		this.clear();
		if (null != myDataMapper)
		{
			myDataMapper.createOfflineModel();
		}

		// The group is marked complete and available even when no data mapper built anything.
		this.myIsComplete = true;
		this.myIsAvailable = true;

		fireModelChanged(new ModelChangeEvent(this));
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		StringBuffer value = new StringBuffer();
		value.append("Is Available: ");
		value.append(myIsAvailable);
		value.append('\n');
		value.append("Is Complete: ");
		value.append(myIsComplete);
		value.append('\n');
		value.append("No. Changed Objects: ");
		value.append(myChangedObjects.size());
		value.append('\n');
		value.append("No. Change Listeners: ");
		if (null != myChangeListeners)
		{
			value.append(myChangeListeners.size());
		}
		value.append("\n\n");

		if (null != myDataMapper)
		{
			value.append(myDataMapper.toString());
			value.append("\n");
		}
		if (null != myOperationFactory)
		{
			value.append(myOperationFactory.toString());
			value.append("\n");
		}
		value.append(super.toString());
		return value.toString();
	}

	/**
	 * Add a new changed model object to the model.
	 * 
	 * @param changedObject
	 *            The changed model object to add to the model.
	 */
	public void addChanges(ModelObject changedObject)
	{
		if (null == changedObject)
		{
			throw new NullPointerException(
					"Could not add changed object to model group: null parameter passed.");
		}
		// Only copies are accepted. An original would carry no pending edits, and the stored entry
		// is a fresh copy anyway.
		if (!changedObject.isCopy())
		{
			throw new IllegalArgumentException(
					"Could not add changed object to model group: only copy objects can be added.");
		}
		// Duplicates are detected by equals, which compares object IDs. A second edit of an object
		// already queued is ignored, and the earlier snapshot is kept.
		if (!myChangedObjects.contains(changedObject))
		{
			ModelObjectImpl newChangedObject;
			// A copy is stored rather than the caller's object. Later edits by the caller are
			// therefore not seen unless addChanges is called again after clearChanges.
			if (changedObject.isDeepCopy())
			{
				newChangedObject = (ModelObjectImpl) changedObject.getDeepCopy();
			}
			else
			{
				newChangedObject = (ModelObjectImpl) changedObject.getCopy();
			}
			myChangedObjects.add(newChangedObject);
		}
	}

	/**
	 * Clears all changes currently existing in the model.
	 */
	public void clearChanges()
	{
		myChangedObjects.clear();
	}

	/**
	 * Does this model have any registered changes?
	 * 
	 * @return <code>true</code> if at least one model object has been changed,
	 *         <code>false</code> otherwise.
	 */
	public boolean hasChanges()
	{
		return !myChangedObjects.isEmpty();
	}

	/**
	 * Refresh all data from this model. A new refresh operation will be
	 * returned. All necessary information about the operation (e.g. progress
	 * information) will be sent by using the provided progress listener.
	 * 
	 * @param listener
	 *            The progress listener which shall be used to provide access to
	 *            progress information.
	 * @return The new operation which performs the refresh operation.
	 * @throws PException
	 *             An exception has occurred while preparing the new operation.
	 */
	public RefreshOperation refresh(PProgressListener listener) throws PException
	{
		return this.refreshImpl(null, listener);
	}

	/**
	 * Refresh informationn from this model. A new refresh operation will be
	 * returned. All necessary information about the operation (e.g. progress
	 * information) will be sent by using the provided progress listener.
	 * 
	 * @param refreshKey
	 *            The object ID representing the part of the model which shall
	 *            be refreshed.
	 * @param listener
	 *            The progress listener which shall be used to provide access to
	 *            progress information.
	 * @return The new operation which performs the refresh operation.
	 */
	public RefreshOperation refresh(Object refreshKey, PProgressListener listener)
	{
		return this.refreshImpl(refreshKey, listener);
	}

	/**
	 * Add a new model change listener to this model.
	 * 
	 * @param listener
	 *            The listener to add to this model.
	 */
	public void addChangeListener(ModelChangeListener listener)
	{
		if (listener == null)
		{
			return;
		}
		synchronized (myChangeListeners)
		{
			// Add listener if not already in the list
			if (!myChangeListeners.contains(listener))
			{
				myChangeListeners.add(listener);
			}
		}
	}

	/**
	 * Remove a model change listener from this model.
	 * 
	 * @param listener
	 *            The listener to remove from this model.
	 */
	public void removeChangeListener(ModelChangeListener listener)
	{
		myChangeListeners.remove(listener);
	}

	/**
	 * Fires a model changed event to all listeners registered to this model
	 * group.
	 * 
	 * @param event
	 *            the event to send to all listeners.
	 */
	public void fireModelChanged(ModelChangeEvent event)
	{
		// Nothing is built or logged when there is no listener or the event is null.
		if (null != event && !myChangeListeners.isEmpty())
		{
			final StringBuffer msg = new StringBuffer();
			msg.append("Notifier: ");
			msg.append(this.getClass().getName());
			msg.append("\nModel: ");
			msg.append(event.getModelGroup().getClass().getName());
			msg.append("\nObject: ");
			if (null != event.getModelObject())
			{
				msg.append(event.getModelObject().getClass().getName());
				msg.append("\nObject ID: ");
				msg.append(((ModelObjectImpl) event.getModelObject()).getObjectId());
			}
			else
			{
				msg.append("null");
			}
			myLogger.debug("Model changed: " + msg.toString());
			// Listeners are called on a snapshot, so a listener may add or remove listeners while
			// being notified. One listener that fails is logged and does not stop the rest.
			for (ModelChangeListener listener : new ArrayList<ModelChangeListener>(myChangeListeners))
			{
				try
				{
					listener.modelChanged(event);
				}
				catch (Exception e)
				{
					myLogger.error("Could not notify model change: " + listener.toString(), e);
				}
			}
		}
	}

	/**
	 * Get the {@link ModelRoot} which represents the whole data model.
	 * 
	 * @return The {@link ModelRoot} which represents the whole data model.
	 */
	public ModelRoot getModelRoot()
	{
		return myRoot;
	}

	/**
	 * Completely clear all data which is currently stored in this partial model
	 * group. The contents of the model group will be set to empty and the model
	 * group will be set to non-complete.
	 */
	public void clear()
	{
		this.clearImpl();
		fireModelChanged(new ModelChangeEvent(this));
	}

	/**
	 * Get the operation which has last been used to refresh this model group.
	 * This method can also be used to check whether a refresh operation is
	 * currently ongoing.
	 * 
	 * @return The last operation which has been used to refresh this model
	 *         group or <code>null</code> if no refresh operation has been
	 *         performed.
	 */
	@Override
	public ModelOperation getOngoingRefreshOperation()
	{
		// Throws NullPointerException when no operation factory is set, such as after destroy.
		return myOperationFactory.getOngoingRefreshOperation();
	}

	/**
	 * Check whether a refresh operation for this model group is currently
	 * ongoing.
	 * 
	 * @return <code>true</code> if a refresh operatin is ongoing,
	 *         <code>false</code> if this is not the case.
	 */
	@Override
	public boolean isRefreshOngoing()
	{
		if (null != myOperationFactory.getOngoingRefreshOperation())
		{
			return true;
		}
		return false;
	}

	/**
	 * <p>
	 * Implementation method!
	 * </p>
	 * 
	 * Refresh all data from this model group. A new refresh operation will be
	 * returned. All necessary information about the operation (e.g. progress
	 * information) will be sent by using the provided progress listener.
	 * 
	 * @param listener
	 *            The progress listener which shall be used to provide access to
	 *            progress information.
	 * @return The new operation which performs the refresh operation.
	 */
	protected RefreshOperation refreshImpl(Object refreshKey, PProgressListener listener)
	{
		ModelOperationImpl refreshOperation;
		// Refreshing is only allowed while the root is connected. Otherwise an Error is thrown
		// instead of the declared PException, so callers that catch only PException will not catch
		// it.
		if (getModelRootImpl().isConnectedState())
		{
			refreshOperation = this.createRefreshOperation(refreshKey);
			if (null == refreshOperation)
			{
				return null;
			}
			if (null != listener)
			{
				refreshOperation.addProgressListener(listener);
			}
			// The priority is raised to 2^30 - 1, half of Integer.MAX_VALUE. An explicit refresh
			// is pushed ahead of work already queued at lower priority.
			refreshOperation.upgradePriority(1073741823);
			// The factory may hand back an operation that is already running, for example an
			// ongoing refresh. In that case it is returned as it is and is not started a second
			// time.
			if (!refreshOperation.isRunning())
			{
				refreshOperation.run();
			}
			return (RefreshOperation) refreshOperation;
		}
		else
		{
			throw new Error("Could not refresh data model: model is not in connected state.");
		}
	}

	/**
	 * Get all necessary operations to save the specified changed object and all
	 * linked objects into the storage.
	 * 
	 * @param changedObject
	 *            The object whose changes shall be saved.
	 * @return A collection with all necessary operations to save the current
	 *         changes to the database.
	 */
	@SuppressWarnings("unchecked")
	protected Collection<ModelOperationImpl> getChangedObjectOperations(ModelObjectImpl changedObject)
	{
		List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>();
		// The stored object with the same ID is the baseline. No stored object means a new object,
		// and a stored object means a delete or a modify.
		ModelObjectImpl originalObject = changedObject.getObject(changedObject.getObjectId());

		// Let's process the changed object:
		if (changedObject.isDeleted())
		{
			// The current object has to be deleted:
			if (null != originalObject)
			{
				operations.addAll(getDeletedObjectOperations(originalObject));
			}
		}
		else if (null == originalObject)
		{
			// The current object is a new one:
			operations.addAll(getNewObjectOperations(changedObject));
		}
		else if (originalObject.isModified(changedObject))
		{
			// The object has been modified and has to be saved:
			operations.addAll(getModifiedObjectOperations(originalObject, changedObject));
		}

		// Children are only compared for deep copies. A shallow copy never reflects changes to its
		// children, so it produces no operations for them.
		if (!changedObject.isDeleted() && changedObject.isDeepCopy())
		{
			// Let's check all children of the current object:
			Collection<ModelObjectImpl> changedChildren = (Collection<ModelObjectImpl>) changedObject.getChildren();

			// Let's check for deleted child objects first:
			if (null != originalObject)
			{
				// getChildren of the original must return a fresh collection, because removeAll
				// changes it in place. Children present in the original but missing from the copy,
				// matched by object ID, are the ones that get deleted.
				Collection<ModelObjectImpl> deletedChildren = (Collection<ModelObjectImpl>) originalObject.getChildren();
				deletedChildren.removeAll(changedChildren);
				for (ModelObjectImpl deletedChild : deletedChildren)
				{
					operations.addAll(getDeletedObjectOperations(deletedChild));
				}
			}

			// Let's check all children for changes now:
			for (ModelObjectImpl changedChild : changedChildren)
			{
				operations.addAll(getChangedObjectOperations(changedChild));
			}
		}
		return operations;
	}

	/**
	 * Get all necessary operations to delete the specified object and all
	 * linked child objects from the storage.
	 * 
	 * @param deletedObject
	 *            The object which has to be deleted from the database.
	 * @return A collection with all necessary operations to delete the object
	 *         from the database.
	 */
	protected Collection<ModelOperationImpl> getDeletedObjectOperations(ModelObjectImpl deletedObject)
	{
		List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>();
		if (null != myOperationFactory)
		{
			// Children are deleted before their parent, so the delete operations run leaves first.
			for (ModelObject child : deletedObject.getChildren())
			{
				// Add the child operation delete operations:
				operations.addAll(this.getDeletedObjectOperations((ModelObjectImpl) child));
			}
			operations.addAll(myOperationFactory.getDeleteOperations(deletedObject));
		}
		return operations;
	}

	/**
	 * Get all necessary operations to save the specified new object and its
	 * children into the storage.
	 * 
	 * @param newObject
	 *            The new object which shall be saved to the database.
	 * @return A collection with all necessary operations to save the new object
	 *         to the database.
	 */
	protected Collection<ModelOperationImpl> getNewObjectOperations(ModelObjectImpl newObject)
	{
		List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>();
		if (null != myOperationFactory)
		{
			operations.addAll(myOperationFactory.getCreateOperations(newObject));
		}
		return operations;
	}

	/**
	 * Get all necessary operations to save the specified modified object and
	 * its linked objects into the storage.
	 * 
	 * @param originalObject
	 *            The object which has to be modified in the storage.
	 * @param modifiedObject
	 *            The changed object which has been used to modify the original
	 *            object. Note that this object doesn't necessarily represent
	 *            only changed values. This object contains all values of the
	 *            original object and the changes applied to them.
	 * @return A collection with all necessary operations to modify the object
	 *         and all child objects in the storage.
	 */
	protected Collection<ModelOperationImpl> getModifiedObjectOperations(ModelObjectImpl originalObject, ModelObjectImpl modifiedObject)
	{
		List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>();
		if (null != myOperationFactory)
		{
			operations.addAll(myOperationFactory.getModifyOperations(originalObject, modifiedObject));
		}
		return operations;
	}
}
