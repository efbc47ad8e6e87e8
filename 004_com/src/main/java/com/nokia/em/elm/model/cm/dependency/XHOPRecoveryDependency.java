/*
 * Rejects hop recovery switched on together with TX power control switched off. Each boolean
 * item's string value is compared with that item's own true or false string.
 */
package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgBoolean;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;

public class XHOPRecoveryDependency extends Dependency {
    private CfgBoolean txPowerControl;

    private CfgBoolean hopRecovery;

    public XHOPRecoveryDependency(CfgItem hopRecovery, CfgItem txPowerControl) {
        super(new CfgItem[] { hopRecovery, txPowerControl }, new CfgItem[] { txPowerControl });
        this.txPowerControl = (CfgBoolean) txPowerControl;
        this.hopRecovery = (CfgBoolean) hopRecovery;
    }

    @Override
    protected ValidationResult doValidate() {
        // It keeps no guard flag; it only reads the two values and changes nothing.
        if (txPowerControl == null || hopRecovery == null) {
            return ValidationResult.OK;
        }

        boolean userWantsToTurnItOn = hopRecovery.getValueAsString().equals(
                hopRecovery.getTrueString());
        boolean txPowerMustBeSetToOn = txPowerControl.getValueAsString().equals(
                txPowerControl.getFalseString());
        // Example: recovery at its true string and power control at its false string fails; any
        // other pair, including power control on, passes.
        if (userWantsToTurnItOn == true && txPowerMustBeSetToOn == true) {
            return new ValidationResult(false, "If Recovery mode is on transmission power " +
                    "cannot be turned off.");
        }
        return ValidationResult.OK;
    }
}
