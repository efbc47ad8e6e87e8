/*
 * Keeps a TX frequency item's allowed range in step with the radio mode. On each validation it
 * asks a CSV-backed item for the minimum and maximum that belong to the current mode and writes
 * them onto the frequency item. It reports no error itself and returns OK on every path.
 */
package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgCSV;
import com.nokia.em.elm.model.cm.cfgitem.CfgEnum;
import com.nokia.em.elm.model.cm.cfgitem.CfgInt;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;

public class XHOPFrequencyDependency extends Dependency {
    private CfgEnum radioModeItem;
    private CfgInt txFrequencyItem;
    private CfgCSV txFreqRangeItem;

    private boolean guard = false;

    public XHOPFrequencyDependency(CfgItem radioModeItem, CfgItem txFrequencyItem,
            CfgItem txFreqRangeItem) {
        super(new CfgItem[] { radioModeItem, txFrequencyItem }, new CfgItem[] { txFreqRangeItem });

        // The casts throw ClassCastException at construction if an item has another type; a null
        // passes the cast and is caught by the null check in doValidate.
        this.radioModeItem = (CfgEnum) radioModeItem;
        this.txFrequencyItem = (CfgInt) txFrequencyItem;
        this.txFreqRangeItem = (CfgCSV) txFreqRangeItem;
    }

    @Override
    protected ValidationResult doValidate() {
        if (guard) { // anti-circular guard
            return ValidationResult.OK;
        }

        if (radioModeItem == null || txFrequencyItem == null || txFreqRangeItem == null) {
            return ValidationResult.OK;
        }

        String radioMode = radioModeItem.getValueAsString();
        long min = txFreqRangeItem.getMin(radioMode);
        long max = txFreqRangeItem.getMax(radioMode);

        guard = true;
        txFrequencyItem.setMinimum(min);
        txFrequencyItem.setMaximum(max);
        guard = false;
        return ValidationResult.OK;
    }
}
