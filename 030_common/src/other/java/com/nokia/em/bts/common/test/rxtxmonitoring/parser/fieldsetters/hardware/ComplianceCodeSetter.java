/*
 * Stores a field's text unchanged as the entity's primary value for Counter.COMPLIANCE_CODE, with
 * no parsing or checks done in this setter.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.hardware;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Counter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.EntityImpl;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

public class ComplianceCodeSetter extends FieldSetter{

    @Override
    protected void applyValue(EntityImpl object, String value) {
        object.putPrimaryValue(Counter.COMPLIANCE_CODE, value );
    }

}
