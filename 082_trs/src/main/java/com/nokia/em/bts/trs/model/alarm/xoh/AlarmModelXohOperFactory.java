package com.nokia.em.bts.trs.model.alarm.xoh;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.model.ModelDataMapper;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ModelOperationFactory;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.ModelOperationResponseHandler;
import com.nokia.em.bts.trs.model.alarm.AlarmModelGroupImpl;

import java.util.Collection;
import java.util.List;

/**
 * Represents the factory that creates the model operation objects belonging to Alarm Model XOH model group.
 * 
 */
public class AlarmModelXohOperFactory implements ModelOperationFactory, ModelOperationResponseHandler {

    /**
     * The alarm model group in which an operation factory is created.
     */
    private AlarmModelGroupImpl myModelGroup;

    /**
     * Sets the model group in which an operation factory is created.
     * 
     * @param modelGroup
     *            The model group. Only an alarm model group is taken into use.
     */
    @Override
    public void setModelGroup(final ModelGroupImpl modelGroup) {
        // Any other group type is ignored, so myModelGroup keeps its previous value, which is null
        // if no alarm group was ever set.
        if (modelGroup instanceof AlarmModelGroupImpl) {
            myModelGroup = (AlarmModelGroupImpl) modelGroup;
        }
    }

    /**
     * {@inheritDoc} Nothing is done here.
     */
    @Override
    public void saveChangesBeginNotify(final List<ModelOperationImpl> opers) {
        // currently no need to do anything
    }

    /**
     * {@inheritDoc} Nothing is done here.
     */
    @Override
    public void saveChangesEndNotify(final List<ModelOperationImpl> opers) {
        // currently no need to do anything
    }

    /**
     * Gets the operation instance which is used for refreshing the entire model group.
     * 
     * @param requestParams
     *            the request parameters
     * 
     * @return always null
     */
    @Override
    public ModelOperationImpl getRefreshOperation(final Object requestParams) {
        // not needed for xoh model
        return null;
    }

    /**
     * {@inheritDoc} No create operations are provided; always returns null.
     */
    @Override
    public Collection<ModelOperationImpl> getCreateOperations(final ModelObjectImpl mo) {
        // Callers get null rather than an empty collection, so they must check for null before
        // iterating.
        return null;
    }

    /**
     * {@inheritDoc} No delete operations are provided; always returns null.
     * 
     */
    @Override
    public Collection<ModelOperationImpl> getDeleteOperations(final ModelObjectImpl mo) {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<ModelOperationImpl> getModifyOperations(final ModelObjectImpl previous,
                                                          final ModelObjectImpl current) {
        // Modifications produce no operations either; null is returned here too, not an empty
        // collection.
        return null;
    }

    /**
     * Gets the operation instance which is used to get a collection of updated MO or attributes from a BTS.
     * 
     * @return always null
     */
    @Override
    public ModelOperationImpl getOngoingRefreshOperation() {
        // The same holds for the ongoing refresh, so a caller polling for updates gets no
        // operation from this factory.
        return null;
    }

    /**
     * Processes the operations response by mapping it with the model group's data mapper.
     * 
     * @param oper
     *            The operation response.
     */
    @Override
    public void processOperationResponse(final ModelOperationImpl oper)
    throws PException {
        
        // This assumes setModelGroup was called with an AlarmModelGroupImpl first; otherwise
        // myModelGroup is null and this line throws a NullPointerException.
        ModelDataMapper dataMapper = myModelGroup.getDataMapper();
        
        // With no data mapper the response is dropped without any error.
        if (null != dataMapper) {
            dataMapper.map(oper);
        }
    }

}
