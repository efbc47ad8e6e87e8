package com.nokia.em.poseidon.frameworks.raml.metadata.values;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLValidator;
import com.nokia.em.poseidon.util.logging.LoggerWrapper;

import java.text.MessageFormat;
import java.util.List;

/**
 *  RAML validator which implements length validation algorithm for RAML parameter.
 */
public class RAMLStringValidator implements RAMLValidator {

    private LoggerWrapper myLogger = LoggerWrapper.getLogger();
    private ResourceBundle myResourceBundle = I18n.getI18n().getBundle(getClass());

    /**
     * Validates the length of the parameter value against the string type of the meta parameter.
     * @param aContext Context to which results are submitted.
     * @param aMetaParameter Meta parameter describing the value.
     * @param aParameter Parameter which is validated.
     */
    public void validate(RAMLValidationContext aContext, Object aMetaParameter, Object aParameter) {

        RAMLParameter parameter = (RAMLParameter) aParameter;
        RAMLMetaParameter metaParameter = (RAMLMetaParameter) aMetaParameter;
        String value = parameter.getValue();
        RAMLString type = (RAMLString) metaParameter.getValueType();
        // Both casts are unchecked; a parameter or meta parameter of any other type, or a
        // non-string value type, fails with ClassCastException before any result is added.
        int valueLength = value.length();

        // Special values are always accepted
        if(isSpecialValue(value, type.getSpecialValues())){
            return;
        }

        //Check valid IP address
        if(metaParameter.isIPv4Address()){
            validateIPAddress(metaParameter, aContext, parameter);
        }

        // If a fixed length is given, the value length must equal it;
        // otherwise it must lie between min length and max length (when max length is set).
        if (type.getFixedLength() != -1) {
            if (valueLength != type.getFixedLength()) {
                createErrorResult(type.getFixedLength(), type.getFixedLength(), metaParameter, aContext, parameter);
            }
        } else {
            // This is only a flag: 1 when a max length is set, 0 when it is -1, so an unset
            // maximum never rejects a long value.
            int maxLength = (type.getMaxLength() != -1 ? 1 : 0);
            // An unset minimum of -1 is below every length, so it never fails this test; for
            // example min 2 and max 5 reject "a" and "abcdef".
            if ((type.getMinLength() > valueLength) || (maxLength != 0 && valueLength > type.getMaxLength())) {
                createErrorResult(type.getMinLength(), type.getMaxLength(), metaParameter, aContext, parameter);
            }
        }
    }

    /**
     * Create error result and submits it to provided context.
     * @param min Minimum length.
     * @param max Maximum length.
     * @param metaParameter Meta parameter containing information about the parameter string.
     * @param context Context to which the result is submitted.
     * @param parameter The parameter string.
     */
    public void createErrorResult(int min, int max, RAMLMetaParameter metaParameter, RAMLValidationContext context, RAMLParameter parameter){

        RAMLValidationResult result = new RAMLValidationResult(RAMLValidationResult.State.ERROR);
        result.setParameterName(parameter.getName());
        result.setDistName(parameter.getManagedObject().getDistName());
        result.setVersion(parameter.getManagedObject().getVersion());

        result.setText(myResourceBundle.getString("RAMLValidation.Incorrect.Parameter"));

        RAMLString type = (RAMLString) metaParameter.getValueType();
        String listName = type.getProperty("listName");

        // Three message layouts: a plain parameter, a list entry with a name, and a list entry
        // with no name; each template gets its own argument order.
        if(listName == null){
            // Result details.
            Object[] args = { parameter.getName(), metaParameter.getFullName(), parameter.getValue(), generateRangeText(min, max) };
            result.setDetails(MessageFormat.format(myResourceBundle.getString("RAMLValidation.Value.Out.Of.Range"), args));
        } else {
            if(parameter.getName() != null){
                // Assisted list result details
                Object[] args = { parameter.getName(), parameter.getValue(), listName, metaParameter.getFullName(), generateRangeText(min, max) };
                result.setDetails(MessageFormat.format(myResourceBundle.getString("RAMLValidation.List.Value.Out.Of.Range"), args));
            } else {
                // Simple list result details
                Object[] args = { parameter.getValue(), listName, metaParameter.getFullName(), generateRangeText(min, max) };
                result.setDetails(MessageFormat.format(myResourceBundle.getString("RAMLValidation.List.Simple.Value.Out.Of.Range"), args));
            }
        }

        context.addResult(result);
    }

    /**
     * Generate text about string length range. Length text in format:
     * Min.Length <Min> And Max.Length <Max>. e.g.: Min.Length 24 And Max.Length 48
     * @param min Minimum length.
     * @param max Maximum length.
     * @return Text about legal string length range.
     */
    private String generateRangeText(int min, int max) {
        // A bound of -1 is shown as the "unspecified" text, so min -1 and max 48 read as the
        // unspecified text followed by 48.
        StringBuilder result = new StringBuilder();
        result.append(myResourceBundle.getString("RAMLValidation.Min.Length"));
        result.append(" ");
        result.append(min == -1 ? myResourceBundle.getString("RAMLValidation.Unspecified") : min );
        result.append(" ");
        result.append(myResourceBundle.getString("RAMLValidation.And"));
        result.append(" ");
        result.append(myResourceBundle.getString("RAMLValidation.Max.Length"));
        result.append(" ");
        result.append(max == -1 ? myResourceBundle.getString("RAMLValidation.Unspecified") : max );
        return result.toString();
    }

    /**
     * Validate IPv4 address. All values between dots must be full, not empty.
     * @param permission Meta parameter of the validated parameter.
     * @param context Validation context.
     * @param parameter Parameter which is validated.
     */
    private void validateIPAddress(RAMLMetaParameter permission, RAMLValidationContext context, RAMLParameter parameter) {
        String parametervalue = parameter.getValue();
        // String.split drops trailing empty strings, so "1.2.3." gives three parts and fails the
        // count check, while "1..3.4" keeps its empty part for the loop below.
        String[] splitIpAddress = parametervalue.split("\\.");

        //IPv4 address separated by dots must have four values
        if(splitIpAddress.length != 4){
            context.addResult(createInvalidIPResult(permission, context, parameter));
            return;
        }
        //IPv4 address mustn't contain empty digits
        for (String digit : splitIpAddress) {
            // Only empty or blank parts are rejected; parts are never checked to be digits or to
            // fall within 0 to 255.
            if(digit.trim().equals("")){
                context.addResult(createInvalidIPResult(permission, context, parameter));
                return;
            }
        }
    }

    /**
     * Create invalid IP RAML result object for IPv4 address
     * @param permission Meta parameter of the validated parameter.
     * @param context Validation context.
     * @param parameter Parameter which is validated.
     */
    private RAMLValidationResult createInvalidIPResult(RAMLMetaParameter permission, RAMLValidationContext context, RAMLParameter parameter) {
        RAMLValidationResult result = new RAMLValidationResult(RAMLValidationResult.State.ERROR);

        result.setParameterName(parameter.getName());
        result.setDistName(parameter.getManagedObject().getDistName());
        result.setVersion(parameter.getManagedObject().getVersion());

        result.setText(myResourceBundle.getString("RAMLValidation.Incorrect.Parameter"));
        // Result details.
        Object[] args = { parameter.getName(), permission.getFullName(), parameter.getValue() };
        result.setDetails(MessageFormat.format(myResourceBundle.getString("RAMLValidation.Incorrect.Parameter.Value"), args));
        return result;
    }

    /**
     * Searches value in special values list
     * @param value Searched value
     * @param specialValues Special values list
     * @return Is value under search special value
     */
    public boolean isSpecialValue(String value, List<RAMLSpecialValue<String>> specialValues){
        // Matching is exact and case-sensitive; an empty list always returns false, and a special
        // value whose own value is null throws NullPointerException.
        for(RAMLSpecialValue<String> specialValue : specialValues){
            if(specialValue.getValue().equals(value)){
                return true;
            }
        }
        return false;
    }
}
