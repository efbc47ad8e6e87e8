/*
 * Pairs a FileDetailPanel with the FileEvent to deliver and the Consumer that receives it; the
 * fields are set once in the constructor and only read through accessors. DrillDownQueueListener
 * queues these objects, hands the event to the consumer on selection, then writes the event's
 * content into the item.
 */
package com.nokia.em.bts.common.rf.view.files.listenerimpl;

import com.nokia.em.bts.common.rf.service.event.FileEvent;
import com.nokia.em.bts.common.rf.view.files.visualize.FileDetailPanel;

import java.util.function.Consumer;

public class QueuedNotification
{
    private FileDetailPanel item;
    private FileEvent event;
    private Consumer<FileEvent> consumer;

    public QueuedNotification(final FileDetailPanel item, final FileEvent event, final Consumer<FileEvent> consumer)
    {
        this.item = item;
        this.event = event;
        this.consumer = consumer;
    }

    public FileDetailPanel item()
    {
        return this.item;
    }

    public FileEvent event()
    {
        return this.event;
    }

    public Consumer<FileEvent> consumer()
    {
        return this.consumer;
    }
}
