/*
 * Holds an application's descriptive properties in a property model, keyed by the names in
 * AppDescriptionKeys. Each constructor first requires non-null internal and public names, throwing
 * IllegalArgumentException otherwise.
 */
package com.nokia.em.poseidon.plugin.application;

import com.nokia.em.poseidon.frameworks.model.PropertyModel;

import java.util.Map;

public class AppDescription extends PropertyModel
{
	public AppDescription(final Map<String, Object> props)
	{
		// Both required keys are checked before any entry is copied; every other key is copied
		// unchecked.
		checkMandatoryValues(props.get(AppDescriptionKeys.INTERNAL_NAME), props.get(AppDescriptionKeys.PUBLIC_NAME));
		for (final Map.Entry<String, Object> entry : props.entrySet())
		{
			setProperty(entry.getKey(), entry.getValue());
		}
	}

	public AppDescription(final String internalName)
	{
		// One name fills both roles, e.g. "editor" becomes both the internal and the public name.
		this(internalName, internalName);
	}

	public AppDescription(final String internalName, final String publicName)
	{
		checkMandatoryValues(internalName, publicName);
		setProperty(AppDescriptionKeys.INTERNAL_NAME, internalName);
		setProperty(AppDescriptionKeys.PUBLIC_NAME, publicName);
	}

	private void checkMandatoryValues(final Object internalName, final Object publicName)
	{
		if (internalName == null || publicName == null)
			throw new IllegalArgumentException("AppDescription must have internal and public names.");
	}
}
