package com.jalsalor.sb.ui.testreport;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.network.NetworkModel;
import com.jalsalor.sb.ui.base.SBDialogControllerBase;

/**
 * TestReport controller records the observable model. Makes the relation
 * between model and view.
 *
 */
public class TestReportController extends SBDialogControllerBase {

	/**
	 * Constructs TestReportController
	 */
	public TestReportController() {
		NetworkModel nm = PoseidonRuntime.getRuntime().getService(NetworkModel.class);
		// At least one site must be selected; the report model belongs to the first one.
		SiteNode site = nm.getSelectedSites().get(0);
		TestReportModel model = site.getTestFailureReportModel();
		// The model is set before the view is built, since the view reads it in its constructor.
		setModel(model);
		setView(new TestReportView(this));
		setVisible(true);
	}

	/**
	 * After model is updated refresh view with new state of model.
	 */
	public void modelUpdated(Model model) {
		// Updates can arrive before the view is set or after it is gone, so a missing view is
		// skipped.
		if (getView() != null) {
			((TestReportView) getView()).updateView((TestReportModel) model);
		}
	}

	/**
	 * Returns TestFailureReport model.
	 */
	public TestReportModel getModel() {
		return (TestReportModel) super.getModel();
	}

	/**
	 * Actions when the controller is destroyed
	 */
	public void doDestroy() {
		// Stops observing the site's model, which outlives this controller, before the base class
		// cleans up.
		getModel().removeObserver(this);
		super.doDestroy();
	}
}
