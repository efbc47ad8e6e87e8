/*
 * Turns the log settings service's asynchronous callbacks into two futures that a snapshot save
 * can wait on: one for the fault trigger parameter map and one for the log data level parameter
 * map. Fetch successes complete the matching future with the model's raw map, and fetch failures
 * and timeouts complete it with a shared empty map. All other callbacks do nothing.
 * BTSLogSettingsSnapshotSaver creates a new instance for each save, so every save starts with
 * futures that are not yet completed.
 */
package com.nokia.em.bts.common.faultlog.snapshot;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.faultlog.service.BTSLogSettingsServiceListener;
import com.nokia.em.bts.common.faultlog.service.FaultTriggerModel;
import com.nokia.em.bts.common.faultlog.service.LogDataLevelModel;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LoggingCategory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class BTSLogSettingsSnapshotSaverServiceListener implements BTSLogSettingsServiceListener
{
    /**
     * Completed by the fault trigger fetch callbacks; under CompletableFuture rules only the first
     * complete call takes effect and later ones are ignored.
     */
    private CompletableFuture<Map<Long, Long>> myFaultTriggerCFData;
    
    /**
     * Completed only by the log data level fetch callbacks, with the same first-completion-wins
     * rule.
     */
    private CompletableFuture<Map<Long, Long>>  myLogDataCFData;
    
    /**
     * Failures complete with this empty map instead of completing exceptionally, so a waiter
     * always gets a map; the saver's update methods treat an empty map as RadParams not saved.
     */
    private static final Map<Long, Long> EMPTY_RADPARAMS_MAP = new HashMap<Long, Long>();

    /**
     * Package-private, so the saver in this package creates instances and receives futures that
     * start uncompleted.
     */
    BTSLogSettingsSnapshotSaverServiceListener()
    {
        myFaultTriggerCFData = new CompletableFuture<Map<Long,Long>>();
        myLogDataCFData = new CompletableFuture<Map<Long,Long>>();
    }
    
    public CompletableFuture<Map<Long, Long>> getFutureFaultTriggerData()
    {
        return myFaultTriggerCFData;
    }

    public CompletableFuture<Map<Long, Long>> getFutureLogDataLevelData()
    {
        return myLogDataCFData;
    }
    
    @Override
    public void onSendLogDataLevelStart()
    {
        
    }

    @Override
    public void onSendLogDataLevelSuccess()
    {
        
    }

    @Override
    public void onSendLogDataLevelFailure()
    {
        
    }

    @Override
    public void onSendLogDataLevelTimeoutFailure()
    {
        
    }

    @Override
    public void onFetchLogDataLevelStart()
    {
        
    }

    @Override
    public void onFetchLogDataLevelSuccess(LogDataLevelModel logDataModel)
    {
        
        // The map is passed on unchanged; if it is null or empty,
        // updateSnapshotDataforDataLogLevel marks the RadParams as not saved.
        myLogDataCFData.complete(logDataModel.getRadParams()); 
    }

    /**
     * Unlike failure and timeout, this leaves the log data future uncompleted.
     */
    @Override
    public void onFetchLogDataNoSnapshotData()
    {
       
    }

    @Override
    public void onFetchLogDataLevelFailure()
    {
       
        // Example: a failed fetch yields an empty map, so bRadParamsSaved ends up false in the
        // saver.
        myLogDataCFData.complete(EMPTY_RADPARAMS_MAP);
    }

    @Override
    public void onFetchLogDataLevelTimeoutFailure()
    {
        
        myLogDataCFData.complete(EMPTY_RADPARAMS_MAP);
    }

    @Override
    public void onSendFaultTriggerStart()
    {
        
    }

    @Override
    public void onSendFaultTriggerSuccess()
    {
       
    }

    @Override
    public void onSendFaultTriggerFailure()
    {
       
    }

    @Override
    public void onSendFaultTriggerTimeoutFailure()
    {
       
    }

    @Override
    public void onFetchFaultTriggerStart(FaultTriggerModel faultTriggerModel)
    {

    }

    @Override
    public void onFetchFaultTriggerSuccess(FaultTriggerModel triggerModel)
    {
        myFaultTriggerCFData.complete(triggerModel.getRawMapTrigger());
    }

    /**
     * Leaves the fault trigger future uncompleted.
     */
    @Override
    public void onFetchFaultTriggerNoSnapshotData()
    {
        
    }

    @Override
    public void onFetchFaultTriggerFailure()
    {
        myFaultTriggerCFData.complete(EMPTY_RADPARAMS_MAP);
    }

    @Override
    public void onFetchFaultTriggerSuccessWithInvalidData(FaultTriggerModel faultTriggerModel)
    {
        // Invalid data still completes with the raw map, so only emptiness, not validity, decides
        // whether the saver counts it as saved.
        myFaultTriggerCFData.complete(faultTriggerModel.getRawMapTrigger());        
    }
    
    @Override
    public void onFetchFaultTriggerTimeoutFailure()
    {
        myFaultTriggerCFData.complete(EMPTY_RADPARAMS_MAP);
    }

    @Override
    public void onSendLogCategoriesStart()
    {

    }

    @Override
    public void onSendLogCategoriesSuccess(List<LoggingCategory> categories)
    {
        
    }

    @Override
    public void onSendLogCategoriesFailure()
    {
        
    }

    @Override
    public void onSendLogCategoriesTimeoutFailure()
    {
        
    }

    @Override
    public void onFetchLogCategoriesStart()
    {
        
    }

    @Override
    public void onFetchLogCategoriesSuccess()
    {
        
    }

    @Override
    public void onFetchLogCategoriesFailure()
    {
        
    }

    @Override
    public void onFetchLogCategoriesTimeoutFailure()
    {
        
    }

    @Override
    public void onRestoreDefaultStart()
    {
       
    }

    @Override
    public void onSnapshotDataMissing()
    {
       
    }

    @Override
    public void onPropertyChange(FaultTriggerModel faultTriggerModel)
    {
        
    }

    @Override
    public void onRestoreDefaultSuccess()
    {
        
    }

    @Override
    public void onRestoreDefaultFailure()
    {
       
    }

    @Override
    public void onRestoreDefaultTimeOutFailure()
    {
        
    }

    @Override
    public void onConnectionInterrupt(ConnectionProgressNotifier progressNotifier)
    {
       
    }

    @Override
    public void onFetchLogCategoriesNoSnapshotData()
    {
        
    }

}
