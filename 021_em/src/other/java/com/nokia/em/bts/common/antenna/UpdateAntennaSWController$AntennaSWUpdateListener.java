package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.coreasset.ascu.AntennaConfigAdapter;

/**
 * Listener for notification from Antenna during software transfer.
 * If disconnection happens during software transfer ,we get notified
 */
final class UpdateAntennaSWController$AntennaSWUpdateListener
        extends AntennaConfigAdapter {

	final UpdateAntennaSWController controller;
	
    /**
     * The Function called when connection to ACSU disconnects
     * */
    public void ascuDisconnected() {
        UpdateAntennaSWController.getView(controller).ascuDisconnected();
    }

    /**
     * The Function called when connection to ACSU connects.
     * */
    @Override
    public void ascuConnected() {
        UpdateAntennaSWController.getView(controller).ascuConnected();
    }
    
	private UpdateAntennaSWController$AntennaSWUpdateListener(UpdateAntennaSWController controller) {
		super();
		this.controller = controller;
	}

	UpdateAntennaSWController$AntennaSWUpdateListener(UpdateAntennaSWController controller,
			UpdateAntennaSWController$1 marker) {
		this(controller);
	}

}
