package com.nokia.em.arieltrs.gui.ipconnectivity;

/**
 * IP connectivity test model listener.
 *
 */
public interface IpConnectivityTestModelListener {

    /**
     * Called when new test run is started.
     *
     * @param testRun test run
     */
    void testRunStarted(IpConnectivityTestModel.TestRun testRun);

    /**
     * Called when test run is stopped or completed.
     *
     * @param testRun test run
     */
    void testRunStopped(IpConnectivityTestModel.TestRun testRun);

    /**
     * Called when test case state is changed.
     *
     * @param testRun test run
     * @param variant test case variant
     * @param state new state
     */
    void testRunUpdated(IpConnectivityTestModel.TestRun testRun,
            IpConnectivityTestModel.TestCase variant,
            IpConnectivityTestModel.TestState state);

}
