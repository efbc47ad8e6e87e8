/*
 * Gives empty bodies for the callbacks of the test manager and test notification listener
 * interfaces, so a subclass overrides only the events it handles. Every method here returns at
 * once, and the class keeps no state of its own.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.coreasset.scenario.btstests.TestManagerListener;
import com.nokia.em.bts.coreasset.scenario.btstests.TestNotificationListener;

import java.io.File;

/** Abstract adapter class to make easier implementation of test manager notifications interface.
   Empty implementation so that child classes does not need to implement unnecessary methods.*/
public abstract class AbstractTestAdapter implements TestManagerListener, TestNotificationListener
{
    public void setPowerMode(final int ac)
    {
    }

    public void setInProgress(final int ac, final int link)
    {
    }

    /**
     * Only this method carries the override annotation, so the compiler checks its signature
     * against one of the two implemented interfaces.
     */
    @Override
    public void setTestStatus(final int status)
    {
    }

    public void setSyncStatus(final File file)
    {
    }

    public void setSyncMap(final String syncMap)
    {
    }

    public void setConcurrentDlTestsSlots(boolean slots)
    {
    }

    public void setEnableLinkPowerCheck(final int onOff)
    {
    }

    public void setCellPreference(final String cell, final int cellIndx, final int linkId)
    {
    }

    /**
     * start and stop both do nothing here, so a subclass that needs work between them must
     * override both.
     */
    public void start()
    {
    }

    public void setLinkPowerCheckInterval(final int min)
    {
    }

    public void onFactoryModeExit(File snapshot)
    {
    }

    public void stop()
    {
    }

    public void setSlotReady(final int slot)
    {
    }

    public void setSlotDone(final int slot)
    {
    }
}
