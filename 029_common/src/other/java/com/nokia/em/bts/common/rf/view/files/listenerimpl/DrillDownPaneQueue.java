package com.nokia.em.bts.common.rf.view.files.listenerimpl;

import java.util.Optional;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

import com.nokia.em.bts.common.rf.service.event.ServiceEvent;
import com.nokia.em.bts.common.rf.service.util.EventType;
import com.nokia.em.bts.common.rf.view.files.visualize.FileItem;
import com.nokia.widgets.drilldown.DrillDownPaneEvent;
import com.nokia.widgets.drilldown.DrillDownPaneListener;
import com.nokia.widgets.drilldown.DrillDownTree;

/**
 * Queue for displaying drill down panes one item at a time.
 * Each queued consumer runs while the pane of its item is shown,
 * then the pane is hidden again and the next item is shown.
 */
public class DrillDownPaneQueue implements DrillDownPaneListener {
	
	public static int debugCounter;

	private Queue<PendingPane> pendingQueue = new ConcurrentLinkedQueue<PendingPane>();
	private DrillDownTree drillDownPane;
	private boolean awaitingVisibility;

	public DrillDownPaneQueue(DrillDownTree drillDownPane) {
		this.drillDownPane = drillDownPane;
		this.awaitingVisibility = false;
	}

	/** Enqueue an item with a COMPLETED event. */
	public void enqueue(FileItem item, Consumer<ServiceEvent> printable) {
		enqueue(item, new ServiceEvent(EventType.COMPLETED, item.getPath(), item.getResult()), printable);
		showNextPane();
	}

	/** Enqueue an item with arbitrary event. */
	public void enqueue(FileItem item, ServiceEvent event, Consumer<ServiceEvent> printable) {
		pendingQueue.add(new PendingPane(item, event, printable));
		showNextPane();
	}

	/** Show pane for next item, unless the relevant pane is being shown already. */
	private void showNextPane() {
		peekCurrent().ifPresent(item -> {
			if (!drillDownPane.isDrillDownPaneVisibleAt(drillDownPane.getItems().indexOf(item))) {
				drillDownPane.setDrillDownPaneVisibleAt(item, true);
			}
		});
	}

	private Optional<FileItem> peekCurrent() {
		return Optional.ofNullable(pendingQueue.peek()).map(PendingPane::getItem);
	}

	/** Called when a drill-down pane is shown. */
	@Override
	public void onPaneShown(DrillDownPaneEvent pane) {
		if (pane.getItem().equals(currentItem()))
			SwingUtilities.invokeLater(() -> Optional.ofNullable(pendingQueue.peek()).ifPresent(this::dispatch));
	}
	
	private FileItem currentItem() {
		return (FileItem) peekCurrent().orElse(null);
	}
	
	private void dispatch(PendingPane entry) {
		// only dispatch if relevant file item pane has opened
		entry.getConsumer().accept(entry.getEvent());
		// marks that the following hide notification belongs to this queue
		awaitingVisibility = true;
		drillDownPane.setDrillDownPaneVisibleAt(entry.getItem(), false);
	}

	/** Called when a drill-down pane is hidden. */
	@Override
	public void onPaneHidden(DrillDownPaneEvent pane) {
		if (pane.getItem().equals(currentItem()) && awaitingVisibility) {
			awaitingVisibility = false;
			PendingPane entry = pendingQueue.poll();
			entry.getItem().setResult(entry.getEvent().getResult());
			showNextPane();
		}
	}
	
}
