/*
 * Runs validation checks over a hardware scenario and tests address parameters, returning a
 * ValidationResult with translated texts, or null when nothing is wrong. firstResult and
 * allResults drive checks that the caller supplies. findIncorrectAddress, checkDuplicate and
 * validateAddressPair test keyed parameter entries; validateAddressPair resolves both addresses
 * and hands them to checkAddressPort for the subnet test. Every message text comes from
 * lookupStrings through getLabelString.
 */
package com.nokia.em.bts.common.autoconnect;

import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.nokia.em.bts.common.autoconnect.ValidationResult.ParameterKind;
import com.nokia.em.bts.common.autoconnect.ValidationResult.ResultCode;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareScenario;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

public class AddressChecker {

	private final Translator messages = TranslatorFactory.getInstance().getTranslator(getClass());


	/**
	 * Applies the non-null functions in argument order and returns the first non-null result, or
	 * null if there is none; findFirst short-circuits the lazy stream, so functions after the
	 * first failing check are never called.
	 */
	public ValidationResult firstResult(HardwareScenario hardwareScenario,
                                 Function<HardwareScenario, ValidationResult>... functions) {

        return Stream.of(functions)
                .filter(f -> f != null)
                .map(f -> Optional.ofNullable(f.apply(hardwareScenario)))
                .filter(Optional::isPresent)
                .map(Optional::get)
                .findFirst().orElse(null);
    }

	/**
	 * Like firstResult, but applies every non-null function and keeps all non-null results in
	 * argument order; an empty list means every check passed.
	 */
	public List<ValidationResult> allResults(HardwareScenario hardwareScenario,
                                      Function<HardwareScenario, ValidationResult>... functions) {

        return Stream.of(functions)
                .filter(f -> f != null)
                .map(f -> Optional.ofNullable(f.apply(hardwareScenario)))
                .filter(Optional::isPresent)
                .map(Optional::get)
                .collect(Collectors.toList());
    }

    /**
     * Returns an INCORRECTIP result keyed by the first entry whose non-empty address fails
     * checkMethod, or null. For entries A empty, B passing, C failing and D failing, A is skipped,
     * the result names C, and D is never checked.
     */
    public ValidationResult findIncorrectAddress(Function<String, Boolean> checkMethod, Map.Entry<ParameterKind,
            ParameterValue>... entries) {

		return Stream.of(entries)
				.filter(e -> !ComponentText.isEmptyString(e.getValue().getAddress()))
				.collect(Collectors.toList()).stream()
				.filter(e -> !checkMethod.apply(e.getValue().getAddress()))
				.findFirst()
				.map(e -> new ValidationResult(e.getKey(), ResultCode.INCORRECTIP,
						        messages.getString(getLabelString(3)),
						        messages.getString(getLabelString(2))))
				.orElse(null);
	}

	/**
	 * Reports against largeAddress when InputChecks.isInSameSubnet returns false for the resolved
	 * pair and port; the formatted text names the large label first, and label 1 is formatted
	 * without going through the translator.
	 */
	private ValidationResult checkAddressPort(Map.Entry<ParameterKind, ParameterValue> smallAddress,
	                                          Map.Entry<ParameterKind, ParameterValue> largeAddress,
	                                          InetAddress smallAddressFull, InetAddress largeAddressFull, int port) {
		ValidationResult result = null;

		if (!InputChecks.isInSameSubnet(smallAddressFull, largeAddressFull, port)) {
			result = new ValidationResult(largeAddress.getKey(), ResultCode.INCORRECTIP,
					        ComponentText.formatMessage(getLabelString(1),
							        largeAddress.getValue().getLabel(), smallAddress.getValue().getLabel()),
							messages.getString(getLabelString(0)));
		}

		return result;
	}

    /**
     * Unlike checkAddressPort, the result is keyed by smallAddress, so that is the parameter a
     * caller would mark.
     */
    public ValidationResult checkDuplicate(Map.Entry<ParameterKind, ParameterValue> smallAddress, Map.Entry<ParameterKind,
			ParameterValue> largeAddress) {

		ValidationResult result = null;

		if (InputChecks.isSameAddress(smallAddress.getValue().getAddress(), largeAddress.getValue().getAddress())) {
			result = new ValidationResult(smallAddress.getKey(), ResultCode.INCORRECTIP,
					ComponentText.formatMessage(getLabelString(4),
							largeAddress.getValue().getLabel(), smallAddress.getValue().getLabel()),
					messages.getString(getLabelString(5)));
		}

		return result;
	}

	/**
	 * Returns null both when the pair is acceptable and when any step throws. A null or empty
	 * address resolves to the loopback address instead of failing, and a host name may cause a
	 * name lookup.
	 */
	public ValidationResult validateAddressPair(Map.Entry<ParameterKind, ParameterValue> smallAddress,
			                                              Map.Entry<ParameterKind, ParameterValue> largeAddress,
			                                              String mask) {
		ValidationResult result = null;
		try {
			InetAddress smallAddressFull = InetAddress.getByName(smallAddress.getValue().getAddress());
			InetAddress largeAddressFull = InetAddress.getByName(largeAddress.getValue().getAddress());
			int port = Integer.valueOf(mask);
			result = checkAddressPort(smallAddress, largeAddress, smallAddressFull, largeAddressFull, port);
		} catch (Exception e) {
			// an unresolvable address or a non-numeric mask gives no result
		}
		return result;
	}

	public static final String COMMON_LABEL = decode("");
	public static final String SHARED_LABEL = decode("");
	private static final String PRIVATE_LABEL = decode("");
	private static final String LOCAL_LABEL = decode("");
	private static final String INTERNAL_LABEL = decode("");
	public static final String EXPORTED_LABEL = decode("");
	public static final String PUBLIC_LABEL = decode("");

	private static final String[] lookupStrings = {"",
		"",
		"",
		"",
		"",
		""
	};

	/**
	 * Reads the table directly, so an index outside 0 to 5 throws ArrayIndexOutOfBoundsException.
	 */
	private static final String getLabelString(int index) {
		return lookupStrings[index];
	}

	/**
	 * Runs once at class load, after the array initializer above, so instances only see decoded
	 * entries.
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
	 * The pattern repeats every five positions: position 7 gives 7 % 5 = 2 and mask 105.
	 */
	private static int maskAt(int position) {
		switch (position % 5) {
			case 0:
				return 4;
			case 1:
				return 12;
			case 2:
				return 105;
			case 3:
				return 30;
			default:
				return 59;
		}
	}
}
