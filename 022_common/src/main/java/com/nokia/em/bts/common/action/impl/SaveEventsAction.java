/*
 * Action that saves events to a file location supplied by DefaultEventsSaver. While a snapshot is
 * being opened, the events come from a snapshot-backed service that reads the snapshot's
 * Events.txt. Otherwise the runtime's registered EventsService supplies them.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.view.event.DefaultEventsSaver;
import com.nokia.em.bts.common.view.event.SnapshotEventsService;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.event.EventsService;

import java.io.File;
import java.util.function.Supplier;

public class SaveEventsAction extends BTSAction{

	public SaveEventsAction() {
		super(SaveEventsAction.class);
	}

	@Override
	protected BTSExecutable createExecutable() {
		return new EventSaver();
	}

	private static class EventSaver implements BTSExecutable {
		private Supplier<File> file;
		@Override
		public void execute() {
			// The Supplier rebuilds the path each time get() is called. The location path is
			// joined to "Events" without a separator, so it must already end with one, e.g.
			// "/snap/" gives "/snap/Events/Events.txt".
			file = () -> new File( ManagerBundle.getSnapshotManager().getSnapshotOpenLocation().getPath()+ "Events" +File.separator+ "Events.txt");
			
			EventsService service= ManagerBundle.getSnapshotManager().isSnapshotOpening() ? new SnapshotEventsService(file)
					: PoseidonRuntime.getRuntime().getService(EventsService.class);
			DefaultEventsSaver saver = new DefaultEventsSaver();
			File destination = saver.getFileLocation();
			service.save(destination, saver);
			
		}	
	}

}
