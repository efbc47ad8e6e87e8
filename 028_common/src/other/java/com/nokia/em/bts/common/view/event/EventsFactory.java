/*
 * Builds the events pipeline and returns its controller. Events come from a file-backed service
 * while a snapshot is being opened, and from the runtime's shared service otherwise. A forwarder
 * registered on that service pushes events into a buffer that the dispatcher shares with the
 * controller.
 */
package com.nokia.em.bts.common.view.event;

import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.event.EventsService;

import java.io.File;
import java.util.function.Supplier;

public class EventsFactory {

	private Supplier<File> eventsFileSupplier;

	private static final String[] TEXTS = { decode(""), decode("") };

	public EventsController createController(){
		// Builds the path on each get, so it uses the snapshot open location current at read time.
		eventsFileSupplier = () -> new File(CoreContext.getSnapshotManager().getSnapshotOpenLocation().getPath()+TEXTS[0]+File.separator+TEXTS[1]);
		EventsService service = CoreContext.getSnapshotManager().isSnapshotOpening() ? new SnapshotEventsService(eventsFileSupplier) : (EventsService) PoseidonRuntime.getInstance().getService(EventsService.class);
		EventsPolicy policy = new EventsPolicy();
		EventsStore store = new EventsStore();
		EventsController controller = new EventsController(service, store, policy);
		EventsBuffer buffer = new EventsBuffer();
		EventsDispatcher dispatcher = new EventsDispatcher(controller, buffer);
		EventsForwarder forwarder = new EventsForwarder(buffer);
		// Controller and dispatcher reference each other, so both links are set after
		// construction.
		controller.setDispatcher(dispatcher);
		dispatcher.setController(controller);
		((AbstractEventsService) service).addListener(forwarder);
		return controller;
	}

	// Strings are stored XOR-encoded with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 30;
				break;
			case 1:
				key = 44;
				break;
			case 2:
				key = 89;
				break;
			case 3:
				key = 63;
				break;
			default:
				key = 104;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
}
