/*
 * Applies one unit string to both bit-rate limit parameters of a hardware module info object,
 * since a single field carries the unit for each.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.hardware;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.HardwareModuleInfoImpl;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.StaticParameter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

public class LimitUnitFieldSetter extends FieldSetter {

    @Override
    protected void setField(final HardwareModuleInfoImpl hwInfo, final String fieldValue) {
        // Both calls use the same text, so after this runs the lower and upper limits always share
        // one unit.
        hwInfo.setStaticParameterUnit(StaticParameter.LOWER_BIT_RATE_LIMIT, fieldValue);
        hwInfo.setStaticParameterUnit(StaticParameter.UPPER_BIT_RATE_LIMIT, fieldValue);
    }

}
