/*
 * Records a field's raw text as the value of the NOMINAL_BIT_RATE static parameter of a hardware
 * module info object; its unit comes from a separate field.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.hardware;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.HardwareModuleInfoImpl;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.StaticParameter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

public class NominalSpeedFieldSetter extends FieldSetter {

    @Override
    protected void setField(final HardwareModuleInfoImpl hwInfo, final String fieldValue) {
        hwInfo.setStaticParameter(StaticParameter.NOMINAL_BIT_RATE, fieldValue);
    }

}
