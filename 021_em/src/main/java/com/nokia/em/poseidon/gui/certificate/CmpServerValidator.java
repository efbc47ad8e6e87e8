package com.nokia.em.poseidon.gui.certificate;

import com.nokia.widgets.text.PValidationListener;

import java.util.HashMap;

/**
 * The interface defining the client-side validation of the CMP dialog parameters.
 *
 */
public interface CmpServerValidator {
	
	/** The fail headline. */
	String FAILING_HEADLINE = "cmp_validation_fail_headline";
	
	/** The fail message. */
	String FAILING_MESSAGE = "cmp_validation_fail_message";
	
	/**
	 * Returns the validation object required for that specific validator type.
	 * 
	 * @param theValidatorType the validator type.
	 * @return the PValidationListener object.
	 */
	PValidationListener getValidator(final VALIDATOR_TYPE theValidatorType);
	
	/**
	 * Returns the validation message, in a hash-map of type [headline, message].
	 * 
	 * @param theValidatorType the validator type.
	 * @return the HashMap map containing the headline and the message.
	 */
	HashMap<String, String> getValidationMessage(final VALIDATOR_TYPE theValidatorType);
	
	/**
	 * The list of validators available in this module.
	 *
	 */
	public enum VALIDATOR_TYPE {
		/**
		 * Each constant selects both a PValidationListener and its headline and message pair.
		 */
		CMP_IP,
		CMP_PORT,
		CR_IP,
		CR_PORT,
		REF_NUM,
		PRE_SHARED_KEY,
		CA_RENEWAL_TIME,
		NE_RENEWAL_TIME,
		CA_SUBJECT_NAME,
		/**
		 * New parameters need a constant here and handling in every CmpServerValidator
		 * implementation.
		 */
		CRL_UPDATE_PERIOD
	}
}
