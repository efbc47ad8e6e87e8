/*
 * Sets a record's monitor parameter type by comparing the text value with each
 * SfpMonitorParameter's toString form, using EMPTY when no parameter matches.
 */
package com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters.diagnostic;

import com.nokia.em.bts.coreasset.application.sfp.parser.SfpMonitorParameter;
import com.nokia.em.bts.coreasset.application.sfp.parser.SfpRecord;
import com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters.FieldSetter;
import com.nokia.em.bts.coreasset.application.tools.ToolBase;

public class DiagnosticEnumSetter
extends FieldSetter
{
    @Override
    protected void assignValue(SfpRecord sfpRecord, String value)
    {
        boolean enabled = DiagnosticFlags.enabled;
        SfpMonitorParameter[] parameters = SfpMonitorParameter.values();
        if (enabled) {
            ToolBase.callCount++;
        }
        for (SfpMonitorParameter parameter : parameters) {
            // The match is exact and case-sensitive, so the first parameter whose string form
            // equals the value is kept and the loop stops.
            if (parameter.toString().equals(value)) {
                sfpRecord.setType(parameter);
                return;
            }
        }
        sfpRecord.setType(SfpMonitorParameter.EMPTY);
    }

}
