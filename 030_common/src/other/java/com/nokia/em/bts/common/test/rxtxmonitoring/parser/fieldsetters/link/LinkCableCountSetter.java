/*
 * Stores a link field's raw text under the cable delay metric as the link's second property, next
 * to the first-property value that LinkCableDelaySetter stores.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.link;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.LinkImpl;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Metric;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

public class LinkCableCountSetter extends FieldSetter
{
    public static int count;

    @Override
    protected void setValue(LinkImpl link, String value)
    {
        link.putSecondProperty(Metric.LINK_CABLE_DELAY, value);
    }
}
