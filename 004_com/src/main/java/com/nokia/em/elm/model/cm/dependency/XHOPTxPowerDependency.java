/*
 * Ties the allowed range of a TX power item to the current radio mode. It reads the mode's minimum
 * and maximum from a CSV-backed ranges item, sets them on the power item each time it validates,
 * then returns OK.
 */
package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgCSV;
import com.nokia.em.elm.model.cm.cfgitem.CfgEnum;
import com.nokia.em.elm.model.cm.cfgitem.CfgInt;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;

public class XHOPTxPowerDependency extends Dependency {
    private CfgEnum radioMode;
    private CfgInt txPower;
    private CfgCSV txPowerRanges;

    private boolean guard = false;

    public XHOPTxPowerDependency(CfgItem radioMode, CfgItem txPower, CfgItem txPowerRanges) {
        super(new CfgItem[] { radioMode, txPower }, new CfgItem[] { txPowerRanges });

        this.radioMode = (CfgEnum) radioMode;
        this.txPower = (CfgInt) txPower;
        this.txPowerRanges = (CfgCSV) txPowerRanges;
    }

    @Override
    protected ValidationResult doValidate() {
        if (guard) { // anti-circular guard
            return ValidationResult.OK;
        }

        if (radioMode == null || txPower == null || txPowerRanges == null) {
            return ValidationResult.OK;
        }

        // The local radio mode string shadows the field of the same name, so the field is reached
        // through this.
        String radioMode = this.radioMode.getValueAsString();
        long min = txPowerRanges.getMin(radioMode);
        long max = txPowerRanges.getMax(radioMode);

        // The guard makes any doValidate call triggered while the bounds are set return OK at
        // once.
        guard = true;
        txPower.setMinimum(min);
        txPower.setMaximum(max);
        guard = false;
        return ValidationResult.OK;
    }
}
