/*
 * Passes the text of AppComm messages with type id 11 to StaticInfo.addEvent; start subscribes the
 * handler to the AppCommProxy service obtained from the Poseidon runtime, and stop unsubscribes
 * it.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.appcomm.PMessage;

import org.apache.log4j.Logger;

/**
 * Adds the text of incoming AppComm messages of type 11 to the event log.
 * 
 */
public final class AppCommMessageHandler implements AppCommProxyListener, Service
{

    /**
     * Assigned only in start, so stop must not run before start.
     */
    private Logger myLogger;

    @Override
    public Object processMessage(PMessage aMessage)
    {
        // Messages of any other type are ignored.
        if (aMessage.getMessageTypeId() == 11)
        {
            final String message = aMessage.getMessage().toString();

            StaticInfo.addEvent(message);
        }

        // Null is returned whether or not the message was handled.
        return null;
    }

    public void start()
    {
        myLogger = Logger.getLogger(getClass());
        myLogger.info("AppCommMessageHandler has been initialized.");
        AppCommProxy appcomm = PoseidonRuntime.getRuntime().getService(AppCommProxy.class);
        appcomm.addAppCommListener(this);
    }

    public void stop()
    {
        myLogger.info("AppCommMessageHandler has been stoped.");
        AppCommProxy proxy = PoseidonRuntime.getRuntime().getService(AppCommProxy.class);
        proxy.removeAppCommListener(this);
    }
}
