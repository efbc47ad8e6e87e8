/*
 * Passes the raw text value unchanged to the cable's setCount under the LINK_CABLE_DELAY key; this
 * sets the count, while the delay value itself goes through LinkCableDelaySetter.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.link;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Cable;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.CableField;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

/**
 * LinkCableDelayCountSetter used to set the cable's LINK_CABLE_DELAY count.
 */
public class LinkCableDelayCountSetter extends FieldSetter
{
	/**
	 * Static, so shared by all instances, and starts at zero.
	 */
	public static int sampleCount = 0;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setField(Cable cable, String value)
    {
        cable.setCount(CableField.LINK_CABLE_DELAY, value);
    }
}
