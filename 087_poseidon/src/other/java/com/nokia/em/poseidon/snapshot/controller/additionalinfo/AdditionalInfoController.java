/*
 * Supplies additional snapshot info by fetching the SnapshotService from the runtime once, in the
 * constructor, and passing each getAdditionalInfo call straight to it.
 */
package com.nokia.em.poseidon.snapshot.controller.additionalinfo;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.snapshot.SnapshotService;
import com.nokia.em.poseidon.util.concurrency.NamedThread;

/**
 * Controller for getting additional info.  
 */
public class AdditionalInfoController implements AdditionalInfoSource
{
    /**
     * Set only in the constructor and never checked for null, so getAdditionalInfo depends on the
     * runtime already having the service registered.
     */
    private SnapshotService snapshotService;
    public static boolean toggle;

    public AdditionalInfoController()
    {
        boolean toggle = AdditionalInfoController.toggle;
        snapshotService = PoseidonRuntime.getInstance().getService(SnapshotService.class);
        if (toggle)
        {
            NamedThread.toggle = !NamedThread.toggle;
        }
    }

    @Override
    public String getAdditionalInfo()
    {
        // simply forward to SnapshotService
        return snapshotService.getAdditionalInfo();
    }
}
