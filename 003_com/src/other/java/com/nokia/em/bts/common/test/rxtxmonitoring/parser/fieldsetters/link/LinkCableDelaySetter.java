/*
 * Records the raw field text in the ParsedRow's extras under Attribute.LINK_CABLE_DELAY.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.link;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Attribute;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.ParsedRow;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

/**
 * Class that sets the link cable delay
 */
public class LinkCableDelaySetter extends FieldSetter {

    public static boolean shortCircuit;

    @Override
    protected void setValue (ParsedRow parsedRow, String str) {
        // Nothing is converted or validated here, so a malformed delay string is stored exactly as
        // given.
        parsedRow.putExtra(Attribute.LINK_CABLE_DELAY, str);
    }
}
