package com.nokia.em.bts.common.test.rxtxmonitoring.state;

import com.nokia.em.bts.common.test.rxtxmonitoring.model.MonitoringContext;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpData;

import java.io.Serializable;

/** State of an RX/TX monitoring test. Each state either acts on the monitoring context
 *  or rejects the operation with an IllegalStateException.
 *  */

public interface TestState extends Serializable {

    /** Starts the test.
     * @param test Monitoring context
     * */
    void startTest(MonitoringContext test);

    /** Prepares the test.
     * @param test Monitoring context
     * */
    void prepareTest(MonitoringContext test);

    /** Calibrates.
     * @param test Monitoring context
     * */
    void calibrate(MonitoringContext test);

    /** Handles a command code.
     * @param test Monitoring context
     * @param command Command code
     * */
    void handleCommand(MonitoringContext test, int command);

    /** Aborts the test.
     * @param test Monitoring context
     * */
    void abort(MonitoringContext test);

    /** Stops the test.
     * @param test Monitoring context
     * */
    void stopTest(MonitoringContext test);

    /** Handles an option code.
     * @param test Monitoring context
     * @param option Option
     * */
    void handleOption(MonitoringContext test, int option);

    /** Passes a measurement result to the state.
     * @param test Monitoring context
     * @param data Measurement data
     * */
    void attachResult(MonitoringContext test, SfpData data);


    /** Resets the test.
     * @param test Monitoring context
     * */
    void reset(MonitoringContext test);

    /** Returns the name of state.
     * @return name of state
     * */
    String toString();
}
