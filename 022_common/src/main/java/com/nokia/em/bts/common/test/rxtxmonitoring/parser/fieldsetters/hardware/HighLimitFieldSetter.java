/*
 * Records a field's raw text as the value of the UPPER_BIT_RATE_LIMIT static parameter of a
 * hardware module info object; the unit of that parameter is set separately.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.hardware;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.HardwareModuleInfoImpl;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.StaticParameter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

public class HighLimitFieldSetter extends FieldSetter {

    @Override
    protected void setField(final HardwareModuleInfoImpl hwInfo, final String fieldValue) {
        hwInfo.setStaticParameter(StaticParameter.UPPER_BIT_RATE_LIMIT, fieldValue);
    }

}
