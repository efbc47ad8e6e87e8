/*
 * Repairs "must be" validation results by deriving the required value from the message text. The
 * text after " must be " goes to a handler chosen by the parameter's value type: numbers go to
 * handleNumber, booleans and strings take the extracted text directly, enums go to handleEnum, and
 * any other type keeps its current value. A managed object missing the parameter gets a new child
 * if the parameter is a complex type; otherwise a value computed from an empty current value is
 * written onto its SCF bean. Locked parameters are left alone.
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

public class MustBeValidationFixer extends AbstractValidationFixer {

    @Override
    protected String keywordPattern() {
        // Regular expression matching any text that contains "must be".
        return ".*must be.*";
    }

    @Override
    protected void fixForRAMLManagedObject(RAMLManagedObject amlObj, RAMLValidationResult result,
            ManagedObjectBean scfBean) {
        // result example:
        // Parameter 23 "TAC" must be in the range of 1-65535 when "trackingConfig" = trackingAreaCodeDerivedInENB.
        RAMLParameter p = amlObj.getParameter(result.getParameterName());
        if (p != null) {
            RAMLMetaParameter pMeta = p.getMetaData();
            if (pMeta != null && !pMeta.isLocked()) {
                p.setValue(getMustBeValueForParameter(pMeta, result.getDetails(), p.getValue()));
            }
        } else {
            ManagedObjectBean bean = scfBean.getChildByDistName(amlObj.getDistName());
            if (bean != null) {
                RAMLMetaParameter pMeta = amlObj.getMetaData().getMetaParameter(result.getParameterName());
                if (pMeta != null && !pMeta.isLocked()) {
                    if (pMeta.isComplexType()) {
                        // A complex parameter has no single value to derive, so a child structure
                        // is created for it instead.
                        bean.createChild(pMeta.getName(), true);
                    } else {
                        // An unhandled message returns the "" passed in, so the bean then receives
                        // an empty value.
                        String defaultValue = getMustBeValueForParameter(pMeta, result.getDetails(), "");
                        bean.setParameterValue(result.getParameterName(), defaultValue);
                    }
                }
            }
        }
    }

    @Override
    protected void fixForRAMLItem(RAMLItem item, RAMLValidationResult result) {
        // result example:
        // Parameter "messageActionForMonPrio" must be set to "logFault" when "reportEnabled" = setToTrue.
        RAMLParameter p = item.getParameter(result.getParameterName());
        if (p != null) {
            RAMLMetaParameter pMeta = p.getMetaData();
            if (pMeta != null && !pMeta.isLocked()) {
                p.setValue(getMustBeValueForParameter(pMeta, result.getDetails(), p.getValue()));
            }
        }
    }

    private String getMustBeValueForParameter(RAMLMetaParameter pMeta, String error, String currentValue) {
        if (pMeta.isSimpleType()) {
            // For the TAC example the split gives "Parameter 23 "TAC"" and "in the range of
            // 1-65535 when "trackingConfig" = trackingAreaCodeDerivedInENB."; only the second
            // piece is used.
            String[] values = error.split(" must be ");
            if (values != null && values.length > 1) {
                if (pMeta.getValueType() instanceof RAMLDecimal || pMeta.getValueType() instanceof RAMLInteger) {
                    return handleNumber(pMeta, error, values, currentValue);
                } else if (pMeta.getValueType() instanceof RAMLBoolean || pMeta.getValueType() instanceof RAMLString) {
                    String keyValue = extractMustBeValue(values[1]);
                    if (keyValue != null && !keyValue.isEmpty()) {
                        // The word "empty" in a message stands for a blank value, so it is turned
                        // into the empty string.
                        if ("empty".equals(keyValue)) {
                            keyValue = "";
                        }

                        return keyValue;
                    } else {
                        logger.debug("getMustBeValueForParameter not handled:" + error + "\n");
                        return currentValue;
                    }
                } else if (pMeta.getValueType() instanceof RAMLEnum) {
                    return handleEnum(pMeta, error, values, currentValue);
                }

                else {
                    logger.debug("getMustBeValueForParameter not handled:" + error + "\n");
                }
            }
        }

        return currentValue;
    }

    private String extractMustBeValue(String detail) {
        // Delegates to the base class's extractTargetValue with " when " as the delimiter, the
        // word that opens the condition clause in the messages shown above.
        return extractTargetValue(detail, " when ");
    }

    /**
     * Chooses by phrase in the whole message. " must be set to" returns the extracted text as it
     * is, with "empty" read as "". Range and "one of" messages return the number from
     * getNumberFromText, reformatted for the type. "must be not in" returns that number plus one.
     * The set-to test comes first, so it wins when a message contains more than one of these
     * phrases.
     */
    private String handleNumber(RAMLMetaParameter pMeta, String error, String[] values, String currentValue) {
        String keyValue = extractMustBeValue(values[1]);
        if (keyValue != null && !keyValue.isEmpty()) {
            if (error.contains(" must be set to")) {
                if ("empty".equals(keyValue)) {
                    keyValue = "";
                }

                return keyValue;
            } else if (error.contains("must be in the range of") || error.contains("must be one of")) {
                String number = getNumberFromText(keyValue);
                if (pMeta.getValueType() instanceof RAMLInteger) {
                    // Parsing and then formatting normalises the text; for example, a decimal "7"
                    // becomes "7.0". Text that is not a number throws NumberFormatException, which
                    // is not caught.
                    int intValue = Integer.parseInt(number);
                    return String.valueOf(intValue);
                } else if (pMeta.getValueType() instanceof RAMLDecimal) {
                    double doubleValue = Double.parseDouble(number);
                    return String.valueOf(doubleValue);
                }
            } else if (error.contains("must be not in")) {
                String number = getNumberFromText(keyValue);
                if (pMeta.getValueType() instanceof RAMLInteger) {
                    int intValue = Integer.parseInt(number);
                    // Adding one moves the value off the number that is ruled out, so 5 becomes
                    // "6" for an integer or "6.0" for a decimal.
                    intValue++;
                    return String.valueOf(intValue);
                } else if (pMeta.getValueType() instanceof RAMLDecimal) {
                    double doubleValue = Double.parseDouble(number);
                    doubleValue += 1;
                    return String.valueOf(doubleValue);
                }
            } else {
                logger.debug("getMustBeValueForParameter not handled:" + error + "\n");
            }
        } else {
            logger.debug("getMustBeValueForParameter not handled:" + error + "\n");
        }

        return currentValue;
    }

    /**
     * Returns the extracted text only when it equals, case included, the text of one of the enum's
     * indexes. Any other text keeps the current value, so a value outside the enum is never
     * written.
     */
    private String handleEnum(RAMLMetaParameter pMeta, String error, String[] values, String currentValue) {
        String keyValue = extractMustBeValue(values[1]);
        if (keyValue != null && !keyValue.isEmpty()) {
            RAMLEnum valueEnum = (RAMLEnum) pMeta.getValueType();
            int[] indexes = valueEnum.getIndexes();
            for (int i : indexes) {
                String enumText = valueEnum.getText(i);
                if (enumText.equals(keyValue)) {
                    return keyValue;
                }
            }

            return currentValue;
        } else {
            logger.debug("getMustBeValueForParameter not handled:" + error + "\n");
        }

        return currentValue;
    }
}
