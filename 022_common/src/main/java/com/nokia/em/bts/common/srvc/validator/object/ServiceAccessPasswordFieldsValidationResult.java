/*
 * Collects error details for each invalid text field in a LinkedHashMap, so iteration keeps
 * insertion order. getErrorDetails returns null for a field with no entry.
 */
package com.nokia.em.bts.common.srvc.validator.object;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JTextField;

public class ServiceAccessPasswordFieldsValidationResult {

	private Map<JTextField, ServiceAccessPasswordErrorDetails> results;

	public ServiceAccessPasswordFieldsValidationResult() {
		results = new LinkedHashMap<>();
	}

	public void addInvalidField(JTextField invalidField, ServiceAccessPasswordErrorDetails errorDetails) {

		// Adding the same field again replaces its details but keeps its original position.
		results.put(invalidField, errorDetails);
	}

	public ServiceAccessPasswordErrorDetails getErrorDetails(JTextField invalidField) {

		return results.get(invalidField);
	}

	public boolean hasErrorDetails() {

		return !results.isEmpty();
	}

}
