/*
 * Sets only the unit of the NOMINAL_BIT_RATE static parameter on a hardware module info object,
 * leaving the parameter's value to NominalSpeedFieldSetter.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.hardware;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.HardwareModuleInfoImpl;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.StaticParameter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

public class NominalSpeedUnitFieldSetter extends FieldSetter {

    @Override
    protected void setField(final HardwareModuleInfoImpl hwInfo, final String fieldValue) {
        hwInfo.setStaticParameterUnit(StaticParameter.NOMINAL_BIT_RATE, fieldValue);
    }

}
