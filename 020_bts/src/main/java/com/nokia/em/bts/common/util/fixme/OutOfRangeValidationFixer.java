/*
 * Repairs "out of range" validation results by replacing the named parameter's value with a number
 * taken from the error text. Managed-object and item results both go through
 * getOutOfRangeValueForParameter, which acts only on simple integer or decimal parameters and
 * otherwise returns the value passed in. For a managed object that lacks the parameter, the value
 * is computed from an empty current value and written onto the SCF bean found by the object's
 * distinguished name. Locked parameters are never changed.
 */
package com.nokia.em.bts.common.util.fixme;

import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLInteger;

public class OutOfRangeValidationFixer extends AbstractValidationFixer {

    @Override
    protected String keywordPattern() {
        // Regular expression matching any text containing "out of range".
        return ".*out of range.*";
    }

    @Override
    protected void fixForRAMLManagedObject(RAMLManagedObject amlObj, RAMLValidationResult result,
            ManagedObjectBean scfBean) {
        // result example:
        // Parameter 9 "SOCELLID" out of range.
        RAMLParameter p = amlObj.getParameter(result.getParameterName());
        if (p != null) {
            RAMLMetaParameter pMeta = p.getMetaData();
            if (pMeta != null && !pMeta.isLocked()) {
                p.setValue(getOutOfRangeValueForParameter(pMeta, result.getDetails(), p.getValue()));
            }
        } else {
            ManagedObjectBean bean = scfBean.getChildByDistName(amlObj.getDistName());
            if (bean != null) {
                RAMLMetaParameter pMeta = amlObj.getMetaData().getMetaParameter(result.getParameterName());
                if (pMeta != null && !pMeta.isLocked()) {
                    // With "" as the current value, an unhandled message yields "", and that empty
                    // value is still written to the bean.
                    String defaultValue = getOutOfRangeValueForParameter(pMeta, result.getDetails(), "");
                    bean.setParameterValue(result.getParameterName(), defaultValue);
                }
            }
        }
    }

    @Override
    protected void fixForRAMLItem(RAMLItem item, RAMLValidationResult result) {
        // Parameter "messageActionForMonPrio" out of range.
        RAMLParameter p = item.getParameter(result.getParameterName());
        if (p != null) {
            RAMLMetaParameter pMeta = p.getMetaData();
            if (pMeta != null && !pMeta.isLocked()) {
                p.setValue(getOutOfRangeValueForParameter(pMeta, result.getDetails(), p.getValue()));
            }
        }
    }

    /**
     * Splits the message at " out of range ", with a space on each side. A message such as the
     * vgwMcastGroup example, where a period follows "range", yields one piece, so the current
     * value comes back. For numeric types the extracted text goes through getNumberFromText and is
     * reformatted, so a decimal "31" becomes "31.0". Text that does not parse makes parseInt or
     * parseDouble throw NumberFormatException, which is not caught here.
     */
    private String getOutOfRangeValueForParameter(RAMLMetaParameter pMeta, String error, String currentValue) {
        if (pMeta.isSimpleType()) {
            String[] values = error.split(" out of range ");
            if (values != null && values.length > 1) {
                if (pMeta.getValueType() instanceof RAMLDecimal || pMeta.getValueType() instanceof RAMLInteger) {
                    String keyValue = extractOutOfRangeValue(values[1]);
                    if (keyValue != null && !keyValue.isEmpty()) {
                        String number = getNumberFromText(keyValue);
                        if (pMeta.getValueType() instanceof RAMLInteger) {
                            int intValue = Integer.parseInt(number);
                            return String.valueOf(intValue);
                        } else if (pMeta.getValueType() instanceof RAMLDecimal) {
                            double doubleValue = Double.parseDouble(number);
                            return String.valueOf(doubleValue);
                        } else {
                            logger.debug("getOutOfRangeValueForParameter not handled:" + error + "\n");
                        }
                    } else {
                        logger.debug("getOutOfRangeValueForParameter not handled:" + error + "\n");
                        return currentValue;
                    }
                } else {
                    logger.debug("getOutOfRangeValueForParameter not handled:" + error + "\n");
                }
            }
        }

        return currentValue;
    }

    // Parameter "vgwMcastIc" out of range because "max ic groups" is more then available for the IF. Maximum is 31.
    // Parameter "vgwMcastGroup" out of range. Maximum is 524287.
    private String extractOutOfRangeValue(String detail) {
        // A range given before " because " is used first; otherwise the whole number after
        // "Maximum is ", as in the vgwMcastIc example above.
        String value = extractTargetValue(detail, " because ");
        int maxIdx = detail.indexOf("Maximum is ");
        if (value.isEmpty() && maxIdx >= 0) {
            // Takes everything after "Maximum is ", trims it and drops one trailing period, so
            // "Maximum is 524287." gives "524287".
            String max = detail.substring(maxIdx + "Maximum is ".length()).trim();
            if (max.endsWith(".")) {
                max = max.substring(0, max.length() - 1);
            }
            // Only an optional minus sign followed by digits is accepted. "31.5" fails the test,
            // and the empty value from extractTargetValue is returned instead.
            if (max.matches("-?\\d+")) {
                return max;
            }
        }
        return value;
    }
}
