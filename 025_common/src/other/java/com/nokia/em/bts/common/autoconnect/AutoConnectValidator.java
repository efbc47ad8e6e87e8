/*
 * Checks a hardware scenario in two stages. validate first rejects a scenario that carries no
 * auto-connection parameter. It then runs a fixed set of field checks through
 * AddressChecker.allResults, blanks each failing parameter in the scenario through the
 * ConnectionSettingsMapper, and reports one partial-file result. Subclasses supply the DHCP,
 * per-field and other validations that these checks call. validateNetwork pairs the management
 * plane and default gateway with the netmask for a subnet check.
 */
package com.nokia.em.bts.common.autoconnect;

import java.util.AbstractMap;
import java.util.List;

import com.nokia.em.bts.common.autoconnect.ValidationResult.ParameterKind;
import com.nokia.em.bts.common.autoconnect.ValidationResult.ResultCode;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareScenario;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

/**
 * AutoConnect parameter validation base class. Provides generic interface for checking parameters values.
 */
public abstract class AutoConnectValidator {

	/**
	 * The empty-file check returns early, so a rejected file is never modified; a null scenario
	 * also stops here, because validateSelectedFile reports it as not an auto-connection file.
	 */
	public ValidationResult validate(HardwareScenario hardwareScenario) {
		ValidationResult result = validateSelectedFile(hardwareScenario);
		if (result != null) {
			return result;
		}
		return validateFilePartial(hardwareScenario);
	}

	/**
	 * Validates selected autoconnection file
	 */
	private ValidationResult validateSelectedFile(HardwareScenario hardwareScenario) {

		ValidationResult result = null;
		// Starts true so that a null scenario counts as having no parameters.
		boolean noParameters = true;

		if (hardwareScenario != null) {

			String netmask = hardwareScenario.getNetmask();
			String defaultGateway = hardwareScenario.getDefaultGateway();
			String nmsAddress = hardwareScenario.getIdentificationServer();
			String cmpcaAddress = hardwareScenario.getCmpcaServer();
			String vlanId = hardwareScenario.getVlanId();
			String cmpcaDistinguishedName = hardwareScenario.getCmpcaSubjectName();
			String cmpcaPort = hardwareScenario.getCmpcaServerPort();
			String bts = hardwareScenario.getBtsId();
			String nmsCN = hardwareScenario.getManagementPlaneAddress();
			String cmpcaDirectory = hardwareScenario.getCmpcaDirectory();
			String securityGateway = hardwareScenario.getSecurityGateway();

			// True only when all eleven values are empty; a single non-empty value, such as just a
			// VLAN id, makes the file count as an auto-connection file.
			noParameters = ComponentText.isEmptyString(nmsCN) &&
				ComponentText.isEmptyString(netmask) && ComponentText.isEmptyString(defaultGateway) &&
				ComponentText.isEmptyString(nmsAddress) && ComponentText.isEmptyString(cmpcaAddress) &&
				ComponentText.isEmptyString(cmpcaDirectory) && ComponentText.isEmptyString(cmpcaDistinguishedName) &&
				ComponentText.isEmptyString(cmpcaPort) && ComponentText.isEmptyString(bts) &&
				ComponentText.isEmptyString(vlanId) && ComponentText.isEmptyString(securityGateway);
		}

		// Verify if file is not for Autoconnection
		if (noParameters) {
			result = new ValidationResult(ParameterKind.SELECTEDFILE, ResultCode.NOTAUTOCONNPARAFILE,
			                messages.getString(getLabelString(0)), messages.getString(getLabelString(1)));
		}

		return result;
	}

	private ValidationResult validateFilePartial(HardwareScenario hardwareScenario) {
		ValidationResult result = null;
		// All checks finish before any value is cleared, so each check sees the values as they
		// were read.
		List<ValidationResult> checks = collectChecks(hardwareScenario);
		// clear every parameter that failed its check
		checks.stream()
				.forEach(x -> entryFactory.setValue(x.getParameterKind(), EMPTY, hardwareScenario));
		// One summary result stands for any number of failures; the individual results only choose
		// which parameters get cleared.
		if (!checks.isEmpty()) {
			result = new ValidationResult(ParameterKind.SELECTEDFILE, ResultCode.FILEPARTIALINCORRECT,
					messages.getString(getLabelString(4)), messages.getString(getLabelString(5)));
		}
		return result;
	}

	private List<ValidationResult> collectChecks(HardwareScenario hardwareScenario) {
		// The eleven checks run in this order; the validateField lambdas read from the captured
		// hardwareScenario, which is the same object allResults passes in as s.
		return checker.allResults(hardwareScenario,
                s -> checkBtsId(s),
                s -> validateDhcp(s),
                s -> checkCmpcaPort(s),
                s -> checkSubjectName(s),
                s -> checkDirectory(s),
                s -> checkVlanId(s),
                s -> validateField(hardwareScenario.getSecurityGateway(), ParameterKind.SECURITYGATEWAY),
                s -> validateField(hardwareScenario.getManagementPlaneAddress(), ParameterKind.MANAGEMENTPLANE),
                s -> validateField(hardwareScenario.getDefaultGateway(), ParameterKind.DEFAULTGATEWAY),
                s -> validateField(hardwareScenario.getIdentificationServer(), ParameterKind.IDENTIFICATIONSERVER),
                s -> validateField(hardwareScenario.getCmpcaServer(), ParameterKind.CMPCASERVER)
    	);
    }

	private ValidationResult checkVlanId(HardwareScenario scenario) {
		ValidationResult result = null;
		String value = scenario.getVlanId();
		// Accepts 1 to 4094 inclusive; 0, 4095 or a non-numeric value such as 12a fail, and an
		// empty value is not checked. Results here carry only a kind and a code, with no texts.
		if (!ComponentText.isEmptyString(value) && !isNumberInRange(value, 1, 4094)) {
			result = new ValidationResult(ParameterKind.VLANID, ResultCode.INCORRECTIP);
		}
		return result;
	}

	private ValidationResult checkDirectory(HardwareScenario scenario) {
		ValidationResult result = null;
		String value = scenario.getCmpcaDirectory();
		// isBetween takes max before min, so this accepts lengths 1 to 32; a 33-character
		// directory fails.
		if (!ComponentText.isEmptyString(value) && !isBetween(value.length(), 32, 1)) {
			result = new ValidationResult(ParameterKind.CMPCADIRECTORY, ResultCode.INCORRECTIP);
		}
		return result;
	}

	private ValidationResult checkSubjectName(HardwareScenario scenario) {
		ValidationResult result = null;
		String value = scenario.getCmpcaSubjectName();
		// 128 characters pass, 129 fail.
		if (!ComponentText.isEmptyString(value) && value.length() > 128) {
			result = new ValidationResult(ParameterKind.CMPCASUBJECTNAME, ResultCode.INCORRECTIP);
		}
		return result;
	}

	private ValidationResult checkCmpcaPort(HardwareScenario scenario) {
		ValidationResult result = null;
		String value = scenario.getCmpcaServerPort();
		// Ports 1 to 65535 pass; 0 or 65536 fail.
		if (!ComponentText.isEmptyString(value) && !isNumberInRange(value, 1, 65535)) {
			result = new ValidationResult(ParameterKind.CMPCASERVERPORT, ResultCode.INCORRECTIP);
		}
		return result;
	}

	private ValidationResult checkBtsId(HardwareScenario scenario) {
		ValidationResult result = null;
		String value = scenario.getBtsId();
		if (!ComponentText.isEmptyString(value) && value.length() > 50) {
			result = new ValidationResult(ParameterKind.BTSID, ResultCode.INCORRECTIP);
		}
		return result;
	}

	public abstract ValidationResult validateManual(HardwareScenario hardwareScenario);

	/**
	 * Runs only when a default gateway is set, and the variable named nmsAddress holds that
	 * gateway. The management plane goes in as the small address and the gateway as the large one,
	 * so a subnet mismatch is reported against DEFAULTGATEWAY. A netmask that is not a plain
	 * integer gives null.
	 */
	public ValidationResult validateNetwork(HardwareScenario hardwareScenario) {
		ValidationResult result = null;
		String nmsAddress = hardwareScenario.getDefaultGateway();
		if (!ComponentText.isEmptyString(nmsAddress)) {
			AbstractMap.SimpleEntry<ParameterKind, ParameterValue> nmsAddressEntry =
					entryFactory.createEntry(ParameterKind.MANAGEMENTPLANE, hardwareScenario);
			AbstractMap.SimpleEntry<ParameterKind, ParameterValue> gatewayAddressEntry =
					entryFactory.createEntry(ParameterKind.DEFAULTGATEWAY, hardwareScenario);
			result = checker.validateAddressPair(nmsAddressEntry, gatewayAddressEntry, hardwareScenario.getNetmask());
		}
		return result;
	}

	public abstract ValidationResult validateStatic(HardwareScenario hardwareScenario);

	public abstract ValidationResult validateFile(HardwareScenario hardwareScenario);

	public abstract ValidationResult validateServer(HardwareScenario hardwareScenario);

	public abstract ValidationResult validateSecurity(HardwareScenario hardwareScenario);

	public abstract ValidationResult validateDhcp(HardwareScenario hardwareScenario);

	public abstract ValidationResult validateField(String address, ParameterKind kind);

	/**
	 * Inclusive range; a null or non-numeric string makes parseInt throw and yields false. For 0
	 * with range 1 to 4094, 0 < 1 gives false.
	 */
	protected boolean isNumberInRange(String number, int start, int end) {
		try {
			return !(Integer.parseInt(number) < start || Integer.parseInt(number) > end);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Inclusive at both ends; the parameters come in the order max, then min.
	 */
	private boolean isBetween(int value, int max, int min) {
	    return value <= max && value >= min;
    }

	/**
	 * getClass() gives the concrete subclass, so the translator is requested for that class; each
	 * instance owns its own translator, mapper and checker.
	 */
	protected final Translator messages = TranslatorFactory.getInstance().getTranslator(getClass());
	protected final ConnectionSettingsMapper entryFactory = new ConnectionSettingsMapper();
	protected final AddressChecker checker = new AddressChecker();

	/**
	 * Written into each parameter that failed a check.
	 */
	protected final static String EMPTY = "";
	/**
	 * These instance fields are set after the static block has run, so they receive decoded
	 * entries.
	 */
	private final String LABEL_NOTAUTOCONNPARAFILE_INFO = getLabelString(3);
	private final String LABEL_NOTAUTOCONNPARAFILE = getLabelString(2);

	private static final String[] lookupStrings = {"",
		"",
		"",
		"",
		"",
		""
	};

	private static final String getLabelString(int index) {
		return lookupStrings[index];
	}

	/**
	 * Runs once at class load, before any instance exists, and replaces each entry with its
	 * decoded form.
	 */
	static
	{
		for (int index = 0; index < lookupStrings.length; index++) {
			lookupStrings[index] = decode(lookupStrings[index]);
		}
	}

	// texts are stored XOR-masked with a repeating five-value pattern
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int position = 0; position < chars.length; position++) {
			chars[position] = (char) (chars[position] ^ maskAt(position));
		}
		return new String(chars).intern();
	}

	/**
	 * The pattern differs from the one in AddressChecker; position 5 gives 5 % 5 = 0 and mask 21.
	 */
	private static int maskAt(int position) {
		switch (position % 5) {
			case 0:
				return 21;
			case 1:
				return 47;
			case 2:
				return 59;
			case 3:
				return 48;
			default:
				return 57;
		}
	}
}
