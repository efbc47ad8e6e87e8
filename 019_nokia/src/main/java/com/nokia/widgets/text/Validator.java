package com.nokia.widgets.text;

import java.util.EventListener;

/**
 * The interface describes a simple validator method that needs to be implemented by classes dealing
 * with validation of the text components. Validator function will recieve the DocumentChangeEvent, and needs to
 * check if the event causes inalid state (eg. out of range, or invalid format). If so, it
 * throws a ValidationException in order to provide a valid message about the exception thrown.
 */
public interface Validator extends EventListener {

	/**
	 * Checks whether the document of the {@code event} holds a valid value.
	 *
	 * @param event the document change to validate
	 * @throws ValidationException if the value is invalid
	 */
	void validate(DocumentChangeEvent event) throws ValidationException;

}
