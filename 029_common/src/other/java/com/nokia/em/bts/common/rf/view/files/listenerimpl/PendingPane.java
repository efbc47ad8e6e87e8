package com.nokia.em.bts.common.rf.view.files.listenerimpl;

import java.util.function.Consumer;

import com.nokia.em.bts.common.rf.service.event.ServiceEvent;
import com.nokia.em.bts.common.rf.view.files.visualize.FileItem;

/** An item waiting in the drill down pane queue with its event and consumer. */
class PendingPane {

	private final FileItem item;
	private final ServiceEvent event;
	private final Consumer<ServiceEvent> consumer;

	PendingPane(FileItem item, ServiceEvent event, Consumer<ServiceEvent> consumer) {
		this.item = item;
		this.event = event;
		this.consumer = consumer;
	}

	FileItem getItem() {
		return item;
	}

	ServiceEvent getEvent() {
		return event;
	}

	Consumer<ServiceEvent> getConsumer() {
		return consumer;
	}

}
