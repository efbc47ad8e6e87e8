/*
 * Sets an item target's histogram kind by comparing the upper-cased value with the names of the
 * SfpItem.Kind constants, and uses EMPTY when no name matches.
 */
package com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters.histogram;

import com.nokia.em.bts.coreasset.application.sfp.parser.SfpItem;
import com.nokia.em.bts.coreasset.application.sfp.parser.SfpItemTarget;
import com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters.FieldSetter;
import com.nokia.em.bts.coreasset.application.tools.ToolBase;

/**
 * Sets the histogram kind of an SFP item target from its name.
 * 
 */
public class HistogramEnumSetter extends FieldSetter {

    @Override
    protected void assignValue(SfpItemTarget sfpRecord, String value) {
        // The call counter here is gated by HistogramValueSetter's static flag, not by a flag of
        // this class.
        boolean enabled = HistogramValueSetter.enabled;
        SfpItem.Kind[] kinds = SfpItem.Kind.values();
        if (enabled) {
            ToolBase.callCount++;
        }
        for (SfpItem.Kind kind : kinds) {
            // Upper-casing the input means a value in any letter case matches the constant whose
            // name is its upper-case form.
            if (kind.name().equals(value.toUpperCase())) {
                sfpRecord.setKind(kind);
                return;
            }
        }
        sfpRecord.setKind(SfpItem.Kind.EMPTY);
    }

}
