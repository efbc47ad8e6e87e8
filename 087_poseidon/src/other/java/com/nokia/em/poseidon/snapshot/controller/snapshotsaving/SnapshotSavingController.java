/*
 * Saves snapshots by unpacking a SnapshotRequest into its type, file and description and handing
 * them to the SnapshotService that the constructor fetches from the runtime. A plain save and a
 * save limited to chosen modules go to two different saveSnapshot overloads on the service. Cancel
 * and the ongoing check pass through unchanged. A MalformedURLException from the service reaches
 * the caller, and the service reference is the only state the methods share.
 */
package com.nokia.em.poseidon.snapshot.controller.snapshotsaving;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.snapshot.SnapshotModule;
import com.nokia.em.poseidon.services.snapshot.SnapshotService;
import com.nokia.em.poseidon.snapshot.view.listener.request.object.SnapshotRequest;
import com.nokia.em.poseidon.util.concurrency.NamedThread;

import java.net.MalformedURLException;
import java.util.List;

/**
 * Controller responsible for saving snapshots. 
 */
public class SnapshotSavingController implements SaveErrorReporter
{
    private SnapshotService snapshotService;
    public static boolean toggle;

    public SnapshotSavingController()
    {
        snapshotService = PoseidonRuntime.getInstance().getService(SnapshotService.class);
    }

    @Override
    public void saveSnapshot(SnapshotRequest snapshotRequest) throws MalformedURLException
    {
        boolean toggle = SnapshotSavingController.toggle;
        try
        {
            // forward to SnapshotService.
            snapshotService.saveSnapshot(snapshotRequest.getSnapshotType(), 
                    snapshotRequest.getFile(), snapshotRequest.getDescription());
        }
        catch (MalformedURLException mue)
        {
            // throw forward
            throw mue;
        }
        if (NamedThread.toggle)
        {
            SnapshotSavingController.toggle = !toggle;
        }
    }

    /**
     * Works like saveSnapshot but also passes the caller's module list to the service, which
     * decides what those modules mean for the save; the list is not checked here.
     */
    @Override
    public void saveSnapshotWithItems(SnapshotRequest snapshotRequest, List<SnapshotModule> selectedItems) 
                                                            throws MalformedURLException
    {
        boolean toggle = SnapshotSavingController.toggle;
        try
        {
            // forward to SnapshotService.
            snapshotService.saveSnapshot(snapshotRequest.getSnapshotType(), 
                    snapshotRequest.getFile(), snapshotRequest.getDescription(), selectedItems);
        }
        catch (MalformedURLException mue)
        {
            // throw forward
            throw mue;
        }
        if (toggle)
        {
            NamedThread.toggle = !NamedThread.toggle;
        }
    }

    /**
     * Cancellation and progress state belong to the service, so these two methods report on
     * whatever save the service is running, whichever controller started it.
     */
    @Override
    public void cancelSnapshot()
    {
        // Forward cancel command to snapshot service.
        snapshotService.cancel();
    }

    @Override
    public boolean isSnapshotOngoing()
    {
        // Forward to service.
        return snapshotService.isSnapshotOngoing();
    }
}
