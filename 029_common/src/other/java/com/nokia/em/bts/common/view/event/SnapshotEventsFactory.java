/*
 * Builds and wires the events stack behind an EventsController. It picks a file-backed
 * SnapshotEventsService while a snapshot is being opened, and otherwise the EventsService
 * registered in the Poseidon runtime. A store and a buffer are created for the controller. The
 * controller is then linked both ways with a forwarder that feeds an EventSink, and a listener on
 * that same sink is registered with the service. All links are in place before the controller is
 * returned.
 */
package com.nokia.em.bts.common.view.event;

import com.nokia.em.bts.common.core.CoreAssetRegistry;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.event.EventsService;

import java.io.File;
import java.util.function.Supplier;

public class SnapshotEventsFactory
{

    public EventsController createController()
    {

        // Prepare core objects
        snapshotFile = () -> new File(CoreAssetRegistry.getSnapshotManager()
                .getSnapshotOpenLocation().getPath() + STRINGS[0] + File.separator + STRINGS[1]);

        EventsService eventsService = CoreAssetRegistry.getSnapshotManager()
                .isSnapshotOpening() ? new SnapshotEventsService(snapshotFile)
                        : (EventsService) PoseidonRuntime.getInstance().getService(EventsService.class);
        EventsStore store = new EventsStore();
        EventsBuffer buffer = new EventsBuffer();
        EventsController eventsCtrl = new EventsController(eventsService, buffer, store);

        // Create views layer objects
        EventSink forwarder = new EventSink();
        EventsForwarder eventsFwd = new EventsForwarder(eventsCtrl, forwarder);
        EventsListener eventsListener = new EventsListener(forwarder);

        // Associate core and views layer
        eventsCtrl.setEventsForwarder(eventsFwd);
        eventsFwd.setEventsController(eventsCtrl);
        ((AbstractEventsService) eventsService).addListener(eventsListener);

        return eventsCtrl;
    }

    /**
     * Replaced on every createController call.
     */
    private Supplier<File> snapshotFile;

    private static final String[] STRINGS;

    static
    {
        String[] strings = new String[2];
        strings[0] = decode("");
        strings[1] = decode("");
        STRINGS = strings;
    }

    /** Reverses the XOR masking applied to the string constants. */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 105;
                    break;
                case 1:
                    mask = 40;
                    break;
                case 2:
                    mask = 77;
                    break;
                case 3:
                    mask = 19;
                    break;
                default:
                    mask = 13;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
