/*
 * Passes the raw text value unchanged to the endpoint's setFieldValue under the VENDOR key, and
 * holds a static switch that other setters read.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.hardware;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Endpoint;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.FieldSpec;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

/**
 * FieldSetter for the vendor name object.
 */
public class VendorSetter extends FieldSetter
{

        /**
         * Static, so shared by all instances; false by default, and BitRateLimitSetter checks it.
         */
        public static boolean countingEnabled;
    /**
     * {@inheritDoc}
     */
    @Override
    protected void setField(Endpoint endpoint, String value)
    {
        endpoint.setFieldValue(FieldSpec.VENDOR, value);
    }
}
