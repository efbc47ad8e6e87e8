package com.nokia.em.bts.common.rfview.filevisualization;

import java.nio.file.Path;
import java.util.List;

import javax.swing.JComponent;

/**
 * Generic item for visualized resource.
 */
public interface VisualizedFile {

    /**
     * returns the processable file.
     */
    Path getPath();

    /**
     * Returns the preview of the visualized File.
     */
    JComponent getPreview();

    /**
     * Returns the details related for the processable file.
     */
    JComponent getDetails();

    List<JComponent> getComponents();

    /**
     * Returns true when handling have been finished.
     */
    boolean isReady();

    /**
     * Resets the handler to original state before process.
     */
    void reset();

    /**
     * Adds a listener for export events.
     */
    void attach(ExportEventListener listener);

    /**
     * Removes a listener for export events.
     */
    void detach(ExportEventListener listener);

    /**
     * Informs the listener about the status of the file.
     */
    void notifyListener(ExportEventListener listener);

    /**
     * Returns true if the handler has been stopped.
     */
    boolean isStopped();

    /**
     * Returns true if the handler has been finished.
     */
    boolean isFinished();
}
