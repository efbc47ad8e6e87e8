/*
 * Base class shared by the validators: it supplies the resource bundle, the two localized
 * error-type strings and factory methods that build validation results. Every result built here
 * carries one of the two type strings, chosen either by the method or by an isIncorrect flag.
 * Every validator shown overrides validate; the base version adds nothing.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.util.List;

public class ValidatorBase implements LogicalValidator{

    /**
     * Must stay declared before the constants below, because static initializers run in textual
     * order and those constants read RB while the class loads.
     */
    protected static final ResourceBundle RB = I18n.getI18n().getBundle(ValidatorBase.class);
    public static final String INCOMPLETE_CONFIGURATION = RB.getString("Prevalidation.Incomplete_Configuration_Text");
    public static final String INCORRECT_PARAMETER = RB.getString("Prevalidation.Incorrect_Parameter_Text");
    public static final String NOT_APPLICABLE_VALUE = "";

    /**
     * The argument is wrapped into the missing-parameter message rather than set as the result's
     * parameter name, which stays empty.
     */
    public static RAMLValidationResult createMissingResult(String parameterName, String aDistName) {
        return new RAMLValidationResult(RAMLValidationResult.State.ERROR, 
                TextUtils.format("Prevalidation.MissingParameter_Text", parameterName), 
                    aDistName, "" ,"",  INCOMPLETE_CONFIGURATION);
    }

    public static RAMLValidationResult createRAMLValidationResult(boolean isIncorrect, String aDistName,
                                String aParameterName, String aMessage) {
        // true selects INCORRECT_PARAMETER and false selects INCOMPLETE_CONFIGURATION; this
        // variant always uses ERROR.
        String type = (!isIncorrect) ? INCOMPLETE_CONFIGURATION : INCORRECT_PARAMETER;
        return new RAMLValidationResult(RAMLValidationResult.State.ERROR, aMessage, aDistName, aParameterName, "",
                type);
    }

    /**
     * Same as the four-argument form, but the caller picks the state.
     */
    public static RAMLValidationResult createRAMLValidationResult(boolean isIncorrect, String aDistName,
            String aParameterName, String aMessage, RAMLValidationResult.State aState) {
        String type = (!isIncorrect) ? INCOMPLETE_CONFIGURATION : INCORRECT_PARAMETER;
        return new RAMLValidationResult(aState, aMessage, aDistName, aParameterName, "", type);
    }
    
    /**
     * Always of incorrect-parameter type; the argument goes into the message, not into the
     * parameter name field.
     */
    public static RAMLValidationResult createIncorrectResult(String parameterName, String aDistName) {
        return new RAMLValidationResult(RAMLValidationResult.State.ERROR, 
                TextUtils.format("Prevalidation.IncorrectConfiguration_Text", parameterName), 
                    aDistName, "" ,"",  INCORRECT_PARAMETER);
    }
    
    public static RAMLValidationResult createIncorrectResult(String parameterName, String aDistName,
            RAMLValidationResult.State aState) {
        return new RAMLValidationResult(aState, 
                TextUtils.format("Prevalidation.IncorrectConfiguration_Text", parameterName), 
                    aDistName, "" ,"",  INCORRECT_PARAMETER);
    }

    public void validate(Object aModel, List<RAMLValidationResult> aResultList) {
        
    }

}
