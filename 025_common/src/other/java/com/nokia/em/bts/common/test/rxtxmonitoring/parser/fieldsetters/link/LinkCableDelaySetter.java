/*
 * Passes the raw text value unchanged to the cable's setValue under the LINK_CABLE_DELAY key; the
 * count for the same key goes through setCount in LinkCableDelayCountSetter.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.link;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Cable;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.CableField;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

/**
 * LinkCableDelaySetter used to set the cable's LINK_CABLE_DELAY.
 */
public class LinkCableDelaySetter extends FieldSetter
{
    /**
     * {@inheritDoc}
     */
    @Override
    protected void setField(Cable cable, String value)
    {
        cable.setValue(CableField.LINK_CABLE_DELAY, value);
    }
}
