/*
 * Records a field's raw text under the CONNECTOR_TYPE static parameter of a hardware module info
 * object, keyed by the StaticParameter enum instead of a dedicated setter.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.hardware;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.HardwareModuleInfoImpl;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.StaticParameter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

public class ConnectorTypeFieldSetter extends FieldSetter {

    @Override
    protected void setField(final HardwareModuleInfoImpl hwInfo, final String fieldValue) {
        hwInfo.setStaticParameter(StaticParameter.CONNECTOR_TYPE, fieldValue);
    }

}
