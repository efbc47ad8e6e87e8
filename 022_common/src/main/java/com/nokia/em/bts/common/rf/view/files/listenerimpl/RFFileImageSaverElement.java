package com.nokia.em.bts.common.rf.view.files.listenerimpl;

import com.nokia.em.bts.common.rf.service.event.RFVisualizationServiceEvent;
import com.nokia.em.bts.common.rf.view.files.visualize.RFVisualizationElement;

import java.util.function.Consumer;

/**
 * Element used for saving the images.
 *
 */
public class RFFileImageSaverElement {

    /**
     * Holds everything needed to save one element's image: the element, the event passed to the
     * saver, and the saving function.
     */
    private RFVisualizationElement myElement;
    private RFVisualizationServiceEvent myEvent;
    private Consumer<RFVisualizationServiceEvent> myImageSavingConsumer;

    /**
     * Constructs the image saver element.
     *
     * @param element
     *            element to invoke method for
     * @param event
     *            setup event
     * @param imageSavingConsumer
     *            function to invoke
     */
    public RFFileImageSaverElement(final RFVisualizationElement element, final RFVisualizationServiceEvent event, final Consumer<RFVisualizationServiceEvent> imageSavingConsumer) {
        this.myElement = element;
        this.myEvent = event;
        this.myImageSavingConsumer = imageSavingConsumer;
    }

    /**
     * Retrieves the visualization element
     *
     * @return visualization element
     */
    public RFVisualizationElement getElement() {
        return myElement;
    }

    /**
     * Retrieves the event
     *
     * @return event
     */
    public RFVisualizationServiceEvent getEvent() {
        return myEvent;
    }

    /**
     * Function that performs the saving; it receives the stored event.
     */
    public Consumer<RFVisualizationServiceEvent> getImageSavingConsumer() {
        return myImageSavingConsumer;
    }
}
