/*
 * Repairs "needs to be" validation results using the phrase after " needs to be ". Numeric
 * parameters go through this class's handleNumber, which understands "equal to", "smaller than"
 * and "not equal to". Boolean, string and enum parameters take the extracted text, except that
 * "not equal to" cases go to the base class's getDefaultValueExceptForParameter. The existing
 * parameter is updated in place when present; otherwise the value is written onto the managed
 * object's SCF bean, and locked parameters are never changed.
 */
package com.nokia.em.bts.common.util.fixme;

import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLBoolean;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnum;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLInteger;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLString;

public class NeedsToBeValidationFixer extends AbstractValidationFixer {

    @Override
    protected String keywordPattern() {
        // Regular expression matching any text that contains "needs to be".
        return ".*needs to be.*";
    }

    @Override
    protected void fixForRAMLManagedObject(RAMLManagedObject amlObj, RAMLValidationResult result,
            ManagedObjectBean scfBean) {
        // result example:
        // Parameter 45 "TCHSCInUse" needs to be equal to 0 because "optionA5Enabled" = true.
        // Parameter 4 "trackingConfig" needs to be trackingAreaCodeDerivedInENB because "tmsiPoolDN" <> empty.
        RAMLParameter p = amlObj.getParameter(result.getParameterName());
        if (p != null) {
            RAMLMetaParameter pMeta = p.getMetaData();
            if (pMeta != null && !pMeta.isLocked()) {
                p.setValue(getNeedsToBeValueForParameter(pMeta, result.getDetails(), p.getValue()));
            }
        } else {
            ManagedObjectBean bean = scfBean.getChildByDistName(amlObj.getDistName());
            if (bean != null) {
                RAMLMetaParameter pMeta = amlObj.getMetaData().getMetaParameter(result.getParameterName());
                if (pMeta != null && !pMeta.isLocked()) {
                    // An unhandled message returns the "" passed in, which is still written to the
                    // bean.
                    String defaultValue = getNeedsToBeValueForParameter(pMeta, result.getDetails(), "");
                    bean.setParameterValue(result.getParameterName(), defaultValue);
                }
            }
        }
    }

    @Override
    protected void fixForRAMLItem(RAMLItem item, RAMLValidationResult result) {
        // result example:
        // Parameter "windowSize" needs to be smaller than 32 in case of the external RET connection.
        // Parameter "dl5BandA" needs to be a value not equal to 50000.
        RAMLParameter p = item.getParameter(result.getParameterName());
        if (p != null) {
            // update its value
            RAMLMetaParameter pMeta = p.getMetaData();
            if (pMeta != null) {
                if (!pMeta.isLocked()) {
                    // simple value
                    p.setValue(getNeedsToBeValueForParameter(pMeta, result.getDetails(), p.getValue()));
                }

            }
        }
    }

    private String getNeedsToBeValueForParameter(RAMLMetaParameter pMeta, String error, String currentValue) {
        if (pMeta.isSimpleType()) {
            String[] values = error.split(" needs to be ");
            if (values != null && values.length > 1) {
                if (pMeta.getValueType() instanceof RAMLDecimal || pMeta.getValueType() instanceof RAMLInteger) {
                    return handleNumber(pMeta, error, values, currentValue);
                } else if (pMeta.getValueType() instanceof RAMLBoolean || pMeta.getValueType() instanceof RAMLString
                        || pMeta.getValueType() instanceof RAMLEnum) {
                    String keyValue = extractNeedsToBeValue(values[1]);
                    if (keyValue != null && !keyValue.isEmpty()) {
                        // The "empty" test runs before the "not equal to" test, so a message
                        // asking for a value not equal to empty yields "" rather than a call to
                        // getDefaultValueExceptForParameter.
                        if ("empty".equals(keyValue)) {
                            keyValue = "";
                        } else if (values[1].contains("not equal to")) {
                            return getDefaultValueExceptForParameter(pMeta, error, keyValue);
                        }

                        return keyValue;
                    } else {
                        logger.debug("getNeedsToBeValueForParameter not handled:" + error);

                        return currentValue;
                    }
                } else {
                    logger.debug("getNeedsToBeValueForParameter not handled:" + error);
                }
            }
        }

        return currentValue;
    }

    /**
     * Calls extractTargetValue with " because " first, matching messages like the TCHSCInUse
     * example. Only when that gives null or empty does it retry with "." as the delimiter, for
     * messages with no because clause such as the dl5BandA example.
     */
    private String extractNeedsToBeValue(String detail) {
        String value = extractTargetValue(detail, " because ");
        if (value != null && !value.isEmpty()) {
            return value;
        }

        return extractTargetValue(detail, ".");
    }

    /**
     * Acts only when the extracted text is "empty" or passes isNumber; any other text keeps the
     * current value.
     */
    private String handleNumber(RAMLMetaParameter pMeta, String error, String[] values, String currentValue) {
        String keyValue = extractNeedsToBeValue(values[1]);
        if (keyValue != null && !keyValue.isEmpty()) {
            if (("empty".equals(keyValue) || isNumber(keyValue))) {
                // "not equal to" also contains "equal to", so it is excluded here to reach its own
                // branch below.
                if (values[1].contains("equal to") && !values[1].contains("not equal to")) {
                    if ("empty".equals(keyValue)) {
                        keyValue = "";
                    }
                    return keyValue;
                } else if (values[1].contains("smaller than")) {
                    // One below the bound satisfies "smaller than": for "smaller than 32", a key
                    // value of 32 becomes "31", or "31.0" for a decimal.
                    if (pMeta.getValueType() instanceof RAMLInteger) {
                        int intValue = Integer.parseInt(keyValue);
                        intValue--;
                        return String.valueOf(intValue);
                    } else if (pMeta.getValueType() instanceof RAMLDecimal) {
                        double doubleValue = Double.parseDouble(keyValue);
                        doubleValue--;
                        return String.valueOf(doubleValue);
                    }
                } else if (values[1].contains("not equal to")) {
                    return getDefaultValueExceptForParameter(pMeta, error, keyValue);
                } else {
                    // Any other phrasing takes the extracted number itself, with "empty" again
                    // read as a blank value.
                    if ("empty".equals(keyValue)) {
                        keyValue = "";
                    }
                    return keyValue;
                }
            }
        }

        return currentValue;
    }
}
