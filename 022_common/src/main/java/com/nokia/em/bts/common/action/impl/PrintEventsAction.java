/*
 * Prints the event list with the default events printer. Events come from a snapshot file when a
 * snapshot is being opened, and from the runtime's events service otherwise.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.view.event.DefaultEventsPrinter;
import com.nokia.em.bts.common.view.event.SnapshotEventsService;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.event.EventsService;

import java.io.File;
import java.util.function.Supplier;

public class PrintEventsAction extends BTSAction
{
    public PrintEventsAction()
    {
        super(PrintEventsAction.class);
    }

    @Override
    protected BTSExecutable createExecutable()
    {
        return new PrintEvents();
    }

    private static class PrintEvents implements BTSExecutable
    {
        private Supplier<File> file;

        @Override
        public void execute()
        {
            // The supplier is rebuilt at each execute but only evaluated if the snapshot service
            // asks for the file. The path is the snapshot open location's path followed by Events,
            // File.separator and Events.txt.
            file =
                    () -> new File(ManagerBundle.getSnapshotManager().getSnapshotOpenLocation()
                            .getPath()
                            + "Events" + File.separator + "Events.txt");

            EventsService service;

            if (ManagerBundle.getSnapshotManager().isSnapshotOpening())
            {
                service = new SnapshotEventsService(file);
            }
            else
            {
                service =
                        PoseidonRuntime.getRuntime().getService(EventsService.class);
            }

            service.print(new DefaultEventsPrinter());
        }
    }
}
