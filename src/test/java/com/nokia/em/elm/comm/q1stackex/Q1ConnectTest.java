package com.nokia.em.elm.comm.q1stackex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

import org.junit.Test;

/**
 * The element manager's Q1 connection (FxFA and Q1 XC nodes). The log-in's connect with connection
 * type Q1 runs Q1ConnectOperationImpl, whose communication makes a Q1StackEx by its class
 * (Communication.createStack, newInstance). Every view family that works over Q1 (backup and
 * restore, the FxFA software download over TFTP carried in Q1, PM, alarms, AFMM, the 2M loopback
 * tests, Q1 XC) sends through this stack's Q1WrapperFix, a Q1Wrapper whose transport is a native
 * library. That library's name is a hidden string, so it never loads, and the stack cannot be made:
 * every Q1 job stops here.
 */
public class Q1ConnectTest {

    @Test
    public void theQ1StackStopsWhereTheQ1WrapperFindsNoNativeLibrary() throws Exception {
        try {
            // The constructor is expected to throw. Reaching fail means a stack was built.
            new Q1StackEx();
            fail("a Q1 stack was made");
        } catch (PException e) {
            // Checking the library flag, the severity and the throw site together keeps a
            // PException from some other source from passing.
            assertFalse(Q1Wrapper.isLibLoaded());
            assertEquals(3, e.getSeverity());
            StackTraceElement where = e.getStackTrace()[0];
            assertEquals(Q1Wrapper.class.getName() + ".<init>:38",
                    where.getClassName() + "." + where.getMethodName() + ":" + where.getLineNumber());
        }
    }
}
