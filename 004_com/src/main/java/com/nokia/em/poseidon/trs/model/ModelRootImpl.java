package com.nokia.em.poseidon.trs.model;

import com.nokia.em.bts.trs.comm.Communication;
import com.nokia.em.bts.trs.comm.NotificationListener;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.trs.model.macrorecorder.MacroRecorder;
import com.nokia.em.poseidon.util.PSettings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 *  Abstract core class for a data model. Should not be used directly.
 *  Use concrete implementations instead.
 */
public abstract class ModelRootImpl
    extends ModelGroupImpl
    implements ModelRoot, NotificationListener, ModelChangeListener
{
    /**
     * Name under which this component is identified; not referenced by the shown code.
     */
    public static final String COMPONENT_NAME = "MODEL";

    ///// MEMBERS /////////////////////////////////////////////////////////////

    protected Map<Class<?>, ModelGroupImpl>   myModelGroups = Collections.synchronizedMap( new LinkedHashMap<Class<?>, ModelGroupImpl>() );
    /**
     * Synchronized lists, but any iteration over them must still hold the list's own lock, as
     * findOngoingOperation does.
     */
    protected List                myOngoingOperations     = Collections.synchronizedList( new ArrayList() );
    protected List                myModelStateListeners   = Collections.synchronizedList( new ArrayList( 5 ) );
    protected List                myOperationListeners    = Collections.synchronizedList( new ArrayList( 5 ) );
    /**
     * Keys are either plain object IDs or ObjectIdCollection instances; getObject relies on both
     * kinds being present.
     */
    protected Map<Object, ModelObjectImpl>  myObjects            = Collections.synchronizedMap( new HashMap<Object, ModelObjectImpl>( 300 ) );
    protected Comparator          myOperationComparator;
    protected ModelConnectionInfo myConnectionInfo;
    protected Communication       myCommunication;
    protected PSettings           myPSettings;
    // 1 = disconnected, 2 = connected, 3 = offline, 4 = destroyed
    protected int          myModelState = STATE_DISCONNECTED;
    /**
     * Never assigned here, so getMacroRecorder returns null unless a subclass sets it.
     */
    protected MacroRecorder       myRecorder;


    ///// CONSTRUCTOR ///////////////////////////////////////////////////////

    public ModelRootImpl( PSettings pSettings ) {
        // setModelRoot(this) makes the root its own root, so inherited group code that climbs to
        // the root stops here.
        myPSettings = pSettings;
        setModelRoot( this );
    }

    ///// METHODS ///////////////////////////////////////////////////////

    /**
     *  Adds a modelgroup into myModelGroups field. Only ModelGroups which are added into
     *  the ModelRoot are held unto the model tree structure. If this method is not called
     *  while creating the modelgroup, modelgroup is not added to the model tree structure
     */
    public void addModelGroup( Class modelGroupClass, ModelGroupImpl modelGroup ) {
        // A second group registered under the same class replaces the first; LinkedHashMap keeps
        // registration order, which is the order groups are visited by every loop below.
        myModelGroups.put( modelGroupClass, modelGroup );
    }


    /**
     * Removes model group from myModelGroups field.
     */
    public void removeModelGroup( Class modelGroupClass ) {
        myModelGroups.remove( modelGroupClass );
    }


    /**
     * Adds an operation to list of ongoing operations
     */
    public void addOngoingOperation( ModelOperationImpl op ) {
        // The contains check and add must happen under one lock, otherwise two threads could both
        // add the same operation and fire 'started' twice.
        synchronized( myOngoingOperations ) {
            if( !myOngoingOperations.contains( op ) ) {
                myOngoingOperations.add( op );

                // Fire 'operation started' event
                fireOperationStarted( op );
            }
        }
    }



    /**
     * Removes operation from list of ongoing operations
     */
    public void removeOngoingOperation( ModelOperationImpl op ) {
        // Completion is fired only for operations that were actually registered, so a repeated
        // remove fires nothing.
        synchronized( myOngoingOperations ) {
            if( myOngoingOperations.contains( op ) ) {
                myOngoingOperations.remove( op );

                // Fire 'operation completed' event
                fireOperationCompleted( op );
            }
        }
    }


    /**
     * Returns list of ongoing operations
     */
    public List getOngoingOperations() {
        // Returns the live synchronized list; callers that iterate it must synchronize on it.
        return myOngoingOperations;
    }


    /**
     * Returns model operation of given class which currently ongoing, or null if no such operation exists
     */
    public ModelOperationImpl findOngoingOperation( Class opClass ) {
        // Only the first matching operation in start order is returned, and subclasses of opClass
        // match too.
        if( null == opClass ) return null;

        ModelOperationImpl foundOp = null;
        synchronized( myOngoingOperations ) {
            ModelOperationImpl op = null;
            Iterator it = myOngoingOperations.iterator();
            for( ; it.hasNext(); ) {
                op = (ModelOperationImpl) it.next();
                if( opClass.isInstance( op ) ) {
                    foundOp = op;
                    break;
                }
            }
        }

        return foundOp;
    }


    /**
     * Returns ManagedObject having ID received as parameter from hashtable where all
     * model objects created by this model are kept.
     * Returns Object instance or null if ManagedObject can not be found
     */
    public ModelObjectImpl getObject( Object objectId ) {
        if( null == objectId ) return null;

        ModelObjectImpl modelObject = null;

        // Holding the map lock keeps the key scan and the second get consistent with concurrent
        // add and remove.
        synchronized( myObjects ) {
            // First try with directly using key
            modelObject = myObjects.get( objectId );

            // If that fails, try to find object with
            // collection which has the same ID
            if( null == modelObject ) {
                // Fallback linear scan: ObjectIdCollection.equals(plainId) is true when the plain
                // ID is anywhere in its list, so an object stored under [A, B] is found by B. The
                // hash lookup cannot find it because the collection hashes by its primary ID only.
                Iterator it = myObjects.keySet().iterator();
                Object key = null;
                for( ; it.hasNext(); ) {
                    key = it.next();
                    if( key instanceof ObjectIdCollection ) {
                        if( ((ObjectIdCollection) key).equals( objectId ) ) {
                            // found it
                            modelObject = myObjects.get( key );
                            break;
                        }
                    }
                }
            }
        }

        return modelObject;
    }


    /**
     *  Returns the map which holds all current ModelObjects stored in the ModelGroupImpl
     */
    public Map<Object, ModelObjectImpl> getObjects() {
        // Returns the live synchronized map, not a copy; iteration needs the map's lock.
        return myObjects;
    }

    /**
     * Adds ManagedObject into the hashtable where all model objects are kept.
     */
    public void addObject( ModelObjectImpl modelObject ) {
        if( null == modelObject ) {
            throw new NullPointerException( "Could not add object to model root: object is null." );
        }

        // The ID is both the key and the value lookup, so a null ID would leave the object
        // unreachable through getObject.
        if( null == modelObject.getObjectId() ) {
            throw new IllegalArgumentException( "Could not add object to model root: object ID is null." );
        }

        // Remove old instance if necessary
        myObjects.remove( modelObject.getObjectId() );

        // Store the new instance
        myObjects.put( modelObject.getObjectId(), modelObject );
    }


    /**
     * Removes model object from internal object registry of the root
     * (The object will not be possible to be fetched anymore)
     */
    public void removeObject( Object objectId ) {
        if( null == objectId ) return;
        myObjects.remove( objectId );
    }


    /**
     *  Returns the communication interface for this model
     */
    public Communication getCommunication() {
        return myCommunication;
    }


    /**
     *  Sets the communication interface for this model
     */
    public void setCommunication( Communication comm ) {
        myCommunication = comm;
    }


    /**
     *  Sets new CurrentState and notifies State listeners of the state change.
     */
    public void setModelState( int newState ) {
        // Setting the same state again fires nothing.
        if( myModelState != newState ) {
            // Create State change event
            ModelStateEvent modelEvent = new ModelStateEvent( this, myModelState, newState );

            // Set States
            myModelState = newState;

            // Notify listeners
            fireModelStateChanged( modelEvent );
        }
    }

    public boolean isConnectedState() {
        // State codes: 1 disconnected, 2 connected, 3 offline, 4 destroyed.
        return myModelState == STATE_CONNECTED;
    }

    public boolean isOfflineState() {
        return myModelState == STATE_OFFLINE;
    }


    /**
     *  Returns string-presentation of ModelImpl instance state, connection, current state flag
     */
    public String toString() {
        StringBuffer b = new StringBuffer();

        b.append( "Connection Info: " );
        if( null != myConnectionInfo ) {
            b.append( myConnectionInfo.getHost() ).append( ", " ).append( myConnectionInfo.getUser() );
        } else {
            b.append( "null" );
        }

        b.append( '\n' );
        b.append( "Model State: " ).append( myModelState ).append( '\n' );
        b.append( "No. State Listeners: " ).append( myModelStateListeners.size() ).append( '\n' );
        b.append( "No. Model Objects: " ).append( myObjects.size() ).append( '\n' );
        // Objects left in the registry while disconnected are highlighted in red; the output mixes
        // HTML font tags with plain newlines.
        if( myModelState == STATE_DISCONNECTED &&
            !myObjects.isEmpty() ) {
            b.append( "<font color=red>*** " )
                .append( "Hanging model objects in model root: " ).append( "\n" );
            Iterator it = myObjects.keySet().iterator();
            for( ; it.hasNext(); ) {
                b.append( "*** " ).append( it.next() ).append( "\n" );
            }
            b.append( "</font>\n" );
        }
        b.append( "No. Operations: " ).append( myOngoingOperations.size() ).append( '\n' );
        b.append( "No. Oper Listeners: " ).append( myOperationListeners.size() ).append( "\n\n" );

        b.append( super.toString() );

        return b.toString();
    }


    public void clearChanges() {
        synchronized( myModelGroups ) {
            Iterator it = myModelGroups.values().iterator();
            for( ; it.hasNext(); ) {
                ( (ModelGroupImpl) it.next() ).clearChanges();
            }
        }
    }


    /**
     *  Checks if any of the modelgroups has changes that should be sent to agent
     */
    public boolean hasChanges() {
        boolean hasChanges = false;

        synchronized( myModelGroups ) {
            Iterator it = myModelGroups.values().iterator();
            for( ; it.hasNext(); ) {
                if( ( (ModelGroupImpl) it.next() ).hasChanges() ) {
                    // this model group has unsaved changes
                    hasChanges = true;
                    break;
                }
            }
        }

        return hasChanges;
    }


    /**
     *  Does refresh operation for all trees in this model.
     */
    public RefreshOperation refresh( PProgressListener listener ) throws PException {
        if( !isConnectedState() ) {
            // Error rather than PException, so callers catching only PException will not intercept
            // it.
            throw new Error( "Could not refresh the data model: model has to be in the connected state." );
        }

        // Collect operations
        List childOperations = new ArrayList();
        synchronized( myModelGroups ) {
            Iterator it = myModelGroups.values().iterator();
            for( ; it.hasNext(); ) {
                ModelGroupImpl group = (ModelGroupImpl) it.next();
                // Unavailable groups are skipped, and a group returning null contributes nothing.
                if( ! group.isAvailable() ) continue;

                ModelOperationImpl op = group.createRefreshOperation( null );
                if( null != op ) {
                    childOperations.add( op );
                }
            }
        }

        // Sort them by priority
        sortOperations( childOperations );

        // Run refresh operation
        RefreshOperationImpl refreshOper = new RefreshOperationImpl( this, childOperations );
        refreshOper.addProgressListener( listener );
        // 1073741823 is Integer.MAX_VALUE / 2, leaving headroom above it so priority arithmetic
        // cannot overflow.
        refreshOper.upgradePriority( 1073741823 );
        // run() returns after starting; completion may come later, so the returned operation may
        // still be in progress.
        refreshOper.run();

        // Everything OK, return
        return refreshOper;
    }


    /**
     *  Checks completeness of all groups, returns true if all model
     *  trees have all relevant information from corresponding agent side lists.
     */
    public boolean isComplete() {
        boolean complete = true;

        synchronized( myModelGroups ) {
            Iterator it = myModelGroups.values().iterator();
            for( ; it.hasNext(); ) {
                if( !((ModelGroupImpl) it.next()).isComplete() ) {
                    // this tree is incomplete
                    complete = false;
                    break;
                }
            }
        }

        return complete;
    }


    /**
     *  Checks if any of the modelgroups is unavailable.
     */
    public boolean isAvailable() {
        boolean available = true;

        synchronized( myModelGroups ) {
            Iterator it = myModelGroups.values().iterator();
            for( ; it.hasNext(); ) {
                if( !((ModelGroupImpl) it.next()).isAvailable() ) {
                    // this model groups unavailable
                    available = false;
                    break;
                }
            }
        }

        return available;
    }


    /**
     * Returns the macro recorder for this model root
     */
    public MacroRecorder getMacroRecorder() {
        return myRecorder;
    }

    
    /**
     * Passes the notification to all child model groups.
     */
    public void processNotification( Object notification ) {
        synchronized( myModelGroups ) {
            Iterator it = myModelGroups.values().iterator();
            ModelGroupImpl group = null;
            for( ; it.hasNext(); ) {
                group = (ModelGroupImpl) it.next();
                group.processNotification( notification );
            }
        }    
    }


    /**
     * This method is called by model operation completion phase to let model groups
     * update their model trees according to the operation response. The response is
     * passed to all child model groups.
     */
    public void processOperationResponse( ModelOperationImpl operation ) {
        synchronized( myModelGroups ) {
            Iterator it = myModelGroups.values().iterator();
            ModelGroupImpl group = null;
            for( ; it.hasNext(); ) {
                group = (ModelGroupImpl) it.next();
                group.processOperationResponse( operation );
            }
        }
    }


    /**
     *  Does refresh operation for given model trees in this model.
     */
    public RefreshOperation refresh( Collection groupClasses, PProgressListener listener ) throws PException {
        if( !isConnectedState() ) {
            // Unlike the other refresh, groupClasses must not be null, and unregistered classes
            // are silently skipped.
            throw new Error( "Could not refresh data model: model has to be in the connected state." );
        }

        // Collect refresh-operations
        List childOperations = new ArrayList();
        Iterator it = groupClasses.iterator();
        for( ; it.hasNext(); ) {
            Class groupClass = (Class) it.next();
            ModelGroupImpl group = (ModelGroupImpl) getModelGroup( groupClass );

            // Only available groups should be refreshed
            if( null == group ||
                !group.isAvailable() ) {
                continue;
            }

            ModelOperationImpl o = group.createRefreshOperation( null );
            // A null refresh operation from the group is added here as is, unlike the other
            // refresh which filters nulls.
            childOperations.add( o );
        }

        // Sort them by priority
        sortOperations( childOperations );

        // Run refresh operation
        RefreshOperationImpl refreshOper = new RefreshOperationImpl( this, childOperations );
        refreshOper.addProgressListener( listener );
        refreshOper.upgradePriority( 1073741823 );
        refreshOper.run();

        // Everything OK, return
        return refreshOper;
    }


    /**
     *  Creates an offline model in all model groups
     */
    public void createOfflineModel() {
        // Allowed from both disconnected and offline states; only connected is rejected.
        if( isConnectedState() ) {
            throw new Error( "Could not create offline model: model has to be disconnected first." );
        }

        // Order all modelgroups to create their offline copies
        synchronized( myModelGroups ) {
            Iterator it = myModelGroups.values().iterator();
            for( ; it.hasNext(); ) {
                ( (ModelGroupImpl) it.next() ).createOfflineModel();
            }
        }

        // State changes only after every group has built its offline copy, so listeners see a
        // complete offline model.
        setModelState( STATE_OFFLINE );
        myLogger.debug( "Offline model created :" + getClass().getName() );
    }


    /**
     *  Destroys the offline model: data is cleared. Offline model does not exist any more.
     */
    public void destroyOfflineModel() {
        if( !isOfflineState() ) {
            throw new Error( "Could not destroy offline model: model has to be in the offline state." );
        }

        // Order all modelgroups to set their availability false
        synchronized( myModelGroups ) {
            // Groups are marked unavailable before clearing so nothing treats the half-cleared
            // data as usable.
            Iterator it = myModelGroups.values().iterator();
            for( ; it.hasNext(); ) {
                ( (ModelGroupImpl) it.next() ).setAvailable( false );
            }
        }

        // Actually clear the model
        clear();

        // Set new state
        setModelState( STATE_DISCONNECTED );
    }


    /**
     * Saves local changes of all model groups.
     */
    public SaveChangesOperation saveChanges( PProgressListener listener ) throws PException {
        // Accepted in connected and offline states, and also in STATE_DESTROYED since only STATE_DISCONNECTED is rejected.
        if( myModelState == STATE_DISCONNECTED ) {
            throw new Error( "Could not save changes: model has to be in the connected or offline state." );
        }

        // Collect changes-operations
        List childOperations = new ArrayList();
        synchronized( myModelGroups ) {
            Iterator it = myModelGroups.values().iterator();
            for( ; it.hasNext(); ) {
                ModelGroupImpl group = (ModelGroupImpl) it.next();
                // Each group may contribute any number of change operations, including none.
                childOperations.addAll( group.createChangeOperations() );
            }
        }

        // Sort them by priority
        sortOperations( childOperations );

        // Run save changes operation
        SaveChangesOperationImpl saveChangesOper = new SaveChangesOperationImpl( this, childOperations );
        saveChangesOper.addProgressListener( listener );
        saveChangesOper.upgradePriority( 1073741823 );
        saveChangesOper.run();

        // Everything OK, return
        return saveChangesOper;
    }


    /**
     * Returns modelgroup for given class or null if no such group can be found
     */
    public ModelGroup getModelGroup( Class<?> groupClass ) {
        return myModelGroups.get( groupClass );
    }


    /**
     * Returns collection of all model groups as clone copy
     */
    public Collection<ModelGroupImpl> getModelGroups() {
        // A snapshot, so callers can iterate without holding the map lock.
        return new ArrayList<ModelGroupImpl>( myModelGroups.values() );
    }


    public Map<Class<?>, ModelGroupImpl> getModelGroupMap() {
        // Read-only view of the live map; it reflects later registrations.
        return Collections.unmodifiableMap( myModelGroups );
    }


    public int getModelState() {
        return myModelState;
    }

    
    public PSettings getSettings() {
        return myPSettings;
    }


    public boolean hasOngoingOperations() {
        return !myOngoingOperations.isEmpty();
    }

    
    public ModelConnectionInfo getConnectionInfo() {
        // Throws NullPointerException when no connection info has been set.
        return myConnectionInfo.getCopy();
    }


    public void clear() {
        synchronized( myModelGroups ) {
            Iterator it = myModelGroups.values().iterator();
            for( ; it.hasNext(); ) {
                ( (ModelGroupImpl) it.next() ).clear();
            }
        }
    }


    /**
     * Registers new model state listener to this model
     */
    public void addModelStateListener( ModelStateListener listener ) {
        if( null == listener ) return;

        // Only one instance of each listener can exist
        synchronized( myModelStateListeners ) {
            if( !myModelStateListeners.contains( listener ) ) {
                myModelStateListeners.add( listener );
            }
        }
    }

    
    /**
     *  Removes listener of ModelState currentState change events
     */
    public void removeModelStateListener( ModelStateListener listener ) {
        if( listener == null ) return;
        myModelStateListeners.remove( listener );
    }

    
    /**
     * Registers new model operation listener to this model
     */
    public void addOperationListener( ModelOperationListener listener ) {
        if( null == listener ) return;

        // Only one instance of each listener can exist
        synchronized( myOperationListeners ) {
            if( !myOperationListeners.contains( listener ) ) {
                myOperationListeners.add( listener );
            }
        }
    }


    /**
     *  Removes listener of model operation events
     */
    public void removeOperationListener( ModelOperationListener listener ) {
        if( listener == null ) return;
        myOperationListeners.remove( listener );
    }

    
    /**
     * After destroy the collection fields are null, so any further call on this root that touches
     * them fails with NullPointerException.
     */
    public void destroy() {
        // Clear and destroy model groups
        synchronized( myModelGroups ) {
            Iterator it = myModelGroups.values().iterator();
            for( ; it.hasNext(); ) {
                ModelGroupImpl group = (ModelGroupImpl) it.next();
                group.destroy();
            }
        }
        // Cleared after the loop, outside the lock, so groups are destroyed before the map forgets
        // them.
        myModelGroups.clear();
        myModelGroups = null;

        if( null != myCommunication ) {
            myCommunication.destroy();
            myCommunication = null;
        }

        myObjects.clear();
        myObjects = null;

        myOngoingOperations.clear();
        myOngoingOperations = null;

        myOperationListeners.clear();
        myOperationListeners = null;

        myConnectionInfo = null;
        myOperationComparator = null;
        myRecorder = null;

        // Notify the destroyed state, then clear state listeners
        setModelState( STATE_DESTROYED );
        myModelStateListeners.clear();
        myModelStateListeners = null;

        super.destroy();
    }


    ///// MODEL CHANGE LISTENER METHODS /////////////////////////////////////////

    /**
     * Method where agent notifications are received. Message handling is
     * invoked in the event dispatch thread.
     */
    public void notificationReceived( final Object notification ) {
        // notification must not be null; the log call dereferences it on the calling thread.
        myLogger.debug( "Notification received: " + notification.toString() );

        // Processing is deferred to the Swing event thread so groups update their trees on the UI
        // thread, whatever thread delivered the notification.
        SwingUtilities.invokeLater( new Runnable() {
            public void run() {
                processNotification( notification );
            }
        } );
    }


    /**
     *  This listener is called by model tree when model contents have changed
     */
    public void modelChanged( ModelChangeEvent e ) {
        fireModelChanged( e );
    }


    ///// PROTECTED METHODS /////////////////////////////////////////////////

    /**
     *  Notifies ModelStateListeners of a model state change
     */
    protected void fireModelStateChanged( final ModelStateEvent modelEvent ) {
        // Notify listeners
        Iterator it = new ArrayList<ModelStateListener>( myModelStateListeners ).iterator();
        // Iterates a copy so listeners may add or remove listeners during notification; one
        // listener failing does not stop the rest.
        for( ; it.hasNext(); ) {
            ModelStateListener listener = (ModelStateListener) it.next();
            try {
                listener.stateChanged( modelEvent );
            } catch( Exception ignore ) {
                myLogger.error( "Could not notify model state change. Listener: "
                                  + listener.toString(), ignore );
            }
        }
    }


    /**
     *  Notifies all ModelOperationListeners of started operations
     */
    protected void fireOperationStarted( final ModelOperationImpl operation ) {
        // Notify listeners
        Iterator it = new ArrayList<ModelOperationListener>( myOperationListeners ).iterator();
        // Copy of the list for the same reason; note this runs while the caller holds the
        // ongoing-operations lock.
        for( ; it.hasNext(); ) {
            ModelOperationListener listener = (ModelOperationListener) it.next();
            try {
                listener.operationStarted( operation );
            } catch( Exception ignore ) {
                myLogger.error( "Could not notify operation started. Listener: "
                                  + listener.toString() + '\n'
                                  + ignore.toString() );
            }
        }
    }


    /**
     *  Notifies all ModelOperationListeners of completed operations
     */
    protected void fireOperationCompleted( final ModelOperationImpl operation ) {
        // Notify listeners
        Iterator it = new ArrayList<ModelOperationListener>( myOperationListeners ).iterator();
        for( ; it.hasNext(); ) {
            ModelOperationListener listener = (ModelOperationListener) it.next();
            try {
                listener.operationCompleted( operation );
            } catch( Exception ignore ) {
                myLogger.error( "Could not notify operation completion. Listener: "
                                  + listener.toString() + '\n'
                                  + ignore.toString() );
            }
        }
    }


    /**
     *  Sorts given operation list with the operation comparator
     */
    protected void sortOperations( List ops ) {
        // Sort operations, if sorting algorithm has been set
        if( null != myOperationComparator ) {
            // Sorts in place; the comparator must accept every element in the list.
            Collections.sort( ops, myOperationComparator );
        }
    }
}
