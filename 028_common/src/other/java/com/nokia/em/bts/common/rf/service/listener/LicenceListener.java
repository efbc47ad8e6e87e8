/*
 * Treats every licence event the same way: each of the five callbacks ignores its licence argument
 * and asks the RfServiceHandler to recompute services.
 */
package com.nokia.em.bts.common.rf.service.listener;

import com.nokia.em.bts.common.rf.service.impl.RfServiceHandler;
import com.nokia.em.poseidon.services.licence.Licence;
import com.nokia.em.poseidon.services.licence.LicenceChangeListener;

import java.util.List;

/**
 * Listens to licence changes and triggers a service update.
 *
 */
public class LicenceListener implements LicenceChangeListener
{
	/**
	 * Package-private, assigned in the constructor and used by every callback.
	 */
	RfServiceHandler handler;

	/**
	 * Constructor.
	 *
	 * @param handler to handle the event
	 */
	public LicenceListener(final RfServiceHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public void onLicencesChanged(final List<Licence> licenseList)
	{
		// The list is not inspected, so a bulk change triggers one update, just like a
		// single-licence event.
		handler.updateServices();
	}

	@Override
	public void onLicenceAdded(final Licence rfLicense)
	{
		handler.updateServices();
	}

	@Override
	public void onLicenceRemoved(final Licence rfLicense)
	{
		handler.updateServices();
	}

	@Override
	public void onLicenceExpired(final Licence rfLicense)
	{
		handler.updateServices();
	}

	@Override
	public void onLicenceUpdated(final Licence rfLicense)
	{
		handler.updateServices();
	}
}
