/*
 * Builds the events window: it chooses an events service, wires it with a saver, a printer, a
 * controller, a dialog and a view mediator, and returns the controller. While a snapshot is being
 * opened, the service reads the snapshot's Events.txt; otherwise the runtime's registered service
 * is used.
 */
package com.nokia.em.bts.common.view.event;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.event.EventsService;

import java.io.File;
import java.util.function.Supplier;

public class EventsAssembler
{
	private Supplier<File> file;

	public EventsAssembler()
	{
	}

	public EventsController getController()
	{
		// The path is computed only when the supplier is called, not when getController runs.
		file = ()->
		{
			return new File(ManagerBundle.getSnapshotManager().getSnapshotOpenLocation().getPath()
					+ "Events" + File.separator + "Events.txt");
		};

		EventsService service = null;
		if(ManagerBundle.getSnapshotManager().isSnapshotOpening())
		{
			service = new SnapshotEventsService(file);
		}
		else
		{
			service = PoseidonRuntime.getRuntime().getService(EventsService.class);
		}

		DefaultEventsSaver saver = new DefaultEventsSaver();
		DefaultEventsPrinter printer = new DefaultEventsPrinter();
		EventsController controller = new EventsController(service, printer, saver);
		EventsView eventView = new EventsView();
		EventsDialog eventDialog = new EventsDialog(controller, eventView);
		EventsViewMediator viewMediator = new EventsViewMediator(eventView);

		// The dialog is both the controller's view and the source of the controller's print and
		// save calls.
		controller.setView(eventDialog);
		eventDialog.addListener(controller);
		((AbstractEventsService)service).addListener(viewMediator);
		return controller;
	}
}
