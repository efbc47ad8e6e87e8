/*
 * Reacts to SCF delivery outcomes by asking the RfServiceHandler to update services. Delivery
 * start is ignored, while success, a non-RAML file, failure and the acceptance query each trigger
 * an update.
 */
package com.nokia.em.bts.common.rf.service.listener;

import com.nokia.em.bts.common.rf.service.impl.RfServiceHandler;
import com.nokia.em.bts.common.scf.ScfDeliveryListener;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;

import java.io.File;

/**
 * Listens to SCF delivery events and triggers a service update.
 */
public class ScfListener implements ScfDeliveryListener
{
	private RfServiceHandler handler;
	/**
	 * Static and shared with HwUnitListenerAdapter, which reads and increments it; this class does
	 * not touch it.
	 */
	public static int removalCount;
	/**
	 * Constructor.
	 *
	 * @param handler parameter to be used
	 */
	public ScfListener(final RfServiceHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public void scfDeliveryStarted()
	{
	}

	@Override
	public boolean acceptsSCF(final String productCode)
	{
		// Accepts any product code, and updates services as a side effect of the query.
		handler.updateServices();
		return true;
	}

	@Override
	public void scfDelivered(final RamlDocument ramlDocument, final String sdmType)
	{
		handler.updateServices();
	}

	@Override
	public void nonRAMLFileDelivered(final File deliveredFile, final String sdmType)
	{
		handler.updateServices();
	}

	@Override
	public void scfDeliveryFailed(final String message)
	{
		handler.updateServices();
	}
}
