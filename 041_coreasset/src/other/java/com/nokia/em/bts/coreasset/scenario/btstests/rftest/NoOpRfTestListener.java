/*
 * RfTestListener whose eight callbacks all do nothing, for any place where a listener must be
 * supplied but no test events need handling.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

/**
 * The class has no fields, so a single instance can be passed to any number of tests. It is not
 * final, so a subclass can override only the callbacks it needs.
 */
public class NoOpRfTestListener implements RfTestListener {
    @Override // com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestListener
    public void onStart() {
    }

    @Override // com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestListener
    public void onResult(RfTestListener.RfTestResult rftestresult) {
    }

    @Override // com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestListener
    public void onValue(String s, String s1) {
    }

    @Override // com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestListener
    public void onStop() {
    }

    @Override // com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestListener
    public void onComplete() {
    }

    @Override // com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestListener
    public void onStateChanged(RfTestListener.RfTestState rfteststate) {
    }

    @Override // com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestListener
    public void onError(RfTestListener.RfTestError rftesterror) {
    }

    @Override // com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestListener
    public void onMessage(String s) {
    }
}
