package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.link;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.LinkImpl;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

public class LinkNameSetter extends FieldSetter
{

    /**
     * Set the link name found in the line which calls this setter.
     */

    @Override
    protected void setValue(LinkImpl link, String value)
    {
        link.setName(value);
    }
}
