/*
 * Service interface the Poseidon runtime exposes for the performance measurement view, its model,
 * time zone updates and data interval settings.
 */
package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.common.pm.model.PMModel;
import com.nokia.em.poseidon.plugin.service.Service;

import java.awt.Component;

/**
 * PMService API for Poseidon Service component.
 */
public interface PMService extends Service {
	/**
	 * Integer markers for the two file transfer phases.
	 */
	int FILE_TRANSFER_STARTED = 1;
	int FILE_TRANSFER_FINISHED = 2;
	
	void updateTimeZone(String timeZoneOffset);
    Component getPMView();
    PMModel getPMModel();
    void viewDisplayed();
    int getPMDataInterval();
    int getIntervalInX();
    
}
