package com.nokia.em.bts.common.autoconnect;

import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.nokia.em.bts.common.autoconnect.ValidationResult.ErrorType;
import com.nokia.em.bts.common.autoconnect.ValidationResult.ValidatedField;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareScenario;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.bts.common.component.ComponentText;

/**
 * A class of checks for validating data inputs of autoconnect components.
 */
public class ValidationRunner {

    public static final String ADDRESS_TITLE = decode("");

    public static final String PORT_TITLE = decode("");

    public static final String GATEWAY_TITLE = decode("");

    public static final String NETMASK_TITLE = decode("");

    private static final String DEFAULT_KEY = decode("");

    private static final String SECTION_KEY = decode("");

	private static final String HEADER_KEY = decode("");

    private final MessageBundle messages = TranslatorFactory.a().a(getClass());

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
                    mask = 122;
                    break;
                case 1:
                    mask = 93;
                    break;
                case 2:
                    mask = 125;
                    break;
                case 3:
                    mask = 3;
                    break;
                default:
                    mask = 58;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Runs the validation checks on a set of all autoconnect components inputs.
     *
     * @param scenario
     *            connection wizard context holding input components values
     * @param checks
     *            validation functions to be executed
     * @return the first validation result (or <code>null</code> if no error was found)
     */
    public ValidationResult firstResult(HardwareScenario scenario, Function<HardwareScenario, ValidationResult>... checks) {

        return Stream.of(checks).filter(x -> x != null).map(p -> Optional.ofNullable(p.apply(scenario))).filter(q -> q.isPresent()).map(r -> r.get())
                .findFirst().orElse(null);
    }

    /**
     * Runs the validation checks on a set of all autoconnect components inputs.
     *
     * @param scenario
     *            connection wizard context holding input components values
     * @param checks
     *            validation functions to be executed
     * @return the list of all validation results (maybe empty list)
     */
    public List<ValidationResult> allResults(HardwareScenario scenario,
            Function<HardwareScenario, ValidationResult>... checks) {

        return Stream.of(checks).filter(x -> x != null).map(p -> Optional.ofNullable(p.apply(scenario))).filter(q -> q.isPresent()).map(r -> r.get())
                .collect(Collectors.toList());
    }

    /**
     * Finds the first non-empty address entry that the validator rejects.
     *
     * @param validator
     *            a function checking IP address representations
     * @param addresses
     *            address entries to be validated
     * @return the first validation result (or <code>null</code> if no error was found)
     */
    public ValidationResult findInvalidAddress(Function<String, Boolean> validator,
            Map.Entry<ValidatedField, AddressEntry>... addresses) {

        return Stream.of(addresses).filter(p -> !ComponentText.isNullOrEmpty(p.getValue().a())).collect(Collectors.toList()).stream()
                .filter(x -> !validator.apply(x.getValue().a())).findFirst()
                .map(y -> new ValidationResult(y.getKey(), ErrorType.INCORRECTIP, messages.f(strings[2]),
                        messages.f(strings[3]))).orElse(null);
    }

    /**
     * Validates both network addresses.
     *
     * @param masta
     *            an object representing a field different than this one to be checked
     * @param subb
     *            an object with the field to check
     * @param networkAddress
     *            the subnet prefix length used for the addresses
     * @return an error describing any found issue, or <code>null</code> if no error was found
     */
    public ValidationResult checkAddresses(Map.Entry<ValidatedField, AddressEntry> masta,
            Map.Entry<ValidatedField, AddressEntry> subb, String networkAddress) {

        try {

            return checkSubnetMatch(masta, subb, InetAddress.getByName(masta.getValue().a()), InetAddress.getByName(subb.getValue().a()),
                    Integer.valueOf(networkAddress));
        } catch (Exception uhx) {
            return null;
        }
    }

    /**
     * Checks both address entries against each other.
     *
     * @param masta
     *            an object representing a field different than this one to be checked
     * @param subb
     *            an object with the field to check
     * @return an error describing any found issue, or <code>null</code> if no error was found
     */
    public ValidationResult checkSameSubnet(Map.Entry<ValidatedField, AddressEntry> masta,
            Map.Entry<ValidatedField, AddressEntry> subb) {

        ValidationResult result = null;
        if (AddressUtil.d(masta.getValue().a(), subb.getValue().a())) {
            result = new ValidationResult(masta.getKey(), ErrorType.INCORRECTIP, ComponentText.a(
                    strings[4], subb.getValue().b(), masta.getValue().b()),
                    messages.f(strings[5]));
        }
        return result;
    }

    /**
     * Checks whether two network addresses validated based on IP address and netmask.
     *
     * @param masta
     *            an object representing a field different than this one to be checked
     * @param subb
     *            an object with the field to check
     * @param address1
     *            an object representing an IP address to test
     * @param address2
     *            an object representing an IP address to test
     * @param prefix
     *            an object representing an integer indicating the subnet prefix used for the addresses
     * @return an error describing any found issue, or <code>null</code> if no error was found
     */
    private ValidationResult checkSubnetMatch(Map.Entry<ValidatedField, AddressEntry> masta,
            Map.Entry<ValidatedField, AddressEntry> subb, InetAddress address1, InetAddress address2, int prefix) {

        if (!AddressUtil.a(address1, address2, prefix)) {
            return new ValidationResult(subb.getKey(), ErrorType.INCORRECTIP, ComponentText.a(
                    strings[1],
                    subb.getValue().b(), masta.getValue().b()), messages.f(strings[0]));
        }
        return null;
    }
}
