package com.nokia.em.bts.common.rf.view.test;

import com.nokia.em.bts.common.rf.view.action.AbstractVisualizeAction;
import com.nokia.em.bts.common.rf.view.files.visualize.RFVisualizeRequestObject;

import java.nio.file.Path;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * <p>
 * The {@link RFDefaultVisualizeAction} class is used to update the progress components of the parameter view and to
 * trigger the visualization of a test result.
 * </p>
 */
public class RFDefaultVisualizeAction extends AbstractVisualizeAction {

    /** The visualization consumer. */
    private Consumer<RFVisualizeRequestObject> myVisualizeConsumer;

    /** The test result supplier. */
    private Supplier<Path> myTestResultSupplier;

    /**
     * Used to reset the view's Visualize button and progress before a new visualization begins.
     */
    private RFParameterView myParameterView;

    /**
     * Instantiates a new RF default visualize action.
     *
     * @param view
     *            parameter view.
     * @param visualizeConsumer
     *            the visualization consumer
     * @param testResultSupplier
     *            provides path of test result to be visualized
     * @param actionTitle
     *            the action title
     */
    public RFDefaultVisualizeAction(final RFParameterView view,
            final Consumer<RFVisualizeRequestObject> visualizeConsumer, final Supplier<Path> testResultSupplier,
            final String actionTitle) {
        super(actionTitle);
        myParameterView = view;
        myVisualizeConsumer = visualizeConsumer;
        myTestResultSupplier = testResultSupplier;
    }

    /**
     * Visualize.
     */
    @Override
    public void visualize() {
        // The button is disabled first so it cannot be clicked again while the visualization
        // request is being handled.
        myParameterView.updateVisualizeButton(false);
        myParameterView.resetProgressComponent();
        // The result path is read only now, so the latest test result is visualized.
        myVisualizeConsumer.accept(new RFVisualizeRequestObject(myTestResultSupplier.get()));
    }
}
