package com.nokia.em.bts.gui.nora.facility;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Unit names of the site turned into the names used in commissioning.
 */
public class UnitNameConverterTest {

    @Test
    public void bareWtrGetsTheFirstTrx() {
        // A unit name without a TRX part gains TRX1, the first TRX, after a hyphen.
        assertEquals("WTR-TRX1", UnitNameConverter.getComName("WTR"));
        assertEquals("WTR1-TRX1", UnitNameConverter.getComName("WTR1"));
    }
}
