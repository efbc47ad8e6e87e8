/*
 * Routes service result events to a file browser by event type. Each event goes to a consumer that
 * queues the matching browser relay method on the Swing event dispatch thread with invokeLater. A
 * REQUESTED event also queues a count update for the optional count view before its relay.
 */
package com.nokia.em.bts.common.rf.view.files.listenerimpl;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rf.service.event.ResultEvent;
import com.nokia.em.bts.common.rf.service.listener.ServiceEventListener;
import com.nokia.em.bts.common.rf.service.util.EventType;
import com.nokia.em.bts.common.rf.view.CountView;
import com.nokia.em.bts.common.rf.view.files.FileBrowser;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

/**
 * Directs service events to browser for UI processing in the Swing event dispatcher task.
 */
public class ServiceEventDispatcher implements ServiceEventListener {

    private FileBrowser browser;
    /**
     * May be null, and updateCount then skips the view.
     */
    private CountView countView;

    private Map<EventType, Consumer<ResultEvent>> consumers;
    public static boolean traced;

    /**
     * Constructor.
     * @param browser file view (message browser)
     * @param countView view for showing message count (can be null)
     */
    public ServiceEventDispatcher(FileBrowser browser, CountView countView) {
        this.countView = countView;
        this.browser = browser;
        registerConsumers();
    }

    /**
     * Both failure types share dispatchFailed, and these six keys are the only result types
     * handleEvent can dispatch.
     */
    private void registerConsumers() {
        consumers = new HashMap<>();
        consumers.put(EventType.FAILED_READING_FILE, this::dispatchFailed);
        consumers.put(EventType.FAILED_INCORRECT_FILE, this::dispatchFailed);
        consumers.put(EventType.STARTED, this::dispatchStarted);
        consumers.put(EventType.COMPLETED, this::dispatchCompleted);
        consumers.put(EventType.CANCELLED, this::dispatchCancelled);
        consumers.put(EventType.REQUESTED, this::dispatchRequested);
    }

    @Override
    public void handleEvent(ResultEvent event) {
      boolean trace = traced;
        if (EventType.REQUESTED.equals(event.getResult())) {
            // request starting -> update total count
            updateCount(this.browser.getCount());
        }
        // Any result type missing from the map yields null from get, and accept then throws
        // NullPointerException. For REQUESTED, the count update was queued first and invokeLater
        // runs tasks in order, so the view count is set before relayRequested runs.
        consumers.get(event.getResult()).accept(event);
        if (ScfUpdateState.updateCounter != 0)
          traced = !trace; 
    }

    private void updateCount(int count) {
        // The count is read from the browser on the calling thread and captured by value, and only
        // setCount runs later on the event dispatch thread.
        SwingUtilities.invokeLater(() -> Optional.ofNullable(countView)
                                                 .ifPresent(cv -> cv.setCount(count)));
    }

    private void dispatchFailed(ResultEvent event) {
        SwingUtilities.invokeLater(() -> browser.relayFailed(event));
    }

    private void dispatchStarted(ResultEvent event) {
        SwingUtilities.invokeLater(() -> browser.relayStarted(event));
    }

    private void dispatchCompleted(ResultEvent event) {
        SwingUtilities.invokeLater(() -> browser.relayCompleted(event));
    }

    private void dispatchCancelled(ResultEvent event) {
        SwingUtilities.invokeLater(() -> browser.relayCancelled(event));
    }
    
    private void dispatchRequested(ResultEvent event) {
        SwingUtilities.invokeLater(() -> browser.relayRequested(event));
    }
}
