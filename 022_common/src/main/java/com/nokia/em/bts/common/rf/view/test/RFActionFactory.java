package com.nokia.em.bts.common.rf.view.test;

import com.nokia.em.bts.common.rf.view.action.AbstractStartTestAction;
import com.nokia.em.bts.common.rf.view.action.AbstractVisualizeAction;
import com.nokia.em.bts.common.rf.view.files.visualize.RFVisualizeRequestObject;
import com.nokia.em.bts.common.rf.view.test.dataobject.RFTestRequestObject;

import java.nio.file.Path;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * RFActionFactory is a final class that offers create methods for actions used by the RF test view. RF (test)
 * action may create any invokable action such as {@link AbstractStartTestAction} or
 * {@link AbstractVisualizeAction} that can be used in abstract views elements (such as buttons, menus, ...) and
 * in dialogs.
 * 
 */
public final class RFActionFactory {

	/**
	 * Only static factory methods are offered.
	 */
	private RFActionFactory() {
		// Hidden constructor to prevent instances creation
	}

	/**
	 * Static method for creating {@link AbstractVisualizeAction}.
	 * 
	 * @param view
	 * @param visualizeConsumer
	 * @param testResultSupplier
	 * @param tabName
	 * @return
	 */
	public static AbstractVisualizeAction createVisualizeAction(final RFParameterView view,
			final Consumer<RFVisualizeRequestObject> visualizeConsumer,
			final Supplier<Path> testResultSupplier, final String tabName) {
		// The tab name gets the "_VisualizeButton" suffix to form the action's key.
		return new RFDefaultVisualizeAction(view, visualizeConsumer, testResultSupplier,
				tabName + "_VisualizeButton");
	}

	/**
	 * Static method for creating {@link AbstractVisualizeAction} for Calibration.
	 * 
	 * @param view
	 * @param visualizeConsumer
	 * @param testResultSupplier
	 * @return
	 */
	public static AbstractVisualizeAction createCalibrateAction(final RFParameterView view,
			final Consumer<RFVisualizeRequestObject> visualizeConsumer,
			final Supplier<Path> testResultSupplier) {
		// Calibration reuses the visualize action with a fixed calibrate button key instead of a
		// tab-based one.
		return new RFDefaultVisualizeAction(view, visualizeConsumer, testResultSupplier,
				"RFDTPCalibrate_CalibrateButton");
	}

	/**
	 * Static method for creating {@link AbstractStartTestAction}.
	 * 
	 * @param requestObjectConsumer
	 * @param requestObjectSupplier
	 * @return
	 */
	public static AbstractStartTestAction createStartTestAction(final Consumer<RFTestRequestObject> requestObjectConsumer,
			final Supplier<RFTestRequestObject> requestObjectSupplier) {
		// The consumer receives the object from the supplier; the key is fixed and not
		// tab-specific.
		return new RFDefaultStartTestAction(requestObjectConsumer, requestObjectSupplier, "RFTestTabPanel_StartButton");
	}

}
