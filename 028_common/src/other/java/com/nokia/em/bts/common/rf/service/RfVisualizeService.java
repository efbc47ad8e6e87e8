/*
 * Declares a visualization contract whose open, close and delete operations each take a
 * FileDeletedEvent, plus a clear operation and RfSimulationListener registration.
 */
package com.nokia.em.bts.common.rf.service;

import com.nokia.em.bts.common.rf.service.listener.RfSimulationListener;
import com.nokia.em.bts.common.rf.view.files.visualize.FileDeletedEvent;

/**
 * RF visualize service.
 *
 */
public interface RfVisualizeService {

    void open(FileDeletedEvent vizx);

    void close(FileDeletedEvent vizx);

    void delete(FileDeletedEvent vizx);
    
    void clear();

	void addListener(RfSimulationListener listener);

	void removeListener(RfSimulationListener listener);

}
