package com.nokia.em.bts.trs.model.sync;

import com.nokia.em.bts.trs.model.ModelDataMapper;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelOperationFactory;
import com.nokia.em.bts.trs.model.ModelRootImpl;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Implementation of the synchronization model group
 */
public class SyncModelGroupImpl extends ModelGroupImpl implements SyncModelGroup {

    /*
     * Only one Synchronization instance per model group
     */
    private SynchronizationImpl mySynchronization;

    /**
     * @param modelRoot owning model root
     * @param modelOperationFactory factory for model operations
     * @param modelMapper data mapper of the model
     */
    public SyncModelGroupImpl(ModelRootImpl modelRoot, ModelOperationFactory modelOperationFactory, ModelDataMapper modelMapper) {
        super(modelRoot, modelOperationFactory, modelMapper);
    }

    @Override
    public void destroy() {
        // The synchronization subtree is cleared before the parent destroy runs, so the parent
        // never sees a live child.
        clear();
        super.destroy();
    }

    /**
     * Sets the Synchronization object of the BTS
     * 
     * @param synchronization The Synchronization object of the BTS
     */
    public void setSynchronization(SynchronizationImpl synchronization) {
        // Replaces the reference without destroying any previous instance; clearImpl is what
        // destroys it.
        this.mySynchronization = synchronization;
    }

    /**
     * @return Synchronization object of the BTS
     */
    @Override
    public Synchronization getSynchronization() {
        return mySynchronization;
    }

    @Override
    public void clearImpl() {
        if (mySynchronization != null) {
            // Destroys the whole synchronization hierarchy, timing sources included, before
            // dropping the reference.
            mySynchronization.deepDestroyImpl();
            mySynchronization = null;
        }
        super.clearImpl();
    }

    @Override
    public Collection<SynchronizationImpl> getChildren() {
        // Capacity 1 because the group holds at most one synchronization; an empty list is
        // returned when none is set.
        Collection<SynchronizationImpl> children = new ArrayList<SynchronizationImpl>(1);
        if (mySynchronization != null) {
            children.add(mySynchronization);
        }
        return children;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("Is Synchronization Defined: ");
        sb.append(mySynchronization != null);
        sb.append('\n');
        sb.append('\n');
        sb.append(super.toString());
        return sb.toString();
    }

}
