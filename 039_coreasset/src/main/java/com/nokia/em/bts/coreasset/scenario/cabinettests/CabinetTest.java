package com.nokia.em.bts.coreasset.scenario.cabinettests;

/**
 * The result of one cabinet test, as the BTS reports it.
 */
public interface CabinetTest {

    /**
     * The text fields come as the BTS reports them.
     */
    String getCabTestType();

    String getHwResource();

    String getComponent();

    /**
     * @return one of the CabinetTestListener TEST_VERDICT_* codes
     */
    int getTestVerdict();
}
