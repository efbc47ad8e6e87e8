/*
 * Runs a BER test as a commissioning test by delegating to a lazily created BerTestController. The
 * constructor registers this object as a hardware model listener, and hwModelDestroyed then drops
 * the controller. getStatus, getResult and getResultLines all read the controller's state and fall
 * back to UNAVAILABLE or empty output while no controller exists. Any property change toggles
 * executability based on the site's operational state.
 */
package com.nokia.em.bts.common.commissioning.test;

import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.test.BerTestController;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;
import com.nokia.em.sitemgr.services.commission.Test;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 *
 * Implementation of BER test.
 *
 */
public class BERTest extends Test
        implements
            BTSHwModelListener,
            PropertyChangeListener {

  	private ResourceBundle myRB = I18n.getI18n().getBundle(this.getClass());
  	private BerTestController myBerTestController;

	/**
	 * Registers with the hardware model service during construction, so the runtime service must
	 * already be available when a BERTest is created.
	 */
	public BERTest() {
	    BTSHwModelService myHWService =
        PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        myHWService.addHWModelListener( this );
	}

	/**
	 * Creates the controller if needed and shows the BER test request.
	 */
	public void execute(){
		// The controller is built on the first execute and reused on later runs until
		// destroyController clears it; the next execute then builds a fresh one.
		if (myBerTestController==null) {
			myBerTestController = new BerTestController();
		}
		myBerTestController.setIsCommissioningOnGoing(true);
		myBerTestController.showRequest();
	}

 	public PAbstractNode getResult() {
		return null;
	}

	public String getDesc() {
		// The description is empty exactly when the test is runnable (operational state 42) and
		// shown otherwise.
		return isTestDedicatedState() ? "" : myRB.getString("BerTest.Desc_Text");
	}

  	public String[] getMainTestLines(){
  		return new String[]{""};
  	}

  	public String getName() {
		return myRB.getString("BerTest.Name_Text");
	}

  	public PAbstractNode getResult(ParameterLevel level) {
  		PTitleNode BERTestTitle = new PTitleNode(myRB.getString("BerTest.Name_Text"), false, 1, null);
  		PAbstractNode reportNode;
  		// The controller's report children are copied only on SUCCESS; otherwise, for example
  		// before any execute, the title node is returned with no children.
  		if (myBerTestController != null && myBerTestController.getStatus().equals(Status.SUCCESS)) {
  		    reportNode = myBerTestController.getRootNode();
			BERTestTitle.addChildren(reportNode.getChildren());
  		}
  		return BERTestTitle;
  	}

	public String[] getResultLines() {
		// Since getStatus yields UNAVAILABLE with no controller, this shows the not-tested text
		// before the first run and after teardown.
		if (getStatus() == Status.UNAVAILABLE) {
			return new String[]{myRB.getString("BerTest.NotTested_Text")};
		}
		return new String[]{myRB.getString("BerTest.Tested_Text")};
	}

	public Status getStatus() {
		if (myBerTestController != null) {
			return myBerTestController.getStatus();
		} else {
			return Status.UNAVAILABLE;
		}
	}

  	public boolean hasSpecialResultLine() {
  		return true;
  	}

  	public void destroy() {
		super.destroy();
		destroyController();
  	}

  	private void destroyController() {
		if (myBerTestController != null) {
			myBerTestController.destroy();
			// Clearing the field makes getStatus fall back to UNAVAILABLE and makes execute create
			// a new controller.
			myBerTestController = null;
		}
  	}

	/**
	 * Callback.
	 */
	public void hwModelCreated() {
      	// nop
	}

  	/**
  	 * Callback.
  	 */
  	public void hwModelDestroyed() {
		destroyController();
	}

  	public void propertyChange(PropertyChangeEvent evt) {
		// The event's content is ignored; every change simply re-checks the site's operational
		// state.
		setExecutable(isTestDedicatedState());
  	}

  	private boolean isTestDedicatedState() {
  		BTSHwModelService hwService =
  			PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
  		// With no site model this is null, and the check below then yields false.
  		SiteModel site = hwService.getSiteModel(SiteModel.class);
        // 42 is the operational state in which BER test is allowed
        return site != null && site.getOperationalState() ==  42;
	}

	public void setToDefaults() {
		if (null != myBerTestController) {
			// Without a controller there are no scenarios to reset, so nothing is done.
			myBerTestController.clearTestScenarios();

			// ensure that the default state is not test finished
			myBerTestController.setTestFinished(false);
		}
	}

}
