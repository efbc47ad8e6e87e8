/*
 * Repairs parameters flagged by validation messages containing "needs to be" by pulling the
 * required value out of the message text and writing it back. Each fix hook finds the named
 * parameter and skips locked metadata. It then hands the message to getNeedsToBeValueForParameter,
 * which splits on " needs to be ". Integer and decimal types go to handleNumber, while boolean,
 * string and enum types take a text path. Whenever the message cannot be parsed, the parameter's
 * current value comes back, so the write leaves the parameter unchanged.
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

public class NeedsToBeValidationFixer extends AbstractValidationFixer{
    /**
     * The leading and trailing ".*" let the pattern match a whole message that has "needs to be"
     * anywhere in it.
     */
    @Override
    protected String keywordPattern()
    {
        return ".*needs to be.*";
    }

    @Override
    protected void fixForRAMLManagedObject(RAMLManagedObject amlObj,
                              RAMLValidationResult result,
                              ManagedObjectBean scfBean) 
    {
        RAMLParameter p = amlObj.getParameter(result.getParameterName()); 
        
        if (p != null) { 

            RAMLMetaParameter pMeta = p.getMetaData();

            if(pMeta != null && !pMeta.isLocked()) {
                p.setValue(getNeedsToBeValueForParameter(pMeta, result.getDetails(), p.getValue()));  
            }
        }else{
            // The parameter is absent from the object, so the value is set on the bean whose
            // distName matches. Metadata comes from the object's class metadata, and complex types
            // are excluded. An empty current value is passed, so an unparseable message writes an
            // empty string.
            ManagedObjectBean bean = scfBean.getChildByDistName(amlObj.getDistName());
            if(bean != null){
                RAMLMetaParameter pMeta = amlObj.getMetaData().getMetaParameter(result.getParameterName());
                if(pMeta != null && !pMeta.isLocked() && !pMeta.isComplexType()){
                    String defaultValue = getNeedsToBeValueForParameter(pMeta, result.getDetails(),"");
                    bean.setParameterValue(result.getParameterName(), defaultValue);
                }
            }
        }
    }

    @Override
    protected void fixForRAMLItem(RAMLItem item, 
                                        RAMLValidationResult result){
        // Same as the managed-object path but with no fallback: a parameter missing from the item
        // is left alone.
        RAMLParameter p = item.getParameter(result.getParameterName());
        
        if(p != null) {
            RAMLMetaParameter pMeta = p.getMetaData();

            if(pMeta != null && !pMeta.isLocked()) {
                p.setValue(getNeedsToBeValueForParameter(pMeta, result.getDetails(), p.getValue()));                    
            }
        }        
    }
    
    
    private String getNeedsToBeValueForParameter(RAMLMetaParameter pMeta, String error, String currentValue)
    {
        String[] values;
        // Only simple types are handled; for any other type, or a message without the phrase, the
        // current value is returned.
        if (pMeta.isSimpleType()) {
            // For example "X needs to be equal to 5." splits into "X" and "equal to 5.". A length
            // above 1 means the phrase occurred.
            values = error.split(" needs to be ");
            if (values != null && values.length > 1) {
                if (pMeta.getValueType() instanceof RAMLDecimal || pMeta.getValueType() instanceof RAMLInteger) {
                    return handleNumber(pMeta, error, values, currentValue);
                } else if (pMeta.getValueType() instanceof RAMLBoolean || pMeta.getValueType() instanceof RAMLString
                    || pMeta.getValueType() instanceof RAMLEnum) {
                    String keyValue = extractNeedsToBeValue(values[1]);
                    if (keyValue == null || keyValue.isEmpty()) {
                        logger.debug("getNeedsToBeValueForParameter not handled:" + error);
                        return currentValue;
                    }
                    // The word "empty" stands for the empty string. It is tested before the
                    // not-equal case, so "not equal to empty" also yields "".
                    if ("empty".equals(keyValue)) {
                        keyValue = "";
                    } else if (values[1].contains("not equal to")) {
                        return getDefaultValueExceptForParameter(pMeta, error, keyValue);
                    }
                    return keyValue;
                } else {
                    logger.debug("getNeedsToBeValueForParameter not handled:" + error);
                }
            }
        }
        return currentValue;
    }
    
    private String extractNeedsToBeValue(String detail){
        // The " because " delimiter is tried first, and "." is used only when that returns null or
        // empty.
        String value = extractTargetValue(detail, " because ");
        if(value != null && !value.isEmpty()){
            return value;
        }else{
            return extractTargetValue(detail, ".");
        }
    }
    
    private String handleNumber(RAMLMetaParameter pMeta, String error, String[] values, String currentValue) {
        String keyValue = extractNeedsToBeValue(values[1]);
        if (keyValue == null || keyValue.isEmpty()) {
            return currentValue;
        }
        // Only numbers and the word "empty" are accepted as targets; anything else keeps the
        // current value.
        if (!"empty".equals(keyValue) && !isNumber(keyValue)) {
            return currentValue;
        }
        // "not equal to" also contains "equal to", so it is excluded here and reaches the later
        // branch instead.
        if (values[1].contains("equal to") && !values[1].contains("not equal to")) {
            if ("empty".equals(keyValue)) {
                keyValue = "";
            }
            return keyValue;
        } else if (values[1].contains("smaller than")) {
            // Steps one below the bound: an integer limit of 10 gives "9", and a decimal limit of
            // 2.5 gives "1.5".
            if (pMeta.getValueType() instanceof RAMLInteger) {
                int intValue = Integer.parseInt(keyValue);
                intValue--;
                return String.valueOf(intValue);
            } else if (pMeta.getValueType() instanceof RAMLDecimal) {
                double doubleValue = Double.parseDouble(keyValue);
                doubleValue = doubleValue - 1.0;
                return String.valueOf(doubleValue);
            }

        } else if (values[1].contains("not equal to")) {
            return getDefaultValueExceptForParameter(pMeta, error, keyValue);
        } else {
            // Any other wording after the phrase is taken as the required value itself.
            if ("empty".equals(keyValue)) {
                keyValue = "";
            }
            return keyValue;
        }
        // Reached only for "smaller than" when the type is neither integer nor decimal.
        return currentValue;
    }
}
