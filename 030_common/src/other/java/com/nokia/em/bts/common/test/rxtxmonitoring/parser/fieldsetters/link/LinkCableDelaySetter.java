package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.link;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.LinkImpl;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Metric;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

/**
 * This setter sets the delay in the link measurement as the first
 * property of the link.
 */

public class LinkCableDelaySetter extends FieldSetter
{
    /**
     * This method sets the cable delay directly to the link property.
     *
     * @param link the cable delay is associated to
     * @param value the value to set
     */

    @Override
    protected void setValue(LinkImpl link, String value)
    {
        link.putFirstProperty(Metric.LINK_CABLE_DELAY, value);
    }
}
