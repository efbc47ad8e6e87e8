/*
 * Checks autoconnection parameters by composing small validator functions, each returning null
 * when a check passes or an AutoconnParasValidationResult describing the failure. Two vararg
 * runners apply such functions to one bean: one stops at the first failure and the other gathers
 * every failure. The IP checks build failures from field entries that pair an ERRORFIELD key with
 * FieldData, taking display names from FieldData and header text from the resource bundle.
 * validateIPNetworkEquivalence parses both addresses and the prefix and then hands off to the
 * private network comparison; input it cannot parse yields null, so it counts as passing.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.autoconnect.AutoconnParasValidationResult.ERRORFIELD;
import com.nokia.em.bts.common.autoconnect.AutoconnParasValidationResult.ERRORTYPE;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoconnectionParametersBean;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.net.InetAddress;
import java.util.List;
import java.util.Map.Entry;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class AutoconnectionParametersValidatorHelper {
    /**
     * The header keys are public so that AutoconnectionParametersValidator can build its
     * file-level failures with the same headers.
     */
    public static final String KEY_INCORRECT_FILE_HEADER = "AutoConnPara_ValidResult_IncorrectFileHeader_Text";
    public static final String KEY_INCORRECT_IP_HEADER = "AutoConnPara_ValidResult_IncorrectIpHeader_Text";
    public static final String KEY_INCORRECT_PARAMS_HEADER = "AutoConnPara_ValidResult_IncorrectParasHeader_Text";
    public static final String KEY_CONFLICT_IP_HEADER = "AutoConnPara_ValidResult_ConflitIpHeader_Text";

    private static final String KEY_DIFFERENT_NETWORK_TYPE_TEXT = "AutoConnPara_ValidResult_DifferentNetworkType_Text";

    private static final String KEY_NOT_IN_NETWORK_TEXT = "AutoConnPara_ValidResult_NotInNetworkAddress_Text";

    private static final String KEY_CONFLICT_IP_TEXT = "AutoConnPara_ValidResult_ConflictIp_Text";

    /**
     * The bundle is obtained for the runtime class and resolves every message and header key used
     * in this class.
     */
    private final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

    /**
     * Process the input parameters by aplying the validator functions until an invalid result is found.
     *
     * @param paramsBean connection parameters bean to be processed
     * @param validators vararg function to be applied
     * @return not valid result, null if all the parameters are valid
     */
    public AutoconnParasValidationResult validateFromFirstError(AutoconnectionParametersBean paramsBean,
                                                                Function<AutoconnectionParametersBean, AutoconnParasValidationResult>... validators) {
        // The stream is lazy and sequential, so findFirst stops applying validators as soon as one
        // returns a non-null result, and the later validators never run. Null validators are
        // skipped, and null is returned when none fails or none is given.
        return Stream.of(validators).filter(validator -> validator != null)
            .map(validator -> Optional.ofNullable(validator.apply(paramsBean))).filter(result -> result.isPresent())
            .map(result -> result.get()).findFirst().orElse(null);
    }

    /**
     * Check all validation results by applying the validator functions.
     *
     * @param paramsBean connection parameters bean to be processed
     * @param validators vararg function to be applied
     * @return not valid results
     */
    public List<AutoconnParasValidationResult> validateFromAllErrors(AutoconnectionParametersBean paramsBean,
                                                                     Function<AutoconnectionParametersBean, AutoconnParasValidationResult>... validators) {
        // Unlike validateFromFirstError, every non-null validator is applied. The failures keep
        // the order of the validators, and the list is empty when all pass.
        return Stream.of(validators).filter(validator -> validator != null)
            .map(validator -> Optional.ofNullable(validator.apply(paramsBean))).filter(result -> result.isPresent())
            .map(result -> result.get()).collect(Collectors.toList());
    }

    /**
     * Returns a failure keyed by the first non-empty address field that ipAddressTypeChecker
     * rejects. Empty fields are ignored, so blank optional addresses never cause this failure.
     */
    public AutoconnParasValidationResult validateIPTypeConsistency(Function<String, Boolean> ipAddressTypeChecker,
                                                                   Entry<ERRORFIELD, FieldData>... ipAddressFields) {
        // Blank values are dropped first, so the type checker only sees fields that hold text.
        final List<Entry<ERRORFIELD, FieldData>> fieldsStream = Stream.of(ipAddressFields)
            .filter(field -> !TextUtils.isNullOrEmpty(field.getValue().getValue())).collect(Collectors.toList());

        return fieldsStream.stream()
            .filter(field -> !ipAddressTypeChecker.apply(field.getValue().getValue())).findFirst()
            .map(field -> new AutoconnParasValidationResult(field.getKey(), ERRORTYPE.INCORRECTIP,
                myRB.getString(KEY_DIFFERENT_NETWORK_TYPE_TEXT), myRB.getString(KEY_INCORRECT_IP_HEADER))).orElse(null);
    }

    public AutoconnParasValidationResult validateIPNetworkEquivalence(Entry<ERRORFIELD, FieldData> networkField,
                                                                      Entry<ERRORFIELD, FieldData> hostField,
                                                                      String prefix) {
        AutoconnParasValidationResult result = null;
        try {
            // getByName accepts literal addresses; any other text is resolved as a host name,
            // which may involve a lookup.
            final InetAddress base = InetAddress.getByName(networkField.getValue().getValue());
            final InetAddress checked = InetAddress.getByName(hostField.getValue().getValue());

            // Integer.valueOf throws on a non-numeric prefix such as "abc", which lands in the
            // catch below, so a bad prefix also makes this method return null.
            result = validateNetworkEquivalence(networkField, hostField, base, checked, Integer.valueOf(prefix));
        } catch (Exception e) {
            //Unresolvable address or invalid prefix yields no result
        }
        return result;
    }

    public AutoconnParasValidationResult validateIPAddressDissimilarity(Entry<ERRORFIELD, FieldData> validatedField,
                                                                        Entry<ERRORFIELD, FieldData> comparedField) {
        // Stays null when the two addresses differ.
        AutoconnParasValidationResult result = null;
        if (IpAddressHelper.checkIpAddressesAreEqual(validatedField.getValue().getValue(), comparedField.getValue()
            .getValue())) {
            // The failure is keyed by validatedField, and the message arguments name the compared
            // field first and the validated field second.
            result = new AutoconnParasValidationResult(validatedField.getKey(), ERRORTYPE.INCORRECTIP, TextUtils
                .format(KEY_CONFLICT_IP_TEXT, comparedField.getValue().getName(), validatedField.getValue().getName()),
                myRB.getString(KEY_CONFLICT_IP_HEADER));
        }
        return result;
    }

    private AutoconnParasValidationResult validateNetworkEquivalence(Entry<ERRORFIELD, FieldData> networkField,
                                                                     Entry<ERRORFIELD, FieldData> hostField,
                                                                     InetAddress networkAddress,
                                                                     InetAddress hostAddress, int prefix) {
        // The decision rests entirely on IpAddressHelper.hasSameNetwork. On a mismatch the host
        // field is the one flagged, and its name comes before the network field's name in the
        // message.
        if (!IpAddressHelper.hasSameNetwork(networkAddress, hostAddress, prefix)) {
            return new AutoconnParasValidationResult(hostField.getKey(), ERRORTYPE.INCORRECTIP, TextUtils.format(
                KEY_NOT_IN_NETWORK_TEXT, hostField.getValue().getName(), networkField.getValue()
                .getName()), myRB.getString(KEY_INCORRECT_IP_HEADER));
        }
        return null;
    }
}
