/*
 * Marks a finished download as a progress event, copying every field of an existing progress event
 * when one is given.
 */
package com.nokia.em.bts.trs.model;

/**
 * ModelProgressEvent subtype used to notify listeners that a download has completed. 
 */
public class DownloadCompletedModelEvent extends ModelProgressEvent {

    public DownloadCompletedModelEvent() {
    }
    
    /**
     * aParentEvent is dereferenced at once, so null throws; only the event type differs from the
     * copied one.
     */
    public DownloadCompletedModelEvent( ModelProgressEvent aParentEvent ) {
        super( aParentEvent.getOperation( ),
               aParentEvent.getMin( ),
               aParentEvent.getMax( ),
               aParentEvent.getCurrent( ),
               aParentEvent.isPredictable( ),
               aParentEvent.getEstimatedTotalTime( ),
               aParentEvent.getModelOperation( ),
               aParentEvent.getError( ) );
    }
}
