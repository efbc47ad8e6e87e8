package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;

import java.util.List;

/**
 * Callback interface for RAML validation.
 * 
 */
public interface RamlCallback {

	/**
	 * Validate the named item, collecting messages in the given list.
	 * 
	 * @param validating
	 *            The name of the item being validated.
	 * @param messages
	 *            The list receiving validation messages.
	 * @return the validation result.
	 */
	boolean validateRaml(String validating, List<ValidationMessage> messages);

	/**
	 * Handle a single validation message.
	 * 
	 * @param message
	 */
	public void handleRaml(ValidationMessage message);
}
