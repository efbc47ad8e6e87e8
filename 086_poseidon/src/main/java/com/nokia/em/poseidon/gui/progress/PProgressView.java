package com.nokia.em.poseidon.gui.progress;

import com.nokia.em.poseidon.frameworks.hmvc.View;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;

/**
 * Interface for the progress view. A view of the progress is the view
 * that visualizes the current state of the operation.
 */
public interface PProgressView extends View
{
    /**
     * Called each time when the operation progress is updated.
     * 
     * @param event reference to the PProgressEvent implementation containing
     * the progress status data that can be used for visualizing the progress.
     */
    void updateProgress(PProgressEvent event);

    /**
     * Called once when monitored operation has completed.
     * 
     * @param event reference to the PProgressEvent implementation containing
     * the progress status data that can be used for visualizing the progress.
     */
    void setCompleted(PProgressEvent event);

    /**
     * Visualizes the elapsed time. 
     * 
     * @param hours number of hours
     * @param minutes number of minutes
     * @param seconds number of seconds
     */
    void setTimeElapsed(int hours, int minutes, int seconds);

    /**
     * Called to notify view about progress cancellability state of the
     * operation. If cancellable is set to true, view is required to provide a
     * means for the used to cancel the operation.
     * 
     * @param cancellable state of progress cancellability.
     */
    void setCancellable(boolean cancellable);

    /**
     * Provides user task information for the progress view. This can be
     * displayed in the progress view to better visualize actual operation.
     * 
     * @param task reference to the user task description string.
     */
    void setUserTask(String task);

    /**
     * Sets the controller for the view.
     * 
     * @param controller reference to the view controller.
     */
    public void setController(PProgressController controller);

    /**
     * Sets whether progress visualization is enabled or disabled. Exact
     * interpretation of "enable" and "disable" concepts depends on the
     * implementation of the progress view.
     * 
     * @param enable true to enable progress visualization, false to disable it.
     */
    void setProgressEnable(boolean enable);

    /**
     * Sets whether close button should be enabled or disabled. The exact
     * interpretation of the "enable" and "disable" concepts depends on the
     * actual implementation.
     * 
     * @param enable true to activate close buttons, false to deactivate them.
     */
    void setCloseEnable(boolean enable);

    /**
     * Sets whether cancel button should be enabled or disabled. The exact
     * interpretation of the "enable" and "disable" concepts depends on the
     * actual implementation.
     * 
     * @param enable true to activate cancel button, false to deactivate them.
     */
    void setCancelEnable(boolean enable);

    /**
     * Sets whether visible elapsed time information should be shown or not.
     * 
     * @param enable if true, the elapsed time is displayed.
     */
    void setElapsedTimerEnable(boolean enable);

    /**
     * Sets the remaining time information format. Formatting string is supposed
     * to follow the syntax defined by java.text.SimpleDateFormat class. Default
     * format is dependant on the actual implementation. example: "h:mm:ss"
     * where h represents hours, m represents minutes and s represents seconds.
     * 
     * @param format reference to the formattings tring, according to
     * SimpleDateFormat class syntax.
     */
    void setElapsedTimeFormat(String format);

    /**
     * Returns the current elapsed time format string.
     * 
     * @return elapsed time format string according to SimpleDateFormat syntax.
     */
    String getElapsedTimeFormat();

    /**
     * Sets the progress bar initial value. The exact value and it's lower and
     * upper limits are dependent on the actual view implementation.
     * 
     * @param value initial value of the progress bar.
     */
    public void setInitialProgressStep(int value);

    /**
     * Returns the current initial progress value set.
     * 
     * @return current initial value of the progress bar.
     */
    public int getInitialProgressStep();
}
