package com.nokia.em.bts.common.autoconnect.ac8021Xconfigurationparams;

/**
 * Events come from the controller right after it hands the request to the model, so they mark the
 * start of an operation, not its result.
 */
public interface AC8021XConfigurationParamsActionListener {

    /**
     * This event indicates that updating the 802.1X Configuration Parameter
     * values has started.
     */
    public void sendingStarted();

    /**
     * This event indicates that clear and restart has started
     */
    public void clearAndRestartStarted();
}
