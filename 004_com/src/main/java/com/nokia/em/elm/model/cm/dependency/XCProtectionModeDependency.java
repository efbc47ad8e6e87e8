/*
 * Checks that an operation mode and a protection method agree: mode "Single" needs method "none",
 * and every other mode needs a method other than "none". doValidate reads both values as strings.
 * When they clash, it returns a result that maps each item's ID to a message. Otherwise it returns
 * ValidationResult.OK.
 */
package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;

import java.util.HashMap;
import java.util.Map;

public class XCProtectionModeDependency extends Dependency {

    private CfgItem operationModeItem;
    private CfgItem protectionMethodItem;
    
    public XCProtectionModeDependency(CfgItem operationModeItem, CfgItem protectionMethodItem) {
        super(new CfgItem[] {operationModeItem, protectionMethodItem}, 
                new CfgItem[] {operationModeItem, protectionMethodItem});
        
        this.operationModeItem = operationModeItem;
        this.protectionMethodItem = protectionMethodItem;
    }
    
    @Override
    protected ValidationResult doValidate() {
        // Both comparisons are exact and case-sensitive, so "single" or "None" counts as a
        // different mode or method.
        boolean isSingleMode = operationModeItem.getValueAsString().equals("Single");
        boolean protectionMethodIsNone = protectionMethodItem.getValueAsString().equals("none");
        
        String modeError, methodError;

        if (isSingleMode && !protectionMethodIsNone) {
            modeError = "This setting cannot be used with Single operation mode.";
            methodError = "Single operation mode can only be selected if Protection Method is set to None.";
        } else if (!isSingleMode && protectionMethodIsNone) {
            modeError = "Protection Method is required for the selected operation mode.";
            methodError = "A Protection Method other than None must be selected to use this operation mode.";
        } else {
            return ValidationResult.OK;
        }
        
        Map<String, String> itemErrors = new HashMap<String, String>();
        // Each item gets the message written from its own side: the mode item is told about the
        // method rule, and the method item about the mode rule.
        itemErrors.put(operationModeItem.getItemId(), methodError);
        itemErrors.put(protectionMethodItem.getItemId(), modeError);
        
        return new DependencyValidationResult(itemErrors);
    }

}
