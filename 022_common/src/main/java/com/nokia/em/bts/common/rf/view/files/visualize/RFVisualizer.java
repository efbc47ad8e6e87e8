package com.nokia.em.bts.common.rf.view.files.visualize;

import com.nokia.em.bts.common.rf.service.listener.RFVisualizeServiceListener;

import java.nio.file.Path;

/**
 * Visualizer
 */
public interface RFVisualizer {
    /**
     * will return file which will be visualized
     * @return
     */
    public Path getVisualizeFilePath();

    /**
     * This method will visualize the data inside the file and
     * shall return visualization details.
     *
     * This method shall not handle any exceptions, they shall be sent using the listener.
     */
    public void visualize();

    /**
     * Visualize the data inside the display file and notify the status using the listener.
     *
     * @param listener observer will get status updates from the instance of this class.
     */
    public void visualize(RFVisualizeServiceListener listener);
    
    /**
     * Cancel visualization for this visualizer. Can be done only if the visualization of this file has been started.
     * If the visualization has already finished, this returns false.
     * @return true if cancellation went OK and false in any other case
     */
    public boolean cancelVisualization();
    
    
    /**
     * Reports whether this visualizer has been cancelled.
     */
    public boolean isCanceled();

}
