package com.nokia.em.bts.gui.nora.commissioning.model;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * One TX cabling line of the TX cabling page: a line whose units are empty or not set at all is
 * an uncabled line, which counts as defined.
 */
public class TxCablingTest {

    @Test
    public void lineWithEmptyAndUnsetUnitsIsUncabled() {
        TxCabling cabling = new TxCabling("1", "WTR1", "", null, null, "", "");

        assertTrue(cabling.areAllUnitsEmpty());
        assertTrue(cabling.isUnitsDefined(true));
    }
}
