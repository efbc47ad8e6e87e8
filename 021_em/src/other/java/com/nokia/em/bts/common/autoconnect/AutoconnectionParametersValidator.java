/*
 * Defines the common validation of autoconnection parameters and leaves the IP-specific checks to
 * subclasses as abstract methods. validateParameters first rejects a bean that is null or has all
 * of its checked fields empty. It then runs the field validators through
 * AutoconnectionParametersValidatorHelper and collects every failure. Each failing field is
 * cleared in the bean itself, and the caller receives a single summary result saying the file is
 * partly incorrect rather than the individual failures. Field entries for the network checks come
 * from AutoconnectionParametersFieldsHelper.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.autoconnect.AutoconnParasValidationResult.ERRORFIELD;
import com.nokia.em.bts.common.autoconnect.AutoconnParasValidationResult.ERRORTYPE;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoconnectionParametersBean;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.List;
import java.util.Map.Entry;

public abstract class AutoconnectionParametersValidator {
    private final String KEY_INCORRECT_FILE_TEXT = "AutoConnPara_ValidResult_IncorrectFile_Text";
    private final String KEY_INCORRECT_PARAMS_TEXT = "AutoConnPara_ValidResult_IncorrectParas_Text";

    /**
     * This value is written into a field whose validation failed.
     */
    protected static final String EMPTY = "";

    /**
     * The bundle is looked up with getClass(), so it is keyed by the concrete subclass and not by
     * this abstract class.
     */
    protected final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

    protected final AutoconnectionParametersValidatorHelper myValidatorHelper = new AutoconnectionParametersValidatorHelper();

    protected final AutoconnectionParametersFieldsHelper myFieldsHelper = new AutoconnectionParametersFieldsHelper();

    /**
     * validateAllParameters calls this once per address field with the field's raw value, which
     * may be null or empty, together with the field to blame; it returns null when the address is
     * acceptable.
     */
    public abstract AutoconnParasValidationResult validateIPAddress(String ipAddress, ERRORFIELD paramValue);

    /**
     * Validate the auto connection parameters.
     *
     * @param paramsBean the autoconnection parameters
     * @return invalid result, null if the parameters are valid
     */
    public AutoconnParasValidationResult validateParameters(AutoconnectionParametersBean paramsBean) {

        // The empty-bean check runs first, so a file with no recognised content gets the file-type
        // failure instead of a set of field errors.
        AutoconnParasValidationResult result = validateEmptyBean(paramsBean);
        if (result != null) {
            return result;
        }

        // This step may clear fields of paramsBean as a side effect.
        return validateNonEmptyBeanParameters(paramsBean);
    }

    /**
     * This check and the other abstract checks below, except validateSubnetPrefixLength, are not
     * among the validators that validateAllParameters runs.
     */
    public abstract AutoconnParasValidationResult validateBTSManagementPlane(AutoconnectionParametersBean paramsBean);

    public AutoconnParasValidationResult validateDefaultGateway(AutoconnectionParametersBean paramsBean) {
        // A blank gateway passes. Otherwise the gateway must lie in the management-plane network
        // defined by the net prefix length.
        if (TextUtils.isNullOrEmpty(paramsBean.getDefaultGateway())) {
            return null;
        }
        Entry<ERRORFIELD, FieldData> managementPlaneField = myFieldsHelper.createFieldEntry(ERRORFIELD.MANAGEMENTPLANE,
            paramsBean);
        Entry<ERRORFIELD, FieldData> defaultGatewayField = myFieldsHelper.createFieldEntry(ERRORFIELD.DEFAULTGATEWAY,
            paramsBean);

        // An address or prefix that cannot be parsed makes the helper return null, so the check
        // then passes.
        return myValidatorHelper.validateIPNetworkEquivalence(managementPlaneField, defaultGatewayField, paramsBean.getNetPrefixLength());
    }

    public abstract AutoconnParasValidationResult validateIdentificationServer(AutoconnectionParametersBean paramsBean);

    public abstract AutoconnParasValidationResult validateCMPCAServer(AutoconnectionParametersBean paramsBean);

    public abstract AutoconnParasValidationResult validateSecurityGateway(AutoconnectionParametersBean paramsBean);

    public abstract AutoconnParasValidationResult validateAllIPAddresses(AutoconnectionParametersBean paramsBean);

    /**
     * validateAllParameters runs this as the second validator.
     */
    public abstract AutoconnParasValidationResult validateSubnetPrefixLength(AutoconnectionParametersBean paramsBean);

    /**
     * Validate if the string value lies between the range
     *
     * @param s the given string need to be verified
     * @param min the minimum value of range
     * @param max the maximum value of range
     * @return true if object is valid
     */
    protected boolean validateIntergerValue(String s, int min, int max) {
        // Any parse failure, including null or text such as "12a", counts as invalid. Both bounds
        // are inclusive: with 1 and 65535, "65535" passes while "0" and "65536" fail.
        try {
            if ((Integer.parseInt(s) < min) || (Integer.parseInt(s) > max)) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    private AutoconnParasValidationResult validateEmptyBean(AutoconnectionParametersBean paramsBean) {
        // The bean counts as having content if any of eleven fields is non-empty. The net mask is
        // not among them, so a bean carrying only a net mask is reported as not an autoconnection
        // file, and a null bean gets the same failure.
        if ((paramsBean != null)
            && ((!TextUtils.isNullOrEmpty(paramsBean.getSiteId()))
                || (!TextUtils.isNullOrEmpty(paramsBean.getIpAddress()))
                || (!TextUtils.isNullOrEmpty(paramsBean.getNetPrefixLength()))
                || (!TextUtils.isNullOrEmpty(paramsBean.getDefaultGateway()))
                || (!TextUtils.isNullOrEmpty(paramsBean.getIdentiServerIpAddress()))
                || (!TextUtils.isNullOrEmpty(paramsBean.getCmpServerIpAddress()))
                || (!TextUtils.isNullOrEmpty(paramsBean.getCmpServerPort()))
                || (!TextUtils.isNullOrEmpty(paramsBean.getCmpSubjectName()))
                || (!TextUtils.isNullOrEmpty(paramsBean.getCmpDirectory()))
                || (!TextUtils.isNullOrEmpty(paramsBean.getVnpGatewayIpAddress())) || (!TextUtils.isNullOrEmpty(paramsBean
                .getVlanId())))) {
            return null;
        }
        return new AutoconnParasValidationResult(ERRORFIELD.SELECTEDFILE, ERRORTYPE.NOTAUTOCONNPARAFILE, myRB
            .getString(KEY_INCORRECT_FILE_TEXT), myRB
            .getString(AutoconnectionParametersValidatorHelper.KEY_INCORRECT_FILE_HEADER));
    }

    private AutoconnParasValidationResult validateNonEmptyBeanParameters(AutoconnectionParametersBean paramsBean) {
        final List<AutoconnParasValidationResult> results = validateAllParameters(paramsBean);
        // Every failing field is cleared in the caller's bean before reporting, so afterwards the
        // bean keeps only values that passed; a field that failed twice is simply cleared twice.
        results.stream().forEach(r -> myFieldsHelper.setFieldValue(r.getErrorField(), EMPTY, paramsBean));
        if (!results.isEmpty()) {
            // The individual failures are not returned, so the caller only learns that some fields
            // were dropped.
            return new AutoconnParasValidationResult(ERRORFIELD.SELECTEDFILE, ERRORTYPE.FILEPARTIALINCORRECT,
                myRB.getString(KEY_INCORRECT_PARAMS_TEXT),
                myRB.getString(AutoconnectionParametersValidatorHelper.KEY_INCORRECT_PARAMS_HEADER));
        }
        return null;
    }

    private List<AutoconnParasValidationResult> validateAllParameters(AutoconnectionParametersBean paramsBean) {
        // Every validator runs, even after one fails. The IP lambdas read the captured paramsBean
        // rather than bean, but these are the same object because the helper passes paramsBean to
        // each function.
        List<AutoconnParasValidationResult> results = myValidatorHelper.validateFromAllErrors(paramsBean, bean -> validateBTSID(bean),
            bean -> validateSubnetPrefixLength(bean),
            bean -> validateCMPServerPort(bean),
            bean -> validateCMPSubjectName(bean),
            bean -> validateCMPDirectory(bean),
            bean -> validateVlanID(bean),
            bean -> validateIPAddress(paramsBean.getVnpGatewayIpAddress(), ERRORFIELD.SECURITYGATEWAY),
            bean -> validateIPAddress(paramsBean.getIpAddress(), ERRORFIELD.MANAGEMENTPLANE),
            bean -> validateIPAddress(paramsBean.getDefaultGateway(), ERRORFIELD.DEFAULTGATEWAY),
            bean -> validateIPAddress(paramsBean.getIdentiServerIpAddress(), ERRORFIELD.IDENTIFICATIONSERVER),
            bean -> validateIPAddress(paramsBean.getCmpServerIpAddress(), ERRORFIELD.CMPCASERVER)
        );

        return results;
    }

    private AutoconnParasValidationResult validateBTSID(AutoconnectionParametersBean paramsBean) {
        // A site id longer than 50 characters fails. INCORRECTIP serves as the error type for this
        // and the other length and range checks as well.
        if (!TextUtils.isNullOrEmpty(paramsBean.getSiteId()) && paramsBean.getSiteId().length() > 50) {
            return new AutoconnParasValidationResult(ERRORFIELD.BTSID, ERRORTYPE.INCORRECTIP);
        }
        return null;
    }

    private AutoconnParasValidationResult validateCMPServerPort(AutoconnectionParametersBean paramsBean) {

        // A blank port passes; otherwise the port must be an integer from 1 to 65535.
        if (!TextUtils.isNullOrEmpty(paramsBean.getCmpServerPort())
            && !validateIntergerValue(paramsBean.getCmpServerPort(), 1, 65535)) {
            return new AutoconnParasValidationResult(ERRORFIELD.CMPCASERVERPORT, ERRORTYPE.INCORRECTIP);
        }
        return null;
    }

    private AutoconnParasValidationResult validateCMPSubjectName(AutoconnectionParametersBean paramsBean) {
        // A blank subject name passes; one longer than 128 characters fails.
        if (!TextUtils.isNullOrEmpty(paramsBean.getCmpSubjectName()) && paramsBean.getCmpSubjectName().length() > 128) {
            return new AutoconnParasValidationResult(ERRORFIELD.CMPCASUBJECTNAME, ERRORTYPE.INCORRECTIP);
        }
        return null;
    }

    private AutoconnParasValidationResult validateCMPDirectory(AutoconnectionParametersBean paramsBean) {
        if (!TextUtils.isNullOrEmpty(paramsBean.getCmpDirectory())
            && !isValueInBetween(paramsBean.getCmpDirectory().length(), 32, 1)) {
            return new AutoconnParasValidationResult(ERRORFIELD.CMPCADIRECTORY, ERRORTYPE.INCORRECTIP);
        }
        return null;
    }

    private AutoconnParasValidationResult validateVlanID(AutoconnectionParametersBean paramsBean) {
        // A blank VLAN id passes; otherwise it must be an integer from 1 to 4094, so "4095" fails.
        if (!TextUtils.isNullOrEmpty(paramsBean.getVlanId())
            && !validateIntergerValue(paramsBean.getVlanId(), 1, 4094)) {
            return new AutoconnParasValidationResult(ERRORFIELD.VLANID, ERRORTYPE.INCORRECTIP);
        }
        return null;
    }

    private boolean isValueInBetween(int value, int upper, int lower) {
        // Both bounds are inclusive.
        return (value <= upper) && (value >= lower);
    }
}
