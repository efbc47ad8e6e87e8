/*
 * Disables the action while an RFM update dialog is launching, by polling the instance manager on
 * a background thread. Construction starts polling straight away. The one exception is while a
 * snapshot is opening: the action is then enabled once and never polled.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.rfmpropertiesupdate.RFMPropertiesInstanceManager;
import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

public class DisableOnAlreadyOpenRule extends ActionRule
{
    /**
     * The scheduled executor used to check periodically if the RFM update dialog is already launching
     */
    private ScheduledExecutorService myRecordScheduler = Executors.newSingleThreadScheduledExecutor();

    @SuppressWarnings("squid:S2095")
    public DisableOnAlreadyOpenRule()
    {
        startCheckRFMInstanceSchedule();
    }

    private void startCheckRFMInstanceSchedule()
    {
        // When a snapshot is opening, the action is enabled and no poll is scheduled.
        if (CoreAsset.isSnapshotOpening())
        {
            this.setEnabled(true);
        }
        else
        {
            // The first check runs at once (delay 0), then every 2 seconds at a fixed rate.
            myRecordScheduler.scheduleAtFixedRate(new Runnable()
                {
                    public void run()
                    {
                        // Catching here keeps the task alive. An exception escaping run would
                        // suppress every later execution of a scheduleAtFixedRate task.
                        try
                        {
                            setEnabled(!RFMPropertiesInstanceManager.getInstance().isRFMDialogLaunching());
                        }
                        catch (Exception e)
                        {
                            Logger.getLogger(DisableOnAlreadyOpenRule.class)
                                .error("Encountered exception when try to check if there is RFM update dialog opened " ,e);
                        }
                    }
                }, 0L, 2L, TimeUnit.SECONDS);
        }
    }
}
