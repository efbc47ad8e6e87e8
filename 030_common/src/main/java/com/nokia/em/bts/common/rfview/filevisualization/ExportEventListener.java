package com.nokia.em.bts.common.rfview.filevisualization;

/**
 * The listener to the edit file events.
 * <p>
 * These events can be e.g. file saved event.
 */
public interface ExportEventListener {

    void onSaving(FileEvent event);

    void onProcess(FileEvent event);

    void onFileNotFound(FileEvent event);

    void onStopped(FileEvent event);
}
