package com.nokia.widgets.progress;

import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.progress.models.ProgressDialogModel;
import com.nokia.widgets.progress.models.StepProgressModel;
import com.nokia.widgets.progress.views.ProgressBarDialog;
import com.nokia.widgets.progress.views.ProgressBarUI;
import com.nokia.widgets.progress.views.StepProgressDialog;
import com.nokia.widgets.progress.views.StepProgressUI;

import java.awt.Window;

/**
 * This utility class contains convenience methods that allow easy 
 * creation of progress control objects -
 * <code>ProgressController</code> and <code>ProgressDialogController</code>.
 * @see ProgressController
 * @see ProgressDialogController
 *
 */
public class ProgressFactory {
	
    /**
     * Creates a <code>ProgressController</code> that uses the provided
     * <code>ProgressBarModel</code> for its tracking functionality.
     * @param progressBarModel model used by the created controller.
     * @return a ProgressController using the given model.
     */
	public static ProgressController createProgressBarControl(ProgressBarModel progressBarModel) {
		// The model is set before the view is built, so setView() can push it straight into the
		// new view.
		ProgressController controller = new ProgressController();
		controller.setModel(progressBarModel);
		// The view gets the controller at construction and is then attached with setView(), which
		// registers it as a GUI listener.
		ProgressBarUI view = new ProgressBarUI(controller);
		controller.setView(view);
		return controller;
	}

    /**
     * Creates a <code>ProgressController</code> objects with a 
     * default ProgressBarModel.
     * @return a ProgressController using a default ProgressBarModel.
     */
	public static ProgressController createProgressBarControl() {
	    // Passes a new ProgressBarModel with default settings.
	    return createProgressBarControl(new ProgressBarModel());
	}
	
    /**
     * Creates an indeterminate <code>ProgressController</code> that uses
     * the provided <code>ProgressBarModel</code> for its tracking functionality.
     * @param progressBarModel model used by the created controller.
     * @return a ProgressController using the given model.
     */
	public static ProgressController createIndeterminateProgressBarControl(ProgressBarModel progressBarModel) {
		// The model passed in is changed in place; the "animation" property is set before the view
		// is created from it.
		progressBarModel.setProperty("animation", true);
		return createProgressBarControl(progressBarModel);
	}

    /**
     * Creates an indeterminate <code>ProgressController</code> objects with a 
     * default ProgressBarModel.
     * @return a ProgressController using a default ProgressBarModel.
     */
	public static ProgressController createIndeterminateProgressBarControl() {
	    // Uses a new default model, which is then switched to indeterminate.
	    return createIndeterminateProgressBarControl(new ProgressBarModel());
	}
	
	/**
	 * Creates a <code>ProgressController</code> that will dispose of a created
	 * <code>StepProgressUI</code> for its progress representation. This method
	 * encapsulates the creation of both the model and the view necessary to
     * create a controller that supports steps. It is equivalent to calling
     * <code>createStepProgressControl(new StepProgressModel())</code>.
	 * @return a ProgressController created using a default <code>StepProgressModel</code>.
	 * @see #createStepProgressControl(StepProgressModel) 
	 */
	public static ProgressController createStepProgressControl() {
	    // Uses a new StepProgressModel with default settings.
	    return createStepProgressControl(new StepProgressModel()); 
	}
	
	/**
	 * Creates a <code>ProgressController</code> that will dispose of a created
	 * <code>StepProgressUI</code> for its progress representation. This method
	 * only encapsulates the creation of the controller creating itself a proper
	 * view for its displaying.
	 * @param stepProgressModel model used by the created controller.
	 * @return a ProgressController.
	 */
	public static ProgressController createStepProgressControl(StepProgressModel stepProgressModel) {
	    ProgressController controller = new ProgressController();
	    // Same order as the progress bar case: model first, then a view built with the controller.
	    controller.setModel(stepProgressModel);
	    // The step view is built with the controller and then attached to it.
	    StepProgressUI view = new StepProgressUI(controller);
	    controller.setView(view);
	    return controller;
	}
	
    /**
     * Creates a <code>ProgressDialogController</code> that encapsulates a
     * <code>ProgressBarDialog</code> and its ProgressController. This dialog
     * will used a default <code>ProgressBarModel</code> to represent the
     * state of the progress it tracks.
     * @param parentWindow Window to be used as parent for the created dialog.
     * @param dialog ProgressDialogModel to be used by the dialog.
     * @throws NullPointerException if the passed model is null.
     * @return a ProgressDialogController encapsulating the created objects.
     */
	public static ProgressDialogController createProgressBarDialog(Window parentWindow, ProgressDialogModel dialog) {
	    // Uses a new, non-indeterminate ProgressBarModel.
	    return createProgressBarDialog(parentWindow, dialog, new ProgressBarModel());
	}

    /**
     * Creates a <code>ProgressDialogController</code> that encapsulates a
     * <code>ProgressBarDialog</code> and its ProgressController. This dialog
     * will used the passed <code>ProgressBarModel</code> to represent the
     * state of the progress it tracks.
     * @param parentWindow Window to be used as parent for the created dialog.
     * @param dialog ProgressDialogModel to be used by the dialog.
     * @param progressBar ProgressBarModel to be used by the dialog
     * when representing the progress state.
     * @throws NullPointerException if any of the passed models is null.
     * @return a ProgressDialogController encapsulating the created objects.
     */
	public static ProgressDialogController createProgressBarDialog(Window parentWindow, ProgressDialogModel dialog, ProgressBarModel progressBar) {
	    // The order matters: the inner controller must have its model and view before the dialog's
	    // setView(), which registers on both.
	    ProgressController progressControl = createProgressBarControl(progressBar);
	    // The constructor adds a progress source to the inner controller, tying the dialog button
	    // to its life cycle.
	    ProgressDialogController dialogController = new ProgressDialogController(progressControl);
	    // Note that setModel() and setView() each add the dialog as an observer of the inner
	    // model.
	    dialogController.setModel(dialog);
	    ProgressBarDialog dialogView = new ProgressBarDialog(parentWindow, dialogController);
	    dialogController.setView(dialogView);
	    return dialogController;
	}
	
	/**
	 * Like createProgressBarDialog, but with a step progress view; the same set-up order applies.
	 */
	public static ProgressDialogController createStepProgressDialog(Window parentWindow, ProgressDialogModel dialog, StepProgressModel stepProgress) {
	    ProgressController progressControl = createStepProgressControl(stepProgress);
	    ProgressDialogController dialogController = new ProgressDialogController(progressControl);
	    dialogController.setModel(dialog);
	    StepProgressDialog dialogView = new StepProgressDialog(parentWindow, dialogController);
	    dialogController.setView(dialogView);
	    return dialogController;
	}

	/**
	 * Uses a new default StepProgressModel.
	 */
	public static ProgressDialogController createStepProgressDialog(Window parentWindow, ProgressDialogModel model) {
	    return createStepProgressDialog(parentWindow, model, new StepProgressModel());
	}

	/**
	 * Uses default dialog and step models.
	 */
	public static ProgressDialogController createStepProgressDialog(Window parentWindow) {
	    return createStepProgressDialog(parentWindow, new ProgressDialogModel());
	}
	
	/**
	 * Uses a default dialog model and a default ProgressBarModel.
	 */
	public static ProgressDialogController createProgressBarDialog(Window parentWindow) {
		return createProgressBarDialog(parentWindow, new ProgressDialogModel());
	}
	/**
     * Creates a <code>ProgressDialogController</code> that encapsulates an
     * indeterminate <code>ProgressBarDialog</code> and its ProgressController.
     * This dialog will use a default <code>ProgressBarModel</code> to represent
     * the state of the progress it tracks.
	 * @param parentWindow Window to be used as parent for the created dialog.
	 * @param dialog ProgressDialogModel to be used by the dialog.
	 * @return a ProgressDialogController encapsulating the created objects.
	 */
	public static ProgressDialogController createIndeterminatedProgressBarDialog(Window parentWindow, ProgressDialogModel dialog) {
		// Uses a new ProgressBarModel, which is then made indeterminate.
		return createIndeterminatedProgressBarDialog(parentWindow, dialog, new ProgressBarModel());
	}
	/**
     * Creates a <code>ProgressDialogController</code> that encapsulates an
     * indeterminate <code>ProgressBarDialog</code> and its ProgressController.
     * This dialog will use the passed <code>ProgressBarModel</code> to represent
     * the state of the progress it tracks.
     * @param parentWindow Window to be used as parent for the created dialog.
     * @param dialog ProgressDialogModel to be used by the dialog.
     * @param progressBar ProgressBarModel to be used by the dialog
     * when representing the progress state.
     * @throws NullPointerException if any of the passed models is null.
     * @return a ProgressDialogController encapsulating the created objects.
	 */
    public static ProgressDialogController createIndeterminatedProgressBarDialog(Window parentWindow, ProgressDialogModel dialog, ProgressBarModel progressBar) {
		// The passed model gets its "animation" property set before the dialog is assembled.
		ProgressController progressControl = createIndeterminateProgressBarControl(progressBar);
	    ProgressDialogController dialogController = new ProgressDialogController(progressControl);
	    dialogController.setModel(dialog);
	    ProgressBarDialog dialogView = new ProgressBarDialog(parentWindow, dialogController);
	    dialogController.setView(dialogView);
	    return dialogController;
	}
    /**
     * Creates a <code>ProgressDialogController</code> that encapsulates an
     * indeterminate <code>ProgressBarDialog</code> and its ProgressController.
     * This dialog will use a default <code>ProgressDialogModel</code> and a
     * default <code>ProgressBarModel</code>.
     * @param parentWindow Window to be used as parent for the created dialog.
     * @return a ProgressDialogController encapsulating the created objects.
     */
    public static ProgressDialogController createIndeterminatedProgressBarDialog(Window parentWindow) {
	    // Uses default dialog and bar models, the bar switched to indeterminate.
	    return createIndeterminatedProgressBarDialog(parentWindow, new ProgressDialogModel());
	}
}
