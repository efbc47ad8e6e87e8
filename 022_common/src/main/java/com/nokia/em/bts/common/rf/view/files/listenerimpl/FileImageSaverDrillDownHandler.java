package com.nokia.em.bts.common.rf.view.files.listenerimpl;

import com.nokia.em.bts.common.rf.service.event.RFVisualizationServiceEvent;
import com.nokia.em.bts.common.rf.service.util.RFVisualizeEventEnum;
import com.nokia.em.bts.common.rf.view.files.visualize.RFVisualizationElement;
import com.nokia.widgets.drilldown.Drilldown;
import com.nokia.widgets.drilldown.DrilldownEvent;
import com.nokia.widgets.drilldown.DrilldownListener;

import java.util.Optional;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

/**
 * Listens for opening and closing of the SaverDrillDown panel to trigger the
 * saving of the image.
 *
 */
public class FileImageSaverDrillDownHandler implements DrilldownListener {

    /**
     * Elements wait here in order; only the head is ever open for saving, and it leaves the queue
     * only after its pane closes.
     */
    private Queue<RFFileImageSaverElement> mySaverElements = new ConcurrentLinkedQueue<>();
    private Drilldown myDrilldown;
    /**
     * True only between the save of the head element and the close of its pane, so a close event
     * of the head before its save is ignored.
     */
    private boolean myIsTopOfQueueOpen;
    /**
     * Head element that was last opened or saved, so repeated calls for the same head do nothing.
     */
    private RFFileImageSaverElement myTriggeredSaverElement;

    public FileImageSaverDrillDownHandler(final Drilldown drilldown) {
        this.myDrilldown = drilldown;
        this.myIsTopOfQueueOpen = false;
    }

    /**
     * Adds element whose image must be saved. <br>
     * Note: triggers if this is first element in the list!
     *
     * @param element
     *            element
     * @param imageConsumer
     *            function to launch saving of element
     */
    public void addElement(final RFVisualizationElement element, final Consumer<RFVisualizationServiceEvent> imageConsumer) {
        // This overload always reports a COMPLETED event built from the element's own file path
        // and component.
        final RFVisualizationServiceEvent completedEvent = new RFVisualizationServiceEvent(RFVisualizeEventEnum.COMPLETED,
                                                                                           element.getFilePath(),
                                                                                           element.getVisualizeComponent());
        addElement(element, completedEvent, imageConsumer);
        // The other overload already triggers, so this second call is redundant but harmless: the
        // head element is handled only once.
        triggerImageSaverDrilldownHandler();
    }

    /**
     * Adds element whose image must be saved. <br>
     * Note: triggers if this is first element in the list!
     *
     * @param element
     *            element
     * @param event
     *            setup event
     * @param imageConsumer
     *            function to launch saving of element
     */
    public void addElement(final RFVisualizationElement element, final RFVisualizationServiceEvent event, final Consumer<RFVisualizationServiceEvent> imageConsumer) {
        mySaverElements.add(new RFFileImageSaverElement(element, event, imageConsumer));

        triggerImageSaverDrilldownHandler();
    }

    /**
     * Opens the drill-down pane of the first queued element if it is not visible yet, otherwise
     * saves its image directly; each head element is handled only once.
     */
    private void triggerImageSaverDrilldownHandler() {
        final RFFileImageSaverElement head = mySaverElements.peek();
        if (head == null || head == myTriggeredSaverElement) {
            return;
        }
        myTriggeredSaverElement = head;
        final RFVisualizationElement element = head.getElement();
        // Opening only when not visible avoids a second open event and a second save for the
        // same head element.
        if (!myDrilldown.isDrillDownPaneVisibleAt(myDrilldown.getElements().indexOf(element))) {
            myDrilldown.setDrillDownPaneVisibleAt(element, true);
        } else {
            invokeFirstImageSavingLater();
        }
    }

    /**
     * @return optional of the first element
     */
    private Optional<RFVisualizationElement> getOptionalFirstDrilldownElement() {
        return Optional.ofNullable(mySaverElements.peek()).map(RFFileImageSaverElement::getElement);
    }

    @Override
    public void drilldownOpened(final DrilldownEvent event) {
        // Open events for any element other than the queue head are ignored, so only queued
        // elements are saved, one at a time.
        if (event.getDrilldownElement().equals(getFirstDrilldownElement())) {
            invokeFirstImageSavingLater();
        }
    }

    /**
     * Saves the image of the first queued element, if any, on the event thread.
     */
    private void invokeFirstImageSavingLater() {
        // Deferred to the event thread so the pane is laid out before the image is captured;
        // the head is looked up again because it may have changed.
        SwingUtilities.invokeLater(() -> Optional.ofNullable(mySaverElements.peek()).ifPresent(
                this::invokeImageSaving));
    }

    /**
     * Gets the first element in the list
     *
     * @return the first element in the list -> null if missing!
     */
    private RFVisualizationElement getFirstDrilldownElement() {
        return getOptionalFirstDrilldownElement().orElse(null);
    }

    /**
     * Method which facilitates the saving of the element
     *
     * @param currentSaverElement
     *            element to find the saver element for
     */
    private void invokeImageSaving(final RFFileImageSaverElement currentSaverElement) {
        currentSaverElement.getImageSavingConsumer().accept(currentSaverElement.getEvent());

        // Set before hiding the pane, since hiding fires the close event that needs this flag to
        // advance the queue.
        myIsTopOfQueueOpen = true;
        myDrilldown.setDrillDownPaneVisibleAt(currentSaverElement.getElement(), false);
    }

    @Override
    public void drilldownClosed(final DrilldownEvent event) {
        // A null head never equals the event element, so closes on an empty queue do nothing.
        if (event.getDrilldownElement().equals(getFirstDrilldownElement()) && myIsTopOfQueueOpen) {
            myIsTopOfQueueOpen = false;

            // remove saver element from queue and update visualization state
            final RFFileImageSaverElement currentElement = mySaverElements.poll();
            // Marks the element visualized with the component of its stored event, then the next
            // element's pane is opened.
            currentElement.getElement().updateVisualizedSuccess(currentElement.getEvent().getVisualizeComponent());

            // continue with the next queued element, if any
            triggerImageSaverDrilldownHandler();
        }
    }
}
