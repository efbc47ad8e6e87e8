package com.nokia.em.bts.common.srvc.model.listener;

import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressListener;

/**
 * Listener interface for service access related PStep process events.
 * 
 * @see PStepProgressListener
 */
public interface ServiceAccessModelPStepListener extends PStepProgressListener {

    /**
     * The returned ID becomes the view ID of every error state sent by
     * ServiceAccessProgressUpdater.
     */
    public String requestId();
}
