package com.nokia.em.poseidon.trs.model.dhcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.nokia.em.poseidon.trs.model.ModelObject;

import org.junit.Test;

/**
 * DHCP configurations and the copies taken of them for editing.
 */
public class DhcpConfigurationImplTest {

    @Test
    public void destroyingAnEditCopyKeepsTheOriginalsLeases() {
        DhcpIpRangeConfigImpl original = new DhcpIpRangeConfigImpl();
        // Both objects have their copy flag cleared, so they count as originals before the copy is
        // taken.
        original.clearCopyFlag();
        DhcpActiveLeaseImpl lease = new DhcpActiveLeaseImpl();
        lease.clearCopyFlag();
        original.addDhcpActiveLeaseImpl(lease);

        ModelObject copy = original.getCopy();
        // Destroying the copy must leave the original's single lease in place and not destroyed.
        copy.destroy();

        assertEquals(1, original.getActiveLeases().size());
        assertFalse(lease.isDestroyed());
    }
}
