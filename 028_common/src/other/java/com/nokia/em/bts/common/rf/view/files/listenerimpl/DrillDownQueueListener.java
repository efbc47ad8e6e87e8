/*
 * Shows queued file notifications one at a time in a DrillDownList. enqueue adds a
 * QueuedNotification and opens the drill-down pane of the item at the head of the queue. When the
 * user selects that item, the consumer is run with the event on the event thread and the pane is
 * closed. When that item is then deselected, the head is removed, its panel takes the event's
 * content and the next item's pane opens. notified links these two steps, so a deselect advances
 * the queue only after the head was shown.
 */
package com.nokia.em.bts.common.rf.view.files.listenerimpl;

import com.nokia.em.bts.common.rf.service.event.FileEvent;
import com.nokia.em.bts.common.rf.service.util.ServiceErrorCodes;
import com.nokia.em.bts.common.rf.view.files.visualize.FileDetailPanel;
import com.nokia.widgets.drilldown.DrillDownEvent;
import com.nokia.widgets.drilldown.DrillDownList;
import com.nokia.widgets.drilldown.DrillDownListener;

import java.util.Optional;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

public class DrillDownQueueListener implements DrillDownListener
{
    /**
     * A concurrent queue lets other threads enqueue; only the head is ever shown.
     */
    private Queue<QueuedNotification> pendingQueue = new ConcurrentLinkedQueue<>();
    private DrillDownList drillDown;
    /**
     * This static field is shared with DebouncedDocumentListener and DirectoryWatchRegistrar,
     * which read and write it.
     */
    public static boolean flag;
    private boolean notified;

    public DrillDownQueueListener(final DrillDownList drillDown)
    {
        this.drillDown = drillDown;
        this.notified = false;
    }

    public void enqueueCompleted(final FileDetailPanel item,
            final Consumer<FileEvent> consumer)
    {
        // enqueue already calls showNext, so the second call only re-checks the same head.
        this.enqueue(
                item,
                new FileEvent(ServiceErrorCodes.COMPLETED, item.getPath(), item.getContent()),
                consumer);
        this.showNext();
    }

    public void enqueue(final FileDetailPanel item, final FileEvent event, final Consumer<FileEvent> consumer)
    {
        this.pendingQueue.add(new QueuedNotification(item, event, consumer));
        this.showNext();
    }

    private void showNext()
    {
        this.peekCurrent().ifPresent(item ->
        {
            // The pane is opened only when it is not already visible; the check uses the head
            // item's index in the list.
            if (!this.drillDown.isDrillDownPaneVisibleAt(this.drillDown.getItems().indexOf(item)))
            {
                this.drillDown.setDrillDownPaneVisibleAt(item, true);
            }
        });
    }

    private Optional<FileDetailPanel> peekCurrent()
    {
        return Optional.ofNullable(this.pendingQueue.peek()).map(QueuedNotification::item);
    }

    @Override
    public void onItemSelected(final DrillDownEvent e)
    {
        // Selecting any item other than the queue head is ignored; the show step is deferred with
        // invokeLater and peeks the queue again when it runs.
        if (((Object) e.getItem()).equals(this.currentItem()))
        {
            SwingUtilities.invokeLater(() -> Optional.ofNullable(this.pendingQueue.peek()).ifPresent(this::show));
        }
    }

    private FileDetailPanel currentItem()
    {
        return this.peekCurrent().orElse(null);
    }

    private void show(final QueuedNotification current)
    {
        current.consumer().accept(current.event());
        this.notified = true;
        this.drillDown.setDrillDownPaneVisibleAt(current.item(), false);
    }

    @Override
    public void onItemDeselected(final DrillDownEvent e)
    {
        // notified is set by show, which stops a deselect from advancing before the consumer ran;
        // poll then removes exactly the head that was shown.
        if (((Object) e.getItem()).equals(this.currentItem()) && this.notified)
        {
            this.notified = false;
            final QueuedNotification current = this.pendingQueue.poll();
            final FileEvent event = current.event();
            current.item().setContent(event.content());
            this.showNext();
        }
    }
}
