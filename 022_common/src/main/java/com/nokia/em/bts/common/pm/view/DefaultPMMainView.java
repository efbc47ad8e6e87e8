/*
 * Main performance management view that supplies a summary view and a measurements view to the
 * parent's creation hooks and returns them as their concrete types. It forwards clearing and time
 * zone changes to whichever of the two views exists.
 */
package com.nokia.em.bts.common.pm.view;

import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

public class DefaultPMMainView extends PMMainView {

    public DefaultPMMainView(ControllerBase pc) {
        super(pc);
    }

    @Override
    protected void createSummaryView() {
        mySummaryView = new SummaryView(myModel);
    }

    @Override
    protected void createMeasurementsView() {
        myMeasurementsView = new MeasurementsView(myModel, myPMController);
    }

    @Override
    public SummaryView getSummaryView() {
        // The cast passes null through unchanged, which lets clearView and updateTimeZone test for
        // a view that has not been created.
        return (SummaryView) mySummaryView;
    }

    @Override
    public MeasurementsView getMeasurementsView() {
        return (MeasurementsView) myMeasurementsView;
    }

    @Override
    public void clearView() {
        if (null != getSummaryView()) {
            getSummaryView().clearView();
        }
        if (null != getMeasurementsView()) {
            getMeasurementsView().clearView();
        }
    }

    @Override
    public void cancelProgressView() {
        // With tabs present, this puts the summary panel back into the first tab, restores its
        // selections and enables the second tab, so it relies on at least two tabs.
        if (myTabbedPane.getTabCount() != 0) {
            myTabbedPane.setComponentAt(0, getSummaryView().getMainPanel());
            getSummaryView().setCurrentSelections();
            myTabbedPane.setEnabledAt(1, true);
        }
    }

    @Override
    public void updateTimeZone(String pTimeZone) {
        if (getSummaryView() != null) {
            getSummaryView().updateTimeZone(pTimeZone);
        }
        if (getMeasurementsView() != null) {
            getMeasurementsView().updateTimeZone(pTimeZone);
        }
    }
}
