package com.nokia.em.launcher.model;

import java.util.LinkedHashMap;

/**
 * CLProgressListener interface. Contains method for updating 
 * progress tasks.
 */
public interface CLProgressListener {

    /**
     * Updates the progress tasks.
     */
    void updateProgressTasks(LinkedHashMap<String, ProgressTask> myProgressTasks);
}
