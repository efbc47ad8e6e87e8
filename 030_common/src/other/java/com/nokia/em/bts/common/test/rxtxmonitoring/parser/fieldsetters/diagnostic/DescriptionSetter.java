/*
 * Stores a field's text unchanged as the measurement's description. The class also holds a public
 * static int flag, which EnumSetter reads on each of its calls.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.diagnostic;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.MeasurementImpl;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

public class DescriptionSetter extends FieldSetter{

	public static int flag;
    
    @Override
    protected void applyValue(MeasurementImpl object, String value) {
        object.setDescription(value);
    }

}
