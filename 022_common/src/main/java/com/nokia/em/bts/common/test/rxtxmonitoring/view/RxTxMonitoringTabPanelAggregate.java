/*
 * Relays every view operation and every model event it receives to each tab panel in the list
 * given at construction, in list order, so the owning view can reach all tabs through one object.
 * The list is kept as the same reference, so later changes the caller makes to it are seen here.
 * An empty list turns every call into a no-op, and a null list makes every loop throw
 * NullPointerException. Each listener method except onSnapshotModeError is forwarded unchanged,
 * and event objects are passed on as received.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view;

import com.nokia.em.bts.common.test.rxtxmonitoring.model.DataUpdateEvent;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.ModelSubscriptionEvent;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.RxTxMonitoringModelEventListener;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.SpecificDataUpdateEvent;

import java.util.List;

/**
 * RxTxMonitoringTabPanelAggregate is tab panel aggregation class to distribute
 * various operations to respective tab panel.
 */
public class RxTxMonitoringTabPanelAggregate implements
		RxTxMonitoringModelEventListener {
	/**
	 * Shared by all methods below, and returned by getTabPanels so the view lays out the same
	 * panels that receive the events.
	 */
	private List<RxTxMonitoringTabPanel> myTabPanels;

	/**
	 * Creates Rx/Tx tab panel aggregate.
	 * 
	 * @param tabPanels
	 *            list of tab panels to be aggregated.
	 */
	public RxTxMonitoringTabPanelAggregate(List<RxTxMonitoringTabPanel> tabPanels) {
		myTabPanels = tabPanels;
	}

	/**
	 * Get tab panels.
	 */
	public List<RxTxMonitoringTabPanel> getTabPanels() {
		return myTabPanels;
	}

	/**
	 * Passes the dialog width and the height offset from the view's resize listener to each panel.
	 * A negative offset has already been scaled down there.
	 */
	public void resizeScrollPaneSize(int myWidth, int heightDiff) {
		for (RxTxMonitoringTabPanel tabPanel : myTabPanels) {
			tabPanel.resizeScrollPaneSize(myWidth, heightDiff);
		}
	}

	public void resetProgressBarTimer() {
		for (RxTxMonitoringTabPanel tabPanel : myTabPanels) {
			tabPanel.resetProgressBarTimer();
		}
	}

	public void closeBalloon() {
		for (RxTxMonitoringTabPanel tabPanel : myTabPanels) {
			tabPanel.closeBaloon();
		}
	}

	/**
	 * Registers the same listener on every panel, so an action raised in any tab reaches it.
	 */
	public void addRxTxViewListener(RxTxMonitoringViewListener listener) {
		for (RxTxMonitoringTabPanel tabPanel : myTabPanels) {
			tabPanel.addTabPanelListener(listener);
		}
	}

	@Override
	public void onMonitoringStartPending() {
		for (RxTxMonitoringTabPanel tabPanel : myTabPanels) {
			tabPanel.onMonitoringStartPending();
		}
	}

	@Override
	public void onMonitoringStartFailure() {
		for (RxTxMonitoringTabPanel tabPanel : myTabPanels) {
			tabPanel.onMonitoringStartFailure();
		}
	}

	@Override
	public void onMonitoringStartSuccess() {
		for (RxTxMonitoringTabPanel tabPanel : myTabPanels) {
			tabPanel.onMonitoringStartSuccess();
		}
	}

	@Override
	public void onMonitoringStopPending() {
		for (RxTxMonitoringTabPanel tabPanel : myTabPanels) {
			tabPanel.onMonitoringStopPending();
		}
	}

	@Override
	public void onMonitoringStopSuccess() {
		for (RxTxMonitoringTabPanel tabPanel : myTabPanels) {
			tabPanel.onMonitoringStopSuccess();
		}
	}

	@Override
	public void onMonitoringStopFailure() {
		for (RxTxMonitoringTabPanel tabPanel : myTabPanels) {
			tabPanel.onMonitoringStopFailure();
		}
	}

	/**
	 * Not forwarded to the panels. RxTxMonitoringView handles this event itself by showing an
	 * error and ending the close prompt.
	 */
	@Override
	public void onSnapshotModeError() {
		// do nothing
	}

	@Override
	public void onConnectionInterruption() {
		for (RxTxMonitoringTabPanel tabPanel : myTabPanels) {
			tabPanel.onConnectionInterruption();
		}
	}

	@Override
	public void onDataUpdate(DataUpdateEvent e) {
		for (RxTxMonitoringTabPanel tabPanel : myTabPanels) {
			tabPanel.onDataUpdate(e);
		}
	}

	@Override
	public void onSpecificDataUpdate(SpecificDataUpdateEvent e) {
		for (RxTxMonitoringTabPanel tabPanel : myTabPanels) {
			tabPanel.onSpecificDataUpdate(e);
		}
	}

	@Override
	public void onSubscribe(ModelSubscriptionEvent e) {
		for (RxTxMonitoringTabPanel tabPanel : myTabPanels) {
			tabPanel.onSubscribe(e);
		}
	}

	@Override
	public void onMonitoringStartTimeout() {
		for (RxTxMonitoringTabPanel tabPanel : myTabPanels) {
			tabPanel.onMonitoringStartTimeout();
		}
	}

	@Override
	public void onMonitoringStopTimeout() {
		for (RxTxMonitoringTabPanel tabPanel : myTabPanels) {
			tabPanel.onMonitoringStopTimeout();
		}
	}
}
