/*
 * Passes the raw text value unchanged to the endpoint's setFieldValue under the REVISION key,
 * doing no parsing or checks of its own.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.hardware;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Endpoint;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.FieldSpec;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

/**
 * FieldSetter for the revision object.
 */
public class RevisionSetter extends FieldSetter
{
    /**
     * {@inheritDoc}
     */
    @Override
    protected void setField(Endpoint endpoint, String value)
    {
        endpoint.setFieldValue(FieldSpec.REVISION, value);
    }
}
