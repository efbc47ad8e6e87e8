/*
 * Turns every licence event, whether a list change or one licence added, removed, updated or
 * expired, into an onDataChanged call on the notifier, ignoring the event contents.
 */
package com.nokia.em.bts.common.rf.service.listener;

import com.nokia.em.bts.common.rf.service.impl.RfServiceNotifier;
import com.nokia.em.poseidon.services.licence.Licence;
import com.nokia.em.poseidon.services.licence.LicenceEventListener;

import java.util.List;

public class LicenceListener implements LicenceEventListener {

	/**
	 * Package-private notifier set once by the constructor.
	 */
	RfServiceNotifier rfService;

	public LicenceListener(RfServiceNotifier rfService) {
		this.rfService = rfService;
	}

	public void onLicencesChanged(List<Licence> licenceList) {
		rfService.onDataChanged();
	}

	public void onLicenceAdded(Licence licence) {
		rfService.onDataChanged();
	}

	public void onLicenceRemoved(Licence licence) {
		rfService.onDataChanged();
	}

	public void onLicenceUpdated(Licence licence) {
		rfService.onDataChanged();
	}

	public void onLicenceExpired(Licence licence) {
		rfService.onDataChanged();
	}

}
