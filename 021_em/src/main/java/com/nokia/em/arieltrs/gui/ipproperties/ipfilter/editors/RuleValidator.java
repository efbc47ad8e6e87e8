package com.nokia.em.arieltrs.gui.ipproperties.ipfilter.editors;

import com.nokia.em.bts.trs.model.dcn.RmIpAddress;
import com.nokia.em.bts.trs.util.GuiHelper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Validates the address and port values of the address and port parts of a rule
 * respectively. Each value tells exactly what is wrong allowing to present the
 * error precisely needed.
 * 
 */
public class RuleValidator {
	
	/**
	 * All the possible errors per address data or port data. These objects are
	 * used to present clear and detailed information in case of an error in the
	 * address part or port part of the rule. There is a special entry called
	 * {@link #NONE}, to indicate that the validated value is OK.
	 */
	public static enum ValidationError {
			/** netmask invalid */
			ADDRESS_INVALID_NETMASK,
			/** name is in use */
			DUPLICATE_NAME,
			/** the same rule already exists (same protocol, address and port) */
			DUPLICATE_RULE_CONFIGURATION,
			/** there is no error */
			NONE,
			/** the port range start value must be smaller than the end value */
			PORT_RANGE_START_GREATER_THAN_END,
			/** a single port value may not appear twice in the sequence */
			PORT_SEQUENCE_DUPLICATE_PORT,
			/** a single port value must be between the minimum and maximum allowed */
			PORT_SEQUENCE_VALUE_OUTSIDE_ALLOWED_RANGE,
			/** The address 0.0.0.0 (zero) is not allowed */
			ZERO_ADDRESS_NOT_ALLOWED;
		
		/**
		 * Clears balloon components from all error objects.
		 */
		public static void clear() {
			// Enum constants are singletons, so balloon components set during one validation stay
			// attached until cleared here or read once through getBalloonComponent.
			final ValidationError [] ERRORS = values ();
			for (ValidationError error : ERRORS) {
				error.myBalloonComponent = null;
			}
		}

		/** argument values used to display customized error messages */
		private Object [] myArguments;
		
		/** visual component where a error message will be shown */
		private JComponent myBalloonComponent;
		
		/** header used by the balloon help */
		private String myHeader;

		/** i18n version of the error message without the header and arguments*/
		private String myUnformattedMessage;

		/**
		 * Gets the component over which the balloon help must be shown. This
		 * method also clears the reference to the balloon component.
		 * 
		 * @return component to use for the balloon help
		 */
		public JComponent getBalloonComponent() {
			// Reading the component also releases it, so a second call returns null until
			// setBalloonComponent is called again; showBalloon relies on this one-shot hand-off.
			final JComponent COMPONENT = myBalloonComponent;
			myBalloonComponent = null;
			return COMPONENT;
		}

		/**
		 * Gets the header used by the error balloon help
		 * 
		 * @return balloon help header
		 */
		public String getHeader() {
			return myHeader;
		}

		/**
		 * Gets the message used by this error's balloon help. The message is
		 * created using the message template and the arguments. This method can
		 * be called several times with the same result.
		 * 
		 * @return formatted message
		 */
		public String getMessage() {
			// Without arguments the template is returned untouched, so a message with no
			// placeholders is never run through MessageFormat and its quotes stay literal.
			String message = myUnformattedMessage;
			if (myArguments != null) {
				message = MessageFormat.format (message, myArguments);
			}
			return message;
		}

		/**
		 * Sets the arguments needed by the parametrize message template in
		 * order to generate a customized message for balloon help.
		 * 
		 * @param arguments
		 *            values to use on the message template
		 */
		public void setArguments(Object... arguments) {
			// An empty or null argument list is stored as null so getMessage skips formatting;
			// arguments stay on the shared constant until replaced.
			myArguments = (arguments == null || arguments.length == 0) ? null
					: arguments;
		}

		/**
		 * Sets the component that will use its location as the balloon pointer
		 * position.
		 * 
		 * @param component
		 *            the entity to use for the pointing position
		 */
		public void setBalloonComponent(JComponent component) {
			myBalloonComponent = component;
		}
		
		/**
		 * Defines all the data associated to a balloon help
		 * 
		 * @param message
		 *            parametrized template to generate a message for the
		 *            balloon help
		 * @param header
		 *            balloon header message
		 * @param arguments
		 *            the values to be placed on the message template
		 */
		public void setBalloonInfo(String message, String header,
				Object... arguments) {
			myUnformattedMessage = message;
			myHeader = header;
			// Arguments always overwrite any left by an earlier error of the same constant,
			// including clearing them when none are given.
			setArguments (arguments);
		}

		/**
		 * Shows the balloon help of this error if there is an actual error
		 */
		public void showBalloon() {
			// NONE carries no message, so nothing is shown for it; every other constant shows its
			// balloon and consumes the stored component.
			if (this != NONE) {
				final JComponent COMPONENT = getBalloonComponent ();
				GuiHelper.showBalloonHelp(COMPONENT,
					SwingUtilities.getWindowAncestor(COMPONENT), null,
					getMessage(), getHeader());
			}
		}
	}

	/** maximum port number used by the range and sequence port types */
	public static final int MAX_PORT = 65535;
	/** minimum port number used by the range and sequence port types */
	public static final int MIN_PORT = 1;

	/**
	 * Extracts every integer number from the string. Any value separated by
	 * commas will be converted to an integer. Any value that cannot be parsed
	 * as an integer number will be represented with zero.
	 * 
	 * @param sequence
	 *            the text with the list of integers separated by commas
	 * @return an array of numerical values in the string represented by its
	 *         numeric value
	 */
	public static int [] extractSequence(String sequence) {
		// Null input and a text with no tokens both return null rather than an empty array.
		int [] result = null;
		
		if (sequence != null) {
			// Only commas separate tokens, so spaces stay inside tokens; for example "80, 443"
			// gives 80 and 0, because " 443" does not parse.
			final StringTokenizer TOKENIZER = new StringTokenizer (sequence, ",");
			final int PORTS = TOKENIZER.countTokens();
			
			// Empty tokens between adjacent commas are skipped by StringTokenizer, so "80,,443"
			// yields two values, not three.
			if (PORTS != 0) {
				// extracts the numerical value from every token
				result = new int [PORTS];
				int i = 0;
				while (TOKENIZER.hasMoreTokens()) {
					final String TOKEN = TOKENIZER.nextToken();
					try {
						result [i] = Integer.parseInt (TOKEN);
					} catch (NumberFormatException nfe) {
						// Zero lies below MIN_PORT, so any unparsable token later fails the range
						// check in validateSequence.
						result [i] = 0;
					}
					i++;
				}
			}
		}
		
		return result;
	}

	/**
	 * Indicates whether or not the address uses a port part to build the rule.
	 * 
	 * @param type
	 *            rule address type to check
	 * @return {@code true} if the IP address along with a port up a rule,
	 *         {@code false} otherwise
	 */
	public static boolean isUsingPort(RmIpAddress.IpAddrType type) {
		// Every address type except the alias type is combined with a port part.
		return (type != RmIpAddress.IpAddrType.IP_ADDR_ALIAS);
	}

	/**
	 * Indicates whether or not the port is in the allowed range used by the
	 * firewall rules.
	 * 
	 * @param port
	 *            the port value to validate whether or not it is in the allowed
	 *            range
	 * @return {@code true} if the port is inside the allowed port value range,
	 *         {@code false} otherwise
	 */
	public static boolean isValidPort(int port) {
		boolean isValid = false;
		
		if (port >= MIN_PORT && port <= MAX_PORT) {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * Validates a range of two ports as stand alone entities. Every value is
	 * validated to be a number inside the allowed port range and the start
	 * value must be less than the end value. Every validation error is
	 * encapsulated by a validation error which result is stored to be
	 * transmitted later.
	 * 
	 * @param portStart
	 *            start port to be validated
	 * @param portEnd
	 *            end port to be validated
	 * @return {@code null} if either of the port values are out of range or are
	 *         not a numerical value, or {@link ValidationError}
	 */
	public static ValidationError validateRange(String portStart, String portEnd) {
		ValidationError result = null;
		// Both ports are parsed even when the first one fails, so there is no short-circuit.
		final Integer START = validateSinglePort(portStart);
		final Integer END = validateSinglePort(portEnd);

		// Null is returned, not an error constant, when either port is missing, non-numeric or
		// outside 1..65535; callers must handle it separately from NONE.
		if (START != null && END != null) {
			// Equal values also fail, so a range needs at least two ports, for example 80..81.
			if (START.intValue() >= END.intValue()) {
				result = ValidationError.PORT_RANGE_START_GREATER_THAN_END;
			} else {
				result = ValidationError.NONE;
			}
		}
		
		return result;
	}
	
	/**
	 * Validates forbidden duplicate ports in a port sequence. If there is a
	 * duplication of a port value a {@link PORT_SEQUENCE_DUPLICATE_PORT}
	 * validation error is returned. No duplicate ports in a sequence is
	 * guaranteed if this method returns {@link ValidationError.NONE}.
	 * 
	 * @param sequence
	 *            ports sequence separated by commas
	 * @return {@code null} if either there is nothing to validate (no value or
	 *         no valid sequence values) or {@link ValidationError}
	 */
	public static ValidationError validateSequence(String sequence) {
		final int [] PORTS = extractSequence(sequence);
		ValidationError error = null;
		if (PORTS != null && PORTS.length != 0) {
			// found a valid sequence
			final List<Integer> CHECKED_PORTS = new ArrayList<Integer> (PORTS.length);
			// NONE is kept only if every port passes; the first failure stops the loop and wins.
			error = ValidationError.NONE;
			for (int port : PORTS) {
				if (isValidPort(port)) {
					if (CHECKED_PORTS.contains(port)) {
						error = ValidationError.PORT_SEQUENCE_DUPLICATE_PORT;
						// The duplicated port becomes the message argument; this argument stays on
						// the shared enum constant.
						error.setArguments(port);
						break;
					}
					CHECKED_PORTS.add (port);
				} else {
					// an invalid port was found
					error = ValidationError.PORT_SEQUENCE_VALUE_OUTSIDE_ALLOWED_RANGE;
					break;
				}
			}
			
			CHECKED_PORTS.clear();
		}
		
		return error;
	}

	/**
	 * Validates a numerical port as a stand alone entity. The value must be a
	 * number inside the allowed port range. Every validation error is
	 * encapsulated by a validation error which result is returned to be
	 * transmitted.
	 * 
	 * @param portText
	 *            port to be validated
	 * @return the parsed integer value if the validation was successful,
	 *         {@code null} otherwise
	 */
	public static Integer validateSinglePort(String portText) {
		Integer result = null;
		
		try {
			// A null or blank text throws NumberFormatException and ends as null like any other
			// non-number.
			final int PORT = Integer.parseInt(portText);
			if (isValidPort(PORT)) {
				result = PORT;
			}
		} catch (NumberFormatException nfe) {
			// port is not a number, leave it as null
		}
		
		return result;
	}

	/**
	 * Utilities class
	 */
	private RuleValidator() {

	}
}
