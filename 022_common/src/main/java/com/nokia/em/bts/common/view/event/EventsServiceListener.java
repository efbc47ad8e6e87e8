package com.nokia.em.bts.common.view.event;

import java.util.Vector;

/**
 * Listener for notifications of the events service.
 */
public interface EventsServiceListener {

    /**
     * Called as soon as the subscription to BTS events has started
     * @param initialData     Initial event data
     * @param nextSequenceNum Sequence number of the next expected incoming event
     */
    void onSubscribe(Vector initialData , int nextSequenceNum);


    /**
     * Event has been received and added to buffer
     * @param event  Received event
     * @param index  Index of the event in the buffer
     */
    void onEventAdded( EventData event , int index);


    /**
     * Indicates that event has been received and added to buffer
     *
     * @param event  Received event
     * @param index  Index of the event in the buffer
     * @param totalNumberOfEvents Total number of events
     */
    void onEventAdded( EventData event , int index,int totalNumberOfEvents);

}
