/*
 * Forwards SCF delivery callbacks to one RfServiceHandler. A completed RAML delivery, a non-RAML
 * file, a failure and each acceptance query all call handler.update(); the start callback does
 * nothing.
 */
package com.nokia.em.bts.common.rf.service.listener;

import com.nokia.em.bts.common.rf.service.impl.RfServiceHandler;
import com.nokia.em.bts.common.scf.SCFListener;
import com.nokia.em.poseidon.frameworks.raml.RamlDelivery;

import java.io.File;

public class ScfDeliveryListener implements SCFListener {

	private RfServiceHandler handler;
	/**
	 * Static and public, so every instance shares one value; UnitStateListener reads it when a
	 * unit is removed or lost and may invert it on removal.
	 */
	public static boolean stateFlag ;
	public ScfDeliveryListener(RfServiceHandler handler) {
		this.handler = handler;
	}

	@Override
	public void scfDeliveryStarted() {
	}

	@Override
	public void scfDelivered(RamlDelivery arg0, String arg1) {
		handler.update();
	}

	@Override
	public void nonRAMLFileDelivered(File file, String sessionId) {
		handler.update();
	}

	@Override
	public void scfDeliveryFailed(String arg0) {
		handler.update();
	}

	@Override
    public boolean acceptsSCF(String scfType) {
        handler.update();
        // Every SCF type is accepted, and the handler is updated as a side effect of the query
        // itself.
        return true;
    }

}
