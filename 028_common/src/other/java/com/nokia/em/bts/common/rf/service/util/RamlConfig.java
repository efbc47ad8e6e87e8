/*
 * Reads boolean settings from the received SCF RAML document through a lazily created singleton,
 * whose constructor fetches the SCFReceiver component into a static field. Both lookups first
 * require isReady, and they return false whenever the document, object or parameter is missing.
 */
package com.nokia.em.bts.common.rf.service.util;

import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RamlObject;
import com.nokia.em.sitemgr.frameworks.raml.ScfEntry;

import java.util.List;
import java.util.Optional;

public final class RamlConfig
{
	private static final String primaryKey = "".intern();
	private static final String secondaryKey = "".intern();
	private static RamlConfig instance;
	private static SCFReceiver scfReceiver;
	/**
	 * Indices 0 and 1 name the child objects that isFlagSet tries in order, and index 2 names the
	 * root parameter read by isFeatureEnabled.
	 */
	private static final String[] ramlKeys = { "", "", "" };

	private RamlConfig()
	{
		scfReceiver = (SCFReceiver) PoseidonRuntime.getInstance().getComponent(SCFReceiver.class);
	}

	public static RamlConfig getInstance()
	{
		if (!Optional.ofNullable(instance).isPresent())
		{
			instance = new RamlConfig();
		}

		return instance;
	}

	/**
	 * Checks whether the given flag is set in the received SCF.
	 * @param flagName name of the flag parameter
	 * @return true if the flag is present and set to true
	 */
	public boolean isFlagSet(final String flagName)
	{
		final ScfEntry ramlDoc = scfReceiver.getCopyRAMLEntry();

		if (isReady(ramlDoc))
		{
			List<RamlObject> rfSupportInfosP10 = ramlDoc.getRoot().getChildren(ramlKeys[0]);
			if (rfSupportInfosP10.isEmpty())
			{
				// Falls back to the second child name only when the first yields no children.
				rfSupportInfosP10 = ramlDoc.getRoot().getChildren(ramlKeys[1]);
			}

			if (!rfSupportInfosP10.isEmpty() && rfSupportInfosP10.get(0).getParameter(flagName) != null)
			{
				// Only the first child is read; parseBoolean gives true only for "true" in any
				// letter case, so any other value means false.
				return Boolean.parseBoolean(rfSupportInfosP10.get(0).getParameter(flagName).getValue());
			}
		}
		return false;
	}

	public boolean isFeatureEnabled()
	{
		// A null entry, a not-ready state, a missing parameter or a null value each empty the
		// Optional, which yields false.
		return Optional.ofNullable(scfReceiver.getCopyRAMLEntry())
				.filter(this::isReady)
				.map(ScfEntry::getRoot)
				.map(it -> it.getParameter(ramlKeys[2]))
				.map(ramlParameter -> ramlParameter.getValue())
				.map(Boolean::parseBoolean)
				.orElse(false);
	}

	private boolean isReady(final ScfEntry ramlDoc)
	{
		// Requires a received SCF, no transfer in progress and a non-null entry.
		return scfReceiver.isSCFReceived() && !scfReceiver.isSCFTransfeOngoging()
				&& ramlDoc != null;
	}

	public static void setInstance(final RamlConfig instance)
	{
		// Replaces the singleton without touching the static scfReceiver, which keeps the value
		// from the last constructor run.
		RamlConfig.instance = instance;
	}
}
