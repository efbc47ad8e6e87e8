/*
 * Routes visualization service events to the files tab view on the Swing event thread. A map built
 * in the constructor links each event kind to a handler. Both failure kinds share one handler that
 * fires the failed callback, and the rest map to started, completed, cancelled or a request to
 * visualize the element. A requested event also schedules a switch of the main view to the files
 * tab before the request itself is queued, so the tab is shown first.
 */
package com.nokia.em.bts.common.rf.view.files.listenerimpl;

import com.nokia.em.bts.common.rf.service.event.RFVisualizationServiceEvent;
import com.nokia.em.bts.common.rf.service.listener.RFVisualizeServiceListener;
import com.nokia.em.bts.common.rf.service.util.RFVisualizeEventEnum;
import com.nokia.em.bts.common.rf.view.RFMainView;
import com.nokia.em.bts.common.rf.view.files.RFFilesTabView;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

/**
 * Default listener for visualization life-cycle.
 *
 */
public class RFVisualizeServiceListenerImpl implements RFVisualizeServiceListener {

    private RFFilesTabView myFilesTabView;
    private RFMainView myMainView;

    /**
     * Filled once by initializeEnumMap, so notify handles only the six event kinds mapped there.
     */
    private Map<RFVisualizeEventEnum, Consumer<RFVisualizationServiceEvent>> myEventConsumerMap;

    public RFVisualizeServiceListenerImpl(final RFFilesTabView filesTabView, final RFMainView mainView) {
        this.myMainView = mainView;
        this.myFilesTabView = filesTabView;

        initializeEnumMap();
    }

    private void initializeEnumMap() {
        myEventConsumerMap = new HashMap<>();
        myEventConsumerMap.put(RFVisualizeEventEnum.FAILED_READING_FILE, this::updateFailed);
        myEventConsumerMap.put(RFVisualizeEventEnum.FAILED_INCORRECT_FILE, this::updateFailed);
        myEventConsumerMap.put(RFVisualizeEventEnum.STARTED, this::updateStarted);
        myEventConsumerMap.put(RFVisualizeEventEnum.COMPLETED, this::updateCompleted);
        myEventConsumerMap.put(RFVisualizeEventEnum.CANCELLED, this::updateCancelled);
        myEventConsumerMap.put(RFVisualizeEventEnum.REQUESTED, this::requestVisualizeElement);
    }

    @Override
    public void notify(final RFVisualizationServiceEvent event) {
        if (RFVisualizeEventEnum.REQUESTED.equals(event.getEventEnum())) {
            // This is queued before the handler's own invokeLater, so the redirect runs first on
            // the event thread.
            redirectTab(myFilesTabView.getTabIndex());
        }

        myEventConsumerMap.get(event.getEventEnum()).accept(event);
    }

    /**
     * Redirect visualization tab
     *
     * @param tabIndex
     *            index of tab
     */
    private void redirectTab(final int tabIndex) {
        // When the main view is null, the redirect is skipped.
        SwingUtilities.invokeLater(() -> Optional.ofNullable(myMainView).ifPresent(mainView -> mainView.redirectToTabView(tabIndex)));
    }

    private void updateFailed(final RFVisualizationServiceEvent event) {
        // Each handler hands off through invokeLater, so notify can be called from any thread and
        // returns before the view is updated.
        SwingUtilities.invokeLater(() -> myFilesTabView.fireFileVisualizationFailed(event));
    }

    private void updateStarted(final RFVisualizationServiceEvent event) {
        SwingUtilities.invokeLater(() -> myFilesTabView.fireFileVisualizationStarted(event));
    }

    private void updateCompleted(final RFVisualizationServiceEvent event) {
        SwingUtilities.invokeLater(() -> myFilesTabView.fireFileVisualizationCompleted(event));
    }

    private void updateCancelled(final RFVisualizationServiceEvent event) {
        SwingUtilities.invokeLater(() -> myFilesTabView.fireFileVisualizationCancelled(event));
    }

    private void requestVisualizeElement(final RFVisualizationServiceEvent event) {
        SwingUtilities.invokeLater(() -> myFilesTabView.requestVisualizeElement(event));
    }
}
