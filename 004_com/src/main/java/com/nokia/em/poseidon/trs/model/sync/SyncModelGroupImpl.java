package com.nokia.em.poseidon.trs.model.sync;

import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.trs.model.ModelDataMapper;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationFactory;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelRootImpl;

import java.util.ArrayList;
import java.util.Collection;

/**
 * This class provides the operations for accessing to synchronization model
 * object.
 */
public class SyncModelGroupImpl extends ModelGroupImpl implements SyncModelGroup
{

    /**
     * The single Synchronization of this group. It is null before setSynchronization and after
     * clearImpl.
     */
    private SynchronizationImpl mySynchronization;

    public SyncModelGroupImpl(ModelRootImpl rootImpl,
        ModelOperationFactory operationFactory,
        ModelDataMapper dataMapper)
    {
        super(rootImpl, operationFactory, dataMapper);
    }

    /**
     * Releases all the resources of the model group.
     */
    public void destroy()
    {
        // "deletes" all objects in this group
        clear();

        // clear() runs first so child objects are destroyed while the group is still intact.
        super.destroy();
    }

    /**
     * Sets the synchronization.
     * @param synchronization the synchronization to set
     */
    public void setSynchronization(SynchronizationImpl synchronization)
    {
        mySynchronization = synchronization;
    }

    /**
     * Gets the synchronization.
     * @return the synchronization
     */
    public Synchronization getSynchronization()
    {
        return mySynchronization;
    }

    /**
     * Clears the object model from the memory and removes everything from the
     * model repository.
     */
    public void clearImpl()
    {
        // deep destruction of the child objects
        if (mySynchronization != null)
        {
            // The deep destroy also releases the timing sources. The reference is then dropped so
            // getChildren returns an empty collection.
            mySynchronization.deepDestroyImpl();
            mySynchronization = null;
        }

        // then clear:
        super.clearImpl();
    }

    /**
     * Processes the received notification by passing it to the data mapper.
     * Mapping errors are logged.
     *
     * @param notification the received notification
     */
    public void processNotification(Object notification)
    {
        try
        {
            // Mapping failures are logged and not rethrown, so one bad notification does not stop
            // later ones.
            getDataMapper().map(notification);
        }
        catch (PException se)
        {
            myLogger.error("Mapping error of the notification: " + se.getMessage());
        }
    }

    /**
     * Processes the received operation response. The response is mapped only
     * when the root is in the offline state.
     *
     * @param operation the operation that returns the response
     */
    public void processOperationResponse(ModelOperationImpl operation)
    {
        try
        {
            // Responses are mapped only in the offline state. Otherwise they are ignored here.
            if (getModelRootImpl().isOfflineState())
            {
                getDataMapper().map(operation);
            }
        }
        catch (PException se)
        {
            myLogger.error("Mapping error of the offline operation: " + se.getMessage());
        }
    }

    /**
     * Gets the children in this model group.
     *
     * @return Collection Synchronization.
     */
    public Collection getChildren()
    {
        // Capacity is 1 because there is at most one child. The collection is empty when no
        // synchronization is set.
        Collection children = new ArrayList(1);
        if (mySynchronization != null)
        {
            children.add(mySynchronization);
        }

        return children;
    }


    /**
     * Returns a string representation of a SyncModelGroupImpl object.
     *
     * @see Object#toString
     * @return a readable string to be used in display context
     */
    public String toString()
    {
        StringBuffer result = new StringBuffer();

        result.append("Is Synchronization Defined: ");
        // Prints only whether a synchronization exists, not its contents.
        result.append((mySynchronization != null));
        result.append('\n');
        result.append('\n');
        result.append(super.toString());

        return result.toString();

    }

}
