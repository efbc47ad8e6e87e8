package com.nokia.em.bts.coreasset.scenario.btstests;

import static org.junit.Assert.assertFalse;

import com.nokia.em.bts.rp.master.connection.BTSConnection;

import java.lang.reflect.Proxy;

import org.junit.Test;

/**
 * The poller of a base-station test reads the test's messages until polling ends; an abort waits for
 * the answer to its stop request.
 */
public class TestManagerMsgPollerTest {

    /** After polling has ended, an abort returns instead of waiting for an answer that no one reads. */
    @Test(timeout = 10000)
    public void anAbortAfterPollingHasEndedReturns() {
        // a connection that answers nothing: the first receive ends polling
        BTSConnection connection = (BTSConnection) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {BTSConnection.class}, (proxy, method, args) ->
                        method.getReturnType() == boolean.class ? Boolean.FALSE : null);
        TestManagerMsgPoller poller = new TestManagerMsgPoller(connection, null, 1, "report", 60000, 0);
        // Runs on this thread and returns once the first receive, answered with null, ends
        // polling.
        poller.run();

        // Gives false, since nothing answers the stop. The test timeout turns a wait here into a
        // failure.
        assertFalse(poller.abortCDMATest("loop"));
    }
}
