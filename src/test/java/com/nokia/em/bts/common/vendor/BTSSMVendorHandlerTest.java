package com.nokia.em.bts.common.vendor;

import static org.junit.Assert.assertTrue;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.commission.CommissionSessionFactory;

import org.junit.Test;

/**
 * The vendor commissioning handler keeps a connection loss for itself only while commissioning runs.
 */
public class BTSSMVendorHandlerTest {

    /** Before any commissioning session is made, a connection loss is left to the other handlers. */
    @Test
    public void aLossWithoutACommissioningSessionIsLeftToOthers() throws Exception {
        CommissionSessionFactory sessions = new CommissionSessionFactory();
        // The handler finds the factory as a runtime service; it is removed in finally so later
        // tests do not see it.
        PoseidonRuntime.getRuntime().addService(sessions, "CommissionSessionFactory", false);
        try {
            // True leaves the loss to the other handlers.
            assertTrue(new BTSSMVendorHandler().connectionInterrupted(null));
        } finally {
            PoseidonRuntime.getRuntime().removeService(sessions);
        }
    }
}
