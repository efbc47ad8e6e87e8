package com.nokia.em.bts.gui.nora.commissioning;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Port usage as the commissioning unit models count it: one more use of a fully used port keeps
 * it used.
 */
public class PortTest {

    @Test
    public void fullyUsedPortStaysUsedOnAnotherUse() {
        Port port = new Port("TX1", false);
        port.setMultiUsageCount(2);
        port.setUsage(true);
        port.setUsage(true);
        assertTrue(port.isUsed());

        port.setUsage(true);
        assertTrue(port.isUsed());

        // one release now leaves one use of the two
        port.setUsage(false);
        assertFalse(port.isUsed());
        assertTrue(port.isPartlyUsed());
    }
}
