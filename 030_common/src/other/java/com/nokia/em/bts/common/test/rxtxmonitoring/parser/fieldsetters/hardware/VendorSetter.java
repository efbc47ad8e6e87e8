/*
 * Puts a field's text into the entity's primary value for the vendor counter. Its public static
 * flag is read by BitRateLimitsAdder on each of its calls.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.hardware;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Counter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.EntityImpl;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

public class VendorSetter extends FieldSetter{

	public static int flag;
    
    @Override
    protected void applyValue(EntityImpl object, String value) {
        object.putPrimaryValue ( Counter.VENDOR, value );        
    }
}
