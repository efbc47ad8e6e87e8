/*
 * Answers yes/no questions about the backhaul parameters form by reading the panel's text fields.
 * hasNoErrors checks field error flags, and isModified compares each field's initial text with its
 * current text. canSubmit combines per-pair consistency with a whole-scenario check from
 * ParamValidationUtils, and allFieldsEmpty detects a blank form. The validator keeps no state
 * beyond the panel reference, so each answer reflects the fields at the moment of the call.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.view;

import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.textfields.BackhaulTextField;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.utils.ParamValidationUtils;
import com.nokia.widgets.text.PTextField;

public class ParamsFormValidator {

    BackhaulParamsPanel backhaulParamsPanel;
    
    public ParamsFormValidator(BackhaulParamsPanel backhaulParamsPanel) {
        this.backhaulParamsPanel = backhaulParamsPanel;
    }
    
    /**
     * Checks the error flags of primaryField1, primaryField3, the three URL-part fields and the
     * additional parameter field.
     */
    protected boolean hasNoErrors() {
        return !backhaulParamsPanel.primaryField1().hasError() &&
                !backhaulParamsPanel.primaryField3().hasError() &&
                !backhaulParamsPanel.urlPartField1().hasError() &&
                !backhaulParamsPanel.urlPartField2().hasError() &&
                !backhaulParamsPanel.additionalParamField().hasError() &&
                !backhaulParamsPanel.urlPartField3().hasError();
    }
    
    
    /**
     * True as soon as any of the ten fields differs from the text it was loaded with. The
     * comparison is exact, so added whitespace counts as a change.
     */
    protected boolean isModified() {
        return !backhaulParamsPanel.primaryField1().getInitialText().equals(backhaulParamsPanel.primaryField1().getText())
                || !backhaulParamsPanel.secondaryField1().getInitialText().equals(backhaulParamsPanel.secondaryField1().getText())
                || !backhaulParamsPanel.primaryField2().getInitialText().equals(backhaulParamsPanel.primaryField2().getText())
                || !backhaulParamsPanel.secondaryField2().getInitialText().equals(backhaulParamsPanel.secondaryField2().getText())
                || !backhaulParamsPanel.primaryField3().getInitialText().equals(backhaulParamsPanel.primaryField3().getText())
                || !backhaulParamsPanel.secondaryField3().getInitialText().equals(backhaulParamsPanel.secondaryField3().getText())
                || !backhaulParamsPanel.urlPartField1().getInitialText().equals(backhaulParamsPanel.urlPartField1().getText())
                || !backhaulParamsPanel.urlPartField2().getInitialText().equals(backhaulParamsPanel.urlPartField2().getText())
                || !backhaulParamsPanel.additionalParamField().getInitialText().equals(backhaulParamsPanel.additionalParamField().getText())
                || !backhaulParamsPanel.urlPartField3().getInitialText().equals(backhaulParamsPanel.urlPartField3().getText());
    }
    
    /**
     * A pair whose first value is invalid, or whose second value is empty, never blocks submission
     * here. The scenario-level check still has to pass.
     */
    protected boolean canSubmit() {
        return !isPairInconsistent(backhaulParamsPanel.primaryField1(), backhaulParamsPanel.secondaryField1()) &&
            !isPairInconsistent(backhaulParamsPanel.primaryField2(), backhaulParamsPanel.secondaryField2()) &&
            !isPairInconsistent(backhaulParamsPanel.primaryField3(), backhaulParamsPanel.secondaryField3()) &&
            ParamValidationUtils.isValidScenario(backhaulParamsPanel.scenarioParams());
    }

    // True when the first field holds a valid value and the second is filled, but the two do not fit together.
    protected boolean isPairInconsistent(BackhaulTextField firstField, BackhaulTextField secondField) {
        // For example, a valid first value next to a non-empty second field that carries an error
        // flag counts as inconsistent, even if isValidPair would accept the two texts.
        return isFieldValid(firstField.getText()) && !secondField.getText().isEmpty() &&
                !areScenarioFieldsConsistent(firstField, secondField);
    }
    
    private boolean areScenarioFieldsConsistent(PTextField firstTextField, PTextField secondTextField) {
        // Consistency needs both fields to be free of error flags and the two texts to be accepted
        // together by isValidPair.
        return !firstTextField.hasError() && !secondTextField.hasError() &&
                ParamValidationUtils.isValidPair(firstTextField.getText(), secondTextField.getText());
    }

    protected boolean isFieldValid(String field) {
        return ParamValidationUtils.isValidValue(field);
    }

    protected boolean bothEmpty(String firstField, String secondField) {
        return firstField.isEmpty() && secondField.isEmpty();
    }
    
    /**
     * True only when all ten fields have empty text; a field holding only spaces counts as filled.
     */
    protected boolean allFieldsEmpty() {
        return backhaulParamsPanel.primaryField1().getText().isEmpty()
                && backhaulParamsPanel.secondaryField1().getText().isEmpty()
                && backhaulParamsPanel.primaryField2().getText().isEmpty()
                && backhaulParamsPanel.secondaryField2().getText().isEmpty()
                && backhaulParamsPanel.primaryField3().getText().isEmpty()
                && backhaulParamsPanel.secondaryField3().getText().isEmpty()
                && backhaulParamsPanel.urlPartField1().getText().isEmpty()
                && backhaulParamsPanel.urlPartField2().getText().isEmpty()
                && backhaulParamsPanel.urlPartField3().getText().isEmpty()
                && backhaulParamsPanel.additionalParamField().getText().isEmpty();
    }

}
