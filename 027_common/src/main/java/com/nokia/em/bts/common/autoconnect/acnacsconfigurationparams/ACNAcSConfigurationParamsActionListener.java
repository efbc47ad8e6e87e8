package com.nokia.em.bts.common.autoconnect.acnacsconfigurationparams;

/**
 * Events come from the controller right after it hands the request to the model, so they mark the
 * start of an operation, not its result.
 */
public interface ACNAcSConfigurationParamsActionListener {

    /**
     * This event indicates that updating the NAcS Configuration Parameter
     * values has started.
     */
    public void sendingStarted();

    /**
     * This event indicates that clear and restart has started
     */
    public void clearAndRestartStarted();
}
