package com.nokia.em.bts.coreasset.configuration;

import java.util.EventListener;

/**
 * Listener that can be used to listen CoreAssets model build events.
 */
public interface ModelListener extends EventListener
{
    /**
     * Notification method invoked when CoreAsset model build finished successfully.
     */
    void buildSucceeded();

    /**
     * Notification method invoked when CoreAsset model build failed.
     */
    void buildFailed();
}
