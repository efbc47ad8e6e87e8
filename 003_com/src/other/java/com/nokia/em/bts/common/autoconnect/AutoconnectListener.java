package com.nokia.em.bts.common.autoconnect;

import java.util.AbstractMap;
import java.util.List;

import com.nokia.em.bts.common.autoconnect.ValidationResult.ErrorType;
import com.nokia.em.bts.common.autoconnect.ValidationResult.ValidatedField;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareScenario;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

/**
 * An abstract class of autoconnect components that provide validation methods for BTS connection wizard. Wizard
 * components extending this class should implement each abstract method (which validates one specific type of input
 * data needed for corresponding BTS connection phase) by returning a specific validation result (or <code>null</code> if
 * no error was found).
 */
public abstract class AutoconnectListener {

	protected static final String EMPTY = "";

	private final String sourceKey = strings[5];

	private final String targetKey = strings[4];

	protected final MessageBundle messages = TranslatorFactory.a().a(getClass());

	protected final ValidationRunner rules = new ValidationRunner();

	protected final SelectableItem collector = new SelectableItem();

	private static final String[] strings;

	static {
		strings = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
	}

	// Strings are stored XOR-masked and unmasked once when the class is loaded.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 24;
					break;
				case 1:
					mask = 15;
					break;
				case 2:
					mask = 84;
					break;
				case 3:
					mask = 17;
					break;
				default:
					mask = 84;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Checks a single address value.
	 *
	 * @param value
	 *            a string containing the value to be validated
	 * @param field
	 *            a field representing the validated value
	 * @return a validation result found for the given input value(or no validation result)
	 */
	public abstract ValidationResult validateField(final String value, final ValidatedField field);

	/**
	 * Checks whether the autoconnect parameters are present and whether all of them are correct.
	 *
	 * @param value
	 *            a scenario to read input values of autoconnect component.
	 * @return the first validation result found (or <code>null</code> if no error was found)
	 */
	public ValidationResult validate(HardwareScenario value) {
		ValidationResult result = checkMissingFile(value);
		if (result != null) {
			return result;
		}
		final ValidationResult issueFound = checkFileParameters(value);
		return issueFound;
	}

	/**
	 * Checks network identity information.
	 *
	 * @param value
	 *            one object that encapsulates all values of autoconnect parameters after parsing its autoconnect file.
	 * @return A validation result (or <code>null</code> if no error was found)
	 */
	public abstract ValidationResult validateIdentity(HardwareScenario value);

	/**
	 * Validate network information field value.
	 *
	 * @param value
	 *            one object that encapsulates all values of autoconnect parameters.
	 * @return validation result.
	 */
	public ValidationResult validateNetwork(HardwareScenario value) {
		if (ComponentText.isNullOrEmpty(value.h())) {
			return null;
		}
		final AbstractMap.SimpleEntry<ValidatedField, AddressEntry> management = collector
				.a(ValidatedField.MANAGEMENTPLANE, value);
		final AbstractMap.SimpleEntry<ValidatedField, AddressEntry> gateway = collector
				.a(ValidatedField.DEFAULTGATEWAY, value);
		return rules.checkAddresses(management, gateway, value.g());
	}

	/**
	 * Validate all Addressing values field .
	 *
	 * @param value
	 *            one object that encapsulates all values of autoconnect parameters.
	 * @return validation result.
	 */
	public abstract ValidationResult validateAddressing(HardwareScenario value);

	/**
	 * Validate security field which is supplied from user .
	 *
	 * @param value
	 *            one object that encapsulates all values of autoconnect parameters.
	 * @return validation result.
	 */
	public abstract ValidationResult validateSecurity(HardwareScenario value);

	/**
	 * Validate vlan information.
	 *
	 * @param value
	 *            one object that encapsulates all values of autoconnect parameters.
	 * @return validation result.
	 */
	public abstract ValidationResult validateVlan(HardwareScenario value);

	/**
	 * Validate cmpca fields information .
	 *
	 * @param value
	 *            one object that encapsulates all values of autoconnect parameters.
	 * @return validation result (or <code>null</code> if no error was found)
	 */
	public abstract ValidationResult validateCmpca(final HardwareScenario value);

	/**
	 * Check all required information of all servers .
	 *
	 * @param value
	 *            one object that encapsulates all values of autoconnect parameters.
	 * @return validation result.
	 */
	public abstract ValidationResult validateServer(final HardwareScenario value);

	/**
	 * Validates whether a string representing a field value is an integer between two other integers.
	 *
	 * @param value
	 *            a string containing the value to be validated
	 * @param lower
	 *            an integer representing the lower limit of the interval
	 * @param upper
	 *            an integer, greater than or equal to <code>lower</code>, representing the upper limit of the interval
	 * @return <code>true</code> if <code>value</code> represents an integer that falls between <code>lower</code> and
	 *         <code>upper</code>; <code>false</code> otherwise
	 */
	protected boolean isNumberInRange(final String value, final int lower, final int upper) {
		try {
			return Integer.parseInt(value) >= lower && Integer.parseInt(value) <= upper;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Validates whether the scenario contains any autoconnect parameter.
	 *
	 * @param value
	 *            one object that encapsulates all values of autoconnect parameters.
	 * @return Validation result as error for missing file or nothing.
	 */
	private ValidationResult checkMissingFile(final HardwareScenario value) {
		if (value != null && (!ComponentText.isNullOrEmpty(value.d())
				|| !ComponentText.isNullOrEmpty(value.e())
				|| !ComponentText.isNullOrEmpty(value.g())
				|| !ComponentText.isNullOrEmpty(value.h())
				|| !ComponentText.isNullOrEmpty(value.j())
				|| !ComponentText.isNullOrEmpty(value.l())
				|| !ComponentText.isNullOrEmpty(value.m())
				|| !ComponentText.isNullOrEmpty(value.n())
				|| !ComponentText.isNullOrEmpty(value.o())
				|| !ComponentText.isNullOrEmpty(value.k())
				|| !ComponentText.isNullOrEmpty(value.i()))) {
			return null;
		}
		return new ValidationResult(ValidatedField.SELECTEDFILE, ErrorType.NOTAUTOCONNPARAFILE, messages.f(strings[1]),
				messages.f(strings[0]));
	}

	/**
	 * Validate whether any parameter is incorrect.
	 *
	 * @param value
	 *            one object that encapsulates all values of autoconnect parameters.
	 * @return validation result.
	 */
	private ValidationResult checkFileParameters(final HardwareScenario value) {
		final List<ValidationResult> issueFound = collectIssues(value);

		issueFound.stream().forEach(r -> collector.a(r.a(), EMPTY, value));

		if (!issueFound.isEmpty()) {
			return new ValidationResult(ValidatedField.SELECTEDFILE, ErrorType.FILEPARTIALINCORRECT,
					messages.f(strings[2]),
					messages.f(strings[3]));

		}

		return null;
	}

	/**
	 * Collect all validation results for all fields value.
	 *
	 * @param value
	 *            one object that encapsulates all values of autoconnect parameters.
	 * @return collection of all found issue.
	 */
	private List<ValidationResult> collectIssues(HardwareScenario value) {
		return rules.allResults(value, this::checkBtsId, this::validateServer, this::checkCmpcaPort,
				this::checkCmpcaSubjectName, this::checkCmpcaDirectory, this::checkVlanId,
				s -> validateField(value.k(), ValidatedField.SECURITYGATEWAY),
				s -> validateField(value.e(), ValidatedField.MANAGEMENTPLANE),
				s -> validateField(value.h(), ValidatedField.DEFAULTGATEWAY),
				s -> validateField(value.j(), ValidatedField.IDENTIFICATIONSERVER),
				s -> validateField(value.l(), ValidatedField.CMPCASERVER));
	}

	/**
	 * Validate whether field content bts id correct.
	 *
	 * @param value
	 *            one object that encapsulates all values of autoconnect parameters.
	 * @return validation result.
	 */
	private ValidationResult checkBtsId(HardwareScenario value) {
		if (!ComponentText.isNullOrEmpty(value.d()) && value.d().length() > 50) {
			return new ValidationResult(ValidatedField.BTSID, ErrorType.INCORRECTIP);
		}
		return null;
	}

	/**
	 * Validate whether field content Cmpca correct.
	 *
	 * @param value
	 *            one object that encapsulates all values of autoconnect parameters.
	 * @return validation result.
	 */
	private ValidationResult checkCmpcaPort(HardwareScenario value) {
		if (!ComponentText.isNullOrEmpty(value.m()) && !isNumberInRange(value.m(), 1, 65535)) { // 65535
																								// IS
																								// THE
																								// HIGHEST
																								// PORT
																								// NUMBER.
			return new ValidationResult(ValidatedField.CMPCASERVERPORT, ErrorType.INCORRECTIP);
		}
		return null;
	}

	/**
	 * Validate whether field content subject name correct.
	 *
	 * @param value
	 *            one object that encapsulates all values of autoconnect parameters.
	 * @return validation result.
	 */
	private ValidationResult checkCmpcaSubjectName(HardwareScenario value) {
		if (!ComponentText.isNullOrEmpty(value.n()) && value.n().length() > 128) {
			return new ValidationResult(ValidatedField.CMPCASUBJECTNAME, ErrorType.INCORRECTIP);
		}
		return null;
	}

	/**
	 * Validate whether field content directory correct.
	 *
	 * @param value
	 *            one object that encapsulates all values of autoconnect parameters.
	 * @return validation result.
	 */
	private ValidationResult checkCmpcaDirectory(HardwareScenario value) {
		if (!ComponentText.isNullOrEmpty(value.o())
				&& !isWithin(value.o().length(), 32, 1)) {
			return new ValidationResult(ValidatedField.CMPCADIRECTORY, ErrorType.INCORRECTIP);
		}
		return null;
	}

	/**
	 * Validate whether field content vlan id correct.
	 *
	 * @param value
	 *            one object that encapsulates all values of autoconnect parameters.
	 * @return validation result.
	 */
	private ValidationResult checkVlanId(HardwareScenario value) {
		if (!ComponentText.isNullOrEmpty(value.i())
				&& !isNumberInRange(value.i(), 1, 4094)) { // 4094 is the highest VLAN ID.
			return new ValidationResult(ValidatedField.VLANID, ErrorType.INCORRECTIP);
		}
		return null;
	}

	/**
	 * Validates whether a string representing a field value contains a string with length between a interval.
	 *
	 * @param item
	 *            an integer representing the length of string
	 * @param upper
	 *            an integer, presenting the upper limit of interval
	 * @param lower
	 *            an integer, presenting the lower limit of interval
	 * @return <code>true</code> if a string with length value is between the interval [lower, upper]
	 */
	private boolean isWithin(int item, int upper, int lower) {
		return item <= upper && item >= lower;
	}
}
