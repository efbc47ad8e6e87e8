/*
 * Keeps a performance-management model group: a list of measurements, each also registered by
 * object id in the model root, plus repository rows read as string maps. refreshMeasurements runs
 * a set operation and a refresh operation as one group operation, and resetCounters runs a reset
 * operation. processOperationResponse takes each finished operation and applies successful
 * repository reads and refresh responses to the model, then fires a change event. A refresh merge
 * drops every current-type value and every measurement left empty, then adds or updates the
 * incoming ones. It then stores the latest non-current start time, which the next refresh sends as
 * its start time.
 */
package com.nokia.em.elm.model.pm.xc.r22;

import com.nokia.em.elm.model.ElmModelGroupImpl;
import com.nokia.em.elm.model.ElmModelRootImpl;
import com.nokia.em.elm.model.pm.AbstractPerformanceValue;
import com.nokia.em.elm.model.pm.ElmPmModelGroup;
import com.nokia.em.elm.model.pm.Measurement;
import com.nokia.em.elm.model.pm.MeasurementImpl;
import com.nokia.em.elm.model.pm.PerformanceValue;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.trs.model.ModelChangeEvent;
import com.nokia.em.poseidon.trs.model.ModelDataMapper;
import com.nokia.em.poseidon.trs.model.ModelGroup;
import com.nokia.em.poseidon.trs.model.ModelGroupOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationFactory;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class ElmPmModelGroupImpl_XC extends ElmModelGroupImpl implements ModelGroup, ElmPmModelGroup
{   
	/**
	 * Replaced as a whole by each successful repository read; the getter hands out this same list,
	 * not a copy.
	 */
	private List<HashMap<String, String>> repositoryData;
    /**
     * Every entry is also registered in the model root under its object id, and entries leave both
     * places together; getChildren and getAllMeasurements return this live list.
     */
    private List<Measurement> measurements = new ArrayList<Measurement>();
    /**
     * Null until a refresh yields a non-current value, and again after clearImpl; while null, the
     * refresh request carries no start time.
     */
    private Calendar lastSuccessfulRefreshTime = null;
    
    public ElmPmModelGroupImpl_XC(final String id, ElmModelRootImpl modelRoot, ModelOperationFactory operationFactory, ModelDataMapper modelDataMapper )
    {
        super(id, modelRoot, operationFactory, modelDataMapper);        
        measurements = new ArrayList<Measurement>();
        repositoryData = new ArrayList<HashMap<String, String>>();
    }

    @Override
    public void processOperationResponse(final ModelOperationImpl operation)
    {
        // A failed operation is only logged at debug level: the model stays as it was and no
        // change event is fired.
        if(!operation.isSuccessful())
        {
            Logger.getLogger(getClass()).debug("PM OPERATION FAILED: " + operation.getError());
            return;
        }
        
        if (operation instanceof NE3SReadRepositoryOperation)
        {
            setRepositoryData((List<HashMap<String, String>>)((NE3SReadRepositoryOperation)operation).getResponse());
            // Only the repository read marks the group complete; refresh responses change the data
            // without calling setComplete.
            setComplete(true);
            fireModelChanged(new ModelChangeEvent(this));
        }
        else if (operation instanceof NE3SPmRefreshOperation)
        {
            // Successful operations of any other type, such as the set or reset operations, fall
            // through without touching the model.
            handleRefreshResponse((List<Measurement>)((NE3SPmRefreshOperation)operation).getResponse());
            fireModelChanged(new ModelChangeEvent(this));
        }
    }
    
    
    // Updates the measurement data from an incoming refresh response.
    private void handleRefreshResponse(final List<Measurement> measurementList)
    {
        // Go thru the existing measurements. 
        for(Iterator<Measurement> measurementIterator = measurements.iterator(); measurementIterator.hasNext();)
        {
            Measurement measurement = measurementIterator.next();
            
            // First remove current values (they are updated always)
            for(PerformanceValue measure : measurement.getMeasures(PerformanceValue.Type.CURRENT))
            {
            	// Each current value is dropped from both its measurement and the model root, so
            	// the response can bring a fresh one. For example, a measurement with one current
            	// and two historical values keeps the two, while one with only a current value
            	// ends up empty and is removed below.
            	measurement.removePerformanceValue(measure);
            	getModelRootImpl().removeObject(((AbstractPerformanceValue)measure).getObjectId());
            }
            
            // Remove measurement if no measures active
            if(measurement.getMeasures().isEmpty())
	        {
	        	getModelRootImpl().removeObject(((MeasurementImpl)measurement).getObjectId());
	            // Removing through the iterator lets entries be dropped from the list while it is
	            // being walked.
	            measurementIterator.remove();
	        }
        }
        
        // Update or add new
        for (Measurement measurement : measurementList)
        {
        	// The model root lookup by object id decides between adding and merging, so an
        	// incoming object must carry the same id as the object it should update.
        	Measurement existing = (Measurement)getModelRootImpl().getObject(((ModelObjectImpl)measurement).getObjectId());
        	
        	// Measurement was not in model
        	if(existing == null)
        	{
        		// Add the object and clear its copy flag
        		deepAddToModelRootAndClearCopyFlag(measurement);
                // The list entry is added only after the measurement and all its measures are
                // registered in the model root.
                measurements.add(measurement);
        	}
        	// Measurement was in model
        	else
        	{
        		// Update / add measures
        		for(PerformanceValue measure : measurement.getMeasures())
        		{
        			// Each incoming measure of a known measurement is matched by object id in the
        			// same way.
        			PerformanceValue existingMeasure = (PerformanceValue)getModelRootImpl().getObject(((ModelObjectImpl)measure).getObjectId());
        			
        			// Measure is not in model
        			if(existingMeasure == null)
        			{
        				((ModelObjectImpl)measure).clearCopyFlag();
        				getModelRootImpl().addObject(((ModelObjectImpl)measure));
        				// A new measure is registered in the root and attached to the existing
        				// measurement; the incoming measurement object itself is not kept.
        				existing.addPerformanceValue(measure);
        			}
        			// It is
        			else
        			{
        				// The registered object is updated in place, so it stays the instance held
        				// by the model root and its measurement.
        				existingMeasure.setValuesFrom((ModelObjectImpl)measure);
        			}
        		}
        	}
        }
        
        // Check latest refresh time & store it
        lastSuccessfulRefreshTime = getLatestMeasurementTimestamp(measurements);
    }
    
    /**
     * Registers the measurement and then each of its measures in the model root, clearing the copy
     * flag on each object before it is added.
     */
    private void deepAddToModelRootAndClearCopyFlag(Measurement measurement)
    {
    	// Measurement itself
    	((ModelObjectImpl)measurement).clearCopyFlag();
    	getModelRootImpl().addObject(((ModelObjectImpl)measurement));
    	
    	// Measure items
    	for(PerformanceValue measure : measurement.getMeasures())
		{
    		((ModelObjectImpl)measure).clearCopyFlag();
    		getModelRootImpl().addObject(((ModelObjectImpl)measure));
		}
    }

    /**
     * Returns the latest start time among all non-current measures of all measurements. For
     * example, historical values starting at 10:00 and 10:15 give 10:15; an empty list, or one
     * holding only current values, gives null.
     */
    private static Calendar getLatestMeasurementTimestamp(final List<Measurement> measurements)
    {
    	Calendar latestTime = null;
    	
    	// Go thru all measures and find latest measure that is not current
    	for(Iterator<Measurement> iter = measurements.iterator(); iter.hasNext();)
    	{
    		Measurement measurement = iter.next();
    		for(PerformanceValue measure : measurement.getMeasures())
    		{
    			// after() is strict, so of equal start times the first one found is kept.
    			if(measure.getValueType() != PerformanceValue.Type.CURRENT)
    				if(latestTime == null || measure.getStartTime().after(latestTime))
    					latestTime = measure.getStartTime();
    		}
    	}
    	
        // A clone is returned, so the stored time is a separate object from the measure's own
        // Calendar.
        return (latestTime != null ? (Calendar)latestTime.clone() : null);
    }

    private void setRepositoryData(final List<HashMap<String, String>> repositoryData)
    {
        this.repositoryData = repositoryData;
    }
    
    
    public List<HashMap<String, String>> getRepositoryData()
    {
    	return repositoryData;
    }
    
    @Override
    public void refreshMeasurements(PProgressListener progressListener, Measurement.Operation operation)
    {
        // The set operation is put in the list ahead of the refresh operation.
        NE3SPmSetOperation pmSetOperation = new NE3SPmSetOperation(this);
        
        // Request measurements starting from the latest non-current measurement time
        NE3SPmRefreshOperation pmOperation = new NE3SPmRefreshOperation(this, lastSuccessfulRefreshTime, null);
        
        List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>();
        operations.add(pmSetOperation);
        operations.add(pmOperation);
        
        ModelGroupOperationImpl refreshOperation = new ModelGroupOperationImpl(this,null,operations)
        {};
        refreshOperation.getProgress().setPredictable(false);
        // The listener is added before run so it can receive progress from the start.
        refreshOperation.addProgressListener(progressListener);
        refreshOperation.run();
    }
    
    @Override
    public void resetCounters(final PProgressListener progressListener)
    {
        NE3SPmResetCountersOperation resetOperation = new NE3SPmResetCountersOperation(this); 
        resetOperation.addProgressListener(progressListener);
        // Unlike a refresh, a reset runs as a single operation; a successful reset does not change
        // the model in processOperationResponse.
        resetOperation.run();
    }
    
    @Override
    public void clearImpl()
    {   
        super.clearImpl();
        // After the superclass clear, each measurement is cleared and unregistered from the model
        // root before the list is emptied.
        for(Iterator<Measurement> iter = measurements.iterator(); iter.hasNext();)
        {
            Measurement measurement = iter.next();
            measurement.clear();
            getModelRootImpl().removeObject(((MeasurementImpl)measurement).getObjectId());
        }
        
        measurements.clear();
        // Resetting the time makes the next refresh request go out without a start time.
        lastSuccessfulRefreshTime = null;
    }
    
    @Override
    public Collection<Measurement> getChildren()
    {
    	return measurements;
    }
    
    @Override
    public List<Measurement> getAllMeasurements()
    {
        return measurements;
    }
}
