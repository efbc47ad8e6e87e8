package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams;

/**
 * Listener for action started in ACNonOpBackhaulParamsController
 */
public interface ACNonOpBackhaulParamsActionListener {

    /**
     * Fired after the update request has been handed to the model, not once the update has
     * finished.
     */
    void sendingStarted();

    void clearAndRestartStarted();
}
