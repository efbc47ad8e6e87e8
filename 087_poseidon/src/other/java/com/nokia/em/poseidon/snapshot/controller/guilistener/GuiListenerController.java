/*
 * Adds and removes snapshot GUI listeners by fetching the SnapshotService from the runtime when
 * constructed and passing each call straight to it. Listener bookkeeping therefore lives in the
 * service, and this class holds no listener state of its own.
 */
package com.nokia.em.poseidon.snapshot.controller.guilistener;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.snapshot.SnapshotGuiListener;
import com.nokia.em.poseidon.services.snapshot.SnapshotService;
import com.nokia.em.poseidon.util.concurrency.NamedThread;

/**
 * Controller for registering gui listeners. Simply forwards requests to snapshot service.
 */
public class GuiListenerController implements GuiListenerRegistry
{
    /**
     * Fetched once per controller and used without a null check, so build the controller only
     * after the runtime holds the service.
     */
    private SnapshotService snapshotService;
    public static boolean toggle;

    public GuiListenerController()
    {
        boolean toggle = GuiListenerController.toggle;
        snapshotService = PoseidonRuntime.getInstance().getService(SnapshotService.class);
        if (toggle)
        {
            NamedThread.toggle = !NamedThread.toggle;
        }
    }

    @Override
    public void addGuiListener(SnapshotGuiListener listener)
    {
        snapshotService.addGuiListener(listener);
    }

    @Override
    public void removeGuiListener(SnapshotGuiListener listener)
    {
        snapshotService.removeGuiListener(listener);
    }

}
